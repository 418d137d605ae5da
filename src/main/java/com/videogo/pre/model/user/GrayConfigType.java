/*
 * Names the gray configuration switches and gives each an integer key; the keys are sparse,
 * ranging from 0 to 1001.
 */
package com.videogo.pre.model.user;

public enum GrayConfigType {
    GRAY_ENABLE(0),
    YIBING_PROXY(8),
    REVERSE_DIRECT(18),
    YIBING_FOR_UNENCRYPTED(19),
    DCLOG_DETAIL(30),
    LOG_ENABLE(52),
    LOG_UPLOAD(53),
    LOG_CACHE(54),
    NEW_YIBING_FOR_UNENCRYPTED(1001);
    public int key;

    private GrayConfigType(int key) {
        this.key = key;
    }
}
