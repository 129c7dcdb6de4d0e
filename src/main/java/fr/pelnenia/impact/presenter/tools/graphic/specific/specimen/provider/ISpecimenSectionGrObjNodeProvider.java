/*
 * Supplies the nodes SpecimenSectionGrObj reads: segments and color to draw, and selectable and
 * selected state for its click handler; only the selected node is writable, and resource release
 * comes from IReleaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider;

import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Color;

public interface ISpecimenSectionGrObjNodeProvider extends IReleaseResources {
    IListRONode<Segment2d> getSegmentListNode();

    IRONode<Color> getColorNode();

    IRONode<Boolean> getSelectableNode();

    INode<Boolean> getSelectedNode();
}
