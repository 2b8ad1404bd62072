/*
 * Binds the list_item layout: a LinearLayout root with a guide button, two images, an info box and
 * two text views. inflate builds the views and delegates to bind. bind resolves six children by id
 * and uses the root itself as listItem, so getRoot and listItem return the same view. Any missing
 * child stops binding with an exception naming its resource.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonShowGuide;

  @NonNull
  public final ImageView imageSound;

  @NonNull
  public final LinearLayout infoBox;

  /**
   * The root view under a second name; it is never looked up, only cast.
   */
  @NonNull
  public final LinearLayout listItem;

  @NonNull
  public final ImageView spotIcon;

  @NonNull
  public final TextView textSpotName;

  @NonNull
  public final TextView textTitle;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonShowGuide,
      @NonNull ImageView imageSound, @NonNull LinearLayout infoBox, @NonNull LinearLayout listItem,
      @NonNull ImageView spotIcon, @NonNull TextView textSpotName, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonShowGuide = buttonShowGuide;
    this.imageSound = imageSound;
    this.infoBox = infoBox;
    this.listItem = listItem;
    this.spotIcon = spotIcon;
    this.textSpotName = textSpotName;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params. Attaching is done separately below, so the returned
    // view stays the LinearLayout root.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.buttonShowGuide;
      // The guide button is typed as ImageButton; findChildViewById returns null when no
      // descendant of rootView has this id.
      ImageButton buttonShowGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowGuide == null) {
        break missingId;
      }

      id = R.id.imageSound;
      ImageView imageSound = ViewBindings.findChildViewById(rootView, id);
      if (imageSound == null) {
        break missingId;
      }

      id = R.id.infoBox;
      LinearLayout infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException here, even if spotIcon, textSpotName or textTitle would also be
      // missing.
      LinearLayout listItem = (LinearLayout) rootView;

      id = R.id.spotIcon;
      ImageView spotIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotIcon == null) {
        break missingId;
      }

      id = R.id.textSpotName;
      TextView textSpotName = ViewBindings.findChildViewById(rootView, id);
      if (textSpotName == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; rootView and listItem are passed as the same
      // object.
      return new ListItemBinding((LinearLayout) rootView, buttonShowGuide, imageSound, infoBox,
          listItem, spotIcon, textSpotName, textTitle);
    }
    // The cast does not touch id, so a break after it still reports the right child; a missing
    // spotIcon, for example, gives a message ending in package:id/spotIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
