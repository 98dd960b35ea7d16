/*
 * Inflates the R.layout.activity_buy_subs layout and gathers a fixed set of its descendant views,
 * each found by ID, into public final fields. Both inflate overloads end in bind. bind resolves
 * every ID in a fixed order and only then calls the private constructor, so an instance exists
 * only after each lookup has succeeded. One entry, layoutAlternate, is an included layout passed
 * on to PurchaseDialogBinding.bind, which yields a nested binding rather than a view. If any ID is
 * not found, bind throws a NullPointerException that names that ID, and once built the object
 * holds no state that can change.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.PurchaseDialogBinding;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * Implements the androidx ViewBinding interface, whose one required method is getRoot. Every field
 * is final and set once in the constructor, so a binding never changes which views it points at.
 * The views themselves are the live objects in the hierarchy, so anything set through a field
 * shows on screen.
 */
public final class ActivityRenlaNixBinding implements ViewBinding {
  /**
   * The top of the bound hierarchy, kept private and exposed only through getRoot. It is the very
   * view bind received, cast to ConstraintLayout, so bind needs a root of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView backToVerifyButton;

  @NonNull
  public final TextView bulletPointOne;

  @NonNull
  public final TextView bulletPointThree;

  @NonNull
  public final TextView bulletPointTwo;

  @NonNull
  public final LinearLayout bulletPointsLayout;

  /**
   * A ConstraintLayout Barrier is a helper that is not drawn; other constraints can align to the
   * edge of the views it references. It is still a required lookup, so removing it from the layout
   * makes bind throw even when no code reads this field.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final Button buyLimitedMonthOutlinedButton;

  @NonNull
  public final Button buyLimitedMonthReplaceTrialButton;

  @NonNull
  public final Button buyLimitedMonthTextButton;

  @NonNull
  public final Button buyLimitedTrimonthOutlinedButton;

  @NonNull
  public final Button buyLimitedTrimonthTextButton;

  @NonNull
  public final Button buyLimitedYearOutlinedButton;

  @NonNull
  public final Button buyLimitedYearTextButton;

  @NonNull
  public final Button buyMonthlyButton;

  @NonNull
  public final Button buyPromoButton;

  @NonNull
  public final Button buyTrialButton;

  @NonNull
  public final Button buyTrimonthlyButton;

  @NonNull
  public final Button buyUnlimitedMonthBlueButton;

  @NonNull
  public final Button buyUnlimitedMonthButton;

  /**
   * Typed as MaterialCardView rather than Button. The text shown with it is reached through the
   * separate field buyUnlimitedMonthHorzButtonPriceText, which bind finds by its own ID anywhere
   * below the root.
   */
  @NonNull
  public final MaterialCardView buyUnlimitedMonthHorizontalButton;

  @NonNull
  public final TextView buyUnlimitedMonthHorzButtonPriceText;

  @NonNull
  public final Button buyUnlimitedYearBlueButton;

  /**
   * Paired with buyUnlimitedYearHorzButtonPriceText in the same way as the month card. Both are
   * resolved from the root by their own IDs, so bind never checks that the text actually sits
   * inside this card.
   */
  @NonNull
  public final MaterialCardView buyUnlimitedYearHorizontalButton;

  @NonNull
  public final TextView buyUnlimitedYearHorzButtonPriceText;

  @NonNull
  public final Button buyUnlimitedYearOutlinedButton;

  @NonNull
  public final Button buyUnlimitedYearTextButton;

  @NonNull
  public final Button buyWeeklyButton;

  @NonNull
  public final Button buyYearlyButton;

  @NonNull
  public final TextView cancelButton;

  /**
   * A ViewPager2 shows no pages until an adapter is set on it. Nothing in this class sets one, so
   * the carousel stays empty until calling code supplies an adapter.
   */
  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final Barrier descriptionBarrier;

  /**
   * Declared as plain View, so only View methods are available on it without a cast, and bind
   * accepts a widget of any class that carries this ID.
   */
  @NonNull
  public final View descriptionLine;

  @NonNull
  public final ImageButton dismissButton;

