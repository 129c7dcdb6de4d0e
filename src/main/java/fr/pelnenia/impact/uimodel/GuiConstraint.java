package fr.pelnenia.impact.uimodel;

/**
 * 
 * 
 *             <p>
 *             Java class for guiConstraint complex type.
 * 
 *             The following schema fragment specifies the expected content contained within this class.
 * 
 *             <pre>
 * &lt;complexType name="guiConstraint"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}pojo"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="path" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="property" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="value" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "guiConstraint", propOrder = { "path", "property", "value" })
public class GuiConstraint extends fr.pelnenia.impact.core.Pojo
{

	/**
	 * constructor
	 */
	public GuiConstraint()
	{

	}

	// Required in the schema, but the setter still accepts null, and buildState and deepEquals
	// allow for it.
	@javax.xml.bind.annotation.XmlElement(required = true)
	protected String path;
	@javax.xml.bind.annotation.XmlElement(required = true)
	protected String property;
	protected boolean value;
	public static final String PN_PATH = "path";
	public static final String PN_PROPERTY = "property";
	public static final String PN_VALUE = "value";

	/**
	 * Gets the value of the path property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * Sets the value of the path property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setPath(String value)
	{
		// A null path reaches the hooks as a null old or new value.
		Object oldValue = this.path;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_PATH, oldValue, newValue, null))
		{

			this.path = value;
			doAfterModelDataChange(PN_PATH, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the property property.
	 * 
	 * @return possible object is {@link String }
	 */
	public String getProperty()
	{
		return property;
	}

	/**
	 * Sets the value of the property property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	public void setProperty(String value)
	{
		Object oldValue = this.property;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_PROPERTY, oldValue, newValue, null))
		{

			this.property = value;
			doAfterModelDataChange(PN_PROPERTY, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the value property.
	 * 
	 */
	public boolean isValue()
	{
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 */
	public void setValue(boolean value)
	{
		Object oldValue = this.value;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_VALUE, oldValue, newValue, null))
		{

			this.value = value;
			doAfterModelDataChange(PN_VALUE, oldValue, newValue, null);
		}
	}

	/**
	 * Builds the state from the current field values
	 */
	@Override
	protected fr.pelnenia.impact.uimodel.state.GuiConstraintState buildState()
	{
		String pathState = this.path;
		String propertyState = this.property;
		boolean valueState = this.value;

		fr.pelnenia.impact.uimodel.state.GuiConstraintState result = new fr.pelnenia.impact.uimodel.state.GuiConstraintState(
				pathState, propertyState, valueState);

		return result;
	}

	/**
	 * Getter state
	 */
	@Override
	public fr.pelnenia.impact.uimodel.state.GuiConstraintState getState()
	{
		return (fr.pelnenia.impact.uimodel.state.GuiConstraintState) super.getState();
	}

	@Override
	public GuiConstraint deepClone()
	{
		GuiConstraint result = (GuiConstraint) super.deepClone();
		// Strings are immutable, so sharing the reference is enough to copy them.
		if (this.path != null)
		{
			result.path = this.path;
		}
		if (this.property != null)
		{
			result.property = this.property;
		}
		return result;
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
			GuiConstraint otherTyped = ((GuiConstraint) other);
			// This deepEquals overload compares path and property, including the case where either
			// is null.
			result = ((this.deepEquals(this.path, otherTyped.path) && this.deepEquals(this.property, otherTyped.property))
					&& (this.value == otherTyped.value));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "GuiConstraint";
	}

}
