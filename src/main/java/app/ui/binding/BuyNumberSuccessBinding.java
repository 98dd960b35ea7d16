/*
 * Finds the views of the purchase success screen and keeps typed references to them. inflate
 * builds the layout and passes the root to bind, which looks up each required view by id and
 * either returns a binding or throws naming the first view not found. The two included rows are
 * wrapped in nested SettingsItemBinding objects. Callers reach the views through the public final
 * fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * Holds the views of the activity_buy_number_success layout. makeCallButton and sendTextButton
 * are settings_item rows included under their own ids.
 */
public final class BuyNumberSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group activationButtonsGroup;

  @NonNull
  public final KonfettiView confettiView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final SettingsItemBinding makeCallButton;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final SettingsItemBinding sendTextButton;

  @NonNull
  public final TextView shareNumberButton;

  private BuyNumberSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group activationButtonsGroup, @NonNull KonfettiView confettiView,
      @NonNull Button doneButton, @NonNull SettingsItemBinding makeCallButton,
      @NonNull TextView numberText, @NonNull SettingsItemBinding sendTextButton,
      @NonNull TextView shareNumberButton) {
    this.rootView = rootView;
    this.activationButtonsGroup = activationButtonsGroup;
    this.confettiView = confettiView;
    this.doneButton = doneButton;
    this.makeCallButton = makeCallButton;
    this.numberText = numberText;
    this.sendTextButton = sendTextButton;
    this.shareNumberButton = shareNumberButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyNumberSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, so
    // layout_ attributes on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyNumberSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, when given, only supplies layout params, and
    // attaching is left to the check below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_buy_number_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyNumberSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.activationButtonsGroup;
      Group activationButtonsGroup = ViewBindings.findChildViewById(rootView, id);
      if (activationButtonsGroup == null) {
        // Lookups run in this order, so when several views are missing only the first is reported.
        break missingId;
      }

      id = R.id.confettiView;
      KonfettiView confettiView = ViewBindings.findChildViewById(rootView, id);
      if (confettiView == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.makeCallButton;
      // The includes are found as plain views by their include ids and only then wrapped, so a
      // missing include is reported like any other view.
      View makeCallButtonView = ViewBindings.findChildViewById(rootView, id);
      if (makeCallButtonView == null) {
        break missingId;
      }
      SettingsItemBinding makeCallButton = SettingsItemBinding.bind(makeCallButtonView);

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.sendTextButton;
      View sendTextButtonView = ViewBindings.findChildViewById(rootView, id);
      if (sendTextButtonView == null) {
        break missingId;
      }
      SettingsItemBinding sendTextButton = SettingsItemBinding.bind(sendTextButtonView);

      id = R.id.shareNumberButton;
      TextView shareNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (shareNumberButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout; a
      // missing view never reaches it.
      return new BuyNumberSuccessBinding((ConstraintLayout) rootView, activationButtonsGroup,
          confettiView, doneButton, makeCallButton, numberText, sendTextButton, shareNumberButton);
    }
    // Worked case: if numberText is absent, id still holds R.id.numberText at the break, and
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
