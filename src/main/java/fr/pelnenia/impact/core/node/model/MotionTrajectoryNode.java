/*
 * Exposes a motion trajectory and derives its trajectory kind from its two axes. The kind is not
 * stored: a lazily created node computes it from the first and second axis types and, in some
 * cases, from the coder of the preparation step reached through the global context. Writing a kind
 * works the other way: it sets the axis types and, for raster scans on a two-axis coder, picks the
 * second axis input. A second lazy node counts how many of the two axes hold a value.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeUtil;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;

import java.beans.PropertyChangeEvent;

public class MotionTrajectoryNode extends APropertyNode<MotionTrajectory> {
    public MotionTrajectoryNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<MotionTrajectory> cl) {
        super(parentNode, keyProperty, cl);
    }

    public BooleanPropertyNode getAutoNode() {
        return getBooleanNode("auto");
    }

    /**
     * Created on the first call to getTypeTrajectoryNode and reused afterwards.
     */
    private INode<EnumTypeTrajectory> typeTrajectoryNode;

    public INode<EnumTypeTrajectory> getTypeTrajectoryNode() {
        if (typeTrajectoryNode == null) {
            // The coder node is looked up once, when the node is built, and the anonymous classes
            // below capture it.
            final CodeurNode coderNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode();
            typeTrajectoryNode = new ANode<EnumTypeTrajectory>(EnumTypeTrajectory.class) {
                {
                    // Registers both axis type nodes and the coder node as dependencies, because
                    // the derived kind reads all three.
                    addDependency(getFirstAxisNode().getTypeNode());
                    addDependency(getSecondAxisNode().getTypeNode());
                    addDependency(coderNode);
                }

                @Override
                protected IPropertyManager<EnumTypeTrajectory> createPropertyManager() {
                    return new IPropertyManager<EnumTypeTrajectory>() {
                        @Override
                        public void setPropertyValue(EnumTypeTrajectory value) {
                            EnumTypeTrajectory oldValue = getPropertyValue();
                            // A null value makes this switch throw NullPointerException; an enum
                            // constant not listed below throws UnsupportedOperationException.
                            switch (value) {
                                case TIME:
                                    getFirstAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Time);
                                    getSecondAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.None);
                                    break;
                                case ONE_LINE_SCAN:
                                    getFirstAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                                    getSecondAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.None);
                                    break;
                                case RASTER_SCAN: {
                                    getFirstAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);

                                    AxeCodeurNode secondCoderAxisNode = coderNode.getAxeNode(1);
                                    // Increment is chosen only when the coder's second axis has no
                                    // value and the mechanical coder type is not RollScan. The
                                    // break then leaves the whole switch and skips the Encoded
                                    // branch below, but the change check after the switch still
                                    // runs.
                                    if (secondCoderAxisNode.getValue() == null && coderNode.getCodeurMecaNode().getTypeNode().getValue() != CodeurMecaNode.CoderMecaType.RollScan) {
                                        getSecondAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Increment);
                                        break;
                                    }
                                    getSecondAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);

                                    // On a two-axis coder, the second trajectory axis takes
                                    // whichever coder input the first axis does not use. Example:
                                    // coder axes on inputs 0 and 1 with the first axis on input 1
                                    // set the second axis to 0. If the first axis matches neither
                                    // input, the second axis input is left as it was.
                                    if (coderNode.getCodeurMecaNode().getTypeNode().getValue() == CodeurMecaNode.CoderMecaType.TwoAxis) {
                                        // These inputs are unboxed to int, so each node value must
                                        // be non-null here.
                                        int firstAxisInput = getFirstAxisNode().getEncodedAxisNode().getInputNode().getValue();
                                        int firstCoderAxisInput = coderNode.getAxeNode(0).getInputNode().getValue();
                                        int secondCoderAxisInput = secondCoderAxisNode.getInputNode().getValue();
                                        if (firstAxisInput == firstCoderAxisInput)
                                            getSecondAxisNode().getEncodedAxisNode().getInputNode().setValue(secondCoderAxisInput);
                                        else if (firstAxisInput == secondCoderAxisInput)
                                            getSecondAxisNode().getEncodedAxisNode().getInputNode().setValue(firstCoderAxisInput);
                                    }
                                }
                                break;
                                // Both axes Encoded reads back as PAINT_BRUSH only when the
                                // mechanical coder's getBrasSinusNode holds a value; otherwise
                                // getPropertyValue reports RASTER_SCAN.
                                case PAINT_BRUSH:
                                    getFirstAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                                    getSecondAxisNode().getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                                    break;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                            // The kind is read back from the axes rather than taken from the
                            // argument, so the event reports what the axes now give. An event
                            // fires only when that differs from the value before the write.
                            EnumTypeTrajectory newValue = getPropertyValue();
                            if (!NodeUtil.isEqual(oldValue, newValue)) {
                                firePropertyChange(new PropertyChangeEvent(this, "value", oldValue, newValue));
                            }
                        }

                        @Override
                        public EnumTypeTrajectory getPropertyValue() {
                            TrajectoryAxisNode.TrajectoryAxisType firstAxisType = getFirstAxisNode().getTypeNode().getValue();
                            TrajectoryAxisNode.TrajectoryAxisType secondAxisType = getSecondAxisNode().getTypeNode().getValue();
                            // With an Encoded first axis, a None second axis gives ONE_LINE_SCAN
                            // and Increment gives RASTER_SCAN. An Encoded second axis gives
                            // PAINT_BRUSH or RASTER_SCAN depending on the bras sinus value. A Time
                            // first axis gives TIME whatever the second axis holds. Any other
                            // combination throws UnsupportedOperationException, and a null axis
                            // type throws NullPointerException.
                            switch (firstAxisType) {
                                case Encoded:
                                    switch (secondAxisType) {
                                        case None:
                                            return EnumTypeTrajectory.ONE_LINE_SCAN;
                                        case Increment:
                                            return EnumTypeTrajectory.RASTER_SCAN;
                                        case Encoded:
                                            return coderNode.getCodeurMecaNode().getBrasSinusNode().getValue() != null ?
                                                    EnumTypeTrajectory.PAINT_BRUSH : EnumTypeTrajectory.RASTER_SCAN;
                                        default:
                                            throw new UnsupportedOperationException();
                                    }
                                case Time:
                                    return EnumTypeTrajectory.TIME;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        }
                    };
                }
            };
        }
        return typeTrajectoryNode;
    }

    public EnumOrientationNode getOrientationNode() {
        return (EnumOrientationNode) getChildNode("orientation", EnumOrientation.class);
    }

    public BooleanPropertyNode getAutoStopNode() {
        return getBooleanNode("autoStop");
    }

    public MotionTriggerNode getTriggerNode() {
        return (MotionTriggerNode) getChildNode("trigger", MotionTrigger.class);
    }

    public TrajectoryAxisNode getFirstAxisNode() {
        return (TrajectoryAxisNode) getChildNode("firstAxis", TrajectoryAxis.class);
    }

    public TrajectoryAxisNode getSecondAxisNode() {
        return (TrajectoryAxisNode) getChildNode("secondAxis", TrajectoryAxis.class);
    }

    /**
     * Created on the first call to getAxisCountNode and computed from the two axis nodes it is
     * built over.
     */
    private IRONode<Integer> axisCountNode;

    public IRONode<Integer> getAxisCountNode() {
        if (axisCountNode == null) {
            axisCountNode = new AComputeNode<Integer>(Integer.class, getFirstAxisNode(), getSecondAxisNode()) {
                @Override
                protected Integer computePropertyValue() {
                    // The result ranges from 0 to 2. Example: both axes with a value give 2, and
                    // only the first axis with a value gives 1.
                    int axisCount = 0;
                    if (getFirstAxisNode().getValue() != null)
                        ++axisCount;
                    if (getSecondAxisNode().getValue() != null)
                        ++axisCount;
                    return axisCount;
                }
            };
        }
        return axisCountNode;
    }
}
