/*
 * Gathers the grid, ray-path, part-profile, signal and re-framing parts of one IBST dataset behind
 * a single IIBSTSrc, and answers almost every query by forwarding it unchanged to the part that
 * owns that data. Grid queries give index ranges, scan coordinates, dimension flags and cursor
 * conversions. Path queries give ray geometry, coplanar sub-grids and directions. Signal queries
 * give samples, times, channels and persistence. The only computation of its own is
 * getResoSpatialeSignal, which walks the grid's line, burst, sequence and shot ranges through the
 * grid and path parts to find a usable ray and derive a spatial step from it.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

import java.io.File;
import java.io.IOException;

/**
 * <p>Implémentation de l'interface {@link IIBSTSrc}, aggrégation des données
 * IBST.</p>
 */
public final class IbstSrc implements IIBSTSrc {

	/**
	 * <p>Accès aux données de la grille de balayage.</p>
	 */
	private final IIbstGridPart grid;

	/**
	 * <p>Accès aux données du chemin de propagation.</p>
	 */
	private final IIbstRayPathPart path;

	/**
	 * <p>Accès aux données de la pièce.</p>
	 */
	private final IIbstProfilPart profil;

	/**
	 * <p>Accès aux données du signal.</p>
	 */
	private final IIbstSignalDataPart signal;

	/**
	 * <p>Accès aux données du re-cadrage.</p>
	 */
	private final IIbstFramePart frame;

	/**
	 * <p> Outil de navigation parmi les curseurs. </p>
	 */
	private final IBSTIndexationTool indexationTool;

	/**
	 * Constructeur
	 */
	public IbstSrc(final IIbstGridPart grid, final IIbstRayPathPart path, final IIbstProfilPart profil, 
			final IIbstSignalDataPart signal, final IIbstFramePart frame, final IBSTIndexationTool indexationTool) {
		// The parts are stored as given, with no null check, and the instance holds the same
		// references afterwards. The path part may be null, which hasRayPath allows for; every
		// other path-backed method dereferences it directly and then throws NullPointerException.
		this.grid = grid;
		this.path = path;
		this.profil = profil;
		this.signal = signal;
		this.frame = frame;
		this.indexationTool = indexationTool;
	}

	//=================================================
	// Section public - Outil de navigation parmi les curseurs.
	//=================================================

	/**
	 * <p> Accès à l'outil de navigation parmi les curseurs. </p>
	 */
	public IBSTIndexationTool getIndexationTool() {
		// Returns the tool passed to the constructor, so all callers share one navigation state.
		return this.indexationTool;
	}

	//=================================================
	// Section public - Re-cadrage.
	//=================================================

	public UserFrame3D getUserFrameRepCapteur() throws InterruptedException {
		// Answered by the frame part alone; the grid and path parts are not consulted.
		return this.frame.getUserFrameRepCapteur();
	}

	//=================================================
	// Section public - Bornes utilisateur.
	//=================================================

	public UserFrame3D getUserBounds() throws InterruptedException {
		return this.frame.getUserBounds();
	}

	/**
	 * The reference bounds come from the same frame part as getUserBounds, so callers can compare
	 * a user-modified frame against its reference.
	 */
	public UserFrame3D getUserBoundsReference() throws InterruptedException {
		return this.frame.getUserBoundsReference();
	}

	//=================================================
	// Section public - Méthodes Grille.
	//=================================================

	public double getAngle(final int numTir) throws InterruptedException {
		// The angle is looked up by shot number alone; line, burst and sequence do not affect it.
		return this.grid.getAngle(numTir);
	}

	public double getAngleMax() throws InterruptedException {
		return this.grid.getAngleMax();
	}

	public double getAngleMin() throws InterruptedException {
		return this.grid.getAngleMin();
	}

