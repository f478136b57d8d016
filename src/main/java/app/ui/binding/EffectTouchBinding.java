/*
 * Binds view_effect_touch, a layout whose root is itself the single ImageView, so bind needs no
 * child lookup and the one public field is the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.lordavia.audiofitplus.R;

public final class EffectTouchBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ImageView root;

  /**
   * Refers to the same ImageView as the private root.
   */
  @androidx.annotation.NonNull
  public final ImageView effectView;

  private EffectTouchBinding(@androidx.annotation.NonNull ImageView root,
      @androidx.annotation.NonNull ImageView effectView) {
    this.root = root;
    this.effectView = effectView;
  }

  @Override
  @androidx.annotation.NonNull
  public ImageView getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static EffectTouchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static EffectTouchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_effect_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static EffectTouchBinding bind(@androidx.annotation.NonNull View rootView) {
    // An explicit null check, since no lookup here would otherwise fail first; the message is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here; the same reference becomes
    // both root and effectView.
    ImageView effectView = (ImageView) rootView;

    return new EffectTouchBinding((ImageView) rootView, effectView);
  }
}
