/*
 * Builds a height profile from ray-path trajectories: each image column records the largest
 * absolute sample amplitude found over all rows, and the y of the row where that happened.
 * Contexte first loads every trajectory, clipped to its sampled time window. buildData then sweeps
 * the image row by row, treating each pair of adjacent trajectories as a patch bounded by both
 * paths and by the segments joining their first points and their last points. Those boundary
 * pieces are clipped to the row band as pixel spans in an IntersectionSet, which drawLine fills by
 * even-odd parity. Each covered pixel is mapped to a trajectory segment, then to a sample range,
 * and setData keeps the per-column maximum.
 */
package fr.pelnenia.visudck.us.ibst.ui.tmp;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.image.algo.SecteurAlgo;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.Arrays;

public final class ProfilometryAlgo {

	/**
	 * Progress runs from 0 to 0.5 while init loads trajectories and from 0.5 to 1 across rows;
	 * with hima = 4, row 2 reports 0.75. The cast requires ac to be a SecteurAlgo.Accessor,
	 * otherwise a ClassCastException is thrown.
	 */
	public void buildData(ProfilometryData data, IDataAccessor ac, IDataProgress dp)
			throws InterruptedException {

		final SecteurAlgo.Accessor acc = (SecteurAlgo.Accessor) ac;

		final Contexte ctx = new Contexte();
		ctx.init(acc, data, dp);

		final IntersectionSet inters = new IntersectionSet();

		for (int j = 0; j < ctx.hima; j++) {

			TaskSerializer.checkInterrupt();
			if(dp != null) {
				dp.setProgressFraction(0.5+(0.5*j) / ((double) ctx.hima));
			}

			int numTraj1 = 0;
			int numTraj2 = 1;
			boolean startPatch = true;
			// Patches slide one trajectory at a time, so patch (k, k+1) shares trajectory k with
			// the previous patch (k-1, k); a null or empty path breaks the chain and the next
			// valid pair starts afresh.
			while (numTraj2 < ctx.nbTraj) {

				final RayPath traj1 = ctx.trajets[numTraj1];
				final RayPath traj2 = ctx.trajets[numTraj2];
				if ((traj1 == null) || (traj1.isEmpty()) ||
					(traj2 == null) || (traj2.isEmpty())) {
					startPatch = true;
					numTraj1++;
					numTraj2++;
					continue;
				}

				// On a fresh patch the set is emptied and traj1's own segments are clipped;
				// otherwise traj1's segments from the previous step stay, and only entries tagged
				// with numTraj1-1 are freed: the old first trajectory and the two closing segments
				// that carried it.
				if (startPatch) {
					inters.cancelAll();
					ctx.intersTrajet(j, traj1.trajectoires, numTraj1, -1, inters);
				} else {
					inters.cancelTrajet(numTraj1-1);
				}
				ctx.intersTrajet(j, traj2.trajectoires, numTraj2, -1, inters);
				// Closing segments join the first points (offset 0) and the last points (offset
				// length-2, the x of the final x,y pair) of the two paths; they are tagged numSeg
				// -1 so drawLine resolves their pixels by nearest segment.
				ctx.intersSegment(j, traj1.trajectoires, 0,
						(traj2.trajectoires),0, inters, numTraj1, numTraj2, -1);
			    ctx.intersSegment(j, traj1.trajectoires, (traj1.trajectoires.length-2),
			    		(traj2.trajectoires), (traj2.trajectoires.length-2), inters, numTraj1, numTraj2, -1);

				drawLine(ctx, j, inters, numTraj1, numTraj2);
				startPatch = false;
				numTraj1++;
				numTraj2++;
			}  // end of while-loop

		}  // end of for-loop
	}

