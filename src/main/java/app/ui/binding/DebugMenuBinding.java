/*
 * Holds direct references to the fragment_debug_menu layout: three buttons and two radio buttons
 * under a LinearLayoutCompat root. inflate builds the view tree from that layout and passes its
 * root to bind. bind looks up each child by ID in a fixed order and fails fast, naming the first
 * missing one. Callers keep the binding and read its public final fields instead of searching the
 * tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DebugMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button adDebuggerButton;

  @NonNull
  public final Button localStorageButton;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final RadioButton test2RadioButton;

  @NonNull
  public final RadioButton testRadioButton;

  private DebugMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button adDebuggerButton, @NonNull Button localStorageButton,
      @NonNull Button logoutButton, @NonNull RadioButton test2RadioButton,
      @NonNull RadioButton testRadioButton) {
    this.rootView = rootView;
    this.adDebuggerButton = adDebuggerButton;
    this.localStorageButton = localStorageButton;
    this.logoutButton = logoutButton;
    this.test2RadioButton = test2RadioButton;
    this.testRadioButton = testRadioButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach is forced to false, so the inflater can size the root with
    // the parent's layout params without adding it. Adding it separately below means bind always
    // gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_debug_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugMenuBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which ID is reported when several are missing, because only the
    // first failure is reached.
    missingId: {
      id = R.id.adDebuggerButton;
      Button adDebuggerButton = ViewBindings.findChildViewById(rootView, id);
      if (adDebuggerButton == null) {
        break missingId;
      }

      id = R.id.localStorageButton;
      Button localStorageButton = ViewBindings.findChildViewById(rootView, id);
      if (localStorageButton == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.test2RadioButton;
      RadioButton test2RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (test2RadioButton == null) {
        break missingId;
      }

      id = R.id.testRadioButton;
      RadioButton testRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (testRadioButton == null) {
        break missingId;
      }

      // The cast runs only after every child lookup succeeds, so a root that is not a
      // LinearLayoutCompat throws ClassCastException, not the missing-view error.
      return new DebugMenuBinding((LinearLayoutCompat) rootView, adDebuggerButton,
          localStorageButton, logoutButton, test2RadioButton, testRadioButton);
    }
    // getResourceName turns the numeric ID left in id into its readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
