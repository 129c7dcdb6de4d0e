/*
 * Contract for turning an indication into the ROI view context shown for it.
 */
package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.impact.uimodel.Indication;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

public interface ICaptureRoiFactory {

  public ICaptureRoiViewContext buildRoiViewContext(final Indication indication);

}
