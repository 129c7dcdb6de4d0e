package fr.pelnenia.apiCivaUT;

import com.sun.jna.Pointer;

/**
 * Interface to JNA mapped functions of the C-level API.
 */
public interface ICivaCallLibrary {

	// Comment on pointers heritage.
	//
	// The concept and interaction with the API materializes with the handling of "handles".
	//
	// The handle is a software implementation of pointer. Technically, it is an integer (64-bits) which has a generic size and access independently of the architecture.
	// Indeed, a "point" (actual C pointer) is a structure that depends on the system (PC-32, PC-64, etc.). As for integer (64-bits), it is an atomic information.
	// These pointers are typically addresses in the memory of running the API module. The advantage is a fast access (same process) around the objects.
	//
	// Language interaction also relies on handles. The Java code invokes Java classes that are bridges (wrappers) to C-resident memory objects (not garbage collected).
	// These objects have a disposal method (dispose), typically forwarded to `deleteSomething` methods.

	/// Initialize a plane piece 
	public long initDataPiecePlane(double length, double width, int nbSurf, double[] propag, long[] tparoi);
	/// Initialize a cylinder piece 
	public long initDataPieceCylindrique(double rIn, double rOut, double length, int nbSurf, double[] propag, long[] tparoi);
	/// Initialize a CAO2D5 Revol piece 
	public long initDataPieceCao2D5Revol(double angle, double height, long profile, long t_parois);
	/// Initialize a CAO2D5 Trans piece 
	public long initDataPieceCao2D5Trans(int nbSurf, double width, long profile, long t_parois);
	/// Build a CAO2D5 profile from a DXF file 
	public long buildCAO2D5ProfileFromPath(String path);
	/// Build a CAO2D5 profile from a DXF content 
	public long buildCAO2D5ProfileFromContent(String dxfDescription);
	/// Check properties profile 
	public int isCAO2D5ProfileValid(long profile);
	// Delete profile
	public void deleteCAO2D5Profile(long p);

	/// Initialize a nozzle piece
	public long initDataPiecePiquage(double diam1, double diam2, double length1, double length2, double length3, double length4, double length5, double hauteur, double radius, boolean trouQ, long piecePiquage);
	/// Initialize a weld piece
	public long initDataPieceSoudurePiquage(double nbs, double nbp, double diamB, double diamP, double conge1, double conge2, int IDTBases, double rdBase, double conge3, double alpha2, double excent, double pos, double s_ext, double s_int, double s_cap, boolean absMef, boolean longitudeSens1, long soudurePie);
	/// Verification of weld piece
	public int verifySoudurePiquage(long SoudurePieClePie);
	/// BREP piece writing on disc
	public void writeSoudurePiquageBrep(long soudurePieClePie,  String path);

	/// Initialize structure part U in butt weld
	public long initButtWeldChamferPartUParameters(int profChnf1, double[] paramsChnf1, double[] prof2, double[] paramsChnf2);
	/// Initialize structure part V in butt weld
	public long initButtWeldChamferPartVParameters(int profChnf, double[] angles, double[] depths);
	/// Initialize butt weld characteristics
	public long initButtWeldChamferParameters(double P, double R, boolean sideU0flag, boolean symPlan, boolean flipLapsEnabled, long partU, long partV);
	/// Initialize butt weld thickness
	public long initButtWeldThicknessParameters(boolean plane, double meanMaterial, double meanWeld, double meanDep, double totalAmp, double gapThicknessWeld);
	/// Initialize data confPlane in butt weld
	public long initButtWeldConfPlaneParameters(double abscissaRef, double offset);
	/// Initialize data confCylinder in butt weld
	public long initButtWeldConfCylinderParameters(double mean_diameter, double scanAbscissaRef, double scanOffset, boolean insOnExt);
	/// Initialize data confLongitudinal in butt weld
	public long initButtWeldConfLongitudinalParameters(double mean_diameter, double scanAbscissa, double indexing, boolean qtVar);
	/// Initialize heat affected area in butt weld
	public long initButtWeldHeatAffectedArea(int nNoises, double width);
	/// Initialize butt weld piece
	public long initDataPieceSoudureBAB(long thickness, long wCharacteristics, long structureU, long structureV, long heatAffectedArea);
	/**
	 * Overload without the heat affected area handle. The returned piece handle is checked with
	 * verifySoudureBAB like the five-argument version.
	 */
	public long initDataPieceSoudureBAB(long thickness, long wCharacteristics, long structureU, long structureV);
	/**
	 * Checks a butt weld piece handle built by initDataPieceSoudureBAB. The int result is a status
	 * code from the C layer.
	 */
	public int verifySoudureBAB(long pieceSoudureBAB);

