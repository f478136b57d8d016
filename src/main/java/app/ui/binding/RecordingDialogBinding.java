/*
 * Gives typed access to the views of the recording dialog layout: three image buttons and two text
 * views, held in final fields under a LinearLayout root. Either inflate overload creates the tree
 * and delegates to bind. bind resolves the five views in declaration order and constructs the
 * binding only when all of them are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class RecordingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton butCancel;

  @NonNull
  public final ImageButton butOK;

  @NonNull
  public final ImageButton butStartPause;

  @NonNull
  public final TextView tvRecordTitle;

  @NonNull
  public final TextView tvTime;

  private RecordingDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton butCancel,
      @NonNull ImageButton butOK, @NonNull ImageButton butStartPause,
      @NonNull TextView tvRecordTitle, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.butCancel = butCancel;
    this.butOK = butOK;
    this.butStartPause = butStartPause;
    this.tvRecordTitle = tvRecordTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes get no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recording_layout, parent, false);
    // The view is added after inflation instead of through attachToRoot, so bind always receives
    // the layout root and not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the view that was not found.
    int id;
    // The id of each lookup is kept in id, so a break reports exactly the first missing view. A
    // later view such as tvTime is only reported when the four views checked before it were all
    // found.
    missingId: {
      id = R.id.butCancel;
      ImageButton butCancel = ViewBindings.findChildViewById(rootView, id);
      if (butCancel == null) {
        break missingId;
      }

      id = R.id.butOK;
      ImageButton butOK = ViewBindings.findChildViewById(rootView, id);
      if (butOK == null) {
        break missingId;
      }

      id = R.id.butStartPause;
      ImageButton butStartPause = ViewBindings.findChildViewById(rootView, id);
      if (butStartPause == null) {
        break missingId;
      }

      id = R.id.tv_record_title;
      TextView tvRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Casting to LinearLayout matches the root type that getRoot declares.
      return new RecordingDialogBinding((LinearLayout) rootView, butCancel, butOK, butStartPause,
          tvRecordTitle, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
