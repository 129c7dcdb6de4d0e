/*
 * Stores the shared settings of a ray state (skip count, focal points, focus, selection and mirror
 * flags, and a maximum time) and implements the IRaysStateInfo getters for them. Beam
 * characteristics start null and are set by subclasses through protected fields. equals and
 * hashCode compare the stored values plus, for every shot, the 3D and direct trajectories fetched
 * through the inherited getShotCount, getTrajet3D and getTrajet3DDirect.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;

import java.util.Arrays;
import java.util.List;

/**
 * Common implementation of IRaysStateInfo
 *
 */
public abstract class ARaysStateInfo implements IRaysStateInfo{

	private final int nbSkips;
	private final double maxTime;
	private final List<Double> focalPoints;
	private final boolean focusFinite;
	private final boolean selected;
	private final boolean specimenMirrorMode;
	/**
	 * Null until a subclass assigns it; equals treats two null lists as equal.
	 */
	protected ObservableListCore<BeamCharacteristics> beamCharacteristicsList;
	protected BeamCharacteristics beamCharacteristics;
	
	/**
	 * Constructor
	 * 
	 * @param nbSkips
	 * @param focalPoints
	 * @param focusFinite
	 * @param selected
	 * @param specimenMirrorMode
	 * @param maxTime
	 */
	public ARaysStateInfo(final int nbSkips,
							final List<Double> focalPoints,
							final boolean focusFinite,
							final boolean selected,
							final boolean specimenMirrorMode,
							final double maxTime) {
		this.nbSkips = nbSkips;
		// Kept by reference, so later edits to the caller's list change the results of equals and
		// hashCode.
		this.focalPoints = focalPoints;
		this.focusFinite = focusFinite;
		this.selected = selected;
		this.specimenMirrorMode = specimenMirrorMode;
		this.maxTime = maxTime;
		this.beamCharacteristics = null;
		this.beamCharacteristicsList = null;
	}
	
	@Override
	public ObservableListCore<BeamCharacteristics> getBeamCharacteristicsList() {
		return beamCharacteristicsList;
	}

	@Override
	public BeamCharacteristics getBeamCharacteristics() {
		return beamCharacteristics;
	}
	
	@Override
	public List<Double> getFocalPoints() {
		return focalPoints;
	}

	@Override
	public int getNbSkips() {
		return nbSkips;
	}

	@Override
	public boolean isFocusFinite() {
		return focusFinite;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	

	/**
	 * maxTime and the beam fields are left out of the hash, which still gives equal objects equal
	 * hashes because equals checks them in addition.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((focalPoints == null) ? 0 : focalPoints.hashCode());
		result = prime * result + (focusFinite ? 1231 : 1237);
		result = prime * result + nbSkips;
		result = prime * result + (specimenMirrorMode ? 7 : 31);
		result = prime * result + (selected ? 1231 : 1237);
		result = prime * result + getShotCount();
		// Each returned array is passed back into the next call on the same object, so a
		// trajectory is hashed before the following call.
		double[] trajCache = null;
		double[] trajCacheDirect = null;
		for (int shotIndex : MathUtil.count(getShotCount())) {
			// Ray trajectories
			trajCache = getTrajet3D(shotIndex, trajCache);
			result = prime * result + Arrays.hashCode(trajCache);
			trajCacheDirect = getTrajet3DDirect(shotIndex, trajCacheDirect);
			result = prime * result + Arrays.hashCode(trajCacheDirect);			
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ARaysStateInfo other = (ARaysStateInfo) obj;
		if (focalPoints == null) {
			if (other.focalPoints != null)
				return false;
		} else if (!focalPoints.equals(other.focalPoints))
			return false;
		// XOR is true when exactly one side is null, which rejects a null/non-null pair before the
		// equals call in the next check.
		if (getBeamCharacteristics() == null ^ other.getBeamCharacteristics() == null)
			return false;
		if (getBeamCharacteristics() != null && !getBeamCharacteristics().equals(other.getBeamCharacteristics()))
			return false;
		if (getBeamCharacteristicsList() == null ^ other.getBeamCharacteristicsList() == null)
			return false;
		if (getBeamCharacteristicsList() != null && !getBeamCharacteristicsList().equals(other.getBeamCharacteristicsList()))
			return false;
		if (isSpecimenMirrorMode() != other.isSpecimenMirrorMode())
			return false;
		if (focusFinite != other.focusFinite)
			return false;
		if (nbSkips != other.nbSkips)
			return false;
		if (selected != other.selected)
			return false;
		// Compared with ==, so a NaN maxTime makes two distinct objects unequal, and 0.0 equals
		// -0.0.
		if (!(maxTime == other.maxTime))
			return false;
		if (!(getShotCount() == other.getShotCount()))
			return false;
		// Only this object's raypath validity is checked; a false result ends equals before any
		// trajectory is compared.
		if (!checkRaypathValidity())
			return false;
		double[] trajCache = null;
		double[] trajCacheOther = null;
		double[] trajCacheDirect = null;
		double[] trajCacheDirectOther = null;
		for (int shotIndex : MathUtil.count(getShotCount())) {
			// Ray trajectories
			trajCache = getTrajet3D(shotIndex, trajCache);
			trajCacheOther = other.getTrajet3D(shotIndex, trajCacheOther);
			// Arrays.equals matches NaN with NaN and tells 0.0 from -0.0, unlike the maxTime check
			// above.
			if (!Arrays.equals(trajCache, trajCacheOther))
				return false;
			trajCacheDirect = getTrajet3DDirect(shotIndex, trajCacheDirect);
			trajCacheDirectOther = other.getTrajet3DDirect(shotIndex, trajCacheDirectOther);
			if (!Arrays.equals(trajCacheDirect, trajCacheDirectOther))
				return false;			
		}	

		return true;
	}

	@Override
	public double getMaxTime() {
		return maxTime;
	}

	@Override
	public boolean isSpecimenMirrorMode() {
		return specimenMirrorMode;
	}
}
