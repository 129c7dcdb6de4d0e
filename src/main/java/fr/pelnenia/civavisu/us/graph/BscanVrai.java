/*
 * Shows an IPseudoSequence as an image built by SecteurAlgo, with its data supplied through a
 * private AccessorNode that the constructor hands to AImageScan. Preprocessing changes pass from
 * BscanVrai through getAccessorNode to that node, which cancels its current accessor and notifies.
 * newInstance checks that both source nodes have instances and builds an Accessor fixed to the
 * current sequence, coordinate system and mode. When the sequence is in reflection mode, it wraps
 * that accessor with PatchUtils. The Accessor maps zero-based shot indices to sequence shot
 * numbers, projects 3D ray paths onto the x–z plane and can replace signals by their envelope.
 */
package fr.pelnenia.civavisu.us.graph;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.image.AImageScan;
import fr.pelnenia.civavisu.core.graph.image.algo.PatchUtils;
import fr.pelnenia.civavisu.core.graph.image.algo.SecteurAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

/**
 * Vue image d'un IPseudoSequence, construite par SecteurAlgo.
 * 
 */
public class BscanVrai extends AImageScan {

    /**
     * Raw signal
     */
    public static final int SIGPREPROC_RAW = 0;

    /**
     * Signal envelope
     */
    public static final int SIGPREPROC_ENVELOPPE = 1;

    public BscanVrai(IInstanceNode<IPseudoSequence> ctrNode, IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode) {
        // The data node and the algorithm are both created here, and getAccessorNode relies on the
        // data node being this AccessorNode.
        super(new AccessorNode(ctrNode, coordNode), new SecteurAlgo());
    }

    /**
     * Indique l'algorithme de traitement du signal à utiliser.
     * 
     * @param sigPreProc
     */
    public void setSignalPreprocessing(int sigPreProc) {
        getAccessorNode().setSignalPreprocessing(sigPreProc);
    }

    public AccessorNode getAccessorNode() {
        // The cast holds as long as getDataNode returns the node passed to super in the
        // constructor.
        return (AccessorNode) getDataNode();
    }

    // ==================================================================

    /**
     * Accès à des données d'image à partir d'un IPseudoSequence. Fournit une
     * implementation de SecteurAlgo.Accessor.
     * 
     */
    private static class AccessorNode extends GraphicController.AAccessorNode {
        private final IInstanceNode<IPseudoSequence> ctrNode;
        private final IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode;
        /**
         * Either SIGPREPROC_RAW or SIGPREPROC_ENVELOPPE; getValues treats any other value as raw.
         */
        private int sigPreProc = SIGPREPROC_RAW;

        public AccessorNode(IInstanceNode<IPseudoSequence> ctrNode,
                IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode) {
            super();
            this.ctrNode = ctrNode;
            this.coordNode = coordNode;
            listenTo(ctrNode);
            listenTo(coordNode);
        }

        /**
         * Indique l'algorithme de traitement du signal à utiliser.
         * 
         * @param sigPreProc
         */
        public void setSignalPreprocessing(int sigPreProc) {
            // Setting the current value does nothing. A new value cancels the instance because
            // each Accessor keeps the mode it was built with.
            if (sigPreProc != this.sigPreProc) {
                this.sigPreProc = sigPreProc;
                cancelInstance();
                notifyDataNodeChange();
            }
        }

        @Override
        protected IDataAccessor newInstance() throws UnavailableInstanceException {
            // Both source nodes are checked before any Accessor is built, so a missing sequence or
            // coordinate system reports the instance as unavailable instead of building a partial
            // one.
            if (ctrNode.getInstance() == null)
                throw new UnavailableInstanceException();
            if (coordNode.getInstance() == null)
                throw new UnavailableInstanceException();
            // The Accessor receives the current instances and a copy of sigPreProc, so a later
            // mode change needs a new instance.
            SecteurAlgo.Accessor result = new Accessor(ctrNode.getInstance(), coordNode.getInstance(), sigPreProc);
            try {
                // In reflection mode the patched accessor replaces the plain one. An
                // InterruptedException from the mode query is turned into
                // UnavailableInstanceException, since newInstance can only throw the latter.
                if (ctrNode.getInstance().isModeReflexion())
                    result = PatchUtils.patch_SecteurAlgo_L0_WithReflection(result);
            } catch (InterruptedException e) {
                throw new UnavailableInstanceException();
            }
            return result;
        }

