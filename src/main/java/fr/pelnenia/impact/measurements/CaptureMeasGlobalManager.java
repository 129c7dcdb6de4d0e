/*
 * Holds one shared pair of indicator managers, one for relecture and one for acquisition, behind a
 * lazily created singleton. Every caller of getInstance reaches the same two managers.
 */
package fr.pelnenia.impact.measurements;

import fr.pelnenia.impact.measurements.indicators.acquisition.CaptureAcqIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.relecture.CaptureRelIndicatorManager;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorManager;

/**
 * manage indicators through capture sessions
 *
 */
public final class CaptureMeasGlobalManager {

	private static CaptureMeasGlobalManager singleton;
	
	/**
	 * Synchronized so that two threads making the first call at the same time cannot each build an
	 * instance. Later calls return the stored one.
	 */
	public static synchronized CaptureMeasGlobalManager getInstance() {
        if(singleton == null) {
            singleton = new CaptureMeasGlobalManager();
        }
        return singleton;
    }

	private CaptureMeasGlobalManager() {
		super();
	}

	/**
	 * Created along with the single instance. The getter returns this same object on each call.
	 */
	ICaptureRelIndicatorManager managerRelecture = new CaptureRelIndicatorManager();
	public ICaptureRelIndicatorManager getRelIndicatorManager() {
		return managerRelecture;
	}
	
	ICaptureAcqIndicatorManager managerAcquisition = new CaptureAcqIndicatorManager();
	public ICaptureAcqIndicatorManager getAcqIndicatorManager() {
		return managerAcquisition;
	}
}