	/**
	 * Fills one row of a patch by walking spans in increasing start pixel. Each span's own pixels
	 * are drawn; the gap between one span's end and the next span's start is drawn only while
	 * inside is true, and inside flips at every span flagged as a lower-edge crossing (even-odd
	 * rule). Spans with numSeg != -1 lie on a known trajectory segment; closing-segment spans and
	 * gap pixels use drawPixel's nearest-segment search over both trajectories.
	 */
	private void drawLine(Contexte ctx, int iligne, IntersectionSet inters, int traj1, int traj2) throws InterruptedException {

		inters.sort();

		int iinters = 0;
		// After sort the active entries sit contiguously at the front, so incrementing the index
		// walks them in order and null marks the end.
		Intersection deb = inters.getNext(iinters++);
		if (deb == null) {
			return;
		}
		boolean inside = deb.isTrans;
		Intersection fin = null;
		if ((deb.numPixFin >= 0) && (deb.numPixDeb < ctx.wima)) {
			if (deb.numSeg != -1) {
				for (int i=deb.numPixDeb; i<deb.numPixFin; i++) {
					drawPixelTrajet(ctx, iligne, i, deb.numTraj1, deb.numSeg, 0);
				}
			} else {
				for (int i=deb.numPixDeb; i<deb.numPixFin; i++) {
					drawPixel(ctx, iligne, i, traj1, traj2);
				}
			}
		}

		while ((fin = inters.getNext(iinters++)) != null) {

			// Spans ending left of column 0 are skipped; per-pixel bounds are checked again in the
			// draw methods.
			if ((fin.numPixFin >= 0) && (deb.numPixFin < ctx.wima)) {
				if (inside) {
					for (int i=deb.numPixFin; i<fin.numPixDeb; i++) {
						drawPixel(ctx, iligne, i, traj1, traj2);
					}
				}
				if (fin.numSeg != -1) {
					for (int i=fin.numPixDeb; i<fin.numPixFin; i++) {
						drawPixelTrajet(ctx,iligne, i, fin.numTraj1, fin.numSeg, 0);
					}
				} else {
					for (int i=fin.numPixDeb; i<fin.numPixFin; i++) {
						drawPixel(ctx, iligne, i, traj1, traj2);
					}
				}
			}
			inside ^= fin.isTrans;
			deb = fin;
		}
	}

