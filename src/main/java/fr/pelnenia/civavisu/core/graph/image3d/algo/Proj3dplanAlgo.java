/*
 * Fills a 3D image from ray paths by choosing one of two projection algorithms. buildData checks
 * the argument types, then estimates from up to 100 sampled paths how many time samples fall
 * inside one grid cell. It hands the image and accessor to the sample-based algorithm when that
 * estimate is below the threshold, and to the traversal algorithm otherwise. profile times both
 * algorithms at several grid resolutions. Adapter recasts the x/y/z spot accessor as a
 * colinear/orthogonal one.
 */
package fr.pelnenia.civavisu.core.graph.image3d.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image3d.IImage3dData;
import fr.pelnenia.civavisu.core.graph.image3d.Image3dData;
import fr.pelnenia.civavisu.core.util.RayPath3D;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cet algorithme choisit et applique l'algorithme adapte pour creer l'image 3D
 * (projection d'un volume dans un plan) : Proj3dplanEchAlgo si le ratio
 * echantillons / cellule est inferieur a BoundaryRatioNbEchCell, sinon
 * Proj3dplanParcoursAlgo.
 */
public final class Proj3dplanAlgo implements IDataAlgo {
	private static final boolean isVUE_PIECE_ALGO_TACHE_SUIV_RAYON = false;
	private final Proj3dplanEchAlgo projplanEchAlgo;
	private final Proj3dplanParcoursAlgo projplanParcoursAlgo;

	private final Proj3dplanRaySpotEchAlgo projplanRaySpotEchAlgo;

	/**
	 * Samples-per-cell threshold: an estimated ratio below this picks Proj3dplanEchAlgo, and
	 * anything equal or above picks Proj3dplanParcoursAlgo.
	 */
	private final static double BoundaryRatioNbEchCell = 7;
	private final static int NbTrajComputingRatio = 100; // for a large number => if more than NbTrajComputingRatio,
															// then slice the set ray

	public Proj3dplanAlgo() {
		this.projplanEchAlgo = new Proj3dplanEchAlgo();
		this.projplanParcoursAlgo = new Proj3dplanParcoursAlgo();

		this.projplanRaySpotEchAlgo = new Proj3dplanRaySpotEchAlgo();
	}

	@Override
	public void buildData(final IGraphicData data, final IDataAccessor ac,
			final IDataProgress dp) throws InterruptedException {

		if (!(ac instanceof IProj3dplanAlgoAccessor))
			throw new IllegalArgumentException();

		if (!(data instanceof IImage3dData))
			throw new IllegalArgumentException();

		IProj3dplanAlgoAccessor acc = (IProj3dplanAlgoAccessor) ac;
		IImage3dData idata = (IImage3dData) data;

		// TEST Si besoin de DOWNGRADE
		double ratio = computeRatioNbEchCell(acc, idata);
		// For example, a ratio of 3 goes to the sample algorithm and 9 to the traversal one. A NaN
		// ratio, which happens with zero paths, fails the comparison and also goes to the
		// traversal algorithm.
		if (ratio < BoundaryRatioNbEchCell)
			// OK
			projplanEchAlgo.buildData(idata, acc, dp);
		else
			// DOWNGRADE
			projplanParcoursAlgo.buildData(idata, acc, dp);
	}

	/**
	 * Each of the two algorithms is run three times for each of seven target ratios. The ratio is
	 * inversely proportional to the cell step, so scaling the resolution by ratio/target brings
	 * the new grid near that target: a ratio of 20 with target 5 gives coeff 4, so 100x100x100
	 * becomes 400x400x400.
	 */
	@SuppressWarnings("unused")
	private void profile(IDataProgress dp, IProj3dplanAlgoAccessor acc, IImage3dData idata)
			throws InterruptedException {
		double ratio = computeRatioNbEchCell(acc, idata);
		System.err.println();
		System.err.println("DEBUT ALGOS - Ratio = " + ratio);
		System.err.println("Zoom = [" + idata.getXmin() + "; " + idata.getXmax() + "] x [" + idata.getYmin() + "; "
				+ idata.getYmax());

		IDataAlgo[] algos = new IDataAlgo[] { new Proj3dplanEchAlgo(), new Proj3dplanParcoursAlgo() };
		int[] lsN = new int[] { 3, 3 };
		double[] lsRatios = new double[] { 1, 3, 5, 8, 10, 15, 30 };
		for (int i = 0; i < algos.length; i++) {
			for (int j = 0; j < lsRatios.length; j++) {
				double coeff = ratio / lsRatios[j];
				for (int n = 0; n < lsN[i]; n++) {
					buildData(algos[i], idata, acc, dp, coeff);
				}
			}
		}

		System.err.println("FIN ALGOS");
	}

	private static void buildData(IDataAlgo algo, IImage3dData idata, IProj3dplanAlgoAccessor acc, IDataProgress dp,
			double coeff) throws InterruptedException {
		// The cast truncates, and a coeff below 1 lowers the resolution.
		int nx = (int) (idata.getNx() * coeff);
		int ny = (int) (idata.getNy() * coeff);
		int nz = (int) (idata.getNz() * coeff);
		Image3dData datanew = new Image3dData(idata.getXmin(), idata.getYmin(), idata.getZmin(), //
				idata.getXmax(), idata.getYmax(), idata.getZmax(), //
				nx, ny, nz);//
		buildData(algo, datanew, acc, dp);
	}

	private static void buildData(IDataAlgo algo, IImage3dData idata, IProj3dplanAlgoAccessor acc, IDataProgress dp)
			throws InterruptedException {
		// Grids with more than ten million cells in the x-y plane are skipped without timing.
		if (idata.getNx() * idata.getNy() > 10000000)
			return;

		short[] dataarray = idata.getData();
		// Zeroes the array so each timed run starts from empty values rather than the previous
		// run's output.
		Arrays.fill(dataarray, (short) 0);

		long t0 = System.currentTimeMillis();
		algo.buildData(idata, acc, dp);
		long tf = System.currentTimeMillis();

		double ratio = computeRatioNbEchCell(acc, idata);
		System.err.print("Algo " + algo.getClass().getSimpleName() + //
				" - Resolution = " + idata.getNx() + "x" + idata.getNy() + "x" + idata.getNz() + //
				" - Ratio = " + ratio + " - Temps = ");
		// Splits the elapsed milliseconds for display: 125300 ms gives 2 min, 5 s and 300 ms.
		long milli = tf - t0;
		long sec = milli / 1000;
		milli -= sec * 1000;
		long min = sec / 60;
		sec -= min * 60;
		if (min > 0)
			System.err.print(min + " min ");
		if (sec > 0)
			System.err.print(sec + " s ");
		System.err.println(milli + " ms");
	}

	/**
	 * For each segment of each sampled path, works out the time the ray needs to cross one cell
	 * along its fastest-crossed axis, then divides by dt to get a sample count. These counts are
	 * summed over all segments and divided by the number of sampled paths, not the number of
	 * segments. Example: step 1, direction (1,0,0), length 10, duration 5 gives 0.5 time per unit
	 * length, a crossing time of 0.5, and 5 samples when dt is 0.1.
	 */
	private static double computeRatioNbEchCell(IProj3dplanAlgoAccessor acc, IImage3dData idata)
			throws InterruptedException {
		GlobalContext globalctx = new GlobalContext(acc, idata);
		RayPathContext rayctx = new RayPathContext();

		int nbTraj = acc.getNbTrajets();
		int[] indices = computeIndices(nbTraj, NbTrajComputingRatio);
		double ratioNbEchCell = 0;
		for (int numTraj : indices) {
			RayPath3D path3D = acc.getTrajDesc(numTraj);
			int nbSegments = path3D.getNbSegments();
			for (int numSeg = 0; numSeg < nbSegments; numSeg++) {
				rayctx.init(globalctx, path3D, numSeg);

				double ddeltax;
				// A zero direction component never crosses that axis, so infinity keeps it out of
				// the minimum. Negating a negative component keeps the distance positive.
				if (rayctx.dx == 0.)
					ddeltax = Double.POSITIVE_INFINITY;
				else if (rayctx.dx > 0.)
					ddeltax = globalctx.stepx / rayctx.dx;
				else
					ddeltax = -globalctx.stepx / rayctx.dx;

				double ddeltay;
				if (rayctx.dy == 0.)
					ddeltay = Double.POSITIVE_INFINITY;
				else if (rayctx.dy > 0.)
					ddeltay = globalctx.stepy / rayctx.dy;
				else
					ddeltay = -globalctx.stepy / rayctx.dy;

				double ddeltaz;
				if (rayctx.dz == 0.)
					ddeltaz = Double.POSITIVE_INFINITY;
				else if (rayctx.dz > 0.)
					ddeltaz = globalctx.stepz / rayctx.dz;
				else
					ddeltaz = -globalctx.stepz / rayctx.dz;

				// Duration divided by segment length: the time per unit length along this segment.
				double ratio = rayctx.invnorm * rayctx.deltat;

				double timeddeltax = ddeltax * ratio;
				double timeddeltay = ddeltay * ratio;
				double timeddeltaz = ddeltaz * ratio;
				double timedeltaminxy = (timeddeltax < timeddeltay) ? timeddeltax : timeddeltay;
				double timedeltamin = (timedeltaminxy < timeddeltaz) ? timedeltaminxy : timeddeltaz;
				ratioNbEchCell += timedeltamin / globalctx.dt;
			}
		}
		// With no paths, indices is empty and this becomes 0/0, which is NaN.
		ratioNbEchCell /= indices.length;
		return ratioNbEchCell;
	}

	/**
	 * Contient des elements de contexte servant aussi bien pour la methode
	 * buildData que bien pour les méthodes statique.
	 */
	private static class GlobalContext {
		// Step de discrétisation de la maille
		public final double stepx;
		public final double stepy;
		public final double stepz;

		// Step de discrétisation des échantillon du temps
		public final double dt;

		/**
		 * Each step is the span divided by the cell count. A count of zero makes the step
		 * infinite.
		 */
		public GlobalContext(IProj3dplanAlgoAccessor acc, IImage3dData idata) throws InterruptedException {
			stepx = (idata.getXmax() - idata.getXmin()) / idata.getNx();
			stepy = (idata.getYmax() - idata.getYmin()) / idata.getNy();
			stepz = (idata.getZmax() - idata.getZmin()) / idata.getNz();

			dt = acc.getDt();
		}

	}

	/**
	 * Contient des elements de contexte changeant a travers un trajet de rai
	 */
	private static class RayPathContext {
		/**
		 * Temps écoulé entre les deux extrémités du segment courant du trajet
		 */
		public double deltat;

		/**
		 * Inverse de la norme.
		 */
		public double invnorm;

		public double dx, dy, dz;

		/**
		 * trajectoires holds one x,y,z triple per point and tps one time per point. Segment numSeg
		 * joins point numSeg to point numSeg+1, so both arrays must hold numSeg+2 points.
		 */
		public void init(GlobalContext ctx, RayPath3D path3D, int numSeg) {
			double xstart = path3D.trajectoires[3 * numSeg];
			double ystart = path3D.trajectoires[3 * numSeg + 1];
			double zstart = path3D.trajectoires[3 * numSeg + 2];
			double tstart = path3D.tps[numSeg];
			double xend = path3D.trajectoires[3 * numSeg + 3];
			double yend = path3D.trajectoires[3 * numSeg + 4];
			double zend = path3D.trajectoires[3 * numSeg + 5];
			double tend = path3D.tps[numSeg + 1];

			double deltax = xend - xstart;
			double deltay = yend - ystart;
			double deltaz = zend - zstart;
			deltat = tend - tstart;
			double norm = Math.sqrt(deltax * deltax + deltay * deltay + deltaz * deltaz);

			// Kept for the caller, which multiplies it by deltat to turn distances into times.
			invnorm = 1. / norm;
			dx = deltax * invnorm;
			dy = deltay * invnorm;
			dz = deltaz * invnorm;
		}
	}

	/**
	 * Returns indices 0 to n-1 when n is at most nMax, an empty array for n of zero or less.
	 * Otherwise it returns evenly spread indices that always start at 0 and end at n-1. Example:
	 * n=1000 and nMax=100 give a step of 999/99, about 10.09, so the indices are 0, 10, 20, ...
	 * 988 and then 999, 100 in total.
	 */
	private static int[] computeIndices(int n, int nMax) {
		if (n <= nMax) {
			// On choisie TOUS les indices
			int[] indices = new int[n];
			for (int i = 0; i < n; i++)
				indices[i] = i;
			return indices;
		}

		// 3 étapes :
		// - 1er indice sur le premier element
		// - nMax-2 intermédiaires (sans doublons)
		// - 1 dernier indice sur le dernier element
		// n = longueur de la liste
		// nMax = nombre de trajets de rai a extraire
		double pas = (n - 1) / ((double) (nMax - 1));
		ArrayList<Integer> listIndices = new ArrayList<Integer>();
		listIndices.add(0); // 1er indice sur le premier element
		for (int i = 1; i < nMax - 1; i++) {
			// Truncation picks the index at or just below each even position.
			int index = (int) (i * pas);
			if (listIndices.get(listIndices.size() - 1) != index)
				listIndices.add(index);
		}
		if (listIndices.get(listIndices.size() - 1) != (n - 1))
			listIndices.add(n - 1); // dernier indice sur le dernier element
		int length = listIndices.size();
		int[] indices = new int[length];
		for (int i = 0; i < length; i++)
			indices[i] = listIndices.get(i);
		return indices;
	}

	/**
	 * Adapte l'accesseur principal en accesseur Spot : la dimension colinéaire de
	 * la tache est Dz, la dimension orthogonale est le max de Dx et Dy.
	 */
	private static IProj3dplanRaySpotAlgoAccessor buildAdapter(IProj3dplanAlgoAccessor acc) {
		return new Adapter(acc);
	}

	/**
	 * Every method apart from the two spot sizes forwards unchanged to the wrapped accessor, so
	 * the spot view shares the paths, values, time step and threshold of the original.
	 */
	private static class Adapter implements IProj3dplanRaySpotAlgoAccessor {

		private final IProj3dplanAlgoAccessor acc;

		public Adapter(IProj3dplanAlgoAccessor acc) {
			this.acc = acc;
		}

		@Override
		public int getNbTrajets() throws InterruptedException {
			return acc.getNbTrajets();
		}

		@Override
		public RayPath3D getTrajDesc(int numTraj) throws InterruptedException {
			return acc.getTrajDesc(numTraj);
		}

		@Override
		public double getDimColinaireTache() throws InterruptedException {
			return acc.getDzTache();
		}

		@Override
		public double getDimOrthoTache() throws InterruptedException {
			// Uses the larger side across the ray: Dx 2 and Dy 3 give 3.
			return Math.max(acc.getDxTache(), acc.getDyTache());
		}

		@Override
		public double getMaxVal() throws InterruptedException {
			return acc.getMaxVal();
		}

		@Override
		public double getMinVal() throws InterruptedException {
			return acc.getMinVal();
		}

		@Override
		public double[] getValues(int numTraj) throws InterruptedException {
			return acc.getValues(numTraj);
		}

		@Override
		public double getMaxValue(int numTraj) throws InterruptedException {
			return acc.getMaxValue(numTraj);
		}

		@Override
		public double getDt() throws InterruptedException {
			return acc.getDt();
		}

		@Override
		public int getNbEch() throws InterruptedException {
			return acc.getNbEch();
		}

		@Override
		public double getT0() throws InterruptedException {
			return acc.getT0();
		}

		@Override
		public double getSeuil() throws InterruptedException {
			return acc.getSeuil();
		}
	}
}
