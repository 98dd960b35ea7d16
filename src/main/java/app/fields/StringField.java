/*
 * Single-line text field whose subtype decides its layout, value and checks. Plain and email
 * fields return trimmed text, country fields return the code for the typed name, and isValid fills
 * errorMessage from the first rule that fails. A clear button appears while there is text, and an
 * optional listener runs on every edit.
 */
package app.fields;

import android.text.Editable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.forms.AfterTextChangedWatcher;
import app.util.CountryUtils;
import app.util.PhoneUtils;

import com.renrino.textvault.R;

import kotlin.Unit;

public class StringField extends FormField
{
	private FieldType       fieldType;
	private ImageButton     clearButton;
	private Runnable        changeListener;

	public StringField(LayoutInflater inflater, FieldType fieldType, final ConstraintLayout parent, String fieldKey, String label, String value)
	{
		super();
		this.type = app.picker.FieldType.STRING;
		// Must be set before inflateField, which calls getLayoutResId to pick the country or plain
		// layout.
		this.fieldType = fieldType;
		inflateField(inflater, parent, fieldKey, label, value);
		this.clearButton = container.findViewById(R.id.clearValue);

		if (this.clearButton == null || this.valueView == null) { return; }

		clearButton.setOnClickListener(v -> onClearClick(v));
		clearButton.setVisibility(View.GONE);
		this.valueView.addTextChangedListener(new AfterTextChangedWatcher(this::onTextChanged));
		// Sets maxLength to 100 and installs a matching input filter.
		setMaxLength(100);
	}

	public static FieldType typeFromName(String name)
	{
		// Lower-case substring match, with country checked first, so a name containing both words
		// gives COUNTRY.
		if (name.toLowerCase().contains("country"))
			{ return FieldType.COUNTRY; }
		else if (name.toLowerCase().contains("email"))
			{ return FieldType.EMAIL; }
		else
			{ return FieldType.DEFAULT; }
	}

	@Override
	public String getValue()
	{
		String text = this.valueView.getText().toString().trim();

		if (this.fieldType == FieldType.DEFAULT || this.fieldType == FieldType.EMAIL)
			{ return text; }
		else if (this.fieldType == FieldType.COUNTRY)
		{
			final String code = CountryUtils.getCountryCodeFromName(text);

			// A lookup result of "ZZ" is treated as no match and yields an empty string.
			if (!code.equals("ZZ"))
				{ return code; }
		}

		return "";
	}

	@Override
	public boolean isValid()
	{
		final String label = this.nameView.getText().toString().trim();
		final String value = this.valueView.getText().toString().trim();

		if (!allowEmpty && value.isEmpty())
			{ return false; }

		if (this.fieldType == FieldType.DEFAULT || this.fieldType == FieldType.EMAIL)
		{
			// Plain and email fields default to 0 to 100 characters; country fields keep whatever
			// limits were set.
			if (minLength == -1)
				{ minLength = 0; }

			if (maxLength == -1)
				{ maxLength = 100; }
		}

		// For example, minLength 3 and text "ab" fail here with a message built from the label and
		// 3.
		if (minLength != -1 && value.length() < minLength)
		{
			errorMessage = String.format(PhoneUtils.getStringRes(R.string.not_enough_chars), label, minLength);
			return false;
		}

		if (maxLength != -1 && value.length() > maxLength)
		{
			errorMessage = String.format(PhoneUtils.getStringRes(R.string.too_many_chars), label, maxLength);
			return false;
		}

		if (this.fieldType == FieldType.COUNTRY)
		{
			if (CountryUtils.getCountryCodeFromName(value).equals("ZZ"))
			{
				errorMessage = PhoneUtils.getStringRes(R.string.invalid_country);
				return false;
			}
		}

		// Email format is checked only for nonempty text, so an empty email passes when allowEmpty
		// is set.
		if (this.fieldType == FieldType.EMAIL && !value.isEmpty())
		{
			boolean isValid = Patterns.EMAIL_ADDRESS.matcher(value).matches();

			if (!isValid)
			{
				errorMessage = String.format(PhoneUtils.getStringRes(R.string.please_enter_valid), "email");
				return false;
			}
		}

		return true;
	}

	private void onClearClick(View v)
	{
		this.valueView.setText("");
	}

	private Unit onTextChanged(Editable editable)
	{
		this.clearButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);

		if (changeListener != null)
			{ changeListener.run(); }

		// The watcher takes a Kotlin function, hence the Unit return.
		return Unit.INSTANCE;
	}

	@Override
	protected int getLayoutResId()
	{
		return this.fieldType == FieldType.COUNTRY ? R.layout.rc_field_string_autocomplete : R.layout.rc_field_string;
	}

	public StringField setChangeListener(Runnable changeListener)
	{
		this.changeListener = changeListener;
		return this;
	}

	public enum FieldType
	{
		DEFAULT,
		EMAIL,
		COUNTRY
	}
}
