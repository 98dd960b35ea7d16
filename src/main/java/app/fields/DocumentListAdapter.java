/*
 * Lists documents in a RecyclerView and marks the one whose type equals the selected id with a
 * done icon. It labels recommended types and reports a tapped row's document type through the
 * callback's onCountrySelected.
 */
package app.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PhoneUtils;

import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.textvault.R;

import listeners.CountrySelectCallback;

import java.util.List;

public class DocumentListAdapter extends RecyclerView.Adapter<StandardItemHolder>
{
	private List<Document>      documents;
	private CountrySelectCallback listener;
	private String              selectedId;
	private String[]            recommendedIds;

	public DocumentListAdapter(List<Document> documents, final CountrySelectCallback listener, String selectedId, String[] recommendedIds)
	{
		super();
		this.documents = documents;
		this.listener = listener;
		this.selectedId = selectedId;
		this.recommendedIds = recommendedIds;
	}

	@Override
	public void onBindViewHolder(StandardItemHolder holder, int position)
	{
		final Document doc = documents.get(position);
		holder.titleText.setText(doc.title);

		final String docId = doc.getType();
		holder.actionButton.setOnClickListener(view -> onDocumentClick(docId, view));

		// Holders are reused, so both branches set the icon's visibility; otherwise a recycled row
		// could keep the mark of an earlier item.
		if (docId.equals(this.selectedId))
		{
			holder.primaryIcon.setImageResource(R.drawable.ic_done_36px);
			holder.primaryIcon.setVisibility(View.VISIBLE);
		}
		else
			{ holder.primaryIcon.setVisibility(View.GONE); }

		// Hidden first for the same reason, then shown only if the type is in the recommended
		// list; the loop stops at the first match.
		holder.subtitleText.setVisibility(View.GONE);

		for (int i = 0; i < this.recommendedIds.length; i++)
		{
			if (docId.equals(this.recommendedIds[i]))
			{
				holder.subtitleText.setText(R.string.recommended_parentheses);
				holder.subtitleText.setTextColor(PhoneUtils.getColor(R.color.slightly_darkgreen));
				holder.subtitleText.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public StandardItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.standard_recycler_item, parent, false);
		// Holders start with the subtitle and primary icon hidden; onBindViewHolder decides their
		// final state.
		StandardItemHolder holder = new StandardItemHolder(itemView, true, true);
		final ViewGroup.LayoutParams lp = holder.actionButton.getLayoutParams();
		// The row's tap target is fixed at 55dp, converted to pixels for this device.
		lp.height = PhoneUtils.dpToPx(55);
		holder.actionButton.setLayoutParams(lp);
		return holder;
	}

	private void onDocumentClick(String id, View v)
	{
		listener.onCountrySelected(id);
	}

	@Override
	public int getItemCount()
	{
		return documents.size();
	}
}
