/*
 * Binds the views of a permissions screen built from three parallel sections: contacts, mic and
 * notification. Each section holds a group layout, an icon, a title, a description, an enable
 * button, an allowed button and a barrier. The contacts and mic sections also have a divider. A
 * shared heading text, a graphic and a LinearLayout sit outside the sections. Only bind is
 * offered, so the caller supplies a view tree that is already inflated. bind finds each child by
 * id under that root, passes them all to the private constructor, and aborts with a
 * NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class PermissionsSetupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button contactsAllowedButton;

  /**
   * Barrier is a ConstraintLayout helper view, so it is found by id like any other child and must
   * exist in the layout for binding to succeed.
   */
  @NonNull
  public final Barrier contactsButtonBarrier;

  @NonNull
  public final TextView contactsDescr;

  /**
   * Only the contacts and mic sections have a divider. No notificationDivider is looked up, so a
   * layout without one still binds.
   */
  @NonNull
  public final View contactsDivider;

  @NonNull
  public final Button contactsEnableButton;

  @NonNull
  public final ConstraintLayout contactsGroup;

  @NonNull
  public final ImageView contactsIcon;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final TextView fullExperienceText;

  @NonNull
  public final Button micAllowedButton;

  @NonNull
  public final Barrier micButtonBarrier;

  @NonNull
  public final TextView micDescr;

  @NonNull
  public final View micDivider;

  @NonNull
  public final Button micEnableButton;

  @NonNull
  public final ConstraintLayout micGroup;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final TextView micTitle;

  @NonNull
  public final Button notificationAllowedButton;

  @NonNull
  public final Barrier notificationButtonBarrier;

  @NonNull
  public final TextView notificationDescr;

  @NonNull
  public final Button notificationEnableButton;

  @NonNull
  public final ConstraintLayout notificationGroup;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Each lookup's declared type is enforced when its result is assigned to the typed local in
   * bind. A view of another class under this id throws ClassCastException there, not the
   * NullPointerException used for a missing id.
   */
  @NonNull
  public final LinearLayout permissionsGroup;

  @NonNull
  public final ImageView staticGraphic;

  /**
   * Takes the root plus 26 child views and stores each into the field of the same name. Six
   * Buttons and seven TextViews are among them, so swapping two arguments of one type compiles but
   * silently misassigns fields.
   */
  private PermissionsSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button contactsAllowedButton, @NonNull Barrier contactsButtonBarrier,
      @NonNull TextView contactsDescr, @NonNull View contactsDivider,
      @NonNull Button contactsEnableButton, @NonNull ConstraintLayout contactsGroup,
      @NonNull ImageView contactsIcon, @NonNull TextView contactsTitle,
      @NonNull TextView fullExperienceText, @NonNull Button micAllowedButton,
      @NonNull Barrier micButtonBarrier, @NonNull TextView micDescr, @NonNull View micDivider,
      @NonNull Button micEnableButton, @NonNull ConstraintLayout micGroup,
      @NonNull ImageView micIcon, @NonNull TextView micTitle,
      @NonNull Button notificationAllowedButton, @NonNull Barrier notificationButtonBarrier,
      @NonNull TextView notificationDescr, @NonNull Button notificationEnableButton,
      @NonNull ConstraintLayout notificationGroup, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationTitle, @NonNull LinearLayout permissionsGroup,
      @NonNull ImageView staticGraphic) {
    this.rootView = rootView;
    this.contactsAllowedButton = contactsAllowedButton;
    this.contactsButtonBarrier = contactsButtonBarrier;
    this.contactsDescr = contactsDescr;
    this.contactsDivider = contactsDivider;
    this.contactsEnableButton = contactsEnableButton;
    this.contactsGroup = contactsGroup;
    this.contactsIcon = contactsIcon;
    this.contactsTitle = contactsTitle;
    this.fullExperienceText = fullExperienceText;
    this.micAllowedButton = micAllowedButton;
    this.micButtonBarrier = micButtonBarrier;
    this.micDescr = micDescr;
    this.micDivider = micDivider;
    this.micEnableButton = micEnableButton;
    this.micGroup = micGroup;
    this.micIcon = micIcon;
    this.micTitle = micTitle;
    this.notificationAllowedButton = notificationAllowedButton;
    this.notificationButtonBarrier = notificationButtonBarrier;
    this.notificationDescr = notificationDescr;
    this.notificationEnableButton = notificationEnableButton;
    this.notificationGroup = notificationGroup;
    this.notificationIcon = notificationIcon;
    this.notificationTitle = notificationTitle;
    this.permissionsGroup = permissionsGroup;
    this.staticGraphic = staticGraphic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the already inflated root of the permissions layout; the caller does the inflating
   * because no inflate method is offered.
   */
  @NonNull
  public static PermissionsSetupBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    // Lookups run in alphabetical order by id: contacts, then fullExperienceText, mic and
    // notification, and finally permissionsGroup and staticGraphic. Each one sets id first, so a
    // break leaves the failing id and skips every later lookup. Example: a layout without
    // micDivider passes the twelve lookups before it and throws with id set to R.id.micDivider.
    missingId: {
      id = R.id.contactsAllowedButton;
      // findChildViewById searches only below the root's children. A root that is not a ViewGroup
      // fails here, with id left at contactsAllowedButton.
      Button contactsAllowedButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsAllowedButton == null) {
        break missingId;
      }

      id = R.id.contactsButtonBarrier;
      Barrier contactsButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contactsButtonBarrier == null) {
        break missingId;
      }

      id = R.id.contactsDescr;
      TextView contactsDescr = ViewBindings.findChildViewById(rootView, id);
      if (contactsDescr == null) {
        break missingId;
      }

      id = R.id.contactsDivider;
      View contactsDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactsDivider == null) {
        break missingId;
      }

      id = R.id.contactsEnableButton;
      Button contactsEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsEnableButton == null) {
        break missingId;
      }

      id = R.id.contactsGroup;
      ConstraintLayout contactsGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactsGroup == null) {
        break missingId;
      }

      id = R.id.contactsIcon;
      ImageView contactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsIcon == null) {
        break missingId;
      }

      id = R.id.contactsTitle;
      TextView contactsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsTitle == null) {
        break missingId;
      }

      // fullExperienceText belongs to no section and is looked up between the contacts and mic
      // views. A missing heading therefore stops binding before any mic view is searched.
      id = R.id.fullExperienceText;
      TextView fullExperienceText = ViewBindings.findChildViewById(rootView, id);
      if (fullExperienceText == null) {
        break missingId;
      }

      id = R.id.micAllowedButton;
      Button micAllowedButton = ViewBindings.findChildViewById(rootView, id);
      if (micAllowedButton == null) {
        break missingId;
      }

      id = R.id.micButtonBarrier;
      Barrier micButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (micButtonBarrier == null) {
        break missingId;
      }

      id = R.id.micDescr;
      TextView micDescr = ViewBindings.findChildViewById(rootView, id);
      if (micDescr == null) {
        break missingId;
      }

      id = R.id.micDivider;
      View micDivider = ViewBindings.findChildViewById(rootView, id);
      if (micDivider == null) {
        break missingId;
      }

      id = R.id.micEnableButton;
      Button micEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (micEnableButton == null) {
        break missingId;
      }

      id = R.id.micGroup;
      ConstraintLayout micGroup = ViewBindings.findChildViewById(rootView, id);
      if (micGroup == null) {
        break missingId;
      }

      id = R.id.micIcon;
      ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) {
        break missingId;
      }

      id = R.id.micTitle;
      TextView micTitle = ViewBindings.findChildViewById(rootView, id);
      if (micTitle == null) {
        break missingId;
      }

      // The notification lookups mirror the contacts and mic ones, except that there is no
      // divider.
      id = R.id.notificationAllowedButton;
      Button notificationAllowedButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationAllowedButton == null) {
        break missingId;
      }

      id = R.id.notificationButtonBarrier;
      Barrier notificationButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (notificationButtonBarrier == null) {
        break missingId;
      }

      id = R.id.notificationDescr;
      TextView notificationDescr = ViewBindings.findChildViewById(rootView, id);
      if (notificationDescr == null) {
        break missingId;
      }

      id = R.id.notificationEnableButton;
      Button notificationEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationEnableButton == null) {
        break missingId;
      }

      id = R.id.notificationGroup;
      ConstraintLayout notificationGroup = ViewBindings.findChildViewById(rootView, id);
      if (notificationGroup == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // permissionsGroup and staticGraphic come last, so their absence is reported only after all
      // three sections have been found.
      id = R.id.permissionsGroup;
      LinearLayout permissionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (permissionsGroup == null) {
        break missingId;
      }

      id = R.id.staticGraphic;
      ImageView staticGraphic = ViewBindings.findChildViewById(rootView, id);
      if (staticGraphic == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. The root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout, even though every child lookup succeeded.
      return new PermissionsSetupBinding((ConstraintLayout) rootView, contactsAllowedButton,
          contactsButtonBarrier, contactsDescr, contactsDivider, contactsEnableButton,
          contactsGroup, contactsIcon, contactsTitle, fullExperienceText, micAllowedButton,
          micButtonBarrier, micDescr, micDivider, micEnableButton, micGroup, micIcon, micTitle,
          notificationAllowedButton, notificationButtonBarrier, notificationDescr,
          notificationEnableButton, notificationGroup, notificationIcon, notificationTitle,
          permissionsGroup, staticGraphic);
    }
    // The message names the first missing id in package:id/name form, which identifies the layout
    // element that binding could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
