/*
 * Runs WeChat login as a process-wide singleton. login checks that WeChat is installed, then sends
 * an authorization request with scope snsapi_userinfo. The reply arrives through handleIntent,
 * which maps its error code to a LoginResult for the callback that login saved, and on approval
 * that result carries the authorization code. A second path starts at startTokenRequest: it trades
 * a code for an access token, then fetches the user profile over HTTP, reporting failures through
 * notifyFailure. The callback field is shared by every step and replaced on each login call.
 */
package com.lordavia.opensdk.wechat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import loginsdk.LoginChannel;
import loginsdk.LoginService;

import com.ansen.http.net.HTTPCaller;
import com.ansen.http.net.RequestDataCallback;
import com.lordavia.opensdk.core.R;
import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.login.entiy.LoginResult;
import com.lordavia.opensdk.core.login.entiy.LoginUserInfo;
import com.lordavia.opensdk.wechat.entiy.WXRequestInfo;
import com.lordavia.opensdk.wechat.entiy.WeiXinToken;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录服务
 *
 */

public class WechatLoginService implements LoginService {
    private static final String TAG = "WechatLoinService";

    /**
     * Shared by both factory methods. Whichever runs first fixes the context, app ID and secret,
     * and later calls return that instance and ignore their arguments.
     */
    private static LoginService instance;
    private Context context;
    private IWXAPI api;
    private String appId,appSecret;
    private LoginChannel.LoginCallback callback;

    /**
     * Used by getInstance. appSecret stays null here, and only the token exchange reads it.
     */
    private WechatLoginService(Context context,String appId) {
        this.context = context;
        this.appId = appId;
    }

