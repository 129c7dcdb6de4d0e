/*
 * Brings a loaded inspection model (an Impact tree) up to the 3.2 layout. It fills missing fields
 * with defaults and rewrites values whose storage changed. checkModel handles an acquisition model
 * and checkModelRelecture handles read-back. Both pass the same Impact through largely the same
 * helpers: sampling periods, salvo signal forms, TOFD tools, per-salvo display flags and scan
 * transforms. They differ in order and in a relecture flag, which keeps the synchro gate and picks
 * analysis-side transducer orientations. Many steps run only when ModelCoherency reports the file
 * predates a given version string. Imported law settings go through a replaceable static
 * IReglageBuilder.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;
import fr.pelnenia.impact.uimodel.EnumFreqEchant;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MapAnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionReferences;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.TofdCalibrationTools;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * All members are static; the only shared state is the IReglageBuilder held at the bottom of the
 * class, which every caller of checkModel and checkModelApplicationCoherency uses.
 */
public class ModelCoherency_3_1_to_3_2 {
	
	/**
	 *
	 * @param externalRepositoryProperties list of external objects (used during associations)
	 * @param impact object ot check
	 * @throws InvalidModelException
	 */
	public static void checkModel(IModelRepositories externalRepositoryProperties, Impact impact) throws InvalidModelException
	{ 
		// The acquire check runs before any mutation, so a rejected model is thrown back with its
		// tree untouched.
		if ( isAcquireMode(impact) )
		{
			throw new InvalidModelException();
		}
		// Moves creation and last-modification dates and versions from the older application-level
		// fields onto the Impact and clears the older fields.
		checkImpactDateAndVersion(impact);
		
		ModelCoherency_x_to_2_3.checkTransducersId(impact);
		
		// Rewrites trajectory axes and transducer offsets from the group and transducer references
		// for files older than "3.2 a13 dev".
		checkMotionReferences(impact);
		// The time-calibration transducer is optional, so its hardware settings are converted only
		// when both it and its transducer exist.
		CalibrationTemps calibTemp = impact.getPrepVerif().getCalibTemps();
		if(calibTemp != null && calibTemp.getTransducer() != null)
		{
    		checkSamplingPeriod(calibTemp.getTransducer().getReglageHardTransducer());
		}

		// Each transducer's own hardware settings are converted, plus those of the
		// speed-verification transducer when that exists.
		for ( Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer() )
		{
    		checkSamplingPeriod(transducer.getReglageHardTransducer());
    		VerificationSabotVitesse verifSpeed = transducer.getVerificationSabotVitesse();
    		if(verifSpeed != null && verifSpeed.getTransducer() != null)
    		{
        		checkSamplingPeriod(verifSpeed.getTransducer().getReglageHardTransducer());
    		}
		}
		
		// Compression is handled before the application-level checks and uses the job-wide data
		// compression value.
		checkCompression(impact);
		
		checkSignalForm(impact);
		// The returned Application is the one already read from impact, so this reassigns the same
		// reference; relecture false means the synchro gate object is removed from gate sets.
		impact.setApplication(checkModelApplicationCoherency(externalRepositoryProperties, null, impact, false));
		checkTofdTools(impact);
		checkViewToolsEyePopupDisplay(impact);
		// false makes the mirror check use the acquisition-side transducer orientation.
		checkXMirrorScanTransform(impact, false);
		checkAScanTransform(impact);
		checkEchoDynScanTransform(impact);
	}
	
	/**
	 * True when the application family is ACQUIRE, or when the coder's id name equals "Acquire
	 * Scanner" ignoring case; the literal is the receiver, so a null id name simply yields false.
	 */
	private static boolean isAcquireMode(Impact impact)
	{
	  	if(impact.getApplication().getFamilleApp().getType() == EnumFamilleAppType.ACQUIRE)
	  	{
	  		return true;
	  	}
	  	
	  	if("Acquire Scanner".equalsIgnoreCase(impact.getPrepVerif().getCodeur().getIdNom()))
	  	{
	  		return true;
	  	}
	  	
	  	return false;
	}
	
	
	/**
	 * Acts only when the job has recording details. It defaults a null compression mode to MANUAL.
	 * For files older than "3.2 a4" it copies the job-wide data compression into each eligible
	 * salvo and stores the largest factor on the job. Example: X_4 with three salvos, one of them
	 * ATFM, gives the other two a factor of 4 and the job a factor of 4.
	 */
	private static void checkCompression(Impact impact) {
		// Starting at 1 keeps the job factor at 1 when there are no salvos or every salvo is
		// skipped.
		int maxCompression = 1;
		if(impact.getReglage().getJobDetails() != null && impact.getReglage().getJobDetails().getJobRecording() != null)
		{
			if(impact.getReglage().getJobDetails().getJobRecording().getCompressionMode() == null)
			{
				impact.getReglage().getJobDetails().getJobRecording().setCompressionMode(EnumCompressionMode.MANUAL);
			}
	
			if(ModelCoherency.isPreviousVersion(impact, "3.2 a4"))
			{
				for(Rafale rafale : impact.getCalibration().getRafales().getRafale())
				{
					// A TOFD salvo is skipped only for files from "3.1.1 b1" onwards; in older
					// files it takes the job compression like any other salvo.
					boolean modeTofd = false;
					if( ImpactTools.isTOFDMode(rafale) )
					{
						if ( ModelCoherency.isPreviousVersion(impact, "3.1.1 b1") )
						{
							modeTofd = false;
						}
						else
						{
							modeTofd = true;	
						}
					}
					
					// ATFM and FTP salvos never take the job compression factor.
					if ( modeTofd  || ImpactTools.isBalayageATFM(rafale) || ImpactTools.isBalayageFTP(rafale) )
					{
						continue;
					}
					// Every salvo reads the same job-wide value, so maxCompression ends equal to
					// that factor whenever at least one salvo was processed.
					switch(impact.getReglage()
					             .getJobDetails()
					             .getJobRecording()
					             .getDataCompression())
					{
						case NONE:
							if(maxCompression < 1)
							{
								maxCompression = 1;
							}
							rafale.getRafaleParamAcq().setFactorCompression(1);
							break;
						case X_2:
							if(maxCompression < 2)
							{
								maxCompression = 2;
							}
							rafale.getRafaleParamAcq().setFactorCompression(2);
							break;
						case X_4:
							if(maxCompression < 4)
							{
								maxCompression = 4;
							}
							rafale.getRafaleParamAcq().setFactorCompression(4);
							break;
						case X_8:
							if(maxCompression < 8)
							{
								maxCompression = 8;
							}
							rafale.getRafaleParamAcq().setFactorCompression(8);
							break;
						case X_16:
							if(maxCompression < 16)
							{
								maxCompression = 16;
							}
							rafale.getRafaleParamAcq().setFactorCompression(16);
							break;
						case X_32:
							if(maxCompression < 32)
							{
								maxCompression = 32;
							}
							rafale.getRafaleParamAcq().setFactorCompression(32);
							break;
						// Any other compression value throws partway through the loop, leaving
						// earlier salvos already updated.
						default:
							throw new UnsupportedOperationException();
					}
				}
		
				// The job factor is written even when every salvo was skipped, in which case it is
				// 1.
				impact.getReglage().getJobDetails().getJobRecording().setFactorCompression(maxCompression);
			}
		}
	}
	
    /**
     * 
     * @param externalRepositoryProperties list of external objects (used during associations)
     * @param acqInfoProperties object used only during acquisition
     * @param impact object ot check
     * @return corrected object
     */
    public static Application checkModelApplicationCoherency(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact, boolean relecture)
    {
    	// Runs the application-level steps in order and returns the same Application instance it
    	// read from impact; every step mutates that instance or the Impact in place.
    	Application application = impact.getApplication();
    	
    	// acqInfoProperties may be null here (checkModel passes null); that only disables the
    	// forced-envelope branch.
    	checkSignalForm(application, acqInfoProperties, impact);
		checkApplicationDateAndVersion(application);
		checkImportCivaLawsBalayage(impact);
		// relecture is passed through so read-back keeps the synchro gate object while acquisition
		// removes it.
		checkSalvoTransducers(impact,relecture);
		checkScanPlanSettings(application);
		checkReflexionDisplay(application, impact);
    	return application;
    }

