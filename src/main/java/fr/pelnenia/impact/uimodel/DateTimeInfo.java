/*
 * Combines a Date and a Time into one model object, and both are required XML elements. The
 * setters replace the whole child reference through the change hooks rather than editing the
 * child. buildState asks each child for its own state and wraps both in a DateTimeInfoState.
 * deepClone and deepEquals recurse into the children, so copies and comparisons reach their
 * fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DateState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.TimeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateTimeInfo", propOrder = { "date", "time" })
public class DateTimeInfo extends Pojo
{

	@XmlElement(required = true)
	protected Date date;

	@XmlElement(required = true)
	protected Time time;

	public static final String PN_DATE = "date";
	public static final String PN_TIME = "time";

	public Date getDate()
	{
		return this.date;
	}

	// Only the reference is replaced, and the old and new Date objects themselves go to the hooks.
	// Later edits inside the Date go through that Date's own setters, not through this one.
	public void setDate(final Date value)
	{

		final Object oldValue = this.date;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("date", oldValue, newValue, null))
		{
			this.date = value;
			this.doAfterModelDataChange("date", oldValue, newValue, null);

		}
	}

	public Time getTime()
	{
		return this.time;
	}

	public void setTime(final Time value)
	{

		final Object oldValue = this.time;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("time", oldValue, newValue, null))
		{
			this.time = value;
			this.doAfterModelDataChange("time", oldValue, newValue, null);

		}
	}

	@Override
	protected DateTimeInfoState buildState()
	{
		// Both children must be set, because a null date or time throws NullPointerException here.
		final DateState dateState = this.date.getState();
		final TimeState timeState = this.time.getState();

		final DateTimeInfoState result = new DateTimeInfoState(dateState, timeState);

		return result;
	}

	@Override
	public DateTimeInfoState getState()
	{
		return (DateTimeInfoState) super.getState();
	}

	@Override
	public DateTimeInfo deepClone()
	{

		final DateTimeInfo result = (DateTimeInfo) super.deepClone();

		// Each non-null child is replaced by its own deep clone, and the new copy is passed as the
		// argument. A null child is skipped.
		if (this.date != null)
			result.date = (Date) this.date.deepClone(result);

		if (this.time != null)
			result.time = (Time) this.time.deepClone(result);

		return result;

	}

	@Override
	public boolean deepEquals(final Object other)
	{
		if (other == this)
		{
			return true;
		}

		if (other != null && this.getClass() == other.getClass())
		{

			boolean result = super.deepEquals(other);

			if (result)
			{
				final DateTimeInfo dateTimeInfo = (DateTimeInfo) other;
				// The children are compared through the inherited two-argument deepEquals rather
				// than by reference. The time is checked only if the dates matched.
				result = this.deepEquals(this.date, dateTimeInfo.date) && this.deepEquals(this.time, dateTimeInfo.time);
			}

			return result;

		}
		return false;
	}

	protected String getClassName()
	{
		return "DateTimeInfo";
	}
}
