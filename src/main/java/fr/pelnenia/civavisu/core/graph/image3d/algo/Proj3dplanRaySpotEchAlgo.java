/*
 * Fills a 3D voxel grid from sampled signals, each sampled along a piecewise-linear ray path. Each
 * time sample whose magnitude reaches the threshold writes an encoded value into every voxel
 * inside a cylindrical spot centred on where the sample lies on the ray. GlobalContext gathers the
 * grid bounds, the value scaling, the time axis and the spot sizes once per call. A single
 * RayPathContext is reused for every segment: it clips the segment to the grid box and the time
 * window, and buildData then walks the clipped part one sample at a time. A voxel that already
 * holds a value keeps whichever value has the larger magnitude.
 */
package fr.pelnenia.civavisu.core.graph.image3d.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image3d.IImage3dData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.util.TaskSerializer;

public final class Proj3dplanRaySpotEchAlgo implements IDataAlgo {
	@Override
	public void buildData(IGraphicData data, IDataAccessor ac, IDataProgress dp) throws InterruptedException {
		if (!(ac instanceof IProj3dplanRaySpotAlgoAccessor))
			throw new IllegalArgumentException();
		if (!(data instanceof IImage3dData))
			throw new IllegalArgumentException();
		final IProj3dplanRaySpotAlgoAccessor acc = (IProj3dplanRaySpotAlgoAccessor) ac;
		final IImage3dData idata = (IImage3dData) data;
		final GlobalContext globalctx = new GlobalContext(acc, idata);
		final RayPathContext rayctx = new RayPathContext();
		// Storing amin and amax on the image lets a reader decode a stored short s back to (s-1)/r
		// + amin.
		idata.setAmax(globalctx.amax);
		idata.setAmin(globalctx.amin);
	
		final short[] dataarray = idata.getData();
		
		final int nbTraj = acc.getNbTrajets();	
		for (int numTraj = 0; numTraj < nbTraj; numTraj++) {
			TaskSerializer.checkInterrupt();
			
			if (acc.getMaxValue(numTraj) < globalctx.seuil)
				continue;

			if (dp != null)
				dp.setProgressFraction((double) numTraj / acc.getNbTrajets() * 0.5 + 0.5);
			
			final double[] values = acc.getValues(numTraj);
			final RayPath3D path3D = acc.getTrajDesc(numTraj);
			
			final int nbSegments = path3D.getNbSegments();
			for (int numSeg = 0; numSeg < nbSegments; numSeg++) {			
				// A false return means the segment never overlaps the grid box and the sample time
				// window together.
				if (!rayctx.init(globalctx, path3D, numSeg))
					continue;
					
				// Sample indices are truncated toward zero, then clamped to [0, nbEch-1]. For
				// example, tmin 0, dt 0.5 and tstart 1.2 give 2.4, so index 2.
				int istarttime = (int) ((rayctx.tstart - globalctx.tmin) / globalctx.dt);
				int iendtime = (int) ((rayctx.tend - globalctx.tmin) / globalctx.dt);
				if (istarttime < 0) istarttime = 0;
				if (istarttime > globalctx.nbEch-1) istarttime = globalctx.nbEch-1;
				if (iendtime < 0) iendtime = 0;
				if (iendtime > globalctx.nbEch-1) iendtime = globalctx.nbEch-1;
			
				// Gives the position of sample istarttime as a fraction of the clipped segment.
				// Because of the truncation it is usually zero or negative: sample time 1.0,
				// tstart 1.2 and deltat 0.8 give -0.25, slightly before the clipped start.
				final double rap0 = (globalctx.tmin + (istarttime * globalctx.dt) - rayctx.tstart ) / rayctx.deltat;				
				final double x0_0 = rayctx.xstart + rap0 * rayctx.deltax;
				final double y0_0 = rayctx.ystart + rap0 * rayctx.deltay;
				final double z0_0 = rayctx.zstart + rap0 * rayctx.deltaz;
				
				// Continuous cell coordinate (x-xmin)/(xmax-xmin)*nx. For example, xmin 0, xmax
				// 10, nx 100 and x 2.35 give 23.5, which is inside cell 23.
				final double icellD_0 = (x0_0 - globalctx.xmin) * globalctx.invdeltax * globalctx.nx;
				final double jcellD_0 = (y0_0 - globalctx.ymin) * globalctx.invdeltay * globalctx.ny;
				final double kcellD_0 = (z0_0 - globalctx.zmin) * globalctx.invdeltaz * globalctx.nz;
				
				// Displacement per sample, which is velocity times dt, in world units and then in
				// cell units. Positions advance by these steps instead of being recomputed for
				// each sample.
				final double stepx = globalctx.dt * rayctx.deltax / rayctx.deltat;
				final double stepy = globalctx.dt * rayctx.deltay / rayctx.deltat;
				final double stepz = globalctx.dt * rayctx.deltaz / rayctx.deltat;				

				final double stepiD = stepx * globalctx.invdeltax * globalctx.nx;
				final double stepjD = stepy * globalctx.invdeltay * globalctx.ny;
				final double stepkD = stepz * globalctx.invdeltaz * globalctx.nz;
				
				double x0 = x0_0;
				double y0 = y0_0;
				double z0 = z0_0;
				
				double icellD = icellD_0;
				double jcellD = jcellD_0;
				double kcellD = kcellD_0;
				
				for (int itime = istarttime; itime <= iendtime; itime++) {
					final double value = values[itime];
					final double absvalue = (value < 0 ? -value : value);
						
					if (absvalue >= globalctx.seuil) {
						// 0 is reserved for empty voxels, values are encoded in [1, 65535]
						int shortValue = (int)((value-globalctx.amin) * globalctx.r + 1.5);
						if (shortValue > 65535)
							shortValue = 65535;
						else if (shortValue < 1)
							shortValue = 1;
	
						final int icell = (int) icellD;
						final int jcell = (int) jcellD;
						final int kcell = (int) kcellD;
	
						// Cell box that encloses the spot, using the half-extents computed in
						// GlobalContext, then clamped into the grid.
						int imin = icell - globalctx.deltaimaxtache;
						int imax = icell + globalctx.deltaimaxtache;
						int jmin = jcell - globalctx.deltajmaxtache;
						int jmax = jcell + globalctx.deltajmaxtache;
						int kmin = kcell - globalctx.deltakmaxtache;
						int kmax = kcell + globalctx.deltakmaxtache;
						
						// When the sample lies far outside the grid, clamping collapses the box
						// onto boundary cells, and the distance test below still decides whether
						// anything is written.
						if (imin < 0)
							imin = 0;
						else if (imin >= globalctx.nx)
							imin = globalctx.nx-1;
						if (imax < 0)
							imax = 0;
						else if (imax >= globalctx.nx)
							imax = globalctx.nx-1;
						if (jmin < 0)
							jmin = 0;
						else if (jmin >= globalctx.ny)
							jmin = globalctx.ny-1;
						if (jmax < 0)
							jmax = 0;
						else if (jmax >= globalctx.ny)
							jmax = globalctx.ny-1;
						if (kmin < 0)
							kmin = 0;
						else if (kmin >= globalctx.nz)
							kmin = globalctx.nz-1;
						if (kmax < 0)
							kmax = 0;
						else if (kmax >= globalctx.nz)
							kmax = globalctx.nz-1;							
						
						// Flat layout with x fastest: index = (k*ny + j)*nx + i. The index
						// advances by 1 per i, nx per j and nx*ny per k.
						int index00 = (kmin * globalctx.ny + jmin) * globalctx.nx + imin;
						final int stepindex00 = globalctx.ny * globalctx.nx;
						for (int k = kmin; k <= kmax; k++) {
							// Centre of voxel k, that is zmin + (k+0.5)*(zmax-zmin)/nz.
							final double z = globalctx.zmin + (k + 0.5) / (globalctx.invdeltaz * globalctx.nz);
							int index0 = index00;
							for (int j = jmin; j <= jmax; j++) {
								final double y = globalctx.ymin + (j + 0.5) / (globalctx.invdeltay * globalctx.ny);
								int index = index0;
								for (int i = imin; i <= imax; i++) {
									final double x = globalctx.xmin + (i + 0.5) / (globalctx.invdeltax * globalctx.nx);
									
									double vx = x - x0;
									double vy = y - y0;
									double vz = z - z0;

									// Splits the offset from the sample point into the part along
									// the segment's unit direction and the perpendicular
									// remainder. The spot is a cylinder with half-length
									// dcolintache along the ray and radius dorthotache around it.
									double colinpart = vx * rayctx.dx + vy * rayctx.dy + vz * rayctx.dz;
									vx -= colinpart * rayctx.dx;
									vy -= colinpart * rayctx.dy;
									vz -= colinpart * rayctx.dz;
	
									double colindist = (colinpart > 0 ? colinpart : -colinpart);
									double orthodist = Math.sqrt(vx * vx + vy * vy + vz * vz);
									
									if (colindist <= globalctx.dcolintache && orthodist <= globalctx.dorthotache) {										
										// 0 marks an empty voxel. The 0xFFFF mask reads the short
										// as unsigned, because codes above 32767 are stored as
										// negative shorts.
										if (dataarray[index] == 0)
											dataarray[index] = (short)shortValue;
										else {
											final double oldvalue = ((dataarray[index] & 0xFFFF) - 1) / globalctx.r + globalctx.amin;
											final double absoldvalue = (oldvalue > 0 ? oldvalue : -oldvalue);											
											// The comparison is strict, so on equal magnitudes the
											// existing value stays.
											if (absvalue > absoldvalue)
												dataarray[index] = (short) shortValue;
										}
									}
									
									index++;
								}
								index0 += globalctx.nx;
							}
							index00 += stepindex00;
						}
					}
						
					// Advances even for samples below the threshold, so the position stays matched
					// to itime.
					x0 += stepx;
					y0 += stepy;
					z0 += stepz;						
					
					icellD += stepiD;
					jcellD += stepjD;
					kcellD += stepkD;
				}
			}
			
		}		
	}
	
