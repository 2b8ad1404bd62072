/*
 * Binds the info_window layout, a LinearLayout root holding an arrow image, an info box and two
 * text views. The inflate overloads create the hierarchy and hand it to bind. bind resolves four
 * children by id and takes the root itself as listItem, throwing with the resource name if any
 * child is absent.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class InfoWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iwArrow;

  @NonNull
  public final LinearLayout iwInfoBox;

  @NonNull
  public final TextView iwTextSpotName;

  @NonNull
  public final TextView iwTextTitle;

  /**
   * Same object as the root returned by getRoot, exposed under its own field.
   */
  @NonNull
  public final LinearLayout listItem;

  private InfoWindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView iwArrow,
      @NonNull LinearLayout iwInfoBox, @NonNull TextView iwTextSpotName,
      @NonNull TextView iwTextTitle, @NonNull LinearLayout listItem) {
    this.rootView = rootView;
    this.iwArrow = iwArrow;
    this.iwInfoBox = iwInfoBox;
    this.iwTextSpotName = iwTextSpotName;
    this.iwTextTitle = iwTextTitle;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params, while attachToRoot false keeps the returned view equal to the
    // LinearLayout root.
    View root = inflater.inflate(R.layout.info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoWindowBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iw_arrow;
      // Searches only descendants of rootView and returns null when no descendant has the id.
      ImageView iwArrow = ViewBindings.findChildViewById(rootView, id);
      if (iwArrow == null) {
        break missingId;
      }

      id = R.id.iw_infoBox;
      LinearLayout iwInfoBox = ViewBindings.findChildViewById(rootView, id);
      if (iwInfoBox == null) {
        break missingId;
      }

      id = R.id.iw_textSpotName;
      TextView iwTextSpotName = ViewBindings.findChildViewById(rootView, id);
      if (iwTextSpotName == null) {
        break missingId;
      }

      id = R.id.iw_textTitle;
      TextView iwTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (iwTextTitle == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast directly, so this field can never be the one
      // reported missing. A non-LinearLayout root throws ClassCastException at this point, after
      // all four children were found.
      LinearLayout listItem = (LinearLayout) rootView;

      return new InfoWindowBinding((LinearLayout) rootView, iwArrow, iwInfoBox, iwTextSpotName,
          iwTextTitle, listItem);
    }
    // id holds whichever of the four ids failed; a missing iw_textTitle, for example, yields a
    // message ending in package:id/iw_textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
