/*
 * Gives typed access to the view_disc layout: a ConstraintLayout root holding two RotatView
 * children, bpmEdit and play, plus a LinearLayout llBpm and the tvRest and tvBpm labels. bind
 * resolves these five children by id in order and builds the binding, or throws a
 * NullPointerException naming the first id that is absent. inflate creates the layout and then
 * calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.RotatView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewDiscBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * bpmEdit and play share the RotatView type but are separate views, found under the ids bpmEdit
   * and play.
   */
  @NonNull
  public final RotatView bpmEdit;

  @NonNull
  public final LinearLayout llBpm;

  @NonNull
  public final RotatView play;

  @NonNull
  public final TextView tvRest;

  @NonNull
  public final TextView tvBpm;

  /**
   * Only bind calls this, after all five lookups succeed, so no field is ever null.
   */
  private ViewDiscBinding(@NonNull ConstraintLayout root, @NonNull RotatView bpmEdit,
      @NonNull LinearLayout llBpm, @NonNull RotatView play, @NonNull TextView tvRest,
      @NonNull TextView tvBpm) {
    this.root = root;
    this.bpmEdit = bpmEdit;
    this.llBpm = llBpm;
    this.play = play;
    this.tvRest = tvRest;
    this.tvBpm = tvBpm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDiscBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the disc root itself because attachToRoot is false. When attachToParent is true, the
    // root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.view_disc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id still set.
    int id;
    missingId: {
      id = R.id.bpmEdit;
      RotatView bpmEdit = ViewBindings.findChildViewById(rootView, id);
      if (bpmEdit == null) {
        break missingId;
      }

      // The field names llBpm and tvBpm are capitalised, but their ids are llbpm and tvbpm; code
      // that uses R.id directly must use the lower-case form.
      id = R.id.llbpm;
      LinearLayout llBpm = ViewBindings.findChildViewById(rootView, id);
      if (llBpm == null) {
        break missingId;
      }

      id = R.id.play;
      RotatView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.tvRest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      id = R.id.tvbpm;
      TextView tvBpm = ViewBindings.findChildViewById(rootView, id);
      if (tvBpm == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws after all the lookups have
      // passed.
      return new ViewDiscBinding((ConstraintLayout) rootView, bpmEdit, llBpm, play, tvRest, tvBpm);
    }
    // id holds the lookup that failed, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
