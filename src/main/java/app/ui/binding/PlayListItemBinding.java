/*
 * Gives typed access to the views of the play_list_item layout. inflate builds the tree from that
 * layout, optionally attaches it to a parent, and passes the root to bind. bind finds the image
 * buttons, texts, icon and a plain View by ID and stops at the first one absent. The returned
 * instance exposes them as public final fields, with container standing for the root LinearLayout
 * itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordavia.audiofitplus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View: bind applies no cast, so whatever class the layout puts under album_v is
   * accepted.
   */
  @NonNull
  public final View albumView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final ImageButton settingButton;

  /**
   * Same object as the one getRoot returns; bind assigns both from rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView nameText;

  /**
   * Only bind calls this, after all lookups succeed; four parameters are ImageButtons and two are
   * TextViews, so the argument order in that call must match this list or fields would hold the
   * wrong views without any error.
   */
  private PlayListItemBinding(@NonNull LinearLayout rootView, @NonNull View albumView,
      @NonNull ImageButton addButton, @NonNull TextView countText, @NonNull ImageView icon,
      @NonNull ImageButton playButton, @NonNull ImageButton settingButton,
      @NonNull LinearLayout container, @NonNull ImageButton moreButton,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.albumView = albumView;
    this.addButton = addButton;
    this.countText = countText;
    this.icon = icon;
    this.playButton = playButton;
    this.settingButton = settingButton;
    this.container = container;
    this.moreButton = moreButton;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.play_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its ID is reported.
    int id;
    missingId: {
      id = R.id.album_v;
      View albumView = ViewBindings.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      id = R.id.audio_add;
      ImageButton addButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.count;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.list_play;
      ImageButton playButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.list_setting;
      ImageButton settingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // The root itself serves as container; this cast throws ClassCastException, not the
      // NullPointerException below, if the layout's root is not a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.more;
      ImageButton moreButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new PlayListItemBinding((LinearLayout) rootView, albumView, addButton, countText, icon,
          playButton, settingButton, container, moreButton, nameText);
    }
    // Only reached through a break; id then holds the ID that failed, for example R.id.more when
    // the more button is absent, and getResourceName turns it into a readable package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