	/**
	 * The scan value depends on both the line and the burst, so each line may have its own set of
	 * burst positions.
	 */
	public double getBalayage(final int numLig, final int numRaf) throws InterruptedException {
		return this.grid.getBalayage(numLig, numRaf);
	}

	public EUnit getUniteBalayage() throws InterruptedException {
		return this.grid.getUniteBalayage();
	}

	public double getBalayageMax() throws InterruptedException {
		return this.grid.getBalayageMax();
	}

	public double getBalayageMin() throws InterruptedException {
		return this.grid.getBalayageMin();
	}

	/**
	 * The increment value is read per line number; the grid part defines which numbers are valid.
	 */
	public double getIncrement(final int numLig) throws InterruptedException {
		return this.grid.getIncrement(numLig);
	}

	public EUnit getUniteIncrement() throws InterruptedException {
		return this.grid.getUniteIncrement();
	}

	public double getIncrementMax() throws InterruptedException {
		return this.grid.getIncrementMax();
	}

	public double getIncrementMin() throws InterruptedException {
		return this.grid.getIncrementMin();
	}

	/**
	 * Line numbers run from getFirstLigneNum() to getFirstLigneNum() + getNbLigne() - 1, which is
	 * the range getResoSpatialeSignal iterates.
	 */
	public int getNbLigne() throws InterruptedException {
		return this.grid.getNbLigne();
	}

	public int getFirstLigneNum() throws InterruptedException {
		return this.grid.getFirstLigneNum();
	}

	/**
	 * Burst count and first burst number are per line, unlike sequences and shots whose ranges are
	 * grid-wide.
	 */
	public int getNbRafale(final int numLigne) throws InterruptedException {
		return this.grid.getNbRafale(numLigne);
	}

	public int getFirstRafaleNum(final int numLigne) throws InterruptedException {
		return this.grid.getFirstRafaleNum(numLigne);
	}

	/**
	 * Grid-wide burst count, unlike getNbRafale which answers for one line.
	 */
	public int getNbRafaleMax() throws InterruptedException {
		return this.grid.getNbRafaleMax();
	}

	/**
	 * Sequence count is not tied to a line or burst, so the loops in getResoSpatialeSignal reuse
	 * the same range for every line and burst.
	 */
	public int getNbSequence() throws InterruptedException {
		return this.grid.getNbSequence();
	}

	public int getFirstSequenceNum() throws InterruptedException {
		return this.grid.getFirstSequenceNum();
	}

	public int getNbTir() throws InterruptedException {
		return this.grid.getNbTir();
	}

	public int getFirstTirNum() throws InterruptedException {
		return this.grid.getFirstTirNum();
	}

	/**
	 * Converts an increment coordinate back to a line number; the rounding and out-of-range
	 * handling belong to the grid part.
	 */
	public int getNumLigne(final double incr) throws InterruptedException {
		return this.grid.getNumLigne(incr);
	}

	/**
	 * The line number is required because burst positions are defined per line (see getBalayage).
	 */
	public int getNumRafale(final int numLig, final double bal) throws InterruptedException {
		return this.grid.getNumRafale(numLig, bal);
	}

	/**
	 * Converts an angle back to a shot number, the inverse direction of getAngle.
	 */
	public int getNumTir(final double ang) throws InterruptedException {
		return this.grid.getNumTir(ang);
	}

	/**
	 * Because && short-circuits, a missing path part yields false instead of a
	 * NullPointerException. Callers should check this before using the other path methods.
	 */
	public boolean hasRayPath() throws InterruptedException {
		// La partie chemin de propagation peut être absente.
		return this.path != null && this.path.hasRayPath();
	}

	//=================================================
	// Section public - Méthodes RayPath
	//=================================================

	public RayPath3D getRayPath3D(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		// Indexed by the logical grid cursors (line, burst, sequence, shot). The result may be
		// null or have too few segments, which checkValidRaypath guards against.
		return this.path.getRayPath3D(numLig, numRaf, numSeq, numTir);
	}

