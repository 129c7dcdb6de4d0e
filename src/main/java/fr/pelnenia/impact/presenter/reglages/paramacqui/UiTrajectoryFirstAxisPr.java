/*
 * Presents the settings of the first trajectory axis in the motion context: which coder input
 * feeds the axis, its direction, the scan orientation and the allowed measurement units. Lazy
 * getters build computed nodes from the context once and cache them in fields. install() binds
 * those nodes to the widgets with synchros, then registers triggers that move the selected input
 * and unit back into the computed available sets. A property listener on the trajectory
 * orientation swaps scan and index offsets, axis ranges and transducer orientations when the
 * orientation changes. The context is taken from the UiDistancePr presenter, so both panels edit
 * one MotionContext.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectoryFirstAxis;
import fr.pelnenia.impact.presenter.reglages.paramacqui.validator.TrajectoryAxisInputValidator;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.util.EnumSet;
import java.util.Set;

/**
 * The component is the first-axis panel and the context is the MotionContext. Each node and
 * trigger field stays null until its getter or add method first runs, and the same object is
 * reused on later calls.
 */
public class UiTrajectoryFirstAxisPr extends ACVContextPresenter<UiTrajectoryFirstAxis, MotionContext>
{
    /**
     * Computed visibility shared by the axis input label and the axis input selector.
     */
    private IRONode<Boolean> axisInputVisibleNode;
    /**
     * Validator of the axis input at axis index 0, shown as a colour on the selector.
     */
    private IValidityNode axisInputValidityNode;
    /**
     * Coder inputs the selector may offer, recomputed from the coder type, the input numbers of
     * both axes and the orientation.
     */
    private IRONode<Set<TrajectoryAxisInputNode.TrajectoryAxisInput>> availableAxisInputsNode;
    /**
     * Selected input of the first axis; one instance is shared by its synchro, the units node
     * dependency and the axis-input trigger.
     */
    private INode<TrajectoryAxisInputNode.TrajectoryAxisInput> axisInputNode;
    /**
     * Replaces axisInputNode's value when it falls outside availableAxisInputsNode; non-null once
     * install has run.
     */
    private AMultiInvalidationTrigger availableAxisInputsTrigger;
    
    /**
     * False for a Time first axis and true for an Encoded one, through SwitchedRONode references.
     */
    private IRONode<Boolean> orientationVisibleNode;
    /**
     * True only when neither a tee weld piece nor a Cao2D5 model is set in the geometry.
     */
    private IRONode<Boolean> orientationEnableNode;
    /**
     * Listener on the trajectory orientation value; the null check in addOrientationTrigger keeps
     * it from being attached twice.
     */
    private PresenterPropertyChangeListener orientationTrigger;
    
    /**
     * Units the first axis may use, derived from the geometry, the orientation and the preferred
     * distance unit.
     */
    private IRONode<Set<EnumUnit>> availableUnitsNode;
    /**
     * Resets the axis 0 unit to an available one when the available set changes.
     */
    private AMultiInvalidationTrigger availableUnitsTrigger;
    
    //==============================================================================================

    public static IValidityNode buildValidatorNode(PieceParametriqueNode pieceNode, MotionTrajectoryNode trajectoryNode, CodeurNode codeurNode)
    {
        // Combines two checks: the first axis type must suit the coder type, and the input chosen
        // for axis index 0 must suit the mechanical coder and trajectory.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        TrajectoryAxisNode firstAxisNode = trajectoryNode.getFirstAxisNode();
        validatorNode.addValidatorNode(buildFirstAxisTypeValidityNode(firstAxisNode, codeurNode));
        // Index 0 selects the first axis, the same arguments getFirstAxisInputValidityNode passes
        // for the selector colour.
        validatorNode.addValidatorNode(new TrajectoryAxisInputValidator(codeurNode.getCodeurMecaNode(), trajectoryNode, 0));
        return validatorNode;
    }
    
    /**
     * Validates the first axis type against the coder type; the anonymous subclass captures
     * codeurNode to read its type at each check.
     */
    private static IValidatorNode<TrajectoryAxisNode.TrajectoryAxisType> buildFirstAxisTypeValidityNode(TrajectoryAxisNode firstAxisNode, CodeurNode codeurNode)
    {
        // The first axis type node is the validated node, and its value is what verify receives.
        return new AValidatorNode<TrajectoryAxisNode.TrajectoryAxisType>(firstAxisNode.getTypeNode())
        {
            {
                // Without this dependency a change of coder type alone would not re-run verify
                // while the axis type stays unchanged.
                addDependency(codeurNode.getTypeNode());
            }
            
            @Override
            public boolean verify(TrajectoryAxisNode.TrajectoryAxisType firstAxisType)
            {
                // Example: coder type Time with first axis type Encoded fails, with type Time it
                // passes. Any other coder type, null included, lets every axis type pass.
                if (codeurNode.getTypeNode().getValue() == CodeurNode.CoderType.Time)
                {
                    return firstAxisType == TrajectoryAxisNode.TrajectoryAxisType.Time;
                }
                else
                {
                    // FIXME : to define
                    return true;
                }
            }
        };
    }
    
