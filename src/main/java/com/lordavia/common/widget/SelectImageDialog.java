/*
 * A dialog with two buttons whose texts and click handlers are supplied by the caller. Each setter
 * also makes its button visible. A tap on either button dismisses the dialog first, then runs the
 * matching handler with the tapped button.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.lordavia.audiofitplus.R;

public class SelectImageDialog extends Dialog implements View.OnClickListener {

    private Button button1;
    private Button button2;
    /**
     * The first button's handler; negativeListener belongs to the second. A null handler leaves
     * the tap doing only the dismissal.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public SelectImageDialog(Context context) {
        this(context, R.style.default_dialog);
    }

    public SelectImageDialog(Context context, @StyleRes int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_select_image_layout);

        button1 = (Button) findViewById(R.id.but1);
        button2= (Button) findViewById(R.id.but2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    /**
     * Calling a setter again replaces both the earlier text and the earlier handler.
     */
    public void setFirstButton(@StringRes int textId, View.OnClickListener listener) {
        button1.setText(textId);
        button1.setVisibility(View.VISIBLE);
        this.positiveListener = listener;
    }

    public void setFirstButtonText(CharSequence txt , View.OnClickListener listener) {
        button1.setText(txt);
        button1.setVisibility(View.VISIBLE);
        this.positiveListener = listener;
    }

    public void setSecondButton(@StringRes int textId, View.OnClickListener listener) {
        button2.setText(textId);
        button2.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
    }

    public void setSecondButtonText(CharSequence txt, View.OnClickListener listener) {
        button2.setText(txt);
        button2.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but1) {
            // The handler runs after the dismissal, so anything it shows appears once this dialog
            // is already closed.
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        } else if (v.getId() == R.id.but2) {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        }
    }
}
