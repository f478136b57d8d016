/*
 * Shows a user's avatar in an ImageView and keeps a downloaded copy in a cache directory.
 * loadHeadImage sends a URL containing "http" straight to Glide. Any other value is treated as a
 * key: if the user's stored local file exists it is loaded, and if not, downloadHeadImage fetches
 * the key from a storage base URL into a temp file. The temp file is then renamed and its path
 * saved on the logged-in user through the token provider. A HeadLoadCallback is then run on the
 * main thread so the view can be filled. bitmapToBase64 is a separate helper for encoding a
 * bitmap.
 */
package com.lordavia.commonui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.FileUtils;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import transfer.TransferContract;
import transfer.TransferManager;

public class UserHeadUtils {

    public interface HeadLoadCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Returns null for a null bitmap. Otherwise the bitmap is compressed to JPEG at quality 50 and
     * Base64.DEFAULT is applied, which wraps lines in the output. Closing a ByteArrayOutputStream
     * keeps its buffer, so toByteArray still works after close and the second close in finally has
     * no effect.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static File getHeadDir() {
        // Subdirectory of the external cache directory obtained from the CommonApi context, with
        // the folder name as given.
        return FileUtils.getExternalCacheSubDir(CommonApi.getInstance().getContext(), "BaiduDownload_Head");
    }


    /**
     * Returns at once without calling either callback method when no user is logged in. All
     * listener results are posted to the main thread.
     */
    public static void downloadHeadImage(final User2 user, String headImageUrl,final HeadLoadCallback callback) {
        if (!CommonApi.getTokenProvider().isLogin()) {
            return;
        }
        // The local name is built from the logged-in user's id, not from the user passed in.
        String fileName = User2.getHeadImgLocalName(CommonApi.getTokenProvider().getUser().getId(),headImageUrl);
        final File tempFile = new File(getHeadDir(), fileName+".temp");
        // Removes any temp file left by an earlier attempt, so the download starts on an empty
        // file.
        FileUtils.deleteRecursively(tempFile);
        // The Baidu base is the default. An image type of "huawei" switches to the Huawei base,
        // and "baidu" or any other value keeps the Baidu base.
        String url = CommonApi.getInstance().getConfig().getBaiduHeadBaseBosUrl() + headImageUrl;
        if(!TextUtils.isEmpty(user.getE_image_type()) && user.getE_image_type().equals("huawei")){
            url = CommonApi.getInstance().getConfig().getHuaweiHeadBaseBosUrl()+headImageUrl;
        }else if(!TextUtils.isEmpty(user.getE_image_type()) && user.getE_image_type().equals("baidu")){
            url = CommonApi.getInstance().getConfig().getBaiduHeadBaseBosUrl()+headImageUrl;
        }
        TransferManager.getInstance().download(url, tempFile, new TransferContract.TransferListener() {

            @Override
            public void onProgress(int i) {
                CommonApi.getInstance().runOnMainThread(()->{ notifyProgress(i); });

            }

            // Progress is posted to the main thread but ends here with no effect.
            private void notifyProgress(int i){
                //do nothing
            }

            @Override
            public void onComplete() {
                // Move the downloaded temp file to its final name and store it on the user
                if (tempFile.exists() && tempFile.length() > 0) {
                    // When the temp file is missing or empty, nothing is renamed or stored, yet
                    // success is still reported below.
                    try {
                        Thread.sleep(100);
                        // The new path is written to the token provider's current user and saved
                        // with updateCurrentUser. The user argument of this method is not modified
                        // here.
                        User2 currentUser = CommonApi.getTokenProvider().getUser();
                        // replace strips every ".temp" in the whole absolute path, so for example
                        // "…/abc.temp" becomes "…/abc".
                        File dest = new File(tempFile.getAbsolutePath().replace(".temp", ""));
                        tempFile.renameTo(dest);
                        currentUser.setHead_portrait(dest.toString());
                        CommonApi.getTokenProvider().updateCurrentUser(currentUser);

                    } catch (InterruptedException e) {
                        LogUtils.debug("setUserHeadImg error.", e);
                        // Restores the interrupt flag so code further up the thread can still see
                        // it. In this case the rename is skipped, but success is still posted.
                        Thread.currentThread().interrupt();
                    }
                }
                CommonApi.getInstance().runOnMainThread(()->{
                    notifySuccess(callback);
                });
            }

            private void notifySuccess(HeadLoadCallback  callback){
                callback.onSuccess();
            }

            private void notifyFailure(HeadLoadCallback  callback){
                callback.onFailure();
            }

            @Override
            public void onError() {
                CommonApi.getInstance().runOnMainThread(()->{ notifyFailure(callback); });
            }
        });
    }


    /**
     * 加载用户头像
     * @param user 用户信息
     * @param context 传入的的context
     * @param imageView 要加载到的ImageView
     * @return true表示已直接加载
     */
    public static boolean loadHeadImage(User2 user, Context context, ImageView imageView) {
        String headImageUrl = user.getE_image();
        // Glide refuses to start a load for a destroyed activity, so the method returns false
        // without touching the view.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return false;
        }
        if (!TextUtils.isEmpty(headImageUrl)) {
            //网络图片
            if (headImageUrl.contains("http")) {
                Glide.with(context).load(headImageUrl)
                        .placeholder(R.drawable.head_portrait)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.head_portrait)
                        .into(imageView);
                return true;
            } else { //本地图片
                // A non-http value is a storage key, and head_portrait holds the path of a
                // previously downloaded copy of it.
                if (!TextUtils.isEmpty(user.getHead_portrait()) && new File(user.getHead_portrait()).exists()) {
                    Glide.with(context).load(user.getHead_portrait())
                            .placeholder(R.drawable.head_portrait)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.head_portrait)
                            .into(imageView);
                    return true;
                } else {
                    // The download runs asynchronously, so this branch falls through and returns
                    // false. The image is loaded later in onSuccess.
                    downloadHeadImage(user, user.getE_image(), new HeadLoadCallback() {
                        @Override
                        public void onSuccess() {
                            // The activity may have been destroyed or may be finishing by the time
                            // the download ends, so the load is skipped then.
                            if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                                return;
                            }
                            Glide.with(context).load(user.getHead_portrait())
                                    .placeholder(R.drawable.head_portrait)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.drawable.head_portrait)
                                    .into(imageView);
                        }

                        @Override
                        public void onFailure() {
                            // On download failure, the default avatar is set directly, without
                            // Glide.
                            imageView.setImageResource(R.drawable.head_portrait);
                        }
                    });
                }

            }
        }
        // Reached when no direct load was started: either e_image is empty, in which case the view
        // is left unchanged, or a download was started.
        return false;
    }
}
