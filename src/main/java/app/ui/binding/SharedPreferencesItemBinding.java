/*
 * Binds the views of one shared preferences row layout, rooted at a FrameLayout, into typed
 * fields. inflate creates a row without attaching it, adds it to the parent only on request and
 * passes the new root to bind, which can also be called directly on an existing row view. bind
 * looks up seven required child views in a fixed order and throws an exception naming the first
 * missing id. Otherwise it casts the root and keeps each view in a final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.button.MaterialButton;

public final class SharedPreferencesItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final MaterialButton deleteKeyButton;

  /**
   * A Guideline is a ConstraintLayout helper view, but bind still requires it by id like any other
   * child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final EditText keyEditText;

  @NonNull
  public final TextView keyText;

  @NonNull
  public final CheckBox valueCheckbox;

  @NonNull
  public final EditText valueEditText;

  @NonNull
  public final ConstraintLayout wholeRow;

  private SharedPreferencesItemBinding(@NonNull FrameLayout root,
      @NonNull MaterialButton deleteKeyButton, @NonNull Guideline guideline,
      @NonNull EditText keyEditText, @NonNull TextView keyText, @NonNull CheckBox valueCheckbox,
      @NonNull EditText valueEditText, @NonNull ConstraintLayout wholeRow) {
    this.root = root;
    this.deleteKeyButton = deleteKeyButton;
    this.guideline = guideline;
    this.keyEditText = keyEditText;
    this.keyText = keyText;
    this.valueCheckbox = valueCheckbox;
    this.valueEditText = valueEditText;
    this.wholeRow = wholeRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SharedPreferencesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.shared_preferences_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharedPreferencesItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Leaving the block through break skips the constructor; for example, a row without
    // valueCheckbox ends with id equal to R.id.valueCheckbox, so valueEditText and wholeRow are
    // not searched.
    missingId: {
      id = R.id.deleteKeyButton;
      MaterialButton deleteKeyButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteKeyButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.keyEditText;
      EditText keyEditText = ViewBindings.findChildViewById(rootView, id);
      if (keyEditText == null) {
        break missingId;
      }

      id = R.id.keyText;
      TextView keyText = ViewBindings.findChildViewById(rootView, id);
      if (keyText == null) {
        break missingId;
      }

      id = R.id.valueCheckbox;
      CheckBox valueCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (valueCheckbox == null) {
        break missingId;
      }

      id = R.id.valueEditText;
      EditText valueEditText = ViewBindings.findChildViewById(rootView, id);
      if (valueEditText == null) {
        break missingId;
      }

      id = R.id.wholeRow;
      // wholeRow is found among the root's descendants, so it is a different view from the
      // FrameLayout root.
      ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
      if (wholeRow == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all seven lookups succeed.
      return new SharedPreferencesItemBinding((FrameLayout) rootView, deleteKeyButton, guideline,
          keyEditText, keyText, valueCheckbox, valueEditText, wholeRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
