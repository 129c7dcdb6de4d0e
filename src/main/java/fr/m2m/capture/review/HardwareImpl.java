/*
 * Reads the product type and serial number from the platform info properties of the inspection
 * property manager on each call, keeping no copy of its own.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.platform.IHardware;
import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;

/**
 * Hardware an acquisition was recorded with, as written in its platform properties.
 */
public class HardwareImpl implements IHardware {

    /**
     * Shared with the caller, so each getter reflects the platform info the manager holds at the
     * time of the call.
     */
    private final CaptureInspectionPropertyManager inspectionPropertyManager;

    public HardwareImpl(CaptureInspectionPropertyManager inspectionPropertyManager) {
        this.inspectionPropertyManager = inspectionPropertyManager;
    }

    @Override
    public EProductType getProductType() {
        return inspectionPropertyManager.getPlateformInfoProperties().getProductType();
    }

    @Override
    public String getSerialNumber() {
        return inspectionPropertyManager.getPlateformInfoProperties().getSN();
    }
}
