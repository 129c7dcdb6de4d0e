package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.lazy.LazyTaskThreadFactory;
import fr.pelnenia.impact.v3d.data.IV3DData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Lazy node for V3DData handling
 * @param <Data> the type of data contains in node
 */
public class AV3DDataNode<Data extends IV3DData> extends LazyNode<Data> {
	/**
	 * One thread factory per data class, so every node of the same data type names its task
	 * threads after that class.
	 */
	private static final Map<Class<?>, ThreadFactory> taskThreadFactoryMap = new HashMap<>();

	private IRONode<Boolean> computingNode;

	protected static <Data extends IV3DData> ThreadFactory getTaskThreadFactory(Class<Data> dataClass) {
		// computeIfAbsent on a plain HashMap: calls from several threads at once are not
		// synchronized.
		return taskThreadFactoryMap.computeIfAbsent(dataClass, cl -> new LazyTaskThreadFactory(cl.getName()));
	}

	/**
	 * Default constructor with a consign
	 * @param dataClass The class of the node
	 * @param taskFactory The factory needed by the node
	 * @param dependencies The node's dependencies
	 */
	public AV3DDataNode(Class<Data> dataClass, ILazyTaskFactory<Data> taskFactory, ExecutorService executor, IRONode<?> ... dependencies) {
		super(dataClass, taskFactory, createConsign(), executor, dependencies);
	}

	/**
	 * Results are computed as soon as the node is created, a task already running is left to
	 * finish rather than interrupted, and results are not marked invalid.
	 */
	private static LazyConsign createConsign() {
		LazyConsign consign = new LazyConsign();
		consign.computeOnCreate = true;
		consign.interuptTaskInProgress = false;
		consign.invalidResult = false;
		return consign;
	}

	/**
	 * Lazily built node that is true while the status is PreCompute or ComputeInProgress and false
	 * when Idle or PostCompute.
	 */
	public IRONode<Boolean> getComputingNode() {
		if (this.computingNode==null) {
			this.computingNode = new AComputeNode<Boolean>(Boolean.class,AV3DDataNode.this.getStatusNode()) {
				@Override
				protected Boolean computePropertyValue() {
					switch ( AV3DDataNode.this.getStatusNode().getValue() ) {
					case Idle:
					case PostCompute: return false;
					case PreCompute:
					case ComputeInProgress: return true;
					}
					// Reached only if the status enum gains a value not handled above.
					throw new UnsupportedOperationException();
				}
			};
		}
		return this.computingNode;
	}

}
