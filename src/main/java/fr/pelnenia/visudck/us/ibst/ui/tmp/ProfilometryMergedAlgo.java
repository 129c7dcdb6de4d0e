/*
 * Rasterizes, row by row, an image whose pixels take signal samples recorded along trajectories
 * that are polylines of points with a time per point. For each row, each pair of consecutive
 * non-empty trajectories bounds a patch, closed by the segments joining their first points and
 * their last points. The row's crossings with those boundaries are gathered in an IntersectionSet,
 * sorted by column and scanned with even-odd parity. Trajectory pixels take one sample, and pixels
 * inside the patch blend both trajectories. Values go through Contexte's per-column cache, and
 * commit merges them into ProfilometryData after every pair, so init must run first.
 */
package fr.pelnenia.visudck.us.ibst.ui.tmp;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.image.ISecteurAccessor;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.Arrays;

public final class ProfilometryMergedAlgo
{
	public void buildData(ProfilometryData data, ISecteurAccessor ac, IDataProgress dp) throws InterruptedException
	{
		Contexte ctx = new Contexte();
		ctx.init(ac,data,dp);

		IntersectionSet inters = new IntersectionSet();
		
		// Contexte.init reports the first half of the progress while loading trajectories, so this
		// loop maps rows onto the second half.
		for(int j=0; j<ctx.hima; ++j){
			TaskSerializer.checkInterrupt();
			if (dp != null) dp.setProgressFraction(((double)j)/ctx.hima*0.5+0.5);

			// A null or empty trajectory breaks the chain, so the next valid pair starts a new
			// patch and rebuilds its intersections from scratch.
			boolean startPatch = true;
			for (int numTraj1 = 0, numTraj2 = 1; numTraj2<ctx.nbTraj; ++numTraj1, ++numTraj2) {				
				RayPath traj1 = ctx.trajets[numTraj1];
				RayPath traj2 = ctx.trajets[numTraj2];	
				if (traj1 == null || traj1.isEmpty() || traj2 == null || traj2.isEmpty()) {
					startPatch = true;
					continue;
				}					
			
				// Inside a chain, traj1 was traj2 of the previous pair and its crossings are still
				// stored, so only the older trajectory's entries are dropped before traj2's are
				// added.
				if (startPatch) {
					inters.cancelAll();
					ctx.intersTrajet(j, traj1.trajectoires, numTraj1, -1, inters);
				} else {
					inters.cancelTrajet(numTraj1-1);
				}
				ctx.intersTrajet(j, traj2.trajectoires, numTraj2, -1, inters);
				// These two calls add the closing sides of the patch: one joins the first points
				// of both trajectories, the other joins their last points (offset length-2 is the
				// last x,y pair).
				ctx.intersSegment(j, traj1.trajectoires, 0, traj2.trajectoires, 0, inters, numTraj1, numTraj2, -1);
				ctx.intersSegment(j, traj1.trajectoires, traj1.trajectoires.length-2, traj2.trajectoires, traj2.trajectoires.length-2, inters, numTraj1, numTraj2, -1);
				drawLine(ctx, j, inters, numTraj1, numTraj2, startPatch);
				
				ctx.commit();
				startPatch = false;
			}			
		}
	}
		 
	private void drawLine(Contexte ctx, int iligne, IntersectionSet inters, int traj1, int traj2, boolean startPatch) throws InterruptedException
	{		
		// Sorting moves cancelled slots, whose start is Integer.MAX_VALUE, to the end, so live
		// crossings are ordered by start column from index 0.
		inters.sort();
		int iinters = 0;
		Intersection deb = inters.getNext(iinters++);
		if(deb == null) return;
		// Parity starts from the first crossing, and each later one toggles it at the end of the
		// loop, so a gap between two crossings is filled only between odd and even transitions.
		boolean inside = deb.isTrans;
		Intersection fin = null;
		
		if(deb.numPixFin < 0 || deb.numPixDeb >= ctx.wima){
			// le segment est sortie de l'image
		} else {
			// Trajectory pixels belonging to traj1 were already drawn with the previous pair, so
			// they are redrawn only when a patch starts.
			if(deb.numSeg != -1){
				// c'est un morceau de trajet
				if(deb.numTraj1 != traj1 || startPatch){
					for(int i=deb.numPixDeb; i<deb.numPixFin; ++i){
						drawPixelTrajet(ctx, iligne, i, deb.numTraj1, deb.numSeg, 0);
					}
				}
			} else {
				// c'est un intervalle entre deux segments
					for(int i=deb.numPixDeb; i<deb.numPixFin; ++i){
						drawPixel(ctx, iligne, i, traj1, traj2);
					}
			}
		}
		while((fin=inters.getNext(iinters++)) != null){
			if(fin.numPixFin < 0 || fin.numPixDeb >= ctx.wima){
				// le segment est sortie de l'image
			} else {
				if(inside){
					// si on est à l'intérieur
					for(int i=deb.numPixFin; i<fin.numPixDeb; ++i){
						drawPixel(ctx, iligne, i, traj1, traj2);
					}
				}
				if(fin.numSeg != -1){
					// c'est un morceau de trajet
					if(fin.numTraj1 != traj1 || startPatch){
						for(int i=fin.numPixDeb; i<fin.numPixFin; ++i){
							drawPixelTrajet(ctx, iligne, i, fin.numTraj1, fin.numSeg, 0);
						}
					}
				} else {
					// c'est un intervalle entre deux segments
						for(int i=fin.numPixDeb; i<fin.numPixFin; ++i){
							drawPixel(ctx, iligne, i, traj1, traj2);
						}
				}
			}
			// Parity is toggled even for crossings that fall outside the image, so spans later in
			// the row still get the right inside state.
			inside = inside ^ fin.isTrans;
			deb = fin;
		}	
	}
	
