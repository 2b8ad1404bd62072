/*
 * Gives typed access to the eight TextViews of the activity_info layout. Both inflate overloads
 * inflate that layout and pass its root to bind. bind looks each view up by ID, casts the root to
 * ConstraintLayout, and builds an immutable binding. If any view is missing, bind throws instead
 * of returning a partly filled binding.
 */
package media.ubique.tokyoheterotopiaen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.ubique.tokyoheterotopiaen.R;

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutTitle;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView howto;

  @NonNull
  public final TextView infoPrivacy;

  @NonNull
  public final TextView infoTerms;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView supportsite;

  @NonNull
  public final TextView whatis;

  /**
   * The constructor is private; bind is the only caller, and it passes only views it has already
   * found.
   */
  private ActivityInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aboutTitle,
      @NonNull TextView deleteAccount, @NonNull TextView howto, @NonNull TextView infoPrivacy,
      @NonNull TextView infoTerms, @NonNull TextView login, @NonNull TextView supportsite,
      @NonNull TextView whatis) {
    this.rootView = rootView;
    this.aboutTitle = aboutTitle;
    this.deleteAccount = deleteAccount;
    this.howto = howto;
    this.infoPrivacy = infoPrivacy;
    this.infoTerms = infoTerms;
    this.login = login;
    this.supportsite = supportsite;
    this.whatis = whatis;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so its return value is the layout root itself. Attaching
    // is done separately below, only when requested.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    // A null parent together with attachToParent set to true fails at this dereference.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // id always holds the ID of the lookup in progress, so breaking out of this block leaves it
    // pointing at the first view that was absent.
    missingId: {
      id = R.id.about_title;
      TextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      // This lookup uses an ID of the same name as the activity_howto layout, but it expects a
      // TextView here.
      id = R.id.howto;
      TextView howto = ViewBindings.findChildViewById(rootView, id);
      if (howto == null) {
        break missingId;
      }

      id = R.id.info_privacy;
      TextView infoPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (infoPrivacy == null) {
        break missingId;
      }

      id = R.id.info_terms;
      TextView infoTerms = ViewBindings.findChildViewById(rootView, id);
      if (infoTerms == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.supportsite;
      TextView supportsite = ViewBindings.findChildViewById(rootView, id);
      if (supportsite == null) {
        break missingId;
      }

      id = R.id.whatis;
      TextView whatis = ViewBindings.findChildViewById(rootView, id);
      if (whatis == null) {
        break missingId;
      }

      // Reached only after all eight views were found. The cast throws ClassCastException if the
      // root is some other view type.
      return new ActivityInfoBinding((ConstraintLayout) rootView, aboutTitle, deleteAccount, howto,
          infoPrivacy, infoTerms, login, supportsite, whatis);
    }
    // The message carries the ID's full resource name rather than its integer, for example one
    // ending in id/whatis if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
