/*
 * Binds a form whose root is a ScrollView. It holds an email address field, a plain text field,
 * their error texts and groups, a description, a barrier and a submit button. bind casts the root
 * first, then looks up the ten children in order. It passes the root twice to the private
 * constructor, so getRoot and the content field refer to the same ScrollView. Any absent child
 * stops the binding with an exception naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class EmailFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The same object as the private rootView; bind fills both from the one cast.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView description;

  /**
   * Filled from the ID emailAddressEditText. The field name and the ID differ, so layout changes
   * must keep that ID, not the field name.
   */
  @NonNull
  public final EditText emailAddressEdit;

  /**
   * Filled from the ID emailAddressErrorTextView.
   */
  @NonNull
  public final TextView emailAddressError;

  @NonNull
  public final ConstraintLayout emailAddressGroup;

  @NonNull
  public final EditText simpleEditText;

  @NonNull
  public final TextView simpleErrorTextView;

  @NonNull
  public final ConstraintLayout simpleTextGroup;

  @NonNull
  public final Button submitButton;

  /**
   * Takes the root twice, once as rootView and once as content; bind always passes the same
   * ScrollView for both.
   */
  private EmailFormBinding(@NonNull ScrollView rootView, @NonNull ScrollView content,
      @NonNull Barrier barrier, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView description, @NonNull EditText emailAddressEdit,
      @NonNull TextView emailAddressError, @NonNull ConstraintLayout emailAddressGroup,
      @NonNull EditText simpleEditText, @NonNull TextView simpleErrorTextView,
      @NonNull ConstraintLayout simpleTextGroup, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.content = content;
    this.barrier = barrier;
    this.constraintLayout = constraintLayout;
    this.description = description;
    this.emailAddressEdit = emailAddressEdit;
    this.emailAddressError = emailAddressError;
    this.emailAddressGroup = emailAddressGroup;
    this.simpleEditText = simpleEditText;
    this.simpleErrorTextView = simpleErrorTextView;
    this.simpleTextGroup = simpleTextGroup;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The root is cast to ScrollView before any child is looked up. A root of another type therefore
   * fails with ClassCastException without ever entering the labeled block.
   */
  @NonNull
  public static EmailFormBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    ScrollView content = (ScrollView) rootView;
    int id;
    // Each break leaves id set to the ID that failed. When all ten are found, control returns from
    // inside the block and never reaches the throw.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Example: a field laid out under emailAddressEditText is found here even though the Java
      // field is named emailAddressEdit. If it is absent, the message names emailAddressEditText.
      id = R.id.emailAddressEditText;
      EditText emailAddressEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressEdit == null) {
        break missingId;
      }

      id = R.id.emailAddressErrorTextView;
      TextView emailAddressError = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressError == null) {
        break missingId;
      }

      id = R.id.emailAddressGroup;
      ConstraintLayout emailAddressGroup = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressGroup == null) {
        break missingId;
      }

      id = R.id.simpleEditText;
      EditText simpleEditText = ViewBindings.findChildViewById(rootView, id);
      if (simpleEditText == null) {
        break missingId;
      }

      id = R.id.simpleErrorTextView;
      TextView simpleErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleErrorTextView == null) {
        break missingId;
      }

      id = R.id.simpleTextGroup;
      ConstraintLayout simpleTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (simpleTextGroup == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new EmailFormBinding(content, content, barrier, constraintLayout, description,
          emailAddressEdit, emailAddressError, emailAddressGroup, simpleEditText,
          simpleErrorTextView, simpleTextGroup, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