	/**
	 * Writes one on-trajectory pixel with weight 1, tagged with the row's lower y.
	 */
	private void drawPixelTrajet(Contexte ctx, int iligne, int icol, int numTraj, int numSeg, double dist) throws InterruptedException
	{
		if(icol < 0 || icol >= ctx.wima) return;
		double value = getPixelFromPath(ctx, iligne, icol, numTraj, numSeg, dist);
		final double v = ctx.ymin + iligne*ctx.deltay;
		ctx.pushData(icol, v, value, 1.0);
	}
	
	/**
	 * Projects the four pixel corners onto segment numSeg and uses the smallest and largest
	 * results as fractions of the segment's time span, giving a window of sample indices.
	 */
	private double getPixelFromPath(Contexte ctx, int iligne, int icol, int numTraj, int numSeg, double dist) throws InterruptedException
	{
		if(icol < 0 || icol > ctx.wima-1) throw new InternalError();
		double[] ptsTraj = ctx.trajets[numTraj].trajectoires;
		double[] tpsTraj = ctx.trajets[numTraj].tps;
		double pcmin = Geometrie.rapproj(ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin + icol*ctx.deltax, ctx.ymin + iligne*ctx.deltay);
		double pcmax = pcmin;
		double tmp;
		tmp = Geometrie.rapproj(ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin + (icol+1)*ctx.deltax, ctx.ymin + iligne*ctx.deltay);
		if(tmp > pcmax) pcmax = tmp;
		if(tmp < pcmin) pcmin = tmp;
		tmp = Geometrie.rapproj(ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin + icol*ctx.deltax, ctx.ymin + (iligne+1)*ctx.deltay);
		if(tmp > pcmax) pcmax = tmp;
		if(tmp < pcmin) pcmin = tmp;
		tmp = Geometrie.rapproj(ptsTraj[2*numSeg], ptsTraj[2*numSeg+1], ptsTraj[2*numSeg+2], ptsTraj[2*numSeg+3], ctx.xmin + (icol+1)*ctx.deltax, ctx.ymin + (iligne+1)*ctx.deltay);
		if(tmp > pcmax) pcmax = tmp;
		if(tmp < pcmin) pcmin = tmp;
		
		// Segment start time is taken relative to the accessor's first sample time.
		double tps = tpsTraj[numSeg] - ctx.acc.getT0();
		final double dt = ctx.acc.getDt();
		final double tVol = tpsTraj[numSeg+1] - tpsTraj[numSeg]; 				
		// Rounds to the nearest sample; for example tps 10, tVol 4, dt 1, pcmin 0.2 and pcmax 0.6
		// give imin = 11 and imax = 12, so only sample 11 is read.
		int imin = (int)((tps+pcmin*tVol)/dt+.5);
		int imax = (int)((tps+pcmax*tVol)/dt+.5);

		// Clamps the window into [0, nbEch] while keeping at least one sample, so a pixel
		// projecting before or after the recorded signal reads the first or last sample.
		if(imin <= 0){
			imin = 0;
			if(imax < 1) imax = 1;
		}
		if(imax >= ctx.nbEch){
			imax = ctx.nbEch;
			if(imin > ctx.nbEch-1) imin = ctx.nbEch-1;
		}
		if(imin == imax) ++imax;
		return computeValue(ctx, iligne, icol, numTraj, imin, imax);
	}

