/*
 * Combines a ROI's own visibility flag with per-axis position checks, so the ROI shows only while
 * the current cursor positions match its fixed axes. buildVisibilityAdapter picks one check node
 * per fixed axis, and VisibilityAdapterNode reads the master flag first, then ANDs the checks;
 * writes go straight to the master flag.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.ArrayList;
import java.util.List;

/**
 * Useful tool to have visibility when a ROI is inside a specific interval 
 *
 */
public final class CaptureRoiVisibilityAdapter {
    private CaptureRoiVisibilityAdapter() {
        // Do nothing
    }

    /**
     * Axis types and validity are read once here and not tracked, so the chosen checks stay as
     * built if an axis later changes; axes that are not Fixed add no check.
     */
    public static INode<Boolean> buildVisibilityAdapter(ICaptureRoiAxisContext axisContext,
            INode<Boolean> visibilityNode) {
        List<IRONode<Boolean>> list = new ArrayList<IRONode<Boolean>>();

        for (ICaptureAxisContext captureAxisContext : axisContext) {
            if (captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed) {
                // A valid axis checks that the current position lies in its interval; an invalid
                // one requires the current position to equal its fixed position.
                if (captureAxisContext.isValidNode().getValue()) {
                    list.add(new VisibilityIntervalAdapterNode(captureAxisContext.getIntervalNode(),
                            captureAxisContext.getCurrentPositionNode()));
                } else {
                    list.add(new VisibilityPointAdapterNode(captureAxisContext
                            .getCurrentPositionNode(), captureAxisContext.getFixedPositionNode()));
                }
            }
        }

        return new VisibilityAdapterNode(list, visibilityNode);
    }

    public static class VisibilityAdapterNode extends ANode<Boolean> {

        private final INode<Boolean> visibilityNode;
        private final List<IRONode<Boolean>> list;

        public VisibilityAdapterNode(List<IRONode<Boolean>> list, INode<Boolean> visibilityNode) {
            super(Boolean.class);

            this.list = list;
            this.visibilityNode = visibilityNode;

            // Depending on the flag and on every check makes the combined value refresh when any
            // of them changes.
            addDependency(visibilityNode);
            addDependencies(list);
        }

        @Override
        protected IPropertyManager<Boolean> createPropertyManager() {
            return new IPropertyManager<Boolean>() {

                @Override
                public void setPropertyValue(Boolean value) {
                    // Only the master flag is written; the checks are derived and cannot be set.
                    visibilityNode.setValue(value);
                }

                @Override
                public Boolean getPropertyValue() {
                    // A false master flag returns false without reading the checks; with no checks
                    // the result is just the flag.
                    if (!visibilityNode.getValue()) {
                        return false;
                    }

                    boolean visible = true;
                    for (IRONode<Boolean> node : list) {
                        visible &= node.getValue().booleanValue();
                    }

                    return Boolean.valueOf(visible);
                }
            };
        }
    }

    public static class VisibilityPointAdapterNode extends AComputeNode<Boolean> {

        private final IRONode<Double> positionNode;
        private final IRONode<Double> fixedPositionNode;

        public VisibilityPointAdapterNode(IRONode<Double> positionNode,
                IRONode<Double> fixedPositionNode) {
            super(Boolean.class, positionNode, fixedPositionNode);
            this.positionNode = positionNode;
            this.fixedPositionNode = fixedPositionNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            double valueFixed = fixedPositionNode.getValue();
            double currentposition = positionNode.getValue();

            // Exact double comparison: a current position of 2.0 against a fixed 2.0000001 gives
            // not visible.
            if (currentposition != valueFixed)
                return false;

            return true;
        }
    }

    public static class VisibilityIntervalAdapterNode extends AComputeNode<Boolean> {

        private final IRONode<CaptureInterval1D> intervalNode;
        private final IRONode<Double> positionNode;

        public VisibilityIntervalAdapterNode(IRONode<CaptureInterval1D> intervalNode,
                IRONode<Double> positionNode) {
            super(Boolean.class, intervalNode, positionNode);
            this.intervalNode = intervalNode;
            this.positionNode = positionNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            CaptureInterval1D inter = intervalNode.getValue();
            double value = positionNode.getValue();
            // Whether the bounds themselves count as inside is decided by CaptureInterval1D.isIn.
            return inter.isIn(value);
        }

    }
}
