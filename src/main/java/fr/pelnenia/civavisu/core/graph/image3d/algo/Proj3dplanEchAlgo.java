package fr.pelnenia.civavisu.core.graph.image3d.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.image3d.IImage3dData;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.util.TaskSerializer;

/**
 * Generates the  information to be displayed in a Proj3dplanEch graph.
 * This method is applied on a potentially large number of rays. For each ray, it fills data array with the collected values.
 * 
 * Data array is only changed in two cases:
 * <ul><li>when the current value is 0
 * <li>when the new value is higher than the old absolute value
 * </ul>
 * 
 */
public final class Proj3dplanEchAlgo implements IDataAlgo {

	/**
	 * Computes some global parameters stored into the IImage3dData object and outside of ray path loop
	 */
	private static class GlobalContext {

		public GlobalContext(IProj3dplanAlgoAccessor acc, IImage3dData idata)
				throws InterruptedException {
			nx = idata.getNx();
			ny = idata.getNy();
			nz = idata.getNz();

			xmin = idata.getXmin();
			xmax = idata.getXmax();
			ymin = idata.getYmin();
			ymax = idata.getYmax();
			zmin = idata.getZmin();
			zmax = idata.getZmax();

			deltax = xmax - xmin;
			deltay = ymax - ymin;
			deltaz = zmax - zmin;

			invdeltax = 1 / deltax;
			invdeltay = 1 / deltay;
			invdeltaz = 1 / deltaz;

			amin = acc.getMinVal();
			amax = acc.getMaxVal();
			// Scale from the amplitude range [amin, amax] onto 0..65534, so that adding 1 gives
			// stored codes 1..65535. If amax equals amin this is infinite.
			r = (0xFFFF - 1) / (amax - amin);

			dt = acc.getDt();
			nbEch = acc.getNbEch();
			tmin = acc.getT0();
			tmax = tmin + (nbEch - 1) * dt;
			dxdemitache = acc.getDxTache() / 2;
			dydemitache = acc.getDyTache() / 2;
			dzdemitache = acc.getDzTache() / 2;

			seuil = acc.getSeuil();

		}

		// Data description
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

		// Time window covered by the samples
		public final double tmin;
		public final double tmax;

		public final double dxdemitache;
		public final double dydemitache;
		public final double dzdemitache;

		public final double seuil;

	}

	/**
	 * Computes an estimation of a ray path in the grid data and stored it into the descriptor
	 */
	private static class RayPathContext {

