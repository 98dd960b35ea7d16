/*
 * Wraps an inflated fragment_call_history layout, giving typed, non-null references to its eleven
 * named child views and to the root ConstraintLayout. Callers can inflate the layout through
 * either inflate overload, both of which end in bind, or they can pass a view that was already
 * inflated straight to bind. bind looks up each child by id in a fixed order. It then either
 * builds the binding in one constructor call or throws naming the first id it could not find, so a
 * returned binding never holds a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the fragment_call_history layout: the filter buttons, the call list and
 * the two empty states.
 */
public final class FragmentCallHistoryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the root to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button allButton;

  @NonNull
  public final Button button;

  @NonNull
  public final RecyclerView callHistoryRecyclerView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button missedButton;

  @NonNull
  public final Button noCallAllButton;

  @NonNull
  public final LinearLayout noCallAllLayout;

  @NonNull
  public final LinearLayout noCallLayout;

  @NonNull
  public final Button receivedButton;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * argument is non-null.
   */
  private FragmentCallHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull Button allButton,
      @NonNull Button button, @NonNull RecyclerView callHistoryRecyclerView,
      @NonNull ImageView icon, @NonNull Button missedButton, @NonNull Button noCallAllButton,
      @NonNull LinearLayout noCallAllLayout, @NonNull LinearLayout noCallLayout,
      @NonNull Button receivedButton, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.button = button;
    this.callHistoryRecyclerView = callHistoryRecyclerView;
    this.icon = icon;
    this.missedButton = missedButton;
    this.noCallAllButton = noCallAllButton;
    this.noCallAllLayout = noCallAllLayout;
    this.noCallLayout = noCallLayout;
    this.receivedButton = receivedButton;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind received, so repeated calls give the same object rather than a
    // new inflation.
    return rootView;
  }

  @NonNull
  public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no layout params from a container, so
    // layout_ attributes on the root in XML are not applied; use the three-argument form when the
    // container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so inflate returns the new root rather than parent; a
    // non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_call_history, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so it is already in parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // Lookups run in field order. For example, if callHistoryRecyclerView is absent, allButton and
    // button have already been found, id holds R.id.callHistoryRecyclerView at the break, and the
    // views after it are never searched.
    missingId: {
      id = R.id.allButton;
      Button allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.callHistoryRecyclerView;
      RecyclerView callHistoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.missedButton;
      Button missedButton = ViewBindings.findChildViewById(rootView, id);
      if (missedButton == null) {
        break missingId;
      }

      id = R.id.noCallAllButton;
      Button noCallAllButton = ViewBindings.findChildViewById(rootView, id);
      if (noCallAllButton == null) {
        break missingId;
      }

      id = R.id.noCallAllLayout;
      LinearLayout noCallAllLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCallAllLayout == null) {
        break missingId;
      }

      id = R.id.noCallLayout;
      LinearLayout noCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCallLayout == null) {
        break missingId;
      }

      id = R.id.receivedButton;
      Button receivedButton = ViewBindings.findChildViewById(rootView, id);
      if (receivedButton == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentCallHistoryBinding((ConstraintLayout) rootView, allButton, button,
          callHistoryRecyclerView, icon, missedButton, noCallAllButton, noCallAllLayout,
          noCallLayout, receivedButton, subTitle, title);
    }
    // getResourceName turns the int id left by the break back into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
