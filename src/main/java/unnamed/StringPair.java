/*
 * Holds two mutable public strings set by the constructor; either may be null, since nothing
 * checks them.
 */
package unnamed;

/**
 * @Description: 用于对保存两个String类型元素的简单类定义
 */
public final class StringPair {
    /**
     * 第一个元素
     */
    public String first;
    /**
     * 第二个元素
     */
    public String second;

    /**
     * 构造一对相关的String类型的对象
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
