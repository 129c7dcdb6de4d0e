/*
 * Exposes a FocalisationDistance value as typed child nodes: the start distance and the tilt angle
 * as doubles, and the focusing points as a list of Point children, each fetched by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.Point;

public class FocalisationDistanceNode extends APropertyNode<FocalisationDistance> {

  public FocalisationDistanceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FocalisationDistance> cl) {
    super(parentNode, keyProperty, cl);
  }

  public final DoublePropertyNode getDistanceDebutNode() {
    return getDoubleNode("distanceDebut");
  }

  public final DoublePropertyNode getAngleInclinaisonNode() {
    return getDoubleNode("angleInclinaison");
  }

  /**
   * Unlike the scalar getters, this returns a list node whose entries are child nodes of type
   * Point, under the property "pointsFocalisation".
   */
  public final ListPropertyNode<Point> getPointsFocalisationNode() {
    return getChildListNode("pointsFocalisation", Point.class);
  }

}
