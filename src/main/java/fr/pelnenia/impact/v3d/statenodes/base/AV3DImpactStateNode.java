/*
 * Caches a state that is computed lazily. getState() calls computeState() only while nothing is
 * cached and the context validity node is true, then keeps the result. Any dependency change
 * clears the cache and calls cancelInstance(), but only while validity holds. Subclasses bind
 * their inputs with addDependency, can push a state directly with changeCurrentState, and hand
 * owned nodes to addToInternal so release closes them.
 */
package fr.pelnenia.impact.v3d.statenodes.base;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.ADataNode;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AV3DImpactStateNode<S extends IV3DState> extends ADataNode
    implements IV3DStateNode<S> {

  private final IActivity activity;
  private final IV3DImpactContext context;
  private final Registerer<IV3DStateNode<?>> stateNodeRegisterer;

  private final IValidityNode validityNode;

  private final AMultiInvalidationTrigger trigger;
  /**
   * Holds nodes owned by this state node, which releaseRessources() closes and forgets. Being a
   * set, a node added twice is closed once.
   */
  private final Set<IRONode<?>> internalNodes = new HashSet<>();

  private boolean adjusting = false;
  private S state = null;

  public AV3DImpactStateNode(IActivity activity, IV3DImpactContext context,
      Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
    this.activity = activity;
    this.context = context;
    this.stateNodeRegisterer = stateNodeRegisterer;
    stateNodeRegisterer.register(this);

    validityNode = context.getValidityNode();

    trigger = new AMultiInvalidationTrigger() {

      @Override
      public boolean vetoOnInvalidation() {
        return adjusting;
      }

      @Override
      protected void invalidated() {
        // While validity is false the cache is kept and no notification fires, so getState() goes
        // on returning the last state computed while valid. When validity turns true, the validity
        // dependency reaches this method and clears that cache.
        if (validityNode.getValue()) {
          state = null;
          cancelInstance();
        }
      }
    };

    // Binding : validity -> node state
    addDependency(validityNode);
  }

  protected final IActivity getActivity() {
    return activity;
  }

  protected final IV3DImpactContext getContext() {
    return context;
  }

  protected final Registerer<IV3DStateNode<?>> getStateNodeRegisterer() {
    return stateNodeRegisterer;
  }

  public final boolean addDependency(INodeBinding<?> dependency) {
    return trigger.addDependency(dependency);
  }

  public final void addDependencies(Collection<? extends INodeBinding<?>> dependencies) {
    trigger.addDependencies(dependencies);
  }

  public final boolean removeDependency(INodeBinding<?> dependency) {
    return trigger.removeDependency(dependency);
  }

  public final void removeDependencies(Collection<? extends INodeBinding<?>> dependencies) {
    trigger.removeDependencies(dependencies);
  }

  public final void removeAllDependencies() {
    // This also unbinds validityNode, which the constructor added, so validity changes stop
    // clearing the cache.
    trigger.removeAllDependencies();
  }

  /**
   * Returns its argument, so a node can be created, registered and assigned in one expression.
   */
  protected <N extends IRONode<?>> N addToInternal(N node) {
    internalNodes.add(node);
    return node;
  }

  @Override
  protected void releaseRessources() {
    super.releaseRessources();
    // Unbinds every dependency, validity included, then closes each owned node once.
    removeAllDependencies();
    for (IRONode<?> node : internalNodes) {
      node.close();
    }
    internalNodes.clear();
  }

  public void setAdjusting(boolean adjusting) {
    this.adjusting = adjusting;
  }

  public boolean isAdjusting() {
    return adjusting;
  }

  @Override
  public final boolean isSettable() {
    return false;
  }

  @Override
  public void setState(S state) {
    throw new UnsupportedOperationException();
  }

  protected void changeCurrentState(S state) {
    // Once closed, calls are ignored, so no state is stored and no listener is notified. Passing
    // null clears the cache, and the next getState() recomputes if validity holds.
    if (!isClosed()) {
      this.state = state;
      cancelInstance();
    }
  }

  @Override
  public final S getState() {
    // null also means "not computed", so a computeState() that returns null is called again on
    // every getState(). While validity is false and nothing is cached, this returns null without
    // computing.
    if (state == null && validityNode.getValue()) {
      state = computeState();
    }
    return state;
  }

  /**
   * Builds the state from current dependency values; getState() is the only caller, and only while
   * validity holds.
   */
  protected abstract S computeState();
}