	/**
	 * Salvos whose emitting transducer has no wedge (sabot) but do have gates lose gate
	 * synchronisation; afterwards every TOFD transducer that has a wedge is set to the EMERGENCE
	 * reference.
	 */
	public static void checkSalvoTransducers(Impact impact, boolean relecture)
	{
		for(Rafale salvo : impact.getCalibration().getRafales().getRafale())
		{
			if(salvo.getTransducerEmission().getSabot() == null && salvo.getPortes() != null)
			{
				Portes portes = salvo.getPortes();
				synchroToNonSynchro(portes, relecture);
			}
		}
		checkTofdTransducers(impact);
	}
	
	/**
	 * 
	 * @param portes - the portes object of a salvo
	 */
	public static void synchroToNonSynchro(Portes portes, boolean relecture)
	{
		// Does nothing when no synchro gate exists, even if some gates still carry a
		// synchronisation value. Otherwise linearisation is turned off and every gate is set to
		// NON. The synchro gate object is removed only outside read-back.
		if(portes.getPorteSynchro() != null)
		{
			// The synchro gate is kept when reading back
			if ( !relecture )
			{
			    portes.setPorteSynchro(null);
			}
			portes.setLinearize(false);
			for(Porte porte : portes.getPorte())
			{
				porte.setSynchronisation(EnumTypeSynchronisation.NON);
			}
		}
	}
	
	/**
	 * Walks the preparation transducers and passes each one with its own wedge to
	 * checkTofdTransducer.
	 */
	protected static void checkTofdTransducers(Impact impact) {
		for ( Transducer transducer :impact.getPrepVerif().getTransducers().getTransducer() )
		{
			checkTofdTransducer(transducer, transducer.getSabot());
		}
	}

	public static void checkTofdTransducer(Transducer transducer, Sabot sabot)
	{
		// A TOFD transducer without a wedge keeps whatever reference it had.
		if ( ImpactTools.isTOFD(transducer) && sabot != null)
		{
			transducer.getRepereTransducer().setRepereSabot(EnumRepereSabot.EMERGENCE);
		}
	}
	
	/**
	 * For each salvo using imported laws, clears the derived law data, rebuilds the stored
	 * Reglages through the builder and records emitter, receiver and shot counts. Then, in every
	 * layout, S-scans and E-scans bound to such a salvo are replaced by B-scans.
	 */
	private static void checkImportCivaLawsBalayage(Impact impact)
	{
		IReglageBuilder reglageBuilder = getReglageBuilder();
		if(reglageBuilder == null)
    	{
			// A builder can only be missing if setReglageBuilder was given null; the default is
			// never null.
			throw new UnsupportedOperationException();
    	}
		
		for(Rafale salvo : impact.getCalibration().getRafales().getRafale()){			
			if(ImpactTools.isBalayageImportCivaLaws(salvo)){
				CalibrationBalayage calibBal=(CalibrationBalayage) salvo.getCalibTirs();
				BalayageImportCivaLaws balayage=(BalayageImportCivaLaws) calibBal.getBalayage();
				// Forces longitudinal waves and drops every cached import and raypath field, so
				// only the Reglages-derived counts are rebuilt below.
				balayage.setTypeOnde(EnumTypeOnde.ONDE_L);
				balayage.setImportReglages(null);
				balayage.setTrajetsNominal(null);
				balayage.setTrajets(null);
				balayage.setImporttrajets(null);
				balayage.setRaypaths(null);
				
		        // The stored settings are typed Object; anything other than a Reglages is left as
		        // is, and the counts are not recomputed for it.
		        Object obj = balayage.getReglages();
		        if ( obj instanceof Reglages )
		        {
		            Reglages reglages = reglageBuilder.buildReglagesFrom((Reglages)obj);

		            // Shots per sequence are read for sequence 0 only and applied to the whole law
		            // set.
		            int nbSeq = reglages.getNbSequences(0);
		            int nbTir = reglages.getNbTirsE(0, 0);
		            int countEmitters = 0;
		            int countReceivers = 0;
		            // The maxima are taken over all sequences; null arrays are skipped. Example:
		            // emission arrays of lengths 2, 3, 3, 1 give countEmitters 3, and 4 sequences
		            // with 5 shots each give countShots 20.
		            for ( int i = 0 ; i < nbSeq ; i++ )
		            {
    		            int[] valuesEmission = reglages.getListVoiesEmissions(0, i);
    		            if ( valuesEmission != null && valuesEmission.length > countEmitters )
    		            {
    		                countEmitters = valuesEmission.length;
    		            }
    
    		            int[] valuesReception = reglages.getListVoiesReceptions(0, i);
    		            if ( valuesReception != null && valuesReception.length > countReceivers )
    		            {
    		                countReceivers = valuesReception.length;
    		            }
		            }
		            
		            balayage.setCountMaxEmitters(countEmitters);
		            balayage.setCountMaxReceivers(countReceivers);
			        balayage.setCountShots(nbSeq*nbTir);
					
					// The rebuilt settings replace the stored ones; the default builder returns
					// its argument, so nothing changes there unless another builder was installed.
					balayage.setReglages(reglages);
					
					balayage.setNs(nbSeq);
					balayage.setNt(nbTir);

		        }
			}
		}
		
		FamilleApp familleApp = impact.getApplication().getFamilleApp();
		for(Layout layout : familleApp.getLayoutAcquisition().getLayouts())
		{
			for(int scanIndex = 0; scanIndex < layout.getScans().size(); ++scanIndex)
			{
				Scan scan = layout.getScans().get(scanIndex);
				// Scan Plan ?
				if ( scan.getScanType() == EnumScanType.VIEW_3_D )
				{
				    continue;
				}
				
				// Signal only
				int numRafale = scan.getNumRafale();
				// -1 marks a signal-only scan not bound to a salvo.
				if ( numRafale == -1 )
				{
				    continue;
				}
				
				Rafale rafale = ImpactTools.getRafaleForImpactFile(impact, numRafale);
				// Balayage import Civa laws
				if ( ImpactTools.isBalayageImportCivaLaws(rafale))
				{
	                if ( scan.getScanType() == EnumScanType.S_SCAN || 
	                     scan.getScanType() == EnumScanType.E_SCAN )
	                {
	                    Scan bScan = ImpactTools.createScanFromType(EnumScanType.B_SCAN, scan);
	                    // The replacement goes into the same index, so the list size and the order
	                    // of the other scans are unchanged while the indexed loop continues.
	                    layout.getScans().set(scanIndex, bScan);
	                }
				}
			}
		}
	}
	
	 /**
     * 
     * @param externalRepositoryProperties
     * @param impact
     */
    public static void checkModelRelecture(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact)
    {
    	// Read-back entry point. The analysis motion step also runs the plain motion migration, so
    	// both the acquisition and the analysis offsets are updated. acqInfoProperties must not be
    	// null, because the application step reads isSnapshot from it.
    	checkAnalysisMotionReferences(impact);
		
		CalibrationTemps calibTemp = impact.getPrepVerif().getCalibTemps();
		if(calibTemp != null && calibTemp.getTransducer() != null)
		{
    		checkSamplingPeriod(calibTemp.getTransducer().getReglageHardTransducer());
		}

		for ( Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer() )
		{
    		checkSamplingPeriod(transducer.getReglageHardTransducer());
    		VerificationSabotVitesse verifSpeed = transducer.getVerificationSabotVitesse();
    		if(verifSpeed != null && verifSpeed.getTransducer() != null)
    		{
        		checkSamplingPeriod(verifSpeed.getTransducer().getReglageHardTransducer());
    		}
		}
    	
		// TOFD tools and salvo signal forms are filled before the application step, which copies
		// the signal forms into the layout list.
		checkTofdTools(impact);
    	checkSignalForm(impact);
    	// The Application passed as the last argument is ignored inside; the one held by impact is
    	// used and returned.
    	impact.setApplication(checkModelApplicationCoherencyRelecture(externalRepositoryProperties, acqInfoProperties, impact, impact.getApplication()));
    	checkViewToolsEyePopupDisplay(impact);
		// true makes the mirror check use the read-back transducer orientation.
		checkXMirrorScanTransform(impact, true);
		// Compression is migrated last here, after the scan-type and transform changes.
		checkCompression(impact);
		checkAScanTransform(impact);
    }

