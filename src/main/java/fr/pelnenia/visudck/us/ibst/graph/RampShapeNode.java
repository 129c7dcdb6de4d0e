/*
 * Read-only node holding the ramp shape of the color map in the given reference node. The value is
 * refreshed after each transaction of that node.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.RefInstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;

public class RampShapeNode extends AROValueNode<IRampColorMap.RampShape> {
   private final RefInstanceValueNode<IRampColorMap> colorModelNode;
   
   public RampShapeNode(RefInstanceValueNode<IRampColorMap> colorModelNode) {
      // The shape is read at construction, so the reference node must already hold a color map.
      super(colorModelNode.getValue().getRampShape());
      this.colorModelNode = colorModelNode;
      this.listenTo(this.colorModelNode);
   }
   
   @Override
   protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
      changeCurrentValue(colorModelNode.getValue().getRampShape());
   }
}
