/*
 * Binds the express_ad_view_item layout. bind() requires one LinearLayout child with R.id.root and
 * pairs it with the LinearLayout root view. If that child is absent, it throws
 * NullPointerException naming the id's resource name.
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

public final class ExpressAdViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Set from the R.id.root lookup, whereas root holds the view passed to bind() itself.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ExpressAdViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout) {
    this.root = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ExpressAdViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpressAdViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.express_ad_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpressAdViewItemBinding bind(@NonNull View rootView) {
    int id = R.id.root;
    LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
    if (rootLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ExpressAdViewItemBinding((LinearLayout) rootView, rootLayout);
  }
}
