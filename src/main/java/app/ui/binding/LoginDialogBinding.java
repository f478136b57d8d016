/*
 * Binds a dialog layout made of a LinearLayout root and seven required children: a close
 * ImageButton, a title image, a VipTextView title, description, service and login text views, and
 * a RelativeLayout. inflate builds the tree from the layout resource and hands the root to bind.
 * bind finds each child by ID in turn and builds the holder only after all are present. The first
 * absent ID ends the search and is reported by its resource name in a NullPointerException, so
 * callers attach listeners through fields that are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.audiofitplus.R;
import com.lordavia.commonui.view.VipTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView login;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView description;

  /**
   * Typed as VipTextView, so bind's cast fails with ClassCastException if the layout puts a plain
   * TextView under tv_login_title.
   */
  @NonNull
  public final VipTextView loginTitle;

  @NonNull
  public final TextView service;

  private LoginDialogBinding(@NonNull LinearLayout root, @NonNull ImageButton close,
      @NonNull ImageView titleImage, @NonNull TextView login, @NonNull RelativeLayout layout,
      @NonNull TextView description, @NonNull VipTextView loginTitle, @NonNull TextView service) {
    this.root = root;
    this.close = close;
    this.titleImage = titleImage;
    this.login = login;
    this.layout = layout;
    this.description = description;
    this.loginTitle = loginTitle;
    this.service = service;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent,
    // while the returned view stays the root that bind needs.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it holds the ID that was not found; for
    // example, a layout without tv_description fails with that name and never looks up
    // tv_login_title or tv_service.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton close = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_title_image;
      ImageView titleImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      VipTextView loginTitle = (VipTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView service = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      return new LoginDialogBinding((LinearLayout) rootView, close, titleImage, login, layout,
          description, loginTitle, service);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
