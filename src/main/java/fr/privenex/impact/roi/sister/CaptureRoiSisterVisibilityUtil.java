/*
 * Maps each sister relation to a factory that builds the visibility node of a sister ROI view from
 * its master view context. For a cumul target, the same-axis relations reuse the master's
 * visibility node. Otherwise they either collect one adapter per relevant master axis, when the
 * master is cumul, or build an adapter from all the master's axis contexts. The four extensible
 * relations also pass the master's node through for Specimen masters and leave Depth and Distance
 * axes out of their list. The different relation dispatches on the master and target identifier
 * types to seven dedicated factories, in the same layout as CaptureRoiSisterLockedUtil.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.CaptureRoiVisibilityAdapter;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

import java.util.ArrayList;
import java.util.List;

public final class CaptureRoiSisterVisibilityUtil {

    /**
     * Returns a Boolean node for whether the ROI is visible in the target view. Several
     * implementations return the master's own visibility node rather than a new node.
     */
    public interface ICaptureRoiSisterVisibilityFactory {


        INode<Boolean> buildVisibility(final ICaptureRoiViewContext masterViewContext, final ICaptureRoiIdentifiant view);
    }

    private CaptureRoiSisterVisibilityUtil() {
    }

    /**
     * A null sister throws NullPointerException from the enum switch, and constants without a case
     * reach the final throw.
     */
    public static ICaptureRoiSisterVisibilityFactory buildFactory(final CaptureRoiSisterBuilder.Sister sister) {
        switch (sister) {
            case sameAxis:
            case sameAxisInverted:
                return new ICaptureRoiSisterVisibilityFactory() {
                    @Override
                    public INode<Boolean> buildVisibility(final ICaptureRoiViewContext masterViewContext, final ICaptureRoiIdentifiant view) {
                        // A cumul target view shows the ROI whenever the master does, so the
                        // master's visibility node is shared as is.
                        if (view.isCumul()) {
                            return masterViewContext.getVisibilityNode();
                        } else {
                            // With a cumul master and a non-cumul target, each master axis that
                            // the target does not display is checked, and one adapter node per
                            // qualifying axis is collected.
                            if (masterViewContext.getIdentifiantView().isCumul()) {
                                List<IRONode<Boolean>> list = new ArrayList<>();
                                for (final ICaptureAxisContext captureAxisContext : masterViewContext.getRoiAxisContext()) {
                                    // Excludes the target's two cursor dimensions and Soundpath.
                                    // Axis types, interval types and validity are read once here,
                                    // so the set of axes in the list, and the adapter each one
                                    // gets, is fixed when the node is built.
                                    if (captureAxisContext.getTypeNode().getValue() != view.getCursorXType() &&
                                            captureAxisContext.getTypeNode().getValue() != view.getCursorYType() &&
                                            captureAxisContext.getTypeNode().getValue() != EnumDimension.Soundpath
                                            ) {
                                        // Only axes whose interval type is Fixed, Extensible, dimX
                                        // or dimY contribute; any other value leaves the axis out.
                                        if (captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed ||
                                                captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Extensible ||
                                                captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimX ||
                                                captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimY) {


                                            // A valid axis gets an interval adapter fed by its
                                            // interval node and current position. Otherwise it
                                            // gets a point adapter fed by its current and fixed
                                            // positions.
                                            if (captureAxisContext.isValidNode().getValue()) {
                                                list.add(new CaptureRoiVisibilityAdapter.VisibilityIntervalAdapterNode(
                                                        captureAxisContext.getIntervalNode(),
                                                        captureAxisContext.getCurrentPositionNode())
                                                );
                                            } else {
                                                list.add(new CaptureRoiVisibilityAdapter.VisibilityPointAdapterNode(
                                                        captureAxisContext.getCurrentPositionNode(),
                                                        captureAxisContext.getFixedPositionNode())
                                                );
                                            }
                                        }
                                    }
                                }
                                // Combines the per-axis nodes with the visibility node of the
                                // master ROI taken from getRoiMaster, not the view context's node.
                                // The list is passed even when no axis qualified and it is empty.
                                return new CaptureRoiVisibilityAdapter.VisibilityAdapterNode(
                                        list,
                                        masterViewContext.getRoiMaster().getVisibilityNode());
                            } else {
                                // When neither view is cumul, the adapter is built from all of the
                                // master's axis contexts and the master view's visibility node.
                                return CaptureRoiVisibilityAdapter.buildVisibilityAdapter(
                                        masterViewContext.getRoiAxisContext(),
                                        masterViewContext.getVisibilityNode()
                                );
                            }
                        }
                    }
                };
            case xAxisExtensibleAndYaxisEqYaxis:
            case xAxisExtensibleAndYaxisEqXaxis:
            case yAxisExtensibleAndXaxisEqXaxis:
            case yAxisExtensibleAndXaxisEqYaxis:
                return new ICaptureRoiSisterVisibilityFactory() {
                    @Override
                    public INode<Boolean> buildVisibility(final ICaptureRoiViewContext masterViewContext, final ICaptureRoiIdentifiant view) {


                        // A Specimen master hands its visibility node straight to the sister,
                        // before the target's cumul flag is checked.
                        if (masterViewContext.getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen) {
                            return masterViewContext.getVisibilityNode();
                        } else {
                            if (view.isCumul()) {
                                return masterViewContext.getVisibilityNode();
                            } else {
                                List<IRONode<Boolean>> list = new ArrayList<>();
                                for (final ICaptureAxisContext captureAxisContext : masterViewContext.getRoiAxisContext()) {
                                    // Applies the same filter as the same-axis case plus Depth and
                                    // Distance. For example, a Depth axis that is not one of the
                                    // target's cursors is skipped here but would be included for
                                    // sameAxis.
                                    if (captureAxisContext.getTypeNode().getValue() != view.getCursorXType() &&
                                            captureAxisContext.getTypeNode().getValue() != view.getCursorYType() &&
                                            captureAxisContext.getTypeNode().getValue() != EnumDimension.Soundpath &&
                                            captureAxisContext.getTypeNode().getValue() != EnumDimension.Depth &&
                                            captureAxisContext.getTypeNode().getValue() != EnumDimension.Distance
                                            ) {
                                        // Same interval-type rule as the same-axis case: only
                                        // Fixed, Extensible, dimX and dimY axes contribute.
                                        if (captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed ||
                                                captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Extensible ||
                                                captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimX ||
                                                captureAxisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimY) {


                                            if (captureAxisContext.isValidNode().getValue()) {
                                                list.add(new CaptureRoiVisibilityAdapter.VisibilityIntervalAdapterNode(
                                                        captureAxisContext.getIntervalNode(),
                                                        captureAxisContext.getCurrentPositionNode())
                                                );
                                            } else {
                                                list.add(new CaptureRoiVisibilityAdapter.VisibilityPointAdapterNode(
                                                        captureAxisContext.getCurrentPositionNode(),
                                                        captureAxisContext.getFixedPositionNode())
                                                );
                                            }
                                        }
                                    }
                                }
                                // Unlike the same-axis path, this list is built whether or not the
                                // master view is cumul, for any non-Specimen master.
                                return new CaptureRoiVisibilityAdapter.VisibilityAdapterNode(
                                        list,
                                        masterViewContext.getRoiMaster().getVisibilityNode());
                            }
                        }
                    }
                };
            case different:
                return new ICaptureRoiSisterVisibilityFactory() {
                    // Delegates are created once for each factory returned here and reused by
                    // every call; Index-to-Index and Vrai-to-Vrai have none.
                    private final ICaptureRoiSisterVisibilityFactory factoryFromIndexToVrai = new CaptureRoiSisterFromIndexToVraiUtil.CaptureRoiSisterFromIndexToVraiVisibilityFactory();
                    private final ICaptureRoiSisterVisibilityFactory factoryFromVraiToIndex = new CaptureRoiSisterFromVraiToIndexUtil.CaptureRoiSisterFromVraiToIndexVisibilityFactory();

                    private final ICaptureRoiSisterVisibilityFactory factoryFromIndexToSpecimen = new CaptureRoiSisterFromIndexToSpecimenUtil.CaptureRoiSisterFromIndexToSpecimenVisibilityFactory();
                    private final ICaptureRoiSisterVisibilityFactory factoryFromVraiToSpecimen = new CaptureRoiSisterFromVraiToSpecimenUtil.CaptureRoiSisterFromVraiToSpecimenVisibilityFactory();

                    private final ICaptureRoiSisterVisibilityFactory factoryFromSpecimenToIndex = new CaptureRoiSisterFromSpecimenToIndexUtil.CaptureRoiSisterFromSpecimenToIndexVisibiliyFactory();
                    private final ICaptureRoiSisterVisibilityFactory factoryFromSpecimenToVrai = new CaptureRoiSisterFromSpecimenToVraiUtil.CaptureRoiSisterFromSpecimenToVraiVisibilityFactory();
                    private final ICaptureRoiSisterVisibilityFactory factoryFromSpecimenToSpecimen = new CaptureRoiSisterFromSpecimenToSpecimenUtil.CaptureRoiSisterFromSpecimenToSpecimenVisibilityFactory();

                    @Override
                    public INode<Boolean> buildVisibility(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification) {
                        // Dispatch is on the master's identifier type first, then the target's.
                        // Index-to-Index, Vrai-to-Vrai and unlisted types throw
                        // UnsupportedOperationException.
                        switch (masterViewContext.getIdentifiantView().getType()) {
                            case Index:
                                switch (identification.getType()) {
                                    case Index:
                                        throw new UnsupportedOperationException();
                                    case Vrai:
                                        return factoryFromIndexToVrai.buildVisibility(masterViewContext, identification);
                                    case Specimen:
                                        return factoryFromIndexToSpecimen.buildVisibility(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }

                            case Vrai:
                                switch (identification.getType()) {
                                    case Index:
                                        return factoryFromVraiToIndex.buildVisibility(masterViewContext, identification);
                                    case Vrai:
                                        throw new UnsupportedOperationException();
                                    case Specimen:
                                        return factoryFromVraiToSpecimen.buildVisibility(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }

                            case Specimen:
                                switch (identification.getType()) {
                                    case Index:
                                        return factoryFromSpecimenToIndex.buildVisibility(masterViewContext, identification);
                                    case Vrai:
                                        return factoryFromSpecimenToVrai.buildVisibility(masterViewContext, identification);
                                    case Specimen:
                                        return factoryFromSpecimenToSpecimen.buildVisibility(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
        }


        // Reached only for enum constants that have no case above, since every listed case returns
        // a factory.
        throw new UnsupportedOperationException();
    }

}
