/*
 * Shows the records of one feedback thread and lets the user reply with text or one picked image,
 * or close the thread. onCreate needs a RepairHistoryBean extra, builds the views and loads the
 * detail, and pull-to-refresh loads it again. A text reply goes straight to submitFeedback. An
 * image reply runs uploadImagesAndSubmit on a worker thread, which posts progress and its result
 * to ActivityHandler on the main thread, and that handler then calls submitFeedback. Both the
 * loaded detail and the reply response are sorted by creation time before the adapter gets them.
 */
package com.lordavia.commonui.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lordavia.commonapi.entiy.RepairDetail;
import com.lordavia.commonapi.entiy.RepairHistoryBean;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.feedback.adapter.FeedbackDetailAdapter;
import com.lordavia.commonui.util.DateTimeUtils;
import com.lordavia.commonui.util.ZoomImageHelper;
import com.lordavia.commonui.view.WrapContentLinearLayoutManager;
import com.lordavia.core.utils.PermissionUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transfer.TransferContract;
import transfer.TransferManager;

/**
 * Des: 意见反馈详情
 * ClassName: FeedbackDetailActivity
 */

public class FeedbackDetailActivity extends CommonBaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackDetailActivity";
    /**
     * Message codes sent from the upload worker thread and switched on in
     * ActivityHandler.handleMessage.
     */
    private static final int MSG_UPLOAD_DONE = 1;
    private static final int MSG_UPLOAD_FAILED = 2;
    private static final int MSG_UPLOAD_PROGRESS = 3;
    private static final String READ_STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final int REQUEST_STORAGE_PERMISSION = 1;
    public static final String EXTRA_REPAIR_HISTORY_BEAN = "EXTRA_REPAIR_REPAIR_HISTORY_BEAN";

    /**
     * Thread taken from the intent extra; its id keys every request and its status decides whether
     * replies are allowed.
     */
    private RepairHistoryBean repairHistory; // 外部获取的信息

    private static final int REQUEST_PICK_IMAGE = 1;

    private LinearLayout loadLayout;        // 上传图片loading显示
    private EditText contentEditText;      //反馈内容输入框
    private ImageView bigImageView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActivityHandler handler;
    private View sendButton;
    private View sendImageButton;
    private FeedbackDetailAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ZoomImageHelper imagePreviewHelper;
    /**
     * Maps a picked image URI string to the generated name it was uploaded under; it is filled by
     * the upload onComplete callback and read by the worker thread, and entries stay across
     * submissions, so a URI sent again is not uploaded twice.
     */
    private Map<String, String> uploadedImageNames = new HashMap<String, String>(); // 已上传的图片名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // Without the extra there is no thread id for any request, so the screen closes before any
        // view is set up.
        repairHistory = (RepairHistoryBean) getIntent().getSerializableExtra(EXTRA_REPAIR_HISTORY_BEAN);
        if (repairHistory == null) {
            finish();
            return;
        }

        initViews();
        // Created on the main thread with no Looper argument, so it is bound to the main looper
        // and its messages can touch views.
        handler = new FeedbackDetailActivity.ActivityHandler(this);
        loadRepairDetail();
    }

    private void initViews() {
        loadLayout = findViewById(R.id.load);
        findViewById(R.id.back).setOnClickListener(this);
        sendButton = findViewById(R.id.send);
        sendImageButton = findViewById(R.id.send_img);
        sendButton.setOnClickListener(this);
        sendImageButton.setOnClickListener(this);
        contentEditText = findViewById(R.id.content_et);
        View finishButton = findViewById(R.id.end_feedback);
        View sendLayout = findViewById(R.id.bottom_LL);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the send-text button when there is text and the send-image button when the
                // box is empty, so only one of the two is ever visible.
                if (contentEditText.getText().length() > 0) {
                    sendImageButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendImageButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }
            }
        });
        // Status 2 is a closed thread: the close button and the input bar are hidden, so no reply
        // or close can start from this screen.
        if (repairHistory.getStatus() == 2) { // 已结束
            finishButton.setVisibility(View.GONE);
            sendLayout.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.VISIBLE);
        }
        finishButton.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRepairDetail();
                // The onComplete or onError of loadRepairDetail clears this spinner.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.feedback_rv);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedbackDetailAdapter(this, new FeedbackDetailAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View clickItem, String url) {
                imagePreviewHelper.showImageUrl(clickItem, url);
            }
        });
        recyclerView.setAdapter(adapter);
        // The preview helper is created after the adapter, but its listener only reads this field
        // on a click, by which time it is set.
        imagePreviewHelper = new ZoomImageHelper((ViewGroup) findViewById(R.id.container), (ImageView) findViewById(R.id.big_image_show_iv), 600);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image is sent as a one-element list with empty text, so it goes through the
        // upload path of submitContent.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data != null) {
            Uri fileUri = data.getData();
            List<String> fileUris = new ArrayList<>();
            fileUris.add(fileUri.toString());
            submitContent("", fileUris);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.end_feedback) {
            finishRepair();
        } else if (v.getId() == R.id.send) {
            String content = contentEditText.getText().toString();
            // Empty text is ignored without a message; more than 500 characters shows a toast and
            // nothing is sent.
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (content.length() > 500) {
                Toast.makeText(this, getString(R.string.content_too_long, 500), Toast.LENGTH_SHORT).show();
                return;
            }
            submitContent(content, null);
        } else if (v.getId() == R.id.send_img) {
            //点击图片，选择图片上传

            if (PermissionUtils.hasPermission(this, READ_STORAGE_PERMISSION) && PermissionUtils.hasPermission(this, WRITE_STORAGE_PERMISSION)) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, null).setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_PICK_IMAGE);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{READ_STORAGE_PERMISSION, WRITE_STORAGE_PERMISSION}, REQUEST_STORAGE_PERMISSION);
            }

        } else if (v.getId() == R.id.big_image_show_iv) {
            bigImageView.setVisibility(View.GONE);
            bigImageView.setImageResource(R.drawable.feedback_iv_defalut);
        }

    }

    private void loadRepairDetail() {
        // The subscription is added to disposables, so onDestroy cancels a load that is still
        // running. A response with a non-zero code changes nothing on screen.
        CommonApi.getTokenProvider().getRepairDetail(repairHistory.getId()).subscribe(new Observer<ResponseResult<RepairDetail>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
                LogUtils.debug(TAG + " getRepairDetail onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<RepairDetail> result) {
                if (result.getCode() == 0) {
                    RepairDetail repairDetail = result.getData();
                    showRepairDetail(repairDetail);
                }
            }

            @Override
            public void onComplete() {
                LogUtils.debug(TAG + " getRepairDetail onComplete.");
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.warn(TAG + " getRepairDetail onError.", e);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 上传图片，全部成功后提交反馈
     */
    private void uploadImagesAndSubmit(final String content, final List<String> imagePaths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each step first posts a progress message with the zero-based index, so the first
                // of three images shows "0/3".
                for (int i = 0; i < imagePaths.size(); i++) {
                    // 通知 更新loading图片上传进度loading 界面
                    Message loadingMsg = handler.obtainMessage(MSG_UPLOAD_PROGRESS);
                    loadingMsg.arg1 = i;
                    loadingMsg.arg2 = imagePaths.size();
                    loadingMsg.sendToTarget();

                    final String url = imagePaths.get(i);
                    // Already uploaded in an earlier attempt, so its stored name is reused.
                    if (uploadedImageNames.containsKey(url)) {
                        continue;
                    }
                    Uri uri = Uri.parse(url);

                    String originalName = FileUtils.getFileInfo(uri, CommonApi.getInstance().getContext()).getName();
                    // Keeps the extension with its dot, e.g. "photo.jpg" gives ".jpg"; an empty
                    // name or a name with no dot gives "".
                    String type = TextUtils.isEmpty(originalName) || !originalName.contains(".") ? "" : originalName.substring(originalName.lastIndexOf('.'));
                    final String name = CommonApi.getTokenProvider().generateImageName(type);
                    String uploadUrl = CommonApi.getInstance().getConfig().getHuaweiFeedbackBaseBosUrl() + name;

                    TransferManager.getInstance().upload(uploadUrl, uri, new TransferContract.TransferListener() {
                        @Override
                        public void onError() {
                            LogUtils.debug(TAG, "putFile onError:");
                        }

                        @Override
                        public void onComplete() {
                            uploadedImageNames.put(url, name);
                        }

                        @Override
                        public void onProgress(int progress) {
                            LogUtils.debug(TAG, "putFile progress:" + progress + "  -" + name);
                        }
                    });
                    // Only onComplete adds entries, so if fewer than i + 1 names are stored after
                    // this call, e.g. one name after the second image (i = 1), the remaining
                    // images are not tried.
                    if (uploadedImageNames.size() < i + 1) {
                        break;
                    }
                }
                // Collects stored names in the order of the picked images; the submission goes
                // ahead only when every image has one, e.g. two names for three images posts
                // MSG_UPLOAD_FAILED.
                List<String> imageUrls = new ArrayList<String>();
                for (String url : imagePaths) {
                    if (!TextUtils.isEmpty(uploadedImageNames.get(url))) {
                        imageUrls.add(uploadedImageNames.get(url));
                    }
                }
                if (imageUrls.size() == imagePaths.size()) {
                    Message message = handler.obtainMessage(MSG_UPLOAD_DONE);
                    message.obj = new FeedbackDetailActivity.FeedbackSubmission(content, imageUrls);
                    message.sendToTarget();
                } else {
                    handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }
        }).start();
    }

    /**
     * Returns the sign of the time difference, giving oldest-first order: a record at 10:00
     * against one at 09:00 gives 1 and sorts after it.
     */
    private static int compareByCreatedAt(RepairDetail.Record r1, RepairDetail.Record r2) {
        Date date1 = DateTimeUtils.parseDateTime(r1.getCreated_at());
        Date date2 = DateTimeUtils.parseDateTime(r2.getCreated_at());
        long diff = date1.getTime() - date2.getTime();
        if (diff > 0) {
            return 1;
        } else if (diff == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    private void showRepairDetail(RepairDetail repairDetail) {
        List<RepairDetail.Record> records = repairDetail.getRecords();
        if (records == null) {
            return;
        }

        // 排序
        Collections.sort(records, (r1, r2)->compareByCreatedAt(r1,r2));

        adapter.setDetail(repairDetail, records);
    }

    private void submitFeedback(FeedbackDetailActivity.FeedbackSubmission submission) {
        showLoading(getString(R.string.submit_ing));
        // Sends the text and the uploaded image names; a response with code 0 carries the updated
        // thread, which replaces the list.
        CommonApi.getTokenProvider().replyRepair(repairHistory.getId(), submission.title, submission.imageUrls).subscribe(new Observer<ResponseResult<RepairDetail>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.debug("NewFeedBackActivity onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<RepairDetail> result) {
                if (result.getCode() == 0) {
                    // Clearing the box also makes the text watcher swap back to the send-image
                    // button.
                    contentEditText.setText("");
                    RepairDetail repairDetail = result.getData();
                    showRepairDetail(repairDetail);
                }
            }

            @Override
            public void onComplete() {
                LogUtils.debug("NewFeedBackActivity onComplete.");
                // The loading overlay is hidden here or in onError.
                loadLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.warn(TAG + " replyRepair onError.", e);
                loadLayout.setVisibility(View.GONE);
                Toast.makeText(FeedbackDetailActivity.this, R.string.request_network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shared by the upload progress, the processing and the submitting states, each of which only
     * replaces the text of the same overlay.
     */
    private void showLoading(String text) {
        loadLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.load_text)).setText(text);
    }

    /**
     * A null or empty image list sends the text at once with an empty image list; otherwise the
     * images are uploaded first.
     */
    private void submitContent(String content, List<String> imageUris) {
        showLoading(getString(com.lordavia.opensdk.core.R.string.in_processing));
        if (imageUris != null && imageUris.size() > 0) {
            uploadImagesAndSubmit(content, imageUris);
        } else {
            submitFeedback(new FeedbackDetailActivity.FeedbackSubmission(content, new ArrayList<String>()));
        }
    }

    /**
     * Carries the reply text and the uploaded image names from the worker thread to submitFeedback
     * through Message.obj.
     */
    private static class FeedbackSubmission implements Serializable {
        String title;
        List<String> imageUrls;

        public FeedbackSubmission(String title, List<String> imageUrls) {
            this.title = title;
            this.imageUrls = imageUrls;
        }
    }

    private void finishRepair() {
        // Only a code 0 response closes the screen, with RESULT_OK for the caller; on error the
        // failure is only logged and the screen stays open.
        CommonApi.getTokenProvider().finishRepair(repairHistory.getId()).subscribe(new Observer<ResponseResult<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.debug(TAG + " finishRepair onSubscribe.");
            }

            @Override
            public void onNext(ResponseResult<String> result) {
                if (result.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onComplete() {
                LogUtils.debug(TAG + " finishRepair onComplete.");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.warn(TAG + " finishRepair onError.", e);

            }
        });
    }

    /**
     * Holds the activity weakly, so a message still queued from the worker thread does not keep a
     * closed screen in memory.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<FeedbackDetailActivity> activityRef;

        public ActivityHandler(FeedbackDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected or destroyed are dropped, so no
            // view of a closed screen is touched.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            FeedbackDetailActivity activity = activityRef.get();
            if (activity.destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD_DONE:
                    activity.submitFeedback((FeedbackDetailActivity.FeedbackSubmission) msg.obj);
                    break;
                case MSG_UPLOAD_FAILED:
                    Toast.makeText(activity, R.string.error_upload_img, Toast.LENGTH_SHORT).show();
                    activity.loadLayout.setVisibility(View.GONE);
                    break;
                case MSG_UPLOAD_PROGRESS:
                    // Uses the two args from the worker thread as "index/total", e.g. arg1 = 1 and
                    // arg2 = 3 shows "1/3".
                    activity.showLoading(activity.getString(R.string.img_uploading, msg.arg1 + "/" + msg.arg2));
                    break;
            }
        }
    }
}
