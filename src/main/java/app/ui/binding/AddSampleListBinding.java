/*
 * Binds the add_sample_list layout and gives typed access to an EditText, two text views, a check
 * box and a spinner. The inflate overloads build the tree and hand its root to bind, which checks
 * five child ids in order and throws on the first one it cannot find. A binding can only be made
 * through these static methods, since the constructor is private and takes every view already
 * resolved.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class AddSampleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText fileNameInput;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final CheckBox fadeInOutCheckBox;

  @NonNull
  public final Spinner ringtoneTypeSpinner;

  @NonNull
  public final TextView tipText;

  private AddSampleListBinding(@NonNull LinearLayout rootView, @NonNull EditText fileNameInput,
      @NonNull TextView nameTitle, @NonNull CheckBox fadeInOutCheckBox,
      @NonNull Spinner ringtoneTypeSpinner, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.fileNameInput = fileNameInput;
    this.nameTitle = nameTitle;
    this.fadeInOutCheckBox = fadeInOutCheckBox;
    this.ringtoneTypeSpinner = ringtoneTypeSpinner;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSampleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSampleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView lets the root take layout
    // params made for the given parent, while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.add_sample_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSampleListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.filename;
      EditText fileNameInput = ViewBindings.findChildViewById(rootView, id);
      if (fileNameInput == null) {
        break missingId;
      }

      id = R.id.name_title;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.rbFadeInOut;
      CheckBox fadeInOutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fadeInOutCheckBox == null) {
        break missingId;
      }

      id = R.id.ringtone_type;
      Spinner ringtoneTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneTypeSpinner == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      return new AddSampleListBinding((LinearLayout) rootView, fileNameInput, nameTitle,
          fadeInOutCheckBox, ringtoneTypeSpinner, tipText);
    }
    // If ringtone_type is missing but every earlier id is present, id still holds
    // R.id.ringtone_type here, so the message names that view and not tv_tip, even when tv_tip is
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
