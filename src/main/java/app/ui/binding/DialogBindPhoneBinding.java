/*
 * Binds the dialog_bind_phone layout. inflate inflates it, and bind finds five required children
 * by ID, casts each to its widget type and wraps them, with the ConstraintLayout root, in one
 * immutable object. The first ID that cannot be found stops bind with a NullPointerException
 * naming that ID's resource, so a partly filled binding is never returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBindPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogLoginBg;

  @NonNull
  public final LinearLayout goBind;

  @NonNull
  public final TextView nextTime;

  @NonNull
  public final TextView tip1;

  @NonNull
  public final TextView tvTitle;

  private DialogBindPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogLoginBg, @NonNull LinearLayout goBind, @NonNull TextView nextTime,
      @NonNull TextView tip1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogLoginBg = dialogLoginBg;
    this.goBind = goBind;
    this.nextTime = nextTime;
    this.tip1 = tip1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives LayoutParams suited to that parent
    // while still returning the layout's own root. Attaching afterwards with addView keeps that
    // root for bind, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run in the order dialog_login_bg, go_bind, next_time, tip_1, tv_title. If next_time
    // and tv_title were both absent, id would hold next_time when the block breaks, and the
    // message would name it.
    missingId: {
      id = R.id.dialog_login_bg;
      ImageView dialogLoginBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogLoginBg == null) {
        break missingId;
      }

      id = R.id.go_bind;
      LinearLayout goBind = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (goBind == null) {
        break missingId;
      }

      id = R.id.next_time;
      TextView nextTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextTime == null) {
        break missingId;
      }

      id = R.id.tip_1;
      TextView tip1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; a root of another class fails this cast with
      // ClassCastException after all five lookups have succeeded.
      return new DialogBindPhoneBinding((ConstraintLayout) rootView, dialogLoginBg, goBind,
          nextTime, tip1, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
