/*
 * Wraps an already inflated button-bar view tree in an immutable holder of direct view references.
 * bind looks up five image buttons, a linear layout and a separator under the given root, and
 * stops at the first one it cannot find. The root must itself be a ConstraintLayout, and it is
 * exposed twice: through getRoot and through the container field. No inflate method exists here,
 * so callers inflate the layout themselves and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root instead of looking up a
   * child, so no missing-ID check covers it.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView button0;

  @NonNull
  public final ImageView button1;

  @NonNull
  public final ImageView button2;

  @NonNull
  public final ImageView button3;

  @NonNull
  public final ImageView button4;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final View separator;

  private ButtonBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView button0, @NonNull ImageView button1, @NonNull ImageView button2,
      @NonNull ImageView button3, @NonNull ImageView button4, @NonNull LinearLayout linearLayout,
      @NonNull View separator, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.linearLayout = linearLayout;
    this.separator = separator;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, and the block can
    // only end normally through its return.
    missingId: {
      id = R.id.button0;
      ImageView button0 = ViewBindings.findChildViewById(rootView, id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button1;
      ImageView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      ImageView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      ImageView button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      ImageView button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This reuses the root through a second cast; a root of any other type throws
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ButtonBarBinding((ConstraintLayout) rootView, button0, button1, button2, button3,
          button4, linearLayout, separator, container);
    }
    // This is reached only through a break. If button1 and separator are both absent, the search
    // stops at button1, so only that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