	/**
	 * Maps pixel (icol, iligne) to samples of trajectory numTraj along segment numSeg. The four
	 * corners of the pixel cell are passed to Geometrie.rapproj with the segment's end points; the
	 * lowest and highest results, clamped to [0, 1] as fractions along the segment, bound the part
	 * of the segment the cell covers.
	 */
	private void drawPixelTrajet(Contexte ctx, int iligne, int icol, int numTraj, int numSeg, double dist) throws InterruptedException {
		int imin, imax;

		if ((icol < 0) || (icol > ctx.wima - 1)) {
			return;
		}

		final double[] ptsTraj = ctx.trajets[numTraj].trajectoires;
		final double[] tpsTraj = ctx.trajets[numTraj].tps;

		double pcmin = Geometrie.rapproj(ptsTraj[2 * numSeg], ptsTraj[2 * numSeg + 1],
				ptsTraj[2 * numSeg + 2], ptsTraj[2 * numSeg + 3],
				ctx.xmin + icol * ctx.deltax, ctx.ymin + iligne * ctx.deltay);
		double pcmax = pcmin;

		double tmp;

		tmp = Geometrie.rapproj(ptsTraj[2 * numSeg], ptsTraj[2 * numSeg + 1],
				ptsTraj[2 * numSeg + 2], ptsTraj[2 * numSeg + 3],
				ctx.xmin + (icol + 1) * ctx.deltax, ctx.ymin + iligne * ctx.deltay);
		if (tmp > pcmax) {
			pcmax = tmp;
		}
		if (tmp < pcmin) {
			pcmin = tmp;
		}

		tmp = Geometrie.rapproj(ptsTraj[2 * numSeg], ptsTraj[2 * numSeg + 1],
				ptsTraj[2 * numSeg + 2], ptsTraj[2 * numSeg + 3],
				ctx.xmin + icol * ctx.deltax, ctx.ymin + (iligne + 1) * ctx.deltay);
		if (tmp > pcmax) {
			pcmax = tmp;
		}
		if (tmp < pcmin) {
			pcmin = tmp;
		}

		tmp = Geometrie.rapproj(ptsTraj[2 * numSeg], ptsTraj[2 * numSeg + 1],
				ptsTraj[2 * numSeg + 2], ptsTraj[2 * numSeg + 3],
				ctx.xmin + (icol + 1) * ctx.deltax, ctx.ymin + (iligne + 1) * ctx.deltay);
		if (tmp > pcmax) {
			pcmax = tmp;
		}
		if (tmp < pcmin) {
			pcmin = tmp;
		}

		if (pcmin < 0. ) {
			pcmin = 0.;
		}
		if (pcmin > 1.) {
			pcmin = 1.;
		}
		if (pcmax < 0. ) {
			pcmax = 0.;
		}
		if (pcmax > 1.) {
			pcmax = 1.;
		}

		{ // convert segment fractions to sample indices
			final double tps = tpsTraj[numSeg] -ctx.acc.getT0(numTraj);
			final double dt = ctx.acc.getDt(numTraj);
			final double tVol = tpsTraj[numSeg +1] - tpsTraj[numSeg];

			// Fractions become times from the first sample, rounded to the nearest index: with tps
			// 2.0, tVol 1.0, dt 0.5, pcmin 0.2 and pcmax 0.6, imin = (int)(4.4+0.5) = 4 and imax =
			// (int)(5.2+0.5) = 5, so only sample 4 is read.
			imin = (int) ((tps + pcmin * tVol) / dt + 0.5);
			imax = (int) ((tps + pcmax * tVol) / dt + 0.5);
		}
		// The range is kept inside [0, nbEch] and widened to at least one sample, so a cell whose
		// corners round to one index, or fall before the first or after the last sample, still
		// reads a value.
		if (imin <= 0) {
			imin = 0;
			if (imax < 1) {
				imax = 1;
			}
		}
		final int nbEch = ctx.acc.getNbEch(numTraj);
		if (imax >= nbEch) {
			imax = nbEch;
			if (imin > nbEch - 1) {
				imin = nbEch - 1;
			}
		}
		if (imin== imax) {
			imax = imax +1;
		}
		if (imin < imax) {
			setData(ctx, iligne, icol, numTraj, imin, imax);
		}
	}

	/**
	 * Used where no single segment is known: every segment of both trajectories is tried with
	 * Geometrie.hproj at the pixel centre, and the smallest result wins. Ties keep the earlier
	 * segment, with numTraj1 checked first; the winner is then sampled like a boundary pixel.
	 */
	private void drawPixel(Contexte ctx, int iligne, int icol, int numTraj1, int numTraj2) throws InterruptedException {
		if ((icol < 0) || (icol > ctx.wima - 1)) {
			return;
		}

		final double[] ptsTraj1 = ctx.trajets[numTraj1].trajectoires;
		final double[] ptsTraj2 = ctx.trajets[numTraj2].trajectoires;

		double d2 = Double.POSITIVE_INFINITY;
		double tmp;
		int traj = -1;
		int seg = -1;

		if (numTraj1 != -1) {
			for (int j=0; j<ptsTraj1.length/2-1; j++) {
				tmp = Geometrie.hproj(ptsTraj1[2 * j], ptsTraj1[2 * j + 1],
						ptsTraj1[2 * j + 2], ptsTraj1[2 * j + 3],
						ctx.xmin + (icol + 0.5) * ctx.deltax, ctx.ymin + (iligne + 0.5) * ctx.deltay);
				if (tmp < d2) {
					d2 = tmp;
					traj = numTraj1;
					seg = j;
				}
			}
		}
		if (numTraj2 != -1) {
			for (int j=0; j<ptsTraj2.length/2-1; j++) {
				tmp = Geometrie.hproj(ptsTraj2[2 * j], ptsTraj2[2 * j + 1],
						ptsTraj2[2 * j + 2], ptsTraj2[2 * j + 3],
						ctx.xmin + (icol + 0.5) * ctx.deltax, ctx.ymin + (iligne + 0.5) * ctx.deltay);
				if (tmp < d2) {
					d2 = tmp;
					traj = numTraj2;
					seg = j;
				}
			}
		}
		if (traj != -1) {
			drawPixelTrajet(ctx, iligne, icol, traj, seg, d2);
		}
	}

