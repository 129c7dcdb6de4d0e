/*
 * Collects, for one part of the node model, the flat set of nodes whose values a validator or
 * warning depends on, so the check can be re-run when any of them changes. Each static method
 * walks fixed getter chains from its argument and appends the nodes it reaches, in a fixed order,
 * to a new list. Larger sets are built from smaller ones with addAll: the tee weld, SEE and
 * transducer beam reference sets are composed this way, and both offset variants delegate to
 * getOffsetDependencies. No state is kept between calls, and each call returns a fresh list,
 * except getGateDependencies, which returns a new array. getFocusingDependencies also reads the
 * global context. Every chain assumes each intermediate node exists; a null one ends the call with
 * a NullPointerException.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.FirFilterNode;
import fr.pelnenia.impact.core.node.model.FirParametersNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.Balayage;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe utilitaire fournissant les différentes méthodes nécessaires à la gestion des dépendances (validator, warning, etc ...)
 */
public final class DependenciesTools
{

	/**
	 * Eleven nodes in all: from the first axis, the time-axis duration and step, then the
	 * encoded-axis start, end and step; from the second axis, the increment-axis and encoded-axis
	 * start, end and step. Only these sub-axes are read, so the first axis's increment axis and
	 * the second axis's time axis add nothing.
	 */
	public static List<IRONode<?>> getTrajectoryDependencies(MotionTrajectoryNode trajectoryNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		final TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();
		final TrajectoryTimeAxisNode firstTimeAxisNode = firstAxisNode.getTimeAxisNode();
		list.add(firstTimeAxisNode.getDurationNode());
		list.add(firstTimeAxisNode.getStepNode());

		final TrajectoryEncodedAxisNode firstEncodedAxisNode = firstAxisNode.getEncodedAxisNode();
		list.add(firstEncodedAxisNode.getStartNode());
		list.add(firstEncodedAxisNode.getEndNode());
		list.add(firstEncodedAxisNode.getStepNode());

		final TrajectoryAxisNode secondAxisNode = trajectoryNode.getSecondAxisNode();

		final TrajectoryIncrementAxisNode secondIncrementAxisNode = secondAxisNode.getIncrementAxisNode();
		list.add(secondIncrementAxisNode.getStartNode());
		list.add(secondIncrementAxisNode.getEndNode());
		list.add(secondIncrementAxisNode.getStepNode());

		final TrajectoryEncodedAxisNode secondEncodedAxisNode = secondAxisNode.getEncodedAxisNode();
		list.add(secondEncodedAxisNode.getStartNode());
		list.add(secondEncodedAxisNode.getEndNode());
		list.add(secondEncodedAxisNode.getStepNode());

		return list;
	}

	/**
	 * The transducer is the burst's emission transducer, and it is also the key that selects its
	 * reference node in the motion node's reference map. The result therefore changes shape with
	 * neither context: the same seven nodes as getOffsetDependencies.
	 */
	public static List<IRONode<?>> getAcquisitionOffsetDependencies(RafaleNode rafaleNode, MotionNode motionNode)
	{
		final TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();

		final GroupReferenceNode groupReferenceNode = motionNode.getReferencesNode().getGroupReferenceNode();
		final AcquisitionTransducerReferenceNode transducerReferenceNode = motionNode.getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);

