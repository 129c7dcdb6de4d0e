package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;

/**
 * <b>DESCRIPTION:</b> This implementation of {@link IInstanceNode} manages an instance and a
 * boolean data node that controls a boolean state named <i>frozen</i>. When the controlling node is
 * set to <b>true</b>, the instance held at freezing time is returned and changes coming from the
 * contained instance node <i>refInstanceNode</i> are not propagated.<br>
 *
 * Any transactions that should have provoked a change to the new instance node is blocked until the
 * state <i>frozen</i> is set to <b>false</b>.
 */
public final class FreezableInstanceNode<V> extends ADataNode implements IInstanceNode<V> {
  private final IInstanceNode<V> refInstanceNode;
  private final IROValueNode<Boolean> frozenNode;
  /**
   * Set when the reference node fired during the current transaction, and cleared only once the
   * change is propagated while unfrozen.
   */
  private boolean refInstanceNodeChanged;
  private boolean frozen;
  private V frozenInstance;

  /**
   * Construct an instance of {@link FreezableInstanceNode} with the contained instance node
   * <i>refInstanceNode</i>.
   *
   * @param refInstanceNode the contained instance node whose model of information are controlled by
   *        this instance node in order to be freezable when it's required.
   *
   * @param frozenNode the externally frozen state used to get the frozen state of this node.
   */
  public FreezableInstanceNode(IInstanceNode<V> refInstanceNode, IROValueNode<Boolean> frozenNode) {
    if (refInstanceNode == null) {
      throw new IllegalArgumentException("refInstanceNode can't be null.");
    }
    if (frozenNode == null) {
      throw new IllegalArgumentException("frozenNode can't be null.");
    }
    this.refInstanceNode = refInstanceNode;
    this.frozenNode = frozenNode;
    this.refInstanceNodeChanged = false;

    this.frozenInstance = null;
    // Unboxing throws if frozenNode holds null.
    this.frozen = frozenNode.getValue();
    listenTo(refInstanceNode);
    listenTo(frozenNode);
    // cancelInstance runs before updateFrozenInstance, so a node built in frozen state captures
    // the reference instance at construction.
    cancelInstance();
    updateFrozenInstance();
  }

  /**
   * Return the current instance managed by this value node.
   *
   * @return the frozen instance when frozen, else the instance of the reference node.
   *
   * @throws UnavailableInstanceException when the instance can't be returned.
   */
  @Override
  public V getInstance() throws UnavailableInstanceException {
    V newInstance;

    if (frozen) {
      newInstance = frozenInstance;
    } else {
      newInstance = refInstanceNode.getInstance();
    }

    return newInstance;
  }

  /**
   * {@inheritDoc} Records whether the event comes from the reference node.
   */
  @Override
  protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    Object obj = evt.getSource();
    if (obj == refInstanceNode) {
      refInstanceNodeChanged = true;
    }

    super.handlePropertyChangeEvent(evt);
  }

  /**
   * {@inheritDoc} Manage the freezable capability.
   */
  @Override
  protected void postProcessTransaction()
      throws UnavailableValueException, InterruptedException {
    // frozen is refreshed here, once per transaction, so getInstance follows the frozen node only
    // after the transaction ends.
    boolean frozenStateChanged = (frozen != frozenNode.getValue());
    frozen = frozenNode.getValue(); // current status should be known
    if (frozenStateChanged) {
      updateFrozenInstance();
    }

    // Changes made while frozen stay pending and are propagated at the first transaction after
    // unfreezing.
    if (refInstanceNodeChanged && !frozen) {
      // update the unfrozen instance with the new natural one
      super.postProcessTransaction();
      refInstanceNodeChanged = false;
    }
  }

  /**
   * Update the instance frozen which is either null or the current instance held by the reference
   * value.
   */
  private void updateFrozenInstance() {
    if (frozen) {
      frozenInstance = refInstanceNode.getInstance();
    } else {
      frozenInstance = null;
    }
  }
}
