/*
 * Node interface whose value type is fixed to V3DDataImage, with no added members.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.v3d.data.V3DDataImage;

public interface IV3DDataImageNode extends IRONode<V3DDataImage> {}
