/*
 * Exposes the inner and outer radius of a Fillet as double child nodes, looked up by property name
 * through APropertyNode; both getters are final so subclasses cannot redirect them.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Fillet;

public class FilletNode extends APropertyNode<Fillet> {

  public FilletNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Fillet> cl) {
    super(parentNode, keyProperty, cl);
  }

  public final DoublePropertyNode getInnerRadiusNode() {
    return getDoubleNode("innerRadius");
  }
  public final DoublePropertyNode getOuterRadiusNode() {
    return getDoubleNode("outerRadius");
  }
}
