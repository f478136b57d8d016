/*
 * Gives typed access to the dialog_bottom_exit layout: a RelativeLayout root holding two Buttons,
 * an ImageView, a LinearLayout and a TextView. inflate creates the tree and forwards it to bind,
 * while bind can also wrap a tree inflated elsewhere. bind checks all five children in a fixed
 * order and builds the binding only when every one is found, so no field of a returned instance is
 * null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class DialogBottomExitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button sureButton;

  @NonNull
  public final ImageView fivestarImage;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final TextView notificationContentText;

  private DialogBottomExitBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull Button sureButton, @NonNull ImageView fivestarImage,
      @NonNull LinearLayout adContainer, @NonNull TextView notificationContentText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.sureButton = sureButton;
    this.fivestarImage = fivestarImage;
    this.adContainer = adContainer;
    this.notificationContentText = notificationContentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root get layout params from it. If attachToParent
    // is true the parent must not be null, or addView below fails.
    View root = inflater.inflate(R.layout.dialog_bottom_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomExitBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before testing the result, so on the first null the break
    // exits with that id still set. For example, if btn_sure were absent the message would name it
    // even though btn_cancel was found.
    missingId: {
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_sure;
      Button sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.img_fivestar;
      ImageView fivestarImage = ViewBindings.findChildViewById(rootView, id);
      if (fivestarImage == null) {
        break missingId;
      }

      id = R.id.lvAds;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.txt_notification_content;
      TextView notificationContentText = ViewBindings.findChildViewById(rootView, id);
      if (notificationContentText == null) {
        break missingId;
      }

      return new DialogBottomExitBinding((RelativeLayout) rootView, cancelButton, sureButton,
          fivestarImage, adContainer, notificationContentText);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
