/*
 * Creates and caches the three per-axis Double nodes of one Point3dNode. Each axis node listens to
 * the point node. It reads its coordinate when it is built and again in postProcessTransaction. It
 * sends writes and the adjusting flag back to the point node, which rebuilds the point with that
 * axis changed. A write therefore goes into the point first, and the axis node reads it back from
 * there. The three concrete nodes differ only in which coordinate they read and which setter they
 * call.
 */
package fr.pelnenia.xtools.dn.pt3d;

import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g3d.Point3d;

/**
 * Cette classe fournit les éléments nécessaires à l'implémentation de l'interface IPoint3dNode.
 * Elle n'est pas amené à être libérément utilisée en dehors de l'implémentations précédente.
 *
 * 
 */
public final class Point3dNodeSupport {
    // -------------------------------------------------------------------------
    // ATTRIBUTS
    // -------------------------------------------------------------------------

    private final Point3dNode pt3dNode;

    /**
     * These stay null until first requested. Each getter then creates its node once and returns
     * that same instance afterwards.
     */
    private IDoubleNode xPosNode;
    private IDoubleNode yPosNode;
    private IDoubleNode zPosNode;

    // -------------------------------------------------------------------------
    // CONSTRUCTEURS
    // -------------------------------------------------------------------------

    /**
     * Constructeur par défaut du support.
     * 
     * @param pt3dNode
     *            le point3dNode akquel sera rattaché le support.
     */
    public Point3dNodeSupport(Point3dNode pt3dNode) {
        this.pt3dNode = pt3dNode;
    }

    // -------------------------------------------------------------------------
    // METHODES PUBLIQUES
    // -------------------------------------------------------------------------

    /**
     * @return le DoubleNode bindée au position X du point.
     */
    public IDoubleNode getXPositionNode() {
        if (xPosNode == null) {
            xPosNode = new XPositionNode(pt3dNode);
        }
        return xPosNode;
    }

    /**
     * @return le DoubleNode bindée au position Y du point.
     */
    public IDoubleNode getYPositionNode() {
        if (yPosNode == null) {
            yPosNode = new YPositionNode(pt3dNode);
        }
        return yPosNode;
    }

    /**
     * @return le DoubleNode bindée au position Z du point.
     */
    public IDoubleNode getZPositionNode() {
        if (zPosNode == null) {
            zPosNode = new ZPositionNode(pt3dNode);
        }
        return zPosNode;
    }

    // -------------------------------------------------------------------------
    // CAPTEURS POSITIONS (PRIVEES)
    // -------------------------------------------------------------------------

    @SuppressWarnings("boxing")
    private abstract static class APositionValueAdapterNode extends InstanceValueNode<Double> implements IDoubleNode {

        /**
         * The point node this adapter mirrors. When it is null, the adapter acts as a standalone
         * Double value.
         */
        private Point3dNode pt3dNode;

        public APositionValueAdapterNode(Point3dNode pt3dNode) {
            this.pt3dNode = pt3dNode;
            // Subscribes to the point node, then copies its current coordinate so the new node
            // starts in step with it.
            listenTo(this.pt3dNode);
            updateValue();
        }

        @Override
        public void setValue(Double value) {
            if (pt3dNode == null) {
                changeCurrentValue(value);
            } else {
                // The write goes to the point node, not to this node's own value. The new
                // coordinate comes back when updateValue re-derives it after the transaction.
                setPosition(pt3dNode, value);
            }
        }

        @Override
        public boolean isSettable() {
            // Settable exactly when the point node is, so a point node that refuses writes also
            // makes its axes read-only.
            if (pt3dNode == null) {
                return true;
            }
            return pt3dNode.isSettable();
        }

        @Override
        public void setAjusting(boolean ajusting) {
            if (pt3dNode == null) {
                changeAjusting(ajusting);
            } else {
                // Delegated to the point node, so setting it on any axis sets it on the point.
                pt3dNode.setAjusting(ajusting);
            }
        }

        /**
         * A la fin de la transaction, quoiqu'il se passe on s'assure d'être en accord avec le Point3dNode
         */
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // Re-derives the value from the point instead of keeping what was written, so the axis
            // follows the point.
            updateValue();
        }

        private void updateValue() {
            Point3d nodeVal;
            // No point node or no point gives a null coordinate. Otherwise the subclass picks the
            // axis; for example, X of (1, 2, 3) gives 1.0.
            if (pt3dNode == null || null == (nodeVal = pt3dNode.getValue())) {
                changeCurrentValue(null);
            } else {
                changeCurrentValue(getPosition(nodeVal));
            }
        }

        /**
         * Reads this node's axis from a point that is not null.
         */
        protected abstract double getPosition(Point3d pt3d);

        /**
         * Writes this node's axis through the matching point-node setter, which throws
         * UnavailableInstanceException when the node holds no point.
         */
        protected abstract void setPosition(Point3dNode node, double value);
    }

    /**
     * X-axis adapter: reads getX and writes through setXPosition.
     */
    public final static class XPositionNode extends APositionValueAdapterNode {
        public XPositionNode(Point3dNode pt3dNode) {
            super(pt3dNode);
        }

        @Override
        protected double getPosition(Point3d pt3d) {
            return pt3d.getX();
        }

        @Override
        protected void setPosition(Point3dNode node, double value) {
            node.setXPosition(value);
        }
    }

    /**
     * Y-axis adapter: reads getY and writes through setYPosition.
     */
    public final static class YPositionNode extends APositionValueAdapterNode {
        public YPositionNode(Point3dNode pt3dNode) {
            super(pt3dNode);
        }

        @Override
        protected double getPosition(Point3d pt3d) {
            return pt3d.getY();
        }

        @Override
        protected void setPosition(Point3dNode node, double value) {
            node.setYPosition(value);
        }
    }

    /**
     * Z-axis adapter: reads getZ and writes through setZPosition.
     */
    public final static class ZPositionNode extends APositionValueAdapterNode {
        public ZPositionNode(Point3dNode pt3dNode) {
            super(pt3dNode);
        }

        @Override
        protected double getPosition(Point3d pt3d) {
            return pt3d.getZ();
        }

        @Override
        protected void setPosition(Point3dNode node, double value) {
            node.setZPosition(value);
        }
    }

}
