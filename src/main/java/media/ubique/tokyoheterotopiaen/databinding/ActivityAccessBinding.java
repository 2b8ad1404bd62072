/*
 * Wraps the activity_access layout in an object that holds a final reference to each of its views.
 * inflate builds the view tree from R.layout.activity_access and hands the root to bind. bind
 * looks up sixteen child views by id and passes them, with the RelativeLayout root, to the private
 * constructor. Callers then reach each view as a field instead of repeating findViewById. bind can
 * also be called on its own with a tree inflated elsewhere, as long as that tree has a
 * RelativeLayout root and all sixteen ids.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityAccessBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, while every child
   * view is a public final field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accessLabelAccess;

  @NonNull
  public final ImageView accessMap;

  @NonNull
  public final LinearLayout accessNavigation;

  @NonNull
  public final LinearLayout accessRoute;

  @NonNull
  public final TextView accessTextAccess;

  @NonNull
  public final TextView accessTextAddress;

  @NonNull
  public final TextView accessTextMemo;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button buttonAccess;

  @NonNull
  public final Button buttonGuide;

  @NonNull
  public final Button buttonRoute;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView labelAddress;

  @NonNull
  public final TextView labelMemo;

  @NonNull
  public final BottomNavigationView navigationViewAccess;

  @NonNull
  public final TextView spotName;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null here.
   */
  private ActivityAccessBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accessLabelAccess, @NonNull ImageView accessMap,
      @NonNull LinearLayout accessNavigation, @NonNull LinearLayout accessRoute,
      @NonNull TextView accessTextAccess, @NonNull TextView accessTextAddress,
      @NonNull TextView accessTextMemo, @NonNull AppBarLayout appBar, @NonNull Button buttonAccess,
      @NonNull Button buttonGuide, @NonNull Button buttonRoute,
      @NonNull LinearLayout buttonsLayout, @NonNull TextView labelAddress,
      @NonNull TextView labelMemo, @NonNull BottomNavigationView navigationViewAccess,
      @NonNull TextView spotName) {
    this.rootView = rootView;
    this.accessLabelAccess = accessLabelAccess;
    this.accessMap = accessMap;
    this.accessNavigation = accessNavigation;
    this.accessRoute = accessRoute;
    this.accessTextAccess = accessTextAccess;
    this.accessTextAddress = accessTextAddress;
    this.accessTextMemo = accessTextMemo;
    this.appBar = appBar;
    this.buttonAccess = buttonAccess;
    this.buttonGuide = buttonGuide;
    this.buttonRoute = buttonRoute;
    this.buttonsLayout = buttonsLayout;
    this.labelAddress = labelAddress;
    this.labelMemo = labelMemo;
    this.navigationViewAccess = navigationViewAccess;
    this.spotName = spotName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so the parent is used only to build layout params, and the
   * optional addView afterwards does the attaching. attachToParent true needs a non-null parent,
   * because parent.addView is called without a check.
   */
  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: every lookup that finds nothing breaks out to the throw below. id still holds
    // the id that failed, because it is assigned before each lookup.
    missingId: {
      id = R.id.access_labelAccess;
      // Assigning the result to a TextView local casts the found view, so a view of another class
      // under this id fails with ClassCastException rather than the missing-id error.
      TextView accessLabelAccess = ViewBindings.findChildViewById(rootView, id);
      if (accessLabelAccess == null) {
        break missingId;
      }

      id = R.id.accessMap;
      ImageView accessMap = ViewBindings.findChildViewById(rootView, id);
      if (accessMap == null) {
        break missingId;
      }

      id = R.id.access_navigation;
      LinearLayout accessNavigation = ViewBindings.findChildViewById(rootView, id);
      if (accessNavigation == null) {
        break missingId;
      }

      id = R.id.access_route;
      LinearLayout accessRoute = ViewBindings.findChildViewById(rootView, id);
      if (accessRoute == null) {
        break missingId;
      }

      id = R.id.access_textAccess;
      TextView accessTextAccess = ViewBindings.findChildViewById(rootView, id);
      if (accessTextAccess == null) {
        break missingId;
      }

      id = R.id.access_textAddress;
      TextView accessTextAddress = ViewBindings.findChildViewById(rootView, id);
      if (accessTextAddress == null) {
        break missingId;
      }

      id = R.id.access_textMemo;
      TextView accessTextMemo = ViewBindings.findChildViewById(rootView, id);
      if (accessTextMemo == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      id = R.id.buttonRoute;
      Button buttonRoute = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoute == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.labelAddress;
      TextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.labelMemo;
      TextView labelMemo = ViewBindings.findChildViewById(rootView, id);
      if (labelMemo == null) {
        break missingId;
      }

      id = R.id.navigationView_access;
      BottomNavigationView navigationViewAccess = ViewBindings.findChildViewById(rootView, id);
      if (navigationViewAccess == null) {
        break missingId;
      }

      // Lookups run in this fixed order. For example, if only access_textAccess and spotName are
      // absent, the block breaks at access_textAccess and only that id is reported.
      id = R.id.spotName;
      TextView spotName = ViewBindings.findChildViewById(rootView, id);
      if (spotName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAccessBinding((RelativeLayout) rootView, accessLabelAccess, accessMap,
          accessNavigation, accessRoute, accessTextAccess, accessTextAddress, accessTextMemo,
          appBar, buttonAccess, buttonGuide, buttonRoute, buttonsLayout, labelAddress, labelMemo,
          navigationViewAccess, spotName);
    }
    // getResourceName turns the numeric id into its full resource name, which is used only to
    // build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
