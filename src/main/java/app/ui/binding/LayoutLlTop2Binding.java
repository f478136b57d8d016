/*
 * Binds the layout_ll_top2 tree, whose root is a RelativeLayout exposed as contentLayout, along
 * with an image button at quit and a text view at tvTitle. The inflate overloads pass the inflated
 * root to bind, which takes contentLayout straight from the root and then looks up the two
 * children in order. A missing child stops binding with a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class LayoutLlTop2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageButton quitButton;

  @NonNull
  public final TextView title;

  private LayoutLlTop2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageButton quitButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.quitButton = quitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLlTop2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLlTop2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ll_top2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLlTop2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with a
      // ClassCastException rather than with the missing-id exception.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.quit;
      ImageButton quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and contentLayout are passed as the same object, so getRoot and contentLayout
      // always agree.
      return new LayoutLlTop2Binding((RelativeLayout) rootView, contentLayout, quitButton, title);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