	/**
	 * Immutable parameters derived once per buildData call from the image and the accessor.
	 */
	private static class GlobalContext {
		public final int nx;
		public final int ny;
		public final int nz;

		public final double xmin;
		public final double xmax;
		public final double ymin;
		public final double ymax;
		public final double zmin;
		public final double zmax;	
	
		public final double deltax;
		public final double deltay;
		public final double deltaz;
		
		public final double invdeltax;
		public final double invdeltay;
		public final double invdeltaz;

		public final double amin;
		public final double amax;

		public final double r;
		
		public final double dt;
		public final int nbEch;
		public final double tmin;
		public final double tmax;
		
		public final double dcolintache;
		
		public final double dorthotache;
		
		public final double seuil;
	
		private final int deltaimaxtache;
		private final int deltajmaxtache;
		private final int deltakmaxtache;		
		public GlobalContext(IProj3dplanRaySpotAlgoAccessor acc, IImage3dData idata) throws InterruptedException {
			this.nx = idata.getNx();
			this.ny = idata.getNy();
			this.nz = idata.getNz();
			
			this.xmin = idata.getXmin();
			this.xmax = idata.getXmax();
			this.ymin = idata.getYmin();
			this.ymax = idata.getYmax();
			this.zmin = idata.getZmin();
			this.zmax = idata.getZmax();
			
			this.deltax = xmax - xmin;
			this.deltay = ymax - ymin;
			this.deltaz = zmax - zmin;

			this.invdeltax = 1 / deltax;
			this.invdeltay = 1 / deltay;
			this.invdeltaz = 1 / deltaz;
			
			this.amin = acc.getMinVal();
			this.amax = acc.getMaxVal();

			// Scale that spreads [amin, amax] over 65534 steps, leaving code 0 free.
			this.r = 65534.0 / (amax - amin);
			
			this.dt = acc.getDt();
			this.nbEch = acc.getNbEch();
			this.tmin = acc.getT0();
			// Time of the last sample: t0 0, dt 0.5 and nbEch 11 give 5.
			this.tmax = tmin + (nbEch - 1) * dt;
			
			// The accessor gives full spot dimensions; halving them gives the distances that
			// buildData compares against.
			this.dcolintache = acc.getDimColinaireTache() / 2.;
			this.dorthotache = acc.getDimOrthoTache() / 2.;
			
			this.seuil = acc.getSeuil();
			
			// The larger half-dimension, converted to cells and rounded up. For example, 0.25 over
			// an extent of 10 with 100 cells gives 2.5, so 3 cells each side.
			final double dmaxtache = (dcolintache > dorthotache ? dcolintache : dorthotache);			
			this.deltaimaxtache = (int) Math.ceil(dmaxtache * invdeltax * nx);
			this.deltajmaxtache = (int) Math.ceil(dmaxtache * invdeltay * ny);
			this.deltakmaxtache = (int) Math.ceil(dmaxtache * invdeltaz * nz);
		}
	}
	
