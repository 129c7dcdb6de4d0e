/*
 * Exposes a source's shots as one flat list of trajectories for a projection algorithm. Line,
 * sequence and shot counts are read once in the constructor for getNbTrajets, while the index
 * decoding reads them again from the source on each call. A flat index is decoded with the shot
 * number varying fastest, then the sequence, then a global burst index. That burst index is walked
 * across lines, using each line's burst count, to find the line and the local burst. getTrajDesc,
 * getValues and getMaxValue share this decoding, and getSeuil returns the threshold given at
 * construction.
 */
package fr.pelnenia.civavisu.us.graph.image.algo;

import fr.pelnenia.civavisu.core.graph.image.algo.IProjAlgoAccessor;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

public class ProjAlgoAccessor implements IProjAlgoAccessor {

    protected IIBSTSrc ctr;
    protected double seuil;
    /**
     * Any count not yet read when an InterruptedException is caught in the constructor stays 0.
     */
    int nbsequence=0;
    int nbligne=0;
    int nbtir=0;

    protected ProjAlgoAccessor(IIBSTSrc ibstctr, double seuilValue) {
    	ctr=ibstctr; 
    	seuil=seuilValue; 
    	try {
    		nbligne=ctr.getNbLigne();
    		nbsequence=ctr.getNbSequence();
    		nbtir=ctr.getNbTir();
        } catch (InterruptedException e) {
        }
    }

	@Override
	public int getNbTrajets() throws InterruptedException {
		// Total is the sum of bursts over all lines times sequences times shots. Lines with 2 and
		// 3 bursts, 4 sequences and 2 shots give 5 × 4 × 2 = 40.
		int nbTraj=0;
		for(int i=0;i<nbligne;i++)
			nbTraj+=ctr.getNbRafale(i);
        return nbTraj*nbsequence*nbtir;
	}

	@Override
	public int getNbEch() throws InterruptedException {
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
	public RayPath3D getTrajDesc(int numTraj) throws InterruptedException {
		//numTraj=(indice global de rafale*nbSequence+numSeq)*nbTir+numTir
        final int numTir = numTraj % ctr.getNbTir();
        numTraj /= ctr.getNbTir();
        final int numSeq = numTraj % ctr.getNbSequence();
        numTraj /= ctr.getNbSequence();
        int numLig=0,numRaf=0;
        for(int i=0;i<ctr.getNbLigne();i++){
            if (numTraj < ctr.getNbRafale(i)) {
        		numLig=i;
            	numRaf=numTraj;
            	break;
            }
            numTraj -= ctr.getNbRafale(i);
        }
        return ctr.getRayPath3D( numLig,numRaf,numSeq,numTir);	
	}

	@Override
	public double getDt() throws InterruptedException {
		return ctr.getDt();
	}

	@Override
	public double getT0() throws InterruptedException {
		return ctr.getTpsMin();
	}

	@Override
	public double[] getValues(int numTraj) throws InterruptedException {
		//numTraj=(indice global de rafale*nbSequence+numSeq)*nbTir+numTir
        final int numTir = numTraj % ctr.getNbTir();
        numTraj /= ctr.getNbTir();
        final int numSeq = numTraj % ctr.getNbSequence();
        numTraj /= ctr.getNbSequence();
        // Same decoding as getTrajDesc, so the signal belongs to the same shot as the ray path for
        // that index.
        int numLig=0,numRaf=0;
        for(int i=0;i<ctr.getNbLigne();i++){
            if (numTraj < ctr.getNbRafale(i)) {
        		numLig=i;
            	numRaf=numTraj;
            	break;
            }
            numTraj -= ctr.getNbRafale(i);
        }
		return ctr.getSignal(numLig,numRaf,numSeq,numTir).getRe();		
	}

	@Override
	public double getMaxValue(int numTraj) throws InterruptedException {
        // Same decoding as getValues. The result is the source's absolute maximum for that single
        // shot.
        final int numTir = numTraj % ctr.getNbTir();
        numTraj /= ctr.getNbTir();
        final int numSeq = numTraj % ctr.getNbSequence();
        numTraj /= ctr.getNbSequence();
        int numLig=0,numRaf=0;
        for(int i=0;i<ctr.getNbLigne();i++){
            if (numTraj < ctr.getNbRafale(i)) {
        		numLig=i;
            	numRaf=numTraj;
            	break;
            }
            numTraj -= ctr.getNbRafale(i);
        }
		return ctr.getAbsMaxTir(numLig,numRaf,numSeq,numTir);	
	}
	
	@Override
	public double getSeuil() throws InterruptedException {
        return seuil;
	}

}
