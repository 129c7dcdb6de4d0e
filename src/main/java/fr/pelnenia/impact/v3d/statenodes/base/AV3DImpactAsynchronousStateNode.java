/*
 * Computes a state off the calling thread. On each invalidation it cancels the pending task,
 * submits a fresh one from createComputeTask() to a shared executor, and calls cancelInstance().
 * It calls cancelInstance() again on the Swing event thread once that task has produced its
 * result. getState() returns null while a task is unfinished, then adopts the result and caches
 * it. Dependencies, starting with the context validity node, are kept in a list mirrored into the
 * trigger, and the adjusting flag is reported as the trigger's veto.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public abstract class AV3DImpactAsynchronousStateNode<S extends IV3DState> extends ADataNode
    implements IV3DStateNode<S> {

  /**
   * This is static, so every instance of every subclass shares one worker thread, and their tasks
   * run one at a time in submission order.
   */
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();

  private final IActivity activity;
  private final IV3DImpactContext context;
  private final Registerer<IV3DStateNode<?>> stateNodeRegisterer;

  private final IValidityNode validityNode;

  private final List<IRONode<?>> dependencies;
  private final AMultiInvalidationTrigger trigger;

  private boolean adjusting = false;
  private Future<S> nextState = null;
  private S state = null;

  public AV3DImpactAsynchronousStateNode(IActivity activity, IV3DImpactContext context,
      Registerer<IV3DStateNode<?>> stateNodeRegisterer) {
    this.activity = activity;
    this.context = context;
    this.stateNodeRegisterer = stateNodeRegisterer;
    stateNodeRegisterer.register(this);

    validityNode = context.getValidityNode();

    dependencies = new ArrayList<>();
    trigger = new AMultiInvalidationTrigger() {

      @Override
      public boolean vetoOnInvalidation() {
        // Reports adjusting as the trigger's veto, so setAdjusting(true) is how callers raise it.
        return adjusting;
      }

      @Override
      protected void invalidated() {
        if (nextState != null) {
          // cancel(false) keeps a queued task from starting but does not interrupt one already
          // running. Its result is never read, because nextState is replaced just below.
          nextState.cancel(false);
        }
        // The task object is created here on the invalidating thread; only its call() runs on the
        // executor.
        Callable<S> task = createComputeTask();
        // Validity is sampled now, not when the task runs. If it is false, the task yields null
        // and getState() later returns null as the state.
        final boolean valid = validityNode.getValue();
        nextState = executor.submit(new Callable<S>() {

          @Override
          public S call() throws Exception {
            if (!valid) {
              return null;
            }
            S state = task.call();
            // This second notification reaches listeners after the result is ready. The one at the
            // end of invalidated() fires while getState() still returns null.
            SwingUtilities.invokeLater(new Runnable() {

              @Override
              public void run() {
                cancelInstance();
              }
            });
            return state;
          }
        });
        cancelInstance();
      }
    };
    // Forces an initial invalidation in the constructor, before validityNode is bound as a
    // dependency.
    trigger.invalidate();

    // Binding : validity -> node state
    dependencies.add(validityNode);
    trigger.addDependencies(new INodeBinding[]{validityNode});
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

  /**
   * Records the dependency in the list as well as in the trigger, because removeAllDependencies()
   * only unbinds what the list holds.
   */
  public final void addDependency(IRONode<?> dependency) {
    dependencies.add(dependency);
    trigger.addDependencies(new INodeBinding[]{dependency});
  }

  public final void removeDependency(IRONode<?> dependency) {
    // Unbinds from the trigger only when the node was listed, so removing an unknown or already
    // removed node does nothing.
    if (dependencies.remove(dependency)) {
      trigger.removeDependencies(new INodeBinding[]{dependency});
    }
  }

  public final void removeAllDependencies() {
    // Unbinds each listed node, including the validity node added by the constructor, then empties
    // the list.
    for (IRONode<?> dependency : dependencies) {
      trigger.removeDependency(dependency);
    }
    dependencies.clear();
  }

  @Override
  protected void releaseRessources() {
    super.releaseRessources();
    removeAllDependencies();
  }

  public void setAdjusting(boolean adjusting) {
    this.adjusting = adjusting;
  }

  public boolean isAdjusting() {
    return adjusting;
  }

  @Override
  public boolean isSettable() {
    return false;
  }

  @Override
  public void setState(S state) {
    throw new UnsupportedOperationException();
  }

  @Override
  public S getState() {
    // This is non-blocking. While the task is unfinished it returns null rather than the previous
    // state. Once the task is done, its result replaces state and nextState is cleared, so later
    // calls return the cached value.
    if (nextState != null) {
      if (!nextState.isDone()) {
        return null;
      }
      try {
        state = nextState.get();
        nextState = null;
      } catch (ExecutionException | InterruptedException e) {
        // A failed task surfaces on the caller as a RuntimeException. nextState stays set, so
        // every later call throws again until a new invalidation replaces it.
        throw new RuntimeException(e);
      }
    }
    return state;
  }

  /**
   * Called from invalidated() on the invalidating thread. The returned task's call() runs on the
   * shared executor, and only when validity was true at submission.
   */
  protected abstract Callable<S> createComputeTask();
}