	/// Initialize data configuration TeeWeld
	public long initTeeWeldConfigurationParameters(double maxThickness, double thicknessI, double thicknessNotI, double gapLen, double gapThk, double fromAxisMain, double fromAxisI);
	/// Initialize data chamfer TeeWeld
	public long initTeeWeldChamferParameters(double chamferPlateIH, double chamferPlateINH, double chamferBranch, double chamferPrePlate);
	/// Initialize data Backweld TeeWeld
	public long initTeeWeldBackStripParameters(boolean activate, boolean prepreg, double etaepro, double width, double in_thickness, double spg, double sp);
	/// Initalisation de la piece soudure en T
	public long initDataPieceTeeWeld(long twConf, long plate1, long plate2, long soudtp);
	/**
	 * Checks a T weld piece handle built by initDataPieceTeeWeld. The int result is a status code
	 * from the C layer.
	 */
	public int verifyTeeWeld(long SoudTpIsValid);

	/// Initialize a 3D CAO Piece 
	public long initDataPieceCAD3DFromPath(String stepFileName);
	/**
	 * Builds a 3D CAD piece from BREP text held in memory instead of from a file path.
	 */
	public long initDataPieceCAD3DFromContent(String brepContent);

	/// Data Initialization for an Isotropic material
	public long initDataMateriauIsotrope(String name, double v, double vl, double dens);
	/// Data Initialization for a Fluid material
	public long initDataMateriauFluide(String name, double v, double dens);

	/// Initialize a Control structure 
	public long initDataPieceCtrl(long wallCBHandle, long inspPlane, long surface, int nbFacesCB);

	/// initDataDecoupageMonoRectangulaire
	public long initDataDecoupageMonoRectangulaire(double largeurTest, double hauteurTest);

	/// initDataDecoupageMonoCirculaire
	public long initDataDecoupageMonoCirculaire(double diameter);

	/// initDataDecoupageMultiLineaire
	public long initDataDecoupageMultiLineaire(double xElementSize, double xFirstElementPos, double xLength, double yScanIncrement, double yFirstScanPos, double yLength, int nMaxElts, int nMaxScanPositions,
			int[] nElts, int[] elementPositions);

	/// initDataDecoupageMultiMatricielRaw
	public long initDataDecoupageMultiMatriciel(double dX, double dY, double xFirstElementPos, double yFirstElementPos, double xPitch, double yPitch, int nEltsInLinesByLine, int[] linePositions,
			int[] nEltsInLinesPerScanPos, int nTotalLinesPositions, int[] elementPositions);

	/// Initialize a ModelFocalisation for SurfacePlane
	public long initDataModeleFocalisationSurfacePlane(double wave_length, double epsilon, int newtheta);
	/// Initialize a ModelSwitchEnvelop for a Signal quelconque
	public long initDataSignalQuelconque(boolean front, double fc, double fs, double fh, double fl, double normalizedValue, double phase, double delta, double w, double pic, int nbx, int nbpwb,
			int nbperiods, int window, double[] env, int nEnv);
	/// Initialize a ModelSwitchEnvelop for a Signal voie
	public long initDataSignalVoie();
	/// Initialize a ShoeModel for Plan
	public long initDataSabotPlan(boolean UseSabot, double sabotVelocity, double sabotDensity, double sabotAttenuation, double couplingThickness, double couplingVelocity, double couplingDensity,
			double couplingAttenuation, double sabotRadius, double sabotHeight1, double sabotHeight2, int maxPoints, long Coupling);
	///// Initialize a ShoeModel for Cylindrique
	public long initDataSabotCylindrique(boolean UseSabot, double sabotVelocity, double sabotDensity, double sabotAttenuation, double couplingThickness, double couplingVelocity, double couplingDensity,
			double couplingAttenuation, double sabotRadius, double sabotHeight1, double sabotHeight2, int maxPoints, long Coupling, double couplingCurvature, int sabotAnalysisBasis,
			int sabotCrossSection);
	///// Initialize a contact transducer model
	public long initDataTradContact(int nPtsGmdt, long nwtPts, long tabT, long regMe, long signal, long loiTemps);
	
