/*
 * Bundle list screen on the shared simple recycler layout. onCreate finds its views, hides the
 * privacy text and empty placeholder, and sets up a vertical list with padded dividers for
 * subclasses to fill with an adapter.
 */
package app.fields;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.ListDividerDecoration;
import app.util.PhoneUtils;

import com.renrino.textvault.R;

abstract public class RecyclerListActivity extends BundleListActivity
{
	protected ConstraintLayout  contentLayout;
	protected ConstraintLayout  emptyPlaceholder;
	protected TextView          privacyPolicyText;
	protected RecyclerView      recyclerView;

	@Override
	protected int getLayoutId()
	{
		return R.layout.identity_verification_simple_recycler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.contentLayout = findViewById(R.id.constraintLayout);
		this.privacyPolicyText = findViewById(R.id.privacyPolicyText);
		this.privacyPolicyText.setVisibility(View.GONE);
		this.emptyPlaceholder = findViewById(R.id.emptyPlaceholder);
		this.emptyPlaceholder.setVisibility(View.GONE);
		this.recyclerView = findViewById(R.id.recyclerView);
		// Fixed size lets the RecyclerView skip relaying itself out when the adapter's content
		// changes.
		this.recyclerView.setHasFixedSize(true);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		this.recyclerView.setLayoutManager(layoutManager);
		final int padding = (int) PhoneUtils.getDimension(R.dimen.big_padding);
		// The divider takes the layout manager's orientation and the big_padding dimension.
		final ListDividerDecoration dividerItemDecoration = new ListDividerDecoration(this.recyclerView.getContext(), layoutManager.getOrientation(), padding);
		this.recyclerView.addItemDecoration(dividerItemDecoration);
	}
}
