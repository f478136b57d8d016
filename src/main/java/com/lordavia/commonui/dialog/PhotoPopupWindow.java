/*
 * Shows a bottom popup that offers to take a photo or pick one from the album, and reports the
 * choice through PhotoListener. The public constructor inflates the layout at full width and
 * wrapped height, then hands it to the private constructor. The private constructor wires the
 * three buttons and a dismiss listener. show dims the activity window by lowering its alpha to
 * 0.7, then anchors the popup at the bottom of the decor view. Every dismissal restores the alpha
 * to 1.
 */
package com.lordavia.commonui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lordavia.commonui.R;

public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    public interface PhotoListener{
        void onPhotographSelected();
        void onAlbumSelected();
    }


    private Activity activity;


    private PhotoListener listener;
    public PhotoPopupWindow(Activity activity,PhotoListener listener) {
        this(View.inflate(activity, R.layout.upload_photo, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, activity);
        this.listener = listener;
    }
    private WindowManager.LayoutParams layoutParams;
    private PhotoPopupWindow(View contentView, int width, int height,Activity activity) {
        super(contentView, width, height);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);

        // Holds the activity window's attributes object. show and the dismiss listener both change
        // its alpha and reapply it, so dimming and restoring act on the same attributes.
        layoutParams = this.activity.getWindow().getAttributes();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                layoutParams.alpha = 1f;
                (PhotoPopupWindow.this.activity).getWindow().setAttributes(layoutParams);
            }
        });
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.anim_bottom_in);

        contentView.findViewById(R.id.photograph).setOnClickListener(this);
        contentView.findViewById(R.id.album).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void show() {
        layoutParams.alpha = 0.7f;
        (this.activity).getWindow().setAttributes(layoutParams);
        showAtLocation(this.activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, and dismiss also triggers the alpha restore. Cancel
        // only dismisses.
        if (v.getId() == R.id.photograph) {
            if (listener != null){
                listener.onPhotographSelected();
            }
            dismiss();
        } else if (v.getId() == R.id.album) {
            if (listener != null){
                listener.onAlbumSelected();
            }
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
