/*
 * Holds typed references to the views of one country code row inside a FrameLayout root. These are
 * the flag and arrow images, the country name and dial code texts, three chip labels and the
 * wholeRow container. Only bind is provided, so the caller inflates the layout and passes its
 * root. bind checks the eight ids in order and either returns a fully populated binding or throws
 * a NullPointerException naming the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class CountryCodeItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView countryName;

    @NonNull
    public final TextView dialCode;

    @NonNull
    public final ImageView flag;

    @NonNull
    public final TextView mmsChip;

    @NonNull
    public final TextView smsChip;

    @NonNull
    public final TextView voiceChip;

    @NonNull
    public final ConstraintLayout wholeRow;

    private CountryCodeItemBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView arrow,
            @NonNull TextView countryName,
            @NonNull TextView dialCode,
            @NonNull ImageView flag,
            @NonNull TextView mmsChip,
            @NonNull TextView smsChip,
            @NonNull TextView voiceChip,
            @NonNull ConstraintLayout wholeRow) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.countryName = countryName;
        this.dialCode = dialCode;
        this.flag = flag;
        this.mmsChip = mmsChip;
        this.smsChip = smsChip;
        this.voiceChip = voiceChip;
        this.wholeRow = wholeRow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryCodeItemBinding bind(@NonNull View rootView) {
        int id;
        // Every null result breaks to the code after the block, leaving id set to the id just
        // searched. The constructor call at the end of the block runs only when all eight lookups
        // succeed.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }
            id = R.id.countryName;
            TextView countryName = ViewBindings.findChildViewById(rootView, id);
            if (countryName == null) {
                break missingId;
            }
            id = R.id.dialCode;
            TextView dialCode = ViewBindings.findChildViewById(rootView, id);
            if (dialCode == null) {
                break missingId;
            }
            id = R.id.flag;
            ImageView flag = ViewBindings.findChildViewById(rootView, id);
            if (flag == null) {
                break missingId;
            }
            // mmsChip, smsChip and voiceChip are looked up separately, so each must exist in the
            // row layout for bind to return.
            id = R.id.mmsChip;
            TextView mmsChip = ViewBindings.findChildViewById(rootView, id);
            if (mmsChip == null) {
                break missingId;
            }
            id = R.id.smsChip;
            TextView smsChip = ViewBindings.findChildViewById(rootView, id);
            if (smsChip == null) {
                break missingId;
            }
            id = R.id.voiceChip;
            TextView voiceChip = ViewBindings.findChildViewById(rootView, id);
            if (voiceChip == null) {
                break missingId;
            }
            id = R.id.wholeRow;
            ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
            if (wholeRow == null) {
                break missingId;
            }
            // Casting the root throws ClassCastException unless the row's top-level view is a
            // FrameLayout.
            return new CountryCodeItemBinding((FrameLayout) rootView, arrow, countryName, dialCode, flag, mmsChip, smsChip, voiceChip, wholeRow);
        }
        // Builds the error text from the first missing id. For example, if arrow and countryName
        // were found but dialCode was not, the message names the dialCode id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
