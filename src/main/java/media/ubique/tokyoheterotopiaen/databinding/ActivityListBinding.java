/*
 * Gives typed access to a ListView and a BottomNavigationView inside the activity_list layout.
 * Both inflate overloads inflate the layout and delegate to bind. bind finds both views under a
 * ConstraintLayout root or throws, naming the first ID it could not find.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final BottomNavigationView navigationViewList;

  private ActivityListBinding(@NonNull ConstraintLayout rootView, @NonNull ListView list,
      @NonNull BottomNavigationView navigationViewList) {
    this.rootView = rootView;
    this.list = list;
    this.navigationViewList = navigationViewList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root. A given parent still supplies
    // its layout params.
    View root = inflater.inflate(R.layout.activity_list, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so after a break it names the missing view.
    missingId: {
      // The list is looked up by the platform ID android.R.id.list, not an app ID, so the layout
      // must give its ListView that framework ID.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navigationView_list;
      BottomNavigationView navigationViewList = ViewBindings.findChildViewById(rootView, id);
      if (navigationViewList == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires a ConstraintLayout root.
      return new ActivityListBinding((ConstraintLayout) rootView, list, navigationViewList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
