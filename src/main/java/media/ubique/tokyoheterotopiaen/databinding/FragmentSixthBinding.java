/*
 * Wraps an inflated fragment_sixth hierarchy in an object whose public fields point at its eight
 * required children. Control enters through inflate, which builds the views from
 * R.layout.fragment_sixth, optionally adds them to a parent and then passes the root to bind. bind
 * alone resolves the children and either returns a complete instance or throws. Fields are final
 * and set once in the constructor, so a binding keeps pointing at the same views even if the
 * hierarchy is later rearranged.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class FragmentSixthBinding implements ViewBinding {
  /**
   * The same object that was handed to bind, narrowed to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonHowtoStart;

  @NonNull
  public final ImageView howtoImage1;

  @NonNull
  public final ImageView howtoProgress;

  @NonNull
  public final RelativeLayout howtoRelativeBottom;

  @NonNull
  public final TextView howtoText1;

  @NonNull
  public final TextView howtoTitle;

  @NonNull
  public final ImageView howtoTop;

  @NonNull
  public final RelativeLayout howtoTopLayout;

  private FragmentSixthBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonHowtoStart, @NonNull ImageView howtoImage1,
      @NonNull ImageView howtoProgress, @NonNull RelativeLayout howtoRelativeBottom,
      @NonNull TextView howtoText1, @NonNull TextView howtoTitle, @NonNull ImageView howtoTop,
      @NonNull RelativeLayout howtoTopLayout) {
    this.rootView = rootView;
    this.buttonHowtoStart = buttonHowtoStart;
    this.howtoImage1 = howtoImage1;
    this.howtoProgress = howtoProgress;
    this.howtoRelativeBottom = howtoRelativeBottom;
    this.howtoText1 = howtoText1;
    this.howtoTitle = howtoTitle;
    this.howtoTop = howtoTop;
    this.howtoTopLayout = howtoTopLayout;
  }

  /**
   * Returns the root that all bound children sit beneath; it is the object bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSixthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSixthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view equal to the layout root, which is what
    // bind must receive.
    View root = inflater.inflate(R.layout.fragment_sixth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSixthBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.button_howto_start;
      // Lookups run in declaration order. Stopping at the first null means later ids are never
      // searched once one is missing.
      Button buttonHowtoStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonHowtoStart == null) {
        break missingId;
      }

      id = R.id.howto_image1;
      ImageView howtoImage1 = ViewBindings.findChildViewById(rootView, id);
      if (howtoImage1 == null) {
        break missingId;
      }

      id = R.id.howto_progress;
      ImageView howtoProgress = ViewBindings.findChildViewById(rootView, id);
      if (howtoProgress == null) {
        break missingId;
      }

      id = R.id.howto_relative_bottom;
      RelativeLayout howtoRelativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (howtoRelativeBottom == null) {
        break missingId;
      }

      id = R.id.howto_text1;
      TextView howtoText1 = ViewBindings.findChildViewById(rootView, id);
      if (howtoText1 == null) {
        break missingId;
      }

      id = R.id.howto_title;
      TextView howtoTitle = ViewBindings.findChildViewById(rootView, id);
      if (howtoTitle == null) {
        break missingId;
      }

      id = R.id.howto_top;
      ImageView howtoTop = ViewBindings.findChildViewById(rootView, id);
      if (howtoTop == null) {
        break missingId;
      }

      id = R.id.howto_top_layout;
      RelativeLayout howtoTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (howtoTopLayout == null) {
        break missingId;
      }

      // Reaching here means all eight lookups returned non-null. The FrameLayout cast is the last
      // check and throws ClassCastException for a different root type.
      return new FragmentSixthBinding((FrameLayout) rootView, buttonHowtoStart, howtoImage1,
          howtoProgress, howtoRelativeBottom, howtoText1, howtoTitle, howtoTop, howtoTopLayout);
    }
    // Runs only after a break, and id names the first missing child. If only howto_title is
    // absent, for example, the message ends in package:id/howto_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
