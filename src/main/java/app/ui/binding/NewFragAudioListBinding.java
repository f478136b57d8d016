/*
 * Binds the audio list fragment layout, rooted in a LinearLayout, to typed fields for its toolbar,
 * two RecyclerViews, progress bar, empty-state views and tip views. inflate builds the tree from
 * its layout resource and passes it to bind, which looks up all eleven children in declaration
 * order and requires each one. The first missing id stops the lookup and becomes the
 * NullPointerException message, so later views are not checked. The binding holds only these final
 * references and adds no behaviour of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lordavia.audiofitplus.R;

/**
 * 音频列表
 */
public final class NewFragAudioListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Named frameLayout but typed and looked up as a RelativeLayout under the id framlayout. The
   * Java type, not the name, decides which class the layout must use.
   */
  @NonNull
  public final RelativeLayout frameLayout;

  @NonNull
  public final ProgressBar loadingProcessDialogProgressBar;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout orientationLl;

  @NonNull
  public final RecyclerView rvAudioList;

  @NonNull
  public final RecyclerView rvListAudio;

  /**
   * Typed as plain View, so any widget class at test_view binds without a cast failure.
   */
  @NonNull
  public final View testView;

  @NonNull
  public final TextView textTips;

  @NonNull
  public final LinearLayout tips;

  /**
   * This is the androidx Toolbar; a different Toolbar class at this id fails the generic
   * assignment in bind.
   */
  @NonNull
  public final Toolbar toolBar;

  private NewFragAudioListBinding(@NonNull LinearLayout root,
      @NonNull RelativeLayout frameLayout,
      @NonNull ProgressBar loadingProcessDialogProgressBar, @NonNull LinearLayout noData,
      @NonNull TextView noDataText, @NonNull LinearLayout orientationLl,
      @NonNull RecyclerView rvAudioList, @NonNull RecyclerView rvListAudio, @NonNull View testView,
      @NonNull TextView textTips, @NonNull LinearLayout tips, @NonNull Toolbar toolBar) {
    this.root = root;
    this.frameLayout = frameLayout;
    this.loadingProcessDialogProgressBar = loadingProcessDialogProgressBar;
    this.noData = noData;
    this.noDataText = noDataText;
    this.orientationLl = orientationLl;
    this.rvAudioList = rvAudioList;
    this.rvListAudio = rvListAudio;
    this.testView = testView;
    this.textTips = textTips;
    this.tips = tips;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewFragAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not resolved and the view is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewFragAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false for the inflater so the layout root comes back for bind.
    // Attaching below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.new_frag_audio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewFragAudioListBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order fixes which id is reported, so a layout missing both framlayout and toolBar
      // reports framlayout.
      id = R.id.framlayout;
      // The generic lookup trusts each declared type, so a mismatched widget class throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.loading_process_dialog_progressBar;
      ProgressBar loadingProcessDialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProcessDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.noData;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noData_text;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.orientation_ll;
      LinearLayout orientationLl = ViewBindings.findChildViewById(rootView, id);
      if (orientationLl == null) {
        break missingId;
      }

      // rv_audioList and rv_listAudio are separate ids with separate fields, and both must exist
      // for bind to succeed.
      id = R.id.rv_audioList;
      RecyclerView rvAudioList = ViewBindings.findChildViewById(rootView, id);
      if (rvAudioList == null) {
        break missingId;
      }

      id = R.id.rv_listAudio;
      RecyclerView rvListAudio = ViewBindings.findChildViewById(rootView, id);
      if (rvListAudio == null) {
        break missingId;
      }

      id = R.id.test_view;
      View testView = ViewBindings.findChildViewById(rootView, id);
      if (testView == null) {
        break missingId;
      }

      id = R.id.text_tips;
      TextView textTips = ViewBindings.findChildViewById(rootView, id);
      if (textTips == null) {
        break missingId;
      }

      id = R.id.tips;
      LinearLayout tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new NewFragAudioListBinding((LinearLayout) rootView, frameLayout,
          loadingProcessDialogProgressBar, noData, noDataText, orientationLl, rvAudioList,
          rvListAudio, testView, textTips, tips, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