	/// Initialise un modele Traducteur Contact Sélection Elément
	public long initDataTradSE(int nPtsGmdt, long nwtPts, long tabT, long regMe, long signal, long[] tradPos, int tpSz, int nSelectedElts);
	/// Initialise un modele Traducteur Contact Sélection Elément
	public long initDataTradSE(int nPtsGmdt, long nwtPts, long tabT, long regMe, long signal, long[] tradPos, int tpSz, int nSelectedElts, boolean useRadians);

	/// initDataPositionConfigurationPiecePlane
	public long initDataPositionConfigurationPiecePlane(double surfTransFrontToPos, int nInsUsed, int nInsCurves);
	/// initDataConfigurationPositionPieceCylindrique
	public long initDataPositionConfigurationPieceCylindrique(double abs, int nInsUsed, int nInsCurves, int interfaceFace);
	/// initDataConfigurationPositionPiecePiquage
	public long initDataPositionConfigurationPiecePiquage(double abs, int nInsUsed, int nInsCurves, int stringers, int interfaceFace);
	/// initDataPositionConfigurationPieceTeeWeld
	public long initDataPositionConfigurationPieceTeeWeld(double SOPosEnCm, int IncidentPositionSet, int IncidentPositionValue, int interfaceFace);

	/// initDataCoordPlanes
	public long initDataCoordPlanes(double x, double y, double z);
	/// initDataCoordCylindriques
	public long initDataCoordCylindriques(double rho, double th, double z);
	/// initDataOrientationPlan
	public long initDataOrientationPlan(double x, double y, double z, double phi, double theta, double psi);

	/// initDataFocalisationProfAngle: Focalisation en profondeur et angle
	public long initDataFocalisationProfAngle(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp, double focusOD,
			double centralAngularOrientation, double rateDivergence, double startFocalDepth, double deltaFocalDepthInterval, double focalDepthEnd, int useHtml);
	/// initDataFocBalAngProf: Focalisation balayage en angle et profondeur
	public long initDataFocBalAngProf(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp, double OD, double cap,
			double rateDivergence, double startFocalDepth, double deltaFocalDepthInterval, double focalDepthEnd, double minCap, double maxCap, double pitchCap, double indexCap, boolean mainAngles,
			int useHtml, long fastUT, double aperatureWidth, double scanNoiseLevel, int scanUseRef);
	/// initDataFocBalAngProfRepCapteur: Capteur utilise en repere espace pour la focalisation balayage en angle et profondeur
	public long initDataFocBalAngProfRepCapteur(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp, double OD,
			double cap, double rateDivergence, double startFocalDepth, double deltaFocalDepthInterval, double focalDepthEnd, double minCap, double maxCap, double pitchCap, double indexCap, boolean mainAngles,
			int useHtml, long fastUT);
	/// initDataFocalisationBalayageAng: focalisation en balayage en angle
	public long initDataFocalisationBalayageAng(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp, double OD,
			double cap, int usePreviousTime, boolean useInMeshNoise, int prec, long fastUT);
	/// initDataFocalisationPoint: focalisation en point
	public long initDataFocalisationPoint(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp, long pFocFixe);
	/// initDataFocalisationDynamique: focalisation dynamique
	public long initDataFocalisationDynamique(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp,
			double rateDivergence, double statorDensity, int useDynOptim, boolean mainAngles, int useHtml);
	/// initDataFocalisationAucune: aucune focalisation
	public long initDataFocalisationAucune(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp);
	/// initDataFocalisationDevAngulaire: focalisation dev. angulaire sans focalisation en pronfondeur
	public long initDataFocalisationDevAngulaire(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, int nStartPointXray, int nSpecialProcessFp, double rayon,
			double angExt, int useHtml);
	/// initDataFocalisationDiffPoints: focalisation differents points
	public long initDataFocalisationDiffPoints(boolean removeNearField, boolean removeUT2T_VT2V, int nGateXray, int nGateSurf, int nGateFirstBack, boolean useHtml, int quadratureOrderLaw, long[] slownessFast,
			long slownessSlow);
	/// initDataPointFocal
	public long initDataPointFocal(double x, double y, double z, int nElts, int nElt, int nPtsMed);
	/// initDataBalayageQuelconque: balayage quelconque (ie bvi)
	public long initDataBalayageQuelconque(boolean calcMVMN, boolean tabIsDistribTCG, int nSelectedElts, int nZones, int nUsedZones, int[] primaryArray, int[] secondArray, int[] tertiaryArray,
			int[] elementPositions, boolean isTabSurEchant, int nEltsForTOFD, int nEltsForCross);
	/// initDataUtilisationTraducteur: Initialisation d'un objet de type UtilisationTraducteurUS
	public long initDataUtilisationTraducteur(long modTrad, long positionT, long positionR, long tabZones, long balayageT, long fcsT, int traducUtil);
	/// initDataUtilisationMultiTraducteur: Initialisation d'un objet de type UtilisationTraducteurUS
	public long initDataUtilisationMultiTraducteur(long[] tTrad, long[] tTP, long[] tTR, long tTRol, long tBalT, long tFcsT, int nbTrads);

