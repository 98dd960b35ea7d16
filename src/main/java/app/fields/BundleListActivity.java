/*
 * Base for bundle list screens. It carries the user's bundles from one screen to the next in the
 * "bundles" intent extra and reads them back in onCreate. It also closes the whole chain when a
 * child screen finishes with result 21012.
 */
package app.fields;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrino.phoner.numberPurchase.responses.GetBundlesResponse;
import com.renrino.textvault.R;

import app.activity2.AppbarActivity;

import java.util.ArrayList;

abstract public class BundleListActivity extends AppbarActivity
{
	protected ArrayList<GetBundlesResponse.UserBundle>  bundles;
	protected View                                      loadingBar;

	/**
	 * Returns null for a null class. Otherwise the new screen gets this screen's bundle list under
	 * the same key that onCreate reads.
	 */
	protected Intent newIntentWithBundles(Class<? extends BundleListActivity> activity)
	{
		if (activity == null) { return null; }

		final Intent intent = new Intent(this, activity);
		intent.putParcelableArrayListExtra("bundles", this.bundles);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1:
			{
				// A child started with request 1 that ends with 21012 passes that result and its
				// data up and finishes this screen too, so the chain unwinds one level at a time.
				if (resultCode == 21012)
				{
					setResult(resultCode, data);
					finish();
				}

				break;
			}

			default:
			{
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.bundles = getIntent().getParcelableArrayListExtra("bundles");
		this.loadingBar = findViewById(R.id.mainLoadingBar);
		setResultCode(21012);
	}

	@Override
	protected boolean shouldShowDismissButton()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		slideBackward();
	}
}
