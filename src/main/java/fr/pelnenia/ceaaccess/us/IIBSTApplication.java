package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.model.us.ITypeOrientationPlan;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;

import java.beans.PropertyChangeListener;

/**
 * Application IBST, avec les accesseurs de type d'orientation de plan pour la
 * reconstruction de l'image
 */
public interface IIBSTApplication extends ITypeOrientationPlan {
	/**
	 * Property name used for model change events.
	 */
	String modelChange = "ModelChange";
	/// Un seul balayage , l'autre étant à zéro
	int LqL = 1;

	/// Balayage (L et T) égaux , avec le même pas, avec un angle de 90° entre les
	/// 2
	int TqT1 = 2;

	/// Balayages angulaires différents, avec ou pas le même pas.
	int TqT2 = 4;
	
	/**
	 * L, T and T_First continue the bit series 1, 2, 4, 8, 16, 32, so every orientation constant
	 * can be OR-ed with the others without overlap.
	 */
	int L = 8;
	
	int T = 16;
	
	int T_First = 32;

	/**
	 * 
	 * @return Nombre de Lignes (Fausses + Vraies)
	 */
	int getNbLigne() throws InterruptedException;

	/**
	 * Retourne le nombre de rafales pour une ligne
	 * 
	 * @return Nombre de rafales pour une ligne donnée
	 */
	int getNbRafale(int ligne) throws InterruptedException;

	/**
	 * 
	 * @return Retourne le nombre de séquences
	 */
	int getNbSequence() throws InterruptedException;

	/**
	 * 
	 * @return Retourne le nombre de tirs pour toutes les positions de la pièce
	 */
	int getNbTir() throws InterruptedException;

	/**
	 * 
	 * @return Retourne le nombre de points pour chaque ascan
	 */
	int getNbEch() throws InterruptedException;

	/**
	 * 
	 * @return Retourne le nombre de voies par ascan
	 */
	int getNbVoiesElem(int ligne) throws InterruptedException;
	
	
	/**
	 * Indique si on dispose d'ascans somme
	 * 
	 * @return Booléen indiquant si on dispose d'ascans somme
	 */
	boolean isAscanSomme() throws InterruptedException;
	
	/**
	 * Indique si on dispose d'ascans par voies
	 * 
	 * @return Booléen indiquant si on dispose d'ascans par voies
	 */
	boolean isAscanElem() throws InterruptedException;


	/**
	 * 
	 * @return vrai si les ascans element sont issus d'un véritable stockage IBST
	 *         (ni interpolé, ni extrapolé)
	 */
	boolean isRealAscanElem() throws InterruptedException;
	
	/**
	 * Unlike most queries here, this one declares no InterruptedException.
	 */
	boolean arePeakStored();

	/**
	 * 
	 * @return vrai si tous les trajets sont requêtables
	 */
	boolean hasTrajets() throws InterruptedException;
	
	
	/*
	* Indique s'il y a plusieurs Ibm dans une ligne (Vraie)
	* 
	* @return true si plusieurs Ibm 
	*/
	boolean concatenationSequence();
	

	/**
	 * Retourne le type d'onde si on n'a qu'un seul type d'onde. Retourne (TO_P |
	 * TO_S) sinon On pourra accéder indépendamment à chaque type à travers
	 * getDataAcccessorFor()
	 * 
	 * @return le type d'onde
	 */
	int getTypeOndes() throws InterruptedException;

	/**
	 * 
	 * @return L'indice 0 based du segment d'émission dans le trajet.
	 * @throws InterruptedException
	 */
	int getNumeroSegmentDansPiece() throws InterruptedException;

	/**
	 * 
	 * @return vrai si valeur ok
	 * @throws InterruptedException
	 */
	boolean isNumeroSegmentDansPieceOK() throws InterruptedException;
	
	
	/**
	 * 
	 * @param numAxis 0 pour T, 1 pour L
	 * @return incrément pour l'axe
	 */
	double getIncrement(int numAxis) throws InterruptedException;
	
	/**
	 * 
	 * @param numAxis 0 pour T, 1 pour L
	 * @param numDim 0 ou 1 (pour LqL, T est toujours à 0)
	 * @return balayage pour l'axe
	 */
	double getBalayage(int numAxis, int numDim) throws InterruptedException;
	
	/**
	 * The two resolution getters carry no documentation here; their units come from
	 * getBalayageUnite and getIncrementUnite only if the implementation says so.
	 */
	double getBalMecResolution() throws InterruptedException;
	
	double getIncMecResolution() throws InterruptedException;
	
	/**
	 * numAxis presumably follows the same 0 = T, 1 = L convention as getIncrement, but nothing
	 * here enforces it.
	 */
	double[] getDecalage(int numAxis) throws InterruptedException;

	/**
	 * Retourne vrai si on a l'element angle, dans la Vraie.
	 * @return boolean
	 */
	boolean hasAngle();
	
