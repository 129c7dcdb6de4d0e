/*
 * Exposes a FIR filter's parameter set as typed child nodes: the filter type enum node and the
 * maximum and minimum frequency double nodes, all fetched by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.FirParameters;

public class FirParametersNode extends APropertyNode<FirParameters> {

  public FirParametersNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<FirParameters> cl) {
    super(parentNode, keyProperty, cl);
  }

  public EnumFirFilterTypeNode getTypeNode() {
    return (EnumFirFilterTypeNode) getChildNode("type", EnumFirFilterType.class);
  }

  /**
   * The getters use longer names than the properties they read, "freqMax" and "freqMin"; renaming
   * a model property means changing these strings.
   */
  public DoublePropertyNode getFrequenceMaxNode() {
    return getDoubleNode("freqMax");
  }
  public DoublePropertyNode getFrequenceMinNode() {
    return getDoubleNode("freqMin");
  }
}
