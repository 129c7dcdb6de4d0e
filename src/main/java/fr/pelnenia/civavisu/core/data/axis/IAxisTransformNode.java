/*
 * Marks a data node whose instance is an axis transform.
 */
package fr.pelnenia.civavisu.core.data.axis;

import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.xtools.dn.IInstanceNode;

public interface IAxisTransformNode extends IInstanceNode<IAxisTransform> {
}
