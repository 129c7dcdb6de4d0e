package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.src.ibst.AIbstFrameCachePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Computing of User Frame for cylindrical impact geometry
 * 
 */
public abstract class IbstImpactCylFrameCachePart extends AIbstFrameCachePart {

	public IbstImpactCylFrameCachePart(IIbstGridPart grid, IIbstSignalDataPart sig, IIbstRayPathPart raypath) {
		super(null, grid, sig, raypath); 
	}

	@Override
	public UserFrame3D getUserBoundsReference() throws InterruptedException {
		return getUserBounds();
	}

	@Override
	protected final UserFrame3D internalComputeUserFrame() throws InterruptedException {
		final boolean isExt=true;
		// angulaire
		Interval dAlpha=new Interval(-Math.PI, Math.PI);
		// depth
		double depthRef = Double.NEGATIVE_INFINITY;
		// Real world coordinates
		// points reels
		double frxmin = Double.POSITIVE_INFINITY;
		double frymin = Double.POSITIVE_INFINITY;
		double frzmin = Double.POSITIVE_INFINITY;
		double frrmin = Double.POSITIVE_INFINITY;
		double frxmax = Double.NEGATIVE_INFINITY;
		double frymax = Double.NEGATIVE_INFINITY;
		double frzmax = Double.NEGATIVE_INFINITY;
		// frrmax starts at 0 rather than negative infinity, so it stays 0 when no point is seen,
		// and the check after the loops uses that 0 to detect the empty case.
		double frrmax = 0;
		// rmin and rmax for warped interesting field (view has shown the disc)
		double realfrrmin=Double.POSITIVE_INFINITY;
		// These hold the z coordinate of points after the per-ray rotation, not a squared radius,
		// and are returned without a square root.
		double realfrrmax=Double.NEGATIVE_INFINITY;

		final double tmin=sig.getTpsMin();
		final double tmax=sig.getTpsMax();

		// for subline
		final int firstLig=0;
		final int nbLig=1;
		// for rafales
		// Force 1 Probe by Y frame
		final int firstRaf=0;
		final int nbRaf=1;

		final int firstSeq=grid.getFirstSequenceNum();
		final int nbSeq=grid.getNbSequence();
		final int firstTir=grid.getFirstTirNum();
		final int nbTir=grid.getNbTir();

		final int echLig=Math.min(nbLig,10);
		// echLig is 1 here, so the single line may sample up to 500 ray paths, shared out by the
		// loop below.
		final int MAXPATHPERLIGNE = 500 / echLig;

		for(int i=0;i<echLig;i++) {
			final int numLig=firstLig+(echLig>1 ? i*(nbLig-1)/(echLig-1) : (nbLig-1)/2);

			// Pour un nombre de path par ligne du faisceau 
			// donne, on regarde les differentes possibilites
			// d'echantillonage des sequences et tirs 
			// de facon a couvrir le volume
			int echRaf=1;
			int echSeq=1;
			int echTir=1;
			int nbPath=1;
			
			// Grows the sample counts for raf, sequence and tir by one each round, each capped at
			// its total, until the product would reach MAXPATHPERLIGNE or stops changing. For
			// example, nbSeq 3 and nbTir 1000 go through 4, 9, 12 and so on until echSeq 3 and
			// echTir 166 give 498 paths, since 167 would give 501; raf stays at 1 because nbRaf is
			// 1.
			while(true) {
				int newEchRaf=echRaf<nbRaf?echRaf+1:echRaf;
				int newEchSeq=echSeq<nbSeq?echSeq+1:echSeq;
				int newEchTir=echTir<nbTir?echTir+1:echTir;
				int newNbPath=newEchRaf*newEchSeq*newEchTir;
				if(newNbPath>=MAXPATHPERLIGNE || newNbPath==nbPath) break;
				echRaf=newEchRaf;
				echSeq=newEchSeq;
				echTir=newEchTir;
				nbPath=echRaf*echSeq*echTir;
			}

			for(int j=0;j<echRaf;j++) {
				final int numRaf=firstRaf+(echRaf>1 ? j*(nbRaf-1)/(echRaf-1) : (nbRaf-1)/2);
				for(int k=0;k<echSeq;k++) {
					// With several samples the indices are spread evenly from first to last
					// inclusive (nbSeq 5 and echSeq 3 give offsets 0, 2, 4); with one sample the
					// middle index (nbSeq-1)/2 is used.
					final int numSeq=firstSeq+(echSeq>1 ? k*(nbSeq-1)/(echSeq-1) : (nbSeq-1)/2);
					for(int l=0;l<echTir;l++) {
						final int numTir=firstTir+(echTir>1 ? l*(nbTir-1)/(echTir-1) : (nbTir-1)/2);

						RayPath3D ray=raypath.getRayPath3D(numLig,numRaf,numSeq,numTir);
						// les chemins peuvent etre vides
						// -1.#IND00 dans les chemins
						if(ray==null || ray.isEmpty()) continue;
						int input=raypath.getNumInputSegment();
						// cas inadmissible, on a des toujours un point en entree
						if(input>=ray.getNbSegments()) continue;
						double x=ray.startX(input);
						double z=ray.startZ(input);
						// theta is the angle of the entry point around the y axis in the x-z
						// plane, measured from the negative z direction; the frame built next uses
						// it together with the entry height startY.
						double theta=Math.atan2(x, -z); 
						Repere3D repere3dRaypath=Repere3D.fromArray(new double[]{0,ray.startY(input),0,Math.cos(theta),0.,Math.sin(theta),0.,1.,0.,-Math.sin(theta),0.,Math.cos(theta)});
						// The inverse maps world points into that frame, and the z component of
						// each transformed point is read below as real_r.
						Transformation3D transformation1 = Transformation3D.repereInv(repere3dRaypath);
						
						// Squared distance of the entry point from the y axis; the square root is
						// taken only at return.
						double r_ref=x*x+z*z;
						
						// The test holds for any value different from depthRef, so depthRef ends
						// up as the squared entry radius of the last ray that reaches this point.
						if(depthRef<r_ref || depthRef>r_ref) {
							depthRef=r_ref;
						}
							
						ray=ray.limit(tmin,tmax);
						if(ray==null) continue;
							
						// on a tronque les temps...
						double[] trajOri=ray.trajectoires;
						// Copies the points before transforming, so trajOri keeps world
						// coordinates for the box and radii while trajs holds the rotated ones.
						double[] trajs=trajOri.clone();
						transformation1.applyOnPoints(trajs, 0, trajs.length/3, 3);

						// Points are stored as consecutive x, y, z triples.
						int mmax=trajOri.length/3;
						for(int m=0;m<mmax;m++) {
							// Rayon max
							// depart
							double r=trajOri[3*m]*trajOri[3*m]+trajOri[3*m+2]*trajOri[3*m+2];
							if (r > frrmax) frrmax = r;
							// rmin, d'abord minmax des points (sauf pour dernier point !)
							if (m!=mmax-1) {
								// segments
								r=computeMinRadius(trajOri[3*m],trajOri[3*m+2],			   trajOri[3*m+3],
								           trajOri[3*m+5]);
								// The minimum is taken over each segment from point m to m+1, not
								// just at the points, because a segment passing near the axis can
								// come closer than either end; the last point starts no segment,
								// hence the skip above.
								if (r < frrmin) frrmin = r;
							}
							// rmin et rmax live
							double real_r=trajs[3*m+2];
							// real_r is tracked as a plain coordinate, without squaring.
							if(real_r>realfrrmax) realfrrmax=real_r;
							if(real_r<realfrrmin) realfrrmin=real_r;
							if (frxmin > trajOri[3*m]) frxmin = trajOri[3*m];
							if (frxmax < trajOri[3*m]) frxmax = trajOri[3*m];
							if (frymin > trajOri[3*m+1]) frymin = trajOri[3*m+1];
							if (frymax < trajOri[3*m+1]) frymax = trajOri[3*m+1];
							if (frzmin > trajOri[3*m+2]) frzmin = trajOri[3*m+2];
							if (frzmax < trajOri[3*m+2]) frzmax = trajOri[3*m+2];
						}
					}
				}
			}
		}

		// When no point was sampled, frrmin is still infinite or frrmax still 0, so a default
		// squared radius range of 0 to 1 is used instead.
		if(Double.isInfinite(frrmin) || frrmax==0) {
			frrmin=0.;
			frrmax=1.;
		}
		if(Double.isInfinite(realfrrmin) || (Double.isInfinite(realfrrmax))) { // real live
			frrmin=0.;
			frrmax=1.;
		}
		// An empty box on any axis falls back to -1 to 1.
		if(Double.isInfinite(frxmin) || (Double.isInfinite(frxmax))) {
			frxmin=-1.;
			frxmax=1.;
		}
		if(Double.isInfinite(frymin) || (Double.isInfinite(frymax))) {
			frymin=-1.;
			frymax=1.;
		}
		if(Double.isInfinite(frzmin) || (Double.isInfinite(frzmax))) {
			frzmin=-1.;
			frzmax=1.;
		}
		// The radius range is widened only upward, since frrmin is a squared radius bounded below
		// by 0; coordinate ranges are widened on both sides, so x from 2 to 2 becomes 1.99999 to
		// 2.00001.
		if(Math.abs(frrmin-frrmax)<1e-5) frrmax+=1e-5;
		if(Math.abs(frxmin-frxmax)<1e-5) {
			frxmin-=1e-5;
			frxmax+=1e-5;
		}
		if(Math.abs(frymin-frymax)<1e-5) {
			frymin-=1e-5;
			frymax+=1e-5;
		}
		if(Math.abs(frzmin-frzmax)<1e-5) {
			frzmin-=1e-5;
			frzmax+=1e-5;
		}

		// Radii and depth were accumulated squared, so their square roots are taken here; the
		// angle range is the full -PI to PI of dAlpha.
		return new UserFrame3D(frxmin, frymin, frzmin, Math.sqrt(frrmin), dAlpha.getMin(),
				frxmax, frymax, frzmax, Math.sqrt(frrmax), dAlpha.getMax(), true, true, Math.sqrt(depthRef),
				realfrrmin,realfrrmax);
	}

