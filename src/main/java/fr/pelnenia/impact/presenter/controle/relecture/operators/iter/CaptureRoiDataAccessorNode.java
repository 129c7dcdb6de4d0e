/*
 * Compute node that yields a CaptureRoiDataAccessor built from four read-only input nodes: the
 * IBST source, the domain definition, the iteration type and the gate peak detection. The four
 * nodes go to the AComputeNode constructor together with the value type. computePropertyValue
 * reads their current values and builds a fresh accessor each time it runs. Instances come only
 * from the static factory, because the constructor is private.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

public class CaptureRoiDataAccessorNode extends AComputeNode<IIbstAccessor<DataAcquisition>>
{

    final IRONode<IIBSTSrc> captureSrcNode;
    final IRONode<ICaptureDomainDefinition> captureDomainDefNode;
    final IRONode<CaptureTypeIteration> captureTypeIterationNode;
    final IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode;

    /**
     * Plain factory that forwards its four nodes to the private constructor in the same order.
     */
    public static CaptureRoiDataAccessorNode buildRoiDataAccessorNode(
            IRONode<IIBSTSrc> captureSrcNode,
            IRONode<ICaptureDomainDefinition> captureDomainDefNode,
            IRONode<CaptureTypeIteration> captureTypeIterationNode,
            IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode) {

        return new CaptureRoiDataAccessorNode(
                captureSrcNode, captureDomainDefNode, captureTypeIterationNode,
                capturePeakGateDetectionNode);

    }


    private CaptureRoiDataAccessorNode(
            IRONode<IIBSTSrc> captureSrcNode,
            IRONode<ICaptureDomainDefinition> captureDomainDefNode,
            IRONode<CaptureTypeIteration> captureTypeIterationNode,
            IRONode<ICaptureGatePeakDetection> capturePeakGateDetectionNode) {

        super(ICaptureRoiDataAccessor.class, captureSrcNode, captureDomainDefNode, captureTypeIterationNode, capturePeakGateDetectionNode);


        this.captureSrcNode = captureSrcNode;

        this.captureDomainDefNode = captureDomainDefNode;

        this.captureTypeIterationNode = captureTypeIterationNode;

        this.capturePeakGateDetectionNode = capturePeakGateDetectionNode;

    }


    @Override
    protected ICaptureRoiDataAccessor computePropertyValue() {

        // The accessor takes the iteration type first and the source second, unlike the node order
        // used here. Values are passed without null checks, so a null type makes the accessor's
        // getDataIterator throw UnsupportedOperationException.
        return new CaptureRoiDataAccessor(
                captureTypeIterationNode.getValue(),
                captureSrcNode.getValue(),
                captureDomainDefNode.getValue(),
                capturePeakGateDetectionNode.getValue());
    }
}
