/*
 * Gives typed access to a layout made of a RecyclerView, two EditText inputs, a MaterialButton and
 * their containers. Only bind is offered, so the caller inflates the layout itself and passes in
 * the root, which must be a RelativeLayout. bind checks seven children in declaration order, stops
 * at the first one absent, and otherwise builds the binding through the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.textvault.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class KeyValueEditorBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind casts the supplied root to RelativeLayout, so any other
   * root class fails with ClassCastException.
   */
  private final RelativeLayout rootView;

  public final MaterialButton addKeyButton;

  public final ConstraintLayout addRow;

  public final View divider;

  public final Guideline guideline;

  public final EditText newKeyEditText;

  public final EditText newValueEditText;

  public final RecyclerView recyclerView;

  /**
   * Private, so bind is the only way to get an instance. Every argument has already been checked
   * for null there.
   */
  private KeyValueEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton addKeyButton, @NonNull ConstraintLayout addRow, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull EditText newKeyEditText,
      @NonNull EditText newValueEditText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addKeyButton = addKeyButton;
    this.addRow = addRow;
    this.divider = divider;
    this.guideline = guideline;
    this.newKeyEditText = newKeyEditText;
    this.newValueEditText = newValueEditText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so if both divider and recyclerView are absent, the message names
   * divider, because the search stops there.
   */
  @NonNull
  public static KeyValueEditorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed check breaks out to the error code, with id still holding the ID that was not
    // found.
    missingId: {
      id = R.id.addKeyButton;
      MaterialButton addKeyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (addKeyButton == null) {
        break missingId;
      }

      id = R.id.addRow;
      ConstraintLayout addRow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (addRow == null) {
        break missingId;
      }

      id = R.id.divider;
      // Plain View, so no cast is applied and any view class under this ID is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.newKeyEditText;
      EditText newKeyEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (newKeyEditText == null) {
        break missingId;
      }

      id = R.id.newValueEditText;
      EditText newValueEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (newValueEditText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root cast here is the last check.
      return new KeyValueEditorBinding((RelativeLayout) rootView, addKeyButton, addRow, divider,
          guideline, newKeyEditText, newValueEditText, recyclerView);
    }
    // Converts the failing numeric ID to its resource name, so the exception message names the
    // view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
