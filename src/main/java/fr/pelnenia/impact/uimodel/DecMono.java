/*
 * Abstract base for DecMonoRectangle and DecMonoCirculaire. It holds a connector, two
 * EnumChannelNumber settings and two int channels. XmlSeeAlso registers both subclasses so that
 * XML binding can handle them wherever a DecMono is expected. Setters ask doBeforeModelDataChange
 * first and call doAfterModelDataChange only after the field is written. Both subclasses build
 * their own state from these five fields plus their own, and they call this class's deepEquals and
 * deepClone so that the shared fields are compared and copied here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DecMonoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "decMono", propOrder = { "connector", "channelNumberE", "channelNumberR", "emissionChannel", "receptionChannel" })
@XmlSeeAlso({
    DecMonoRectangle.class,
    DecMonoCirculaire.class
})
public abstract class DecMono extends Decoupage
{

	// The three enum fields are required XML elements written as strings. The two int channels
	// have no annotation and are bound as plain fields.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumConnector connector;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumChannelNumber channelNumberE;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumChannelNumber channelNumberR;
	protected int emissionChannel;
	protected int receptionChannel;

	// Each constant equals the property name the matching setter passes to the change hooks, so
	// code keyed on these constants sees the same strings.
	public static final String PN_CONNECTOR = "connector";
	public static final String PN_CHANNELNUMBERE = "channelNumberE";
	public static final String PN_CHANNELNUMBERR = "channelNumberR";
	public static final String PN_EMISSIONCHANNEL = "emissionChannel";
	public static final String PN_RECEPTIONCHANNEL = "receptionChannel";

	public EnumConnector getConnector()
	{
		return this.connector;
	}

	public void setConnector(final EnumConnector value)
	{

		final Object oldValue = this.connector;
		final Object newValue = value;

		// A false return leaves the connector unchanged and skips the after-hook. A null new value
		// goes to the hook like any other value.
		if (this.doBeforeModelDataChange("connector", oldValue, newValue, null))
		{
			this.connector = value;
			this.doAfterModelDataChange("connector", oldValue, newValue, null);

		}
	}

	public EnumChannelNumber getChannelNumberE()
	{
		return this.channelNumberE;
	}

	public void setChannelNumberE(final EnumChannelNumber value)
	{

		final Object oldValue = this.channelNumberE;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("channelNumberE", oldValue, newValue, null))
		{
			this.channelNumberE = value;
			this.doAfterModelDataChange("channelNumberE", oldValue, newValue, null);

		}
	}

	public EnumChannelNumber getChannelNumberR()
	{
		return this.channelNumberR;
	}

	public void setChannelNumberR(final EnumChannelNumber value)
	{

		final Object oldValue = this.channelNumberR;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("channelNumberR", oldValue, newValue, null))
		{
			this.channelNumberR = value;
			this.doAfterModelDataChange("channelNumberR", oldValue, newValue, null);

		}
	}

	public int getEmissionChannel()
	{
		return this.emissionChannel;
	}

	public void setEmissionChannel(final int value)
	{

		final Object oldValue = this.emissionChannel;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("emissionChannel", oldValue, newValue, null))
		{
			this.emissionChannel = value;
			this.doAfterModelDataChange("emissionChannel", oldValue, newValue, null);

		}
	}

	public int getReceptionChannel()
	{
		return this.receptionChannel;
	}

	public void setReceptionChannel(final int value)
	{

		final Object oldValue = this.receptionChannel;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("receptionChannel", oldValue, newValue, null))
		{
			this.receptionChannel = value;
			this.doAfterModelDataChange("receptionChannel", oldValue, newValue, null);

		}
	}

	// Both shown subclasses override this with their own full state, and DecMono itself is
	// abstract. So this version runs only for a subclass that does not override it.
	@Override
	protected DecMonoState buildState()
	{
		final EnumConnector connectorState = this.connector;
		final EnumChannelNumber channelNumberEState = this.channelNumberE;
		final EnumChannelNumber channelNumberRState = this.channelNumberR;
		final int emissionChannelState = this.emissionChannel;
		final int receptionChannelState = this.receptionChannel;

		final DecMonoState result = new DecMonoState(connectorState, channelNumberEState, channelNumberRState, emissionChannelState, receptionChannelState);

		return result;
	}

	@Override
	public DecMonoState getState()
	{
		return (DecMonoState) super.getState();
	}

	@Override
	public DecMono deepClone()
	{

		final DecMono result = (DecMono) super.deepClone();

		// Enum references are copied as they are, since constants are shared. Null fields are left
		// as the base clone set them.
		if (this.connector != null)
			result.connector = this.connector;

		if (this.channelNumberE != null)
			result.channelNumberE = this.channelNumberE;

		if (this.channelNumberR != null)
			result.channelNumberR = this.channelNumberR;

		return result;

	}

	@Override
	public boolean deepEquals(final Object other)
	{

		if (other == this)
		{
			return true;
		}

		// Because of the exact-class check, a DecMonoRectangle and a DecMonoCirculaire never
		// compare equal, even when their shared fields are identical.
		if (other != null && this.getClass() == other.getClass())
		{

			boolean result = super.deepEquals(other);

			if (result)
			{
				final DecMono decMono = (DecMono) other;
				// The comparison stops at the first mismatch. Enums go through the two-argument
				// deepEquals, and the int channels through ==.
				result = this.deepEquals(this.connector, decMono.connector) && this.deepEquals(this.channelNumberE, decMono.channelNumberE) && this.deepEquals(this.channelNumberR, decMono.channelNumberR) && this.emissionChannel == decMono.emissionChannel && this.receptionChannel == decMono.receptionChannel;
			}

			return result;

		}

		return false;

	}

	@Override
	protected String getClassName()
	{
		return "DecMono";
	}
}
