/*
 * Proxies a view context for one fixed salvo id and gate id. At construction it looks up the salvo
 * node in the global calibration salvo list. The shot unit is picked on each call from the cursor
 * manager, while the first-axis and second-axis scanning units are built on first use, cached, and
 * closed by releaseResources.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

public class IbstViewContextImpactChildRafale extends ProxyViewContextImpact
{
	private final RafaleNode rafaleNode;
	
	/**
	 * Built lazily by getBalayageUnitNode and getIncrementUnitNode; each stays null until its
	 * getter is called.
	 */
	private AImpactUnitNode firstAxisScanningUnitNode;
	private AImpactUnitNode secondAxisScanningUnitNode;
	
	private final int gateId;
	
	private final int salvoId;

	public IbstViewContextImpactChildRafale(int salvoId, int gateId, IIbstViewContextImpact viewContext)
	{
		super(viewContext);
		// The salvo id is used as the position in the calibration salvo list, and the element
		// found there is cast to RafaleNode.
		this.rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		this.salvoId = salvoId;
		this.gateId = gateId;
	}
	
	@Override
	public int getSalvoId()
	{
		return salvoId;
	}
	
	@Override
	public int getGateId()
	{
		return gateId;
	}

	@Override
	public IUnitNode getNumTirUnitNode()
	{
		// The scan type is checked on every call. Compound scans get a shot-angle unit, and all
		// other scans get a plain shot unit, both keyed by salvo id and gate id.
		if(ImpactTools.isBalayageCompound(rafaleNode.getValue()))
			return DefaultContext.getGlobalContext().getCursorNodeManager().getShotAngleUnitNode(salvoId, gateId);
		else
			return DefaultContext.getGlobalContext().getCursorNodeManager().getShotUnitNode(salvoId, gateId);
	}

	@Override
	public IUnitNode getBalayageUnitNode()
	{
		// Built on the first call only. The trailing 0 selects the first axis, while
		// getIncrementUnitNode passes the second-axis node and 1.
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
		// The reference is looked up again on each call, keyed by the salvo's emission transducer
		// node.
		return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	}

	@Override
	public void releaseResources()
	{
		// Only the nodes that were actually built are closed; a getter that was never called left
		// its field null.
		if(firstAxisScanningUnitNode!=null)
			firstAxisScanningUnitNode.close();
		if(secondAxisScanningUnitNode!=null)
			secondAxisScanningUnitNode.close();
	}
}
