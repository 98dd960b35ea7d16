/*
 * Binds a card layout whose LinearLayout root holds a CardView with a title, body text and a
 * register button. bind takes an already inflated root, finds the four children by ids such as
 * R.id.atenBodyText, and exposes them under the field names declared here. The root itself also
 * serves as bodyLayout. A missing child stops binding with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareDrawableTextView;
import com.renrino.textvault.R;

public final class RegisterCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyText;

  /**
   * Same object as rootView, exposed a second time under this name.
   */
  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final TextView registerButton;

  @NonNull
  public final CardView registerCard;

  @NonNull
  public final ThemeAwareDrawableTextView titleText;

  private RegisterCardBinding(@NonNull LinearLayout rootView, @NonNull TextView bodyText,
      @NonNull LinearLayout bodyLayout, @NonNull TextView registerButton,
      @NonNull CardView registerCard, @NonNull ThemeAwareDrawableTextView titleText) {
    this.rootView = rootView;
    this.bodyText = bodyText;
    this.bodyLayout = bodyLayout;
    this.registerButton = registerButton;
    this.registerCard = registerCard;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterCardBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    missingId: {
      // Field names differ from the resource ids, so renaming an id in the layout means changing
      // the constant here, not the field.
      id = R.id.atenBodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so bodyLayout is the root itself, cast.
      // This cast throws ClassCastException if the root is not a LinearLayout, and it happens
      // before the remaining lookups run.
      LinearLayout bodyLayout = (LinearLayout) rootView;

      id = R.id.atenRegisterButton;
      TextView registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.atenRegisterCard;
      CardView registerCard = ViewBindings.findChildViewById(rootView, id);
      if (registerCard == null) {
        break missingId;
      }

      id = R.id.atenTitleText;
      ThemeAwareDrawableTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and bodyLayout receive the same view.
      return new RegisterCardBinding((LinearLayout) rootView, bodyText, bodyLayout, registerButton,
          registerCard, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