		return getOffsetDependencies(transducerNode, groupReferenceNode, transducerReferenceNode);
	}

	/**
	 * The same lookup as the acquisition variant, but the group reference and the transducer
	 * reference map come from the analysis offset node rather than from a motion node.
	 */
	public static List<IRONode<?>> getAnalysisOffsetDependencies(RafaleNode rafaleNode, AnalysisOffsetNode offsetNode)
	{
		final TransducerNode transducerNode = rafaleNode.getTransducerEmissionNode();

		final GroupReferenceNode groupReferenceNode = offsetNode.getGroupReferenceNode();
		final AnalysisTransducerReferenceNode transducerReferenceNode = offsetNode.getMapTransducerReferenceNode().getElementNode(transducerNode);

		return getOffsetDependencies(transducerNode, groupReferenceNode, transducerReferenceNode);
	}


	/**
	 * Seven nodes, in this order: the group's scan and index offsets, the transducer reference's
	 * index offset, scan offset and orientation, then the transducer positioning offset and
	 * inspection face. The ATransducerReferenceNode<?> parameter lets both the acquisition and the
	 * analysis reference types share this code.
	 */
	public static List<IRONode<?>> getOffsetDependencies(TransducerNode transducerNode, GroupReferenceNode groupReferenceNode, ATransducerReferenceNode<?> transducerReferenceNode)
	{
			final List<IRONode<?>> list = new ArrayList<>();

		list.add(groupReferenceNode.getScanOffsetNode());
		list.add(groupReferenceNode.getIndexOffsetNode());
		list.add(transducerReferenceNode.getIndexOffsetNode());
		list.add(transducerReferenceNode.getScanOffsetNode());
		list.add(transducerReferenceNode.getOrientationNode());
		list.add(transducerNode.getTransducerPositionningNode().getOffsetNode());
		list.add(transducerNode.getTransducerPositionningNode().getEnumInspectionFaceNode());

		return list;
	}

	/**
	 * Seven geometry nodes: the angle, then L1 to L4, then E1 and E2.
	 */
	public static List<IRONode<?>> getPieceTeeWeldDependencies(PieceTeeWeldNode pieceTeeWeldNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();

		list.add(pieceTeeWeldNode.getAngleNode());
		list.add(pieceTeeWeldNode.getL1Node());
		list.add(pieceTeeWeldNode.getL2Node());
		list.add(pieceTeeWeldNode.getL3Node());
		list.add(pieceTeeWeldNode.getL4Node());
		list.add(pieceTeeWeldNode.getE1Node());
		list.add(pieceTeeWeldNode.getE2Node());

		return list;
	}

	/**
	 * Thirteen nodes: the four three-node groups for back strips and chamfers, in that order,
	 * followed by the E node.
	 */
	public static List<IRONode<?>> getTeeWeldDependencies(TeeWeldNode teeWeldNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.addAll(getTeeWeldgetBackStrip1Dependencies(teeWeldNode));
		list.addAll(getTeeWeldgetBackStrip2Dependencies(teeWeldNode));
		list.addAll(getTeeWeldChamfer1Dependencies(teeWeldNode));
		list.addAll(getTeeWeldChamfer2Dependencies(teeWeldNode));
		list.add(teeWeldNode.getENode());
		return list;
	}

	/**
	 * Lists the back strip node itself along with its L and H children, so a change to the
	 * container counts as well as a change to either child.
	 */
	public static List<IRONode<?>> getTeeWeldgetBackStrip1Dependencies(TeeWeldNode teeWeldNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(teeWeldNode.getBackStrip1Node());
		list.add(teeWeldNode.getBackStrip1Node().getLNode());
		list.add(teeWeldNode.getBackStrip1Node().getHNode());
		return list;
	}

	public static List<IRONode<?>> getTeeWeldgetBackStrip2Dependencies(TeeWeldNode teeWeldNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(teeWeldNode.getBackStrip2Node());
		list.add(teeWeldNode.getBackStrip2Node().getLNode());
		list.add(teeWeldNode.getBackStrip2Node().getHNode());
		return list;
	}

	/**
	 * The chamfer node comes first, but A1 and HC1 are read from the tee weld node, not from the
	 * chamfer node.
	 */
	public static List<IRONode<?>> getTeeWeldChamfer1Dependencies(TeeWeldNode teeWeldNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(teeWeldNode.getTeeWeldChamfer1Node());
		list.add(teeWeldNode.getA1Node());
		list.add(teeWeldNode.getHC1Node());
		return list;
	}

	public static List<IRONode<?>> getTeeWeldChamfer2Dependencies(TeeWeldNode teeWeldNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(teeWeldNode.getTeeWeldChamfer2Node());
		list.add(teeWeldNode.getA2Node());
		list.add(teeWeldNode.getHC2Node());
		return list;
	}

	/**
	 * Lists the parameters of every sweep variant held by the balayage node, whichever one is
	 * selected: sectorial, electronic, compound and FTP. The set is therefore the same whatever
	 * the sweep type. Group nodes such as focalisation, desorientation and emission sweep are
	 * listed next to their children, so a change to a group also counts.
	 */
	public static List<IRONode<?>> getFocusingDependencies(CalibrationBalayageNode calibrationBalayageNode)
	{
		final BalayageNode<Balayage> balayageNode = calibrationBalayageNode.getBalayageNode();

		final List<IRONode<?>> list = new ArrayList<>();
		// The skip count comes from the global context's acquisition layout, not from the
		// argument. The global context must already hold an impact node with this application
		// chain when the method is called.
		list.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
		list.add(calibrationBalayageNode.getDepartNode());
		list.add(calibrationBalayageNode.getProfondeurNode());

		list.add(balayageNode.getBalayageSectorielNode().getTypeOndeNode());

		// Both the standard and the custom aperture parameters are listed, whichever aperture mode
		// is in use.
		list.add(balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode());
		list.add(balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getFirstElementNode());
		list.add(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getEmissionElementsNode());
		list.add(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getReceptionElementsNode());

		list.add(balayageNode.getBalayageSectorielNode().getAngleDebutNode());
		list.add(balayageNode.getBalayageSectorielNode().getAngleFinNode());
		list.add(balayageNode.getBalayageSectorielNode().getPasAngulaireNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode());
		list.add(balayageNode.getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode());
		list.add(balayageNode.getBalayageSectorielNode().getDesorientationNode());
		list.add(balayageNode.getBalayageSectorielNode().getDesorientationNode().getAngleDebutNode());
		list.add(balayageNode.getBalayageSectorielNode().getDesorientationNode().getAngleFinNode());
		list.add(balayageNode.getBalayageSectorielNode().getDesorientationNode().getPasAngulaireNode());

		list.add(balayageNode.getBalayageElectroniqueNode().getTypeOndeNode());
		list.add(balayageNode.getBalayageElectroniqueNode().getOuvertureNode());
		list.add(balayageNode.getBalayageElectroniqueNode().getAngleNode());
		list.add(balayageNode.getBalayageElectroniqueNode().getPremierElementNode());
		list.add(balayageNode.getBalayageElectroniqueNode().getDernierElementNode());
		list.add(balayageNode.getBalayageElectroniqueNode().getPasNode());
		list.add(balayageNode.getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode());

		list.add(balayageNode.getBalayageCompoundNode().getTypeOndeNode());
		list.add(balayageNode.getBalayageCompoundNode().getOuvertureNode());
		list.add(balayageNode.getBalayageCompoundNode().getAngleDebutNode());
		list.add(balayageNode.getBalayageCompoundNode().getAngleFinNode());
		list.add(balayageNode.getBalayageCompoundNode().getPremierElementNode());
		list.add(balayageNode.getBalayageCompoundNode().getDernierElementNode());
		list.add(balayageNode.getBalayageCompoundNode().getResolutionNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode());
		list.add(balayageNode.getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode());

		list.add(balayageNode.getFTPNode().getTypeOndeNode());
		list.add(balayageNode.getFTPNode().getOffsetXNode());
		list.add(balayageNode.getFTPNode().getHauteurNode());
		list.add(balayageNode.getFTPNode().getLargeurNode());
		list.add(balayageNode.getFTPNode().getProfondeurNode());
		list.add(balayageNode.getFTPNode().getTypeOndeNode());
		list.add(balayageNode.getFTPNode().getBoostEnabledNode());
		list.add(balayageNode.getFTPNode().getApertureNode());
		list.add(balayageNode.getFTPNode().getFirstElementNode());
		list.add(balayageNode.getFTPNode().getResolutionNode());
		list.add(balayageNode.getFTPNode().getSizeModeNode());
		list.add(balayageNode.getFTPNode().getEmissionSweepNode());
		list.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getInitialAngleNode());
		list.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getFinalAngleNode());
		list.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAngleStepNode());
		list.add(balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAutoNode());

		return list;
	}

	/**
	 * Starts with the five TFM zone nodes. It then adds the FTP mode, sweep, aperture, first
	 * element, skew angle and boost nodes, the sectorial sweep's modification node, and finally
	 * the sensitivity map node with three of its children, for sixteen entries.
	 */
	public static List<IRONode<?>> getSEEDependencies(FTPNode ftpNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.addAll(getTFMZoneDependencies(ftpNode));
		list.add(ftpNode.getModeNode());
		list.add(ftpNode.getEmissionSweepNode());
		list.add(ftpNode.getApertureNode());
		list.add(ftpNode.getFirstElementNode());
		list.add(ftpNode.getSkewAngleNode());
		list.add(ftpNode.getBoostEnabledNode());
		list.add(ftpNode.getEmissionSweepNode().getSectorialSweepNode().getModificationNode());
		list.add(ftpNode.getSensitivityMapNode());
		list.add(ftpNode.getSensitivityMapNode().getMapResolutionNode());
		list.add(ftpNode.getSensitivityMapNode().getReflectorOrientationNode());
		list.add(ftpNode.getSensitivityMapNode().getReflectorTypeNode());
		return list;
	}

	/**
	 * Five nodes bounding the zone: X offset, depth, height, width and origin.
	 */
	public static List<IRONode<?>> getTFMZoneDependencies(FTPNode ftpNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(ftpNode.getOffsetXNode());
		list.add(ftpNode.getProfondeurNode());
		list.add(ftpNode.getHauteurNode());
		list.add(ftpNode.getLargeurNode());
		list.add(ftpNode.getOriginNode());
		return list;
	}

	/**
	 * Twelve nodes: the wedge reference enum, then the six transducer length nodes, then the five
	 * wedge geometry nodes of the transducer's own wedge.
	 */
	public static List<IRONode<?>> getTransducerBeamReferenceDependencies(TransducerNode transducerNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(transducerNode.getRepereTransducerNode().getEnumRepereSabotNode());
		list.addAll(getTransducerLengthDependencies(transducerNode));
		list.addAll(getWedgeReferenceDependencies(transducerNode.getSabotNode()));

		return list;
	}

	/**
	 * Gives the linear and matrix element layouts three nodes each (spacing, pitch, element
	 * count), listed whatever the probe's actual cutting mode.
	 */
	public static List<IRONode<?>> getTransducerLengthDependencies(TransducerNode transducerNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());
		list.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
		list.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
		list.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());
		list.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
		list.add(transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
		return list;
	}

	/**
	 * The wedge length, the inclined wedge node with its angle and A children, and the flat wedge
	 * node, five in all.
	 */
	public static List<IRONode<?>> getWedgeReferenceDependencies(SabotNode sabotNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(sabotNode.getGeometrieSabotNode().getLongueurNode());
		list.add(sabotNode.getGeometrieSabotNode().getSabotInclineNode());
		list.add(sabotNode.getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
		list.add(sabotNode.getGeometrieSabotNode().getSabotInclineNode().getANode());
		list.add(sabotNode.getGeometrieSabotNode().getSabotPlatNode());
		return list;
	}


	/**
	 * Unlike the other methods, this returns an INode array rather than a list of IRONode, and it
	 * includes the gate node itself first. There are twelve entries, covering the start and end of
	 * both the soundpath and the depth range.
	 */
	public static INode<?>[] getGateDependencies(PorteNode porteNode)
	{
		return new INode[] {
			porteNode,
			porteNode.getIdNode(),
			porteNode.getSynchroIdNode(),
			porteNode.getDetectionNode(),
			porteNode.getSynchronizationNode(),
			porteNode.getEnregistrementNode(),
			porteNode.getRangeNode().getSoundpathRangeNode().getStartNode(),
			porteNode.getRangeNode().getSoundpathRangeNode().getEndNode(),
			porteNode.getRangeNode().getDepthRangeNode().getStartNode(),
			porteNode.getRangeNode().getDepthRangeNode().getEndNode(),
			porteNode.getThresholdNode().getTypeNode(),
			porteNode.getThresholdNode().getLevelNode()
		};
	}

	/**
	 * Five nodes: the probe's filter switch, the FIR parameters' maximum frequency, minimum
	 * frequency and type, and the transducer's automatic FIR flag.
	 */
	public static List<IRONode<?>> getFirDependencies(TransducerNode transNode)
	{
		final SondeNode sondeNode = transNode.getSondeNode();
		final List<IRONode<?>> list = new ArrayList<>();

		final FirFilterNode firFilterNode = sondeNode.getFirFilterNode();
		final FirParametersNode firParametersNode = firFilterNode.getFirParametersNode();
		list.add(sondeNode.getFilterOnNode());
		list.add(firParametersNode.getFrequenceMaxNode());
		list.add(firParametersNode.getFrequenceMinNode());
		list.add(firParametersNode.getTypeNode());
		list.add(transNode.getAutoFirFilterNode());
		return list;
	}

	/**
	 * Two nodes: the burst's PRF and the mode used to calculate it.
	 */
	public static List<IRONode<?>> getPrfDependencies(RafaleNode rafaleNode)
	{
		final List<IRONode<?>> list = new ArrayList<>();
		list.add(rafaleNode.getRafaleParamAcqNode().getPRFNode());
		list.add(rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode());
		return list;
	}

}