  /**
   * A page indicator from a third-party library. It is only stored here; nothing in this class
   * links it to carousel.
   */
  @NonNull
  public final DotsIndicator dotsIndicator;

  /**
   * A NestedScrollView may hold only one direct child. This field is the scrolling container
   * itself, not the content inside it.
   */
  @NonNull
  public final NestedScrollView dynamicLayout;

  /**
   * A ConstraintLayout nested below the root and separate from rootView; getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout horizontalButtonLayout;

  @NonNull
  public final Barrier imageBarrier;

  @NonNull
  public final TextView includesFreeTrialText;

  /**
   * This is the binding of an included layout, not a View. Its own children are resolved by
   * PurchaseDialogBinding.bind(), and getRoot() on it gives back the included view.
   */
  @NonNull
  public final PurchaseDialogBinding layoutAlternate;

  @NonNull
  public final TextView limitedTimeDealText;

  @NonNull
  public final TextView longDescriptionText;

  @NonNull
  public final TextView numberToPurchaseRippleText;

  @NonNull
  public final TextView numberToPurchaseTitleText;

  @NonNull
  public final TextView otherOptionsLabel;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final View rippleEffectBottomLine;

  @NonNull
  public final ConstraintLayout rippleEffectLayout;

  /**
   * Five separate ImageView fields rather than an array, so code that treats the pulses as a group
   * has to name each field.
   */
  @NonNull
  public final ImageView rippleEffectPulseFive;

  @NonNull
  public final ImageView rippleEffectPulseFour;

  @NonNull
  public final ImageView rippleEffectPulseOne;

  @NonNull
  public final ImageView rippleEffectPulseThree;

  @NonNull
  public final ImageView rippleEffectPulseTwo;

  @NonNull
  public final LinearLayout rippleNumberAndCountryLayout;

  @NonNull
  public final LinearLayout ripplePhoneIconLayout;

  @NonNull
  public final LinearLayout rippleUnlimitedLayout;

  @NonNull
  public final View staticGraphicLine;

  @NonNull
  public final ImageView staticSubscriptionGraphic;

  @NonNull
  public final RelativeLayout subscribeLimitedTimeDeal;

  @NonNull
  public final TextView subscribeSubtitle;

  @NonNull
  public final TextView subscribeTitle;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final View termsPrivacyLine;

  @NonNull
  public final TextView tnc;

