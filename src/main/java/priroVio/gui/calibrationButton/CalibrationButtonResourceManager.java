/*
 * Single shared instance, created when the class loads and returned by getSingleton, that serves
 * the calibration button keys such as Padding through the inherited lookup.
 */
package priroVio.gui.calibrationButton;

import priroVio.gui.properties.AResourceManager;

/**
 * Shared calibration button resource manager.
 */
public class CalibrationButtonResourceManager extends AResourceManager implements ICalibrationButtonResourceManager {

    private static final CalibrationButtonResourceManager SINGLETON = new CalibrationButtonResourceManager();

    public static CalibrationButtonResourceManager getSingleton() {
        return SINGLETON;
    }
}
