/*
 * Stores day, month and year as three plain ints, written to XML in that element order. Each
 * setter boxes the old and new int and writes the field only if doBeforeModelDataChange agrees,
 * then reports the change through doAfterModelDataChange. buildState copies the three ints into a
 * DateState. All fields are primitives, so deepClone needs nothing beyond the base clone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DateState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "date", propOrder = { "day", "month", "year" })
public class Date extends Pojo
{

	protected int day;
	protected int month;
	protected int year;

	public static final String PN_DAY = "day";
	public static final String PN_MONTH = "month";
	public static final String PN_YEAR = "year";

	public int getDay()
	{
		return day;
	}

	// No range check is made here. Any int, such as 0 or 32, is accepted unless the before-hook
	// refuses it.
	public void setDay(final int value)
	{

		final Object oldValue = this.day;
		final Object newValue = value;

		// The setter does not compare old and new values, so setting the same day again still runs
		// both hooks.
		if (this.doBeforeModelDataChange("day", oldValue, newValue, null))
		{
			this.day = value;
			this.doAfterModelDataChange("day", oldValue, newValue, null);

		}
	}

	public int getMonth()
	{
		return month;
	}

	public void setMonth(final int value)
	{

		final Object oldValue = this.month;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("month", oldValue, newValue, null))
		{
			this.month = value;
			this.doAfterModelDataChange("month", oldValue, newValue, null);

		}
	}

	public int getYear()
	{
		return year;
	}

	public void setYear(final int value)
	{

		final Object oldValue = this.year;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("year", oldValue, newValue, null))
		{
			this.year = value;
			this.doAfterModelDataChange("year", oldValue, newValue, null);

		}
	}

	@Override
	protected DateState buildState()
	{
		final int dayState = this.day;
		final int monthState = this.month;
		final int yearState = this.year;

		final DateState result = new DateState(dayState, monthState, yearState);

		return result;
	}

	@Override
	public DateState getState()
	{
		return (DateState) super.getState();
	}

	@Override
	public Date deepClone()
	{

		final Date result = (Date) super.deepClone();

		return result;

	}

	@Override
	public boolean deepEquals(final Object other)
	{
		if (other == this)
		{
			return true;
		}

		// This requires the exact same runtime class, so objects of different classes never
		// compare equal even if their fields match.
		if (other != null && this.getClass() == other.getClass())
		{

			boolean result = super.deepEquals(other);

			if (result)
			{
				final Date date = (Date) other;
				// This runs only when the base comparison succeeded. Each of the three ints must
				// match its own counterpart.
				result = this.day == date.day && this.month == date.month && this.year == date.year;
			}

			return result;

		}
		return false;
	}

	protected String getClassName()
	{
		return "Date";
	}
}
