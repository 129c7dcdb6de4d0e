/*
 * Brings a loaded Impact model up to the 3.1 layout by editing it in place. It fills missing enum
 * settings with defaults, clears stored laws and calibration references that older models kept,
 * turns depth gates on L0 sweeps into soundpath gates, and rebuilds the acquisition layout scans.
 * checkModel runs the full set of steps. checkModelRelecture runs a subset and first updates the
 * application and job details. Version-dependent steps compare the model's version, or its
 * application creation version, through ModelCoherency.
 */
package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.core.AdapterRaypathAccessor;
import fr.pelnenia.impact.core.IModelRepositories;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.ElementarySweep;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumCursorType;
import fr.pelnenia.impact.uimodel.EnumDataCompression;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFreqEchant;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FamilleApp;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanCScan;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ITrajetRetriever;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;

import java.util.List;

/**
 * Holds no state: each static step changes the Impact it is given, and the ones that return a
 * value hand back the object they were passed or read.
 */
public class ModelCoherency_3_0_to_3_1 {
	
	/**
	 * Runs the steps in a fixed order; calibration, its salvo list, prep/verif and application are
	 * dereferenced without null checks, so they must all exist.
	 */
	public static void checkModel(IModelRepositories externalRepositoryProperties, Impact impact)
	{
		ModelCoherency_x_to_2_3.checkTransducersId(impact);

		checkLinearization(impact);

		checkSpeedMeasureDetection(impact);
		
		// Runs before the application pass, so soft gates are looked up in the application as it
		// was loaded.
		convertL0DepthGates(impact);
		
		// Création d'un elementary sweep si FTP et elementary sweep absent
		checkPWI(impact);
		checkPRF(impact);
		checkCompression(impact);
		
		// The application is edited in place and the same object is returned, so this set call
		// keeps the same instance.
		impact.setApplication(checkModelApplicationCoherency(externalRepositoryProperties, impact));


		// Runs after transducer ids have been checked at the start.
		checkSamplingFrequency(impact);		
		// Per-salvo pass: FTP law cleanup, then TOFD probe spacing, then the AVG reference reset.
		for(Rafale salvo : impact.getCalibration().getRafales().getRafale())
		{
			if(ImpactTools.isBalayageFTP(salvo))
			{
				// The casts rely on isBalayageFTP meaning the shot calibration is a
				// CalibrationBalayage whose sweep is an FTP; any other shape would throw
				// ClassCastException.
				CalibrationBalayage calibBal = (CalibrationBalayage)salvo.getCalibTirs();
				Balayage balayage = calibBal.getBalayage();
				FTP ftp = (FTP)balayage;
					
				// les lois ne sont plus stockees : tofE et tofR sont remis a zero
				if(ftp.getTofE() != null || ftp.getTofR() != null) 
				{
					// Clearing either stored law table marks the laws invalid, because they are no
					// longer kept in the model.
					ftp.setTofE(null);
					ftp.setTofR(null);
					ftp.setLawsValidity(false);
				}
				
				// modele anterieur : les lois sont invalidees
				if(ModelCoherency.isPreviousVersion(impact, "3.1 a13 dev")){
					ftp.setLawsValidity(false);
					ftp.setReglages(null);
				}
								
				if(ImpactTools.isPWI(balayage) && ModelCoherency.isPreviousVersion(impact, "3.1.1 b1"))
				{
					ftp.setLawsValidity(false);
					ftp.setReglages(null);
					ftp.setTof(null);
				}
			}
			
			checkTofd(impact, salvo);
			
			// AVG
			checkCalibrationAmplitudeAVG(impact, salvo);
	
		}
		  		
		// Prep/Vérif
		Codeur codeur = impact.getPrepVerif().getCodeur();
		// Coder checks run only when prep/verif holds a coder.
		if (codeur != null) {
			checkModelEquipmentCoherency(externalRepositoryProperties, codeur);
		}
		
		//verifier MecaLinkType
		LayoutAcquisition layoutAcquisition = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		if (layoutAcquisition.getMecaLinkType() == null) {
			layoutAcquisition.setMecaLinkType(EnumMecaLinkType.WITH_OFFSET);
		}
		
		// For models older than "3.1 a12 dev", the DAC curve is emptied on salvos that have a TCG
		// and an L0-synchronised gate; a missing DAC or curve is skipped.
		if(ModelCoherency.isPreviousVersion(impact, "3.1 a12 dev")) {
			// recherche des salvo concernés par un TCG et L0
			for(Rafale salvo : impact.getCalibration().getRafales().getRafale())
			{
				// TCG
				CalibrationAmplitude calibAmplitude =  salvo.getCalibAmplitude();
				if (ImpactCalibrationTools.hasTCG(calibAmplitude)) {
					if(GateTools.hasSynchroL0(salvo)) {
						if (calibAmplitude.getDac() != null) {
							if (calibAmplitude.getDac().getCurve() != null) {
								calibAmplitude.getDac().getCurve().clear();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Fills the probe centre spacing only while it is 0, copying the PCS computed by the TOFD
	 * calibration; the found positioning and the TOFD cast are used without checks.
	 */
	private static void checkTofd(Impact impact, Rafale salvo) {
		if(ImpactTools.isTOFDMode(salvo))
		{
			TransducerPositionning positionning = ImpactTools.findTransducerPositionning(impact.getCalibration(), salvo.getTransducerEmission());
			if(positionning.getPcs() == 0)
			{
				CalibrationTofdConv calibTofd = (CalibrationTofdConv)salvo.getCalibTirs();
				positionning.setPcs(calibTofd.getComputedPCS());
			}
		}				
	}
	/**
	 * Desactive la linearisation des portes des rafales mono
	 * @param impact
	 */
	private static void checkLinearization(Impact impact) {
		// Only mono salvos are changed; the gates' linearization flag is set false whatever its
		// value.
		for(Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			if(ImpactTools.isMono(rafale)) {
				rafale.getPortes().setLinearize(false);
			}
		}
	}

	/**
	 * For models before "3.1", an AVG that holds a reference calibration loses it and goes back to
	 * the ENATTENTE state; other amplitude calibrations are not touched.
	 */
	private static void checkCalibrationAmplitudeAVG(Impact impact, Rafale rafale)
	{
		if(rafale.getCalibAmplitude() instanceof AVG)
		{
			AVG avg = (AVG)rafale.getCalibAmplitude();
			if(ModelCoherency.isPreviousVersion(impact, "3.1") && avg.getCalibrationAVGRef() != null)
			{
				avg.setCalibrationAVGRef(null);
				avg.setEtat(EnumEtatEtape.ENATTENTE);
			}
		}
	}
	
	/**
	 * Convertit les portes en profondeur des rafales L0 (hors sabot angulaire)
	 * en portes en trajet sonore, a partir du trajet central
	 */
	private static void convertL0DepthGates(Impact impact) {
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		// Walks by index because the salvo index is also needed to find the matching soft gates.
		for(int salvoId : MathUtil.count(rafales.size()))
		{
			Rafale rafale = rafales.get(salvoId);
			if(ImpactTools.isBalayageL0(rafale)) {
				// Emitters on an angular wedge are skipped.
				if (ImpactTools.isAngularWedge(rafale.getTransducerEmission())) continue;
			
				Balayage balayage = ((CalibrationBalayage)rafale.getCalibTirs()).getBalayage();

				if(balayage.getRaypaths() != null) {
					RaypathContainer raypaths = balayage.getRaypaths();
					// Takes the central raypath: 7 raypaths give index 3, 8 give index 4.
					RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount()/2, 3);
					convertL0DepthGates(rafale, salvoId, raypath, impact.getApplication());
				}
				// If a sweep holds both raypaths and trajets, this second run finds no DepthRange
				// left after the first conversion, so it changes nothing.
				if(balayage.getTrajets() != null) {
					if (balayage.getTrajets() instanceof ITrajetRetriever) {
						ITrajetRetriever trajetRetriever = (ITrajetRetriever) balayage.getTrajets();
						// Builds raypaths from the first wave-type mask only.
						int mode = ImpactTools.getTypeOndeMasks(balayage)[0];
						RaypathContainer raypaths = RaypathContainer.build(new AdapterRaypathAccessor(trajetRetriever, mode));
						RaypathContainer.Raypath raypath = raypaths.getRaypath(raypaths.getRaypathCount()/2, 3);
						convertL0DepthGates(rafale, salvoId, raypath, impact.getApplication());
					} else {
						// Trajets that are not an ITrajetRetriever cannot be turned into raypaths,
						// so the load fails here.
						throw new UnsupportedOperationException();
					}
				}
			}
		}	
		
	}
	
	/**
	 * For each gate, a DepthRange on the gate and on its soft gate (found by salvo and gate index)
	 * becomes a SoundpathRange; ranges of other kinds stay as they are.
	 */
	public static void convertL0DepthGates(Rafale rafale, int salvoId, RaypathContainer.Raypath raypath, Application application) {
		List<Porte> portes = rafale.getPortes().getPorte();
		for(int gateId : MathUtil.count(portes.size())) {
			Porte porte = portes.get(gateId);
			Range range = porte.getRange();
			if(range instanceof DepthRange) {

				porte.setRange(convertDepthToSoundpathRange((DepthRange)range, raypath));
			}
			
			SoftGate softGate = GateTools.getSoftGateFrom(application, salvoId, gateId);
			if(softGate != null) {
				Range softRange = softGate.getRange();
				if(softRange instanceof DepthRange) {
					softGate.setRange(convertDepthToSoundpathRange((DepthRange)softRange, raypath));
				}

			}
		}	
	}
	
	/**
	 * Start and end are converted separately through computeCartesianTime on the one raypath, so
	 * the result spans tmin to tmax as returned. A null raypath throws.
	 */
	private static SoundpathRange convertDepthToSoundpathRange(DepthRange depthRange, RaypathContainer.Raypath raypath) {
		
		if (raypath == null) throw new UnsupportedOperationException();
		
		SoundpathRange soundpathRange = new SoundpathRange();
		
		double start = depthRange.getStart();
		double end =depthRange.getEnd();
		double tmin = NativeRaypathTools.computeCartesianTime(raypath, start);
		double tmax = NativeRaypathTools.computeCartesianTime(raypath, end);
		soundpathRange.setStart(tmin);
		soundpathRange.setEnd(tmax);
		

		return soundpathRange;
	}
	
	/**
	 * Gives each FTP sweep an empty ElementarySweep when it has no emission sweep; salvos without
	 * shot calibration or with a non-sweep calibration are skipped.
	 */
	public static void checkPWI(Impact impact) {
		List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
		for (Rafale rafale : rafaleList) {
			CalibrationTirs calibTirs = rafale.getCalibTirs();
			if (calibTirs != null)
			{
				if (calibTirs instanceof CalibrationBalayage calibBal)
				{
					Balayage balayage = calibBal.getBalayage();
					if (balayage instanceof FTP ftp)
					{
						if (ftp.getEmissionSweep() == null)
						{
							ftp.setEmissionSweep(new ElementarySweep());
						}
					}
				}
			}
		}
	}

	/**
	 * A missing PRF calculation mode becomes MANUAL; each salvo's acquisition parameters are
	 * assumed present.
	 */
	public static void checkPRF(Impact impact) {
		for (Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();
			EnumPrfCalculationMode prfCalculationMode = rafaleParamAcq.getPrfCalculationMode();
			if (prfCalculationMode == null) {
				rafaleParamAcq.setPrfCalculationMode(EnumPrfCalculationMode.MANUAL);
			}
		}
	}

	private static void checkCompression(Impact impact) {
		// The fallback is the job recording's compression when job details, recording and value
		// all exist, and NONE otherwise.
		EnumDataCompression dataCompressionRestore = EnumDataCompression.NONE;
		if (impact.getReglage().getJobDetails() != null && impact.getReglage().getJobDetails().getJobRecording() != null && impact.getReglage().getJobDetails().getJobRecording().getDataCompression() != null) {
			dataCompressionRestore = impact.getReglage().getJobDetails().getJobRecording().getDataCompression();
		}
		for (Rafale rafale : impact.getCalibration().getRafales().getRafale()) {
			RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();
			if (rafaleParamAcq.getDataCompression() == null) {
				rafaleParamAcq.setDataCompression(dataCompressionRestore);
			}
			// TOFD salvos are forced to NONE after the fallback, overriding any stored value.
			if (ImpactTools.isTOFDMode(rafale)) {
				rafaleParamAcq.setDataCompression(EnumDataCompression.NONE);
			}
		}
	}
	
	public static Application checkModelApplicationCoherency(IModelRepositories externalRepositoryProperties, Impact impact)
	{
		FamilleApp familleApp = impact.getApplication().getFamilleApp();
		

		// Each scan is rebuilt through createScanFromType, and profile C-scans are first turned
		// into depth C-scans.
		for (Layout layout : familleApp.getLayoutAcquisition().getLayouts()) {
			for (int scanIndex = 0; scanIndex < layout.getScans().size(); scanIndex++) {
				Scan scan = layout.getScans().get(scanIndex);

				// conversion des C-scan profil en C-scan de profondeur
				if (scan.getScanType() == EnumScanType.C_SCAN_PROFILE || (scan.getScanType() == EnumScanType.C_SCAN && scan.getNumPorte() == ModelConstants.ATFM_PROFIL_GATE_ID)) {
					scan = ImpactTools.createScanFromType(EnumScanType.C_SCAN, scan);
					((ScanCScan)scan).setDataType(EnumDataType.DEPTH);
					scan.setNumPorte(ModelConstants.ATFM_PROFIL_GATE_ID);
					layout.getScans().set(scanIndex, scan);
				}
				// The converted scan is rebuilt a second time under its own C_SCAN type, as every
				// other scan is.
				scan = ImpactTools.createScanFromType(scan.getScanType(), scan);
				layout.getScans().set(scanIndex, scan);
			}
		}
		
		List<Indicator> indicators = familleApp.getLayoutAcquisition().getIndicators();
		// With exactly 4 indicators, four deep clones of the first are added, giving 8; any other
		// count is left alone.
		if(indicators.size() == 4) // creer les defauts
		{
			Indicator indicatorRef = indicators.get(0);
			indicators.add(indicatorRef.deepClone());
			indicators.add(indicatorRef.deepClone());
			indicators.add(indicatorRef.deepClone());
			indicators.add(indicatorRef.deepClone());
		}
		List<Rafale> rafales = impact.getCalibration().getRafales().getRafale();
		for(Indicator indicator : indicators) // valeurs par defaut
		{
			if(indicator.getCursorType() == null) indicator.setCursorType(EnumCursorType.D);
			
			// forcage en microsecondes pour le temps de vol
			if(indicator.getDataType() == EnumDataType.TIME_OF_FLIGHT && indicator.getUnit() == EnumUnit.MILIMETER)
			{
				indicator.setUnit(EnumUnit.MICROSECONDS);				
			}
			// The salvo index is bounds-checked before use; indicators on an FTP salvo are moved
			// to CURRENT_GATE_ID.
			if(indicator.getSalvo() >= 0 && indicator.getSalvo() <rafales.size() && ImpactTools.isBalayageFTP(rafales.get(indicator.getSalvo())))
				{
					indicator.setGate(ModelConstants.CURRENT_GATE_ID);
				}
		}
		return impact.getApplication();
	}
	
	/**
	 * A job recording with no export selection defaults to PDF; null job details or recording pass
	 * through unchanged.
	 */
	public static JobDetails checkModelJobDetailsCoherency(IModelRepositories externalRepositoryProperties, JobDetails jobDetails) {

		if (jobDetails != null && jobDetails.getJobRecording() != null && jobDetails.getJobRecording().getRapportSelectExport() == null){
			jobDetails.getJobRecording().setRapportSelectExport(EnumRapportSelectExport.PDF);   
		}

		return jobDetails;
	}
	
	/**
	 * Reruns the application and job-details passes, then the gate, PWI, PRF, compression, coder
	 * and link-type steps. The TCG, TOFD and AVG fixes run only for applications created before
	 * "3.1 a12 dev".
	 */
	public static void checkModelRelecture(IModelRepositories externalRepositoryProperties, Impact impact)
	{
		impact.setApplication(checkModelApplicationCoherencyRelecture(externalRepositoryProperties, impact, impact.getApplication()));

		impact.getReglage().setJobDetails(checkModelJobDetailsCoherencyRelecture(externalRepositoryProperties, impact, impact.getReglage().getJobDetails()));
		
		convertL0DepthGates(impact);
		
		// Création d'un elementary sweep si FTP et elementary sweep absent
		checkPWI(impact);
		checkPRF(impact);
		checkCompression(impact);
		// Prep/Vérif
		Codeur codeur = impact.getPrepVerif().getCodeur();
		if (codeur != null) {
			checkModelEquipmentCoherency(externalRepositoryProperties, codeur);
		}
		
		//verifier MecaLinkType
		LayoutAcquisition layoutAcquisition = impact.getApplication().getFamilleApp().getLayoutAcquisition();
		if (layoutAcquisition.getMecaLinkType() == null) {
			layoutAcquisition.setMecaLinkType(EnumMecaLinkType.WITH_OFFSET);
		}
		
		if(ModelCoherency.isPreviousApplicationCreationVersion(impact, "3.1 a12 dev")) {
			// recherche des salvo concernés par un TCG et L0
			for(Rafale salvo : impact.getCalibration().getRafales().getRafale())
			{
				// TCG
				CalibrationAmplitude calibAmplitude =  salvo.getCalibAmplitude();
				if (ImpactCalibrationTools.hasTCG(calibAmplitude)) {
					if(GateTools.hasSynchroL0(salvo)) {
						if (calibAmplitude.getDac() != null) {
							if (calibAmplitude.getDac().getCurve() != null) {
								calibAmplitude.getDac().getCurve().clear();
							}
						}
					}
				}
				
				checkTofd(impact, salvo);
				checkCalibrationAmplitudeAVG(impact, salvo);
			}
		}
	}
		
	/**
	 * The application argument is replaced by the result computed from the impact's own
	 * application.
	 */
	public static Application checkModelApplicationCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, Application application)
	{
		application = checkModelApplicationCoherency(externalRepositoryProperties, impact);
		return application;
	}
	
	public static JobDetails checkModelJobDetailsCoherencyRelecture(IModelRepositories externalRepositoryProperties, Impact impact, JobDetails jobDetails)
	{
		jobDetails = checkModelJobDetailsCoherency(externalRepositoryProperties, jobDetails);
		return jobDetails;
	}
	
	/**
	 * Returns the specimen unchanged.
	 */
	public static Piece checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Piece specimen) 
	{
		return specimen;
	}
	
	/**
	 * Returns the material unchanged.
	 */
	public static Materiau checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Materiau material) 
	{
		return material;
	}
	
	/**
	 * Returns the transducer unchanged.
	 */
	public static Transducer checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Transducer transducer)
	{
		return transducer;
	}
		
	/**
	 * Moves the mode from a mechanical coder onto its axes. Example: a CodeurMeca in mode M with a
	 * button axis and another axis, both without mode, gets coder mode null, CLOCK_DIR on the
	 * button axis and M on the other. Without a coder mode, the other axis gets QUADRATURE. Axes
	 * that already have a mode keep it.
	 */
	public static Codeur checkModelEquipmentCoherency(IModelRepositories externalRepositoryProperties, Codeur coder)
	{
		EnumMode codeurMecaMode = null;

		if (coder instanceof CodeurMeca) {
			CodeurMeca codeurMeca = (CodeurMeca) coder;
			codeurMecaMode = codeurMeca.getMode();
			codeurMeca.setMode(null);
		}

		for (AxeCodeur axeCodeur : coder.getAxe()) {
			EnumMode mode = axeCodeur.getMode();

			if (mode == null) {
				if (axeCodeur instanceof AxeBoutonCodeur) {
					axeCodeur.setMode(EnumMode.CLOCK_DIR);
				} else {
					axeCodeur.setMode(codeurMecaMode != null ? codeurMecaMode: EnumMode.QUADRATURE);	
				}
			}
		}

		return coder;
	}

	// rajout de la palette de reference si absente
	public static void checkColorMap(Impact impact, Preferences preferences, boolean wizard)
	{
		// Salvo index -1 stands for the reference palette, which is added from the preferences
		// only when none is found.
		if (ImpactTools.findSalvoPalette(impact, -1) == null) {
			ImpactTools.addSalvoPalette(impact, preferences, -1, false);
		}
	}

	/**
	 * The prep/verif time calibration and its gate are dereferenced directly; a missing detection
	 * mode becomes PIC_MAX.
	 */
	public static void checkSpeedMeasureDetection(Impact impact) {
		PrepVerif pv = impact.getPrepVerif();
		CalibrationTemps ct = pv.getCalibTemps();
		Porte gate = ct.getPorte();
		if (gate.getDetection() == null) gate.setDetection(EnumModeDetection.PIC_MAX);
	}


	/**
	 * Homogeneise les frequences d'echantillonnage des transducteurs multi-elements
	 * et mono hors connecteur LEMO sur celle du premier d'entre eux
	 * @param impact
	 */
	private static void checkSamplingFrequency(Impact impact) {
		// The first transducer that is checked sets the reference frequency. While that frequency
		// is null, the next checked transducer takes over as the reference.
		EnumFreqEchant echPA = null;
		for(Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer())
		{
			boolean checkFreq;
			if(transducer.getSonde().getDecoupage() instanceof DecMulti) {
				checkFreq = true;
			} else if(transducer.getSonde().getDecoupage() instanceof DecMono) {
				DecMono decMono = (DecMono) transducer.getSonde().getDecoupage();
				// Mono transducers on the UT LEMO channels connector keep their own frequency.
				checkFreq = decMono.getConnector() != EnumConnector.UT_LEMO_CHANNELS;
			} else {
				checkFreq = false;
			}

			if (checkFreq) {
				if(echPA == null)
				{
					echPA = transducer.getReglageHardTransducer().getFreqEch();
				}
				else {
					// Example: multi-element probes at A, then B, then a mono probe on LEMO at C,
					// end as A, A, C.
					if(echPA != transducer.getReglageHardTransducer().getFreqEch()) {
						transducer.getReglageHardTransducer().setFreqEch(echPA);
					}
				}
			}
		}
	}
}
