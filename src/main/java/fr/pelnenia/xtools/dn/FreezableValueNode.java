package fr.pelnenia.xtools.dn;

import fr.pelnenia.check.ConditionUtil;

import java.beans.PropertyChangeEvent;

/**
 * <b>DESCRIPTION:</b> This implementation of {@link IValueNode} manages a reference value node and
 * a boolean data node that controls a boolean state named <i>frozen</i>. If the controlling node is
 * set to <b>true</b>, then value changes coming from the contained value node
 * <i>refValueNode</i> are not taken into account by this value node.<br>
 * <br>
 * <b>CAUTION:</b><br>
 * <br>
 * Any transactions that should have provoked a change to the new value node is blocked until the
 * state <i>frozen</i> is set to <b>false</b>.
 */
public final class FreezableValueNode<V> extends ValueNode<V> {
  private final IValueNode<V> refValueNode;
  private final IROValueNode<Boolean> frozenNode;
  private boolean refValueNodeChanged;
  /**
   * Cached so isSettable matches the state last notified; refreshed only in
   * postProcessTransaction.
   */
  private boolean settable;

  /**
   * Construct an instance of {@link FreezableValueNode} with the contained value node
   * <i>refValueNode</i>.
   *
   * @param refValueNode the contained value node whose model of information are controlled by this
   *        value node in order to be freezable when it's required.
   *
   * @param frozenNode the externally frozen state used to get the frozen state of this node.
   */
  public FreezableValueNode(IValueNode<V> refValueNode, IROValueNode<Boolean> frozenNode) {
    if (refValueNode == null) {
      throw new IllegalArgumentException("refValueNode can't be null.");
    }
    if (frozenNode == null) {
      throw new IllegalArgumentException("frozenNode can't be null.");
    }
    this.refValueNode = refValueNode;
    this.frozenNode = frozenNode;
    this.refValueNodeChanged = false;

    this.settable = internalIsSettable();
    listenTo(refValueNode);
    listenTo(frozenNode);
    updateValueFromRefValueNode();
  }

  /**
   * {@inheritDoc} This implementation of settability interacts with the frozen state and the
   * controlled value node.
   */
  @Override
  public boolean isSettable() {
    return settable;
  }

  @Override
  public void setValue(V value) {
    // When not settable, the value is stored locally and not forwarded to the reference node.
    if (settable) {
      refValueNode.setValue(value);
    } else {
      super.setValue(value);
    }
  }

  /**
   * {@inheritDoc} Records whether the event comes from the reference node.
   */
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    Object obj = evt.getSource();
    if (obj == refValueNode) {
      refValueNodeChanged = true;
    }

    super.handlePropertyChangeEvent(evt);
  }

  /**
   * {@inheritDoc} This method ensures the consistency of value and settable states.
   */
  @Override
  protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
    boolean settableStateChanged = (settable != internalIsSettable());
    settable = internalIsSettable();
    // The event carries null old and new values; listeners must re-read isSettable.
    if (settableStateChanged) {
      // Notify about the settable property change
      notifyDataNodeChange(
          new PropertyChangeEvent(
              this, "DataNodeSettable", null, null));
    }

    // Pending reference changes are applied once the node is unfrozen.
    if (refValueNodeChanged && !frozenNode.getValue()) {
      updateValueFromRefValueNode();
      refValueNodeChanged = false;
    }
  }

  /** Update the natural value of the value node. */
  private void updateValueFromRefValueNode() {
    assert ensureValidThread();
    V newValue = refValueNode.getValue();
    changeCurrentValue(newValue);
  }

  //
  // Calculate the write mode
  //
  private boolean internalIsSettable() {
    assert ConditionUtil.checkIsInEDT();
    // Settable only while unfrozen and while the reference node is settable.
    return (!frozenNode.getValue()) && refValueNode.isSettable();
  }
}
