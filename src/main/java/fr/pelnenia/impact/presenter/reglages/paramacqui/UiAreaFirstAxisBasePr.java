/*
 * Presents the first axis of a motion trajectory in a settings panel and binds its time part
 * (fixed zero start, duration, step) and encoded part (unit, start, end, step, distance) to the
 * view's fields. Almost every derived node is built lazily by a private getter on first use and
 * cached in a field, so install() is where the graph is first built. Compute nodes recompute when
 * their dependencies change. An invalidation trigger pulls the axis unit back into the set of
 * units allowed for the current geometry, and another pushes a coder preset to the acquisition
 * engine when the encoded start changes. The static builders hold the step and distance rules, so
 * buildValidatorNode can check the same rules without a panel.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.Cao2D5CylNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxisBase;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.Set;

/**
 * Abstract presenter typed on its concrete view C, which must extend UiAreaFirstAxisBase;
 * install() still casts getComponent() to that base type to reach the shared fields, so subclasses
 * only add what is specific to their view.
 */
public abstract class UiAreaFirstAxisBasePr<C extends UiAreaFirstAxisBase> extends ACVContextPresenter<C, MotionContext> {

    /**
     * @return the first axis (time + encoded) node of the trajectory.
     */
    protected TrajectoryAxisNode getFirstAxisNode() {
        return getTrajectoryNode().getFirstAxisNode();
    }

    /**
     * Cached wrapper around the first axis node, used only as a dependency of the available-units
     * node so that the unit set is recomputed when the axis input changes.
     */
    private INode<TrajectoryAxisInputNode.TrajectoryAxisInput> axisInputNode;

    private INode<TrajectoryAxisInputNode.TrajectoryAxisInput> getAxisInputNode() {
        if (axisInputNode == null) {
            axisInputNode = new TrajectoryAxisInputNode(getFirstAxisNode());
        }
        return axisInputNode;
    }

    private IRONode<Set<EnumUnit>> availableUnitsNode;

    private IRONode<Set<EnumUnit>> getAvailableUnitsNode() {
        if (availableUnitsNode == null) {
            // Built once, with this presenter as the activity, and fed with the preferred distance
            // unit from the preferences rather than the axis unit, so the set never depends on the
            // unit it constrains.
            availableUnitsNode = buildAvailableUnitsNode(getGeometrieNode(), getTrajectoryNode().getOrientationNode(), 
                    getContext().getPreferencesNode().getDistanceUnitNode(), getAxisInputNode(), this);
        }
        return availableUnitsNode;
    }

