// Stand-in for com.edmodo.cropper.CropImageView from the cropper library (com.edmodo:cropper), in
// the modified copy the app was built with (setFixedAspectRatio(boolean), a float
// setAspectRatio(float, float), setZoomable, setGetOriginalBitmap), which no registry here serves.
// Holds only the members CropImageActivity and activity_crop_image.xml use. The crop window cannot
// be dragged: it is the largest rectangle of the set aspect ratio centred on the image (the whole
// image while no ratio is set), shown by dimming what lies outside it, and getCroppedImage cuts
// exactly that rectangle.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private Uri originalUri;
    private boolean fixedAspectRatio;
    private boolean zoomable = true;
    private float aspectRatioX;
    private float aspectRatioY;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** In the library a fixed ratio stops the user changing the window's shape; here it never changes. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    /** Zoom is by touch in the library; this view does not zoom either way. */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    /** Sets the window's shape, width to height, e.g. (1080, 607.5) for 16:9. */
    public void setAspectRatio(float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    /**
     * The full-size source of the shown bitmap. getCroppedImage then cuts the same part of the
     * image out of the source instead of out of the shown bitmap.
     */
    public void setGetOriginalBitmap(Uri uri) {
        originalUri = uri;
    }

    /** The centred crop window in the pixels of an image of the given size. */
    private RectF cropRect(int width, int height) {
        float cropWidth = width;
        float cropHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / aspectRatioY;
            if (width / (float) height > ratio) {
                cropWidth = height * ratio;
            } else {
                cropHeight = width / ratio;
            }
        }
        float left = (width - cropWidth) / 2f;
        float top = (height - cropHeight) / 2f;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }

    /** The part of the image inside the crop window, or null when no image is set. */
    public Bitmap getCroppedImage() {
        Bitmap source = bitmap;
        if (originalUri != null) {
            Bitmap original = decodeOriginal();
            if (original != null) {
                source = original;
            }
        }
        if (source == null) {
            return null;
        }
        Rect rect = new Rect();
        cropRect(source.getWidth(), source.getHeight()).round(rect);
        rect.intersect(0, 0, source.getWidth(), source.getHeight());
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }

    private Bitmap decodeOriginal() {
        InputStream in = null;
        try {
            in = getContext().getContentResolver().openInputStream(originalUri);
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = cropRect(bitmap.getWidth(), bitmap.getHeight());
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(window);
        image.offset(getPaddingLeft(), getPaddingTop());
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(image.left, image.top, image.right, window.top, dimPaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }
}