		public boolean init(GlobalContext ctx, RayPath3D path3D, int numSeg) {
			xstart = path3D.trajectoires[3 * numSeg];
			ystart = path3D.trajectoires[3 * numSeg + 1];
			zstart = path3D.trajectoires[3 * numSeg + 2];
			tstart = path3D.tps[numSeg];

			xend = path3D.trajectoires[3 * numSeg + 3];
			yend = path3D.trajectoires[3 * numSeg + 4];
			zend = path3D.trajectoires[3 * numSeg + 5];
			tend = path3D.tps[numSeg + 1];

			deltax = xend - xstart;
			deltay = yend - ystart;
			deltaz = zend - zstart;
			deltat = tend - tstart; // time increase

			// Computed once
			double norm = Math.sqrt(deltax * deltax + deltay * deltay + deltaz
					* deltaz);
			invnorm = 1 / norm;
			dx = deltax * invnorm;
			dy = deltay * invnorm;
			dz = deltaz * invnorm;

			double dxmin, dxmax;
			// With no movement along x, the segment is either fully inside the slab or fully
			// outside it. In the outside case, setting dxmin = norm and dxmax = 0 forces dmin >=
			// dmax below.
			if (deltax == 0) {
				if ((xend < ctx.xmin - ctx.dxdemitache)
						|| (xstart > ctx.xmax + ctx.dxdemitache)) {
					dxmin = norm;
					dxmax = 0;
				} else {
					dxmin = 0;
					dxmax = norm;
				}
			} else if (deltax > 0) {
				// The bounds are distances along the segment, measured from its start, at which it
				// crosses the padded slab [xmin - dxdemitache, xmax + dxdemitache]. The slab is
				// widened by half a spot so spots centred just outside can still reach the grid.
				dxmin = (ctx.xmin - ctx.dxdemitache - xstart) / dx;
				dxmax = (ctx.xmax + ctx.dxdemitache - xstart) / dx;
			} else {
				dxmax = (ctx.xmin - ctx.dxdemitache - xstart) / dx;
				dxmin = (ctx.xmax + ctx.dxdemitache - xstart) / dx;
			}

			double dymin, dymax;
			if (deltay == 0) {
				if ((yend < ctx.ymin - ctx.dydemitache)
						|| (ystart > ctx.ymax + ctx.dydemitache)) {
					dymin = norm;
					dymax = 0;
				} else {
					dymin = 0;
					dymax = norm;
				}
			} else if (deltay > 0) {
				dymin = (ctx.ymin - ctx.dydemitache - ystart) / dy;
				dymax = (ctx.ymax + ctx.dydemitache - ystart) / dy;
			} else {
				dymax = (ctx.ymin - ctx.dydemitache - ystart) / dy;
				dymin = (ctx.ymax + ctx.dydemitache - ystart) / dy;
			}

			double dzmin, dzmax;
			if (deltaz == 0) {
				if ((zend < ctx.zmin - ctx.dzdemitache)
						|| (zstart > ctx.zmax + ctx.dzdemitache)) {
					dzmin = norm;
					dzmax = 0;
				} else {
					dzmin = 0;
					dzmax = norm;
				}
			} else if (deltaz > 0) {
				dzmin = (ctx.zmin - ctx.dzdemitache - zstart) / dz;
				dzmax = (ctx.zmax + ctx.dzdemitache - zstart) / dz;
			} else {
				dzmax = (ctx.zmin - ctx.dzdemitache - zstart) / dz;
				dzmin = (ctx.zmax + ctx.dzdemitache - zstart) / dz;
			}

			// Time restriction offset
			double dtimemin, dtimemax;
			if (deltat == 0) {
				dtimemin = 0;
				dtimemax = norm;
			} else {
				// Distances along the segment at which t reaches tmin and tmax, assuming time
				// grows linearly with distance. If deltat < 0, the two values come out in reverse
				// order and the interval ends up empty.
				dtimemin = (ctx.tmin - tstart) / deltat * norm;
				dtimemax = (ctx.tmax - tstart) / deltat * norm;
			}

			// The overall restriction for the segment of trajectory is the
			// strongest one
			double dmin = max(0, dxmin, dymin, dzmin, dtimemin);
			double dmax = min(norm, dxmax, dymax, dzmax, dtimemax);

			// An empty or inverted interval means no part of the segment lies inside both the
			// padded box and the time window. The caller then skips the segment, and the fields
			// hold partly updated values.
			if (dmin >= dmax) {
				// Pas touche de ce trajet
				return false;
			}

			// Restrictions on start and end points of trajectory
			double xstartnew = xstart + dmin * dx;
			double ystartnew = ystart + dmin * dy;
			double zstartnew = zstart + dmin * dz;
			double tstartnew = tstart + dmin * invnorm * deltat;

			double xendnew = xstart + dmax * dx;
			double yendnew = ystart + dmax * dy;
			double zendnew = zstart + dmax * dz;
			double tendnew = tstart + dmax * invnorm * deltat;

			xstart = xstartnew;
			ystart = ystartnew;
			zstart = zstartnew;
			tstart = tstartnew;
			xend = xendnew;
			yend = yendnew;
			zend = zendnew;
			tend = tendnew;

			// Recomputed on the restricted segment
			deltax = xend - xstart;
			deltay = yend - ystart;
			deltaz = zend - zstart;
			deltat = tend - tstart; // increase

			norm = Math
					.sqrt(deltax * deltax + deltay * deltay + deltaz * deltaz);
			invnorm = 1 / norm;

			return true;
		}

		private static double min(double a, double b, double c, double d,
				double e) {
			double max1 = a < b ? a : b;
			double max2 = c < d ? c : d;
			double max3 = max1 < max2 ? max1 : max2;
			return max3 < e ? max3 : e;
		}

		private static double max(double a, double b, double c, double d,
				double e) {
			double max1 = a > b ? a : b;
			double max2 = c > d ? c : d;
			double max3 = max1 > max2 ? max1 : max2;
			return max3 > e ? max3 : e;
		}

		// Ray description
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

