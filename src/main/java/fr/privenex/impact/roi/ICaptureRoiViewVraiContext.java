/*
 * ROI context for a vrai view, exposing nodes with the value types built in
 * CaptureRoiViewVraiUtil: a shot multi-interval, a per-ray list of multi-intervals and a time
 * multi-interval, plus scan frames.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

import java.util.List;

/**
 * View Roi for vrai view
 *
 */
public interface ICaptureRoiViewVraiContext extends ICaptureRoiViewContext {

    IRONode<CaptureMultiInterval1D> getShotIntervalNode();

    IRONode<List<CaptureMultiInterval1D>> getMultiTimeIntervalNode();

    IRONode<CaptureMultiInterval1D> getTimeIntervalNode();

    IListRONode<Repere3D> getScanRepere3DNode();
}
