/*
 * Holds the settings shared by DecMultiLineaire and DecMultiMatriciel: two first-channel ints and
 * three boolean flags. Unlike DecMono it is concrete, so a plain DecMulti can be created and bound
 * to XML as well. Every setter boxes the old and new values, writes its field only after
 * doBeforeModelDataChange allows it, and then calls doAfterModelDataChange. buildState copies the
 * five values into a DecMultiState, and deepEquals compares them after the base check. deepClone
 * adds nothing, since all fields are primitives.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DecMultiState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlSeeAlso brings the two subclasses into the XML binding context, and propOrder fixes the
 * element order of the five fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "decMulti", propOrder = { "firstChannel", "firstChannelReception", "xinversion", "yinversion", "transposition" })
@XmlSeeAlso({
    DecMultiLineaire.class,
    DecMultiMatriciel.class
})
public class DecMulti extends Decoupage
{

	protected int firstChannel;
	protected int firstChannelReception;
	// The three flags default to false and the two channels to 0 until they are set.
	protected boolean xinversion;
	protected boolean yinversion;
	protected boolean transposition;

	public static final String PN_FIRSTCHANNEL = "firstChannel";
	public static final String PN_FIRSTCHANNELRECEPTION = "firstChannelReception";
	public static final String PN_XINVERSION = "xinversion";
	public static final String PN_YINVERSION = "yinversion";
	public static final String PN_TRANSPOSITION = "transposition";

	public int getFirstChannel()
	{
		return this.firstChannel;
	}

	public void setFirstChannel(final int value)
	{

		final Object oldValue = this.firstChannel;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("firstChannel", oldValue, newValue, null))
		{
			this.firstChannel = value;
			this.doAfterModelDataChange("firstChannel", oldValue, newValue, null);

		}
	}

	public int getFirstChannelReception()
	{
		return this.firstChannelReception;
	}

	public void setFirstChannelReception(final int value)
	{

		final Object oldValue = this.firstChannelReception;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("firstChannelReception", oldValue, newValue, null))
		{
			this.firstChannelReception = value;
			this.doAfterModelDataChange("firstChannelReception", oldValue, newValue, null);

		}
	}

	public boolean isXinversion()
	{
		return this.xinversion;
	}

	// The value is boxed to Boolean for the hooks. The setter does not compare old and new values,
	// so setting the same value still runs both hooks unless the before-hook refuses it.
	public void setXinversion(final boolean value)
	{

		final Object oldValue = this.xinversion;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("xinversion", oldValue, newValue, null))
		{
			this.xinversion = value;
			this.doAfterModelDataChange("xinversion", oldValue, newValue, null);

		}
	}

	public boolean isYinversion()
	{
		return this.yinversion;
	}

	public void setYinversion(final boolean value)
	{

		final Object oldValue = this.yinversion;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("yinversion", oldValue, newValue, null))
		{
			this.yinversion = value;
			this.doAfterModelDataChange("yinversion", oldValue, newValue, null);

		}
	}

	public boolean isTransposition()
	{
		return this.transposition;
	}

	public void setTransposition(final boolean value)
	{

		final Object oldValue = this.transposition;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("transposition", oldValue, newValue, null))
		{
			this.transposition = value;
			this.doAfterModelDataChange("transposition", oldValue, newValue, null);

		}
	}

	@Override
	protected DecMultiState buildState()
	{
		final int firstChannelState = this.firstChannel;
		final int firstChannelReceptionState = this.firstChannelReception;
		final boolean xinversionState = this.xinversion;
		final boolean yinversionState = this.yinversion;
		final boolean transpositionState = this.transposition;

		// The constructor arguments follow field order. The two ints share a type, and so do the
		// three booleans, so a swap within either group would compile unnoticed.
		final DecMultiState result = new DecMultiState(firstChannelState, firstChannelReceptionState, xinversionState, yinversionState, transpositionState);

		return result;
	}

	@Override
	public DecMultiState getState()
	{
		return (DecMultiState) super.getState();
	}

	@Override
	public DecMulti deepClone()
	{

		final DecMulti result = (DecMulti) super.deepClone();

		return result;

	}

	@Override
	public boolean deepEquals(final Object other)
	{

		if (other == this)
		{
			return true;
		}

		// Because of the exact-class match, a subclass instance never equals a plain DecMulti,
		// even when these five fields agree.
		if (other != null && this.getClass() == other.getClass())
		{

			boolean result = super.deepEquals(other);

			if (result)
			{
				final DecMulti decMulti = (DecMulti) other;
				// This runs only when the base check passed. If both sides have all flags false
				// and both channels 0, the result is true, and one differing flag makes it false.
				result = this.firstChannel == decMulti.firstChannel && this.firstChannelReception == decMulti.firstChannelReception && this.xinversion == decMulti.xinversion && this.yinversion == decMulti.yinversion && this.transposition == decMulti.transposition;
			}

			return result;

		}

		return false;

	}

	@Override
	protected String getClassName()
	{
		return "DecMulti";
	}
}
