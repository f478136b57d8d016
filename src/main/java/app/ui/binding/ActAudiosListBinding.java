/*
 * Wraps the inflated act_audios_list layout so callers reach its toolbar, list, loading spinner,
 * no-data block and tips block through typed fields instead of repeated lookups. Either inflate
 * overload builds the view tree and hands it to bind. bind finds every required child once and
 * passes them all to the private constructor. bind can also be called directly on a tree that was
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActAudiosListBinding implements ViewBinding {
  /**
   * getRoot returns this; it is the same object as contentLayout, because bind casts the root view
   * for both.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActAudiosListBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull ProgressBar loadingProgress, @NonNull LinearLayout noDataLayout,
      @NonNull TextView noDataText, @NonNull RecyclerView recyclerView,
      @NonNull TextView tipsText, @NonNull LinearLayout tipsLayout, @NonNull Toolbar toolbar) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.loadingProgress = loadingProgress;
    this.noDataLayout = noDataLayout;
    this.noDataText = noDataText;
    this.recyclerView = recyclerView;
    this.tipsText = tipsText;
    this.tipsLayout = tipsLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActAudiosListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActAudiosListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that match it, while false delays
    // attaching so the add below happens only when asked. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.act_audios_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActAudiosListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails and control breaks out of the
    // labelled block, the error message names exactly that view.
    int id;
    missingId: {
      // The root is used as contentLayout rather than looked up, because findChildViewById
      // searches only below rootView. A root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.loading_process_dialog_progressBar;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.noData;
      LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.noData_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tips;
      LinearLayout tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActAudiosListBinding((LinearLayout) rootView, contentLayout, loadingProgress,
          noDataLayout, noDataText, recyclerView, tipsText, tipsLayout, toolbar);
    }
    // Reached only through a break. Lookups run in field order and stop at the first miss, so if
    // both noData and tips are absent, the message names noData alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
