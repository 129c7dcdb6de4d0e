/*
 * Holds a value computed off the Swing thread and recomputed when the invalidation trigger fires,
 * including through rebuild. Each firing builds a new task from the factory, submits it through a
 * LazyTaskExecutor and publishes progress on a status node. Results are applied on the Swing event
 * thread, where a generation counter discards any result from a superseded run. Old values
 * implementing IReleaseResources are released before being replaced or dropped.
 */
package fr.pelnenia.impact.core.node.lazy;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ILazyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

public class LazyNode<T> extends ANode<T> implements ILazyNode<T> {
	
    /**
     * A pool of eight threads named by LazyTaskThreadFactory, shared by every node built without
     * its own ExecutorService.
     */
    private static final ExecutorService LAZY_EXECUTOR_SERVICE = Executors.newFixedThreadPool(8, new LazyTaskThreadFactory());
    private final LazyTaskExecutor<T> taskExecutor;
    private final ILazyTaskFactory<T> taskFactory;
    private final LazyConsign lazyConsign;
    private final INode<NodeStatus> statusNode;

    /**
     * Set by setInitialInstance, cleared on invalidation when invalidResult is set, and replaced
     * on the Swing thread when the latest task ends.
     */
    private T instance = null;
    private Future<T> futureTaskValue = null;
    /**
     * Incremented for each submission; a finishing run compares the number it captured with this
     * to learn whether it is still the latest.
     */
    private final AtomicInteger taskGeneration = new AtomicInteger();

    private final AMultiInvalidationTrigger invalidationTrigger = new AMultiInvalidationTrigger() {
        @Override
        protected void invalidated() {
            // With invalidResult the old value is released and dropped at once, so readers see
            // null until the new result arrives; otherwise they keep the stale value meanwhile.
            if(lazyConsign.invalidResult) {
                if (LazyNode.this.instance != null && LazyNode.this.instance instanceof IReleaseResources) {
                    final IReleaseResources rs = (IReleaseResources)LazyNode.this.instance;
                    rs.releaseResources();
                }
                //On dévalide la valeur courante
                LazyNode.this.instance = null;
                LazyNode.this.invalidate();
            }
            
            final ALazyTask<T> task = LazyNode.this.taskFactory.buildTask();
            final int generation = LazyNode.this.taskGeneration.incrementAndGet();
            // PreCompute is set on the calling thread, while later status changes are posted to
            // the Swing thread.
            LazyNode.this.statusNode.setValue(NodeStatus.PreCompute);
            
            LazyNode.this.futureTaskValue = LazyNode.this.taskExecutor.submit(task, LazyNode.this.lazyConsign.interuptTaskInProgress, new ILazyTaskObserver<T>() {
            	
                @Override
                public void taskBegin() {
                    SwingUtilities.invokeLater(() -> LazyNode.this.statusNode.setValue(NodeStatus.ComputeInProgress));
                }
                @Override
                public void taskEnd(final T result) {
                    SwingUtilities.invokeLater(() -> {
                        // A newer submission happened meanwhile: for example, this run captured
                        // generation 3 but a rebuild raised the counter to 4, so its result is
                        // released and neither the instance nor the status changes.
                        if (generation != LazyNode.this.taskGeneration.get()) {
                            if (result instanceof IReleaseResources) ((IReleaseResources)result).releaseResources();
                            return;
                        }
                        //On release l'ancien résultat
                        if (LazyNode.this.instance != null && LazyNode.this.instance instanceof IReleaseResources) {
                            final IReleaseResources rs1 = (IReleaseResources)LazyNode.this.instance;
                            rs1.releaseResources();
                        }
                        //On affecte le nouveau résultat, l'ancien ayant été release
                        LazyNode.this.instance = result;
                        LazyNode.this.invalidate();
                    });
                    // Posted after the assignment above, and Swing runs posted tasks in order, so
                    // PostCompute follows the new value.
                    SwingUtilities.invokeLater(() -> {
                        if (generation == LazyNode.this.taskGeneration.get()) LazyNode.this.statusNode.setValue(NodeStatus.PostCompute);
                    });
                }
                @Override
                public void taskCancelled() {

                }
                @Override
                public void treatException(final Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };
    
    /**
     * Uses the basic consign, the shared pool and a fresh status node starting at Idle.
     */
    public LazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory, final IRONode<?>... dependencyNode) {
        this(type, taskFactory, createBasicConsign(), LAZY_EXECUTOR_SERVICE, NodeFactory.getInstance().createExternalNode(NodeStatus.Idle), dependencyNode);
    }

    public LazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory, final LazyConsign lazyConsign, final IRONode<?>[] dependencyNode) {
        this(type, taskFactory, lazyConsign, LAZY_EXECUTOR_SERVICE, NodeFactory.getInstance().createExternalNode(NodeStatus.Idle), dependencyNode);
    }

    public LazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory, final LazyConsign lazyConsign, final ExecutorService executorService, final IRONode<?>... dependencyNode) {
        this(type, taskFactory, lazyConsign, executorService, NodeFactory.getInstance().createExternalNode(NodeStatus.Idle), dependencyNode);
    }
    
    public LazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory, final INode<NodeStatus> statusNode, final IRONode<?>... dependencyNode) {
        this(type, taskFactory, createBasicConsign(), LAZY_EXECUTOR_SERVICE, statusNode, dependencyNode);
    }

