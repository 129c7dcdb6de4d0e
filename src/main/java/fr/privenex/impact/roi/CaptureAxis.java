/*
 * Converts between the UI model's RoiQuantity and an immutable ICaptureAxis snapshot in both
 * directions, and is also that snapshot's value class. The RoiQuantity status and key strings map
 * to TypeInterval and EnumDimension constants by enum name, and the reverse conversion writes
 * those names back, so a round trip keeps them. The activity flag maps to isValid, while the
 * interval and its own validity flag are carried separately.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.RoiQuantity;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public class CaptureAxis implements ICaptureAxis {

    /**
     * Both the current and the fixed position come from the single cursor position, so a freshly
     * built axis has them equal. Enum.valueOf throws IllegalArgumentException when the status or
     * key string names no constant.
     */
    public static ICaptureAxis build(final fr.pelnenia.impact.uimodel.RoiQuantity roiQuantity) {
        final boolean intervalValid = roiQuantity.isIntervalValid();
        // When the quantity flags its interval as invalid, min and max are not read and
        // CaptureInterval1D.buildInvalid supplies the interval instead.
        final CaptureInterval1D interval = intervalValid ? new CaptureInterval1D(roiQuantity.getIntervalMin(),
                                                                                 roiQuantity.getIntervalMax()) :
                                          CaptureInterval1D.buildInvalid();
        return new CaptureAxis(roiQuantity.isActivity(),
                               interval,
                               ICaptureAxisContext.TypeInterval.valueOf(roiQuantity.getStatus()),
                               roiQuantity.getPosCursor(),
                               roiQuantity.getPosCursor(),
                               EnumDimension.valueOf(roiQuantity.getKey()));
    }

    /**
     * Only the fixed position is stored as the cursor, so the current position is not carried back
     * into the quantity.
     */
    public static fr.pelnenia.impact.uimodel.RoiQuantity build(final ICaptureAxis captureAxis) {
        final fr.pelnenia.impact.uimodel.RoiQuantity quantity = new fr.pelnenia.impact.uimodel.RoiQuantity();
        quantity.setActivity(captureAxis.isValid());
        quantity.setKey(captureAxis.getType().name());
        quantity.setPosCursor(captureAxis.getFixedPosition());
        quantity.setStatus(captureAxis.getTypeInterval().name());

        /* interval */
        quantity.setIntervalValid(false);
        if (captureAxis.getInterval() != null) {
            final CaptureInterval1D inter = captureAxis.getInterval();
            if (inter != null) {
                quantity.setIntervalMin(inter.getMin());
                quantity.setIntervalMax(inter.getMax());
                quantity.setIntervalValid(true);
            }
        }

        return quantity;

    }

    /**
     * Filled from RoiQuantity's activity flag, not from its interval validity flag, and reported
     * by isValid.
     */
    private final boolean intervalValid;
    private final fr.privenex.impact.roi.math.CaptureInterval1D interval;
    private final ICaptureAxisContext.TypeInterval typeInterval;
    private final double position;
    private final double fixedPosition;
    private final EnumDimension cursorType;

    public CaptureAxis(final boolean intervalValid,
                       final CaptureInterval1D interval,
                       final ICaptureAxisContext.TypeInterval typeInterval,
                       final double position,
                       final double fixedPosition,
                       final EnumDimension cursorType) {
        super();
        this.intervalValid = intervalValid;
        this.interval = interval;
        this.typeInterval = typeInterval;
        this.position = position;
        this.fixedPosition = fixedPosition;
        this.cursorType = cursorType;
    }

    @Override
    public double getFixedPosition() {
        return this.fixedPosition;
    }

    @Override
    public double getCurrentPosition() {
        return this.position;
    }

    @Override
    public boolean isValid() {
        return this.intervalValid;
    }

    @Override
    public CaptureInterval1D getInterval() {
        return this.interval;
    }

    @Override
    public ICaptureAxisContext.TypeInterval getTypeInterval() {
        return this.typeInterval;
    }

    @Override
    public EnumDimension getType() {
        return this.cursorType;
    }

}
