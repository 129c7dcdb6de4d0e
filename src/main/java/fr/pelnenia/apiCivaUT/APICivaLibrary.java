/*
 * Puts the ICivaCallLibrary interface on top of the shared CivaCallLibrary.INSTANCE binding.
 * Nearly every method passes its arguments through unchanged and returns what the binding returns.
 * Native objects are handled through long handles: init methods turn numbers, flags and arrays
 * into data handles, and build methods combine those handles into models such as a piece model, a
 * control model and a delay-law block. Query, compute and delete methods then take those model
 * handles back. A few overloads supply a fixed argument themselves, and one deprecated overload
 * builds an AVG_Etalon before forwarding. The class keeps no state of its own apart from its
 * single eagerly created instance, so all state lives behind the binding.
 */
package fr.pelnenia.apiCivaUT;

import com.sun.jna.Pointer;

import fr.pelnenia.apiCivaUT.APICivaUTModel.CivaCallLibrary;
import fr.pelnenia.apiCivaUT.avg.AVG_Etalon;

/**
 *
 * This class is the implementation of the ICivaCallLibrary interface with actual calls to CIVA SDK
 */
public final class APICivaLibrary implements ICivaCallLibrary {

	/** Unique instance */
	private static final APICivaLibrary INSTANCE = new APICivaLibrary();

	/**
	 * Getter of the instance
	 *
	 * @return the unique instance
	 */
	public static APICivaLibrary getInstance() {
		// The instance is created by the static initializer, so no locking is needed and every
		// call returns the same object; it holds no fields, so sharing it across threads adds no
		// Java-side state.
		return INSTANCE;
	}

	/**
	 * nbVolumes is passed next to p_epaisseur and p_dataMateriau_piece, and nothing here compares
	 * it with the array lengths, so keeping the count and the arrays consistent is left to the
	 * caller and the native side.
	 */
	@Override public long initDataPiecePlane(double longueur, double largeur, int nbVolumes, double[] p_epaisseur, long[] p_dataMateriau_piece) {
		return CivaCallLibrary.INSTANCE.initDataPiecePlane(longueur, largeur, nbVolumes, p_epaisseur, p_dataMateriau_piece);
	}

	/**
	 * Takes the same volume count and arrays as the plane variant, with the cylinder radius,
	 * length and angular sector ahead of them in the positional argument order that the binding
	 * expects.
	 */
	@Override public long initDataPieceCylindrique(double rayon, double longueur, double secteurAngulaire, int nbVolumes, double[] p_epaisseur, long[] p_dataMateriau_piece) {
		return CivaCallLibrary.INSTANCE.initDataPieceCylindrique(rayon, longueur, secteurAngulaire, nbVolumes, p_epaisseur, p_dataMateriau_piece);
	}

	/**
	 * p_profile is a long handle of the kind returned by the buildCAO2D5Profile methods below. It
	 * is forwarded without any check; isCAO2D5ProfileValid is the separate query on such a handle.
	 */
	@Override public long initDataPieceCao2D5Revol(double rayonRevol, double secteurAngulaire, long p_profile, long p_dataMateriauIsotrope) {
		return CivaCallLibrary.INSTANCE.initDataPieceCao2D5Revol(rayonRevol, secteurAngulaire, p_profile, p_dataMateriauIsotrope);
	}

	/**
	 * Same profile and isotropic-material handles as the revolution variant, but extruded along
	 * the axis selected by the direction code over dimExtrusion instead of revolved; the direction
	 * code is forwarded without being checked here.
	 */
	@Override public long initDataPieceCao2D5Trans(int direction, double dimExtrusion, long p_profile, long p_dataMateriauIsotrope) {
		return CivaCallLibrary.INSTANCE.initDataPieceCao2D5Trans(direction, dimExtrusion, p_profile, p_dataMateriauIsotrope);
	}

	@Override
	public long buildCAO2D5ProfileFromPath(String dxfPath) {
		// Only the path string crosses to the native side, so opening and parsing the file both
		// happen there and any read failure shows up only in the returned handle.
		return CivaCallLibrary.INSTANCE.buildCAO2D5ProfileFromPath(dxfPath);
	}

	@Override
	public long buildCAO2D5ProfileFromContent(String dxfContent) {
		// Receives the file text itself rather than a location, so neither this variant nor the
		// path variant opens a file on the Java side.
		return CivaCallLibrary.INSTANCE.buildCAO2D5ProfileFromContent(dxfContent);
	}

	@Override
	public int isCAO2D5ProfileValid(long p_CAO2D5Profile) {
		// The int result is returned as is rather than turned into a boolean, so its meaning is
		// defined by the native side.
		return CivaCallLibrary.INSTANCE.isCAO2D5ProfileValid(p_CAO2D5Profile);
	}

	@Override
	public void deleteCAO2D5Profile(long p_CAO2D5Profile) {
		// Java keeps no record of released handles, so deleting the same profile twice or using it
		// after deletion is not caught here.
		CivaCallLibrary.INSTANCE.deleteCAO2D5Profile(p_CAO2D5Profile);
	}

	/**
	 * The eleven geometric and flag arguments are forwarded positionally, so their order here must
	 * match the binding method's parameter order exactly; swapping two doubles would compile and
	 * silently change the geometry.
	 */
	@Override public long initDataPiecePiquage(double hauteurCylPri, double epaisseurCylPri, double rayonIntCylPri, double longueurCylSec, double epaisseurCylSec, double rayonIntCylSec, double anglePiquage, double rayonCongeInt, double rayonCongeExt, boolean simplificationCylindrique, long p_dataMateriau_piece) {
		return CivaCallLibrary.INSTANCE.initDataPiecePiquage(hauteurCylPri, epaisseurCylPri, rayonIntCylPri, longueurCylSec, epaisseurCylSec, rayonIntCylSec, anglePiquage, rayonCongeInt, rayonCongeExt, simplificationCylindrique, p_dataMateriau_piece);
	}

	/**
	 * weldType is an integer code forwarded untouched; the weld angle, throat, length, depth and
	 * root dimensions that go with it are all sent every time, whatever type is selected.
	 */
	@Override public long initDataPieceSoudurePiquage(double hauteurCylPri, double epaisseurCylPri, double rayonIntCylPri, double longueurCylSec, double epaisseurCylSec, double rayonIntCylSec, int weldType, double weldAngle1, double weldAngle2, double weldThroat, double weldLength, double weldDepth, double weldRootInsideH, double weldRootOutsideH, double weldRootW, boolean variableAngle, boolean simplificationCylindrique, long p_dataMateriau_piece) {
		return CivaCallLibrary.INSTANCE.initDataPieceSoudurePiquage(hauteurCylPri, epaisseurCylPri, rayonIntCylPri, longueurCylSec, epaisseurCylSec, rayonIntCylSec, weldType, weldAngle1, weldAngle2, weldThroat, weldLength, weldDepth, weldRootInsideH, weldRootOutsideH, weldRootW, variableAngle, simplificationCylindrique, p_dataMateriau_piece);
	}
	
	/**
	 * The integer verification status is returned directly rather than raised as an exception, so
	 * callers must inspect the value themselves.
	 */
	@Override public int verifySoudurePiquage(long p_DataSoudurePiquage) {
		return CivaCallLibrary.INSTANCE.verifySoudurePiquage(p_DataSoudurePiquage);
	}

