/*
 * Wraps the audio_type_spinner_dropdown_item layout, whose root is itself a CheckedTextView. The
 * binding has no children to look up, so bind checks the root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;

public final class AudioTypeSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView root;

  @NonNull
  public final CheckedTextView checkedText;

  private AudioTypeSpinnerDropdownItemBinding(@NonNull CheckedTextView root,
      @NonNull CheckedTextView checkedText) {
    this.root = root;
    // root and checkedText are the same object, since the layout consists of that single view.
    this.checkedText = checkedText;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return root;
  }

  @NonNull
  public static AudioTypeSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioTypeSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_type_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioTypeSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null argument would yield a binding whose
    // fields are null. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a CheckedTextView.
    CheckedTextView checkedText = (CheckedTextView) rootView;

    return new AudioTypeSpinnerDropdownItemBinding((CheckedTextView) rootView, checkedText);
  }
}
