/*
 * Shows a user's bundles for one country as a RecyclerView list. The constructor keeps only the
 * bundles whose country matches, and binding, counting, removal and getBundles all read that
 * filtered list. Each row shows the description, number type, creation time and a coloured status.
 * Tapping a row passes its bundle to the listener.
 */
package app.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Tuple;

import listeners.BundleSelectListener;

import app.util.PhoneUtils;
import app.util.StringUtils;

import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse.UserBundle;
import com.renrino.textvault.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BundleListAdapter extends RecyclerView.Adapter<BundleListAdapter.BundleViewHolder> {
    private List<GetBundlesResponse.UserBundle> bundles;
    private BundleSelectListener listener;

    public BundleListAdapter(String country, List<GetBundlesResponse.UserBundle> bundles, BundleSelectListener listener) {
        this.listener = listener;
        // Filtering happens once, here, so every position the adapter uses refers to the filtered
        // list and not to the list passed in.
        this.bundles = filterBundles(country, bundles);
    }

    /**
     * Builds a new list in input order, keeping bundles whose country equals the argument exactly;
     * an empty input or no match gives an empty list.
     */
    private ArrayList<UserBundle> filterBundles(String country, List<UserBundle> bundles) {
        ArrayList<UserBundle> filteredBundles = new ArrayList<>();
        for (UserBundle userBundle : bundles) {
            if (userBundle.country.equals(country)) {
                filteredBundles.add(userBundle);
            }
        }
        return filteredBundles;
    }

    /**
     * Removes from the filtered list and notifies the RecyclerView of that position so the row
     * animates out; position must lie between 0 and getItemCount() - 1, or List.remove throws.
     */
    public UserBundle removeItem(int position) {
        UserBundle removedItem = bundles.remove(position);
        notifyItemRemoved(position);
        return removedItem;
    }

    public static class BundleViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;
        public TextView numberTypeView;
        public TextView createDateView;
        public TextView statusView;
        public ImageView arrowView;
        public View wholeRowView;

        public BundleViewHolder(View view) {
            super(view);
            this.descriptionView = view.findViewById(R.id.description);
            this.numberTypeView = view.findViewById(R.id.numberType);
            this.createDateView = view.findViewById(R.id.createDate);
            this.statusView = view.findViewById(R.id.bundleStatus);
            this.arrowView = view.findViewById(R.id.arrow);
            this.wholeRowView = view.findViewById(R.id.wholeRow);
        }
    }

    @Override
    public BundleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bundle_item, parent, false);

        return new BundleViewHolder(view);
    }

    private void onBundleClicked(UserBundle bundle, View v) {
        listener.onBundleSelected(bundle);
    }

    // Maps a bundle status code to its label and colour resource.
    public Tuple<String, Integer> getStatusDisplay(int status) {
        // Codes 1 and 2 share the processing label, and any code outside 0 to 5 falls back to the
        // same label and colour as 0; for example, 3 gives the approved text in green.
        switch (status) {
            case 0: {
                return new Tuple<>(PhoneUtils.getStringRes(R.string.created), R.color.rc_verify_blue);
            }
            case 1:
            case 2: {
                return new Tuple<>(PhoneUtils.getStringRes(R.string.processing), R.color.rc_verify_blue);
            }
            case 3: {
                return new Tuple<>(PhoneUtils.getStringRes(R.string.approved), R.color.rc_verify_green);
            }
            case 4: {
                return new Tuple<>(PhoneUtils.getStringRes(R.string.rejected), R.color.rc_verify_red);
            }
            case 5: {
                return new Tuple<>(PhoneUtils.getStringRes(R.string.expired), R.color.rc_verify_red);
            }
            default: {
                return new Tuple<>(PhoneUtils.getStringRes(R.string.created), R.color.rc_verify_blue);
            }
        }
    }

    @Override
    public void onBindViewHolder(BundleViewHolder holder, int position) {
        UserBundle bundle = bundles.get(position);
        // Joins the capitalized number type with the end user type in parentheses.
        String numberType = StringUtils.capitalizeFirst(bundle.numberType) + " number (" + bundle.endUserInfo.userType + ")";
        // createDate holds epoch milliseconds as a string, and Long.parseLong throws
        // NumberFormatException if it is not a plain decimal number.
        Date createDate = new Date(Long.parseLong(bundle.createDate));
        var statusDisplay = getStatusDisplay(bundle.status);
        holder.descriptionView.setText(bundle.description);
        holder.numberTypeView.setText(numberType);
        holder.createDateView.setText(StringUtils.formatDateTimeDefault(createDate));
        holder.statusView.setText(statusDisplay.first);
        // The same colour tints both the status text and the arrow, so they always match the
        // status.
        holder.statusView.setTextColor(PhoneUtils.getColor(statusDisplay.second));
        holder.arrowView.setColorFilter(PhoneUtils.getColor(statusDisplay.second));
        // The listener is replaced on every bind, so a recycled row reports the bundle it now
        // shows and not the one it showed before.
        holder.wholeRowView.setOnClickListener((v) -> onBundleClicked(bundle, v));
    }

    @Override
    public int getItemCount() {
        return bundles.size();
    }

    /**
     * Returns the adapter's own filtered list, so changes made through it alter what the adapter
     * shows without notifying the RecyclerView.
     */
    public List<UserBundle> getBundles() {
        return bundles;
    }
}