	/**
	 * Writing the file at brepPath happens entirely in the native call; nothing is returned, so a
	 * write failure cannot be seen through this method.
	 */
	@Override public void writeSoudurePiquageBrep(long p_DataSoudurePiquage, String brepPath) {
		CivaCallLibrary.INSTANCE.writeSoudurePiquageBrep(p_DataSoudurePiquage, brepPath);
	}

	/**
	 * size is the shared entry count for the three parallel arrays p_angles, p_rayons and
	 * p_hauteurs; no length check is made here.
	 */
	@Override public long initButtWeldChamferPartUParameters(int size, double[] p_angles, double[] p_rayons, double[] p_hauteurs) {
		return CivaCallLibrary.INSTANCE.initButtWeldChamferPartUParameters(size, p_angles, p_rayons, p_hauteurs);
	}

	/**
	 * Like the U variant but without radii: size counts the entries of p_angles and p_hauteurs.
	 */
	@Override public long initButtWeldChamferPartVParameters(int size, double[] p_angles, double[] p_hauteurs) {
		return CivaCallLibrary.INSTANCE.initButtWeldChamferPartVParameters(size, p_angles, p_hauteurs);
	}

	/**
	 * p_topPart and p_bottomPart are handles such as those from the U and V chamfer-part
	 * initialisers above; the withTopPart and withBottomPart flags travel beside them unchanged.
	 */
	@Override public long initButtWeldChamferParameters(double rootFaceHeight, double gap, boolean symmetry, boolean withTopPart, boolean withBottomPart, long p_topPart, long p_bottomPart) {
		return CivaCallLibrary.INSTANCE.initButtWeldChamferParameters(rootFaceHeight, gap, symmetry, withTopPart, withBottomPart, p_topPart, p_bottomPart);
	}

	@Override public long initButtWeldThicknessParameters(boolean symmetry, double thicknessA, double thicknessB, double taperingHeight, double taperingLength, double taperingAngle) {
		return CivaCallLibrary.INSTANCE.initButtWeldThicknessParameters(symmetry, thicknessA, thicknessB, taperingHeight, taperingLength, taperingAngle);
	}

	@Override public long initButtWeldConfPlaneParameters(double longueur, double largeur) {
		return CivaCallLibrary.INSTANCE.initButtWeldConfPlaneParameters(longueur, largeur);
	}

	@Override public long initButtWeldConfCylinderParameters(double rayon, double longueur, double angle, boolean cylindreClos) {
		return CivaCallLibrary.INSTANCE.initButtWeldConfCylinderParameters(rayon, longueur, angle, cylindreClos);
	}

	@Override public long initButtWeldConfLongitudinalParameters(double rayon, double longueur, double angle, boolean cylindreClos) {
		return CivaCallLibrary.INSTANCE.initButtWeldConfLongitudinalParameters(rayon, longueur, angle, cylindreClos);
	}

	@Override public long initButtWeldHeatAffectedArea(int type, double width) {
		return CivaCallLibrary.INSTANCE.initButtWeldHeatAffectedArea(type, width);
	}

	/**
	 * Gathers the configuration, thickness, chamfer and heat-affected-area handles built by the
	 * initButtWeld methods above, plus a material handle, into a single butt-weld piece handle.
	 */
	@Override public long initDataPieceSoudureBAB(long p_ButtWeldConfigurationParameters, long p_ButtWeldThicknessParameters, long p_ButtWeldChamferParameters, long p_ButtWeldHeatAffectedArea, long p_dataMateriau_piece) {
		return CivaCallLibrary.INSTANCE.initDataPieceSoudureBAB(p_ButtWeldConfigurationParameters, p_ButtWeldThicknessParameters, p_ButtWeldChamferParameters, p_ButtWeldHeatAffectedArea, p_dataMateriau_piece);
	}

	@Override public long initDataPieceSoudureBAB(long p_ButtWeldConfigurationParameters, long p_ButtWeldThicknessParameters, long p_ButtWeldChamferParameters, long p_dataMateriau_piece) {
		// Overload without a heat-affected area: it passes 0 as that handle. For example, a call
		// with handles (c, t, ch, m) reaches the binding as (c, t, ch, 0, m).
		return CivaCallLibrary.INSTANCE.initDataPieceSoudureBAB(p_ButtWeldConfigurationParameters, p_ButtWeldThicknessParameters, p_ButtWeldChamferParameters, 0, p_dataMateriau_piece);
	}

	/**
	 * The verification result comes back as the native integer status, just as with
	 * verifySoudurePiquage.
	 */
	@Override public int verifySoudureBAB(long p_DataSoudureBAB) {
		return CivaCallLibrary.INSTANCE.verifySoudureBAB(p_DataSoudureBAB);
	}

	@Override public long initTeeWeldConfigurationParameters(double length1, double length2, double length3, double width, double thickness1, double thickness2, double angle) {
		return CivaCallLibrary.INSTANCE.initTeeWeldConfigurationParameters(length1, length2, length3, width, thickness1, thickness2, angle);
	}

	@Override public long initTeeWeldChamferParameters(double angle1, double angle2, double l1, double l2) {
		return CivaCallLibrary.INSTANCE.initTeeWeldChamferParameters(angle1, angle2, l1, l2);
	}

	@Override public long initTeeWeldBackStripParameters(boolean backStrip1, boolean backStrip2, double h1, double l1, double h2, double l2, double e) {
		return CivaCallLibrary.INSTANCE.initTeeWeldBackStripParameters(backStrip1, backStrip2, h1, l1, h2, l2, e);
	}

	/**
	 * Combines the three tee-weld parameter handles from the initTeeWeld methods above with a
	 * material handle; the order configuration, chamfer, back strip, material must be kept.
	 */
	@Override public long initDataPieceTeeWeld(long p_TeeWeldConfigurationParameters, long p_TeeWeldChamferParameters, long p_TeeWeldBackStripParameters, long p_dataMateriau_piece) {
		return CivaCallLibrary.INSTANCE.initDataPieceTeeWeld(p_TeeWeldConfigurationParameters, p_TeeWeldChamferParameters, p_TeeWeldBackStripParameters, p_dataMateriau_piece);
	}

	@Override public int verifyTeeWeld(long p_DataTeeWeld) {
		return CivaCallLibrary.INSTANCE.verifyTeeWeld(p_DataTeeWeld);
	}

	@Override
	public long initDataPieceCAD3DFromPath(String brepPath) {
		return CivaCallLibrary.INSTANCE.initDataPieceCAD3DFromPath(brepPath);
	}

	@Override
	public long initDataPieceCAD3DFromContent(String brepContent) {
		return CivaCallLibrary.INSTANCE.initDataPieceCAD3DFromContent(brepContent);
	}

	/**
	 * The returned material handle is what the piece and wedge initialisers take as
	 * p_dataMateriau_piece or p_dataMateriauIsotrope.
	 */
	@Override public long initDataMateriauIsotrope(String nom, double TVelocity, double LVelocity, double Density) {
		return CivaCallLibrary.INSTANCE.initDataMateriauIsotrope(nom, TVelocity, LVelocity, Density);
	}