	/**
	 * Overload indexed by mechanical increment, mechanical scan, electronic scan and shot, plus a
	 * wave mask. getMaskOnde gives the path part's own mask.
	 */
	public RayPath3D getRayPath3D(final int numIncMec, final int numBalMec, final int numBalElec, final int numTir, 
			final int maskOnde) throws InterruptedException {
		return this.path.getRayPath3D(numIncMec, numBalMec, numBalElec, numTir, maskOnde);
	}

	public IModelUS getModel() throws InterruptedException {
		return this.path.getModel();
	}

	/**
	 * Index of the ray segment that getResoSpatialeSignal measures; isNumInputSegmentOK reports
	 * whether the path part considers it usable.
	 */
	public int getNumInputSegment() {
		return this.path.getNumInputSegment();
	}

	public boolean isNumInputSegmentOK() {
		return this.path.isNumInputSegmentOK();
	}

	//=================================================
	// Section public - Méthodes SubGrid
	//=================================================

	public IbstSubGrid getCoplanarSubGrid(final int numLig, final int numRaf, final int numSeq, final int numTir, final int dimNappe) 
			throws InterruptedException {
		// dimNappe selects which dimensions form the plane; getDimsCoplanaires gives the matching
		// dimension indices.
		return this.path.getCoplanarSubGrid(numLig, numRaf, numSeq, numTir, dimNappe);
	}

	public int[] getDimsCoplanaires(final int dimNappe) throws InterruptedException {
		return this.path.getDimsCoplanaires(dimNappe);
	}

	public DimCoplanairesImm getDimCoplanairesImm() throws InterruptedException {
		return this.path.getDimCoplanairesImm();
	}

	public int getOrientationPlanReconstruction() throws InterruptedException {
		return this.path.getOrientationPlanReconstruction(); 
	}

	public CoordSystemImm getLigneCoordSystem(final int numLig) throws InterruptedException {
		return this.path.getLigneCoordSystem(numLig);
	}

	/**
	 * The control frame is read per line and burst; the pseudo-sensor variant below also needs the
	 * sequence.
	 */
	public double[] getRepereControle(final int numLig, final int numRaf) throws InterruptedException {
		return this.path.getRepereControle(numLig, numRaf);
	}

	public double[] getRepereControlePseudoCapteur(final int numLig, final int numRaf, final int numSeq) 
			throws InterruptedException {
		return this.path.getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
	}

	public int[] getGridDef(final int dimNappe) throws InterruptedException {
		return this.path.getGridDef(dimNappe);
	}

	//=================================================
	// Section public - Pièce et défauts.
	//=================================================

	public double[][] getProfilPiece(final CoordSystemImm planCoupe) throws InterruptedException {
		// Both profile methods cut the part, or its defects, by the given plane and return
		// coordinate arrays from the profile part.
		return this.profil.getProfilPiece(planCoupe);
	}

	public double[][] getProfilDefauts(final CoordSystemImm planCoupe) throws InterruptedException {
		return this.profil.getProfilDefauts(planCoupe);
	}

	//=================================================
	// Section public - Signal et réciproque.
	//=================================================

	public double getDt() throws InterruptedException {
		// Sampling period of the signal, also used as the time step in getResoSpatialeSignal.
		return this.signal.getDt();
	}

	public double getMaxSigValue() throws InterruptedException {
		return this.signal.getMaxSigValue();
	}

	public double getAbsMaxTir(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getAbsMaxTir(numLig, numRaf, numSeq, numTir);
	}

	public double getMinSigValue() throws InterruptedException {
		return this.signal.getMinSigValue();
	}

	public double getAmpReference() throws InterruptedException {
		return this.signal.getAmpReference();
	}

	public double getFrequenceCentrale() throws InterruptedException {
		return this.signal.getFrequenceCentrale();
	}

	public final double getGainHardware() throws InterruptedException {
		return this.signal.getGainHardware();
	}

