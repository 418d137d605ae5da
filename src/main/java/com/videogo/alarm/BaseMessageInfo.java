package com.videogo.alarm;

import java.io.Serializable;

/**
 * What every message of the message center has: its kind.
 */
public class BaseMessageInfo implements Serializable {
    public int messageType;
}