	@Override public long initDataMateriauFluide(String nom, double PVelocity, double masseVolumique) {
		return CivaCallLibrary.INSTANCE.initDataMateriauFluide(nom, PVelocity, masseVolumique);
	}

	/**
	 * Takes three separate material handles (environment, coupling and bottom) plus the
	 * control-type code; the result is the p_dataPieceCtrl handle used later by buildModPiece and
	 * the transducer-use initialisers.
	 */
	@Override public long initDataPieceCtrl(long p_dataMateriau_envi, long p_dataMateriau_coup, long p_dataMateriau_fond, int typeControle) {
		return CivaCallLibrary.INSTANCE.initDataPieceCtrl(p_dataMateriau_envi, p_dataMateriau_coup, p_dataMateriau_fond, typeControle);
	}

	@Override public long initDataDecoupageMonoRectangulaire(double longueur, double largeur) {
		return CivaCallLibrary.INSTANCE.initDataDecoupageMonoRectangulaire(longueur, largeur);
	}

	@Override public long initDataDecoupageMonoCirculaire(double rayon) {
		return CivaCallLibrary.INSTANCE.initDataDecoupageMonoCirculaire(rayon);
	}

	/**
	 * nbElements and nbVoies are passed with the ids and elts arrays; their lengths are not
	 * checked here.
	 */
	@Override public long initDataDecoupageMultiLineaire(double spaceInterIncid, double rayonCourbure, double widthIncid, double dimIncid, double widthOrtho, double dimOrtho, int nbElements, int nbVoies, int[] ids, int[] elts) {
		return CivaCallLibrary.INSTANCE.initDataDecoupageMultiLineaire(spaceInterIncid, rayonCourbure, widthIncid, dimIncid, widthOrtho, dimOrtho, nbElements, nbVoies, ids, elts);
	}

	/**
	 * Matrix variant: nbLignes travels with the ligs array and nbVoies with ids and elts; no
	 * lengths are checked on the Java side.
	 */
	@Override public long initDataDecoupageMultiMatriciel(double espaceInterIncid, double largeurIncid, double dimIncid, double espaceInterOrtho, double largeurOrtho, double dimOrtho, int nbVoies, int[] ids, int[] elts, int nbLignes, int[] ligs) {
		return CivaCallLibrary.INSTANCE.initDataDecoupageMultiMatriciel(espaceInterIncid, largeurIncid, dimIncid, espaceInterOrtho, largeurOrtho, dimOrtho, nbVoies, ids, elts, nbLignes, ligs);
	}

	@Override public long initDataModeleFocalisationSurfacePlane(double inclinaison, double rayon, int typeFocalisation) {
		return CivaCallLibrary.INSTANCE.initDataModeleFocalisationSurfacePlane(inclinaison, rayon, typeFocalisation);
	}

	/**
	 * len is passed next to vals as the explicit length of the sample array, so it must describe
	 * the array the caller actually supplies.
	 */
	@Override public long initDataSignalQuelconque(boolean reference, double phase, double retard, double deltaT, double duree, double largeurBande, double gain, double bruit, double fEchantillonnage, double fCentrale, int domaine, int type, int nbEchant, int nbEchantPow2, double[] vals, int len) {
		return CivaCallLibrary.INSTANCE.initDataSignalQuelconque(reference, phase, retard, deltaT, duree, largeurBande, gain, bruit, fEchantillonnage, fCentrale, domaine, type, nbEchant, nbEchantPow2, vals, len);
	}

	/**
	 * Takes no arguments; the returned handle is what initDataTradContact and initDataTradSE
	 * accept as p_dataSignalVoie.
	 */
	@Override public long initDataSignalVoie() {
		return CivaCallLibrary.INSTANCE.initDataSignalVoie();
	}

	@Override public long initDataSabotPlan(boolean adapte, double angleIncidence, double angleDesorientation, double angleToit, double angleBigle, double angleRotation, double hauteur, double largeur, double longueurArriere, double longueurAvant, double ecartPastille, int partieSabot, long p_dataMateriauIsotrope) {
		return CivaCallLibrary.INSTANCE.initDataSabotPlan(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant, ecartPastille, partieSabot, p_dataMateriauIsotrope);
	}

	@Override public long initDataSabotCylindrique(boolean adapte, double angleIncidence, double angleDesorientation, double angleToit, double angleBigle, double angleRotation, double hauteur, double largeur, double longueurArriere, double longueurAvant, double ecartPastille, int partieSabot, long p_dataMateriauIsotrope, double rayonCylindrique, int typeGeometrie, int orientation) {
		return CivaCallLibrary.INSTANCE.initDataSabotCylindrique(adapte, angleIncidence, angleDesorientation, angleToit, angleBigle, angleRotation, hauteur, largeur, longueurArriere, longueurAvant, ecartPastille, partieSabot, p_dataMateriauIsotrope, rayonCylindrique, typeGeometrie, orientation);
	}

	/**
	 * Assembles a contact transducer from handles made earlier: cutting, focusing model, signal,
	 * channel signal and wedge. The result is what initDataUtilisationTraducteur takes as
	 * p_dataTradContact.
	 */
	@Override public long initDataTradContact(int type_emetteur_recepteur, long p_dataDecoupagePastille, long p_dataModeleFocalisation, long p_dataSignal, long p_dataSignalVoie, long p_dataSabot) {
		return CivaCallLibrary.INSTANCE.initDataTradContact(type_emetteur_recepteur, p_dataDecoupagePastille, p_dataModeleFocalisation, p_dataSignal, p_dataSignalVoie, p_dataSabot);
	}

	@Override public long initDataTradSE(int type_emetteur_recepteur, long p_datap_dataDecoupagePastille, long p_dataModeleFocalisation, long p_dataSignal, long p_dataSignalVoie, long[] p_dataSabot, int nbsabots, int typeSollicitation) {
		// Delegates to this class's own nine-argument overload rather than directly to the
		// binding, with emissionDroite fixed to true. For example, a call with nbsabots 2 becomes
		// the same call plus true.
		return initDataTradSE(type_emetteur_recepteur, p_datap_dataDecoupagePastille, p_dataModeleFocalisation, p_dataSignal, p_dataSignalVoie, p_dataSabot, nbsabots, typeSollicitation, true);
	}

	@Override public long initDataTradSE(int typeEmetteurRecepteur, long ptrDataPtrDataDecoupagePastille, long ptrDataModeleFocalisation, long ptrDataSignal, long ptrDataSignalVoie, long[] ptrDataSabot, int nbsabots, int typeSollicitation, boolean emissionDroite) {
		// nbsabots is passed next to the ptrDataSabot array as its element count; the two are not
		// compared here.
		return CivaCallLibrary.INSTANCE.initDataTradSE(typeEmetteurRecepteur, ptrDataPtrDataDecoupagePastille, ptrDataModeleFocalisation, ptrDataSignal, ptrDataSignalVoie, ptrDataSabot, nbsabots, typeSollicitation, emissionDroite);
	}

	/**
	 * The position-configuration initialisers differ only in which extra integer codes they add to
	 * the angle and control sense; all of them return a handle used as
	 * p_dataPositionConfiguration.
	 */
	@Override public long initDataPositionConfigurationPiecePlane(double angle, int plan_controle, int sensControle) {
		return CivaCallLibrary.INSTANCE.initDataPositionConfigurationPiecePlane(angle, plan_controle, sensControle);
	}

