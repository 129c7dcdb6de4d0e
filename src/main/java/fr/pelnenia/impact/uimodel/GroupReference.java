package fr.pelnenia.impact.uimodel;

/**
 * 
 * 
 *             <p>
 *             Java class for groupReference complex type.
 * 
 *             The following schema fragment specifies the expected content contained within this class.
 * 
 *             <pre>
 * &lt;complexType name="groupReference"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}pojo"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="scanningOffset" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="incrementOffset" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="scanOffset" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="indexOffset" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "groupReference", propOrder = { "scanningOffset", "incrementOffset",
		"scanOffset", "indexOffset" })
public class GroupReference extends fr.pelnenia.impact.core.Pojo
{

	/**
	 * constructor
	 */
	public GroupReference()
	{

	}

	protected double scanningOffset;
	protected double incrementOffset;
	protected double scanOffset;
	protected double indexOffset;
	public static final String PN_SCANNINGOFFSET = "scanningOffset";
	public static final String PN_INCREMENTOFFSET = "incrementOffset";
	public static final String PN_SCANOFFSET = "scanOffset";
	public static final String PN_INDEXOFFSET = "indexOffset";

	/**
	 * Gets the value of the scanningOffset property.
	 * 
	 */
	public double getScanningOffset()
	{
		return scanningOffset;
	}

	/**
	 * Sets the value of the scanningOffset property.
	 * 
	 */
	public void setScanningOffset(double value)
	{
		// Boxing to Double lets the generic hooks receive the old and new offsets; the change can
		// be vetoed by doBeforeModelDataChange.
		Object oldValue = this.scanningOffset;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_SCANNINGOFFSET, oldValue, newValue, null))
		{

			this.scanningOffset = value;
			doAfterModelDataChange(PN_SCANNINGOFFSET, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the incrementOffset property.
	 * 
	 */
	public double getIncrementOffset()
	{
		return incrementOffset;
	}

	/**
	 * Sets the value of the incrementOffset property.
	 * 
	 */
	public void setIncrementOffset(double value)
	{
		Object oldValue = this.incrementOffset;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_INCREMENTOFFSET, oldValue, newValue, null))
		{

			this.incrementOffset = value;
			doAfterModelDataChange(PN_INCREMENTOFFSET, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the scanOffset property.
	 * 
	 */
	public double getScanOffset()
	{
		return scanOffset;
	}

	/**
	 * Sets the value of the scanOffset property.
	 * 
	 */
	public void setScanOffset(double value)
	{
		Object oldValue = this.scanOffset;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_SCANOFFSET, oldValue, newValue, null))
		{

			this.scanOffset = value;
			doAfterModelDataChange(PN_SCANOFFSET, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the indexOffset property.
	 * 
	 */
	public double getIndexOffset()
	{
		return indexOffset;
	}

	/**
	 * Sets the value of the indexOffset property.
	 * 
	 */
	public void setIndexOffset(double value)
	{
		Object oldValue = this.indexOffset;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_INDEXOFFSET, oldValue, newValue, null))
		{

			this.indexOffset = value;
			doAfterModelDataChange(PN_INDEXOFFSET, oldValue, newValue, null);
		}
	}

	/**
	 * Builds the state from the current field values
	 */
	@Override
	protected fr.pelnenia.impact.uimodel.state.GroupReferenceState buildState()
	{
		// All four offsets are primitives, so they are copied by value into the state.
		double scanningOffsetState = this.scanningOffset;
		double incrementOffsetState = this.incrementOffset;
		double scanOffsetState = this.scanOffset;
		double indexOffsetState = this.indexOffset;

		fr.pelnenia.impact.uimodel.state.GroupReferenceState result = new fr.pelnenia.impact.uimodel.state.GroupReferenceState(
				scanningOffsetState, incrementOffsetState, scanOffsetState, indexOffsetState);

		return result;
	}

	/**
	 * Getter state
	 */
	@Override
	public fr.pelnenia.impact.uimodel.state.GroupReferenceState getState()
	{
		return (fr.pelnenia.impact.uimodel.state.GroupReferenceState) super.getState();
	}

	@Override
	public GroupReference deepClone()
	{
		// Only primitive double fields exist here, so the base clone is complete and no fields
		// need extra copying.
		return (GroupReference) super.deepClone();
	}

	@Override
	public boolean deepEquals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		if ((other == null) || (this.getClass() != other.getClass()))
		{
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result)
		{
			GroupReference otherTyped = ((GroupReference) other);
			// Exact == on doubles: two offsets that differ by rounding, or that are both NaN,
			// count as different.
			result = ((((this.scanningOffset == otherTyped.scanningOffset) && (this.incrementOffset == otherTyped.incrementOffset))
					&& (this.scanOffset == otherTyped.scanOffset))
					&& (this.indexOffset == otherTyped.indexOffset));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "GroupReference";
	}

}
