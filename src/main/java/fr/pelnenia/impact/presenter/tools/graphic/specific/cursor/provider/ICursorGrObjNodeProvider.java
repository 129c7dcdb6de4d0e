/*
 * Supplies the nodes that describe one cursor axis: its adjustable value, dimension type, unit,
 * selection and edit flags, two colours and visibility. It extends IReleaseResources so that
 * implementers can release these nodes.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider;

import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;

import java.awt.Color;

public interface ICursorGrObjNodeProvider extends IReleaseResources{
    /**
     * TofdCursorGrObj reads this value as time from the horizontal provider and as scan position
     * from the vertical provider.
     */
    IAdjustableNode<Double> getValueNode();
    IRONode<EnumDimension> getCursorTypeNode();
    IImpactUnitNode getUnitNode();
    INode<Boolean> getSelectedNode();
    IRONode<Boolean> getSelectableNode();
    IRONode<Boolean> getEditableNode();
    IRONode<Color> getColorNode();
    IRONode<Color> getColorBisNode();
    INode<Boolean> getVisibleNode();
	
}
