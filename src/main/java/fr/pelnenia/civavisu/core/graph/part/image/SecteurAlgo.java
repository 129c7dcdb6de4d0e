/*
 * Builds a sector image from a set of ray paths, each a polyline of x,y points with a time per
 * point, and from per-path sample arrays read through the accessor. Row by row, each pair of
 * neighbouring paths is treated as a patch bounded by both polylines and by the two segments
 * joining their ends. The column spans where these edges cross the row are collected in an
 * IntersectionSet, sorted, and scanned with even-odd parity. Pixels on a path take the strongest
 * sample over the time they cover; pixels between paths blend both paths. Contexte holds the
 * geometry, clipped paths and sample cache; its init must run first.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.util.Geometrie;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.WorkerThread;

import java.util.Arrays;

/**
 * Implantation de l'algorithme de tracé avec surimpression de données.
 */
public class SecteurAlgo implements IGrAlgo<PushDblImageData, ISecteurAccessor> {
	
	/**
	 * Constructeur par défaut.
	 */
	public SecteurAlgo() {
	}

	//implantation de IGrAlgo
	public void buildData(PushDblImageData data, ISecteurAccessor ac,
			IDataProgress dp) throws InterruptedException {
		Contexte ctx = new Contexte();
		// init must come first: it fills the geometry, clipped paths and cache used by every later
		// call, and reports the first half of the progress range.
		ctx.init(ac, data, dp);
		// One set is reused for every row and pair; its entries are recycled rather than
		// reallocated.
		IntersectionSet inters = new IntersectionSet();
		for (int j = 0; j < ctx.hima; j++) {
			WorkerThread.checkInterrupt();
			if (dp != null) {
				dp.setProgressFraction((double)j/ctx.hima * 0.5+0.5);
			}
			// Pairs are neighbours (i, i+1). A null or empty path ends the current patch, so the
			// next valid pair starts a new one.
			int numTraj1 = 0;
			int numTraj2 = 1;
			boolean startPatch = true;
			while (numTraj2 < ctx.nbTraj) {
				RayPath traj1 = ctx.trajets[numTraj1];
				RayPath traj2 = ctx.trajets[numTraj2];
				if (traj1 != null && !traj1.isEmpty() && traj2 != null && !traj2.isEmpty()) {
					// At a patch start everything is cleared and traj1's segments are added.
					// Otherwise traj1's segments are kept from the previous pair, where it was
					// traj2, and only the entries tagged with the previous first path are dropped,
					// which covers that path and the old closing segments.
					if (startPatch) {
						inters.cancelAll();
						ctx.intersTrajet(j, traj1.trajectoires, numTraj1, -1, inters);
					} else {
						inters.cancelTrajet(numTraj1 - 1);
					}
					ctx.intersTrajet(j, traj2.trajectoires, numTraj2, -1, inters);
					// The closing segments join the first points, then the last points, of both
					// paths; numSeg -1 marks them as patch edges rather than path segments.
					ctx.intersSegment(j, traj1.trajectoires, 0,
							traj2.trajectoires, 0, inters, numTraj1, numTraj2, -1);
					ctx.intersSegment(j, traj1.trajectoires, traj1.trajectoires.length-2,
							traj2.trajectoires, traj2.trajectoires.length-2, inters, numTraj1, numTraj2, -1);
					drawLine(ctx, j, inters, numTraj1, numTraj2, startPatch);
					startPatch = false;
					numTraj1++;
					numTraj2++;
				} else {
					startPatch = true;
					numTraj1++;
					numTraj2++;
				}
			}
		}
	}

	
	/**
	 * Path segment spans are drawn from the path itself, but traj1's only at a patch start, since
	 * otherwise they were drawn as traj2 of the previous pair. Closing-edge spans, and the gaps
	 * between spans while inside the patch, are interpolated between the two paths.
	 */
	private void drawLine(Contexte ctx, int iligne, IntersectionSet inters,
			int traj1, int traj2, boolean startPatch) throws InterruptedException {
		// Sorting puts free slots (numPixDeb MAX_VALUE) last, so getNext at successive indices
		// walks the live spans in column order.
		inters.sort();
		int iinters = 0;
		Intersection deb = inters.getNext(iinters++);
		if (deb == null) return;
		// Even-odd fill: each span with isTrans toggles inside, so the gap after an odd number of
		// crossings lies inside the patch.
		boolean inside = deb.isTrans;
		Intersection fin = null;
		
		if (deb.numPixFin >= 0 && deb.numPixDeb < ctx.wima) {
			if (deb.numSeg != -1) {
				if (deb.numTraj1 != traj1 || startPatch) {
					for (int i = deb.numPixDeb; i < deb.numPixFin; i++) {
						drawPixelTrajet(ctx, iligne, i, deb.numTraj1, deb.numSeg, 0);
					}
				}
			} else {
				for (int i = deb.numPixDeb; i < deb.numPixFin; i++) {
					drawPixel(ctx, iligne, i, traj1, traj2);
				}
			}
		}
		
		while ((fin = inters.getNext(iinters++)) != null) {
			// Drawing is skipped when this span ends left of the image or the previous one ends
			// past its right border, but parity is still updated below.
			if (fin.numPixFin >= 0 && deb.numPixFin < ctx.wima) {
				if (inside) {
					for (int i = deb.numPixFin; i < fin.numPixDeb; i++) {
						drawPixel(ctx, iligne, i, traj1, traj2);
					}
				}
				
				if (fin.numSeg != -1) {
					if (fin.numTraj1 != traj1 || startPatch) {
						for (int i = fin.numPixDeb; i < fin.numPixFin; i++) {
							drawPixelTrajet(ctx, iligne, i, fin.numTraj1, fin.numSeg, 0);
						}
					} 
				} else {
					for (int i = fin.numPixDeb; i < fin.numPixFin; i++) {
						drawPixel(ctx, iligne, i, traj1, traj2);
					}
				}
				 
			}
			inside ^= fin.isTrans;
			deb = fin;
		}
	}

	
	private void drawPixelTrajet(Contexte ctx, int iligne, final int icol,
			int numTraj, int numSeg, double dist) throws InterruptedException {
		// Columns outside the image are dropped here rather than reaching the range check in
		// getPixelFromPath.
		if (icol < 0 || icol >= ctx.wima) return;
		double value = getPixelFromPath(ctx, iligne, icol, numTraj, numSeg, dist);
		ctx.getIdata().pushData(iligne,icol,value,1);
	}

	
	/**
	 * The four pixel corners are projected onto segment numSeg; the smallest and largest ratios
	 * become times along the segment, those times become sample indices, and computeValue picks
	 * the result from that index range.
	 */
	private double getPixelFromPath(Contexte ctx, int iligne, int icol, 
			int numTraj, int numSeg, double dist) throws InterruptedException {
		if (icol < 0 || icol > ctx.wima - 1) throw new InternalError();
		double[] ptsTraj = ctx.trajets[numTraj].trajectoires;
		double[] tpsTraj = ctx.trajets[numTraj].tps;
		
		//on calcule les indices de l'échantillon max et de l'échantillon min
		// à l'aide de des rapports de projections des sommets du pixel
		// on prend ensuite les deux indices extrèmes
		double pcmin = Geometrie.rapproj(ptsTraj[2*numSeg],ptsTraj[2*numSeg+1],
		                            ptsTraj[2*numSeg+2],ptsTraj[2*numSeg+3],
                                    ctx.xmin+icol*ctx.deltax,ctx.ymin+iligne*ctx.deltay);
		double pcmax = pcmin;
		double tmp   = Geometrie.rapproj(ptsTraj[2*numSeg],ptsTraj[2*numSeg+1],
								ptsTraj[2*numSeg+2],ptsTraj[2*numSeg+3],
                ctx.xmin+(icol+1)*ctx.deltax,ctx.ymin+iligne*ctx.deltay);
		if (tmp > pcmax) { pcmax = tmp; }
		if (tmp < pcmin) { pcmin = tmp; }
		
		tmp = Geometrie.rapproj(ptsTraj[2*numSeg],ptsTraj[2*numSeg+1],
		                   ptsTraj[2*numSeg+2],ptsTraj[2*numSeg+3],
                  ctx.xmin+icol*ctx.deltax,ctx.ymin+(iligne+1)*ctx.deltay);
		if (tmp > pcmax) { pcmax = tmp; }
		if (tmp < pcmin) { pcmin = tmp; }
		
		tmp = Geometrie.rapproj(ptsTraj[2*numSeg],ptsTraj[2*numSeg+1],
		                   ptsTraj[2*numSeg+2],ptsTraj[2*numSeg+3],
                       ctx.xmin+(icol+1)*ctx.deltax,ctx.ymin+(iligne+1)*ctx.deltay);
		if (tmp > pcmax) { pcmax = tmp; }
		if (tmp < pcmin) { pcmin = tmp; }
		
		// calcul de l'échantillon min et max trouvé
		double tps = tpsTraj[numSeg] - ctx.acc.getT0();
		double dt  = ctx.acc.getDt();
		double tVol = tpsTraj[numSeg+1] - tpsTraj[numSeg];
		// Example: t0 0, dt 0.5, segment times 2 and 4, ratios 0.1 and 0.4 give imin
		// (2+0.2)/0.5+0.5 = 4.9, so 4, and imax (2+0.8)/0.5+0.5 = 6.1, so 6: samples 4 and 5.
		int imin = (int)((tps + pcmin*tVol)/dt + 0.5);
		int imax = (int)((tps + pcmax*tVol)/dt + 0.5);
		// Clamping keeps the half-open range within [0, nbEch) and non-empty even when the pixel
		// projects wholly before or after the sampled times; the increment covers both ratios
		// rounding to one index.
		if (imin <= 0) { imin = 0; if (imax < 1) { imax = 1; } }
		if (imax >= ctx.nbEch) { imax = ctx.nbEch; if (imin > ctx.nbEch-1) {imin = ctx.nbEch-1;} }
		if (imin == imax) { imax++; }

		return computeValue(ctx, iligne, icol, numTraj, imin, imax);
	}

