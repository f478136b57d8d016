/*
 * Binds the loop-settings panel inflated from R.layout.layout_loop_b: twelve TextViews, a
 * SwitchCompat, an inner LinearLayout and the LinearLayout root. bind first takes the root itself
 * as loopLayout, then resolves fourteen child ids in a fixed order. If one cannot be found, it
 * throws with the resource name of the first missing id. Otherwise all views are stored as final
 * fields, with getRoot and loopLayout referring to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * 循环设置界面1/16次/16次等的ui接口封装
 */
public final class LayoutLoopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Not looked up by id. bind assigns the root view itself here, so this is the same object
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout loopLayout;

    @NonNull
    public final LinearLayout touchSlipLayout;

    @NonNull
    public final TextView loopBpm;

    @NonNull
    public final TextView loopBpm1;

    /**
     * Each loopBpm field is bound from the id with the identical name, so loopBpm1_16 comes from
     * R.id.loopBpm1_16 and loopBpm16 from R.id.loopBpm16. These are two distinct views.
     */
    @NonNull
    public final TextView loopBpm1_16;

    @NonNull
    public final TextView loopBpm1_2;

    @NonNull
    public final TextView loopBpm1_4;

    @NonNull
    public final TextView loopBpm16;

    @NonNull
    public final TextView loopBpm1_8;

    @NonNull
    public final TextView loopBpm2;

    @NonNull
    public final TextView loopBpm4;

    @NonNull
    public final TextView loopBpm8;

    @NonNull
    public final TextView loopBpmAdd;

    @NonNull
    public final TextView loopBpmMinus;

    /**
     * Typed as the AndroidX SwitchCompat, so the layout must use that class or a subclass at
     * R.id.loopOnOffSwitch, or bind fails with ClassCastException.
     */
    @NonNull
    public final SwitchCompat loopOnOffSwitch;

    /**
     * Takes rootView and loopLayout as separate parameters, although bind passes the same view for
     * both.
     */
    private LayoutLoopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loopLayout,
            @NonNull LinearLayout touchSlipLayout, @NonNull TextView loopBpm,
            @NonNull TextView loopBpm1, @NonNull TextView loopBpm1_16,
            @NonNull TextView loopBpm1_2, @NonNull TextView loopBpm1_4,
            @NonNull TextView loopBpm16, @NonNull TextView loopBpm1_8,
            @NonNull TextView loopBpm2, @NonNull TextView loopBpm4,
            @NonNull TextView loopBpm8, @NonNull TextView loopBpmAdd,
            @NonNull TextView loopBpmMinus, @NonNull SwitchCompat loopOnOffSwitch) {
        this.root = rootView;
        this.loopLayout = loopLayout;
        this.touchSlipLayout = touchSlipLayout;
        this.loopBpm = loopBpm;
        this.loopBpm1 = loopBpm1;
        this.loopBpm1_16 = loopBpm1_16;
        this.loopBpm1_2 = loopBpm1_2;
        this.loopBpm1_4 = loopBpm1_4;
        this.loopBpm16 = loopBpm16;
        this.loopBpm1_8 = loopBpm1_8;
        this.loopBpm2 = loopBpm2;
        this.loopBpm4 = loopBpm4;
        this.loopBpm8 = loopBpm8;
        this.loopBpmAdd = loopBpmAdd;
        this.loopBpmMinus = loopBpmMinus;
        this.loopOnOffSwitch = loopOnOffSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutLoopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so parent only supplies LayoutParams. Attaching happens
        // afterwards by hand and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_loop_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLoopBinding bind(@NonNull View rootView) {
        // Assigned before the first possible break below, so it is always defined when the failure
        // path reads it.
        int id;
        missingId: {
            // This cast runs before any lookup. A layout whose root is not a LinearLayout
            // therefore throws ClassCastException at once, even if every child id exists.
            LinearLayout loopLayout = (LinearLayout) rootView;

            id = R.id.layoutTouchSlip;
            LinearLayout touchSlipLayout = ViewBindings.findChildViewById(rootView, id);
            if (touchSlipLayout == null) {
                break missingId;
            }

            // Lookups run in this order and stop at the first null, so the reported id is the
            // earliest missing one. For example, with loopBpm1_2 and loopBpmAdd both absent, only
            // loopBpm1_2 is named.
            id = R.id.loopBpm;
            TextView loopBpm = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm == null) {
                break missingId;
            }

            id = R.id.loopBpm1;
            TextView loopBpm1 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm1 == null) {
                break missingId;
            }

            id = R.id.loopBpm1_16;
            TextView loopBpm1_16 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm1_16 == null) {
                break missingId;
            }

            id = R.id.loopBpm1_2;
            TextView loopBpm1_2 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm1_2 == null) {
                break missingId;
            }

            id = R.id.loopBpm1_4;
            TextView loopBpm1_4 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm1_4 == null) {
                break missingId;
            }

            id = R.id.loopBpm16;
            TextView loopBpm16 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm16 == null) {
                break missingId;
            }

            id = R.id.loopBpm1_8;
            TextView loopBpm1_8 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm1_8 == null) {
                break missingId;
            }

            id = R.id.loopBpm2;
            TextView loopBpm2 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm2 == null) {
                break missingId;
            }

            id = R.id.loopBpm4;
            TextView loopBpm4 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm4 == null) {
                break missingId;
            }

            id = R.id.loopBpm8;
            TextView loopBpm8 = ViewBindings.findChildViewById(rootView, id);
            if (loopBpm8 == null) {
                break missingId;
            }

            id = R.id.loopBpmAdd;
            TextView loopBpmAdd = ViewBindings.findChildViewById(rootView, id);
            if (loopBpmAdd == null) {
                break missingId;
            }

            id = R.id.loopBpmMinus;
            TextView loopBpmMinus = ViewBindings.findChildViewById(rootView, id);
            if (loopBpmMinus == null) {
                break missingId;
            }

            id = R.id.loopOnOffSwitch;
            SwitchCompat loopOnOffSwitch = ViewBindings.findChildViewById(rootView, id);
            if (loopOnOffSwitch == null) {
                break missingId;
            }

            // rootView is cast a second time for the root field; this cannot fail here because the
            // same cast already succeeded above.
            return new LayoutLoopBinding((LinearLayout) rootView, loopLayout, touchSlipLayout,
                    loopBpm, loopBpm1, loopBpm1_16, loopBpm1_2, loopBpm1_4, loopBpm16, loopBpm1_8,
                    loopBpm2, loopBpm4, loopBpm8, loopBpmAdd, loopBpmMinus, loopOnOffSwitch);
        }
        // Reached only through a break, so id holds the lookup that returned null, and its
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
