/*
 * ROI context for a specimen view, exposing scan-search lists toward index and specimen views,
 * plus scan, increment and shot intervals and a time multi-interval node.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

import java.util.List;

public interface ICaptureRoiViewSpecimenContext extends ICaptureRoiViewContext {

    IRONode<List<CaptureRoiViewSpecimenUtil.ScanSearch>> getSpecimenToIndexContextNode();

    IRONode<List<CaptureRoiViewSpecimenUtil.ScanSearch>> getSpecimenToSpecimenContextNode();

    IRONode<CaptureInterval1D> getScanIntervalNode();

    IRONode<CaptureInterval1D> getIncrementIntervalNode();

    IRONode<CaptureInterval1D> getShotIntervalNode();

    IRONode<CaptureMultiInterval1D> getTimeIntervalNode();
}
