/*
 * Binds the views of the fragment_hot_audio_list layout to typed final fields, so callers reach
 * them without their own lookups. Either inflate overload inflates the layout and hands its root
 * to bind. bind also accepts a root inflated elsewhere, finds each required child by id, casts it
 * and builds the instance through the private constructor. A missing child stops construction with
 * a NullPointerException naming that id, so every instance bind returns has all fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HotAudioListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProcessDialogProgressBar;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not found by id: bind stores the root view itself here, so this field and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView rvAudioList;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final ImageButton searchClear;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Declared as plain View, so bind stores whatever view carries test_view without a cast.
   */
  @NonNull
  public final View testView;

  @NonNull
  public final TextView tvAlphabet;

  @NonNull
  public final TextView tvFirst;

  private HotAudioListBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProcessDialogProgressBar, @NonNull LinearLayout noData,
      @NonNull TextView noDataText, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout contentLayout, @NonNull RecyclerView rvAudioList,
      @NonNull LinearLayout search, @NonNull ImageButton searchClear, @NonNull EditText searchEdit,
      @NonNull ImageView searchIcon, @NonNull View testView, @NonNull TextView tvAlphabet,
      @NonNull TextView tvFirst) {
    this.rootView = rootView;
    this.loadingProcessDialogProgressBar = loadingProcessDialogProgressBar;
    this.noData = noData;
    this.noDataText = noDataText;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.rvAudioList = rvAudioList;
    this.search = search;
    this.searchClear = searchClear;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.testView = testView;
    this.tvAlphabet = tvAlphabet;
    this.tvFirst = tvFirst;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can use the parent's layout
    // parameters for the root without adding it; adding happens below, and only when asked.
    View root = inflater.inflate(R.layout.fragment_hot_audio_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotAudioListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on the first missing one, id names it.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below, with id still holding the
    // id just tried. Lookups run in this fixed order, so if both noData and search are missing,
    // the message names noData, which is checked first.
    missingId: {
      id = R.id.loading_process_dialog_progressBar;
      // findChildViewById searches the views beneath rootView; a view found under this id but of
      // another class makes the cast throw ClassCastException before the null check is reached.
      ProgressBar loadingProcessDialogProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProcessDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.noData;
      LinearLayout noData = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noData_text;
      TextView noDataText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a LinearLayout throws
      // ClassCastException here, after the four lookups above have succeeded.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rv_audioList;
      RecyclerView rvAudioList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAudioList == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_clear;
      ImageButton searchClear = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (searchClear == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.test_view;
      View testView = ViewBindings.findChildViewById(rootView, id);
      if (testView == null) {
        break missingId;
      }

      id = R.id.tv_alphabet;
      TextView tvAlphabet = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAlphabet == null) {
        break missingId;
      }

      id = R.id.tv_first;
      TextView tvFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      return new HotAudioListBinding((LinearLayout) rootView, loadingProcessDialogProgressBar,
          noData, noDataText, recyclerView, contentLayout, rvAudioList, search, searchClear,
          searchEdit, searchIcon, testView, tvAlphabet, tvFirst);
    }
    // Reached only through a break, because the block otherwise returns; getResourceName turns the
    // int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
