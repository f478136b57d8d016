/*
 * Binds the views of the dialog_microphone_effect layout, whose root is a LinearLayout, to typed
 * fields for dialog code. inflate creates the tree and passes it to bind. bind checks eleven child
 * IDs in sequence and takes the container straight from the root. When every lookup succeeds, the
 * constructor stores all views in final fields. The first absent view instead ends bind with a
 * NullPointerException naming its resource, so a returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.EffectTouchView;

public final class MicrophoneEffectDialogBinding implements ViewBinding {
  /**
   * The dialog's top-level view; bind casts rootView to LinearLayout for both this field and
   * container.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView centerBottomText;

  @NonNull
  public final TextView centerTopText;

  @NonNull
  public final ImageButton closeMicrophoneButton;

  @NonNull
  public final LinearLayout fxCenterLayout;

  @NonNull
  public final ImageView fxLockIcon;

  @NonNull
  public final Spinner fxTypeSpinner;

  /**
   * Typed as the app's EffectTouchView, so the view with ID fxValue in the layout must be that
   * class or a subclass. The generic lookup result is cast when it is assigned in bind.
   */
  @NonNull
  public final EffectTouchView fxValueView;

  /**
   * Same object as root: bind takes it from rootView by cast rather than by ID lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView leftCenterText;

  @NonNull
  public final TextView rightCenterText;

  @NonNull
  public final TextView rightTopText;

  @NonNull
  public final TextView topLeftText;

  /**
   * Only bind calls this, in the same argument order as the field list; swapping two same-typed
   * TextView arguments would compile but attach the wrong view.
   */
  private MicrophoneEffectDialogBinding(@NonNull LinearLayout root,
      @NonNull TextView centerBottomText, @NonNull TextView centerTopText,
      @NonNull ImageButton closeMicrophoneButton, @NonNull LinearLayout fxCenterLayout,
      @NonNull ImageView fxLockIcon, @NonNull Spinner fxTypeSpinner,
      @NonNull EffectTouchView fxValueView, @NonNull LinearLayout container,
      @NonNull TextView leftCenterText, @NonNull TextView rightCenterText,
      @NonNull TextView rightTopText, @NonNull TextView topLeftText) {
    this.root = root;
    this.centerBottomText = centerBottomText;
    this.centerTopText = centerTopText;
    this.closeMicrophoneButton = closeMicrophoneButton;
    this.fxCenterLayout = fxCenterLayout;
    this.fxLockIcon = fxLockIcon;
    this.fxTypeSpinner = fxTypeSpinner;
    this.fxValueView = fxValueView;
    this.container = container;
    this.leftCenterText = leftCenterText;
    this.rightCenterText = rightCenterText;
    this.rightTopText = rightTopText;
    this.topLeftText = topLeftText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MicrophoneEffectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach; parent only shapes the root's LayoutParams. addView
   * runs only when attachToParent is true, and bind always receives the dialog layout's own root.
   */
  @NonNull
  public static MicrophoneEffectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_microphone_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Never returns null: every one of the eleven lookups must succeed, or a NullPointerException
   * naming the first missing ID is thrown.
   */
  @NonNull
  public static MicrophoneEffectDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break anywhere inside skips the constructor call and reaches the throw with id holding the
    // failed lookup. For example, if every view through fx_lock exists but fxType does not, id is
    // R.id.fxType at the break.
    missingId: {
      id = R.id.center_bottom_text;
      TextView centerBottomText = ViewBindings.findChildViewById(rootView, id);
      if (centerBottomText == null) {
        break missingId;
      }

      id = R.id.center_top_text;
      TextView centerTopText = ViewBindings.findChildViewById(rootView, id);
      if (centerTopText == null) {
        break missingId;
      }

      id = R.id.close_microphone;
      ImageButton closeMicrophoneButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMicrophoneButton == null) {
        break missingId;
      }

      id = R.id.fx_center;
      LinearLayout fxCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fxCenterLayout == null) {
        break missingId;
      }

      id = R.id.fx_lock;
      ImageView fxLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (fxLockIcon == null) {
        break missingId;
      }

      id = R.id.fxType;
      Spinner fxTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fxTypeSpinner == null) {
        break missingId;
      }

      id = R.id.fxValue;
      // Besides being null, this lookup can fail with ClassCastException if the view found is not
      // an EffectTouchView; that error leaves bind without the missing-view message.
      EffectTouchView fxValueView = ViewBindings.findChildViewById(rootView, id);
      if (fxValueView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, once the seven
      // lookups above have succeeded.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.left_center_text;
      TextView leftCenterText = ViewBindings.findChildViewById(rootView, id);
      if (leftCenterText == null) {
        break missingId;
      }

      id = R.id.right_center_text;
      TextView rightCenterText = ViewBindings.findChildViewById(rootView, id);
      if (rightCenterText == null) {
        break missingId;
      }

      id = R.id.right_top_text;
      TextView rightTopText = ViewBindings.findChildViewById(rootView, id);
      if (rightTopText == null) {
        break missingId;
      }

      id = R.id.top_left_text;
      TextView topLeftText = ViewBindings.findChildViewById(rootView, id);
      if (topLeftText == null) {
        break missingId;
      }

      return new MicrophoneEffectDialogBinding((LinearLayout) rootView, centerBottomText,
          centerTopText, closeMicrophoneButton, fxCenterLayout, fxLockIcon, fxTypeSpinner,
          fxValueView, container, leftCenterText, rightCenterText, rightTopText, topLeftText);
    }
    // Only a break reaches this point. getResourceName converts id into its package:type/entry
    // name, so the message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