	/**
	 * Retourne la valeur de plus grande amplitude parmi les échantillons
	 * d'indices compris entre <code>imin</code> (inclus) et <code>imax</code> (exclu).
	 * @throws InterruptedException 
	 */
	protected double computeValue(Contexte ctx, int iligne, int icol,
								int numTraj, int imin, int imax) throws InterruptedException {
		assert(imin < imax);
		double value = ctx.getValue(numTraj, imin);
		double absvalue = value < 0 ? -value : value;
		// Only a strictly larger magnitude replaces the current value, so ties keep the earlier
		// sample.
		for (int i = imin + 1; i < imax; i++) {
			double tmp = ctx.getValue(numTraj, i);
			double abstmp = tmp < 0 ? -tmp : tmp;
			if (absvalue < abstmp) {
				value = tmp;
				absvalue = abstmp;
			}
		}
		return value;
	}

	/**
	 * For each path, the segment closest to the pixel centre by hproj is found and read through
	 * getPixelFromPath. The two values are then blended by inverse distance, using the square root
	 * of each hproj result.
	 */
	private void drawPixel(Contexte ctx, int iligne, final int icol,
			int numTraj1, int numTraj2) throws InterruptedException {
		if (icol < 0 || icol > ctx.wima - 1) return;

		double[] ptsTraj1 = ctx.trajets[numTraj1].trajectoires;
		double[] ptsTraj2 = ctx.trajets[numTraj2].trajectoires;
		
		double d1 = Double.POSITIVE_INFINITY;
		int seg1 = -1;
		double val1 = 0;
		if (numTraj1 != -1) {
			for (int j = 0; j < ptsTraj1.length/2 - 1; j++) {
				double tmp = Geometrie.hproj(ptsTraj1[2*j],ptsTraj1[2*j+1],
						ptsTraj1[2*j+2],ptsTraj1[2*j+3],
                        ctx.xmin+(icol+0.5)*ctx.deltax,ctx.ymin+(iligne+0.5)*ctx.deltay);
				if (tmp < d1) {d1 = tmp; seg1 = j;}
			}
			val1 = getPixelFromPath(ctx, iligne, icol, numTraj1, seg1, d1);
		}
	    
		double d2 = Double.POSITIVE_INFINITY;
		int seg2 = -1;
		double val2 = 0;
		if (numTraj2 != -1) {
			for (int j = 0; j < ptsTraj2.length/2 - 1; j++) {
				double tmp = Geometrie.hproj(ptsTraj2[2*j],ptsTraj2[2*j+1],
						ptsTraj2[2*j+2],ptsTraj2[2*j+3],
                        ctx.xmin+(icol+0.5)*ctx.deltax,ctx.ymin+(iligne+0.5)*ctx.deltay);
				if (tmp < d2) {d2 = tmp; seg2 = j;}
			}
			val2 = getPixelFromPath(ctx, iligne, icol, numTraj2, seg2, d2);
		}
		
		// A zero distance means the centre lies on a path; the pixel is left to that path's own
		// span instead of dividing by zero.
		if (d1==0 || d2 == 0) return;

		d1 = Math.sqrt(d1);
		d2 = Math.sqrt(d2);
		// Example: val1 2 at distance 1 and val2 8 at distance 3 give (2 + 8/3)/(1 + 1/3) = 3.5,
		// nearer the closer path's value.
		ctx.getIdata().pushData(iligne,icol,(val1/d1 + val2/d2)/(1./d1 + 1./d2),1);
	}
	

