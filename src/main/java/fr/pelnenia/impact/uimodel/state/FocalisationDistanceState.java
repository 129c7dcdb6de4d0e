/*
 * Holds a FocalisationState variant with two doubles and a PointState list, set once in the
 * constructor and exposed both as public final fields and as getters.
 */
package fr.pelnenia.impact.uimodel.state;

import java.util.List;

public class FocalisationDistanceState extends FocalisationState
{
	public final double distanceDebut;
	public final double angleInclinaison;
	public final List<PointState> pointsFocalisation;

	/**
	 * The list reference is kept as passed, with no copy and no null check, so later edits by the
	 * caller stay visible.
	 */
	public FocalisationDistanceState(double distanceDebut, double angleInclinaison,
			List<PointState> pointsFocalisation)
	{
		this.distanceDebut = distanceDebut;
		this.angleInclinaison = angleInclinaison;
		this.pointsFocalisation = pointsFocalisation;
	}

	public final double getDistanceDebut()
	{
		return this.distanceDebut;
	}

	public final double getAngleInclinaison()
	{
		return this.angleInclinaison;
	}

	public final List<PointState> getPointsFocalisation()
	{
		return this.pointsFocalisation;
	}
}
