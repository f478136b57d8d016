/*
 * Binds a list screen layout with a RecyclerView, a text view for the empty state and a toolbar,
 * all under a LinearLayout root. inflate creates the layout and passes it to bind. bind checks the
 * three ids in order and returns a complete binding, or throws with the resource name of the first
 * id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

public final class VideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Bound from the audioListView id, not an id matching this field's name. Renaming the field
   * leaves the lookup unchanged, but renaming that layout id breaks it.
   */
  @NonNull
  public final RecyclerView videoListView;

  /**
   * Filled from the noData id.
   */
  @NonNull
  public final TextView noDataText;

  @NonNull
  public final Toolbar toolBar;

  private VideoListBinding(@NonNull LinearLayout root, @NonNull RecyclerView videoListView,
      @NonNull TextView noDataText, @NonNull Toolbar toolBar) {
    this.root = root;
    this.videoListView = videoListView;
    this.noDataText = noDataText;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // id keeps the last id tried, so after a break it identifies the missing view.
    missingId: {
      id = R.id.audioListView;
      RecyclerView videoListView = ViewBindings.findChildViewById(rootView, id);
      if (videoListView == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top element is not a
      // LinearLayout.
      return new VideoListBinding((LinearLayout) rootView, videoListView, noDataText, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
