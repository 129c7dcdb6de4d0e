/*
 * Compute node that turns five input nodes into a CaptureRoiTrueDataAccessor. A static factory is
 * the only way to build it. The constructor registers the inputs with the base node as
 * dependencies. computePropertyValue then reads each input's current value and packs them into a
 * new accessor, in the order the accessor constructor expects.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

public class CaptureRoiTrueDataAccessorNode
    extends AComputeNode<IIbstAccessor<DataAcquisition>> {

  final IRONode<IIBSTSrc> captureSrcNode;
  final IRONode<ICaptureDomainDefinition> captureDomainDefNode;
  final IRONode<CaptureTypeIteration> captureTypeIterationNode;
  final IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode;
  final IRONode<CaptureMultiInterval1D> timeIntervalNode;

  /**
   * Passes the five nodes through unchanged, keeping the constructor private.
   */
  public static CaptureRoiTrueDataAccessorNode buildRoiTrueDataAccessorNode(
      IRONode<IIBSTSrc> captureSrcNode,
      IRONode<ICaptureDomainDefinition> captureDomainDefNode,
      IRONode<CaptureTypeIteration> captureTypeIterationNode,
      IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode,
      IRONode<CaptureMultiInterval1D> timeIntervalNode) {
    return new CaptureRoiTrueDataAccessorNode(captureSrcNode, captureDomainDefNode, captureTypeIterationNode,
        capturePeakGateDetectionNode, timeIntervalNode);
  }

  private CaptureRoiTrueDataAccessorNode(IRONode<IIBSTSrc> captureSrcNode,
      IRONode<ICaptureDomainDefinition> captureDomainDefNode,
      IRONode<CaptureTypeIteration> captureTypeIterationNode,
      IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode,
      IRONode<CaptureMultiInterval1D> timeIntervalNode) {
    // Declares the value type as ICaptureRoiDataAccessor and hands over all five nodes so that a
    // change in any of them concerns this node.
    super(ICaptureRoiDataAccessor.class, captureSrcNode, captureDomainDefNode,
        captureTypeIterationNode, capturePeakGateDetectionNode, timeIntervalNode);
    this.captureSrcNode = captureSrcNode;
    this.captureDomainDefNode = captureDomainDefNode;
    this.captureTypeIterationNode = captureTypeIterationNode;
    this.capturePeakGateDetectionNode = capturePeakGateDetectionNode;
    this.timeIntervalNode = timeIntervalNode;

  }

  @Override
  protected ICaptureRoiDataAccessor computePropertyValue() {
    return new CaptureRoiTrueDataAccessor(captureTypeIterationNode.getValue(), captureSrcNode.getValue(),
        captureDomainDefNode.getValue(), capturePeakGateDetectionNode.getValue(),
        timeIntervalNode.getValue());
  }

}
