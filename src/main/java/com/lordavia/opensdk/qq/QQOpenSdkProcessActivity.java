/*
 * Runs the QQ login flow on behalf of QQLoginService. onCreate reads the method and app id from
 * the intent, fetches the registered QQ login service from LoginManager, creates a Tencent object
 * and starts authorization. Tencent reports back through onActivityResult to uiListener.
 * uiListener turns the response into a LoginResult, hands it to QQLoginService.onLoginResult and
 * finishes the activity. Failure codes used here: 1 for a cancel, 101 for a missing app id, 102
 * for an empty response, 103 for a Tencent error, 104 for an empty token, 105 for a parse
 * exception and 106 for a user-info error.
 */
package com.lordavia.opensdk.qq;

import loginsdk.LoginChannel;
import loginsdk.LoginManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.login.entiy.LoginResult;
import com.lordavia.opensdk.core.ui.BaseProcessActivity;
import com.lordavia.opensdk.qq.entiy.QQUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Describe: QQ 分享 登录处理
 */

public class QQOpenSdkProcessActivity extends BaseProcessActivity {
	private static final String TAG = "QQOpenSdkActivity";
	// 额外字段名
	protected static final String EXTRA_METHOD = "EXTRA_METHOD";
	protected static final String EXTRA_APP_ID = "EXTRA_APP_ID";