	/**
	 * Reads samples imin to imax-1 through the lazy cache and keeps the largest absolute value,
	 * the first on ties. The column entry is created on first use and overwritten only when its
	 * stored amp is NaN or smaller, so it keeps the strongest amplitude it receives and the y of
	 * that row's lower edge.
	 */
	private void setData(Contexte ctx, int iligne, int icol, int numTraj, int imin, int imax) throws InterruptedException {

		assert(imin < imax);
		int iFound;
		double value = ctx.getValue(numTraj, iFound = imin);

		double absvalue = value < 0 ? -value : value;
		for (int i=imin+1; i<imax; i++) {

			final double tmp = ctx.getValue(numTraj, i);
			final double abstmp = tmp < 0 ? -tmp : tmp;

			if (absvalue < abstmp) {
				value = tmp;
				absvalue = abstmp;
				iFound =i;
			}
		}
		final ProfilometryData.Data[] data = ctx.data;
		if (data[icol] == null) {
			data[icol] = new ProfilometryData.Data();
		}

		final double oldval = data[icol].amp;
		if (Double.isNaN(oldval) || (absvalue > oldval)) {
			final double v = ctx.ymin + iligne * ctx.deltay;
			data[icol].v = v;
			final double tmp = ctx.getValue(numTraj, iFound);
			data[icol].amp = tmp < 0 ? -tmp : tmp;
		}
	}

	/**
	 * Holds the image grid, the clipped trajectories and a per-trajectory cache of sample values
	 * shared by all drawing steps of one buildData run.
	 */
	protected static class Contexte {

		SecteurAlgo.Accessor acc;
		ProfilometryData idata;
		ProfilometryData.Data[] data;

		private double xmin, xmax, deltax;
		private double ymin, ymax, deltay;
		protected int wima;
		private int hima;
		private int nbTraj;
		private RayPath[] trajets;
		private double amin, amax;
		/**
		 * values[k] stays null until getValue first reads trajectory k, then holds the whole array
		 * from acc.getValues.
		 */
		private double[][] values;

		public void init(SecteurAlgo.Accessor a, ProfilometryData idata, IDataProgress dp)
				throws InterruptedException {

			this.acc = a;
			this.idata = idata;
			this.data = idata.getData();

			this.xmin = idata.getXmin();
			this.xmax = idata.getXmax();
			this.ymin = idata.getYmin();
			this.ymax = idata.getYmax();
			this.wima = idata.getWidth();
			this.hima = idata.getHeight();
			// Pixel size in world units: x from 0 to 10 over 20 columns gives deltax 0.5, and
			// column i covers [xmin + i*deltax, xmin + (i+1)*deltax).
			this.deltax = (this.xmax - this.xmin) / this.wima;
			this.deltay = (this.ymax - this.ymin) / this.hima;

			this.nbTraj = this.acc.getNbTrajets();
			this.amin = this.acc.getMinVal();
			this.amax = this.acc.getMaxVal();

			this.trajets = new RayPath[this.nbTraj];
			for (int i = 0; i < this.nbTraj; i++) {

				TaskSerializer.checkInterrupt();
				if(dp != null) {
					dp.setProgressFraction((0.5*i) / ((double) this.nbTraj));
				}

				final RayPath rayPath = this.acc.getTrajDesc(i);
				if (rayPath != null) {
					final double t0 = this.acc.getT0(i);
					// The path is limited to the time span covered by samples: t0 1.0, 5 samples
					// and dt 0.25 give tf 2.0.
					final double tf = t0 + (this.acc.getNbEch(i) - 1) * this.acc.getDt(i);
					this.trajets[i] = rayPath.limit(t0, tf);
				}
			}

			idata.setAmax(this.amax);
			idata.setAmin(this.amin);
			this.values= new double[this.nbTraj][];
		}

