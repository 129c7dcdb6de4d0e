package fr.pelnenia.xtools.dn.name;

import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * Wraps a nameNode and follows its value. Setting the value of the wrapper sets
 * the customized name of the wrapped nameNode.
 */
public class NameNodeWrapper extends ValueNode<String> {

  private final IDefaultValueStringNode nameNode;

  /**
   * The wrapper mirrors the value of nameNode through listening.
   */
  public NameNodeWrapper(IDefaultValueStringNode nameNode) {
    super();
    if(nameNode==null) throw new RuntimeException("nameNode can't be null");
    this.nameNode = nameNode;
    listenTo(nameNode);
    // Marks the value as not yet available, so it is computed from nameNode in
    // postProcessTransaction.
    cancelInstance();
  }

  /**
   * Forwards the value to setCustomizedName of nameNode.
   */
  public void setValue(String value) {
    nameNode.setCustomizedName(value);
    // The wrapper's own value is refreshed at the end of the transaction, not here.
    cancelInstance();
  }

  /**
   * Throws a RuntimeException if called when nameNode is invalid.
   */
  protected void postProcessTransaction()
      throws UnavailableValueException, InterruptedException {
    // The wrapper relies on nameNode always holding a value when a transaction ends.
    if(nameNode.isValid()) {
      changeCurrentValue(nameNode.getValue());
    }else {
      throw new RuntimeException("Strange!");
    }
  }
  /**
   * Also stops listening to the wrapped nameNode.
   */
  protected void releaseRessources() {
    super.releaseRessources();
    // Without this, nameNode would keep notifying a released wrapper.
    stopListening(nameNode);
  }
}
