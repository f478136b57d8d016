/*
 * Binds the file_save layout, a LinearLayout root that holds a file-name EditText, two TextViews,
 * a CheckBox and a Spinner. Code that shows this layout calls one of the inflate overloads or
 * bind, then reads and writes those widgets through the public final fields. bind resolves all
 * five children before constructing and fails with a NullPointerException on the first one
 * missing, so a partly filled binding is never returned.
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

public final class FileSaveBinding implements ViewBinding {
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

  private FileSaveBinding(@NonNull LinearLayout rootView, @NonNull EditText fileNameInput,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static FileSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileSaveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order filename, name_title, rbFadeInOut, ringtone_type, tv_tip, and
      // that order fixes which id is reported when several are missing.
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
      // The result is cast to CheckBox on assignment, so a different widget type at rbFadeInOut
      // fails with a ClassCastException rather than the missing-view error.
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

      return new FileSaveBinding((LinearLayout) rootView, fileNameInput, nameTitle,
          fadeInOutCheckBox, ringtoneTypeSpinner, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
