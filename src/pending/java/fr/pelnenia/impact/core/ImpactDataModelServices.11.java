package fr.pelnenia.impact.core;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.FocalisationDistanceNode;
import fr.pelnenia.impact.core.node.model.FocalisationParcoursUTNode;
import fr.pelnenia.impact.core.node.model.FocalisationProfondeurNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ProfondeurBENode;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Point;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImpactDataModelServices {


	/**
	 * Algorithme de calcul loi de retard
	 * Données :
	 *	  - 0 pas de calcul, 1 temps minimum, 2 intercorrélation, 3 enveloppe, 4 calcul direct
	 */
	private enum EnumTypeAlgoLoiRetard
	{
		NO_ALGO(0),
		TEMPS_MINIMUM(1),
		INTERCORRELATION(2),
		ENVELOPPE(3),
		DIRECT(4);

		private final int value;

		private EnumTypeAlgoLoiRetard(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}


	/**
	 * Algorithme de calcul loi d'amplitude
	 * Données :
	 *	  - 0 uniforme ou 1 Hanning ou 2 Hanning inverse
	 */
	private enum EnumTypeAlgoLoiAmplitude
	{
		UNIFORME(0),
		HANNING(1),
		HANNINGINVERSE(2);

		private final int value;

		private EnumTypeAlgoLoiAmplitude(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}


	/**
	 * Type de calcul de la loi de retard
	 * Données :
	 *	  - 0 pas de calcul, 1 point focal, 2 déviation angulaire, 3 angle et profondeur optimisés, 4 angle et profondeur géométriques, 5 angle et profondeur optimisés locaux, 6 angle et profondeur géométriques locaux
	 */
	private enum EnumTypeCalculLoiRetard
	{
		NO_CALCUL(0),
		POINT_FOCAL(1),
		DEVIATION_ANGULAIRE(2),
		ANGLE_ET_PROFONDEUR_OPTIMISE(3),
		ANGLE_ET_PROFONDEUR_GEOMETRIQUE(4),
		ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE(5),
		ANGLE_ET_PROFONDEUR_GEOMETRIQUE_LOCALE(6);

		private final int value;

		private EnumTypeCalculLoiRetard(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	/**
	 * Type de balayage
	 * Données :
	 *	  - 0 pas de type, 1 2D, 2 3D
	 */
	private enum EnumTypeBalayage
	{
		NO_TYPE(0),
		TYPE_BALAYAGE_2D(1),
		TYPE_BALAYAGE_3D(2);

		private final int value;

		private EnumTypeBalayage(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}



	/**
	 * These are the input nodes whose values are read by
	 * computeDataBalayageElectroniqueFocalisationProfondeur. The returned set must stay in step
	 * with the getters used there.
	 */
	public static Set<INodeBinding<?>> getDataBalayageElectroniqueFocalisationProfondeurDependencies(
		BalayageElectroniqueNode		balayageElectroniqueNode,
		ProfondeurBENode 				profondeurBENode,
		GeometrieNode 					geometrieNode)
	{
		Set<INodeBinding<?>> 			dependencies 							= new HashSet<>();

		dependencies.add(balayageElectroniqueNode.getTypeOndeNode());
		dependencies.add(balayageElectroniqueNode.getAngleNode());
		dependencies.add(profondeurBENode.getProfondeurNode());

		dependencies.add(geometrieNode.getPieceTeeWeldNode());

		return dependencies;
	}



	/**
	 * Génération des données pour la "focalisation" en profondeur des balayages électroniques.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageElectroniqueFocalisationProfondeur(
		BalayageElectronique		balayageElectronique,
		ProfondeurBE 				profondeurBE,
		Geometrie 					geometrie)
	{
		boolean rebond 							= false;
		boolean conversion 						= false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards 				= EnumTypeAlgoLoiRetard.DIRECT;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes 				= EnumTypeAlgoLoiAmplitude.UNIFORME;
		// A PieceTeeWeld geometry takes the local variant of the optimised angle and depth
		// computation; every other geometry takes the global variant.
		EnumTypeCalculLoiRetard typeCalculLoiRetards 				= (geometrie instanceof PieceTeeWeld) ? EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_OPTIMISE_LOCALE : EnumTypeCalculLoiRetard.ANGLE_ET_PROFONDEUR_OPTIMISE;
		EnumTypeBalayage typeBalayage 				= EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// Longitudinal waves are encoded as 1. Every other wave type is sent as 2.
		int typeOnde 							= (balayageElectronique.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		double angleDeviation 					= Math.toRadians(balayageElectronique.getAngle());
		double centreAbsCoord1 					= 0;
		double centreAbsCoord2 					= 0;
		double centreAbsCoord3					= 0;
		double profondeur 						= profondeurBE.getProfondeur();
		// The same depth is given both as the focal depth and as the Z depth.
		double profondeur_Z 					= profondeurBE.getProfondeur();
		// This generator passes version 1, while the depth generator of the compound sweep passes
		// 0.
		int version 							= 1;

		long p = getWL().initDataFocalisationProfAngle(
							rebond, conversion, typeAlgoLoiRetards.getValue(), typeAlgoLoiAmplitudes.getValue(),
							typeOnde, typeCalculLoiRetards.getValue(), typeBalayage.getValue(), centreAbsCoord1,
							centreAbsCoord2, centreAbsCoord3, angleDeviation, profondeur, profondeur_Z, version);
		// A returned pointer of 0 means the initialisation failed, and it is turned into an
		// exception named after the method.
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageElectroniqueFocalisationProfondeur");
		}
		return p;
	}


	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationDependencies(
		BalayageCompoundNode					balayageCompoundNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.addAll(getDataBalayageCompoundFocalisationAucuneDependencies(balayageCompoundNode));
		// The dependencies of every focalisation kind are merged together, so a change to any of
		// them invalidates the result, whichever focalisation is active at the time.
		dependencies.addAll(getDataBalayageCompoundFocalisationProfondeurDependencies(balayageCompoundNode, balayageCompoundNode.getFocalisationNode().getFocalisationProfondeurNode()));
		dependencies.addAll(getDataBalayageCompoundFocalisationParcoursDependencies(balayageCompoundNode, balayageCompoundNode.getFocalisationNode().getFocalisationParcoursUTNode()));
		dependencies.addAll(getDataBalayageCompoundFocalisationDistanceDependencies(balayageCompoundNode, balayageCompoundNode.getFocalisationNode().getFocalisationDistanceNode()));

		return dependencies;
	}


	/**
	 * Sélectionne la bonne méthode de génération en fonction du type de focalisation
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisation(BalayageCompound balayageCompound)
	{
		Focalisation focalisation = balayageCompound.getFocalisation();
		// A null focalisation means no focalisation at all and selects the angle-only sweep. It is
		// not an error.
		if (focalisation == null)
		{
			return computeDataBalayageCompoundFocalisationAucune(balayageCompound);
		}
		else if (focalisation instanceof FocalisationProfondeur)
		{
			return computeDataBalayageCompoundFocalisationProfondeur(balayageCompound, (FocalisationProfondeur) focalisation);
		}
		else if (focalisation instanceof FocalisationParcoursUT)
		{
			return computeDataBalayageCompoundFocalisationParcours(balayageCompound, (FocalisationParcoursUT) focalisation);
		}
		else if (focalisation instanceof FocalisationDistance)
		{
			return computeDataBalayageCompoundFocalisationDistance(balayageCompound, (FocalisationDistance) focalisation);
		}
		else
		{
			// Any focalisation subtype not listed above is rejected here.
			throw new UnsupportedOperationException();
		}
	}


	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationAucuneDependencies(
		BalayageCompoundNode					balayageCompoundNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		return dependencies;
	}


	/**
	 * Génération des données pour la "focalisation" 'AUCUNE' et balayage sectoriel compound.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationAucune(
		BalayageCompound balayageCompound)
	{
		boolean rebond 							= false;
		boolean conversion 						= false;
		// These raw codes follow the private enums above: 4 is the direct algorithm, 0 is uniform
		// amplitude, 2 is angular deviation, and 2 is a 3D sweep.
		int typeAlgoLoiRetards 							= 4;
		int typeAlgoLoiAmplitudes 						= 0;
		int typeCalculLoiRetards 							= 2;
		int typeBalayage 							= 2;
		boolean angleParAngle 						= true;
		int vecteurZ_nb_coord 						= 1;
		int typeOnde 							= balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L ? 1 : 2;
		int nbShot 		= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		// The sweep covers nbShot shots, so there is one step fewer than shots. For example, 5
		// shots give 4 steps, and a sweep from 30 to 70 degrees then moves 10 degrees per step.
		int nb_pas 								=  nbShot - 1;
		// The angle difference is divided by nb_pas before the conversion to radians. When nbShot
		// is 1, nb_pas is 0; assuming the angle getters return double, the result is then
		// infinite, or NaN when the two angles are equal, and it is passed on without any check.
		double pasAngulaire 					= Math.toRadians((balayageCompound.getAngleFin() - balayageCompound.getAngleDebut()) / nb_pas);
		double angleDepart 					= Math.toRadians(balayageCompound.getAngleDebut()) ;
		// This gives back angleDepart plus the full span, apart from floating point rounding,
		// because it multiplies the step by the same nb_pas it was divided by. For example, 0.1745
		// + 4 × 0.1745 ≈ 0.8727 rad, which is 50 degrees.
		double angleArrivee 					= angleDepart + nb_pas * pasAngulaire;
		// No orientation plane is given, so computeDataOrientationPlan receives null.
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		long p = getWL().initDataFocalisationBalayageAng(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes,
									typeOnde, typeCalculLoiRetards, typeBalayage, angleDepart, angleArrivee, nb_pas,
									angleParAngle, vecteurZ_nb_coord, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageCompoundFocalisationAucune");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationProfondeurDependencies(
		BalayageCompoundNode					balayageCompoundNode,
		FocalisationProfondeurNode 				focalisationProfondeurNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		dependencies.add(focalisationProfondeurNode.getProfondeurDebutNode());
		dependencies.add(focalisationProfondeurNode.getProfondeurFinNode());

		return dependencies;
	}


	/**
	 * Génération des données pour la "focalisation" profondeur et balayage sectoriel compound,
	 * de la profondeur de début à la profondeur de fin.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationProfondeur(
		BalayageCompound 					balayageCompound,
		FocalisationProfondeur				focalisationProfondeur)
	{
		boolean rebond 							= false;
		boolean conversion 						= false;
		int typeAlgoLoiRetards 					= 4;
		int typeAlgoLoiAmplitudes 				= 0;
		// Code 3 selects optimised angle and depth, across the range from the start depth to the
		// end depth.
		int typeCalculLoiRetards 				= 3;
		int typeBalayage 						= 2;
		boolean pointParPoint 					= true;
		int typeOnde							= (balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		int nbShot 				= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas								=  nbShot - 1;
		double pasAngulaire 					= Math.toRadians((balayageCompound.getAngleFin() - balayageCompound.getAngleDebut()) / nb_pas);
		double angleDepart 						= Math.toRadians(balayageCompound.getAngleDebut()) ;
		double angleArrivee 					= angleDepart + nb_pas * pasAngulaire;
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		// The start and end focal points are fixed at the origin; only the depths change along the
		// sweep.
		double departCoord1 					= 0;
		double departCoord2 					= 0;
		double departCoord3 					= 0;
		double profondeurDepart 				= focalisationProfondeur.getProfondeurDebut();
		double arriveeCoord1 					= 0;
		double arriveeCoord2 					= 0;
		double arriveeCoord3 					= 0;
		double profondeurArrivee 				= focalisationProfondeur.getProfondeurFin();
		double profondeur_depart_Z 				= focalisationProfondeur.getProfondeurDebut();
		double profondeur_arrivee_Z 			= focalisationProfondeur.getProfondeurFin();
		int version         					= 0;

		long p = getWL().initDataFocBalAngProf(	rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes, typeOnde,
												typeCalculLoiRetards, typeBalayage, departCoord1, departCoord2,
												departCoord3, angleDepart, profondeurDepart, arriveeCoord1,
												arriveeCoord2, arriveeCoord3, angleArrivee, profondeurArrivee,
												pointParPoint, nb_pas, p_dataOrientationPlan,
												profondeur_depart_Z, profondeur_arrivee_Z, version);
		if (p == 0)
		{
			throw new RuntimeException("computeDataFocBalAngProf");
		}
		return p;
	}

	public static Set<INodeBinding<?>> getDataBalayageCompoundFocalisationParcoursDependencies(
		BalayageCompoundNode					balayageCompoundNode,
		FocalisationParcoursUTNode 				focalisationParcoursNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		dependencies.add(focalisationParcoursNode.getProfondeurTrajetNode());

		return dependencies;
	}


	/**
	 * Génération des données pour la "focalisation" trajet ultrasonore et balayage sectoriel compound,
	 * à profondeur de trajet constante.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationParcours(
		BalayageCompound 					balayageCompound,
		FocalisationParcoursUT				focalisationParcours)
	{
		boolean rebond 							= false;
		boolean conversion 						= false;
		int typeAlgoLoiRetards 					= 4;
		int typeAlgoLoiAmplitudes 				= 0;
		// Code 6 is the local geometric angle and depth computation, with one single path depth
		// used for both the start and the end.
		int typeCalculLoiRetards 				= 6;
		int typeBalayage 						= 2;
		boolean pointParPoint 					= true;
		int typeOnde 							= (balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		int nbShot 				= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas								=  nbShot - 1;
		double pasAngulaire 						= Math.toRadians((balayageCompound.getAngleFin() - balayageCompound.getAngleDebut()) / nb_pas);
		double angleDepart 							= Math.toRadians(balayageCompound.getAngleDebut()) ;
		double angleArrivee 						= angleDepart + nb_pas * pasAngulaire;
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		double departCoord1 					= 0;
		double departCoord2 					= 0;
		double departCoord3 					= 0;
		double profondeurDepart 				= focalisationParcours.getProfondeurTrajet();
		double arriveeCoord1 					= 0;
		double arriveeCoord2 					= 0;
		double arriveeCoord3 					= 0;
		double profondeurArrivee 				= focalisationParcours.getProfondeurTrajet();

		long p = getWL().initDataFocBalAngProfRepCapteur(rebond, conversion, typeAlgoLoiRetards, typeAlgoLoiAmplitudes,
												typeOnde, typeCalculLoiRetards, typeBalayage, departCoord1,
												departCoord2, departCoord3, angleDepart,
												profondeurDepart, arriveeCoord1, arriveeCoord2,
												arriveeCoord3, angleArrivee, profondeurArrivee,
												pointParPoint, nb_pas, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataBalayageCompoundFocalisationParcours");
		}
		return p;
	}

	public static Collection<? extends INodeBinding<?>> getDataBalayageCompoundFocalisationDistanceDependencies(
		BalayageCompoundNode					balayageCompoundNode,
		FocalisationDistanceNode				focalisationDistanceNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(balayageCompoundNode.getTypeOndeNode());
		dependencies.add(balayageCompoundNode.getPremierElementNode());
		dependencies.add(balayageCompoundNode.getDernierElementNode());
		dependencies.add(balayageCompoundNode.getOuvertureNode());
		dependencies.add(balayageCompoundNode.getResolutionNode());
		dependencies.add(balayageCompoundNode.getAngleDebutNode());
		dependencies.add(balayageCompoundNode.getAngleFinNode());

		dependencies.add(focalisationDistanceNode.getDistanceDebutNode());
		dependencies.add(focalisationDistanceNode.getAngleInclinaisonNode());

		return dependencies;
	}


	/**
	 * Génération des données pour la "focalisation" distance et balayage sectoriel compound,
	 * un point focal étant créé pour chaque point de focalisation.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataBalayageCompoundFocalisationDistance(
		BalayageCompound 					balayageCompound,
		FocalisationDistance				focalisationDistance)
	{
		boolean rebond						= false;
		boolean conversion					= false;
		int typeAlgoLoiAmplitudes					= 0;
		boolean pointParPoint				= true;
		int typeOnde							= (balayageCompound.getTypeOnde() == EnumTypeOnde.ONDE_L) ? 1 : 2;
		int nbShot				= ImpactTools.computeNbShot(balayageCompound.getPremierElement(), balayageCompound.getDernierElement(), balayageCompound.getOuverture(), balayageCompound.getResolution());
		int nb_pas								= nbShot - 1;
		long   p_dataOrientationPlan		= computeDataOrientationPlan(null);
		// All points share the same coordinate type, Z vector and frame code, which are all 1.
		int typeCoord									= 1;
		int vecteurZ									= 1;
		int typeRepere									= 1;
		int typeDefinition								= 0;

		// The array is sized by the step count plus one, not by the number of focal points; when a
		// list holds more points than nbShot the loop goes past the end and throws
		// ArrayIndexOutOfBoundsException, and when it holds fewer the trailing slots remain 0.
		long []p_data_point_focal                      = new long[nb_pas + 1];
		List<Point> points                                 = focalisationDistance.getPointsFocalisation();
		int nb_point                                    = points.size();
		for (int counter=0; counter < nb_point; counter++)
		{
			p_data_point_focal [counter] = getWL().initDataPointFocal(
				points.get(counter).getX(), points.get(counter).getY(), points.get(counter).getZ(),
				typeCoord, vecteurZ, typeRepere);
		}
		// Unlike the other generators, this result is returned without the check for 0, so a
		// failed initialisation reaches the caller as 0 instead of raising an exception.
		return getWL().initDataFocalisationDiffPoints(rebond, conversion, typeAlgoLoiAmplitudes, typeOnde,
			nb_pas, pointParPoint, typeDefinition, p_data_point_focal, p_dataOrientationPlan);
	}



	public static Set<INodeBinding<?>> getDataFTPElementarySweepFocalisationDependencies(
		FTPNode							ftpNode)
	{
		Set<INodeBinding<?>> dependencies = new HashSet<>();

		dependencies.add(ftpNode.getTypeOndeNode());

		return dependencies;
	}


	/**
	 * Génération des données pour la "focalisation" des FTP élémentaires
	 * @return pointeurs de focalisation
	 */
	public static long computeDataFTPElementarySweepFocalisation(
		FTP							ftp)
	{
		boolean rebond 							= false;
		boolean conversion 						= false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards 				= EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes 				= EnumTypeAlgoLoiAmplitude.UNIFORME;
		// With no delay-law computation, only the wave type of the FTP mode's first wave is
		// significant.
		EnumTypeCalculLoiRetard typeCalculLoiRetards 				= EnumTypeCalculLoiRetard.NO_CALCUL;
		EnumTypeBalayage typeBalayage 				= EnumTypeBalayage.TYPE_BALAYAGE_3D;
		int typeOnde 							= (FTPTools.getTypeOfFirstWave(ftp.getMode()) == EnumTypeOnde.ONDE_L) ? 1 : 2;

		long p = getWL().initDataFocalisationAucune(rebond, conversion, typeAlgoLoiRetards.getValue(),
											typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.
											getValue(), typeBalayage.getValue());
		if (p == 0)
		{
			throw new RuntimeException("computeDataFTPElementarySweepFocalisation");
		}
		return p;
	}


	/**
	 * Génération des données pour la "focalisation" des FTP sectoriels,
	 * de l'angle initial vers l'angle final par pas angulaire.
	 * @return pointeurs de focalisation
	 */
	public static long computeDataFTPSectorialSweepFocalisation(
		FTP							ftp,
		SectorialSweep				sectorialSweep)
	{
		boolean rebond 							= false;
		boolean conversion 						= false;
		EnumTypeAlgoLoiRetard typeAlgoLoiRetards 				= EnumTypeAlgoLoiRetard.TEMPS_MINIMUM;
		EnumTypeAlgoLoiAmplitude typeAlgoLoiAmplitudes 				= EnumTypeAlgoLoiAmplitude.UNIFORME;
		EnumTypeCalculLoiRetard typeCalculLoiRetards 				= EnumTypeCalculLoiRetard.DEVIATION_ANGULAIRE;
		EnumTypeBalayage typeBalayage 				= EnumTypeBalayage.TYPE_BALAYAGE_3D;
		// This sector is sent with angleParAngle set to false, whereas the compound sweep sets it
		// to true.
		boolean angleParAngle 						= false;
		int vecteurZ_nb_coord 						= 1;
		int typeOnde 							= (FTPTools.getTypeOfFirstWave(ftp.getMode()) == EnumTypeOnde.ONDE_L) ? 1 : 2;

		// The span is rounded to a whole number of steps. For example, 0 to 45 degrees with a 10
		// degree step gives round(4.5) = 5 steps, so the sweep really ends at 50 degrees, not at
		// 45.
		int nb_pas 								= (int) Math.round((sectorialSweep.getFinalAngle() - sectorialSweep.getInitialAngle()) / sectorialSweep.getAngleStep());
		double angleDepart 					= Math.toRadians(sectorialSweep.getInitialAngle());
		// The end angle is rebuilt from the rounded step count, so the step passed on stays
		// exactly getAngleStep(). The configured final angle may therefore be overshot or
		// undershot by up to half a step.
		double angleArrivee 					= Math.toRadians(sectorialSweep.getInitialAngle() + (nb_pas * sectorialSweep.getAngleStep()));
		long   p_dataOrientationPlan 			= computeDataOrientationPlan(null);

		long p = getWL().initDataFocalisationBalayageAng(rebond, conversion, typeAlgoLoiRetards.getValue(),
									typeAlgoLoiAmplitudes.getValue(), typeOnde, typeCalculLoiRetards.getValue(),
									typeBalayage.getValue(), angleDepart, angleArrivee, nb_pas, angleParAngle,
									vecteurZ_nb_coord, p_dataOrientationPlan);
		if (p == 0)
		{
			throw new RuntimeException("computeDataFocBalAngulaire");
		}
		return p;
	}


}