	/// Initialise une LiaisonSouple
	public long initDataLiaisonSouple(double defaultCoeff);
	/// Initialise une Zone2D
	public long initDataZone2D(double abscissa, double depth, double radius, double aperture, int nbDrawableSeg,int nbEl);
	/// Initialise un ModetRotation
	public long initDataRotation(double abs, double ordo, double angle, int rotationType, int index);
	/// Initialise a ModelPosTraducteur
	public long initDataPositionTraducteur(double beamPoint, int tDim, int pirIndex, int ptsMedInBEX, int traMain, int useEntryRayDefFromCpp, long tabRays, int readsHtmlValues, String name, double sp_1, double sp_2, double mInter);

	/// initDataPos
	public long initDataPos(double[] array, double[] array_1, double[] array_2, double[] array_3, double[] array_4, double[] array_5, double[] array_6, double[] array_7, double[] array_8, double[] array_9,
			boolean isLong);

	/// Build a piece (plane or cylindrique)
	public long buildModPiece(long pieceData, long drawableSegments);
	/// Calculate Positions Multi Traducteurs
	public long buildModUtilisationTraducteur(long utilisationTraducteur);
	/// Calculate MOD SYNTHESE = MOD BI + MOD SIGNAL + modeles
	public long buildModCtrlUS(long paramCTRL, long ModelBI);
	/// Calculate Mod Regul ME_ModBlocLois
	public long buildModRegME_ModBlocLois(long datacloud2, long modelRegistrationME, long modeleMEC, long manager, long geom, boolean express, boolean testT0);

	/// Build an DTRayPathManager Whith a cEch and a fEch
	public long buildDTRayPathManager(long algoDrawableSegPiece, long utilisationTraducteur, boolean isSurf, boolean useRef, boolean copySrc);
	/// Build a modBI for Focalisation
	public long buildFocusingViewModel(long termelement, long algoDrawableSeg);

	/// buildPositionedModelUT
	public long buildPositionedModelUT(long piecepiePie, long utilisationtradUT, long posConfigPiecePos, long geort, long fcsModel, long empty);

	/// Recalage global
	public long repositionPositionedModelUT(long oldPositionedModelUT, long newemergencemesure, long newviewings, boolean directlyUseAlignData);

	/**
	 * To use ModRegME_ModBlocLois_fromPositionedModelUT, do PositionedModelUT.buildRayPath() before.
	 */
	public long buildModRegME_ModBlocLois_fromPositionedModelUT(long param4, boolean affSig, boolean m_isIterator);

	/**
	 * To use DTRayPathManager_fromPositionedModelUT, do PositionedModelUT.buildRayPath() before.
	 */
	public long buildDTRayPathManager_fromPositionedModelUT(long pmodututli, long posTra, boolean affSig, boolean m_isIterator, boolean ce);

	// Obsolete algorithm, replaced by the overload taking the number of elements.
	@Deprecated
	public void getListPtsFocalisation(long piece, long focfoctrlFirstUTmean, int nElt, int charelt, int fc, int nZones, double[] xyz);

	// Replacing getListPtsFocalisation. The algorithm deal with the time
	// extension of the elements.
	public void getListPtsFocalisation(long piece, long focfoctrlFirstUTmean, int nElt, int charelt, int fc, int zone, double[] outXyz, int nElements);

	// Obsolete algorithm, replaced by the four-argument overload.
	@Deprecated
	public int getNbPtsFocalisation(long bri, long mer, int tr, int el, int fc, int pwbr);

	// Replacing getNbPtsFocalisation. The algorithm deal with the time
	// extension of the elements.
	public int getNbPtsFocalisation(long monElt, int tr, int el, int fc);

