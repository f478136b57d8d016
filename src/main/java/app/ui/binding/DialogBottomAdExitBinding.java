/*
 * Binds the dialog_bottom_ad_exit layout, giving typed access to its ConstraintLayout root, a
 * cancel Button and a LinearLayout held in adContainer. The inflate overloads inflate the tree and
 * optionally attach the root, then pass it to bind. bind can also be used on an existing view, and
 * it throws a NullPointerException naming the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class DialogBottomAdExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * Looked up by the id lvAds. The field name differs from the id, so search the layout for lvAds
   * when editing this view.
   */
  @NonNull
  public final LinearLayout adContainer;

  private DialogBottomAdExitBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelButton,
      @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomAdExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomAdExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_ad_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomAdExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches the root's descendants, not the root itself, so these ids must
      // belong to children of the root.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.lvAds;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      return new DialogBottomAdExitBinding((ConstraintLayout) rootView, cancelButton, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