	/**
	 * Per-build state shared by all steps: image bounds and pixel size, the paths clipped to the
	 * sampled time window, and a per-path cache of sample arrays.
	 */
	protected static class Contexte {

		private ISecteurAccessor acc;
		private PushDblImageData idata;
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
		private double t0, tf;
		private double[][] values;
	
		
		public void init(ISecteurAccessor accessor, PushDblImageData idata, IDataProgress dp) throws InterruptedException {
			this.acc = accessor;
			this.idata = idata;
			this.xmin = idata.getXmin();
			xmax = idata.getXmax();
			ymin = idata.getYmin();
			ymax = idata.getYmax();
			wima = idata.getWidth();
			hima = idata.getHeight();
			// Row j covers y from ymin+j*deltay to ymin+(j+1)*deltay; the row intersection and
			// corner projection code rely on this.
			deltax = (xmax - xmin) / wima;
			deltay = (ymax - ymin) / hima;
			nbTraj = acc.getNbTrajets();
			nbEch = acc.getNbEch();
			trajets = new RayPath[nbTraj];
			t0 = acc.getT0();
			// tf is the time of the last sample, so paths are clipped to the window the samples
			// cover. Null paths stay null and buildData skips them.
			tf = t0 + (nbEch - 1) * acc.getDt();
			for (int i = 0; i < nbTraj; i++) {
				WorkerThread.checkInterrupt();
				if (dp != null) {
					dp.setProgressFraction((double)i/nbTraj * 0.5);
				}
				RayPath rayPath = acc.getTrajDesc(i);
				if (rayPath != null) {
					trajets[i] = rayPath.limit(t0, tf);
				}
			}
			// Sample arrays are loaded only when getValue first needs a path.
			values = new double[nbTraj][];
		}
	
