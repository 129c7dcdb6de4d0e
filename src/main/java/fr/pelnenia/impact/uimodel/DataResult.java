/*
 * Holds a double value paired with an EnumUnit as an XML-bound model object. Each setter writes
 * its field only when doBeforeModelDataChange returns true, and then calls doAfterModelDataChange
 * with the same old and new values. buildState copies both fields into a DataResultState, and
 * deepClone and deepEquals add this class's fields to the base versions.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DataResultState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataResult", propOrder = { "value", "unit" })
public class DataResult extends Pojo
{

	protected double value;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumUnit unit;

	// These constants hold the same strings that the setters pass as property names to the change
	// hooks.
	public static final String PN_VALUE = "value";
	public static final String PN_UNIT = "unit";

	public double getValue()
	{
		return value;
	}

	public void setValue(final double value)
	{

		final Object oldValue = this.value;
		final Object newValue = value;

		// If the hook returns false, the field keeps its old value and the after-hook does not
		// run. The old and new values go to the hooks boxed as Double.
		if (this.doBeforeModelDataChange("value", oldValue, newValue, null))
		{
			this.value = value;
			this.doAfterModelDataChange("value", oldValue, newValue, null);

		}
	}

	public EnumUnit getUnit()
	{
		return this.unit;
	}

	public void setUnit(final EnumUnit value)
	{

		final Object oldValue = this.unit;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("unit", oldValue, newValue, null))
		{
			this.unit = value;
			this.doAfterModelDataChange("unit", oldValue, newValue, null);

		}
	}

	@Override
	protected DataResultState buildState()
	{
		final double valueState = this.value;
		final EnumUnit unitState = this.unit;

		final DataResultState result = new DataResultState(valueState, unitState);

		return result;
	}

	@Override
	public DataResultState getState()
	{
		return (DataResultState) super.getState();
	}

	@Override
	public DataResult deepClone()
	{

		final DataResult result = (DataResult) super.deepClone();

		// Enum constants are shared, so copying the reference is enough. A null unit leaves the
		// field as the base clone set it.
		if (this.unit != null)
			result.unit = this.unit;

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
				final DataResult dataResult = (DataResult) other;
				// This runs only after the base comparison succeeded. Because == is used on
				// doubles, a NaN value never matches another object, while 0.0 and -0.0 do match.
				result = this.value == dataResult.value && this.deepEquals(this.unit, dataResult.unit);
			}

			return result;

		}

		return false;

	}

	protected String getClassName()
	{
		return "DataResult";
	}
}
