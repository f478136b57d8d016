/*
 * Binds the bottom menu dialog layout. inflate builds its RelativeLayout tree from the resource,
 * and bind collects the cancel and delete buttons by id. Both buttons are required, and whichever
 * is missing first in lookup order is named in the NullPointerException, so a layout lacking both
 * reports btn_cancel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class DialogBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  private DialogBottomMenuBinding(@NonNull RelativeLayout root, @NonNull Button btnCancel,
      @NonNull Button btnDelete) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not resolved against any container, and the
    // view stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root for bind. Attachment is done
    // below instead, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomMenuBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // A view of another class at btn_cancel fails the generic assignment with ClassCastException
      // rather than the missing-view error.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new DialogBottomMenuBinding((RelativeLayout) rootView, btnCancel, btnDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
