package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.math.geom3d.Repere3D;

/**
 * Reference node switched according to the value of a key node
 *
 */
public class V3DSwitchedReferenceNode<K> extends SwitchedRONode<K, Repere3D> implements IV3DReferenceNode {

	/**
	 * @param keyNode node giving the key used to select the reference
	 */
	public V3DSwitchedReferenceNode(IRONode<K> keyNode) {
		super(Repere3D.class, keyNode); 
	}
}
