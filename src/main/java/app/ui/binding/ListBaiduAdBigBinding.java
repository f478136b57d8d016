/*
 * Gives typed access to the eight required views of a layout with a LinearLayout root: a button,
 * four image views, two text views and a content container. inflate creates the tree and may add
 * it to a parent, then bind looks up each view by id in a fixed order. bind builds the binding
 * only when all eight are present; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * Fields are final and set once from bind, so each refers to the same view for the binding's whole
 * life.
 */
public final class ListBaiduAdBigBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind; a root of another type throws ClassCastException, but
     * only after all lookups have passed.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final Button adActionButton;

    @NonNull
    public final ImageView adBaiduLogo;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final ImageView adMedia;

    @NonNull
    public final ImageView adPopularize;

    @NonNull
    public final TextView adTitle;

    /**
     * Found by id rlContent, the last lookup, under a field name that differs from its id.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    /**
     * Arguments follow bind's lookup order. adBody and adTitle share a type, as do the four image
     * views, so the compiler would not catch a swap among them.
     */
    private ListBaiduAdBigBinding(@NonNull LinearLayout root, @NonNull Button adActionButton,
            @NonNull ImageView adBaiduLogo, @NonNull TextView adBody, @NonNull ImageView adIcon,
            @NonNull ImageView adMedia, @NonNull ImageView adPopularize,
            @NonNull TextView adTitle, @NonNull RelativeLayout contentLayout) {
        this.root = root;
        this.adActionButton = adActionButton;
        this.adBaiduLogo = adBaiduLogo;
        this.adBody = adBody;
        this.adIcon = adIcon;
        this.adMedia = adMedia;
        this.adPopularize = adPopularize;
        this.adTitle = adTitle;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListBaiduAdBigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListBaiduAdBigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params. Attachment is a separate addView
        // that requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.list_baidu_ad_big_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the descendants of rootView, not rootView itself, for each required id in turn.
     */
    @NonNull
    public static ListBaiduAdBigBinding bind(@NonNull View rootView) {
        // The first missing view leaves the block with its id still in "id".
        int id;
        // On failure, id holds the first absent view's id. For example, if ad_icon and ad_title
        // are both missing, the first three lookups pass, the jump happens at ad_icon, and only
        // that name reaches the message.
        missingId: {
            id = R.id.ad_action_btn;
            Button adActionButton = ViewBindings.findChildViewById(rootView, id);
            if (adActionButton == null) {
                break missingId;
            }

            id = R.id.ad_baidu_logo;
            ImageView adBaiduLogo = ViewBindings.findChildViewById(rootView, id);
            if (adBaiduLogo == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_media;
            ImageView adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            id = R.id.ad_popularize;
            ImageView adPopularize = ViewBindings.findChildViewById(rootView, id);
            if (adPopularize == null) {
                break missingId;
            }

            id = R.id.ad_title;
            TextView adTitle = ViewBindings.findChildViewById(rootView, id);
            if (adTitle == null) {
                break missingId;
            }

            id = R.id.rlContent;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views.
            return new ListBaiduAdBigBinding((LinearLayout) rootView, adActionButton, adBaiduLogo,
                    adBody, adIcon, adMedia, adPopularize, adTitle, contentLayout);
        }
        // Converts the int id to its resource name for the message; an id unknown to these
        // resources makes getResourceName throw instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
