/*
 * Builds the 24 cursor value nodes of a view with starting values taken from the source's middle
 * positions: increment, balayage, sequence, tir, time sample, signal level, gap and retour. A slot
 * is left null when its source has one item or fewer. Node 13 is bound both ways to node 12, so
 * each stays in step with the other.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImpactQteCursorsBuilder {

	public static List<IPropertyValueNode<Double>> build(IIBSTSrc src) throws InterruptedException {
    	// estimation initiale des valeurs des qtecurseurs
    	List<IPropertyValueNode<Double>> qteCurseurs = new ArrayList<>(Collections.nCopies(24, (IPropertyValueNode<Double>)null));

    	// --------------  balayage
        int numFirstLig = src.getFirstLigneNum();
        int nbLig = src.getNbLigne();
        if (nbLig > 1) {
        	double increment = src.getIncrement(numFirstLig + (nbLig - 1) / 2);
			qteCurseurs.set(6, new PropertyValueNode<Double>(increment));
        }
    	//------------  rafale
		int nbRaf = 0;
		int ligRaf = numFirstLig;
		// Stops at the first line with more than one rafale; if no line has one, nbRaf ends as the
		// last line's count and slot 7 stays null.
		for(int i = numFirstLig; i < numFirstLig + nbLig; i++) {
			nbRaf = src.getNbRafale(i);
			ligRaf = i;
			if (nbRaf > 1) break;
		}
		if (nbRaf > 1) {
	      int numFirstRaf = src.getFirstRafaleNum(ligRaf);
	      double balayage = src.getBalayage(ligRaf, numFirstRaf + (nbRaf - 1) / 2);
	      qteCurseurs.set(7, new PropertyValueNode<Double>(balayage));
	    }
		//----------- qteCursor[2]
		int nbSeq = src.getNbSequence();
		int numFirstSeq = src.getFirstSequenceNum();
		if (nbSeq > 1) {
			// The division is integer before widening: first 0 with 4 sequences gives 0 + 3/2 = 1,
			// stored as 1.0.
			double sequence = numFirstSeq + (nbSeq - 1) / 2;
			qteCurseurs.set(2, new PropertyValueNode<Double>(sequence));
        }
        //---------------- qteCursor[3]
		int nbTir = src.getNbTir();
		int numFirstTir = src.getFirstTirNum();
		if (nbTir > 1) {
			double tir = numFirstTir + (nbTir - 1) / 2;
			qteCurseurs.set(3, new PropertyValueNode<Double>(tir));
        } 
        //--------------  qteCursor[10]
        int nbEch = src.getNbEch();
        if (nbEch > 1) {
			// (nbEch - 1) / 2 is an integer, so 100 samples give tpsMin + 49 * dt.
			double tps = src.getTpsMin() + (nbEch - 1) / 2 * src.getDt();
			qteCurseurs.set(10, new PropertyValueNode<Double>(tps));
        }
      //--------------- Signal
        qteCurseurs.set(12, new PropertyValueNode<Double>((src.getMinSigValue() + src.getMaxSigValue()) * .5));
        // qteCursor[13] mirrors the absolute value of qteCursor[12], keeping its sign when written back
        qteCurseurs.set(13, new PropertyValueNode<Double>());
        qteCurseurs.get(13).bindBidirectional(qteCurseurs.get(12), new IBidirectionalDataConverter<Double, Double>() {
    		@Override
    		public Double getConvertedValue(Double rawValue) {
    			return Math.abs(rawValue);
    		}
    		@Override
    		public Double getRawValue(Double convertedValue) {
    			// The sign is read from node 12's current value, so writing an absolute value back
    			// through node 13 keeps node 12 negative if it was.
    			if(qteCurseurs.get(12).getValue() < 0)
    				return -convertedValue;
    			return convertedValue;
    		}
        });
    	//---------------  qteCurseurGap
        qteCurseurs.set(11, new PropertyValueNode<Double>(0.25 / src.getDt()));
        //-------------- retour
        
        qteCurseurs.set(4, new PropertyValueNode<Double>(0.));
        // Slot 21 starts at 0 and takes the same middle time as slot 10 when there is more than
        // one sample.
        qteCurseurs.set(21, new PropertyValueNode<Double>(0.));
        
        if (nbEch > 1) {
			double tps = src.getTpsMin() + (nbEch - 1) / 2 * src.getDt();
			qteCurseurs.get(21).setValue(tps);
        }
        
        return qteCurseurs;
	}
}
