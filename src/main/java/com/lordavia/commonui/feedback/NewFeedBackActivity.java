/*
 * A feedback screen where the user picks a type from a string-array, writes content and a contact,
 * attaches images and submits it through CommonApi's token provider. On submit the input is
 * checked, images are uploaded one by one on a worker thread, and FeedbackHandler carries the
 * resulting object keys back to the main thread, where sendFeedback posts the request. A second
 * path restores purchase orders from the pay manager and sends them as a feedback request carrying
 * order JSON instead of images. uploadedImageUrls is shared between the worker thread and the
 * upload callbacks, and it keeps keys across repeated submits while the activity lives.
 * networkReceiver, registered in onCreate and unregistered in onDestroy, keeps the submit label in
 * step with login state.
 */
package com.lordavia.commonui.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.NewRepairResult;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.feedback.adapter.FeedbackTypeAdapter;
import com.lordavia.commonui.feedback.adapter.ImageAdapter;
import com.lordavia.commonui.util.ZoomImageHelper;
import com.lordavia.commonui.view.FlowLayoutManager;
import com.lordavia.core.utils.PermissionUtils;
import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayProvider;
import com.lordavia.opensdk.core.pay.PayRequest;
import com.lordavia.opensdk.core.pay.dto.PayContext;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import config.RemoteConfig;
import model.ImageItem;
import transfer.TransferContract;
import transfer.TransferManager;

public class NewFeedBackActivity extends CommonBaseActivity implements View.OnClickListener {

    private static final String TAG = "NewFeedBackActivity";

    /**
     * Upper bound on content length, checked only when submit is pressed: 500 characters pass, 501
     * are rejected with a toast.
     */
    public static final int MAX_CONTENT_LENGTH = 500;

    /**
     * What values carried by FeedbackHandler messages; they are posted from the upload thread and
     * handled on the thread that created the handler.
     */
    private static final int MSG_UPLOAD_DONE = 1;
    private static final int MSG_UPLOAD_ERROR = 2;
    private static final int MSG_UPLOAD_PROGRESS = 3;

    /**
     * Both codes are 1, but they go to different channels: activity results and permission
     * requests.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_PERMISSIONS = 1;

    private static final String READ_STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private TextView submitButton;

    private EditText contentEdit;
    private EditText contactEdit;

    private FeedbackTypeAdapter feedbackTypeAdapter;
    private ImageAdapter imageAdapter;

    private ImageView bigImageView;

    private LinearLayout loadingLayout;
    /**
     * Created in onCreate after initViews, so the upload thread must not start before onCreate has
     * run.
     */
    private FeedbackHandler feedbackHandler;

    // 已上传的图片地址，用于减少不必要的重复上传
    private Map<String, String> uploadedImageUrls = new HashMap<>();

    /**
     * Shown only when the pay manager reports the pay channel tested in initViews.
     */
    private View payAbnormityButton;

    private ZoomImageHelper imageViewer;

    /**
     * Holds the activity through a WeakReference so that queued upload messages do not keep a
     * finished screen alive, and drops messages once the activity is gone or marked destroyed.
     */
    private static class FeedbackHandler extends Handler {

        private WeakReference<NewFeedBackActivity> activityRef;

