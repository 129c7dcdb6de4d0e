package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IDataNode;

import java.awt.geom.Point2D;

/**
 * DN métier de type tableau de Points2D
 * 
 */
public interface IPolylineNode extends IDataNode {

	/**
	 * Modifie le profil à partir du profil {@code oldProfil}.
	 */
	void setProfil(Point2D[] oldProfil, Point2D[] newProfil);

	/**
	 * Modifie le profil.
	 */
	void setProfil(Point2D[] newProfil);

	/**
	 * Modifie le point d'index donné dans le tableau oldProfil.
	 */
	void movePoint(Point2D[] oldProfil, int index, Point2D cible);

	/**
	 * Modifie le point d'index donné
	 * 
	 * @param index
	 *            position à modifier
	 * @param cible
	 *            point valeur
	 */
	void movePoint(int index, Point2D cible);

	/**
	 * Supprime le point d'index donné dans le tableau oldProfil.
	 */
	void removePoint(Point2D[] oldProfil, int index);

	/**
	 * Supprime le point d'index donné.
	 * 
	 * @param index
	 *            l'index du point.
	 */
	void removePoint(int index);

	/**
	 * Ajoute le point donné en position spécifiée dans le tableau oldProfil.
	 */
	void addPoint(Point2D[] oldProfil, int index, Point2D cible);

	/**
	 * Ajoute le point donné en position spécifiée.
	 * 
	 * @param index
	 *            la position d'insertion.
	 * @param cible
	 *            le point à ajouter.
	 */
	void addPoint(int index, Point2D cible);

	/**
	 * @return le tableau de points du profil
	 */
	Point2D[] getProfil();

	/**
	 * @return le nombre de points
	 */
	int getNumPoints();
}
