/*
 * Holds typed references to the views of one selectable row: a label, a value, verified and
 * not-verified texts, an error icon, a loading circle, an arrow and a divider, under a
 * ConstraintLayout root. Callers can call inflate, which builds the tree and hands it to bind.
 * They can also pass an existing tree straight to bind. bind looks up each child by id in a fixed
 * order and stops at the first one that is absent, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class AtenSelectableItemBinding implements ViewBinding {
  /**
   * The tree's top view, returned by getRoot. bind casts the view it receives to ConstraintLayout,
   * so a root of any other type throws ClassCastException before the constructor runs.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Not looked up by id: bind stores the root view itself here, so container and getRoot() are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView errorIndicator;

  @NonNull
  public final TextView label;

  @NonNull
  public final CircularProgressIndicator loadingCircle;

  @NonNull
  public final TextView notVerifiedText;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView verifiedText;

  private AtenSelectableItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull ImageView errorIndicator, @NonNull TextView label,
      @NonNull CircularProgressIndicator loadingCircle, @NonNull TextView notVerifiedText,
      @NonNull TextView value, @NonNull TextView verifiedText) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.container = container;
    this.divider = divider;
    this.errorIndicator = errorIndicator;
    this.label = label;
    this.loadingCircle = loadingCircle;
    this.notVerifiedText = notVerifiedText;
    this.value = value;
    this.verifiedText = verifiedText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent with attachToRoot false lets LayoutInflater build layout params for parent
   * without adding the view. The view is then added by hand only when attachToParent is true, and
   * that case needs a non-null parent.
   */
  @NonNull
  public static AtenSelectableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.aten_selectable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtenSelectableItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on a break it holds the id that was not found. For
      // example, if arrow and divider exist but errorIndicator does not, the exception names
      // errorIndicator and later ids are never checked.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.loadingCircle;
      CircularProgressIndicator loadingCircle = ViewBindings.findChildViewById(rootView, id);
      if (loadingCircle == null) {
        break missingId;
      }

      id = R.id.notVerifiedText;
      TextView notVerifiedText = ViewBindings.findChildViewById(rootView, id);
      if (notVerifiedText == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.verifiedText;
      TextView verifiedText = ViewBindings.findChildViewById(rootView, id);
      if (verifiedText == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      return new AtenSelectableItemBinding((ConstraintLayout) rootView, arrow, container, divider,
          errorIndicator, label, loadingCircle, notVerifiedText, value, verifiedText);
    }
    // Reached only through a break. The int id is turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