	/**
	 * Mutable and reused for every segment; init overwrites every field. After a true return,
	 * start, end and delta describe the clipped part, and dx, dy, dz remain the unit direction of
	 * the segment.
	 */
	private static class RayPathContext {
		public double xstart;
		public double ystart;
		public double zstart;
		public double tstart;
		
		public double xend;
		public double yend;
		public double zend;
		public double tend;
		
		public double deltax;
		public double deltay;
		public double deltaz;
		public double deltat;

		public double invnorm;

		public double dx;
		public double dy;
		public double dz;	
		
		public RayPathContext() {
		}
		
		/**
		 * trajectoires holds x,y,z triples per point and tps one time per point. Segment numSeg
		 * joins points numSeg and numSeg+1.
		 */
		public boolean init(GlobalContext ctx, RayPath3D path3D, int numSeg) {
			xstart = path3D.trajectoires[3*numSeg]; 
			ystart = path3D.trajectoires[3*numSeg+1];
			zstart = path3D.trajectoires[3*numSeg+2];
			tstart = path3D.tps[numSeg];
	
			xend = path3D.trajectoires[3*numSeg+3];
			yend = path3D.trajectoires[3*numSeg+4];
			zend = path3D.trajectoires[3*numSeg+5];
			tend = path3D.tps[numSeg+1];
	
			deltax = xend - xstart;
			deltay = yend - ystart;
			deltaz = zend - zstart;
			deltat = tend - tstart;
	
			double norm =  Math.sqrt(deltax * deltax + deltay * deltay + deltaz * deltaz);
			invnorm = 1 / norm;
			dx = deltax * invnorm;
			dy = deltay * invnorm;
			dz = deltaz * invnorm;
	
			// Calcul binaire d'intersection avec la boite possible  
			double dxmin, dxmax;
			// Slab clipping: each axis yields the distances from the start, along the segment, at
			// which it enters and leaves that axis's range. An axis with no change in that
			// coordinate yields either the whole segment or an empty interval.
			if (deltax == 0) {
				if (xend < ctx.xmin || xstart > ctx.xmax) {
					dxmin = norm; 
					dxmax = 0;
				}
				else {
					dxmin = 0; 
					dxmax = norm;
				}
			}
			else if (deltax > 0) {
				// For example, xstart -2, xmin 0, xmax 10 and dx 0.5 give entry at 4 and exit at
				// 24.
				dxmin = (ctx.xmin - xstart) / dx;
				dxmax = (ctx.xmax - xstart) / dx;
			} 
			else {
				// For a negative direction the xmin and xmax planes swap roles as exit and entry.
				dxmax = (ctx.xmin - xstart) / dx;
				dxmin = (ctx.xmax - xstart) / dx;
			}
			
			double dymin,dymax;
			if (deltay == 0) {
				if (yend < ctx.ymin || ystart > ctx.ymax) {
					dymin = norm; 
					dymax = 0;
				}
				else {
					dymin = 0; 
					dymax = norm;
				}
			}
			else if (deltay > 0) {
				dymin = (ctx.ymin - ystart) / dy; 
				dymax = (ctx.ymax - ystart) / dy;				
			}
			else {
				dymax = (ctx.ymin - ystart) / dy;
				dymin = (ctx.ymax - ystart) / dy;				
			}
			
			double dzmin, dzmax;
			if (deltaz == 0) {
				if (zend < ctx.zmin || zstart > ctx.zmax) {
					dzmin = norm; 
					dzmax = 0;
				}
				else {
					dzmin = 0; 
					dzmax = norm;
				}
			}
			else if (deltaz > 0) {
				dzmin = (ctx.zmin - zstart) / dz; 
				dzmax = (ctx.zmax - zstart) / dz;
			}
			else {
				dzmax = (ctx.zmin - zstart) / dz;
				dzmin = (ctx.zmax - zstart) / dz;
			}
			
			double dtimemin, dtimemax; 
			// With no time change along the segment, time does not limit the clip.
			if (deltat == 0) {
				dtimemin = 0;
				dtimemax = norm;
			}
			else {
				// Converts the time window to distances, assuming time varies linearly along the
				// segment.
				dtimemin = ((ctx.tmin - tstart) / deltat) * norm;
				dtimemax = ((ctx.tmax - tstart) / deltat) * norm;			
			}
	
			// Intersection of all the intervals with [0, norm]; an empty result rejects the
			// segment.
			final double dmin = RayPathContext.max(0.0, dxmin, dymin, dzmin, dtimemin);
			final double dmax = RayPathContext.min(norm, dxmax, dymax, dzmax, dtimemax);
			if (dmin >= dmax) 
				return false;
	
			final double xstartnew = xstart + dmin * dx;
			final double ystartnew = ystart + dmin * dy;
			final double zstartnew = zstart + dmin * dz;
			// Time is interpolated at the same fraction dmin/norm along the segment.
			final double tstartnew = tstart + dmin * invnorm * deltat;

			final double xendnew = xstart + dmax * dx;
			final double yendnew = ystart + dmax * dy;
			final double zendnew = zstart + dmax * dz;
			final double tendnew = tstart + dmax * invnorm * deltat;

			xstart = xstartnew;
			ystart = ystartnew;
			zstart = zstartnew;
			tstart = tstartnew;
			
			xend = xendnew;
			yend = yendnew;
			zend = zendnew;
			tend = tendnew;
	
			// Recomputes the deltas for the clipped part, because buildData derives its per-sample
			// steps from them.
			deltax = xend - xstart;
			deltay = yend - ystart;
			deltaz = zend - zstart;
			deltat = tend - tstart;
	
			norm = Math.sqrt(deltax * deltax + deltay * deltay + deltaz * deltaz);
			invnorm = 1 / norm;
			
			return true;
		}
	
		/**
		 * Minimum of five values; the local names max1 and max2 hold minima here.
		 */
		private static double min(double a, double b, double c, double d, double e) {
			double max1 = (a < b ? a : b);
			double max2 = (c < d ? c : d);
			max1 = (max1 < max2 ? max1 : max2);
			return (max1 < e ? max1 : e);		
		}

		private static double max(double a, double b, double c, double d, double e) {
			double max1 = (a > b ? a : b);
			double max2 = (c > d ? c : d);
			max1 = (max1 > max2 ? max1 : max2);
			return (max1 > e ? max1 : e);		
		}
	}
}
