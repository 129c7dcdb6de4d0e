/*
 * Carries the sizing manager and the list of start points for a WT detection measure, and returns
 * both exactly as received; the references are stored without copying or checks.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import java.util.List;

public class CaptureSizingWTDetectionMeasure implements ICaptureSizingWTDetectionMeasure {

    CaptureSizingUtil.IManagerSizing2D managerSizing;
    List<CaptureSizingUtil.SizingPoint> sizingPoints;

    public CaptureSizingWTDetectionMeasure(CaptureSizingUtil.IManagerSizing2D managerSizing, List<CaptureSizingUtil.SizingPoint> sizingPoints) {
        this.managerSizing = managerSizing;
        this.sizingPoints = sizingPoints;
    }

    @Override
    public CaptureSizingUtil.IManagerSizing2D getManagerSizing2D() {
        return managerSizing;
    }

    @Override
    public List<CaptureSizingUtil.SizingPoint> getSizingPoints() {
        return sizingPoints;
    }

}