	/**
	 * 
	 * @param numAxis 0 pour T, 1 pour L
	 * @return l'angle de la pièce par rapport au porteur (return 0 si pas en TqT2 )
	 */
	double getAngle(int numAxis) throws InterruptedException;

	/**
	 * Pas d'échantillonnage
	 * 
	 * @return valeur du pas d'échantillonnage
	 * @throws InterruptedException
	 */
	double getDt() throws InterruptedException;

	/**
	 * Temps du premier echantillon
	 * 
	 * @return valeur du premier temps
	 * @throws InterruptedException
	 */
	double getT0() throws InterruptedException;

	/**
	 * Valeur max du signal stocke
	 * 
	 * @return valeur
	 * @throws InterruptedException
	 */
	double getMaxSigValue() throws InterruptedException;

	/**
	 * Valeur min du signal stocke
	 * 
	 * @return valeur
	 * @throws InterruptedException
	 */
	double getMinSigValue() throws InterruptedException;

	/**
	 * 
	 * @return la référence de gain stockée
	 * @throws InterruptedException
	 */
	double getMaxReference() throws InterruptedException;

	/**
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 * @param result
	 *            résultat à stocker (possibilité d'en fournir un déjà alloué pour
	 *            recycler, ou null si on doit allouer).
	 * @param type
	 *            0 si on souhaite la somme, 1 si on souhaite la conjuguée, 2 si on
	 *            souhaite le module de l'advillaire
	 * @return le tableau suivant result s'il est différent de null (et de bonne
	 *         taille), un nouveau tableau si result==null ou
	 *         result de mauvaise taille.
	 */
	double[] getSumSigValues(int ligne, int rafale, int sequence, int tir, double[] result, int type)
			throws InterruptedException;

	/**
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 *            la position du tir
	 * @return l'amplitude du maximum d'une série d'ascans
	 */
	double getMaxTir(int ligne, int rafale, int sequence, int tir) throws InterruptedException;

	/**
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 *            la position du tir
	 * @return le temps du maximum d'une série d'ascans
	 */
	double getTpsMaxTir(int ligne, int rafale, int sequence, int tir) throws InterruptedException;

	/**
	 * Output goes into data, which the caller allocates; the method returns nothing.
	 */
	void getAmpMaxTofForTir(int ligne, int rafale, int sequence, int tir,
			MutableAmpMaxTofData data) throws InterruptedException;

	/**
	 * 
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 * @param voie
	 * @param result
	 *            résultat à stocker (possibilité d'en fournir un déjà alloué).
	 * @param type
	 *            0 si on souhaite la somme, 1 si on souhaite la conjuguée, 2 si on
	 *            souhaite le module de l'advillaire
	 * @return nouveau tableau.
	 * @throws InterruptedException
	 */
	double[] getElemSigValues(int ligne, int rafale, int sequence, int tir, int voie, double[] result, int type)
			throws InterruptedException;

	/**
	 * 
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 * @param result
	 *            résultat à stocker (possibilité d'en fournir un déjà alloué, ou
	 *            null si on doit allouer).
	 * @return le tableau suivant result s'il est différent de null (et de bonne
	 *         taille), un nouveau tableau ou null, selon la valeur d'initialisation
	 *         du trajet.
	 */
	double[] getTrajet3D(int ligne, int rafale, int sequence, int tir, int typeOnde, double[] result)
			throws InterruptedException;

	/**
	 * Retourne la position de la surface, sous forme x,z pour chaque point en y
	 * 
	 * @return un tableau à 2 dimension contenant en dimension 0, les coordonnées
	 *         réelles des points x et z pour chaque point y (dimension 1). le
	 *         retour contient la totalité si result==null ou result de mauvaise
	 * @throws InterruptedException
	 */
	double[][] getProfilPiece2D(double[] result) throws InterruptedException;

	/**
	 * Retourne la position des points extraits, sous forme x,z pour chaque point en
	 * y.
	 * 
	 * @return un tableau à 2 dimension contenant en dimension 0, les coordonnées
	 *         réelles des points x et z pour chaque point y (dimension 1). le
	 *         retour contient la totalité si result==null ou result de mauvaise
	 * @throws InterruptedException
	 */
	double[][] getProfilDefauts2D(double[] result) throws InterruptedException;

	/**
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 * @return le retard entre le repère du capteur et le capteur
	 */
	double getRetardEmission(int ligne, int rafale, int sequence, int tir, int voie) throws InterruptedException;
	
	/**
	 * @param ligne
	 * @param rafale
	 * @param sequence
	 * @param tir
	 * @return le retard entre le capteur et le repère du capteur
	 */
	double getRetardReception(int ligne, int rafale, int sequence, int tir, int voie) throws InterruptedException;

	/**
	 * Retourne le repère par rapport à la fenêtre d'une ligne pour une voie donnée.
	 * 
	 * @throws InterruptedException
	 */
	double[] getRepereControleCapteur(int ligne, int voie) throws InterruptedException;

