/*
 * Gives typed access to the sign-in form views of the activity_login layout: two EditTexts, a
 * password TextInputLayout, a Button, a SignInButton and two TextViews. Both inflate overloads
 * inflate the layout and pass its root to bind. bind resolves all seven views by ID and casts the
 * root to ConstraintLayout. It returns a binding whose references are fixed and non-null, or
 * throws on the first view it cannot find.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputLayout;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the view with ID buttonSingIn; the field name follows that ID as it stands.
   */
  @NonNull
  public final Button buttonSingIn;

  @NonNull
  public final EditText editTextTextEmailAddress;

  @NonNull
  public final EditText editTextTextPassword;

  @NonNull
  public final TextView forgotPassword;

  /**
   * A SignInButton from the Google Play services library, found like any other child by its ID.
   */
  @NonNull
  public final SignInButton googleSignInButton;

  @NonNull
  public final TextView loginTitle;

  /**
   * The TextInputLayout is bound separately from editTextTextPassword. Both lookups must succeed
   * for bind to return.
   */
  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * The constructor is private, so a binding can only be built by bind after every view has been
   * found.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSingIn,
      @NonNull EditText editTextTextEmailAddress, @NonNull EditText editTextTextPassword,
      @NonNull TextView forgotPassword, @NonNull SignInButton googleSignInButton,
      @NonNull TextView loginTitle, @NonNull TextInputLayout passwordLayout) {
    this.rootView = rootView;
    this.buttonSingIn = buttonSingIn;
    this.editTextTextEmailAddress = editTextTextEmailAddress;
    this.editTextTextPassword = editTextTextPassword;
    this.forgotPassword = forgotPassword;
    this.googleSignInButton = googleSignInButton;
    this.loginTitle = loginTitle;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, so its return value is always the inflated
    // root, never parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The ID is recorded before each lookup so that, after a break out of this block, the error
    // path can name exactly the view that was absent.
    missingId: {
      id = R.id.buttonSingIn;
      Button buttonSingIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSingIn == null) {
        break missingId;
      }

      id = R.id.editTextTextEmailAddress;
      EditText editTextTextEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextEmailAddress == null) {
        break missingId;
      }

      id = R.id.editTextTextPassword;
      EditText editTextTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPassword == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.google_sign_in_button;
      SignInButton googleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (googleSignInButton == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, buttonSingIn,
          editTextTextEmailAddress, editTextTextPassword, forgotPassword, googleSignInButton,
          loginTitle, passwordLayout);
    }
    // The message uses the ID's resource name, for example one ending in id/google_sign_in_button,
    // which is easier to trace than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
