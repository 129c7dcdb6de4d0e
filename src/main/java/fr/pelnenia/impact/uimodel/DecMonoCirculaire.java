/*
 * Adds a single double, diametre, to the DecMono fields. Its state snapshot carries the five
 * inherited values followed by diametre. Equality first runs DecMono's checks and then compares
 * diametre with ==. Cloning adds nothing to the parent clone, because the only new field is a
 * primitive.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DecMonoCirculaireState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "decMonoCirculaire", propOrder = { "diametre" })
public class DecMonoCirculaire extends DecMono
{

	protected double diametre;

	public static final String PN_DIAMETRE = "diametre";

	public double getDiametre()
	{
		return this.diametre;
	}

	public void setDiametre(final double value)
	{

		final Object oldValue = this.diametre;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("diametre", oldValue, newValue, null))
		{
			this.diametre = value;
			this.doAfterModelDataChange("diametre", oldValue, newValue, null);

		}
	}

	@Override
	protected DecMonoCirculaireState buildState()
	{
		// This does not call the parent's buildState and reads the inherited protected fields
		// itself. Any field added to DecMono has to be added here too, or it will be missing from
		// this state.
		final double diametreState = this.diametre;
		final EnumConnector connectorState = this.connector;
		final EnumChannelNumber channelNumberEState = this.channelNumberE;
		final EnumChannelNumber channelNumberRState = this.channelNumberR;
		final int emissionChannelState = this.emissionChannel;
		final int receptionChannelState = this.receptionChannel;

		final DecMonoCirculaireState result = new DecMonoCirculaireState(connectorState, channelNumberEState, channelNumberRState, emissionChannelState, receptionChannelState, diametreState);

		return result;
	}

	@Override
	public DecMonoCirculaireState getState()
	{
		return (DecMonoCirculaireState) super.getState();
	}

	@Override
	public DecMonoCirculaire deepClone()
	{

		final DecMonoCirculaire result = (DecMonoCirculaire) super.deepClone();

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
				final DecMonoCirculaire decMonoCirculaire = (DecMonoCirculaire) other;
				// This is reached only if DecMono's checks pass. With ==, a NaN diametre never
				// matches, while 0.0 and -0.0 do match.
				result = this.diametre == decMonoCirculaire.diametre;
			}

			return result;

		}

		return false;

	}

	@Override
	protected String getClassName()
	{
		return "DecMonoCirculaire";
	}
}
