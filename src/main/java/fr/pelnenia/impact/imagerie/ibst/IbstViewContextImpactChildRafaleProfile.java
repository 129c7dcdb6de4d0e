/*
 * Proxies a view context for a salvo node passed in by the caller and gives it three unit nodes,
 * each built on first use and cached. The shot unit is an ATFM profile shot unit built from the
 * salvo's scanning node, the first trajectory axis and the transducer reference. The scanning and
 * increment units are built from the first and second trajectory axes. All three are closed in
 * releaseResources.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.impact.uimodel.TransducerReference;

public class IbstViewContextImpactChildRafaleProfile extends ProxyViewContextImpact 
{
	private final RafaleNode rafaleNode;
	
	/**
	 * Shot unit, null until getNumTirUnitNode first builds it.
	 */
	private AImpactUnitNode shotUnitNode;
	
	/**
	 * Scanning units for the first and second axes, each null until its getter first builds it.
	 */
	private AImpactUnitNode firstAxisScanningUnitNode;
	private AImpactUnitNode secondAxisScanningUnitNode;

	public IbstViewContextImpactChildRafaleProfile(RafaleNode rafaleNode, IIbstViewContextImpact viewContext) 
	{
		super(viewContext);
		this.rafaleNode = rafaleNode;
	}

	@Override
	public IUnitNode getNumTirUnitNode() 
	{
		// Unlike the sibling class, the shot unit does not depend on the scan type. It is always
		// the ATFM profile unit, built once.
		if(shotUnitNode==null)
			 shotUnitNode = new AtfmProfileShotUnitNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), 
					 DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode(), getTransducerReferenceNode());
		return shotUnitNode;
	}

	@Override
	public IUnitNode getBalayageUnitNode() 
	{
		// Passes the first trajectory axis with index 0, while getIncrementUnitNode passes the
		// second axis with index 1. The other arguments are the same.
		if(firstAxisScanningUnitNode==null)
			firstAxisScanningUnitNode = new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), 
					DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode(), getTransducerReferenceNode(), 
					DefaultContext.getGlobalContext().getPreferencesNode(),DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode(), 0);
		return firstAxisScanningUnitNode;
	}

	@Override
	public IUnitNode getIncrementUnitNode() 
	{
		if(secondAxisScanningUnitNode==null)
			secondAxisScanningUnitNode = new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(), 
					DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode(), getTransducerReferenceNode(), 
					DefaultContext.getGlobalContext().getPreferencesNode(),DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode(), 1);
		return secondAxisScanningUnitNode;
	}
	
	private ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode()
	{
		// Looked up on each call by the salvo's emission transducer node, so each lazily built
		// unit gets the entry current at its build time.
		return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}
	
	@Override
	public void releaseResources()
	{
		// Only the nodes that were built are closed; getters that were never called left their
		// fields null.
		if(shotUnitNode!=null)
			shotUnitNode.close();
		if(firstAxisScanningUnitNode!=null)
			firstAxisScanningUnitNode.close();
		if(secondAxisScanningUnitNode!=null)
			secondAxisScanningUnitNode.close();
	}
}