	/// getGeometricFocalizationPoint
	public void getGeometricFocalizationPoint(long geometricFocalizationModel, long algoViewings, int inspectionIndex, int elementGroup, double[] xyz, boolean useHtml);

	/// Return isValid only if all is like an interface
	public boolean isEntirelyValid(long wallCBHandle);

	/// Return the number of point to extract the segments
	public int getNumberOfSegments(long lstCurve1);

	/// Return the number of point to extract the points
	public int getNumberOfPoints(long lstCurve);

	/// Return the segments
	public void getSegments(long lstCurve2, double[] xy, boolean byCurve);

	/// Return the points and the interface state
	public void getPoints(long lstCurve3, double[] xy, boolean[] interface_, boolean gete);

	/// Read a drawing from a dxf fil and return a description of this drawing
	public Pointer readProfileDescription(String dxfFileName);

	/// Return a description and a box
	public Pointer getGlobalProfileDescription(String description, double[] xyz);

	/// Desallocate memory
	public void freeProfileDescription(Pointer bfr);

	/// buildProfileExtrusion
	public Pointer buildProfileExtrusion(long wallCBHandle);

	/// freeProfileExtrusion
	public void freeProfileExtrusion(Pointer ptr);

	/// Create a Piece2D from a profile
	@Deprecated
	public long buildProfilPiece2D(long plpPis, int nGate, double[] xy, String[] name, double[] xyz);

	/**
	 * Returns the number of curves in a profile handle, for the deprecated Piece2D profile API.
	 */
	@Deprecated
	public int getNbCourbes(long pis_pro_tab);

	/**
	 * Returns the number of points, for the deprecated Piece2D profile API.
	 */
	@Deprecated
	public int getNbPoints(long nbPoints, int pis_pro_tab);

	/**
	 * Fills the given array with a curve, for the deprecated Piece2D profile API. The caller
	 * allocates the array.
	 */
	@Deprecated
	public void getCourbe(long type, int areaNb, double[] courbe);

	/// Create a Piece2D from a profile and return the class pointer
	@Deprecated
	public Pointer buildProfilPiece2D_2(long plpPis, int nGate, double[] xy, String[] name, double[] xyz);

	/// Create a Piece2D from a profile and return the class pointer
	public Pointer buildProfilPiece2D_3(long plpPis, double length, int nGate, double[] xy, String[] name, double[] xyz);

	/**
	 * Frees a Pointer returned by buildProfilPiece2D_2 or buildProfilPiece2D_3. The memory is
	 * native and is not garbage collected, so every such pointer must be passed here exactly once.
	 */
	public void freeProfilPiece2D_2(Pointer dcl_pis_pro_tab);

	/// getRepereControl
	public void getRepereControl(long pieceCtrl, int isRow, int type, int rawData, double[] xyz);

	/// getRepereControlFromPositionedModelUT
	public void getRepereControlFromPositionedModelUT(long positionedModelUT, int isReset, int type, int rawData, double[] xyz);

	/// Build an algoFTPImpact
	public long buildAlgoFTPImpact();

	/// Calcul avg model
	public boolean AVG_checkConfig(long pieceHandle, long tpu);

	/**
	 * Older reference computation taking a count of inspection planes. It is superseded by the
	 * overload that takes a single inspection plane, a setup index and a Y scanner position.
	 */
	@Deprecated
	public AVGParamsRefEx AVG_computeReference(long pieceHandle, long tpu, int scanningType, int nInspPlanes, int nSetups, double scanNoise, double angularFirst, double angularLast,
			double referenceScannerXPosition);
	/**
	 * Computes the AVG reference for one inspection plane and one setup among nSetups. The result
	 * is read into a JNA structure.
	 */
	public AVGParamsRefEx AVG_computeReference(long pieceHandle, long tpu, int scanningType, int inspPlane, int nSetups, int setup, double scanNoise, double angularFirst, double angularLast,
			double referenceScannerXPosition, double referenceScannerYPosition);
	
	/// AVG_computeEFBH
	public double AVG_computeEFBH(long pieceHandle, long tpu, AVGParamsRef refInfo, int typedefaut, int inspPlane, int nSetups, double angularFirst, double angularLast, double scanNoise,
			double sPFirst, double sPLast, double sPStep, int refFI, int FIIndex);

	/// AVG_loadParam - crée un objet AVGParams depuis un fichier ASCII
	public AVGParamsRefEx AVG_loadParam(String filename);
	
