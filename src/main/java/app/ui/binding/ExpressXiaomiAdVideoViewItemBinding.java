/*
 * Wraps an inflated layout whose LinearLayout root contains one required LinearLayout with ID
 * root. With only one lookup, bind tests it directly instead of using a labelled block, and throws
 * a NullPointerException naming the ID when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ExpressXiaomiAdVideoViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found below rootView, never rootView itself, since the lookup skips the view it starts
   * from. getRoot returns the outer LinearLayout, while this field holds the inner one.
   */
  @NonNull
  public final LinearLayout root;

  private ExpressXiaomiAdVideoViewItemBinding(@NonNull LinearLayout rootView,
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
  public static ExpressXiaomiAdVideoViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressXiaomiAdVideoViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.express_xiaomi_ad_video_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressXiaomiAdVideoViewItemBinding bind(@NonNull View rootView) {
    int id = R.id.root;
    LinearLayout root = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (root == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the outer view to be a LinearLayout, and it runs only after the child
    // lookup has succeeded.
    return new ExpressXiaomiAdVideoViewItemBinding((LinearLayout) rootView, root);
  }
}
