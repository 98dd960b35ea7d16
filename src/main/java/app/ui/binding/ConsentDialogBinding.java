/*
 * Binds an already inflated consent dialog whose root is a ScrollView, exposing its text views,
 * buttons and two linear layouts as fields. Callers inflate the layout elsewhere and pass the root
 * to bind. bind checks seven children in order and throws, naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.button.MaterialButton;

public final class ConsentDialogBinding implements ViewBinding {
  /**
   * The root is typed ScrollView, so getRoot returns a ScrollView and bind casts to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final MaterialButton consentButton;

  /**
   * consentGrantedLayout is a plain LinearLayout while contentRequestLayout is a
   * LinearLayoutCompat. The views with these ids must be those types or subclasses, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout consentGrantedLayout;

  @NonNull
  public final LinearLayoutCompat contentRequestLayout;

  @NonNull
  public final MaterialButton refuseButton;

  @NonNull
  public final TextView secondaryBody;

  private ConsentDialogBinding(@NonNull ScrollView rootView, @NonNull TextView body,
      @NonNull Button closeButton, @NonNull MaterialButton consentButton,
      @NonNull LinearLayout consentGrantedLayout,
      @NonNull LinearLayoutCompat contentRequestLayout, @NonNull MaterialButton refuseButton,
      @NonNull TextView secondaryBody) {
    this.rootView = rootView;
    this.body = body;
    this.closeButton = closeButton;
    this.consentButton = consentButton;
    this.consentGrantedLayout = consentGrantedLayout;
    this.contentRequestLayout = contentRequestLayout;
    this.refuseButton = refuseButton;
    this.secondaryBody = secondaryBody;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The root must be a ScrollView. If it is not, the cast at the end throws ClassCastException,
   * but only after all seven lookups have succeeded.
   */
  @NonNull
  public static ConsentDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.closeButton;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.consentButton;
      MaterialButton consentButton = ViewBindings.findChildViewById(rootView, id);
      if (consentButton == null) {
        break missingId;
      }

      id = R.id.consentGrantedLayout;
      LinearLayout consentGrantedLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentGrantedLayout == null) {
        break missingId;
      }

      id = R.id.contentRequestLayout;
      LinearLayoutCompat contentRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentRequestLayout == null) {
        break missingId;
      }

      id = R.id.refuseButton;
      MaterialButton refuseButton = ViewBindings.findChildViewById(rootView, id);
      if (refuseButton == null) {
        break missingId;
      }

      id = R.id.secondaryBody;
      TextView secondaryBody = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBody == null) {
        break missingId;
      }

      // Two MaterialButtons and two TextViews are passed by position, so keeping this argument
      // order aligned with the constructor is what keeps consentButton and refuseButton from being
      // swapped.
      return new ConsentDialogBinding((ScrollView) rootView, body, closeButton, consentButton,
          consentGrantedLayout, contentRequestLayout, refuseButton, secondaryBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
