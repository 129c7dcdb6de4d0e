/*
 * Maps an IBST view type to the fixed settings that a scan graphics controller needs: which scan
 * algorithm builder to use, which projection plane, whether the view is a section, whether the ray
 * path is always needed, and an optional projector factory node bound to the source and coordinate
 * context. One static method does this with a single switch over the view type. Each group of
 * cases sets the local values, and the results are packed into a new
 * ScanGrPartControlerEssentials. The provider factory calls it once for every controller it
 * builds.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor.FillingAlgo;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.us.ibst.data.algo.AlgoBScan;
import fr.pelnenia.visudck.us.ibst.data.algo.AlgoCScan;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoBuilder;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan.PLANPROJ;
import fr.pelnenia.visudck.us.ibst.data.algo.IProjectorFactory;
import fr.pelnenia.visudck.us.ibst.data.algo.SpecimenAlgoScanBuilders;
import fr.pelnenia.visudck.us.ibst.graph.fact.BalElecTirProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.BalElecTpsProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.BalMecBalElecProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.BalMecTirProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.BalMecTpsProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.ChannelTpsProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.IncMecBalElecProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.IncMecBalMecProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.IncMecTirProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.IncMecTpsProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.PseudoProjectorFactory;
import fr.pelnenia.visudck.us.ibst.graph.fact.TirTpsProjectorFactory;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Holds no state and is used only through its static builder method.
 */
public class ScanGrPartControlerEssentialsBuilder {

	/**
	 * Only viewType and pseudoProj steer the choice. srcNode and coordContextNode are bound into
	 * the projector factory node when one is made, and filterNode and axis are only checked
	 * against the section flag at the end.
	 */
	static public ScanGrPartControlerEssentials buildScanGrPartControlerEssentials(
			IROValueNode<Double> seuilNode, IROValueNode<CoordContext> coordContextNode, EIbstTypeView viewType,
			FillingAlgo fillingAlgo, EIbstAxis axis, boolean pseudoProj, IInstanceNode<IValuedInstance<Interval>> filterNode, IIBSTSrcNode srcNode,
			IROValueNode<String> nameTagNode) {
		
		// Has no initial value, so Java's definite-assignment rule makes every case that reaches
		// break set it; the default case throws, so the return never sees it unset.
		PLANPROJ planProj;
		boolean isSection = false;
		// Starts true. Every case that builds a projector factory sets it to false, while the
		// specimen-plane cases (azimuthal and square groups) leave it true.
		boolean needAlwaysRayPath = true;
		// Never changed below, so every result carries indexOnly false.
		boolean indexOnly = false;
		IAlgoBuilder algoBuilder=null;
		// Stays null for the specimen-plane views, which build no projector factory, and the
		// controller then receives that null.
		IInstanceNode<IProjectorFactory> projectorFactoryNode = null;
		
		switch (viewType) {

		// ======== Challenge (vue haute 3D) ========
		
		case BalMecBalElecScanAllF:
		case BalMecBalElecScanIncMecF:
			// pseudoProj swaps in the pseudo projector only in this group and the IncMecBalElec
			// group; every other case ignores it.
			if (!pseudoProj)
				projectorFactoryNode = new BalMecBalElecProjectorFactory.InstanceNode(srcNode,coordContextNode);
			else
				projectorFactoryNode = new PseudoProjectorFactory.InstanceNode(srcNode,coordContextNode);
			// Challenge cases pair the C-scan algorithm with a projector factory; for example
			// IncMecTirScanAllF gives IncMecTirProjectorFactory, AlgoCScan and plane IIncMec.
			algoBuilder=AlgoCScan.getBuilder();
			needAlwaysRayPath = false;
			// BalMecTirScanAllF below uses this same BalMecJ plane but goes through a different
			// projector factory.
			planProj = PLANPROJ.BalMecJ;
			break;

		case IncMecBalElecScan:
		case IncMecBalElecScanAllF:
			if (!pseudoProj)
				projectorFactoryNode = new IncMecBalElecProjectorFactory.InstanceNode(srcNode,coordContextNode);
			else
				projectorFactoryNode = new PseudoProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoCScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.IIncMec;
			break;

		case IncMecBalMecScan:
		case IncMecBalMecScanAllF:
		case IncMecBalMecScanBalElecF:
		case IncMecBalMecScanTirF:
			// Unlike the BalElec groups, the four IncMecBalMec cases always use the real
			// projector, even when pseudoProj is set.
			projectorFactoryNode = new IncMecBalMecProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoCScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.IncMecBalMec;
			break;

		case BalMecTirScanAllF:
			projectorFactoryNode = new BalMecTirProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoCScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.BalMecJ;
			break;

		case IncMecTirScan:
		case IncMecTirScanAllF:
			projectorFactoryNode = new IncMecTirProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoCScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.IIncMec;
			break;

		case BalElecTirScanAllF:
			projectorFactoryNode = new BalElecTirProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoCScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.IJ;
			break;

		// ======== Interface (vue base 2D) ========
		case IncMecTpsScan:
		case IncMecTpsScanAllF:
		case IncMecTpsScanTirF:
		case IncMecTpsScanBalElecF:
		case IncMecTpsScanTirFBalElecF:
			projectorFactoryNode = new IncMecTpsProjectorFactory.InstanceNode(srcNode,coordContextNode);
			// Interface cases use the B-scan algorithm instead; for example
			// IncMecTpsScanTirFBalElecF yields IncMecTpsProjectorFactory, AlgoBScan and plane
			// IncMecTps.
			algoBuilder=AlgoBScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.IncMecTps;
			break;
			
		case BVoiesScan:

			projectorFactoryNode = new ChannelTpsProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoBScan.getBuilder();			
			needAlwaysRayPath = false;
			// BVoiesScan, TirTpsScanAllF and BalElecTpsScanAllF all project on ITps, each through
			// its own projector factory.
			planProj = PLANPROJ.ITps;
			break;
			
		case TirTpsScanAllF:
			
			projectorFactoryNode = new TirTpsProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoBScan.getBuilder();	
			needAlwaysRayPath = false;
			planProj = PLANPROJ.ITps;
			break;
			
		case BalMecTpsScan:
		case BalMecTpsScanAllF:
			projectorFactoryNode = new BalMecTpsProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoBScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.BalMecTps;
			break;
			
		case BalElecTpsScanAllF:
			projectorFactoryNode = new BalElecTpsProjectorFactory.InstanceNode(srcNode,coordContextNode);
			algoBuilder=AlgoBScan.getBuilder();
			needAlwaysRayPath = false;
			planProj = PLANPROJ.ITps;
			break;
			
			
		// ======== Azimutal ================
		
		
		case IncMecBalMecScanVraiCyl:
		case IncMecBalMecScanVraiCylAllF:
		case IncMecBalMecScanVraiCylBalElecF:
		case IncMecBalMecScanVraiCylTirF:
		case TopViewCyl:
			// Specimen views fetch their algorithm from SpecimenAlgoScanBuilders keyed by the same
			// plane they store, so the builder and planProj match in these cases.
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.YTheta);
			planProj = PLANPROJ.YTheta;
			break;

		case TopViewSectionCyl:
			// A section variant differs from its full view only by this flag, which also lets a
			// non-null filterNode and axis pass the final assertion.
			isSection = true;
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.YTheta);
			planProj = PLANPROJ.YTheta;
			break;

