/*
 * Binds one row of a phone-number dropdown, rooted in a ConstraintLayout, to fourteen required
 * children. These are two number texts, three phone-circle images, expiry, unread and settings
 * indicators, a lock-in card with its title and description, and a constraint Barrier. inflate
 * builds the row from R.layout.spinner_dropdown_item and passes the root to bind, which checks
 * every id in turn, casts the root and fills the final fields through the private constructor. Any
 * missing child makes bind throw before a binding is created, so a returned binding has all
 * fourteen references set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PhoneNumberDropdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a constraint helper rather than visible content, yet it is required like the
   * others; a layout without R.id.barrier cannot be bound.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView expiryIcon;

  @NonNull
  public final TextView expiryTime;

  /**
   * lockInTitle and lockInDescription are looked up from the root, not from this card, so they are
   * found wherever they sit under the root.
   */
  @NonNull
  public final MaterialCardView lockInCard;

  @NonNull
  public final TextView lockInDescription;

  @NonNull
  public final TextView lockInTitle;

  @NonNull
  public final ImageView phoneCirclePlus;

  @NonNull
  public final ImageView phoneCircleSolid;

  @NonNull
  public final ImageView phoneCircleStroke;

  @NonNull
  public final TextView phoneNumberDropdownText;

  @NonNull
  public final TextView phoneNumberSmallText;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final TextView unreadCount;

  @NonNull
  public final ImageView unreadIcon;

  private PhoneNumberDropdownBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull ImageView expiryIcon, @NonNull TextView expiryTime,
      @NonNull MaterialCardView lockInCard, @NonNull TextView lockInDescription,
      @NonNull TextView lockInTitle, @NonNull ImageView phoneCirclePlus,
      @NonNull ImageView phoneCircleSolid, @NonNull ImageView phoneCircleStroke,
      @NonNull TextView phoneNumberDropdownText, @NonNull TextView phoneNumberSmallText,
      @NonNull ImageView settingsIcon, @NonNull TextView unreadCount,
      @NonNull ImageView unreadIcon) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.expiryIcon = expiryIcon;
    this.expiryTime = expiryTime;
    this.lockInCard = lockInCard;
    this.lockInDescription = lockInDescription;
    this.lockInTitle = lockInTitle;
    this.phoneCirclePlus = phoneCirclePlus;
    this.phoneCircleSolid = phoneCircleSolid;
    this.phoneCircleStroke = phoneCircleStroke;
    this.phoneNumberDropdownText = phoneNumberDropdownText;
    this.phoneNumberSmallText = phoneNumberSmallText;
    this.settingsIcon = settingsIcon;
    this.unreadCount = unreadCount;
    this.unreadIcon = unreadIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the row itself rather than the parent, so bind
    // searches the right view; parent only contributes layout params.
    View root = inflater.inflate(R.layout.spinner_dropdown_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneNumberDropdownBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barrier;
      // Lookups run in field-name order starting with barrier, so when several children are
      // missing the earliest name in that order is the one reported.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.expiryIcon;
      ImageView expiryIcon = ViewBindings.findChildViewById(rootView, id);
      if (expiryIcon == null) {
        break missingId;
      }

      id = R.id.expiryTime;
      TextView expiryTime = ViewBindings.findChildViewById(rootView, id);
      if (expiryTime == null) {
        break missingId;
      }

      id = R.id.lockInCard;
      MaterialCardView lockInCard = ViewBindings.findChildViewById(rootView, id);
      if (lockInCard == null) {
        break missingId;
      }

      id = R.id.lockInDescription;
      TextView lockInDescription = ViewBindings.findChildViewById(rootView, id);
      if (lockInDescription == null) {
        break missingId;
      }

      id = R.id.lockInTitle;
      TextView lockInTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockInTitle == null) {
        break missingId;
      }

      id = R.id.phoneCirclePlus;
      // The three phone-circle ImageViews have distinct ids, and each one is required in the
      // layout.
      ImageView phoneCirclePlus = ViewBindings.findChildViewById(rootView, id);
      if (phoneCirclePlus == null) {
        break missingId;
      }

      id = R.id.phoneCircleSolid;
      ImageView phoneCircleSolid = ViewBindings.findChildViewById(rootView, id);
      if (phoneCircleSolid == null) {
        break missingId;
      }

      id = R.id.phoneCircleStroke;
      ImageView phoneCircleStroke = ViewBindings.findChildViewById(rootView, id);
      if (phoneCircleStroke == null) {
        break missingId;
      }

      id = R.id.phoneNumberDropdownText;
      TextView phoneNumberDropdownText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberDropdownText == null) {
        break missingId;
      }

      id = R.id.phoneNumberSmallText;
      TextView phoneNumberSmallText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberSmallText == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      // unreadCount is a TextView and unreadIcon an ImageView; giving either id to a view of
      // another class fails at the assignment with ClassCastException, not with the missing-view
      // error.
      id = R.id.unreadCount;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      id = R.id.unreadIcon;
      ImageView unreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadIcon == null) {
        break missingId;
      }

      // Fourteen views follow the root in constructor order; several neighbours share a type, so a
      // swapped pair would compile and bind the wrong view.
      return new PhoneNumberDropdownBinding((ConstraintLayout) rootView, barrier, expiryIcon,
          expiryTime, lockInCard, lockInDescription, lockInTitle, phoneCirclePlus, phoneCircleSolid, phoneCircleStroke, phoneNumberDropdownText, phoneNumberSmallText, settingsIcon, unreadCount, unreadIcon
      );
    }
    // getResourceName gives the package-qualified name, for example
    // "com.renrino.textvault:id/barrier", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a row missing only unreadIcon passes thirteen lookups, fails on the last, and
    // gives a message ending in id/unreadIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
