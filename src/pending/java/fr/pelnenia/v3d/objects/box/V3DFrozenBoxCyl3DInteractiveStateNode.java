/*
 * Same fixed, non-interactive node as the plain box version, but for the cylindrical box. It
 * always yields V3DBoxCyl3DInteractiveState(false) and exposes the given cylindrical box state
 * node.
 */
package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.v3d.base.states.AV3DStateInstanceNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public final class V3DFrozenBoxCyl3DInteractiveStateNode extends AV3DStateInstanceNode<V3DBoxCyl3DInteractiveState> implements IV3DBoxCyl3DInteractiveStateNode {
	private final IV3DStateNode<V3DBoxCyl3DState> boxStateNode;
		
	public V3DFrozenBoxCyl3DInteractiveStateNode(IV3DStateNode<V3DBoxCyl3DState> boxStateNode) {
		this.boxStateNode = boxStateNode;
	}

	/**
	 * Built without reading any other node, so it cannot fail or change.
	 */
	@Override
	protected V3DBoxCyl3DInteractiveState newInstance() throws UnavailableInstanceException {
		return new V3DBoxCyl3DInteractiveState(false);
	}

	@Override
	public IV3DStateNode<V3DBoxCyl3DState> getBoxStateNode() {
		return boxStateNode;
	}

	/**
	 * Always throws UnsupportedOperationException; callers must not ask this node for
	 * dimensioning.
	 */
	@Override
	public IV3DBoxCyl3DDimensioningStateNode getDimensioningStateNode() {
		throw new UnsupportedOperationException();
	}
}