		/**
		 * Points are interleaved x,y pairs, so segment i runs from offset 2i to 2i+2; each is
		 * recorded with i as numSeg.
		 */
		public IntersectionSet intersTrajet(int iligne,double []trajet,int numTraj1,int numTraj2, IntersectionSet inters) {
			for (int i = 0; i < trajet.length/2 - 1; i++) {
				inters = intersSegment(iligne,
						               trajet,2*i,
						               trajet,2*(i+1),
						               inters, numTraj1, numTraj2, i);
			}
			return inters;
		}
		
	
		/**
		 * The segment is clipped to the row band [yligmin, yligmax) using the ratios at which it
		 * meets each band edge, and the covered columns are recorded. Example: band [2,3), segment
		 * (0,0)-(10,5), xmin 0, deltax 1 give ratios 0.4 and 0.6, x from 4 to 6, span [4,7),
		 * transition set.
		 */
		public IntersectionSet intersSegment(int iligne, 
					       double[]pt1,int offset1, 
		                   double[]pt2,int offset2, 
		                   IntersectionSet inters, 
		                   int numTraj1, int numTraj2, int numSeg) {
			
			if (inters == null) inters = new IntersectionSet();
			double yligmin = iligne*deltay+ymin;
			double yligmax = (iligne+1)*deltay+ymin;
			
			double x1 = pt1[offset1],
	               y1 = pt1[offset1+1],
	               x2 = pt2[offset2],
	               y2 = pt2[offset2+1],
	               x2moinsx1 = x2-x1;
			// transition marks a crossing of the lower edge yligmin. The endpoint tests make a
			// vertex lying exactly on it toggle once when the path passes through and zero or two
			// times when it only touches.
			boolean transition = false;
			
			if (y2 != y1) {
				double rapmin = (yligmin - y1)/(y2 - y1), rapmax = (yligmax - y1)/(y2 - y1);
				if (rapmin < 0) {
					if (rapmax <= 0) return inters;
					if (rapmax < 1) { 
						x2 = x1 + rapmax*x2moinsx1;
					}
				} else if (rapmin <= 1) {
					if (rapmax <= 0) { 
						x2 = x1 + rapmin*x2moinsx1;
					} else if (rapmax < 1) {
						x2 = x1 + rapmax*x2moinsx1;
						x1 = x1 + rapmin*x2moinsx1;
					} else {
						x1 = x1 + rapmin*x2moinsx1;
					}
					if (rapmin != 0 || rapmax < 0) {
						if (rapmin != 1 || rapmax > 1) {
							transition = true;
						}
					}
				} else {
					if (!(rapmax <= 0)) {
						if (rapmax < 1) { 
							x1 = x1 + rapmax*x2moinsx1;
						} else {
							return inters;
						}
					}
				}
			} else {
				// Horizontal segments never set transition and are kept only if y lies in
				// [yligmin, yligmax).
				if ((y1-yligmin)*(y1-yligmax) > 0 || y1 == yligmax) {
					//aucune intersection avec la ligne
					return inters;
				}
			}
	
			int pix1, pix2;
			pix1 = (int)((x1-xmin)/deltax);
			pix2 = (int)((x2-xmin)/deltax);
			int imin = Math.min(pix1, pix2);
			int imax = Math.max(pix1, pix2);
			// The end is exclusive, so both end pixels are covered.
			inters.addInters(imin, imax + 1, transition, numTraj1, numTraj2, numSeg);
	
			return inters;
		}

