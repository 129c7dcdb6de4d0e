/*
 * Clips one 3D ray path to the interval between the start and end nodes, recomputing when any of
 * the three changes. A null path, or an end not greater than the start, yields null.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;

public class LimitedRaypathNode extends AComputeNode<RayPath3D> {
    private final IRONode<RayPath3D> raypathNode;
    private final IRONode<Double> startNode;
    private final IRONode<Double> endNode;

    public LimitedRaypathNode(IRONode<RayPath3D> raypathNode, IRONode<Double> startNode, IRONode<Double> endNode) {
        super(RayPath3D.class);
        this.raypathNode = raypathNode;
        this.startNode = startNode;
        this.endNode = endNode;
        addDependency(raypathNode);
        addDependency(startNode);
        addDependency(endNode);
    }

    @Override
    protected RayPath3D computePropertyValue() {
        RayPath3D raypath = raypathNode.getValue();
        if (raypath != null) {
            // Start and end are unboxed here, so they are read only when a path exists.
            double start = startNode.getValue();
            double end = endNode.getValue();
            if (end > start) {
                return raypath.limit(start, end);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
