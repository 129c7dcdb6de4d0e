/*
 * Builds a square 2D amplitude image for one frame and one skew slice of the shots. The image is
 * computed lazily on a single shared executor thread. TaskFactory reads the current input node
 * values and makes a task. The task gets a packed pixel-to-fragment table from
 * SecteurFragmentsAlgo, fed by Accessor with raypaths and signal timing. Each pixel becomes the
 * largest absolute sample, divided by the reference value, found in the time windows of its
 * fragments.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.data.ImageFragmentOptim;
import fr.pelnenia.civavisu.us.data.SecteurAlgoImpact;
import fr.pelnenia.civavisu.us.data.SecteurFragmentsAlgo;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V3DDataImageNode extends AV3DDataNode<V3DDataImage> implements IV3DDataImageNode {

	/**
	 * Read once when the class loads and used for both axes, so every image is IMAGE_SIZE by
	 * IMAGE_SIZE.
	 */
	private static final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
	/**
	 * One thread shared by every instance, so image tasks from all nodes run one after another.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(getTaskThreadFactory(V3DDataImage.class));

	/**
	 * Constructor.
	 * @param raypathProviderNode
	 * @param dataAccessNode
	 * @param frameIndexNode
	 * @param skewIndexNode
	 * @param skewCountNode
	 * @param dependencies
	 */
	public V3DDataImageNode(IRONode<IRaypathProvider> raypathProviderNode, IRONode<IDataAccess> dataAccessNode, IRONode<Integer> frameIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, IRONode<?>... dependencies) {
		// The factory keeps the input nodes and reads their values only when a task is built.
		super(V3DDataImage.class, new TaskFactory(raypathProviderNode, dataAccessNode, frameIndexNode, skewIndexNode, skewCountNode), EXECUTOR);

		// Handle dependencies
		addDependency(raypathProviderNode);
		// Registers each node that buildTask reads, then any extra nodes the caller passes.
		addDependency(dataAccessNode);
		addDependency(frameIndexNode);
		addDependency(skewIndexNode);
		addDependency(skewCountNode);

		addDependencies(dependencies);
	}

	/**
	 * Turns the current node values into an ALazyTask that computes the image.
	 */
	private static class TaskFactory implements ILazyTaskFactory<V3DDataImage> {
		private final IRONode<IRaypathProvider> raypathProviderNode;
		private final IRONode<IDataAccess> dataAccessNode;
		private final IRONode<Integer> frameIndexNode;
		private final IRONode<Integer> skewIndexNode;
		private final IRONode<Integer> skewCountNode;


		public TaskFactory(IRONode<IRaypathProvider> raypathProviderNode, IRONode<IDataAccess> dataAccessNode, IRONode<Integer> frameIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode) {
			this.dataAccessNode = dataAccessNode;
			this.raypathProviderNode = raypathProviderNode;
			this.frameIndexNode = frameIndexNode;
			this.skewIndexNode = skewIndexNode;
			this.skewCountNode = skewCountNode;
		}

		@Override
		public ALazyTask<V3DDataImage> buildTask() {
			// Fast values retrieval
			final IRaypathProvider raypathProvider = this.raypathProviderNode.getValue();
			final IDataAccess dataAccess = this.dataAccessNode.getValue();
			final int frameIndex = this.frameIndexNode.getValue();

			// Local variables
			int skewIndex = skewIndexNode.getValue();
			int skewCount = skewCountNode.getValue();

			// Node values and raypaths are taken here, when the task is built, so the task works
			// on this snapshot even if the nodes change before it runs.
			final RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);

			return new ALazyTask<V3DDataImage>() {

				@Override
				public V3DDataImage run() throws Exception {
					// Gives null for a negative frame, missing raypaths, no data access or
					// unstored signal data.
					if (frameIndex>=0 && localRaypaths != null && dataAccess != null && dataAccess.isSignalDataStored()) {
						// Build global coordinate system
						CoordSystemImm coordSystem = V3DDataTools.computeCoordSystem(raypathProvider, skewIndex, skewCount);
						// I. Image
						// Compute image boundaries
						double[] bounds = V3DDataTools.computeImageBounds(localRaypaths, coordSystem);

						// Create the image
						int xCount = V3DDataImageNode.IMAGE_SIZE;
						int zCount = V3DDataImageNode.IMAGE_SIZE;
						V3DDataImage dataImage = new V3DDataImage(xCount, zCount, bounds[0], bounds[1], bounds[2], bounds[3]);

						// Get the visibility information from the secteur algorithm
						IDataAlgo algo = new SecteurFragmentsAlgo();
						ImageFragmentOptim fi = new ImageFragmentOptim(bounds[0], bounds[1], bounds[2], bounds[3], xCount, zCount);
						algo.buildData(fi, new Accessor(raypathProvider, dataAccess, coordSystem, frameIndex, skewIndex, skewCount), null);
						// The table holds records of x, y and nbFrag, each followed by nbFrag
						// triples of trajectory, first sample and last sample, and it ends with
						// -1.
						short[] fiti = fi.computeFragmentImageIntTab(null);

						// Compute the image domain
						Arrays.fill(dataImage.getValues(), Float.NaN);

						float ref = dataAccess.getRefValue();
						float dt = dataAccess.getTimeStep();

						int n = 0;
						int x=0;
						// Each pass reads one record, and the -1 sentinel stops the loop, with a
						// cancellation check per record.
						while (x!=-1) {
							checkCancelled();
							x = fiti[n++];
							if (x!=-1) {
								int y = fiti[n++];
								int nbFrag = fiti[n++];
								// Row-major index with x fastest, so x=3, y=2 with 256 columns
								// gives 515.
								final int ipix = x+xCount*y;
								if (nbFrag>0) {
									float max=0;
									for (int i=0; i<nbFrag; i++) {
										int ntraj = fiti[n++];
										int nPE = fiti[n++] & 0xffff; // To get the unsigned value
										int nDE = fiti[n++] & 0xffff; // To get the unsigned value

										// Calcul de l'amplitude max traversée
										ISignalData signalData = dataAccess.getSignalData(frameIndex, ntraj);
										// Widens the window by half a step on each side of the
										// sample indices: with start 10, dt 0.5 and nPE 4, tstart
										// is 10+3.5*0.5=11.75.
										float tstart = signalData.getStartTime()+(nPE-0.5f)*dt;
										float tend = signalData.getStartTime()+(nDE-0.5f)*dt;
										List<ISampleData> samples = signalData.limit(tstart, tend).getSamples();
										for (ISampleData sample : samples) {
											float abs = Math.abs(sample.getValue()/ref);
											if (abs>max)
												max = abs;
										}
									}
									// Keeps the maximum over all fragments of the pixel, starting
									// from 0.
									dataImage.getValues()[ipix] = max;
								}
							}
						}

						return dataImage;
					} else {
						return null;
					}
				}

			};
		}
	}

	/**
	 * Gives the algorithm the raypaths and signal timing of one skew slice for one frame.
	 */
	private static class Accessor implements SecteurAlgoImpact.Accessor {
		private final IRaypathProvider raypathProvider;
		private final IDataAccess dataAccess;
		private final CoordSystemImm coordSystem;
		private final int frameIndex;
		private final int skewIndex;
		private final int skewCount;

		public Accessor(IRaypathProvider raypathProvider, IDataAccess dataAccess, CoordSystemImm coordSystem, int frameIndex, int skewIndex, int skewCount) {
			this.raypathProvider = raypathProvider;
			this.dataAccess = dataAccess;
			this.coordSystem = coordSystem;
			this.frameIndex = frameIndex;
			this.skewIndex = skewIndex;
			this.skewCount = skewCount;
		}

		/**
		 * Filled lazily on the first getTrajDesc call and reused afterwards.
		 */
		private RayPath[] trajDesc;

		@Override
		public int getFirstTrajetNum() { return skewIndex*(this.dataAccess.getShotCount()/skewCount); }

		@Override
		public int getNbTrajets() { return this.dataAccess.getShotCount()/skewCount; }

		@Override
		public RayPath getTrajDesc(int numTraj) {
			final int firstRaypathIndex = getFirstTrajetNum();

			if (trajDesc==null) {
				final int raypathCount = getNbTrajets();

				// Build trajectories
				double raypathCache[] = null;
				trajDesc = new RayPath[raypathCount];
				for (int raypathIndex : MathUtil.count(raypathCount)) {
					raypathCache = this.raypathProvider.getRaypath3DLocal(firstRaypathIndex+raypathIndex, raypathCache, false);
					RayPath3D raypath = ImpactRaypathTools.convertTrajetToRayPath3D(raypathCache);
					// Each 3D raypath is projected onto the XZ plane of the image coordinate
					// system.
					trajDesc[raypathIndex] = raypath.getProjectionXZ(this.coordSystem);
				}
			}

			// numTraj must lie in [first, first+count), for example 60 to 89 above, or the array
			// index fails.
			return trajDesc[numTraj-firstRaypathIndex];
		}

		@Override
		public int getNbEch(int numTir) throws InterruptedException {
			// Rounds down to whole steps: t0 0, tEnd 10 and dt 0.3 give 33.
			return (int)Math.floor((getTEnd(numTir)-getT0(numTir))/getDt(numTir));
		}

		@Override
		public double getT0(int numTir) throws InterruptedException {
			try {
				final ISignalData signalData = this.dataAccess.getSignalData(frameIndex, numTir);
				// Missing signal data is reported as an InterruptedException, which stops the
				// caller like a cancellation.
				if (signalData==null)
					throw new InterruptedException();
				return signalData.getStartTime();
			} catch (IOException e) {
				throw new RuntimeException(e); //FIXME : Make this method IOExceptionAware
			}
		}

		public double getTEnd(int numTir) throws InterruptedException {
			try {
				final ISignalData signalData = this.dataAccess.getSignalData(frameIndex, numTir);
				if (signalData==null)
					throw new InterruptedException();
				return signalData.getEndTime();
			} catch (IOException e) {
				throw new RuntimeException(e); //FIXME : Make this method IOExceptionAware
			}
		}

		@Override
		public double getDt(int numTir) throws InterruptedException { return this.dataAccess.getTimeStep(); }
	}
}
