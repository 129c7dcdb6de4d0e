/*
 * Builds the weld profile for the current job from the global context. Thickness and chamfer nodes
 * come from the acquisition layout's parametric piece when it has a value, otherwise from the
 * piece under the PrepVerif node. The length comes from the first encoded trajectory axis. A V
 * chamfer yields CaptureAssistWeldProfileV, a ChamferXVV yields CaptureAssistWeldProfileDoubleV,
 * and anything else yields the throwing adapter.
 */
package fr.privenex.impact.analysisassist.weld;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ChamferVNode;
import fr.pelnenia.impact.core.node.model.ChamferXVVNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Build proper weld profile from context
 */
public final class CaptureAssistWeldProfileBuilder {

    private CaptureAssistWeldProfileBuilder(){
    }

    public static ICaptureAssistWeldProfile buildWeldProfile(double examinationVolume) {
		PieceParametriqueNode pieceNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();

		double thickness;
		ChamferVNode chamferVNode;
		ChamferXVVNode chamferXVVNode;
		// The acquisition-layout piece takes priority. The fallback path reads the same chamfer
		// chain under the PrepVerif node.
		if (pieceNode != null && pieceNode.getValue() != null) {

			//From UI
			
			//Weld Profile (g, h, s, angle1, angle2)
			thickness = ImpactTools.getSpecimenThickness(pieceNode.getValue());
			
			//Chamfer V 1
			chamferVNode = pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode();
			chamferXVVNode = pieceNode.getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVVNode();
			
		} else {

			//From prep
			thickness = ImpactTools.getSpecimenThickness(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue());
			
			chamferVNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode();
			chamferXVVNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getChamferNode().getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVVNode();
		}


		//L
		double length;
		MotionTrajectoryNode motion = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
		TrajectoryEncodedAxis firstEncodedAxis = motion.getFirstAxisNode().getEncodedAxisNode().getValue();
		// Without an encoded first axis, the length falls back to 1.
		if (firstEncodedAxis != null) {
			length = ImpactTools.computeDistance(firstEncodedAxis);
		} else {
			length = 1;
		}
		
		// V is checked first, so if both chamfer nodes carry values the single-V profile is
		// chosen. Both builders receive the same thickness, length and examination volume.
		if (chamferVNode != null && chamferVNode.getValue() != null) {
			ChamferV cv = chamferVNode.getValue();
		    return CaptureAssistWeldProfileV.build(thickness, length, examinationVolume, cv);
		 } else if (chamferXVVNode != null && chamferXVVNode.getValue() != null) {
			 return CaptureAssistWeldProfileDoubleV.build(thickness, length,  examinationVolume, chamferXVVNode.getValue());
		} else {
	        // Callers receive an object rather than null, but any geometry getter on it throws.
	        return new CaptureAssistWeldProfileAdapter();
		}
		
	}
}
