/*
 * Lets the user choose a crop region of the image at the launching intent's data URI, then returns
 * the cropped result as a JPEG file path. loadInitialImage first decodes the stream once to learn
 * the source's full dimensions (imageWidth/imageHeight). It then decodes a screen-fitted bitmap on
 * a background task. onBitmapLoaded picks an output ImageSize capped by those dimensions and sets
 * the crop view's aspect ratio to match. On confirm, the crop is stretched to selectedSize, saved
 * in the temp directory and returned under EXTRA_CROP_RESULT. A configuration change rebuilds the
 * layout and repeats the whole load.
 */
package com.lordavia.audiofitplus.acts;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edmodo.cropper.CropImageView;
import com.lordavia.ad.AdManager;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.AppDirs;
import com.lordavia.common.BitmapUtil;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.PayHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import config.RemoteConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CropImageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key under which the path of the saved JPEG is returned together with RESULT_OK.
     */
    public static final String EXTRA_CROP_RESULT = "EXTRA_CROP_RESULT";
    private Uri imageUri;
    private CropImageView cropView;
    private View buttonLayout;
    /**
     * Full pixel dimensions of the source image, taken from the first decode; they cap the chosen
     * output size and decide whether the crop view is also given the URI.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Fixed output resolutions, listed largest first, which is the order chooseSize and
     * getAvailableSizes test them in; each constant's real width and height are its constructor
     * arguments.
     */
    public enum ImageSize{
        Size_1920_1080(1920,1080),
        Size_1280_720(1280,720),
        Size_960_640(960,540),
        Size_640_480(640,480),
        Size_320_240(320,240);
        private int width;
        private int height;
        ImageSize(int width, int height){
            this.width = width;
            this.height = height;
        }
        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Set in onBitmapLoaded and read by scaleToSelectedSize, so it must be assigned before the
     * confirm button's task runs.
     */
    private ImageSize selectedSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        imageUri = getIntent().getData();
        cropView = (CropImageView)findViewById(R.id.preview);
        buttonLayout = findViewById(R.id.buttonLayout);
        findViewById(R.id.buttonNo).setOnClickListener(this);
        findViewById(R.id.buttonYes).setOnClickListener(this);
        cropView.setFixedAspectRatio(true);
        cropView.setZoomable(false);
        loadInitialImage();
    }

    /**
     * Stretches the bitmap to exactly selectedSize, scaling each axis on its own, so the
     * proportions hold only if the crop already has the target's aspect ratio; a bitmap already at
     * the target size is returned as is.
     */
    @Nullable
    private Bitmap scaleToSelectedSize(Bitmap originalBitmap){
        if(originalBitmap == null) return null;
        if(originalBitmap.getWidth() == selectedSize.getWidth() && originalBitmap.getHeight() == selectedSize.getHeight()) return originalBitmap;
        Bitmap scaledBitmap = Bitmap.createBitmap(selectedSize.getWidth(),selectedSize.getHeight(), Bitmap.Config.ARGB_8888);
        float scaleX = (float)(selectedSize.getWidth())/originalBitmap.getWidth();
        float scaleY = (float)(selectedSize.getHeight())/originalBitmap.getHeight();
        float pivotPointX = (selectedSize.getWidth()/2.0f);
        float pivotPointY = (selectedSize.getHeight()/2.0f);
        Matrix matrix = new Matrix();
        // Scaling about the target's centre while drawing the source centred on that same point
        // maps the source's edges onto the target's edges; e.g. a 500-wide source into 1000 gives
        // scale 2 and draw x 250, and 500 + (250 - 500) * 2 = 0.
        matrix.setScale(scaleX,scaleY,pivotPointX,pivotPointY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        // FILTER_BITMAP_FLAG makes the scaled draw sample with filtering instead of picking the
        // nearest pixel.
        canvas.drawBitmap(originalBitmap,pivotPointX-originalBitmap.getWidth()/2.0f,pivotPointY-originalBitmap.getHeight()/2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * 获取图片可选的尺寸
     */
    private List<ImageSize> getAvailableSizes(){
        List<ImageSize> sizes = new ArrayList<>();
        sizes.add(ImageSize.Size_1920_1080);
        sizes.add(ImageSize.Size_1280_720);
        sizes.add(ImageSize.Size_960_640);
        sizes.add(ImageSize.Size_640_480);
        sizes.add(ImageSize.Size_320_240);
        // Each check drops a size whose width or height exceeds the source image's, so only sizes
        // the image can fill without upscaling remain; a source smaller than every size yields an
        // empty list.
        if(imageWidth < ImageSize.Size_1920_1080.getWidth() || imageHeight < ImageSize.Size_1920_1080.getHeight()){
            sizes.remove(ImageSize.Size_1920_1080);
        }
        if(imageWidth < ImageSize.Size_1280_720.getWidth() || imageHeight < ImageSize.Size_1280_720.getHeight()){
            sizes.remove(ImageSize.Size_1280_720);
        }
        if(imageWidth < ImageSize.Size_960_640.getWidth() || imageHeight < ImageSize.Size_960_640.getHeight()) {
            sizes.remove(ImageSize.Size_960_640);
        }
        if(imageWidth < ImageSize.Size_640_480.getWidth() || imageHeight < ImageSize.Size_640_480.getHeight()) {
            sizes.remove(ImageSize.Size_640_480);
        }
        if(imageWidth < ImageSize.Size_320_240.getWidth() || imageHeight < ImageSize.Size_320_240.getHeight()) {
            sizes.remove(ImageSize.Size_320_240);
        }
        return sizes;
    }

    /**
     * Caps the given dimensions by the source's, then returns the first size, largest first, that
     * fits; e.g. a 1600×900 shown bitmap from a 4000×3000 photo skips the 1920 entry and returns
     * Size_1280_720, and anything smaller than every entry falls back to Size_320_240.
     */
    private ImageSize chooseSize(float  width, float height){
        width = Math.min(imageWidth,((int)width));
        height = Math.min(imageHeight,((int)height));
        if(width >= ImageSize.Size_1920_1080.getWidth() && height >= ImageSize.Size_1920_1080.getHeight()) return ImageSize.Size_1920_1080;
        if(width >= ImageSize.Size_1280_720.getWidth() && height >= ImageSize.Size_1280_720.getHeight()) return ImageSize.Size_1280_720;
        if(width >= ImageSize.Size_960_640.getWidth() && height >= ImageSize.Size_960_640.getHeight()) return ImageSize.Size_960_640;
        if(width >= ImageSize.Size_640_480.getWidth() && height >= ImageSize.Size_640_480.getHeight()) return ImageSize.Size_640_480;
        if(width >= ImageSize.Size_320_240.getWidth() && width >= ImageSize.Size_320_240.getHeight()) return ImageSize.Size_320_240;
        return ImageSize.Size_320_240;
    }
    /**
     * Runs on the UI thread with the screen-fitted bitmap; null means decoding failed, so the
     * screen closes with an error toast.
     */
    void onBitmapLoaded(Bitmap bitmap){
        if(bitmap == null){
            finish();
            Toast.makeText(this,R.string.photo_proccess_error,Toast.LENGTH_SHORT).show();
            return;
        }

        selectedSize = chooseSize(bitmap.getWidth(),bitmap.getHeight());
        cropView.setImageBitmap(bitmap);
        // The crop view is handed the source URI only when the shown bitmap is narrower than the
        // source, i.e. it was decoded smaller.
        if(imageWidth < bitmap.getWidth()){
            cropView.setGetOriginalBitmap(imageUri);
        }
        // Ratio is output height over width; every listed size is landscape, so the else branch
        // runs and the crop spans the full bitmap width, e.g. a 1080-wide bitmap with
        // Size_1280_720 gives a 1080×607.5 aspect.
        float ratio = (float)selectedSize.getHeight()/selectedSize.getWidth();
        final float cropWidth;
        final float cropHeight;
        if(ratio > 1.0f){
            cropHeight = bitmap.getHeight();
            cropWidth = cropHeight/ratio;
        }else{
            cropWidth = bitmap.getWidth();
            cropHeight = cropWidth * ratio;
        }
        // After 300 ms the fixed default ratio is replaced by the computed one, and only then are
        // the buttons made visible.
        cropView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cropView.setFixedAspectRatio(false);
                cropView.setAspectRatio(cropWidth, cropHeight);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        },300);
    }

    /**
     * Current display size in pixels, reflecting the current orientation; the background task
     * reads it both before and after decoding.
     */
    Point getDisplaySize(){
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint;
    }
    /**
     * Preview area (screen minus the bottom bar) last written by the background task and used as
     * its decode bounds.
     */
    int displayWidth = 0;
    int displayHeight = 0;
    void loadInitialImage(){
        InputStream inputStream = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // First pass over the URI only records outWidth/outHeight; if the file is missing it
            // logs and calls finish, but the background decode below is still started.
            inputStream = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            imageWidth = bitmapOptions.outWidth;
            imageHeight = bitmapOptions.outHeight;

        } catch (FileNotFoundException e) {
            Logger.warnThrowable("CropImageActivity",e);
            finish();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.debugThrowable("CropImageActivity initialImage error:", e);
                }
            }
        }
        // Decodes off the UI thread within the preview area, then resizes the result to the
        // largest size with the bitmap's own aspect ratio that fits the screen minus the bottom
        // bar.
        new AsyncTask<Uri,Void,Bitmap>(){
            @Override
            protected Bitmap doInBackground(Uri... params) {
                Point displaySize = getDisplaySize();
                displayWidth = displaySize.x;
                displayHeight = displaySize.y  - getResources().getDimensionPixelSize(R.dimen.bottom_layout_height);
                Bitmap bitmap = BitmapUtil.decodeUri(CropImageActivity.this,params[0],displayWidth,displayHeight);
                Point displaySize2 = getDisplaySize();
                if(bitmap != null){
                    float ratio = (float)bitmap.getHeight()/bitmap.getWidth();
                    float orientaionRatio = (float)displaySize2.y/(displaySize2.x - getResources().getDimension(R.dimen.bottom_layout_height));
                        float width;
                        float height;
                        // Portrait images take the full available height and shrink to the screen
                        // width if too wide; others take the full width and shrink to the
                        // available height if too tall; e.g. a 1080×2200 screen with a 200 px bar
                        // and a 3:4 portrait image gives 1500 wide, so it becomes 1080×1440.
                        if(ratio > 1.0f){
                            height = displaySize2.y -  getResources().getDimension(R.dimen.bottom_layout_height);
                            width = height/ratio;
                            if(width > displaySize2.x){
                                width = displaySize2.x;
                                height = width * ratio;
                            }
                        }else{
                            width = displaySize2.x;
                            height = width * ratio;
                            if(height > (displaySize2.y -  getResources().getDimension(R.dimen.bottom_layout_height))){
                                height = (displaySize2.y -  getResources().getDimension(R.dimen.bottom_layout_height));
                                width = height /ratio;
                            }
                        }
                    bitmap = BitmapUtil.scaleBitmap(bitmap,(int)width,(int)height,true);
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                onBitmapLoaded(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,imageUri);


    }
    /**
     * Relaunches SplashActivity with a resume action; showInterstitialAd uses it when splash ads
     * are enabled remotely.
     */
    public void startSplash(){
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(splashIntent);
    }

    /**
     * After the base behaviour, no ad is shown to logged-in VIP users, when PayHelper reports
     * payment enabled, or when the score rules grant no ads; otherwise splash, windowed
     * interstitial or standard interstitial is used, whichever is enabled first in that order.
     */
    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
        if(NetManager.getAccountManager().isLoggedIn() && NetManager.getAccountManager().getUserInfo().isVip()) return;
        if (PayHelper.isPayEnabled(this)) return;
        if(ScoreRuleManager.getInstance().hasNoAd()) return;
        if(RemoteConfig.getInstance().isSplashAdEnabled()){
            startSplash();
        }else if(RemoteConfig.getInstance().isInterstitialWindowEnabled()) {
            AdManager.getInstance().showInterstitial(this, "interstitial_window", adListener);
        }else {
            AdManager.getInstance().showInterstitial(this, "interstitial", adListener);
        }
    }

    /**
     * Confirm crops and saves on the app executor; the only other listener is buttonNo, which
     * closes without setting a result.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.buttonYes) {
            MyApp.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap crop = cropView.getCroppedImage();
                    crop = scaleToSelectedSize(crop);
                    if(crop != null){
                        try{
                            // A fixed file name, so each confirmation overwrites the previous
                            // crop; compressed as JPEG at quality 70.
                            final String path = AppDirs.getTempDir() + File.separator + "crop_temp.jpg";
                            FileOutputStream out = new FileOutputStream(path);
                            try {
                                crop.compress(Bitmap.CompressFormat.JPEG,70,out);
                            } finally {
                                // The stream is closed even if compress throws; an IOException is
                                // logged and the screen stays open with no result set.
                                out.close();
                            }
                            MyApp.getExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    Intent data = new Intent();
                                    data.putExtra(EXTRA_CROP_RESULT,path);
                                    setResult(RESULT_OK,data);
                                    finish();

                                }
                            });

                        }catch (IOException exp){
                            Logger.errorThrowable("cropImagePath onClick error:",exp);
                        }
                    }
                }
            });
        }else {
            finish();
        }
    }

    /**
     * Rebuilds the layout and decodes the image again for the new screen size, so the fitted
     * bitmap, selectedSize and crop ratio are all recomputed and the previous crop rectangle is
     * discarded with the old view.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_crop_image);
        cropView = (CropImageView)findViewById(R.id.preview);
        buttonLayout = findViewById(R.id.buttonLayout);
        findViewById(R.id.buttonNo).setOnClickListener(this);
        findViewById(R.id.buttonYes).setOnClickListener(this);
        cropView.setFixedAspectRatio(true);
        cropView.setZoomable(false);
        loadInitialImage();
    }
}
