package fr.pelnenia.civavisu.core.graph.otbl;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Noeud d'opacite soumis a une transaction.
 */
public interface IOpacityMapNode extends IValueNode<IOpacityMap> {
	
	/**
	 * Retourne les types de fonctions autorisees.
	 * @return les types
	 */
	EFunctionType[] getAuthorizedFunctionTypes();
	
	/**
	 * Retourne les types de symetries autorisees.
	 * @return les types
	 */
	ESymmetryType[] getAuthorizedSymmetryTypes();
	
	/**
	 * Specifie la borne min du domaine de la fonction.
	 * @param funDomainmin la borne min
	 */
	void setFunctionDomainMin(double funDomainmin);
	
	/**
	 * Specifie la borne max du domaine de la fonction.
	 * @param funDomainmax la borne max
	 */
	void setFunctionDomainMax(double funDomainmax);
	
	/**
	 * Specifie le type de la fonction.
	 * @param type le type
	 */
	void setFunctionType(EFunctionType type);
	
	/**
	 * Specifie le type de symetrie.
	 * @param symmetryType le type de symetrie
	 */
	void setSymmetryType(ESymmetryType symmetryType);
	
	/**
	 * Specifier la puissance.
	 * @param power la puissance
	 */
	void setPower(double power);
	
	/**
	 * Specifier l'opacite minimal.
	 * @param minopacity la valeur de l'opacite minimale
	 */
	void setMinOpacity(double minopacity);
	
	/**
	 * Specifer l'opacite maximal.
	 * @param maxopacity la valeur de l'opacite maximal
	 */
	void setMaxOpacity(double maxopacity);
	
	/**
	 * Specifier l'amplitude en x minimal.
	 * @param minamplitude la valeur de l'amplitude en x minimale
	 */
	void setMinAmplitude(double minamplitude);
	
	/**
	 * Specifier l'amplitude en x maximal.
	 * @param maxamplitude la valeur de l'amplitude en x maximal
	 */
	void setMaxAmplitude(double maxamplitude);
	
	/**
	 * Retourne la liste des points intermediaires.
	 * @return les points intermediaires
	 */
	Point2DImm[] getPoints();

	/**
	 * Specifie les points intermediaires.
	 * @param points les points intermediaires
	 */
	void setIntermediaryPoints(Point2DImm[] points);
	
	/**
	 * Retourne le noeud associe a l'opacite minimal.
	 * @return le noeud
	 */
	IValueNode<Double> getMinOpacityNode();
	
	/**
	 * Retourne le noeud associe a l'opacite maximal.
	 * @return le noeud
	 */
	IValueNode<Double> getMaxOpacityNode();
	
	/**
	 * Retourne le noeud associe a la puissance.
	 * @return le noeud
	 */
	IValueNode<Double> getPowerNode();
	
	/**
	 * Retourne le noeud associe a la puissance (version entiere).
	 * @return le noeud
	 */
	IValueNode<Integer> getPowerIntNode();
}
