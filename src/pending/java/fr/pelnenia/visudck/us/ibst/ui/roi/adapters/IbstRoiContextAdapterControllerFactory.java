/*
 * Builds an IbstRoiNodeAdapterController for a 2D scan in three steps: derive the scan's
 * consistency info, collect the boolean driver nodes, then pass both, with the ROI context and
 * cache node, to the controller. All four public entry points delegate to computeBuild. The
 * indexed and specimen variants pass the same flag, so they give the same result, while the Own
 * variants leave out the axis activity nodes. An AVraiScanBase supplies its consistency info
 * directly from its own nodes; any other scan is visited by a builder.
 */
package fr.pelnenia.visudck.us.ibst.ui.roi.adapters;

import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.us.ibst.data.roi.scan.IIbstScanConsistencyInfo;
import fr.pelnenia.visudck.us.ibst.data.roi.scan.IbstScanConsistencyInfo;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.AVraiScanBase;
import fr.pelnenia.visudck.us.ibst.ui.roi.data.ICacheRoiNode;
import fr.pelnenia.visudck.us.ibst.ui.roi.scanvisitors.IbstScanConsistencyInfoBuilder;
import fr.pelnenia.visudck.us.ibst.ui.roi.scanvisitors.ScanConsistencyInfoBuilderFactory;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Construction d'un adaptateur roi Contexte de false
 * On indique qu'on est false Scan si l'objet passe n'est pas un vrai scan.
 */
public class IbstRoiContextAdapterControllerFactory {

    public static IbstRoiNodeAdapterController buildForIndexedScan(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode) {
        return computeBuild(scan, roiNodeExtensible, cacheNode, false);
    }

    public static IbstRoiNodeAdapterController buildForSpecimenScan(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode) {
        return computeBuild(scan, roiNodeExtensible, cacheNode, false);
    }

    public static IbstRoiNodeAdapterController buildOwnForIndexedScan(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode) {
        return computeBuild(scan, roiNodeExtensible, cacheNode, true);
    }

    public static IbstRoiNodeAdapterController buildOwnForSpecimenScan(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode) {
        return computeBuild(scan, roiNodeExtensible, cacheNode, true);
    }

    /**
     * When isOwn is true, only the scan's isometric node drives the controller; when false, an
     * activity node is also added for each of the two axes that has an extensible quantity
     * context.
     */
    private static IbstRoiNodeAdapterController computeBuild(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode, boolean isOwn) {
        IIbstScanConsistencyInfo newRoiInfo;
        if (scan instanceof AVraiScanBase) {
            final AVraiScanBase vraiScanBase = (AVraiScanBase) scan;
            newRoiInfo = IbstScanConsistencyInfo.buildExplicitTrue(vraiScanBase.getTypeView()
                    , vraiScanBase.getNodesSupport()
                    , vraiScanBase.getPlanNode()
                    , vraiScanBase.getCoordinateSystemNode()
                    , vraiScanBase.getCoordSystemNode()
                    , vraiScanBase.getIsIsometricRONode());
        } else {
            final IbstScanConsistencyInfoBuilder builder = ScanConsistencyInfoBuilderFactory.buildScanConsistencyInfo();
            // accept must run before get, so the builder has visited the scan and filled in its
            // result.
            scan.accept(builder);
            newRoiInfo = builder.get();
        }

        // The first two axis quantities of the view type are taken as the x and y axes; an array
        // shorter than two makes axis[1] throw.
        final int[] axis = scan.getTypeView().getAxisQuantities();
        final EIbstAxis xAxis = EIbstAxis.convert(axis[0]);
        final EIbstAxis yAxis = EIbstAxis.convert(axis[1]);

        final List<IROValueNode<Boolean>> driverNodes = new ArrayList<>();
        // For example, with isOwn false and contexts on both axes, the list holds the x activity
        // node, the y activity node and then the isometric node, three in all; with neither axis
        // present, it holds only the isometric node.
        if (!isOwn) {
            if (roiNodeExtensible.getExtensibleQtyCtxt(xAxis) != null) {
                driverNodes.add(roiNodeExtensible.getQtyContext(xAxis).getActivityNode());
            }
            if (roiNodeExtensible.getExtensibleQtyCtxt(yAxis) != null) {
                driverNodes.add(roiNodeExtensible.getExtensibleQtyCtxt(yAxis).getActivityNode());
            }
        }
        // Appended last whatever isOwn is, so the list is never empty.
        driverNodes.add(scan.getIsIsometricRONode());

        return new IbstRoiNodeAdapterController(newRoiInfo, driverNodes, roiNodeExtensible, cacheNode);
    }
}