		/**
		 * Retourne la valeur de {@link #acc}.
		 */
		public ISecteurAccessor getAcc() {
			return acc;
		}

		/**
		 * Retourne la valeur de {@link #idata}.
		 */
		public PushDblImageData getIdata() {
			return idata;
		}
		
		public double getValue(int numTraj,int numEch) throws InterruptedException {
			if (values[numTraj] != null) {
				return values[numTraj][numEch];
			} else {
				// First access for a path loads and caches its whole sample array.
				values[numTraj] = acc.getValues(numTraj);
				return values[numTraj][numEch];
			}
		}
	
		
	}

	/**
	 * A column span [numPixDeb, numPixFin) on the current row. numPixDeb MAX_VALUE marks a free
	 * slot, and numSeg -1 a closing segment between two paths.
	 */
	static private class Intersection implements Comparable<Intersection> {
		public int numPixDeb;
		public int numPixFin;
		public boolean isTrans;
		public int numTraj1;
		public int numTraj2;
		public int numSeg;
		
		public Intersection() {
			this(Integer.MAX_VALUE,Integer.MAX_VALUE,false, -1, -1, -1 );
		}


		public Intersection(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1,int numTraj2, int numSeg) {
			super();
			this.numPixDeb = numPixDeb;
			this.numPixFin = numPixFin;
			this.isTrans   = isTrans;
			this.numTraj1 = numTraj1;
			this.numTraj2 = numTraj2;
			this.numSeg = numSeg;
		}


		//implantation de Comparable
		public int compareTo(Intersection o) {
			int onumPixDeb = o.numPixDeb;
			return numPixDeb > onumPixDeb ? 1 : numPixDeb == onumPixDeb ? 0 : -1;
		}
		
		
	}


	 /**
	  * Growable pool of Intersection objects reused across rows; entries are freed by setting
	  * numPixDeb to MAX_VALUE, never removed.
	  */
	 static private class IntersectionSet {
		private int num = 0;
		private Intersection[] inters = {new Intersection(), new Intersection()};
		
		public IntersectionSet() {
			
		}


		public Intersection addInters(int numPixDeb, int numPixFin, boolean isTrans, int numTraj1, int numTraj2, int numSeg) {
			boolean found = false;
			// Searches circularly from the cursor num for a free slot. If none exists, the array
			// doubles, the new span goes at the old length and the remaining slots are filled with
			// free entries.
			for (int i = 0, n = inters.length; i < n; i++, num = (num + 1) % n) {
				if (inters[num].numPixDeb == Integer.MAX_VALUE) {found = true; break;}
			}
			if (found) {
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
				inters[num = tmp.length] = new Intersection(numPixDeb,numPixFin,isTrans, numTraj1, numTraj2, numSeg);
				for (int i = tmp.length + 1; i < inters.length; i++) {
					inters[i] = new Intersection();
				}
			}
			Intersection last =  inters[num]; 
			num = (num + 1) % inters.length;
			return last;
		}


		public void sort() {
			Arrays.sort(inters);
		}
	
		
		public void cancelTrajet(int numTraj) {
			for (int i = 0; i < inters.length; i++) {
				if (inters[i].numTraj1 == numTraj || inters[i].numTraj2 == numTraj) {
					inters[i].numPixDeb = Integer.MAX_VALUE;
				}
			}
			// Re-sorting packs the remaining live spans to the front for getNext.
			sort();
		}


		public void cancelAll() {
			for (int i = 0; i < inters.length; i++) {
				inters[i].numPixDeb = Integer.MAX_VALUE;
			}
		}


		/**
		 * This is the nth live span only after a sort, which drawLine performs first.
		 */
		public Intersection getNext(int n) {
			for (int i = n; i < inters.length; i++) {
				if (inters[i].numPixDeb != Integer.MAX_VALUE)
					return inters[i];
			}
			return null;
		}

		
	}
	
	
}
