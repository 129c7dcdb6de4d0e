package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.src.ibst.AIbstFrameCachePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;

/**
 * Unlike the cylindrical variant, every radius and angle slot of the returned frames is 0.
 */
public class IbstImpactPlanFrameCachePart extends AIbstFrameCachePart {

	public IbstImpactPlanFrameCachePart(IIbstGridPart grid, IIbstSignalDataPart sig, IIbstRayPathPart raypath) {
		super(null, grid, sig, raypath); 
	}

	@Override
	public UserFrame3D getUserBoundsReference() throws InterruptedException {
		return getUserBounds();
	}

	@Override
	protected final UserFrame3D internalComputeUserFrame() throws InterruptedException {
		// profondeur
		double depthRef = Double.POSITIVE_INFINITY;
		// points reels
		double frxmin = Double.POSITIVE_INFINITY;
		double frymin = Double.POSITIVE_INFINITY;
		double frzmin = Double.POSITIVE_INFINITY;
		double frxmax = Double.NEGATIVE_INFINITY;
		double frymax = Double.NEGATIVE_INFINITY;
		double frzmax = Double.NEGATIVE_INFINITY;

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
		// With echLig 1 the whole 500-path budget goes to the single line, and the loop below
		// spreads it over sequence and tir, so 3 sequences and 1000 tirs are sampled as 3 by 166.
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
					final int numSeq=firstSeq+(echSeq>1 ? k*(nbSeq-1)/(echSeq-1) : (nbSeq-1)/2);
					for(int l=0;l<echTir;l++) {
						// Index spacing includes both ends; a single sample uses the middle index.
						final int numTir=firstTir+(echTir>1 ? l*(nbTir-1)/(echTir-1) : (nbTir-1)/2);

						RayPath3D ray=raypath.getRayPath3D(numLig,numRaf,numSeq,numTir);
						// les chemins peuvent etre vides
						// -1.#IND00 dans les chemins
						if(ray==null || ray.isEmpty()) continue;
						// Test depthRef only depth
						int input=raypath.getNumInputSegment();
						// cas tordu : inputSeg=nbSeg => depthRef infini
						if(input<ray.getNbSegments() && depthRef > ray.startZ(input)) depthRef=ray.startZ(input);
						
						// depthRef is taken before time clipping, so it keeps the smallest entry z
						// over the sampled rays even if the clip drops the entry point; it stays
						// positive infinity if no ray had a valid input segment.
						ray=ray.limit(tmin,tmax);
						if(ray==null) continue;
							
						// on a tronque les temps...
						double[] trajs=ray.trajectoires;
						// Points are x, y, z triples, and the box is taken in world coordinates
						// without any transformation.
						int mmax=trajs.length/3;
						for(int m=0;m<mmax;m++) {
							// Declare real world coordinates
							if (frxmin > trajs[3*m]) frxmin = trajs[3*m];
							if (frxmax < trajs[3*m]) frxmax = trajs[3*m];
							if (frymin > trajs[3*m+1]) frymin = trajs[3*m+1];
							if (frymax < trajs[3*m+1]) frymax = trajs[3*m+1];
							if (frzmin > trajs[3*m+2]) frzmin = trajs[3*m+2];
							if (frzmax < trajs[3*m+2]) frzmax = trajs[3*m+2];
						}
					}
				}
			}
		}


		// Empty axes fall back to -1 to 1, and axes narrower than 1e-5 are widened by 1e-5 on each
		// side, so z from 0 to 0 becomes -0.00001 to 0.00001.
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

		// depthRef is passed unchanged, with no square root as in the cylindrical class; the first
		// flag is false where the cylindrical class passes true.
		return new UserFrame3D(frxmin, frymin, frzmin, 0., 0.,
				frxmax, frymax, frzmax, 0., 0., false, true, depthRef,0.,0.);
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
				// CoordSystemImm
				double[] repereControle=raypath.getRepereControle(i,b);              
				// Identity axes follow the control position, so points change only by the frame's
				// origin, not by a rotation.
				CoordSystemImm coord=new CoordSystemImm(repereControle[0],repereControle[1],repereControle[2],1.,0.,0.,0.,1.,0.,0.,0.,1.); 
				for(int s=firstSeq;s<firstSeq+nbSeq;s++) {
					for(int t=firstTir;t<firstTir+nbTir;t++) {
						RayPath3D ray=raypath.getRayPath3D(i,b,s,t);
						// Here the time clip comes before the empty check, so a path that clips to
						// nothing is also skipped.
						if(ray!=null) ray=ray.limit(min,max); 
						// les chemins peuvent etre vides
						// -1.#IND00 dans les chemins
						if(ray==null || ray.isEmpty()) continue;

						// coordonnees avec transformation
						double[] traj=ray.trajectoires;
						int nbPts=traj.length/3;
						// The loop reads ray.trajectoires after this call, relying on the
						// transform writing into that same array.
						coord.transform(traj, nbPts, 0);
						
						for(int p=0;p<nbPts;p++) { 
							double x=ray.trajectoires[3*p];
							double y=ray.trajectoires[3*p+1];
							double z=ray.trajectoires[3*p+2];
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
		
		// Same fallbacks and 1e-5 widening as internalComputeUserFrame.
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
		return new UserFrame3D(xmin, ymin, zmin, 0., 0.,
				xmax, ymax, zmax, 0., 0., false, true, 0.,0.,0.);
	}

}
