/*
 * Binds the dialog_video_action_menu_layout tree to two final Button fields, looked up by the ids
 * btnDelete and butShare. Inflation goes through one of the inflate overloads into bind, and bind
 * checks btnDelete before butShare. The first id found missing is turned into its resource name
 * for the exception, so the caller learns which view the layout lacks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class DialogVideoActionMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button shareButton;

  private DialogVideoActionMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button deleteButton, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoActionMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoActionMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_video_action_menu_layout, parent, false);
    // If attachToParent is true and the parent is null, the next line calls addView on null, so
    // callers that attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoActionMenuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // findChildViewById searches the root's children and their descendants, but never the root
      // view itself.
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.butShare;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      return new DialogVideoActionMenuLayoutBinding((LinearLayout) rootView, deleteButton,
          shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
