/*
 * Binds the lookup_details layout, exposing its root RelativeLayout and 49 required child views as
 * public final fields typed to match the layout. The two inflate overloads build the tree and
 * route it to bind. bind searches the root for each child id in field order, stops at the first
 * absent one and throws with its resource name. Only when all 49 are found does it call the
 * private constructor. Fields are assigned once, so a binding either describes a complete view
 * tree or is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Every child is required, so any layout resource inflated for this id must contain all 49 ids
 * with matching view types.
 */
public final class LookupDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind itself, not a looked-up child.
   */
  @NonNull
  private final RelativeLayout root;

  /**
   * Five groups (address, email, number, relative, social) each declare three numbered TextViews
   * and three numbered LinearLayouts; the numbering exists only in field names, and bind looks
   * each one up by its own id.
   */
  @NonNull
  public final TextView address1;

  @NonNull
  public final TextView address2;

  @NonNull
  public final TextView address3;

  @NonNull
  public final LinearLayout addressLayout1;

  @NonNull
  public final LinearLayout addressLayout2;

  @NonNull
  public final LinearLayout addressLayout3;

  /**
   * addressTeaser and numberTeaser are LinearLayouts, while emailTeaser, identityTeaser,
   * relativeTeaser and socialTeaser are ImageViews; the layout must declare them with those types
   * or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout addressTeaser;

  @NonNull
  public final TextView email1;

  @NonNull
  public final TextView email2;

  @NonNull
  public final TextView email3;

  @NonNull
  public final LinearLayout emailLayout1;

  @NonNull
  public final LinearLayout emailLayout2;

  @NonNull
  public final LinearLayout emailLayout3;

  @NonNull
  public final ImageView emailTeaser;

  /**
   * identityLayout, identityName, identityDetail and identityTeaser form the only group without
   * numbered views.
   */
  @NonNull
  public final TextView identityDetail;

  @NonNull
  public final LinearLayout identityLayout;

  @NonNull
  public final TextView identityName;

  @NonNull
  public final ImageView identityTeaser;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup for id line.
   */
  @NonNull
  public final View line;

  /**
   * mainLoadingBar must be a RelativeLayout and mainLoadingBarBg a FrameLayout in the layout; each
   * is found by its own id.
   */
  @NonNull
  public final RelativeLayout mainLoadingBar;

  @NonNull
  public final FrameLayout mainLoadingBarBg;

  @NonNull
  public final TextView number1;

  @NonNull
  public final TextView number2;

  @NonNull
  public final TextView number3;

  @NonNull
  public final LinearLayout numberLayout1;

  @NonNull
  public final LinearLayout numberLayout2;

  @NonNull
  public final LinearLayout numberLayout3;

  @NonNull
  public final LinearLayout numberTeaser;

  @NonNull
  public final Button premiumInfoButton;

  @NonNull
  public final TextView relative1;

  @NonNull
  public final TextView relative2;

  @NonNull
  public final TextView relative3;

  @NonNull
  public final LinearLayout relativeLayout1;

  @NonNull
  public final LinearLayout relativeLayout2;

  @NonNull
  public final LinearLayout relativeLayout3;

  @NonNull
  public final ImageView relativeTeaser;

  @NonNull
  public final TextView social1;

  @NonNull
  public final TextView social2;

  @NonNull
  public final TextView social3;

  /**
   * socialIcon1 to socialIcon3 are the only numbered ImageViews, so the social group has nine
   * numbered views where each other numbered group has six.
   */
  @NonNull
  public final ImageView socialIcon1;

  @NonNull
  public final ImageView socialIcon2;

  @NonNull
  public final ImageView socialIcon3;

  @NonNull
  public final LinearLayout socialLayout1;

  @NonNull
  public final LinearLayout socialLayout2;

  @NonNull
  public final LinearLayout socialLayout3;

  @NonNull
  public final ImageView socialTeaser;

  /**
   * Expects the AndroidX AppCompat Toolbar class; a platform android.widget.Toolbar in the layout
   * would fail the cast made during bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarSubText;

  @NonNull
  public final TextView toolbarText;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null;
   * the parameter order must match the argument list of the call in bind, since many parameters
   * share a type and a swap would still compile.
   */
  private LookupDetailsBinding(@NonNull RelativeLayout root, @NonNull TextView address1,
      @NonNull TextView address2, @NonNull TextView address3,
      @NonNull LinearLayout addressLayout1, @NonNull LinearLayout addressLayout2,
      @NonNull LinearLayout addressLayout3, @NonNull LinearLayout addressTeaser,
      @NonNull TextView email1, @NonNull TextView email2, @NonNull TextView email3,
      @NonNull LinearLayout emailLayout1, @NonNull LinearLayout emailLayout2,
      @NonNull LinearLayout emailLayout3, @NonNull ImageView emailTeaser,
      @NonNull TextView identityDetail, @NonNull LinearLayout identityLayout,
      @NonNull TextView identityName, @NonNull ImageView identityTeaser, @NonNull View line,
      @NonNull RelativeLayout mainLoadingBar, @NonNull FrameLayout mainLoadingBarBg,
      @NonNull TextView number1, @NonNull TextView number2, @NonNull TextView number3,
      @NonNull LinearLayout numberLayout1, @NonNull LinearLayout numberLayout2,
      @NonNull LinearLayout numberLayout3, @NonNull LinearLayout numberTeaser,
      @NonNull Button premiumInfoButton, @NonNull TextView relative1, @NonNull TextView relative2,
      @NonNull TextView relative3, @NonNull LinearLayout relativeLayout1,
      @NonNull LinearLayout relativeLayout2, @NonNull LinearLayout relativeLayout3,
      @NonNull ImageView relativeTeaser, @NonNull TextView social1, @NonNull TextView social2,
      @NonNull TextView social3, @NonNull ImageView socialIcon1, @NonNull ImageView socialIcon2,
      @NonNull ImageView socialIcon3, @NonNull LinearLayout socialLayout1,
      @NonNull LinearLayout socialLayout2, @NonNull LinearLayout socialLayout3,
      @NonNull ImageView socialTeaser, @NonNull Toolbar toolbar, @NonNull TextView toolbarSubText,
      @NonNull TextView toolbarText) {
    // Plain assignments only; no view is modified, so creating a binding has no visible effect on
    // the tree.
    this.root = root;
    this.address1 = address1;
    this.address2 = address2;
    this.address3 = address3;
    this.addressLayout1 = addressLayout1;
    this.addressLayout2 = addressLayout2;
    this.addressLayout3 = addressLayout3;
    this.addressTeaser = addressTeaser;
    this.email1 = email1;
    this.email2 = email2;
    this.email3 = email3;
    this.emailLayout1 = emailLayout1;
    this.emailLayout2 = emailLayout2;
    this.emailLayout3 = emailLayout3;
    this.emailTeaser = emailTeaser;
    this.identityDetail = identityDetail;
    this.identityLayout = identityLayout;
    this.identityName = identityName;
    this.identityTeaser = identityTeaser;
    this.line = line;
    this.mainLoadingBar = mainLoadingBar;
    this.mainLoadingBarBg = mainLoadingBarBg;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.numberLayout1 = numberLayout1;
    this.numberLayout2 = numberLayout2;
    this.numberLayout3 = numberLayout3;
    this.numberTeaser = numberTeaser;
    this.premiumInfoButton = premiumInfoButton;
    this.relative1 = relative1;
    this.relative2 = relative2;
    this.relative3 = relative3;
    this.relativeLayout1 = relativeLayout1;
    this.relativeLayout2 = relativeLayout2;
    this.relativeLayout3 = relativeLayout3;
    this.relativeTeaser = relativeTeaser;
    this.social1 = social1;
    this.social2 = social2;
    this.social3 = social3;
    this.socialIcon1 = socialIcon1;
    this.socialIcon2 = socialIcon2;
    this.socialIcon3 = socialIcon3;
    this.socialLayout1 = socialLayout1;
    this.socialLayout2 = socialLayout2;
    this.socialLayout3 = socialLayout3;
    this.socialTeaser = socialTeaser;
    this.toolbar = toolbar;
    this.toolbarSubText = toolbarSubText;
    this.toolbarText = toolbarText;
  }

  /**
   * Declared with the narrower RelativeLayout return type in place of the View that
   * ViewBinding.getRoot declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and attachToParent false, so no parent layout params are applied
   * and nothing is attached.
   */
  @NonNull
  public static LookupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LookupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the inflated root rather than parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.lookup_details, parent, false);
    // parent must be non-null whenever attachToParent is true; the view is added before bind runs,
    // so if bind throws the view stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree already built from lookup_details, not only one from inflate; rootView
   * must be a RelativeLayout and contain all 49 ids.
   */
  @NonNull
  public static LookupDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Every failed check breaks out of this block, skipping the constructor call, so the code
    // after the block runs only on failure; success returns from inside it.
    missingId: {
      // id is assigned before each lookup so that after a break it names the failed view; if
      // address1 is found but address2 is not, id equals R.id.address2 when the block exits.
      id = R.id.address1;
      // findChildViewById is generic, so the assignment to a TextView local inserts a cast: a view
      // with this id of an incompatible class throws ClassCastException here instead of yielding
      // null.
      TextView address1 = ViewBindings.findChildViewById(rootView, id);
      if (address1 == null) {
        break missingId;
      }

      id = R.id.address2;
      TextView address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

      id = R.id.address3;
      TextView address3 = ViewBindings.findChildViewById(rootView, id);
      if (address3 == null) {
        break missingId;
      }

      // Layout ids here use underscores (address_layout1) while the fields are camel case;
      // renaming the id in the layout requires changing this R.id reference too.
      id = R.id.address_layout1;
      LinearLayout addressLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout1 == null) {
        break missingId;
      }

      id = R.id.address_layout2;
      LinearLayout addressLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout2 == null) {
        break missingId;
      }

      id = R.id.address_layout3;
      LinearLayout addressLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout3 == null) {
        break missingId;
      }

      id = R.id.addressTeaser;
      LinearLayout addressTeaser = ViewBindings.findChildViewById(rootView, id);
      if (addressTeaser == null) {
        break missingId;
      }

      id = R.id.email1;
      TextView email1 = ViewBindings.findChildViewById(rootView, id);
      if (email1 == null) {
        break missingId;
      }

      id = R.id.email2;
      TextView email2 = ViewBindings.findChildViewById(rootView, id);
      if (email2 == null) {
        break missingId;
      }

      id = R.id.email3;
      TextView email3 = ViewBindings.findChildViewById(rootView, id);
      if (email3 == null) {
        break missingId;
      }

      id = R.id.email_layout1;
      LinearLayout emailLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout1 == null) {
        break missingId;
      }

      id = R.id.email_layout2;
      LinearLayout emailLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout2 == null) {
        break missingId;
      }

      id = R.id.email_layout3;
      LinearLayout emailLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout3 == null) {
        break missingId;
      }

      // emailTeaser is looked up as an ImageView, unlike addressTeaser; changing either type in
      // the layout means changing the matching field, local and constructor parameter types
      // together.
      id = R.id.emailTeaser;
      ImageView emailTeaser = ViewBindings.findChildViewById(rootView, id);
      if (emailTeaser == null) {
        break missingId;
      }

      id = R.id.identityDetail;
      TextView identityDetail = ViewBindings.findChildViewById(rootView, id);
      if (identityDetail == null) {
        break missingId;
      }

      id = R.id.identityLayout;
      LinearLayout identityLayout = ViewBindings.findChildViewById(rootView, id);
      if (identityLayout == null) {
        break missingId;
      }

      id = R.id.identityName;
      TextView identityName = ViewBindings.findChildViewById(rootView, id);
      if (identityName == null) {
        break missingId;
      }

      id = R.id.identityTeaser;
      ImageView identityTeaser = ViewBindings.findChildViewById(rootView, id);
      if (identityTeaser == null) {
        break missingId;
      }

      // Accepts any View subclass, so this lookup fails only when id line is absent.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      // Checks follow field declaration order, so number1 to number3 are checked before the number
      // layouts.
      id = R.id.number1;
      TextView number1 = ViewBindings.findChildViewById(rootView, id);
      if (number1 == null) {
        break missingId;
      }

      id = R.id.number2;
      TextView number2 = ViewBindings.findChildViewById(rootView, id);
      if (number2 == null) {
        break missingId;
      }

      id = R.id.number3;
      TextView number3 = ViewBindings.findChildViewById(rootView, id);
      if (number3 == null) {
        break missingId;
      }

      id = R.id.number_layout1;
      LinearLayout numberLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout1 == null) {
        break missingId;
      }

      id = R.id.number_layout2;
      LinearLayout numberLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout2 == null) {
        break missingId;
      }

      id = R.id.number_layout3;
      LinearLayout numberLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout3 == null) {
        break missingId;
      }

      id = R.id.numberTeaser;
      LinearLayout numberTeaser = ViewBindings.findChildViewById(rootView, id);
      if (numberTeaser == null) {
        break missingId;
      }

      // A Button is required; a plain TextView carrying the premiumInfoButton id would fail the
      // cast.
      id = R.id.premiumInfoButton;
      Button premiumInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumInfoButton == null) {
        break missingId;
      }

      id = R.id.relative1;
      TextView relative1 = ViewBindings.findChildViewById(rootView, id);
      if (relative1 == null) {
        break missingId;
      }

      id = R.id.relative2;
      TextView relative2 = ViewBindings.findChildViewById(rootView, id);
      if (relative2 == null) {
        break missingId;
      }

      id = R.id.relative3;
      TextView relative3 = ViewBindings.findChildViewById(rootView, id);
      if (relative3 == null) {
        break missingId;
      }

      id = R.id.relative_layout1;
      LinearLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.relative_layout2;
      LinearLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.relative_layout3;
      LinearLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout3 == null) {
        break missingId;
      }

      id = R.id.relativeTeaser;
      ImageView relativeTeaser = ViewBindings.findChildViewById(rootView, id);
      if (relativeTeaser == null) {
        break missingId;
      }

      id = R.id.social1;
      TextView social1 = ViewBindings.findChildViewById(rootView, id);
      if (social1 == null) {
        break missingId;
      }

      id = R.id.social2;
      TextView social2 = ViewBindings.findChildViewById(rootView, id);
      if (social2 == null) {
        break missingId;
      }

      id = R.id.social3;
      TextView social3 = ViewBindings.findChildViewById(rootView, id);
      if (social3 == null) {
        break missingId;
      }

      id = R.id.socialIcon1;
      ImageView socialIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon1 == null) {
        break missingId;
      }

      id = R.id.socialIcon2;
      ImageView socialIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon2 == null) {
        break missingId;
      }

      id = R.id.socialIcon3;
      ImageView socialIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon3 == null) {
        break missingId;
      }

      id = R.id.social_layout1;
      LinearLayout socialLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (socialLayout1 == null) {
        break missingId;
      }

      id = R.id.social_layout2;
      LinearLayout socialLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (socialLayout2 == null) {
        break missingId;
      }

      id = R.id.social_layout3;
      LinearLayout socialLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (socialLayout3 == null) {
        break missingId;
      }

      id = R.id.socialTeaser;
      ImageView socialTeaser = ViewBindings.findChildViewById(rootView, id);
      if (socialTeaser == null) {
        break missingId;
      }

      // The last three lookups cover the toolbar and its two text views; they run after all
      // content views, so a layout missing both a content view and a toolbar view reports the
      // content view.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarSubText;
      TextView toolbarSubText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubText == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      // Reached only when all 49 lookups succeeded; the root cast throws ClassCastException if the
      // top element of lookup_details is not a RelativeLayout.
      return new LookupDetailsBinding((RelativeLayout) rootView, address1, address2, address3,
          addressLayout1, addressLayout2, addressLayout3, addressTeaser, email1, email2, email3,
          emailLayout1, emailLayout2, emailLayout3, emailTeaser, identityDetail, identityLayout,
          identityName, identityTeaser, line, mainLoadingBar, mainLoadingBarBg, number1, number2,
          number3, numberLayout1, numberLayout2, numberLayout3, numberTeaser, premiumInfoButton,
          relative1, relative2, relative3, relativeLayout1, relativeLayout2, relativeLayout3,
          relativeTeaser, social1, social2, social3, socialIcon1, socialIcon2, socialIcon3,
          socialLayout1, socialLayout2, socialLayout3, socialTeaser, toolbar, toolbarSubText,
          toolbarText);
    }
    // getResourceName yields a package:type/entry string, so a missing toolbarText produces a
    // message ending in id/toolbarText.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with a descriptive message is thrown in place of letting a null reach
    // the constructor, so every @NonNull field stays non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