	// keeps the sample of largest magnitude in [imin, imax)
	protected double computeValue(Contexte ctx, int iligne, int icol, int numTraj, int imin, int imax) throws InterruptedException {
		// Strict comparison keeps the earliest sample on ties, and the returned value keeps its
		// sign.
		assert imin<imax;				
		double value = ctx.getValue(numTraj,imin);
		double absvalue = value < 0 ? -value : value; 
		for(int i=imin+1; i<imax; ++i){
			double tmp = ctx.getValue(numTraj,i);
			double abstmp = tmp < 0 ? -tmp : tmp;
			if(absvalue < abstmp){
				value = tmp;
				absvalue = abstmp;			
			}
		}
		return value;
	}
	
	/**
	 * Blends the two trajectories at the pixel centre, each read on its nearest segment, with
	 * weights equal to the inverse square root of the minimum Geometrie.hproj result.
	 */
	private void drawPixel(Contexte ctx, int iligne, int icol, int numTraj1, int numTraj2) throws InterruptedException
	{
		if(icol < 0 || icol > ctx.wima-1) return;
		double[] ptsTraj1 = ctx.trajets[numTraj1].trajectoires;
		double[] ptsTraj2 = ctx.trajets[numTraj2].trajectoires;

		double d1 = Double.POSITIVE_INFINITY;
		int seg1 = -1;		
		double val1 = 0;
		if(numTraj1 != -1){
			for(int j=0; j<ptsTraj1.length/2-1; ++j){
				double tmp = Geometrie.hproj(ptsTraj1[2*j], ptsTraj1[2*j+1], ptsTraj1[2*j+2], ptsTraj1[2*j+3], ctx.xmin + (icol+0.5)*ctx.deltax, ctx.ymin + (iligne+0.5)*ctx.deltay);
				if(tmp < d1){
					d1 = tmp;
					seg1 = j;
				}
			}
			val1 = getPixelFromPath(ctx, iligne, icol, numTraj1, seg1, d1);
		}
		double d2 = Double.POSITIVE_INFINITY;
		int seg2 = -1;
		double val2 = 0;
		if(numTraj2 != -1){
			for(int j=0; j<ptsTraj2.length/2-1; ++j){
				double tmp = Geometrie.hproj(ptsTraj2[2*j], ptsTraj2[2*j+1], ptsTraj2[2*j+2], ptsTraj2[2*j+3], ctx.xmin + (icol+0.5)*ctx.deltax, ctx.ymin + (iligne+0.5)*ctx.deltay);
				if(tmp < d2){
					d2 = tmp;
					seg2 = j;
				}
			}
			val2 =getPixelFromPath(ctx, iligne, icol, numTraj2, seg2, d2);
		}
		// A zero distance would divide by zero, so such pixels are left to the trajectory drawing.
		if(d1 == 0 || d2 == 0) return;
		d1 = Math.sqrt(d1);
		d2 = Math.sqrt(d2);
		final double v = ctx.ymin + iligne*ctx.deltay;
		// For example, distances 1 and 3 after the square root with values 10 and 4 give (10 +
		// 4/3) / (1 + 1/3) = 8.5.
		ctx.pushData(icol, v, (val1/d1+val2/d2)/(1/d1+1/d2),1);
	}
	
	/**
	 * Holds the grid geometry, the time-limited trajectories, sample arrays loaded lazily per
	 * trajectory and one pending cache entry per column.
	 */
	protected static class Contexte
	{
		private ISecteurAccessor acc;
		private ProfilometryData idata;
		
		private double xmin;
		private double xmax;
		private double deltax;
		private double ymin;
		private double ymax;
		private double deltay;
		private int wima;
		private int hima;
		private int nbTraj;
		private RayPath[] trajets;
		private int nbEch;
		private double t0;
		private double tf;
		private double[][] values;
		
		private ProfilometryData.Data[] cache;
		
		public void init(ISecteurAccessor accessor, ProfilometryData idata, IDataProgress dp) throws InterruptedException
		{
			this.acc = accessor;
			this.idata = idata;
			xmin = idata.getXmin();
			xmax = idata.getXmax();
			ymin = idata.getYmin();
			ymax = idata.getYmax();
			
			wima = idata.getWidth();
			hima = idata.getHeight();
			// Pixel size in each axis; column c covers [xmin + c*deltax, xmin + (c+1)*deltax).
			deltax = (xmax - xmin) / wima;
			deltay = (ymax - ymin) / hima;
					
			nbTraj = acc.getNbTrajets();
			nbEch = acc.getNbEch();
			trajets = new RayPath[nbTraj];
			t0 = acc.getT0();
			// tf is the time of the last sample, so each trajectory is cut to the recorded time
			// range.
			tf = t0 + (nbEch - 1) * acc.getDt();

			for (int i = 0; i < nbTraj; i++) {
				TaskSerializer.checkInterrupt();
				if (dp != null) dp.setProgressFraction(((double)i)/nbTraj*0.5);
				RayPath rayPath = acc.getTrajDesc(i);
				if (rayPath != null) trajets[i] = rayPath.limit(t0, tf);
			}
			values = new double[nbTraj][];
			
			cache = new ProfilometryData.Data[wima];
		}
		
