package fr.pelnenia.visudck.us.ibst.ui.context;

import fr.pelnenia.civavisu.core.data.curseur.APosTrajetNode;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.MmUnit;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Contextual data set from Node to setup a true scan.
 */
public class ScanVraiContext implements IScanContext {

	/**
	 * The x and y getters read the same two trajectory nodes, so each cursor's X and Y always come
	 * from one position node.
	 */
	private final IValueNode<CursorState> cursorStateNode;
	private final APosTrajetNode traj1CursorNode;
	private final APosTrajetNode traj2CursorNode;
	
	/**
	 * Constructor.
	 * @param cursorStateNode node of the cursor state
	 * @param traj1CursorNode position node of the first cursor
	 * @param traj2CursorNode position node of the second cursor
	 */
	public ScanVraiContext(IValueNode<CursorState> cursorStateNode, APosTrajetNode traj1CursorNode, APosTrajetNode traj2CursorNode) {
		// Nodes are stored as given; this context neither listens to them nor checks them for
		// null.
		this.cursorStateNode = cursorStateNode;
		this.traj1CursorNode = traj1CursorNode;
		this.traj2CursorNode = traj2CursorNode;
	}

	@Override
	public IROValueNode<CursorState> getCursorStateNode() {
		return cursorStateNode;
	}

	@Override
	public IROValueNode<Double> getXCursor1Node() {
		return traj1CursorNode.getXNode();
	}
	
	@Override
	public IROValueNode<Double> getXCursor2Node() {
		return traj2CursorNode.getXNode();
	}
	
	/**
	 * Both axes of a true scan are always expressed in millimetres, whatever the trajectory nodes
	 * hold.
	 */
	@Override
	public IROValueNode<IUnit> getXUnitNode() {
		return MmUnit.getDefaultNode();
	}

	@Override
	public IROValueNode<Double> getYCursor1Node() {
		return traj1CursorNode.getYNode();
	}
	
	@Override
	public IROValueNode<Double> getYCursor2Node() {
		return traj2CursorNode.getYNode();
	}
	
	@Override
	public IROValueNode<IUnit> getYUnitNode() {
		return MmUnit.getDefaultNode();
	}
}
