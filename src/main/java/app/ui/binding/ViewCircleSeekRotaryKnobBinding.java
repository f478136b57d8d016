/*
 * Binds R.layout.view_circle_seek_rotary_knob: a RelativeLayout root with a center ImageView and a
 * CircleSeekBar. bind looks up R.id.center, then R.id.circleSB, and throws a NullPointerException
 * carrying the resource name of whichever is missing first. With both present, it builds the
 * immutable binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.CircleSeekBar;

/**
 * 圆形刻度旋钮的接口封装
 */
public final class ViewCircleSeekRotaryKnobBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView centerImage;

    /**
     * Must be a CircleSeekBar or a subclass at R.id.circleSB; a different class there fails the
     * cast in bind.
     */
    @NonNull
    public final CircleSeekBar circleSeekBar;

    private ViewCircleSeekRotaryKnobBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView centerImage, @NonNull CircleSeekBar circleSeekBar) {
        this.root = rootView;
        this.centerImage = centerImage;
        this.circleSeekBar = circleSeekBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ViewCircleSeekRotaryKnobBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCircleSeekRotaryKnobBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so parent only lends LayoutParams. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.view_circle_seek_rotary_knob, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCircleSeekRotaryKnobBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.center;
            ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
            if (centerImage == null) {
                break missingId;
            }

            id = R.id.circleSB;
            CircleSeekBar circleSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (circleSeekBar == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout; otherwise this cast throws
            // ClassCastException.
            return new ViewCircleSeekRotaryKnobBinding((RelativeLayout) rootView, centerImage,
                    circleSeekBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