		/**
		 * Accumulates a weighted sum per column; the row coordinate is overwritten by the latest
		 * push.
		 */
		public void pushData(int icol, double v, double value, double weight) throws InterruptedException
		{
			if(null == cache[icol]) cache[icol] = new ProfilometryData.Data();
			// NaN marks a slot reset by commit, so accumulation restarts from zero.
			if(Double.isNaN(cache[icol].amp)){ cache[icol].amp = 0; cache[icol].weight = 0; }
			cache[icol].amp += value;
			cache[icol].weight += weight;
			cache[icol].v = v;
		}
				
		/**
		 * Merges each column's cached average into the output, keeping the larger signed value so
		 * that every row and pair can only raise a column.
		 */
		public void commit()
		{
			int max = cache.length;
			for(int i=0; i<max; ++i){
				if(null == idata.getData()[i]) idata.getData()[i] = new ProfilometryData.Data();
				if(null != cache[i]){
					double oldval = idata.getData()[i].amp;
					// A slot reset and not pushed since has weight 0, so this gives NaN and the
					// column is left unchanged.
					double newval = cache[i].amp / cache[i].weight;
					
					if(!Double.isNaN(newval) && (Double.isNaN(oldval) || (newval > oldval) ) ){
						idata.getData()[i].amp = cache[i].amp / cache[i].weight;
						idata.getData()[i].v = cache[i].v;
					}
					cache[i].amp = Double.NaN;
					cache[i].weight = 0;
				}
			}
		}
	
		/**
		 * Points are interleaved x,y, so n points give n/2-1 segments, each tagged with its index
		 * for later sampling.
		 */
		public IntersectionSet intersTrajet(int iligne, double[] trajet, int numTraj1, int numTraj2, IntersectionSet inters)
		{
			for(int i=0; i<trajet.length/2-1; ++i){
				inters = intersSegment(iligne, trajet, 2*i, trajet, 2*(i+1), inters, numTraj1, numTraj2, i);
			}
			return inters;
		}

		/**
		 * Adds the column span that one segment covers within row band [yligmin, yligmax); a span
		 * that is not a real crossing is added without a transition.
		 */
		public IntersectionSet intersSegment(int iligne, double[] pt1, int offset1, double[] pt2, int offset2, IntersectionSet inters, int numTraj1, int numTraj2, int numSeg)
		{
			if(inters == null) inters = new IntersectionSet();
			double yligmin = iligne*deltay + ymin;
			double yligmax = (iligne+1)*deltay + ymin;
			
			double x1 = pt1[offset1], y1 = pt1[offset1+1];
			double x2 = pt2[offset2], y2 = pt2[offset2+1];
	
			double x2moinsx1 = x2-x1;
	
			boolean transition = false;
			
			// A horizontal segment counts only when it lies in the band, which is half-open at the
			// top.
			if(y2 == y1){
				if((y1-yligmin)*(y1-yligmax) > 0 || y1 == yligmax){
					return inters;
				} else {
					// segment est sur la ligne
				}
			} else {
				// rapmin and rapmax are the segment parameters, 0 at the first point and 1 at the
				// second, where it meets the band's lower and upper lines; x1 and x2 are clipped
				// to the part inside the band.
				double rapmin = (yligmin-y1) / (y2-y1);
				double rapmax = (yligmax-y1) / (y2-y1);
				if(rapmin < 0){
					if(rapmax <= 0) return inters;
					if(rapmax < 1)
						x2 = x1+rapmax*x2moinsx1;
				} else if(rapmin <= 1){
					// Only segments reaching the lower line mark a transition. When ymax > ymin, a
					// vertex exactly on that line counts once if the path passes through it and
					// twice if the path turns back, so parity holds.
					if(rapmax <= 0)
						x2 = x1+rapmin*x2moinsx1;
					else if(rapmax < 1){
						x2 = x1+rapmax*x2moinsx1;
						x1 = x1+rapmin*x2moinsx1;
					} else
						x1 = x1+rapmin*x2moinsx1;
					// on a une intersection de la droite avec la ligne
					if((rapmin != 0 || rapmax < 0) && (rapmin != 1 || rapmax > 1))
						transition = true;
				} else { // rapmin > 1
					// Here the segment ends before the lower line, so only a start inside the band
					// is kept.
					if(rapmax > 0){
						if(rapmax < 1)
							x1 = x1+rapmax*x2moinsx1;
						else return inters;
					}
				}
			}
			// Casting truncates toward zero, so x just left of xmin still maps to column 0.
			int i1 = (int) ((x1-xmin) / (deltax));
			int i2 = (int) ((x2-xmin) / (deltax));
			
			int imin = Math.min(i1, i2);
			int imax = Math.max(i1, i2);
			
			// Span is half-open, so a segment inside one column still covers that column.
			inters.addInters(imin, imax+1, transition, numTraj1, numTraj2, numSeg);
			
			return inters;
		}

