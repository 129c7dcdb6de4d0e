/*
 * Exposes read-only value nodes for a cursor state, two X and two Y cursor values, and a unit for
 * each axis; it declares accessors only, with no behaviour.
 */
package fr.pelnenia.civavisu.mt.common.ui.context;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.IROValueNode;

public interface IScanContext
{
    IROValueNode<CursorState> getCursorStateNode();

    IROValueNode<Double> getXCursor1Node();

    IROValueNode<Double> getXCursor2Node();

    IROValueNode<IUnit> getXUnitNode();

    IROValueNode<Double> getYCursor1Node();

    IROValueNode<Double> getYCursor2Node();

    IROValueNode<IUnit> getYUnitNode();
}
