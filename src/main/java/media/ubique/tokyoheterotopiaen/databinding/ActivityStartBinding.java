/*
 * Gives typed access to the entry-screen views of the activity_start layout, whose root is a
 * LinearLayout. These are three buttons, an email field, a password field and four TextViews. Both
 * inflate overloads inflate the layout and delegate to bind. bind resolves the nine views by ID
 * and builds an immutable binding. On the first ID it cannot find, it throws a
 * NullPointerException naming that ID.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityStartBinding implements ViewBinding {
  /**
   * The root returned by getRoot. It is a LinearLayout because bind casts the supplied view to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonStartGoogleLogin;

  @NonNull
  public final Button buttonStartLogin;

  @NonNull
  public final Button buttonStartWithoutLogin;

  @NonNull
  public final EditText editStartEmail;

  @NonNull
  public final EditText editStartPassword;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView startDescription;

  @NonNull
  public final TextView startForgotPassword;

  @NonNull
  public final TextView terms;

  /**
   * The constructor is private; bind is its only caller, and it passes only views it has already
   * found.
   */
  private ActivityStartBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonStartGoogleLogin, @NonNull Button buttonStartLogin,
      @NonNull Button buttonStartWithoutLogin, @NonNull EditText editStartEmail,
      @NonNull EditText editStartPassword, @NonNull TextView privacy,
      @NonNull TextView startDescription, @NonNull TextView startForgotPassword,
      @NonNull TextView terms) {
    this.rootView = rootView;
    this.buttonStartGoogleLogin = buttonStartGoogleLogin;
    this.buttonStartLogin = buttonStartLogin;
    this.buttonStartWithoutLogin = buttonStartWithoutLogin;
    this.editStartEmail = editStartEmail;
    this.editStartPassword = editStartPassword;
    this.privacy = privacy;
    this.startDescription = startDescription;
    this.startForgotPassword = startForgotPassword;
    this.terms = terms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached hierarchy; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so it returns the layout root and bind receives the
    // right view. Any parent only contributes layout params.
    View root = inflater.inflate(R.layout.activity_start, parent, false);
    // Passing true with a null parent fails here, because addView is called on parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup first records its ID, so a break from this block leaves id naming the view that
    // was not found.
    missingId: {
      id = R.id.buttonStartGoogleLogin;
      Button buttonStartGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartGoogleLogin == null) {
        break missingId;
      }

      id = R.id.buttonStartLogin;
      Button buttonStartLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartLogin == null) {
        break missingId;
      }

      id = R.id.buttonStartWithoutLogin;
      Button buttonStartWithoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartWithoutLogin == null) {
        break missingId;
      }

      id = R.id.editStartEmail;
      EditText editStartEmail = ViewBindings.findChildViewById(rootView, id);
      if (editStartEmail == null) {
        break missingId;
      }

      id = R.id.editStartPassword;
      EditText editStartPassword = ViewBindings.findChildViewById(rootView, id);
      if (editStartPassword == null) {
        break missingId;
      }

      // privacy and terms are found by plain IDs of those names, while other views in this layout
      // use start-prefixed IDs. bind simply follows whatever IDs the layout declares.
      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.start_description;
      TextView startDescription = ViewBindings.findChildViewById(rootView, id);
      if (startDescription == null) {
        break missingId;
      }

      id = R.id.startForgotPassword;
      TextView startForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (startForgotPassword == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityStartBinding((LinearLayout) rootView, buttonStartGoogleLogin,
          buttonStartLogin, buttonStartWithoutLogin, editStartEmail, editStartPassword, privacy,
          startDescription, startForgotPassword, terms);
    }
    // The thrown message carries the full resource name, such as one ending in
    // id/editStartPassword, rather than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
