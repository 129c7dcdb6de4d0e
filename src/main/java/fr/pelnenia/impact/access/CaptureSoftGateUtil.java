/*
 * Reads the soft gates stored under the impact's application, family and acquisition layout, and
 * turns a gate chosen by salvo id and gate id into plain values or CaptureGateUtil enum constants.
 * Every public getter except getSoftGateIdSet goes through findSoftGate, which walks the chain of
 * private getters down to the gate map and scans its list in order, so the first gate matching
 * both ids wins.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoftGateMap;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class CaptureSoftGateUtil {
	
	/**
	 * Collecting into a TreeSet returns the ids sorted in ascending order with duplicates merged.
	 * A null gate map gives an empty, immutable set instead of an exception, and a salvo with no
	 * gates gives an empty set that can be modified.
	 */
	public static Set<Integer> getSoftGateIdSet(Impact impact, int salvoId){
		SoftGateMap softGateMap = getSoftGateMap(impact);
		if (softGateMap==null) {
			return Collections.emptySet();
		}
		Set<Integer> softGateIdSet = new TreeSet<Integer>();
		for (SoftGate softGate : softGateMap.getSoftGate()) {
			if (softGate.getSalvoId()==salvoId) {
				softGateIdSet.add(softGate.getGateId());
			}
		}
		return softGateIdSet;
	}

	public static double getSoftGateStart(Impact impact, int salvoId, int gateId) {
		return findSoftGate(impact, salvoId, gateId).getStart();
	}

	public static double getSoftGateLength(Impact impact, int salvoId, int gateId) {
		return findSoftGate(impact, salvoId, gateId).getLength();
	}

	/**
	 * The salvoIndex argument is compared against each gate's salvo id, as in the other lookups.
	 * Any detection kind not listed here throws UnsupportedOperationException.
	 */
	public static CaptureGateUtil.EDetectionMode getGateDetectionMode(Impact impact, int salvoIndex, int gateId) {
		switch (findSoftGate(impact, salvoIndex, gateId).getDetection()) {
			case PIC_MAX:
				return CaptureGateUtil.EDetectionMode.MAX_PEAK;
			case PREMIER_PIC:
				return CaptureGateUtil.EDetectionMode.FIRST_PEAK;
			case DERNIER_PIC:
				return CaptureGateUtil.EDetectionMode.LAST_PEAK;
			case FRONT_MAX:
				return CaptureGateUtil.EDetectionMode.MAX_THRESHOLD;
			case PREMIER_FRONT:
				return CaptureGateUtil.EDetectionMode.FIRST_THRESHOLD;
			default:
				throw new UnsupportedOperationException();
		}
	}

	public static double getSoftGateThresholdValue(Impact impact, int salvoIndex, int gateId) {
		// The stored level is multiplied by 100, so a level of 0.25 comes back as 25.0.
		return findSoftGate(impact, salvoIndex, gateId).getThreshold().getLevel()*100;
	}

	/**
	 * Only the three threshold kinds below are mapped, and any other kind throws
	 * UnsupportedOperationException.
	 */
	public static CaptureGateUtil.EThresholdType getSoftGateThresholdType(Impact impact, int salvoIndex, int gateId) {
		switch (findSoftGate(impact, salvoIndex, gateId).getThreshold().getType()) {
			case ABSOLUTE:
				return CaptureGateUtil.EThresholdType.ABSOLUTE;
			case POSITIVE:
				return CaptureGateUtil.EThresholdType.POSITIVE;
			case NEGATIVE:
				return CaptureGateUtil.EThresholdType.NEGATIVE;
			default:
				throw new UnsupportedOperationException();
		}
	}

    private static Application getApplication(Impact impact) {
    	return impact.getApplication();
    }

    private static FamilleApp getFamilleApp(Impact impact) {
    	return getApplication(impact).getFamilleApp();
    }

    private static LayoutAcquisition getLayoutAcquisition(Impact impact) {
    	return getFamilleApp(impact).getLayoutAcquisition();
    }

    private static SoftGateMap getSoftGateMap(Impact impact) {
    	return getLayoutAcquisition(impact).getSoftGateMap();
    }

    /**
     * Returns null when no gate matches both ids. The getters above dereference the result
     * straight away, so callers must pass a salvo and gate pair that exists.
     */
    public static SoftGate findSoftGate(Impact impact, int salvoId, int gateId) {
    	for (SoftGate soft : getSoftGateMap(impact).getSoftGate()) {
    		if (soft.getSalvoId()==salvoId && soft.getGateId()==gateId) {
    			return soft;
    		}
    	}
    	return null;
    }
}
