/*
 * Wraps R.layout.layout_privilege, whose only bound view is its LinearLayout root, exposed both
 * through getRoot and as privilegeLayout. bind does no child lookups; it only rejects a null view
 * and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordavia.audiofitplus.R;

/**
 * VIP特权描述布局的接口封装
 */
public final class LayoutPrivilegeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout privilegeLayout;

    private LayoutPrivilegeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout privilegeLayout) {
        this.root = rootView;
        this.privilegeLayout = privilegeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LayoutPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_privilege, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPrivilegeBinding bind(@NonNull View rootView) {
        // An explicit check, since @NonNull is not enforced at runtime. The message names the
        // parameter that was null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // privilegeLayout and root are the same object. A root that is not a LinearLayout throws
        // ClassCastException here.
        LinearLayout privilegeLayout = (LinearLayout) rootView;
        return new LayoutPrivilegeBinding((LinearLayout) rootView, privilegeLayout);
    }
}
