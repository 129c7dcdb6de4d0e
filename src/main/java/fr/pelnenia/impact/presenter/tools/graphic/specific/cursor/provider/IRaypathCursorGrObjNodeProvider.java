/*
 * Supplies the nodes for a ray-path cursor: four RayPath3D list nodes (full, direct, limited,
 * limited direct), start and end value lists, two colours, visibility, a ray path index and a
 * true-depth unit. It extends IReleaseResources so that implementers can release them.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;

import java.awt.Color;

public interface IRaypathCursorGrObjNodeProvider extends IReleaseResources {
		IListRONode<RayPath3D> getRaypathListNode();
		IListRONode<RayPath3D> getRaypathDirectListNode();
		IListRONode<RayPath3D> getLimitedRaypathListNode();
		IListRONode<RayPath3D> getLimitedRaypathDirectListNode();
		IListRONode<Double> getStartListNode();
		IListRONode<Double> getEndListNode();
		IRONode<Color> getColorNode();
		IRONode<Color> getColorBisNode();
        INode<Boolean> getVisibleNode();
        INode<Integer> getRaypathIndexNode();
        IImpactUnitNode getTrueDepthUnitNode();
}
