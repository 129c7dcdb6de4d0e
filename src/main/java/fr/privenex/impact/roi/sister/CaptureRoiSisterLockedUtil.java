/*
 * Maps each sister relation to a factory that builds the locked-state node of a sister ROI view
 * from its master view context. Both same-axis relations hand back the master's own locked node.
 * The four extensible relations wrap that node in a CaptureLockedNode, which also reads the
 * interval types of the target's X and Y axes. The different relation dispatches on the master and
 * target identifier types to one of seven dedicated factories. CaptureLockedNode reads as locked
 * when the master is locked or both cursor axes are Fixed, and it writes straight through to the
 * master's node.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

public class CaptureRoiSisterLockedUtil {

    /**
     * Builds a Boolean locked node for the target view from the master view's context. The
     * same-axis implementation returns the master's node object itself, so a write to the result
     * reaches the master.
     */
    public interface ICaptureRoiSisterLockedFactory {

        INode<Boolean> build(final ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view);

    }

    private CaptureRoiSisterLockedUtil() {
    }

    /**
     * The factory is chosen once per relation. A null sister throws NullPointerException from the
     * enum switch, and any constant without a case falls through to the final
     * UnsupportedOperationException.
     */
    public static ICaptureRoiSisterLockedFactory buildFactory(CaptureRoiSisterBuilder.Sister sister) {
        switch (sister) {
            case sameAxisInverted:
            case sameAxis:
                return new ICaptureRoiSisterLockedFactory() {
                    @Override
                    public INode<Boolean> build(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view) {
                        // The same node object is shared, so locking or unlocking either view
                        // changes both.
                        return masterViewContext.getLockedNode();
                    }
                };
            case xAxisExtensibleAndYaxisEqYaxis:
            case xAxisExtensibleAndYaxisEqXaxis:
            case yAxisExtensibleAndXaxisEqXaxis:
            case yAxisExtensibleAndXaxisEqYaxis:
                return new ICaptureRoiSisterLockedFactory() {
                    @Override
                    public INode<Boolean> build(ICaptureRoiViewContext masterViewContext, final ICaptureRoiIdentifiant view) {

                        // Axis contexts are looked up by the target view's cursor X and Y
                        // dimension types. The lock therefore depends on how the master ROI
                        // constrains the axes that the sister displays.
                        final ICaptureAxisContext axisContextX = masterViewContext.getRoiAxisContext().getAxisContext(view.getCursorXType());
                        final ICaptureAxisContext axisContextY = masterViewContext.getRoiAxisContext().getAxisContext(view.getCursorYType());
                        return new CaptureLockedNode(
                                masterViewContext.getLockedNode(),
                                axisContextX.getTypeIntervalNode(),
                                axisContextY.getTypeIntervalNode()
                        );
                    }
                };
            case different:
                return new ICaptureRoiSisterLockedFactory() {
                    // The seven delegates are created once for each factory returned here and
                    // reused by every build call. Index-to-Index and Vrai-to-Vrai have no
                    // delegate.
                    private final ICaptureRoiSisterLockedFactory factoryFromIndexToVrai = new CaptureRoiSisterFromIndexToVraiUtil.CaptureRoiSisterFromIndexToVraiLockedFactory();
                    private final ICaptureRoiSisterLockedFactory factoryFromVraiToIndex = new CaptureRoiSisterFromVraiToIndexUtil.CaptureRoiSisterFromVraiToIndexLockedFactory();

                    private final ICaptureRoiSisterLockedFactory factoryFromIndexToSpecimen = new CaptureRoiSisterFromIndexToSpecimenUtil.CaptureRoiSisterFromIndexToSpecimenLockedFactory();
                    private final ICaptureRoiSisterLockedFactory factoryFromVraiToSpecimen = new CaptureRoiSisterFromVraiToSpecimenUtil.CaptureRoiSisterFromVraiToSpecimenLockedFactory();

                    private final ICaptureRoiSisterLockedFactory factoryFromSpecimenToIndex = new CaptureRoiSisterFromSpecimenToIndexUtil.CaptureRoiSisterFromSpecimenToIndexLockedFactory();
                    private final ICaptureRoiSisterLockedFactory factoryFromSpecimenToVrai = new CaptureRoiSisterFromSpecimenToVraiUtil.CaptureRoiSisterFromSpecimenToVraiLockedFactory();
                    private final ICaptureRoiSisterLockedFactory factoryFromSpecimenToSpecimen = new CaptureRoiSisterFromSpecimenToSpecimenUtil.CaptureRoiSisterFromSpecimenToSpecimenLockedFactory();

                    @Override
                    public INode<Boolean> build(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification) {
                        // Dispatch is on the master view's identifier type first, then on the
                        // target's. Index-to-Index, Vrai-to-Vrai and any unlisted type throw
                        // UnsupportedOperationException, while Specimen-to-Specimen has its own
                        // delegate.
                        switch (masterViewContext.getIdentifiantView().getType()) {
                            case Index:
                                switch (identification.getType()) {
                                    case Index:
                                        throw new UnsupportedOperationException();
                                    case Vrai:
                                        return factoryFromIndexToVrai.build(masterViewContext, identification);
                                    case Specimen:
                                        return factoryFromIndexToSpecimen.build(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }

                            case Vrai:
                                switch (identification.getType()) {
                                    case Index:
                                        return factoryFromVraiToIndex.build(masterViewContext, identification);
                                    case Vrai:
                                        throw new UnsupportedOperationException();
                                    case Specimen:
                                        return factoryFromVraiToSpecimen.build(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }

                            case Specimen:
                                switch (identification.getType()) {
                                    case Index:
                                        return factoryFromSpecimenToIndex.build(masterViewContext, identification);
                                    case Vrai:
                                        return factoryFromSpecimenToVrai.build(masterViewContext, identification);
                                    case Specimen:
                                        return factoryFromSpecimenToSpecimen.build(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
        }
        // Reached only for enum constants that have no case above, since every listed case
        // returns.
        throw new UnsupportedOperationException();
    }

    /**
     * Derived Boolean node that combines the master's locked flag with the interval types of two
     * axes. Reads are computed from the three inputs; writes touch only the master flag.
     */
    public static class CaptureLockedNode extends ANode<Boolean> {


        private final INode<Boolean> lockedNode;
        private final IRONode<ICaptureAxisContext.TypeInterval> intervalNodeX;
        private final IRONode<ICaptureAxisContext.TypeInterval> intervalNodeY;

        protected CaptureLockedNode(
                final INode<Boolean> lockedNode,
                IRONode<ICaptureAxisContext.TypeInterval> intervalNodeX,
                IRONode<ICaptureAxisContext.TypeInterval> intervalNodeY
        ) {
            super(Boolean.class);
            this.lockedNode = lockedNode;
            this.intervalNodeX = intervalNodeX;
            this.intervalNodeY = intervalNodeY;

            // Each input read by getPropertyValue is registered as a dependency of this node.
            this.addDependency(lockedNode);
            this.addDependency(intervalNodeX);
            this.addDependency(intervalNodeY);

        }

        @Override
        protected IPropertyManager<Boolean> createPropertyManager() {
            return new IPropertyManager<Boolean>() {
                @Override
                public void setPropertyValue(Boolean value) {
                    // Only the master flag is written and the interval nodes are left untouched.
                    // Setting false while both axes are Fixed therefore still reads back true.
                    lockedNode.setValue(value);
                }

                @Override
                public Boolean getPropertyValue() {
                    // Example: master false with X Fixed and Y Extensible gives false. Master
                    // false with X and Y both Fixed gives true. Master true gives true whatever
                    // the intervals are.
                    if (lockedNode.getValue()) {
                        return true;
                    } else if (intervalNodeX.getValue() == ICaptureAxisContext.TypeInterval.Fixed &&
                            intervalNodeY.getValue() == ICaptureAxisContext.TypeInterval.Fixed) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }

    }
}
