/*
 * Builds a V3DDataGrid for one data source as a lazy data node, from a data access node, a raypath
 * provider node and a dynamic node, all three registered as dependencies. Each task reads the
 * three node values when it runs and sizes the grid from the bounds of the local raypaths. It then
 * walks every frame, moves the raypaths into global coordinates through the transducer frame, and
 * fills the grid with that frame's data.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V3DDataGridNode extends AV3DDataNode<V3DDataGrid> {
	private static final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
	/**
	 * Shared single-thread executor; its thread factory is the same map entry that
	 * V3DDataGridMultiSrcNode gets, both keyed by V3DDataGrid.class.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(getTaskThreadFactory(V3DDataGrid.class));

	public V3DDataGridNode(IRONode<IDataAccess> dataAccessNode, IRONode<IRaypathProvider> raypathProviderNode, IRONode<Double> dynamicNode, IRONode<?> ... dependencies) {
		// The three value nodes are dependencies from the start; any extra nodes are added after.
		super(V3DDataGrid.class, new TaskFactory(dataAccessNode, raypathProviderNode, dynamicNode), EXECUTOR, dataAccessNode, raypathProviderNode, dynamicNode);
		addDependencies(dependencies);
	}

	private static class TaskFactory implements ILazyTaskFactory<V3DDataGrid> {
		private final IRONode<IDataAccess> dataAccessNode;
		private final IRONode<IRaypathProvider> raypathProviderNode;
		private final IRONode<Double> dynamicNode;

		public TaskFactory(IRONode<IDataAccess> dataAccessNode, IRONode<IRaypathProvider> raypathProviderNode, IRONode<Double> dynamicNode) {
			super();
			this.dataAccessNode = dataAccessNode;
			this.raypathProviderNode = raypathProviderNode;
			this.dynamicNode = dynamicNode;
		}

		@Override
		public ALazyTask<V3DDataGrid> buildTask() {
			return new ALazyTask<V3DDataGrid>() {
				@Override
				public V3DDataGrid run() throws Exception {
					// Values are read inside run, not when the task is built, so the task sees the
					// node values current at the time it executes.
					IDataAccess dataAccess = dataAccessNode.getValue();
					IRaypathProvider raypathProvider = raypathProviderNode.getValue();
					// A null dynamic value throws NullPointerException here.
					float dynamic = dynamicNode.getValue().floatValue();

					RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);
					double[] bounds = V3DDataTools.computeGridBounds(localRaypaths);
					
					// Cells per axis are half the extent, truncated, passed through ceilPow2 and
					// capped at IMAGE_SIZE; there is no lower bound, so an extent of 100 gives 50
					// before rounding and an extent under 2 gives 0.
					int xCount = Math.min(IMAGE_SIZE, MathUtil.ceilPow2((int) ((bounds[3] - bounds[0]) / 2)));
					int yCount = Math.min(IMAGE_SIZE, MathUtil.ceilPow2((int) ((bounds[4] - bounds[1]) / 2)));
					int zCount = Math.min(IMAGE_SIZE, MathUtil.ceilPow2((int) ((bounds[5] - bounds[2]) / 2)));
					V3DDataGrid dataGrid = new V3DDataGrid(
							xCount, yCount, zCount,
							bounds[0], bounds[1], bounds[2],
							bounds[3], bounds[4], bounds[5]);

					IntIterator frameIterator = dataAccess.getFrameIds().iterator();
					while (frameIterator.hasNext()) {
						int frameId = frameIterator.next();
						// Cancellation is checked before each frame's work, not inside the shot
						// loop.
						checkCancelled();
						float timer = dataAccess.getTimer(frameId);
						IntList coders = dataAccess.getCoders(frameId);
						Repere3D repere = Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));
						
						int shotCount = dataAccess.getShotCount();
						RayPath3D[] globalRaypaths = new RayPath3D[shotCount];
						for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
							// Shots without a local raypath stay null in the global array. The copy
							// keeps the local trajectory unchanged for later frames.
							if (localRaypaths[shotIndex] != null) {
								double[] trajectory = Arrays.copyOf(localRaypaths[shotIndex].trajectoires, localRaypaths[shotIndex].trajectoires.length);
								Transformation3D.repere(repere).applyOnPoints(trajectory, 0, trajectory.length / 3, 3);
								globalRaypaths[shotIndex] = new RayPath3D(trajectory, localRaypaths[shotIndex].tps);
							}
						}

						// Every frame writes into the same grid, which is returned once all frames
						// are done.
						V3DDataTools.fillGridData(dataGrid, dataAccess, dynamic, globalRaypaths, frameId);
					}

					return dataGrid;
				}
			};
		}
	}
	
}
