package com.lb.library;

/** 
 * 测试器接口
 */
public interface Predicate {
    /**
     * 进行测试
     * @param obj 待测试的条目
     * @return 是否测试通过了
     */
    boolean test(Object obj);
}
