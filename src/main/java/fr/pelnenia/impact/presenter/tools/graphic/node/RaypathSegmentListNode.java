/*
 * Turns a ray path into a list of 2D segments, one per path segment, rebuilding the whole list
 * whenever the ray path node changes.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

public class RaypathSegmentListNode extends AComputeListNode<Segment2d> {

    private final IRONode<RayPath> raypathNode;

    public RaypathSegmentListNode(IRONode<RayPath> raypathNode) {
        this.raypathNode = raypathNode;
        addDependency(raypathNode);
    }


    @Override
    protected ObservableListCore<Segment2d> computePropertyValue() {
        RayPath raypath = raypathNode.getValue();

        ObservableListCore<Segment2d> segmentList = new ObservableListCore<>();
        // fill segment list
        if (raypath != null) {
            // Endpoints come from getPosition at each segment's start and end time rather than
            // from the stored endpoint coordinates, so each segment spans the path's position over
            // that time interval.
            for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
                double startTime = raypath.startTime(segmentIndex);
                double endTime = raypath.endTime(segmentIndex);
                Point2d startPoint = raypath.getPosition(startTime);
                Point2d endPoint = raypath.getPosition(endTime);

                segmentList.add(new Segment2d(startPoint, endPoint));
            }
        }

        // A null path gives an empty list, not null.
        return segmentList;
    }
}
