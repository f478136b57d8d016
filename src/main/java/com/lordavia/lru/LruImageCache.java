package com.lordavia.lru;

import android.content.Context;

/**
 * Image-file fetcher: decodes the picture at a path, scaled to about imageSize pixels.
 */
public class LruImageCache extends ImageFetcher {

    public LruImageCache(Context context, int imageSize) {
        super(context, imageSize);
    }
}
