/*
 * Gives access to a FirFilter's parameters child, which is looked up under the property name
 * "parameters" and cast to FirParametersNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.FirParameters;

public class FirFilterNode extends APropertyNode<FirFilter> {

  public FirFilterNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FirFilter> cl) {
    super(parentNode, keyProperty, cl);
  }

  public FirParametersNode getFirParametersNode() {
    return (FirParametersNode) getChildNode("parameters", FirParameters.class);
  }
}
