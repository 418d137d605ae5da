package com.oblatix.play.base.item;

/**
 * Where a player window's camera comes from: the account's list (NORMAL) or the local network
 * (LAN, played with protocol 2).
 */
public enum PlayerDataType {
    NORMAL,
    LAN
}
