/*
 * Wraps an inflated address-list layout whose root is a ConstraintLayout and keeps its six
 * required children in final fields, so callers reach them without repeated lookups. There is no
 * inflate method here: the caller inflates the layout and passes its root to bind. bind searches
 * that root for each id in a fixed order. Only when all six children are found does it cast the
 * root and call the private constructor, so a binding is never partly filled.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.textvault.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddressListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as ConstraintLayout, so callers get the root
   * without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAddressButton;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearProgressIndicator loadingBar;

  @NonNull
  public final TextView noAddressText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subheaderText;

  private AddressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAddressButton, @NonNull View divider,
      @NonNull LinearProgressIndicator loadingBar, @NonNull TextView noAddressText,
      @NonNull RecyclerView recyclerView, @NonNull TextView subheaderText) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.divider = divider;
    this.loadingBar = loadingBar;
    this.noAddressText = noAddressText;
    this.recyclerView = recyclerView;
    this.subheaderText = subheaderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * All six children are required. The first one missing ends the lookups and throws
   * NullPointerException naming its resource, for example "com.renrino.textvault:id/divider".
   */
  @NonNull
  public static AddressListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The label and the local variable missingId live in separate namespaces, so both can share
    // the name; any break skips the return and lands on the exception below.
    missingId: {
      id = R.id.addAddressButton;
      // findChildViewById is generic, so the declared type decides the cast; a child with this id
      // but another class throws ClassCastException here rather than yielding null.
      TextView addAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      LinearProgressIndicator loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.noAddressText;
      TextView noAddressText = ViewBindings.findChildViewById(rootView, id);
      if (noAddressText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.subheaderText;
      TextView subheaderText = ViewBindings.findChildViewById(rootView, id);
      if (subheaderText == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not with the missing-view error.
      return new AddressListBinding((ConstraintLayout) rootView, addAddressButton, divider,
          loadingBar, noAddressText, recyclerView, subheaderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
