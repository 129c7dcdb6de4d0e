/*
 * Adds two doubles, largeur and longueur, to the DecMono fields, and binds them to XML in that
 * order. State snapshots carry the five inherited values followed by largeur and then longueur.
 * deepEquals delegates to DecMono and then compares both sizes. deepClone needs only the parent
 * clone, since both new fields are primitives.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.DecMonoRectangleState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "decMonoRectangle", propOrder = { "largeur", "longueur" })
public class DecMonoRectangle extends DecMono
{

	protected double largeur;
	protected double longueur;

	public static final String PN_LARGEUR = "largeur";
	public static final String PN_LONGUEUR = "longueur";

	public double getLargeur()
	{
		return this.largeur;
	}

	// Each size has its own hook call, so setting both makes two separate before/after cycles. One
	// of them may be refused while the other applies.
	public void setLargeur(final double value)
	{

		final Object oldValue = this.largeur;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("largeur", oldValue, newValue, null))
		{
			this.largeur = value;
			this.doAfterModelDataChange("largeur", oldValue, newValue, null);

		}
	}

	public double getLongueur()
	{
		return this.longueur;
	}

	public void setLongueur(final double value)
	{

		final Object oldValue = this.longueur;
		final Object newValue = value;

		if (this.doBeforeModelDataChange("longueur", oldValue, newValue, null))
		{
			this.longueur = value;
			this.doAfterModelDataChange("longueur", oldValue, newValue, null);

		}
	}

	@Override
	protected DecMonoRectangleState buildState()
	{
		final double largeurState = this.largeur;
		final double longueurState = this.longueur;
		final EnumConnector connectorState = this.connector;
		final EnumChannelNumber channelNumberEState = this.channelNumberE;
		final EnumChannelNumber channelNumberRState = this.channelNumberR;
		final int emissionChannelState = this.emissionChannel;
		final int receptionChannelState = this.receptionChannel;

		// Argument order matters here: the two doubles come last, largeur before longueur. Because
		// both are double, swapping them would compile and store each size in the other's slot.
		final DecMonoRectangleState result = new DecMonoRectangleState(connectorState, channelNumberEState, channelNumberRState, emissionChannelState, receptionChannelState, largeurState, longueurState);

		return result;
	}

	@Override
	public DecMonoRectangleState getState()
	{
		return (DecMonoRectangleState) super.getState();
	}

	@Override
	public DecMonoRectangle deepClone()
	{

		final DecMonoRectangle result = (DecMonoRectangle) super.deepClone();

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
				final DecMonoRectangle decMonoRectangle = (DecMonoRectangle) other;
				// Both sizes must match exactly by ==. For example, largeur 2.0 with longueur 3.0
				// does not equal largeur 3.0 with longueur 2.0.
				result = this.largeur == decMonoRectangle.largeur && this.longueur == decMonoRectangle.longueur;
			}
			return result;

		}
		return false;
	}

	@Override
	protected String getClassName()
	{
		return "DecMonoRectangle";
	}
}
