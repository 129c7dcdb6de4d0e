/*
 * Result of the wall-thickness dimension stage; the operator turns each extension into one new
 * indication.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.sizing;

import java.util.List;

public interface ICaptureSizingWTDimensionMeasure {
    List< CaptureSizingUtil.SizingExtension > getExtensions();
    CaptureSizingUtil.IManagerSizing2D getManagerSizing2D();
    boolean[] getPositionsPoint();
}
