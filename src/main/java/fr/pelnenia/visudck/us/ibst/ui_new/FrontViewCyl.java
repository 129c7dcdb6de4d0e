/*
 * Cylindrical front view along the specimen y axis. It builds two cell data nodes and a pair of
 * r-theta cursors from the cursor nodes of quantities 20 and 22. Angles are shifted by the centre
 * of the user bounds' angular extent. The first cursor set comes from getQteCurseur and the second
 * from getQte2Curseur. Both cursors share one set of units and section-thickness nodes. When the
 * bounds cannot be read, the cell nodes fall back to a zero angular offset, while the cursor
 * factory and the frame return null.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.core.graph.curseur.BiRThetaGraphCursor;
import fr.pelnenia.civavisu.core.graph.curseur.RThetaCurseur;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.us.ibst.data.CellDataNode;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.graph.IAlgoResult;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public final class FrontViewCyl extends ASpecimenScan {

    /**
     * uid
     */
    private static final long serialVersionUID = 2491493919880716117L;
    /**
     * Iterates over the whole signal, as the Cartesian front view does.
     */
    private final IValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode = new ValueNode<>(DataAccessorBuilder.ITERATE_POLICY.WHOLE_SIGNAL);
    private final IDoubleNode seuilNode; 

    public FrontViewCyl(IIbstViewContext srcCtx) {
        super(EIbstTypeView.FrontViewCyl, srcCtx);
        // This node is shared with the context, so a threshold edit applies to both.
        this.seuilNode = srcCtx.getSeuilAlgoProjNode();
    }

    @Override
    protected EIbstAxis internalGetAxis() {
        return EIbstAxis.ySpecimen;
    }

    @Override
    protected CellDataNode buildCellDataNode(IROValueNode<IAlgoResult> algoResultNode) {

        // The first cursor set's positions for quantities 20 and 22 drive the cell lookup.
        IROValueNode<Double> xCursorNode = getNodesSupport().getQteCurseur(20);
        IROValueNode<Double> yCursorNode = getNodesSupport().getQteCurseur(22);

        IIbstViewContext ctx = getIbstViewContext();
        UserFrame3D userFrame3D = null;    
        try {
            // A failure to obtain the instance is swallowed; userFrame3D then stays null and the
            // branch below handles it.
            userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();
        } catch (UnavailableInstanceException | InterruptedException e) {
        }
        if (null != userFrame3D) {
            // The offset is the centre of the angular extent; for an extent from 0 to 2π, it is π.
            double thetaOffset = userFrame3D.getDalpha().getCenterValue();
            return CellDataNode.buildCylindricalCellDataNode(algoResultNode, xCursorNode, yCursorNode, thetaOffset);
        }
        else
            return CellDataNode.buildCylindricalCellDataNode(algoResultNode, xCursorNode, yCursorNode, 0.0d);
    }

    @Override
    protected CellDataNode buildCellDataNode2(IROValueNode<IAlgoResult> algoResultNode) {

        // Same construction as buildCellDataNode, but reading the second cursor set so each cursor
        // gets its own cell data.
        IROValueNode<Double> xCursorNode = getNodesSupport().getQte2Curseur(20);
        IROValueNode<Double> yCursorNode = getNodesSupport().getQte2Curseur(22);

        IIbstViewContext ctx = getIbstViewContext();
        UserFrame3D userFrame3D = null;    
        try {
            userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();
        } catch (UnavailableInstanceException | InterruptedException e) {
        }
        if (null != userFrame3D) {
            double thetaOffset = userFrame3D.getDalpha().getCenterValue();
            return CellDataNode.buildCylindricalCellDataNode(algoResultNode, xCursorNode, yCursorNode, thetaOffset);
        }
        else
            return CellDataNode.buildCylindricalCellDataNode(algoResultNode, xCursorNode, yCursorNode, 0.0d);
    }

    @Override
    protected IBiStandardCursorFactory internalGetBiStandardCursorFactory() {
        // Each call builds a new factory that captures the current nodes support and context.
        return new SpecimenScanBiStandardCursorFactory(getNodesSupport(), getIbstViewContext());
    }

    protected static class SpecimenScanBiStandardCursorFactory implements IBiStandardCursorFactory {

        private final INodesSupport nodesLibrary;
        private final IIbstViewContext ctx;

        SpecimenScanBiStandardCursorFactory(INodesSupport nodesLibrary, IIbstViewContext ctx) {
            this.nodesLibrary = nodesLibrary;
            this.ctx = ctx;
        }

        @Override
        public ABiStandardCursor buildCursors(int[] axisQtes) {
            RThetaCurseur rThetaCurs = null;
            RThetaCurseur rThetaCurs2 = null;
            // quantite 20 : rayon, quantite 22 : angle
            IValueNode<Double> xCurs = nodesLibrary.getQteCurseur(20);
            IValueNode<Double> yCurs = nodesLibrary.getQteCurseur(22);
            IValueNode<Double> xCurs2 = nodesLibrary.getQte2Curseur(20);
            IValueNode<Double> yCurs2 = nodesLibrary.getQte2Curseur(22);
            try {
                UserFrame3D userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();
                // Subtracts π/2 from the angular centre; a centre of 0 gives about -1.5708, and a
                // centre of π/2 gives 0.
                double thetaOffset = - Math.PI/2d + userFrame3D.getDalpha().getCenterValue();
                IUnitNode thetaUnit = AScan2D.getUnitNode(nodesLibrary, 22);
                IUnitNode rUnit = AScan2D.getUnitNode(nodesLibrary, 20);
                // The section-thickness nodes for quantities 20 and 22 are read once and passed to
                // both cursors.
                IDoubleNode rThickNode = ctx.getSectionThicknessNode(20);
                IDoubleNode thetaThickNode = ctx.getSectionThicknessNode(22);
                // Both cursors use origin Point2d.O and the same offset, units and thickness
                // nodes; they differ only in their position nodes.
                rThetaCurs = new RThetaCurseur(true, xCurs, yCurs, Point2d.O, thetaOffset, thetaUnit, rUnit, rThickNode, thetaThickNode);
                rThetaCurs2 = new RThetaCurseur(true, xCurs2, yCurs2, Point2d.O, thetaOffset, thetaUnit, rUnit, rThickNode, thetaThickNode);
                return BiRThetaGraphCursor.build(rThetaCurs, rThetaCurs2);
            } catch (UnavailableInstanceException | InterruptedException e) {
            }
            // Returns null when the source instance is unavailable or the wait is interrupted.
            return null;
        } 
    }

    @Override
    protected RectangularArea getUserFrame() {
        try {
            IIbstViewContext ctx = getIbstViewContext();
            UserFrame3D userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();
            // Only the maximum radius is used, giving a square centred on the origin; for example,
            // a maximum radius of 50 yields X and Y ranges from -50 to 50.
            double r = userFrame3D.getDr().getMax();
            Interval itv = new Interval(-r, r);
            return new RectangularArea(itv, itv);  
        } catch (UnavailableInstanceException | InterruptedException e) {
        }
        return null;
    }

    @Override
    protected IValueNode<DataAccessorBuilder.ITERATE_POLICY> getIterateDataNode() {
        return iterateDataNode;
    }

    @Override
    protected IDoubleNode getSeuilNode() {
        return seuilNode;
    }

}
