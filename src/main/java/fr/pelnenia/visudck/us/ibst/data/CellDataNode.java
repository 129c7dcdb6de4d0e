/*
 * Dependency node that yields the cell data of an algorithm result at the cursor position. It
 * holds a result node and two cursor nodes, registers all three with listenTo, and on each rebuild
 * copies their current values into a lazy instance. Two static factories fix the coordinate
 * system. The cartesian one reads the cursor as an x, y physical point. The cylindrical one reads
 * it as a radius and an angle plus a fixed theta offset. The lazy instance maps that point to a
 * grid point of the result and returns the data stored there, or null when there is no result.
 */
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.visudck.us.ibst.graph.IAlgoResult;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ALazyValuedInstance;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.geom.Point2D;

public final class CellDataNode extends AInstanceNode<IValuedInstance<ICellData>> {

    private final IROValueNode<IAlgoResult> algoResultNode;
    private final IROValueNode<Double> xCursorNode;
    private final IROValueNode<Double> yCursorNode;
    /**
     * Selects the instance type in newInstance: true gives the cylindrical conversion, false the
     * direct cartesian use.
     */
    private final boolean isThetaR;
    /**
     * Read only when isThetaR is true; the cartesian factory stores null here, and that path never
     * unboxes it.
     */
    private final Double thetaOffset;

    /**
     * Creates a cell data node with specific cartesian coordinates system
     *
     * @param algoResultNode result node
     * @param xCursorNode    cursor x
     * @param yCursorNode    cursor y
     * @return the created node
     */
    public static CellDataNode buildCartesianCellDataNode(final IROValueNode<IAlgoResult> algoResultNode,
                                                          final IROValueNode<Double> xCursorNode, final IROValueNode<Double> yCursorNode) {
        return new CellDataNode(algoResultNode, xCursorNode, yCursorNode, false, null);
    }

    /**
     * Creates a cell data node with specific cylindrical coordinates system
     *
     * @param algoResultNode result node
     * @param xCursorNode    cursor x
     * @param yCursorNode    cursor y
     * @param thetaOffset    the theta offset
     * @return the created node
     */
    public static CellDataNode buildCylindricalCellDataNode(final IROValueNode<IAlgoResult> algoResultNode,
                                                            final IROValueNode<Double> xCursorNode, final IROValueNode<Double> yCursorNode,
                                                            final double thetaOffset) {
        return new CellDataNode(algoResultNode, xCursorNode, yCursorNode, true, thetaOffset);
    }


    /**
     * Private, so only the two factories can pair isThetaR with a matching thetaOffset.
     */
    private CellDataNode(final IROValueNode<IAlgoResult> algoResultNode, final IROValueNode<Double> xCursorNode,
                         final IROValueNode<Double> yCursorNode, final boolean isThetaR, final Double thetaOffset) {
        this.algoResultNode = algoResultNode;
        this.xCursorNode = xCursorNode;
        this.yCursorNode = yCursorNode;
        this.isThetaR = isThetaR;
        this.thetaOffset = thetaOffset;
        // These three nodes are exactly the inputs that newInstance reads.
        listenTo(this.algoResultNode);
        listenTo(this.xCursorNode);
        listenTo(this.yCursorNode);
    }

    /**
     * Reads the three input values once, so each instance works on a fixed snapshot. Unboxing the
     * Double cursor values into double parameters throws NullPointerException if either cursor
     * value is null.
     */
    @Override
    protected IValuedInstance<ICellData> newInstance() throws UnavailableInstanceException {
        // Ask for instances.
        return isThetaR
                ? new InstanceCyl(algoResultNode.getValue(), xCursorNode.getValue(), yCursorNode.getValue(), thetaOffset)
                : new Instance(algoResultNode.getValue(), xCursorNode.getValue(), yCursorNode.getValue());
    }

    /**
     * Cartesian instance: the cursor coordinates serve unchanged as the physical point.
     */
    private static class Instance extends ALazyValuedInstance<ICellData> {

        private final IAlgoResult result;
        private final double xCur;
        private final double yCur;

        private Instance(IAlgoResult result, double xCur, double yCur) {
            this.result = result;
            this.xCur = xCur;
            this.yCur = yCur;
        }

        @Override
        protected ICellData buildValue() throws InterruptedException {
            // A missing result yields null cell data instead of an exception.
            if (null == this.result)
                return null;

            Point2D ptScreen = new Point2D.Double(this.xCur, this.yCur);
            // Converts the physical point to a grid point, then reads the data stored at that grid
            // point.
            return this.result.getDataAt(this.result.getGridPointFromPhyPoint(ptScreen));
        }
    }

    /**
     * Cylindrical instance: xCur acts as the radius and yCur as an angle in radians, shifted by
     * thetaOffset.
     */
    private static class InstanceCyl extends ALazyValuedInstance<ICellData> {

        private final IAlgoResult result;
        private final double xCur;
        private final double yCur;
        private final double thetaOffset;

        private InstanceCyl(IAlgoResult result, double xCur, double yCur, double thetaOffset) {
            this.result = result;
            this.xCur = xCur;
            this.yCur = yCur;
            this.thetaOffset = thetaOffset;
        }

        @Override
        protected ICellData buildValue() throws InterruptedException {
            if (null == this.result)
                return null;

            // Converts polar to cartesian. For example, xCur 2, yCur 0 and thetaOffset pi/2 give
            // (2 cos(pi/2), 2 sin(pi/2)), about (0, 2).
            Point2D ptScreen = new Point2D.Double(this.xCur * Math.cos(this.yCur + this.thetaOffset), this.xCur * Math.sin(this.yCur + this.thetaOffset));
            return this.result.getDataAt(this.result.getGridPointFromPhyPoint(ptScreen));
        }
    }
}
