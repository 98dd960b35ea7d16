/*
 * Binds one call-history row. inflate builds the call_history_contact layout and hands it to bind,
 * which finds the call area, name, day label, icon and time by id, or throws for the first one
 * missing. The resulting fields let callers fill the row without repeated view lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of one call_history_contact row: an optional day header above the call.
 */
public final class CallHistoryContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout callActivityView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView time;

  private CallHistoryContactBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout callActivityView, @NonNull TextView contactName,
      @NonNull TextView dayView, @NonNull ImageView icon, @NonNull TextView time) {
    this.rootView = rootView;
    this.callActivityView = callActivityView;
    this.contactName = contactName;
    this.dayView = dayView;
    this.icon = icon;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout kept at bind time; the narrower type saves callers a cast.
    return rootView;
  }

  @NonNull
  public static CallHistoryContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits parent, so the root gets no layout params built from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallHistoryContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the caller decides through attachToParent, which needs a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.call_history_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallHistoryContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.callActivityView;
      // ViewBindings.findChildViewById searches only under rootView, so the root's own id never
      // matches here.
      ConstraintLayout callActivityView = ViewBindings.findChildViewById(rootView, id);
      if (callActivityView == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.dayView;
      TextView dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast fails with ClassCastException if the
      // row's root is not a LinearLayout.
      return new CallHistoryContactBinding((LinearLayout) rootView, callActivityView, contactName,
          dayView, icon, time);
    }
    // id is whichever lookup failed, for example R.id.dayView if the day header is missing, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
