/*
 * Declares what a 3D scene uses to reach its model and display nodes. That covers the parametric
 * piece, codeur, transducers and rafales with their current selection, motion and trajectory,
 * visibility flags, reference frames, directions, colour maps, delay heights and reflection
 * settings. Implementations such as AV3DImpactContext build many of these nodes on demand, and
 * releaseResources, inherited from IReleaseResources, frees them.
 */
package fr.pelnenia.impact.v3d.context.base;

import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public interface IV3DImpactContext extends IReleaseResources {

	PieceParametriqueNode getPieceNode();

	CodeurNode getCodeurNode();

	IListPropertyNode<Transducer> getTransducerListNode();

	TransducerNode getSelectedTransducerNode();
	
	RafaleNode getSelectedRafaleNode();

	IListPropertyNode<Rafale> getRafaleListNode();

	/**
	 * In AV3DImpactContext, this derives a per-transducer list from getRafaleListNode().
	 */
	IListPropertyNode<Rafale> getTransducerRafaleListNode(TransducerNode transducer);

	MotionNode getMotionNode();

	MotionTrajectoryNode getTrajectoryNode();

	AnalysisOffsetNode getAnalysisOffsetNode();

	MapTransducerPositionningNode getMapTransducerPositionningNode();

	IRONode<EnumInspectionFace> getInspectionFaceNode();

	IRONode<Boolean> getTrajectoryVisibilityNode();

	IRONode<Boolean> getFocusingVisibilityNode();

	IRONode<Boolean> getSignalVisibilityNode();

	IRONode<Boolean> getSEEVisibilityNode();

	IRONode<Boolean> getElemRefAnnotationVisibilityNode();

	IRONode<Boolean> getDataProjectionVisibilityNode();

	IRONode<Boolean> getAreaVisibilityNode();

	IRONode<Boolean> getProfileAreaVisibilityNode();

	IV3DReferenceNode getSpecimenOriginReferenceNode();

	IV3DReferenceNode getGroupOriginReferenceNode();

	IV3DReferenceNode getGroupMotionReferenceNode();

	IRONode<Vecteur3D> getScanningDirectionNode();

	IRONode<Vecteur3D> getIncrementDirectionNode();

	IV3DReferenceNode getTransducerOriginReferenceNode(TransducerNode transducerNode);

	/**
	 * The index selects one of two beam frames. AV3DImpactContext accepts only 0 and 1 and throws
	 * IllegalArgumentException for any other value.
	 */
	IV3DReferenceNode getTransducerBeamReferenceNode(TransducerNode transducerNode, int index);

	IV3DReferenceNode getScanOriginReferenceNode(RafaleNode rafaleNode);

	IValidityNode getValidityNode();

	/**
	 * AV3DImpactContext passes this node to each delay-height list node it builds.
	 */
	IRONode<Integer> getCursorTimeSlotNode();

	IRONode<EnumReflexionDisplay> getReflexionDisplayNode();

	ColorMapNode getColorMapNode(int scaleId);

	IRONode<Double> getDynamicNode(int scaleId);

	IRONode<Double> getMinOpacityNode();

	IRONode<Double> getMaxOpacityNode();

	/**
	 * In AV3DImpactContext, the node's value is null when the cutting plane is hidden or no
	 * transducer is selected.
	 */
	IRONode<Plan3D> getCurrentTransducerCuttingPlaneNode();

	/**
	 * 
	 * @return le node des settings du plan de scan
	 */
	ScanPlanSettingsNode getScanPlanSettingsNode();

	/**
	 * In AV3DImpactContext, an index below 1 selects the transmission delay heights, and any other
	 * value selects the reception ones.
	 */
	IListRONode<Double> getListDelayHeightsNode(RafaleNode rafaleNode, int index);

	IRONode<Double> getDepartNode();

	IRONode<Double> getProfondeurNode();

	/**
	 * AV3DImpactContext builds this node once and recomputes its value from the global reflection
	 * display mode and skip count, the selected rafale and the piece.
	 */
	IRONode<ImpactTools.Trajets3DReflexionSettings> getTrajets3DReflexionSettingsNode();

	TransducerPositionningNode getTransducerPositionningNode(TransducerNode transducerNode);

	/**
	 * flags de visibilité des différentes couches d'information
	 */
	enum ESignalVisibility {
		SIGNAL, BEAMS, SEE
	}
}
