package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;

/**
 * Frequency node set once, at construction, to 0.25 divided by the source dt.
 */
public class FrequenceNode extends DoubleNode {

  public FrequenceNode(IIBSTSrcNode ibstNode) {
    try {
      IIBSTSrc ibst = ibstNode.getInstance();

      // With dt 0.01 the value is 25. It registers no listener, and any failure is ignored.
      super.setValue(0.25 / ibst.getDt());
    } catch (Exception e) {
    }
  }
}
