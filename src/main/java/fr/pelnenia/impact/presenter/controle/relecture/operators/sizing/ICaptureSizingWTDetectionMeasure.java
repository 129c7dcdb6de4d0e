/*
 * Result of the wall-thickness detection stage; the operator treats null or empty sizing points as
 * nothing found.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import java.util.List;

public interface ICaptureSizingWTDetectionMeasure
{
    CaptureSizingUtil.IManagerSizing2D getManagerSizing2D();
    List<CaptureSizingUtil.SizingPoint> getSizingPoints();
}
