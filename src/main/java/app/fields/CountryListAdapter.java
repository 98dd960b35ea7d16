/*
 * Lists countries for a picker, mixing section title rows and country rows in one RecyclerView.
 * Each PickerItem reports its own view type. onCreateViewHolder turns the title type into a
 * TitleViewHolder and every other type into a CountryViewHolder, and onBindViewHolder hands the
 * item and listener to that holder's bind. Country rows show the name, flag, dialling code and
 * which of voice, SMS and MMS can be bought, and tapping one passes the country to the listener.
 */
package app.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listeners.CountryActionListener;

import app.model.CreditsListItem;

import app.picker.PickerItem;
import app.picker.CountryItem;
import app.picker.TitleItem;

import app.util.CountryUtils;

import app.view.AppFlags;

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response;
import com.renrino.textvault.R;

import java.util.ArrayList;

import app.ui.binding.CountryCodeItemBinding;
import app.ui.binding.TitleBinding2;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryItemViewHolder> {
    private ArrayList<PickerItem> items;

    private CountryActionListener listener;

    public CountryListAdapter(ArrayList<PickerItem> items, CountryActionListener listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public CountryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView;
        CountryItemViewHolder viewHolder;

        // Only the TITLE_ITEM ordinal selects the title layout; any other view type, unknown ones
        // included, gets the country row layout.
        if (viewType == CreditsListItem.CountryItemType.TITLE_ITEM.ordinal()) {
            contactView = inflater.inflate(R.layout.item_pick_country_title, parent, false);
            viewHolder = new TitleViewHolder(contactView);
        } else {
            contactView = inflater.inflate(R.layout.item_pick_country, parent, false);
            viewHolder = new CountryViewHolder(contactView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CountryItemViewHolder countryItemViewHolder, int position) {
        PickerItem item = items.get(position);

        countryItemViewHolder.bind(item, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here must match the ordinals checked in onCreateViewHolder, or a
        // title item would be given a country row.
        return items.get(position).getViewType();
    }

    public static class CountryViewHolder extends CountryItemViewHolder {
        public CountryCodeItemBinding binding;

        public CountryViewHolder(View itemView) {
            super(itemView);
            binding = CountryCodeItemBinding.bind(itemView);
        }

        @Override
        void bind(PickerItem item, CountryActionListener listener) {
            // A non-country item bound to this holder is ignored, and the views keep what they
            // showed before.
            if (!(item instanceof CountryItem)) {
                return;
            }

            var country = ((CountryItem) item).getCountry();

            String countryName = country.countryName;
            String countryCode = country.country;
            int flagResId = CountryUtils.getFlagResourceId(countryCode);

            boolean voiceAvailable = false, smsAvailable = false, mmsAvailable = false;

            // A feature counts only for numbers that can be purchased.
            for (var feature : country.numberList.features) {
                // Each flag ORs across the purchasable features, so one qualifying feature is
                // enough; if feature A is purchasable with voice and feature B has SMS but is not
                // purchasable, only the voice chip is enabled.
                if (feature.canPurchaseNumber) {
                    voiceAvailable = voiceAvailable || feature.supportsVoice;
                    smsAvailable = smsAvailable || feature.supportsSMS;
                    mmsAvailable = mmsAvailable || feature.supportsMMS;
                }
            }

            String dialCode = "";
            // libphonenumber returns 0 for a region it does not know, which leaves the dial code
            // empty; for "US" it returns 1, shown as "+1".
            int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode);

            if (code != 0) {
                dialCode = "+" + code;
            }

            binding.countryName.setText(countryName);
            binding.voiceChip.setEnabled(voiceAvailable);
            binding.smsChip.setEnabled(smsAvailable);
            binding.mmsChip.setEnabled(mmsAvailable);
            binding.flag.setImageResource(flagResId);
            binding.dialCode.setText(dialCode);

            // The click target is replaced on every bind, so a recycled row always reports the
            // country it currently shows.
            binding.wholeRow.setOnClickListener((v) -> onCountryClicked(listener, country, v));

            // When voice is turned off for the whole app, the voice chip is hidden, and its
            // enabled state set above no longer shows.
            if (!AppFlags.voiceEnabled) {
                binding.voiceChip.setVisibility(View.GONE);
            }
        }

        private static void onCountryClicked(CountryActionListener listener, GetCountries2Response.Countries.Country country, View v) {
            listener.onCountrySelected(country);
        }
    }

    public static class TitleViewHolder extends CountryItemViewHolder {
        public TitleBinding2 binding;

        public TitleViewHolder(View itemView) {
            super(itemView);
            binding = TitleBinding2.bind(itemView);
        }

        @Override
        void bind(PickerItem item, CountryActionListener listener) {
            if (!(item instanceof TitleItem)) {
                // A mismatched item clears the title so that a recycled row does not show a stale
                // heading.
                binding.title.setText("");
                return;
            }

            binding.title.setText(((TitleItem) item).getTitle());
        }
    }

    public abstract static class CountryItemViewHolder extends RecyclerView.ViewHolder {

        public CountryItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder subclass checks the item's concrete type itself before using it.
         */
        abstract void bind(PickerItem item, CountryActionListener listener);
    }
}
