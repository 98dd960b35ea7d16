/*
 * Base for the dynamic form fields: subclasses supply a layout id and validation, and inflateField
 * builds the shared name, value and error views from that layout. The static factories map a type
 * name to a concrete field. Subclasses call inflateField from their constructors before touching
 * valueView or container.
 */
package app.fields;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.picker.FieldType;

import com.renrino.textvault.R;

public abstract class FormField
{
	protected FieldType         type;
	protected TextView          nameView;
	protected TextView          valueView;
	protected ConstraintLayout  container;
	protected boolean           allowEmpty;
	protected String            fieldKey;
	/**
	 * minLength and maxLength use -1 for unset.
	 */
	protected int               minLength;
	protected int               maxLength;
	protected String            errorMessage;
	private View errorIndicator;

	protected FormField()
	{
		super();
		this.allowEmpty = false;
		minLength = maxLength = -1;
		errorMessage = fieldKey = "";
	}

	protected void inflateField(LayoutInflater inflater, final ConstraintLayout parent, String key, String label, String value)
	{
		// getLayoutResId is called on the subclass while it is still being constructed, so any
		// subclass state that choice depends on must be set before this call.
		final int layoutId = getLayoutResId();
		fieldKey = key;
		final ConstraintLayout layout = (ConstraintLayout) inflater.inflate(layoutId, parent, false);
		layout.setId(View.generateViewId());
		// The key stored as the tag is what getViewTag returns later.
		layout.setTag(key);
		// A null parent leaves the field detached for the caller to add.
		if (parent != null) { parent.addView(layout); }
		errorIndicator = layout.findViewById(R.id.errorIndicator);
		// INVISIBLE rather than GONE keeps the indicator's space, so toggling it does not shift
		// the layout.
		errorIndicator.setVisibility(View.INVISIBLE);
		nameView = layout.findViewById(R.id.fieldName);
		if (label != null && !label.isEmpty()) { nameView.setText(label); }
		valueView = layout.findViewById(R.id.fieldValue);
		if (value != null && !value.isEmpty()) { valueView.setText(value); }
		this.container = layout;
	}

	public void setAllowEmpty(boolean allow)
	{
		this.allowEmpty = allow;
	}

	public FormField setMaxLength(int len)
	{
		// -1 maps to 100. setFilters replaces any filters already on the value view.
		this.maxLength = len == -1 ? 100 : len;
		valueView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
		return this;
	}

	protected abstract int getLayoutResId();

	public String getTypeName()
	{
		if (type == FieldType.ADDRESS)
			{ return "Address"; }

		if (type == FieldType.DATE)
			{ return "Date"; }

		return "String";
	}

	public String getViewTag()
	{
		if (this.container == null) { return ""; }

		return (String) this.container.getTag();
	}

	public static FieldType parseType(String name)
	{
		// Matching ignores case, and any other name, including "Country", falls back to STRING.
		if (name.equalsIgnoreCase("Date"))
			{ return FieldType.DATE; }
		else if (name.equalsIgnoreCase("Address"))
			{ return FieldType.ADDRESS; }
		else
			{ return FieldType.STRING; }
	}

	public static FormField createFromTypeName(String typename, LayoutInflater inflater, final ConstraintLayout parent, String key, String label, String value, View.OnClickListener clickListener)
	{
		final FieldType ftype = parseType(typename);
		StringField.FieldType stype = StringField.FieldType.DEFAULT;

		// Only string fields get a subtype from the name; for example, "Email" parses to STRING
		// and then to the EMAIL subtype.
		if (ftype == app.picker.FieldType.STRING)
			{ stype = StringField.typeFromName(typename); }

		return FormField.create(ftype, inflater, parent, key, label, value, clickListener, stype);
	}

	public static FormField create(FieldType ftype, LayoutInflater inflater, final ConstraintLayout parent, String key, String label, String value, View.OnClickListener clickListener, StringField.FieldType stype)
	{
		// Date and string fields are built with empty text, ignoring value, while address and
		// country fields receive it. Any other type returns null.
		if (ftype == FieldType.DATE)
		{
			return new DateField(inflater, parent, key, label, "");
		}
		else if (ftype == FieldType.ADDRESS)
		{
			return new AddressFieldView(inflater, parent, key, label, value, clickListener);
		}
		else if (ftype == FieldType.STRING)
		{
			return new StringField(inflater, stype, parent, key, label, "");
		}
		else if (ftype == app.picker.FieldType.COUNTRY)
		{
			return new CountryFieldView(inflater, parent, key, label, value, clickListener);
		}

		return null;
	}

	public ConstraintLayout getContainer()
	{
		return container;
	}

	public abstract boolean isValid();

	public abstract String getValue();

	public FormField setValueText(String text)
	{
		valueView.setText(text);
		return this;
	}

	public FormField setInputType(int type)
	{
		valueView.setInputType(type);
		return this;
	}

	public String getFieldKey() { return fieldKey.trim(); }

	public String getLabel()
	{
		return nameView.getText().toString().trim();
	}

	public String getInputText() { return valueView.getText().toString().trim(); }

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public FieldType getType()
	{
		return type;
	}

	public void setErrorVisible(boolean err)
	{
		errorIndicator.setVisibility(err ? View.VISIBLE : View.INVISIBLE);
	}
}
