/*
 * Edits the Impact value held by the global context's impact node and offers shortcuts into its
 * tree: coder and piece through getPrepVerifNode, trajectory through the motion node, the salvo
 * list through the calibration node. Geometry and weld are reached through the parametric piece.
 * Axis position, hardware info and the current salvo are taken straight from the global context
 * rather than from getImpactNode.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.HardwareInfoNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;

public class ImpactContext 
extends AImpactContext<Impact>{

	public ImpactContext() {
		super(DefaultContext.getGlobalContext().getImpactNode(), Impact.class);
	}

	public CodeurNode getCodeurNode() {
		return getImpactNode().getPrepVerifNode().getCodeurNode();
	}
	
	public MotionTrajectoryNode getTrajectoryNode() {
		return getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
	}
	
	/**
	 * Maps index 0 to the first trajectory axis and 1 to the second; any other value, for example
	 * 2, leaves the switch and throws UnsupportedOperationException, and a null idx throws
	 * NullPointerException on unboxing.
	 */
	public TrajectoryAxisNode getAxisNode(Integer idx) {
		switch (idx) {
		case 0 :
			return getTrajectoryNode().getFirstAxisNode();
		case 1 :
			return getTrajectoryNode().getSecondAxisNode();
		}
		throw new UnsupportedOperationException();
	}
			
	public ListPropertyNode<Rafale> getRafaleListNode() {
		return getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}
		
	public PieceParametriqueNode getPieceNode() {
		return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}
	
	public GeometrieNode getGeometrieNode() {
		return getPieceNode().getGeometrieNode();
	}
	
	/**
	 * Goes from the piece to its weld node, then to the WeldSTS node inside it.
	 */
	public WeldSTSNode getWeldNode() {
		return getPieceNode().getWeldNode().getWeldSTSNode();
	}
	
	public INode<Double> getAxisPositionNode(Integer idx) {
		return DefaultContext.getGlobalContext().getAxisPositionNode(idx);
	}
	
	public HardwareInfoNode getHardwareInfoNode() {
		return DefaultContext.getGlobalContext().getHardwareInfoNode();
	}
	
	public RafaleNode getCurrentRafaleNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode();
	}
	
}