    /**
     * Builds a compute node giving the units the first encoded axis may be shown in. Geometry is
     * checked in a fixed priority: external cylinder first, then nozzle, then the 2.5D CAO
     * cylinder, and otherwise only the preferred distance unit. Example: with no cylinder, a
     * nozzle whose control type is SECOND and orientation ALONG, the result is {distance unit,
     * DEGREE}.
     */
    protected static IRONode<Set<EnumUnit>> buildAvailableUnitsNode(
            final GeometrieNode geometrieNode,
            final IRONode<EnumOrientation> orientationNode,
            final EnumUnitNode prefDistanceUnitNode,
            final INode<TrajectoryAxisInputNode.TrajectoryAxisInput> axisInputNode, 
            final IActivity activity) {
        final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
        final CylindreExterneNode cylinderNode = geometrieNode.getCylindreExterneNode();
        final Cao2D5CylNode cao2D5CylNode = geometrieNode.getCao2D5CylNode();
        // The initializer registers as a dependency each geometry node that computePropertyValue
        // reads, plus the orientation, preference and axis input nodes, so a change in any of them
        // invalidates the cached set.
        return new AComputeNode<Set<EnumUnit>>(null, activity) {
            {
                addDependency(nozzleNode);
                addDependency(nozzleNode.getControlTypeNode());
                addDependency(cylinderNode);
                addDependency(cylinderNode.getOrientationNode());
                addDependency(cao2D5CylNode);
                addDependency(orientationNode);
                addDependency(prefDistanceUnitNode);
                addDependency(axisInputNode);
                // Registers the node with the activity so it takes part in that activity's
                // updates.
                activity.addActivityUpdate(this);
            }

            @Override
            protected Set<EnumUnit> computePropertyValue() {
                EnumUnit distanceUnit = prefDistanceUnitNode.getValue();
                EnumSet<EnumUnit> value;
                // An external cylinder wins over any nozzle or CAO geometry: degrees are offered
                // only when the trajectory orientation differs from the cylinder's own
                // orientation, otherwise the distance unit alone.
                if (cylinderNode.getValue() != null) {
                    if (orientationNode.getValue() != cylinderNode.getOrientationNode().getValue()) {
                        value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
                    } else {
                        value = EnumSet.of(distanceUnit);
                    }
                } else if (nozzleNode.getValue() != null) {
                    // For a nozzle, MAIN control allows only degrees ALONG and only distance
                    // ACROSS, while SECOND allows both units ALONG. Any other control type or
                    // orientation throws UnsupportedOperationException, so a new constant in
                    // either enum must be handled here.
                    switch (nozzleNode.getControlTypeNode().getValue()) {
                        case MAIN:
                            switch (orientationNode.getValue()) {
                                case ALONG:
                                    value = EnumSet.of(EnumUnit.DEGREE);
                                    break;
                                case ACROSS:
                                    value = EnumSet.of(distanceUnit);
                                    break;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                            break;
                        case SECOND:
                            switch (orientationNode.getValue()) {
                                case ALONG:
                                    value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
                                    break;
                                case ACROSS:
                                    value = EnumSet.of(distanceUnit);
                                    break;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else if (cao2D5CylNode.getValue() != null) {
                    // A 2.5D CAO cylinder offers both the distance unit and degrees whatever the
                    // orientation.
                    value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
                } else {
                    // Each branch builds its set with EnumSet.of and at least one element, which
                    // the unit trigger relies on when it takes the first element.
                    value = EnumSet.of(distanceUnit);
                }
                return value;
            }
        };
    }

    /**
     * Created once by install() and kept in this field, which holds the trigger for as long as the
     * presenter lives.
     */
    private AMultiInvalidationTrigger availableUnitsTrigger;

    private void addAvailableUnitsTrigger() {
        if (availableUnitsTrigger == null) {
            // Axis index 0 is the first axis; the same index is used for the unit converter and
            // format nodes throughout this presenter.
            availableUnitsTrigger = buildAvailableUnitsTrigger(getContext().getAxisUnitNode(0), getAvailableUnitsNode(), this);
        }
    }

    /**
     * Builds a trigger that keeps the axis unit inside the available set. When the set changes and
     * a non-null unit is no longer in it, the unit is replaced by the set's first element in
     * EnumSet order, which is enum declaration order. Example: with DEGREE selected, switching
     * orientation so that the set shrinks to the distance unit alone resets the selection to that
     * unit. A null unit is left unchanged.
     */
    protected static AMultiInvalidationTrigger buildAvailableUnitsTrigger(final INode<EnumUnit> axisUnitNode, final IRONode<Set<EnumUnit>> availableUnitsNode, final IActivity activity) {
        AMultiInvalidationTrigger availableUnitsTrigger = new AMultiInvalidationTrigger(activity) {
            @Override
            protected void invalidated() {
                Set<EnumUnit> availableUnits = availableUnitsNode.getValue();
                if (axisUnitNode.getValue()!=null && !availableUnits.contains(axisUnitNode.getValue())) {
                    axisUnitNode.setValue( availableUnits.iterator().next() );
                }
            }
        };
        // Only the available-units node is a dependency, so choosing a unit in the selector does
        // not fire the trigger; only a change in the allowed set does.
        availableUnitsTrigger.addDependencies(new INodeBinding[] { availableUnitsNode });
        return availableUnitsTrigger;
    }

    private AMultiInvalidationTrigger startTrigger;

    /**
     * Created once; each invalidation of the raw encoded start node of the model, not its
     * converted view node, calls onStartChanged.
     */
    private void addStartTrigger() {
        if (startTrigger == null) {
            startTrigger = new AMultiInvalidationTrigger(this) {
                {
                    addDependencies(
                    		new INodeBinding[] {
                    		        getFirstAxisNode().getEncodedAxisNode().getStartNode()
                    		} );
                }

                @Override
                protected void invalidated() {
                    onStartChanged();
                }
            };
        }
    }

    /**
     * Sends the encoded axis preset to the acquisition engine as a coder value. It finds the coder
     * axis for the axis input in the mechanical coder settings and converts the preset to counts
     * by multiplying by the axis resolution and truncating to int. Example: preset 12.5 with
     * resolution 8 gives 100, and preset 1.3 with resolution 10 gives 13. Nothing is sent when
     * there is no encoded axis. Subclasses may override.
     */
    protected void onStartChanged() {
        TrajectoryEncodedAxis trajectoryEncodedFirstAxis = getFirstAxisNode().getEncodedAxisNode().getValue();
        if (trajectoryEncodedFirstAxis != null) {
            AxeCodeur axeCodeur = ImpactTools.findCoderAxis(getCodeurMecaNode().getValue(), trajectoryEncodedFirstAxis.getInput());
            GekkoUtil.getApplication().getHAL().getAcquisitionEngine().setCoderValue(axeCodeur.getInput(), (int)(trajectoryEncodedFirstAxis.getPreset() * axeCodeur.getResolution()));
        }
    }
    
    /**
     * Cached result of buildUnitSelectionEnableNode, bound to the selector's enabled property.
     */
    private IRONode<Boolean> unitSelectionEnableNode;
    private IRONode<Boolean> getUnitSelectionEnableNode() {
        if (unitSelectionEnableNode==null) {
            unitSelectionEnableNode = buildUnitSelectionEnableNode(getAvailableUnitsNode(), this);
        }
        return unitSelectionEnableNode;
    }

    /**
     * Builds a Boolean node that is true only when more than one unit is allowed. Example:
     * {distance unit, DEGREE} enables the selector, while {DEGREE} disables it because there is
     * nothing to choose.
     */
    protected static IRONode<Boolean> buildUnitSelectionEnableNode(final IRONode<Set<EnumUnit>> availableUnitsNode, final IActivity activity) {
        return new AComputeNode<Boolean>(Boolean.class, activity) {
            {
                addDependency(availableUnitsNode);
                activity.addActivityUpdate(this);
            }

            @Override
            protected Boolean computePropertyValue() {
                return availableUnitsNode.getValue().size() > 1;
            }
        };
    }

    /**
     * Step node bound to the time step field; it wraps the model step node with a validator whose
     * bounds follow the duration.
     */
    private INumberNode<Double> timeStepNode;

    private INumberNode<Double> getTimeStepNode() {
        if (timeStepNode == null) {
            TrajectoryTimeAxisNode timeAxisNode = getFirstAxisNode().getTimeAxisNode();
            INumberNode<Double> durationNode = timeAxisNode.getDurationNode();
            INumberNode<Double> stepNode = timeAxisNode.getStepNode();
            timeStepNode = new NumberValidatedNode<Double>(stepNode, createTimeStepValidatorNode(durationNode));
        }
        return timeStepNode;
    }

    /**
     * Label for the time duration, formatted with the first axis unit format.
     */
    private IRONode<ILocalizedString> timeDurationLabelNode;

    private IRONode<ILocalizedString> getTimeDurationLabelNode() {
        if (timeDurationLabelNode == null) {
            timeDurationLabelNode = buildValueLabelNode(getFirstAxisNode().getTimeAxisNode().getDurationNode(),
                    getContext().getAxisUnitFormatNode(0), createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DURATION), this);
        }
        return timeDurationLabelNode;
    }

    /**
     * The start value is shown through the first axis unit converter and a preference resolution
     * node. End uses the same pair of arguments, while step uses a different one.
     */
    private INumberNode<Double> encodedStartNode;

    private INumberNode<Double> getEncodedStartNode() {
        if (encodedStartNode == null) {
            TrajectoryEncodedAxisNode encodedAxisNode = getFirstAxisNode().getEncodedAxisNode();
            INumberNode<Double> startNode = encodedAxisNode.getStartNode();
            encodedStartNode = new ConvertedNumberNode<Double, Double>(Double.class, startNode, getContext().getPreferencesNode().getResolutionNode(1, 3), getContext().getAxisUnitConverterNode(0), this);
        }
        return encodedStartNode;
    }

    /**
     * Built exactly like the start node, so start and end are always displayed in the same unit
     * and resolution.
     */
    private INumberNode<Double> encodedEndNode;

    private INumberNode<Double> getEncodedEndNode() {
        if (encodedEndNode == null) {
            TrajectoryEncodedAxisNode encodedAxisNode = getFirstAxisNode().getEncodedAxisNode();
            INumberNode<Double> endNode = encodedAxisNode.getEndNode();
            encodedEndNode = new ConvertedNumberNode<Double, Double>(Double.class, endNode, getContext().getPreferencesNode().getResolutionNode(1, 3), getContext().getAxisUnitConverterNode(0), this);
        }
        return encodedEndNode;
    }

    private INumberNode<Double> encodedStepNode;

    private INumberNode<Double> getEncodedStepNode() {
        if (encodedStepNode == null) {
            encodedStepNode = createEncodedStepNode();
        }
        return encodedStepNode;
    }

    /**
     * Protected factory so subclasses can supply a different step node. By default the validator
     * wraps the unconverted model step node, and the unit conversion is layered on top for
     * display. The validator bounds come from the encoded distance and the resolution of the coder
     * axis that matches the axis input.
     */
    protected INumberNode<Double> createEncodedStepNode() {
        TrajectoryEncodedAxisNode encodedAxisNode = getFirstAxisNode().getEncodedAxisNode();
        INumberNode<Double> stepNode = encodedAxisNode.getStepNode();
        IRONode<Double> distanceNode = encodedAxisNode.getDistanceNode();
        // The coder axis is looked up from the mechanical coder settings by the encoded axis input
        // node, so its resolution follows a change of input.
        AxeCodeurNode coderAxisNode = getCodeurMecaNode().getInputAxisNode(encodedAxisNode.getInputNode());
        IRONode<Double> coderAxisResolutionNode = coderAxisNode.getResolutionNode();
        INumberNode<Double> encodedStepNode = new NumberValidatedNode<Double>(stepNode, createEncodedStepValidatorNode(distanceNode, coderAxisResolutionNode, getGeometrieNode(), getTrajectoryNode().getOrientationNode()));
        return new ConvertedNumberNode<Double, Double>(Double.class, encodedStepNode, getContext().getPreferencesNode().getResolutionNode(2, 3), getContext().getAxisUnitConverterNode(0), this);
    }

    /**
     * Read-only view of the encoded distance converted to the first axis unit; it has no input
     * field and feeds only the distance label.
     */
    private IRONode<Double> encodedDistanceNode;

    private IRONode<Double> getEncodedDistanceNode() {
        if (encodedDistanceNode == null) {
            TrajectoryEncodedAxisNode encodedAxisNode = getFirstAxisNode().getEncodedAxisNode();
            IRONode<Double> distanceNode = encodedAxisNode.getDistanceNode();
            encodedDistanceNode = new ConvertedRONode<Double, Double>(Double.class, distanceNode, getContext().getAxisUnitConverterNode(0), this);
        }
        return encodedDistanceNode;
    }

    private IRONode<ILocalizedString> encodedDistanceLabelNode;

    private IRONode<ILocalizedString> getEncodedDistanceLabelNode() {
        if (encodedDistanceLabelNode == null) {
            encodedDistanceLabelNode = buildValueLabelNode(getEncodedDistanceNode(),
                    getContext().getAxisUnitFormatNode(0), createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE), this);
        }
        return encodedDistanceLabelNode;
    }
    
    /**
     * Builds a label node of the form "label : value". The value is formatted with the current
     * format node, or replaced by the general "not available" text when null. Example: label
     * Distance, value 12.5 and a format with two decimals give "Distance : 12.50". The value and
     * format nodes are passed to the AComputeNode constructor alongside the activity.
     */
    protected static IRONode<ILocalizedString> buildValueLabelNode(final IRONode<Double> valueNode, final IRONode<DecimalFormat> formatNode,
            final ILocalizedString valueLabel, final IActivity activity) {
        return new AComputeNode<ILocalizedString>(ILocalizedString.class, activity, valueNode, formatNode) {
            // Each label node creates its own "not available" localized string when it is built.
            private final ILocalizedString notAvailableLabel = createLS(LocalizedResources.General.LBL_NOT_AVAILABLE);
            {
                activity.addActivityUpdate(this);
            }
            @Override
            protected ILocalizedString computePropertyValue() {
                Double value = valueNode.getValue();
                return new LocalizedStringConstant(String.format("%s : %s", valueLabel.getValue(), value!=null  ? formatNode.getValue().format(value) : notAvailableLabel.getValue()));
            }
        };
    }

    /**
     * Position-count validity for the first trajectory, checked against the first rafale (index 0)
     * of the calibration and its transducer reference; the rule itself is built in UiTrajectoryPr.
     */
    private IValidityNode positionCountValidityNode;

    private IValidityNode getPositionCountValidityNode() {
        if (positionCountValidityNode == null) {
            RafaleNode rafaleNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
            positionCountValidityNode = UiTrajectoryPr.buildPositionCountValidityNode(getContext().getTrajectoryNode(), getContext().getTransducerReferenceNode(rafaleNode), rafaleNode);
        }
        return positionCountValidityNode;
    }

    private IMultiValidatorNode encodedStartEndValidityNode;

    /**
     * Start and end share this single multi-validator, combining the position count check and the
     * positive-distance check, so both fields are coloured together when either check fails.
     */
    private IMultiValidatorNode getEncodedStartEndValidityNode() {
        if (encodedStartEndValidityNode == null) {
            encodedStartEndValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
            encodedStartEndValidityNode.addValidatorNode(getPositionCountValidityNode());
            encodedStartEndValidityNode.addValidatorNode(createEncodedDistanceValidityNode(getContext().getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode()));
        }
        return encodedStartEndValidityNode;
    }

    /**
     * Same time step rule as buildValidatorNode uses, built here for colouring the step field.
     */
    private IValidityNode timeStepValidityNode;

    private IValidityNode getTimeStepValidityNode() {
        if (timeStepValidityNode == null) {
            timeStepValidityNode = createTimeStepValidityNode(getFirstAxisNode().getTimeAxisNode());
        }
        return timeStepValidityNode;
    }

    /**
     * Builds the step rule from the context coder node, as buildValidatorNode does with the coder
     * node it is given.
     */
    private IValidityNode encodedStepValidityNode;

    private IValidityNode getEncodedStepValidityNode() {
        if (encodedStepValidityNode == null) {
            encodedStepValidityNode = createEncodedStepValidityNode(getGeometrieNode(), getFirstAxisNode().getEncodedAxisNode(), getContext().getCodeurNode(), getTrajectoryNode().getOrientationNode());
        }
        return encodedStepValidityNode;
    }
    
    /**
     * No model preparation is needed before install; all nodes are created lazily by the getters.
     */
    @Override
    protected void preInitModel() {
    }

    public UiAreaFirstAxisBasePr(C component) {
        super(component);
    }

    /**
     * Binds the time panel first, then the encoded panel, and creates the two triggers last, after
     * the synchros above have built the nodes they use.
     */
    @Override
    public void install() {
        super.install();
        // Time panel visibility comes from the time axis node through ObjectExistenceConverter;
        // the encoded panel is bound the same way further down.
        addSynchro(getFirstAxisNode().getTimeAxisNode().createUniSynchro((UiAreaFirstAxisBase) getComponent(), "timePanelVisible", new ObjectExistenceConverter()));
        // The time start field is bound one way to constant nodes: always disabled and always
        // showing zero, with no model node behind it.
        addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeStartField(), "enabled"));
        addSynchro(NodeFactory.getInstance().getZeroConstNode().createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeStartField(), "value"));
        addSynchro(getFirstAxisNode().getTimeAxisNode().getDurationNode().createSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeEndField(), "value"));
        addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeEndField(), "decimalFormat"));
        addSynchro(getTimeStepNode().createSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeStepField(), "value"));
        addSynchro(getTimeDurationLabelNode().createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeDurationLabel(), "LocalizedString"));
        addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeStepField(), "decimalFormat"));
        addSynchro(getTimeStepValidityNode().createUniColorSynchro(((UiAreaFirstAxisBase) getComponent()).getTimeStepField()));
        addSynchro(getFirstAxisNode().getEncodedAxisNode().createUniSynchro((UiAreaFirstAxisBase) getComponent(), "encodedPanelVisible", new ObjectExistenceConverter()));
        // The unit selector's selected item is bound to the axis 0 unit node, and its list model
        // is rebuilt from the available set as an array in EnumSet order.
        addSynchro(getContext().getAxisUnitNode(0).createSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedDistanceUnitSelector(), "selectedItem"));
        addSynchro(getAvailableUnitsNode().createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedDistanceUnitSelector(), "listModel", new AForwardConverter<Set<EnumUnit>, CVCbbListModel<EnumUnit>>() {
            @Override
            public CVCbbListModel<EnumUnit> convertForward(Set<EnumUnit> units) {
                return new CVCbbListModel<EnumUnit>(CollectionUtil.createArray(units, EnumUnit.class));
            }
        }));
        addSynchro(getUnitSelectionEnableNode().createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedDistanceUnitSelector(), "enabled"));
        // Start and end fields each get the same unit format and the shared start/end validity
        // colouring.
        CVNumberTextField<Double> encodedStartField = ((UiAreaFirstAxisBase) getComponent()).getEncodedStartField();
        addSynchro(getEncodedStartNode().createSynchro(encodedStartField, "value"));
        addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(encodedStartField, "decimalFormat"));
        addSynchro(getEncodedStartEndValidityNode().createUniColorSynchro(encodedStartField));
        CVNumberTextField<Double> encodedEndField = ((UiAreaFirstAxisBase) getComponent()).getEncodedEndField();
        addSynchro(getEncodedEndNode().createSynchro(encodedEndField, "value"));
        addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(encodedEndField, "decimalFormat"));
        addSynchro(getEncodedStartEndValidityNode().createUniColorSynchro(encodedEndField));
        addSynchro(getEncodedDistanceLabelNode().createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedDistanceLabel(), "LocalizedString"));
        addSynchro(getEncodedStepNode().createSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedStepField(), "value"));
        addSynchro(getContext().getAxisUnitFormatNode(0).createUniSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedStepField(), "decimalFormat"));
        addSynchro(getEncodedStepValidityNode().createUniColorSynchro(((UiAreaFirstAxisBase) getComponent()).getEncodedStepField()));
        // The unit trigger comes after the list model and selected-item bindings that use the same
        // nodes.
        addAvailableUnitsTrigger();
        addStartTrigger();
    }

    private GeometrieNode getGeometrieNode() {
        return getContext().getGeometrieNode();
    }

    private CodeurMecaNode getCodeurMecaNode() {
        return getContext().getCodeurMecaNode();
    }

    private MotionTrajectoryNode getTrajectoryNode() {
        return getContext().getTrajectoryNode();
    }

    /**
     * Aggregates every first-axis check into one multi-validator that needs no presenter: the
     * duration and distance nodes' own validators, the time step bounds, the encoded step bounds,
     * and the positive distance rule. The encoded step rule uses the geometry of the given part
     * and the given coder node.
     */
    public static IValidityNode buildValidatorNode(PieceParametriqueNode pieceNode, MotionTrajectoryNode trajectoryNode, CodeurNode codeurNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();

        TrajectoryTimeAxisNode timeAxisNode = firstAxisNode.getTimeAxisNode();
        validatorNode.addValidatorNode(timeAxisNode.getDurationNode().getValidatorNode());
        validatorNode.addValidatorNode(createTimeStepValidityNode(timeAxisNode));

        TrajectoryEncodedAxisNode encodedAxisNode = firstAxisNode.getEncodedAxisNode();
        validatorNode.addValidatorNode(encodedAxisNode.getDistanceNode().getValidatorNode());
        validatorNode.addValidatorNode(createEncodedStepValidityNode(pieceNode.getGeometrieNode(), encodedAxisNode, codeurNode, trajectoryNode.getOrientationNode()));
        validatorNode.addValidatorNode(createEncodedDistanceValidityNode(encodedAxisNode));

        return validatorNode;
    }

    /**
     * Validates the time step node against bounds recomputed from the duration. The validator node
     * is added as a dependency so validity is re-evaluated when the bounds change, not only when
     * the step changes.
     */
    private static IValidityNode createTimeStepValidityNode(TrajectoryTimeAxisNode timeAxisNode) {
        final IRONode<BasicDoubleValidator> stepValidatorNode = createTimeStepValidatorNode(timeAxisNode.getDurationNode());
        return new ExternalValidatorNode<Double>(timeAxisNode.getStepNode()) {
            {
                addDependency(stepValidatorNode);
            }

            @Override
            public boolean verify(Double value) {
                return stepValidatorNode.getValue().verify(value);
            }
        };
    }

    /**
     * Computes time step bounds. The maximum is the smaller of the duration and the facade maximum
     * for TrajectoryTimeAxis.step, or the facade maximum when the duration is null. The minimum is
     * the larger of the duration at maximum frequency divided by 1e6 and the facade minimum, or
     * the facade minimum when there is no acquisition information. Example: duration 0.5 with
     * facade maximum 10 gives a maximum of 0.5. The resolution always comes from the facade.
     */
    private static IRONode<BasicDoubleValidator> createTimeStepValidatorNode(
            final IRONode<Double> durationNode) {
        return new AComputeNode<BasicDoubleValidator>(BasicDoubleValidator.class, durationNode, DefaultContext.getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode()) {
            @Override
            protected BasicDoubleValidator computePropertyValue() {
                double maxStep;
                if (durationNode.getValue() != null) {
                    maxStep = Math.min(durationNode.getValue(), ACVPresenter.getFacade().getNumberValidator(TrajectoryTimeAxis.class, "step", Double.class).getMaxValue());
                } else {
                    maxStep = ACVPresenter.getFacade().getNumberValidator(TrajectoryTimeAxis.class, "step", Double.class).getMaxValue();
                }
                double minStep;
                if (DefaultContext.getGlobalContext().getAcquisitionInformationNode().getValue() != null) {
                    minStep = Math.max(DefaultContext.getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode().getValue() / 1e6, ACVPresenter.getFacade().getNumberValidator(TrajectoryTimeAxis.class, "step", Double.class).getMinValue());
                } else {
                    minStep = ACVPresenter.getFacade().getNumberValidator(TrajectoryTimeAxis.class, "step", Double.class).getMinValue();
                }
                return new BasicDoubleValidator(
                        maxStep,
                        minStep,
                        ACVPresenter.getFacade().getNumberValidator(TrajectoryTimeAxis.class, "step", Double.class).getResolution());
            }
        };
    }

    /**
     * Validates the encoded step node against bounds built from the distance, the resolution of
     * the coder axis matching the input, the geometry and the orientation; it re-evaluates when
     * those bounds change.
     */
    private static IValidityNode createEncodedStepValidityNode(GeometrieNode geometrieNode, TrajectoryEncodedAxisNode encodedAxisNode, CodeurNode codeurNode, IRONode<EnumOrientation> orientationNode) {
        AxeCodeurNode coderAxisNode = codeurNode.getInputAxisNode(encodedAxisNode.getInputNode());
        final IRONode<BasicDoubleValidator> stepValidatorNode = createEncodedStepValidatorNode(encodedAxisNode.getDistanceNode(), coderAxisNode.getResolutionNode(), geometrieNode, orientationNode);
        return new ExternalValidatorNode<Double>(encodedAxisNode.getStepNode()) {
            {
                addDependency(stepValidatorNode);
            }

            @Override
            public boolean verify(Double value) {
                return stepValidatorNode.getValue().verify(value);
            }
        };
    }

    /**
     * Computes encoded step bounds. The maximum is the distance when known, so one step never
     * exceeds the scan length, and otherwise the facade maximum. The minimum is one coder count, 1
     * divided by the resolution. Example: resolution 20 and distance 100 give the range 0.05 to
     * 100. The minimum is also passed as the third argument, which is the facade resolution in the
     * time step validator.
     */
    private static IRONode<BasicDoubleValidator> createEncodedStepValidatorNode(
            final IRONode<Double> distanceNode,
            final IRONode<Double> scannerResolutionNode,
            final GeometrieNode geometrieNode,
            final IRONode<EnumOrientation> orientationNode) {
        final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
        final IRONode<EnumControlType> controlTypeNode = nozzleNode.getControlTypeNode();
        final IRONode<Double> rayonExterneNode = nozzleNode.getSecondCylinderNode().getRayonExterneNode();
        return new AComputeNode<BasicDoubleValidator>(BasicDoubleValidator.class, distanceNode, scannerResolutionNode, nozzleNode, controlTypeNode, rayonExterneNode, orientationNode) {
            @Override
            protected BasicDoubleValidator computePropertyValue() {
                double maxStep;
                if (distanceNode.getValue() != null) {
                    maxStep = distanceNode.getValue();
                } else {
                    maxStep = ACVPresenter.getFacade().getNumberValidator(TrajectoryEncodedAxis.class, "step", Double.class).getMaxValue();
                }
                double minStep;
                // Zero is excluded so the division below cannot yield infinity; without a usable
                // resolution the facade minimum is used.
                if (scannerResolutionNode.getValue() != null && scannerResolutionNode.getValue() != 0d) {
                    double scannerStep = 1 / scannerResolutionNode.getValue();
                    // With a nozzle under SECOND control and the ALONG orientation, the axis is in
                    // degrees, so the linear count step is turned into an angle with
                    // MathUtil.toDegrees using the outer radius of the nozzle's second cylinder.
                    if (orientationNode.getValue() == EnumOrientation.ALONG && nozzleNode.getValue() != null && controlTypeNode.getValue() == EnumControlType.SECOND) {
                        minStep = MathUtil.toDegrees(scannerStep, rayonExterneNode.getValue());
                    } else {
                        minStep = scannerStep;
                    }
                } else {
                    minStep = ACVPresenter.getFacade().getNumberValidator(TrajectoryEncodedAxis.class, "step", Double.class).getMinValue();
                }
                return new BasicDoubleValidator(
                        maxStep,
                        minStep,
                        minStep);
            }
        };
    }

    /**
     * Checks that the encoded distance is strictly positive, so a distance of zero or below marks
     * the axis invalid. An unknown (null) distance passes. The distance node is added as a
     * dependency because verify reads it rather than the axis value it is given.
     */
    public static IValidityNode createEncodedDistanceValidityNode(final TrajectoryEncodedAxisNode encodedAxisNode) {
        final IRONode<Double> distanceNode = encodedAxisNode.getDistanceNode();
        return new ExternalValidatorNode<TrajectoryEncodedAxis>(encodedAxisNode) {
            {
                addDependency(distanceNode);
            }
            @Override
            public boolean verify(TrajectoryEncodedAxis value) {
                Double distance = distanceNode.getValue();
                return distance == null || distanceNode.getValue() > 0.0D;
            }
        };
    }

}
