/*
 * Reports user conversion events to the advertising upload endpoint in UPLOAD_URL. onRegister,
 * onPay and onPayEvent each pass a conversion type to reportDeviceId, which uses the device IMEI
 * or, when that is empty, asks UmengAnalyzer.fetchOaid for an OAID asynchronously. uploadBehavior
 * MD5-hashes the chosen identifier, wraps it with the package, source id and event time in JSON,
 * and posts it with OkHttp's enqueue. The result reaches the optional listener on OkHttp's
 * callback thread, not the caller's thread.
 */
package com.example.advdatareport.vivo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adreport.AdReporter;
import com.lordavia.analyze.umeng.UmengAnalyzer;

public class VivoAdReporter implements AdReporter {
    private static final String TAG = "AdvVivoService";
    private static final String UPLOAD_URL = "https://marketing-api.vivo.com.cn/openapi/v1/advertiser/behavior/upload";
    private static final String ALGORITHM = "AES";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final Context context;
    private final String pkgName;
    private final String appKey;
    /**
     * accessToken and advertiserId travel only in the request URL query, while pkgName and srcId
     * go into the JSON body.
     */
    private final String accessToken;
    private final String advertiserId;
    private final String srcId;
    /**
     * May be null; every callback checks it before calling onSuccess or onError.
     */
    private Listener listener;

    public VivoAdReporter(Context context, String pkgName, String appKey, String accessToken, String advertiserId, String srcId) {
        this.context = context;
        this.pkgName = pkgName;
        this.appKey = appKey;
        this.accessToken = accessToken;
        this.advertiserId = advertiserId;
        this.srcId = srcId;
    }

    /**
     * Nothing to prepare, because each upload builds its own client and request.
     */
    @Override
    public void init() {

    }

    /**
     * Returns null or empty input unchanged. Otherwise it decodes aesKey from Base64 as the raw
     * key and encrypts the text's default-charset bytes with AES/CBC/PKCS5Padding. Failures such
     * as a bad key length are printed and give null. Example: with a 16-byte key, 5 input bytes
     * pad to one 16-byte block, which becomes 24 Base64 characters once the newline is stripped.
     */
    @Nullable
    public static String encryptToBase64(String aesKey, String rst) {
        if (TextUtils.isEmpty(rst)) {
            return rst;
        }
        String base64 = null;
        try {
            byte[] pi = rst.getBytes();
            byte[] appSecretDecode = Base64.decode(aesKey, Base64.DEFAULT);
            SecretKeySpec skeySpec = new SecretKeySpec(appSecretDecode, ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // The IV is zero-filled and one cipher block long (16 bytes for AES), so the same key
            // and input always give the same ciphertext.
            byte[] iv = new byte[cipher.getBlockSize()];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] p = pi;
            byte[] en = cipher.doFinal(p);
            base64 = Base64.encodeToString(en, Base64.DEFAULT).replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64;
    }

    /**
     * Same steps as encryptToBase64, but it returns raw bytes and lets exceptions propagate. It
     * has no empty-input shortcut, so an empty array still yields one 16-byte padding block.
     */
    public static byte[] encryptBytes(String aesKey, byte[] value) throws Exception {
        byte[] appSecretDecode = Base64.decode(aesKey, Base64.DEFAULT);
        SecretKeySpec skeySpec = new SecretKeySpec(appSecretDecode, ALGORITHM);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        byte[] iv = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] p = value;
        byte[] en = cipher.doFinal(p);
        return en;
    }

    /**
     * Returns "" when the service is unavailable or getDeviceId throws, for example without phone
     * permission. getDeviceId may also return null, which reportDeviceId's isEmpty check treats as
     * missing.
     */
    public static String getImei(Context context) {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (mTm != null) {
            try {
                imei = mTm.getDeviceId();
            } catch (Throwable throwable) {
                Log.e(TAG, "getIMEI error", throwable);
            }
        }
        return imei;
    }

