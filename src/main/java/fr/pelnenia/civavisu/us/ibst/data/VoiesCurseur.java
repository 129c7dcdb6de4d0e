/*
 * Integer cursor over the voies of the selected tir, kept between 0 and the source's voie count
 * minus one. When a Double node is given, that node holds the position: writes are rounded,
 * clamped and forwarded to it, and the integer value is recomputed from it. Without that node, the
 * cursor clamps its own value. Line, rafale, sequence and tir come from the given nodes or, when a
 * node is null, from the source's first numbers. A "GridChange" event from the source cancels the
 * instance, and postProcessTransaction recomputes the value once the source is valid.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

public class VoiesCurseur
extends IntegerNode {
   private final IIBSTSrcNode srcNode;
   private final IValueNode<Double> dnumVoie;
   private final IIntegerNode ligNode;
   private final IIntegerNode rafNode;
   private final IIntegerNode seqNode;
   private final IIntegerNode tirNode;
   
   public VoiesCurseur(IValueNode<Double> dnumVoie, IIBSTSrcNode srcNode, IIntegerNode ligNode, IIntegerNode rafNode, IIntegerNode seqNode, IIntegerNode tirNode) {
      this.srcNode = srcNode;
      this.dnumVoie = dnumVoie;
      this.ligNode = ligNode;
      this.rafNode = rafNode;
      this.seqNode = seqNode;
      this.tirNode = tirNode;
      // The value is computed before listening starts. If the source is unavailable or the thread
      // is interrupted, the cursor keeps its base value and construction still succeeds.
      try {
         resetValue(); 
      }
      catch (UnavailableInstanceException | InterruptedException e) {
      }
      listenTo(srcNode);
      listenTo(dnumVoie);
      listenTo(ligNode);
      listenTo(rafNode);
      listenTo(seqNode);
      listenTo(tirNode);
   }
   
   
   @Override
   public void setAjusting(boolean ajusting) {
      // The adjusting flag goes to the Double node when there is one, so that node carries the
      // state.
      if (dnumVoie != null) {
         dnumVoie.setAjusting(ajusting);
      }
      else {
         changeAjusting(ajusting);
      }
   }
   
   
   @Override
   public void setValue(Integer v) {
      try {
         int newval = computeValue(v.intValue());
         if (dnumVoie != null) {
            dnumVoie.setValue(Double.valueOf(newval));
         }
         else {
            super.setValue(newval);
         }
      }
      catch (UnavailableInstanceException | InterruptedException e) {
         super.setValue(v);
      }
   }
 
   
   @Override
   protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
      Object evtsrc = evt.getSource();
      String propnam = evt.getPropertyName();
      if (evtsrc == srcNode && "GridChange".equals(propnam)) {
         cancelInstance();
      }
      super.handlePropertyChangeEvent(evt);
   }
   
   
   @Override
   protected void  postProcessTransaction()
   throws UnavailableInstanceException, InterruptedException {
      assert srcNode.isValid();
      // Recomputes only when the source is valid, so an invalid source leaves the previous value
      // in place.
      if (srcNode.isValid()) {
         resetValue();
      }
   }
   
   
   private void resetValue()
   throws InterruptedException, UnavailableInstanceException {
      if (dnumVoie != null) {
         super.setValue(computeValue(dnumVoie.getValue().doubleValue()));
      }
      else {
         // Without a Double node, the current value is clamped again against the new voie count.
         super.setValue(computeValue(getValue().intValue()));
      }
   }
   
   
   private int computeValue(double dval)
   throws InterruptedException, UnavailableInstanceException {
      IIBSTSrc src = srcNode.getInstance();
      
      int numLig = (ligNode != null) ? ligNode.getValue().intValue() : src.getFirstLigneNum();
      int numRaf = (rafNode != null) ? rafNode.getValue().intValue() : src.getFirstRafaleNum(numLig);
      int numSeq = (seqNode != null) ? seqNode.getValue().intValue() : src.getFirstSequenceNum();
      int numTir = (tirNode != null) ? tirNode.getValue().intValue() : src.getFirstTirNum();
      int nbVoies = src.getNbVoies(numLig, numRaf, numSeq, numTir);
      
      // Rounds half up for non-negative values: 2.5 gives 3, 2.4 gives 2. Without a double node
      // the input is taken as given.
      int numVoi = (dnumVoie != null) ? (int)(dval+0.5) : (int)dval;

      // With 5 voies, 7.6 gives (int)8.1 = 8, clamped to 4, and -2.0 gives (int)-1.5 = -1, raised
      // to 0. With 0 voies the upper bound is -1, so the result is -1.
      if (numVoi < 0) {
         numVoi = 0;
      }
      else if (numVoi > nbVoies-1)  {
         numVoi = nbVoies-1;
      }
      
      return numVoi;
   }

}
