/*
 * Adapts an IPseudoSequence and a coordinate system, both taken from data nodes, to the
 * SecteurAlgo.Accessor interface. The node listens to both source nodes, and newInstance builds an
 * Accessor that fixes the current sequence, coordinate system and preprocessing mode at creation.
 * A change of mode, or a grid, signal or ray path change from the sequence node, cancels the
 * current instance. The image algorithm uses shot indices that start at zero, and each one is
 * shifted by the sequence's first shot number before any lookup.
 */
package fr.pelnenia.civavisu.us.graph;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.GraphicController;
import fr.pelnenia.civavisu.core.graph.IDataAccessor;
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
 * Accès à des données d'image à partir d'un IPseudoSequence. Fournit une
 * implementation de SecteurAlgo.Accessor.
 * 
 */
public class AccessorNode extends GraphicController.AAccessorNode {
    /**
     * Raw signal
     */
    private static final int SIGPREPROC_RAW = 0;

    /**
     * Signal envelope
     */
    private static final int SIGPREPROC_ENVELOPPE = 1;

    private final IInstanceNode<IPseudoSequence> ctrNode;
    private final IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode;
    /**
     * Either SIGPREPROC_RAW or SIGPREPROC_ENVELOPPE; getValues treats any other value as raw
     * through its default branch.
     */
    private int sigPreProc = SIGPREPROC_RAW;

    public AccessorNode(IInstanceNode<IPseudoSequence> ctrNode,
            IInstanceNode<IValuedInstance<CoordSystemImm>> coordNode) {
        super();
        this.ctrNode = ctrNode;
        this.coordNode = coordNode;
        // handlePropertyChangeEvent compares the event source with ctrNode, so events from
        // coordNode skip the property checks and go only to the superclass handler.
        listenTo(ctrNode);
        listenTo(coordNode);       
    }

/**
 * Indique l'algorithme de traitement du signal à utiliser.
 * @param sigPreProc
 */
    public void setSignalPreprocessing(int sigPreProc) {
        // Setting the current value does nothing. A new value cancels the instance because the
        // Accessor copies the mode when built and would otherwise keep the old one.
        if (sigPreProc != this.sigPreProc) {
            this.sigPreProc = sigPreProc;
            cancelInstance();
            notifyDataNodeChange();
        }
    }

    @Override
    protected IDataAccessor newInstance() throws UnavailableInstanceException {
        return new Accessor();
    }
    

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
        // Le modele de données a changé => selon l'évenement, on reconstruit les données
        if (evt != null) {
            Object src = evt.getSource();
            String prop = evt.getPropertyName();
            // Only GridChange, SignalDataChange and RayPathChange from ctrNode cancel the instance
            // here; any other property passes straight on.
            if (src == ctrNode)
                if (prop == "GridChange")
                    cancelInstance();
                else if (prop == "SignalDataChange")
                    cancelInstance();
                else if (prop == "RayPathChange")
                    cancelInstance();			
        }
        // Runs for every event, including a null one, after any cancellation above.
        super.handlePropertyChangeEvent(evt);
    }
    
    //=================================================================
    
    /**
     * Accès à des données d'image à partir d'un IPseudoSequence, selon
     * l'interface SecteurAlgo.Accessor.
     * 
     */
    private class Accessor implements SecteurAlgo.Accessor {
        private final IPseudoSequence ctr;
        private final IValuedInstance<CoordSystemImm> coord;
        private final int sigPreProc;

        public Accessor() throws UnavailableInstanceException {
            // The mode is copied first. If either getInstance call throws
            // UnavailableInstanceException, the exception leaves through newInstance.
            sigPreProc = AccessorNode.this.sigPreProc;
            ctr = ctrNode.getInstance();
            coord = coordNode.getInstance();
        }

        @Override
        public int getNbTrajets() throws InterruptedException{
            return ctr.getNbTir();
        }

        @Override
        public int getNbEch(int numTraj)throws InterruptedException {
            // Every trajectory has the same sample count, so numTraj is ignored.
            return ctr.getNbEch();
        }

        @Override
        public double getMaxVal() throws InterruptedException{
            return ctr.getMaxSigValue();
        }

        @Override
        public double getMinVal() throws InterruptedException{
            return ctr.getMinSigValue();
        }

        @Override
        public RayPath getTrajDesc(int numTraj) throws InterruptedException{
            // numTraj is zero-based, so the sequence's first shot number is added. The 3D path is
            // limited to the sequence's time range [tpsMin, tpsMax].
            final RayPath3D ray3d=ctr.getRayDesc3D(numTraj+ctr.getFirstTirNum()).limit(ctr.getTpsMin(),ctr.getTpsMax());
            if(ray3d==null) return null;
            final double[] traj=ray3d.trajectoires;
            // trajectoires holds x, y, z triplets, so 12 values give 4 points. They are
            // transformed in place into the coordinate system before projection.
            final int nbPts=traj.length/3;
            coord.getValue().transform(traj,nbPts,0);
            final double[] traj2d=new double[nbPts*2];
            // Point i lands at traj2d[2i] and traj2d[2i+1] with y dropped, so the triplet (1, 2,
            // 3) becomes (1, 3).
            for(int i=0;i<nbPts;i++) {
                // selection des composantes x et z
                traj2d[2*i]=traj[3*i];
                traj2d[2*i+1]=traj[3*i+2];
            }
            // The time array is reused unchanged, so each time still matches its projected point.
            return new RayPath(traj2d,ray3d.tps);
        }

        @Override
        public double getDt(int numTraj)throws InterruptedException {
            return ctr.getDt();
        }

        @Override
        public double getT0(int numTraj)throws InterruptedException {
            // Every trajectory starts at the sequence's minimum time, whatever numTraj is.
            return ctr.getTpsMin();
        }

        @Override
        public double[] getValues(int numTir) throws InterruptedException{
            // The same first-shot offset as in getTrajDesc is used, so a signal and its ray path
            // refer to the same shot.
            final double[] newValue = ctr.getSignal(numTir+ctr.getFirstTirNum()).getRe();
            switch (sigPreProc) {
            case SIGPREPROC_ENVELOPPE:
                // The call's return value is not used; the same array newValue is returned after
                // it.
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
