/*
 * Holds three double gain values and one boolean flag, set once by the constructor with no
 * validation and exposed both as public final fields and as getters; GridVerificationState embeds
 * one of these as its gain.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class GainState implements IState
{
	public final double gainAnaElementaire;
	public final double gainNumSomme;
	public final double gainNumAjustement;
	public final boolean convAttenuator;

	public GainState(double gainAnaElementaire, double gainNumSomme,
			double gainNumAjustement, boolean convAttenuator)
	{
		this.gainAnaElementaire = gainAnaElementaire;
		this.gainNumSomme = gainNumSomme;
		this.gainNumAjustement = gainNumAjustement;
		this.convAttenuator = convAttenuator;
	}

	public final double getGainAnaElementaire()
	{
		return this.gainAnaElementaire;
	}

	public final double getGainNumSomme()
	{
		return this.gainNumSomme;
	}

	public final double getGainNumAjustement()
	{
		return this.gainNumAjustement;
	}

	/**
	 * The boolean getter uses the get prefix rather than is, matching the other accessors.
	 */
	public final boolean getConvAttenuator()
	{
		return this.convAttenuator;
	}
}