    //==============================================================================================
    
    public UiTrajectoryFirstAxisPr(UiTrajectoryFirstAxis component)
    {
        super(component);
    }
    
    @Override
    public void install()
    {
        // The bridging below reads the context through the getters, which build each node on first
        // use.
        super.install();
        
        //---------- BRIDGING
        
        // available axis inputs
        addSynchro(getAxisInputVisibleNode().createUniSynchro(getComponent().getAxisInputLabel(), "visible"));
        // Label and selector share one cached visibility node, so both hide together, for example
        // with a BrasSinus coder.
        addSynchro(getAxisInputVisibleNode().createUniSynchro(getComponent().getAxisInputSelector(), "visible"));
        // The offered items follow the computed set; the trigger added later keeps the selection
        // inside that set.
        addSynchro(getAvailableAxisInputsNode().createUniSynchro(getComponent().getAxisInputSelector(), "availableValues"));
        // Editable nodes are bound with createSynchro, the computed read-only nodes with
        // createUniSynchro.
        addSynchro(getAxisInputNode().createSynchro(getComponent().getAxisInputSelector(), "selectedItem"));
        // The direction selector edits the inverted flag of the context's first-axis coder node,
        // not a node built in this class.
        addSynchro(getContext().getFirstAxisCodeurNode().getInvertedNode().createSynchro(getComponent().getDirectionSelector(), "selectedItem"));
        // Colours the selector from a TrajectoryAxisInputValidator built with the same arguments
        // as the second check in buildValidatorNode.
        addSynchro(getFirstAxisInputValidityNode().createUniColorSynchro(getComponent().getAxisInputSelector()));
        // FIXME : must indicate the group reference trajectory too

        // orientation
        addSynchro(getOrientationVisibleNode().createUniSynchro(getComponent().getOrientationSelector(), "visible"));
        // Visibility follows the first axis type and enabling follows the piece geometry; the two
        // are computed independently.
        addSynchro(getOrientationEnableNode().createUniSynchro(getComponent().getOrientationSelector(), "enabled"));
        // A user choice in the orientation group writes the trajectory orientation node, whose
        // value change fires the listener added by addOrientationTrigger.
        addSynchro(getTrajectoryNode().getOrientationNode().createSynchro(getComponent().getOrientationGroup(), "selectedItem"));
        
        // measurement units
        addAvailableUnitsTrigger();
        
        //---------- TRIGGERS
        
        addAvailableAxisInputsTrigger();
        // The units trigger is registered before the axis-input trigger, whose immediate
        // invalidate may change the axis input that the units node depends on. The orientation
        // listener comes last.
        addOrientationTrigger();
    }
    
    /**
     * The override does nothing; model data is read lazily from the context by the getters.
     */
    @Override
    protected void preInitModel()
    {
    }
    
    //============================================== CODER AXIS INPUT ==============================================
    
    private IRONode<Boolean> getAxisInputVisibleNode()
    {
        // Built on first call and cached, so both visibility synchros reuse one node.
        if (axisInputVisibleNode == null)
        {
            CodeurMecaNode coderMecaNode = getCodeurMecaNode();
            axisInputVisibleNode = new AComputeNode<Boolean>(Boolean.class, this)
            {
                {
                    // Depending on the coder node and on its type node recomputes visibility when
                    // the coder is set, cleared or changes type.
                    addDependency(coderMecaNode);
                    addDependency(coderMecaNode.getTypeNode());
                    // Registers itself for activity updates of this presenter, which is also its
                    // activity argument.
                    addActivityUpdate(this);
                }
                
                @Override
                protected Boolean computePropertyValue()
                {
                    // Example: no coder gives false, a OneAxis or TwoAxis coder gives true, and a
                    // BrasSinus coder gives false; for BrasSinus the available set lists Coder_1
                    // to Coder_3 instead.
                    return (coderMecaNode.getValue() != null) && (coderMecaNode.getTypeNode().getValue() != CodeurMecaNode.CoderMecaType.BrasSinus);
                }
            };
        }
        return axisInputVisibleNode;
    }

