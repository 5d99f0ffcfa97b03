/*
 * Public mutable fields with no checks; nothing here keeps used plus available equal to total.
 */
package com.lb.library;

/**
 * 存储状态（单位：字节）
 */
public final class StorageStats {
    public long totalSize;
    public long availableSize;
    public long usedSize;
}
