/*
 * Binds the aten_text_item layout, which holds a TextView label, an EditText value, an ImageButton
 * and an ImageView under a ConstraintLayout root. inflate creates the views and then delegates to
 * bind, so both entry points share the same four lookups and the same failure message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class AtenTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearValue;

  @NonNull
  public final ImageView errorIndicator;

  @NonNull
  public final TextView label;

  @NonNull
  public final EditText value;

  private AtenTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton clearValue, @NonNull ImageView errorIndicator,
      @NonNull TextView label, @NonNull EditText value) {
    this.rootView = rootView;
    this.clearValue = clearValue;
    this.errorIndicator = errorIndicator;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is used during inflation to resolve layout params even though it is not attached there.
   * It may be null only when attachToParent is false.
   */
  @NonNull
  public static AtenTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aten_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the four children in field order and stops at the first one that is absent. For
   * example, if clearValue and errorIndicator exist but label does not, id still holds R.id.label
   * at the break, the message names label, and value is never searched.
   */
  @NonNull
  public static AtenTextItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.clearValue;
      ImageButton clearValue = ViewBindings.findChildViewById(rootView, id);
      if (clearValue == null) {
        break missingId;
      }

      id = R.id.errorIndicator;
      ImageView errorIndicator = ViewBindings.findChildViewById(rootView, id);
      if (errorIndicator == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every public field of the result is
      // non-null.
      return new AtenTextItemBinding((ConstraintLayout) rootView, clearValue, errorIndicator, label,
          value);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the error is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
