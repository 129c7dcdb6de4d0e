package fr.pelnenia.apiCivaUT;

import fr.pelnenia.trajetsUS.WaveTypeOptions;

import java.nio.ByteBuffer;

/**
 * API de relation avec le module UT pour le calcul des trajets
 *
 */
public class APIRaypathUT {	
	private APIRaypathUT() {
		//le constructeur par défaut ne fait rien et la classe est privée pour empêcher d'avoir une instance
	}
	

	/**
	 * Construction du raypathmanager
	 *
	 * 
	 * @param m
	 *            modèle
	 * @param focalisationDynamique
	 *            si l'on veut ou non calculer la focalisation dynamique
	 * @param me_e_e_confondues
	 *            indique si l'on calcul émission et réception ou simplement l'aller simple (ME est équivalent à E et R)
	 * @param trajets_T0
	 *            indique si l'on calcule les T0
	 * @param nominal
	 *            si l'on utilise le modèle nominal
	 * @return pointeur sur le raypathmanager
	 */
	public static long buildDTRayPathManager(IModelRaypathUT m, boolean focalisationDynamique, boolean me_e_e_confondues, boolean trajets_T0, boolean nominal) {
		// This uses the simple-piece control model, while getListePtsFoca uses getModCtrlUS.
		long pModCtrlUS = m.getModCtrlUSSimple();
		long pModRegMEModBlocLois;
		if (nominal) {
			pModRegMEModBlocLois = m.getModRegME_ModBlocLois_Nominal();
		} else {
			pModRegMEModBlocLois = m.getModRegME_ModBlocLois();
		}
		
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		// The caller owns the returned manager and must free it with releaseDTRayPathManager.
		return wl.buildDTRayPathManager(pModCtrlUS,pModRegMEModBlocLois,focalisationDynamique,me_e_e_confondues,trajets_T0);
	}
	
	/**
	 * Construction du tracé de trajets pour l'affichage en mode panorama
	 * Les coordonnées sont données dans le système de coord de la piece positionnée (locales ou globales)
	 *
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @param nbPositions
	 * 			  indique le nombre de positions pour l'ensemble du controlle
	 * @param nbSequences
	 * 			  indique le nombre de séquences à afficher (=1 si la piece est simple)
	 * @param nbTirs
	 * 			  indique le nombre de tirs
	 * @param ondeMode
	 *            le type d'onde et le mode de représentation Trajet ou Temps de vol
	 * @param nbReflections
	 *            le nombre de réflexions à garder
	 * @param smoothing
	 * 			  lissage de trajets temps de vol
	 * @param tMax
	 * 			  trajet maximum en mode couverture
	 * @param localCoordinates
	 * 			  si les coordonnées sont en locales par rapport à l'input fourni dans le modèle
	 * @return trajets utilisés pour afficher (et potentiellement sauvegarder) les trajets US, null si aucun
	 */
	public static IRaypathMode getTrajetsUT(long pDTRayPathManager, int nbPositions, int nbSequences, int nbTirs, int ondeMode, int nbReflections, boolean smoothing, double tMax, boolean localCoordinates) {
		// Returns null when the library provides no header, meaning there are no raypaths to show.
		IRaypathMode trajets = null;
		ByteBuffer bufferHeader = APICivaUTModel.getRaypathBufferHeader(pDTRayPathManager, ondeMode, nbReflections,tMax,localCoordinates,smoothing);
		if(bufferHeader!=null) {
			// The data buffer is only requested once a header exists, and both use the same
			// parameters.
			ByteBuffer bufferData = APICivaUTModel.getRaypathBufferData(pDTRayPathManager, ondeMode, nbReflections,tMax,localCoordinates,smoothing);
			
			WaveTypeOptions waveType = new WaveTypeOptions(ondeMode, nbReflections, smoothing, tMax, localCoordinates);
			trajets = new RaypathMode(bufferHeader,bufferData,nbPositions,nbSequences,nbTirs,waveType);
		}
		return trajets;
	}
	
	/**
	 * Méthode pour le chargement d'un trajet US sauvegardé précédemment
	 * 
	 * @param headerBB : buffer des paramètres de trajet
	 * @param dataBB : buffer des points et couleurs pour l'affichage 3D OpenGL
	 * @param nbPos : le nombre de positions
	 * @param nbSeq : le nombre de séquences
	 * @param nbTir : le nombre de tirs par séquences
	 * @param typeOnde : paramètres onde
	 * @return les trajets US chargés
	 */
	public static IRaypathMode buildRaypathMode(ByteBuffer headerBB, ByteBuffer dataBB, int nbPos, int nbSeq, int nbTir, int typeOnde) {
		// A saved file stores the wave type as one legacy int, which is turned back into full
		// options here.
		WaveTypeOptions waveType = WaveTypeOptions.buildFromLegacyOndeMode(typeOnde);
		return new RaypathMode(headerBB,dataBB, nbPos, nbSeq, nbTir, waveType);
	}
	
