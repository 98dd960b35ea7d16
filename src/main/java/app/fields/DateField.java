/*
 * A form field that shows a date as locale-formatted text and edits it with an inline DatePicker
 * that replaces the text while open. Done closes the picker and copies its date into the text.
 * getValue always reports the picker's date as yyyy-MM-dd.
 */
package app.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.picker.FieldType;

import com.renrino.textvault.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateField extends FormField
{
	private DatePicker      datePicker;
	private TextView        doneButton;
	private Runnable        changeListener;

	public DateField(LayoutInflater inflater, final ConstraintLayout parent, String fieldKey, String label, String value)
	{
		super();
		this.type = FieldType.DATE;
		inflateField(inflater, parent, fieldKey, label, value);
		this.datePicker = container.findViewById(R.id.fieldValueDate);
		this.doneButton = container.findViewById(R.id.doneButton);

		// If the layout lacks the picker or the Done button, construction stops with no listeners
		// attached.
		if (this.datePicker == null || this.doneButton == null) { return; }

		setPickerVisible(false);
		doneButton.setOnClickListener(v -> onDoneClick(v));
		this.valueView.setOnClickListener(v -> onFieldClick(v));

		int subAmount = 0;

		// A field keyed birth_date starts on today's month and day 25 years earlier; any other key
		// starts on today.
		if (fieldKey.equals("birth_date")) { subAmount = 25; }

		final Calendar calendar = Calendar.getInstance();
		setDate(calendar.get(Calendar.YEAR) - subAmount, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	protected void applyDate()
	{
		final Calendar calendar = Calendar.getInstance();
		// DatePicker and Calendar both count months from 0, so the month passes through unchanged.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		final Date date = calendar.getTime();
		final String text = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
		valueView.setText(text);
		new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		if (changeListener != null)
			{ changeListener.run(); }
	}

	private void setPickerVisible(boolean visible)
	{
		if (doneButton == null) { return; }

		datePicker.setVisibility(visible ? View.VISIBLE : View.GONE);
		doneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		valueView.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	private void onDoneClick(View v)
	{
		setPickerVisible(false);
		applyDate();
	}

	private void onFieldClick(View v)
	{
		setPickerVisible(true);
	}

	public void setDate(int year, int month, int day)
	{
		datePicker.updateDate(year, month, day);
	}

	@Override
	public String getValue()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		final Date date = calendar.getTime();
		// Locale.US keeps this format independent of the device locale, unlike the display text
		// set by applyDate.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		final String friendlyDateBirth = format.format(date);
		return friendlyDateBirth;
	}

	@Override
	public boolean isValid()
	{
		// A still-open picker is applied first so its date counts. The field is valid once the
		// display text is nonempty. That text stays empty until applyDate runs, unless the
		// constructor was given a value.
		if (this.datePicker.getVisibility() == View.VISIBLE)
			{ applyDate(); }
		final String value = this.valueView.getText().toString().trim();
		return !value.isEmpty();
	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.rc_field_date;
	}

	public void setChangeListener(Runnable changeListener)
	{
		this.changeListener = changeListener;
	}
}