		case FrontViewCyl:
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.XZ);
			planProj = PLANPROJ.XZ;
			break;

		case FrontViewSectionCyl:
			isSection = true;
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.XZ);
			planProj = PLANPROJ.XZ;
			break;

		case SideViewCyl:
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.YR);
			planProj = PLANPROJ.YR;
			break;

		case SideViewSectionCyl:
			isSection = true;
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.YR);
			planProj = PLANPROJ.YR;
			break;

		// ======== Carré ================

		case IncMecBalMecScanVrai:
		case IncMecBalMecScanVraiAllF:
		case IncMecBalMecScanVraiBalElecF:
		case IncMecBalMecScanVraiTirF:
		case TopView:
			// The four IncMecBalMecScanVrai variants share TopView's XY plane, while their
			// cylindrical counterparts above use YTheta.
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.XY);
			planProj = PLANPROJ.XY;		
			break;

		case TopViewSection:
			isSection = true;
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.XY);
			planProj = PLANPROJ.XY;
			break;

		case FrontView:
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.YZ);
			planProj = PLANPROJ.YZ;
			break;

		case FrontViewSection:
			isSection = true;
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.YZ);
			planProj = PLANPROJ.YZ;			
			break;

		case SideView:
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.XZ);
			planProj = PLANPROJ.XZ;
			break;

		case SideViewSection:
			isSection = true;
			algoBuilder = SpecimenAlgoScanBuilders.getBuilder(PLANPROJ.XZ);
			planProj = PLANPROJ.XZ;
			break;
			
		default:
			// Any view type without a case here fails at build time, with no message.
			throw new UnsupportedOperationException();
		}

		// Each non-throwing case assigns a builder from a getter, so this check catches a getter
		// that returned null and stops a controller from being built without an algorithm.
		if (algoBuilder==null) throw new RuntimeException("algoBuilder can't be null!!!") ;
		
		// Checked only when assertions are enabled: a non-section view must come with neither a
		// filter node nor an axis. For example, TopView with an axis trips it, while
		// TopViewSection with one does not.
		assert (isSection || (filterNode == null && axis == null));
		
		return new ScanGrPartControlerEssentials(isSection,
				needAlwaysRayPath,
				indexOnly,
				algoBuilder,
				projectorFactoryNode,
				planProj);
	}
	
}