	/**
	 * Construction de la zone de support sur l'ensemble de la séquence donnée
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @param indexSequence numéro de la séquence sélectionnée
	 * @param ondeMode 
	 *            le type d'onde et le mode de représentation Trajet ou Temps de vol
	 * @param nbReflections Nombre maximum de réflections
	 * @param smoothing lissage
	 * @param tMax trajet maximum
	 * @param localCoordinates si les coordonnées sont locales
	 * @return la zone de support 
	 */
	@Deprecated
	public static IRaypathSupportZone getRaypathSupportZone(long pDTRayPathManager, int indexSequence, int ondeMode, int nbReflections, boolean smoothing, double tMax, boolean localCoordinates) {
		// Keeps the older signature: input shots are not kept and the refinement angle precision
		// is 0.01.
		return getRaypathSupportZoneFixedSequence(pDTRayPathManager, indexSequence, ondeMode, nbReflections, smoothing, tMax, localCoordinates, false, 0.01);
	}
	
	/**
	 * Construction de la zone de support sur l'ensemble de la séquence donnée
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @param indexSequence numéro de la séquence sélectionnée
	 * @param ondeMode 
	 *            le type d'onde et le mode de représentation Trajet ou Temps de vol
	 * @param nbReflections Nombre maximum de réflections
	 * @param smoothing lissage
	 * @param tMax trajet maximum
	 * @param localCoordinates si les coordonnées sont locales
	 * @return la zone de support 
	 */
	@Deprecated
	public static IRaypathSupportZone getRaypathSupportZone(long pDTRayPathManager, int indexSequence, int ondeMode, int nbReflections, boolean smoothing, double tMax, boolean localCoordinates, boolean keepInputShotsEnabled) {
		// Same as the shorter form, but the caller chooses whether input shots are kept; precision
		// stays 0.01.
		return getRaypathSupportZoneFixedSequence(pDTRayPathManager, indexSequence, ondeMode, nbReflections, smoothing, tMax, localCoordinates, keepInputShotsEnabled, 0.01);
	}
	
	/**
	 * Construction de la zone de support sur l'ensemble de la séquence donnée
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @param indexSequence numéro de la séquence sélectionnée
	 * @param ondeMode 
	 *            le type d'onde et le mode de représentation Trajet ou Temps de vol
	 * @param nbReflections Nombre maximum de réflections
	 * @param smoothing lissage
	 * @param tMax trajet maximum
	 * @param localCoordinates si les coordonnées sont locales
	 * @return la zone de support 
	 */
	public static IRaypathSupportZone getRaypathSupportZoneFixedSequence(long pDTRayPathManager, int indexSequence, int ondeMode, int nbReflections, boolean smoothing, double tMax, boolean localCoordinates, boolean keepInputShotsEnabled, double refinementAnglePrecision) {
		// The argument order here differs from this method's own parameters, since smoothing comes
		// after localCoordinates.
		long ptr = APICivaUTModel.buildRaypathSupportZoneFixedSequence(
				pDTRayPathManager,
				indexSequence,
				ondeMode,
				nbReflections,
				tMax,
				localCoordinates,
				smoothing,
				keepInputShotsEnabled,
				refinementAnglePrecision
				);
		// The native zone handle is handed over to the wrapper.
		return new RaypathSupportZone(ptr);
	}

	
	/**
	 * Construction de la zone de support sur le tir donné
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @param indexShot numéro de la séquence et du tir sélectionné
	 * @param ondeMode 
	 *            le type d'onde et le mode de représentation Trajet ou Temps de vol
	 * @param nbReflections Nombre maximum de réflections
	 * @param smoothing lissage
	 * @param tMax trajet maximum
	 * @param localCoordinates si les coordonnées sont locales
	 * @return la zone de support 
	 */
	public static IRaypathSupportZone getRaypathSupportZoneFixedShot(long pDTRayPathManager, int indexShot, int ondeMode, int nbReflections, boolean smoothing, double tMax, boolean localCoordinates, boolean keepInputShotsEnabled, double refinementAnglePrecision) {
		long ptr = APICivaUTModel.buildRaypathSupportZoneFixedShot(
				pDTRayPathManager,
				indexShot,
				ondeMode,
				nbReflections,
				tMax,
				localCoordinates,
				smoothing,
				keepInputShotsEnabled,
				refinementAnglePrecision);
		return new RaypathSupportZone(ptr);
	}
	
