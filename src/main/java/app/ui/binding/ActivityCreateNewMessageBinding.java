/*
 * Wraps the activity_create_new_message layout so callers get its toolbar and line view as typed
 * fields instead of repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or pass an existing root straight to bind. bind
 * checks that both views exist before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ActivityCreateNewMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar appbar;

  @NonNull
  public final View line;

  private ActivityCreateNewMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar appbar, @NonNull View line) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater resolves no layout params from a container and the root is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach forced to false so the call returns the layout's own root rather than
    // the parent, which is what bind needs. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_create_new_message, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateNewMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      Toolbar appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException after both lookups have succeeded.
      return new ActivityCreateNewMessageBinding((ConstraintLayout) rootView, appbar, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