		/**
		 * Trajectory points are stored as interleaved x,y pairs, so a path of n points has n-1
		 * segments, each clipped with its index as numSeg.
		 */
		public IntersectionSet intersTrajet(int iligne, double[] trajet, int numTraj1, int numTraj2, IntersectionSet inters ) {

			for (int i=0; i<trajet.length/2-1; i++) {
				inters = intersSegment(iligne, trajet, 2*i, trajet, 2*(i+1), inters, numTraj1, numTraj2, i);
			}
			return inters;
		}

		/**
		 * Clips the segment from the point at pt1[offset1] to the point at pt2[offset2] to the row
		 * band [yligmin, yligmax) and records the covered pixel columns. rapmin and rapmax are the
		 * segment parameters where its line meets the lower and upper edges; the branches keep the
		 * part between them lying within [0, 1], and return without recording when the band is
		 * missed.
		 */
		public IntersectionSet intersSegment(int iligne, double[] pt1, int offset1, double[] pt2, int offset2, IntersectionSet inters, int numTraj1, int numTraj2, int numSeg) {

			if (inters == null) {
				inters = new IntersectionSet();
			}

			final double yligmin = iligne * this.deltay + this.ymin;
			final double yligmax = (iligne + 1) * this.deltay + this.ymin;

			double x1 = pt1[offset1];
			double y1 = pt1[offset1 + 1];
			double x2 = pt2[offset2];
			double y2 = pt2[offset2 + 1];

			final double x2moinsx1 = x2 - x1;

			boolean transition = false;

			// A horizontal segment skips the clipping and is recorded, with no crossing, only when
			// its y lies in [yligmin, yligmax).
			if (y2 != y1) {

				final double rapmin = (yligmin - y1) / (y2 - y1);
				final double rapmax = (yligmax - y1) / (y2 - y1);

				if (rapmin < 0) {
					if (rapmax <= 0) {
						return inters;
					}
					if (rapmax < 1) {
						x2 = x1 + rapmax * x2moinsx1;
					}
				} else if (rapmin <= 1) {
					if (rapmax <= 0) {
						x2 = x1 + rapmin * x2moinsx1;
					} else if (rapmax < 1){
						x2 = x1 + rapmax * x2moinsx1;
						x1 = x1 + rapmin * x2moinsx1;
					} else {
						x1 = x1 + rapmin * x2moinsx1;
					}

					// transition marks a crossing of the lower edge. An end point lying exactly on
					// it counts only for a segment lying below it, so two segments meeting there
					// add one crossing when the path passes through and zero or two when it only
					// touches, keeping drawLine's parity right.
					if ((rapmin !=0. || rapmax < 0.) && (rapmin != 1. || rapmax > 1.)) {
						transition = true;
					}
				} else if (rapmax <= 0) { // rapmin > 1
					// nop
				} else if (rapmax < 1) { // 1 < rapmin
					x1 = x1 + rapmax * x2moinsx1;
				} else {
					return inters; // !transition
				}
			} else if (
					(((y1 - yligmin) * (y1 - yligmax)) > 0) ||
					(y1 == yligmax)) {
				return inters;
			}

			// The cast truncates toward zero; with xmin 0, deltax 0.5, x1 1.2 and x2 0.3 the
			// indices are 2 and 0, recorded as the half-open span [0, 3).
			final int i1 = (int) ((x1 - this.xmin) / this.deltax);
			final int i2 = (int) ((x2 - this.xmin) / this.deltax);

			final int imin = Math.min(i1, i2);
			final int imax = Math.max(i1, i2);

			inters.addInters(imin, imax + 1, transition, numTraj1, numTraj2, numSeg);

			return inters;
		}


		public SecteurAlgo.Accessor getAcc() {
			return this.acc;
		}

		public ProfilometryData getIdata() {
			return this.idata;
		}

		public double getValue(int numTraj, int numEch) throws InterruptedException {
			if (this.values[numTraj] != null) {
				return this.values[numTraj][numEch];
			}
			this.values[numTraj] = this.acc.getValues(numTraj);
			return this.values[numTraj][numEch];
		}
	}

