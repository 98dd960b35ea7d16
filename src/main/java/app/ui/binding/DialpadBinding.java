/*
 * Binds an existing view tree to 45 typed fields, and builds instances only through bind from a
 * root the caller already has. bind looks up each child by id in a fixed order inside nested null
 * checks, and the first required child that is missing stops the chain with a NullPointerException
 * naming its id. One child, relativeLayout16, is looked up without a check and may end up null,
 * while every other field is non-null once bind returns. The root is kept as a plain View and
 * never cast, so getRoot hands back exactly what was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialpadBinding implements ViewBinding {
    /**
     * Typed View rather than a layout class, because bind stores the root without a cast and so
     * accepts a root of any view type.
     */
    private final View rootView;

    /**
     * Each Button from button0 to button9 is bound to the id of the same name and is required, so
     * none of them is null after bind returns.
     */
    public final Button button0;

    public final Button button1;

    public final Button button2;

    public final Button button3;

    public final Button button4;

    public final Button button5;

    public final Button button6;

    public final Button button7;

    public final Button button8;

    public final Button button9;

    /**
     * Bound to the layout id button_asterisk; the field name drops the underscore, so search the
     * layout by the id, not by this name.
     */
    public final Button buttonAsterisk;

    /**
     * An ImageButton rather than a Button; ImageButton extends ImageView, not TextView, so this
     * field has no setText.
     */
    public final ImageButton buttonBackDelete;

    /**
     * Bound to the layout id button_pound, not buttonPound.
     */
    public final Button buttonPound;

    /**
     * Also an ImageButton, cast as such in bind, so a plain Button under this id would fail the
     * cast.
     */
    public final ImageButton buttonRecord;

    /**
     * Bound to the layout id call_button; the field name is the camel-case form.
     */
    public final ImageButton callButton;

    /**
     * A container cast to ConstraintLayout; a view of another layout class under callGroup fails
     * the cast in bind.
     */
    public final ConstraintLayout callGroup;

    /**
     * A container cast to LinearLayout in bind; as with callGroup, the layout must use this class
     * or a subclass.
     */
    public final LinearLayout dialpadGroup;

    /**
     * Typed TextView even though it is named editText; an EditText in the layout passes the cast,
     * but this field exposes only TextView methods.
     */
    public final TextView editText;

    /**
     * relativeLayout and relativeLayout2 through relativeLayout15 are required; relativeLayout16
     * alone may be null.
     */
    public final RelativeLayout relativeLayout;

    public final RelativeLayout relativeLayout10;

    public final RelativeLayout relativeLayout11;

    public final RelativeLayout relativeLayout12;

    public final RelativeLayout relativeLayout13;

    public final RelativeLayout relativeLayout14;

    public final RelativeLayout relativeLayout15;

    // Optional: may be null when the layout has no such view
    public final RelativeLayout relativeLayout16;

    public final RelativeLayout relativeLayout2;

    public final RelativeLayout relativeLayout3;

    public final RelativeLayout relativeLayout4;

    public final RelativeLayout relativeLayout5;

    public final RelativeLayout relativeLayout6;

    public final RelativeLayout relativeLayout7;

    public final RelativeLayout relativeLayout8;

    public final RelativeLayout relativeLayout9;

    /**
     * textView7 through textView17 are all required and non-null after bind returns.
     */
    public final TextView textView10;

    public final TextView textView11;

    public final TextView textView12;

    public final TextView textView13;

    public final TextView textView14;

    public final TextView textView15;

    public final TextView textView16;

    public final TextView textView17;

    public final TextView textView7;

    public final TextView textView8;

    public final TextView textView9;

    /**
     * Only bind calls this constructor. Many neighbouring parameters share a type, so swapping two
     * Buttons, RelativeLayouts or TextViews would still compile but would wire the wrong view to a
     * field; keep the argument order in bind matching this list exactly.
     */
    private DialpadBinding(View rootView, Button button0, Button button1, Button button2,
            Button button3, Button button4, Button button5, Button button6, Button button7,
            Button button8, Button button9, Button buttonAsterisk, ImageButton buttonBackDelete,
            Button buttonPound, ImageButton buttonRecord, ImageButton callButton,
            ConstraintLayout callGroup, LinearLayout dialpadGroup, TextView editText,
            RelativeLayout relativeLayout, RelativeLayout relativeLayout10,
            RelativeLayout relativeLayout11, RelativeLayout relativeLayout12,
            RelativeLayout relativeLayout13, RelativeLayout relativeLayout14,
            RelativeLayout relativeLayout15, RelativeLayout relativeLayout16,
            RelativeLayout relativeLayout2, RelativeLayout relativeLayout3,
            RelativeLayout relativeLayout4, RelativeLayout relativeLayout5,
            RelativeLayout relativeLayout6, RelativeLayout relativeLayout7,
            RelativeLayout relativeLayout8, RelativeLayout relativeLayout9, TextView textView10,
            TextView textView11, TextView textView12, TextView textView13, TextView textView14,
            TextView textView15, TextView textView16, TextView textView17, TextView textView7,
            TextView textView8, TextView textView9) {
        this.rootView = rootView;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.buttonAsterisk = buttonAsterisk;
        this.buttonBackDelete = buttonBackDelete;
        this.buttonPound = buttonPound;
        this.buttonRecord = buttonRecord;
        this.callButton = callButton;
        this.callGroup = callGroup;
        this.dialpadGroup = dialpadGroup;
        this.editText = editText;
        this.relativeLayout = relativeLayout;
        this.relativeLayout10 = relativeLayout10;
        this.relativeLayout11 = relativeLayout11;
        this.relativeLayout12 = relativeLayout12;
        this.relativeLayout13 = relativeLayout13;
        this.relativeLayout14 = relativeLayout14;
        this.relativeLayout15 = relativeLayout15;
        // Stored as found, which may be null; this is the only field assigned a value that bind
        // never checked.
        this.relativeLayout16 = relativeLayout16;
        this.relativeLayout2 = relativeLayout2;
        this.relativeLayout3 = relativeLayout3;
        this.relativeLayout4 = relativeLayout4;
        this.relativeLayout5 = relativeLayout5;
        this.relativeLayout6 = relativeLayout6;
        this.relativeLayout7 = relativeLayout7;
        this.relativeLayout8 = relativeLayout8;
        this.relativeLayout9 = relativeLayout9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
    }

    /**
     * Returns the same View that bind received, uncast, so callers needing a layout class must
     * cast it themselves.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Returns a binding only after all 44 required lookups succeed; relativeLayout16 is the one
     * lookup whose result is not required.
     */
    public static DialpadBinding bind(View rootView) {
        int id;
        missingId: {
            // id is assigned before every required lookup, so when a lookup returns null and
            // control falls to the throw, id still names that view.
            id = com.renrino.textvault.R.id.button0;
            // If a view with this id exists but is not a Button, the cast throws
            // ClassCastException before the null check runs.
            Button button0 = (Button) ViewBindings.findChildViewById(rootView, id);
            // A null here skips every later lookup, including the optional relativeLayout16 one,
            // and goes straight to the throw.
            if (button0 != null) {
                id = com.renrino.textvault.R.id.button1;
                Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
                if (button1 != null) {
                    id = com.renrino.textvault.R.id.button2;
                    Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (button2 != null) {
                        id = com.renrino.textvault.R.id.button3;
                        Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (button3 != null) {
                            id = com.renrino.textvault.R.id.button4;
                            Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (button4 != null) {
                                id = com.renrino.textvault.R.id.button5;
                                Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (button5 != null) {
                                    id = com.renrino.textvault.R.id.button6;
                                    Button button6 = (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (button6 != null) {
                                        id = com.renrino.textvault.R.id.button7;
                                        Button button7 = (Button) ViewBindings.findChildViewById(rootView, id);
                                        if (button7 != null) {
                                            id = com.renrino.textvault.R.id.button8;
                                            Button button8 = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (button8 != null) {
                                                id = com.renrino.textvault.R.id.button9;
                                                Button button9 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                if (button9 != null) {
                                                    // The constant is button_asterisk, with an
                                                    // underscore, unlike the camel-case field it fills.
                                                    id = com.renrino.textvault.R.id.button_asterisk;
                                                    Button buttonAsterisk = (Button) ViewBindings.findChildViewById(rootView, id);
                                                    if (buttonAsterisk != null) {
                                                        id = com.renrino.textvault.R.id.buttonBackDelete;
                                                        // Cast to ImageButton, unlike the Button casts
                                                        // around it; the layout must use an ImageButton or a
                                                        // subclass under this id.
                                                        ImageButton buttonBackDelete = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                        if (buttonBackDelete != null) {
                                                            // The constant is button_pound, matching the layout
                                                            // id rather than the field name.
                                                            id = com.renrino.textvault.R.id.button_pound;
                                                            Button buttonPound = (Button) ViewBindings.findChildViewById(rootView, id);
                                                            if (buttonPound != null) {
                                                                id = com.renrino.textvault.R.id.buttonRecord;
                                                                // Cast to ImageButton, as buttonBackDelete is.
                                                                ImageButton buttonRecord = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                if (buttonRecord != null) {
                                                                    // The constant is call_button; the field that
                                                                    // receives this view is callButton.
                                                                    id = com.renrino.textvault.R.id.call_button;
                                                                    ImageButton callButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                                                                    if (callButton != null) {
                                                                        id = com.renrino.textvault.R.id.callGroup;
                                                                        // Container lookups are checked the same way as the
                                                                        // buttons, so a missing callGroup aborts binding
                                                                        // just as a missing button does.
                                                                        ConstraintLayout callGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (callGroup != null) {
                                                                            id = com.renrino.textvault.R.id.dialpadGroup;
                                                                            LinearLayout dialpadGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (dialpadGroup != null) {
                                                                                id = com.renrino.textvault.R.id.editText;
                                                                                // Casting to TextView also accepts an EditText,
                                                                                // since it extends TextView.
                                                                                TextView editText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (editText != null) {
                                                                                    id = com.renrino.textvault.R.id.relativeLayout;
                                                                                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (relativeLayout != null) {
                                                                                        // The lookups follow the string order of the names,
                                                                                        // so relativeLayout10 through relativeLayout15 come
                                                                                        // before relativeLayout2. For example, if
                                                                                        // relativeLayout12 and relativeLayout3 are both
                                                                                        // missing, the message names relativeLayout12
                                                                                        // because it is checked first.
                                                                                        id = com.renrino.textvault.R.id.relativeLayout10;
                                                                                        RelativeLayout relativeLayout10 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (relativeLayout10 != null) {
                                                                                            id = com.renrino.textvault.R.id.relativeLayout11;
                                                                                            RelativeLayout relativeLayout11 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (relativeLayout11 != null) {
                                                                                                id = com.renrino.textvault.R.id.relativeLayout12;
                                                                                                RelativeLayout relativeLayout12 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (relativeLayout12 != null) {
                                                                                                    id = com.renrino.textvault.R.id.relativeLayout13;
                                                                                                    RelativeLayout relativeLayout13 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (relativeLayout13 != null) {
                                                                                                        id = com.renrino.textvault.R.id.relativeLayout14;
                                                                                                        RelativeLayout relativeLayout14 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (relativeLayout14 != null) {
                                                                                                            id = com.renrino.textvault.R.id.relativeLayout15;
                                                                                                            RelativeLayout relativeLayout15 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            // The optional lookup on the next line runs only
                                                                                                            // when relativeLayout15 was found.
                                                                                                            if (relativeLayout15 != null) {
                                                                                                                // Optional lookup: id is not updated and the result
                                                                                                                // is not checked, so a missing relativeLayout16
                                                                                                                // never throws. id still holds relativeLayout15's
                                                                                                                // value until the next line overwrites it, and a
                                                                                                                // null result is passed straight to the constructor.
                                                                                                                RelativeLayout relativeLayout16 = (RelativeLayout) ViewBindings.findChildViewById(rootView, com.renrino.textvault.R.id.relativeLayout16);
                                                                                                                // The required chain resumes here; relativeLayout2
                                                                                                                // is checked whether or not relativeLayout16 was
                                                                                                                // found.
                                                                                                                id = com.renrino.textvault.R.id.relativeLayout2;
                                                                                                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (relativeLayout2 != null) {
                                                                                                                    id = com.renrino.textvault.R.id.relativeLayout3;
                                                                                                                    RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (relativeLayout3 != null) {
                                                                                                                        id = com.renrino.textvault.R.id.relativeLayout4;
                                                                                                                        RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (relativeLayout4 != null) {
                                                                                                                            id = com.renrino.textvault.R.id.relativeLayout5;
                                                                                                                            RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (relativeLayout5 != null) {
                                                                                                                                id = com.renrino.textvault.R.id.relativeLayout6;
                                                                                                                                RelativeLayout relativeLayout6 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (relativeLayout6 != null) {
                                                                                                                                    id = com.renrino.textvault.R.id.relativeLayout7;
                                                                                                                                    RelativeLayout relativeLayout7 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (relativeLayout7 != null) {
                                                                                                                                        id = com.renrino.textvault.R.id.relativeLayout8;
                                                                                                                                        RelativeLayout relativeLayout8 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (relativeLayout8 != null) {
                                                                                                                                            id = com.renrino.textvault.R.id.relativeLayout9;
                                                                                                                                            RelativeLayout relativeLayout9 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (relativeLayout9 != null) {
                                                                                                                                                // For the same string ordering, textView10 through
                                                                                                                                                // textView17 are checked before textView7 through
                                                                                                                                                // textView9; if textView15 and textView8 are both
                                                                                                                                                // missing, the error names textView15.
                                                                                                                                                id = com.renrino.textvault.R.id.textView10;
                                                                                                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (textView10 != null) {
                                                                                                                                                    id = com.renrino.textvault.R.id.textView11;
                                                                                                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (textView11 != null) {
                                                                                                                                                        id = com.renrino.textvault.R.id.textView12;
                                                                                                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (textView12 != null) {
                                                                                                                                                            id = com.renrino.textvault.R.id.textView13;
                                                                                                                                                            TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (textView13 != null) {
                                                                                                                                                                id = com.renrino.textvault.R.id.textView14;
                                                                                                                                                                TextView textView14 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (textView14 != null) {
                                                                                                                                                                    id = com.renrino.textvault.R.id.textView15;
                                                                                                                                                                    TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (textView15 != null) {
                                                                                                                                                                        id = com.renrino.textvault.R.id.textView16;
                                                                                                                                                                        TextView textView16 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                                            id = com.renrino.textvault.R.id.textView17;
                                                                                                                                                                            TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (textView17 != null) {
                                                                                                                                                                                // textView7, textView8 and textView9 are the last
                                                                                                                                                                                // three required checks, so a missing textView9 is
                                                                                                                                                                                // reported only when every earlier view is present.
                                                                                                                                                                                id = com.renrino.textvault.R.id.textView7;
                                                                                                                                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (textView7 != null) {
                                                                                                                                                                                    id = com.renrino.textvault.R.id.textView8;
                                                                                                                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (textView8 != null) {
                                                                                                                                                                                        id = com.renrino.textvault.R.id.textView9;
                                                                                                                                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        // Passing this last check means all 44 required
                                                                                                                                                                                        // views were found.
                                                                                                                                                                                        if (textView9 != null) {
                                                                                                                                                                                            // rootView is passed without a cast here, unlike the
                                                                                                                                                                                            // ConstraintLayout and RelativeLayout casts in the
                                                                                                                                                                                            // other bindings in this package, so no
                                                                                                                                                                                            // ClassCastException can come from the root.
                                                                                                                                                                                            return new DialpadBinding(rootView, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonAsterisk, buttonBackDelete, buttonPound, buttonRecord, callButton, callGroup, dialpadGroup, editText, relativeLayout, relativeLayout10, relativeLayout11, relativeLayout12, relativeLayout13, relativeLayout14, relativeLayout15, relativeLayout16, relativeLayout2, relativeLayout3, relativeLayout4, relativeLayout5, relativeLayout6, relativeLayout7, relativeLayout8, relativeLayout9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView7, textView8, textView9);
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Control reaches this point by falling out of the nested ifs after any required
            // lookup returns null. getResourceName turns the int id held at that moment into its
            // full resource name for the message.
            String resourceName = rootView.getResources().getResourceName(id);
            // A NullPointerException carrying this message is the only failure signal; no partly
            // filled binding is ever returned.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
