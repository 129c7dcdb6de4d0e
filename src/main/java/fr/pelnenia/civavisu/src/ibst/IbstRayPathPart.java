/*
 * Answers ray-path questions for an ultrasonic inspection grid by turning grid indexes (line,
 * burst, sequence, shot) into real indexes and reading 3D trajectories from an
 * IIBSTServiceAdapter. From sampled rays it derives and keeps, per instance, four acquisition
 * directions, a coordinate system for each line, coplanar axis numbering and grid definitions.
 * Each lazy value follows the same pattern: read under the instance lock, compute without it, then
 * store only if the field is still empty, so concurrent callers all get the first stored value.
 * Per-thread buffers hold the index arrays and trajectory arrays so concurrent threads never share
 * scratch space.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.MathAlgo;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

import java.util.Arrays;

public class IbstRayPathPart extends AIbstRayPathPart implements IIbstCachePart {
	/**
	 * Exclusive cap on the number of rays sampled per line in getLigneCoordSystem: the sample
	 * counts stop growing before their product reaches 100.
	 */
	private static final int MAXPATHFORLINECOORDS=100;
	private final IIBSTServiceAdapter ibstService;
	private final IIbstGridPart grid;
	/**
	 * Fixed at construction; when false, the direction methods and getLigneCoordSystem return null
	 * without querying anything.
	 */
	private final boolean hasRayPath;

	/**
	 * Lazily allocated with one slot per grid line and indexed by line number minus the first line
	 * number; close sets it back to null.
	 */
	private CoordSystemImm[] ligneCoord;
	/**
	 * Wave mask handed to the service by the four-argument getRayPath3D.
	 */
	private final int mode;
	/**
	 * Segment index read once at construction and used only by getLigneCoordSystem; the direction
	 * methods read the segment index from the service again on each call.
	 */
	private int numFirstSeg;
	private boolean numFirstSegOK;

	/**
	 * Four slots filled by getGridDef, each slot holding the definition whose -1 entry sits at
	 * that slot's position.
	 */
	private final int[][] griddefs=new int[4][];
	private int orPlanRec = 0;
	private double geomCylRadius;
	/**
	 * These four directions stay null until first computed; a computation that yields null leaves
	 * the field null, so the next call computes again.
	 */
	private Vector3d mechanicalScanningDirection=null;
	private Vector3d mechanicalIncrementDirection=null;
	private Vector3d electronicScanningDirection=null;
	private Vector3d shotDirection=null;
	
	// num des axes du vecteur config
	private DimCoplanairesImm dimCoplanairesImm=null;
	private static int AXE_INC_MEC=0; 	// 0 : axe incrément mécanique		(num ligne)
	private static int AXE_BAL_MEC=1; 	// 1 : axe balayage mécanique		(num rafale)
	private static int AXE_BAL_ELEC=3; 	// 3 : axe balayage electronique	(num séquence)
	private static int AXE_TIR=5; 		// 5 : axe shot							(num tir)
	/**
	 * Size of the config vector built in buildDimCoplanairesImm; indexes 2 and 4 are never
	 * assigned there and stay -1.
	 */
	private static int NB_AXES=6; 		// 0 et 2 débiles mais plus lisible pour configurer les axes ...
	
	/**
	 * Per-thread index buffers of width 3 and 4, so getRayPath3D and the concatenation frame
	 * lookup can fill them without locking.
	 */
	private final ThreadLocal<CacheRidxDidx> cacheRidxDidx3;
	private final ThreadLocal<CacheRidxDidx> cacheRidxDidx4;

	public IbstRayPathPart(IIBSTServiceAdapter ibstService, IIbstGridPart grid, int mode) {
		super(grid);
		this.ibstService=ibstService;
		this.grid=grid;
		this.mode=mode;
		// If the service call throws, the trace is printed and hasRayPath stays false, which
		// disables every ray-based query.
		boolean tmp_hasRayPath=false;
		try {
			tmp_hasRayPath=ibstService.hasTrajets();
		} catch (Exception e) {
			e.printStackTrace();
		}
		hasRayPath=tmp_hasRayPath;
		// One try block covers all four reads, so a failure skips the remaining reads and leaves
		// those fields at their defaults.
		try {
			numFirstSeg=ibstService.getNumeroSegmentDansPiece(); 
			numFirstSegOK = ibstService.isNumeroSegmentDansPieceOK();
			orPlanRec = ibstService.getOrientationPlanReconstruction();
			geomCylRadius = ibstService.getGeomCylRadius();
		} catch (Exception e) {
			e.printStackTrace();
		}
		cacheRidxDidx3=CacheRidxDidx.build(3);
		cacheRidxDidx4=CacheRidxDidx.build(4);
	}
	
	@Override
	public double getGeomCylRadius() {
		return this.geomCylRadius;
	}
	
	@Override
	public final int getMaskOnde() {
		return mode;
	}

	@Override
	public Vector3d getDirectionBalayage() throws InterruptedException {
		if (!hasRayPath) return null;
		synchronized (this) {
			if (null!=mechanicalScanningDirection) {
				return mechanicalScanningDirection;
			}
		}
		Vector3d tmp=null;
		// A ray is usable only if it has more segments than this index, since startX/Y/Z are read
		// at that segment.
		int segmentDansPiece=ibstService.getNumeroSegmentDansPiece();
		int numLig = grid.getFirstLigneNum();//Acces premier point ligne
		int numSeq = grid.getFirstSequenceNum();//Acces premier point seq
		int numRafdeb = grid.getFirstRafaleNum(numLig);//Acces premier point raf
		// Index of the last burst: with first burst 5 and 10 bursts this gives 14.
		int numRaffin = (grid.getFirstRafaleNum(numLig)+grid.getNbRafale(numLig)-1);//Acces dernier point raf
		RayPath3D rpdeb = getRayPath3D(numLig, numRafdeb, numSeq, grid.getFirstTirNum());
		RayPath3D rpfin = getRayPath3D(numLig, numRaffin, numSeq, grid.getFirstTirNum());
		// Moves the start burst up until its ray is usable, never past the end burst.
		while ((rpdeb == null || rpdeb.getNbSegments() <=segmentDansPiece) && numRafdeb<numRaffin) {
			numRafdeb++;
			rpdeb = getRayPath3D(numLig, numRafdeb, numSeq, grid.getFirstTirNum());
		}
		// si c'est un cylindre et qu'on est dans la même position, on baisse le niveau
		if (Double.isFinite(getGeomCylRadius()) && rpfin != null) {
			if (rpdeb == null || rpdeb.getNbSegments() <= segmentDansPiece || rpfin == null || rpfin.getNbSegments() <= segmentDansPiece) {
				rpfin = null;
			} else {
				Point3d ptA = new Point3d(rpdeb.startX(segmentDansPiece), rpdeb.startY(segmentDansPiece), rpdeb.startZ(segmentDansPiece));
				Point3d ptB = new Point3d(rpfin.startX(segmentDansPiece), rpfin.startY(segmentDansPiece), rpfin.startZ(segmentDansPiece));
				if (ptA.distance(ptB) < grid.getPasBalayageMecanique()) {
					// quasi même point
					rpfin = null;
				}
			}
		}
		// Walks the end burst down toward the start burst until a usable end ray passes the same
		// cylinder distance test.
		while ((rpfin==null || rpfin.getNbSegments() <=segmentDansPiece) && numRaffin>numRafdeb) {
			numRaffin--;
			rpfin = getRayPath3D(numLig, numRaffin, numSeq, grid.getFirstTirNum());

			// si c'est un cylindre et qu'on est dans la même position, on baisse le niveau
			if (Double.isFinite(getGeomCylRadius()) && rpfin != null) {
				if (rpdeb == null || rpdeb.getNbSegments() <= segmentDansPiece || rpfin == null || rpfin.getNbSegments() <= segmentDansPiece) {
					rpfin = null;
				} else {
					Point3d ptA = new Point3d(rpdeb.startX(segmentDansPiece), rpdeb.startY(segmentDansPiece), rpdeb.startZ(segmentDansPiece));
					Point3d ptB = new Point3d(rpfin.startX(segmentDansPiece), rpfin.startY(segmentDansPiece), rpfin.startZ(segmentDansPiece));
					if (ptA.distance(ptB) < grid.getPasBalayageMecanique()) {
						// quasi même point
						rpfin = null;
					}
				}
			}
		}
		if (rpdeb != null && rpdeb.getNbSegments() > segmentDansPiece && rpfin != null && rpfin.getNbSegments() > segmentDansPiece) {
			tmp=new Vector3d(
						new Point3d(rpdeb.startX(segmentDansPiece),rpdeb.startY(segmentDansPiece),rpdeb.startZ(segmentDansPiece)),
						new Point3d(rpfin.startX(segmentDansPiece),rpfin.startY(segmentDansPiece),rpfin.startZ(segmentDansPiece))
					);
		}
		else {
			// No usable pair was found, so the X unit vector is used.
			tmp = Vector3d.oX;
		}
		// Rechecked under the lock so a value stored by another thread in the meantime wins over
		// this one.
		synchronized (this) {
			if (null==mechanicalScanningDirection) {
				mechanicalScanningDirection=tmp;
			}
			return mechanicalScanningDirection;
		}
	}

	@Override
	public Vector3d getDirectionIncrement() throws InterruptedException {
		if (!hasRayPath) return null;
		synchronized (this) {
			if (null!=mechanicalIncrementDirection) {
				return mechanicalIncrementDirection;
			}
		}
		Vector3d tmp=null;
		int segmentDansPiece=ibstService.getNumeroSegmentDansPiece();

		double balRef = grid.getBalayageMin();
		int numLigdeb = grid.getFirstLigneNum();//Acces premier point ligne
		int numLigfin = (grid.getFirstLigneNum()+grid.getNbLigne()-1);//Acces dernier point ligne
		// The burst number depends on the line, so it is looked up again whenever the line changes
		// below.
		int numRafdeb = grid.getNumRafale(numLigdeb, balRef);//Acces premier point raf
		int numRaffin = grid.getNumRafale(numLigfin, balRef);//Acces dernier point raf
		int numSeq = grid.getFirstSequenceNum();//Acces premier point seq
		int numTir = grid.getFirstTirNum();//Acces premier point tir

		RayPath3D rpdeb = getRayPath3D(numLigdeb, numRafdeb, numSeq, numTir);
		RayPath3D rpfin = getRayPath3D(numLigfin, numRaffin, numSeq, numTir);
		// Advances the start line and recomputes its burst while the start ray is unusable and the
		// start burst number stays below the end one.
		while ((rpdeb == null || rpdeb.getNbSegments() <= segmentDansPiece) && numRafdeb < numRaffin) {
			numLigdeb++;
			numRafdeb = grid.getNumRafale(numLigdeb, balRef);//Acces premier point raf
			rpdeb = getRayPath3D(numLigdeb, numRafdeb, numSeq, numTir);
		}
		// si c'est un cylindre et qu'on est dans la même position, on baisse le niveau
		if (Double.isFinite(getGeomCylRadius()) && rpfin != null) {
			if (rpdeb == null || rpdeb.getNbSegments() <= segmentDansPiece
					|| rpfin == null || rpfin.getNbSegments() <= segmentDansPiece) {
				rpfin = null;
			} else {
				Point3d ptA = new Point3d(rpdeb.startX(segmentDansPiece), rpdeb.startY(segmentDansPiece), rpdeb.startZ(segmentDansPiece));
				Point3d ptB = new Point3d(rpfin.startX(segmentDansPiece), rpfin.startY(segmentDansPiece), rpfin.startZ(segmentDansPiece));
				// The distance threshold here is the mechanical increment step rather than the
				// scanning step.
				if (ptA.distance(ptB) < grid.getPasIncrementMecanique()) {
					// quasi même point
					rpfin = null;
				}
			}
		}
		while ((rpfin == null || rpfin.getNbSegments() <= segmentDansPiece) && numRaffin > numRafdeb) {
			numLigfin--;
			numRaffin = grid.getNumRafale(numLigfin, balRef);//Acces dernier point raf
			rpfin = getRayPath3D(numLigfin, numRaffin, numSeq, numTir);
			// si c'est un cylindre et qu'on est dans la même position, on baisse le niveau
			if (Double.isFinite(getGeomCylRadius()) && rpfin != null) {
				if (rpdeb == null || rpdeb.getNbSegments() <= segmentDansPiece || rpfin == null || rpfin.getNbSegments() <= segmentDansPiece) {
					rpfin = null;
				} else {
					Point3d ptA = new Point3d(rpdeb.startX(segmentDansPiece), rpdeb.startY(segmentDansPiece), rpdeb.startZ(segmentDansPiece));
					Point3d ptB = new Point3d(rpfin.startX(segmentDansPiece), rpfin.startY(segmentDansPiece), rpfin.startZ(segmentDansPiece));
					if (ptA.distance(ptB) < grid.getPasIncrementMecanique()) {
						// quasi même point
						rpfin = null;
					}
				}
			}
		}
		if (rpdeb != null && rpdeb.getNbSegments() > segmentDansPiece && rpfin != null && rpfin.getNbSegments() > segmentDansPiece) {
			tmp = new Vector3d(
					new Point3d(rpdeb.startX(segmentDansPiece), rpdeb.startY(segmentDansPiece), rpdeb.startZ(segmentDansPiece)),
					new Point3d(rpfin.startX(segmentDansPiece), rpfin.startY(segmentDansPiece), rpfin.startZ(segmentDansPiece))
					);
		}
		else {
			// Falls back to the Y unit vector when no usable pair exists.
			tmp = Vector3d.oY;
		}
		synchronized (this) {
			if (null==mechanicalIncrementDirection) {
				mechanicalIncrementDirection=tmp;
			}
			return mechanicalIncrementDirection;
		}
	}

	@Override
	public Vector3d getDirectionBalayageElectronique() throws InterruptedException {
		if (!hasRayPath) return null;
		synchronized (this) {
			if (null!=electronicScanningDirection) {
				return electronicScanningDirection;
			}
		}
		Vector3d tmp=null;
		int segmentDansPiece=ibstService.getNumeroSegmentDansPiece();
		int numLigdeb = grid.getFirstLigneNum();//Acces premier point ligne
		// Exclusive bound here, unlike the inclusive last index used in the two methods above.
		int numLigfin = (numLigdeb+grid.getNbLigne());//Acces derniere point ligne
		int numTirDeb = grid.getFirstTirNum();//Acces premier point tir
		int numTirFin = (numTirDeb+grid.getNbTir());//Acces dernier point tir
		for (int numTir=numTirDeb;numTir<numTirFin;numTir++) {
			for (int numLig=numLigdeb;numLig<numLigfin;numLig++) {
				int numRafdeb = grid.getFirstRafaleNum(numLig);//Acces premier point raf
				int numRaffin = (numRafdeb+grid.getNbRafale(numLig));//Acces dernier point raf
				for (int numBalMec=numRafdeb;numBalMec<numRaffin;numBalMec++) {
					int numSeqdeb = grid.getFirstSequenceNum();//Acces premier point seq
					// Inclusive last sequence, so the while loops below move both ends inward
					// until they meet.
					int numSeqfin = (numSeqdeb+grid.getNbSequence()-1);//Acces dernier point seq
					RayPath3D rpdeb = getRayPath3D(numLig, numBalMec, numSeqdeb, numTir);
					RayPath3D rpfin = getRayPath3D(numLig, numBalMec, numSeqfin, numTir);
					while ((rpdeb==null || rpdeb.getNbSegments() <=segmentDansPiece) && numSeqdeb<numSeqfin) {
						numSeqdeb++;
						rpdeb = getRayPath3D(numLig, numBalMec, numSeqdeb, numTir);
					}
					while ((rpfin==null || rpfin.getNbSegments() <=segmentDansPiece) && numSeqdeb<numSeqfin) {
						numSeqfin--;
						rpfin = getRayPath3D(numLig, numBalMec, numSeqfin, numTir);
					}
					if (rpdeb != null && rpdeb.getNbSegments()>segmentDansPiece && rpfin != null && rpfin.getNbSegments()>segmentDansPiece) {
						tmp=new Vector3d(
							new Point3d(rpdeb.startX(segmentDansPiece),rpdeb.startY(segmentDansPiece),rpdeb.startZ(segmentDansPiece)),
							new Point3d(rpfin.startX(segmentDansPiece),rpfin.startY(segmentDansPiece),rpfin.startZ(segmentDansPiece))
							);
					// The break leaves only the burst loop; the line and shot loops keep going, so
					// tmp ends up holding the pair from the last line and shot, in loop order,
					// that has one.
					break;
					}
				}
			}//Fin boucle ligne
		}
		// With no fallback vector, tmp can be null here, in which case null is returned and the
		// next call searches again.
		synchronized (this) {
			if (null==electronicScanningDirection) {
				electronicScanningDirection=tmp;
			}
			return electronicScanningDirection;
		}
	}

	@Override
	public Vector3d getDirectionTir()throws InterruptedException {
		if (!hasRayPath) return null;
		synchronized (this) {
			if (null!=shotDirection) {
				return shotDirection;
			}
		}
		Vector3d tmp=null;
		int segmentDansPiece=ibstService.getNumeroSegmentDansPiece();
		int numLigdeb = grid.getFirstLigneNum();//Acces premier point ligne
		int numLigfin = (numLigdeb+grid.getNbLigne());//Acces dernier point ligne
		int numSeqDeb = grid.getFirstSequenceNum();//Acces premiere seq
		int numSeqFin = (numSeqDeb+grid.getNbSequence());//Acces dernier seq
		for (int numSeq=numSeqDeb;numSeq<numSeqFin;numSeq++) {
			for (int numLig=numLigdeb;numLig<numLigfin;numLig++) {
				int numRafdeb = grid.getFirstRafaleNum(numLig);//Acces premier point raf
				int numRaffin = (numRafdeb+grid.getNbRafale(numLig));//Acces dernier point raf
				for (int numBalMec=numRafdeb;numBalMec<numRaffin;numBalMec++) {
					int numTirdeb = grid.getFirstTirNum();//Acces premier tir
					int numTirfin = (grid.getFirstTirNum()+grid.getNbTir()-1);//Acces dernier tir
					RayPath3D rpdeb = getRayPath3D(numLig, numBalMec, numSeq, numTirdeb);
					RayPath3D rpfin = getRayPath3D(numLig, numBalMec, numSeq, numTirfin);
					while ((rpdeb == null || rpdeb.getNbSegments() <=segmentDansPiece) && numTirdeb<numTirfin) {
						numTirdeb++;
						rpdeb = getRayPath3D(numLig, numBalMec, numSeq, numTirdeb);
					}
					while ((rpfin ==null || rpfin.getNbSegments() <=segmentDansPiece) && numTirdeb<numTirfin) {
						numTirfin--;
						rpfin = getRayPath3D(numLig, numBalMec, numSeq, numTirfin);
					}
					if (rpdeb != null && rpdeb.getNbSegments()>segmentDansPiece && rpfin != null && rpfin.getNbSegments()>segmentDansPiece) {
						tmp=new Vector3d(
								new Point3d(rpdeb.startX(segmentDansPiece),rpdeb.startY(segmentDansPiece),rpdeb.startZ(segmentDansPiece)),
								new Point3d(rpfin.startX(segmentDansPiece),rpfin.startY(segmentDansPiece),rpfin.startZ(segmentDansPiece))
								);
						// As above, only the burst loop ends; later lines and sequences can
						// replace tmp.
						break;
					}//Fin if
				}
			}
		}
		synchronized (this) {
			if (null==shotDirection) {
				shotDirection=tmp;
			}
			return shotDirection;
		}
	}

	@Override
	public synchronized void close() {
		ibstService.close();
		ligneCoord=null;
	}

	@Override
	public synchronized boolean isClosed() {
		return ibstService.isClosed();
	}

	@Override
	public boolean hasRayPath() throws InterruptedException {
		return hasRayPath;
	}

	/**
	 * Per-thread trajectory buffer offered to getTrajet3D; when the service returns a different
	 * array it becomes the buffer for that thread's next call.
	 */
	private final ThreadLocal<double[]> trajCaches=new ThreadLocal<>();


	@Override
	public RayPath3D getRayPath3D(int numIncMec,int numBalMec, int numBalElec,int numTir ) throws InterruptedException {
		return getRayPath3D(numIncMec, numBalMec, numBalElec, numTir, mode);
	}

	@Override
	public RayPath3D getRayPath3D(int numIncMec, int numBalMec, int numBalElec, int numTir, int maskOnde) throws InterruptedException {
		CacheRidxDidx didxDidx=cacheRidxDidx4.get();
		didxDidx.didx[0]=numIncMec;
		didxDidx.didx[1]=numBalMec;
		didxDidx.didx[2]=numBalElec;
		didxDidx.didx[3]=numTir;
		// The returned array is kept as the thread's index buffer for the next call.
		didxDidx.ridx=grid.getRealIndexes(didxDidx.didx, didxDidx.ridx);
		double[] cache = trajCaches.get();
		
		double[] trajCache=ibstService.getTrajet3D(didxDidx.ridx[0], didxDidx.ridx[1], didxDidx.ridx[2], didxDidx.ridx[3],maskOnde,cache);
		if (trajCache!=null) {
			// Four values per point: a 12-value result gives 3 points, and any trailing values
			// beyond a multiple of 4 are ignored.
			int nbPts=trajCache.length/4;
			double[] trajectoires=new double[nbPts*3];
			double[] tps=new double[nbPts];
			for (int pt=0;pt<nbPts;pt++) {
				trajectoires[3*pt]=trajCache[4*pt];
				trajectoires[3*pt+1]=trajCache[4*pt+1];
				trajectoires[3*pt+2]=trajCache[4*pt+2];
				tps[pt]=trajCache[4*pt+3];
			}
			if (cache!=trajCache) {
				trajCaches.set(trajCache);
			}
			return new RayPath3D(trajectoires,tps);
		}
		
		// A null service result yields an empty path rather than null.
		return new RayPath3D(new double[0], new double[0]);
	}

	@Override
	public IModelUS getModel() throws InterruptedException {
		return ibstService.getModel();
	}

	@Override
	public int getNumInputSegment() {
		return numFirstSeg;
	}

	@Override
	public boolean isNumInputSegmentOK() {
		return numFirstSegOK;
	}

	@Override
	public IbstSubGrid getCoplanarSubGrid(int numLig, int numRaf, int numSeq, int numTir, int dimNappe) throws InterruptedException {
		// The axis given by dimNappe must be 0 to 3 and present in the grid; this is only checked
		// when assertions are enabled.
		boolean test = (dimNappe == 0 && grid.hasLignes()) || (dimNappe == 1 && grid.hasRafales()) || (dimNappe == 2 && grid.hasSequences()) || (dimNappe == 3 && grid.hasTirs());
		assert test;
		int[] griddef = getGridDef(dimNappe);
		return buildSubGrid(numLig, numRaf, numSeq, numTir, griddef);
	}

	@Override
	public int[] getDimsCoplanaires(int dimNappe) throws InterruptedException {
		assert (dimNappe == 0 && grid.hasLignes()) || (dimNappe == 1 && grid.hasRafales()) || (dimNappe == 2 && grid.hasSequences()) || (dimNappe == 3 && grid.hasTirs());
		int[] griddef = getGridDef(dimNappe);
		int[] dimsCoplanaires = new int[6];
		int i = 0;
		if (griddef[0] == -1)
			dimsCoplanaires[i++] = 0;
		if (griddef[1] == -1)
			dimsCoplanaires[i++] = 1;
		if (griddef[2] == -1)
			dimsCoplanaires[i++] = 2;
		if (griddef[3] == -1)
			dimsCoplanaires[i++] = 3;
		// The six-slot scratch array is trimmed to the number of positions found.
		int[] dimsCoplanairesRetasse = new int[i];
		System.arraycopy(dimsCoplanaires, 0, dimsCoplanairesRetasse, 0, i);
		return dimsCoplanairesRetasse;
	}
	
	// Calcule le vecteur de "Config"
	@Override
	public DimCoplanairesImm getDimCoplanairesImm() throws InterruptedException {
		// Same check-compute-publish caching as the direction methods.
		synchronized (this) {
			if (null != dimCoplanairesImm) {
				return dimCoplanairesImm;
			}
		}
		DimCoplanairesImm tmp=buildDimCoplanairesImm();
		synchronized (this) {
			if (null==dimCoplanairesImm) {
				dimCoplanairesImm=tmp;
		}
			return dimCoplanairesImm;
		}
	}

	/**
	 * Construit et synthétise un vecteur "config" (en fonction du nombre de 1D exploitables.
	 * exemple : 2 1D permettant d'accéder à une 2D
	 * exemple : 3 1D permettant d'accéder à une 3D (similaire à un triplet)
	 * 
	 */
	private DimCoplanairesImm buildDimCoplanairesImm() throws InterruptedException {
		// Dimension numbers are handed out in the order line, burst, sequence, shot; an axis
		// coplanar with an earlier one reuses that axis's number. With lines, bursts and shots but
		// no sequences the result is {0, 1, -1, -1, -1, 2}.
		int[] dims = new int[NB_AXES];
		Arrays.fill(dims, -1);
		int cpt = 0;

		if (grid.hasLignes()) {  // afin de générer les axes exploitables même dans le cas d'un capteur seul
			dims[AXE_INC_MEC] = cpt++;
			// Coplanar axes are copied from the line axis only when the grid has no bursts.
			if (!grid.hasRafales()) {
				int[] tab = getDimsCoplanaires(0);
				if (tab.length > 1) {
					// parcours de manière à rehperer les axes associés à la rafale, séquence et tir ...
					for (int i = 1; i < tab.length; i++) {
						if (tab[i] == 1)
							dims[AXE_BAL_MEC] = dims[AXE_INC_MEC];
						if (tab[i] == 2)
							dims[AXE_BAL_ELEC] = dims[AXE_INC_MEC];
						if (tab[i] == 3)
							dims[AXE_TIR] = dims[AXE_INC_MEC];
					}
				}
			}
		}

		// Skipped when the burst axis already shares the line axis's number.
		if (grid.hasRafales() && dims[AXE_BAL_MEC] == -1) {
			dims[AXE_BAL_MEC] = cpt++;
			int[] tab = getDimsCoplanaires(1);
			if (tab.length > 1) {
				// parcours de manière à rehperer les axes associés à la rafale, séquence et tir ...
				for (int i = 1; i < tab.length; i++) {
					if (tab[i] == 2)
						dims[AXE_BAL_ELEC] = dims[AXE_BAL_MEC];
					if (tab[i] == 3)
						dims[AXE_TIR] = dims[AXE_BAL_MEC];
				}
			}
		}

		if (grid.hasSequences() && dims[AXE_BAL_ELEC] == -1) {
			// Index 3 is AXE_BAL_ELEC.
			dims[3] = cpt++;
			int[] tab = getDimsCoplanaires(2);
			if (tab.length > 1) {
				// parcours de manière à rehperer les axes associés à la ... rafale, séquence et
				// tir ...
				for (int i = 1; i < tab.length; i++) {
					if (tab[i] == 3)
						dims[AXE_TIR] = dims[AXE_BAL_ELEC];
				}
			}
		}

		// The shot axis gets a fresh number only if no earlier axis shared its own with it.
		if (grid.hasTirs() && dims[AXE_TIR] == -1) {
			dims[AXE_TIR] = cpt++;
		}

		return DimCoplanairesImm.build(dims);
	}

	@Override
	public int[] getGridDef(int dimNappe) throws InterruptedException {
		int idx=-1;
		switch (dimNappe) {
		case 0: idx=0;break;
		case 1: idx=1;break;
		case 2: idx=2;break;
		case 3: idx=3;break;
		// With assertions disabled, an invalid value leaves idx at -1 and the griddefs read below
		// throws ArrayIndexOutOfBoundsException.
		default: assert(false);
		}
		int[] griddef=null;
		synchronized (this) {
			if (griddefs[idx]!=null) {
				griddef = griddefs[idx];
			}
		}
		if (griddef==null) {
			double posBalMec=0;
			switch (dimNappe) {
			case 0: 
				int firstLig = grid.getFirstLigneNum();
				posBalMec=grid.getBalayage(firstLig,grid.getFirstRafaleNum(firstLig));
				// Each definition fixes the other axes at their first index and marks the free
				// axis with -1.
				griddef=new int[]{-1,grid.getFirstRafaleNum(firstLig),grid.getFirstSequenceNum(),grid.getFirstTirNum()};break;
			case 1: griddef=new int[]{grid.getFirstLigneNum(),-1,grid.getFirstSequenceNum(),grid.getFirstTirNum()};break;
			case 2: firstLig = grid.getFirstLigneNum();griddef=new int[]{firstLig,grid.getFirstRafaleNum(firstLig),-1,grid.getFirstTirNum()};break;
			case 3: firstLig = grid.getFirstLigneNum();griddef=new int[]{firstLig,grid.getFirstRafaleNum(firstLig),grid.getFirstSequenceNum(),-1};break;
			default:  throw new UnsupportedOperationException("Illegal dimNappe value : "+dimNappe+".");
			}

			// Rechecked under the lock; a definition already stored by another thread is used
			// instead of the new one.
			synchronized (this) {
				if (griddefs[idx]!=null) {
					griddef = griddefs[idx];
				}
				else {
					// The definition is stored in the slot of each -1 position, which for the
					// definitions above is slot dimNappe.
					for (int i=0;i<griddef.length;i++) if (griddef[i]==-1) griddefs[i]=griddef;
				}
			}
		}
		// A copy is returned so callers cannot change the cached definition.
		return griddef.clone();
	}

	@Override
	public CoordSystemImm getLigneCoordSystem(int numLig) throws InterruptedException {
		int firstLig = grid.getFirstLigneNum();
		int firstRaf = grid.getFirstRafaleNum(numLig);
		int firstSeq = grid.getFirstSequenceNum();
		int firstTir = grid.getFirstTirNum();
		// Offset into ligneCoord; the grid is queried before the hasRayPath check.
		int indLig = numLig-firstLig;
		if (!hasRayPath) return null;
		synchronized (this) {
			if (ligneCoord!=null && ligneCoord[indLig]!=null) {
				return ligneCoord[indLig];
			}
		}
		
		int nbLig=grid.getNbLigne();
		int nbRaf=grid.getNbRafale(numLig);
		int nbSeq=grid.getNbSequence();
		int nbTir=grid.getNbTir();
		
		int echRaf=1, echSeq=1, echTir=1;// pour commencer les choses proprement
		int nbPath = 1;// avec 1 point

		// Each round raises every per-axis sample count by one until it reaches that axis's size,
		// stopping before the product hits the cap or once nothing grows. With 10 bursts, 1
		// sequence and 8 shots the counts end at 10, 1 and 8, giving 80 rays.
		for (;;) {
			int newEchRaf = (echRaf<nbRaf)? echRaf+1 : echRaf;
			int newEchSeq = (echSeq<nbSeq)? echSeq+1 : echSeq;
			int newEchTir = (echTir<nbTir)? echTir+1 : echTir;
			int newNbPath = newEchRaf * newEchSeq * newEchTir;
				
			if (newNbPath>=MAXPATHFORLINECOORDS) break;// si trop de points, stop recherche et validation
			if (newNbPath==nbPath) break;// Si plus de finesse, stop recherche et validation
			echRaf = newEchRaf;
			echSeq = newEchSeq;
			echTir = newEchTir;
			nbPath = echRaf*echSeq*echTir;// après un itération, on Re-calcule le nbPath !

		}
		
		// Two points per ray, the start and end of the chosen segment.
		double[][] pts=new double[nbPath*2][3];
		int nbPts=0;

		for (int i = 0;i<echRaf;i++) {
			// Spreads the samples evenly from first to last with integer division: 10 bursts
			// sampled 4 times give offsets 0, 3, 6 and 9; a single sample takes the middle, offset
			// 4.
			int numRaf = firstRaf + ((echRaf>1) ? ((nbRaf-1)*i/(echRaf-1)) : ((nbRaf-1)/2));
			for (int j = 0; j < echSeq; j++) {
				int numSeq = firstSeq + ((echSeq > 1) ? ((nbSeq - 1) * j / (echSeq - 1)) : ((nbSeq - 1) / 2));
				for (int k = 0; k < echTir; k++) {
					int numTir = firstTir + ((echTir > 1) ? ((nbTir - 1) * k / (echTir - 1)) : ((nbTir - 1) / 2));
					RayPath3D ray = getRayPath3D(numLig, numRaf, numSeq, numTir);
					// Segment numFirstSeg runs from the xyz triple at 3*numFirstSeg to the next
					// triple, so the ray needs more segments than that index.
					if (ray != null && (numFirstSeg < ray.getNbSegments())) {
						System.arraycopy(ray.trajectoires, 3 * numFirstSeg, pts[nbPts++], 0, 3);
						System.arraycopy(ray.trajectoires, 3 * numFirstSeg + 3, pts[nbPts++], 0, 3);
					}
				} // fin for tir
			} // fin for seq
		} // fin for raf
		
		// Sensor frame of the burst that grid.getNumRafale returns for scanning position 0.0 on
		// this line.
		double[] repere=ibstService.getRepereControleCapteur(numLig,grid.getNumRafale(numLig,0.0));
		synchronized (this) {
			// A service closed during the computation makes the result unusable, so nothing is
			// cached.
			if (ibstService.isClosed()) {
				throw new InterruptedException();
			}
			if (ligneCoord == null) {
				ligneCoord = new CoordSystemImm[nbLig];
			}
			if (ligneCoord[indLig] == null) {
				// More than three points means at least two rays contributed; the sensor frame is
				// passed as null when checkOrthonormal rejects it.
				if (nbPts > 3) {
					try {
						CoordSystemImm.checkOrthonormal(repere);
					} catch (IllegalArgumentException e) {
						repere = null;// le repere n'est pas bien defini
					}
					ligneCoord[indLig] = new CoordSystemImm(
							MathAlgo.getProjCoordSysYPerp(
								MathAlgo.orthDistRegressionPlane(pts, nbPts, null),
								repere,
								null)
					);
				} else {
					// Identity frame when too few rays cross the segment.
					ligneCoord[indLig] = new CoordSystemImm(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1);
				}
			}
			return ligneCoord[indLig];
		}
	}

	@Override
	public double[] getRepereControle(int numLig, int numRaf) throws InterruptedException {
		// Concatenated grids take the pseudo-sensor frame at the real indexes of the line and
		// burst with sequence 0.
		if (grid.isConcatenation())
			return getRepereControleCapteurConcatenation(numLig, numRaf);
		else {
			return ibstService.getRepereControleCapteur(numLig,numRaf);
		}		
	}
	
	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq) throws InterruptedException {
		return ibstService.getRepereControlePseudoCapteur(numLig,numRaf,numSeq);
	}


	private double[] getRepereControleCapteurConcatenation(int numLig, int numRaf) throws InterruptedException {
		CacheRidxDidx didxDidx = cacheRidxDidx3.get();
		didxDidx.didx[0] = numLig;
		didxDidx.didx[1] = numRaf;
		didxDidx.didx[2] = 0;
		// As in getRayPath3D, the returned index array becomes this thread's buffer.
		didxDidx.ridx = grid.getRealIndexes(didxDidx.didx, didxDidx.ridx);
		return ibstService.getRepereControlePseudoCapteur(didxDidx.ridx[0], didxDidx.ridx[1], didxDidx.ridx[2]);
	}
	
	@Override
	public  int getOrientationPlanReconstruction() throws InterruptedException {
		// Value read once at construction; 0 if that read failed.
		return this.orPlanRec ;
	}

	@Override
	public double getTimeOffset() {
		// No time offset is applied for this source.
		return 0;
	}

}