    @NonNull
    public static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) return "";
        final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] source = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            source = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        // The 16 digest bytes become 32 lowercase hex characters. Each byte is sign-extended to
        // int, so the high nibble is masked with 0xf after the unsigned shift. Example: byte 0xA7
        // (-89) gives 'a' then '7'.
        char str[] = new char[16 * 2];
        int k = 0;
        for (int i = 0; i < 16; i++) {
            byte byte0 = source[i];
            str[k++] = digits[byte0 >>> 4 & 0xf];
            str[k++] = digits[byte0 & 0xf];
        }
        return new String(str);
    }

    /**
     * 字节数组转成16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);  // 这里之所以&0xFF的目的是为了防止出现高位数字溢出
            // Pads single-digit values and uppercases them, so byte 0x0A becomes "0A". md5Hex, by
            // contrast, emits lowercase.
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }


    @Override
    public void onRegister() {
        reportDeviceId("REGISTER");
    }

    @Override
    public void onPay() {
        reportDeviceId("PAY");
    }

    /**
     * The argument is ignored, so this sends the same PAY event as onPay.
     */
    @Override
    public void onPayEvent(String s) {
        reportDeviceId("PAY");
    }

    private void reportDeviceId(String event) {
        try {
            String imei = getImei(context);
            if (TextUtils.isEmpty(imei)) { //getImei获取不到，走oaid
                // On this path the upload happens later, when the OAID arrives. An empty OAID
                // drops the event without telling the listener.
                UmengAnalyzer.fetchOaid(context, new UmengAnalyzer.OaidCallback() {
                    @Override
                    public void onGetOaid(String oaid) {
                        if (!TextUtils.isEmpty(oaid)) {
                            uploadBehavior(null, oaid, event);
                        }
                    }
                });
            } else {
                uploadBehavior(imei, null, event);
            }
        } catch (Throwable th) {
            Log.e(TAG, "getOaid error", th);
        }
    }

    public void uploadBehavior(String imei, String oaid, String cvType) {
        // With neither identifier, it returns silently and the listener is not called.
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        try {
            JSONObject jsonObj = new JSONObject();
            // One timestamp serves as the body's cvTime, the timestamp header and the query
            // parameter, so all three agree.
            long cvTime = System.currentTimeMillis();
            jsonObj.put("srcType", "APP");
            jsonObj.put("pkgName", pkgName);
            jsonObj.put("srcId", srcId);

            JSONArray jsonDataArray = new JSONArray();

            JSONObject jsonData = new JSONObject();
            // IMEI wins when both are given. The userIdType tells the server which identifier the
            // MD5 hash came from.
            if (!TextUtils.isEmpty(imei)) { //优先取imei
                jsonData.put("userIdType", "IMEI_MD5");
                jsonData.put("userId", md5Hex(imei));
            } else if (!TextUtils.isEmpty(oaid)) {//imei被过滤了，取oaid
                jsonData.put("userIdType", "OAID_MD5");
                jsonData.put("userId", md5Hex(oaid));
            }
            jsonData.put("cvType", cvType);
            jsonData.put("cvTime", cvTime);

            // Each call sends a dataList holding exactly one event.
            jsonDataArray.put(jsonData);
            jsonObj.put("dataList", jsonDataArray);
            String jsonObjcet = jsonObj.toString();
            Log.d(TAG, "jsonString: " + jsonObjcet);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObjcet);
            // Each request gets a fresh nonce: the 32-character MD5 hex of a random UUID.
            String nonce = md5Hex(UUID.randomUUID().toString());
            Request request = new Request.Builder()
                    .addHeader("timestamp", String.valueOf(cvTime))
                    .addHeader("Content-Type", "application/json")
                    .url(UPLOAD_URL + "?access_token=" + accessToken + "&timestamp=" + cvTime + "&nonce=" + nonce + "&advertiser_id=" + advertiserId)
                    .post(body)
                    .build();

            // enqueue returns at once. Both callbacks run on an OkHttp worker thread, so listener
            // code must not assume the main thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    Log.w(TAG, "request failed .", e);
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The body can be read only once, so it is kept in a local for logging,
                    // parsing and error text.
                    final String body = response.body().string();
                    Log.i(TAG, "onResponse success: " + body);
                    try {
                        final JSONObject jsonObject = new JSONObject(body);
                        // getString converts a numeric 0 to "0", so success is reported whether
                        // the server sends code as a number or a string.
                        if (jsonObject.has("code") && jsonObject.getString("code").equals("0")) {
                            // 上报成功
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            // If "code" or "msg" is missing, getString throws JSONException. The
                            // catch below then reports the raw body instead.
                            Log.e(TAG, "code:" + jsonObject.getString("code") + ",msg:" + jsonObject.getString("msg"));
                            if (listener != null) {
                                listener.onError("code:" + jsonObject.getString("code") + ",msg:" + jsonObject.getString("msg"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError("unknown msg:" + body);
                        }
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
