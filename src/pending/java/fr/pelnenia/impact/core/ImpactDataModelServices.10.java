package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.FocalisationDistanceNode;
import fr.pelnenia.impact.core.node.model.FocalisationParcoursUTNode;
import fr.pelnenia.impact.core.node.model.FocalisationProfondeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumModeDesorientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Point;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImpactDataModelServices {

	/** Gestion Balayage electronique... **/
	private enum EnumTypeAlgoLoiRetard {
		/**
		 * The int values are passed through getValue() to getWL() calls, so the numbers, not the
		 * ordinal positions, are what matter; renumbering changes what is sent.
		 */
		NO_ALGO(0), TEMPS_MINIMUM(1), INTERCORRELATION(2), ENVELOPPE(3), DIRECT(4);
		private final int value;

		EnumTypeAlgoLoiRetard(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}


	/**
	 * Same rule as the other enums: only getValue() is sent to getWL(), so the numbers must stay
	 * stable.
	 */
	private enum EnumTypeAlgoLoiAmplitude {
		UNIFORME(0), HANNING(1), HANNINGINVERSE(2);
		private final int value;

		EnumTypeAlgoLoiAmplitude(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}


	private enum EnumTypeCalculLoiRetard {
		/**
		 * Values 1 to 6 are sent as plain ints; the focalisation methods pick DEVIATION_ANGULAIRE,
		 * ANGLE_ET_PROFONDEUR_OPTIMISE or ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE depending on the
		 * mode.
		 */
		NO_CALCUL(0), POINT_FOCAL(1), DEVIATION_ANGULAIRE(2), ANGLE_ET_PROFONDEUR_OPTIMISE(
				3), ANGLE_ET_PROFONDEUR_GEOMETRIQUE(
						4), ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE(
								5), ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE(6);
		private final int value;

		EnumTypeCalculLoiRetard(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private enum EnumTypeBalayage {
		/**
		 * Every method here sends TYPE_BALAYAGE_3D, so value 2 is the one actually passed.
		 */
		NO_TYPE(0), TYPE_BALAYAGE_2D(1), TYPE_BALAYAGE_3D(2);
		private final int value;

		EnumTypeBalayage(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Dispatches on the runtime class of the focalisation: null means no focalisation, and any
	 * other subclass than the three handled ones throws UnsupportedOperationException. The
	 * returned value is a non-zero handle from getWL().
	 */
	public static long computeDataBalayageSectorielFocalisation(BalayageSectoriel balayageSectoriel) {
		Focalisation focalisation = balayageSectoriel.getFocalisation();
		if (focalisation == null) {
			return computeDataBalayageSectorielFocalisationAucune(balayageSectoriel);
		} else if (focalisation instanceof FocalisationProfondeur) {
			return computeDataBalayageSectorielFocalisationProfondeur(balayageSectoriel, (FocalisationProfondeur) focalisation);
		} else if (focalisation instanceof FocalisationParcoursUT) {
			return computeDataBalayageSectorielFocalisationParcours(balayageSectoriel, (FocalisationParcoursUT) focalisation);
		} else if (focalisation instanceof FocalisationDistance) {
			return computeDataBalayageSectorielFocalisationDistance(balayageSectoriel, (FocalisationDistance) focalisation);
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the union of the dependencies of all four focalisation variants, whichever one is
	 * currently set, so a change to any input of any variant is reported. Requires the
	 * focalisation node and its three sub-nodes to be non-null.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationDependencies(BalayageSectorielNode balayageSectorielNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataBalayageSectorielFocalisationAucuneDependencies(balayageSectorielNode));
		dependencies.addAll(getDataBalayageSectorielFocalisationProfondeurDependencies(balayageSectorielNode, balayageSectorielNode.getFocalisationNode().getFocalisationProfondeurNode()));
		dependencies.addAll(getDataBalayageSectorielFocalisationParcoursDependencies(balayageSectorielNode, balayageSectorielNode.getFocalisationNode().getFocalisationParcoursUTNode()));
		dependencies.addAll(getDataBalayageSectorielFocalisationDistanceDependencies(balayageSectorielNode, balayageSectorielNode.getFocalisationNode().getFocalisationDistanceNode()));
		return dependencies;
	}


	/** Box CIVA Focalisation Angulaire **/
	/**
	 * Service de determination de data optimisant la focalisation angulaire
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel (type d'onde, angles, pas, desorientation)
	 * @return la donnee
	 */
	public static long computeDataBalayageSectorielFocalisationAucune(BalayageSectoriel balayageSectoriel) {

		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		// With no focalisation, delays are computed from the angular deviation alone.
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.DEVIATION_ANGULAIRE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// boolean focalisation balayage à point par point
		boolean angleParAngle = false;
		// surcharge direction déviation dans le plan Y
		int vecteurZ = 1;
		// parametre type ouverture de la forme
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre angle de depart de la focalisation en radians
		double angleDepart = Math.toRadians(balayageSectoriel.getAngleDebut());
		// parametre angle d'arrivé de la focalisation en radians
		double angleArrivee = angleDepart + Math.toRadians(nb_pas * balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// get donnee
		long p;


		// A single angle (start equals end, or a range smaller than half a step) uses the
		// single-deviation call, which takes no orientation-plan handle; p_dataOrientationPlan is
		// still computed above, so the desorientation is validated either way.
		if (nb_pas == 0) {
			p = getWL().initDataFocalisationDevAngulaire(
					rebond, conversion, 
					typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, 
					typeCalculLoiRetards.getValue(), typeBalayage.getValue(), 0, angleDepart, vecteurZ
					);
		} else {
			p = getWL().initDataFocalisationBalayageAng(
					rebond, conversion, 
					typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, 
					typeCalculLoiRetards.getValue(), typeBalayage.getValue(), 
					angleDepart, angleArrivee, nb_pas, angleParAngle, vecteurZ, p_dataOrientationPlan
					);
		}
		// A zero handle signals failure, so it is turned into an exception instead of being
		// returned.
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationAucune");
		}
		return p;
	}

	/**
	 * Lists exactly the inputs read by computeDataBalayageSectorielFocalisationAucune, so it must
	 * be updated with any new field read there.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationAucuneDependencies(BalayageSectorielNode balayageSectorielNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}



	/** Box CIVA Focalisation profondeur **/
	/**
	 * Service de determination de data optimisant la focalisation en profondeur
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel
	 * @param focalisationProfondeur caracteristique de la focalisation
	 * @return la data
	 */
	public static long computeDataBalayageSectorielFocalisationProfondeur(BalayageSectoriel balayageSectoriel, FocalisationProfondeur focalisationProfondeur) {

		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_OPTIMISE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// boolean focalisation balayage à point par point
		boolean pointParPoint = false;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre angle de depart de la focalisation en radians
		double angleDepart = Math.toRadians(balayageSectoriel.getAngleDebut());
		// parametre angle d'arrivé de la focalisation en radians
		double angleArrivee = angleDepart + Math.toRadians(nb_pas * balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// Coordonnees de la focalisation en x
		double departCoord1 = 0;
		// Focal coordinates stay at 0; only the start and end depth from focalisationProfondeur
		// vary.
		double departCoord2 = 0;
		double departCoord3 = 0;
		// Coordonnees de la focalisation en z
		double profondeurDepart = focalisationProfondeur.getProfondeurDebut();
		// Coordonnees de la focalisation en x
		double arriveeCoord1 = 0;
		double arriveeCoord2 = 0;
		double arriveeCoord3 = 0;
		// Coordonnees de la focalisation en z
		double profondeurArrivee = focalisationProfondeur.getProfondeurFin();

		// The same depths are passed a second time as the Z bounds of the call below.
		double profondeur_depart_Z = focalisationProfondeur.getProfondeurDebut();
		double profondeur_arrivee_Z = focalisationProfondeur.getProfondeurFin();

		// Version 0 is sent as is to initDataFocBalAngProf.
		int version = 0;

		// get donnee
		long p = getWL().initDataFocBalAngProf(rebond, conversion, 
				typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue(),
				departCoord1, departCoord2, departCoord3, 
				angleDepart, profondeurDepart, 
				arriveeCoord1,arriveeCoord2,arriveeCoord3, 
				angleArrivee, profondeurArrivee, 
				pointParPoint, nb_pas, p_dataOrientationPlan,
				profondeur_depart_Z, profondeur_arrivee_Z, version
				);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationProfondeur");
		}
		return p;
	}

	/**
	 * Must list every field read by computeDataBalayageSectorielFocalisationProfondeur: the sector
	 * angles, wave type, both depths and the desorientation.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationProfondeurDependencies(BalayageSectorielNode balayageSectorielNode, FocalisationProfondeurNode focalisationProfondeurNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.add(focalisationProfondeurNode.getProfondeurDebutNode());
		dependencies.add(focalisationProfondeurNode.getProfondeurFinNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}


	/** Box CIVA Focalisation parcours UT **/
	/**
	 * Service de determination de la data optimisant la focalisation en
	 * parcours ultrason
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel
	 * @param focalisationParcours caracteristique de la focalisation
	 * @return la data
	 */
	public static long computeDataBalayageSectorielFocalisationParcours(BalayageSectoriel balayageSectoriel, FocalisationParcoursUT focalisationParcours) {

		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		// Type local de calcul des lois (dependance de profondeur et angle locaux)
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// boolean focalisation balayage à point par point
		boolean pointParPoint = false;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre angle de depart de la focalisation en radians
		double angleDepart = Math.toRadians(balayageSectoriel.getAngleDebut());
		// parametre angle d'arrivé de la focalisation en radians
		double angleArrivee = angleDepart + Math.toRadians(nb_pas * balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// Coordonnees de la focalisation en x
		double departCoord1 = 0;
		double departCoord2 = 0;
		double departCoord3 = 0;
		// Profondeur de focalisation le long du trajet
		double profondeurDepart = focalisationParcours.getProfondeurTrajet();
		// Coordonnees de la focalisation en x
		double arriveeCoord1 = 0;
		double arriveeCoord2 = 0;
		double arriveeCoord3 = 0;
		// Profondeur de focalisation le long du trajet
		double profondeurArrivee = focalisationParcours.getProfondeurTrajet();

		// get donnee
		long p = getWL().initDataFocBalAngProfRepCapteur(
				rebond, conversion, typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde,
				typeCalculLoiRetards.getValue(), typeBalayage.getValue(), departCoord1, departCoord2, departCoord3,
				angleDepart, profondeurDepart, arriveeCoord1, arriveeCoord2, arriveeCoord3, angleArrivee,
				profondeurArrivee, pointParPoint, nb_pas, p_dataOrientationPlan
				);

		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationParcours");
		}
		return p;
	}

	/**
	 * Only the path-depth node is added from the focalisation, matching the single field read by
	 * the compute method.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationParcoursDependencies(BalayageSectorielNode balayageSectorielNode, FocalisationParcoursUTNode focalisationParcoursNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.add(focalisationParcoursNode.getProfondeurTrajetNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}


	/** Box CIVA Focalisation distance **/
	/**
	 * Service de determination de la data optimisant la focalisation en
	 * distance
	 * 
	 * @param balayageSectoriel caracteristiques du balayage sectoriel
	 * @param focalisationDistance caracteristique de la focalisation
	 * @return la data
	 */
	public static long computeDataBalayageSectorielFocalisationDistance(BalayageSectoriel balayageSectoriel, FocalisationDistance focalisationDistance) {

		boolean rebond = false;
		boolean conversion = false;

		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		// boolean focalisation balayage à point par point
		boolean pointParPoint = false;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageSectoriel.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// nombre de pas de l'angle de balayage (NbPas +1 = nbActivation)
		int nb_pas = (int) Math.round((balayageSectoriel.getAngleFin() - balayageSectoriel.getAngleDebut()) / balayageSectoriel.getPasAngulaire());
		// parametre d'orientation du plan (3) en radians
		Desorientation desorientation = balayageSectoriel.getDesorientation();
		// In distance mode no start or end angle is computed; the angles only reach the call
		// through nb_pas.
		long p_dataOrientationPlan = ImpactDataModelServices.computeDataOrientationPlan(desorientation);

		// ******************* TEMPORAIRE PLACE EN DUR PAR WL *****************************

		int typeCoord = 1; // (CD_DES)
		int vecteurZ = 1; // (CD_RIGHT)
		int typeRepere = 1;
		int typeDefinition = 0; // definit le pt boolean faux -> fct definirPosDef()

		List<Point> points = focalisationDistance.getPointsFocalisation();
		int nb_point = points.size();
		long[] p_data_point_focal = new long[nb_point];
		for (int i = 0; i < nb_point; i++) {
			// One focal-point handle is created per point, in list order, and the array is passed
			// whole below; an empty list gives an empty array.
			p_data_point_focal[i] = getWL().initDataPointFocal(points.get(i).getX(), points.get(i).getY(), points.get(i).getZ(), 1, 1, 1);
		}

		// get donnee
		long p = getWL().initDataFocalisationDiffPoints(rebond, conversion, typeAlgoLoiAmplitudes.getValue(),
				typeOnde, nb_pas, pointParPoint, 0, p_data_point_focal, p_dataOrientationPlan);

		if (p == 0) {
			throw new RuntimeException("computeDataBalayageSectorielFocalisationDistance");
		}
		return p;
	}
	
	/**
	 * Declares the start-distance and inclination nodes, which the compute method does not read
	 * directly; its points are not listed here.
	 */
	public static Set<INodeBinding<?>> getDataBalayageSectorielFocalisationDistanceDependencies(BalayageSectorielNode balayageSectorielNode, FocalisationDistanceNode focalisationDistanceNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageSectorielNode.getTypeOndeNode());
		dependencies.add(balayageSectorielNode.getAngleDebutNode());
		dependencies.add(balayageSectorielNode.getAngleFinNode());
		dependencies.add(balayageSectorielNode.getPasAngulaireNode());
		dependencies.add(focalisationDistanceNode.getDistanceDebutNode());
		dependencies.add(focalisationDistanceNode.getAngleInclinaisonNode());
		dependencies.addAll(getDataOrientationPlanDependencies(balayageSectorielNode.getDesorientationNode()));
		return dependencies;
	}

	
	/**
	 * Service permetttant de retourner la desorientation avec un angle des pas
	 * 
	 * @param desorientation la desorientation, ou null pour aucune
	 * @return la donnee d'orientation du plan
	 */
	public static long computeDataOrientationPlan(Desorientation desorientation) {
		// Without desorientation both skew and bigle stay at a single 0 angle with a step of 1.0,
		// which keeps the step non-zero for the call below.
		double skewDepart = 0;
		double skewArrivee = 0;
		double pasSkew = 1.0;
		double bigleDepart = 0;
		double bigleArrivee = 0;
		double pasBigle = 1.0;

		if (desorientation != null) {
			EnumModeDesorientation mode = desorientation.getMode();
			// A null mode throws NullPointerException from the switch; any mode other than SKEW
			// and BIGLE leaves both ranges at their defaults.
			switch (mode) {
			case SKEW:
				// The smaller of the two angles is taken as start, so the range can be entered in
				// either order.
				skewDepart = Math.toRadians(Math.min(desorientation.getAngleDebut(), desorientation.getAngleFin()));
				pasSkew = Math.toRadians(desorientation.getPasAngulaire());
				// A zero step is replaced by 1.0 radian so the end computation and the call below
				// never receive a zero step.
				if (pasSkew==0.0) {
					pasSkew=1.0;
				}
				// The end is derived from the plane count rather than the stored end angle: start
				// 0 degrees, step 5 degrees and 3 planes gives an end of 10 degrees in radians. It
				// uses the substituted 1.0 step when the step was zero.
				skewArrivee = skewDepart + (pasSkew * ((double) ImpactTools.getNbPlan(desorientation) - 1.0));
				break;
				
			case BIGLE:
				bigleDepart = Math.toRadians(Math.min(desorientation.getAngleDebut(), desorientation.getAngleFin()));
				pasBigle = Math.toRadians(desorientation.getPasAngulaire());
				if (pasBigle==0.0) {
					pasBigle=1.0;
				}
				bigleArrivee = bigleDepart + (pasBigle * ((double) ImpactTools.getNbPlan(desorientation) - 1.0));
				break;
			}
		}
		long p_dataOrientationPlan = getWL().initDataOrientationPlan(skewDepart, skewArrivee, pasSkew, bigleDepart, bigleArrivee, pasBigle);
		if (p_dataOrientationPlan == 0) {
			throw new RuntimeException("computeDataOrientationPlan");
		}
		return p_dataOrientationPlan;
	}

	/**
	 * Requires a non-null node even when the desorientation itself is null, since all four of its
	 * sub-nodes are read.
	 */
	public static Set<INodeBinding<?>> getDataOrientationPlanDependencies(DesorientationNode desorientationNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(desorientationNode.getModeNode());
		dependencies.add(desorientationNode.getAngleDebutNode());
		dependencies.add(desorientationNode.getAngleFinNode());
		dependencies.add(desorientationNode.getPasAngulaireNode());
		return dependencies;
	}

	/*--------------------------------------------------------------------------*/
	/*----- Balayage electronique Loi focalisation -----------------------------*/
	/*--------------------------------------------------------------------------*/


	/**
	 * Service de determination de la data optimisant la focalisation pour le balayage electronique, quelque soit le mode de focalisation
	 * 
	 * @param balayageElectronique caracteristique du balayageElectronique
	 * @param geometrie la geometrie
	 * @return p_dataBalayageElectroniqueFocalisation
	 */
	public static long computeDataBalayageElectroniqueFocalisation(BalayageElectronique balayageElectronique, Geometrie geometrie) {
		// A null depth selects the unfocused electronic sweep, and the geometry is then not used.
		ProfondeurBE profondeur = balayageElectronique.getProfondeurBE();
		if (profondeur == null) {
			return computeDataBalayageElectroniqueFocalisationAucune(balayageElectronique);
		} else {
			return computeDataBalayageElectroniqueFocalisationProfondeur(balayageElectronique, profondeur, geometrie);
		}
	}

	/**
	 * Always includes the depth and geometry dependencies, whether or not a depth is set, so
	 * setting or clearing it is noticed.
	 */
	public static Set<INodeBinding<?>> getDataBalayageElectroniqueFocalisationDependencies(BalayageElectroniqueNode balayageElectroniqueNode, GeometrieNode geometrieNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.addAll(getDataBalayageElectroniqueFocalisationAucuneDependencies(balayageElectroniqueNode));
		dependencies.addAll(getDataBalayageElectroniqueFocalisationProfondeurDependencies(balayageElectroniqueNode, balayageElectroniqueNode.getProfondeurBENode(), geometrieNode));
		return dependencies;
	}


	/** Box CIVA Balayage Electronique **/
	/**
	 * service de determination de la data optimisant un balayage electronique
	 * 
	 * @param balayageElectronique caracteristique du balayageElectronique
	 * @return la data
	 */
	public static long computeDataBalayageElectroniqueFocalisationAucune(BalayageElectronique balayageElectronique) {

		boolean rebond = false;
		boolean conversion = false;

		// Type calcul loi de retards
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards = EnumTypeAlgoLoiRetard.DIRECT;
		// type calcul loi d'amplitude
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes = EnumTypeAlgoLoiAmplitude.UNIFORME;
		// The electronic sweep fires at one deviation angle, so the single-deviation call is used
		// with the same fixed settings as the sector case.
		EnumTypeCalculLoiRetard typeCalculLoiRetards = EnumTypeCalculLoiRetard.DEVIATION_ANGULAIRE;
		// type balayage
		EnumTypeBalayage typeBalayage = EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// parametre type ouverture de la forme 1 = onde L et 2 = onde T
		int typeOnde = balayageElectronique.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		// parametre angle de depart de la focalisation en radians
		double angleDeviation = Math.toRadians(balayageElectronique.getAngle());

		// get donnee
		long p = getWL().initDataFocalisationDevAngulaire(
				rebond, conversion, 
				typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(), typeOnde, 
				typeCalculLoiRetards.getValue(), typeBalayage.getValue(), 0, angleDeviation, 1
				);
		if (p == 0) {
			throw new RuntimeException("computeDataBalayageElectroniqueFocalisationAucune");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageElectroniqueFocalisationAucuneDependencies(BalayageElectroniqueNode balayageElectroniqueNode) {
		Set<INodeBinding<?>> dependencies = new HashSet<>();
		dependencies.add(balayageElectroniqueNode.getTypeOndeNode());
		dependencies.add(balayageElectroniqueNode.getAngleNode());
		return dependencies;
	}

}
