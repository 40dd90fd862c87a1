/*
 * Lets an item opt into deduplication and supply its type and id keys.
 */
package com.dorrorel.data.util.duplicate;

public interface RemoveDuplicateHelper {
    
    boolean isRdh();
    
    Object getRdhType();
    
    Object getRdhId();
}
