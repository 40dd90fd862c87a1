/*
 * Exposes a list of deduplicable items, a settable final flag and the flag's original value.
 */
package com.dorrorel.data.util.duplicate;

import java.util.List;

/**
 * description: 用于去重的一些配置
 */

public interface RemoveDuplicateItemsHelper<T extends RemoveDuplicateHelper> {
    
    List<T> getItems();
    
    boolean isOriginalFinal();
    
    boolean isFinal();
    
    void setFinal(boolean result);
}
