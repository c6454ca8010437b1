/*
 * Holds one shared PinyinResource, which is created when the JVM first initializes this holder
 * class.
 */
package com.brinedex.tools.pinyin4j;

// 单例持有者，首次访问时才创建实例
final class ResourceHolder
{
    static final PinyinResource instance = new PinyinResource();
}
