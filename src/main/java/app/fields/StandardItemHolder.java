/*
 * Row holder built from the country item binding, exposing its title, subtitle, row, arrow and
 * icon views under generic names. The shorter constructors pass false for each omitted flag.
 */
package app.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CountryItemBinding;

import com.renrino.textvault.R;

public class StandardItemHolder extends RecyclerView.ViewHolder
{
	public TextView     titleText;
	public TextView     subtitleText;
	public View         rootView;
	public View         actionButton;
	public ImageView    primaryIcon;
	public ImageView    secondaryIcon;

	public StandardItemHolder(View v, boolean hideSubText, boolean hidePrimaryIcon, boolean showCheck, boolean showSecondaryIcon)
	{
		super(v);
		CountryItemBinding binding = CountryItemBinding.bind(v);
		titleText = binding.countryName;
		subtitleText = binding.countrySubtext;
		actionButton = binding.wholeRow;
		primaryIcon = binding.arrow;
		secondaryIcon = binding.icon;

		rootView = v;

		// Flags apply only at creation; adapters that reuse holders must reset visibility
		// themselves when binding.
		if (hideSubText)
			{ subtitleText.setVisibility(View.GONE); }

		if (hidePrimaryIcon)
			{ primaryIcon.setVisibility(View.GONE); }

		// showCheck only swaps the primary icon's image; whether it is visible still depends on
		// hidePrimaryIcon.
		if (showCheck)
			{ primaryIcon.setImageResource(R.drawable.ic_check_24px); }

		// The secondary icon is only ever made visible here, never hidden.
		if (showSecondaryIcon)
			{ secondaryIcon.setVisibility(View.VISIBLE); }
	}

	public StandardItemHolder(View v)
	{
		this(v, false);
	}

	public StandardItemHolder(View v, boolean hideSubText)
	{
		this(v, hideSubText, false, false);
	}

	public StandardItemHolder(View v, boolean hideSubText, boolean hidePrimaryIcon)
	{
		this(v, hideSubText, hidePrimaryIcon, false);
	}

	public StandardItemHolder(View v, boolean hideSubText, boolean hidePrimaryIcon, boolean showCheck)
	{
		this(v, hideSubText, hidePrimaryIcon, showCheck, false);
	}
}
