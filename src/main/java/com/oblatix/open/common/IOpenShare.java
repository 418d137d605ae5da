package com.oblatix.open.common;

import android.graphics.Bitmap;

/** An open-platform service that can share a web page (title, description, thumbnail). */
public interface IOpenShare {
    void sendWebPage(String url, String title, String description, Bitmap thumb);
}
