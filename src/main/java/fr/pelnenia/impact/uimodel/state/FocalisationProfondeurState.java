/*
 * FocalisationState variant holding a start and end pair set once; nothing orders the two values,
 * so a reversed pair is kept as given.
 */
package fr.pelnenia.impact.uimodel.state;

public class FocalisationProfondeurState extends FocalisationState
{
	public final double profondeurDebut;
	public final double profondeurFin;

	public FocalisationProfondeurState(double profondeurDebut, double profondeurFin)
	{
		this.profondeurDebut = profondeurDebut;
		this.profondeurFin = profondeurFin;
	}

	public final double getProfondeurDebut()
	{
		return this.profondeurDebut;
	}

	public final double getProfondeurFin()
	{
		return this.profondeurFin;
	}
}
