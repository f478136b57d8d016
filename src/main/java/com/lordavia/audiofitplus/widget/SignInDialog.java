/*
 * Shows a sign-in dialog built from a fixed layout: the constructor inflates it and looks up its
 * views, and each setter fills one view and, for most, makes it visible. Clicking the go-use
 * button runs the listener given to setGoUseButton and then closes the dialog, while the close
 * button only closes it.
 */
package com.lordavia.audiofitplus.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;

public class SignInDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View.OnClickListener goUseClickListener;
    private TextView titleView;
    private TextView signInTitleView;
    private LinearLayout integralShowLayout;
    private TextView integralTipsView;
    private TextView integralTotalView;
    private LinearLayout vipOverdueLayout;
    private TextView timeView;
    private TextView goUseButton;

    public SignInDialog(Context context) {
        // The context field is stored only on this path, after the themed constructor has built
        // the views; that constructor alone leaves it null.
        this(context, R.style.Sign_In_dialog);
        this.context = context;
    }

    public SignInDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The layout must be set first, since the findViewById calls below only find views once it
        // is in place.
        setContentView(R.layout.dialog_sign_in_layout);
        titleView = findViewById(R.id.tvTitle);
        signInTitleView = findViewById(R.id.sign_in_title);
        integralShowLayout = findViewById(R.id.integral_show);
        integralTipsView = findViewById(R.id.integral_tips);
        integralTotalView = findViewById(R.id.integal_total);
        vipOverdueLayout=findViewById(R.id.vip_overdue);
        timeView=findViewById(R.id.time);
        goUseButton = findViewById(R.id.go_use);
        ImageButton closeButton = findViewById(R.id.close);
        goUseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

	@Override
	public void setTitle(CharSequence title) {
        signInTitleView.setText(title);
		signInTitleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(@StringRes int titleId) {
		signInTitleView.setText(titleId);
		signInTitleView.setVisibility(View.VISIBLE);
	}

	//去兑换点击
	public void setGoUseButton(@StringRes int textId, View.OnClickListener listener) {
		// Only one listener is kept; a later call replaces it, and onClick runs it before
		// dismissing.
		goUseButton.setText(textId);
		goUseButton.setVisibility(View.VISIBLE);
		goUseClickListener = listener;
	}
	
	public void setIntegralTotal(CharSequence text) {
		integralTotalView.setText(text);
	}

	public void setVipOverdueTime(CharSequence text){
	    timeView.setText(text);
	    vipOverdueLayout.setVisibility(View.VISIBLE);
    }

	public void setTitleText(CharSequence text) {
		titleView.setText(text);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setIntegralTips(@StringRes int textId) {
		integralTipsView.setText(textId);
		integralTipsView.setVisibility(View.VISIBLE);
	}

	public void setIntegralShowVisible(boolean flag) {
		// GONE also removes the block from the layout, so the space it took closes up.
		integralShowLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// After a go-use click the dialog is dismissed whether or not a listener was set.
		if (v.getId() == R.id.go_use) {
			if (goUseClickListener != null) {
                goUseClickListener.onClick(v);
            }
			dismiss();
		} else if (v.getId() == R.id.close) {
			dismiss();
		}
	}
}
