/*
 * Read-only view of the cursor nodes, the data availability flags, the per-axis unit nodes, the
 * color maps, and the gain and time-offset nodes of an IBST view context.
 */
package fr.pelnenia.civavisu.us.ibst.session;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public interface IIbstCursorsViewContext {
	/**
	 * Each probe cursor getter has a matching initialization check that takes the same axis
	 * argument.
	 */
	IPropertyValueNode<Double> getProbeQteCurseur(int axis);
	boolean isProbeQteCurseurInitialized(int axis);
	IPropertyValueNode<Double> getProbe2QteCurseur(int axis);
	boolean isProbe2QteCurseurInitialized(int axis);

	/**
	 * There are two cursor sets, and each has a plain variant and a Real variant, all returned as
	 * integer-node arrays.
	 */
	IIntegerNode[] getCurseurs();
	IIntegerNode[] getCurseurs2();
	IIntegerNode[] getRealCurseurs();
	IIntegerNode[] getRealCurseurs2();

	IValueNode<Double> getQteCurseur(int dimension);

	IValueNode<Double> getQte2Curseur(int dimension);

	/**
	 * The flags come in pairs, a plain one and a Real one, for lines, bursts, sequences and shots.
	 */
	boolean hasLignes();
	boolean hasRealLignes();

	boolean hasRafales();
	boolean hasRealRafales();

	boolean hasSequences();
	boolean hasRealSequences();

	boolean hasTirs();
	boolean hasRealTirs();

	boolean hasSignals();

	boolean hasVoies();

	boolean hasRayPath();

	boolean hasAngle();

	IUnitNode getIncrementUnitNode();

	IUnitNode getBalayageUnitNode();

	IUnitNode getNumSequenceUnitNode();

	IUnitNode getNumTirUnitNode();

	IUnitNode getNumVoieUnitNode();

	IUnitNode getTempsUnitNode();

	IUnitNode getTofdUnitNode();

	IUnitNode getXUnitNode();

	IUnitNode getYUnitNode();

	IUnitNode getZUnitNode();

	IUnitNode getRUnitNode();

	IUnitNode getThetaUnitNode();

	IUnitNode getDepthUnitNode();

	IUnitNode getDepthForAScanUnitNode();

	IUnitNode getFrequencyUnitNode();

	IUnitNode getAmpUnitNode();

	IDoubleNode getTimeOffsetNode();

	/**
	 * These three color maps are built in ARootIbstViewContext through buildTableCouleurs,
	 * buildTofColorTable and buildDepthColorTable.
	 */
	IRampColorMapNode getTablesCouleurs();

	IRampColorMapNode getTofColorMapNode();

	IRampColorMapNode getDepthColorMapNode();

	IDoubleNode getGainNode();

	IROValueNode<Double> getAngleOfShotNode();

}