	public final double getGainSoftware() throws InterruptedException {
		return this.signal.getGainSoftware();
	}

	public int getNbEch() throws InterruptedException {
		return this.signal.getNbEch();
	}

	/**
	 * The reference sample count and the reference time bounds below describe the reference time
	 * base, separate from getNbEch and getTpsMin/getTpsMax.
	 */
	public int getNbEchReference() throws InterruptedException {
		return this.signal.getNbEchReference();
	}

	public int getFirstEchNum() throws InterruptedException {
		return this.signal.getFirstEchNum();
	}

	/**
	 * getNumEch and getTps convert between time and sample number in opposite directions;
	 * getNumEchInRef does the same against the reference time base.
	 */
	public int getNumEch(final double tps) throws InterruptedException {
		return this.signal.getNumEch(tps);
	}

	public int getNumEchInRef(final double tps) throws InterruptedException {
		return this.signal.getNumEchInRef(tps);
	}

	/**
	 * Signal of one shot as a whole; getSignalVoie gives a single channel of that shot.
	 */
	public Signal getSignal(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getSignal(numLig, numRaf, numSeq, numTir);
	}

	public double getTps(final int numEch) throws InterruptedException {
		return this.signal.getTps(numEch);
	}

	public double getTpsMax() throws InterruptedException {
		return this.signal.getTpsMax();
	}

	/**
	 * Time of the maximum within one shot, whereas getTpsMax is the dataset-wide time bound.
	 */
	public double getTpsMaxTir(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getTpsMaxTir(numLig, numRaf, numSeq, numTir);
	}

	public double getTpsMin() throws InterruptedException {
		return this.signal.getTpsMin();
	}

	public double getTpsMinReference() throws InterruptedException {
		return this.signal.getTpsMinReference();
	}

	public double getTpsMaxReference() throws InterruptedException {
		return this.signal.getTpsMaxReference();
	}

	//=================================================
	// Section public - VOIES.
	//=================================================

	public int getNbVoies(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		// Channel count can vary per shot, so the grid-wide upper bound comes from getNbVoiesMax.
		return this.signal.getNbVoies(numLig, numRaf, numSeq, numTir);
	}

	public int getNbVoiesMax() throws InterruptedException {
		return this.signal.getNbVoiesMax();
	}

