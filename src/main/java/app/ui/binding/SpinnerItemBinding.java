/*
 * Binds the spinner_item layout, whose root is itself the only bound view: a TextView returned
 * both by getRoot and as label. bind does no child lookup, so all it does is check for null and
 * cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordavia.audiofitplus.R;

public final class SpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView label;

  private SpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerItemBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the casts below, since casting null succeeds, and
    // would give a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast needs the layout's root to be a TextView; label and rootView end up as the same
    // object.
    TextView label = (TextView) rootView;

    return new SpinnerItemBinding((TextView) rootView, label);
  }
}