	/**
	 * Returns the squared distance from the origin to the nearest point of the segment
	 * (x1,z1)-(x2,z2) in the x-z plane, that is, from the y axis.
	 */
	private static double computeMinRadius(final double x1, final double z1, final double x2, final double z2) {
		/*
		 * d(t) = (x1-t(x1-x2))^2+(z1-t(z1-z2))^2
		 * d'(t) = : -2(x1-x2)(x1-tm) -2(z1-z2)(z1-tm)
		 * d'(tm)=0 (x1-tm)(x1-x2)=-(z1-tm)(z1-z2)
		 * x1(x1-x2)-tm(x1-x2)+z1(z1-z2)-tm(z1-z2)=0 ou 
		 * x1(x1-x2)+z1(z1-z2)=tm((x1-x2)^2+(z1-z2)^2)       
		 * tm=(x1(x1-x2)+z1(z1-z2))/((x1-x2)^2+(z1-z2)^2)
		 */
		double xm,zm;
		double dx=x2-x1;
		double dz=z2-z1;
		// A zero-length segment would make the division below 0/0, so its endpoint radius is
		// returned directly.
		if(Double.compare(dx, 0)==0 && Double.compare(dz, 0)==0) {
			// OK calculate min radius
			return x1*x1+z1*z1;
		}
		// tm is the position along the segment of the foot of the perpendicular from the origin, 0
		// at the first end and 1 at the second. For (1,-1) to (1,1), dx 0 and dz 2 give tm 2/4 =
		// 0.5, the point (1,0), and a result of 1.
		double tm=(-x1*dx-z1*dz)/(dx*dx+dz*dz);

		// closest point clamped to the segment
		if (tm <= 0.f) {
			xm=x1;
			zm=z1;
		} else
		if (tm >= 1.f) {
			xm=x2;
			zm=z2;
		} else {
			xm=x1+tm*(x2-x1);
			zm=z1+tm*(z2-z1);
		}
		// OK calculate min radius
		return xm*xm+zm*zm;
	}