	/**
	 * Retourne le repère du controle d'une rafale par rapport à la fenêtre d'une ligne pour une voie donnée
	 * 
	 * @throws InterruptedException
	 */
	double[] getRepereControlePseudoCapteur(int ligne, int rafale,int voie) throws InterruptedException;
	
	/**
	 * 
	 * @return la fréquence centrale (en MHz)
	 */
	double getFrequenceCentrale();
	
	/**
	 * 
	 * @return la largeur d'impulsion (en ns)
	 */
	double getPulseWidth();

	EUnit getBalayageUnite() throws InterruptedException;

	EUnit getIncrementUnite() throws InterruptedException;

	/**
	 * Obtenir l'orientation du plan de reconstruction
	 * 
	 * Elle dépend des données balayage, décalage des structures Lig et LIg_Mes de
	 * {@link B_Block} et de l'orientation de la pièce au sein du campagne
	 * d'inspection (paramètre IBST DIRECTION BALAYAGE)
	 * 
	 * @return L'orientation du plan de reconstruction
	 */
	int getOrientationPlanReconstruction();


	/**
	 * Transforme un jeu de curseurs dans le repère externe en jeu de curseurs dans
	 * le repère interne à la US.
	 * 
	 * @param extCursors Les curseurs externes à la US.
	 * @return Les curseurs internes à la US.
	 */
	int[] getCorrespondingCursors(int[] extCursors) throws InterruptedException;

	/**
	 * Inverse de {@link #getCorrespondingCursors}
	 * 
	 * @throws InterruptedException
	 */
	int[] getCorrespondingCursorsInv(int[] cursors) throws InterruptedException;

	void addPropertyChangeListener(PropertyChangeListener listener);

	IModelUS getModel();
	
	boolean isSimulatedData();

	void notifyModelUSChange();

	/**
	 * 
	 * La valeur est en fait présente dans les paramètres IBST.
	 * 
	 * @return le taux de réglage descriptif (ie. common gain) obtenu à l'aide de la
	 *         courbe AVG, la valeur étant issue de la saisie approximative de
	 *         l'utilisateur, dans le logiciel de contrôle.
	 */
	@Deprecated
	double getGainHardware();

	/**
	 * 
	 * La valeur est en fait présente dans les paramètres IBST.
	 * 
	 * @return le taux de réglage post-traitement fin obtenu à l'aide de la courbe
	 *         DAC (ie. common correction) , la valeur étant calculée par le
	 *         logiciel de contrôle.
	 * 
	 */
	@Deprecated
	double getGainSoftware();

	/**
	 * Retourne l'Acessor d'itérateur pour un domaine spécifique (un ensemble de
	 * groupements de points à l'intérieur des valeurs extraites de la donnée US,
	 * demandant des valeurs spécifiques pour tous ces points, avec le même type (et
	 * donc la même taille)).
	 * 
	 * @param domaine
	 *            les modalités demandées pour un set de données
	 * @return le nouvel itérateur initialisé au premier item de ce set, ou null si
	 *         aucun élément.
	 * @throws InterruptedException
	 */
	IIbstAppDataAccessorIter getDataAccessorFor(IDomainDefinition domaine) throws InterruptedException;

	/**
	 * 
	 * @return indique si des informations sur les modes sont présentes.
	 */
	boolean hasModes() throws InterruptedException;

	/**
	 * Retourne la durée temporelle maximale couverte sur la porte choisie.
	 * Utilisable par {@link IORAppLine}. Notes : Ce temps correspond à l'écart
	 * entre le dernier point stocké et le front avant de la porte. Il est
	 * potentiellement légèrement plus grand que l'écart détermiée par la
	 * positionnement sur écran. C'est bien la surcharge en modes-ondes supplémentaire qui en
	 * découle qui est recherchée et approximative dans ce champ. Permet de savoir si
	 * un mode supplémentaire un champ important à faire apparaître sur l'ascan
	 * représenté suite à une extraction est correctement représenté. A utiliser dans
	 * le cas de la concaténation. Ne fonctionne pas en L.
	 * 
	 */
	@Deprecated
	double getTMaxPorte() throws InterruptedException;
	
	/**
	 * 
	 * @return l'id de la porte.
	 */
	int getGateId();

	boolean hasSynchEvtTimes() throws InterruptedException;

	/**
	 * Takes the same ligne, rafale, sequence and tir indices as the signal getters.
	 */
	double getSynchEvtTime(int ligne, int rafale, int sequence, int tir) throws InterruptedException;

	
	/**
	 * The call declares InterruptedException like the other data queries, so callers on a worker
	 * thread must handle interruption.
	 */
	int getNbModesByEch() throws InterruptedException;
	
	/**
	 * Retourne le rayon du cylindre.
	 * @return le rayon du cylindre
	 */
	double getGeomCylRadius() ;
}
