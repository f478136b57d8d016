/*
 * Shows a full-width popup at the bottom of the activity that offers up to three payment channels.
 * While it is shown it dims the host window, and the dismiss listener restores the dim. When a
 * PayManagerImpl is given, it hides each channel that has no mode holder or whose holder reports
 * it unavailable for the given scene. A click on a channel calls the matching PayChoiceListener
 * method and then dismisses the popup.
 */
package com.lordavia.opensdk.core.pay.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lordavia.opensdk.core.R;
import com.lordavia.opensdk.core.pay.PayManager;
import com.lordavia.opensdk.core.pay.PayManagerImpl;
import com.lordavia.opensdk.core.pay.PayRequest;

/**
 * Describe: 支付方式选择器
 */

public class PayChannelPopup extends PopupWindow implements View.OnClickListener {

	private Activity activity;
	private WindowManager.LayoutParams windowParams;
	private PayChoiceListener listener;
	private PayManagerImpl payManager;
	/**
	 * Read only in the constructor, where it is passed to each checkAvailable call.
	 */
	private final PayManager.PayType scene;

	public PayChannelPopup(Activity activity, PayManagerImpl payManager, PayChoiceListener listener, PayManager.PayType scene) {
		super(View.inflate(activity, R.layout.pop_pay_select, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.payManager = payManager;
		this.activity = activity;
		this.listener = listener;
		this.scene = scene;
		setFocusable(true);
		setOutsideTouchable(true);
		// The same attributes object is changed by show() (alpha 0.3) and by the dismiss listener
		// (alpha 1). Each change only takes effect through setAttributes on the window.
		windowParams = this.activity.getWindow().getAttributes();
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				windowParams.alpha = 1f;
				PayChannelPopup.this.activity.getWindow().setAttributes(windowParams);
			}
		});
		setBackgroundDrawable(null);
		this.setAnimationStyle(R.style.pay_pop_anim);

		View weixinLine = getContentView().findViewById(R.id.pay_weixin_line);
		final View weixinPayBtn = getContentView().findViewById(R.id.pay_weixin_tv);
		weixinPayBtn.setOnClickListener(this);
		View zhifuLine = getContentView().findViewById(R.id.pay_zhifu_line);
		final View alipayBtn = getContentView().findViewById(R.id.pay_zhifu_tv);
		alipayBtn.setOnClickListener(this);
		View huaweiLine = getContentView().findViewById(R.id.pay_huawei_line);
		final View huaweiPayBtn = getContentView().findViewById(R.id.pay_huawei_tv);
		huaweiPayBtn.setOnClickListener(this);

		// With a null manager, as from the two-argument constructor, all three rows and separator
		// lines stay visible.
		if (payManager != null) {
			// 支持哪些支付方式
			PayRequest.PayChannel wechat = PayRequest.PayChannel.WECHAT_PAY;
			// The null check short-circuits, so checkAvailable is never called on a missing
			// holder. Each failing channel hides both its button and its line.
			if (payManager.getPayModeHolder(wechat) == null || !payManager.getPayModeHolder(wechat).checkAvailable(scene)) {
				weixinPayBtn.setVisibility(View.GONE);
				weixinLine.setVisibility(View.GONE);
			}
			PayRequest.PayChannel ali = PayRequest.PayChannel.ALI_PAY;
			if (payManager.getPayModeHolder(ali) == null || !payManager.getPayModeHolder(ali).checkAvailable(scene)) {
				zhifuLine.setVisibility(View.GONE);
				alipayBtn.setVisibility(View.GONE);
			}
			PayRequest.PayChannel huawei = PayRequest.PayChannel.HUAWEI_PAY;
			if (payManager.getPayModeHolder(huawei) == null || !payManager.getPayModeHolder(huawei).checkAvailable(scene)) {
				huaweiLine.setVisibility(View.GONE);
				huaweiPayBtn.setVisibility(View.GONE);
			}
		}
	}

	public PayChannelPopup(Activity activity, PayChoiceListener listener) {
		// Uses no manager and the PURCHASE scene, so no channel is filtered out.
		this(activity, null, listener, PayManager.PayType.PURCHASE);
	}

	/**
	 * Dims the host window to 30% opacity before showing, anchored to the decor view with zero
	 * offsets.
	 */
	public void show() {
		windowParams.alpha = 0.3f;
		activity.getWindow().setAttributes(windowParams);
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id. The listener may be null, in which case the click only
		// dismisses.
		if (v.getId() == R.id.pay_weixin_tv) {
			if (listener != null) {
				listener.onWechatPayClick();
			}
		} else if (v.getId() == R.id.pay_zhifu_tv) {
			if (listener != null) {
				listener.onAliPayClick();
			}
		} else if (v.getId() == R.id.pay_huawei_tv) {
			if (listener != null) {
				listener.onHuaweiPayClick();
			}
		}

		// Runs for every click, after the listener callback has returned.
		dismiss();
	}

	/**
	 * Has one callback per channel button. Each is called on the UI thread before the popup
	 * closes.
	 */
	public interface PayChoiceListener {

		void onWechatPayClick();

		void onAliPayClick();

		void onHuaweiPayClick();
	}
}
