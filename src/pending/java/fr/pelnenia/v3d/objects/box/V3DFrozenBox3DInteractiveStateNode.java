/*
 * Interactive-state node that always produces the non-interactive value (false) for a box, while
 * still handing out the box state node it was built with. It offers no dimensioning node.
 */
package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.v3d.base.states.AV3DStateInstanceNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public final class V3DFrozenBox3DInteractiveStateNode extends AV3DStateInstanceNode<V3DBox3DInteractiveState> implements IV3DBox3DInteractiveStateNode {
	private final IV3DStateNode<V3DBox3DState> boxStateNode;
		
	public V3DFrozenBox3DInteractiveStateNode(IV3DStateNode<V3DBox3DState> boxStateNode) {
		this.boxStateNode = boxStateNode;
	}

	/**
	 * No listened inputs: the value never changes.
	 */
	@Override
	protected V3DBox3DInteractiveState newInstance() throws UnavailableInstanceException {
		return new V3DBox3DInteractiveState(false);
	}

	@Override
	public IV3DStateNode<V3DBox3DState> getBoxStateNode() {
		return boxStateNode;
	}

	/**
	 * Always throws, since this node has no dimensioning counterpart.
	 */
	@Override
	public IV3DBox3DDimensioningStateNode getDimensioningStateNode() {
		throw new UnsupportedOperationException();
	}
}
