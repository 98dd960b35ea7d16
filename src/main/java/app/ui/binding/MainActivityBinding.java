/*
 * Collects the views of the main screen into final public fields so callers reach them without
 * their own ID lookups: fragment containers, loading panels, onboarding views, the spinner
 * overlay, the toolbar and the bottom navigation. inflate builds the tree from the
 * main_activity_layout resource and passes its root to bind. bind checks each required ID in turn
 * and either constructs the holder or throws. An instance exists only if every listed view was
 * found, and no field changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.renrino.phoner.ui.components.AVListView;
import com.renrino.phoner.ui.components.ThemeAwareImageButton;
import com.renrino.phoner.ui.components.ThemeAwareImageView;
import com.renrino.phoner.ui.components.ThemeAwareTextView;
import com.renrino.textvault.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private; getRoot returns the
 * RelativeLayout that bind received.
 */
public final class MainActivityBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; mainLayout refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only container typed as FragmentContainerView; every other field ending in
   * FragmentContainer is a plain FrameLayout.
   */
  @NonNull
  public final FragmentContainerView balanceFragmentContainer;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final FrameLayout callHistoryFragmentContainer;

  @NonNull
  public final FrameLayout contactsFragmentContainer;

  @NonNull
  public final FrameLayout dataFragmentContainer;

  /**
   * Not a child lookup: bind stores the root itself here, so this field and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final TextView getStartedLabel;

  @NonNull
  public final FrameLayout homeFragmentContainer;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final RelativeLayout mainLoadingBar;

  @NonNull
  public final FrameLayout mainLoadingBarBg;

  @NonNull
  public final TextView mainLoadingMessage;

  @NonNull
  public final FrameLayout messageFragmentContainer;

  @NonNull
  public final BottomNavigationView navigationBar;

  /**
   * Held only as View, so a view of any class under this ID passes the lookup.
   */
  @NonNull
  public final View navigationBarLine;

  /**
   * newMessageOptionsButton, phoneCircleSolid, premiumButton and spinnerList use the app's own
   * ThemeAwareImageButton, ThemeAwareImageView, ThemeAwareTextView and AVListView classes, so
   * their IDs must map to views of those classes or their subclasses in the layout.
   */
  @NonNull
  public final ThemeAwareImageButton newMessageOptionsButton;

  @NonNull
  public final CardView numberSwitcherCard;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final ConstraintLayout onboarding;

  @NonNull
  public final Button onboardingButton;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final ImageButton overflowButton;

  @NonNull
  public final RelativeLayout overlayInstructionsGroup;

  @NonNull
  public final ThemeAwareImageView phoneCircleSolid;

  @NonNull
  public final FrameLayout phoneFragmentContainer;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ThemeAwareTextView premiumButton;

  @NonNull
  public final ConstraintLayout profileSpinner;

  @NonNull
  public final ImageView screenshot;

  @NonNull
  public final FrameLayout shareFragmentContainer;

  @NonNull
  public final View spinnerBackground;

  @NonNull
  public final CardView spinnerCard;

  @NonNull
  public final AVListView spinnerList;

  @NonNull
  public final ConstraintLayout spinnerOverlay;

  @NonNull
  public final ConstraintLayout spinnerView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView welcomeLabel;

  @NonNull
  public final TextView welcomeTitle;

  /**
   * Arguments are positional and many neighbours share a type, such as the FrameLayout containers.
   * Two of them could be swapped in the call from bind without any compile error, so the order
   * here and in bind must match.
   */
  private MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentContainerView balanceFragmentContainer, @NonNull RelativeLayout bottomBar,
      @NonNull FrameLayout callHistoryFragmentContainer,
      @NonNull FrameLayout contactsFragmentContainer, @NonNull FrameLayout dataFragmentContainer,
      @NonNull RelativeLayout mainLayout, @NonNull ImageView expandArrow,
      @NonNull TextView getStartedLabel, @NonNull FrameLayout homeFragmentContainer,
      @NonNull TextView loadingMessage, @NonNull RelativeLayout loadingPanel,
      @NonNull RelativeLayout mainLoadingBar, @NonNull FrameLayout mainLoadingBarBg,
      @NonNull TextView mainLoadingMessage, @NonNull FrameLayout messageFragmentContainer,
      @NonNull BottomNavigationView navigationBar, @NonNull View navigationBarLine,
      @NonNull ThemeAwareImageButton newMessageOptionsButton,
      @NonNull CardView numberSwitcherCard, @NonNull TextView numberText,
      @NonNull ConstraintLayout onboarding, @NonNull Button onboardingButton,
      @NonNull ImageView onboardingImage, @NonNull ImageButton overflowButton,
      @NonNull RelativeLayout overlayInstructionsGroup,
      @NonNull ThemeAwareImageView phoneCircleSolid,
      @NonNull FrameLayout phoneFragmentContainer, @NonNull TextView phoneText,
      @NonNull ThemeAwareTextView premiumButton, @NonNull ConstraintLayout profileSpinner,
      @NonNull ImageView screenshot, @NonNull FrameLayout shareFragmentContainer,
      @NonNull View spinnerBackground, @NonNull CardView spinnerCard,
      @NonNull AVListView spinnerList, @NonNull ConstraintLayout spinnerOverlay,
      @NonNull ConstraintLayout spinnerView, @NonNull ConstraintLayout toolbar,
      @NonNull TextView welcomeLabel, @NonNull TextView welcomeTitle) {
    // Nothing is checked here, because @NonNull is only an annotation; non-null values depend on
    // bind having broken out on every null first.
    this.rootView = rootView;
    this.balanceFragmentContainer = balanceFragmentContainer;
    this.bottomBar = bottomBar;
    this.callHistoryFragmentContainer = callHistoryFragmentContainer;
    this.contactsFragmentContainer = contactsFragmentContainer;
    this.dataFragmentContainer = dataFragmentContainer;
    this.mainLayout = mainLayout;
    this.expandArrow = expandArrow;
    this.getStartedLabel = getStartedLabel;
    this.homeFragmentContainer = homeFragmentContainer;
    this.loadingMessage = loadingMessage;
    this.loadingPanel = loadingPanel;
    this.mainLoadingBar = mainLoadingBar;
    this.mainLoadingBarBg = mainLoadingBarBg;
    this.mainLoadingMessage = mainLoadingMessage;
    this.messageFragmentContainer = messageFragmentContainer;
    this.navigationBar = navigationBar;
    this.navigationBarLine = navigationBarLine;
    this.newMessageOptionsButton = newMessageOptionsButton;
    this.numberSwitcherCard = numberSwitcherCard;
    this.numberText = numberText;
    this.onboarding = onboarding;
    this.onboardingButton = onboardingButton;
    this.onboardingImage = onboardingImage;
    this.overflowButton = overflowButton;
    this.overlayInstructionsGroup = overlayInstructionsGroup;
    this.phoneCircleSolid = phoneCircleSolid;
    this.phoneFragmentContainer = phoneFragmentContainer;
    this.phoneText = phoneText;
    this.premiumButton = premiumButton;
    this.profileSpinner = profileSpinner;
    this.screenshot = screenshot;
    this.shareFragmentContainer = shareFragmentContainer;
    this.spinnerBackground = spinnerBackground;
    this.spinnerCard = spinnerCard;
    this.spinnerList = spinnerList;
    this.spinnerOverlay = spinnerOverlay;
    this.spinnerView = spinnerView;
    this.toolbar = toolbar;
    this.welcomeLabel = welcomeLabel;
    this.welcomeTitle = welcomeTitle;
  }

  /**
   * Returns the root cast in bind, the same object as mainLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Walks the required IDs in a fixed order inside the labelled block missingId. The first null
   * breaks out of the block with id still set to that ID and skips every later check, so the
   * return is reached only when all lookups succeed. Example: if loadingPanel is absent but every
   * view before it is present, id equals R.id.loadingPanel at the break and the exception names
   * that resource.
   */
  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value is still available after the break.
    int id;
    missingId: {
      // Each result is cast by the generic call to the declared local type, so a view with the
      // right ID but an incompatible class throws ClassCastException instead of taking the
      // missing-ID path.
      id = R.id.balanceFragmentContainer;
      FragmentContainerView balanceFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (balanceFragmentContainer == null) {
        break missingId;
      }

      // This ID and the one for profileSpinner use underscores (bottom_bar, profile_spinner),
      // unlike their field names, so a search of the layout for the field name will not find them.
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.callHistoryFragmentContainer;
      FrameLayout callHistoryFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryFragmentContainer == null) {
        break missingId;
      }

      id = R.id.contactsFragmentContainer;
      FrameLayout contactsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.dataFragmentContainer;
      FrameLayout dataFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataFragmentContainer == null) {
        break missingId;
      }

      // The root itself fills the mainLayout slot. This cast runs before the remaining IDs are
      // checked, so a root that is not a RelativeLayout throws ClassCastException even when later
      // views are also missing.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.expandArrow;
      ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.getStartedLabel;
      TextView getStartedLabel = ViewBindings.findChildViewById(rootView, id);
      if (getStartedLabel == null) {
        break missingId;
      }

      id = R.id.homeFragmentContainer;
      FrameLayout homeFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadingMessage;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loadingPanel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.mainLoadingBar;
      RelativeLayout mainLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingBar == null) {
        break missingId;
      }

      id = R.id.mainLoadingBarBg;
      FrameLayout mainLoadingBarBg = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingBarBg == null) {
        break missingId;
      }

      id = R.id.mainLoadingMessage;
      TextView mainLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingMessage == null) {
        break missingId;
      }

      id = R.id.messageFragmentContainer;
      FrameLayout messageFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageFragmentContainer == null) {
        break missingId;
      }

      // BottomNavigationView comes from the Material components library; a view of another class
      // under this ID fails the cast.
      id = R.id.navigationBar;
      BottomNavigationView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.navigationBarLine;
      View navigationBarLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarLine == null) {
        break missingId;
      }

      id = R.id.newMessageOptionsButton;
      ThemeAwareImageButton newMessageOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (newMessageOptionsButton == null) {
        break missingId;
      }

      id = R.id.numberSwitcherCard;
      CardView numberSwitcherCard = ViewBindings.findChildViewById(rootView, id);
      if (numberSwitcherCard == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.onboarding;
      ConstraintLayout onboarding = ViewBindings.findChildViewById(rootView, id);
      if (onboarding == null) {
        break missingId;
      }

      id = R.id.onboardingButton;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      id = R.id.onboardingImage;
      ImageView onboardingImage = ViewBindings.findChildViewById(rootView, id);
      if (onboardingImage == null) {
        break missingId;
      }

      id = R.id.overflowButton;
      ImageButton overflowButton = ViewBindings.findChildViewById(rootView, id);
      if (overflowButton == null) {
        break missingId;
      }

      id = R.id.overlayInstructionsGroup;
      RelativeLayout overlayInstructionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (overlayInstructionsGroup == null) {
        break missingId;
      }

      id = R.id.phoneCircleSolid;
      ThemeAwareImageView phoneCircleSolid = ViewBindings.findChildViewById(rootView, id);
      if (phoneCircleSolid == null) {
        break missingId;
      }

      id = R.id.phoneFragmentContainer;
      FrameLayout phoneFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneFragmentContainer == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.premiumButton;
      ThemeAwareTextView premiumButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumButton == null) {
        break missingId;
      }

      id = R.id.profile_spinner;
      ConstraintLayout profileSpinner = ViewBindings.findChildViewById(rootView, id);
      if (profileSpinner == null) {
        break missingId;
      }

      id = R.id.screenshot;
      ImageView screenshot = ViewBindings.findChildViewById(rootView, id);
      if (screenshot == null) {
        break missingId;
      }

      id = R.id.shareFragmentContainer;
      FrameLayout shareFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareFragmentContainer == null) {
        break missingId;
      }

      id = R.id.spinnerBackground;
      View spinnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (spinnerBackground == null) {
        break missingId;
      }

      id = R.id.spinnerCard;
      CardView spinnerCard = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCard == null) {
        break missingId;
      }

      id = R.id.spinnerList;
      AVListView spinnerList = ViewBindings.findChildViewById(rootView, id);
      if (spinnerList == null) {
        break missingId;
      }

      id = R.id.spinnerOverlay;
      ConstraintLayout spinnerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOverlay == null) {
        break missingId;
      }

      id = R.id.spinnerView;
      ConstraintLayout spinnerView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.welcomeLabel;
      TextView welcomeLabel = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLabel == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is passed twice, once as
      // rootView and once as mainLayout.
      return new MainActivityBinding((RelativeLayout) rootView, balanceFragmentContainer, bottomBar,
          callHistoryFragmentContainer, contactsFragmentContainer, dataFragmentContainer,
          mainLayout, expandArrow, getStartedLabel, homeFragmentContainer, loadingMessage,
          loadingPanel, mainLoadingBar, mainLoadingBarBg, mainLoadingMessage,
          messageFragmentContainer, navigationBar, navigationBarLine, newMessageOptionsButton,
          numberSwitcherCard, numberText, onboarding, onboardingButton, onboardingImage,
          overflowButton, overlayInstructionsGroup, phoneCircleSolid, phoneFragmentContainer,
          phoneText, premiumButton, profileSpinner, screenshot, shareFragmentContainer,
          spinnerBackground, spinnerCard, spinnerList, spinnerOverlay, spinnerView, toolbar,
          welcomeLabel, welcomeTitle);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its full resource name
    // for the message, and the failure is reported as NullPointerException even though nothing
    // null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so inflate returns the new root rather than the parent, while a given
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.main_activity_layout, parent, false);
    // Attaching is done by hand after inflation. A true flag needs a non-null parent, because
    // parent.addView would otherwise throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws only after the root has already
    // been added to parent.
    return bind(root);
  }
}
