/*
 * Builds and serves ultrasonic ray paths for one shot group (rafale) over a specimen, and the
 * transducer frame at a given acquisition position. setSpecimen builds native ray path managers
 * from the simplified specimen and stores them in computedRaypath and computedRaypathNominal;
 * resetSpecimen clears both. getNativeTrajet picks those computed managers first and otherwise
 * falls back to the trajets stored on the scan or PE calibration, and getRaypathLocal,
 * getInputSegment and getShotCount all read through it. The three axis position extractors are
 * built in the constructor and rebuilt by update, and getRepereTransducer reads them.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.apiCivaUT.APIRaypathUT;
import fr.pelnenia.impact.access.model.api.ModelUT;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.NativeTrajet;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.m2m.capture.collection.list.IntList;

import javax.swing.SwingUtilities;

public class BasicRaypathProvider extends ARaypathProvider
{
	protected final Impact impact;
	protected final Rafale rafale;
	protected final TransducerPositionning positionning;
	protected final EnumOrientation orientation;

	protected final IPositionExtractorProvider positionExtractorProvider;

	/**
	 * Per-axis extractors turning a timer and coder values into a position; replaced together by
	 * updatePositionExtractors.
	 */
	protected IPositionExtractor firstAxisPositionExtractor;
	protected IPositionExtractor secondAxisPositionExtractor;
	protected IPositionExtractor thirdAxisPositionExtractor;

	/**
	 * Direct and nominal managers built by setSpecimen; while null, getNativeTrajet falls back to
	 * the trajets held by the calibration.
	 */
	protected INativeTrajet computedRaypath = null;
	protected INativeTrajet computedRaypathNominal = null;

	public BasicRaypathProvider(final Impact impact, final Rafale rafale, final TransducerPositionning transducerPositionning, final EnumOrientation orientation, final IPositionExtractorProvider positionExtractorProvider)
	{
		this.impact = impact;
		this.rafale = rafale;
		this.positionning = transducerPositionning;
		this.orientation = orientation;
		this.positionExtractorProvider = positionExtractorProvider;
		// Extractors are built here so getRepereTransducer can be used before any update call.
		updatePositionExtractors();
	}

	@Override
	public void setSpecimen(final PieceParametrique specimen)
	{

		// Assumes the shot calibration is a CalibrationBalayage; any other calibration type throws
		// ClassCastException here.
		final Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();

		final boolean isPWI = ImpactTools.isPWI(balayage);
		// Managers are built unless the scan is FTP or ATFM, with PWI scans always built; for
		// FTP/ATFM only the direct path is cleared, so non-nominal lookups fall back to the scan's
		// stored trajets.
		if( !(balayage instanceof FTP || balayage instanceof ATFM) || isPWI )
		{
			final PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(specimen);
			
			final Geometrie geometrie = pieceSimple.getGeometrie();
			final Repere3D repereCapteur;
			// Tee weld and 2.5D CAD geometries take their frame from the transducer positioning;
			// every other geometry uses the specimen centre as origin.
			if(geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5) {
				repereCapteur = ImpactReferenceTools.computeTransducerPositionningReference(pieceSimple, rafale.getTransducerReception(), positionning, orientation); 
			} else {
				repereCapteur = ImpactReferenceTools.computeSpecimenOriginReference(pieceSimple, EnumOrigin.SPECIMEN_CENTER);
			}
			
			final int waveType = ImpactTools.getTypeOndeMask(ImpactTools.getTypeOnde(balayage));
			// Skips stay at 0 unless the scan is PWI, sectorial, compound, linear angled or L0,
			// where the application's maximum skip count is used.
			int nbBondsMax = 0;
			if (isPWI || balayage instanceof BalayageSectoriel || balayage instanceof BalayageCompound || ImpactTools.isBalayageLinearAngled(rafale) || ImpactTools.isBalayageL0(rafale)) {
				nbBondsMax = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();
			}

			final ModelUT modelUT = new ModelUT(specimen, rafale.getTransducerReception(), rafale, positionning, orientation);
			final int nbSequences = ImpactTools.getSequenceCount(rafale);
			final int nbTirs = ImpactTools.getShotCount(rafale);
			final double[] repere = Repere3D.toArray(repereCapteur);

			// For PWI only the nominal manager is built; both build calls differ only in their
			// last flag.
			if(!isPWI) {
				final long ptr = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, false);
				computedRaypath = new NativeTrajet(ptr, repere, waveType, nbSequences, nbTirs, nbBondsMax);
			}
			final long ptrNominal = APIRaypathUT.buildDTRayPathManager(modelUT, false, true, true, true);
			computedRaypathNominal = new NativeTrajet(ptrNominal, repere, waveType, nbSequences, nbTirs, nbBondsMax);
			// The model is released only after both build calls have read it.
			modelUT.release();
		}
		else
		{
			computedRaypath = null;
		}

		// The base class records the specimen only once the managers above have been rebuilt.
		super.setSpecimen(specimen);
	}

	@Override
	public void resetSpecimen()
	{
		computedRaypath = null;
		computedRaypathNominal = null;
		super.resetSpecimen();
	}

	@Override
	public double[] getRepereTransducer(final float timer, final IntList coders)
	{
		final PieceParametrique computingSpecimen = getSpecimen();
		// Falls back to the inspection preparation's piece when no computing specimen has been
		// set.
		final PieceParametrique piece = computingSpecimen != null ? computingSpecimen : (PieceParametrique) impact.getPrepVerif().getPiece();
		final Transducer transducer = rafale.getTransducerReception();
		final Codeur codeur = impact.getPrepVerif().getCodeur();
		final Motion motion = impact.getReglage().getMotion();
		final AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
		final TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, transducer);

		double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders);
		double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders);
		final double thirdAxisPosition = thirdAxisPositionExtractor.getPosition(timer, coders);

		final TrajectoryAxis firstAxis = motion.getTrajectory().getFirstAxis();
		// Axis positions are shifted only when the first axis is encoded: e.g. start 10, combined
		// scan offset 2 and extracted position 25 give 13; the second axis gets the same treatment
		// with the index offset whether it is incremental or encoded.
		if (firstAxis instanceof TrajectoryEncodedAxis)
		{
			firstAxisPosition -= ((TrajectoryEncodedAxis) firstAxis).getStart()
					  + ImpactTools.computeOffset(impact, analysisOffset.getGroupReference().getScanOffset(), transducerReference.getScanOffset());

			final TrajectoryAxis secondAxis = motion.getTrajectory().getSecondAxis();
			if (secondAxis instanceof TrajectoryIncrementAxis)
			{
				secondAxisPosition -= ((TrajectoryIncrementAxis) secondAxis).getStart()
						  + ImpactTools.computeOffset(impact, analysisOffset.getGroupReference().getIndexOffset(), transducerReference.getIndexOffset());
			}
			else if (secondAxis instanceof TrajectoryEncodedAxis)
			{
				secondAxisPosition -= ((TrajectoryEncodedAxis) secondAxis).getStart()
						  + ImpactTools.computeOffset(impact, analysisOffset.getGroupReference().getIndexOffset(), transducerReference.getIndexOffset());
			}
		}

		Repere3D repere = ImpactReferenceTools.computeTransducerOriginReference(piece, codeur, motion.getReferences().getSpecimenReference(),
				analysisOffset.getGroupReference(), motion.getTrajectory(), transducerReference,
				impact.getPrepVerif().getTransducers().getTransducer(), positionning.getInspectionFace(),
				firstAxisPosition, secondAxisPosition, thirdAxisPosition);

		// Keeps origin, X and Z and recomputes Y as Z × X, so the returned frame is right-handed
		// with Y orthogonal to both.
		repere = new Repere3D(repere.getOrigine(), repere.getVx(), repere.getVz().cross(repere.getVx()), repere.getVz());
		return Repere3D.toArray(repere);
	}

	/**
	 * Holder for display settings read on the Swing event thread and handed back to the calling
	 * thread; invokeAndWait makes the writes visible once it returns.
	 */
	protected static class AccesInfoInEdt
	{
		public EnumReflexionDisplay reflexionDisplay;
		public int nbSkips;
	}

	@Override
	public double[] getRaypathLocal(final int shotIndex, double[] raypathCache, final boolean direct, final boolean nominal)
	{
		final INativeTrajet nativeTrajet = getNativeTrajet(nominal);
		if(nativeTrajet == null)
			return null;
		// Shot indices run over sequences times shots; anything at or past that product yields
		// null.
		if (shotIndex >= nativeTrajet.getNbTir() * nativeTrajet.getNbSeq())
		{
			return null;
		}

		final AccesInfoInEdt accesEdt = new AccesInfoInEdt();
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				accesEdt.reflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode()
						  .getValue();
				accesEdt.nbSkips = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue().intValue();
			}
		};

		// invokeAndWait cannot be called from the event thread itself, so the read runs inline
		// there; off it, any failure or interruption yields null.
		if (!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(runnable);
			}
			catch (final Exception e)
			{
				return null;
			}
		}
		else
		{
			runnable.run();
		}

		// Flat index split into shot and sequence: with 3 shots per sequence, index 7 gives shot 1
		// of sequence 2.
		final int numTir = shotIndex % nativeTrajet.getNbTir();
		final int numSeq = shotIndex / nativeTrajet.getNbTir();

		// A non-direct request is converted with the layout's skip count unless the reflexion
		// display is SPECIMEN_MIRROR or NONE, in which case the direct path is returned as for
		// direct requests.
		if (!direct && accesEdt.reflexionDisplay != EnumReflexionDisplay.SPECIMEN_MIRROR && accesEdt.reflexionDisplay != EnumReflexionDisplay.NONE)
		{
			final double[] trajet = nativeTrajet.getTrajet3D(0, numSeq, numTir, raypathCache);
			return NativeRaypathTools.convertRaypath(trajet, accesEdt.nbSkips, true);
		}
		else
		{
			return nativeTrajet.getTrajet3DDirect(0, numSeq, numTir, raypathCache);
		}
	}

	@Override
	public int getInputSegment()
	{
		// Uses the non-nominal manager's specimen input index.
		return getNativeTrajet(false).getSpecimenInputIndex();
	}

	/**
	 * Nominal requests try the computed nominal manager, then the scan's nominal trajets, then its
	 * plain trajets; non-nominal requests try the computed direct manager, then the scan's
	 * trajets. PE calibrations always use the nominal path whatever the flag, and other
	 * calibration types throw.
	 */
	protected INativeTrajet getNativeTrajet(final boolean nominal)
	{
		INativeTrajet nativeTrajet;
		final CalibrationTirs calibTirs = rafale.getCalibTirs();
		if (calibTirs instanceof CalibrationBalayage)
		{
			final Balayage balayage = ((CalibrationBalayage) calibTirs).getBalayage();
			if (nominal)
			{
				if(computedRaypathNominal != null)
				{
					nativeTrajet = computedRaypathNominal;
				}
				else
				{
					nativeTrajet = (INativeTrajet)balayage.getTrajetsNominal();
					if(nativeTrajet == null)
						nativeTrajet = (INativeTrajet)balayage.getTrajets();
				}
			}
			else
			{
				if(computedRaypath != null)
				{
					nativeTrajet = computedRaypath;
				}
				else
				{
					nativeTrajet = (INativeTrajet)balayage.getTrajets();
				}
			}
		}
		else if (calibTirs instanceof CalibrationPE)
		{
			final CalibrationPE calibPE = (CalibrationPE) calibTirs;
			if(computedRaypathNominal != null)
			{
				nativeTrajet = computedRaypathNominal;
			}
			else
			{
				nativeTrajet = (INativeTrajet)calibPE.getTrajetsNominal();
			}
		}
		else
		{
			throw new UnsupportedOperationException();
		}

		return nativeTrajet;
	}

	@Override
	public int getShotCount(final boolean nominal)
	{		
		// Mono shot groups always report a single shot without consulting any manager.
		if(ImpactTools.isMono(rafale)) {
			return 1;
		}
		
		final INativeTrajet nativeTrajet = getNativeTrajet(nominal);
		return nativeTrajet.getNbTir() * nativeTrajet.getNbSeq();
	}

	@Override
	public INativeTrajet getNativeTrajetNominal()
	{
		// Returns only the computed nominal manager, without the calibration fallback, so it is
		// null before setSpecimen and after resetSpecimen.
		return computedRaypathNominal;
	}

	@Override
	public void update()
	{
		updatePositionExtractors();
	}

	private void updatePositionExtractors()
	{
		// The provider must return at least three extractors, in first, second, third axis order.
		IPositionExtractor[] positionExtractors = positionExtractorProvider.buildPositionExtractors();

		firstAxisPositionExtractor = positionExtractors[0];
		secondAxisPositionExtractor = positionExtractors[1];
		thirdAxisPositionExtractor = positionExtractors[2];
	}

	@Override
	public Patchwork getPatchwork()
	{
		// Assumes a scan calibration; a null calibration gives null, while any other calibration
		// type throws ClassCastException.
		final CalibrationBalayage calibBalayage = (CalibrationBalayage) rafale.getCalibTirs();
		if (calibBalayage != null)
		{
			return calibBalayage.getBalayage().getPatchwork();
		}
		return null;
	}
}