  /**
   * One of four Barrier fields, with buttonBarrier, descriptionBarrier and imageBarrier. Barrier
   * extends ConstraintHelper, so the set of views each one references can be changed at run time
   * through that API.
   */
  @NonNull
  public final Barrier trialButtonBarrier;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned non-null. Parameters follow the field name order, and many share a type,
   * with thirteen Button arguments in a row. Swapping two of them at the call in bind would still
   * compile but would bind the wrong views to those fields.
   */
  private ActivityRenlaNixBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull TextView backToVerifyButton,
      @NonNull TextView bulletPointOne, @NonNull TextView bulletPointThree,
      @NonNull TextView bulletPointTwo, @NonNull LinearLayout bulletPointsLayout,
      @NonNull Barrier buttonBarrier, @NonNull Button buyLimitedMonthOutlinedButton,
      @NonNull Button buyLimitedMonthReplaceTrialButton, @NonNull Button buyLimitedMonthTextButton,
      @NonNull Button buyLimitedTrimonthOutlinedButton, @NonNull Button buyLimitedTrimonthTextButton,
      @NonNull Button buyLimitedYearOutlinedButton, @NonNull Button buyLimitedYearTextButton,
      @NonNull Button buyMonthlyButton, @NonNull Button buyPromoButton,
      @NonNull Button buyTrialButton, @NonNull Button buyTrimonthlyButton,
      @NonNull Button buyUnlimitedMonthBlueButton, @NonNull Button buyUnlimitedMonthButton,
      @NonNull MaterialCardView buyUnlimitedMonthHorizontalButton,
      @NonNull TextView buyUnlimitedMonthHorzButtonPriceText,
      @NonNull Button buyUnlimitedYearBlueButton,
      @NonNull MaterialCardView buyUnlimitedYearHorizontalButton,
      @NonNull TextView buyUnlimitedYearHorzButtonPriceText,
      @NonNull Button buyUnlimitedYearOutlinedButton, @NonNull Button buyUnlimitedYearTextButton,
      @NonNull Button buyWeeklyButton, @NonNull Button buyYearlyButton,
      @NonNull TextView cancelButton, @NonNull ViewPager2 carousel,
      @NonNull TextView countryText, @NonNull Barrier descriptionBarrier,
      @NonNull View descriptionLine, @NonNull ImageButton dismissButton,
      @NonNull DotsIndicator dotsIndicator, @NonNull NestedScrollView dynamicLayout,
      @NonNull ConstraintLayout horizontalButtonLayout, @NonNull Barrier imageBarrier,
      @NonNull TextView includesFreeTrialText, @NonNull PurchaseDialogBinding layoutAlternate,
      @NonNull TextView limitedTimeDealText, @NonNull TextView longDescriptionText,
      @NonNull TextView numberToPurchaseRippleText, @NonNull TextView numberToPurchaseTitleText,
      @NonNull TextView otherOptionsLabel, @NonNull TextView privacyButton,
      @NonNull View rippleEffectBottomLine, @NonNull ConstraintLayout rippleEffectLayout,
      @NonNull ImageView rippleEffectPulseFive, @NonNull ImageView rippleEffectPulseFour,
      @NonNull ImageView rippleEffectPulseOne, @NonNull ImageView rippleEffectPulseThree,
      @NonNull ImageView rippleEffectPulseTwo, @NonNull LinearLayout rippleNumberAndCountryLayout,
      @NonNull LinearLayout ripplePhoneIconLayout, @NonNull LinearLayout rippleUnlimitedLayout,
      @NonNull View staticGraphicLine, @NonNull ImageView staticSubscriptionGraphic,
      @NonNull RelativeLayout subscribeLimitedTimeDeal, @NonNull TextView subscribeSubtitle,
      @NonNull TextView subscribeTitle, @NonNull TextView termsButton,
      @NonNull View termsPrivacyLine, @NonNull TextView tnc, @NonNull Barrier trialButtonBarrier) {
    // Plain reference assignments. No view is measured, changed or attached here.
    this.rootView = rootView;
    this.backButton = backButton;
    this.backToVerifyButton = backToVerifyButton;
    this.bulletPointOne = bulletPointOne;
    this.bulletPointThree = bulletPointThree;
    this.bulletPointTwo = bulletPointTwo;
    this.bulletPointsLayout = bulletPointsLayout;
    this.buttonBarrier = buttonBarrier;
    this.buyLimitedMonthOutlinedButton = buyLimitedMonthOutlinedButton;
    this.buyLimitedMonthReplaceTrialButton = buyLimitedMonthReplaceTrialButton;
    this.buyLimitedMonthTextButton = buyLimitedMonthTextButton;
    this.buyLimitedTrimonthOutlinedButton = buyLimitedTrimonthOutlinedButton;
    this.buyLimitedTrimonthTextButton = buyLimitedTrimonthTextButton;
    this.buyLimitedYearOutlinedButton = buyLimitedYearOutlinedButton;
    this.buyLimitedYearTextButton = buyLimitedYearTextButton;
    this.buyMonthlyButton = buyMonthlyButton;
    this.buyPromoButton = buyPromoButton;
    this.buyTrialButton = buyTrialButton;
    this.buyTrimonthlyButton = buyTrimonthlyButton;
    this.buyUnlimitedMonthBlueButton = buyUnlimitedMonthBlueButton;
    this.buyUnlimitedMonthButton = buyUnlimitedMonthButton;
    this.buyUnlimitedMonthHorizontalButton = buyUnlimitedMonthHorizontalButton;
    this.buyUnlimitedMonthHorzButtonPriceText = buyUnlimitedMonthHorzButtonPriceText;
    this.buyUnlimitedYearBlueButton = buyUnlimitedYearBlueButton;
    this.buyUnlimitedYearHorizontalButton = buyUnlimitedYearHorizontalButton;
    this.buyUnlimitedYearHorzButtonPriceText = buyUnlimitedYearHorzButtonPriceText;
    this.buyUnlimitedYearOutlinedButton = buyUnlimitedYearOutlinedButton;
    this.buyUnlimitedYearTextButton = buyUnlimitedYearTextButton;
    this.buyWeeklyButton = buyWeeklyButton;
    this.buyYearlyButton = buyYearlyButton;
    this.cancelButton = cancelButton;
    this.carousel = carousel;
    this.countryText = countryText;
    this.descriptionBarrier = descriptionBarrier;
    this.descriptionLine = descriptionLine;
    this.dismissButton = dismissButton;
    this.dotsIndicator = dotsIndicator;
    this.dynamicLayout = dynamicLayout;
    this.horizontalButtonLayout = horizontalButtonLayout;
    this.imageBarrier = imageBarrier;
    this.includesFreeTrialText = includesFreeTrialText;
    this.layoutAlternate = layoutAlternate;
    this.limitedTimeDealText = limitedTimeDealText;
    this.longDescriptionText = longDescriptionText;
    this.numberToPurchaseRippleText = numberToPurchaseRippleText;
    this.numberToPurchaseTitleText = numberToPurchaseTitleText;
    this.otherOptionsLabel = otherOptionsLabel;
    this.privacyButton = privacyButton;
    this.rippleEffectBottomLine = rippleEffectBottomLine;
    this.rippleEffectLayout = rippleEffectLayout;
    this.rippleEffectPulseFive = rippleEffectPulseFive;
    this.rippleEffectPulseFour = rippleEffectPulseFour;
    this.rippleEffectPulseOne = rippleEffectPulseOne;
    this.rippleEffectPulseThree = rippleEffectPulseThree;
    this.rippleEffectPulseTwo = rippleEffectPulseTwo;
    this.rippleNumberAndCountryLayout = rippleNumberAndCountryLayout;
    this.ripplePhoneIconLayout = ripplePhoneIconLayout;
    this.rippleUnlimitedLayout = rippleUnlimitedLayout;
    this.staticGraphicLine = staticGraphicLine;
    this.staticSubscriptionGraphic = staticSubscriptionGraphic;
    this.subscribeLimitedTimeDeal = subscribeLimitedTimeDeal;
    this.subscribeSubtitle = subscribeSubtitle;
    this.subscribeTitle = subscribeTitle;
    this.termsButton = termsButton;
    this.termsPrivacyLine = termsPrivacyLine;
    this.tnc = tnc;
    this.trialButtonBarrier = trialButtonBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very object bind was given, which is the top view of the inflated layout and
    // never the parent passed to inflate.
    return rootView;
  }

  @NonNull
  public static ActivityRenlaNixBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the result is a detached hierarchy. With a null
    // parent the inflater has no ViewGroup from which to build LayoutParams for the root, so the
    // root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenlaNixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. When LayoutInflater
    // attaches, it returns the parent instead of the new view; passing false keeps root pointing
    // at the layout's own top view, which is the view bind needs. Passing parent still lets the
    // inflater build LayoutParams of the parent's type for that view.
    View root = inflater.inflate(R.layout.activity_buy_subs, parent, false);
    // Attaching is done by hand with addView, which keeps the LayoutParams made during inflation.
    // When attachToParent is false, the parent is used only for those params and the view stays
    // detached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, and bind searches only below root, never among the parent's
    // other children.
    return bind(root);
  }

  /**
   * Takes a view inflated from R.layout.activity_buy_subs or any hierarchy with the same IDs and
   * types. findChildViewById returns null unless rootView is a ViewGroup, and it searches the
   * subtree of each direct child, so an ID placed on rootView itself is not found. Its result is
   * cast to the declared type without a check. A view of the wrong class under a matching ID
   * therefore throws ClassCastException at that assignment, not the NullPointerException at the
   * end.
   */
  @NonNull
  public static ActivityRenlaNixBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block acts as an early exit: each failed check runs break missingId, which skips
    // the return and lands on the throw after the block. id is assigned just before every lookup,
    // so when control arrives there it still holds the ID that failed. Because id is always
    // assigned before any break, the compiler accepts its use in the throw.
    missingId: {
      // IDs are checked in name order, and that order decides only which ID is reported when
      // several are missing. For example, with both backToVerifyButton and cancelButton absent,
      // the message names backToVerifyButton because it is checked first.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backToVerifyButton;
      TextView backToVerifyButton = ViewBindings.findChildViewById(rootView, id);
      if (backToVerifyButton == null) {
        break missingId;
      }

      id = R.id.bulletPointOne;
      TextView bulletPointOne = ViewBindings.findChildViewById(rootView, id);
      if (bulletPointOne == null) {
        break missingId;
      }

      id = R.id.bulletPointThree;
      TextView bulletPointThree = ViewBindings.findChildViewById(rootView, id);
      if (bulletPointThree == null) {
        break missingId;
      }

      id = R.id.bulletPointTwo;
      TextView bulletPointTwo = ViewBindings.findChildViewById(rootView, id);
      if (bulletPointTwo == null) {
        break missingId;
      }

      id = R.id.bulletPointsLayout;
      LinearLayout bulletPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (bulletPointsLayout == null) {
        break missingId;
      }

      id = R.id.buttonBarrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.buyLimitedMonthOutlinedButton;
      Button buyLimitedMonthOutlinedButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedMonthOutlinedButton == null) {
        break missingId;
      }

      id = R.id.buyLimitedMonthReplaceTrialButton;
      Button buyLimitedMonthReplaceTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedMonthReplaceTrialButton == null) {
        break missingId;
      }

      id = R.id.buyLimitedMonthTextButton;
      Button buyLimitedMonthTextButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedMonthTextButton == null) {
        break missingId;
      }

      id = R.id.buyLimitedTrimonthOutlinedButton;
      Button buyLimitedTrimonthOutlinedButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedTrimonthOutlinedButton == null) {
        break missingId;
      }

      id = R.id.buyLimitedTrimonthTextButton;
      Button buyLimitedTrimonthTextButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedTrimonthTextButton == null) {
        break missingId;
      }

      id = R.id.buyLimitedYearOutlinedButton;
      Button buyLimitedYearOutlinedButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedYearOutlinedButton == null) {
        break missingId;
      }

      id = R.id.buyLimitedYearTextButton;
      Button buyLimitedYearTextButton = ViewBindings.findChildViewById(rootView, id);
      if (buyLimitedYearTextButton == null) {
        break missingId;
      }

      id = R.id.buyMonthlyButton;
      Button buyMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthlyButton == null) {
        break missingId;
      }

      id = R.id.buyPromoButton;
      Button buyPromoButton = ViewBindings.findChildViewById(rootView, id);
      if (buyPromoButton == null) {
        break missingId;
      }

      id = R.id.buyTrialButton;
      Button buyTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (buyTrialButton == null) {
        break missingId;
      }

      id = R.id.buyTrimonthlyButton;
      Button buyTrimonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyTrimonthlyButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedMonthBlueButton;
      Button buyUnlimitedMonthBlueButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedMonthBlueButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedMonthButton;
      Button buyUnlimitedMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedMonthButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedMonthHorizontalButton;
      // A card lookup works like the others: it finds the first match below the root at any depth,
      // not just among direct children.
      MaterialCardView buyUnlimitedMonthHorizontalButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedMonthHorizontalButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedMonthHorzButtonPriceText;
      TextView buyUnlimitedMonthHorzButtonPriceText = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedMonthHorzButtonPriceText == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedYearBlueButton;
      Button buyUnlimitedYearBlueButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedYearBlueButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedYearHorizontalButton;
      MaterialCardView buyUnlimitedYearHorizontalButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedYearHorizontalButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedYearHorzButtonPriceText;
      TextView buyUnlimitedYearHorzButtonPriceText = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedYearHorzButtonPriceText == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedYearOutlinedButton;
      Button buyUnlimitedYearOutlinedButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedYearOutlinedButton == null) {
        break missingId;
      }

      id = R.id.buyUnlimitedYearTextButton;
      Button buyUnlimitedYearTextButton = ViewBindings.findChildViewById(rootView, id);
      if (buyUnlimitedYearTextButton == null) {
        break missingId;
      }

      id = R.id.buyWeeklyButton;
      Button buyWeeklyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyWeeklyButton == null) {
        break missingId;
      }

      id = R.id.buyYearlyButton;
      Button buyYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyYearlyButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.countryText;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.descriptionBarrier;
      Barrier descriptionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBarrier == null) {
        break missingId;
      }

      id = R.id.descriptionLine;
      // Declared as View, so this check fails only when the ID is absent; a widget of any class
      // passes.
      View descriptionLine = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLine == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.dynamicLayout;
      NestedScrollView dynamicLayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLayout == null) {
        break missingId;
      }

      id = R.id.horizontalButtonLayout;
      // This nested ConstraintLayout is found as a descendant and is never mixed up with rootView,
      // because findChildViewById does not look at rootView's own ID.
      ConstraintLayout horizontalButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (horizontalButtonLayout == null) {
        break missingId;
      }

      id = R.id.imageBarrier;
      Barrier imageBarrier = ViewBindings.findChildViewById(rootView, id);
      if (imageBarrier == null) {
        break missingId;
      }

      id = R.id.includesFreeTrialText;
      TextView includesFreeTrialText = ViewBindings.findChildViewById(rootView, id);
      if (includesFreeTrialText == null) {
        break missingId;
      }

      id = R.id.layoutAlternate;
      // Looked up as a plain View because only its presence is checked here. The included layout's
      // contents are checked inside PurchaseDialogBinding.bind(), so a failure there comes from
      // that call.
      View layoutAlternate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlternate == null) {
        break missingId;
      }
      // Runs in the middle of the sequence, so if it throws, the views after it are never looked
      // up and no binding is returned. The constructor stores the nested binding object, not the
      // View found just above.
      PurchaseDialogBinding binding_layoutAlternate = PurchaseDialogBinding.bind(layoutAlternate);

      id = R.id.limitedTimeDealText;
      TextView limitedTimeDealText = ViewBindings.findChildViewById(rootView, id);
      if (limitedTimeDealText == null) {
        break missingId;
      }

      id = R.id.longDescriptionText;
      TextView longDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (longDescriptionText == null) {
        break missingId;
      }

      id = R.id.numberToPurchaseRippleText;
      TextView numberToPurchaseRippleText = ViewBindings.findChildViewById(rootView, id);
      if (numberToPurchaseRippleText == null) {
        break missingId;
      }

      id = R.id.numberToPurchaseTitleText;
      TextView numberToPurchaseTitleText = ViewBindings.findChildViewById(rootView, id);
      if (numberToPurchaseTitleText == null) {
        break missingId;
      }

      id = R.id.otherOptionsLabel;
      TextView otherOptionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionsLabel == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.rippleEffectBottomLine;
      View rippleEffectBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectBottomLine == null) {
        break missingId;
      }

      id = R.id.rippleEffectLayout;
      ConstraintLayout rippleEffectLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectLayout == null) {
        break missingId;
      }

      id = R.id.rippleEffectPulseFive;
      // The pulse images are checked in the order Five, Four, One, Three, Two, so if all five are
      // missing the message names rippleEffectPulseFive.
      ImageView rippleEffectPulseFive = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectPulseFive == null) {
        break missingId;
      }

      id = R.id.rippleEffectPulseFour;
      ImageView rippleEffectPulseFour = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectPulseFour == null) {
        break missingId;
      }

      id = R.id.rippleEffectPulseOne;
      ImageView rippleEffectPulseOne = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectPulseOne == null) {
        break missingId;
      }

      id = R.id.rippleEffectPulseThree;
      ImageView rippleEffectPulseThree = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectPulseThree == null) {
        break missingId;
      }

      id = R.id.rippleEffectPulseTwo;
      ImageView rippleEffectPulseTwo = ViewBindings.findChildViewById(rootView, id);
      if (rippleEffectPulseTwo == null) {
        break missingId;
      }

      id = R.id.rippleNumberAndCountryLayout;
      LinearLayout rippleNumberAndCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleNumberAndCountryLayout == null) {
        break missingId;
      }

      id = R.id.ripplePhoneIconLayout;
      LinearLayout ripplePhoneIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (ripplePhoneIconLayout == null) {
        break missingId;
      }

      id = R.id.rippleUnlimitedLayout;
      LinearLayout rippleUnlimitedLayout = ViewBindings.findChildViewById(rootView, id);
      if (rippleUnlimitedLayout == null) {
        break missingId;
      }

      id = R.id.staticGraphicLine;
      View staticGraphicLine = ViewBindings.findChildViewById(rootView, id);
      if (staticGraphicLine == null) {
        break missingId;
      }

      id = R.id.staticSubscriptionGraphic;
      ImageView staticSubscriptionGraphic = ViewBindings.findChildViewById(rootView, id);
      if (staticSubscriptionGraphic == null) {
        break missingId;
      }

      id = R.id.subscribeLimitedTimeDeal;
      RelativeLayout subscribeLimitedTimeDeal = ViewBindings.findChildViewById(rootView, id);
      if (subscribeLimitedTimeDeal == null) {
        break missingId;
      }

      id = R.id.subscribeSubtitle;
      TextView subscribeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSubtitle == null) {
        break missingId;
      }

      id = R.id.subscribeTitle;
      TextView subscribeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTitle == null) {
        break missingId;
      }

      id = R.id.termsButton;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.termsPrivacyLine;
      View termsPrivacyLine = ViewBindings.findChildViewById(rootView, id);
      if (termsPrivacyLine == null) {
        break missingId;
      }

      id = R.id.tnc;
      TextView tnc = ViewBindings.findChildViewById(rootView, id);
      if (tnc == null) {
        break missingId;
      }

      id = R.id.trialButtonBarrier;
      // Last lookup. Reaching the return below means every View argument it passes has been
      // checked non-null.
      Barrier trialButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (trialButtonBarrier == null) {
        break missingId;
      }

      // None of the lookups checks the root's own type. A root of another ViewGroup class passes
      // every check and then throws ClassCastException here, after all children were found.
      return new ActivityRenlaNixBinding((ConstraintLayout) rootView, backButton, backToVerifyButton,
          bulletPointOne, bulletPointThree, bulletPointTwo, bulletPointsLayout, buttonBarrier,
          buyLimitedMonthOutlinedButton, buyLimitedMonthReplaceTrialButton,
          buyLimitedMonthTextButton, buyLimitedTrimonthOutlinedButton, buyLimitedTrimonthTextButton,
          buyLimitedYearOutlinedButton, buyLimitedYearTextButton, buyMonthlyButton, buyPromoButton,
          buyTrialButton, buyTrimonthlyButton, buyUnlimitedMonthBlueButton, buyUnlimitedMonthButton,
          buyUnlimitedMonthHorizontalButton, buyUnlimitedMonthHorzButtonPriceText,
          buyUnlimitedYearBlueButton, buyUnlimitedYearHorizontalButton,
          buyUnlimitedYearHorzButtonPriceText, buyUnlimitedYearOutlinedButton,
          buyUnlimitedYearTextButton, buyWeeklyButton, buyYearlyButton, cancelButton, carousel,
          countryText, descriptionBarrier, descriptionLine, dismissButton, dotsIndicator,
          dynamicLayout, horizontalButtonLayout, imageBarrier, includesFreeTrialText,
          binding_layoutAlternate, limitedTimeDealText, longDescriptionText,
          numberToPurchaseRippleText, numberToPurchaseTitleText, otherOptionsLabel, privacyButton,
          rippleEffectBottomLine, rippleEffectLayout, rippleEffectPulseFive, rippleEffectPulseFour,
          rippleEffectPulseOne, rippleEffectPulseThree, rippleEffectPulseTwo,
          rippleNumberAndCountryLayout, ripplePhoneIconLayout, rippleUnlimitedLayout,
          staticGraphicLine, staticSubscriptionGraphic, subscribeLimitedTimeDeal,
          subscribeSubtitle, subscribeTitle, termsButton, termsPrivacyLine, tnc, trialButtonBarrier);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form, so a missing backToVerifyButton gives a message ending in
    // :id/backToVerifyButton rather than a raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
