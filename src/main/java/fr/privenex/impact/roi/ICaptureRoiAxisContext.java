/*
 * Groups the axis contexts of a ROI, reachable by iteration, by the view's X or Y axis, or by
 * dimension.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;

/**
 * Context of each axis of ROI
 * 
 *
 */
public interface ICaptureRoiAxisContext extends Iterable<ICaptureAxisContext> {

    ICaptureAxisContext getAxisOnXContext();

    ICaptureAxisContext getAxisOnYContext();

    ICaptureAxisContext getAxisContext(EnumDimension dimension);

    int getCountAxisContext();
}
