package com.lordavia.common;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Log tag passed to every Logger call in this class.
     */
    static final String TAG = "BitmapUtil";
    /**
     * JPEG quality values on the 0–100 scale that Bitmap.compress takes. DEFAULT_QUALITY is
     * defined as LOW_QUALITY, so changing LOW_QUALITY changes both.
     */
    public static final int LOW_QUALITY = 70;
    public static final int DEFAULT_QUALITY = LOW_QUALITY;
    public static final int HIGH_QUALITY = 90;

    /**
     * Encodes the whole bitmap as JPEG into an in-memory buffer and returns that buffer's bytes.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        return bos.toByteArray();
    }

    /**
     * Decodes only the centered square of an encoded image, so the full image is never held in
     * memory. width and height must be the encoded image's real size. For example, width 400 and
     * height 600 give padding 200 and the rect (0,100,400,500). Returns null on IOException.
     */
    @Nullable
    public static Bitmap cropSquareFromBytes(int width, int height, byte[] bytes){
        try {
            final int padding = Math.abs(width - height);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, true);
            Bitmap bitmap;
            if (width < height){
                Rect rect = new Rect(0, padding / 2, width, width + padding / 2);
                bitmap = decoder.decodeRegion(rect, null);
            } else {
                Rect rect = new Rect(padding / 2, 0, height + padding / 2, height);
                bitmap = decoder.decodeRegion(rect, null);
            }
            // Releases the decoder's native resources once the region is decoded; the returned
            // bitmap stays usable.
            decoder.recycle();
            return bitmap;
        } catch (IOException e) {
            Logger.errorWithTagThrowable(TAG, "cropBitmapToSquare error ", e);
            return null;
        }
    }

    /**
     * Crops the centered square whose side is the shorter side. For example, 1200x800 gives
     * padding 400, so the crop starts at x=200 with side 800. Equal sides take the else branch
     * with padding 0, which covers the whole bitmap.
     */
    public static Bitmap cropToSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int paddingLength = Math.abs(width - height) ;
        if (width < height){
            bitmap = Bitmap.createBitmap(bitmap, 0, paddingLength / 2, width, width);
        } else {
            bitmap = Bitmap.createBitmap(bitmap, paddingLength / 2, 0, height, height);
        }
        return bitmap;
    }

    @Nullable
    static Bitmap decodeContentUri(Context context, String uri, int fixedWidth, int fixedHeight) {
        Bitmap bmp = null;
        int degree=0;
        ContentResolver cr = context.getContentResolver();
        String[] seg = uri.split("/");
        int origId = Integer.parseInt(seg[seg.length - 1]);
        if (uri.indexOf("images") > 0) {
            bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, origId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media.ORIENTATION }, "_id=" + origId, null,
                    MediaStore.Images.Media.DATE_TAKEN + " desc");
            try {
                // With no matching row, moveToFirst is false and degree stays 0, so no rotation is
                // applied.
                if (c.moveToFirst())
                    degree = c.getInt(0);
            } catch (Exception e) {
                Logger.errorWithTagThrowable(TAG, "decodeContentURI error ", e);
            }finally {
                c.close();
            }
        } else {
            bmp = MediaStore.Video.Thumbnails.getThumbnail(cr, origId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        }
        if (bmp == null) {
            return null;
        }
        // Scales before rotating, so the size limits apply to the unrotated thumbnail. For
        // example, 512x384 with a 256x256 limit becomes 256x192; a 90-degree rotation then gives
        // 192x256.
        bmp = scaleBitmap(bmp, fixedWidth, fixedHeight, false);
        if (degree != 0){
            Matrix m = new Matrix();
            m.postRotate(degree);
		    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        }
        return bmp;
    }

    /**
     * Passing 0 for both limits makes decodeUri fall back to its screen-based target size.
     */
    public static Bitmap loadBitmap(Context context, String uriPath) {
        return loadBitmapFromUriString(context, uriPath, 0, 0);
    }

    public static Bitmap loadBitmapFromUriString(Context context, String uriPath, int maxWidth, int maxHeight){
        Uri uri = Uri.parse(uriPath);
        return decodeUri(context, uri, maxWidth, maxHeight);
    }

    @Nullable
    public static Bitmap decodeBitmapFromPath(Context context, String imagePath, int maxWidth, int maxHeight){
        if (TextUtils.isEmpty(imagePath)){
            return null;
        }
        if (imagePath.indexOf("content://") >= 0) {
            return decodeContentUri(context, imagePath, maxWidth, maxHeight);
        } else {
            return loadBitmapFromUriString(context, imagePath, maxWidth, maxHeight);
        }
    }

    /**
     * @param reqWidth 获取bitmap需要的宽度
     */
    @Nullable
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        // Decodes in two passes: the first reads only the bounds, the second decodes pixels with
        // an inSampleSize chosen from those bounds. The URI is reopened for each pass because
        // decoding consumes the stream. The result is then rotated by the EXIF orientation.
        InputStream is = null;

        boolean resize = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding allocates no pixels and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;

        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
        }catch (Exception e){
            Logger.debugThrowable(TAG, e);
            // Any failure to open or parse the URI is logged at debug level and ends the call with
            // null.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.errorWithTagThrowable(TAG, "decodeUri error ", e);
                }
                is = null;
            }
        }
        int width = options.outWidth;
        int height = options.outHeight;
        // Non-positive bounds mean the header could not be read, so control goes straight to the
        // final return null.
        if (width > 0 && height > 0) {
            float targetWidth = reqWidth;
            float targetHeight = reqHeight;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // When either requested side is 0 or less, the target becomes the screen size in dp
            // and is compared with the image's pixel size. On a 1080x1920 screen at density 3 the
            // target is 360x640: a 300x500 image is decoded at full size, but a 400x500 image
            // takes the resize path.
            if (targetWidth <= 0 || targetHeight <= 0){
                float screenWidth_dp = metrics.widthPixels / metrics.density;
                float screenHeight_dp = metrics.heightPixels / metrics.density;
                if (width >= screenWidth_dp || height >= screenHeight_dp) {
                    resize = true;
                    targetWidth = screenWidth_dp;
                    targetHeight = screenHeight_dp;
                } else {
                    // A new Options is required because the old one still has inJustDecodeBounds
                    // set, and the second pass would then return no bitmap.
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                }
            } else {
                resize = true;
            }

            if (resize){
                // Clamps each target side to the image side, then takes the larger clamped side as
                // maxScale.
                float scaleHeight = targetHeight > height ? height : targetHeight;
                float scaleWidth = targetWidth > width ? width : targetWidth;
                int maxScale = (int) Math.max(scaleHeight, scaleWidth);
                int inSampleSize = 1;

                // Halves the half-sides and doubles inSampleSize while the larger half-side
                // exceeds maxScale or 0.75 of the longer screen side in pixels. For example,
                // 4000x3000 with a 360x640 target on a 1080x1920 screen gives maxScale 640 and
                // bound 1440; 2000 becomes 1000 then 500, so inSampleSize is 4 and the decode is
                // about 1000x750. The maxMn > 0 check stops the loop once halving reaches zero.
                int a = width / 2;
                int b = height / 2;
                int maxMn = Math.max(a, b);
                float bound = Math.max(metrics.heightPixels, metrics.widthPixels) *0.75f;
                while ((maxMn > maxScale || maxMn > bound) && maxMn > 0) {
                    a /= 2;
                    b /= 2;
                    inSampleSize *= 2;
                    maxMn = Math.max(a, b);
                }
                // inScaled false stops density-based rescaling, so only inSampleSize changes the
                // decoded size.
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inSampleSize = inSampleSize;
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }

            try {
                is = context.getContentResolver().openInputStream(uri);
                // If decodeStream returns null and the EXIF degree is non-zero, the rotation step
                // throws; the generic catch logs it and the call returns null.
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

                // From API 24 EXIF is read from the URI's stream; before that the URI path is used
                // as a file path. Any failure to read it yields rotation 0, because exifToDegrees
                // treats a null ExifInterface as 0.
                String username = uri.getPath();

                int degree;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A third stream is opened because EXIF parsing must start at the beginning of
                    // the data.
                    InputStream exifStream = context.getContentResolver().openInputStream(uri);
                    try {
                        degree = readExifRotation(exifStream);
                    } finally {
                        if (exifStream != null) {
                            exifStream.close();
                        }
                    }
                } else {
                    degree = readExifRotationFromPath(username);
                }
                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    // Filtering is enabled so rotations by angles other than multiples of 90 are
                    // smoothed.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }

                return bitmap;
            } catch (IOException e){

            } catch (OutOfMemoryError e){
                // An OutOfMemoryError on a large image is logged and turned into a null result
                // instead of reaching the caller.
                com.lordavia.common.Logger.errorThrowable(TAG, e);
            } catch (Exception e) {
                com.lordavia.common.Logger.errorThrowable(TAG, e);
            } finally {
                // Closes the main decode stream; the EXIF stream is closed in its own finally
                // block.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.errorWithTagThrowable(TAG, "decodeUri error ", e);
                    }
                    is = null;
                }
            }
        }
        // Reached after any caught failure or when the bounds could not be read.
        return null;
    }

    /**
     * Renders the drawable at its intrinsic size. Drawables that report -1 for a side make
     * createBitmap throw IllegalArgumentException. Opaque drawables use RGB_565, which takes 2
     * bytes per pixel instead of 4.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   //获取原物理宽度
        int height = drawable.getIntrinsicHeight(); //获取原物理高度
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 :  //创建图片
                        Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);             //创建画布
        drawable.setBounds(0, 0, width, height);        //携带参数，能够把原图片进行裁切
        drawable.draw(canvas);                          //将原图片画入画布
        return bitmap;
    }

    @Nullable
    public static Bitmap decodeFile(String path){
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            if (is.available() > 0) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (FileNotFoundException e) {
            Logger.errorWithTagThrowable(TAG, "getBitmapFromFile error ", e);
        } catch (IOException e) {
            Logger.errorWithTagThrowable(TAG, "getBitmapFromFile error ", e);
        } finally {
            try {
                if (is != null){
                    is.close();
                }

            } catch (IOException e) {
                Logger.errorWithTagThrowable(TAG, "getBitmapFromFile error ", e);
            }
        }
        return null;
    }

    /**
     * A null ExifInterface and a missing tag both give 0, because the default is
     * ORIENTATION_NORMAL. Only the three pure rotation values map to degrees; flipped, transposed
     * and transverse orientations also give 0.
     */
    public static int exifToDegrees(ExifInterface exif) {
        int degrees = 0;
        if (exif != null){
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_UNDEFINED || orientation == ExifInterface.ORIENTATION_NORMAL){
                //nothing
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270){
                degrees = 270;
            }
        }
        return degrees;
    }

    /**
     * The ExifInterface(InputStream) constructor needs API 24. An IOException leaves the interface
     * null, which exifToDegrees turns into 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int readExifRotation(InputStream inputStream){
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(inputStream);
        } catch (IOException e) {
            Logger.errorWithTagThrowable(TAG, "getExifDegree error ", e);
        }
        return exifToDegrees(exifInterface);
    }

    /**
     * Reads EXIF from a file path; on an IOException the result is 0, as in the stream version.
     */
    public static int readExifRotationFromPath(String path){
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            Logger.errorWithTagThrowable(TAG, "getExifDegree error ", e);
        }

        return exifToDegrees(exifInterface);
    }

    /**
     * Produces an ARGB_8888 bitmap the same size as the input that is transparent outside the
     * centered square. A filled rounded rectangle is drawn first, then the source is composited
     * with SRC_IN, so source pixels survive only where that shape is opaque.
     */
    public static Bitmap toCircle(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();

        final Rect rect;
        int x, y,w, h;
        if (width <= height){
            w = h = width;
            x = 0;
            y = (height - w) / 2;
        } else {
            w = h = height;
            x = (width - w) / 2;
            y = 0;
        }
        rect = new Rect(x, y, x + w, y + h);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0 ,0 ,0);
        // The radius is half the square's diagonal. For h=200 it is (int)(sqrt(80000)/2) = 141,
        // more than half the side.
        int radius = (int)(Math.sqrt((double) h * h * 2.0) / 2);

        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rects are the same, so the centered square is copied without
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Blurs a mutable copy of the input with the RenderScript blur intrinsic; ScriptIntrinsicBlur
     * accepts radii greater than 0 and up to 25. The context, both allocations and the script are
     * created and destroyed on every call.
     */
    @SuppressLint("NewApi")
    @Nullable
    public static Bitmap blur(Bitmap bmp, Context context, int radius){
        final Bitmap outputBitmap = bmp.copy(bmp.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        Allocation tmpIn = Allocation.createFromBitmap(rs, bmp, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation tmpOut = Allocation.createTyped(rs, tmpIn.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

    // 解析缩放后的图像
    public static Bitmap decodeSampledBytes( byte[] data, int reqWidth, int reqHeight) {

        // This first decode serves to fill outWidth and outHeight for the sampling loop below.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Doubles inSampleSize while the larger half-side exceeds the larger requested side. For
        // example, 3000x2000 with 500x400 requested gives a sample of 4 and a decode of about
        // 750x500. scaleBitmap then shrinks that to 500x333.
        float src = Math.max(reqHeight, reqWidth);
        int a = options.outWidth / 2;
        int b = options.outHeight / 2;
        int maxMn = Math.max(a, b);
        int inSampleSize = 1;
        while (maxMn > src) {
            a /= 2;
            b /= 2;
            inSampleSize *= 2;
            maxMn = Math.max(a, b);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inTempStorage = new byte[16 * 1024];
        options.inPurgeable = true;
        options.inInputShareable = true;
        return scaleBitmap(BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options), reqWidth, reqHeight, false);
    }

    /**
     * 压缩图片的方法BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
     * （在预览的时候如果图片质量那么高会减少内存消耗）
     * 这个方法在BitmapFactory.Options类中设置一个inSampleSize,
     * 这个值表示我们读取的像素数，
     * 比如inSampleSize = 2，
     * 表示每2个像素读取一个，
     * 这样读取到内存中的图片，
     * 其实已经不是原图的大小，
     * 而是原图的1 / 4, 即宽和高都是原来的1/2。
     */
    public static Bitmap compressToMaxPixels(Bitmap srcBitmap, int maxPixels){
        // Returns the same bitmap if its area is already within maxPixels. Otherwise it re-encodes
        // at JPEG quality 90 and decodes with the smallest power-of-two sample that brings
        // width*height/sample² within maxPixels. For example, 4000x3000 = 12M pixels with
        // maxPixels 2M stops at sample 4, giving 1000x750. The long cast keeps sample²*maxPixels
        // from overflowing int.
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        int size = width * height;

        if (size > maxPixels){
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteStream);
            byte[] jpegBytes = byteStream.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
            int sampleSize = 1;
            int sourceSize = options.outWidth * options.outHeight;
            while(sourceSize > (long) sampleSize * sampleSize * maxPixels) sampleSize <<= 1;
            // Decode with inSampleSize
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inTempStorage = new byte[16 * 1024];
            srcBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
        }
        return srcBitmap;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotate(Bitmap source, int angle){
        // An angle of 0 returns the same instance. Any other angle returns a new bitmap with no
        // filtering whose bounds fit the rotated image, so 90 degrees turns 400x300 into 300x400.
        if(angle == 0) return source;

        Matrix matrix = new Matrix();
        matrix.preRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    /**
     * 保存方法
     */
    public static boolean saveToFile(Bitmap bitmap, String savePath){
        Bitmap.CompressFormat fomart = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(savePath);
            boolean saved = bitmap.compress(fomart, 100, stream);
            stream.close();
            stream = null;
            return saved;
        } catch (IOException e) {
            Logger.errorWithTagThrowable(TAG, "saveBitmap2file error ", e);
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.errorWithTagThrowable(TAG, "saveBitmap2file error ", e);
                }
            }
        }
    }


    /**
     * Returns null for a null bitmap or one with a zero side. Scaling happens only when force is
     * set or both sides exceed the target; otherwise the input is returned unchanged.
     */
    @Nullable
    public static Bitmap scaleBitmap(Bitmap b, int width, int height, boolean force){
        if (b == null){
            return null;
        }
        float bW = b.getWidth();
        float bH = b.getHeight();

        if (bW <= 0 || bH <= 0){
            return null;
        }

        if (force || (width < bW && height < bH)){
            float scaleH = height;
            float scaleW = width;
            // Aspect ratio is kept: a portrait source (depth > 1) uses the full target height,
            // anything else the full width. For example, 100x400 forced into 300x300 gives 75x300.
            float depth = bH / bW;
            if (depth > 1){
                scaleW = scaleH / depth;
            }else {
                scaleH = scaleW * depth;
            }

            int bmW = (int)scaleW;
            int bmH = (int)scaleH;
            // If truncation leaves a zero side, the original bitmap is returned instead.
            if (bmW > 0 && bmH > 0) {
                Bitmap bitmap = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.ARGB_8888);
                float midX = scaleW / 2.0f;
                float midY = scaleH / 2.0f;
                Matrix m = new Matrix();
                // The scale is applied around the output's center and the source is drawn centered
                // on it, so the whole source maps onto the whole output.
                m.setScale(scaleW / bW, scaleH / bH, midX, midY);
                Canvas canvas = new Canvas(bitmap);
                canvas.setMatrix(m);
                canvas.drawBitmap(b, midX - b.getWidth() / 2, midY - b.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
                return bitmap;
            } else {
                return b;
            }
        } else {
            return b;
        }
    }

    /**
     * 按目标尺寸居中裁剪，尺寸不足时先等比缩放
     */
    public static Bitmap centerCrop(Bitmap source, int targetWidth, int targetHeight){
        // When both sides are large enough the bitmap is only cropped, with no downscaling, so
        // 4000x3000 to 100x100 yields the central 100x100. Otherwise the image is scaled up until
        // it covers the target, then cropped to the center.
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Bitmap bitmap;
        if (sourceWidth >= targetWidth && sourceHeight >= targetHeight){
            bitmap = Bitmap.createBitmap(source, (sourceWidth - targetWidth) / 2, (sourceHeight - targetHeight) / 2, targetWidth, targetHeight);
        } else if(sourceWidth < targetWidth && sourceHeight > targetHeight){
            Matrix matrix = new Matrix();
            float scaleWidth = (float)targetWidth/sourceWidth;
            matrix.postScale(scaleWidth, scaleWidth);
            bitmap = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true );
            bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()-targetHeight)/2, targetWidth, targetHeight);
        } else if (sourceWidth > targetWidth){
            Matrix matrix = new Matrix();
            float scaleWidth = (float)targetHeight/sourceHeight;
            matrix.postScale(scaleWidth, scaleWidth);
            bitmap = Bitmap.createBitmap(source, 0, 0,  sourceWidth, sourceHeight, matrix, true);
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth()-targetWidth)/2, 0, targetWidth, targetHeight);
        } else {
            // Here neither side exceeds its target, so the larger ratio is used so that both sides
            // cover. For example, 200x100 to 400x400 gives ratios 2 and 4, scales by 4 to 800x400,
            // then crops from x=200.
            Matrix matrix = new Matrix();
            float scaleWidth = (float)targetWidth/sourceWidth;
            float scaleHeight = (float)targetHeight/sourceHeight;
            if (scaleHeight >= scaleWidth) {
                float scale = scaleHeight;
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(source, 0, 0,  sourceWidth, sourceHeight, matrix, true);
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - targetWidth) / 2, 0, targetWidth, targetHeight);
            } else {
                float scale = scaleWidth;
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(source, 0, 0,  sourceWidth, sourceHeight, matrix, true);
                bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - targetHeight) / 2, targetWidth, targetHeight);

            }
        }
        return bitmap;
    }
}