	/**
	 * A growable pool of Intersection slots where numPixDeb == Integer.MAX_VALUE marks a free
	 * slot; cancelling frees slots instead of removing them, so the array only grows.
	 */
	private static class IntersectionSet {

		private int                 num = 0;
		private Intersection[]      inters = new Intersection[] {new Intersection(), new Intersection()};

		/**
		 * Searches circularly from num for a free slot and fills it; when all are taken the array
		 * doubles, the new entry goes at the old length and the rest become free slots. num then
		 * moves past the slot used.
		 */
		public Intersection addInters(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg) {

			final Intersection last;
			boolean found = false;
			for (int i=0, n=this.inters.length; i<n; i++, this.num=(this.num+1)%n) {
				if (this.inters[this.num].numPixDeb == Integer.MAX_VALUE) {
					found = true;
					break;
				}
			}
			if (found) {
				this.inters[this.num].numPixDeb = numPixDeb;
				this.inters[this.num].numPixFin = numPixFin;
				this.inters[this.num].isTrans   = isTrans;
				this.inters[this.num].numTraj1  = numTraj1;
				this.inters[this.num].numTraj2  = numTraj2;
				this.inters[this.num].numSeg    = numSeg;
			} else {
				final Intersection[] tmp = this.inters;
				this.inters = new Intersection[2 * tmp.length];
				System.arraycopy(tmp, 0, this.inters, 0, tmp.length);
				this.inters[this.num = tmp.length] = new Intersection(numPixDeb, numPixFin, isTrans, numTraj1, numTraj2, numSeg);
				for (int i=tmp.length+1; i<this.inters.length; i++) {
					this.inters[i] = new Intersection();
				}
			}
			last = this.inters[this.num];
			this.num = (this.num+1) % this.inters.length;
			return last;
		}

		/**
		 * Comparing by numPixDeb alone moves free slots to the end; Arrays.sort on objects is
		 * stable, so equal starts keep their order.
		 */
		public void sort() {
			Arrays.sort(this.inters);
		}

		/**
		 * Frees every entry tagged with numTraj in either trajectory field, then re-sorts so the
		 * remaining entries stay contiguous at the front.
		 */
		public void cancelTrajet(int numTraj) {
			for (int i=0; i<this.inters.length; i++) {
				if ((this.inters[i].numTraj1 == numTraj) || (this.inters[i].numTraj2 == numTraj)) {
					this.inters[i].numPixDeb = Integer.MAX_VALUE;
				}
			}
			this.sort();
		}

		public void cancelAll() {
			for (int i=0; i<this.inters.length; i++) {
				this.inters[i].numPixDeb = Integer.MAX_VALUE;
			}
		}

		public Intersection getNext(int n) {
			for (int i=n; i<this.inters.length; i++) {
				if (this.inters[i].numPixDeb != Integer.MAX_VALUE) {
					return this.inters[i];
				}
			}
			return null;
		}
	}

	/**
	 * compareTo orders by start pixel only, so two spans starting at the same pixel compare equal
	 * whatever their other fields.
	 */
	private static class Intersection implements Comparable<Intersection> {

		public int     numPixDeb;
		public int     numPixFin;
		public boolean isTrans;
		public int     numTraj1;  // si numSeg != -1, signifie pas l'extreme d'un patch.
		public int     numTraj2;
		public int     numSeg;

		public Intersection() {
			this(Integer.MAX_VALUE, Integer.MAX_VALUE, false, -1, -1, -1);
		}

		public Intersection(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg) {
			super();
			this.numPixDeb = numPixDeb;
			this.numPixFin = numPixFin;
			this.isTrans = isTrans;
			this.numTraj1 = numTraj1;
			this.numTraj2 = numTraj2;
			this.numSeg = numSeg;
		}

		@Override
		public int compareTo(Intersection o) {
			final int onumPixDeb = o.numPixDeb;
			return this.numPixDeb > onumPixDeb ? 1 : (this.numPixDeb == onumPixDeb ? 0 : -1);
		}
	}
}