	@Override public long initDataPositionConfigurationPieceCylindrique(double angle, int plan_controle, int type_controle, int sensControle) {
		return CivaCallLibrary.INSTANCE.initDataPositionConfigurationPieceCylindrique(angle, plan_controle, type_controle, sensControle);
	}

	@Override public long initDataPositionConfigurationPiecePiquage(double angle, int typeCylindre, int planControle, int typeControle, int sensControle) {
		return CivaCallLibrary.INSTANCE.initDataPositionConfigurationPiecePiquage(angle, typeCylindre, planControle, typeControle, sensControle);
	}

	@Override public long initDataPositionConfigurationPieceTeeWeld(double angle, int plan_controle, int type_controle, int sensControle) {
		return CivaCallLibrary.INSTANCE.initDataPositionConfigurationPieceTeeWeld(angle, plan_controle, type_controle, sensControle);
	}

	/**
	 * The coordinate handles from this method and the cylindrical one are what the transducer-use
	 * and repositioning methods take as p_dataCoordCentre.
	 */
	@Override public long initDataCoordPlanes(double x, double y, double z) {
		return CivaCallLibrary.INSTANCE.initDataCoordPlanes(x, y, z);
	}

	@Override public long initDataCoordCylindriques(double theta, double y, double r) {
		return CivaCallLibrary.INSTANCE.initDataCoordCylindriques(theta, y, r);
	}

	/**
	 * Takes start, end and step values for two angles; the handle it returns is the
	 * p_data_orientation_plan taken by several focalisation initialisers.
	 */
	@Override public long initDataOrientationPlan(double angle_skew_depart, double angle_skew_fin, double pas_angle_skew, double angle_bigle_depart, double angle_bigle_fin, double pas_angle_bigle) {
		return CivaCallLibrary.INSTANCE.initDataOrientationPlan(angle_skew_depart, angle_skew_fin, pas_angle_skew, angle_bigle_depart, angle_bigle_fin, pas_angle_bigle);
	}

