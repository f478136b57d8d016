/*
 * Binds a layout whose root is a ConstraintLayout and exposes two ImageView views, a plain View
 * and a TextView as final fields. Both inflate overloads inflate the same layout and pass it to
 * bind. bind checks each required child in a fixed order and either builds the binding or throws,
 * naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class SampleListSpannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final View separate;

  @NonNull
  public final TextView tvTitle;

  private SampleListSpannerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDelete,
      @NonNull ImageView ivEdit, @NonNull View separate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.separate = separate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleListSpannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleListSpannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is the separate addView call below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sample_list_spanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleListSpannerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      // iv_delete is checked first, so it is the id reported when every child is absent.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      // Assigned to a plain View, so a view of any class under this id satisfies the lookup.
      id = R.id.separate;
      View separate = ViewBindings.findChildViewById(rootView, id);
      if (separate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a ConstraintLayout, and it runs
      // only after all four lookups succeed.
      return new SampleListSpannerBinding((ConstraintLayout) rootView, ivDelete, ivEdit, separate,
          tvTitle);
    }
    // getResourceName converts the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
