/*
 * Builds one V3DDataGrid covering several salvos, identified by integer ids, as a lazy data node.
 * The constructor registers every per-salvo node and the geometry node as dependencies, and
 * TaskFactory snapshots the current node values each time it builds a task. The task then makes
 * two passes over the salvo ids. The first sizes a common grid from the union of all salvo bounds
 * and the largest ray spacing. The second fills that grid frame by frame with raypaths moved into
 * global coordinates.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class V3DDataGridMultiSrcNode extends AV3DDataNode<V3DDataGrid> implements IV3DDataGridNode {
	/**
	 * Upper bound for each grid axis count, read once from application properties when the class
	 * loads.
	 */
	private static final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
	/**
	 * One single-thread executor shared by all instances, so their grid tasks run one after
	 * another; the thread factory comes from the per-data-class map, the same entry
	 * V3DDataGridNode uses.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(getTaskThreadFactory(V3DDataGrid.class));

	public V3DDataGridMultiSrcNode(Set<Integer> salvoIds,
			Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap,
			Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap,
			Map<Integer, IRONode<Double>> dynamicNodeMap,
			GeometrieNode geometrieNode,
			List<IRONode<?>> otherDependencies) {
		// No dependencies go through the varargs here; the node maps' values, the extra nodes and
		// the geometry node are added in the lines below.
		super(V3DDataGrid.class, new TaskFactory(salvoIds, raypathProviderNodeMap, dataAccessNodeMap, dynamicNodeMap, geometrieNode), EXECUTOR);
		this.addDependencies(raypathProviderNodeMap.values());
		this.addDependencies(dataAccessNodeMap.values());
		this.addDependencies(dynamicNodeMap.values());
		otherDependencies.forEach(dependency -> addDependencies(dependency));
		addDependencies(geometrieNode);
	}


	/**
	 * Holds the node maps keyed by salvo id and turns them into tasks; the maps and the id set are
	 * kept by reference.
	 */
	private static class TaskFactory implements ILazyTaskFactory<V3DDataGrid> {
		private final Set<Integer> salvoIds;
		private final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap;
		private final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap;
		private final Map<Integer, IRONode<Double>> dynamicNodeMap;
		private final GeometrieNode geometrieNode;

		public TaskFactory(
				Set<Integer> salvoIds,
				Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap,
				Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap,
				Map<Integer, IRONode<Double>> dynamicNodeMap,
				GeometrieNode geometrieNode) {
			super();
			this.salvoIds = salvoIds;
			this.raypathProviderNodeMap = raypathProviderNodeMap;
			this.dataAccessNodeMap = dataAccessNodeMap;
			this.dynamicNodeMap = dynamicNodeMap;
			this.geometrieNode = geometrieNode;
		}

		@Override
		public ALazyTask<V3DDataGrid> buildTask() {
			// Node values are read here, when the task is built, so run works on this snapshot;
			// salvos whose data access or raypath provider node holds null are left out of the
			// map.
			Map<Integer, IDataAccess> dataAccessMap = dataAccessNodeMap.entrySet().stream()
					.filter(e -> e.getValue().getValue()!=null)
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getValue()));
			Map<Integer, IRaypathProvider> raypathProviderMap = raypathProviderNodeMap.entrySet().stream()
					.filter(e -> e.getValue().getValue()!=null)
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getValue()));
			// No null filter here: Collectors.toMap throws NullPointerException when a dynamic
			// node's value is null.
			Map<Integer, Double> dynamicMap = dynamicNodeMap.entrySet().stream()
					.collect(Collectors.toMap(e -> e.getKey(), e -> e.getValue().getValue()));

			return new ALazyTask<V3DDataGrid>() {
				@Override
				public V3DDataGrid run() throws Exception {
					// Layout is min x, y, z then max x, y, z; starting at the infinities lets the
					// first salvo's bounds replace them outright.
					double[] fullBounds = {
							Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
							Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
					// Starting at 1 keeps the spacing divisor at least 1 whatever the salvos
					// report.
					double maxSpacing = 1;
					for (int salvoId : salvoIds) {
						IDataAccess dataAccess = dataAccessMap.get(salvoId);
						IRaypathProvider raypathProvider = raypathProviderMap.get(salvoId);
						// A salvo missing from either snapshot, or with no stored signal data,
						// makes the whole task return null instead of a partial grid.
						if (dataAccess == null || raypathProvider == null || !dataAccess.isSignalDataStored()) {
							return null;
						}
						RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);
						double[] bounds = V3DDataTools.computeGridBounds(localRaypaths);
						fullBounds[0] = Math.min(fullBounds[0], bounds[0]);
						fullBounds[1] = Math.min(fullBounds[1], bounds[1]);
						fullBounds[2] = Math.min(fullBounds[2], bounds[2]);
						fullBounds[3] = Math.max(fullBounds[3], bounds[3]);
						fullBounds[4] = Math.max(fullBounds[4], bounds[4]);
						fullBounds[5] = Math.max(fullBounds[5], bounds[5]);
						// Spacing is measured on the raypaths computed with the flag set to true,
						// while bounds use the ones computed with false.
						RayPath3D[] localDirectRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, true);
						maxSpacing = Math.max(maxSpacing, V3DDataTools.computeMaxSpacing(localDirectRaypaths));
					}
					// Cells per axis are the extent divided by the largest spacing, truncated to
					// int, passed through floorPow2 and clamped between 2 and IMAGE_SIZE; for
					// example, an extent of 100 with spacing 3 gives 33 before rounding.
					int xCount = MathUtil.clamp(MathUtil.floorPow2((int) ((fullBounds[3] - fullBounds[0]) / maxSpacing)), 2, IMAGE_SIZE);
					int yCount = MathUtil.clamp(MathUtil.floorPow2((int) ((fullBounds[4] - fullBounds[1]) / maxSpacing)), 2, IMAGE_SIZE);
					int zCount = MathUtil.clamp(MathUtil.floorPow2((int) ((fullBounds[5] - fullBounds[2]) / maxSpacing)), 2, IMAGE_SIZE);
					V3DDataGrid dataGrid = new V3DDataGrid(
							xCount, yCount, zCount,
							fullBounds[0], fullBounds[1], fullBounds[2],
							fullBounds[3], fullBounds[4], fullBounds[5]);

					// This pass only runs when every salvo passed the checks above, so the lookups
					// here find values.
					for (int salvoId : salvoIds) {
						IDataAccess dataAccess = dataAccessMap.get(salvoId);
						IRaypathProvider raypathProvider = raypathProviderMap.get(salvoId);
						float dynamic = dynamicMap.get(salvoId).floatValue();
						// Raypaths are recomputed rather than kept from the first pass; they stay
						// in the transducer's local frame.
						RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);

						IntIterator frameIterator = dataAccess.getFrameIds().iterator();
						while (frameIterator.hasNext()) {
							int frameId = frameIterator.next();
							// Checked once per frame, so a cancelled task stops between frames.
							checkCancelled();
							float timer = dataAccess.getTimer(frameId);
							IntList coders = dataAccess.getCoders(frameId);
							// The transducer frame at this frame's timer and coder values is what
							// places the local raypaths in global space.
							Repere3D repere = Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));
							
							int shotCount = dataAccess.getShotCount();
							// Indexed by shot: localRaypaths must hold at least shotCount entries,
							// and shots with no local raypath stay null.
							RayPath3D[] globalRaypaths = new RayPath3D[shotCount];
							for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
								if (localRaypaths[shotIndex] != null) {
									// The copy keeps the local trajectory intact for later frames;
									// the points are transformed in place as xyz triples,
									// trajectory.length / 3 of them.
									double[] trajectory = Arrays.copyOf(localRaypaths[shotIndex].trajectoires, localRaypaths[shotIndex].trajectoires.length);
									Transformation3D.repere(repere).applyOnPoints(trajectory, 0, trajectory.length / 3, 3);
									globalRaypaths[shotIndex] = new RayPath3D(trajectory, localRaypaths[shotIndex].tps);
								}
							}

							// Every frame of every salvo writes into this one grid, which is
							// returned after both loops finish.
							V3DDataTools.fillGridData(dataGrid, dataAccess, dynamic, globalRaypaths, frameId);
						}
					}
					return dataGrid;
				}
			};
		}
	}
	
}