    /**
     * 
     * @param externalRepositoryProperties list of external objects (used during associations)
     * @param impact object to check
     * @return corrected object
     */
    public static Application checkModelApplicationCoherencyRelecture(IModelRepositories externalRepositoryProperties, AcquisitionInfoProperties acqInfoProperties, Impact impact, Application application)
    {
    	// Runs the shared application steps with relecture true, so the synchro gate object is
    	// kept; the incoming application value is discarded.
    	application = checkModelApplicationCoherency(externalRepositoryProperties, acqInfoProperties, impact, true);
    	
    	// Change Scan Type
    	ImpactTools.changeRelectureScanType(impact, application, acqInfoProperties.isSnapshot());
    	
    	// The returned object is the Impact's own Application, already changed in place by the
    	// scan-type update.
    	return application;
    }
    
    /**
     * No migration is needed for colour maps; the method stays so callers can treat every version
     * step alike.
     */
    public static void checkColorMap(Impact impact, Preferences preferences, boolean wizard) 
    {
    }
    
    /**
     * Job details need no migration at this step and are returned unchanged.
     */
    public static JobDetails checkModelJobDetailsCoherency(IModelRepositories externalRepositoryProperties, JobDetails jobDetails)
    {
    	return jobDetails;
    }
    
    public static JobDetails checkModelJobDetailsCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, JobDetails jobDetails)
    {
    	return jobDetails;
    }
    
    /**
     * The equipment overloads return their argument unchanged, except the Transducer one, which
     * converts the sampling period.
     */
    public static Piece checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Piece specimen)
    {
    	return specimen;
    }

    public static Materiau checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Materiau material)
    {
        return material;
    }
    
    public static Transducer checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Transducer transducer)
    {
    	// A transducer loaded on its own gets the same frequency-to-period conversion as those
    	// inside an Impact.
    	checkSamplingPeriod(transducer.getReglageHardTransducer());
        return transducer;
    }

    public static Codeur checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Codeur coder)
    {
    	return coder;
    }
    
    private static void checkMotionReferences(Impact impact)
    {
    	// For files older than "3.2 a13 dev", the axes are rebuilt from the group offsets and each
    	// transducer's scan and index offsets are derived from its scanning and increment offsets
    	// according to the trajectory orientation.
    	if(ModelCoherency.isPreviousVersion(impact, "3.2 a13 dev"))
    	{
	    	//setup motion reference
	    	Motion motion = impact.getReglage().getMotion();
	    	MotionReferences references = motion.getReferences();
	    	MotionTrajectory trajectory = motion.getTrajectory();
	    	
			// The cast requires a parametric specimen; any other Piece throws ClassCastException
			// here.
			checkGroupReference(references.getGroupReference(), trajectory, ((PieceParametrique)impact.getPrepVerif().getPiece()).getGeometrie());
	
			Consumer<TransducerReference> transducerReferenceConsumer = (transducerReference1 -> checkTransducerReference(transducerReference1, trajectory.getOrientation()));
	    	references.getMapTransducerReference().getTransducerReference().forEach(transducerReferenceConsumer);
	    	
	    	//setup time offsets if first axis is a time trajectory
	    	TrajectoryAxis firstAxis = trajectory.getFirstAxis();
			// For a time-based first axis, the group offsets, swapped for ACROSS, are folded into
			// the offsets. Example: ALONG with group scanning 10, increment 5, and a single
			// transducer at scan 2, index 1 gives scan 12, index 6.
			if(firstAxis instanceof TrajectoryTimeAxis)
			{
				GroupReference groupReference = references.getGroupReference();
				double groupScanOffset;
				double groupIndexOffset;
				switch(trajectory.getOrientation())
				{
					case ALONG:
						groupScanOffset = groupReference.getScanningOffset();
						groupIndexOffset = groupReference.getIncrementOffset();
						break;
					case ACROSS:
						groupScanOffset = groupReference.getIncrementOffset();
						groupIndexOffset = groupReference.getScanningOffset();
						break;
					default:
						throw new UnsupportedOperationException();
				}

				List<Transducer> transducers = impact.getPrepVerif().getTransducers().getTransducer();
				// With exactly one transducer, the group offset is absorbed by that transducer's
				// reference; with several, it stays on the group reference as scan and index
				// offsets.
				if(transducers.size() == 1)
				{
					Transducer transducer = transducers.get(0);
					TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);
					transducerReference.setScanOffset(transducerReference.getScanOffset() + groupScanOffset);
					transducerReference.setIndexOffset(transducerReference.getIndexOffset() + groupIndexOffset);
				}
				else
				{
					groupReference.setScanOffset(groupScanOffset);
					groupReference.setIndexOffset(groupIndexOffset);
				}
			}
	
			//setup time offsets if no second axis
			TrajectoryAxis secondAxis = trajectory.getSecondAxis();
			// Excluding time axes keeps the index offset from being added twice when the first
			// axis is time-based and there is no second axis.
			if(secondAxis == null && !(firstAxis instanceof TrajectoryTimeAxis))
			{
				GroupReference groupReference = references.getGroupReference();
				double groupIndexOffset;
				switch(trajectory.getOrientation())
				{
					case ALONG:
						groupIndexOffset = groupReference.getIncrementOffset();
						break;
					case ACROSS:
						groupIndexOffset = groupReference.getScanningOffset();
						break;
					default:
						throw new UnsupportedOperationException();
				}

				List<Transducer> transducers = impact.getPrepVerif().getTransducers().getTransducer();
				if(transducers.size() == 1)
				{
					Transducer transducer = transducers.get(0);
					TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);
					transducerReference.setIndexOffset(transducerReference.getIndexOffset() + groupIndexOffset);
				}
				else
				{
					groupReference.setIndexOffset(groupIndexOffset);
				}
			}
    	}

    	// Nozzle specimens in files older than "3.2 b12 dev" must use one of the two
    	// specimen-centre origins.
    	if(ModelCoherency.isPreviousVersion(impact, "3.2 b12 dev"))
    	{
    	    Piece piece = impact.getPrepVerif().getPiece();
    	    if ( piece instanceof PieceParametrique )
    	    {
    	        Geometrie geometrie = ((PieceParametrique)piece).getGeometrie();
    	        if ( geometrie instanceof Nozzle )
    	        {
                	SpecimenReference specimenReference = impact.getReglage().getMotion().getReferences().getSpecimenReference();
                	// EnumSet.contains returns false for null, so a missing origin is also set to
                	// SPECIMEN_CENTER.
                	if ( !EnumSet.of(EnumOrigin.SPECIMEN_CENTER, EnumOrigin.SPECIMEN_CENTER_REVERSE).contains(specimenReference.getOrigin()) )
                	{
                		specimenReference.setOrigin(EnumOrigin.SPECIMEN_CENTER);
                	}
    	        }
    	    }
    	}
    }

    /**
     * Creates the analysis map if needed and appends one entry per transducer, copying the offsets
     * and orientation of that transducer's motion reference. Transducers without a motion
     * reference get no entry, so the map can be shorter than the transducer list.
     */
    private static void cloneMapTransducerReference(Impact impact, AnalysisOffset offset)
    {
    	Motion motion = impact.getReglage().getMotion();
		if(offset.getMapTransducerReference() == null)
		{
			offset.setMapTransducerReference(new MapAnalysisTransducerReference());
		}

		for(Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer())
		{
			AnalysisTransducerReference analysisTransducerReference = new AnalysisTransducerReference();
			TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);
			if ( transducerReference != null )
			{
			    analysisTransducerReference.setIncrementOffset(transducerReference.getIncrementOffset());
			    analysisTransducerReference.setScanningOffset(transducerReference.getScanningOffset());
			    analysisTransducerReference.setOrientation(transducerReference.getOrientation());
	
			    offset.getMapTransducerReference().getTransducerReference().add(analysisTransducerReference);
			}
		}
    }
    
    /**
     * Runs the motion migration first, so analysis offsets created or completed below start from
     * already-migrated motion data. The analysis-side migration itself is gated on the analysis
     * last-modification version.
     */
    private static void checkAnalysisMotionReferences(Impact impact)
    {
    	checkMotionReferences(impact);

    	if(ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 a13 dev"))
    	{
	    	Motion motion = impact.getReglage().getMotion();
	    	MotionTrajectory trajectory = motion.getTrajectory();
	
	    	AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
	    	// A missing analysis offset is cloned from the model as a whole; a partial one gets
	    	// only its missing group reference or transducer map.
	    	if(analysisOffset == null)
	    	{
	    		analysisOffset = ObjectFactoryEx.cloneOffset(impact);
	    		impact.getApplication().getFamilleApp().getLayoutAcquisition().setAnalysisOffset(analysisOffset);
	    	}
	    	else
	    	{
	    		if(analysisOffset.getGroupReference() == null)
	    		{
	    			analysisOffset.setGroupReference(impact.getReglage().getMotion().getReferences().getGroupReference().deepClone());
	    		}
	    		if(analysisOffset.getMapTransducerReference() == null)
	    		{
	    			cloneMapTransducerReference(impact, analysisOffset);
	    		}
	    	}
	
			// Analysis transducer references get the same scanning/increment to scan/index mapping
			// as the motion references.
			Consumer<TransducerReference> transducerReferenceConsumer = (transducerReference1 -> checkTransducerReference(transducerReference1, trajectory.getOrientation()));
	    	analysisOffset.getMapTransducerReference().getTransducerReference().forEach(transducerReferenceConsumer);
	    	
			List<Transducer> transducers = impact.getPrepVerif().getTransducers().getTransducer();
			// With a single transducer, its scan and index offsets are moved into the encoded or
			// increment axis ranges and then zeroed on both the motion reference and the reference
			// found through impact. Example: an encoded first axis 0..100 with scan offset 15
			// becomes 15..115 and the offset becomes 0.
			if(transducers.size() == 1)
			{
				Transducer transducer = transducers.get(0);
				TransducerReference transducerReference = ImpactTools.findTransducerReference(motion, transducer);
				TransducerReference analysisTransducerReference = ImpactTools.findTransducerReference(impact, transducer);
				TrajectoryAxis firstAxis = trajectory.getFirstAxis();
				TrajectoryAxis secondAxis = trajectory.getSecondAxis();
				if(firstAxis instanceof TrajectoryEncodedAxis)
				{
					shift((TrajectoryEncodedAxis)firstAxis, transducerReference.getScanOffset());
					transducerReference.setScanOffset(0.0);
					analysisTransducerReference.setScanOffset(0.0);
				}
				if(secondAxis instanceof TrajectoryEncodedAxis)
				{
					shift((TrajectoryEncodedAxis)secondAxis, transducerReference.getIndexOffset());
					transducerReference.setIndexOffset(0.0);
					analysisTransducerReference.setIndexOffset(0.0);
				}
				else if(secondAxis instanceof TrajectoryIncrementAxis)
				{
					shift((TrajectoryIncrementAxis)secondAxis, transducerReference.getIndexOffset());
					transducerReference.setIndexOffset(0.0);
					analysisTransducerReference.setIndexOffset(0.0);
				}
			}
	    	
	    	//setup time offsets if first axis is a time trajectory
	    	TrajectoryAxis firstAxis = trajectory.getFirstAxis();
			// Runs after the shifts above, so for a single transducer whose index offset was just
			// zeroed, the index offset ends equal to the group's.
			if(firstAxis instanceof TrajectoryTimeAxis)
			{
				GroupReference groupReference = analysisOffset.getGroupReference();
				double groupScanOffset;
				double groupIndexOffset;
				switch(trajectory.getOrientation())
				{
					case ALONG:
						groupScanOffset = groupReference.getScanningOffset();
						groupIndexOffset = groupReference.getIncrementOffset();
						break;
					case ACROSS:
						groupScanOffset = groupReference.getIncrementOffset();
						groupIndexOffset = groupReference.getScanningOffset();
						break;
					default:
						throw new UnsupportedOperationException();
				}
	
				if(transducers.size() == 1)
				{
					Transducer transducer = transducers.get(0);
					TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, transducer);
					transducerReference.setScanOffset(transducerReference.getScanOffset() + groupScanOffset);
					transducerReference.setIndexOffset(transducerReference.getIndexOffset() + groupIndexOffset);
				}
				else
				{
					groupReference.setScanOffset(groupScanOffset);
					groupReference.setIndexOffset(groupIndexOffset);
				}
			}
			else
			{
		    	//setup time offsets if no second axis
				TrajectoryAxis secondAxis = trajectory.getSecondAxis();
				// Only reached for non-time first axes, so the index offset is folded in at most
				// once per call.
				if(secondAxis == null)
				{
					GroupReference groupReference = analysisOffset.getGroupReference();
					double groupIndexOffset;
					switch(trajectory.getOrientation())
					{
						case ALONG:
							groupIndexOffset = groupReference.getIncrementOffset();
							break;
						case ACROSS:
							groupIndexOffset = groupReference.getScanningOffset();
							break;
						default:
							throw new UnsupportedOperationException();
					}
	
					if(transducers.size() == 1)
					{
						Transducer transducer = transducers.get(0);
						TransducerReference transducerReference = ImpactTools.findTransducerReference(impact, transducer);
						transducerReference.setIndexOffset(transducerReference.getIndexOffset() + groupIndexOffset);
					}
					else
					{
						groupReference.setIndexOffset(groupIndexOffset);
					}
				}
			}
    	}

    	
    	// The analysis area is recomputed for files older than "3.2 a25 dev", after all offsets
    	// have been settled.
    	if(ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 a25 dev"))
    	{
    		ImpactTools.updateAnalysisArea(impact);
    	}
    }

    /**
     * Moves both ends by the same amount, so the axis length and step are preserved; a negative
     * offset moves the range down.
     */
    private static void shift(TrajectoryEncodedAxis axis, double offset)
    {
		axis.setStart(axis.getStart() + offset);
		axis.setEnd(axis.getEnd() + offset);
    }
    
    private static void shift(TrajectoryIncrementAxis axis, double offset)
    {
		axis.setStart(axis.getStart() + offset);
		axis.setEnd(axis.getEnd() + offset);
    }

    /**
     * Sets each encoded or increment axis to start at the group offset for its direction and to
     * end one distance further, or one distance back when inverted. Example: ALONG, scanning
     * offset 20, distance 100, inverted gives start 20, end -80.
     */
    private static void checkGroupReference(GroupReference groupReference, MotionTrajectory trajectory, Geometrie geometrie)
    {
		TrajectoryAxis firstAxis = trajectory.getFirstAxis();
		TrajectoryAxis secondAxis = trajectory.getSecondAxis();

		double scanningOffset = groupReference.getScanningOffset();
		double incrementOffset = groupReference.getIncrementOffset();

		Function<Double, Double> converter;
		// For a nozzle inspected on its second cylinder, distances and steps of the
		// scanning-direction axis are converted with MathUtil.toDegrees using that cylinder's
		// external radius; otherwise values pass through unchanged.
		if(geometrie instanceof Nozzle && ((Nozzle)geometrie).getControlType() == EnumControlType.SECOND)
		{
			converter = (d -> MathUtil.toDegrees(d, ((Nozzle) geometrie).getSecondCylinder().getRayonExterne()));
		}
		else
		{
			converter = (d -> d);
		}

    	switch(trajectory.getOrientation())
		{
			// When ALONG, the first axis follows the scanning offset and the converter; the second
			// axis takes the increment offset with its distance unconverted.
			case ALONG:
				if(firstAxis instanceof TrajectoryEncodedAxis)
				{
					TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)firstAxis;
					encodedAxis.setStart(scanningOffset);
					Double distance = converter.apply(encodedAxis.getDistance());
					encodedAxis.setEnd(scanningOffset + (encodedAxis.isInverted()?-distance:distance));
					encodedAxis.setStep(converter.apply(encodedAxis.getStep()));
				}
				if(secondAxis instanceof TrajectoryEncodedAxis)
				{
					TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)secondAxis;
					encodedAxis.setStart(incrementOffset);
					encodedAxis.setEnd(incrementOffset + (encodedAxis.isInverted()?-encodedAxis.getDistance():encodedAxis.getDistance()));
				}
				else if(secondAxis instanceof TrajectoryIncrementAxis)
				{
					TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis)secondAxis;
					incrementAxis.setStart(incrementOffset);
					incrementAxis.setEnd(incrementOffset + (incrementAxis.isInverted()?-incrementAxis.getDistance():incrementAxis.getDistance()));
				}
				break;
			// When ACROSS, the roles swap: the first axis takes the increment offset, and the
			// second axis, encoded or increment, gets the scanning offset with converted distance
			// and step.
			case ACROSS:
				if(firstAxis instanceof TrajectoryEncodedAxis)
				{
					TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)firstAxis;
					encodedAxis.setStart(incrementOffset);
					encodedAxis.setEnd(incrementOffset + (encodedAxis.isInverted()?-encodedAxis.getDistance():encodedAxis.getDistance()));
				}
				if(secondAxis instanceof TrajectoryEncodedAxis)
				{
					TrajectoryEncodedAxis encodedAxis = (TrajectoryEncodedAxis)secondAxis;
					encodedAxis.setStart(scanningOffset);
					Double distance = converter.apply(encodedAxis.getDistance());
					encodedAxis.setEnd(scanningOffset + (encodedAxis.isInverted()?-distance:distance));
					encodedAxis.setStep(converter.apply(encodedAxis.getStep()));
				}
				else if(secondAxis instanceof TrajectoryIncrementAxis)
				{
					TrajectoryIncrementAxis incrementAxis = (TrajectoryIncrementAxis)secondAxis;
					incrementAxis.setStart(scanningOffset);
					Double distance = converter.apply(incrementAxis.getDistance());
					incrementAxis.setEnd(scanningOffset + (incrementAxis.isInverted()?-distance:distance));
					incrementAxis.setStep(converter.apply(incrementAxis.getStep()));
				}
				break;
			default:
				throw new UnsupportedOperationException();
    	}
    }
    
    /**
     * The stored scanning and increment offsets become scan and index offsets, copied straight for
     * ALONG and swapped for ACROSS; any other orientation throws.
     */
    private static void checkTransducerReference(TransducerReference transducerReference, EnumOrientation orientation)
    {
	   	double scanningOffset = transducerReference.getScanningOffset();
		double incrementOffset = transducerReference.getIncrementOffset();
		
    	switch(orientation)
		{
			case ALONG:
				transducerReference.setScanOffset(scanningOffset);
				transducerReference.setIndexOffset(incrementOffset);
				break;
			case ACROSS:
				transducerReference.setScanOffset(incrementOffset);
				transducerReference.setIndexOffset(scanningOffset);
				break;
			default:
				throw new UnsupportedOperationException();
    	}
    }
    
    
    /**
     * Fills a null salvo signal form with WAVE. An ATFM salvo instead gets ENVELOPE or WAVE
     * depending on its material-zone envelope flag. Each ATFM balayage's zone-profile signal form
     * defaults to ENVELOPE.
     */
    private static void checkSignalForm(Impact impact)
    {
    	List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();

    	for(int salvoId : MathUtil.count(rafales.size()))
    	{
    		Rafale rafale = rafales.get(salvoId);
    		if(rafale.getEnumSignalForm() == null)
    		{
    			// An ATFM salvo whose calibration is not a CalibrationBalayage holding an ATFM
    			// keeps a null signal form.
    			if ( ImpactTools.isBalayageATFM(rafale) )
    			{
    	    		if(rafale.getCalibTirs() instanceof CalibrationBalayage)
    	    		{
    	    			CalibrationBalayage calibBal = (CalibrationBalayage) rafale.getCalibTirs();
    	    			Balayage balayage = calibBal.getBalayage();
    	    			if ( balayage instanceof ATFM )
    	    			{
    	    				ATFM atfm = (ATFM) balayage;
    	    				if(atfm.getOptions().getMaterialZone().isMaterialZoneEnvelopEnabled())
    	    				{
    	    					rafale.setEnumSignalForm(EnumSignalForm.ENVELOPE);
    	    				}
    	    				else
    	    				{
    	    					rafale.setEnumSignalForm(EnumSignalForm.WAVE);					
    	    				}
    	    			}
    	    		}
    			}
    			else
    			{
					rafale.setEnumSignalForm(EnumSignalForm.WAVE);					
    			}
    		}
    		
    		if (ImpactTools.isBalayageATFM(rafale)  )
    		{
	    		if(rafale.getCalibTirs() instanceof CalibrationBalayage)
	    		{
	    			CalibrationBalayage calibBal = (CalibrationBalayage) rafale.getCalibTirs();
	    			Balayage balayage = calibBal.getBalayage();
	    			if ( balayage instanceof ATFM )
	    			{
	    				ATFM atfm = (ATFM) balayage;
	    				if ( atfm.getZoneProfileEnumSignalForm() == null )
	    				{
	    					atfm.setZoneProfileEnumSignalForm(EnumSignalForm.ENVELOPE);
	    				}
	    			}
	    		}
    		}
    	}
    }

    /**
     * Keeps the layout's signal form list aligned with salvo indices. When the acquisition is in
     * envelope mode, every non-TOFD salvo's entry is forced to ENVELOPE. Otherwise only missing
     * entries are added, using the salvo's form or WAVE.
     */
    private static void checkSignalForm(Application application, AcquisitionInfoProperties acqInfoProperties, Impact impact)
    {
    	List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();

    	for(int salvoId : MathUtil.count(rafales.size()))
    	{
    		Rafale rafale = rafales.get(salvoId);
    		if ( acqInfoProperties != null && acqInfoProperties.isEnvelope() && !ImpactTools.isTOFDMode(rafale) )
    		{
    		    int sizeSignaleFormList =  application.getFamilleApp().getLayoutAcquisition().getSignalForm().size();
    		    // Each iteration either sets an existing entry or adds one, so the list size is at
    		    // least the salvo index whenever add is reached and the insertion stays in range.
    		    if ( salvoId < sizeSignaleFormList )
    		    {
    		        application.getFamilleApp().getLayoutAcquisition().getSignalForm().set(salvoId, EnumSignalForm.ENVELOPE);
    		    }
    		    else
    		    {
                    application.getFamilleApp().getLayoutAcquisition().getSignalForm().add(salvoId, EnumSignalForm.ENVELOPE);
    		    }
    		}
    		else
    		{  
                int sizeSignaleFormList =  application.getFamilleApp().getLayoutAcquisition().getSignalForm().size();
                EnumSignalForm signalForm = (rafale.getEnumSignalForm() == null) ? 
                        EnumSignalForm.WAVE :
                        rafale.getEnumSignalForm();    
                // Existing entries are left unchanged
                if ( salvoId >= sizeSignaleFormList)
                {
                    application.getFamilleApp().getLayoutAcquisition().getSignalForm().add(salvoId, signalForm);
                }
    		}
    	}
    }
    
    /**
     * Each Impact-level field is filled only when null. Creation values fall back from the
     * application creation value to the application last-modified value.
     */
    private static void checkImpactDateAndVersion(Impact impact)
    {
    	if(impact.getCreationDate() == null)
    	{
    		impact.setCreationDate((impact.getApplicationCreationDate() != null) ? impact.getApplicationCreationDate() : impact.getApplicationLastModifiedDate()); //Old version of Civa
    	}
    	if(impact.getCreationVersion() == null)
    	{
    		impact.setCreationVersion((impact.getApplicationCreationVersion() != null) ? impact.getApplicationCreationVersion() : impact.getApplicationLastModifiedVersion()); //Old version of Civa
    	}
    	
    	if(impact.getLastModificationDate() == null)
    	{
    		impact.setLastModificationDate(impact.getApplicationLastModifiedDate()); //Old version of Civa
    	}
    	if(impact.getLastModificationVersion() == null)
    	{
    		impact.setLastModificationVersion(impact.getApplicationLastModifiedVersion()); //Old version of Civa
    	}
    	
    	// Clearing comes after the copies above; reversing the order would copy nulls.
    	impact.setApplicationCreationDate(null);
    	impact.setApplicationCreationVersion(null);
    	
    	impact.setApplicationLastModifiedDate(null);
    	impact.setApplicationLastModifiedVersion(null);
    		
    	// The inspection-level fields of the Application are dropped as well, so after this only
    	// the Impact holds creation and modification data.
    	impact.getApplication().setInspectionCreationDate(null);
    	impact.getApplication().setInspectionCreationVersion(null);
    	
    	impact.getApplication().setInspectionLastModifiedDate(null);
    	impact.getApplication().setInspectionLastModifiedVersion(null);
    }
    
    /**
     * Fills the analysis last-modification date and version from the inspection last-modified
     * values only when absent, then clears the inspection creation fields; the inspection
     * last-modified fields are left here.
     */
    private static void checkApplicationDateAndVersion(Application application)
    {
    	if(application.getAnalysisLastModificationDate() == null)
    	{
    		application.setAnalysisLastModificationDate(application.getInspectionLastModifiedDate()); 
    	}
    	if(application.getAnalysisLastModificationVersion() == null)
    	{
    		application.setAnalysisLastModificationVersion(application.getInspectionLastModifiedVersion()); 
    	}

    	application.setInspectionCreationDate(null);
    	application.setInspectionCreationVersion(null);
    }

    /**
     * First pass: for every TOFD salvo, creates tools for each of its gates and for the reserved
     * numerization gate when none exist. Second pass: completes every tools entry with a unit, a
     * calibration and a straightening built from older fields.
     */
    public static void checkTofdTools(Impact impact)
    {
    	TofdToolsMap tofdToolsMap = impact.getApplication()
                .getFamilleApp()
                .getLayoutAcquisition()
                .getTofdToolsMap();
		//Add missing salvo
    	LayoutAcquisition layoutAcquisitionNode = impact.getApplication().getFamilleApp().getLayoutAcquisition();
    	TofdToolsMap tofdToolsMapNode = layoutAcquisitionNode.getTofdToolsMap();
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		// The cast requires a parametric specimen, whose thickness and longitudinal speed seed new
		// calibrations.
		PieceParametrique piece = (PieceParametrique) (impact.getPrepVerif().getPiece());
		
		for(int salvoIndex : MathUtil.count(rafales.size()))
		{
			Rafale rafale = rafales.get(salvoIndex);
			if(ImpactTools.isTOFDMode(rafale))
			{
				// setup tofd tools
				Set<Integer> gateIds = ImpactTools.getGatesId(rafale);
				// The reserved id is added to the salvo's gate ids so a tools entry exists for it
				// too; as a Set, a duplicate id is ignored.
				gateIds.add(ModelConstants.NUMERIZATION_GATE_ID); // additional reserved gate id
				for (int gateId : gateIds) {
					TofdTools tofdTools = ImpactTools.findTofdTools(tofdToolsMapNode,
					                                                salvoIndex,
					                                                gateId,
					                                                TofdTools.class);
					if (tofdTools == null) {
						ImpactTools.updateTofdTools(impact, salvoIndex, gateId);
					}
				}
			}
		}

    	for(TofdTools tofdTools : tofdToolsMap.getTofdTools())
    	{
    		// The tools' salvo id is used directly as an index into the salvo list, so it must be
    		// within range.
    		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(tofdTools.getSalvoId());
    		if(ImpactTools.isTOFDMode(rafale))
    		{
    			// A salvo in TOFD mode is assumed to carry a CalibrationTofdConv; any other
    			// calibration type throws here.
    			CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv) rafale.getCalibTirs();
    			//Set UnitTofd
    			if(tofdTools.getTofdUnit() == null)
    			{
    				// A missing unit is taken from the salvo calibration, or US when that is also
    				// missing.
    				tofdTools.setTofdUnit(calibrationTofdConv.getTofdUnit() != null ? calibrationTofdConv.getTofdUnit() : EnumTofdUnit.US);
    			}
    			
    			//Set token parameters from highLight
    			if(tofdTools.getCalibration() == null)
    			{
    		    	double thickness = ImpactTools.getSpecimenThickness(piece);
    		    	double speed = piece.getMateriau().getVitesseOndeL();

    		    	// A new calibration spans depth 0 to the specimen thickness and copies the
    		    	// calibrated flag and computed PCS from the salvo calibration.
    		    	TofdCalibration tofdCalibration = new TofdCalibration();
    		    	tofdCalibration.setCalibrated(calibrationTofdConv.isCalibrated());
    		    	tofdCalibration.setDepth1(0);
    		    	tofdCalibration.setDepth2(thickness);
    		    	tofdCalibration.setPcs(calibrationTofdConv.getComputedPCS());

    				// Active tools supply the detection mode and range, and TD is computed from
    				// one echo using the PCS, the wave speed and the tools' lateral time. Example:
    				// start 5 and width 3 give the range 5..8.
    				if(tofdTools.isActivated())
    				{
    					tofdCalibration.setDetectionMode(tofdTools.getDetectionType());
    					tofdCalibration.setTd(TofdCalibrationTools.computeTDFromOneEcho(calibrationTofdConv.getComputedPCS(), 0.0, speed, tofdTools.getLateralTime()));
    					tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY);
    					
    			    	SoundpathRange range = new SoundpathRange();
    			    	range.setStart(tofdTools.getStart());
    			    	range.setEnd(tofdTools.getStart()+tofdTools.getWidth());
    			    	tofdCalibration.setRange1(range);
    			    	// The second range is a deep copy, so later edits to one range do not move
    			    	// the other.
    			    	tofdCalibration.setRange2(range.deepClone());
    			    	
    			    	//Set Thresholds from highlight
    			    	if(tofdTools.getThreshold() == null)
    			    	{
        	    			// Without a tools threshold, the defaults are 0.1 positive for the
        	    			// first and 0.2 negative for the second.
        	    			tofdCalibration.setThreshold1(ObjectFactoryEx.createThreshold(0.1, EnumThresholdType.POSITIVE));
        	    			tofdCalibration.setThreshold2(ObjectFactoryEx.createThreshold(0.2, EnumThresholdType.NEGATIVE));
    			    	}
    			    	else
    			    	{
        	    			Threshold threshold = tofdTools.getThreshold().deepClone();
        	    			tofdCalibration.setThreshold1(threshold.deepClone());
        	    			// The second threshold keeps the tools' level with the sign flipped,
        	    			// for example POSITIVE becomes NEGATIVE.
        	    			threshold.setType(threshold.getType() == EnumThresholdType.POSITIVE ? EnumThresholdType.NEGATIVE : EnumThresholdType.POSITIVE);
        	    			tofdCalibration.setThreshold2(threshold);
    			    	}
    				}
    				else
    				{
    					// Inactive tools take detection, TD and thresholds from the salvo's
    					// lateral and back-wall gates; LATERAL and BACKWALL map to WEDGE_DELAY,
    					// BOTH to WEDGE_DELAY_AND_PCS, and anything else throws.
    					tofdCalibration.setDetectionMode(calibrationTofdConv.getGateLateral().getDetection());
    					tofdCalibration.setTd(calibrationTofdConv.getComputedTD());
    					switch(calibrationTofdConv.getWaveType())
    					{
						case LATERAL:
						case BACKWALL:	
							tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY);
							break;
						case BOTH:
							tofdCalibration.setType(EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS);
							break;
						default:
							throw new UnsupportedOperationException();
    					}
    					
    			    	//Set Thresholds from oldCIVA
    					ModelCoherency_x_to_2_3.overrideValues(null, calibrationTofdConv.getGateLateral());
    					ModelCoherency_x_to_2_3.overrideValues(null, calibrationTofdConv.getGateBackWall());
    					// Both gates pass through overrideValues before their range and threshold
    					// are deep-copied.
    					tofdCalibration.setRange1((SoundpathRange) calibrationTofdConv.getGateLateral().getRange().deepClone());
    					tofdCalibration.setRange2((SoundpathRange) calibrationTofdConv.getGateBackWall().getRange().deepClone());
    					tofdCalibration.setThreshold1(calibrationTofdConv.getGateLateral().getThreshold().deepClone());
    					tofdCalibration.setThreshold2(calibrationTofdConv.getGateBackWall().getThreshold().deepClone());
    				}
    				// The mode is switched to CALIBRATION only when a calibration was built here,
    				// never for tools that already had one.
    				tofdTools.setMode(EnumTofdToolMode.CALIBRATION);
    				tofdTools.setCalibration(tofdCalibration);
    			}
    			
    			if(tofdTools.getStraightening() == null)
    			{
    				TofdStraightening tofdStraightening = new TofdStraightening();
    				//Set EnumTofdStraighteningType  from highlight
    				if ( tofdTools.getTofdToolType() == null)
    				{
    				    tofdStraightening.setActivated(false);
    				    tofdStraightening.setType(EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO);
    				}
    				else
    				{
        				switch(tofdTools.getTofdToolType())
        				{
    					case WEDGE_DELAY:
    						tofdStraightening.setActivated(false);
    						tofdStraightening.setType(EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO);
    						break;
    					// The two synchro types keep the tools' activation flag; only the removal
    					// variant maps to the combined straightening type.
    					case LATERAL_WAVE_SYNCHRO:
    						tofdStraightening.setActivated(tofdTools.isActivated());
    	   					tofdStraightening.setType(EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO);
    						break;
    					case LATERAL_WAVE_SYNCHRO_REMOVAL:
    						tofdStraightening.setActivated(tofdTools.isActivated());
        					tofdStraightening.setType(EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO_AND_REMOVAL);
    						break;
    					default:
    						throw new UnsupportedOperationException();
        				}
    				}
    				tofdStraightening.setDetectionMode(tofdTools.getDetectionType());
					SoundpathRange range = new SoundpathRange();
					range.setStart(tofdTools.getStart());
					range.setEnd(tofdTools.getStart() + tofdTools.getWidth());
    				tofdStraightening.setRange(range);

    				// The straightening threshold defaults to 0.1 positive or is a deep copy of
    				// the tools' threshold.
    				if(tofdTools.getThreshold() == null)
    				{
    					tofdStraightening.setThreshold(ObjectFactoryEx.createThreshold(0.1, EnumThresholdType.POSITIVE));
    				}
    				else
    				{
    					tofdStraightening.setThreshold(tofdTools.getThreshold().deepClone());
    				}

    				tofdStraightening.setScanIndexRef(tofdTools.getAscanIndexRef());
    				tofdTools.setStraightening(tofdStraightening);
    			}
    		}
    	}
    }
    
    /**
     * Pads five per-salvo Boolean display lists with true until they are as long as the salvo
     * list. Existing entries are kept and longer lists are not trimmed. Example: two entries and
     * four salvos append true at indices 2 and 3. It also defaults amplitude units and applies
     * version-gated resets.
     */
    public static void checkViewToolsEyePopupDisplay(Impact impact)
    {
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		List<Boolean> gatesDisplay = impact.getApplication().getFamilleApp().getLayoutAcquisition().getGatesDisplay();
		if(gatesDisplay.size() < rafales.size())
		{
			for ( int i=gatesDisplay.size(); i < rafales.size(); ++i)
			{
				gatesDisplay.add(i, true);
			}
		}

		List<Boolean> dacDisplay = impact.getApplication().getFamilleApp().getLayoutAcquisition().getDacDisplay();
		if(dacDisplay.size() < rafales.size())
		{
			for ( int i=dacDisplay.size(); i < rafales.size(); ++i)
			{
				dacDisplay.add(i, true);
			}
		}

		List<Boolean> fftInfoDisplay = impact.getApplication().getFamilleApp().getLayoutAcquisition().getFftInfoDisplay();
		if(fftInfoDisplay.size() < rafales.size())
		{
			for ( int i=fftInfoDisplay.size(); i < rafales.size(); ++i)
			{
				fftInfoDisplay.add(i, true);
			}
		}

		List<Boolean> cursorInfoDisplay = impact.getApplication().getFamilleApp().getLayoutAcquisition().getCursorInfoDisplay();
		if(cursorInfoDisplay.size() < rafales.size())
		{
			for ( int i=cursorInfoDisplay.size(); i < rafales.size(); ++i)
			{
				cursorInfoDisplay.add(i, true);
			}
		}

		List<Boolean> cursorLabelDisplay = impact.getApplication().getFamilleApp().getLayoutAcquisition().getCursorLabelDisplay();
		if(cursorLabelDisplay.size() < rafales.size())
		{
			for ( int i=cursorLabelDisplay.size(); i < rafales.size(); ++i)
			{
				cursorLabelDisplay.add(i, true);
			}
		}
		
		// Missing amplitude units for conventional and TOFD views both default to PERCENT.
		EnumUnit unit = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAmpUnit();
		if(unit == null) {
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setAmpUnit(EnumUnit.PERCENT);
		}
		
		EnumUnit unitTOFD = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAmpUnitTOFD();
		if(unitTOFD == null) {
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setAmpUnitTOFD(EnumUnit.PERCENT);
		}
		
		// For analyses older than "3.2 a11 dev", both cursor counts are reset to 1, overwriting
		// any stored value.
		if (ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 a11 dev")) {
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setCursorsCount(1);
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setCursorsTOFDCount(1);
		}
		
		// For analyses older than "3.2 a3", data-loss display is switched on and every A-scan that
		// is taller than it is wide gets a rotation transform.
		if (ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 a3"))
		{
			impact.getApplication().getFamilleApp().getLayoutAcquisition().setDataLossDisplay(true);
			
			List<Layout> layoutList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
			for ( int index = 0; index < layoutList.size(); ++index )
			{
				Layout layout = layoutList.get(index);
				List<Scan> scanList = layout.getScans();
				for ( int scanIndex = 0; scanIndex < scanList.size(); ++scanIndex )
				{
					Scan scan = scanList.get(scanIndex);
					// A-Scan
					if ( scan.getScanType() == EnumScanType.A_SCAN )
					{
					    if ( scan.getBounds().getHeight() > scan.getBounds().getWidth() )
					    {
					    	scan.setScanTransform(ImpactTools.createRotationScanTransform());
					    }
					}
				}
			}
		}
	}

	/**
	 * For analyses older than "3.2 a22", re-derives the transform of S-, E-, B- and FTP-scans
	 * bound to a valid salvo. Read-back uses the analysis transducer orientation and acquisition
	 * uses the acquisition one.
	 */
	private static void checkXMirrorScanTransform(Impact impact, boolean isRelecture)
	{
		// The salvo list is used only to reject scans whose salvo index is negative or past the
		// end.
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		
		if ( ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 a22") ) 
		{
			List<Layout> layoutList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
			for ( int index = 0; index < layoutList.size(); ++index )
			{
				Layout layout = layoutList.get(index);
				List<Scan> scanList = layout.getScans();
				for ( int scanIndex = 0; scanIndex < scanList.size(); ++scanIndex )
				{
					Scan scan = scanList.get(scanIndex);
					// Check S-Scan, E-Scan, B-Scan & FTP-Scan
					EnumScanType scanType = scan.getScanType();
					// Get numrafale to get the correct transducer
					int numRafale = scan.getNumRafale();
					// Skip scans without a valid salvo
					if ( numRafale < 0 ||
						 numRafale >= rafales.size() )
					{
						continue;
					}
					else if ( scanType == EnumScanType.S_SCAN ||
             				  scanType == EnumScanType.E_SCAN ||
             				  scanType == EnumScanType.B_SCAN || 
             				  scanType == EnumScanType.FTP_SCAN ) 
					{
						// Get the transducer orientation (angle phi of its position)
						double orientation = 0.0;
						if (isRelecture) {
							orientation = ImpactTools.getTransducerOrientation(impact, numRafale);
						}
						else {
							orientation = ImpactTools.getAcquisitionTransducerOrientation(impact, numRafale);
						}
										
						// When a change is needed, an orientation outside 0..180 gets an X mirror
						// and one inside gets identity. Example: 270 mirrors and 90 does not; a
						// NaN orientation matches neither branch and is left unchanged.
						if (ImpactTools.needXMirrorScanTransform(scan, orientation)) {														
							// Change X-Mirror scan transform
							if ( orientation > 180.0 || 
								 orientation < 0.0 ) {
								scan.setScanTransform(ImpactTools.createXMirrorScanTransform());
							}
							else if ( orientation <= 180.0 &&
									  orientation >= 0.0 ) {
								scan.setScanTransform(ImpactTools.createIdentityScanTransform()); 
							}
						}
					}
				}
			}			
		}
	}

	/**
	 * For analyses older than "3.2 b10", an A-scan transform that is neither identity nor rotation
	 * is reset to identity; every replaced scan receives the same identity instance.
	 */
	private static void checkAScanTransform(Impact impact)
	{
		if ( ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 b10") )
		{
		    ScanTransform identityScanTransform = ImpactTools.createIdentityScanTransform();
		    ScanTransform rotationScanTransform = ImpactTools.createRotationScanTransform();
		    
			List<Layout> layoutList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
			for ( int index = 0; index < layoutList.size(); ++index )
			{
				Layout layout = layoutList.get(index);
				List<Scan> scanList = layout.getScans();
				for ( int scanIndex = 0; scanIndex < scanList.size(); ++scanIndex )
				{
					Scan scan = scanList.get(scanIndex);
					// Check only A-Scan
					EnumScanType scanType = scan.getScanType();
					if ( scanType == EnumScanType.A_SCAN )
					{
						ScanTransform scanTransform = scan.getScanTransform();
						if ( ImpactTools.isEquals(scanTransform, identityScanTransform) ||
						     ImpactTools.isEquals(scanTransform, rotationScanTransform) )
						{
							continue;
						}
						else
						{
							// Change identity 
							scan.setScanTransform(identityScanTransform);
						}
					}
				}
			}			
		}
	}
	
	/**
	 * For analyses older than "3.2 b14", every echo-dynamic scan's transform is recomputed from
	 * its bounds' height and width, overwriting whatever was stored.
	 */
	public static void checkEchoDynScanTransform(Impact impact)
	{
		if ( ModelCoherency.isPreviousAnalysisLastModificationVersion(impact, "3.2 b14") )
		{
			List<Layout> layoutList = impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts();
			for ( int index = 0; index < layoutList.size(); ++index )
			{
				Layout layout = layoutList.get(index);
				List<Scan> scanList = layout.getScans();
				for ( int scanIndex = 0; scanIndex < scanList.size(); ++scanIndex )
				{
					Scan scan = scanList.get(scanIndex);
					// Check only Echo-H, Echo-V & Echo-Scan
					EnumScanType scanType = scan.getScanType();
					if ( scanType == EnumScanType.ECHO_H || 
					     scanType == EnumScanType.ECHO_V ||
					     scanType == EnumScanType.ECHO_SCAN )					
					{
						scan.setScanTransform(ImpactTools.getAScanScanTransform(scan.getBounds().getHeight(), scan.getBounds().getWidth()));					
					}
				}
			}			
		}
	}
	/**
	 * Missing settings are created with the defaults below; existing settings only get a missing
	 * dB drop threshold or angle annotation filled, and their display flags are left as stored.
	 */
	private static void checkScanPlanSettings(Application application)
	{
	    ScanPlanSettings scanPlanSettings = application.getFamilleApp().getLayoutAcquisition().getScanPlanSettings();
	    if ( scanPlanSettings == null )
	    {
	        scanPlanSettings = new ScanPlanSettings();
	        scanPlanSettings.setEnumAngleAnnotation(EnumAngleAnnotation.SIMPLIFIED);
	        scanPlanSettings.setDisplayAngleAnnotation(true);
	        scanPlanSettings.setDisplayCuttingPlane(true);
	        scanPlanSettings.setDisplayLengthAnnotation(false);
	        scanPlanSettings.setDisplayElemRefAnnotation(false);
	        scanPlanSettings.setCameraAutoResetActivated(true);
	        scanPlanSettings.setDisplayBeamSpread(true);
	        scanPlanSettings.setEnumDbDropThreshold(EnumDbDropThreshold.db_6);
	        application.getFamilleApp().getLayoutAcquisition().setScanPlanSettings(scanPlanSettings);
	    }
	    else
	    {
    	    if ( scanPlanSettings.getEnumDbDropThreshold() == null )
    	    {
    	        scanPlanSettings.setEnumDbDropThreshold(EnumDbDropThreshold.db_6);
    	    }
            if ( scanPlanSettings.getEnumAngleAnnotation() == null )
            {
                scanPlanSettings.setEnumAngleAnnotation(EnumAngleAnnotation.SIMPLIFIED);
            }
	    }
	}
   
	/**
	 * Only runs when the layout has no reflexion display. The first non-mono salvo supplies it,
	 * with null read as NONE, together with its skip count; with no such salvo, NONE and 0 skips
	 * are used.
	 */
	private static void checkReflexionDisplay(Application application, Impact impact)
	{
		EnumReflexionDisplay reflexionDisplay = application.getFamilleApp().getLayoutAcquisition().getReflexionDisplay();
		if ( reflexionDisplay == null )
		{
			// Try to collect this information from Rafale
			for ( Rafale rafale : impact.getCalibration().getRafales().getRafale() )
			{
				if ( !ImpactTools.isMono(rafale) )
				{
					// A non-mono salvo is assumed to carry a CalibrationBalayage; any other
					// calibration throws ClassCastException.
					CalibrationBalayage calibrationBalayage = (CalibrationBalayage)rafale.getCalibTirs();
					EnumReflexionDisplay reflexionDisplayBalayage = calibrationBalayage.getBalayage().getReflexionDisplay();
					int nbSkipsBalayage = calibrationBalayage.getBalayage().getNbSkips();
		
					if ( reflexionDisplayBalayage == null )
					{
						reflexionDisplayBalayage = EnumReflexionDisplay.NONE;
					}
					
					application.getFamilleApp().getLayoutAcquisition().setNbSkips(nbSkipsBalayage);
					application.getFamilleApp().getLayoutAcquisition().setReflexionDisplay(reflexionDisplayBalayage);
					return;
				}
			}
	
			application.getFamilleApp().getLayoutAcquisition().setNbSkips(0);
			application.getFamilleApp().getLayoutAcquisition().setReflexionDisplay(EnumReflexionDisplay.NONE);
		}
	}
	
	/**
	 * Maps each sampling-frequency constant to a period value. A null enum makes the switch throw
	 * NullPointerException, and an unlisted constant reaches the throw after the switch.
	 */
	private static double getPeriod(EnumFreqEchant enumFreqEch)
	{
		switch (enumFreqEch) 
		{
			case F_100: return 0.01;
			case F_50: return 0.02;
			case F_33: return 0.03;
			case F_25: return 0.04;
			case F_20: return 0.05;
			case F_16: return 0.06;
			case F_14: return 0.07;
			case F_12: return 0.08;
			case F_10: return 0.1;
		}
		throw new UnsupportedOperationException();
	}
	
	/**
	 * A period of 0 means it was never set. It is then computed from the frequency, for example
	 * F_25 gives round(1000 * 0.04) = 40; rounding absorbs float error such as 0.07 * 1000 =
	 * 70.00000000000001. The frequency is cleared afterwards, and since the computed period is
	 * never 0 a second call leaves the settings alone.
	 */
	private static void checkSamplingPeriod(ReglageHardTransducer reglageHardTransducer)
	{
	    if(reglageHardTransducer.getSamplingPeriod() == 0)
	    {
	        reglageHardTransducer.setSamplingPeriod((int)Math.round(1000 * getPeriod(reglageHardTransducer.getFreqEch())));
	        reglageHardTransducer.setFreqEch(null);
	    }
	}
	
	/**
	 * Hook for rebuilding imported Reglages before their counts are read in
	 * checkImportCivaLawsBalayage.
	 */
	public static interface IReglageBuilder
	{
		public Reglages buildReglagesFrom(Reglages reglages);
	}
	
	/**
	 * The default builder returns its argument, so imported settings are kept as loaded unless
	 * another builder is installed.
	 */
	private static IReglageBuilder reglageBuilder = new IReglageBuilder()
	{
		@Override
		public Reglages buildReglagesFrom(Reglages reglages)
		{
			return reglages;
		}
	};
	
	/**
	 * The builder is static, so a replacement affects every later migration in the process;
	 * passing null makes the import step throw.
	 */
	public static void setReglageBuilder(IReglageBuilder reglageBuilder)
	{
		ModelCoherency_3_1_to_3_2.reglageBuilder = reglageBuilder;
	}
	
	private static IReglageBuilder getReglageBuilder()
	{
		return reglageBuilder;
	}
}