	/**
	 * Retourne l'index du raypath manager indique le numero de segment
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @return l'index du segment dans le raypathmanager
	 */
	public static int getNumeroSegmentDansPiece(long pDTRayPathManager) {
		return APICivaUTModel.getNumeroSegmentDansPiece(pDTRayPathManager);
	}
	
	/**
	 * Détermine si le numero de segment est valide dans un raypath manager
	 * @param pDTRayPathManager pointeur sur le le DTRayPathManager
	 * @return si le segment est valide dans le raypathmanager
	 */
	public static boolean isNumeroSegmentDansPieceOK(long pDTRayPathManager) {
		return APICivaUTModel.isNumeroSegmentDansPieceOK(pDTRayPathManager);
	}
	

	/**
	 * Like the deprecated overload, but the caller passes typeER, which that overload fixes at 1.
	 */
	public static double[] getListePtsFoca(IModelRaypathUT m,int ligneIndex, int balIndex, int seqIndex, int tirIndex, int typeER) {
		long pModCtrlUS = m.getModCtrlUS();
		long pModRegMEModBlocLois = m.getModRegME_ModBlocLois();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		int nbPtSFova = wl.getNbPtsFocalisation(pModRegMEModBlocLois,seqIndex,tirIndex,typeER);
		// Three coordinates per focusing point, so the count is asked for first to size the array.
		double[] listePtsFoca = new double[3 * nbPtSFova];
		wl.getListPtsFocalisation(pModCtrlUS,pModRegMEModBlocLois,ligneIndex,balIndex,seqIndex,tirIndex,listePtsFoca,typeER);
		return listePtsFoca;
	}
	
	/**
	 * Récupère les points de focalisation
	 * 
	 * @param m le modèle de trajets US
	 * @param ligneIndex l'index de la ligne
	 * @param balIndex l'index du balayage
	 * @param seqIndex l'index de la séquence
	 * @param tirIndex l'index du tir
	 * @return un tableau des points de focalisations
	 */
	@Deprecated
	public static double[] getListePtsFoca(IModelRaypathUT m,int ligneIndex, int balIndex, int seqIndex, int tirIndex) {
		long pModCtrlUS = m.getModCtrlUS();
		long pModRegMEModBlocLois = m.getModRegME_ModBlocLois();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		// typeER is fixed at 1 here.
		int nbPtSFova = wl.getNbPtsFocalisation(pModRegMEModBlocLois,seqIndex,tirIndex,1);
		double[] listePtsFoca = new double[3 * nbPtSFova];
		wl.getListPtsFocalisation(pModCtrlUS,pModRegMEModBlocLois,ligneIndex,balIndex,seqIndex,tirIndex,listePtsFoca,1);
		return listePtsFoca;
	}
	
	/**
	 * Récupère le point de focalisation géométrique (pièce simple)
	 * 
	 * @param m le modèle de trajets US
	 * @param seqIndex l'index de la séquence
	 * @param tirIndex l'index du tir
	 * @param localCoordinates si on souhaite les coordonnées locales (réduit au point de l'entrée qui a servi aux tracés des trajectoires)
	 * @return un tableau des points de focalisations
	 */
	public static double[] getGeometricFocalizationPoint(IModelRaypathUT m, int seqIndex, int tirIndex, boolean localCoordinates) {
		long pModCtrlUS = m.getModCtrlUS();
		long pModRegMEModBlocLois = m.getModRegME_ModBlocLois();
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		// Holds exactly one 3D point that the library fills.
		double[] ptFocalization = new double[3];
		wl.getGeometricFocalizationPoint(pModCtrlUS,pModRegMEModBlocLois,seqIndex,tirIndex,ptFocalization,localCoordinates);
		return ptFocalization;
	}
	
	/**
	 * Libère un raypathmanager de son pointeur
	 * @param pDTRayPathManager pointeur sur le DTRayPathManager à libérer
	 */
	public static void releaseDTRayPathManager(long pDTRayPathManager) {
		// The handle must not be used after this call.
		APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
		wl.deleteDTRayPathManager(pDTRayPathManager);
	}
}
