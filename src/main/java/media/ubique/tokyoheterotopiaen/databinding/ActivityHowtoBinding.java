/*
 * Gives typed access to the views of the activity_howto layout so callers can use them without
 * repeated lookups. Both inflate overloads build the view tree from that layout and hand its root
 * to bind. bind finds each required child by ID, casts the root to RelativeLayout, and returns a
 * binding holding final references. Code that already has an inflated view can call bind directly.
 * The binding keeps no other state, and when bind returns normally every reference is non-null.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityHowtoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonHowtoNext;

  @NonNull
  public final ImageView howtoImage1;

  @NonNull
  public final ImageView howtoImage2;

  @NonNull
  public final ImageView howtoProgress;

  @NonNull
  public final RelativeLayout howtoRelativeBottom;

  @NonNull
  public final TextView howtoText1;

  @NonNull
  public final TextView howtoText2;

  @NonNull
  public final TextView howtoTitle;

  @NonNull
  public final ImageView howtoTop;

  @NonNull
  public final RelativeLayout howtoTopLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument was found.
   */
  private ActivityHowtoBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonHowtoNext,
      @NonNull ImageView howtoImage1, @NonNull ImageView howtoImage2,
      @NonNull ImageView howtoProgress, @NonNull RelativeLayout howtoRelativeBottom,
      @NonNull TextView howtoText1, @NonNull TextView howtoText2, @NonNull TextView howtoTitle,
      @NonNull ImageView howtoTop, @NonNull RelativeLayout howtoTopLayout) {
    this.rootView = rootView;
    this.buttonHowtoNext = buttonHowtoNext;
    this.howtoImage1 = howtoImage1;
    this.howtoImage2 = howtoImage2;
    this.howtoProgress = howtoProgress;
    this.howtoRelativeBottom = howtoRelativeBottom;
    this.howtoText1 = howtoText1;
    this.howtoText2 = howtoText2;
    this.howtoTitle = howtoTitle;
    this.howtoTop = howtoTop;
    this.howtoTopLayout = howtoTopLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHowtoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent supplies layout params. The
    // caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHowtoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater returns the new layout's root rather than
    // parent. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_howto, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHowtoBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below. Because id is
    // assigned before each lookup, it still names the view that was not found after the break.
    missingId: {
      id = R.id.button_howto_next;
      Button buttonHowtoNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonHowtoNext == null) {
        break missingId;
      }

      id = R.id.howto_image1;
      ImageView howtoImage1 = ViewBindings.findChildViewById(rootView, id);
      if (howtoImage1 == null) {
        break missingId;
      }

      id = R.id.howto_image2;
      ImageView howtoImage2 = ViewBindings.findChildViewById(rootView, id);
      if (howtoImage2 == null) {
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

      id = R.id.howto_text2;
      TextView howtoText2 = ViewBindings.findChildViewById(rootView, id);
      if (howtoText2 == null) {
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

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ActivityHowtoBinding((RelativeLayout) rootView, buttonHowtoNext, howtoImage1,
          howtoImage2, howtoProgress, howtoRelativeBottom, howtoText1, howtoText2, howtoTitle,
          howtoTop, howtoTopLayout);
    }
    // getResourceName returns the full resource name in the form package:id/entry. For example, a
    // missing howto_title gives a message ending in id/howto_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
