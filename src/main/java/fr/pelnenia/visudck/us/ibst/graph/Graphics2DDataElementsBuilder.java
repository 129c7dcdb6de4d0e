/*
 * Chooses, from the requested view type, which scan algorithm builder and which projector factory
 * node produce a 2D graphic, and packs the pair into an immutable holder. Scan views pair a
 * projector factory node, built from the source node and the coordinate context node, with either
 * the C-scan or the B-scan builder. Specimen views take a specimen builder for one projection
 * plane and leave the projector node null. Callers read both through the holder's getters.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.visudck.us.ibst.data.algo.AlgoBScan;
import fr.pelnenia.visudck.us.ibst.data.algo.AlgoCScan;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoBuilder;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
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
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

public class Graphics2DDataElementsBuilder {

    /**
     * Returns the builder pair for viewType. A view type absent from the switch throws
     * UnsupportedOperationException, and a null viewType throws NullPointerException as soon as
     * the enum switch runs.
     */
    public static Graphics2DDataElements build(
            IROValueNode<Double> seuilNode,
            IROValueNode<IAsynchValuedInstance<CoordContext>> coordContextNode,
            EIbstTypeView viewType,
            FillingProcessor.FillingAlgo fillingAlgo,
            boolean pseudoProj,
            IIBSTSrcNode srcNode,
            IROValueNode<String> nameTagNode) {

        // Both start null; every case sets the builder, but only the scan cases set the projector
        // node, so it stays null for specimen views.
        IAlgoBuilder algoBuilder = null;
        IROValueNode<IAsynchValuedInstance<IProjectorFactory>> projectorFactoryNode = null;

        switch (viewType) {
            // These four variants share one projector and the C-scan builder; the suffix after
            // Scan does not change the choice made here.
            case IncMecBalMecScanAllF:
            case IncMecBalMecScan:
            case IncMecBalMecScanBalElecF:
            case IncMecBalMecScanTirF:
                projectorFactoryNode = new IncMecBalMecProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoCScan.getBuilder();
                break;
            case BalMecTirScanAllF:
                projectorFactoryNode = new BalMecTirProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoCScan.getBuilder();
                break;
            case BalMecBalElecScanAllF:
            case BalMecBalElecScanIncMecF:
                // pseudoProj is consulted only in this group and the IncMecBalElec group below;
                // when true, a PseudoProjectorFactory node replaces the specific projector, while
                // the C-scan builder stays the same.
                if (!pseudoProj) {
                    projectorFactoryNode = new BalMecBalElecProjectorFactory.Node(srcNode, coordContextNode);
                } else {
                    projectorFactoryNode = new PseudoProjectorFactory.Node(srcNode, coordContextNode);
                }
                algoBuilder = AlgoCScan.getBuilder();
                break;
            case IncMecBalElecScanAllF:
            case IncMecBalElecScan:
                if (!pseudoProj) {
                    projectorFactoryNode = new IncMecBalElecProjectorFactory.Node(srcNode, coordContextNode);
                } else {
                    projectorFactoryNode = new PseudoProjectorFactory.Node(srcNode, coordContextNode);
                }
                algoBuilder = AlgoCScan.getBuilder();
                break;
            case IncMecTirScan:
            case IncMecTirScanAllF:
                projectorFactoryNode = new IncMecTirProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoCScan.getBuilder();
                break;
            case BalElecTirScanAllF:
                projectorFactoryNode = new BalElecTirProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoCScan.getBuilder();
                break;
            // Cases naming Tps, and BVoiesScan, pair their projector with the B-scan builder
            // instead of the C-scan one.
            case IncMecTpsScan:
            case IncMecTpsScanAllF:
            case IncMecTpsScanBalElecF:
            case IncMecTpsScanTirF:
            case IncMecTpsScanTirFBalElecF:
                projectorFactoryNode = new IncMecTpsProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoBScan.getBuilder();
                break;
            case BalMecTpsScan:
            case BalMecTpsScanAllF:
                projectorFactoryNode = new BalMecTpsProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoBScan.getBuilder();
                break;
            case BalElecTpsScanAllF:
                projectorFactoryNode = new BalElecTpsProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoBScan.getBuilder();
                break;
            case TirTpsScanAllF:
                projectorFactoryNode = new TirTpsProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoBScan.getBuilder();
                break;
            case BVoiesScan:
                projectorFactoryNode = new ChannelTpsProjectorFactory.Node(srcNode, coordContextNode);
                algoBuilder = AlgoBScan.getBuilder();
                break;
            // From here to the default, no projector node is created and the builder depends only
            // on the plane: FrontViewCyl uses XZ but FrontView uses YZ, SideViewCyl uses YR but
            // SideView uses XZ, and TopViewCyl uses YTheta but TopView uses XY.
            case FrontViewSectionCyl:
            case FrontViewCyl:
                algoBuilder = SpecimenAlgoScanBuilders.getBuilder(IAlgoScan.PLANPROJ.XZ);
                break;
            case TopViewSectionCyl:
            case TopViewCyl:
            // The VraiCyl scan variants are built like the cylindrical top view, with no projector
            // node.
            case IncMecBalMecScanVraiCylAllF:
            case IncMecBalMecScanVraiCyl:
            case IncMecBalMecScanVraiCylBalElecF:
            case IncMecBalMecScanVraiCylTirF:
                algoBuilder = SpecimenAlgoScanBuilders.getBuilder(IAlgoScan.PLANPROJ.YTheta);
                break;
            case SideViewSectionCyl:
            case SideViewCyl:
                algoBuilder = SpecimenAlgoScanBuilders.getBuilder(IAlgoScan.PLANPROJ.YR);
                break;
            case SideViewSection:
            case SideView:
                algoBuilder = SpecimenAlgoScanBuilders.getBuilder(IAlgoScan.PLANPROJ.XZ);
                break;
            case TopViewSection:
            case TopView:
            // Likewise, the Vrai scan variants share the flat top view's XY builder.
            case IncMecBalMecScanVraiAllF:
            case IncMecBalMecScanVrai:
            case IncMecBalMecScanVraiBalElecF:
            case IncMecBalMecScanVraiTirF:
                algoBuilder = SpecimenAlgoScanBuilders.getBuilder(IAlgoScan.PLANPROJ.XY);
                break;
            case FrontViewSection:
            case FrontView:
                algoBuilder = SpecimenAlgoScanBuilders.getBuilder(IAlgoScan.PLANPROJ.YZ);
                break;
            // Any other EIbstTypeView constant ends here, so a new view type needs its own case.
            default:
                throw new UnsupportedOperationException();
        }
        // Every listed case assigns a builder, so this only trips if a getBuilder call returns
        // null; the projector node is not checked because null is expected for specimen views.
        if (algoBuilder == null) {
            throw new RuntimeException("algoBuilder can't be null!!!");
        }
        return new Graphics2DDataElements(algoBuilder, projectorFactoryNode);
    }

    /**
     * Holds the chosen builder and projector node; both fields are final and set only by the
     * constructor, and the projector node may be null.
     */
    public static class Graphics2DDataElements {

        final IAlgoBuilder algoBuilder;
        final IROValueNode<IAsynchValuedInstance<IProjectorFactory>> projectorFactoryNode;

        public Graphics2DDataElements(
                IAlgoBuilder algoBuilder,
                IROValueNode<IAsynchValuedInstance<IProjectorFactory>> projectorFactoryNode) {

            this.algoBuilder = algoBuilder;
            this.projectorFactoryNode = projectorFactoryNode;
        }

        public IAlgoBuilder getAlgoBuilder() {
            return algoBuilder;
        }

        public IROValueNode<IAsynchValuedInstance<IProjectorFactory>> getProjectorFactoryNode() {
            return projectorFactoryNode;
        }
    }
}