	/**
	 * The focalisation initialisers share a common first seven arguments (bounce and conversion
	 * flags plus five type codes); each variant then adds its own fields, and here a version
	 * number comes last.
	 */
	@Override public long initDataFocalisationProfAngle(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, double centreAbsCoord1, double centreAbsCoord2, double centreAbsCoord3, double angleDeviation, double profondeurFocale, double profondeurFocaleZ, int version) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationProfAngle(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, centreAbsCoord1, centreAbsCoord2, centreAbsCoord3, angleDeviation, profondeurFocale, profondeurFocaleZ, version);
	}

	/**
	 * Sweep between a start and an end described by coordinates, angle and depth, in nb_pas steps,
	 * with an optional orientation-plan handle and a trailing version number; all of these are
	 * forwarded by position.
	 */
	@Override public long initDataFocBalAngProf(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, double departCoord1, double departCoord2, double departCoord3, double angleDepart, double profondeurDepart, double arriveeCoord1, double arriveeCoord2, double arriveeCoord3, double angleArrivee, double profondeurArrivee, boolean pointParPoint, int nb_pas, long p_data_orientation_plan, double profondeur_depart_Z, double profondeur_arrivee_Z, int version) {
		return CivaCallLibrary.INSTANCE.initDataFocBalAngProf(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, departCoord1, departCoord2, departCoord3, angleDepart, profondeurDepart, arriveeCoord1, arriveeCoord2, arriveeCoord3, angleArrivee, profondeurArrivee, pointParPoint, nb_pas, p_data_orientation_plan, profondeur_depart_Z, profondeur_arrivee_Z, version);
	}

	/**
	 * Same sweep arguments as initDataFocBalAngProf but without the two Z depths and the version
	 * number.
	 */
	@Override public long initDataFocBalAngProfRepCapteur(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, double departCoord1, double departCoord2, double departCoord3, double angleDepart, double profondeurDepart, double arriveeCoord1, double arriveeCoord2, double arriveeCoord3, double angleArrivee, double profondeurArrivee, boolean pointParPoint, int nb_pas, long p_data_orientation_plan) {
		return CivaCallLibrary.INSTANCE.initDataFocBalAngProfRepCapteur(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, departCoord1, departCoord2, departCoord3, angleDepart, profondeurDepart, arriveeCoord1, arriveeCoord2, arriveeCoord3, angleArrivee, profondeurArrivee, pointParPoint, nb_pas, p_data_orientation_plan);
	}

	@Override public long initDataFocalisationBalayageAng(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, double angleDepart, double angleArrivee, int nbPas, boolean angleParAngle, int vecteurZ, long p_data_orientation_plan) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationBalayageAng(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, angleDepart, angleArrivee, nbPas, angleParAngle, vecteurZ, p_data_orientation_plan);
	}

	@Override public long initDataFocalisationPoint(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, long p_data_point_focal) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationPoint(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, p_data_point_focal);
	}

	@Override public long initDataFocalisationDynamique(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, double profondeurMin, double profondeurMax, int nbPas, boolean profParProf, int typemotif) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationDynamique(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, profondeurMin, profondeurMax, nbPas, profParProf, typemotif);
	}

	@Override public long initDataFocalisationAucune(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationAucune(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage);
	}

	@Override public long initDataFocalisationDevAngulaire(boolean rebond, boolean conversion, int typeAlgoLoiRetards, int typeAlgoLoiAmplitudes, int typeOnde, int typeCalculLoiRetards, int typeBalayage, double anglePlanDeviation, double angleDeviation, int vecteurZ) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationDevAngulaire(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde, typeCalculLoiRetards, typeBalayage, anglePlanDeviation, angleDeviation, vecteurZ);
	}

	/**
	 * Differs from the other focalisation initialisers: it has no delay-law algorithm, delay-law
	 * calculation or sweep type codes, and it takes an array of point handles such as those from
	 * initDataPointFocal.
	 */
	@Override public long initDataFocalisationDiffPoints(boolean rebond, boolean conversion, int typeAlgoLoiAmplitudes, int typeOnde, int nbPas, boolean pointParPoint, int typeDefinition, long [] p_data_point_focal, long p_data_orientation_plan) {
		return CivaCallLibrary.INSTANCE.initDataFocalisationDiffPoints(rebond, conversion, typeAlgoLoiAmplitudes, typeOnde, nbPas, pointParPoint, typeDefinition, p_data_point_focal, p_data_orientation_plan);
	}

	@Override public long initDataPointFocal(double centreCoord1, double centreCoord2, double centreCoord3, int typeCoord, int vecteurZ, int typeRepere) {
		return CivaCallLibrary.INSTANCE.initDataPointFocal(centreCoord1, centreCoord2, centreCoord3, typeCoord, vecteurZ, typeRepere);
	}

	/**
	 * Sequence and channel counts travel next to the nbvoiesE, voiesE, nbvoiesR and voiesR arrays;
	 * nothing here checks that the arrays match nb_sequences or the focalisation counts.
	 */
	@Override public long initDataBalayageQuelconque(boolean idemEmission, boolean bijectionEmiRec, int nbFocalisationsEmission, int nbFocalisationsReception, int nb_sequences, int[] nbvoiesE, int[] voiesE, int[] nbvoiesR, int[] voiesR, boolean motifIdentiqueER, int nbMotifBalayageEmission, int nbMotifBalayageReception) {
		return CivaCallLibrary.INSTANCE.initDataBalayageQuelconque(idemEmission, bijectionEmiRec, nbFocalisationsEmission, nbFocalisationsReception, nb_sequences, nbvoiesE, voiesE, nbvoiesR, voiesR, motifIdentiqueER, nbMotifBalayageEmission, nbMotifBalayageReception);
	}

	/**
	 * Joins the transducer, position configuration, centre coordinate, piece, piece-control and
	 * flexible-link handles; the result feeds buildModUtilisationTraducteur and
	 * buildPositionedModelUT.
	 */
	@Override public long initDataUtilisationTraducteur(long p_dataTradContact, long p_dataPositionConfiguration, long p_dataCoordCentre, long p_dataPiece, long p_dataPieceCtrl, long p_dataLiaisonSouple, int typeReferencePoint) {
		return CivaCallLibrary.INSTANCE.initDataUtilisationTraducteur(p_dataTradContact, p_dataPositionConfiguration, p_dataCoordCentre, p_dataPiece, p_dataPieceCtrl, p_dataLiaisonSouple, typeReferencePoint);
	}

	/**
	 * Multi-transducer form: the transducer, position-configuration and centre arrays are passed
	 * as parallel arrays, one entry per transducer, while the piece, control and link handles are
	 * shared by all of them.
	 */
	@Override public long initDataUtilisationMultiTraducteur(long[] p_dataTradContact, long[] p_dataPositionConfiguration, long[] p_dataCoordCentre, long p_dataPiece, long p_dataPieceCtrl, long p_dataLiaisonSouple, int typeReferencePoint) {
		return CivaCallLibrary.INSTANCE.initDataUtilisationMultiTraducteur(p_dataTradContact, p_dataPositionConfiguration, p_dataCoordCentre, p_dataPiece, p_dataPieceCtrl, p_dataLiaisonSouple, typeReferencePoint);
	}

	@Override public long initDataLiaisonSouple(double distance) {
		return CivaCallLibrary.INSTANCE.initDataLiaisonSouple(distance);
	}

	@Override public long initDataZone2D(double longueur, double hauteur, double pasLongueur, double pasHauteur, int nbPasLongueur, int nbPasHauteur) {
		return CivaCallLibrary.INSTANCE.initDataZone2D(longueur, hauteur, pasLongueur, pasHauteur, nbPasLongueur, nbPasHauteur);
	}

	@Override public long initDataRotation(double angle1, double angle2, double angle3, int choixRepere, int initialOrientation) {
		return CivaCallLibrary.INSTANCE.initDataRotation(angle1, angle2, angle3, choixRepere, initialOrientation);
	}

	/**
	 * fileName is forwarded as a plain string together with the numeric codes and three angles;
	 * any use of it happens on the native side.
	 */
	@Override public long initDataPositionTraducteur(double angleOblique, int numPointImpact, int typeCylindre, int planControle, int typeControle, int sensControle, long p_dataCoordPlaneCentre, int typage, String fileName, double angle1, double angle2, double angle3) {
		return CivaCallLibrary.INSTANCE.initDataPositionTraducteur(angleOblique, numPointImpact, typeCylindre, planControle, typeControle, sensControle, p_dataCoordPlaneCentre, typage, fileName, angle1, angle2, angle3);
	}

	/**
	 * Ten frame and axis arrays are forwarded positionally, so their order must match the
	 * binding's parameter order.
	 */
	@Override public long initDataPos(double[] t_repereTraducteur, double[] t_repereBoitier, double[] t_repereControleNormale, double[] t_repereControleAbsolu, double[] t_repereIncidenceNormale, double[] t_repereIncidenceAbsolu, double[] t_axeCtrL, double[] t_axeCtrT, double[] t_axeIncidL, double[] t_axeIncidT, boolean controleEgalIncidence) {
		return CivaCallLibrary.INSTANCE.initDataPos(t_repereTraducteur, t_repereBoitier, t_repereControleNormale, t_repereControleAbsolu, t_repereIncidenceNormale, t_repereIncidenceAbsolu, t_axeCtrL, t_axeCtrT, t_axeIncidL, t_axeIncidT, controleEgalIncidence);
	}

	/**
	 * First build step: combines the piece data with its control data into a piece model whose
	 * handle feeds buildModCtrlUS and the profile methods.
	 */
	@Override public long buildModPiece(long p_dataPiece, long p_dataPieceCtrl) {
		return CivaCallLibrary.INSTANCE.buildModPiece(p_dataPiece, p_dataPieceCtrl);
	}

	@Override public long buildModUtilisationTraducteur(long p_dataUtilisationTraducteur) {
		return CivaCallLibrary.INSTANCE.buildModUtilisationTraducteur(p_dataUtilisationTraducteur);
	}

	/**
	 * Combines the piece model with the transducer-use model; the control-model handle it returns
	 * is the first argument of most of the later build, query and compute methods.
	 */
	@Override public long buildModCtrlUS(long p_modPiece, long p_ModUtilisationTraducteur) {
		return CivaCallLibrary.INSTANCE.buildModCtrlUS(p_modPiece, p_ModUtilisationTraducteur);
	}

	/**
	 * Builds the delay-law block from the control model, the transducer use, the emission and
	 * reception laws and the sweep; this handle pairs with the control model in nearly every later
	 * query.
	 */
	@Override public long buildModRegME_ModBlocLois(long p_modCtrlUS, long p_dataUtilisationTraducteur, long p_dataLoiRetards_E, long p_dataLoiRetards_R, long p_dataBalayage, boolean calculTrajetNominal, boolean sabot_ignore) {
		return CivaCallLibrary.INSTANCE.buildModRegME_ModBlocLois(p_modCtrlUS, p_dataUtilisationTraducteur, p_dataLoiRetards_E, p_dataLoiRetards_R, p_dataBalayage, calculTrajetNominal, sabot_ignore);
	}

	/**
	 * Needs both the control model and the delay-law block handle, so it can only run after the
	 * two build steps above.
	 */
	@Override public long buildDTRayPathManager(long p_modCtrlUS, long p_ModRegME_ModBlocLois, boolean focalisationDynamique, boolean me_e_e_confondues, boolean trajets_T0) {
		return CivaCallLibrary.INSTANCE.buildDTRayPathManager(p_modCtrlUS, p_ModRegME_ModBlocLois, focalisationDynamique, me_e_e_confondues, trajets_T0);
	}

	@Override public long buildFocusingViewModel(long p_modCtrlUS, long p_ModRegME_ModBlocLois) {
		return CivaCallLibrary.INSTANCE.buildFocusingViewModel(p_modCtrlUS, p_ModRegME_ModBlocLois);
	}

	/**
	 * Alternative path that builds a single positioned model directly from the data handles
	 * instead of going through the separate piece, transducer-use and control builds.
	 */
	@Override public long buildPositionedModelUT(long p_dataPiece, long p_dataPieceCtrl, long p_dataUtilisationTraducteur, long p_dataFocalisation_E, long p_dataFocalisation_R, long p_dataBalayage) {
		return CivaCallLibrary.INSTANCE.buildPositionedModelUT(p_dataPiece, p_dataPieceCtrl, p_dataUtilisationTraducteur, p_dataFocalisation_E, p_dataFocalisation_R, p_dataBalayage);
	}

	/**
	 * Moves an existing positioned model to a new position configuration and centre; forceReinit
	 * is passed through, and the returned handle is what the caller should keep using.
	 */
	@Override public long repositionPositionedModelUT(long p_positionedModelUT, long p_dataPositionConfiguration, long p_dataCoordCentre, boolean forceReinit) {
		return CivaCallLibrary.INSTANCE.repositionPositionedModelUT(p_positionedModelUT, p_dataPositionConfiguration, p_dataCoordCentre, forceReinit);
	}

	/**
	 * Counterpart of buildModRegME_ModBlocLois for the positioned-model path; it takes only the
	 * positioned model and two flags.
	 */
	@Override public long buildModRegME_ModBlocLois_fromPositionedModelUT(long p_positionedModelUT, boolean calcul_trajet_nominal, boolean sabot_ignore) {
		return CivaCallLibrary.INSTANCE.buildModRegME_ModBlocLois_fromPositionedModelUT(p_positionedModelUT, calcul_trajet_nominal, sabot_ignore);
	}

	@Override public long buildDTRayPathManager_fromPositionedModelUT(long p_positionedModelUT, long p_ModRegME_ModBlocLois, boolean focalisationDynamique, boolean me_e_e_confondues, boolean trajets_T0) {
		return CivaCallLibrary.INSTANCE.buildDTRayPathManager_fromPositionedModelUT(p_positionedModelUT, p_ModRegME_ModBlocLois, focalisationDynamique, me_e_e_confondues, trajets_T0);
	}

	@Override @Deprecated public void getListPtsFocalisation(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int ligne_index, int bal_index, int seq_index, int tir_index, double[] listePtsFoca) {
		// Deprecated overload that fixes typeER to 1. For example, a call with indices (0, 0, 2,
		// 3) reaches the binding as (…, 0, 0, 2, 3, listePtsFoca, 1).
		CivaCallLibrary.INSTANCE.getListPtsFocalisation(p_modCtrlUS, p_ModRegME_ModBlocLois, ligne_index, bal_index, seq_index, tir_index, listePtsFoca, 1);
	}

	@Override @Deprecated public int getNbPtsFocalisation(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int ligne_index, int bal_index, int seq_index, int tir_index) {
		// Deprecated overload that forwards only the delay-law block, sequence and shot indices,
		// dropping p_modCtrlUS, ligne_index and bal_index, with typeER fixed to 1; the dropped
		// arguments have no effect on the result.
		return CivaCallLibrary.INSTANCE.getNbPtsFocalisation(p_ModRegME_ModBlocLois, seq_index, tir_index, 1);
	}

	/**
	 * listePtsFoca is filled by the native call; sizing it is left to the caller, and
	 * getNbPtsFocalisation is the matching count query.
	 */
	@Override public void getListPtsFocalisation(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int ligne_index, int bal_index, int seq_index, int tir_index, double[] listePtsFoca, int typeER) {
		CivaCallLibrary.INSTANCE.getListPtsFocalisation(p_modCtrlUS, p_ModRegME_ModBlocLois, ligne_index, bal_index, seq_index, tir_index, listePtsFoca, typeER);
	}

	@Override public int getNbPtsFocalisation(long p_ModRegME_ModBlocLois, int seq_index, int tir_index, int typeER) {
		return CivaCallLibrary.INSTANCE.getNbPtsFocalisation(p_ModRegME_ModBlocLois, seq_index, tir_index, typeER);
	}

	/**
	 * The result is written into point3D rather than returned; localCoordinates selects the frame
	 * and is forwarded unchanged.
	 */
	@Override public void getGeometricFocalizationPoint(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int seq_index, int tir_index, double[] point3D, boolean localCoordinates) {
		CivaCallLibrary.INSTANCE.getGeometricFocalizationPoint(p_modCtrlUS, p_ModRegME_ModBlocLois, seq_index, tir_index, point3D, localCoordinates);
	}

	@Override public boolean isEntirelyValid(long p_FocusingViewModel) {
		return CivaCallLibrary.INSTANCE.isEntirelyValid(p_FocusingViewModel);
	}

	@Override public int getNumberOfSegments(long p_FocusingViewModel) {
		return CivaCallLibrary.INSTANCE.getNumberOfSegments(p_FocusingViewModel);
	}

	@Override public int getNumberOfPoints(long p_FocusingViewModel) {
		return CivaCallLibrary.INSTANCE.getNumberOfPoints(p_FocusingViewModel);
	}

	/**
	 * The caller allocates the segments array, which the native side fills; getNumberOfSegments is
	 * the count query on the same view model.
	 */
	@Override public void getSegments(long p_FocusingViewModel, double[] segments, boolean localCoordinates) {
		CivaCallLibrary.INSTANCE.getSegments(p_FocusingViewModel, segments, localCoordinates);
	}

	/**
	 * points and validities are filled together by the native call; getNumberOfPoints gives the
	 * count on the same model.
	 */
	@Override public void getPoints(long p_FocusingViewModel, double[] points, boolean[] validities, boolean localCoordinates) {
		CivaCallLibrary.INSTANCE.getPoints(p_FocusingViewModel, points, validities, localCoordinates);
	}


	@Override
	public Pointer readProfileDescription(String dxfFilePath) {
		// Returns the raw native Pointer without copying or converting it; freeProfileDescription
		// is the method that takes such a Pointer back.
		return CivaCallLibrary.INSTANCE.readProfileDescription(dxfFilePath);
	}

	@Override
	public Pointer getGlobalProfileDescription(String localDescription, double[] position) {
		// localDescription is a string and position a coordinate array; the result is again a
		// native Pointer that the Java side does not manage.
		return CivaCallLibrary.INSTANCE.getGlobalProfileDescription(localDescription, position);
	}

	@Override
	public void freeProfileDescription(Pointer description) {
		// Releasing happens natively; Java does not track the Pointer, so it must not be used or
		// freed again afterwards.
		CivaCallLibrary.INSTANCE.freeProfileDescription(description);
	}

	@Override
	public Pointer buildProfileExtrusion(long p_modPiece) {
		// Works from a piece-model handle; the returned Pointer is released through
		// freeProfileExtrusion.
		return CivaCallLibrary.INSTANCE.buildProfileExtrusion(p_modPiece);
	}

	@Override
	public void freeProfileExtrusion(Pointer extrusion) {
		CivaCallLibrary.INSTANCE.freeProfileExtrusion(extrusion);
	}

	@Override @Deprecated public long buildProfilPiece2D(long p_modPiece, int size, double[] positions, String[] descriptions, double[] repere) {
		// Deprecated: returns a long profile handle that is read through getNbCourbes, getNbPoints
		// and getCourbe and released with deleteProfilDesc.
		return CivaCallLibrary.INSTANCE.buildProfilPiece2D(p_modPiece, size, positions, descriptions, repere);
	}

	@Override @Deprecated public int getNbCourbes(long p_ProfilDesc) {
		return CivaCallLibrary.INSTANCE.getNbCourbes(p_ProfilDesc);
	}

	@Override @Deprecated public int getNbPoints(long p_ProfilDesc, int indexCourbe) {
		return CivaCallLibrary.INSTANCE.getNbPoints(p_ProfilDesc, indexCourbe);
	}

	/**
	 * coord is filled in place for curve indexCourbe; getNbPoints on the same handle and index is
	 * the matching count query.
	 */
	@Override @Deprecated public void getCourbe(long p_ProfilDesc, int indexCourbe, double[] coord) {
		CivaCallLibrary.INSTANCE.getCourbe(p_ProfilDesc, indexCourbe, coord);
	}
	
	@Override @Deprecated public Pointer buildProfilPiece2D_2(long p_modPiece, int size, double[] positions, String[] descriptions, double[] repere) {
		return CivaCallLibrary.INSTANCE.buildProfilPiece2D_2(p_modPiece, size, positions, descriptions, repere);
	}

	@Override public Pointer buildProfilPiece2D_3(long p_modPiece, double deflection, int size, double[] positions, String[] descriptions, double[] repere) {
		// Same inputs as the _2 form plus a deflection value, and it also returns a Pointer;
		// freeProfilPiece2D_2 is the release method offered for these profiles.
		return CivaCallLibrary.INSTANCE.buildProfilPiece2D_3(p_modPiece, deflection, size, positions, descriptions, repere);
	}
	
	@Override public void freeProfilPiece2D_2(Pointer profile) {
		CivaCallLibrary.INSTANCE.freeProfilPiece2D_2(profile);
	}


	@Override
	public void getRepereControl(long p_modUtilisationTraducteur, int num_trad, int num_inc, int num_bal, double[] repere) {
		// Fills repere for the given transducer, incidence and sweep indices from a transducer-use
		// model; the positioned-model variant below does the same from a positioned model.
		CivaCallLibrary.INSTANCE.getRepereControl(p_modUtilisationTraducteur, num_trad, num_inc, num_bal, repere);
	}

	@Override
	public void getRepereControlFromPositionedModelUT(long p_positionedModelUT, int num_trad, int num_inc, int num_bal, double[] repere) {
		CivaCallLibrary.INSTANCE.getRepereControlFromPositionedModelUT(p_positionedModelUT, num_trad, num_inc, num_bal, repere);
	}

	/**
	 * Takes no arguments; the resulting handle is queried with getTmin and getTmax and released
	 * with deleteAlgoFTPImpact.
	 */
	@Override public long buildAlgoFTPImpact() {
		return CivaCallLibrary.INSTANCE.buildAlgoFTPImpact();
	}

	@Override public boolean AVG_checkConfig(long p_modCtrlUS, long p_ModRegME_ModBlocLois) {
		// Returns the native boolean directly; it takes the same control-model and delay-law pair
		// as the AVG compute methods.
		return CivaCallLibrary.INSTANCE.AVG_checkConfig(p_modCtrlUS, p_ModRegME_ModBlocLois);
	}

	@Override @Deprecated public AVGParamsRefEx AVG_computeReference(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int seq_index, int tir_index, int mode, double diametre, double profondeur, double gain, double Amax) {
		// Deprecated form: builds the reference reflector with AVG_Etalon.buildEtalon_TG from
		// diametre and profondeur, then sends the reflector's type, diameter, depth and radius to
		// the binding.
		AVG_Etalon etal = AVG_Etalon.buildEtalon_TG(diametre, profondeur);
		// The type, diameter, depth and radius passed here come from the built AVG_Etalon, not
		// from the raw arguments, so any adjustment made by buildEtalon_TG applies.
		return CivaCallLibrary.INSTANCE.AVG_computeReference(p_modCtrlUS, p_ModRegME_ModBlocLois, seq_index, tir_index, mode, etal.getTypeEtalon(), etal.getDiametre(), etal.getProfondeur(), etal.getRayon(), gain, Amax);
	}

	@Override public AVGParamsRefEx AVG_computeReference(long p_modCtrlUS, long p_ModRegME_ModBlocLois, int seq_index, int tir_index, int mode, int typeEtalon, double diametre, double profondeur, double rayon, double gain, double Amax) {
		return CivaCallLibrary.INSTANCE.AVG_computeReference(p_modCtrlUS, p_ModRegME_ModBlocLois, seq_index, tir_index, mode, typeEtalon, diametre, profondeur, rayon, gain, Amax);
	}

	@Override public double AVG_computeEFBH(long p_modCtrlUS, long p_ModRegME_ModBlocLois, AVGParamsRef paramsRef, int seq_index, int tir_index, int mode, double Gain_acq, double Adef, double profondeur, double firstDeltaR, double deltaR, double Rinit, int nbMaxIter, int nbSecteurs) {
		// paramsRef is an AVGParamsRef object rather than a handle; the iteration settings Rinit,
		// firstDeltaR, deltaR, nbMaxIter and nbSecteurs are all forwarded unchanged.
		return CivaCallLibrary.INSTANCE.AVG_computeEFBH(p_modCtrlUS, p_ModRegME_ModBlocLois, paramsRef, seq_index, tir_index, mode, Gain_acq, Adef, profondeur, firstDeltaR, deltaR, Rinit, nbMaxIter, nbSecteurs);
	}

	@Override public AVGParamsRefEx AVG_loadParam(String filePath) {
		// Reading the file happens on the native side and the parameters come back as an
		// AVGParamsRefEx; the paired saver below writes an AVGParamsRef.
		return CivaCallLibrary.INSTANCE.AVG_loadParam(filePath);
	}

	@Override public boolean AVG_saveParam(String filePath, AVGParamsRef paramsRef) {
		return CivaCallLibrary.INSTANCE.AVG_saveParam(filePath, paramsRef);
	}

	@Override public double getTmin(long p_AlgoFTPImpact) {
		return CivaCallLibrary.INSTANCE.getTmin(p_AlgoFTPImpact);
	}

	@Override public double getTmax(long p_AlgoFTPImpact) {
		return CivaCallLibrary.INSTANCE.getTmax(p_AlgoFTPImpact);
	}

	@Override public void deleteModPiece(long p_ModPiece) {
		// Each delete method forwards one handle to the native release. Java records nothing, so
		// double deletion or later use of the handle is not detected on this side.
		CivaCallLibrary.INSTANCE.deleteModPiece(p_ModPiece);
	}

	@Override public void deleteModUtilisationTraducteur(long p_ModUtilisationTraducteur) {
		CivaCallLibrary.INSTANCE.deleteModUtilisationTraducteur(p_ModUtilisationTraducteur);
	}

	@Override public void deleteModCtrlUS(long p_ModCtrlUS) {
		CivaCallLibrary.INSTANCE.deleteModCtrlUS(p_ModCtrlUS);
	}

	@Override public void deleteModRegME_ModBlocLois(long p_ModRegME_ModBlocLois) {
		CivaCallLibrary.INSTANCE.deleteModRegME_ModBlocLois(p_ModRegME_ModBlocLois);
	}

	@Override public void deleteDTRayPathManager(long p_DTRayPathManager) {
		CivaCallLibrary.INSTANCE.deleteDTRayPathManager(p_DTRayPathManager);
	}

	@Override public void deleteFocusingViewModel(long p_FocusingViewModel) {
		CivaCallLibrary.INSTANCE.deleteFocusingViewModel(p_FocusingViewModel);
	}

	@Override public void deletePositionedModelUT(long p_positionedModelUT) {
		CivaCallLibrary.INSTANCE.deletePositionedModelUT(p_positionedModelUT);
	}

	@Override public void deleteProfilDesc(long p_ProfilDesc) {
		CivaCallLibrary.INSTANCE.deleteProfilDesc(p_ProfilDesc);
	}

	@Override public void deleteAlgoFTPImpact(long p_AlgoFTPImpact) {
		CivaCallLibrary.INSTANCE.deleteAlgoFTPImpact(p_AlgoFTPImpact);
	}

	@Override public long initSourceDataFilter(int nbDatasE, int nbDatasR) {
		return CivaCallLibrary.INSTANCE.initSourceDataFilter(nbDatasE, nbDatasR);
	}

	@Override public long initSimulationOptions(boolean tofBybeamComputation, int typeBeamSimulation, boolean filtreConeDiffraction, double angleConeDiffraction) {
		// Short overload that fixes applyDivergenceAnglePWI to true. For example, the arguments
		// (true, 1, false, 30.0) reach the binding as (true, 1, false, 30.0, true).
		return CivaCallLibrary.INSTANCE.initSimulationOptions(tofBybeamComputation, typeBeamSimulation, filtreConeDiffraction, angleConeDiffraction, true);
	}

	@Override public long initSimulationOptions(boolean tofBybeamComputation, int typeBeamSimulation, boolean filtreConeDiffraction, double angleConeDiffraction, boolean applyDivergenceAnglePWI) {
		return CivaCallLibrary.INSTANCE.initSimulationOptions(tofBybeamComputation, typeBeamSimulation, filtreConeDiffraction, angleConeDiffraction, applyDivergenceAnglePWI);
	}

	@Override public long buildAlgoTOFImpact() {
		// Takes no arguments; the handle is queried with getTOFTmin and getTOFTmax, which also
		// take a mode_e_r code, and released with deleteAlgoTOFImpact.
		return CivaCallLibrary.INSTANCE.buildAlgoTOFImpact();
	}

	@Override public double getTOFTmin(long p_algoTOFImpact, int mode_e_r) {
		return CivaCallLibrary.INSTANCE.getTOFTmin(p_algoTOFImpact, mode_e_r);
	}

	@Override public double getTOFTmax(long p_algoTOFImpact, int mode_e_r) {
		return CivaCallLibrary.INSTANCE.getTOFTmax(p_algoTOFImpact, mode_e_r);
	}

	@Override public void deleteAlgoTOFImpact(long p_AlgoTOFImpact) {
		CivaCallLibrary.INSTANCE.deleteAlgoTOFImpact(p_AlgoTOFImpact);
	}

	@Override public long buildAlgoSEEImpact() {
		return CivaCallLibrary.INSTANCE.buildAlgoSEEImpact();
	}

	@Override public void deleteAlgoSEEImpact(long p_AlgoSEEImpact) {
		CivaCallLibrary.INSTANCE.deleteAlgoSEEImpact(p_AlgoSEEImpact);
	}

	@Override public BeamCharacteristics computeBeamCharacteristics(long p_modCtrlUS, long p_modModRegME, int seq_index, int tir_index, int mode, boolean algoParametric, double dBDropThreshold) {
		// Returns a BeamCharacteristics object straight from the binding; dBDropThreshold and
		// algoParametric are forwarded unchanged.
		return CivaCallLibrary.INSTANCE.computeBeamCharacteristics(p_modCtrlUS, p_modModRegME, seq_index, tir_index, mode, algoParametric, dBDropThreshold);
	}

	@Override public long initDataEtalonnageUS(int typeEtalonnage, double diametre_mm, double epaisseur, double [] profondeurs_mm, int nb_profondeurs_mm,
			int typePieceEtalon, int typeCtrlEtalonCyl, int typeCtrl, double rayon, boolean materiauPieceCourant, long p_dataMateriau,
			boolean traducteurCourant, int typeOndeEtalonnage) {
		// nb_profondeurs_mm is passed next to the profondeurs_mm array as its count; the two are
		// not compared here.
		return CivaCallLibrary.INSTANCE.initDataEtalonnageUS(typeEtalonnage, diametre_mm, epaisseur, profondeurs_mm, nb_profondeurs_mm, typePieceEtalon,
				typeCtrlEtalonCyl, typeCtrl, rayon, materiauPieceCourant, p_dataMateriau, traducteurCourant, typeOndeEtalonnage);
	}

	@Override public long TCG_compute(long p_ModCtrlus, long p_ModRegME_ModBlocLois, long p_dataEtalonnageUS) {
		// The returned long is a result handle that the TCG_get methods read and TCG_freeResult
		// releases.
		return CivaCallLibrary.INSTANCE.TCG_compute(p_ModCtrlus, p_ModRegME_ModBlocLois, p_dataEtalonnageUS);
	}

	@Override public long TCG4TFM_compute(long p_ModCtrlus, long p_ModRegME_ModBlocLois, long p_dataEtalonnageUS, double [] repereFocusingZone, double xpas, int nbPasx, double ypas, int nbPasy) {
		// Variant that also takes a focusing-zone frame and a grid of nbPasx by nbPasy steps; its
		// result handle is read and freed the same way.
		return CivaCallLibrary.INSTANCE.TCG4TFM_compute(p_ModCtrlus, p_ModRegME_ModBlocLois, p_dataEtalonnageUS, repereFocusingZone, xpas, nbPasx, ypas, nbPasy);
	}

	@Override public int TCG_getNbRes(long p_TCGResult) {
		return CivaCallLibrary.INSTANCE.TCG_getNbRes(p_TCGResult);
	}

	@Override public Pointer TCG_getValues(long p_TCGResult) {
		// Returns a native Pointer to the values. The TCG_getNbRes, TCG_getNbSeq, TCG_getNbTir and
		// TCG_getNbCol counts on the same handle give the sizes, and nothing is copied here.
		return CivaCallLibrary.INSTANCE.TCG_getValues(p_TCGResult);
	}

	@Override public double TCG_getRef(long p_TCGResult) {
		return CivaCallLibrary.INSTANCE.TCG_getRef(p_TCGResult);
	}

	@Override public int TCG_getNbSeq(long p_TCGResult) {
		return CivaCallLibrary.INSTANCE.TCG_getNbSeq(p_TCGResult);
	}

	@Override public int TCG_getNbTir(long p_TCGResult) {
		return CivaCallLibrary.INSTANCE.TCG_getNbTir(p_TCGResult);
	}

	@Override public void TCG_freeResult(long p_TCGResult) {
		 // After this call the Pointer from TCG_getValues for the same result should no longer be
		 // read, since nothing on the Java side keeps the values.
		 CivaCallLibrary.INSTANCE.TCG_freeResult(p_TCGResult);
	}

	@Override public int TCG_getNbCol(long p_TCGResult) {
		return CivaCallLibrary.INSTANCE.TCG_getNbCol(p_TCGResult);
	}

	@Override public void clearCaches() {
		// Takes no handle, so it acts on whatever the binding holds globally rather than on one
		// model.
		CivaCallLibrary.INSTANCE.clearCaches();
	}

	@Override public void close() {
		// Forwarded to the shared binding, so it affects every user of this singleton, not just
		// the caller.
		CivaCallLibrary.INSTANCE.close();
	}
}
