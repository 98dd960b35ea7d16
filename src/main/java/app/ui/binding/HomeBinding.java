/*
 * Holds typed references to the views of the home screen layout, so callers read fields instead of
 * searching the view tree each time. inflate builds the layout from an inflater and hands the new
 * root to bind. bind looks up forty child views by ID and stops at the first one that is absent;
 * if all are found, it passes them with the root to the private constructor, which stores each in
 * a final field. Instances come only from these two static methods, and nothing in the class
 * changes afterwards, so each field refers to the same view for the life of the object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.renrino.phoner.ui.components.ThemeAwareImageButton;
import com.renrino.phoner.ui.components.ThemeAwareImageView;
import com.renrino.textvault.R;
import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements the view-binding contract, whose one required method is getRoot; all other access
 * goes through the public final fields.
 */
public final class HomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to
   * NestedScrollView, so a root of any other class fails there with a ClassCastException.
   */
  private final NestedScrollView scrollRoot;

  /**
   * A ViewStub placeholder. The field keeps pointing at the stub. Once inflated, a ViewStub
   * removes itself from its parent, so callers must use the view that its inflate() returns for
   * the real content, not this field.
   */
  public final ViewStub atenLayout;

  public final TextView balanceLabel;

  public final Button buyCreditsButton;

  public final Button buyMinutesButton;

  public final ConstraintLayout buyMoreButtons;

  public final Button buyTextsButton;

  public final ConstraintLayout creditsButton;

  public final CardView creditsCard;

  public final TextView creditsLabel;

  public final TextView creditsTextView;

  public final ConstraintLayout getHelpButton;

  public final CardView getHelpCard;

  public final ThemeAwareImageView getHelpIcon;

  public final TextView getHelpText;

  /**
   * The four number buttons are separate fields, each found by its own ID. Here and in bind they
   * are ordered alphabetically by name (Four, One, Three, Two), not by number.
   */
  public final LinearLayout getPremiumNumberButtonFour;

  public final LinearLayout getPremiumNumberButtonOne;

  public final LinearLayout getPremiumNumberButtonThree;

  public final LinearLayout getPremiumNumberButtonTwo;

  public final TextView getPremiumNumberLabel;

  public final LinearLayout getPremiumNumberLayout;

  /**
   * A Guideline only positions other views inside its ConstraintLayout. It is still a required
   * child, so bind fails if the layout drops it, even when no caller reads it.
   */
  public final Guideline guideline3;

  /**
   * Typed as plain View, so bind applies no cast and accepts any view class under this ID.
   */
  public final View minutesDivider;

  public final TextView minutesLabel;

  public final TextView minutesTextView;

  /**
   * Another ViewStub, with the same rule as atenLayout: after inflation this reference is no
   * longer in the hierarchy.
   */
  public final ViewStub notificationLayout;

  public final TextView othersLabel;

  public final ConstraintLayout poolsMinutesButton;

  public final ConstraintLayout poolsTextButton;

  public final ImageView settingsBadge;

  /**
   * bind casts to ThemeAwareImageButton, so the layout must declare that class or a subclass under
   * this ID, or binding throws ClassCastException.
   */
  public final ThemeAwareImageButton settingsButton;

  public final ImageView supportBadge;

  /**
   * Plain View like minutesDivider, so it is found without any cast.
   */
  public final View textsDivider;

  public final TextView textsLabel;

  public final TextView textsTextView;

  /**
   * A LineChart from the charting library. A view of another class under this ID makes the cast in
   * bind throw ClassCastException rather than the missing-view error.
   */
  public final LineChart usageGraph;

  public final TextView usageLabel;

  public final ConstraintLayout vpnButton;

  public final CardView vpnCard;

  public final ThemeAwareImageView vpnIcon;

  public final TextView vpnText;

  /**
   * Private, so instances come only from bind and inflate. The arguments arrive in field
   * declaration order and are stored without checks, because bind has already rejected every null
   * before calling here.
   */
  private HomeBinding(@NonNull NestedScrollView rootView, @NonNull ViewStub atenLayout,
      @NonNull TextView balanceLabel, @NonNull Button buyCreditsButton,
      @NonNull Button buyMinutesButton, @NonNull ConstraintLayout buyMoreButtons,
      @NonNull Button buyTextsButton, @NonNull ConstraintLayout creditsButton,
      @NonNull CardView creditsCard, @NonNull TextView creditsLabel,
      @NonNull TextView creditsTextView, @NonNull ConstraintLayout getHelpButton,
      @NonNull CardView getHelpCard, @NonNull ThemeAwareImageView getHelpIcon,
      @NonNull TextView getHelpText, @NonNull LinearLayout getPremiumNumberButtonFour,
      @NonNull LinearLayout getPremiumNumberButtonOne,
      @NonNull LinearLayout getPremiumNumberButtonThree,
      @NonNull LinearLayout getPremiumNumberButtonTwo, @NonNull TextView getPremiumNumberLabel,
      @NonNull LinearLayout getPremiumNumberLayout, @NonNull Guideline guideline3,
      @NonNull View minutesDivider, @NonNull TextView minutesLabel,
      @NonNull TextView minutesTextView, @NonNull ViewStub notificationLayout,
      @NonNull TextView othersLabel, @NonNull ConstraintLayout poolsMinutesButton,
      @NonNull ConstraintLayout poolsTextButton, @NonNull ImageView settingsBadge,
      @NonNull ThemeAwareImageButton settingsButton, @NonNull ImageView supportBadge,
      @NonNull View textsDivider, @NonNull TextView textsLabel, @NonNull TextView textsTextView,
      @NonNull LineChart usageGraph, @NonNull TextView usageLabel,
      @NonNull ConstraintLayout vpnButton, @NonNull CardView vpnCard,
      @NonNull ThemeAwareImageView vpnIcon, @NonNull TextView vpnText) {
    this.scrollRoot = rootView;
    this.atenLayout = atenLayout;
    this.balanceLabel = balanceLabel;
    this.buyCreditsButton = buyCreditsButton;
    this.buyMinutesButton = buyMinutesButton;
    this.buyMoreButtons = buyMoreButtons;
    this.buyTextsButton = buyTextsButton;
    this.creditsButton = creditsButton;
    this.creditsCard = creditsCard;
    this.creditsLabel = creditsLabel;
    this.creditsTextView = creditsTextView;
    this.getHelpButton = getHelpButton;
    this.getHelpCard = getHelpCard;
    this.getHelpIcon = getHelpIcon;
    this.getHelpText = getHelpText;
    this.getPremiumNumberButtonFour = getPremiumNumberButtonFour;
    this.getPremiumNumberButtonOne = getPremiumNumberButtonOne;
    this.getPremiumNumberButtonThree = getPremiumNumberButtonThree;
    this.getPremiumNumberButtonTwo = getPremiumNumberButtonTwo;
    this.getPremiumNumberLabel = getPremiumNumberLabel;
    this.getPremiumNumberLayout = getPremiumNumberLayout;
    this.guideline3 = guideline3;
    this.minutesDivider = minutesDivider;
    this.minutesLabel = minutesLabel;
    this.minutesTextView = minutesTextView;
    this.notificationLayout = notificationLayout;
    this.othersLabel = othersLabel;
    this.poolsMinutesButton = poolsMinutesButton;
    this.poolsTextButton = poolsTextButton;
    this.settingsBadge = settingsBadge;
    this.settingsButton = settingsButton;
    this.supportBadge = supportBadge;
    this.textsDivider = textsDivider;
    this.textsLabel = textsLabel;
    this.textsTextView = textsTextView;
    this.usageGraph = usageGraph;
    this.usageLabel = usageLabel;
    this.vpnButton = vpnButton;
    this.vpnCard = vpnCard;
    this.vpnIcon = vpnIcon;
    this.vpnText = vpnText;
  }

  /**
   * Narrows the interface's return type to NestedScrollView, so callers get the scroll container
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return scrollRoot;
  }

  /**
   * Inflates the home layout and binds it in one call. When attachToParent is true, parent must be
   * non-null because addView is called on it. When false, parent may be null and the returned root
   * is left detached.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false. A non-null parent still supplies layout parameters for the
    // root, and the inflater then returns the inflated root itself rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so the view is already in parent if bind then throws.
      parent.addView(root);
    }
    // bind receives the inflated root itself, which matches its cast to NestedScrollView.
    return bind(root);
  }

  /**
   * Works on a view that has already been inflated by any means. The lookup order only affects the
   * error report: if both minutesLabel and vpnText are absent, id holds minutesLabel's ID when the
   * block is left, so that name appears in the message and vpnText is never checked.
   */
  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block lets each failed check jump past the return to the error code below. id is
    // reassigned before every lookup, so at the jump it holds exactly the ID that was not found.
    missingId: {
      id = R.id.atenLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. A match of the wrong class makes this cast throw
      // ClassCastException instead.
      ViewStub atenLayout = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (atenLayout == null) {
        break missingId;
      }

      id = R.id.balanceLabel;
      TextView balanceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.buyCreditsButton;
      Button buyCreditsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buyCreditsButton == null) {
        break missingId;
      }

      id = R.id.buyMinutesButton;
      Button buyMinutesButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buyMinutesButton == null) {
        break missingId;
      }

      id = R.id.buyMoreButtons;
      ConstraintLayout buyMoreButtons = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buyMoreButtons == null) {
        break missingId;
      }

      id = R.id.buyTextsButton;
      Button buyTextsButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buyTextsButton == null) {
        break missingId;
      }

      id = R.id.creditsButton;
      ConstraintLayout creditsButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (creditsButton == null) {
        break missingId;
      }

      id = R.id.creditsCard;
      CardView creditsCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (creditsCard == null) {
        break missingId;
      }

      id = R.id.creditsLabel;
      TextView creditsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (creditsLabel == null) {
        break missingId;
      }

      id = R.id.creditsTextView;
      TextView creditsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (creditsTextView == null) {
        break missingId;
      }

      id = R.id.getHelpButton;
      ConstraintLayout getHelpButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (getHelpButton == null) {
        break missingId;
      }

      id = R.id.getHelpCard;
      CardView getHelpCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (getHelpCard == null) {
        break missingId;
      }

      id = R.id.getHelpIcon;
      ThemeAwareImageView getHelpIcon = (ThemeAwareImageView) ViewBindings.findChildViewById(rootView, id);
      if (getHelpIcon == null) {
        break missingId;
      }

      id = R.id.getHelpText;
      TextView getHelpText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (getHelpText == null) {
        break missingId;
      }

      id = R.id.getPremiumNumberButtonFour;
      LinearLayout getPremiumNumberButtonFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumNumberButtonFour == null) {
        break missingId;
      }

      id = R.id.getPremiumNumberButtonOne;
      LinearLayout getPremiumNumberButtonOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumNumberButtonOne == null) {
        break missingId;
      }

      id = R.id.getPremiumNumberButtonThree;
      LinearLayout getPremiumNumberButtonThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumNumberButtonThree == null) {
        break missingId;
      }

      id = R.id.getPremiumNumberButtonTwo;
      LinearLayout getPremiumNumberButtonTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumNumberButtonTwo == null) {
        break missingId;
      }

      id = R.id.getPremiumNumberLabel;
      TextView getPremiumNumberLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumNumberLabel == null) {
        break missingId;
      }

      id = R.id.getPremiumNumberLayout;
      LinearLayout getPremiumNumberLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (getPremiumNumberLayout == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.minutesDivider;
      // No cast is needed for a plain View field, so any view found under this ID is accepted.
      View minutesDivider = ViewBindings.findChildViewById(rootView, id);
      if (minutesDivider == null) {
        break missingId;
      }

      id = R.id.minutesLabel;
      TextView minutesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minutesLabel == null) {
        break missingId;
      }

      id = R.id.minutesTextView;
      TextView minutesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (minutesTextView == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      // Looked up like every other child. A ViewStub that has already been inflated is no longer
      // in the tree, so binding a root after that stub has been inflated would fail here.
      ViewStub notificationLayout = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.othersLabel;
      TextView othersLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (othersLabel == null) {
        break missingId;
      }

      id = R.id.poolsMinutesButton;
      ConstraintLayout poolsMinutesButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (poolsMinutesButton == null) {
        break missingId;
      }

      id = R.id.poolsTextButton;
      ConstraintLayout poolsTextButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (poolsTextButton == null) {
        break missingId;
      }

      id = R.id.settingsBadge;
      ImageView settingsBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingsBadge == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ThemeAwareImageButton settingsButton = (ThemeAwareImageButton) ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.supportBadge;
      ImageView supportBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (supportBadge == null) {
        break missingId;
      }

      id = R.id.textsDivider;
      View textsDivider = ViewBindings.findChildViewById(rootView, id);
      if (textsDivider == null) {
        break missingId;
      }

      id = R.id.textsLabel;
      TextView textsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textsLabel == null) {
        break missingId;
      }

      id = R.id.textsTextView;
      TextView textsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textsTextView == null) {
        break missingId;
      }

      id = R.id.usageGraph;
      // The chart is located here like any other view. No chart setup is done in this class.
      LineChart usageGraph = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (usageGraph == null) {
        break missingId;
      }

      id = R.id.usageLabel;
      TextView usageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usageLabel == null) {
        break missingId;
      }

      id = R.id.vpnButton;
      ConstraintLayout vpnButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (vpnButton == null) {
        break missingId;
      }

      id = R.id.vpnCard;
      CardView vpnCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (vpnCard == null) {
        break missingId;
      }

      id = R.id.vpnIcon;
      ThemeAwareImageView vpnIcon = (ThemeAwareImageView) ViewBindings.findChildViewById(rootView, id);
      if (vpnIcon == null) {
        break missingId;
      }

      id = R.id.vpnText;
      TextView vpnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vpnText == null) {
        break missingId;
      }

      // Reached only when all forty lookups succeed. The cast of rootView is the final check, and
      // the argument order must match the constructor's parameter order exactly, because several
      // neighbouring parameters share a type and a swap would still compile.
      return new HomeBinding((NestedScrollView) rootView, atenLayout, balanceLabel, buyCreditsButton, buyMinutesButton, buyMoreButtons, buyTextsButton, creditsButton, creditsCard, creditsLabel, creditsTextView, getHelpButton, getHelpCard, getHelpIcon, getHelpText, getPremiumNumberButtonFour, getPremiumNumberButtonOne, getPremiumNumberButtonThree, getPremiumNumberButtonTwo, getPremiumNumberLabel, getPremiumNumberLayout, guideline3, minutesDivider, minutesLabel, minutesTextView, notificationLayout, othersLabel, poolsMinutesButton, poolsTextButton, settingsBadge, settingsButton, supportBadge, textsDivider, textsLabel, textsTextView, usageGraph, usageLabel, vpnButton, vpnCard, vpnIcon, vpnText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full name in the
    // form package:type/entry, so the message names the view rather than a number. It throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, consistent with bind and inflate being
    // marked NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
