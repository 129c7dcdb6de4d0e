/*
 * Builds a pair of linked horizontal and vertical cursors for a 2D scan view from the two axis
 * quantity codes it receives. buildCursors asks the source model whether it is TOFD. It then
 * fetches the first and second cursor value nodes for each axis from the node support and picks a
 * unit node for each axis through getUnitNode. All of these go to BiHVGraphCursorDesign.build. The
 * only state is the node support given at construction, which every call reads.
 */
package fr.pelnenia.impact.imagerie.vue.old_view2d;

import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.BasicImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.cursors.BiHVGraphCursorDesign;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.DefaultImpactScaleFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;

public class BasicScanBiDesignCursorFactory implements IBiStandardCursorFactory {

    private final INodesSupport nodesLibrary;

    public BasicScanBiDesignCursorFactory(INodesSupport nodesLibrary) {
        this.nodesLibrary = nodesLibrary;
    }

    @Override
    public ABiStandardCursor buildCursors(int[] axisQtes) {
        // Stays false if the model query is interrupted: the stack trace is printed and codes 10
        // and 21 then take the non-TOFD depth-unit branch.
        boolean isTOFDModel = false;
        IInstanceNode<IIBSTSrc> srcNode = nodesLibrary.getSourceNode();
        IIBSTSrc srcInstance = srcNode.getInstance();
        try {
            isTOFDModel = srcInstance.getModel().isTOFDModel();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // axisQtes[0] drives the x cursors and axisQtes[1] the y cursors, so the array needs at
        // least two entries or an ArrayIndexOutOfBoundsException is thrown.
        IValueNode<Double> xCurs = nodesLibrary.getQteCurseur(axisQtes[0]);
        IValueNode<Double> yCurs = nodesLibrary.getQteCurseur(axisQtes[1]);
        IValueNode<Double> x2Curs = nodesLibrary.getQte2Curseur(axisQtes[0]);
        IValueNode<Double> y2Curs = nodesLibrary.getQte2Curseur(axisQtes[1]);
        IUnitNode xUnitNode = getUnitNode(nodesLibrary, axisQtes[0], isTOFDModel);
        IUnitNode yUnitNode = getUnitNode(nodesLibrary, axisQtes[1], isTOFDModel);
        // The same axisQtes array is passed on with the nodes, so the cursor design sees the raw
        // codes as well as the resolved nodes.
        return BiHVGraphCursorDesign.build(xCurs,
                x2Curs,
                xUnitNode,
                yCurs,
                y2Curs,
                yUnitNode,
                true,
                axisQtes);
    }

    /**
     * Maps one axis quantity code to the unit node its cursor displays. Most branches wrap a base
     * node in the millimetre/inch conversion node. Codes 12 and 13 and any unlisted code return
     * their node unconverted.
     */
    private static IUnitNode getUnitNode(INodesSupport nodesLibrary, int axisQte, boolean isTofd) {
        IUnitNode unitNode;
        switch (axisQte) {
            case 6:
                unitNode = DefaultImpactScaleFactory.getMmInchConvertedUnitNode(AScan2D.getUnitNode(nodesLibrary, axisQte));
                break;
            case 10:
            // Codes 10 and 21 share one block. A non-TOFD model takes the depth unit node used for
            // A-scans, and a TOFD model takes the axis's own A-scan unit node. Both are converted.
            case 21: {
                if (!isTofd) {
                    unitNode = DefaultImpactScaleFactory.getMmInchConvertedUnitNode(nodesLibrary.getDepthForAScanUnitNode());
                } else {
                    unitNode = DefaultImpactScaleFactory.getMmInchConvertedUnitNode(AScan2D.getUnitNode(nodesLibrary, axisQte));
                }
            }
            break;
            case 7:
                // Reads the current specimen from the application-wide impact model on every call,
                // so the unit follows whatever specimen is loaded when the cursors are built.
                if (ImpactTools.isSpecimenNozzle(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue())) {
                    unitNode = new BasicImpactUnitNode(DegreeUnit.get());
                } else {
                    unitNode = DefaultImpactScaleFactory.getMmInchConvertedUnitNode(AScan2D.getUnitNode(nodesLibrary, axisQte));
                }
                break;
            case 14:
                // Same nozzle test as code 7. The non-nozzle fallback here is a fixed millimetre
                // unit rather than the axis's own A-scan unit.
                if (ImpactTools.isSpecimenNozzle(GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue())) {
                    unitNode = new BasicImpactUnitNode(DegreeUnit.get());
                } else {
                    unitNode = DefaultImpactScaleFactory.getMmInchConvertedUnitNode(BasicImpactUnitNode.get(EnumUnit.MILIMETER));
                }
                break;
            case 15:
                unitNode = DefaultImpactScaleFactory.getMmInchConvertedUnitNode(BasicImpactUnitNode.get(EnumUnit.MILIMETER));
                break;
            case 12:
            case 13:
                unitNode = nodesLibrary.getAmpUnitNode();
                break;
            // Unlisted codes keep the A-scan unit node with no millimetre/inch conversion.
            default:
                unitNode = AScan2D.getUnitNode(nodesLibrary, axisQte);
        }
        return unitNode;
    }

}
