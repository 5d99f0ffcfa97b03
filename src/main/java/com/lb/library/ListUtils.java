/*
 * Removes from a list each element the Predicate accepts, using the iterator's own remove so the
 * list can shrink during the walk.
 */
package com.lb.library;

import java.util.Iterator;
import java.util.List;

/**
 * List工具类
 */
public final class ListUtils {

    /**
     * 根据列表的条目匹配删除条目
     * 
     * @param collection 集合
     * @param p 用于匹配条目的测试器
     */
    public static void removeIf(List<?> collection,
            Predicate p) {
        Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (p.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

}
