/*
 * Adjustable node that exposes the Y coordinate of a ray path at the time held by a depth node,
 * and writes back by turning a requested Y into a time. Reads go through the property manager;
 * setPropertyValue and adjust both call findTime with the current time so that, where several
 * segments reach the requested Y, the crossing nearest the current position wins. Adjustment state
 * (isAdjusting, cancel, commit) is passed straight through to the depth node.
 */
package fr.pelnenia.impact.presenter.tools.graphic.node;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

public class HorizontalDepthNode extends ANode<Double> implements IAdjustableNode<Double> {
    private final IRONode<RayPath> raypathNode;
    private final IAdjustableNode<Double> depthNode;

    public HorizontalDepthNode(IRONode<RayPath> raypathNode, IAdjustableNode<Double> depthNode) {
        super(Double.class);
        this.raypathNode = raypathNode;
        this.depthNode = depthNode;
        addDependency(raypathNode);
        addDependency(depthNode);
    }

    @Override
    public void adjust(Double value) {
        RayPath raypath = raypathNode.getValue();
        double depth = depthNode.getValue();
        // Without a ray path the adjustment is dropped and the depth node is left unchanged.
        if (raypath != null) {
            depthNode.adjust(findTime(raypath, value, depth));
        }
    }

    @Override
    public boolean isAdjusting() {
        return depthNode.isAdjusting();
    }

    @Override
    public void cancelAdjustment() {
        depthNode.cancelAdjustment();
    }

    @Override
    public void commitAdjustment() {
        depthNode.commitAdjustment();
    }

    @Override
    protected IPropertyManager<Double> createPropertyManager() {
        return new IPropertyManager<Double>() {

            @Override
            public Double getPropertyValue() {
                // Reports the Y of the ray path at the current depth, with depth read as a time.
                // Depths before the first segment or after the last are clamped to the end Y
                // values. Infinity means there is no path or an empty one.
                RayPath raypath = raypathNode.getValue();
                double depth = depthNode.getValue();
                if (raypath == null || raypath.getNbSegments() <= 0) {
                    return Double.POSITIVE_INFINITY;
                } else if (depth < raypath.startTime(0)) {
                    return raypath.startY(0);
                } else if (depth > raypath.endTime(raypath.getNbSegments() - 1)) {
                    return raypath.endY(raypath.getNbSegments() - 1);
                } else {
                    return raypath.getPosition(depth).getY();
                }
            }

            @Override
            public void setPropertyValue(Double value) {
                RayPath raypath = raypathNode.getValue();
                double depth = depthNode.getValue();
                if (raypath != null) {
                    depthNode.setValue(findTime(raypath, value, depth));
                }
            }

        };
    }

    /**
     * Returns the time at which the path reaches Y value z, picking the crossing closest to
     * originalTime; outside the path's Y range it returns the time of the lowest or highest
     * endpoint, and with no segments it returns NaN.
     */
    private static double findTime(RayPath raypath, double z, double originalTime) {
        double matchTime = Double.NaN;
        double zmin = Double.POSITIVE_INFINITY;
        double zminTime = Double.NaN;
        double zmax = Double.NEGATIVE_INFINITY;
        double zmaxTime = Double.NaN;
        // Both endpoints of each segment update the running Y minimum and maximum and the times
        // where they occur; on ties the first one met is kept.
        for (int i : MathUtil.count(raypath.getNbSegments())) {
            double startTime = raypath.startTime(i);
            double endTime = raypath.endTime(i);
            double startZ = raypath.startY(i);
            if (startZ < zmin) {
                zmin = startZ;
                zminTime = startTime;
            }
            if (startZ > zmax) {
                zmax = startZ;
                zmaxTime = startTime;
            }
            double endZ = raypath.endY(i);
            if (endZ < zmin) {
                zmin = endZ;
                zminTime = endTime;
            }
            if (endZ > zmax) {
                zmax = endZ;
                zmaxTime = endTime;
            }
            // A z between the endpoints in either order counts as a crossing and is linearly
            // interpolated. Example: a segment from time 0 at Y 0 to time 10 at Y 20 with z 5
            // gives ratio 0.25 and time 2.5.
            if (((z >= startZ) && (z <= endZ)) || ((z <= startZ) && (z >= endZ))) {
                double ratio = (z - startZ) / (endZ - startZ);
                double time = startTime + (ratio * (endTime - startTime));
                if (Double.isNaN(matchTime) || (Math.abs(time - originalTime) < Math.abs(matchTime - originalTime))) {
                    matchTime = time;
                }
            }
        }

        // An out-of-range z overrides any match and clamps to the time of the extreme endpoint.
        if (z < zmin) {
            matchTime = zminTime;
        } else if (z > zmax) {
            matchTime = zmaxTime;
        }
        return matchTime;
    }
}
