/*
 * Wraps the audio list screen's layout, a LinearLayout root holding one RecyclerView, and exposes
 * that list as audioListView. The inflate overloads create the tree from the layout resource and
 * pass it to bind, which requires the list to be present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AudioListActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView audioListView;

  private AudioListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView audioListView) {
    this.rootView = rootView;
    this.audioListView = audioListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the root itself; attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioListActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.audioListView;
      // The search covers only views below rootView, so the list must be a descendant of the root,
      // not the root itself. If it is absent, control jumps to the error path, which names
      // audioListView.
      RecyclerView audioListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (audioListView == null) {
        break missingId;
      }

      // A root of any class other than LinearLayout fails this cast with ClassCastException.
      return new AudioListActivityBinding((LinearLayout) rootView, audioListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