    private WechatLoginService(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * 获取微信登录实例
     */
    public static LoginService getInstance(Application application, String appId){
        if(instance == null){
            instance = new WechatLoginService(application,appId);
        }
        return instance;
    }

    @Deprecated
    public static LoginService getInstanceWithSecret(Application application, String appId, String appSecret){
        if(instance == null){
            instance = new WechatLoginService(application,appId,appSecret);
        }
        return instance;
    }

    /**
     * Creates the WeChat API handle lazily on first use with the stored context and app ID. It is
     * then reused for sending requests, the install check and intent handling.
     */
    private IWXAPI getApi(){
        if(api == null){
            api = WXAPIFactory.createWXAPI(context, appId);
        }
        return api;
    }

    /**
     * Exchanges an authorization code for a token. A null response or a nonzero errcode ends the
     * flow with failure 203 and the server's errmsg, or "unknow error" when nothing came back.
     * Success goes straight on to requestUserInfo.
     */
    private void requestAccessToken(String code){
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+appId+"&secret="+appSecret+"&code="+code+"&grant_type=authorization_code";
        HTTPCaller.getInstance().get(WeiXinToken.class, url, null, new RequestDataCallback<WeiXinToken>() {
            @Override
            public void dataCallback(final WeiXinToken weiXinToken) {
                if(weiXinToken==null || weiXinToken.getErrcode()!=0){
                    String errMsg=weiXinToken==null?"unknow error":weiXinToken.getErrmsg();
                    notifyFailure(203, "登录失败-getAccessToken失败:"+errMsg);
                }else{
                    Log.d(TAG, "  getAccessToken 成功");
                    requestUserInfo(weiXinToken);
                }
            }
        });
    }

    /**
     * Fetches the profile using the token's access token and openid. A null response is failure
     * 204.
     */
    private void requestUserInfo(final WeiXinToken weiXinToken) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+weiXinToken.getAccess_token()+"&openid="+weiXinToken.getOpenid();
        HTTPCaller.getInstance().get(WXRequestInfo.class, url, null, new RequestDataCallback<WXRequestInfo>(){

            @Override
            public void dataCallback(WXRequestInfo weiXinUserInfo) {
                weiXinToken.setOpenid(weiXinToken.getOpenid());
                if(weiXinUserInfo==null){
                    notifyFailure(204, "登录失败-获取用户信息失败");
                }else{
                    // WeChat sex is mapped to this SDK's gender string: 1 gives "0", 0 gives "1",
                    // and any other value, such as 2, gives "-1".
                    String gender = weiXinUserInfo.getSex()==1?"0": (weiXinUserInfo.getSex()==0)?"1":"-1";
                    LoginResult result = new LoginResult(LoginResult.Result.SUCCESS, "登录成功");
                    LoginUserInfo userInfo = new LoginUserInfo(LoginMode.Mode.WECHAT);
                    userInfo.setGender(gender);
                    userInfo.setNickname(weiXinUserInfo.getNickname());
                    userInfo.setOpenid(weiXinUserInfo.getOpenid());
                    userInfo.setHeadUrl(weiXinUserInfo.getHeadimgurl());
                    userInfo.setAge(weiXinUserInfo.getAge());
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * Reports through onError rather than onResult. login uses it only for the missing-app case,
     * code 201.
     */
    private void notifyError(int code,String errorMsg){
        Log.w(TAG," onError code:"+code+",errorMsg:"+errorMsg);
        if(callback!=null){
            callback.onError(code,errorMsg);
        }
    }
    /**
     * Wraps the code and message in a FAIL LoginResult and sends it through onResult. Denial,
     * cancel and HTTP failures therefore all arrive as results, not as errors.
     */
    private void notifyFailure(int code,String errorMsg){
        Log.w(TAG," onFail code:"+code+",errorMsg:"+errorMsg);
        if(callback!=null) {
            LoginResult result = new LoginResult(LoginResult.Result.FAIL, code, errorMsg);
            callback.onResult(result);
        }
    }
    /**
     * Replaces the shared HTTPCaller configuration, adding the common fields pf=android and
     * version_code=1, before starting the token exchange.
     */
    private void startTokenRequest(String code){
        com.ansen.http.entity.HttpConfig params = new com.ansen.http.entity.HttpConfig();
        params.setAgent(true);
        params.setDebug(false);
        params.addCommonField("pf", "android");
        params.addCommonField("version_code", "1");
        HTTPCaller.getInstance().setHttpConfig(params);
        requestAccessToken(code);
    }

    /**
     * Logout does nothing, since this class stores no token.
     */
    @Override
    public void logout(){
    }

    @Override
    public void login(@NonNull LoginChannel.LoginCallback callback) {
        // Stored before the install check so that the 201 error can reach this caller.
        this.callback = callback;
        if(!isWXAppInstalled()){
            notifyError(201,"未安装微信客户端");
            Toast.makeText(context, R.string.no_wx,Toast.LENGTH_LONG).show();
            return;
        }
        // 发送授权请求
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        getApi().sendReq(req);
    }



    @Override
    public boolean isWXAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    @Override
    public void handleIntent(Intent intent) {
        getApi().handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                Log.d(TAG, "wechat---WXEntryActivity onReq:" + req);
            }

            @Override
            public void onResp(BaseResp resp) {
                // Denied maps to failure 202, cancel maps to failure 1, and any other non-OK code
                // maps to failure 200 with the raw code appended.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        notifyFailure(202, "登录失败-用户拒绝授权 ：" + BaseResp.ErrCode.ERR_AUTH_DENIED);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        notifyFailure(1, "登录取消");
                        break;
                    case BaseResp.ErrCode.ERR_OK://用户同意
                        // An OK response counts as a login only when it answers a SendAuth
                        // request. OK responses of other types fall through to failure 200.
                        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                            Log.d(TAG, "  登录授权 成功");
                            SendAuth.Resp response = ((SendAuth.Resp) resp);
                            //实例化返回结果
                            LoginResult result = new LoginResult(LoginResult.Result.SUCCESS, "登录成功");
                            // The success result carries the WeChat authorization code rather than
                            // profile data, and this branch makes no HTTP request.
                            result.setLoginInfo(new LoginResult.ThreeLoginInfo(LoginMode.Mode.WECHAT).setWeixinCode(response.code));
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        } else {
                            notifyFailure(200, "微信登录未知错误：" + resp.errCode);
                        }
                        break;
                    default:
                        notifyFailure(200, "微信登录未知错误：" + resp.errCode);
                        break;
                }
            }
        });
    }
}
