package fr.pelnenia.ceaaccess.model.us;

import fr.pelnenia.ceaaccess.model.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.IModel;
import fr.pelnenia.tdsalgo.Signal;

/**
 * Indices follow the nesting ligne (mechanical increment), rafale (mechanical scan), sequence
 * (electronic step), tir (shot), voie (channel).
 */
public interface IModelUS extends IModel
{
	/**
	 * Base wave type codes; AModelUS adds flag bits on top of these in ondeMode.
	 */
	public final static int ONDE_L = 0;

	public final static int ONDE_T = 1;

	/**
	 * Retourne un trajet 3D dans le repère global avec les 3 amplitudes variables et les temps varibles (maximum 3 segments).
	 * Pour avoir un échangisphère plus précis, demander la position du centre du capteur à l'application dans le repère global
	 * findCapteurCenters() et/ou getDirectionRayonnement() comme vecteur normal à l'échangisphère.
	 * 
	 * Il est sous la forme suivante  : xmin,ymin,zmin,tmin,x,y,z,t,x,y,z,t,x,y,z,t(max)
	 */
	@Deprecated
	public double[] getTrajet3D(int numLigne, int numRafale, int numSequence, int numTir, int typeOnde)
			throws InterruptedException;
	
	/**
	 * Retourne un trajet 3D dans le repère global avec les 3 amplitudes variables et les temps varibles (maximum 3 segments).
	 * Pour avoir un échangisphère plus précis, demander la position du centre du capteur à l'application dans le repère global
	 * findCapteurCenters() et/ou getDirectionRayonnement() comme vecteur normal à l'échangisphère.
	 * 
	 * Il est sous la forme suivante  : xmin,ymin,zmin,tmin,x,y,z,t,x,y,z,t,x,y,z,t(max)
	 */
	public double[] getTrajet3D(int numLigne, int numRafale, int numSequence, int numTir, int typeOnde,final double[] trajCache)
			throws InterruptedException;
	
	/**
	 * Retourne le trajet 3D dans le repère de contrôle du capteur.
	 * 
	 * @param numLigne
	 * @param numRafale
	 * @param numSequence
	 * @param numTir
	 * @param typeOnde
	 * @param trajCache
	 * @return
	 * @throws InterruptedException
	 */
	public double[] getTrajet3DRepereControle(int numLigne, int numRafale, int numSequence, int numTir, int typeOnde,final double[] trajCache)
			throws InterruptedException;
	

	/**
	 * Indice du segment
	 */
	public int getNumeroSegmentDansPiece() throws InterruptedException;

	/**
	 * Indique si l'id numéro de segment demandé est valide (non null, dans la bonne plage, ...)
	 * 
	 * @return
	 * @throws InterruptedException
	 */
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException;

	/**
	 * Nombre de balayages mécaniques
	 */
	public int getNbLignes();

	/**
	 * Nombre d'incréments mécaniques par ligne
	 */
	public int getNbBalayages(int numLigne);

	/**
	 * Nombre de séquences d'incréments électroniques par incrément mécanique
	 */
	public int getNbSequences() throws InterruptedException;

	/**
	 * Retourne le pas de balayage
	 * 
	 * @return le pas du balayage en unité utilisateur. Si le pas est variable, NaN est retourné
	 */
	public double getPasBalayage() throws InterruptedException;

	/**
	 * Retourne le pas d'increment
	 * 
	 * @return le pas de l'incrément en unité utilisateur. Si le pas est variable, NaN est retourné
	 */
	public double getPasIncrement() throws InterruptedException;

	/**
	 * Retourne la position du balayage de numRafale
	 */
	public double getBalayage(int numLigne, int numRafale) throws InterruptedException;

	/**
	 * Retourne la position de l'incrément de numLigne
	 */
	public double getIncrement(int numLigne) throws InterruptedException;

	/**
	 * Retourne le nombre de tirs dans une sequence
	 */
	public int getNbTirsE(int numLigne) throws InterruptedException;

	/**
	 * Retourne le nombre de tirs dans une rafale
	 */
	public int getNbTirsR(int numLigne, int numRafale) throws InterruptedException;
	
	/**
	 * Retourne le nombre de tirs dans une ligne
	 */
	public int getNbTirs(int numLigne) throws InterruptedException;	

	/**
	 * Retourne le nombre de voies dans une ligne
	 */
	public int getNbVoies(int numLigne) throws InterruptedException;

	/**
	 * TODO (non terminé)
	 */
	public boolean hasAngle();

	/**
	 * TODO (non terminé)
	 */
	public double getAngle(int numSequence);

