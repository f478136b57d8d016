/*
 * Binds the express_ad_video_view_item layout, whose LinearLayout root must contain a descendant
 * LinearLayout with id root. inflate builds the tree and bind checks for that child, throwing a
 * NullPointerException naming the id if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class ExpressAdVideoItemBinding implements ViewBinding {
    /**
     * The top-level view returned by getRoot, distinct from the root field.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The child with id root. findChildViewById skips the view it starts from, so this is never
     * the top-level view, even if that view also carries id root.
     */
    @NonNull
    public final LinearLayout root;

    private ExpressAdVideoItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExpressAdVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExpressAdVideoItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching. When attachToParent is true, the view is then added with
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.express_ad_video_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpressAdVideoItemBinding bind(@NonNull View rootView) {
        // With only one required id there is no labeled block; a missing child throws at once with
        // its resource name.
        int id = R.id.root;
        LinearLayout root = ViewBindings.findChildViewById(rootView, id);
        if (root == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ExpressAdVideoItemBinding((LinearLayout) rootView, root);
    }
}
