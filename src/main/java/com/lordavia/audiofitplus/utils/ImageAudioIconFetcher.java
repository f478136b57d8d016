package com.lordavia.audiofitplus.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.lordavia.lru.ImageFetcher;

/**
 * Audio cover fetcher: the picture embedded in the audio file (file path or content uri). Files
 * without one keep the loading image.
 */
public class ImageAudioIconFetcher extends ImageFetcher {

    public ImageAudioIconFetcher(Context context) {
        super(context);
    }

    @Override
    protected Bitmap processBitmap(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            byte[] picture = retriever.getEmbeddedPicture();
            return picture == null ? null : decodeSampledBytes(picture, imageSize);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
