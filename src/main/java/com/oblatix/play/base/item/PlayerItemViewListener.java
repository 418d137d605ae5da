package com.oblatix.play.base.item;

/**
 * User actions and surface changes of a player window's views.
 */
public interface PlayerItemViewListener {
    void onPlayClick();

    void onDecryptClick();

    void textureUpdate(boolean available);

    void fecTextureUpdate(int index, boolean available);

    void textureSizeChanged(int width, int height);

    void fecTextureSizeChanged(int index, int width, int height);
}