	/**
	 * Retourne le profil du trajet par rapport à une origine
	 */
	double[][] getProfilPiece2D(double[] origin) throws InterruptedException;

	/**
	 * Retourne le profil des defauts par rapport à une origine 2D (TODO, 'origine 3D' à 3 dimensions ?)
	 */
	public double[][] getProfilDefauts2D(double[] origin) throws InterruptedException;

	/**
	 * Decalage pseudo-trad pour une séquence
	 */
	public double[] getDecalagePseudoTrad(int numLigne) throws InterruptedException;

	/**
	 * Decalage d'une voie d'ultrasons par rapport à une sequence TODO : numVoie incrémente de 0 à n ou numVoieReel ?
	 */
	public double[] getDecalageVoie(int numLigne, int numeroVoie) throws InterruptedException;
	
	/**
	 * Le modèle existe ?
	 */
	public boolean isValid() ;

	/**
	 * Le modèle représente un traducteur ?
	 */
	public boolean isMultiElem();

	/**
	 * Le modèle est un modèle à trajets ?
	 */
	public boolean hasTrajets() throws InterruptedException;

	/**
	 * Le(s) type(s) d'ondes support(ées) par le modèle.
	 */
	public int getTypeOndes() throws InterruptedException;

	/**
	 * Emission delay of one channel for a given shot.
	 */
	public double getRetardEmission(int numLigne, int numRafale, int numSequence, int numTir, int numVoie) throws InterruptedException;

	/**
	 * Reception delay of one channel for a given shot.
	 */
	public double getRetardReception(int numLigne, int numRafale, int numSequence, int numTir, int numVoie) throws InterruptedException;

	/**
	 * Sensor control frame as an array readable by Repere3D.fromArray; null when there is none,
	 * and AModelUS then leaves paths in the global frame.
	 */
	public double[] getRepereControleCapteur(int numLigne, int numSequence) throws InterruptedException;

	/**
	 * représentation de ce que verrait le capteur (s'il existe) depuis la position du pseudo capteur
	 * une donné de contrôle à priori et utilisé seulement pour les modèle où il y a un problème de position capteur !!!!!
	 * 
	 * @param numLigne
	 * @param numTir
	 * @param numVoie
	 * @return
	 * @throws InterruptedException
	 */
	public double[] getRepereControlePseudoCapteur(int numLigne, int numTir, int numVoie) throws InterruptedException;

	/**
	 * Get method for orientation plan use
	 * */
	public int getOrientationPlanReconstruction();

	/**
	 * Unit of the scan axis positions returned by getBalayage.
	 */
	public EUnit getBalayageUnite() throws InterruptedException;

	/**
	 * Unit of the increment axis positions returned by getIncrement.
	 */
	public EUnit getIncrementUnite() throws InterruptedException;

	public boolean isInstrumented() throws InterruptedException;
	
	/**
	 * Returns the Onde L velocity in the sabot. 
	 */
	public double getVitesseSabotOndeL();

	/**
	 * Returns the Onde L velocity in the piece. 
	 */
	public double getVitessePieceOndeL();
	
	/**
	 * Returns the Onde T velocity in the piece. 
	 */
	public double getVitessePieceOndeT();

	/**
	 * Returns the Onde L velocity in the couplant. 
	 */
	public double getCouplantVelocity();
	
	/**
	 * Returns the name of the material of the piece. 
	 */
	public String getNomMateriauPiece();

	/**
	 * Returns the type of the sensor orientation.
	 * @return  TYPE_NONE,TYPE_X_Piece,TYPE_Y_Piece,TYPE_Z_PIECE,TYPE_PERP_X_PIECE
	 */
		public int getTypeSensOrientation();

	/**
	 * Returns the type of the control plan.
	 * @return  
	 * - 0 = Parallèle à la direction du Balayage
	 * - 1 = Perpendiculaire au plan défini par le balayage et l'incrément (ex: ligne 1 fixé)
	 * - 2 = Oblique
	 */
	@Deprecated
	public int getTypePlanControle();
	
	/**
	 * Returns the type of the control plan see comment of getTypePlanControle()
	 */
	public ETypePlanControle getETypePlanControle();

	/**
	 * Number of focal points, for focusing on several points.
	 */
	public int getNbPointsFocalisationDiffPoints();

	/**
	 * Coordinates of those focal points.
	 */
	public double[] getPointsFocalisationDiffPoints();

	/**
	 * Nombre d'éléments du traducteur linéaire
	 */
	public int getNbElementsTraducteur();

