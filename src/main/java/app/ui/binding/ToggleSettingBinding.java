/*
 * Binds a settings row: primary and secondary TextViews, a separator view and a SwitchMaterial.
 * All four are found by id under a ConstraintLayout root, which is also exposed as container. bind
 * takes an already inflated root, runs the four lookups in order, and throws a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ToggleSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final View separator;

  @NonNull
  public final SwitchMaterial toggleSwitch;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  private ToggleSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull View separator,
      @NonNull SwitchMaterial toggleSwitch, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.separator = separator;
    this.toggleSwitch = toggleSwitch;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    missingId: {
      // Each lookup sets id first. A missing secondaryText, for example, leaves id at
      // R.id.secondaryText and skips separator and toggleSwitch.
      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toggleSwitch;
      SwitchMaterial toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // container is not looked up, because findChildViewById never returns the root; the root is
      // cast and reused instead. This cast and the one in the return both throw ClassCastException
      // for a root that is not a ConstraintLayout.
      ConstraintLayout container;
      container = (ConstraintLayout) rootView;

      // primaryText and secondaryText share a type, so their positions here must match the
      // constructor's parameters.
      return new ToggleSettingBinding((ConstraintLayout) rootView, primaryText, secondaryText,
          separator, toggleSwitch, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
