/*
 * Holds typed references to the views of the act_audios layout so callers can reach each child
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or hands an already inflated root to bind directly. bind
 * resolves every required child by id in a fixed order. It then either builds the instance through
 * the private constructor or throws a NullPointerException naming the first id it could not find.
 * The root RelativeLayout is stored twice: as the private root returned by getRoot and as the
 * public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.widget.ZFlowLayout;

/**
 * Every field is final and set once, and the constructor is private, so bind is the only way to
 * get an instance.
 */
public final class ActAudiosBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as container because bind passes the cast root view
   * for both.
   */
  @androidx.annotation.NonNull
  private final RelativeLayout root;

  /**
   * Exposes the root RelativeLayout publicly; changing it changes the same view that getRoot
   * returns.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout container;

  /**
   * Bound from the view with id topLayout, so searching the layout file for this field's name will
   * not find it.
   */
  @androidx.annotation.NonNull
  public final AppBarLayout appBarLayout;

  @androidx.annotation.NonNull
  public final ImageView deleteHistoryImage;

  /**
   * The view under id history_fl must be a ZFlowLayout or a subclass; otherwise bind fails with a
   * ClassCastException at the assignment.
   */
  @androidx.annotation.NonNull
  public final ZFlowLayout historyFlow;

  @androidx.annotation.NonNull
  public final ImageView hotAudioImage;

  @androidx.annotation.NonNull
  public final LinearLayout hotAudioLayout;

  @androidx.annotation.NonNull
  public final TextView hotAudioText;

  @androidx.annotation.NonNull
  public final LinearLayout hotSearchLayout;

  @androidx.annotation.NonNull
  public final LinearLayout historyLayout;

  @androidx.annotation.NonNull
  public final LinearLayout noResultLayout;

  @androidx.annotation.NonNull
  public final ImageView myMusicImage;

  @androidx.annotation.NonNull
  public final LinearLayout myMusicLayout;

  @androidx.annotation.NonNull
  public final TextView myMusicText;

  @androidx.annotation.NonNull
  public final TextView noHistoryText;

  @androidx.annotation.NonNull
  public final ImageView playlistImage;

  @androidx.annotation.NonNull
  public final LinearLayout playlistLayout;

  @androidx.annotation.NonNull
  public final TextView playlistText;

  @androidx.annotation.NonNull
  public final ProgressBar searchLoadingBar;

  @androidx.annotation.NonNull
  public final RecyclerView searchResultList;

  @androidx.annotation.NonNull
  public final TextView searchResultText;

  @androidx.annotation.NonNull
  public final ImageView systemAudioImage;

  @androidx.annotation.NonNull
  public final LinearLayout systemAudioLayout;

  @androidx.annotation.NonNull
  public final TextView systemAudioText;

  /**
   * Bound from id tabLayoutMenu and typed as a plain LinearLayout.
   */
  @androidx.annotation.NonNull
  public final LinearLayout tabLayout;

  /**
   * Bound from id toolBar, with a capital B, and must be the appcompat Toolbar class or a
   * subclass.
   */
  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  /**
   * Bound from id viewPageLL; it is the LinearLayout, separate from viewPager below, which comes
   * from id viewpager.
   */
  @androidx.annotation.NonNull
  public final LinearLayout viewPageLayout;

  @androidx.annotation.NonNull
  public final ViewPager viewPager;

  /**
   * Stores each argument unchanged with no checks of its own; the values are non-null only because
   * bind returns before calling this whenever a lookup yields null.
   */
  private ActAudiosBinding(@androidx.annotation.NonNull RelativeLayout root,
      @androidx.annotation.NonNull RelativeLayout container,
      @androidx.annotation.NonNull AppBarLayout appBarLayout,
      @androidx.annotation.NonNull ImageView deleteHistoryImage,
      @androidx.annotation.NonNull ZFlowLayout historyFlow,
      @androidx.annotation.NonNull ImageView hotAudioImage,
      @androidx.annotation.NonNull LinearLayout hotAudioLayout,
      @androidx.annotation.NonNull TextView hotAudioText,
      @androidx.annotation.NonNull LinearLayout hotSearchLayout,
      @androidx.annotation.NonNull LinearLayout historyLayout,
      @androidx.annotation.NonNull LinearLayout noResultLayout,
      @androidx.annotation.NonNull ImageView myMusicImage,
      @androidx.annotation.NonNull LinearLayout myMusicLayout,
      @androidx.annotation.NonNull TextView myMusicText,
      @androidx.annotation.NonNull TextView noHistoryText,
      @androidx.annotation.NonNull ImageView playlistImage,
      @androidx.annotation.NonNull LinearLayout playlistLayout,
      @androidx.annotation.NonNull TextView playlistText,
      @androidx.annotation.NonNull ProgressBar searchLoadingBar,
      @androidx.annotation.NonNull RecyclerView searchResultList,
      @androidx.annotation.NonNull TextView searchResultText,
      @androidx.annotation.NonNull ImageView systemAudioImage,
      @androidx.annotation.NonNull LinearLayout systemAudioLayout,
      @androidx.annotation.NonNull TextView systemAudioText,
      @androidx.annotation.NonNull LinearLayout tabLayout, @androidx.annotation.NonNull Toolbar toolbar,
      @androidx.annotation.NonNull LinearLayout viewPageLayout,
      @androidx.annotation.NonNull ViewPager viewPager) {
    this.root = root;
    this.container = container;
    this.appBarLayout = appBarLayout;
    this.deleteHistoryImage = deleteHistoryImage;
    this.historyFlow = historyFlow;
    this.hotAudioImage = hotAudioImage;
    this.hotAudioLayout = hotAudioLayout;
    this.hotAudioText = hotAudioText;
    this.hotSearchLayout = hotSearchLayout;
    this.historyLayout = historyLayout;
    this.noResultLayout = noResultLayout;
    this.myMusicImage = myMusicImage;
    this.myMusicLayout = myMusicLayout;
    this.myMusicText = myMusicText;
    this.noHistoryText = noHistoryText;
    this.playlistImage = playlistImage;
    this.playlistLayout = playlistLayout;
    this.playlistText = playlistText;
    this.searchLoadingBar = searchLoadingBar;
    this.searchResultList = searchResultList;
    this.searchResultText = searchResultText;
    this.systemAudioImage = systemAudioImage;
    this.systemAudioLayout = systemAudioLayout;
    this.systemAudioText = systemAudioText;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPageLayout = viewPageLayout;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must place getRoot() itself.
   */
  @androidx.annotation.NonNull
  public static ActAudiosBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActAudiosBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated from it, but attachment is
    // always false here. That makes inflate return the layout root itself rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.act_audios, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception comes only after the root
    // has already been added to the parent.
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActAudiosBinding bind(@androidx.annotation.NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException instead of the missing-view message.
    RelativeLayout container = (RelativeLayout) rootView;

    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each lookup assigns id first and breaks out on null, so the code after the block sees
    // exactly the first missing id in lookup order; later ids are never checked.
    missingId: {
      id = R.id.delete_history;
      // Each lookup searches the views beneath rootView for the id; a view of the wrong class
      // causes a ClassCastException at the assignment rather than a break.
      ImageView deleteHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteHistoryImage == null) {
        break missingId;
      }

      id = R.id.history_fl;
      ZFlowLayout historyFlow = ViewBindings.findChildViewById(rootView, id);
      if (historyFlow == null) {
        break missingId;
      }

      id = R.id.hot_audio_iv;
      ImageView hotAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (hotAudioImage == null) {
        break missingId;
      }

      id = R.id.hot_audio_ll;
      LinearLayout hotAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotAudioLayout == null) {
        break missingId;
      }

      id = R.id.hot_audio_tv;
      TextView hotAudioText = ViewBindings.findChildViewById(rootView, id);
      if (hotAudioText == null) {
        break missingId;
      }

      id = R.id.hotSearchll;
      LinearLayout hotSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchLayout == null) {
        break missingId;
      }

      id = R.id.llHistory;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = R.id.llNoSearchResult;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      id = R.id.my_music_iv;
      ImageView myMusicImage = ViewBindings.findChildViewById(rootView, id);
      if (myMusicImage == null) {
        break missingId;
      }

      id = R.id.my_music_ll;
      LinearLayout myMusicLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMusicLayout == null) {
        break missingId;
      }

      id = R.id.my_music_tv;
      TextView myMusicText = ViewBindings.findChildViewById(rootView, id);
      if (myMusicText == null) {
        break missingId;
      }

      id = R.id.noHistoryTV;
      TextView noHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (noHistoryText == null) {
        break missingId;
      }

      id = R.id.playlist_iv;
      ImageView playlistImage = ViewBindings.findChildViewById(rootView, id);
      if (playlistImage == null) {
        break missingId;
      }

      id = R.id.playlist_ll;
      LinearLayout playlistLayout = ViewBindings.findChildViewById(rootView, id);
      if (playlistLayout == null) {
        break missingId;
      }

      id = R.id.playlist_tv;
      TextView playlistText = ViewBindings.findChildViewById(rootView, id);
      if (playlistText == null) {
        break missingId;
      }

      id = R.id.searchLoadingPB;
      ProgressBar searchLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingBar == null) {
        break missingId;
      }

      id = R.id.searchResultRV;
      RecyclerView searchResultList = ViewBindings.findChildViewById(rootView, id);
      if (searchResultList == null) {
        break missingId;
      }

      id = R.id.searchResultTV;
      TextView searchResultText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultText == null) {
        break missingId;
      }

      id = R.id.system_audio_iv;
      ImageView systemAudioImage = ViewBindings.findChildViewById(rootView, id);
      if (systemAudioImage == null) {
        break missingId;
      }

      id = R.id.system_audio_ll;
      LinearLayout systemAudioLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemAudioLayout == null) {
        break missingId;
      }

      id = R.id.system_audio_tv;
      TextView systemAudioText = ViewBindings.findChildViewById(rootView, id);
      if (systemAudioText == null) {
        break missingId;
      }

      id = R.id.tabLayoutMenu;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.viewPageLL;
      LinearLayout viewPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPageLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; rootView is cast again for the root parameter,
      // which gives the same object as container.
      return new ActAudiosBinding((RelativeLayout) rootView, container, appBarLayout, deleteHistoryImage,
          historyFlow, hotAudioImage, hotAudioLayout, hotAudioText, hotSearchLayout, historyLayout,
          noResultLayout, myMusicImage, myMusicLayout, myMusicText, noHistoryText, playlistImage,
          playlistLayout, playlistText, searchLoadingBar, searchResultList, searchResultText,
          systemAudioImage, systemAudioLayout, systemAudioText, tabLayout, toolbar, viewPageLayout,
          viewPager);
    }
    // Turns the numeric id into its full resource name so the message shows which view is missing;
    // for example, a layout without the toolBar view gives a message ending in id/toolBar.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is a fixed prefix joined with the resource name; the exception type is
    // NullPointerException even though nothing was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
