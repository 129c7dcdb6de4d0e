/*
 * List form of the single-path clipping node: for each index it clips the ray path at that index
 * to the start and end values at the same index. Its size follows the ray path list's size node,
 * so the start and end lists are read by the same indices without a size of their own.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.utils.IActivity;

public class LimitedRaypathListNode extends AListRONode<RayPath3D> {
    private final IListRONode<RayPath3D> raypathListNode;
    private final IListRONode<Double> startListNode;
    private final IListRONode<Double> endListNode;

    public LimitedRaypathListNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startListNode, IListRONode<Double> endListNode) {
        super(raypathListNode.getSizeNode());
        this.raypathListNode = raypathListNode;
        this.startListNode = startListNode;
        this.endListNode = endListNode;
        addDependency(raypathListNode);
        addDependency(startListNode);
        addDependency(endListNode);
    }

    /**
     * Same as the first constructor, also handing an activity to the base list node.
     */
    public LimitedRaypathListNode(IListRONode<RayPath3D> raypathListNode, IListRONode<Double> startListNode, IListRONode<Double> endListNode, IActivity activity) {
        super(raypathListNode.getSizeNode(), activity);
        this.raypathListNode = raypathListNode;
        this.startListNode = startListNode;
        this.endListNode = endListNode;
        addDependency(raypathListNode);
        addDependency(startListNode);
        addDependency(endListNode);
    }

    @Override
    protected RayPath3D computeValueAt(int index) {
        RayPath3D raypath = raypathListNode.getValueAt(index);
        if (raypath != null) {
            double start = startListNode.getValueAt(index);
            double end = endListNode.getValueAt(index);
            // An empty or inverted interval, such as start 5 and end 5, gives null instead of a
            // clipped path; a null path also gives null.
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
