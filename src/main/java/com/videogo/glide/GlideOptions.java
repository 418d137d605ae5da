package com.videogo.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which the app's request manager applies every option through.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
