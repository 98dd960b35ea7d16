/*
 * Gives typed access to twelve child views of a form whose root is a ScrollView: four edit texts,
 * each with an error text view, two group layouts, a box and a button. Only bind is offered, so
 * the caller must inflate the layout first and pass its root. bind casts the root, looks up each
 * child by id in a fixed order and stops at the first one missing, then builds the binding.
 * Several field names differ from the ids they come from; for example, confirmPasswordInput is
 * found under R.id.confirmPasswordTextView. Renaming a view in the layout therefore means changing
 * the id constant used here, not the field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ChangePasswordBinding implements ViewBinding {
  /**
   * Same object as the public scrollView field; returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView confirmPasswordError;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final TextView currentPasswordError;

  @NonNull
  public final ConstraintLayout currentPasswordGroup;

  @NonNull
  public final EditText currentPasswordInput;

  @NonNull
  public final LinearLayout loginBox;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button setPasswordButton;

  @NonNull
  public final TextView usernameError;

  @NonNull
  public final ConstraintLayout usernameGroup;

  @NonNull
  public final EditText usernameInput;

  /**
   * Private, so every instance passes through the null checks in bind.
   */
  private ChangePasswordBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollView,
      @NonNull TextView confirmPasswordError, @NonNull EditText confirmPasswordInput,
      @NonNull TextView currentPasswordError, @NonNull ConstraintLayout currentPasswordGroup,
      @NonNull EditText currentPasswordInput, @NonNull LinearLayout loginBox,
      @NonNull TextView passwordError, @NonNull EditText passwordInput,
      @NonNull Button setPasswordButton, @NonNull TextView usernameError,
      @NonNull ConstraintLayout usernameGroup, @NonNull EditText usernameInput) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.confirmPasswordError = confirmPasswordError;
    this.confirmPasswordInput = confirmPasswordInput;
    this.currentPasswordError = currentPasswordError;
    this.currentPasswordGroup = currentPasswordGroup;
    this.currentPasswordInput = currentPasswordInput;
    this.loginBox = loginBox;
    this.passwordError = passwordError;
    this.passwordInput = passwordInput;
    this.setPasswordButton = setPasswordButton;
    this.usernameError = usernameError;
    this.usernameGroup = usernameGroup;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      // The cast comes before any lookup here. A root that is not a ScrollView throws
      // ClassCastException at once, not the missing-view NullPointerException.
      ScrollView scrollView = (ScrollView) rootView;

      // The generic lookup returns whatever type the variable declares. A view of another class
      // under this id therefore fails with ClassCastException on assignment, before the null check
      // runs.
      id = R.id.confirmPasswordErrorTextView;
      TextView confirmPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordError == null) {
        break missingId;
      }

      id = R.id.confirmPasswordTextView;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.currentPasswordErrorTextView;
      TextView currentPasswordError = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordError == null) {
        break missingId;
      }

      id = R.id.currentPasswordGroup;
      ConstraintLayout currentPasswordGroup = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordGroup == null) {
        break missingId;
      }

      id = R.id.currentPasswordTextView;
      EditText currentPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordInput == null) {
        break missingId;
      }

      // The lookups do not depend on one another; their order only decides which missing id is
      // reported first.
      id = R.id.login_box;
      LinearLayout loginBox = ViewBindings.findChildViewById(rootView, id);
      if (loginBox == null) {
        break missingId;
      }

      id = R.id.passwordErrorTextView;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.setPasswordButton;
      Button setPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (setPasswordButton == null) {
        break missingId;
      }

      id = R.id.usernameErrorTextView;
      TextView usernameError = ViewBindings.findChildViewById(rootView, id);
      if (usernameError == null) {
        break missingId;
      }

      id = R.id.usernameGroup;
      ConstraintLayout usernameGroup = ViewBindings.findChildViewById(rootView, id);
      if (usernameGroup == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // The root reaches the constructor twice, as the private rootView and again as the
      // scrollView alias, so both fields hold one object.
      return new ChangePasswordBinding((ScrollView) rootView, scrollView, confirmPasswordError,
          confirmPasswordInput, currentPasswordError, currentPasswordGroup, currentPasswordInput,
          loginBox, passwordError, passwordInput, setPasswordButton, usernameError, usernameGroup,
          usernameInput);
    }
    // Reached only through a break from the block above, with id still holding the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