	/**
	 * Fréquence centrale du capteur
	 */
	public double getFrequenceCentrale();

	/**
	 * Signal de référence du modèle
	 */
	public Signal getReferenceSignal();

	/**
	 * Cas des traducteurs linéaires avec découpage non regulier.
	 * 
	 * @return
	 */
	public boolean isDecoupageLineaire();

	/**
	 * TODO : A savoir si on adopte cette nomenclature ou non, et si cela nécessite une harmonisation avec les méthodes existantes
	 * plus anciennes.
	 * 
	 * @return un entier supérieure ou égale à 1.
	 */
	public int getNbRafales();

	/**
	 * Variant indexed by rafale, used with getNbRafales.
	 */
	public int getNbSequences(final int indexRafale) throws InterruptedException;

	/**
	 * Shots in one sequence of a rafale.
	 */
	public int getNbTirsE(final int indexRafale, final int indexSq) throws InterruptedException;

	/**
	 * Shots in one shot group of a sequence.
	 */
	public int getNbTirsR(final int indexRafale, final int indexSq, final int indexGroupeTir) throws InterruptedException;

	/**
	 * Retourne la liste des n° des voies utilisées en emission
	 * 
	 * @param numRaf
	 * @param numSeq
	 * @return
	 */
	public int[] getListVoiesEmissions(int numRaf, int numSeq);

	// TODO Largement à améliorer : il manque de puissantes interfaces de type matrixtable pour traiter intelligemment tous ces
	// cas compliqués de voies et retards utilisées en emission et reception (trad sparse, focal, tofd, lois temporelles, multi
	// groupe, ...)
	public int[] getListVoiesReceptions(int numRaf, int seq);

	/**
	 * Retourne vrai si la configuration de balayage est "simple" càd tous les tirs s'enchainent sans blanc, ni retour
	 * 
	 * @return
	 */
	public boolean isConfigurationBalayageSimple();

	/**
	 * Aperture of the simple scan configuration, meaningful when isConfigurationBalayageSimple is
	 * true.
	 */
	public int getOuvertureBalayageSimple();

	/**
	 * Step of the simple scan configuration.
	 */
	public float getPasBalayageSimple();

	/**
	 * One emission delay per channel for the given shot.
	 */
	public float[] getListRetardsEmission(int numRaf, int numSeq, int numTir);

	/**
	 * One reception delay per channel for the given shot.
	 */
	public float[] getListRetardsReception(int numLigne, int numRaf, int numSeq, int numTir);

	/**
	 * One reception amplitude per channel for the given shot.
	 */
	public float[] getListAmplitudesReception(int numLigne, int numRaf, int numSeq, int numTir);

	/**
	 * Méthode nécessaire si le numéro de groupe de tir en réception est différent celui en émission TODO Voir si on peut en
	 * fonction des retards ne pas faire une récupération systématique. Pour l'appel Java - Cpp c'est extrêmement lourd.
	 * 
	 * @param numLigne
	 * @param numRaf
	 * @param numSeq
	 * @param numTir
	 * @return
	 * @throws InterruptedException
	 */
	public float[] getListRetardsReceptionAcquisition(int numLigne, int numRaf, int numSeq, int numTir) throws InterruptedException;
	
	/**
	 * Nombre de "groupes de tirs".
	 * 
	 * @return le nombre de groupes de tirs (toujours >= 1).
	 */
	public int getNbGroupesTirs();
	
	/**
	 * Retourne si le modèle est un modèle TOFD.
	 * 
	 * @return un booleen qui est vrai si le modèle est un modèle TOFD, faux sinon.
	 */
	public boolean isTOFDModel();
	
	/**
	 * Retourne la période d'échantillonnage d'un signal de référence.
	 * @return
	 */
	public double getPeriodeEchantillonageSignalRef();
	
	/**
	 * Décalage des coordonnées cartésiennes à appliquer sur les points composant
	 * les trajets pour les opérations de contrôle.
	 */
	double[] getCartesianControlOffsets();

	/**
	 * Décalage des coordonnées cylindriques à appliquer sur les points composant
	 * les trajets pour les opérations de contrôle.
	 */
	double[] getCylindricalControlOffsets();

	/**
	 * Radius of the cylindrical geometry, used with getCylindricalControlOffsets.
	 */
	double getGeomCylRadius();
		
	/**
	 * Different Type of plans
	 */
	enum ETypePlanControle {Parallel, Orthogonal, Oblique};
	

	/** The optional extensions of the model; by default it offers none. */
	default IModelExtensionProvider getModelExtensionProvider() {
		return IModelExtensionProvider.NONE;
	}
}
