/*
 * Node interface whose value type is fixed to V3DDataGrid, with no added members.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;

public interface IV3DDataGridNode extends IRONode<V3DDataGrid> {}
