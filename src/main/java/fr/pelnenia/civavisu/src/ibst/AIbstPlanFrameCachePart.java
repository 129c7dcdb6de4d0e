/*
 * Computes two bounding boxes of the ray trajectories, each clipped to the signal time window from
 * getTpsMin to getTpsMax, for the frame cache parent to store. internalComputeUserFrame samples at
 * most MAXLIGNESFORCOORDS lines and fewer than MAXPATHFORCOORDS divided by that count rays per
 * line, spread evenly over burst, sequence and shot indices. It also keeps the smallest start
 * depth of the input segment as reference depth. internalComputeMaxUserFrameRepCapteur visits
 * every ray and expresses its points in a frame centred on the control reference origin of its
 * line and burst. Both set an empty axis to [-1, 1] and widen a near-zero span by 1E-5 each side.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.core.util.UserFrame3D;

/**
 * Implantation of compute the minimal frame for inspection volume.
 *
 */
abstract public class AIbstPlanFrameCachePart extends AIbstFrameCachePart {

	/**
	 * Construction.
	 * @param parent the parent source
	 * @param grid the grid manager
	 * @param sig the signal manager
	 * @param sigpath the rays data manager.
	 */
	public AIbstPlanFrameCachePart(IIbstFramePart parent, IIbstGridPart grid,IIbstSignalDataPart sig,IIbstRayPathPart sigpath){
		super(parent, grid, sig, sigpath);
	}

	
	@Override	
	/**
	 * Frame computed from a sample of the rays, limited to the signal time range.
	 * 
	 */
	protected final UserFrame3D internalComputeUserFrame() throws InterruptedException{
		//-----------------------------------------------------
		double depthRef=Double.POSITIVE_INFINITY;
		// Bounds start at opposite infinities, so the first point sets both and an axis with no
		// point stays infinite.
		double frxmin=Double.POSITIVE_INFINITY;
		double frymin=Double.POSITIVE_INFINITY;
		double frzmin=Double.POSITIVE_INFINITY;

		double frxmax=Double.NEGATIVE_INFINITY;
		double frymax=Double.NEGATIVE_INFINITY;
		double frzmax=Double.NEGATIVE_INFINITY;

		//---------------------------
		double tmin=sig.getTpsMin();
		double tmax=sig.getTpsMax();

		//-----------------------------
		int firstLig=grid.getFirstLigneNum();
		int nbLig=grid.getNbLigne();

		int firstSeq=grid.getFirstSequenceNum();
		int nbSeq=grid.getNbSequence();

		int firstTir=grid.getFirstTirNum();
		int nbTir=grid.getNbTir();

		//-------------------------------
		//On limite le nombre de rayons pour ne pas peter l'interface...
		int echLig=Math.min(nbLig,MAXLIGNESFORCOORDS);
		// Ray budget per line: with 25 lines, echLig is 10 and each line gets 50; the grid needs
		// at least one line, as echLig of zero would divide by zero.
		int MAXPATHPERLIGNE=MAXPATHFORCOORDS/echLig;
		for(int i=0;i<echLig;i++){
			// Spreads sampled indices evenly, first and last included: nbLig 25 and echLig 10 give
			// offsets 0, 2, 5, ..., 24; a single sample takes the middle index (nbLig-1)/2.
			int numLig= firstLig + (echLig>1 ? ((nbLig-1)*i / (echLig-1)) : (nbLig-1)/2);
			int firstRaf=grid.getFirstRafaleNum(numLig);
			int nbRaf=grid.getNbRafale(numLig);
			int echRaf=1;
			int echSeq=1;
			int echTir=1;
			//on cherche un bon compromis
			int nbPath=1;
			// Each round raises every count still below its total by one, stopping when the
			// product would reach the budget or nothing can grow. With budget 50, 100 bursts, 1
			// sequence and 3 shots: 2x1x2=4, then 3x1x3=9, then bursts grow alone up to 16x1x3=48,
			// since 17x3=51 would exceed it.
			while(true){
				int newEchRaf=(echRaf<nbRaf)? echRaf+1:echRaf;
				int newEchSeq=(echSeq<nbSeq)? echSeq+1:echSeq;
				int newEchTir=(echTir<nbTir)? echTir+1:echTir;
				int newNbPath=newEchRaf*newEchSeq*newEchTir;
				// Uses >= so the kept product stays strictly under MAXPATHPERLIGNE; equality with
				// nbPath means every count has hit its total.
				if (newNbPath>=MAXPATHPERLIGNE || newNbPath==nbPath ) break;
				echRaf=newEchRaf;
				echSeq=newEchSeq;
				echTir=newEchTir;
				nbPath=echRaf*echSeq*echTir;
			}
			for(int j=0;j<echRaf;j++){
				int numRaf= firstRaf + (echRaf>1 ? ((nbRaf-1)*j / (echRaf-1)) : (nbRaf-1)/2);
				for(int k=0;k<echSeq;k++){
					int numSeq= firstSeq + (echSeq>1 ? ((nbSeq-1)*k / (echSeq-1)) : (nbSeq-1)/2);
					for(int l=0;l<echTir;l++){
						int numTir= firstTir + (echTir>1 ? ((nbTir-1)*l / (echTir-1)) : (nbTir-1)/2);
						//-----------------------------------------------------------------------------
						RayPath3D ray=raypath.getRayPath3D(numLig, numRaf, numSeq, numTir);
						//--On prend tout le file
						if  ((ray!=null) && !ray.isEmpty()){
							//-- Profondeur de reference
							//-- 
							int input=raypath.getNumInputSegment();
							// Reference depth is the smallest start z of the input segment over
							// sampled rays, taken before time clipping and only when that segment
							// exists; it stays +infinity if none qualifies.
							if ((input < ray.getNbSegments()) && (depthRef > ray.startZ(input))) depthRef=ray.startZ(input);
							//-- On limite dans l'intervalle de temps
							//--
							ray=ray.limit(tmin,tmax);
							// Clipping can yield null, and then the ray adds no points.
							if(ray!=null){
								double[] trajs=ray.trajectoires;
								// trajectoires holds points as consecutive x, y, z triples, so the
								// point count is length/3.
								int mmax=trajs.length/3;
								for(int m=0;m<mmax;m++){
									//------------------------
									if (frxmin>trajs[3*m]  ) frxmin=trajs[3*m] ;
									if (frxmax<trajs[3*m]  ) frxmax=trajs[3*m] ;
									//------------------------
									if (frymin>trajs[3*m+1]) frymin=trajs[3*m+1];
									if (frymax<trajs[3*m+1]) frymax=trajs[3*m+1];	
									//------------------------
									if (frzmin>trajs[3*m+2]) frzmin=trajs[3*m+2];
									if (frzmax<trajs[3*m+2]) frzmax=trajs[3*m+2];	
								}
							}
						}
					}
				}
			}

		}
		

		// No point on this axis: a default span of [-1, 1] keeps the frame usable.
		if(Double.isInfinite(frxmin) || Double.isInfinite(frxmax)){
			frxmin=-1.0;
			frxmax=1.0;
		}
		if(Double.isInfinite(frymin) || Double.isInfinite(frymax)){
			frymin=-1.0;
			frymax=1.0;
		}
		if(Double.isInfinite(frzmin) || Double.isInfinite(frzmax)){
			frzmin=-1.0;
			frzmax=1.0;
		}
		//-----------------------------------------------------------
		
		if(Math.abs(frxmin-frxmax)<1E-5){
			// A near-zero span is widened by 1E-5 each way, e.g. x bounds both 5.0 become 4.99999
			// and 5.00001.
			frxmin-=1E-5;
			frxmax+=1E-5;
		}
		
		if(Math.abs(frymin-frymax)<1E-5){
			frymin-=1E-5;
			frymax+=1E-5;
		}
		
		if(Math.abs(frzmin-frzmax)<1E-5){
			frzmin-=1E-5;
			frzmax+=1E-5;
		}
		//-----------
		return new UserFrame3D(frxmin, frymin, frzmin,0.0,0.0, frxmax, frymax, frzmax, 0.0,0.0, false,true,depthRef,0.0,0.0);
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.civavisu.src.ibst.AIbstFrameCachePart#internalComputeMaxUserFrameRepCapteur()
	 * 
	 * pour le format plan, les axes ux,uy,uz sont definis dans le diffracteur
	 * comme pour les rayons, les unites sont exprimees en mm.
	 * les axes sont de meme direction que ceux instaures pour la frame classique.
	 */
	@Override
	protected UserFrame3D internalComputeMaxUserFrameRepCapteur() throws InterruptedException {

		// Same infinite starting bounds as the sampled frame, so empty axes can be detected
		// afterwards.
		double xmin=Double.POSITIVE_INFINITY;
		double xmax=Double.NEGATIVE_INFINITY;
		double ymin=Double.POSITIVE_INFINITY;
		double ymax=Double.NEGATIVE_INFINITY;
		double zmin=Double.POSITIVE_INFINITY;
		double zmax=Double.NEGATIVE_INFINITY;

		//-----------------
		int firstLig=grid.getFirstLigneNum();
		int nbLig=grid.getNbLigne();

		//-----------------
		int firstSeq=grid.getFirstSequenceNum();
		int nbSeq=grid.getNbSequence();

		//-----------------
		int firstTir=grid.getFirstTirNum();
		int nbTir=grid.getNbTir();

		double min=sig.getTpsMin();
		double max=sig.getTpsMax();

		// Every line, burst, sequence and shot is visited, with no sampling, so the cost grows
		// with the product of the grid counts.
		for(int i=firstLig,imax=i+nbLig;i<imax;i++){
			int firstRaf=grid.getFirstRafaleNum(i);
			int nbRaf=grid.getNbRafale(i);
			for(int b=firstRaf,bmax=b+nbRaf;b<bmax;b++){
				// -- repere centre sur l'origine du repere de controle, axes inchanges
				final double[] repereControle=raypath.getRepereControle(i,b);
				// The first three entries of the control reference give the origin; the identity
				// axes keep directions unchanged.
				final CoordSystemImm coord=new CoordSystemImm(
						repereControle[0],repereControle[1],repereControle[2],
						1.0,0.0,0.0,
						0.0,1.0,0.0,
						0.0,0.0,1.0
				);
				//----------------------
				for(int s=firstSeq,smax=s+nbSeq;s<smax;s++){
					for(int t=firstTir,tmax=t+nbTir;t<tmax;t++){
						//
						final RayPath3D rawRay=raypath.getRayPath3D(i, b, s, t);
						// A null raw ray is skipped before clipping, and an empty or null clipped
						// ray is skipped too.
						final RayPath3D ray=(rawRay==null)? null : rawRay.limit(min,max);
						if ((ray==null) || (ray.isEmpty())) continue;
						////
						double[] traj=ray.trajectoires;
						int nbPts=traj.length/3;
						// The transform rewrites traj in place; since traj is ray.trajectoires,
						// the loop below reads the transformed coordinates.
						coord.transform(traj, nbPts,0);
						//
						for(int p=0;p<nbPts;p++){
							final double x=ray.trajectoires[3*p];
							final double y=ray.trajectoires[3*p+1];
							final double z=ray.trajectoires[3*p+2];
							//----------------------
							if (x<xmin) xmin=x;
							if (x>xmax) xmax=x;
							//----------------------
							if (y<ymin) ymin=y;
							if (y>ymax) ymax=y;
							//----------------------
							if (z<zmin) zmin=z;
							if (z>zmax) zmax=z;
						}
					}
				}
			}
		}
		// Axes with no point fall back to [-1, 1], as in the sampled frame.
		if(Double.isInfinite(xmin) || Double.isInfinite(xmax)){
			xmin=-1.0;
			xmax=1.0;
		}
		if(Double.isInfinite(ymin) || Double.isInfinite(ymax)){
			ymin=-1.0;
			ymax=1.0;
		}
		if(Double.isInfinite(zmin) || Double.isInfinite(zmax)){
			zmin=-1.0;
			zmax=1.0;
		}
		// Degenerate spans are widened by 1E-5 on each side here too.
		if(Math.abs(xmin-xmax)<1E-5){
			xmin-=1E-5;
			xmax+=1E-5;
		}
		if(Math.abs(ymin-ymax)<1E-5){
			ymin-=1E-5;
			ymax+=1E-5;
		}
		if(Math.abs(zmin-zmax)<1E-5){
			zmin-=1E-5;
			zmax+=1E-5;
		}
		// Unlike the sampled frame, the reference depth argument is fixed at 0.0.
		return new UserFrame3D(xmin, ymin, zmin, 0.0,0.0,xmax, ymax, zmax, 0.0,0.0,false,true,0.0,0.0,0.0);
	}

}
