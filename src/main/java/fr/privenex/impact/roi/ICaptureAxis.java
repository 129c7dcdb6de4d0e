package fr.privenex.impact.roi;

import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.math.CaptureInterval1D;

/**
 * Axis contains necessary information of the axis of ROI
 *
 */
public interface ICaptureAxis {

    /**
     * Whether getInterval holds a usable interval. A fixed axis without one falls back to matching
     * the fixed position.
     */
    boolean isValid();

    CaptureInterval1D getInterval();

    ICaptureAxisContext.TypeInterval getTypeInterval();

    double getCurrentPosition();

    double getFixedPosition();

    EnumDimension getType();
}
