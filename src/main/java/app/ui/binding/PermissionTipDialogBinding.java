/*
 * Binds the dialog_permission_tip layout's two buttons and three text views to typed final fields.
 * inflate builds the view tree and passes its root to bind. bind finds each child by id, casts it
 * and calls the private constructor, or throws a NullPointerException naming the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionTipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under butCancel, while okButton below uses butOK, so the field names differ from the
   * layout ids.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView descReadPhoneState;

  @NonNull
  public final TextView tipRequestPermission;

  @NonNull
  public final TextView warnRequestPermission;

  private PermissionTipDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button okButton, @NonNull TextView descReadPhoneState,
      @NonNull TextView tipRequestPermission, @NonNull TextView warnRequestPermission) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.descReadPhoneState = descReadPhoneState;
    this.tipRequestPermission = tipRequestPermission;
    this.warnRequestPermission = warnRequestPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false supplies layout parameters only; the root is added below
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_permission_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionTipDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, id names it.
    int id;
    // Lookups run in the order shown, and the first null breaks to the throw with id still set, so
    // if butOK and warn_request_permission are both missing, butOK is named.
    missingId: {
      id = R.id.butCancel;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.butOK;
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.desc_read_phone_state;
      TextView descReadPhoneState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descReadPhoneState == null) {
        break missingId;
      }

      id = R.id.tip_request_permission;
      TextView tipRequestPermission = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tipRequestPermission == null) {
        break missingId;
      }

      id = R.id.warn_request_permission;
      TextView warnRequestPermission = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (warnRequestPermission == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // only after all five lookups succeed.
      return new PermissionTipDialogBinding((LinearLayout) rootView, cancelButton, okButton,
          descReadPhoneState, tipRequestPermission, warnRequestPermission);
    }
    // Runs only after a break, and turns the failing int id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
