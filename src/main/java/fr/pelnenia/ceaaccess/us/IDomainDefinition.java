package fr.pelnenia.ceaaccess.us;

/**
 * Définition de la structure du domaine (nombre de points dans chaque 'intervalle' (vraie ou fausse), rafales, channels, tirs). Définit aussi des masques que l'on 
 * peut utiliser pour filtrer le type d'informations dont on a besoin (sig, ascan somme, etc ...)
 * 
 *
 */
public interface IDomainDefinition {
	
		
	/**
	 * Request masks are distinct bits so they can be combined with | and tested with &.
	 */
	public static final int AMP_MAX_TPS_MAX = 1;
	public static final int SIGNAL = 2;
	public static final int RAYPATH = 4;
	
	/**
	 * All three masks together: 1 | 2 | 4 = 7.
	 */
	public static final int ALL_REQUEST = AMP_MAX_TPS_MAX | SIGNAL | RAYPATH;


	/**
	 * 
	 * @return index du lignes (fausses ou vraies)
	 * @throws InterruptedException 
	 */
	int getStartIncMec() throws InterruptedException;

	/**
	 * 
	 * @return Nombre de lignes (fausses ou vraies)
	 * @throws InterruptedException 
	 */
	int getNbIncMec() throws InterruptedException;

	/**
	 * 
	 * @return Index max des lignes
	 * @throws InterruptedException 
	 */
	int getEndIncMec() throws InterruptedException;

	/**
	 * 
	 * @param numIncMec Index de la ligne (vraie ou fausse)
	 * @return Index du premier intervalle 'vrai' pour cet incrément mécanique.
	 * @throws InterruptedException 
	 */
	int getStartBalMec(int numIncMec) throws InterruptedException;

	/**
	 * 
	 * @param numIncMec Index de la ligne (vraie ou fausse)
	 * @return Nombre d'intervalles dans cet incrément mécanique.
	 * @throws InterruptedException 
	 */
	int getNbBalMec(int numIncMec) throws InterruptedException;

	/**
	 * 
	 * @param numIncMec Index de la ligne (vraie ou fausse)
	 * @return Index du dernier intervalle pour cet incrément mécanique.
	 * @throws InterruptedException 
	 */
	int getEndBalMec(int numIncMec) throws InterruptedException;

	/**
	 * 
	 * @return Index des rafales (fausses ou vraies)
	 * @throws InterruptedException 
	 */
	int getStartBalElec() throws InterruptedException;

	/**
	 * 
	 * @return Nombre de rafales (fausses ou vraies)
	 * @throws InterruptedException 
	 */
	int getNbBalElec() throws InterruptedException;

	/**
	 * 
	 * @return Index de la dernière rafale (fausse ou vraie)
	 * @throws InterruptedException 
	 */
	int getEndBalElec() throws InterruptedException;

	/**
	 * 
	 * @return Index du premier tir (faux ou vrai)
	 * @throws InterruptedException 
	 */
	int getStartTir() throws InterruptedException;
	
	/**
	 * 
	 * @return Nombre de tirs (faux ou vrai)
	 * @throws InterruptedException 
	 */
	int getNbTir() throws InterruptedException;

	/**
	 * 
	 * @return Index du dernier tir (faux ou vrai)
	 * @throws InterruptedException 
	 */
	int getEndTir() throws InterruptedException;
	
	/**
	 * 
	 * @return Index du premier channel par tir
	 * @throws InterruptedException 
	 */
	int getStartChannel() throws InterruptedException;
	
	/**
	 * 
	 * @return Nb de channels par tir
	 * @throws InterruptedException 
	 */
	int getNbChannels() throws InterruptedException;
	
	/**
	 * 
	 * @return Index du dernier channel par tir
	 * @throws InterruptedException 
	 */
	int getEndChannel() throws InterruptedException;
	
	/**
	 * 
	 * @return Nombre total de tirs
	 * @throws InterruptedException 
	 */
	int getAllTirsCount() throws InterruptedException;

	/**
	 * Indique si le bal dans la ligne (faux ou vrai) est géré (peut ne pas être géré si certaines données ne 
	 * sont pas valides).
	 * 
	 */
	boolean isIn(int numIncMec, int numBalMec, int numBalElec) throws InterruptedException;

}
