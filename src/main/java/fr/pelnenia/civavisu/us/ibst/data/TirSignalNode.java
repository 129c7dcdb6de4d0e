/*
 * Builds a TirSignal for one tir of an IBST source, chosen by four optional integer cursors. The
 * node listens to the source node and to each cursor. A "SignalDataChange" event from the source
 * cancels the current instance before the base class handles the event, and newInstance reads the
 * cursors to build the next one. A null cursor falls back to the source's first number for that
 * level.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.base.data.ASignalNode;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public class TirSignalNode
extends ASignalNode {
   private IIBSTSrcNode srcNode;
   private IIntegerNode ligCurs;
   private IIntegerNode rafCurs;
   private IIntegerNode seqCurs;
   private IIntegerNode tirCurs;
   
   public TirSignalNode(IIBSTSrcNode srcNode, IIntegerNode ligCurs, IIntegerNode rafCurs, IIntegerNode seqCurs, IIntegerNode tirCurs) {
      this.srcNode = srcNode;
      this.ligCurs = ligCurs;
      this.rafCurs = rafCurs;
      this.seqCurs = seqCurs;
      this.tirCurs = tirCurs;
      listenTo(srcNode);
      listenTo(ligCurs);
      listenTo(rafCurs);
      listenTo(seqCurs);
      listenTo(tirCurs);
   }
   
   /**
    * Only the source node's "SignalDataChange" property cancels here; cursor events, other
    * properties and a null event go straight to the superclass.
    */
   protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
      if (evt != null) {
         Object src = evt.getSource();
         String prop = evt.getPropertyName();
         
         if (src == srcNode
               && (prop != null)
               && prop.equals("SignalDataChange")) {
            cancelInstance();
         }
      }
      super.handlePropertyChangeEvent(evt);
   }
   
   
   @Override
   protected ISignalInstance newInstance() throws UnavailableInstanceException {
      IIBSTSrc src = srcNode.getInstance();
      try {
         // The line is read first because the default rafale depends on it: with no rafale cursor,
         // the rafale is getFirstRafaleNum(numLig).
         int numLig = (ligCurs != null) ? ligCurs.getValue().intValue() : src.getFirstLigneNum();
         int numRaf = (rafCurs != null) ? rafCurs.getValue().intValue() : src.getFirstRafaleNum(numLig);
         int numSeq = (seqCurs != null) ? seqCurs.getValue().intValue() : src.getFirstSequenceNum();
         int numTir = (tirCurs != null) ? tirCurs.getValue().intValue() : src.getFirstTirNum();
         
         return new TirSignal(src, numLig, numRaf, numSeq, numTir);
      } 
      catch (InterruptedException e) {
         throw new UnavailableInstanceException(e);
      } 
   }
}
