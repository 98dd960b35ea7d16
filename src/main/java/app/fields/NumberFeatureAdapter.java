/*
 * Lists purchasable number features in a RecyclerView, one standard item row per feature. The
 * constructor keeps only features with canPurchaseNumber set, and the count, bind and click steps
 * all read that filtered array, so positions refer to filtered entries, not to the caller's array.
 * Each row shows the formatted type followed by " numbers" and a voice/SMS/MMS service list.
 * Tapping the row's button passes the feature's type and area-code flag to the callback.
 */
package app.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renrino.phoner.numberPurchase.responses.GetCountries2Response.Countries.Country.NumberList.NumberFeature;
import com.renrino.textvault.R;

import listeners.CountrySelectCallback;

import java.util.ArrayList;

import app.util.StringUtils;

public class NumberFeatureAdapter extends RecyclerView.Adapter<StandardItemHolder>
{
	private CountrySelectCallback actionListener;
	private NumberFeature[] numberFeatures;

	public NumberFeatureAdapter(NumberFeature[] numberFeatures, CountrySelectCallback actionListener)
	{
		this.actionListener = actionListener;

		// keep only the features whose numbers can be purchased
		ArrayList<NumberFeature> list = new ArrayList<>();
		for (int i = 0; i < numberFeatures.length; i++) {
			NumberFeature numberFeature = numberFeatures[i];
			if (numberFeature.canPurchaseNumber) {
				list.add(numberFeature);
			}
		}
		this.numberFeatures = new NumberFeature[list.size()];
		// toArray fills the presized array and returns it. With no purchasable features the array
		// is empty and getItemCount returns 0.
		this.numberFeatures = list.toArray(this.numberFeatures);
	}

	@Override
	public StandardItemHolder onCreateViewHolder(ViewGroup parent, int i)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.standard_recycler_item, parent, false);
		return new StandardItemHolder(view);
	}

	@Override
	public void onBindViewHolder(StandardItemHolder holder, int i)
	{
		final NumberFeature numberFeature = numberFeatures[i];
		holder.titleText.setText(formatNumberLabel(numberFeature.numberType));
		holder.subtitleText.setText(StringUtils.buildServiceList(holder.subtitleText.getContext(), numberFeature.supportsVoice, numberFeature.supportsSMS, numberFeature.supportsMMS));
		// The lambda captures the feature bound at this position, so a recycled holder gets a new
		// listener tied to the feature it now shows.
		holder.actionButton.setOnClickListener(v -> onNumberClicked(numberFeature, v));
	}

	private String formatNumberLabel(String type)
	{
		return StringUtils.formatNumberType(type, true) + " numbers";
	}

	private void onNumberClicked(NumberFeature numberFeature, View view)
	{
		// hasAreaCodes is passed as its string form, "true" or "false".
		actionListener.onCountrySelected(numberFeature.numberType, String.valueOf(numberFeature.hasAreaCodes));
	}

	@Override
	public int getItemCount() {
		return numberFeatures.length;
	}
}