        public FeedbackHandler(NewFeedBackActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            NewFeedBackActivity activity = activityRef.get();
            if (activity.destroyed) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD_DONE:
                    // The request already holds the uploaded object keys, so sending it here moves
                    // the network submit onto the main-thread path used by every other submit.
                    activity.sendFeedback((FeedbackRequest) msg.obj);
                    break;
                case MSG_UPLOAD_ERROR:
                    Toast.makeText(activity, R.string.error_upload_img, Toast.LENGTH_SHORT).show();
                    activity.loadingLayout.setVisibility(View.GONE);
                    break;
                case MSG_UPLOAD_PROGRESS:
                    // arg1 is the zero-based index of the image being started and arg2 the total,
                    // so with three images the tip reads 0/3, then 1/3, then 2/3.
                    activity.showLoading(activity.getString(R.string.img_uploading,
                            msg.arg1 +        "/" + msg.arg2));
                    break;
            }
        }
    }

    /**
     * Refreshes the submit label whenever CurrentUserBroadcast delivers; it does not look at the
     * intent.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSubmitText();
        }
    };

    /**
     * Carries one submission between threads; orderJson stays null except on the abnormal-order
     * path.
     */
    private static class FeedbackRequest implements Serializable {
        int type;
        String content;
        List<String> imagePaths;
        String contact;
        String orderJson;

        public FeedbackRequest(int type, String content, List<String> imagePaths, String contact) {
            this.type = type;
            this.content = content;
            this.imagePaths = imagePaths;
            this.contact = contact;
        }
    }

    /**
     * Loose check: any text containing an @ counts, so "a@" passes.
     */
    private boolean isEmail(String text) {
        return text.contains("@");
    }

    /**
     * Passes only for exactly 11 ASCII digits, so 10 digits fail, and so does a leading + or any
     * space.
     */
    private boolean isPhone(String text) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(text).matches() && text.length() == 11;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data adds an image; a cancelled picker leaves the list
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data != null) {
            // 将选中的图片加入列表
            Uri uri = data.getData();
            imageAdapter.addImage(uri);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.submit) {
            // checkLogin comes from the base class; when it returns false nothing is validated and
            // no toast is shown here.
            if (checkLogin(this)) {
                int type = feedbackTypeAdapter.getSelectedPosition();
                String content = contentEdit.getText().toString();
                String contact = contactEdit.getText().toString();
                // Checks run in a fixed order and stop at the first failure: type, empty content,
                // length, empty contact, then contact format. Only one toast is shown per tap.
                if (type < 0) {
                    Toast.makeText(this, R.string.feedback_type_not_select, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, R.string.feedback_content_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (content.length() > MAX_CONTENT_LENGTH) {
                    Toast.makeText(this, getString(R.string.content_too_long, MAX_CONTENT_LENGTH), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(contact)) {
                    Toast.makeText(this, R.string.feedback_contact_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The contact must pass at least one of the two checks; an 11-digit number or
                // anything containing @ is accepted.
                if (!isEmail(contact) && !isPhone(contact)) {
                    Toast.makeText(this, R.string.input_phone_email_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 上传图片，全部上传完毕后再进行反馈提交
                submitFeedbackWithImages(type, content, imageAdapter.getImagePaths(), contact);
            }
        } else if (v.getId() == R.id.submit_pay_abnormity) {
            if (checkLogin(this)) {
                submitAbnormityOrder();
            } else {
                Toast.makeText(this, R.string.please_log_in, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The loading view stays up until a callback hides it or sendFeedback takes over.
     */
    private void submitAbnormityOrder() {
        showLoading(getString(com.lordavia.opensdk.core.R.string.in_processing));
        // Read once and captured by the callback, so later changes to VIP state do not affect this
        // restore.
        boolean vip = CommonApi.getTokenProvider().isVip();
        PayManagerImpl.getInstance().restoreOrders(this, vip, new PayProvider.RestoreCallback() {
            @Override
            public void onSuccess(List<PayContext> restoreOrders) {
                if (restoreOrders != null && restoreOrders.size() > 0) {
                    Map<String, String> result = new HashMap<>();
                    // Every kept order writes the same four keys, so a later order overwrites an
                    // earlier one and the map ends up holding either nothing or the last kept
                    // order's four values.
                    for (PayContext order : restoreOrders) {
                        if(vip && order.getSource() == PayManager.PayType.SUBSCRIBE){
                            continue;// VIP 用户跳过订阅订单
                        }
                        result.put("inAppPurchaseData", order.getPayload());
                        result.put("inAppPurchaseDataSignature", order.getOrderInfo());
                        result.put("is_international", String.valueOf(RemoteConfig.getInstance().isOverseas() ? 1 : 0));
                        result.put("is_subscription", order.getSource() == PayManager.PayType.SUBSCRIBE ? "1" : "0");
                    }
                    // Empty when no orders came back, or when every order was a subscription
                    // skipped for a VIP, and both cases fall through to the "no abnormal order"
                    // toast.
                    if (result.size() > 0) {
                        String orderJson = new Gson().toJson(result);
                        // Type 3 and an empty contact are fixed here, which skips the type and
                        // contact checks used on the normal submit path.
                        FeedbackRequest feedbackRequest = new FeedbackRequest(3, getString(R.string.abnormity_order), new ArrayList<String>(), "");
                        feedbackRequest.orderJson = orderJson;
                        sendFeedback(feedbackRequest);
                        // Returning leaves the loading view for sendFeedback to manage.
                        return;
                    }
                }
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(NewFeedBackActivity.this, R.string.no_abnormity_order, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String message) {
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(NewFeedBackActivity.this, R.string.no_abnormity_order, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void updateSubmitText() {
        // Login state decides the label only; the click handler checks login again on its own.
        if (!CommonApi.getTokenProvider().isLogin()) {
            submitButton.setText(R.string.no_login);
        } else {
            submitButton.setText(R.string.submit);
        }
    }

    /**
     * Shared by the normal and abnormal-order paths, and also reached from FeedbackHandler after
     * images are uploaded; imagePaths here are object keys, not local URIs.
     */
    private void sendFeedback(final FeedbackRequest feedbackRequest) {
        showLoading(getString(R.string.submit_ing));
        CommonApi.getTokenProvider().submitRepair(feedbackRequest.type, feedbackRequest.content,
                feedbackRequest.imagePaths, feedbackRequest.contact, feedbackRequest.orderJson)
                .subscribe(new Observer<ResponseResult<NewRepairResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.debug("NewFeedBackActivity onSubscribe.");
                    }

                    @Override
                    public void onNext(ResponseResult<NewRepairResult> result) {
                        // Only code 0 counts as success; any other code is treated like a network
                        // error and hides the loading view.
                        if (result.getCode() == 0) {
                            LogUtils.debug("NewFeedBackActivity onNext id:" + result.getData().getId());
                            // finish runs before the toast, and the toast uses the activity as
                            // context, so it still shows as the screen closes.
                            setResult(RESULT_OK);
                            finish();

                            // Turned off only after a successful submit that carried order JSON,
                            // so a failed abnormal-order submit leaves the pay manager's check
                            // flag as it was.
                            if(!TextUtils.isEmpty(feedbackRequest.orderJson)){
                                PayManagerImpl.getInstance().setNeedCheckOrder(false);
                            }

                            Toast.makeText(NewFeedBackActivity.this, R.string.submit_feedback_success, Toast.LENGTH_SHORT).show();
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(NewFeedBackActivity.this, R.string.request_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingLayout.setVisibility(View.GONE);
                        Toast.makeText(NewFeedBackActivity.this, R.string.request_network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.debug("NewFeedBackActivity onComplete.");
                        // Hides loading on normal stream completion; on success the activity is
                        // already finishing by then.
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    private void submitFeedbackWithImages(final int type, final String content, final List<String> imagePaths, final String contact) {
        showLoading(getString(com.lordavia.opensdk.core.R.string.in_processing));
        // 若无图片，则直接上传反馈
        if (imagePaths == null || imagePaths.size() <= 0) {
            FeedbackRequest feedbackRequest = new FeedbackRequest(type, content, new ArrayList<String>(), contact);
            sendFeedback(feedbackRequest);
            return;
        }
        uploadImagesThenSend(type, content, imagePaths, contact);
    }

    /**
     * Looks up the text view on each call and shares one overlay with the upload, submit and
     * restore paths.
     */
    private void showLoading(String tip) {
        loadingLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.load_text)).setText(tip);
    }

    /**
     * Runs the upload on a new thread; the UI is touched only through feedbackHandler messages.
     */
    private void uploadImagesThenSend(final int type, final String content, final List<String> imagePaths, final String contact) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imagePaths.size(); i++) {
                    // The progress message is posted before the cache check, so an image already
                    // uploaded still advances the shown count.
                    Message msg = feedbackHandler.obtainMessage(MSG_UPLOAD_PROGRESS);
                    msg.arg1 = i;
                    msg.arg2 = imagePaths.size();
                    msg.sendToTarget();
                    final String uriString = imagePaths.get(i);
                    LogUtils.debug("upload start i：" + i + ",uirString:" + uriString);
                    // A URI already uploaded in an earlier submit is reused and skips the failure
                    // check below for this index.
                    if (uploadedImageUrls.containsKey(uriString)) {
                        LogUtils.debug("upload failed(hasUploadImageMap.size() <= (i + 1)) i：" + i + ",uirString:" + uriString);
                        continue;
                    }

                    Uri uri = Uri.parse(uriString);
                    String fileName = FileUtils.getFileInfo(uri, CommonApi.getInstance().getContext()).getName();

                    // Passes the extension with its dot when there is one: "a.b.jpg" gives ".jpg",
                    // while a name with no dot, or an empty name, gives "".
                    final String objectKey = CommonApi.getTokenProvider()
                            .generateObjectKey(TextUtils.isEmpty(fileName) || !fileName.contains(".") ? "" :
                                    fileName.substring(fileName.lastIndexOf('.')));
                    // The full destination is the configured base URL followed by the key, but
                    // only the key is stored and sent with the feedback.
                    String path = CommonApi.getInstance().getConfig().getHuaweiFeedbackBaseBosUrl() + objectKey;

                    TransferManager.getInstance().upload(path, uri, new TransferContract.TransferListener() {
                        @Override
                        public void onError() {
                            LogUtils.debug("putFile onError:");
                        }

                        @Override
                        public void onComplete() {
                            LogUtils.debug("upload onComplete uirString:" + uriString);
                            // Runs on whatever thread TransferManager uses, and writes to the same
                            // HashMap the worker thread reads.
                            uploadedImageUrls.put(uriString, objectKey);
                        }

                        @Override
                        public void onProgress(int progress) {
                            LogUtils.debug("putFile progress:" + progress + "  -" + objectKey);
                        }
                    });

                    LogUtils.debug("upload end i：" + i + ",uirString:" + uriString);
                    // 有一项上传失败就停止上传
                    if (uploadedImageUrls.size() < (i + 1)) {
                        LogUtils.debug("upload failed(hasUploadImageMap.size() <= (i + 1)) i：" + i + ",uirString:" + uriString);
                        break;
                    }
                }

                // Rebuilt in the order the images were picked, using only URIs that have a
                // non-empty stored key, so cached and new uploads mix in the user's order.
                List<String> paths = new ArrayList<>();
                for (String uriString : imagePaths) {
                    if (!TextUtils.isEmpty(uploadedImageUrls.get(uriString))) {
                        paths.add(uploadedImageUrls.get(uriString));
                    }
                }

                LogUtils.debug("upload for end uriList.size():" + imagePaths.size() + ",paths.size():" + paths.size());

                // 全部上传完成后发送反馈请求给服务器，否则提示上传失败
                if (paths.size() == imagePaths.size()) {
                    Message message = feedbackHandler.obtainMessage(MSG_UPLOAD_DONE);
                    message.obj = new FeedbackRequest(type, content, paths, contact);
                    message.sendToTarget();
                } else {
                    feedbackHandler.sendEmptyMessage(MSG_UPLOAD_ERROR);
                }
            }
        }).start();
    }

    private void initFeedbackTypes() {
        // A type is sent as its position in this array, so reordering the array changes which type
        // the server receives.
        String[] types = getResources().getStringArray(R.array.feedback_type_arrays);
        List<String> typeStrings = Arrays.asList(types);
        feedbackTypeAdapter.setData(typeStrings);
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.load);
        findViewById(R.id.back).setOnClickListener(this);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        payAbnormityButton = findViewById(R.id.submit_pay_abnormity);
        payAbnormityButton.setOnClickListener(this);

        RecyclerView typeRecyclerView = findViewById(R.id.type_rl);
        // Both lists use the same flow layout, so items wrap onto new lines instead of scrolling.
        typeRecyclerView.setLayoutManager(new FlowLayoutManager(this, true));
        feedbackTypeAdapter = new FeedbackTypeAdapter(this);
        typeRecyclerView.setAdapter(feedbackTypeAdapter);

        RecyclerView imagesRecyclerView = findViewById(R.id.image_rl);
        imagesRecyclerView.setLayoutManager(new FlowLayoutManager(this, true));
        imageAdapter = new ImageAdapter(this, new ImageAdapter.ImageActionListener() {
            @Override
            public void onDeleteClick(ImageItem image) {
                imageAdapter.removeImage(image);
            }

            @Override
            public void onAddClick() {
                // The picker opens only when both storage permissions are held; otherwise this tap
                // only requests them and returns without opening the picker.
                if (!PermissionUtils.hasPermission(NewFeedBackActivity.this, READ_STORAGE_PERMISSION)
                        || !PermissionUtils.hasPermission(NewFeedBackActivity.this, WRITE_STORAGE_PERMISSION)) {
                    ActivityCompat.requestPermissions(NewFeedBackActivity.this, new String[]{READ_STORAGE_PERMISSION,
                            WRITE_STORAGE_PERMISSION}, REQUEST_PERMISSIONS);
                } else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null)
                            .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
                }
            }

            @Override
            public void onImageClick(View v, ImageItem image) {
                imageViewer.showImageUri(v, Uri.parse(image.getPath()));
            }
        });
        imagesRecyclerView.setAdapter(imageAdapter);

        contentEdit = findViewById(R.id.content_et);
        contactEdit = findViewById(R.id.contact_et);

        // Only the hint changes; validation in onClick accepts a phone number or an email either
        // way.
        if (RemoteConfig.getInstance().isEmailMode()) {
            contactEdit.setHint(R.string.input_email);
        } else {
            contactEdit.setHint(R.string.input_phone_email);
        }

        imageViewer = new ZoomImageHelper((ViewGroup) findViewById(R.id.container),
                (ImageView) findViewById(R.id.big_image_show_iv), 600);

        if (PayManagerImpl.getInstance().hasPayMode(PayRequest.PayChannel.HUAWEI_PAY)) {
            payAbnormityButton.setVisibility(View.VISIBLE);
        } else {
            payAbnormityButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback);

        initViews();
        initFeedbackTypes();
        // Created after the views exist, because handled messages touch loadingLayout and the load
        // text view.
        feedbackHandler = new FeedbackHandler(this);
        updateSubmitText();

        // Paired with the unregister call in onDestroy; missing either one would leave the
        // receiver registered.
        CurrentUserBroadcast.register(networkReceiver);

        // 监听输入框内容的变化，并更新提交按钮状态
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit to either field, so the button follows the current content
                // of both.
                updateSubmitEnabled();
            }
        });

        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });
    }

    /**
     * Disabled while either field is empty, but whitespace counts as text, so full validation
     * still happens in onClick.
     */
    private void updateSubmitEnabled(){
        boolean enabled = true;
        if(TextUtils.isEmpty(contentEdit.getText().toString()) || TextUtils.isEmpty(contactEdit.getText().toString())){
            enabled = false;
        }
        submitButton.setEnabled(enabled);
        submitButton.setClickable(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages after this point are dropped by FeedbackHandler's destroyed
        // check, and the upload thread is not stopped here.
        CurrentUserBroadcast.unregister(networkReceiver);
    }
}