    /**
     * The fields are assigned before the optional first computation because the trigger reads
     * them; with computeOnCreate, that computation starts before any dependency is registered.
     */
    public LazyNode(final Class<? extends T> type, final ILazyTaskFactory<T> taskFactory, final LazyConsign lazyConsign, final ExecutorService executorService, final INode<NodeStatus> statusNode, final IRONode<?>... dependencyNode) {
        super(type);
        this.taskFactory = taskFactory;
        this.statusNode = statusNode;
        this.taskExecutor = new LazyTaskExecutor<>(executorService);
        this.lazyConsign = lazyConsign;

        if(lazyConsign.computeOnCreate) invalidationTrigger.update(null);

        addDependencies(dependencyNode);
    }

    public ILazyTaskFactory<T> getTaskFactory() {
        return taskFactory;
    }

    @Override
    public IRONode<NodeStatus> getStatusNode() {
        return statusNode;
    }

    @Override
    public void setInitialInstance(T instance) {
        this.instance = instance;
        super.invalidate();
    }

    @Override
    public void rebuild() {
        this.invalidationTrigger.update(null);
    }

    @Override
    protected IPropertyManager<T> createPropertyManager() {
        // Read-only view: the value only comes from task results or setInitialInstance.
        return new IPropertyManager<T>() {

            @Override
            public T getPropertyValue() {
                return LazyNode.this.instance;
            }

            @Override
            public void setPropertyValue(T value) {
                throw new UnsupportedOperationException();
            }
        };

    }

    /**
     * Null before any submission; the future yields null when its run caught an interruption or
     * another exception.
     */
    public Future<T> getFutureTaskValue() {
        return futureTaskValue;
    }

    @Override
    public boolean addDependency(INodeBinding<?> dependency) {
        return invalidationTrigger.addDependency(dependency);
    }

    @Override
    public void addDependencies(final IRONode<?>... dependencies) {
        super.addDependencies(dependencies);
    }

    @Override
    public boolean removeDependency(INodeBinding<?> dependency) {
        return invalidationTrigger.removeDependency(dependency);
    }

    @Override
    public void removeDependencies(final IRONode<?>... dependencies) {
        super.removeDependencies(dependencies);
    }

    @Override
    public void removeAllDependencies() {
        invalidationTrigger.removeAllDependencies();
    }

    @Override
    public void close() {
        super.close();
        taskExecutor.cancelLastTask(true);
    }

    public static LazyConsign createBasicConsign() {
        // Defaults: no computation at construction, running tasks interrupted on resubmission, and
        // the stale value cleared on invalidation.
        final LazyConsign lc = new LazyConsign();
        lc.computeOnCreate = false;
        lc.interuptTaskInProgress = true;
        lc.invalidResult = true;

        return lc;
    }

    /**
     * The node keeps a reference to this object, so a later change to invalidResult or
     * interuptTaskInProgress applies from its next invalidation on.
     */
    public static class LazyConsign {
        public boolean computeOnCreate;
        public boolean interuptTaskInProgress;
        public boolean invalidResult;
    }
}
