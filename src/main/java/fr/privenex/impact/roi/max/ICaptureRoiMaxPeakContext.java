/*
 * Extends the max-marker contract with peak data: the ROI identifier, the peak measure node, the
 * raypath context, a second Boolean visibility node, and a way to derive a marker context for a
 * given view.
 */
package fr.privenex.impact.roi.max;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiRaypathContext;

public interface ICaptureRoiMaxPeakContext extends ICaptureRoiMaxContext {
	
	public ICaptureRoiIdentifiant getRoiIdentifiant();
	
	public IRONode<ICapturePeakMeasure> getPeakMeasureNode();
	
	public ICaptureRoiRaypathContext getRaypathContext();
	
	public ICaptureRoiMaxContext rebuildRoiMaxContext(IView view);
	
	public IRONode<Boolean> getVisibilityMaxCscanNode();

}
