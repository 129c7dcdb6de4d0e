package fr.pelnenia.visudck.us.ibst.ui.context;

import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.us.ibst.ui.support.NodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.UnitNodeAccessor;
import fr.pelnenia.xtools.dn.IROValueNode;

/**
 * Contextual data set from Node to setup the cursors of a scan, using the indexed quantities.
 */
public class ScanIndexContext implements IScanContext {

	private final NodesSupport nodeSupport;
	/**
	 * Index 0 holds the quantity of the horizontal axis and index 1 that of the vertical axis; the
	 * array needs at least two entries or the getters throw.
	 */
	private final int[] axisQtes;
	
	/**
	 * Constructor of an IScanContext, based on NodesSupport, as it is the case for the indexedquantities, and having 2 axis quantities, used by the cursors.
	 * @param nodeSupport NodesSupport instance where all library Nodes are brought together
	 * @param axisQtes array of the two quantities defining each axis
	 */
	public ScanIndexContext(NodesSupport nodeSupport, int[] axisQtes) {
		this.nodeSupport = nodeSupport;
		this.axisQtes = axisQtes;
	}

	/**
	 * Cursor state comes from the shared view context, so every scan built on the same
	 * NodesSupport sees the same state.
	 */
	@Override
	public IROValueNode<CursorState> getCursorStateNode() {
		return nodeSupport.getViewContext().getCursorStateNode();
	}

	@Override
	public final IROValueNode<Double> getXCursor1Node() {
		// Cursor 1 and cursor 2 of an axis are two distinct nodes of the same quantity, obtained
		// from getQteCurseur and getQte2Curseur.
		return nodeSupport.getQteCurseur(axisQtes[0]);
	}
	
	@Override
	public IROValueNode<Double> getXCursor2Node() {
		return nodeSupport.getQte2Curseur(axisQtes[0]);
	}
	
	@Override
	public IROValueNode<IUnit> getXUnitNode() {
		return UnitNodeAccessor.getUnitNode(nodeSupport, axisQtes[0]);
	}

	@Override
	public final IROValueNode<Double> getYCursor1Node() {
		return nodeSupport.getQteCurseur(axisQtes[1]);
	}
	
	@Override
	public IROValueNode<Double> getYCursor2Node() {
		return nodeSupport.getQte2Curseur(axisQtes[1]);
	}
	
	@Override
	public IROValueNode<IUnit> getYUnitNode() {
		return UnitNodeAccessor.getUnitNode(nodeSupport, axisQtes[1]);
	}
}
