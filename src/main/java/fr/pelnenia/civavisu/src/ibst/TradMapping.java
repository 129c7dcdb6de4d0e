/*
 * Groups the simulation's sequences by increment offset so that each group becomes one electronic
 * increment line, and its sequences become that line's electronic scan positions. The constructor
 * reads each sequence's offset from the service adapter and merges sequences whose increment
 * offsets match within a tolerance. It then freezes each group as a TradIncElec holding the
 * group's mean increment offset. Groups keep the order in which their first sequence appeared, and
 * sequences keep their read order inside a group.
 */
package fr.pelnenia.civavisu.src.ibst;

import java.util.ArrayList;
import java.util.List;

/**
 * Reconditionnement de la numérotation des séquences électroniques de la simulation pour le tracé des ASCANS.
 * L ' objectif est d être compatible avec l'affichage de grille (position balayage virtuelle de certaines sequences par deduction du réelles séquences) et l'allocation de mémoire (donc nombre de séquences)
 */

public final class TradMapping {
	private final TradIncElec[] tradIncElecs;

	public TradMapping (IIBSTServiceAdapter serviceAdapter) throws InterruptedException {
		int nbSequence= serviceAdapter.getNbSequence(); //Nombre de "pseudo" sequences
		ElectronicGeomOffset[] electronicOffsets= new ElectronicGeomOffset[nbSequence];
		for (int i=0;i<nbSequence;i++){
			double[] decalage= serviceAdapter.getDecalage(i);
			// decalage[1] is taken as the increment offset and decalage[0] as the scan offset.
			electronicOffsets[i]= new ElectronicGeomOffset(i, decalage[1], decalage[0]); 
		}
		final double espil= 1E-6;
		List<TmpLine> tmplines= new ArrayList<TmpLine>(); // Regroupe les séquences pour des décalages en inc similaires
		for (ElectronicGeomOffset electronicGeomOffset : electronicOffsets) {
			boolean hit= false;
			for (TmpLine tmpline: tmplines){
				// The tested value equals |n(mean-d)/(n+1)|, so a sequence joins when the group
				// mean stays within about 1e-6 of its offset; e.g. a group {2.0} with d=2.0 gives
				// |4/2-2|=0 and joins, while d=3.0 gives 0.5 and starts a new group.
				double pos= Math.abs((tmpline.offsetIncElec+electronicGeomOffset.deltaInc)/(tmpline.nbElectronicOffsets+1)-electronicGeomOffset.deltaInc);
				if (pos<=espil){
					tmpline.add(electronicGeomOffset);
					hit=true;
					break;
				}
			}
			// Pas de ligne existante pour ce décalage
			if (!hit)
				tmplines.add(new TmpLine(electronicGeomOffset));
		}
		this.tradIncElecs= new TradIncElec[tmplines.size()];
		int idx=0;
		for (TmpLine tmpline : tmplines) {
			// The stored increment is the group mean, sum over count; the count is at least 1
			// because every TmpLine starts with one sequence.
			this.tradIncElecs[idx++]=new TradIncElec(tmpline.offsetIncElec/tmpline.nbElectronicOffsets, tmpline.electronicOffsets.toArray(new TradMapping.ElectronicGeomOffset[tmpline.electronicOffsets.size()]));
		}
	}

	public int getNbIncElecs() {
		return tradIncElecs.length;
	}

	public TradIncElec getTradIncElec(int i) {
		// Out-of-range indexes are clamped to the first or last group instead of raising an index
		// error.
		if (i<0) i=0;
		if (i>tradIncElecs.length-1) i=tradIncElecs.length-1;
		return tradIncElecs[i];
	}

	/**
	 * numRealSequence is the sequence index as read from the adapter.
	 */
	public static final class ElectronicGeomOffset {
		private final int numRealSequence;
		private final double deltaInc;
		private final double deltaBal;

		private ElectronicGeomOffset(int numRealSequence, double deltaInc, double deltaBal) {
			this.numRealSequence=numRealSequence;
			this.deltaInc=deltaInc;
			this.deltaBal=deltaBal;
		}

		public int getRealNumSequence() {
			return numRealSequence;
		}

		public double getDeltaBal() {
			return deltaBal;
		}
	}

	public static final class TradIncElec {
		private final double inc;
		private final ElectronicGeomOffset[] electronicOffsets;

		private TradIncElec(double deltaInc, ElectronicGeomOffset[] electronicOffsets) {
			inc=deltaInc;
			this.electronicOffsets=electronicOffsets;
		}

		public double getDeltaInc() {
			return inc;
		}

		public int getNbBalElecs() {
			return electronicOffsets.length;
		}

		public ElectronicGeomOffset getTradBalElec(int i) {
			return electronicOffsets[i];
		}
	}
	
	/**
	 * The running sum and count let the constructor test and compute the mean increment without
	 * rescanning the list.
	 */
	private static class TmpLine {
		private final List<ElectronicGeomOffset> electronicOffsets= new ArrayList<ElectronicGeomOffset>();
		private int nbElectronicOffsets=0;
		private double offsetIncElec=0;

		private TmpLine(ElectronicGeomOffset trad) {
			nbElectronicOffsets=1;
			offsetIncElec=trad.deltaInc;
			electronicOffsets.add(trad);
		}

		private void add(ElectronicGeomOffset electronicOffset) {
			nbElectronicOffsets++;
			offsetIncElec+=electronicOffset.deltaInc;
			electronicOffsets.add(electronicOffset);	
		}
	}
}
