package com.lordavia.lru;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Loads a bitmap for a path off the main thread and sets it on an ImageView. Results go to a
 * memory LRU cache and, when enabled, to a folder of PNG files. The loading image is shown while
 * a bitmap loads and stays when none can be made. Subclasses decide how a path becomes a bitmap.
 */
public class ImageFetcher {

    protected final Context context;
    protected int imageSize;
    private int loadingImage;
    private CacheConfig cacheConfig;
    private LruCache<String, Bitmap> memoryCache;

    public ImageFetcher(Context context, int imageSize) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.imageSize = imageSize;
    }

    public ImageFetcher(Context context) {
        this(context, 200);
    }

    public void setImageCache(CacheConfig config) {
        cacheConfig = config;
        memoryCache = new LruCache<String, Bitmap>(config.memCacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void loadImage(String path, ImageView imageView) {
        if (imageView == null) return;
        imageView.setTag(path);
        if (TextUtils.isEmpty(path)) {
            showLoadingImage(imageView);
            return;
        }
        Bitmap cached = memoryCache != null ? memoryCache.get(path) : null;
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        showLoadingImage(imageView);
        new LoadTask(path, imageView).executeOnExecutor(BackgroundTask.DEFAULT_EXECUTOR);
    }

    /** Same as loadImage; kept for the list rows that call it by this name. */
    public void loadIcon(String path, ImageView imageView) {
        loadImage(path, imageView);
    }

    /**
     * Makes the bitmap for a path; runs on a worker thread. By default an image file is decoded
     * at about imageSize pixels.
     */
    protected Bitmap processBitmap(String path) {
        return decodeSampledFile(path, imageSize);
    }

    /** Memory entries stay until the cache is closed; disk entries are written as they come. */
    public void flushCache() {
    }

    public void closeCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    private void showLoadingImage(ImageView imageView) {
        if (loadingImage != 0) {
            imageView.setImageResource(loadingImage);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    private Bitmap getBitmap(String path) {
        File diskFile = diskFile(path);
        if (diskFile != null && diskFile.isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(diskFile.getPath());
            if (bitmap != null) return bitmap;
        }
        Bitmap bitmap;
        try {
            bitmap = processBitmap(path);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null && diskFile != null) {
            diskFile.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(diskFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception ignored) {
                diskFile.delete();
            }
        }
        return bitmap;
    }

    private File diskFile(String path) {
        if (cacheConfig == null || !cacheConfig.diskCacheEnabled) return null;
        return new File(cacheConfig.diskCacheDir, hashKey(getClass().getSimpleName() + imageSize + path) + ".png");
    }

    private static String hashKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** Decodes an image file scaled down by a power of two to roughly size pixels. */
    protected static Bitmap decodeSampledFile(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    protected static Bitmap decodeSampledBytes(byte[] data, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, size);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int size) {
        int sample = 1;
        if (size <= 0) return sample;
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        return sample;
    }

    private class LoadTask extends BackgroundTask<Void, Void, Bitmap> {
        private final String path;
        private final ImageView imageView;

        LoadTask(String path, ImageView imageView) {
            this.path = path;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return getBitmap(path);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;
            if (memoryCache != null) {
                memoryCache.put(path, bitmap);
            }
            // A recycled row may have been bound to another path meanwhile.
            if (path.equals(imageView.getTag())) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
