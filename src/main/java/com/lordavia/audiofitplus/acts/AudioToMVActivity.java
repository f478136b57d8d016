/*
 * Builds a music video from an audio clip by pairing it with one still picture, and lets the user
 * preview the audio, swap the picture, overlay or drop a logo, then save or share the result as an
 * MP4. The audio Uri comes from the starting intent. initViews wires the views and prepares a
 * MediaPlayer, and PlaybackHandler ticks once a second to move the seek bar while audio plays. A
 * new picture comes from the camera or the gallery, goes through CropImageActivity and lands in
 * cropPath. Saving and sharing both pass a storage permission check and then run SaveVideoTask on
 * a new thread, which fills outputPath and hands back to SaveResultRunnable on the main thread.
 * outputPath is the shared flag between these steps: null means the current picture has no
 * exported video yet, so the next save or share exports again, while a set path is reused for
 * sharing.
 */
package com.lordavia.audiofitplus.acts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.lordavia.ad.AdManager;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.common.AppDirs;
import com.lordavia.common.BitmapUtil;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.GenericFileProvider;
import com.lordavia.common.Logger;
import com.lordavia.common.PayHelper;
import com.lordavia.common.ShareUtils;
import com.lordavia.common.TimeFormatter;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.common.widget.AdPercentageProgressDialog;
import com.lordavia.common.widget.SelectImageDialog;
import com.lordavia.core.component.AdBaseActivity;
import config.RemoteConfig;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresApi(api = 18)
public class AudioToMVActivity extends BaseActivity implements View.OnClickListener {

    /**
     * REQUEST_PICK_IMAGE serves both as the gallery pick code and as the camera permission request
     * code. REQUEST_TAKE_PHOTO and REQUEST_CROP_IMAGE are matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_TAKE_PHOTO = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    /**
     * REQUEST_SAVE_VIDEO is the request code for the storage permission asked before an export.
     */
    private static final int REQUEST_SHARE_VIDEO = 2;
    private static final int REQUEST_SAVE_VIDEO = 2;
    private static final int REQUEST_PICK_VIDEO = 1;
    /**
     * Despite the key name, the value is read as a Parcelable Uri, not a String path, and that Uri
     * feeds both the MediaPlayer and the video exporter.
     */
    public static final String KEY_AUDIO_PATH = "EXTRA_AUDIO_PATH";
    /**
     * When true the Save button is shown and the title reads as saving. When false (also the
     * default) the Save button is hidden and the title reads as sharing.
     */
    public static final String KEY_IS_SAVE_AS_VIDEO = "EXTRA_IS_SAVE_AS_VIDEO";
    /**
     * The only message PlaybackHandler acts on; pausing and playback completion remove it to stop
     * the once-a-second progress loop.
     */
    private static final int MSG_UPDATE_PROGRESS = 2;
    /**
     * The decoded crop result shown in the preview; SaveVideoTask decodes its own copy from
     * cropPath instead of using this bitmap.
     */
    private Bitmap cropBitmap;
    /**
     * The camera output Uri and file path, stored in onSaveInstanceState so they survive the
     * activity being recreated while the camera app is in front. Both are cleared once the crop
     * has been started.
     */
    @Nullable
    private Uri photoUri;
    @Nullable
    private String photoPath;

    private ImageView mvImageView;
    private ImageView logoView;
    private ImageButton switchImageButton;
    private ImageButton playButton;
    private LinearLayout adsLayout;
    private SeekBar progressBar;

    /**
     * Created lazily by showProgressDialog and passed to the exporter, which reports progress into
     * it from the background thread.
     */
    AdPercentageProgressDialog progressDialog;
    /**
     * Set by SaveVideoTask before exporting, reset to null when the export throws or when a new
     * picture is cropped. shareVideo and the Save button read it to decide whether an export is
     * still needed.
     */
    @Nullable
    String outputPath;

