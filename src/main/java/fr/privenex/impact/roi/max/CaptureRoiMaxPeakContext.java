/*
 * Pairs a wrapped max-marker context with the data a peak measurement needs: the raypath context,
 * a read-only node holding the peak measure, the ROI identifier and a second Boolean visibility
 * node returned by getVisibilityMaxCscanNode. The wrapped context goes to the
 * CaptureRoiMaxContextProxy base, so members not overridden here come from there. The context also
 * serves as a template: rebuildRoiMaxContext derives a marker context for a given view from it.
 */
package fr.privenex.impact.roi.max;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.ICapturePeakMeasure;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiRaypathContext;
import fr.privenex.impact.roi.math.CapturePoint2D;

public class CaptureRoiMaxPeakContext extends CaptureRoiMaxContextProxy implements ICaptureRoiMaxPeakContext {
	
	private final ICaptureRoiRaypathContext raypathContext;
	
	private final IRONode<ICapturePeakMeasure> measureNode;
	
	private final ICaptureRoiIdentifiant roiIdentifiant;
	
	private final IRONode<Boolean> visibilityMaxCscanNode;
	
	public CaptureRoiMaxPeakContext(
			final ICaptureRoiMaxContext proxy,
			final ICaptureRoiRaypathContext raypathContext,
			final IRONode<ICapturePeakMeasure> measureNode,
			final ICaptureRoiIdentifiant roiIdentifiant,
			final IRONode<Boolean> visibilityMaxCscanNode) {
		super(proxy);
		this.raypathContext = raypathContext;
		this.measureNode = measureNode;
		this.roiIdentifiant = roiIdentifiant;
		this.visibilityMaxCscanNode = visibilityMaxCscanNode;
	}
	
	@Override
	public IRONode<Boolean> getVisibilityMaxCscanNode() {
		return visibilityMaxCscanNode;
	}

	@Override
	public ICaptureRoiIdentifiant getRoiIdentifiant() {
		return roiIdentifiant;
	}

	@Override
	public IRONode<ICapturePeakMeasure> getPeakMeasureNode() {
		return measureNode;
	}

	@Override
	public ICaptureRoiRaypathContext getRaypathContext() {
		return raypathContext;
	}

	@Override
	public IRONode<CapturePoint2D> getPositionNode() {
		// Always throws UnsupportedOperationException, so a caller that needs a position cannot
		// read it from this context directly.
		throw new UnsupportedOperationException();
	}

	@Override
	public ICaptureRoiMaxContext rebuildRoiMaxContext(IView view) {
		// Delegates to CaptureRoiMaxContextBuilder with this context and the target view, and
		// returns the context it builds.
		return CaptureRoiMaxContextBuilder.build(this, view);
	}


}