    private IValidityNode getFirstAxisInputValidityNode()
    {
        if (axisInputValidityNode == null)
        {
            // A separate instance from the one in buildValidatorNode, built with the same coder,
            // trajectory and axis index 0.
            axisInputValidityNode = new TrajectoryAxisInputValidator(getCodeurMecaNode(), getTrajectoryNode(), 0);
        }
        return axisInputValidityNode;
    }
    
    private IRONode<Set<TrajectoryAxisInputNode.TrajectoryAxisInput>> getAvailableAxisInputsNode()
    {
        if (availableAxisInputsNode == null)
        {
            final CodeurMecaNode coderMecaNode = getCodeurMecaNode();
            final IRONode<CodeurMecaNode.CoderMecaType> coderMecaTypeNode = getCodeurMecaNode().getTypeNode();
            // Only the input numbers of axes 0 and 1 of the mechanical coder feed the set.
            final IRONode<Integer> firstInputNode = getCodeurMecaNode().getAxeNode(0).getInputNode();
            final IRONode<Integer> secondInputNode = getCodeurMecaNode().getAxeNode(1).getInputNode();
            // The orientation decides which of the two inputs a Nozzle coder offers.
            final IRONode<EnumOrientation> orientationNode = getTrajectoryNode().getOrientationNode();
            // Built with a null value class, unlike the Boolean nodes, which pass Boolean.class.
            availableAxisInputsNode = new AComputeNode<Set<TrajectoryAxisInputNode.TrajectoryAxisInput>>(null, this)
            {
                {
                    // Each value read in computePropertyValue has a matching dependency, so a
                    // change to any of them recomputes the set.
                    addDependency(coderMecaTypeNode);
                    addDependency(firstInputNode);
                    addDependency(secondInputNode);
                    addDependency(orientationNode);
                    addActivityUpdate(this);
                }
                
                @Override
                protected Set<TrajectoryAxisInputNode.TrajectoryAxisInput> computePropertyValue()
                {
                    // FIXME : to implement with CodeurAxisTypeNode
                    CodeurMecaNode.CoderMecaType coderMecaType = coderMecaNode.getTypeNode().getValue();
                    // With no coder type only Time is offered; the axis-input trigger then
                    // replaces any other non-null current input with Time.
                    if (coderMecaType == null)
                    {
                        return EnumSet.of(TrajectoryAxisInputNode.TrajectoryAxisInput.Time);
                    }
                    
                    switch (coderMecaType)
                    {
                        // BrasSinus offers three fixed inputs whatever input numbers the axes
                        // hold.
                        case BrasSinus :
                        {
                            return EnumSet.of(TrajectoryAxisInputNode.TrajectoryAxisInput.Coder_1, TrajectoryAxisInputNode.TrajectoryAxisInput.Coder_2, TrajectoryAxisInputNode.TrajectoryAxisInput.Coder_3);
                        }
                        // OneAxis and RollScan offer the single input that getCoderInput maps from
                        // the axis 0 input number.
                        case OneAxis :
                        case RollScan :
                        {
                            return EnumSet.of(TrajectoryAxisInputNode.TrajectoryAxisInput.getCoderInput(firstInputNode.getValue()));
                        }
                        case TwoAxis :
                        {
                            // TwoAxis offers both mapped inputs; when both axes use the same
                            // number, the EnumSet holds one element.
                            return EnumSet.of(TrajectoryAxisInputNode.TrajectoryAxisInput.getCoderInput(firstInputNode.getValue()), TrajectoryAxisInputNode.TrajectoryAxisInput.getCoderInput(secondInputNode.getValue()));
                            
                        }
                        case Nozzle :
                        {
                            // A non-null orientation is required here, because a switch on a null
                            // enum throws NullPointerException.
                            switch (orientationNode.getValue())
                            {
                                // ALONG offers the axis 0 input, ACROSS the axis 1 input.
                                case ALONG :
                                {
                                    return EnumSet.of(TrajectoryAxisInputNode.TrajectoryAxisInput.getCoderInput(firstInputNode.getValue()));
                                }
                                case ACROSS :
                                {
                                    return EnumSet.of(TrajectoryAxisInputNode.TrajectoryAxisInput.getCoderInput(secondInputNode.getValue()));
                                }
                                default :
                                {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        // Any coder type not listed above, or any orientation other than ALONG or
                        // ACROSS for Nozzle, throws instead of returning a set.
                        default :
                        {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
            };
        }
        return availableAxisInputsNode;
    }

    private INode<TrajectoryAxisInputNode.TrajectoryAxisInput> getAxisInputNode()
    {
        if (axisInputNode == null)
        {
            // Wraps the first axis node. It is created once, so the synchro, the units node and
            // the trigger all see the same instance.
            axisInputNode = new TrajectoryAxisInputNode(getFirstAxisNode());
        }
        return axisInputNode;
    }
    
    //============================================== ORIENTATION ==============================================
    
    private IRONode<Boolean> getOrientationVisibleNode()
    {
        if (orientationVisibleNode == null)
        {
            // Uses the motion activity of the distance panel rather than this presenter, as
            // orientationEnableNode does.
            orientationVisibleNode = new SwitchedRONode<TrajectoryAxisNode.TrajectoryAxisType, Boolean>(Boolean.class, getFirstAxisTypeNode(), getMotionActivity())
            {
                {
                    // Maps each first axis type to a constant node: Time hides the orientation
                    // selector and Encoded shows it. No other type gets a reference node here.
                    addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, NodeFactory.getInstance().getFalseConstNode());
                    addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, NodeFactory.getInstance().getTrueConstNode());
                    // FIXME : freeze or increment axis?
                    getMotionActivity().addActivityUpdate(this);
                }
            };
        }
        return orientationVisibleNode;
    }
    
    private IRONode<Boolean> getOrientationEnableNode()
    {
        if (orientationEnableNode == null)
        {
            // The geometry node is read once; the compute node keeps the tee weld and Cao2D5 nodes
            // it was given at creation.
            GeometrieNode geometrieNode = getGeometrieNode();
            final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
            final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
            orientationEnableNode = new AComputeNode<Boolean>(Boolean.class, getMotionActivity())
            {
                {
                    addDependencies(pieceTeeWeldNode, cao2D5Node);
                    getMotionActivity().addActivityUpdate(this);
                }
                
                @Override
                protected Boolean computePropertyValue()
                {
                    // Example: with a tee weld piece or a Cao2D5 model set, the orientation
                    // selector is disabled; with neither, it is enabled.
                    return (pieceTeeWeldNode.getValue() == null) && (cao2D5Node.getValue() == null);
                }
            };
        }
        return orientationEnableNode;
    }
    
    //============================================== UNITS ==============================================

    private IRONode<Set<EnumUnit>> getAvailableUnitsNode()
    {
        if (availableUnitsNode == null)
        {
            NozzleNode nozzleNode = getGeometrieNode().getNozzleNode();
            CylindreExterneNode cylinderNode = getGeometrieNode().getCylindreExterneNode();
            IRONode<EnumOrientation> orientationNode = getTrajectoryNode().getOrientationNode();
            // The preferred distance unit is in every result except the MAIN nozzle with ALONG
            // orientation, which yields only DEGREE.
            EnumUnitNode prefDistanceUnitNode = getContext().getPreferencesNode().getDistanceUnitNode();
            
            availableUnitsNode = new AComputeNode<Set<EnumUnit>>(null, this)
            {
                {
                    addDependency(nozzleNode);
                    addDependency(nozzleNode.getControlTypeNode());
                    addDependency(cylinderNode);
                    addDependency(cylinderNode.getOrientationNode());
                    addDependency(orientationNode);
                    addDependency(prefDistanceUnitNode);
                    // The computation never reads the axis input node, but this dependency makes a
                    // change of input recompute the set too.
                    addDependency(getAxisInputNode());
                    // FIXME : see if needed
                    addActivityUpdate(this);
                } 
                
                @Override
                protected Set<EnumUnit> computePropertyValue()
                {
                    Set<EnumUnit> value;
                    // EnumSet.of rejects null, so a null preferred unit makes every branch throw
                    // NullPointerException except MAIN with ALONG.
                    EnumUnit distanceUnit = prefDistanceUnitNode.getValue();
                    // A cylinder takes precedence over a nozzle; the nozzle is checked only when
                    // the cylinder value is null.
                    if (cylinderNode.getValue() != null)
                    {
                        // Cas du tube seul
                        if (orientationNode.getValue() != cylinderNode.getOrientationNode().getValue())
                        {
                            // When the trajectory orientation differs from the cylinder's own
                            // orientation, DEGREE is added. Example: preferred MILIMETER gives
                            // MILIMETER and DEGREE; matching orientations give MILIMETER alone.
                            value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
                        }
                        else
                        {
                            value = EnumSet.of(distanceUnit);
                        }
                    }
                    else
                    {
                        if (nozzleNode.getValue() != null)
                        {
                            final EnumControlType controlType = nozzleNode.getControlTypeNode().getValue();
                            // A nozzle needs a non-null control type and orientation; control
                            // types other than MAIN and SECOND throw.
                            switch (controlType)
                            {
                                // MAIN nozzle: ALONG allows only DEGREE, ACROSS only the preferred
                                // distance unit.
                                case MAIN :
                                {
                                    switch (orientationNode.getValue())
                                    {
                                        case ALONG :
                                        {
                                            value = EnumSet.of(EnumUnit.DEGREE);
                                            break;
                                        }
                                        case ACROSS :
                                        {
                                            value = EnumSet.of(distanceUnit);
                                            break;
                                        }
                                        default :
                                        {
                                            throw new UnsupportedOperationException();
                                        }
                                    }
                                    break;
                                }
                                // SECOND nozzle: ALONG allows the distance unit and DEGREE, ACROSS
                                // only the distance unit.
                                case SECOND :
                                {
                                    switch (orientationNode.getValue())
                                    {
                                        case ALONG :
                                        {
                                            value = EnumSet.of(distanceUnit, EnumUnit.DEGREE);
                                            break;
                                        }
                                        case ACROSS :
                                        {
                                            value = EnumSet.of(distanceUnit);
                                            break;
                                        }
                                        default :
                                        {
                                            throw new UnsupportedOperationException();
                                        }
                                    }
                                    break;
                                }
                                default :
                                {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        else
                        {
                            // Neither a cylinder nor a nozzle: only the preferred distance unit.
                            value = EnumSet.of(distanceUnit);
                        }
                    }
                    // Every returning branch yields at least one unit, so the units trigger can
                    // take the first element without an empty check.
                    return value;
                }
            };
        }
        return availableUnitsNode;
    }

    //==============================================================================================
 
    private void addAvailableUnitsTrigger()
    {
        if (availableUnitsTrigger == null)
        {
            // Axis index 0 is the first axis this panel edits.
            final INode<EnumUnit> axisUnitNode = getContext().getAxisUnitNode(0);
            availableUnitsTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    // Si l'unité actuelle n'est pas disponible, on prend la première
                    Set<EnumUnit> availableUnits = getAvailableUnitsNode().getValue();
                    // A null unit is left untouched, and only a non-null unit outside the set is
                    // replaced. EnumSet iterates in enum declaration order, so the replacement is
                    // the earliest declared available unit. Example: current DEGREE with only
                    // MILIMETER available becomes MILIMETER.
                    if ((axisUnitNode.getValue() != null) && !availableUnits.contains(axisUnitNode.getValue()))
                    {
                        axisUnitNode.setValue(availableUnits.iterator().next());
                    }
                }
            };
            // Its only dependency is the available units node; unlike the axis-input trigger, it
            // is neither invalidated at registration nor added as an activity update here.
            availableUnitsTrigger.addDependencies(getAvailableUnitsNode());
        }
    }
    
    //==============================================================================================
    
    private void addAvailableAxisInputsTrigger()
    {
        if (availableAxisInputsTrigger == null)
        {
            // The same cached node as the selector synchro, so a correction shows in the widget.
            final INode<TrajectoryAxisInputNode.TrajectoryAxisInput> axisInputNode = getAxisInputNode();
            availableAxisInputsTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    // Si la liste n'est pas vide et que l'input actuelle n'est pas disponible, on prendre la première
                    Set<TrajectoryAxisInputNode.TrajectoryAxisInput> availableAxisInputs = getAvailableAxisInputsNode().getValue();
                    // A null input is left as it is, and an input outside the set is replaced by
                    // the first element in EnumSet order. Example: with no coder type the set is
                    // Time alone, so Coder_2 becomes Time.
                    if ((axisInputNode.getValue() != null) && !availableAxisInputs.contains(axisInputNode.getValue()))
                    {
                        // The loop with break takes the first element, and it sets nothing when
                        // the set is empty.
                        for (TrajectoryAxisInputNode.TrajectoryAxisInput axisInput : availableAxisInputs)
                        {
                            axisInputNode.setValue(axisInput);
                            break;
                        }
                    }
                }
            };
            // Depending on the input itself also reverts a later selection outside the set, not
            // only changes of the set.
            availableAxisInputsTrigger.addDependencies(axisInputNode);
            availableAxisInputsTrigger.addDependencies(getAvailableAxisInputsNode());
            addActivityUpdate(availableAxisInputsTrigger);
            // Invalidated once at registration, so an input already outside the current set is
            // corrected during install.
            availableAxisInputsTrigger.invalidate();
        }
    }
    
    //============================================== ORIENTATION TRIGGER ==============================================
    
    private void addOrientationTrigger()
    {
        if (orientationTrigger == null)
        {
            // The listener is attached to this orientation node's value property at the end of the
            // method.
            IRONode<EnumOrientation> orientationNode = getTrajectoryNode().getOrientationNode();
            orientationTrigger = new PresenterPropertyChangeListener(UiTrajectoryFirstAxisPr.this)
            {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt)
                {
                    // Order: group reference offsets, then each transducer's offsets, then the
                    // first and second axis ranges, then transducer orientations. A second swap
                    // restores the offsets, so switching orientation back returns them to their
                    // start values.
                    invertScanIndexOffset(getContext().getGroupReferenceNode());
                    ListPropertyNode<Transducer> transducers = getContext().getTransducerListNode();
                    // Visits indices 0 to size minus 1 of the transducer list and swaps the
                    // offsets of the reference node mapped to each transducer.
                    MathUtil.count(transducers.getSizeNode().getValue()).forEach(i -> invertScanIndexOffset(getContext().getMapTransducerReferenceNode().getElementNode(transducers.getNodeAt(Transducer.class, i))));
                    // The first axis is passed as the scan axis and the second as the index axis.
                    invertScanIndexValues(getTrajectoryNode().getFirstAxisNode(), getTrajectoryNode().getSecondAxisNode());
                    computeTransducerOrientation();
                }
                //---------------------------------------------------------------------------------------
                private void computeTransducerOrientation()
                {
                    // Transducer orientations are recomputed only when the mechanical coder has no
                    // BrasSinus value.
                    if(getContext().getCodeurMecaNode().getBrasSinusNode().getValue()==null)
                    {
                        ForEachProcedures.forEachNodes(Transducer.class, getContext().getTransducerListNode(), new ForEachProcedures.IForEachProcess<TransducerNode>()
                        {
                            @Override
                            public ProcessState processItem(TransducerNode transducerNode)
                            {
                                        DoublePropertyNode orientationNode = getContext().getMapTransducerReferenceNode().getElementNode(transducerNode).getOrientationNode();
                                        // For a nozzle geometry each orientation is set to 90
                                        // instead of being reflected.
                                        if(ImpactTools.isNozzle(getContext().getPieceParametriqueNode().getGeometrieNode().getValue()))
                                        {
                                            orientationNode.setValue(90.0);
                                        }
                                        else
                                        {
                                            // Reflects the orientation about 45 degrees: 90 minus
                                            // the value, kept between 0 and 360 by
                                            // MathUtil.modulo. Example: 30 gives 60, and a second
                                            // change gives 30 back.
                                            orientationNode.setValue(MathUtil.modulo(90.0 - orientationNode.getValue(),0.0,360.0));
                                        }
                                    // CONTINUE lets forEachNodes move on to the next transducer.
                                    return ProcessState.CONTINUE;
                            }
                        });
                    }
                }
                
                //---------------------------------------------------------------------------------------
                
                private void invertScanIndexOffset(GroupReferenceNode groupReferenceNode)
                {
                    DoublePropertyNode scanOffsetNode = groupReferenceNode.getScanOffsetNode();
                    DoublePropertyNode indexOffsetNode = groupReferenceNode.getIndexOffsetNode();
                    // Both values are read before either setter runs, so the second write does not
                    // see the first. Example: scan 10, index 5 becomes scan 5, index 10.
                    double scanOffset = scanOffsetNode.getValue();
                    double indexOffset = indexOffsetNode.getValue();
                    scanOffsetNode.setValue(indexOffset);
                    indexOffsetNode.setValue(scanOffset);
                }
                //---------------------------------------------------------------------------------------
                
                private void invertScanIndexOffset(AcquisitionTransducerReferenceNode transducerReferenceNode)
                {
                    // The same swap as the group reference overload, applied to one transducer
                    // reference node.
                    DoublePropertyNode scanOffsetNode = transducerReferenceNode.getScanOffsetNode();
                    DoublePropertyNode indexOffsetNode = transducerReferenceNode.getIndexOffsetNode();
                    double scanOffset = scanOffsetNode.getValue();
                    double indexOffset = indexOffsetNode.getValue();
                    scanOffsetNode.setValue(indexOffset);
                    indexOffsetNode.setValue(scanOffset);
                }
                //---------------------------------------------------------------------------------------
                
                private void invertScanIndexValues(TrajectoryAxisNode scanAxisNode, TrajectoryAxisNode indexAxisNode)
                {
                    // FIXME : see the group reference too!!
                    
                    TrajectoryEncodedAxisNode scanEncodedAxisNode = scanAxisNode.getEncodedAxisNode();
                    TrajectoryEncodedAxis scanEncodedAxis = scanEncodedAxisNode.getValue();
                    // Nothing is swapped unless the scan axis has an encoded axis value.
                    if (scanEncodedAxis != null)
                    {
                        TrajectoryEncodedAxisNode indexEncodedAxisNode = indexAxisNode.getEncodedAxisNode();
                        TrajectoryEncodedAxis indexEncodedAxis = indexEncodedAxisNode.getValue();
                        TrajectoryIncrementAxisNode indexIncrementAxisNode = indexAxisNode.getIncrementAxisNode();
                        TrajectoryIncrementAxis indexIncrementAxis = indexIncrementAxisNode.getValue();
                        // A nozzle enables converting the distances when the two axes use
                        // different units.
                        Nozzle nozzle = getGeometrieNode().getNozzleNode().getValue();
                        double radius;
                        // An encoded index axis takes precedence; the increment index axis is used
                        // only when no encoded index value is set.
                        if (indexEncodedAxis != null)
                        {
                            // The index start is cached because the index axis start is
                            // overwritten before the scan axis receives it.
                            double indexEncodedAxisStart = indexEncodedAxis.getStart();
                            boolean indexEncodedAxisinverted = indexEncodedAxisNode.getInvertedNode().getValue();
                            // Distances come from the nodes as unsigned lengths; the inverted
                            // flags choose plus or minus when the ends are rebuilt.
                            double indexEncodedAxisDistance = indexEncodedAxisNode.getDistanceNode().getValue();
                            
                            boolean scanEncodedAxisinverted = scanEncodedAxisNode.getInvertedNode().getValue();
                            double scanEncodedAxisDistance = scanEncodedAxisNode.getDistanceNode().getValue();

                            if (nozzle != null)
                            {
                                EnumUnit indexEncodedAxisUnit = indexEncodedAxisNode.getUnitNode().getValue();
                                EnumUnit scanEncodedAxisUnit = scanEncodedAxisNode.getUnitNode().getValue();
                                // Index in DEGREE and scan in MILIMETER: the index distance goes
                                // through toDistance and the scan distance through toDegrees, both
                                // with one radius. Matching units skip conversion.
                                if ((indexEncodedAxisUnit == EnumUnit.DEGREE) && (scanEncodedAxisUnit == EnumUnit.MILIMETER))
                                {
                                    // For a SECOND control type the radius is the outer radius of
                                    // the second cylinder; otherwise the scan start is added to
                                    // it.
                                    if (nozzle.getControlType() == EnumControlType.SECOND)
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne();
                                    }
                                    else
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne() + scanEncodedAxis.getStart();
                                    }
                                    indexEncodedAxisDistance = MathUtil.toDistance(indexEncodedAxisDistance, radius);
                                    scanEncodedAxisDistance = MathUtil.toDegrees(scanEncodedAxisDistance, radius);
                                }
                                else if ((indexEncodedAxisUnit == EnumUnit.MILIMETER) && (scanEncodedAxisUnit == EnumUnit.DEGREE))
                                {
                                    if (nozzle.getControlType() == EnumControlType.SECOND)
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne();
                                    }
                                    else
                                    {
                                        // In this reversed unit case the non-SECOND radius adds
                                        // the index start instead of the scan start.
                                        radius = nozzle.getSecondCylinder().getRayonExterne() + indexEncodedAxisStart;
                                    }
                                    indexEncodedAxisDistance = MathUtil.toDegrees(indexEncodedAxisDistance, radius);
                                    scanEncodedAxisDistance = MathUtil.toDistance(scanEncodedAxisDistance, radius);
                                }
                            }
                            
                            // The index axis is written first, while the scan start still holds
                            // its old value; the scan axis then takes the cached index start.
                            // Example: scan start 0, distance 100, not inverted; index start 20,
                            // distance 50, inverted; result: index 0 to -50, scan 20 to 120.
                            indexEncodedAxis.setStart(scanEncodedAxis.getStart());
                            // Each axis keeps its own distance and direction; only the starting
                            // points are exchanged.
                            indexEncodedAxis.setEnd(scanEncodedAxis.getStart() + (indexEncodedAxisinverted ? (-indexEncodedAxisDistance) : indexEncodedAxisDistance));
                            
                            scanEncodedAxis.setStart(indexEncodedAxisStart);
                            scanEncodedAxis.setEnd(indexEncodedAxisStart + (scanEncodedAxisinverted ? (-scanEncodedAxisDistance) : scanEncodedAxisDistance));
                        }
                        else if (indexIncrementAxis != null)
                        {
                            // Increment index axis: the same swap and conversions as the encoded
                            // case, using the increment axis start, distance, inversion and unit.
                            double indexIncrementAxisStart = indexIncrementAxis.getStart();
                            boolean indexIncrementAxisinverted = indexIncrementAxisNode.getInvertedNode().getValue();
                            double indexIncrementAxisDistance = indexIncrementAxisNode.getDistanceNode().getValue();
                            
                            boolean scanEncodedAxisinverted = scanEncodedAxisNode.getInvertedNode().getValue();
                            double scanEncodedAxisDistance = scanEncodedAxisNode.getDistanceNode().getValue();

                            if (nozzle != null)
                            {
                                EnumUnit indexIncrementAxisUnit = indexIncrementAxisNode.getUnitNode().getValue();
                                EnumUnit scanEncodedAxisUnit = scanEncodedAxisNode.getUnitNode().getValue();
                                if ((indexIncrementAxisUnit == EnumUnit.DEGREE) && (scanEncodedAxisUnit == EnumUnit.MILIMETER))
                                {
                                    if (nozzle.getControlType() == EnumControlType.SECOND)
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne();
                                    }
                                    else
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne() + scanEncodedAxis.getStart();
                                    }
                                    indexIncrementAxisDistance = MathUtil.toDistance(indexIncrementAxisDistance, radius);
                                    scanEncodedAxisDistance = MathUtil.toDegrees(scanEncodedAxisDistance, radius);
                                }
                                else if ((indexIncrementAxisUnit == EnumUnit.MILIMETER) && (scanEncodedAxisUnit == EnumUnit.DEGREE))
                                {
                                    if (nozzle.getControlType() == EnumControlType.SECOND)
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne();
                                    }
                                    else
                                    {
                                        radius = nozzle.getSecondCylinder().getRayonExterne() + indexIncrementAxisStart;
                                    }
                                    indexIncrementAxisDistance = MathUtil.toDegrees(indexIncrementAxisDistance, radius);
                                    scanEncodedAxisDistance = MathUtil.toDistance(scanEncodedAxisDistance, radius);
                                }
                            }
                            
                            // The write order is the same as in the encoded case: the index takes
                            // the scan start before the scan start is replaced.
                            indexIncrementAxis.setStart(scanEncodedAxis.getStart());
                            indexIncrementAxis.setEnd(scanEncodedAxis.getStart() + (indexIncrementAxisinverted ? (-indexIncrementAxisDistance) : indexIncrementAxisDistance));
                            
                            scanEncodedAxis.setStart(indexIncrementAxisStart);
                            scanEncodedAxis.setEnd(indexIncrementAxisStart + (scanEncodedAxisinverted ? (-scanEncodedAxisDistance) : scanEncodedAxisDistance));
                        }
                    }
                }
            };
            // Attached once because of the null check above; later orientation value changes run
            // propertyChangeRoutine.
            orientationNode.addPropertyChangeListener("value", orientationTrigger);
        }
    }
    
    //============================================== GETTERS ==============================================
    
    @Override
    public MotionContext createContext()
    {
        // FIXME : not object-oriented, not stable...
        return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
    }
    
    /**
     * The distance panel's presenter, used as the activity of the orientation nodes in place of
     * this presenter.
     */
    private IActivity getMotionActivity()
    {
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiReglage().getUiDistance());
    }
    
    private GeometrieNode getGeometrieNode()
    {
        // Each call reads the context again; the lazy nodes keep whatever these getters returned
        // when they were built.
        return getContext().getGeometrieNode();
    }
    
    private CodeurMecaNode getCodeurMecaNode()
    {
        return getContext().getCodeurMecaNode();
    }
    
    private MotionTrajectoryNode getTrajectoryNode()
    {
        return getContext().getTrajectoryNode();
    }
    
    private TrajectoryAxisNode getFirstAxisNode()
    {
        // The trajectory's first axis is the one this panel edits, and the orientation listener
        // treats it as the scan axis.
        return getTrajectoryNode().getFirstAxisNode();
    }
    
    private INode<TrajectoryAxisNode.TrajectoryAxisType> getFirstAxisTypeNode()
    {
        return getFirstAxisNode().getTypeNode();
    }
}
