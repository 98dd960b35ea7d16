/*
 * Gathers the views of the activity_signup_login layout into one object with a final, typed field
 * for each. The root is a ScrollView holding three EditTexts, each with an error TextView and a
 * ConstraintLayout group, plus a privacy CheckBox, a ProgressBar, an ImageView, several labels and
 * buttons, and a Facebook SDK LoginButton. inflate builds the tree and passes its root to bind,
 * and bind also accepts a root inflated elsewhere. bind resolves 27 children by id, one after
 * another, and throws a NullPointerException naming the first missing id. The 28th public field,
 * scrollView, is not looked up at all: it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.facebook.login.widget.LoginButton;

public final class ActivitySignupLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public scrollView field refers to this same object, so the two can be
   * used interchangeably.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as the Facebook SDK's LoginButton, so its SDK-specific methods are available without a
   * cast. It sits alongside customFacebookButton, which is only a plain Button.
   */
  @NonNull
  public final LoginButton actualFacebookLoginButton;

  /**
   * The only CheckBox in this binding. Its checked state is the one checkable input the layout
   * exposes here.
   */
  @NonNull
  public final CheckBox agreePrivacyCheckbox;

  @NonNull
  public final LinearLayout agreePrivacyGroup;

  @NonNull
  public final TextView agreePrivacyLabel;

  /**
   * Found under R.id.app_icon rather than an id spelled like the field, so a search for the id by
   * this field name finds nothing.
   */
  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final EditText confirmPasswordEditText;

  @NonNull
  public final TextView confirmPasswordErrorTextView;

  @NonNull
  public final ConstraintLayout confirmPasswordGroup;

  /**
   * A plain android Button, unlike actualFacebookLoginButton. Any Facebook-specific behaviour has
   * to be wired by the caller.
   */
  @NonNull
  public final Button customFacebookButton;

  @NonNull
  public final LinearLayout facebookGoogleGroup;

  @NonNull
  public final TextView facebookGoogleLabel;

  @NonNull
  public final ConstraintLayout facebookGoogleLabelGroup;

  /**
   * Declared as a TextView despite its name, so only TextView and View methods, such as click
   * listeners, are available on it without a cast.
   */
  @NonNull
  public final TextView forgotPasswordButton;

  @NonNull
  public final Button googleLoginButton;

  /**
   * Bound from an id that is literally linearLayout. Its name says nothing about which part of the
   * screen it holds.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar loadingIcon;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final TextView passwordErrorTextView;

  @NonNull
  public final ConstraintLayout passwordGroup;

  @NonNull
  public final TextView phonerTitle;

  /**
   * Never looked up by id. bind sets it to the root cast to ScrollView, so it is the same view
   * that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView toggleLabel;

  /**
   * Like forgotPasswordButton, this is a TextView and not a Button.
   */
  @NonNull
  public final TextView toggleModeButton;

  @NonNull
  public final TextView toggleUsernamePinLabel;

  @NonNull
  public final EditText usernameEditText;

  @NonNull
  public final TextView usernameErrorTextView;

  @NonNull
  public final ConstraintLayout usernameGroup;

  /**
   * The parameters follow the field order, and many of them share a type; there are eleven
   * TextViews, for example. A swapped argument in bind would still compile but would wire the
   * wrong view to a field.
   */
  private ActivitySignupLoginBinding(@NonNull ScrollView rootView,
      @NonNull LoginButton actualFacebookLoginButton, @NonNull CheckBox agreePrivacyCheckbox,
      @NonNull LinearLayout agreePrivacyGroup, @NonNull TextView agreePrivacyLabel,
      @NonNull ImageView appIcon, @NonNull EditText confirmPasswordEditText,
      @NonNull TextView confirmPasswordErrorTextView,
      @NonNull ConstraintLayout confirmPasswordGroup, @NonNull Button customFacebookButton,
      @NonNull LinearLayout facebookGoogleGroup, @NonNull TextView facebookGoogleLabel,
      @NonNull ConstraintLayout facebookGoogleLabelGroup, @NonNull TextView forgotPasswordButton,
      @NonNull Button googleLoginButton, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar loadingIcon, @NonNull EditText passwordEditText,
      @NonNull TextView passwordErrorTextView, @NonNull ConstraintLayout passwordGroup,
      @NonNull TextView phonerTitle, @NonNull ScrollView scrollView, @NonNull Button submitButton,
      @NonNull TextView toggleLabel, @NonNull TextView toggleModeButton,
      @NonNull TextView toggleUsernamePinLabel, @NonNull EditText usernameEditText,
      @NonNull TextView usernameErrorTextView, @NonNull ConstraintLayout usernameGroup) {
    this.rootView = rootView;
    this.actualFacebookLoginButton = actualFacebookLoginButton;
    this.agreePrivacyCheckbox = agreePrivacyCheckbox;
    this.agreePrivacyGroup = agreePrivacyGroup;
    this.agreePrivacyLabel = agreePrivacyLabel;
    this.appIcon = appIcon;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordErrorTextView = confirmPasswordErrorTextView;
    this.confirmPasswordGroup = confirmPasswordGroup;
    this.customFacebookButton = customFacebookButton;
    this.facebookGoogleGroup = facebookGoogleGroup;
    this.facebookGoogleLabel = facebookGoogleLabel;
    this.facebookGoogleLabelGroup = facebookGoogleLabelGroup;
    this.forgotPasswordButton = forgotPasswordButton;
    this.googleLoginButton = googleLoginButton;
    this.linearLayout = linearLayout;
    this.loadingIcon = loadingIcon;
    this.passwordEditText = passwordEditText;
    this.passwordErrorTextView = passwordErrorTextView;
    this.passwordGroup = passwordGroup;
    this.phonerTitle = phonerTitle;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.toggleLabel = toggleLabel;
    this.toggleModeButton = toggleModeButton;
    this.toggleUsernamePinLabel = toggleUsernamePinLabel;
    this.usernameEditText = usernameEditText;
    this.usernameErrorTextView = usernameErrorTextView;
    this.usernameGroup = usernameGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container and attaches
    // it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that it can build layout params, and attach is
    // false. Whether the view is added depends on attachToParent below.
    View root = inflater.inflate(R.layout.activity_signup_login, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent whenever attachToParent is true, or it throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupLoginBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      // The lookups run in this fixed order and id keeps the last one tried. If both
      // agreePrivacyLabel and usernameGroup are missing, for example, the error names
      // agreePrivacyLabel.
      id = R.id.actualFacebookLoginButton;
      LoginButton actualFacebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (actualFacebookLoginButton == null) {
        break missingId;
      }

      id = R.id.agreePrivacyCheckbox;
      CheckBox agreePrivacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreePrivacyCheckbox == null) {
        break missingId;
      }

      id = R.id.agreePrivacyGroup;
      LinearLayout agreePrivacyGroup = ViewBindings.findChildViewById(rootView, id);
      if (agreePrivacyGroup == null) {
        break missingId;
      }

      id = R.id.agreePrivacyLabel;
      TextView agreePrivacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (agreePrivacyLabel == null) {
        break missingId;
      }

      // This id uses snake case, unlike its neighbours, and is the only one here that does not
      // match its field name.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      EditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordErrorTextView;
      TextView confirmPasswordErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordErrorTextView == null) {
        break missingId;
      }

      id = R.id.confirmPasswordGroup;
      ConstraintLayout confirmPasswordGroup = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordGroup == null) {
        break missingId;
      }

      id = R.id.customFacebookButton;
      Button customFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (customFacebookButton == null) {
        break missingId;
      }

      id = R.id.facebookGoogleGroup;
      LinearLayout facebookGoogleGroup = ViewBindings.findChildViewById(rootView, id);
      if (facebookGoogleGroup == null) {
        break missingId;
      }

      id = R.id.facebookGoogleLabel;
      TextView facebookGoogleLabel = ViewBindings.findChildViewById(rootView, id);
      if (facebookGoogleLabel == null) {
        break missingId;
      }

      id = R.id.facebookGoogleLabelGroup;
      ConstraintLayout facebookGoogleLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (facebookGoogleLabelGroup == null) {
        break missingId;
      }

      id = R.id.forgotPasswordButton;
      TextView forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      Button googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loadingIcon;
      ProgressBar loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordErrorTextView;
      TextView passwordErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorTextView == null) {
        break missingId;
      }

      id = R.id.passwordGroup;
      ConstraintLayout passwordGroup = ViewBindings.findChildViewById(rootView, id);
      if (passwordGroup == null) {
        break missingId;
      }

      id = R.id.phonerTitle;
      TextView phonerTitle = ViewBindings.findChildViewById(rootView, id);
      if (phonerTitle == null) {
        break missingId;
      }

      // This cast runs between the phonerTitle and submitButton lookups. A root that is not a
      // ScrollView throws a ClassCastException here only if the first 20 lookups succeed. A
      // missing view among those 20 is reported first, as a NullPointerException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toggleLabel;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) {
        break missingId;
      }

      id = R.id.toggleModeButton;
      TextView toggleModeButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleModeButton == null) {
        break missingId;
      }

      id = R.id.toggleUsernamePinLabel;
      TextView toggleUsernamePinLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleUsernamePinLabel == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.usernameErrorTextView;
      TextView usernameErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameErrorTextView == null) {
        break missingId;
      }

      id = R.id.usernameGroup;
      ConstraintLayout usernameGroup = ViewBindings.findChildViewById(rootView, id);
      if (usernameGroup == null) {
        break missingId;
      }

      // The root is cast again here and is also passed as scrollView, so the binding stores the
      // same ScrollView twice.
      return new ActivitySignupLoginBinding((ScrollView) rootView, actualFacebookLoginButton,
          agreePrivacyCheckbox, agreePrivacyGroup, agreePrivacyLabel, appIcon,
          confirmPasswordEditText, confirmPasswordErrorTextView, confirmPasswordGroup,
          customFacebookButton, facebookGoogleGroup, facebookGoogleLabel, facebookGoogleLabelGroup,
          forgotPasswordButton, googleLoginButton, linearLayout, loadingIcon, passwordEditText,
          passwordErrorTextView, passwordGroup, phonerTitle, scrollView, submitButton, toggleLabel,
          toggleModeButton, toggleUsernamePinLabel, usernameEditText, usernameErrorTextView,
          usernameGroup);
    }
    // id holds the id whose lookup returned null. getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
