/*
 * Base node for Etape steps, adding access to the step's state child and a validity check on top
 * of APropertyNode. isValidEtape goes through the "etat" child to that child's validator node and
 * returns its value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Etape;

public class EtapeNode<T extends Etape> extends APropertyNode<T> {

  public EtapeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
    super(parentNode, keyProperty, cl);
  }

  public EnumEtatEtapeNode getEtatNode() {
    return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class);
  }

  /**
   * Validity is read each time from the state node's validator, so it reflects the current state
   * rather than a cached result.
   */
  public boolean isValidEtape() {
    return getEtatNode().getValidatorNode().getValue();
  }

}