	/// AVG_saveParam enregistre l'objet AVGParamsRef dans un fichier ASCII
	public boolean AVG_saveParam(String filename, AVGParamsRef ptr_avg_params);

	///  getTmin
	public double getTmin(long rayPathManager);
	/**
	 * Upper end of the time window of a ray path manager handle, paired with getTmin.
	 */
	public double getTmax(long rayPathManager);

	/// Delete Piece
	public void deleteModPiece(long pience);
	/// Delete utilisationTraducteurUS
	public void deleteModUtilisationTraducteur(long xOther);
	/// Delete ModCtrlUS
	public void deleteModCtrlUS(long xOther);
	/// Delete ModRegME_ModBlocLois
	public void deleteModRegME_ModBlocLois(long dtrpmFromPasPmut);
	/// Delete DTRayPathManager
	public void deleteDTRayPathManager(long algoDrawableSeg);
	/// Delete FocusingViewModel
	public void deleteFocusingViewModel(long dtrpmFromFocusingView);
	/// Delete PositionedModelUT
	public void deletePositionedModelUT(long positionedModelUT);

	/// deleteProfilDesc
	public void deleteProfilDesc(long profilDesc);
	/// Delete AlgoFTPImpact
	public void deleteAlgoFTPImpact(long computeFTPImpact);

	/// Initialize a source data filter 
	public long initSourceDataFilter(int samplingRate, int lowerFilterModel);
	/// Initialize a simulation options 
	public long initSimulationOptions(boolean useSourceData, int cutOffFrequency, boolean autoSourceUse, double thresholdtGl);
	/**
	 * Same options as the four-argument overload, plus the onlyMod flag passed straight through to
	 * the C layer.
	 */
	public long initSimulationOptions(boolean useSourceData, int cutOffFrequency, boolean autoSourceUse, double thresholdtGl, boolean onlyMod);
	/// Build an AlgoComputingImpactTOFFD 
	public long buildAlgoTOFImpact();
	/// Return tmin        
	public double getTOFTmin(long pince, int torOut);
	/// Return tmax        
	public double getTOFTmax(long getVpiVpiNoCalculVal, int donner);
	/// Delete AlgoComputingImpactTOFFD
	public void deleteAlgoTOFImpact(long libere);

	/// Build an AlgoSimplieUT
	public long buildAlgoSEEImpact();
	/// Delete AlgoComputingImpactSimplieUT
	public void deleteAlgoSEEImpact(long algoSimplieUT);
	/// Compute beamCharacteristics 
	public BeamCharacteristics computeBeamCharacteristics(long pieceForSolid, long impactTOFD, int tabSeq, int tabImp, int tabEcho, boolean freePointer, double pitchMax);

	/// Initialize a calibration model (ModelEtalonnageUS)
	public long initDataEtalonnageUS(int modETCGVersion, double epsilon, double beamGateAutres, double[] beamGateVolume, int nGateRes, int nGate, int nLenX, int nLenY, double fix1Val5mm,
			boolean forcePosition, long bloc1Pos, boolean useInterfaceAtBack, int irregularDepthFilter);

	/// Calculate TCG
	public long TCG_compute(long areaTCGuS, long beamcharaUSSeq, long delayLawTabTir);
	
	/// Calculate TCG4TFM
	public long TCG4TFM_compute(long modETCGHandle, long delayLawTabTir, long step2RegistMEHandle, double[] beamGateValues, double stoG, int avgModelOfSign, double timeDiff, int fixAVGT);
	
	/// TCG_getNbRes
	public int TCG_getNbRes(long calculVal);

	/// Return the TCG values
	public Pointer TCG_getValues(long result);
	/// Return the TCG reference
	public double TCG_getRef(long calculParDonnees);
	/// Return the number of sequences
	public int TCG_getNbSeq(long donner);

	/**
	 * Returns the number of shots stored in a TCG result handle. Like the other TCG getters, it
	 * must be called before TCG_freeResult releases that handle.
	 */
	public int TCG_getNbTir(long calculerLaPMaxMoyenne);
	/// Free the TCG result
	public void TCG_freeResult(long calculVal);
	/// Return the number of columns
	public int TCG_getNbCol(long calculerLaPMaxMoyenne);

	/**
	 * Clears caches held on the C side of the library.
	 */
	public void clearCaches();
	/**
	 * Closes the library binding. Handles obtained before closing belong to native memory, so they
	 * should be released with their matching delete or free calls first.
	 */
	void close();
}
