/*
 * Supplies a coordinate system built lazily from the control frame that the source returns for a
 * numIncMec and numBalMec position, together with the chosen plan and coordinate system.
 * newInstance captures the source and the current parameter values in an Instance, which computes
 * its CoordSystemImm on the first getValue and then reuses it. The node listens to the source,
 * plan and coordinate-system nodes, and to numIncMec and/or numBalMec depending on dimNappe. A
 * RayPathChange from the source cancels the instance explicitly.
 */
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public final class IbstSpecimenCoordSystemNode extends AInstanceNode<IValuedInstance<CoordSystemImm>> {

    /**
     * Snapshot of the inputs taken at creation; only the cached coordSystemImm changes, and only
     * from null to a value.
     */
    private static class Instance implements IValuedInstance<CoordSystemImm> {

        private final IIBSTSrc src;
        private final int numIncMec;
        private final int numBalMec;
        private final EPlan plan;
        private final EIbstCoordinateSystem coordinateSystem;
        private CoordSystemImm coordSystemImm = null;

        /**
         * Only plan is checked here; a null coordinate system fails later in buildCoordSystemImm
         * with IllegalStateException.
         */
        public Instance(IIBSTSrc src, int numIncMec, int numBalMec, EPlan plan, EIbstCoordinateSystem coordinateSystem) throws UnavailableInstanceException {
            if (plan == null) {
                throw new IllegalArgumentException("plan can't be null.");
            }
            this.src = src;
            this.numIncMec = numIncMec;
            this.numBalMec = numBalMec;
            this.plan = plan;
            this.coordinateSystem = coordinateSystem;
        }

        @Override
        public CoordSystemImm getValue() throws InterruptedException {
            synchronized(this) {
                if ( this.coordSystemImm != null ) {
                    return this.coordSystemImm;
                }
            }
            // The build runs outside the lock, so a slow source read does not block other callers.
            // Two threads may both build; the first to store its result wins and the other result
            // is dropped.
            CoordSystemImm tmp = build();
            synchronized(this) {
                if ( this.coordSystemImm == null ) {
                    this.coordSystemImm = tmp;
                }
            }
            return this.coordSystemImm;
        }
        
        private CoordSystemImm build() throws InterruptedException {
            // Only entries 0 to 2 of repere are read, and only where the chosen branch uses them.
            double[] repere = this.src.getRepereControle(this.numIncMec, this.numBalMec);
            return buildCoordSystemImm(repere, coordinateSystem, plan);
        }
    }

    /**
     * The first three arguments come from repere or are zeros, and the other nine are constants or
     * built from the angle theta. Plans with no case return null, a coordinate system other than
     * GLOBAL or PROBE throws IllegalStateException, and a null plan fails in the switch.
     */
    public static CoordSystemImm buildCoordSystemImm(double[] repere, EIbstCoordinateSystem coordinateSystem, EPlan plan) {
        CoordSystemImm tmp = null;
        // GLOBAL keeps at most one entry of repere: repere[1] for XZ and R_THETA, repere[0] for
        // YZ, none for Y_R.
        if ( coordinateSystem == EIbstCoordinateSystem.GLOBAL ) {
            switch (plan) {
                case XZ: {
                    tmp = new CoordSystemImm(
                            0.0, repere[1], 0.0,
                            1.0, 0.0, 0.0,
                            0.0, 1.0, 0.0,
                            0.0, 0.0, 1.0 );
                    break;
                }
                case YZ: {
                    tmp = new CoordSystemImm(
                            repere[0], 0.0, 0.0,
                            0.0, 1.0, 0.0,
                            -1.0, 0.0, 0.0,
                            0.0, 0.0, 1.0 );
                    break;
                }
                case R_THETA: {
                    tmp = new CoordSystemImm(
                            0.0, repere[1], 0.0,
                            1.0, 0.0, 0.0,
                            0.0, 1.0, 0.0,
                            0.0, 0.0, 1.0 );
                    break;
                }
                case Y_R: {
                    // theta is atan2(repere[0], -repere[2]): with repere[0] = 1 and repere[2] = -1
                    // it is atan2(1, 1) = π/4, so its cos and sin are both about 0.707.
                    double theta = Math.atan2(repere[0], -repere[2]);
                    tmp = new CoordSystemImm(
                            0.0, 0.0, 0.0,
                            0.0, 1.0, 0.0,
                            -Math.cos(theta), 0.0, -Math.sin(theta),
                            -Math.sin(theta), 0.0, Math.cos(theta) );
                    break;
                }
                // Any other plan leaves tmp null, so null is returned.
                default:
                    // Nothing TODO
            }
        } else if ( coordinateSystem == EIbstCoordinateSystem.PROBE ) {
            switch (plan) {
                // PROBE passes all three entries of repere for every plan it handles.
                case XZ: {
                    tmp = new CoordSystemImm(
                            repere[0], repere[1], repere[2],
                            1.0, 0.0, 0.0,
                            0.0, 1.0, 0.0,
                            0.0, 0.0, 1.0 );
                    break;
                }
                case YZ: {
                    tmp = new CoordSystemImm(
                            repere[0], repere[1], repere[2],
                            0.0, 1.0, 0.0,
                            -1.0, 0.0, 0.0,
                            0.0, 0.0, 1.0 );
                    break;
                }
                case R_THETA: {
                    double theta = Math.atan2(repere[0], -repere[2]);
                    tmp = new CoordSystemImm(
                            repere[0], repere[1], repere[2],
                            Math.cos(theta), 0.0, Math.sin(theta),
                            0.0, 1.0, 0.0,
                            -Math.sin(theta), 0.0, Math.cos(theta) );
                    break;
                }
                case Y_R: {
                    double theta = Math.atan2(repere[0], -repere[2]);
                    tmp = new CoordSystemImm(
                            repere[0], repere[1], repere[2],
                            0.0, 1.0, 0.0,
                            -Math.cos(theta), 0.0, -Math.sin(theta),
                            -Math.sin(theta), 0.0, Math.cos(theta) );
                    break;
                }
                default:
                    // Nothing TODO
            }
        } else {
            // Also reached when the coordinate system is null.
            throw new IllegalStateException();
        }
        return tmp;
    }

    private final IInstanceNode<IIBSTSrc> srcNode;
    private final IROValueNode<Integer> numIncMecNode;
    private final IROValueNode<Integer> numBalMecNode;
    private final IROValueNode<EPlan> planNode;
    private final IROValueNode<EIbstCoordinateSystem> coordinateSystemNode;

    public IbstSpecimenCoordSystemNode(IInstanceNode<IIBSTSrc> srcNode, 
                                       IROValueNode<Integer> numIncMecNode,
                                       IROValueNode<Integer> numBalMecNode, 
                                       IROValueNode<EPlan> planNode, 
                                       IROValueNode<EIbstCoordinateSystem> coordinateSystemNode, 
                                       int dimNappe) {
        this.srcNode = srcNode;
        this.numIncMecNode = numIncMecNode;
        this.numBalMecNode = numBalMecNode;
        this.planNode = planNode;
        this.coordinateSystemNode = coordinateSystemNode;
        // prise en considération mais l'instance restera valide
        switch ( dimNappe ) {
            case 0 :
                listenTo( this.numBalMecNode );
                break;
            case 1 :
                listenTo( this.numIncMecNode );
                break;
            case 2 :
            case 3 :
                listenTo( this.numIncMecNode );
                listenTo( this.numBalMecNode );
                break;
            default:
                // Nothing TODO
        }
        listenTo(this.srcNode);
        listenTo( planNode );
        listenTo( coordinateSystemNode );
    }

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        // si l'instance a été geleé on ne tient pas compte du changement du
        // signal car 'l'instance' ne le répercute pas directemnt
        if ( (evt.getSource()==this.srcNode) && evt.getPropertyName().equals("RayPathChange") ) {
            // The event is forwarded to the superclass after the cancel, like every other event.
            this.cancelInstance();
        }
        super.handlePropertyChangeEvent(evt);
    }

    @Override
    protected IValuedInstance<CoordSystemImm> newInstance() throws UnavailableInstanceException {
        // Throws UnavailableInstanceException when the source node is not valid; the parameter
        // nodes are read with no validity check. Their values are fixed in the Instance, so later
        // changes take effect only through a new instance.
        if (srcNode.isValid()) {
            return new Instance(srcNode.getInstance(), numIncMecNode.getValue(), numBalMecNode.getValue(), planNode.getValue(), coordinateSystemNode.getValue());
        } else {
            throw new UnavailableInstanceException();
        }
    }
}
