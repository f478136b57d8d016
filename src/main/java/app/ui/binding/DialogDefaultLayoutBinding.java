/*
 * Binds the default dialog layout, a LinearLayout holding a star image and a title text, to typed
 * fields. inflate builds the tree from the layout resource and calls bind. bind requires both
 * children and throws a NullPointerException naming the first absent id, checking dlgIvFiveStar
 * before tvTitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class DialogDefaultLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView fiveStarIv;

  @NonNull
  public final TextView tvTitle;

  private DialogDefaultLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView fiveStarIv,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.fiveStarIv = fiveStarIv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, so the binding always wraps
    // the inflated root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_default_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultLayoutBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The field name differs from this id, so look for dlgIvFiveStar when the layout changes.
      id = R.id.dlgIvFiveStar;
      // The generic lookup trusts the declared ImageView type, so another widget class at this id
      // throws ClassCastException here.
      ImageView fiveStarIv = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarIv == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new DialogDefaultLayoutBinding((LinearLayout) rootView, fiveStarIv, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
