package fr.pelnenia.visudck.us.ibst.ui.factories;

import fr.pelnenia.civavisu.core.data.curseur.TrajetNode;
import fr.pelnenia.civavisu.core.graph.curseur.ABaseHVGraphCursor;
import fr.pelnenia.civavisu.core.graph.curve.AbstractGrCurve;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Interface for specific 'True scan' cursor factory
 */
public interface ITrueScanCursorFactory {

	/**
	 * Factory for cursor of trajet origin
	 * @param trajetNode trajectory node associated with the cursor
	 * @param dNode double node defining point of the graphic cursor
	 * @return the trajet origin cursor AbstractGrCurve
	 */
	public AbstractGrCurve buildTrajGraphCursor(TrajetNode trajetNode, IROValueNode<Double> dNode);

	/**
	 * Factory for cursor at (x,y)
	 * @param xNode the X value of the cursor center
	 * @param yNode the Y value of the cursor center
	 * @param xUnitNode the unit node of the XCoordinate of the cursor.
	 * @param yUnitNode the unit node of the YCoordinate of the cursor.
	 * @return the 'H' and 'V' cursor easing the determination of the cursor coordinates value
	 */
	public ABaseHVGraphCursor buildHVGraphCursor(IValueNode<Double> xNode, IValueNode<Double> yNode, IUnitNode xUnitNode, IUnitNode yUnitNode);

	/**
	 * Factory for second cursor at (x,y)
	 * @param xNode the X value of the 2nd cursor center
	 * @param yNode the Y value of the 2nd cursor center
	 * @param xUnitNode the unit node of the XCoordinate of the 2nd cursor.
	 * @param yUnitNode the unit node of the YCoordinate of the 2nd cursor.
	 * @return the 'H' and 'V' cursor easing the determination of the 2nd cursor coordinates value
	 */
	public ABaseHVGraphCursor buildHVGraphCursor2(IValueNode<Double> xNode, IValueNode<Double> yNode, IUnitNode xUnitNode, IUnitNode yUnitNode);
}
