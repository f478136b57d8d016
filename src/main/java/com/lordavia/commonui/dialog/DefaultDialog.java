/*
 * Builds a general prompt dialog from one layout, with an optional title, a message, a yes button,
 * a no button and a five-star image. Every constructor funnels into the one that takes a title
 * string. That constructor stores the title and listener before initViews looks up the views and
 * wires both buttons. Later, setters can change texts, hide the no button for a single-button
 * dialog, or swap the listener. Clicks read autoDismiss and the listener only when they happen, so
 * changes made after construction still apply.
 */
package com.lordavia.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lordavia.commonui.R;

/**
 * 通用的提示对话框，提供标题、消息、两个功能按键（隐藏另一个按键，实现单按钮功能）
 */
public class DefaultDialog extends Dialog {
    public DefaultDialog(Context context) {
        this(context, (String) null, (ButtonListener) null);
    }
    public DefaultDialog(Context context, ButtonListener listener) {
        this(context, (String) null, listener);
    }

    public DefaultDialog(Context context, @StringRes int titleRes, ButtonListener listener) {
        // The resource is resolved to a string first, so a resource title goes through the same
        // empty check as a string title.
        this(context, context.getResources().getString(titleRes), listener);
    }

    public DefaultDialog(Context context, String title, ButtonListener listener) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.dialog_default);
        titleText = title;
        this.listener = listener;
        initViews();
    }

    private TextView titleView, messageView, noButton, yesButton;
    private ImageView starView;
    private View divider;
    private String titleText;
    private ButtonListener listener;
    /**
     * Field initializers run before the constructor body, so this is already true when initViews
     * wires the buttons. Set it to false to keep the dialog open after a click.
     */
    private boolean autoDismiss = true;

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        noButton = (TextView) findViewById(R.id.no);
        yesButton = (TextView) findViewById(R.id.yes);
        divider = findViewById(R.id.line);

        // A null or empty title leaves the title view as the layout defines it, which is how the
        // constructors without a title skip it.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        starView = (ImageView) findViewById(R.id.dlgIvFiveStar);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is told. With a null listener, a
                // click only dismisses.
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onYesClick();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null)
                    listener.onNoClick();

            }
        });

    }

    /**
     * The divider is hidden along with the no button, so the yes button stands alone without a
     * leftover separator.
     */
    public void hideNoButton() {
        noButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    public void setNoButtonTextRes(@StringRes int resId) {
        noButton.setText(resId);
    }

    public void setNoButtonText(CharSequence text) {
        noButton.setText(text);
    }

    public void setYesButtonTextRes(@StringRes int resId) {
        yesButton.setText(resId);
    }

    public void setYesButtonText(CharSequence text) {
        yesButton.setText(text);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setMessageRes(@StringRes int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the star image and aligns the title to the start edge. The title text itself still
     * needs a constructor title or setTitle to be visible.
     */
    public void showFiveStar() {
        starView.setVisibility(View.VISIBLE);
        titleView.setGravity(Gravity.START);
    }

    /**
     * These overrides send the title to the layout's title view instead of the window title. They
     * also make it visible even when the constructor had no title.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public interface ButtonListener {
        void onYesClick();

        void onNoClick();
    }
}
