/*
 * Builds ROI view contexts for indications by handing each indication, together with the
 * indication manager given at construction, to CaptureRoiContextBuilder. The factory keeps no
 * other state, so each result depends only on the argument and that manager.
 */
package fr.pelnenia.impact.presenter.controle.relecture.roi;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.Indication;
import fr.privenex.impact.roi.CaptureRoiContextBuilder;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

public class CaptureRoiFactory implements ICaptureRoiFactory {

  final ICaptureIndicationManager indicationManager;

  public CaptureRoiFactory(final ICaptureIndicationManager indicationManager) {
    super();
    this.indicationManager = indicationManager;
  }

  @Override
  public ICaptureRoiViewContext buildRoiViewContext(final Indication indication) {
    return CaptureRoiContextBuilder.buildRoiViewContext(indication, this.indicationManager);
  }
}
