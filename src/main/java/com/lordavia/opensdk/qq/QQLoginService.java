/*
 * Provides the QQ login channel as one shared instance that holds the app id, the application
 * context and a lazily created Tencent object. login() stores the callback and starts
 * QQOpenSdkProcessActivity in a new task with the login method and the app id. That activity later
 * calls onLoginResult, which passes the result to the stored callback. The permission flag is
 * static and is pushed to Tencent both before the Tencent object is created and in
 * setPermissionGranted.
 */
package com.lordavia.opensdk.qq;

import loginsdk.LoginChannel;
import loginsdk.QqLoginService;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import com.lordavia.opensdk.core.login.entiy.LoginResult;
import com.tencent.tauth.Tencent;

/**
 * Describe: QQ 登录处理类
 */

public class QQLoginService implements QqLoginService {
	private static final String TAG = "QQLoinService";
	private LoginChannel.LoginCallback loginCallback;
	private String appId;
	private Tencent tencent;
	private Context context;
	private static QQLoginService instance;
	/**
	 * Static, so it is overwritten by every constructor call and by setPermissionGranted. The last
	 * value written is the one initTencent uses.
	 */
	private static boolean permissionGranted;

	/**
	 * One shared instance per application: the appId from the application's first call is kept,
	 * and later arguments are ignored.
	 */
	public static LoginChannel getInstance(Application context, String appId, boolean permissionGranted) {
		// Compares references, so a call with a different Application object replaces the instance
		// and drops its callback and Tencent object.
		if (instance == null || instance.context != context) {
			instance = new QQLoginService(appId, context, permissionGranted);
		}
		return instance;
	}

	private QQLoginService(String appId, Context context, boolean isPermissionGranted) {
		this.appId = appId;
		this.context = context;
		permissionGranted = isPermissionGranted;
	}

	/**
	 * A creation failure is only logged and leaves tencent null. logout() then does nothing, and
	 * the next login() tries again.
	 */
	private void initTencent() {
		if (null == tencent) {
			try {
				Tencent.setIsPermissionGranted(permissionGranted);
				tencent = Tencent.createInstance(appId, context);
			} catch (Throwable t) {
				Log.d(TAG, "Tencent.createInstance error.", t);
			}
		}
	}

	public static void setPermissionGranted(boolean isPermissionGranted) {
		permissionGranted = isPermissionGranted;
		Tencent.setIsPermissionGranted(isPermissionGranted);
	}

	@Override public void logout() {
		if (null != tencent) {
			tencent.logout(context);
		}
	}

	@Override
	public void login(@NotNull LoginChannel.LoginCallback callback) {
		initTencent();
		this.loginCallback = callback;
		// The context is an Application, and starting an activity from a non-activity context
		// requires FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(context, QQOpenSdkProcessActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(QQOpenSdkProcessActivity.EXTRA_METHOD, QQOpenSdkProcessActivity.METHOD_LOGIN)
				.putExtra(QQOpenSdkProcessActivity.EXTRA_APP_ID, appId);
		context.startActivity(intent);
	}

	/**
	 * Must follow login(), which sets loginCallback.
	 */
	void onLoginResult(@NonNull LoginResult result) {
		loginCallback.onResult(result);
	}
}
