/*
 * Makes video cover bitmaps for ImageFetcher. A file path first tries the platform video
 * thumbnail. Content URIs, or paths where that returns null, fall back to a frame from
 * MediaMetadataRetriever.
 */
package com.lordavia.lru;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Video cover fetcher: a frame of the video at a path (file path or content uri).
 */
public class ImageVideoIconFetcher extends ImageFetcher {

    public ImageVideoIconFetcher(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String path) {
        // ThumbnailUtils takes a file path, so content URIs go straight to the retriever.
        if (!path.startsWith("content://")) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) return bitmap;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            Bitmap frame = retriever.getFrameAtTime();
            // extractThumbnail crops the frame to at most 512x384; for example, a 1920x1080 frame
            // gives 512x384, while a 320x240 frame keeps its size.
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, Math.min(frame.getWidth(), 512), Math.min(frame.getHeight(), 384));
        } catch (Exception e) {
            // Any retriever failure yields null, so ImageFetcher leaves the loading image in
            // place.
            return null;
        } finally {
            // release has its own try so that a failure there cannot replace the returned bitmap.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
