/*
 * Binds the views of R.layout.dialog_vip_expire: a close button, a title image, four TextViews, a
 * VipTextView and the LinearLayout root. inflate builds the layout and forwards it to bind. bind
 * looks up seven child ids in order and stops at the first missing one, throwing with that id's
 * resource name. Otherwise it wraps the views in an immutable instance through the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.commonui.view.VipTextView;

/**
 * vip到期提示框的封装接口
 */
public final class DialogVipExpireBinding implements ViewBinding {
    /**
     * Returned by getRoot; the other fields are the children found under it.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView expireText;

    /**
     * Declared as VipTextView rather than TextView, so the layout must place that class or a
     * subclass under R.id.tv_login_title. Any other class fails the cast in bind.
     */
    @NonNull
    public final VipTextView loginTitleText;

    @NonNull
    public final TextView serviceText;

    @NonNull
    public final TextView vipGoText;

    /**
     * Private, so bind, which checks each view for null first, is the only way to create an
     * instance.
     */
    private DialogVipExpireBinding(@NonNull LinearLayout rootView, @NonNull ImageButton closeButton,
            @NonNull ImageView titleImage, @NonNull TextView descriptionText,
            @NonNull TextView expireText, @NonNull VipTextView loginTitleText,
            @NonNull TextView serviceText, @NonNull TextView vipGoText) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.titleImage = titleImage;
        this.descriptionText = descriptionText;
        this.expireText = expireText;
        this.loginTitleText = loginTitleText;
        this.serviceText = serviceText;
        this.vipGoText = vipGoText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogVipExpireBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVipExpireBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false so it returns this layout's own root, with parent only
        // lending LayoutParams. A true flag then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_vip_expire, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipExpireBinding bind(@NonNull View rootView) {
        // Holds the id under test so the code after the labeled block can report which lookup
        // failed. The order below decides which id is named when several are missing.
        int id;
        missingId: {
            id = R.id.close;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.iv_title_image;
            ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
            if (titleImage == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tv_expire;
            TextView expireText = ViewBindings.findChildViewById(rootView, id);
            if (expireText == null) {
                break missingId;
            }

            id = R.id.tv_login_title;
            VipTextView loginTitleText = ViewBindings.findChildViewById(rootView, id);
            if (loginTitleText == null) {
                break missingId;
            }

            id = R.id.tv_service;
            TextView serviceText = ViewBindings.findChildViewById(rootView, id);
            if (serviceText == null) {
                break missingId;
            }

            id = R.id.tv_vip_go;
            TextView vipGoText = ViewBindings.findChildViewById(rootView, id);
            if (vipGoText == null) {
                break missingId;
            }

            // The XML root must be a LinearLayout, otherwise this cast throws ClassCastException
            // even though all seven lookups passed.
            return new DialogVipExpireBinding((LinearLayout) rootView, closeButton, titleImage,
                    descriptionText, expireText, loginTitleText, serviceText, vipGoText);
        }
        // Reached only via break. The NullPointerException carries the resource name of the id
        // whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
