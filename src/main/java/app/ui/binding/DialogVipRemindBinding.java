/*
 * Gives typed access to the dialog_vip_remind layout: a close button, a title image, a
 * description, a login title held as a VipTextView and a go text. inflate creates the layout and
 * passes its root to bind. bind resolves all five children by id and builds the binding, or throws
 * a NullPointerException naming the first id it could not find. Every field is required, so a
 * built binding never holds null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;
import com.lordavia.commonui.view.VipTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogVipRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView description;

  @NonNull
  public final VipTextView loginTitle;

  @NonNull
  public final TextView vipGo;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private DialogVipRemindBinding(@NonNull LinearLayout root, @NonNull ImageButton closeButton,
      @NonNull ImageView titleImage, @NonNull TextView description,
      @NonNull VipTextView loginTitle, @NonNull TextView vipGo) {
    this.root = root;
    this.closeButton = closeButton;
    this.titleImage = titleImage;
    this.description = description;
    this.loginTitle = loginTitle;
    this.vipGo = vipGo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogVipRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the dialog's own root. The root is then added
    // to parent by hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_vip_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipRemindBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id still set.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both close and tv_vip_go are missing, the
      // message names close.
      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.iv_title_image;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      // The generic lookup is cast to VipTextView on assignment, so a view of another type under
      // this id fails with a ClassCastException.
      VipTextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_go;
      TextView vipGo = ViewBindings.findChildViewById(rootView, id);
      if (vipGo == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogVipRemindBinding((LinearLayout) rootView, closeButton, titleImage,
          description, loginTitle, vipGo);
    }
    // id still holds the value from the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