	protected static final int METHOD_LOGIN = 1;
	protected static final int METHOD_SHARE = 2;
	private Tencent tencent;
	private QQLoginService loginListener;
	private String appId;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, which matches neither method and throws.
		int method = getIntent().getIntExtra(EXTRA_METHOD, 0);
		appId = getIntent().getStringExtra(EXTRA_APP_ID);
		if (method == METHOD_LOGIN) {
			LoginChannel loginService = LoginManager.getInstance().getLoginService(LoginMode.Mode.QQ);
			// Results go straight back to this service. Any other registered type aborts with an
			// exception.
			if (loginService instanceof QQLoginService) {
				loginListener = (QQLoginService) loginService;
			} else {
				throw new RuntimeException("QQOpenSdkProcessActivity 仅能在QQLoingService中启动");
			}
			// The failure is reported before any Tencent object is created, and the activity
			// closes at once.
			if (TextUtils.isEmpty(appId)) {
				LoginResult result = new LoginResult(LoginResult.Result.FAIL, 101,
						"未配置app id");
				loginListener.onLoginResult(result);
				finish();
				return;
			}
			initTencent();
			login(this);
		} else if (method == METHOD_SHARE) {
			throw new RuntimeException("QQOpenSdkProcessActivity 未实现分享");
		} else {
			throw new RuntimeException("QQOpenSdkProcessActivity 不支持该处理方式");
		}
	}

	private void initTencent() {
		if (null == tencent) {
			tencent = Tencent.createInstance(appId, this);
		}
	}

	/**
	 * Logs out first so that any cached session is dropped, then starts authorization only if the
	 * session is no longer valid. The "all" scope and uiListener receive the result.
	 */
	private void login(Activity activity) {
		/**
		 * 如果session无效，则登录授权
		 * 参数1:自己的Activity对象
		 * 参数2:获取用户信息的权限
		 * 参数3:IUILister回调接口对象，获取授权结果
		 */
		if (null != tencent) {
			tencent.logout(this);
			if (!tencent.isSessionValid()) {
				tencent.login(activity, "all", uiListener);
			}
		}
	}

	/**
	 * Every failure path reports through the service and then closes the activity.
	 */
	private void onLoginFail(int code, String errorMsg) {
		Log.w(TAG, " onFail code:" + code + ",errorMsg:" + errorMsg);
		LoginResult loginResult = new LoginResult(LoginResult.Result.FAIL, code, errorMsg);
		loginListener.onLoginResult(loginResult);
		finish();
	}


	/**
	 * Installs the token and open id on tencent, then fetches the user profile when the session is
	 * valid. Profile callbacks finish the activity on success, and report a failure on cancel or
	 * error.
	 */
	public void onAccessTokenReceived(JSONObject values) {
		if (tencent == null) {
			return;
		}
		String accessToken;
		try {
			accessToken = values.getString("access_token");
			String expires = values.getString("expires_in");
			String openId = values.getString("openid");
			// If all three keys are present but any one is empty, the result is code 104. A
			// missing key makes getString throw, which gives 105.
			if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId)) {
				onLoginFail(104, "QQ登录异常token ， expires，openId有空值");
				return;
			} else {
				//这里设置返回的AccessToken
				tencent.setAccessToken(accessToken, expires);
				tencent.setOpenId(openId);
			}
		} catch (Exception e) {
			e.getMessage();
			Log.w(TAG, "QQ登录异常.", e);
			onLoginFail(105,
					"QQ登录-getLoginUserInfo异常：" + e.getMessage());
			return;
		}
		if (tencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onComplete(final Object response) {
					String str = response.toString();
					Gson gson = new Gson();
					QQUserInfo qqUserInfo = gson.fromJson(str, QQUserInfo.class);
					qqUserInfo.setHeadUrl(qqUserInfo.getFigureurl_qq_2());
					qqUserInfo.setOpenid(tencent.getOpenId());
					// Maps the profile gender text to "0" or "1". An empty or unmatched value
					// stays "-1".
					String gender = "-1";
					if (!TextUtils.isEmpty(qqUserInfo.getGender())) {
						if (qqUserInfo.getGender().equals("男")) {
							gender = "0";
						} else if (qqUserInfo.getGender().equals("女")) {
							gender = "1";
						}
					}
					qqUserInfo.setGender(gender);
					LoginResult loginResult = new LoginResult(LoginResult.Result.SUCCESS, "登录成功");
					loginListener.onLoginResult(loginResult);
					finish();
				}

				@Override
				public void onCancel() {
					onLoginFail(1, "登录取消");
				}

				@Override
				public void onError(UiError e) {
					onLoginFail(106,
							"QQ登录-getLoginUserInfo onError：" + e.errorMessage);
				}

				@Override
				public void onWarning(int i) {
					Log.w(TAG, " getUserInfo onWarning:" + i);
				}
			};
			// Builds the user-info request from the token set above, so it must run after
			// setAccessToken and setOpenId.
			UserInfo mInfo = new UserInfo(this, tencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	private final IUiListener uiListener = new IUiListener() {

		@Override public void onComplete(Object response) {
			if (null == response) {
				Log.w(TAG, "QQ登录失败 返回结果异常：" + response);
				onLoginFail(102, "QQ登录失败 返回结果异常：" + response);
				return;
			}
			// Assumes the Tencent SDK delivers a JSONObject for this listener.
			JSONObject jsonResponse = (JSONObject) response;
			if (jsonResponse.length() == 0) {
				Log.w(TAG, "QQ登录失败 返回结果异常：" + response);
				onLoginFail(102, "QQ登录失败 返回结果异常：" + response);
				return;
			}
			Log.d(TAG, " login onComplete:");
			try {
				String accessToken = jsonResponse.getString("access_token");
				String expires = jsonResponse.getString("expires_in");
				// The value is discarded. The call only makes a missing "openid" key throw
				// JSONException, which leads to code 105.
				jsonResponse.getString("openid");
				if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires)) {
					onLoginFail(104, "QQ登录异常token ， expires，openId有空值");
				} else {
					LoginResult loginResult = new LoginResult(LoginResult.Result.SUCCESS, "登录成功");
					// Only the access token goes into the success result.
					loginResult.setLoginInfo(new LoginResult.ThreeLoginInfo(LoginMode.Mode.QQ).setQqAccessToken(accessToken));
					loginListener.onLoginResult(loginResult);
					finish();
				}
			} catch (Exception e) {
				e.getMessage();
				Log.w(TAG, "QQ登录异常.", e);
				onLoginFail(105,
						"QQ登录-getLoginUserInfo异常：" + e.getMessage());
			}
		}

		@Override
		public void onError(UiError uiError) {
			onLoginFail(103, uiError.errorMessage);
		}

		@Override
		public void onCancel() {
			onLoginFail(1, "登录取消");
		}

		@Override
		public void onWarning(int code) {
			// Warnings neither report a result nor finish the activity.
			Log.w(TAG, " login onWarning:" + code);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are forwarded to Tencent, which dispatches them to
		// uiListener.
		if (requestCode == 11101 ||
				requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
		}
	}
}
