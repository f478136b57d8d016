/*
 * Binds the two child views of the countdown popup layout, a close image and a countdown text, to
 * typed final fields. inflate builds the tree from the layout and passes it to bind. bind looks up
 * both views by id and throws with the missing id's resource name if either one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class CountDownPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView tvCountdown;

  private CountDownPopupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView tvCountdown) {
    this.rootView = rootView;
    this.close = close;
    this.tvCountdown = tvCountdown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountDownPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountDownPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_count_down, parent, false);
    // Passing true with a null parent fails on addView, so parent is required whenever
    // attachToParent is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountDownPopupBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the view that was not found.
    int id;
    // close is checked before tv_countdown, so when both are missing the error names close.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      // The cast requires the popup layout's root to be a ConstraintLayout.
      return new CountDownPopupBinding((ConstraintLayout) rootView, close, tvCountdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
