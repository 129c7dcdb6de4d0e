/*
 * Builds an IbstRoiNodeAdapterController for a 2D scan with the same pipeline as
 * IbstRoiContextAdapterControllerFactory, with two entry points, build and buildOwn. A
 * non-AVraiScanBase scan is visited by the builder from buildScanTrueConsistencyInfo instead.
 * Driver nodes are gathered from the view's first two axes and the scan's isometric node.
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
 * Construction d'un adaptateur roi Contexte de true
 */
public class IbstTrueRoiContextAdapterControllerFactory {
    public static IbstRoiNodeAdapterController build(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode) {
        return computeBuild(scan, roiNodeExtensible, cacheNode, false);
    }

    public static IbstRoiNodeAdapterController buildOwn(AScan2D scan, IIbstRoiContext roiNodeExtensible, ICacheRoiNode cacheNode) {
        return computeBuild(scan, roiNodeExtensible, cacheNode, true);
    }

    /**
     * isOwn true skips the axis activity nodes, so the isometric node becomes the only driver.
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
            // This builder must visit the scan through accept before get returns the consistency
            // info.
            final IbstScanConsistencyInfoBuilder builder = ScanConsistencyInfoBuilderFactory.buildScanTrueConsistencyInfo();
            scan.accept(builder);
            newRoiInfo = builder.get();
        }

        // Index 0 gives the x axis and index 1 the y axis, so the view type must report at least
        // two quantities.
        final int[] axis = scan.getTypeView().getAxisQuantities();
        final EIbstAxis xAxis = EIbstAxis.convert(axis[0]);
        final EIbstAxis yAxis = EIbstAxis.convert(axis[1]);

        final List<IROValueNode<Boolean>> driverNodes = new ArrayList<>();
        // Each axis whose extensible quantity context is null adds no node; for example, with only
        // x present and isOwn false, the list ends as the x activity node followed by the
        // isometric node.
        if (!isOwn) {
            if (roiNodeExtensible.getExtensibleQtyCtxt(xAxis) != null) {
                driverNodes.add(roiNodeExtensible.getExtensibleQtyCtxt(xAxis).getActivityNode());
            }
            if (roiNodeExtensible.getExtensibleQtyCtxt(yAxis) != null) {
                driverNodes.add(roiNodeExtensible.getExtensibleQtyCtxt(yAxis).getActivityNode());
            }
        }
        // The isometric node is always added last.
        driverNodes.add(scan.getIsIsometricRONode());

        return new IbstRoiNodeAdapterController(newRoiInfo, driverNodes, roiNodeExtensible, cacheNode);
    }
}
