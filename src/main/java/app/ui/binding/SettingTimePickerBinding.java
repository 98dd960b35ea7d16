/*
 * Gives direct references into a ScrollView-rooted layout that holds two linear layouts and five
 * text views, four of them named for a start, end and connecting label. bind looks up each of the
 * seven children by ID in order and returns a holder of final fields. Finding a view does not
 * check its class, so a view of the wrong class under a known ID throws ClassCastException at the
 * assignment in bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class SettingTimePickerBinding implements ViewBinding {
  /**
   * getRoot returns this ScrollView, and bind requires the root it is given to be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout optionsParent;

  @NonNull
  public final TextView settingText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView timepickerEnd;

  @NonNull
  public final LinearLayout timepickerGroup;

  @NonNull
  public final TextView timepickerStart;

  @NonNull
  public final TextView timepickerTo;

  private SettingTimePickerBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout optionsParent, @NonNull TextView settingText,
      @NonNull TextView subtitle, @NonNull TextView timepickerEnd,
      @NonNull LinearLayout timepickerGroup, @NonNull TextView timepickerStart,
      @NonNull TextView timepickerTo) {
    this.rootView = rootView;
    this.optionsParent = optionsParent;
    this.settingText = settingText;
    this.subtitle = subtitle;
    this.timepickerEnd = timepickerEnd;
    this.timepickerGroup = timepickerGroup;
    this.timepickerStart = timepickerStart;
    this.timepickerTo = timepickerTo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // The IDs are checked in this order: optionsParent, settingText, subtitle, timepickerEnd,
    // timepickerGroup, timepickerStart, timepickerTo.
    missingId: {
      id = R.id.optionsParent;
      LinearLayout optionsParent = ViewBindings.findChildViewById(rootView, id);
      if (optionsParent == null) {
        break missingId;
      }

      id = R.id.settingText;
      TextView settingText = ViewBindings.findChildViewById(rootView, id);
      if (settingText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // timepickerEnd is checked before timepickerStart because the order follows the IDs rather
      // than the layout.
      id = R.id.timepickerEnd;
      TextView timepickerEnd = ViewBindings.findChildViewById(rootView, id);
      if (timepickerEnd == null) {
        break missingId;
      }

      // timepickerGroup is a separate lookup, so its presence says nothing about whether the text
      // views inside it are found.
      id = R.id.timepickerGroup;
      LinearLayout timepickerGroup = ViewBindings.findChildViewById(rootView, id);
      if (timepickerGroup == null) {
        break missingId;
      }

      id = R.id.timepickerStart;
      TextView timepickerStart = ViewBindings.findChildViewById(rootView, id);
      if (timepickerStart == null) {
        break missingId;
      }

      id = R.id.timepickerTo;
      TextView timepickerTo = ViewBindings.findChildViewById(rootView, id);
      if (timepickerTo == null) {
        break missingId;
      }

      // There are seven positional arguments, five of them TextView, so swapping two would still
      // compile.
      return new SettingTimePickerBinding((ScrollView) rootView, optionsParent, settingText,
          subtitle, timepickerEnd, timepickerGroup, timepickerStart, timepickerTo);
    }
    // If both subtitle and timepickerTo are missing, the search stops at subtitle, and only
    // subtitle is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