    private Activity activity;
    TextView fileNameView;
    /**
     * Set at the very start of onDestroy so any tick already queued in PlaybackHandler stops
     * instead of touching released views or the player.
     */
    private boolean destroyed;
    /**
     * Kept from onCreate because initViews, not onCreate, restores the camera Uri and path from
     * it.
     */
    private Bundle savedState;
    private TextView statusView;
    @NonNull
    private String photoUriKey = "SAVED_INSTANCE_TAKE_PHOTO_URI";
    @NonNull
    private String photoPathKey = "SAVED_INSTANCE_TAKE_PHOTO_FILE";
    /**
     * Created in initViews before the player is prepared, because the completion listener and
     * startPlayback post to or clear it.
     */
    private PlaybackHandler handler;
    CheckBox removeLogoCheckBox;
    /**
     * Path returned by CropImageActivity. When it is null, SaveVideoTask falls back to the bundled
     * background drawable.
     */
    String cropPath;
    /**
     * Stays null until prepare succeeds, returns to null after a failed prepare or in onDestroy;
     * playback methods check it before use.
     */
    @Nullable
    private MediaPlayer player = null;
    @Nullable
    String statusText = null;
    private TextView currentTimeView;
    private TextView audioTimeView;
    Uri audioUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initViews runs, since initViews reads it.
        this.savedState = savedInstanceState;

        // The layout has to be set before initViews, because every findViewById there depends on
        // it.
        setContentView(R.layout.acitivity_audio_to_mv);