		// Raypath unitary directions
		public double dx;
		public double dy;
		public double dz;

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws InterruptedException
	 */
	@Override
	public void buildData(IGraphicData data, IDataAccessor ac,
			final IDataProgress dp) throws InterruptedException {
		// Only the Proj3dplan accessor and 3D image data are supported. Any other type is rejected
		// before any state is changed.
		if (!(ac instanceof IProj3dplanAlgoAccessor)) {
			throw new IllegalArgumentException();
		}
		if (!(data instanceof IImage3dData)) {
			throw new IllegalArgumentException();
		}
		IProj3dplanAlgoAccessor acc = (IProj3dplanAlgoAccessor) ac;
		IImage3dData idata = (IImage3dData) data;
		GlobalContext globalctx = new GlobalContext(acc, idata);
		RayPathContext rayctx = new RayPathContext();

		// The stored codes are only meaningful together with these bounds, since decoding uses the
		// same amin and r.
		idata.setAmax(globalctx.amax);
		idata.setAmin(globalctx.amin);

		final short[] dataarray = idata.getData();

		final int nbTraj = acc.getNbTrajets();

		for (int numTraj = 0; numTraj < nbTraj; ++numTraj) {

			// Cancellation is checked once per trajectory, not once per segment or sample.
			TaskSerializer.checkInterrupt();

			// Retrieves information for the current trajectory
			if (acc.getMaxValue(numTraj) < globalctx.seuil) {
				// Fast enough rejection
				continue;
			}
			if (dp != null) {
				// The fraction runs from 0.5 to 1, so this algorithm reports the second half of
				// the overall progress.
				dp.setProgressFraction(0.5 + 0.5 * (double) numTraj
						/ (double) acc.getNbTrajets());
			}

			double[] values = acc.getValues(numTraj);
			RayPath3D path3D = acc.getTrajDesc(numTraj);

			// Number of segments of the current trajectory
			// if there is more than one segment, the last vertex of a segment
			// is
			// the first vertex of the next segment
			// therefore, the number of vertices is the number of segments + 1
			int nbSegments = path3D.getNbSegments();

			// For each segment
			for (int numSeg = 0; numSeg < nbSegments; ++numSeg) {

				if (!rayctx.init(globalctx, path3D, numSeg)) {
					continue;
				}

				// Array indices for the current time;
				int istarttime = (int) ((rayctx.tstart - globalctx.tmin) / globalctx.dt);
				int iendtime = (int) ((rayctx.tend - globalctx.tmin) / globalctx.dt);
				// The clipping in init should already keep the times inside the window. These
				// clamps guard against rounding pushing an index out of 0..nbEch-1.
				if (istarttime < 0) {
					istarttime = 0;
				}
				if (istarttime > globalctx.nbEch - 1) {
					istarttime = globalctx.nbEch - 1;
				}
				if (iendtime < 0) {
					iendtime = 0;
				}
				if (iendtime > globalctx.nbEch - 1) {
					iendtime = globalctx.nbEch - 1;
				}

				// Initial offset divided by deltat
				double rap0 = (globalctx.tmin + istarttime * globalctx.dt - rayctx.tstart)
						/ rayctx.deltat;

				// Initial position computed from starting point,time, position
				// given by
				// geometrical traveltimes and direction
				double x0 = rayctx.xstart + rap0 * rayctx.deltax;
				double y0 = rayctx.ystart + rap0 * rayctx.deltay;
				double z0 = rayctx.zstart + rap0 * rayctx.deltaz;

				// Initial intervals in the grid
				double iminD0 = (x0 - globalctx.xmin - globalctx.dxdemitache)
						* globalctx.invdeltax * globalctx.nx;
				double imaxD0 = (x0 - globalctx.xmin + globalctx.dxdemitache)
						* globalctx.invdeltax * globalctx.nx;

				double jminD0 = (y0 - globalctx.ymin - globalctx.dydemitache)
						* globalctx.invdeltay * globalctx.ny;
				double jmaxD0 = (y0 - globalctx.ymin + globalctx.dydemitache)
						* globalctx.invdeltay * globalctx.ny;

				double kminD0 = (z0 - globalctx.zmin - globalctx.dzdemitache)
						* globalctx.invdeltaz * globalctx.nz;
				double kmaxD0 = (z0 - globalctx.zmin + globalctx.dzdemitache)
						* globalctx.invdeltaz * globalctx.nz;

				// Displacement
				double stepx = globalctx.dt * rayctx.deltax / rayctx.deltat;
				double stepy = globalctx.dt * rayctx.deltay / rayctx.deltat;
				double stepz = globalctx.dt * rayctx.deltaz / rayctx.deltat;

				double stepiD = stepx * globalctx.invdeltax * globalctx.nx;
				double stepjD = stepy * globalctx.invdeltay * globalctx.ny;
				double stepkD = stepz * globalctx.invdeltaz * globalctx.nz;

				double iminD = iminD0;
				double imaxD = imaxD0;
				double jminD = jminD0;
				double jmaxD = jmaxD0;
				double kminD = kminD0;
				double kmaxD = kmaxD0;

				// For each step of time
				for (int itime = istarttime; itime <= iendtime; ++itime) {

					// Information on amplitude
					double value = values[itime];
					double absvalue = value < 0 ? -value : value;

					// If the amplitude is below the threshold, some real data
					// value
					// cannot be found here;
					// thus after computing intervals, no modification has to be
					// performed into the data array
					if (absvalue >= globalctx.seuil) {
						// Maps the value to 1..65535, 0 meaning no data
						int shortValue = (int) ((value - globalctx.amin)
								* globalctx.r + 1.5);
						if (shortValue > 65535) {
							shortValue = 65535;
						} else if (shortValue < 1) {
							shortValue = 1;
						}

						// Intervals in the grid data;
						int imin = (int) iminD;
						int imax = (int) imaxD;
						int jmin = (int) jminD;
						int jmax = (int) jmaxD;
						int kmin = (int) kminD;
						int kmax = (int) kmaxD;

						if (imin < 0) {
							imin = 0;
						} else if (imin >= globalctx.nx) {
							imin = globalctx.nx - 1;
						}
						if (imax < 0) {
							imax = 0;
						} else if (imax >= globalctx.nx) {
							imax = globalctx.nx - 1;
						}
						if (jmin < 0) {
							jmin = 0;
						} else if (jmin >= globalctx.ny) {
							jmin = globalctx.ny - 1;
						}
						if (jmax < 0) {
							jmax = 0;
						} else if (jmax >= globalctx.ny) {
							jmax = globalctx.ny - 1;
						}
						if (kmin < 0) {
							kmin = 0;
						} else if (kmin >= globalctx.nz) {
							kmin = globalctx.nz - 1;
						}
						if (kmax < 0) {
							kmax = 0;
						} else if (kmax >= globalctx.nz) {
							kmax = globalctx.nz - 1;
						}

						// Updates data array with a global array index
						int index00 = (kmin * globalctx.ny + jmin)
								* globalctx.nx + imin;
						final int stepindex00 = globalctx.ny * globalctx.nx;
						for (int k = kmin; k <= kmax; ++k) {
							int index0 = index00;
							for (int j = jmin; j <= jmax; ++j) {
								int index = index0;
								for (int i = imin; i <= imax; ++i) {
									final short oldvalue = dataarray[index];
									boolean changeIt = oldvalue == 0;
									if (!changeIt) {
										// Stored values undo the mapping of line 407: s = 1 + (v -
										// amin) * r, rounded, so v ≈ (s - 1) / r + amin. The &
										// 0xFFFF turns the signed short back into 0..65535 before
										// the mapping is inverted.
										final double oldvalueDouble = ((oldvalue & 0xFFFF) - 1)
												/ globalctx.r + globalctx.amin;
										final double absoldvalue = oldvalueDouble > 0 ? oldvalueDouble
												: -oldvalueDouble;
										// A cell is overwritten only by a strictly larger absolute
										// amplitude. Equal amplitudes keep the first value
										// written, so the result depends on the order of
										// trajectories.
										changeIt = absvalue > absoldvalue;
									}
									if (changeIt) {
										dataarray[index] = (short) shortValue;
									}
									++index;
								}
								index0 += globalctx.nx;
							}
							index00 += stepindex00;
						}
					}
					iminD += stepiD;
					imaxD += stepiD;
					jminD += stepjD;
					jmaxD += stepjD;
					kminD += stepkD;
					kmaxD += stepkD;

				}
			}
		}
	}

}
