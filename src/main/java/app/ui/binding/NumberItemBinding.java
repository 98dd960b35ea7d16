/*
 * Binds one item layout, with a ConstraintLayout root, to eleven required child views. bind looks
 * them up by id in a fixed order inside a labeled block; the first missing one breaks out of the
 * block to a NullPointerException naming its id. Only when all eleven are found does it cast the
 * root and call the private constructor, so every field is non-null on a returned binding. The
 * @NonNull marks document that result for callers and tools, and rely on those checks rather than
 * any runtime enforcement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class NumberItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Non-null only because bind rejects a null lookup result before construction; the annotation
   * itself does not check anything at run time.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView infoButton;

  /**
   * line1 and line2 are typed plain View and fetched without a cast, so any kind of view with
   * those ids is accepted.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView numberCapability;

  @NonNull
  public final TextView numberDescription;

  @NonNull
  public final TextView numberExpiry;

  @NonNull
  public final TextView numberNameText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final Button renewButton;

  @NonNull
  public final Button shareButton;

  /**
   * Five TextView parameters sit next to each other, so swapping two of them at the call site
   * would compile but bind the wrong text fields; keep bind's argument order matching this list.
   */
  private NumberItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView infoButton, @NonNull View line1, @NonNull View line2,
      @NonNull TextView numberCapability, @NonNull TextView numberDescription,
      @NonNull TextView numberExpiry, @NonNull TextView numberNameText,
      @NonNull TextView numberText, @NonNull Button renewButton, @NonNull Button shareButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.infoButton = infoButton;
    this.line1 = line1;
    this.line2 = line2;
    this.numberCapability = numberCapability;
    this.numberDescription = numberDescription;
    this.numberExpiry = numberExpiry;
    this.numberNameText = numberNameText;
    this.numberText = numberText;
    this.renewButton = renewButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw below, with id still holding the id whose
    // lookup came back null.
    missingId: {
      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.infoButton;
      ImageView infoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported R, so this id resolves like
      // the others.
      id = com.renrino.textvault.R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      // The five TextView lookups from here run in name order; if numberExpiry and numberText are
      // both missing, the error names numberExpiry because it is checked first.
      id = R.id.numberCapability;
      TextView numberCapability = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberCapability == null) {
        break missingId;
      }

      id = R.id.numberDescription;
      TextView numberDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberDescription == null) {
        break missingId;
      }

      id = R.id.numberExpiry;
      TextView numberExpiry = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberExpiry == null) {
        break missingId;
      }

      id = R.id.numberNameText;
      TextView numberNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberNameText == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.renewButton;
      Button renewButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      // shareButton is the last required check, so its absence is reported only when all ten
      // earlier views were found.
      id = R.id.shareButton;
      Button shareButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the item root is not a ConstraintLayout, even
      // after every child has been found.
      return new NumberItemBinding((ConstraintLayout) rootView, cardView, infoButton, line1, line2,
          numberCapability, numberDescription, numberExpiry, numberNameText, numberText,
          renewButton, shareButton);
    }
    // getResourceName turns the failing int id into its full resource name so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
