/*
 * Gathers the views of the activity_aten_intro layout, whose root is a ScrollView, into one object
 * with a final, typed field for each child. A caller either calls inflate, which builds the tree
 * and hands its root to bind, or passes a root it already has to bind. bind looks up each child by
 * id in a fixed order and throws a NullPointerException naming the first id it cannot find, so a
 * binding it returns never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ActivityAtenIntroBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, which returns it typed as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView body;

  @NonNull
  public final LinearLayout description;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView graphicA2pIntro;

  @NonNull
  public final TextView provides;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private ActivityAtenIntroBinding(@NonNull ScrollView rootView, @NonNull ImageButton backButton,
      @NonNull TextView body, @NonNull LinearLayout description, @NonNull Button dismissButton,
      @NonNull ImageView graphicA2pIntro, @NonNull TextView provides,
      @NonNull Button registerButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.body = body;
    this.description = description;
    this.dismissButton = dismissButton;
    this.graphicA2pIntro = graphicA2pIntro;
    this.provides = provides;
    this.registerButton = registerButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAtenIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container and attaches
    // it nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAtenIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that the inflater can build layout params
    // from it without adding the view; the view is added below only on request.
    View root = inflater.inflate(R.layout.activity_aten_intro, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAtenIntroBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      // The lookups run in this order and id keeps the last one tried, so if both backButton and
      // title are missing, the error names backButton.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.description;
      LinearLayout description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.graphic_a2p_intro;
      ImageView graphicA2pIntro = ViewBindings.findChildViewById(rootView, id);
      if (graphicA2pIntro == null) {
        break missingId;
      }

      id = R.id.provides;
      TextView provides = ViewBindings.findChildViewById(rootView, id);
      if (provides == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      // This is the same R class as the import, written out in full, so it gives the same id.
      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ScrollView, and it runs
      // only after all eight lookups succeed.
      return new ActivityAtenIntroBinding((ScrollView) rootView, backButton, body, description,
          dismissButton, graphicA2pIntro, provides, registerButton, title);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into the
    // package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
