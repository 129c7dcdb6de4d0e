/*
 * Compute node whose value is a CaptureRoiSignalAccessor built from the current values of four
 * input nodes: source, domain, gain and processing settings. The inputs are handed to the base
 * class together with the value type, and computePropertyValue reads each of them when the value
 * is computed.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;

/**
 * Noeud metier representant les donnees signaux Capture
 *
 */
public class CaptureRoiSignalAccessorNode extends AComputeNode<IIbstAccessor<CaptureSignalAcquisition>> {

	final IRONode<IIBSTSrc> captureSrcNode;
	final IRONode<ICaptureDomainDefinition> captureDomainDefNode;
	final IRONode<Double> gainSoftNode;
	IRONode<ICaptureProcessingSignal> processingSignalNode;
	
	/**
	 * Fabrique le noeud de CaptureSignalAccessor
	 */
    public static CaptureRoiSignalAccessorNode buildRoiSignalAccessorNode(
                                                                           final IRONode<IIBSTSrc> captureSrcNode, 
                                                                           final IRONode<ICaptureDomainDefinition> captureDomainDefNode,
                                                                           final IRONode<Double> gainSoftNode,
                                                                           final IRONode<ICaptureProcessingSignal> processingSignalNode) {
          // The constructor is private, so this factory is the only way to create the node.
          return new CaptureRoiSignalAccessorNode(captureSrcNode, captureDomainDefNode, gainSoftNode, processingSignalNode);
    }
	
	private CaptureRoiSignalAccessorNode(IRONode<IIBSTSrc> captureSrcNode, IRONode<ICaptureDomainDefinition> captureDomainDefNode, IRONode<Double> gainSoftNode, IRONode<ICaptureProcessingSignal> processingSignalNode) {
        // Passes the value type and the four input nodes to the base class, in the same order as
        // the fields below.
        super(ICaptureRoiSignalAccessor.class, captureSrcNode, captureDomainDefNode, gainSoftNode, processingSignalNode);
		this.captureSrcNode = captureSrcNode;
		this.captureDomainDefNode = captureDomainDefNode;
		this.gainSoftNode = gainSoftNode;
		this.processingSignalNode = processingSignalNode;
	}

	@Override
    protected ICaptureRoiSignalAccessor computePropertyValue() {
          // Reads each input at compute time; a null gain is accepted, because the accessor turns
          // null, NaN or zero into 1.
          return new CaptureRoiSignalAccessor(captureSrcNode.getValue(), captureDomainDefNode.getValue(), gainSoftNode.getValue(), processingSignalNode.getValue());
    }
    
}
