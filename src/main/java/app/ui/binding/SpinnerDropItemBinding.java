/*
 * Wraps a spinner drop-down item whose whole layout is a single CheckedTextView, so binding needs
 * no id lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lordavia.audiofitplus.R;

public final class SpinnerDropItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * Same object as the root, since bind passes the one view for both fields.
   */
  @NonNull
  public final CheckedTextView checkedText;

  private SpinnerDropItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView checkedText) {
    this.rootView = rootView;
    this.checkedText = checkedText;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spinner_drop_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropItemBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, because casting null succeeds silently and would
    // leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the item layout's root is anything other than a
    // CheckedTextView.
    CheckedTextView checkedText = (CheckedTextView) rootView;

    return new SpinnerDropItemBinding((CheckedTextView) rootView, checkedText);
  }
}
