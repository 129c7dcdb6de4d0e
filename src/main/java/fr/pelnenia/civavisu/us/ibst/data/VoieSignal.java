/*
 * Gives access to one voie signal of an IBST source, addressed by line, rafale, sequence, tir and
 * voie numbers fixed at construction. Timing, length and min/max values are read from the source
 * on each call. The Signal itself is fetched once, on first use by any of the three signal
 * accessors, and kept in sig.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.tdsalgo.Signal;

public class VoieSignal
implements ISignalInstance {
   private final IIBSTSrc src;
   private final int numLig;
   private final int numRaf;
   private final int numSeq;
   private final int numTir;
   private final int numVoi;
   
   private Signal sig = null;
   
   public VoieSignal(IIBSTSrc src, int numLig, int numRaf, int numSeq, int numTir, int numVoi) {
      this.src = src;
      this.numLig = numLig;
      this.numRaf = numRaf;
      this.numSeq = numSeq;
      this.numTir = numTir;
      this.numVoi = numVoi;
   }   

   @Override
   public double getDt()
   throws InterruptedException {
      return src.getDt();
   }

   
   @Override
   public double getT0()
   throws InterruptedException {
      return src.getTpsMin();
   }

   
   @Override
   public int getLength()
   throws InterruptedException {
      return src.getNbEch();
   }


   /**
    * Callers get a clone, so changes they make leave the cached signal untouched.
    */
   @Override
   public Signal getSignal()
   throws InterruptedException {
      // Lazy computing du signal et clonage
      if (sig == null) {
         sig = src.getSignalVoie(numLig, numRaf, numSeq, numTir, numVoi);
      }
      return (Signal)sig.clone();
   }


   @Override
   public double getMaxSigValue()
   throws InterruptedException {
      return src.getMaxSigValue();
   }


   @Override
   public double getMinSigValue()
   throws InterruptedException {
      return src.getMinSigValue();
   }


   /**
    * Indices outside the real array, such as -1 or its length, give 0 instead of throwing.
    */
   @Override
   public double getReValue(int indEch)
   throws InterruptedException {
      
      if (sig == null){
         sig = src.getSignalVoie(numLig, numRaf, numSeq, numTir, numVoi);
      }
      final double[] sigRe = sig.getRe();

      if (indEch < 0 || indEch > sigRe.length-1) {
         return  0;
      }
      else {
         return sig.getRe()[indEch];
      }
   }


   @Override
   public double getImValue(int indEch)
   throws InterruptedException {

      // Same one-time fetch as getSignal; the bound check below uses the length of the real part.
      if (sig == null) {
         sig = src.getSignalVoie(numLig, numRaf, numSeq, numTir, numVoi);
      }

      final double[] sigRe = sig.getRe(); 

      if (indEch < 0 || indEch > sigRe.length-1) {
         return  0;
      }
      else {
         return sig.getIm()[indEch];
      }

   }

}
