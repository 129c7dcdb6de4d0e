/*
 * Snapshot of a grid verification step that adds scalar settings, a nested GainState and three
 * lists (Zone2DState, ThresholdState, GridVerificationMeasureState) to the etat held by
 * EtapeState. All fields are final, yet the lists are shared by reference, so their contents can
 * still change through the caller.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;

import java.util.List;

public class GridVerificationState extends EtapeState
{
	public final boolean calibrated;
	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final double areaOffset;
	/**
	 * nbIncrement is not checked, so a zero or negative count is stored as given.
	 */
	public final int nbIncrement;
	public final EnumIncrementDirection direction;
	public final double tolerance;
	public final EnumAutoManualMode mode;
	public final List<Zone2DState> zone;
	public final List<ThresholdState> threshold;
	public final List<GridVerificationMeasureState> measures;

	/**
	 * Takes 13 arguments; depart and profondeur are adjacent doubles, so swapping them compiles
	 * silently, and none of the values or lists is checked for null or range.
	 */
	public GridVerificationState(EnumEtatEtape etat, boolean calibrated, double depart,
			double profondeur, GainState gain, double areaOffset, int nbIncrement,
			EnumIncrementDirection direction, double tolerance, EnumAutoManualMode mode,
			List<Zone2DState> zone, List<ThresholdState> threshold,
			List<GridVerificationMeasureState> measures)
	{
		// etat goes to EtapeState first, as Java requires the super call before any field
		// assignment.
		super(etat);
		this.calibrated = calibrated;
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.areaOffset = areaOffset;
		this.nbIncrement = nbIncrement;
		this.direction = direction;
		this.tolerance = tolerance;
		this.mode = mode;
		this.zone = zone;
		this.threshold = threshold;
		this.measures = measures;
	}

	public final boolean getCalibrated()
	{
		return this.calibrated;
	}

	public final double getDepart()
	{
		return this.depart;
	}

	public final double getProfondeur()
	{
		return this.profondeur;
	}

	public final GainState getGain()
	{
		return this.gain;
	}

	public final double getAreaOffset()
	{
		return this.areaOffset;
	}

	public final int getNbIncrement()
	{
		return this.nbIncrement;
	}

	public final EnumIncrementDirection getDirection()
	{
		return this.direction;
	}

	public final double getTolerance()
	{
		return this.tolerance;
	}

	public final EnumAutoManualMode getMode()
	{
		return this.mode;
	}

	public final List<Zone2DState> getZone()
	{
		return this.zone;
	}

	public final List<ThresholdState> getThreshold()
	{
		return this.threshold;
	}

	public final List<GridVerificationMeasureState> getMeasures()
	{
		return this.measures;
	}
}
