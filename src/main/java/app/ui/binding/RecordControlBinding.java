/*
 * Gives typed access to the views of the dialog_record_control_layout layout: inflate builds it
 * from that layout and optionally attaches it, then bind finds two Buttons and two TextViews by
 * ID. bind returns an instance holding them as public final fields, or throws on the first one
 * absent. The root LinearLayout is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecordControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button completeButton;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final TextView recordTime;

  @NonNull
  public final TextView saveSucceed;

  /**
   * Both Buttons and both TextViews share types, so swapping completeButton with pauseButton, or
   * recordTime with saveSucceed, in the call from bind would still compile; the order there must
   * follow this list.
   */
  private RecordControlBinding(@NonNull LinearLayout rootView, @NonNull Button completeButton,
      @NonNull Button pauseButton, @NonNull TextView recordTime, @NonNull TextView saveSucceed) {
    this.rootView = rootView;
    this.completeButton = completeButton;
    this.pauseButton = pauseButton;
    this.recordTime = recordTime;
    this.saveSucceed = saveSucceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params; the root joins it through
    // addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_record_control_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      // IDs here differ from field names: completeRecord, pauseRecord, tvRecordTime and
      // tvSaveSucceed fill completeButton, pauseButton, recordTime and saveSucceed, and a missing
      // view is reported by its ID name.
      id = R.id.completeRecord;
      Button completeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.pauseRecord;
      Button pauseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.tvRecordTime;
      TextView recordTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = R.id.tvSaveSucceed;
      TextView saveSucceed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveSucceed == null) {
        break missingId;
      }

      return new RecordControlBinding((LinearLayout) rootView, completeButton, pauseButton,
          recordTime, saveSucceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