	public Signal getSignalVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoie) 
			throws InterruptedException {
		return this.signal.getSignalVoie(numLig, numRaf, numSeq, numTir, numVoie);
	}

	public double getMaxVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) 
			throws InterruptedException {
		return this.signal.getMaxVoie(numLig, numRaf, numSeq, numTir, numVoi);
	}

	public double getTpsMaxVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) 
			throws InterruptedException {
		return this.signal.getTpsMaxVoie(numLig, numRaf, numSeq, numTir, numVoi);
	}

	/**
	 * Channel, sum, signal and peak availability are all answered by the signal part.
	 */
	public boolean hasVoies() throws InterruptedException {
		return this.signal.hasVoies();
	}

	//=================================================
	// Section public - SOMMES
	//=================================================

	public boolean hasSommes() throws InterruptedException {
		return this.signal.hasSommes();
	}

	public boolean hasSignals() {
		return this.signal.hasSignals();
	}

	public boolean hasPeaks() throws InterruptedException {
		return this.signal.hasPeaks();
	}

	public boolean isAlternativesWaves() throws InterruptedException {
		return this.signal.isAlternativesWaves();
	}

	//=================================================
	// Section public - Capteurs
	//=================================================

	public boolean hasAngle() throws InterruptedException {
		// The five presence flags come from the grid part. IbstSrcUtilities reads four of them to
		// split the dimensions 0 line, 1 burst, 2 sequence and 3 shot into empty and non-empty
		// lists.
		return this.grid.hasAngle();
	}

	public boolean hasLignes() throws InterruptedException {
		return this.grid.hasLignes();
	}

	public boolean hasRafales() throws InterruptedException {
		return this.grid.hasRafales();
	}

	public boolean hasSequences() throws InterruptedException {
		return this.grid.hasSequences();
	}

	public boolean hasTirs() throws InterruptedException {
		return this.grid.hasTirs();
	}

	//=================================================
	// Section public - Balayage non libre
	//=================================================

	public int getNbModesByEch() throws InterruptedException {
		// Grouped with non-free scanning, yet answered by the signal part rather than the grid
		// part.
		return this.signal.getNbModesByEch();
	}


	//=================================================
	// Section public - Balayage libre
	//=================================================

	public int[] getCorrespondingCursors(final int[] cur) throws InterruptedException {
		// getCorrespondingCursors and getCorrespondingCursorsInv map cursor arrays in opposite
		// directions through the grid part.
		return this.grid.getCorrespondingCursors(cur);
	}

	public int[] getCorrespondingCursorsInv(final int[] cur) throws InterruptedException {
		return this.grid.getCorrespondingCursorsInv(cur);
	}

	public boolean isConcatenation() {
		return this.grid.isConcatenation();
	}

	/**
	 * The "real" flags describe the real indexation, as opposed to the display flags such as
	 * hasLignes.
	 */
	public boolean hasRealLignes() throws InterruptedException {
		return this.grid.hasRealLignes();
	}

	public boolean hasRealRafales() throws InterruptedException {
		return this.grid.hasRealRafales();
	}

	public boolean hasRealSequences() throws InterruptedException {
		return this.grid.hasRealSequences();
	}

	public boolean hasRealTirs() throws InterruptedException {
		return this.grid.hasRealTirs();
	}

	/**
	 * Converts display indexes to real indexes. cacheRidx is passed through unchanged; whether it
	 * is filled or reused is decided by the grid part.
	 */
	public int[] getRealIndexes(final int[] didx, final int[] cacheRidx) {
		return this.grid.getRealIndexes(didx, cacheRidx);
	}

	/**
	 * Reverse of getRealIndexes, with the same pass-through cache argument.
	 */
	public int[] getDisplayIndexes(final int[] ridx, final int[] cacheDidx) throws InterruptedException {
		return this.grid.getDisplayIndexes(ridx, cacheDidx);
	}

	//=================================================
	// Section public - Divers
	//=================================================

	public double getGeomCylRadius() {
		// Read from the path part, so it needs a non-null path like the direction methods below.
		return this.path.getGeomCylRadius();
	}

	 /**
	  * <p>Direction de balayage.</p>
	  */
	public Vector3d getDirectionBalayage() throws InterruptedException {
		return this.path.getDirectionBalayage();
	}

	/**
	 * <p>Direction incrément.</p>
	 */
	public Vector3d getDirectionIncrement() throws InterruptedException {
		return this.path.getDirectionIncrement();
	}

	/**
	 * <p>Direction de balayage électronique.</p>
	 */
	public Vector3d getDirectionBalayageElectronique() throws InterruptedException {
		return this.path.getDirectionBalayageElectronique();
	}

	/**
	 * <p>Direction de tir.</p>
	 */
	public Vector3d getDirectionTir() throws InterruptedException {
		return this.path.getDirectionTir();
	}

	/**
	 * Electronic and mechanical step values come from the grid part, unlike the directions, which
	 * come from the path part.
	 */
	public double getPasBalayageElectronique() {
		return this.grid.getPasBalayageElectronique();
	}

	public double getPasBalayageMecanique() {
		return this.grid.getPasBalayageMecanique();
	}

	public double getMaxMecScanningStep() throws InterruptedException {
		return this.grid.getMaxMecScanningStep();
	}

	public double getMaxMecIncrementStep() throws InterruptedException {
		return this.grid.getMaxMecIncrementStep();
	}

	public double getPasIncrementElectronique() {
		return this.grid.getPasIncrementElectronique();
	}

	public double getPasIncrementMecanique() {
		return this.grid.getPasIncrementMecanique();
	}

	public double getResoSpatialeSignal() throws InterruptedException {
		// The grid bounds and the segment index are read once before the search.
		final int firstLigneNum = this.getFirstLigneNum();
		final int nbLig = this.getNbLigne();
		RayPath3D rayPath3D = null;
		final int numInputSegment = this.getNumInputSegment();

		// The label lets the break stop all four nested loops at the first valid ray, so the
		// result depends on the order line, burst, sequence, shot.
		i1:
		for ( int ilig = firstLigneNum; ilig < firstLigneNum + nbLig; ilig++ ) {
			// Burst range is re-read for each line because it is per line.
			final int firstRafNum = this.getFirstRafaleNum(ilig);
			final int nbRaf = this.getNbRafale(ilig);

			for ( int iraf = firstRafNum; iraf < firstRafNum + nbRaf; iraf++ ) {
				// Sequence and shot ranges do not depend on the loop variables but are re-queried
				// on every iteration.
				final int firstSeqNum = this.getFirstSequenceNum();
				final int nbSeq = this.getNbSequence();

				for ( int iseq = firstSeqNum; iseq < firstSeqNum + nbSeq; iseq++ ) {
					final int firstTirNum = this.getFirstTirNum();
					final int nbTir = this.getNbTir();

					for ( int itir = firstTirNum; itir < firstTirNum + nbTir; itir++ ) {
						// Each candidate is fetched from the path part; a null return is rejected
						// by checkValidRaypath rather than dereferenced here.
						final RayPath3D r = this.getRayPath3D(ilig, iraf, iseq, itir);
						if ( checkValidRaypath(r, numInputSegment) ) {
							rayPath3D = r;
							break i1;
						}
					}
				}
			}
		}

		// Covers both an empty grid (nbLig 0, so no iteration) and a grid where no ray has a
		// usable input segment; 0 is returned instead of a resolution.
		if ( rayPath3D == null ) {
			return 0;
		}

		// getNumInputSegment is re-called here rather than reusing numInputSegment; the segment
		// measured matches the one validated as long as the path part returns a stable value.
		final Point3d orig = new Point3d(rayPath3D.startX(this.getNumInputSegment()), 
				rayPath3D.startY(this.getNumInputSegment()), rayPath3D.startZ(this.getNumInputSegment()));

		final Point3d extr = new Point3d(rayPath3D.endX(this.getNumInputSegment()), 
				rayPath3D.endY(this.getNumInputSegment()), rayPath3D.endZ(this.getNumInputSegment()));

		// Twice the distance covered in one sample period along the segment. Example: length 10,
		// endTime - startTime 2 and getDt() 0.01 give 2 * 10 * 0.01 / 2 = 0.1. If the two times
		// are equal, the double division yields Infinity, or NaN when the length is also 0, not an
		// exception.
		return 2. * extr.distance(orig) * this.getDt() / 
				(rayPath3D.endTime (this.getNumInputSegment()) - rayPath3D.startTime (this.getNumInputSegment()));
	}

	/**
	 * Valide le rayPath choisi.
	 */
	private static boolean checkValidRaypath(final RayPath3D r, final int numInputSegment) {
		// A ray is accepted only if it exists, has a segment at the requested index (index 2 needs
		// at least 3 segments) and both times of that segment are real numbers. A NaN time would
		// make the resolution NaN.
		if ( r == null || r.getNbSegments() <= numInputSegment 
				|| Double.isNaN(r.startTime(numInputSegment)) || Double.isNaN(r.endTime(numInputSegment)) ) {
			return false;
		}
		return true;
	}

	/**
	 * Only the signal part is read from or written to the repository; grid, path, profile and
	 * frame data are not persisted by these two methods.
	 */
	public void loadFrom(final File repository, final String prefix) throws IOException {
		this.signal.loadFrom(repository, prefix);
	}

	public void saveTo(final File repository, final String prefix) throws IOException {
		this.signal.saveTo(repository, prefix);
	}

	//=================================================
	// Section public - Itérateur données
	//=================================================

	public IDataAccessorIterator getDataAccessorIterator(final IDomainDefinition domaine, final Flags flags, final int typeOnde) 
			throws InterruptedException {
		// Both nulls are rejected here with IllegalArgumentException before the signal part sees
		// them; typeOnde is passed through without checking.
		if ( domaine == null ) {
			throw new IllegalArgumentException("domaine can't be null.");
		}
		if ( flags == null ) {
			throw new IllegalArgumentException("flags can't be null.");
		}
		return this.signal.getDataAccessorIterator(domaine, flags, typeOnde);
	}


	//=================================================
	// Section public - Indexation réelle
	//=================================================

	public IDomainDefinition getRealDomaine(final IDomainDefinition domaine) throws InterruptedException {
		// The domain is converted by the grid part, like getTransferDomaine below; the argument is
		// not checked for null here.
		return this.grid.getRealDomaine(domaine);
	}

	//=================================================
	// Section public - Position capteur
	//=================================================

	public double[] getPositionCapteur(final int numLig, final int numRaf) throws InterruptedException {
		// The sensor position is read from the grid part per line and burst, not from the path
		// part.
		return this.grid.getPositionCapteur(numLig, numRaf);
	}

	//=================================================
	// Section public - Utilitaires au transfert
	//=================================================

	public IDomainDefinition getTransferDomaine(final IDomainDefinition domaine) throws InterruptedException {
		return this.grid.getTransferDomaine(domaine);
	}

	//=================================================
	// Section public - Mask onde
	//=================================================

	public int getMaskOnde() {
		// Read from the path part, so it needs a non-null path.
		return this.path.getMaskOnde();
	}

	//=================================================
	// Section public - Time difference
	//=================================================

	public double getTimeDifference(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		// Per-shot time values (difference, sync event, absolute bounds) are all answered by the
		// signal part from the four grid cursors.
		return this.signal.getTimeDifference(numLig, numRaf, numSeq, numTir);
	}

	//=================================================
	// Section public - Time sync difference
	//=================================================

	public double getTimeOfSyncEvt(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getTimeOfSyncEvt(numLig, numRaf, numSeq, numTir);
	}

	public double getAbsTimeOfSyncEvt(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getAbsTimeOfSyncEvt(numLig, numRaf, numSeq, numTir);
	}

	public double getAbsoluteTpsMax(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getAbsoluteTpsMax(numLig, numRaf, numSeq, numTir);
	}

	public double getAbsoluteTpsMin(final int numLig, final int numRaf, final int numSeq, final int numTir) 
			throws InterruptedException {
		return this.signal.getAbsoluteTpsMin(numLig, numRaf, numSeq, numTir);
	}

	//=================================================
	// Section public - AbsoluteTps
	//=================================================

	public double getAbsoluteTps(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numEch) 
			throws InterruptedException {
		// Same cursors plus a sample number; getRefTimeOfNumEch below takes the same arguments but
		// answers on the reference time base.
		return this.signal.getAbsoluteTps(numLig, numRaf, numSeq, numTir, numEch);
	}

	//================================================
	// Section public - ReftimeOfNumEch
	//================================================

	public double getRefTimeOfNumEch(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numEch) 
			throws InterruptedException {
		return this.signal.getRefTimeOfNumEch(numLig, numRaf, numSeq, numTir, numEch);
	}

	/**
	 * Pulse width comes from the signal part, while the time offset below comes from the path part
	 * and so needs a non-null path.
	 */
	public double getPulseWidth() {
		return this.signal.getPulseWidth();
	}

	public double getTimeOffset() {
		return this.path.getTimeOffset();
	}

}
