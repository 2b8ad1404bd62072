/*
 * Gives typed access to the audioplayer layout, which holds a play ImageView, a SeekBar, title,
 * author and time TextViews, and three nested LinearLayouts. Both inflate overloads inflate that
 * layout and pass its root to bind. bind looks up all nine children by ID and casts the root to
 * ConstraintLayout. It then returns a binding with fixed, non-null references, or throws naming
 * the first ID not found.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class AudioplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout child found by the ID audioplayer. It is a different view from the
   * ConstraintLayout root, because lookups search only beneath the root.
   */
  @NonNull
  public final LinearLayout audioplayer;

  @NonNull
  public final TextView audioplayerAuthor;

  @NonNull
  public final LinearLayout audioplayerBox;

  /**
   * The play control is an ImageView, not a Button, so any click handling must be set on it by the
   * code that uses this binding.
   */
  @NonNull
  public final ImageView audioplayerButtonPlay;

  @NonNull
  public final SeekBar audioplayerSeekbar;

  @NonNull
  public final TextView audioplayerStoryTitle;

  @NonNull
  public final LinearLayout playerlayout;

  @NonNull
  public final TextView textCurrentTime;

  @NonNull
  public final TextView textTimeLeft;

  /**
   * The constructor is private; only bind creates instances, after confirming each view exists.
   */
  private AudioplayerBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout audioplayer,
      @NonNull TextView audioplayerAuthor, @NonNull LinearLayout audioplayerBox,
      @NonNull ImageView audioplayerButtonPlay, @NonNull SeekBar audioplayerSeekbar,
      @NonNull TextView audioplayerStoryTitle, @NonNull LinearLayout playerlayout,
      @NonNull TextView textCurrentTime, @NonNull TextView textTimeLeft) {
    this.rootView = rootView;
    this.audioplayer = audioplayer;
    this.audioplayerAuthor = audioplayerAuthor;
    this.audioplayerBox = audioplayerBox;
    this.audioplayerButtonPlay = audioplayerButtonPlay;
    this.audioplayerSeekbar = audioplayerSeekbar;
    this.audioplayerStoryTitle = audioplayerStoryTitle;
    this.playerlayout = playerlayout;
    this.textCurrentTime = textCurrentTime;
    this.textTimeLeft = textTimeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioplayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the layout root. Attaching happens below, only on
    // request.
    View root = inflater.inflate(R.layout.audioplayer, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioplayerBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Because id is assigned before each of the nine lookups, the error path after a break can
    // name exactly which view was missing.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and returns null when nothing
      // matches. A missing view therefore ends up on the error path instead of throwing here.
      id = R.id.audioplayer;
      LinearLayout audioplayer = ViewBindings.findChildViewById(rootView, id);
      if (audioplayer == null) {
        break missingId;
      }

      id = R.id.audioplayer_author;
      TextView audioplayerAuthor = ViewBindings.findChildViewById(rootView, id);
      if (audioplayerAuthor == null) {
        break missingId;
      }

      id = R.id.audioplayer_box;
      LinearLayout audioplayerBox = ViewBindings.findChildViewById(rootView, id);
      if (audioplayerBox == null) {
        break missingId;
      }

      id = R.id.audioplayer_buttonPlay;
      ImageView audioplayerButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (audioplayerButtonPlay == null) {
        break missingId;
      }

      id = R.id.audioplayer_seekbar;
      SeekBar audioplayerSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (audioplayerSeekbar == null) {
        break missingId;
      }

      id = R.id.audioplayer_storyTitle;
      TextView audioplayerStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioplayerStoryTitle == null) {
        break missingId;
      }

      id = R.id.playerlayout;
      LinearLayout playerlayout = ViewBindings.findChildViewById(rootView, id);
      if (playerlayout == null) {
        break missingId;
      }

      id = R.id.textCurrentTime;
      TextView textCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentTime == null) {
        break missingId;
      }

      id = R.id.textTimeLeft;
      TextView textTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (textTimeLeft == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast requires the root to be a
      // ConstraintLayout, otherwise it throws ClassCastException.
      return new AudioplayerBinding((ConstraintLayout) rootView, audioplayer, audioplayerAuthor,
          audioplayerBox, audioplayerButtonPlay, audioplayerSeekbar, audioplayerStoryTitle,
          playerlayout, textCurrentTime, textTimeLeft);
    }
    // The resource name gives a readable message, for example one ending in id/textTimeLeft when
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
