/*
 * Adapts a RaypathContainer of nominal ray paths to ARaysStateInfo, exposing a validity check, a
 * shot count and each shot's points packed as x, y, z, time quadruples. The two longer
 * constructors chain to the seven-argument one and then set either one beam characteristics object
 * or a list of them.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;

import java.util.List;

public class RaysStateInfo extends ARaysStateInfo {
	/**
	 * May be null: the validity check then returns false and the shot count is 0.
	 */
	private final RaypathContainer nominalRaypaths;

	public RaysStateInfo(RaypathContainer nominalRaypaths, int nbSkips, List<Double> focalPoints, boolean focusFinite, boolean selected, boolean specimenMirrorMode, double maxTime, BeamCharacteristics beamCharacteristics) {
		this(nominalRaypaths, nbSkips, focalPoints, focusFinite, selected, specimenMirrorMode, maxTime);
		this.beamCharacteristics = beamCharacteristics;
	}

	public RaysStateInfo(RaypathContainer nominalRaypaths, int nbSkips, List<Double> focalPoints, boolean focusFinite, boolean selected, boolean specimenMirrorMode, double maxTime, ObservableListCore<BeamCharacteristics> beamCharacteristicsList) {
		this(nominalRaypaths, nbSkips, focalPoints, focusFinite, selected, specimenMirrorMode, maxTime);
		this.beamCharacteristicsList = beamCharacteristicsList;
	}

	public RaysStateInfo(RaypathContainer nominalRaypaths, int nbSkips, List<Double> focalPoints, boolean focusFinite, boolean selected, boolean specimenMirrorMode, double maxTime) {
		super(nbSkips, focalPoints, focusFinite, selected, specimenMirrorMode, maxTime);
		this.nominalRaypaths = nominalRaypaths;
	}
	
	@Override
	public boolean checkRaypathValidity() {
		// Short-circuits so the native check never receives null.
		return nominalRaypaths != null && NativeRaypathTools.checkRaypathValidity(nominalRaypaths);
	}
	
	@Override
	public int getShotCount() {
		return nominalRaypaths != null ? nominalRaypaths.getRaypathCount() : 0;
	}

	@Override
	public double[] getTrajet3D(int i, double[] trajCache) {
		// Mirror mode uses three points; otherwise two extra skips add up, e.g. nbSkips 2 gives 5
		// points and a 20-double array.
		final int POINTCOUNT = isSpecimenMirrorMode() ? 3 : getNbSkips()+3;
		final RaypathContainer.Raypath rp = nominalRaypaths.getRaypath(i, POINTCOUNT);

		// A caller's buffer is reused when large enough, so values past 4*POINTCOUNT stay stale;
		// callers must keep the returned array, which may be new.
		if(trajCache == null || trajCache.length < 4*POINTCOUNT) {
			trajCache = new double[4*POINTCOUNT];
		}
		
		for(int p = 0; p < POINTCOUNT; ++p) {
			trajCache[4*p]   = rp.getX(p);
			trajCache[4*p+1] = rp.getY(p);
			trajCache[4*p+2] = rp.getZ(p);
			trajCache[4*p+3] = rp.getTime(p);
		}
		
		return trajCache;
	}

	@Override
	public double[] getTrajet3DDirect(int i, double[] trajCache) {
		// Always three points, whatever the skip count or mirror mode.
		final int POINTCOUNT = 3;
		final RaypathContainer.Raypath rp = nominalRaypaths.getRaypath(i, POINTCOUNT);
		
		if(trajCache == null || trajCache.length < 4*POINTCOUNT) {
			trajCache = new double[4*POINTCOUNT];
		}
		
		for(int p = 0; p < POINTCOUNT; ++p) {
			trajCache[4*p]   = rp.getX(p);
			trajCache[4*p+1] = rp.getY(p);
			trajCache[4*p+2] = rp.getZ(p);
			trajCache[4*p+3] = rp.getTime(p);
		}

		return trajCache;
	}
}
