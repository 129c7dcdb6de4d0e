package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IDataNode;

import java.awt.geom.Point2D;

import javax.swing.table.TableModel;

/**
 * DN métier de type tableau de Points2D.
 */
public interface IProfilNode extends IDataNode {

	/**
	 * Modifie le profil.
	 */
	void setProfil(Point2D[] profil);

	/**
	 * @return le tableau de points du profil
	 */
	Point2D[] getProfil();

	/**
	 * @return le nombre de points
	 */
	int getNumPoints();
	
	/**
	 * @return un modèle de table {@link TableModel} correspondant aux différents points
	 */
	TableModel getTableModel();
}
