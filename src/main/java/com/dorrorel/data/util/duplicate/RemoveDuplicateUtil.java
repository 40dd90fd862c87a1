/*
 * Drops list items whose (type, id) pair has already been seen, and keeps a memory of every pair
 * across calls until reset. Each item that opts in is checked through contains, which also records
 * an unseen pair. The first occurrence survives and later repeats are removed, whether they appear
 * in the same list or in a later one.
 */
package com.dorrorel.data.util.duplicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemoveDuplicateUtil {
    private final Map<Object, List<Object>> idsByType;

    public RemoveDuplicateUtil() {
        idsByType = new HashMap<>();
    }

    /**
     * 通过RemoveDuplicateHelper实现的方法去除重复数据
     */
    public <T extends RemoveDuplicateHelper> void removeDuplicateObjects(List<T> originList) {
        if (originList != null) {
            final Iterator<T> iterator = originList.iterator();
            while (iterator.hasNext()) {
                final RemoveDuplicateHelper next = iterator.next();
                // isRdh short-circuits the check, so items that opt out are never removed and
                // never recorded.
                if (next.isRdh() && contains(next.getRdhType(), next.getRdhId())) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // walking the list.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 判断该类型下是否已记录过此id, 未记录过则记录下来
     */
    public boolean contains(Object type, Object id) {
        List<Object> rdhIdsByType = idsByType.get(type);
        // A type seen for the first time gets an empty id list, so ids are tracked separately per
        // type and equal ids under different types do not collide.
        if (rdhIdsByType == null) {
            rdhIdsByType = new ArrayList<>();
            idsByType.put(type, rdhIdsByType);
        }
        // Linear search using the id's equals. With ids 1, 2, 1 under one type, the calls return
        // false, false and then true.
        if (rdhIdsByType.contains(id)) {
            return true;
        }
        rdhIdsByType.add(id);
        return false;
    }

    public void reset() {
        idsByType.clear();
    }
}