	@Override
	protected UserFrame3D internalComputeMaxUserFrameRepCapteur() throws InterruptedException {
		// Real world coordinates
		// points reels
		double xmin = Double.POSITIVE_INFINITY;
		double xmax = Double.NEGATIVE_INFINITY;
		double ymin = Double.POSITIVE_INFINITY;
		double ymax = Double.NEGATIVE_INFINITY;
		double zmin = Double.POSITIVE_INFINITY;
		double zmax = Double.NEGATIVE_INFINITY;
		// Life value rmin (with warp rays it is different from rmin!)
		double rmin = Double.POSITIVE_INFINITY;
		double rmax = 0;

		// for subline
		final int firstLig=0;
		final int nbLig=1;
		// for rafales
		// Force 1 Probe by Y frame
		final int firstRaf=0;
		final int nbRaf=1;
		
		final int firstSeq=grid.getFirstSequenceNum();
		final int nbSeq=grid.getNbSequence();
		final int firstTir=grid.getFirstTirNum();
		final int nbTir=grid.getNbTir();

		final double min=sig.getTpsMin();
		final double max=sig.getTpsMax();

		for(int i=firstLig;i<firstLig+nbLig;i++) {
			for(int b=firstRaf;b<firstRaf+nbRaf;b++) {
				// theta 
				// CoordSystemImm
				double[] repereControle=raypath.getRepereControle(i,b);              
				double theta=Math.atan2(repereControle[0], -repereControle[2]);                  
				// The frame's origin is the control frame's position, and its rotation uses theta
				// from the control frame's x and z, laid out like the per-ray frame in
				// internalComputeUserFrame.
				CoordSystemImm coord=new CoordSystemImm(repereControle[0],repereControle[1],repereControle[2],Math.cos(theta),0.,Math.sin(theta),0.,1.,0.,-Math.sin(theta),0.,Math.cos(theta)); 
				for(int s=firstSeq;s<firstSeq+nbSeq;s++) {
					for(int t=firstTir;t<firstTir+nbTir;t++) {
						RayPath3D ray=raypath.getRayPath3D(i,b,s,t);
						if(ray==null) continue;
						ray=ray.limit(min,max);
						if(ray==null || ray.isEmpty()) continue;

						// coordonnees avec transformation
						double[] traj=ray.trajectoires;
						int nbPts=traj.length/3;
						// The loop below reads ray.trajectoires after this call, so it relies on
						// the transformed values being written back into that same array.
						coord.transform(traj, nbPts, 0);
						
						for(int p=0;p<nbPts;p++) { 
							double x=ray.trajectoires[3*p];
							double y=ray.trajectoires[3*p+1];
							double z=ray.trajectoires[3*p+2];
							// Rayon max
							// depart
							double r=ray.trajectoires[3*p]*ray.trajectoires[3*p]+ray.trajectoires[3*p+2]*ray.trajectoires[3*p+2];
							if (r > rmax) rmax = r;
							// rmin, d'abord minmax des points (sauf pour dernier point !)
							if (p!=nbPts-1) {
								// segments
								r=computeMinRadius(ray.trajectoires[3*p],ray.trajectoires[3*p+2],			   ray.trajectoires[3*p+3],
																ray.trajectoires[3*p+5]);
								if (r < rmin) rmin = r;
							}
							if (x < xmin) xmin = x;
							if (x > xmax) xmax = x;
							if (y < ymin) ymin = y;
							if (y > ymax) ymax = y;
							if (z < zmin) zmin = z;
							if (z > zmax) zmax = z;
						}
					}
				}
			}
		}
		
		// Same fallbacks and 1e-5 widening as internalComputeUserFrame, but with no live radius
		// range; the angle and depth slots are returned as 0.
		if(Double.isInfinite(rmin) || rmax==0) {
			rmin=0.;
			rmax=1.;
		}
		if(Double.isInfinite(xmin) || (Double.isInfinite(xmax))) {
			xmin=-1.;
			xmax=1.;
		}
		if(Double.isInfinite(ymin) || (Double.isInfinite(ymax))) {
			ymin=-1.;
			ymax=1.;
		}
		if(Double.isInfinite(zmin) || (Double.isInfinite(zmax))) {
			zmin=-1.;
			zmax=1.;
		}
		// au cas ou
		if(Math.abs(rmin-rmax)<1e-5) rmax+=1e-5;
		if(Math.abs(xmin-xmax)<1e-5) {
			xmin-=1e-5;
			xmax+=1e-5;
		}
		if(Math.abs(ymin-ymax)<1e-5) {
			ymin-=1e-5;
			ymax+=1e-5;
		}
		if(Math.abs(zmin-zmax)<1e-5) {
			zmin-=1e-5;
			zmax+=1e-5;
		}

		// realWorld and world (no deformation)
		return new UserFrame3D(xmin, ymin, zmin, Math.sqrt(rmin), 0.,
				xmax, ymax, zmax, Math.sqrt(rmax), 0., true, true, 0.,0.,0.);
	}

}