        initViews();
    }

    @NonNull
    public static String saveResourceWithLogo(@NonNull Context context, int imageId) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 480;
        options.inTargetDensity = 480;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId, options);
        return saveBitmapWithLogo(context, bitmap);
    }

    @NonNull
    public static String saveBitmapWithLogo(@NonNull Context context, @NonNull Bitmap bitmap) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_logo);
        //调整logo大小的尺寸为背景大小的尺寸
        logoBitmap.setDensity(bitmap.getDensity());

        // The canvas takes the larger of the two sizes on each axis. For example, a 1080x1920
        // picture with a 200x80 logo gives a 1080x1920 canvas with the logo's top-left at (850,
        // 1810), which leaves a 30 px margin.
        int addLogoImageWidth = Math.max(bitmap.getWidth(), logoBitmap.getWidth());
        int addLogoImageHeight = Math.max(bitmap.getHeight(), logoBitmap.getHeight());
        Bitmap addLogoBitmap = Bitmap.createBitmap(
                addLogoImageWidth,
                addLogoImageHeight,
                Bitmap.Config.ARGB_8888);
        addLogoBitmap.setDensity(bitmap.getDensity());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        Canvas canvas = new Canvas(addLogoBitmap);
        //画透明的背景
        canvas.drawARGB(0, 0, 0, 0);

        //画背景图
        canvas.drawBitmap(bitmap, 0, 0, paint);
        //画logo图
        canvas.drawBitmap(logoBitmap, (addLogoImageWidth - logoBitmap.getWidth() - 30), (addLogoImageHeight - logoBitmap.getHeight() - 30), paint);
        // The file name is fixed, so each call overwrites the file from the previous call.
        String logoImageName = AppDirs.getTempDir() + "addLogoImage.jpg";
        BitmapUtil.saveToFile(addLogoBitmap, logoImageName);
        addLogoBitmap.recycle();

        logoBitmap.recycle();
        bitmap.recycle();
        return logoImageName;
    }

    @NonNull
    public static String saveFileWithLogo(@NonNull Context context, String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        return saveBitmapWithLogo(context, bitmap);
    }

    /**
     * Starts the export with no share afterwards; the export itself only begins once the
     * permission is granted.
     */
    private void saveVideo() {
        requestStoragePermission(false, null);
    }

    /**
     * The dialog is shown on the main thread before the worker starts, because the exporter writes
     * progress into it and SaveResultRunnable dismisses it.
     */
    private void startSaveVideo(boolean shareAfter, @Nullable ShareUtils.ShareTarget target) {
        showProgressDialog();
        new Thread(new SaveVideoTask(this, shareAfter, target)).start();
    }

    /**
     * Asks for READ_MEDIA_VIDEO on Android 13 and later and WRITE_EXTERNAL_STORAGE on older
     * versions, under the key "READ_VIDEO_TO_MV". The export starts only when that same permission
     * comes back granted; a denial ends the flow silently.
     */
    private void requestStoragePermission(final boolean shareAfter, @Nullable final ShareUtils.ShareTarget target) {
        int snackBar_content_id;
        Map<String, String> permissionsMap = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            snackBar_content_id = R.string.desc_read_media_video;
            permissionsMap.put(android.Manifest.permission.READ_MEDIA_VIDEO, getHtmlLine(snackBar_content_id));
        } else {
            snackBar_content_id = R.string.desc_write_external_storage;
            permissionsMap.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getHtmlLine(snackBar_content_id));

        }
        checkAndRequestPerKey("READ_VIDEO_TO_MV", REQUEST_SAVE_VIDEO, permissionsMap, new AdBaseActivity.PermissionResultCallback() {

            @Override
            public void onResult(int requestCode, List<String> grantedList, List<String> deniedList, boolean result) {
                String permissionType;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionType = android.Manifest.permission.READ_MEDIA_VIDEO;
                } else {
                    permissionType = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
                if (grantedList.contains(permissionType)) {
                    startSaveVideo(shareAfter, target);
                }
            }
        }, false);
    }

    /**
     * Package-visible so SaveResultRunnable can call it. It does nothing while the activity is
     * finishing or destroyed, and also does nothing before any dialog has been created.
     */
    final void dismissProgressDialog() {
        if (!isDestroyedOrFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Creates and prepares the player only once. Listeners are set before preparation. If
     * preparation fails, the error is logged and the player is released and cleared, so play does
     * nothing.
     */
    private void prepareMediaPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            // When playback ends, the UI resets to the start and the progress ticks stop, so the
            // seek bar does not keep polling a finished player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    playButton.setVisibility(View.VISIBLE);
                    switchImageButton.setVisibility(View.VISIBLE);
                    currentTimeView.setText(TimeFormatter.formatSecondsClock(0L));
                    progressBar.setProgress(0);
                    handler.removeMessages(MSG_UPDATE_PROGRESS);
                }
            });
            // The seek bar maximum is set to the duration in milliseconds, so updateProgress and
            // the seek listener both work in the same millisecond units.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(@NonNull MediaPlayer mediaPlayer) {
                    player = mediaPlayer;
                    int duration = mediaPlayer.getDuration();
                    progressBar.setMax(duration);
                    progressBar.setProgress(0);
                    audioTimeView.setText(TimeFormatter.formatSecondsClock(duration));
                    currentTimeView.setText(TimeFormatter.formatSecondsClock(0L));
                }
            });
            try {
                // The audio Uri from the intent must already be in audioUri; initViews reads it
                // before calling this method.
                player.setDataSource(AudioToMVActivity.this, audioUri);
                player.prepare();
            } catch (IOException e) {
                Logger.errorWithTagThrowable("AudioToMVActivity", "initMediaPlayer error ", e);
                player.release();
                player = null;
            }
        }
    }

    private void initViews() {
        initToolbar();
        activity = this;
        // Decides which mode the screen opens in, as described for KEY_IS_SAVE_AS_VIDEO.
        boolean isSaveAsVideo = getIntent().getBooleanExtra(KEY_IS_SAVE_AS_VIDEO, false);
        Button saveButton = findViewById(R.id.butSave);
        if (isSaveAsVideo) {
            saveButton.setText(R.string.save);
            getSupportActionBar().setTitle(R.string.save_as_video);
        } else {
            saveButton.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.share);

        }
        // Restores the camera target after recreation, so a photo taken just before the activity
        // was recreated can still be cropped.
        if (savedState != null) {
            Parcelable tmpPhotoUri = savedState.getParcelable(photoUriKey);
            if (tmpPhotoUri != null) {
                photoUri = (Uri) tmpPhotoUri;
            }
            photoPath = savedState.getString(photoPathKey);
        }
        // Read here, before prepareMediaPlayer runs at the end of this method.
        audioUri = getIntent().getParcelableExtra(KEY_AUDIO_PATH);
        removeLogoCheckBox = findViewById(R.id.rbRemoveLogo);
        fileNameView = findViewById(R.id.tvFileName);
        playButton = findViewById(R.id.ibPlay);
        mvImageView = findViewById(R.id.ivMVImage);
        logoView = findViewById(R.id.ivLogo);
        switchImageButton = findViewById(R.id.ibSwitchImage);

        View ibShareFaceBook = findViewById(R.id.ibShareFaceBook);
        View ibShareInstagram = findViewById(R.id.ibShareInstagram);
        View ibShareYoutube = findViewById(R.id.ibShareYoutube);
        View ibShareWechat = findViewById(R.id.ibShareWechat);
        View ibShareQQ = findViewById(R.id.ibShareQQ);
        View ibShareTiktok = findViewById(R.id.ibShareTiktok);
        View ibShareKuaishou = findViewById(R.id.ibShareKuaishou);
        // The remote config flag decides which of two fixed groups of share buttons is visible;
        // the other group is hidden.
        boolean useGlobal = RemoteConfig.getInstance().isGlobalVersion();
        if (useGlobal) {
            ibShareWechat.setVisibility(View.GONE);
            ibShareQQ.setVisibility(View.GONE);
            ibShareTiktok.setVisibility(View.GONE);
            ibShareKuaishou.setVisibility(View.GONE);

            ibShareFaceBook.setVisibility(View.VISIBLE);
            ibShareInstagram.setVisibility(View.VISIBLE);
            ibShareYoutube.setVisibility(View.VISIBLE);
        } else {
            ibShareWechat.setVisibility(View.VISIBLE);
            ibShareQQ.setVisibility(View.VISIBLE);
            ibShareTiktok.setVisibility(View.VISIBLE);
            ibShareKuaishou.setVisibility(View.VISIBLE);

            ibShareFaceBook.setVisibility(View.GONE);
            ibShareInstagram.setVisibility(View.GONE);
            ibShareYoutube.setVisibility(View.GONE);

        }

        adsLayout = findViewById(R.id.lvAds);
        progressBar = findViewById(R.id.sbProgress);
        currentTimeView = findViewById(R.id.tvCurrentTime);
        audioTimeView = findViewById(R.id.tvAudioTime);
        // Only drags by the user seek the player. The once-a-second setProgress calls from
        // updateProgress arrive with fromUser false, so they do not feed back into seekTo.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // This is a user input.
                    if (player != null) {
                        player.seekTo(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The checkbox only shows or hides the logo in the preview. SaveVideoTask reads isChecked
        // at export time to decide whether to bake the logo into the picture.
        removeLogoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
                if (isChecked) {
                    logoView.setVisibility(View.GONE);
                } else {
                    logoView.setVisibility(View.VISIBLE);
                }
            }
        });
        playButton.setOnClickListener(this);
        switchImageButton.setOnClickListener(this);
        mvImageView.setOnClickListener(this);


        ibShareWechat.setOnClickListener(this);
        ibShareQQ.setOnClickListener(this);
        ibShareTiktok.setOnClickListener(this);
        ibShareKuaishou.setOnClickListener(this);
        // Share buttons are looked up by id again here; they all route to onClick, which maps each
        // id to a share target.
        findViewById(R.id.ibShareFaceBook).setOnClickListener(this);
        findViewById(R.id.ibShareGooglePlus).setOnClickListener(this);
        findViewById(R.id.ibShareInstagram).setOnClickListener(this);
        findViewById(R.id.ibShareYoutube).setOnClickListener(this);
        findViewById(R.id.ibShareOther).setOnClickListener(this);
        findViewById(R.id.ibSwitchImage).setOnClickListener(this);
        findViewById(R.id.butSave).setOnClickListener(this);

        // Created before prepareMediaPlayer so the player listeners and the first startPlayback
        // have a handler to use.
        handler = new PlaybackHandler(this);
        prepareMediaPlayer();
        // Paired with the unregister call in onDestroy.
        BroadcastHelper.registerReceiver(adReceiver);
    }

    /**
     * Stops the tick loop, restores the play and switch buttons, and syncs the seek bar and time
     * once to the paused position.
     */
    private void pausePlayback() {
        if (player != null) {
            player.pause();
        }
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        updatePlayButtons();
        updateProgress();
    }

    /**
     * updatePlayButtons hides the play button only while the player is playing, so a hidden button
     * means playback is running and a tap on the picture pauses it; otherwise the tap starts
     * playback.
     */
    private void togglePlayback() {
        if (playButton.getVisibility() == View.GONE) {
            pausePlayback();
        } else {
            startPlayback();
        }

        updatePlayButtons();
    }

    /**
     * Does nothing without a prepared player. The first tick comes one second after start.
     */
    private void startPlayback() {
        if (player == null) {
            return;
        }
        player.start();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        updatePlayButtons();

    }

    /**
     * Static and holding only a WeakReference, so delayed messages waiting in the queue do not
     * keep a destroyed activity alive. Each tick updates progress and re-posts itself one second
     * later, and the loop runs until the message is removed, the activity is collected, or
     * destroyed is set.
     */
    private static class PlaybackHandler extends Handler {

        private WeakReference<AudioToMVActivity> activityRef;

        public PlaybackHandler(AudioToMVActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            AudioToMVActivity activity = activityRef.get();
            if (activity == null || activity.destroyed) {
                return;
            }
            if (msg.what == MSG_UPDATE_PROGRESS) {
                activity.updateProgress();
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            }

        }
    }

    /**
     * With no exported file yet, this goes through the permission request and an export with
     * shareAfter true. SaveResultRunnable then calls this method again, and at that point
     * outputPath is set, so the file is shared directly.
     */
    final void shareVideo(@NonNull ShareUtils.ShareTarget target) {
        if (outputPath == null) {
            requestStoragePermission(true, target);
        } else {
            ShareUtils.shareVideo(AudioToMVActivity.this, target, outputPath);
        }

    }

    /**
     * The dialog is built once with cancelling disabled and then reused for later exports.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AdPercentageProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(R.string.in_processing);
        }
        progressDialog.show();
    }

    /**
     * Each capture goes to the same temp file. The file path and its provider Uri are kept in
     * fields because the camera returns only a result code, and onActivityResult needs the Uri to
     * start the crop.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppDirs.getTempDir(), "take_photo.jpg");
        photoPath = dir.getAbsolutePath();
        photoUri = GenericFileProvider.getUriForFile(dir, "com.lordavia.djmixerstudio.minions.fileProvider");
        GenericFileProvider.setAuthority("com.lordavia.djmixerstudio.minions.fileProvider");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * While the player is playing, both the play and switch-image buttons are hidden; at all other
     * times, including when there is no player, both are shown.
     */
    private void updatePlayButtons() {
        if (player != null && player.isPlaying()) {
            playButton.setVisibility(View.GONE);
            switchImageButton.setVisibility(View.GONE);
        } else {
            playButton.setVisibility(View.VISIBLE);
            switchImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is in milliseconds, which matches the seek bar maximum set in onPrepared.
     */
    private void updateProgress() {
        int position = player.getCurrentPosition();
        progressBar.setProgress(position);
        currentTimeView.setText(TimeFormatter.formatSecondsClock(position));
    }

    @NonNull
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (intent.getAction().equals(BroadcastHelper.ACTION_REMOVE_AD)) {
                adsLayout.setVisibility(View.GONE);
                View adContent = findViewById(R.id.ad);
                if (adContent != null) {
                    adContent.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    protected void showInterstitialAd() {
        super.showInterstitialAd();
        // 隐藏广告
        boolean isPay = NetManager.getAccountManager().isLoggedIn() && NetManager.getAccountManager().getUser().isVip();
        if (isPay) {
            return;
        }
        boolean hasNoAd = PayHelper.isPayEnabled(this);
        if (hasNoAd) {
            return;
        }
        boolean isVip = ScoreRuleManager.getInstance().hasNoAd();
        if (isVip) {
            return;
        }

        // 显示广告
        if (RemoteConfig.getInstance().showSplashAsInterstitial()) {
            showSplash();
        } else {
            // The two placement names select which interstitial slot the ad manager shows.
            if (RemoteConfig.getInstance().useInterstitialWindow()) {
                AdManager.getInstance().showInterstitial(this,"interstitial_window", adListener);
            } else {
                AdManager.getInstance().showInterstitial(this,"interstitial", adListener);
            }
        }
    }

    /**
     * Gallery picks and camera shots both pass through here; the cropped result comes back under
     * REQUEST_CROP_IMAGE.
     */
    public void cropImage(Uri pathUri) {
        Intent crop = new Intent(this, CropImageActivity.class);
        crop.setData(pathUri);
        startActivityForResult(crop, REQUEST_CROP_IMAGE);
    }

    /**
     * Opens the splash screen with a resume action so it acts as the interstitial ad.
     */
    public void showSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                cropImage(data.getData());
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // Without a stored camera target there is no photo to crop, so the result is
                // dropped.
                if (photoUri == null) {
                    return;
                }
                cropImage(photoUri);
                // Cleared so a later camera result cannot reuse an old target.
                photoUri = null;
                photoPath = null;
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                // The crop activity returns the file path in the "EXTRA_CROP_RESULT" extra.
                cropPath = data.getStringExtra("EXTRA_CROP_RESULT");
                cropBitmap = BitmapFactory.decodeFile(cropPath);
                mvImageView.setImageBitmap(cropBitmap);
                // A new picture makes any earlier video out of date, so outputPath is cleared to
                // force the next save or share to export again, and the shown path is cleared too.
                outputPath = null;
                fileNameView.setText("");
                statusText = null;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.ibShareFaceBook) {
            shareVideo(ShareUtils.ShareTarget.FACEBOOK);
        } else if (view.getId() == R.id.ibShareYoutube) {
            shareVideo(ShareUtils.ShareTarget.YOUTUBE);
        } else if (view.getId() == R.id.ibShareInstagram) {
            shareVideo(ShareUtils.ShareTarget.INSTAGRAM);
        } else if (view.getId() == R.id.ibShareGooglePlus) {
            shareVideo(ShareUtils.ShareTarget.GOOGLE_PLUS);
        } else if (view.getId() == R.id.ibShareWechat) {
            shareVideo(ShareUtils.ShareTarget.WECHAT);
        } else if (view.getId() == R.id.ibShareQQ) {
            shareVideo(ShareUtils.ShareTarget.QQ);
        } else if (view.getId() == R.id.ibShareTiktok) {
            shareVideo(ShareUtils.ShareTarget.TIKTOK);
        } else if (view.getId() == R.id.ibShareKuaishou) {
            shareVideo(ShareUtils.ShareTarget.KUAISHOU);
        } else if (view.getId() == R.id.ibShareOther) {
            shareVideo(ShareUtils.ShareTarget.OTHER);
        } else if (view.getId() == R.id.ibPlay) {
            startPlayback();
        } else if (view.getId() == R.id.ivMVImage) {
            togglePlayback();
        } else if (view.getId() == R.id.ibSwitchImage) {
            // 显示切换图片的操作界面
            SelectImageDialog selectImageDialog = new SelectImageDialog(this);
            selectImageDialog.setCanceledOnTouchOutside(true);
            selectImageDialog.setCancelable(true);
            // Taking a photo needs the camera permission as well as image read access (Android 13
            // and later) or storage write access (older versions).
            selectImageDialog.setFirstButton(R.string.user_shoot, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int snackBar_content_id;
                    int snackBar_content_id2;
                    Map<String, String> permissionsMap = new HashMap<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        snackBar_content_id = R.string.desc_read_media_photo;
                        permissionsMap.put(android.Manifest.permission.READ_MEDIA_IMAGES, getHtmlLine(snackBar_content_id));
                    } else {
                        snackBar_content_id = R.string.desc_write_external_storage;
                        permissionsMap.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getHtmlLine(snackBar_content_id));

                    }
                    snackBar_content_id2 = R.string.desc_camera_to_vidoe;
                    permissionsMap.put(android.Manifest.permission.CAMERA, getHtmlLines(com.lordavia.userdatacollection.core.R.string.udc_label_camera, snackBar_content_id2));

                    // Asked under the key "CAMERA_AUDIO_TO_MV", using REQUEST_PICK_IMAGE as the
                    // permission request code.
                    checkAndRequestPerKey("CAMERA_AUDIO_TO_MV", REQUEST_PICK_IMAGE, permissionsMap, new AdBaseActivity.PermissionResultCallback() {

                        @Override
                        public void onResult(int requestCode, List<String> grantedList, List<String> deniedList, boolean result) {

                            // should take picture
                            String permissionType;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                permissionType = android.Manifest.permission.READ_MEDIA_IMAGES;
                            } else {
                                permissionType = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            }
                            // The camera opens only when both permissions were granted; if either
                            // is missing, nothing happens.
                            if (grantedList.contains(permissionType)
                                    && grantedList.contains(android.Manifest.permission.CAMERA)) {
                                takePhoto();
                            }
                        }
                    }, false);
                }
            });
            // Picking from the gallery needs only the image or storage permission. The picked
            // image comes back under REQUEST_PICK_IMAGE and goes on to cropping.
            selectImageDialog.setSecondButton(R.string.select_photo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int snackBar_content_id;
                    Map<String, String> permissionsMap = new HashMap<>();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        snackBar_content_id = R.string.desc_read_media_photo;
                        permissionsMap.put(android.Manifest.permission.READ_MEDIA_IMAGES, getHtmlLine(snackBar_content_id));
                    } else {
                        snackBar_content_id = R.string.desc_write_external_storage;
                        permissionsMap.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getHtmlLine(snackBar_content_id));

                    }
                    // Uses the same permission key as the camera path, with request code 2.
                    checkAndRequestPerKey("CAMERA_AUDIO_TO_MV", 2, permissionsMap, new AdBaseActivity.PermissionResultCallback() {

                        @Override
                        public void onResult(int requestCode, List<String> grantedList, List<String> deniedList, boolean result) {

                            String permissionType;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                permissionType = android.Manifest.permission.READ_MEDIA_IMAGES;
                            } else {
                                permissionType = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            }
                            if (grantedList.contains(permissionType)) {
                                Intent getIntent = new Intent(Intent.ACTION_PICK, null);
                                getIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(getIntent, REQUEST_PICK_IMAGE);
                            }
                        }
                    }, false);
                }
            });
            selectImageDialog.show();
        } else if (view.getId() == R.id.butSave) {
            // With a video already exported for the current picture, pressing Save only repeats
            // the success toast and does not export again.
            if (outputPath == null) {
                saveVideo();
            } else {
                Toast.makeText(this, R.string.save_succeed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so PlaybackHandler sees it on its next tick and stops.
        destroyed = true;
        super.onDestroy();
        if (cropPath != null) {
            // The crop file is only scheduled for deletion when the process exits, not deleted
            // now.
            new File(cropPath).deleteOnExit();
        }
        BroadcastHelper.unregisterReceiver(adReceiver);
        // Releasing the player and setting it to null makes the later null checks in the playback
        // methods skip it.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Persists the camera target so initViews can restore it if the activity is recreated during
     * capture.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(photoUriKey, photoUri);
        outState.putString(photoPathKey, photoPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
