/*
 * Holds typed references to the views of the fragment_data layout so callers can reach them
 * without doing their own lookups. inflate turns the layout resource into a view tree without
 * attaching it, optionally adds that tree to a parent, and hands the root to bind. bind looks up
 * each required child by id in a fixed order. It either builds an instance from all 52 found views
 * or throws on the first one that is absent. After construction every field is final, and each
 * refers to a view inside the tree returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrino.textvault.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private. This keeps every field
 * non-null in practice, since bind throws before construction if any lookup fails.
 */
public final class DataFragmentBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to RelativeLayout. It is the tree's own root rather than
   * a child, so bind never looks it up by id, and callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public view field here, it is set once from the view that bind found under the R.id
   * entry of the same name. Renaming an id in the layout therefore changes the lookup, not just
   * the field.
   */
  @NonNull
  public final TextView activePlanLabel;

  @NonNull
  public final RecyclerView activePlanRecyclerView;

  /**
   * Barrier is a ConstraintLayout helper view. It is still required like any other child, so
   * removing it from the layout makes bind throw even though it draws nothing.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final RelativeLayout capableButton;

  @NonNull
  public final RelativeLayout contactSupportButton;

  @NonNull
  public final TextView dataPlanLabel;

  @NonNull
  public final LinearLayout dataPlanLayout;

  @NonNull
  public final RelativeLayout faqButton;

  @NonNull
  public final RelativeLayout fragmentLoadingBar;

  @NonNull
  public final ImageView getDataPlanArrow;

  @NonNull
  public final ConstraintLayout getDataPlanButton;

  @NonNull
  public final MaterialCardView getDataPlanCard;

  @NonNull
  public final TextView getDataPlanText;

  @NonNull
  public final TextView getDataPlanTitle;

  @NonNull
  public final TextView gettingSimReadyBody;

  @NonNull
  public final TextView gettingSimReadyLabel;

  @NonNull
  public final ImageView historyButton;

  @NonNull
  public final RelativeLayout howItWorksButton;

  @NonNull
  public final TextView inactivePlanLabel;

  @NonNull
  public final RecyclerView inactivePlanRecyclerView;

  @NonNull
  public final ConstraintLayout introLayout;

  @NonNull
  public final TextView invalidDeviceIdBody;

  @NonNull
  public final MaterialButton invalidDeviceIdContactSupport;

  @NonNull
  public final ConstraintLayout invalidDeviceIdLayout;

  @NonNull
  public final TextView invalidDeviceIdReadMore;

  @NonNull
  public final MaterialButton invalidDeviceIdRestorePurchase;

  @NonNull
  public final TextView invalidDeviceIdTitle;

  @NonNull
  public final ImageView learnMoreGraphic;

  @NonNull
  public final TextView learnMoreLabel;

  @NonNull
  public final ConstraintLayout learnMoreLayout;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LinearLayout noInternetLayout;

  @NonNull
  public final TextView notifSettingsButton;

  @NonNull
  public final LinearLayout notificationLayout;

  @NonNull
  public final ConstraintLayout parentConstraintLayout;

  @NonNull
  public final TextView pendingPlanLabel;

  @NonNull
  public final RecyclerView pendingPlanRecyclerView;

  @NonNull
  public final ConstraintLayout prepurchaseLayout;

  @NonNull
  public final TextView provisionFailBody;

  @NonNull
  public final MaterialButton provisionFailContactSupport;

  @NonNull
  public final TextView provisionFailLabel;

  @NonNull
  public final LinearLayout provisionFailLayout;

  @NonNull
  public final LinearLayout provisionSimLayout;

  /**
   * Several fields share the RelativeLayout type, so the compiler cannot catch two of them being
   * passed in swapped positions.
   */
  @NonNull
  public final RelativeLayout reinstallEsimButton;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView seeAllPastPlansArrow;

  @NonNull
  public final RelativeLayout seeHistoryButton;

  @NonNull
  public final ImageView setupEsimArrow;

  @NonNull
  public final RelativeLayout setupEsimButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView troubleshootButton;

  /**
   * Only stores references. The parameter order must match the argument order in bind's final
   * call. Many parameters share a type, such as TextView, RelativeLayout or ConstraintLayout, so a
   * swap would compile yet bind the wrong view to a field.
   */
  private DataFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView activePlanLabel,
      @NonNull RecyclerView activePlanRecyclerView, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull RelativeLayout capableButton,
      @NonNull RelativeLayout contactSupportButton, @NonNull TextView dataPlanLabel,
      @NonNull LinearLayout dataPlanLayout, @NonNull RelativeLayout faqButton,
      @NonNull RelativeLayout fragmentLoadingBar, @NonNull ImageView getDataPlanArrow,
      @NonNull ConstraintLayout getDataPlanButton, @NonNull MaterialCardView getDataPlanCard,
      @NonNull TextView getDataPlanText, @NonNull TextView getDataPlanTitle,
      @NonNull TextView gettingSimReadyBody, @NonNull TextView gettingSimReadyLabel,
      @NonNull ImageView historyButton, @NonNull RelativeLayout howItWorksButton,
      @NonNull TextView inactivePlanLabel, @NonNull RecyclerView inactivePlanRecyclerView,
      @NonNull ConstraintLayout introLayout, @NonNull TextView invalidDeviceIdBody,
      @NonNull MaterialButton invalidDeviceIdContactSupport,
      @NonNull ConstraintLayout invalidDeviceIdLayout, @NonNull TextView invalidDeviceIdReadMore,
      @NonNull MaterialButton invalidDeviceIdRestorePurchase,
      @NonNull TextView invalidDeviceIdTitle, @NonNull ImageView learnMoreGraphic,
      @NonNull TextView learnMoreLabel, @NonNull ConstraintLayout learnMoreLayout,
      @NonNull ConstraintLayout mainLayout, @NonNull LinearLayout noInternetLayout,
      @NonNull TextView notifSettingsButton, @NonNull LinearLayout notificationLayout,
      @NonNull ConstraintLayout parentConstraintLayout, @NonNull TextView pendingPlanLabel,
      @NonNull RecyclerView pendingPlanRecyclerView, @NonNull ConstraintLayout prepurchaseLayout,
      @NonNull TextView provisionFailBody, @NonNull MaterialButton provisionFailContactSupport,
      @NonNull TextView provisionFailLabel, @NonNull LinearLayout provisionFailLayout,
      @NonNull LinearLayout provisionSimLayout, @NonNull RelativeLayout reinstallEsimButton,
      @NonNull NestedScrollView scrollView, @NonNull ImageView seeAllPastPlansArrow,
      @NonNull RelativeLayout seeHistoryButton, @NonNull ImageView setupEsimArrow,
      @NonNull RelativeLayout setupEsimButton, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView troubleshootButton) {
    // No runtime checks run here. The androidx @NonNull annotations are hints for tools only, so
    // non-null values depend entirely on bind having checked each lookup.
    this.rootView = rootView;
    this.activePlanLabel = activePlanLabel;
    this.activePlanRecyclerView = activePlanRecyclerView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.capableButton = capableButton;
    this.contactSupportButton = contactSupportButton;
    this.dataPlanLabel = dataPlanLabel;
    this.dataPlanLayout = dataPlanLayout;
    this.faqButton = faqButton;
    this.fragmentLoadingBar = fragmentLoadingBar;
    this.getDataPlanArrow = getDataPlanArrow;
    this.getDataPlanButton = getDataPlanButton;
    this.getDataPlanCard = getDataPlanCard;
    this.getDataPlanText = getDataPlanText;
    this.getDataPlanTitle = getDataPlanTitle;
    this.gettingSimReadyBody = gettingSimReadyBody;
    this.gettingSimReadyLabel = gettingSimReadyLabel;
    this.historyButton = historyButton;
    this.howItWorksButton = howItWorksButton;
    this.inactivePlanLabel = inactivePlanLabel;
    this.inactivePlanRecyclerView = inactivePlanRecyclerView;
    this.introLayout = introLayout;
    this.invalidDeviceIdBody = invalidDeviceIdBody;
    this.invalidDeviceIdContactSupport = invalidDeviceIdContactSupport;
    this.invalidDeviceIdLayout = invalidDeviceIdLayout;
    this.invalidDeviceIdReadMore = invalidDeviceIdReadMore;
    this.invalidDeviceIdRestorePurchase = invalidDeviceIdRestorePurchase;
    this.invalidDeviceIdTitle = invalidDeviceIdTitle;
    this.learnMoreGraphic = learnMoreGraphic;
    this.learnMoreLabel = learnMoreLabel;
    this.learnMoreLayout = learnMoreLayout;
    this.mainLayout = mainLayout;
    this.noInternetLayout = noInternetLayout;
    this.notifSettingsButton = notifSettingsButton;
    this.notificationLayout = notificationLayout;
    this.parentConstraintLayout = parentConstraintLayout;
    this.pendingPlanLabel = pendingPlanLabel;
    this.pendingPlanRecyclerView = pendingPlanRecyclerView;
    this.prepurchaseLayout = prepurchaseLayout;
    this.provisionFailBody = provisionFailBody;
    this.provisionFailContactSupport = provisionFailContactSupport;
    this.provisionFailLabel = provisionFailLabel;
    this.provisionFailLayout = provisionFailLayout;
    this.provisionSimLayout = provisionSimLayout;
    this.reinstallEsimButton = reinstallEsimButton;
    this.scrollView = scrollView;
    this.seeAllPastPlansArrow = seeAllPastPlansArrow;
    this.seeHistoryButton = seeHistoryButton;
    this.setupEsimArrow = setupEsimArrow;
    this.setupEsimButton = setupEsimButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.troubleshootButton = troubleshootButton;
  }

  /**
   * Satisfies the ViewBinding contract. It declares the narrower RelativeLayout return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates R.layout.fragment_data and binds it in one call. When attachToParent is true, parent
   * must be non-null, because addView is called on it directly. When it is false, parent may be
   * null.
   */
  @NonNull
  public static DataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops LayoutInflater from attaching, while a non-null parent still supplies
    // layout params for the root. It also makes inflate return the layout's own root; with true it
    // would return parent, and binding parent would fail. Attaching by hand afterwards keeps root
    // as the value given to bind.
    View root = inflater.inflate(R.layout.fragment_data, parent, false);
    // Attachment happens before binding. If bind then throws for a missing view, root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding's getRoot is this same root, whether or not it was attached.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. rootView must be a RelativeLayout or the cast at
   * construction throws ClassCastException, and each of the 52 ids must be found under it or a
   * NullPointerException is thrown.
   */
  @NonNull
  public static DataFragmentBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. After a break, it therefore names the view
    // that was missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below. The block ends in
    // a return, so the throw is reached only through a break.
    missingId: {
      id = R.id.activePlanLabel;
      // findChildViewById searches the descendants of rootView and returns null when none has this
      // id. The returned type is inferred from the local variable, so a view of another class
      // carrying this id fails with ClassCastException here rather than with null.
      TextView activePlanLabel = ViewBindings.findChildViewById(rootView, id);
      // A null here stops all further lookups. Later ids are never searched, so only the first
      // missing id in this order is reported.
      if (activePlanLabel == null) {
        break missingId;
      }

      id = R.id.activePlanRecyclerView;
      RecyclerView activePlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (activePlanRecyclerView == null) {
        break missingId;
      }

      // For example, if both barrier and barrier2 were absent, the break would happen here with id
      // equal to R.id.barrier. The message would name barrier only.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.capableButton;
      RelativeLayout capableButton = ViewBindings.findChildViewById(rootView, id);
      if (capableButton == null) {
        break missingId;
      }

      id = R.id.contactSupportButton;
      RelativeLayout contactSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (contactSupportButton == null) {
        break missingId;
      }

      id = R.id.dataPlanLabel;
      TextView dataPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataPlanLabel == null) {
        break missingId;
      }

      id = R.id.dataPlanLayout;
      LinearLayout dataPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataPlanLayout == null) {
        break missingId;
      }

      id = R.id.faqButton;
      RelativeLayout faqButton = ViewBindings.findChildViewById(rootView, id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.fragmentLoadingBar;
      RelativeLayout fragmentLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoadingBar == null) {
        break missingId;
      }

      // Each step repeats the same pattern: set id first, look up, then break on null. Setting id
      // before the lookup is what makes the error message accurate.
      id = R.id.getDataPlanArrow;
      ImageView getDataPlanArrow = ViewBindings.findChildViewById(rootView, id);
      if (getDataPlanArrow == null) {
        break missingId;
      }

      id = R.id.getDataPlanButton;
      ConstraintLayout getDataPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (getDataPlanButton == null) {
        break missingId;
      }

      id = R.id.getDataPlanCard;
      MaterialCardView getDataPlanCard = ViewBindings.findChildViewById(rootView, id);
      if (getDataPlanCard == null) {
        break missingId;
      }

      id = R.id.getDataPlanText;
      TextView getDataPlanText = ViewBindings.findChildViewById(rootView, id);
      if (getDataPlanText == null) {
        break missingId;
      }

      id = R.id.getDataPlanTitle;
      TextView getDataPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (getDataPlanTitle == null) {
        break missingId;
      }

      id = R.id.gettingSimReadyBody;
      TextView gettingSimReadyBody = ViewBindings.findChildViewById(rootView, id);
      if (gettingSimReadyBody == null) {
        break missingId;
      }

      id = R.id.gettingSimReadyLabel;
      TextView gettingSimReadyLabel = ViewBindings.findChildViewById(rootView, id);
      if (gettingSimReadyLabel == null) {
        break missingId;
      }

      id = R.id.historyButton;
      ImageView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.howItWorksButton;
      RelativeLayout howItWorksButton = ViewBindings.findChildViewById(rootView, id);
      if (howItWorksButton == null) {
        break missingId;
      }

      id = R.id.inactivePlanLabel;
      TextView inactivePlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (inactivePlanLabel == null) {
        break missingId;
      }

      // The three RecyclerView fields come from lookups of the same shape. Nothing here sets an
      // adapter or layout manager on them.
      id = R.id.inactivePlanRecyclerView;
      RecyclerView inactivePlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inactivePlanRecyclerView == null) {
        break missingId;
      }

      id = R.id.introLayout;
      ConstraintLayout introLayout = ViewBindings.findChildViewById(rootView, id);
      if (introLayout == null) {
        break missingId;
      }

      id = R.id.invalidDeviceIdBody;
      TextView invalidDeviceIdBody = ViewBindings.findChildViewById(rootView, id);
      if (invalidDeviceIdBody == null) {
        break missingId;
      }

      id = R.id.invalidDeviceIdContactSupport;
      MaterialButton invalidDeviceIdContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (invalidDeviceIdContactSupport == null) {
        break missingId;
      }

      id = R.id.invalidDeviceIdLayout;
      ConstraintLayout invalidDeviceIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (invalidDeviceIdLayout == null) {
        break missingId;
      }

      id = R.id.invalidDeviceIdReadMore;
      TextView invalidDeviceIdReadMore = ViewBindings.findChildViewById(rootView, id);
      if (invalidDeviceIdReadMore == null) {
        break missingId;
      }

      id = R.id.invalidDeviceIdRestorePurchase;
      MaterialButton invalidDeviceIdRestorePurchase = ViewBindings.findChildViewById(rootView, id);
      if (invalidDeviceIdRestorePurchase == null) {
        break missingId;
      }

      id = R.id.invalidDeviceIdTitle;
      TextView invalidDeviceIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (invalidDeviceIdTitle == null) {
        break missingId;
      }

      id = R.id.learnMoreGraphic;
      ImageView learnMoreGraphic = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreGraphic == null) {
        break missingId;
      }

      id = R.id.learnMoreLabel;
      TextView learnMoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLabel == null) {
        break missingId;
      }

      id = R.id.learnMoreLayout;
      ConstraintLayout learnMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      // The lookup order follows the alphabetical field order, not the layout's nesting. A missing
      // outer container is therefore not reported before a missing view that sorts earlier.
      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.noInternetLayout;
      LinearLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      id = R.id.notifSettingsButton;
      TextView notifSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (notifSettingsButton == null) {
        break missingId;
      }

      id = R.id.notificationLayout;
      LinearLayout notificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationLayout == null) {
        break missingId;
      }

      id = R.id.parentConstraintLayout;
      ConstraintLayout parentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.pendingPlanLabel;
      TextView pendingPlanLabel = ViewBindings.findChildViewById(rootView, id);
      if (pendingPlanLabel == null) {
        break missingId;
      }

      id = R.id.pendingPlanRecyclerView;
      RecyclerView pendingPlanRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pendingPlanRecyclerView == null) {
        break missingId;
      }

      id = R.id.prepurchaseLayout;
      ConstraintLayout prepurchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (prepurchaseLayout == null) {
        break missingId;
      }

      id = R.id.provisionFailBody;
      TextView provisionFailBody = ViewBindings.findChildViewById(rootView, id);
      if (provisionFailBody == null) {
        break missingId;
      }

      id = R.id.provisionFailContactSupport;
      MaterialButton provisionFailContactSupport = ViewBindings.findChildViewById(rootView, id);
      if (provisionFailContactSupport == null) {
        break missingId;
      }

      id = R.id.provisionFailLabel;
      TextView provisionFailLabel = ViewBindings.findChildViewById(rootView, id);
      if (provisionFailLabel == null) {
        break missingId;
      }

      id = R.id.provisionFailLayout;
      LinearLayout provisionFailLayout = ViewBindings.findChildViewById(rootView, id);
      if (provisionFailLayout == null) {
        break missingId;
      }

      id = R.id.provisionSimLayout;
      LinearLayout provisionSimLayout = ViewBindings.findChildViewById(rootView, id);
      if (provisionSimLayout == null) {
        break missingId;
      }

      id = R.id.reinstallEsimButton;
      RelativeLayout reinstallEsimButton = ViewBindings.findChildViewById(rootView, id);
      if (reinstallEsimButton == null) {
        break missingId;
      }

      // This fully qualified R reference names the same class as the imported R, so the lookup
      // behaves like the others.
      id = com.renrino.textvault.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seeAllPastPlansArrow;
      ImageView seeAllPastPlansArrow = ViewBindings.findChildViewById(rootView, id);
      if (seeAllPastPlansArrow == null) {
        break missingId;
      }

      id = R.id.seeHistoryButton;
      RelativeLayout seeHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (seeHistoryButton == null) {
        break missingId;
      }

      id = R.id.setupEsimArrow;
      ImageView setupEsimArrow = ViewBindings.findChildViewById(rootView, id);
      if (setupEsimArrow == null) {
        break missingId;
      }

      id = R.id.setupEsimButton;
      RelativeLayout setupEsimButton = ViewBindings.findChildViewById(rootView, id);
      if (setupEsimButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all 52 views were found.
      id = R.id.troubleshootButton;
      TextView troubleshootButton = ViewBindings.findChildViewById(rootView, id);
      if (troubleshootButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout. The arguments follow the
      // constructor's parameter order one for one.
      return new DataFragmentBinding((RelativeLayout) rootView, activePlanLabel,
          activePlanRecyclerView, barrier, barrier2, capableButton, contactSupportButton,
          dataPlanLabel, dataPlanLayout, faqButton, fragmentLoadingBar, getDataPlanArrow,
          getDataPlanButton, getDataPlanCard, getDataPlanText, getDataPlanTitle,
          gettingSimReadyBody, gettingSimReadyLabel, historyButton, howItWorksButton,
          inactivePlanLabel, inactivePlanRecyclerView, introLayout, invalidDeviceIdBody,
          invalidDeviceIdContactSupport, invalidDeviceIdLayout, invalidDeviceIdReadMore,
          invalidDeviceIdRestorePurchase, invalidDeviceIdTitle, learnMoreGraphic, learnMoreLabel,
          learnMoreLayout, mainLayout, noInternetLayout, notifSettingsButton, notificationLayout,
          parentConstraintLayout, pendingPlanLabel, pendingPlanRecyclerView, prepurchaseLayout,
          provisionFailBody, provisionFailContactSupport, provisionFailLabel, provisionFailLayout,
          provisionSimLayout, reinstallEsimButton, scrollView, seeAllPastPlansArrow,
          seeHistoryButton, setupEsimArrow, setupEsimButton, swipeRefreshLayout, troubleshootButton);
    }
    // Reached only through a break. getResourceName turns the failing id into a name of the form
    // package:id/entry, so a missing barrier2 would read as ending in id/barrier2.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
