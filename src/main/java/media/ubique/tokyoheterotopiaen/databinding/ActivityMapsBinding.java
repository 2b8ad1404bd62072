/*
 * Gives typed access to the activity_maps layout, namely its ConstraintLayout root and a
 * BottomNavigationView. Both inflate overloads inflate the layout and call bind. bind exposes the
 * root view itself as activityMain and looks up only the navigation view by ID.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind stores the root itself here.
   */
  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final BottomNavigationView navigationViewMaps;

  private ActivityMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain,
      @NonNull BottomNavigationView navigationViewMaps) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.navigationViewMaps = navigationViewMaps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the layout root is returned. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_maps, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // activityMain is taken by casting the root rather than by lookup.
      // ViewBindings.findChildViewById searches only the root's children, so it would never match
      // the root itself. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any lookup.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      // This is the only lookup, so it is the only ID that can be reported as missing.
      id = R.id.navigationView_maps;
      BottomNavigationView navigationViewMaps = ViewBindings.findChildViewById(rootView, id);
      if (navigationViewMaps == null) {
        break missingId;
      }

      // rootView and activityMain are passed as the same object.
      return new ActivityMapsBinding((ConstraintLayout) rootView, activityMain, navigationViewMaps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