        @Override
        protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
            // Le modele de données a changé => selon l'évenement, on reconstruit
            // les données
            if (evt != null) {
                Object src = evt.getSource();
                String prop = evt.getPropertyName();
                // Only GridChange, SignalDataChange and RayPathChange from ctrNode cancel the
                // instance. Events from coordNode and other properties go only to the superclass
                // handler.
                if (src == ctrNode)
                    if (prop == "GridChange")
                        cancelInstance();
                    else if (prop == "SignalDataChange")
                        cancelInstance();
                    else if (prop == "RayPathChange")
                        cancelInstance();
            }
            // Runs for every event, including a null one, after any cancellation.
            super.handlePropertyChangeEvent(evt);
        }

        // =================================================================

        /**
         * Accès à des données d'image à partir d'un IPseudoSequence, selon
         * l'interface SecteurAlgo.Accessor.
         * 
         */
        private class Accessor implements SecteurAlgo.Accessor {
            private final IPseudoSequence ctr;
            private final IValuedInstance<CoordSystemImm> coord;
            private final int sigPreProc;

            /**
             * All three values are fixed for the life of this accessor.
             */
            public Accessor(IPseudoSequence ctr, IValuedInstance<CoordSystemImm> coord, int sigPreProc) {
                this.ctr = ctr;
                this.coord = coord;
                this.sigPreProc = sigPreProc;
            }

            @Override
            public int getNbTrajets() throws InterruptedException {
                return ctr.getNbTir();
            }

            @Override
            public int getNbEch(int numTraj) throws InterruptedException {
                // Every trajectory has the same sample count, so numTraj is ignored.
                return ctr.getNbEch();
            }

            @Override
            public double getMaxVal() throws InterruptedException {
                return ctr.getMaxSigValue();
            }

            @Override
            public double getMinVal() throws InterruptedException {
                return ctr.getMinSigValue();
            }

            @Override
            public RayPath getTrajDesc(int numTraj) throws InterruptedException {
                // numTraj is zero-based. With a first shot number of 5, index 0 reads shot 5. The
                // path is limited to the sequence's time range.
                final RayPath3D ray3d = ctr.getRayDesc3D(numTraj + ctr.getFirstTirNum()).limit(ctr.getTpsMin(),
                        ctr.getTpsMax());
                if (ray3d == null)
                    return null;
                final double[] traj = ray3d.trajectoires;
                // trajectoires holds x, y, z triplets, so 9 values give 3 points. They are
                // transformed in place into the coordinate system.
                final int nbPts = traj.length / 3;
                coord.getValue().transform(traj, nbPts, 0);
                final double[] traj2d = new double[nbPts * 2];
                // Point i goes to traj2d[2i] and traj2d[2i+1] with y dropped, so (4, 7, 2) becomes
                // (4, 2).
                for (int i = 0; i < nbPts; i++) {
                    // selection des composantes x et z
                    traj2d[2 * i] = traj[3 * i];
                    traj2d[2 * i + 1] = traj[3 * i + 2];
                }
                // The time array is kept as is, one time per projected point.
                return new RayPath(traj2d, ray3d.tps);
            }

            @Override
            public double getDt(int numTraj) throws InterruptedException {
                return ctr.getDt();
            }

            @Override
            public double getT0(int numTraj) throws InterruptedException {
                // Every trajectory starts at the sequence's minimum time.
                return ctr.getTpsMin();
            }

            @Override
            public double[] getValues(int numTir) throws InterruptedException {
                // The same first-shot offset as in getTrajDesc is used, so image column and ray
                // path match.
                final double[] newValue = ctr.getSignal(numTir + ctr.getFirstTirNum()).getRe();
                switch (sigPreProc) {
                case SIGPREPROC_ENVELOPPE:
                    // The return value is not used; newValue is returned after the call.
                    TdsTools.enveloppe(newValue);
                    break;
                case SIGPREPROC_RAW:
                default:
                    break;
                }
                return newValue;
            }

        }

    }

}