		public ISecteurAccessor getAcc() {
			return acc;
		}

		public ProfilometryData getIdata() {
			return idata;
		}
		
		/**
		 * Each trajectory's samples are fetched once on first use and then reused.
		 */
		public double getValue(int numTraj, int numEch) throws InterruptedException {
			if(values[numTraj] != null) return values[numTraj][numEch];
			values[numTraj] = acc.getValues(numTraj);			
			return values[numTraj][numEch];
		}
	}
	
	/**
	 * One span of columns touched in a row; numSeg -1 marks a closing segment between trajectories
	 * rather than a trajectory piece.
	 */
	private static class Intersection implements Comparable<Intersection>
	{
		public int numPixDeb;
		public int numPixFin;
		public boolean isTrans;
		public int numTraj1;
		public int numTraj2;
		public int numSeg;
		
		/**
		 * Integer.MAX_VALUE as start marks a free slot that sorts last.
		 */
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
		
		/**
		 * Orders by start column only.
		 */
		@Override
		public int compareTo(Intersection o) {
			final int onumPixDeb = o.numPixDeb;
			return numPixDeb > onumPixDeb ? 1 : (numPixDeb == onumPixDeb ? 0 : -1); 
		}		
	}
	
	/**
	 * Growable pool of reusable Intersection slots; cancelled slots are refilled rather than
	 * reallocated.
	 */
	private static class IntersectionSet
	{
		private int num = 0;
		private Intersection[] inters = new Intersection[] { new Intersection(), new Intersection() };
		
		public IntersectionSet() {
		}
		
		/**
		 * Scans round-robin from the cursor for a free slot; with none free, the array doubles,
		 * the new entry goes at the old length and the rest are filled with free slots.
		 */
		public Intersection addInters(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg) {
			boolean found = false;
			for(int i=0,n=inters.length; i<n; ++i){
				if(inters[num].numPixDeb == Integer.MAX_VALUE){
					found = true;
					break;
				}				
				num = (num+1)%n;
			}
			
			if(found){
				inters[num].numPixDeb = numPixDeb;
				inters[num].numPixFin = numPixFin;
				inters[num].isTrans = isTrans;
				inters[num].numTraj1 = numTraj1;
				inters[num].numTraj2 = numTraj2;
				inters[num].numSeg = numSeg;
			} else {
				Intersection[] tmp = inters;
				inters = new Intersection[2*tmp.length]; 
				System.arraycopy(tmp, 0, inters, 0, tmp.length);
				inters[(num=tmp.length)] = new Intersection(numPixDeb, numPixFin, isTrans, numTraj1, numTraj2, numSeg);
				for(int i=tmp.length+1; i<inters.length; ++i)
					inters[i] = new Intersection();
			}			
			Intersection last = inters[num];
			num = (num+1)%inters.length;
			return last;
		}	
		
		public void sort()
		{
			Arrays.sort(inters);
		}
		
		/**
		 * Frees every entry touching the trajectory, including closing segments, then sorts so
		 * live entries stay contiguous at the front.
		 */
		public void cancelTrajet(int numTraj)
		{
			for(int i=0; i<inters.length; ++i){
				if(inters[i].numTraj1 == numTraj || inters[i].numTraj2 == numTraj)
					inters[i].numPixDeb = Integer.MAX_VALUE;
			}
			sort();
		}
		
		public void cancelAll()
		{
			for(int i=0; i<inters.length; ++i){
					inters[i].numPixDeb = Integer.MAX_VALUE;
			}			
		}
		
		/**
		 * Returns the first live entry at or after n; once sorted, this is inters[n] until live
		 * entries run out.
		 */
		public Intersection getNext(int n)
		{
			for(int i=n; i<inters.length; ++i){
				if(inters[i].numPixDeb != Integer.MAX_VALUE) return inters[i];
			}
			return null;
		}
	}

}
