/*
 * Holds one area's id, name and international dialing code, under the keys named by @Alias.
 */
package com.videogo.accountmgt;

import unnamed.Alias;

public class AreaInfo {

    @Alias(value = "id")
    public int    areaId;                   // 地区id
    @Alias(value = "name")
    public String areaName;                 // 地区名
    @Alias(value = "telephoneCode")
    public int telephoneCode;       // 国际电话区号
}
