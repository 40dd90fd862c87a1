/*
 * Parses a response body with the inherited unzip conversion, copies the result's original-final
 * flag onto its final flag, and then removes duplicate entries from the result's item list. One
 * RemoveDuplicateUtil instance serves every conversion by this converter, and reset() forwards to
 * that instance's own reset.
 */
package com.dorrorel.activity.request;

import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;
import com.dorrorel.data.util.duplicate.RemoveDuplicateUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class RemoveDuplicateConverter<T extends RemoveDuplicateItemsHelper> extends UnzipConverter<T> {
    RemoveDuplicateUtil duplicateUtil = new RemoveDuplicateUtil();

    public RemoveDuplicateConverter() {
    }

    @Deprecated
    public RemoveDuplicateConverter(int i) {
    }

    public void reset() {
        duplicateUtil.reset();
    }

    @SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
    @Override
    public T convert(Type type, String body) throws IOException {
        T t = super.convert(type, body);
        List items = t.getItems();
        // The final flag is always overwritten here, so whatever the parent conversion set is
        // replaced by the original-final value.
        if (t.isOriginalFinal()) {
            t.setFinal(true);
        } else {
            t.setFinal(false);
        }
        duplicateUtil.removeDuplicateObjects(items);

        return t;
    }
}
