/*
 * Binds the activity_guide layout, whose RelativeLayout root must hold thirty-five child views
 * with the listed ids. inflate builds the tree from R.layout.activity_guide and passes its root to
 * bind. bind finds each child in a fixed order and stops at the first one missing, reporting its
 * resource name; otherwise it hands the root and children to the private constructor. The binding
 * keeps a final reference to each view, so callers read views as fields and use getRoot for the
 * tree as a whole. Each view appears four times in the same order: as a field, a lookup in bind, a
 * constructor parameter and an assignment.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityGuideBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, while every child view is a public final
   * field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.app_guidebar, unlike the app_bar id that ActivityAccessBinding looks up for
   * its AppBarLayout.
   */
  @NonNull
  public final AppBarLayout appGuidebar;

  @NonNull
  public final Button buttonAccess;

  @NonNull
  public final Button buttonGuide;

  /**
   * Typed ImageView, not Button, because bind assigns the view found under R.id.buttonPlay to an
   * ImageView local.
   */
  @NonNull
  public final ImageView buttonPlay;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView guideAboutAbout;

  @NonNull
  public final TextView guideAboutHeading;

  @NonNull
  public final ImageView guideAboutImage;

  @NonNull
  public final TextView guideAboutJapanese;

  @NonNull
  public final TextView guideAboutStory;

  @NonNull
  public final TextView guideAuthor;

  @NonNull
  public final ImageView guideIcon;

  /**
   * A RelativeLayout like the root, but found below it by id guide_imageLayout; findChildViewById
   * does not return the root view itself.
   */
  @NonNull
  public final RelativeLayout guideImageLayout;

  @NonNull
  public final RatingBar guideRatingAccess;

  @NonNull
  public final SeekBar guideSeekbar;

  /**
   * Bound from R.id.guide_Spotname, whose capital S differs from the field name's casing.
   */
  @NonNull
  public final TextView guideSpotname;

  @NonNull
  public final TextView guideStoryTitle;

  @NonNull
  public final TextView guideTextCategory;

  @NonNull
  public final TextView guideTextCurrentTime;

  @NonNull
  public final TextView guideTextReading;

  @NonNull
  public final TextView guideTextRegion;

  @NonNull
  public final TextView guideTextTimeLeft;

  /**
   * This is the androidx.appcompat Toolbar, so the layout must declare that class for the cast in
   * bind to succeed.
   */
  @NonNull
  public final Toolbar guideToolbar;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView labelAccess;

  @NonNull
  public final TextView labelCategory;

  @NonNull
  public final TextView labelReading;

  @NonNull
  public final TextView labelRegion;

  @NonNull
  public final LinearLayout mainInfo;

  @NonNull
  public final BottomNavigationView navigationViewGuide;

  @NonNull
  public final TextView photoCaption;

  /**
   * An androidx.core NestedScrollView; a view of an unrelated class under the same id would fail
   * the cast in bind.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout soundBox;

  @NonNull
  public final TextView textWritten;

  @NonNull
  public final TextView titleAbout;

  /**
   * Receives the root and the thirty-five children in the same order as the fields. bind is the
   * only caller and passes nothing null.
   */
  private ActivityGuideBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appGuidebar,
      @NonNull Button buttonAccess, @NonNull Button buttonGuide, @NonNull ImageView buttonPlay,
      @NonNull LinearLayout buttonsLayout, @NonNull TextView guideAboutAbout,
      @NonNull TextView guideAboutHeading, @NonNull ImageView guideAboutImage,
      @NonNull TextView guideAboutJapanese, @NonNull TextView guideAboutStory,
      @NonNull TextView guideAuthor, @NonNull ImageView guideIcon,
      @NonNull RelativeLayout guideImageLayout, @NonNull RatingBar guideRatingAccess,
      @NonNull SeekBar guideSeekbar, @NonNull TextView guideSpotname,
      @NonNull TextView guideStoryTitle, @NonNull TextView guideTextCategory,
      @NonNull TextView guideTextCurrentTime, @NonNull TextView guideTextReading,
      @NonNull TextView guideTextRegion, @NonNull TextView guideTextTimeLeft,
      @NonNull Toolbar guideToolbar, @NonNull LinearLayout header, @NonNull TextView labelAccess,
      @NonNull TextView labelCategory, @NonNull TextView labelReading,
      @NonNull TextView labelRegion, @NonNull LinearLayout mainInfo,
      @NonNull BottomNavigationView navigationViewGuide, @NonNull TextView photoCaption,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout soundBox,
      @NonNull TextView textWritten, @NonNull TextView titleAbout) {
    this.rootView = rootView;
    this.appGuidebar = appGuidebar;
    this.buttonAccess = buttonAccess;
    this.buttonGuide = buttonGuide;
    this.buttonPlay = buttonPlay;
    this.buttonsLayout = buttonsLayout;
    this.guideAboutAbout = guideAboutAbout;
    this.guideAboutHeading = guideAboutHeading;
    this.guideAboutImage = guideAboutImage;
    this.guideAboutJapanese = guideAboutJapanese;
    this.guideAboutStory = guideAboutStory;
    this.guideAuthor = guideAuthor;
    this.guideIcon = guideIcon;
    this.guideImageLayout = guideImageLayout;
    this.guideRatingAccess = guideRatingAccess;
    this.guideSeekbar = guideSeekbar;
    this.guideSpotname = guideSpotname;
    this.guideStoryTitle = guideStoryTitle;
    this.guideTextCategory = guideTextCategory;
    this.guideTextCurrentTime = guideTextCurrentTime;
    this.guideTextReading = guideTextReading;
    this.guideTextRegion = guideTextRegion;
    this.guideTextTimeLeft = guideTextTimeLeft;
    this.guideToolbar = guideToolbar;
    this.header = header;
    this.labelAccess = labelAccess;
    this.labelCategory = labelCategory;
    this.labelReading = labelReading;
    this.labelRegion = labelRegion;
    this.mainInfo = mainInfo;
    this.navigationViewGuide = navigationViewGuide;
    this.photoCaption = photoCaption;
    this.scrollView = scrollView;
    this.soundBox = soundBox;
    this.textWritten = textWritten;
    this.titleAbout = titleAbout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw at its end. id is set
    // before every lookup, so it still holds the failing id when the block is left.
    missingId: {
      id = R.id.app_guidebar;
      // findChildViewById's result is cast to the local's type. A view of a different class under
      // an id therefore throws ClassCastException instead of the missing-id error.
      AppBarLayout appGuidebar = ViewBindings.findChildViewById(rootView, id);
      if (appGuidebar == null) {
        break missingId;
      }

      id = R.id.buttonAccess;
      Button buttonAccess = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccess == null) {
        break missingId;
      }

      id = R.id.buttonGuide;
      Button buttonGuide = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuide == null) {
        break missingId;
      }

      id = R.id.buttonPlay;
      ImageView buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      // buttonsLayout, buttonAccess and buttonGuide use the same ids as in ActivityAccessBinding;
      // each binding searches only the tree it is given.
      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.guide_aboutAbout;
      TextView guideAboutAbout = ViewBindings.findChildViewById(rootView, id);
      if (guideAboutAbout == null) {
        break missingId;
      }

      id = R.id.guide_aboutHeading;
      TextView guideAboutHeading = ViewBindings.findChildViewById(rootView, id);
      if (guideAboutHeading == null) {
        break missingId;
      }

      id = R.id.guide_aboutImage;
      ImageView guideAboutImage = ViewBindings.findChildViewById(rootView, id);
      if (guideAboutImage == null) {
        break missingId;
      }

      id = R.id.guide_aboutJapanese;
      TextView guideAboutJapanese = ViewBindings.findChildViewById(rootView, id);
      if (guideAboutJapanese == null) {
        break missingId;
      }

      id = R.id.guide_aboutStory;
      TextView guideAboutStory = ViewBindings.findChildViewById(rootView, id);
      if (guideAboutStory == null) {
        break missingId;
      }

      id = R.id.guide_author;
      TextView guideAuthor = ViewBindings.findChildViewById(rootView, id);
      if (guideAuthor == null) {
        break missingId;
      }

      id = R.id.guide_icon;
      ImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideIcon == null) {
        break missingId;
      }

      id = R.id.guide_imageLayout;
      RelativeLayout guideImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideImageLayout == null) {
        break missingId;
      }

      id = R.id.guide_ratingAccess;
      RatingBar guideRatingAccess = ViewBindings.findChildViewById(rootView, id);
      if (guideRatingAccess == null) {
        break missingId;
      }

      id = R.id.guide_seekbar;
      SeekBar guideSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (guideSeekbar == null) {
        break missingId;
      }

      id = R.id.guide_Spotname;
      TextView guideSpotname = ViewBindings.findChildViewById(rootView, id);
      if (guideSpotname == null) {
        break missingId;
      }

      id = R.id.guide_storyTitle;
      TextView guideStoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (guideStoryTitle == null) {
        break missingId;
      }

      id = R.id.guide_textCategory;
      TextView guideTextCategory = ViewBindings.findChildViewById(rootView, id);
      if (guideTextCategory == null) {
        break missingId;
      }

      id = R.id.guide_textCurrentTime;
      TextView guideTextCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (guideTextCurrentTime == null) {
        break missingId;
      }

      id = R.id.guide_textReading;
      TextView guideTextReading = ViewBindings.findChildViewById(rootView, id);
      if (guideTextReading == null) {
        break missingId;
      }

      id = R.id.guide_textRegion;
      TextView guideTextRegion = ViewBindings.findChildViewById(rootView, id);
      if (guideTextRegion == null) {
        break missingId;
      }

      id = R.id.guide_textTimeLeft;
      TextView guideTextTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideTextTimeLeft == null) {
        break missingId;
      }

      id = R.id.guide_toolbar;
      Toolbar guideToolbar = ViewBindings.findChildViewById(rootView, id);
      if (guideToolbar == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.labelAccess;
      TextView labelAccess = ViewBindings.findChildViewById(rootView, id);
      if (labelAccess == null) {
        break missingId;
      }

      id = R.id.labelCategory;
      TextView labelCategory = ViewBindings.findChildViewById(rootView, id);
      if (labelCategory == null) {
        break missingId;
      }

      id = R.id.labelReading;
      TextView labelReading = ViewBindings.findChildViewById(rootView, id);
      if (labelReading == null) {
        break missingId;
      }

      id = R.id.labelRegion;
      TextView labelRegion = ViewBindings.findChildViewById(rootView, id);
      if (labelRegion == null) {
        break missingId;
      }

      id = R.id.mainInfo;
      LinearLayout mainInfo = ViewBindings.findChildViewById(rootView, id);
      if (mainInfo == null) {
        break missingId;
      }

      id = R.id.navigationView_guide;
      BottomNavigationView navigationViewGuide = ViewBindings.findChildViewById(rootView, id);
      if (navigationViewGuide == null) {
        break missingId;
      }

      id = R.id.photoCaption;
      TextView photoCaption = ViewBindings.findChildViewById(rootView, id);
      if (photoCaption == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.soundBox;
      LinearLayout soundBox = ViewBindings.findChildViewById(rootView, id);
      if (soundBox == null) {
        break missingId;
      }

      // The id text_written becomes the field textWritten, so searching the layout for the field
      // name will not find it.
      id = R.id.text_written;
      TextView textWritten = ViewBindings.findChildViewById(rootView, id);
      if (textWritten == null) {
        break missingId;
      }

      // Last lookup. If, say, both guide_author and titleAbout are absent, the block breaks at
      // guide_author, the eleventh lookup, and titleAbout is never checked.
      id = R.id.titleAbout;
      TextView titleAbout = ViewBindings.findChildViewById(rootView, id);
      if (titleAbout == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups found a view. The cast requires the layout root
      // to be a RelativeLayout.
      return new ActivityGuideBinding((RelativeLayout) rootView, appGuidebar, buttonAccess,
          buttonGuide, buttonPlay, buttonsLayout, guideAboutAbout, guideAboutHeading,
          guideAboutImage, guideAboutJapanese, guideAboutStory, guideAuthor, guideIcon,
          guideImageLayout, guideRatingAccess, guideSeekbar, guideSpotname, guideStoryTitle,
          guideTextCategory, guideTextCurrentTime, guideTextReading, guideTextRegion,
          guideTextTimeLeft, guideToolbar, header, labelAccess, labelCategory, labelReading,
          labelRegion, mainInfo, navigationViewGuide, photoCaption, scrollView, soundBox,
          textWritten, titleAbout);
    }
    // getResourceName gives the full package:type/entry name of the failing id, used only in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
