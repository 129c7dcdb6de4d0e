/*
 * Presenter for the motion reference settings: it binds the UiReferences view (transducer
 * selector, scan and index offset fields, skew text and combo fields, specimen origin selector,
 * unit selectors) to nodes of a MotionContext that it shares with the UiDistancePr presenter. Most
 * nodes are built lazily by getters, cached in fields, and registered with the presenter as their
 * IActivity, so they recompute while the presenter is active. install() creates the bindings and
 * registers three invalidation triggers that write derived values back into the context.
 * entryRoutine, leaveRoutine and preInitModel adjust origin flags, the transducer index and the
 * orientation around those bindings. Static builders compose validators, unit nodes and offset
 * converters from geometry, trajectory, codeur and rafale nodes, and other callers can reuse them
 * with their own activity.
 */
package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageElectroniqueNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.EnumControlTypeNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.EnumOriginNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MapAcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MapAnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * The type arguments fix the view as UiReferences and the context as MotionContext; every
 * getContext() call below returns the instance produced by createContext, and the presenter itself
 * is the IActivity handed to the nodes it builds.
 */
public class UiReferencesPr extends ACVContextPresenter<UiReferences, MotionContext> {

    /**
     * Aggregate validity of the reference settings, built on first call to getValidatorNode; null
     * means not built yet.
     */
    private IMultiValidatorNode validatorNode;
    /**
     * Whether the skew is chosen from a list (SELECTION) or typed freely (EDITION); cached by
     * getTransducerOrientationEditionModeNode.
     */
    private IRONode<UiBalayageSectoriel.EnumEditionMode> transducerOrientationEditionModeNode;
    /**
     * Units shown for the scanning (axis 0) and increment (axis 1) offsets, built lazily by their
     * getters and bound read-only to the unit selectors.
     */
    private IRONode<EnumUnit> scanningAxisUnitNode;
    private IRONode<EnumUnit> incrementAxisUnitNode;
    /**
     * Triggers created on first request and registered with the presenter in install(); each
     * reacts to its own dependency set and writes into the context or into view state.
     */
    private AMultiInvalidationTrigger specimenOriginTrigger;
    private AMultiInvalidationTrigger indexOffsetTrigger;
    /**
     * True when the transducer increment offset field may be edited; cached by
     * getEnableTransducerOffsetField.
     */
    private AComputeNode<Boolean> enableTransducerOffsetField;
    /**
     * Skew values offered by the combo field for the current geometry, trajectory and rafale.
     */
    private IRONode<List<Double>> availableOrientationListNode;
    /**
     * Despite the names, these cache the offset nodes bound to the scanning and increment offset
     * fields: each one is switched between transducer and group offsets, then validated and
     * unit-converted.
     */
    private INumberNode<Double> groupScanOffsetNode;
    private INumberNode<Double> groupIndexOffsetNode;
    /**
     * Whether the skew text and combo fields are enabled; cached by getEnabledOrientationNode.
     */
    private IRONode<Boolean> enabledOrientationNode;
    private AMultiInvalidationTrigger orientationTrigger;

    /**
     * Only hands the view to the superclass; no node is created here, since nodes need the
     * context, which is used later by install and the lazy getters.
     */
    public UiReferencesPr(UiReferences component) {
        super(component);
    }

    /**
     * Builds a Boolean node whose value is ImpactTools.isCarto applied to the current transducer,
     * trajectory and rafale values. The node recomputes when one of the nodes listed after the
     * activity changes: the electronic scan and its angle, the ATFM and FTP nodes, the trajectory
     * second axis, the transducer, its SondeNode and the DecMultiLineaireNode reached through its
     * decoupage. The rafale and trajectory values are read at compute time.
     */
    public static IRONode<Boolean> buildIsCartoNode(final RafaleNode rafaleNode, final MotionTrajectoryNode trajectoryNode, final TransducerNode tranducerNode, IActivity activity) {
        // The chain from rafale to balayage only locates sub-nodes; they serve as dependencies and
        // are not read inside computePropertyValue.
        BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        final BalayageElectroniqueNode balayageElectroniqueNode = balayageNode.getBalayageElectroniqueNode();
        final DoublePropertyNode angleNode = balayageElectroniqueNode.getAngleNode();
        ATFMNode atfmNode = balayageNode.getATFMNode();
        FTPNode ftpNode = balayageNode.getFTPNode();
        TrajectoryAxisNode secondAxisNode = trajectoryNode.getSecondAxisNode();
        SondeNode sondeNode = tranducerNode.getSondeNode();
        DecMultiLineaireNode decMultiLineaireNode = sondeNode.getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
        
        return new AComputeNode<Boolean>(Boolean.class, activity,
                    balayageElectroniqueNode, angleNode, 
                    atfmNode, ftpNode, secondAxisNode,
                    tranducerNode, sondeNode, decMultiLineaireNode) {

            {
                // The instance initializer runs after the AComputeNode constructor, so the node is
                // fully set up before it is registered for updates with the supplied activity.
                activity.addActivityUpdate(this);
            }
            @Override
            protected Boolean computePropertyValue() {
                 return ImpactTools.isCarto(tranducerNode.getValue(), trajectoryNode.getValue(), rafaleNode.getValue());
            }
        };
    }

    /**
     * Lazily builds the trigger that keeps the current transducer's reference index offset
     * relative to the group. It fires when the PieceTeeWeld node or the group index offset
     * changes; the transducer positioning offset is only read at fire time, not watched. For other
     * geometries the trigger writes nothing.
     */
    public AMultiInvalidationTrigger getIndexOffsetTrigger() {
        if(indexOffsetTrigger == null) {
            indexOffsetTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                protected void invalidated() {
                    // A null PieceTeeWeld value means the geometry is not a tee weld, and the
                    // reference offset is then left untouched.
                    PieceTeeWeld teeWeld = getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode().getValue();
                    if(teeWeld != null) {
                        double offset = getContext().getLocalCurrentTransducerNode().getTransducerPositionningNode()
                                                    .getOffsetNode().getValue();
                        double groupOffset = getContext().getGroupReferenceNode().getIndexOffsetNode().getValue();
                        // Example: a positioning offset of 12.5 with a group index offset of 2.5
                        // stores 10.0 as the transducer's reference index offset, so the group
                        // offset plus the stored value gives back the positioning offset.
                        double transducerOffset = offset - groupOffset;
                        getContext().getLocalCurrentTransducerReferenceNode().getIndexOffsetNode().setValue(transducerOffset);
                    }
                }
            };
            // Dependencies are registered once, when the trigger is created; later calls return
            // the cached instance without adding any again.
            indexOffsetTrigger.addDependencies(getContext().getPieceParametriqueNode()
                                               .getGeometrieNode().getPieceTeeWeldNode());
            indexOffsetTrigger.addDependencies(getContext().getGroupReferenceNode().getIndexOffsetNode());
        }
        
        return indexOffsetTrigger;
    }

    /**
     * Lazily builds the trigger that re-runs enableSpecimenOriginField whenever the geometry node
     * changes, so the active flags of the origin choices follow the specimen type.
     */
    public AMultiInvalidationTrigger getSpecimenOriginTrigger() {
        if(specimenOriginTrigger == null) {
            specimenOriginTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                protected void invalidated() {
                    enableSpecimenOriginField();
                }
            };
            specimenOriginTrigger.addDependencies(getContext().getPieceParametriqueNode().getGeometrieNode());
        }
        
        return specimenOriginTrigger;
    }

    /**
     * Lazily builds the trigger that pushes the current transducer's skew to the scan transforms.
     * On a change of the current reference node or of its orientation, it collects the ids of the
     * rafales that ImpactReferenceTools links to the current transducer and calls
     * TransformService.changeSScanTransform once per id with the new orientation.
     */
    private AMultiInvalidationTrigger getOrientationTrigger() {
        if(orientationTrigger == null) {
            orientationTrigger = new AMultiInvalidationTrigger(this) {

                @Override
                protected void invalidated() {
                    // Each link is checked before the orientation is unboxed into the double
                    // below; with a null reference, orientation node or value, no transform is
                    // changed.
                    if(getContext().getLocalCurrentTransducerReferenceNode() != null
                       && getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode() != null 
                       && getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().getValue() != null) {
                        double value = getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().getValue();
                        Transducer transducer = getContext().getLocalCurrentTransducerNode().getValue();
                        List<Rafale> rafales = getRafalesNode().getListRafaleNode().getValue();
                        // Only rafales returned for the current transducer are updated; with an
                        // empty set the forEach does nothing.
                        Set<Integer> salvoIds = ImpactReferenceTools.getSalvoIdByTransducer(transducer,rafales);
                        salvoIds.forEach((salvoId) ->
                                 TransformService.changeSScanTransform(getContext().getImpactNode(), value, salvoId));
                    }
                }
            };
            // The reference node itself is a dependency too, so switching to another transducer
            // re-applies that transducer's skew even if its orientation value is unchanged.
            orientationTrigger.addDependencies(getContext().getLocalCurrentTransducerReferenceNode());
            orientationTrigger.addDependencies(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode());
        }
        return orientationTrigger;
    }
    
    /**
     * Sets the active flag on every UiReferences.EOrigin constant according to the origins allowed
     * for the current geometry. getAvailableOrigins always returns at least the two centre
     * origins, so EnumSet.copyOf, which rejects an empty collection that is not an EnumSet, does
     * not fail here. The flags live on enum constants, so they are shared by every user of
     * EOrigin.
     */
    private void enableSpecimenOriginField() {
        Set<EnumOrigin> availableOrigins = EnumSet.copyOf(getAvailableOrigins(getContext().getPieceParametriqueNode().getGeometrieNode().getValue()));
        Arrays.asList(UiReferences.EOrigin.values()).forEach((o) -> o.setActive(availableOrigins.contains(o.getOrigin())));
    }
    
    /**
     * Lists the origins allowed for a geometry: the two centre origins always; the two corner
     * origins unless the geometry is a PieceTeeWeld, a Cao2D5 or a nozzle; the two border origins
     * unless it is a nozzle. Example: a nozzle gets 2 entries, a PieceTeeWeld or Cao2D5 gets 4
     * (centre and border), and any other geometry gets all 6.
     */
    public static List<EnumOrigin> getAvailableOrigins(Geometrie geometrie) {
        ArrayList<EnumOrigin> availableOrigins = new ArrayList<EnumOrigin>();
        availableOrigins.add(EnumOrigin.SPECIMEN_CENTER);
        availableOrigins.add(EnumOrigin.SPECIMEN_CENTER_REVERSE);
        
        final boolean isNozzle = ImpactTools.isNozzle(geometrie);
        // Nozzle detection goes through ImpactTools.isNozzle, while the other two cases are tested
        // with instanceof on the geometry value.
        final boolean isCornerAvailable = !(geometrie instanceof PieceTeeWeld) && !isNozzle 
                && !(geometrie instanceof Cao2D5);
        if(isCornerAvailable) {
            availableOrigins.add(EnumOrigin.SPECIMEN_CORNER);
            availableOrigins.add(EnumOrigin.SPECIMEN_CORNER_REVERSE);
        }
        final boolean isBorderAvailable = !isNozzle;
        if(isBorderAvailable) {
            availableOrigins.add(EnumOrigin.SPECIMEN_BORDER);
            availableOrigins.add(EnumOrigin.SPECIMEN_BORDER_REVERSE);
        }
        
        return availableOrigins;
    }
    
    /**
     * Builds a validator on the origin node that fails when the chosen origin is not in
     * getAvailableOrigins for the current geometry. The geometry node is added as a dependency, so
     * changing the specimen type can turn an origin that was valid into an invalid one without the
     * origin itself changing.
     */
    public static IValidityNode buildSpecimenOriginValidityNode(final GeometrieNode geometrieNode, EnumOriginNode originNode) {

        return new ExternalValidatorNode<EnumOrigin>(originNode){

            {
                addDependency(geometrieNode);
            }
            
            @Override
            public boolean verify(EnumOrigin origin) {
                List<EnumOrigin> availableOrigins = getAvailableOrigins(geometrieNode.getValue());
                return availableOrigins.contains(origin);
            }
        };
    }
    
    /**
     * Aggregates five validators for the acquisition reference map: first axis area, second axis
     * area, position count, specimen origin and skew. The position count uses the reference node
     * that the map returns for the rafale's emitting transducer. The result is valid only when all
     * parts are, if the multi-validator combines them that way.
     */
    public static IMultiValidatorNode buildValidatorNode(final PieceParametriqueNode pieceNode, final MotionTrajectoryNode trajectoryNode, 
            final CodeurNode codeurNode, MapAcquisitionTransducerReferenceNode mapAcquisitionTransducerReferenceNode, final RafaleNode rafaleNode, 
            EnumOriginNode originNode, final ListPropertyNode<Transducer> listTransducerNode, IActivity activity) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        
        validatorNode.addValidatorNode(UiAreaFirstAxisBasePr.buildValidatorNode(pieceNode, trajectoryNode, codeurNode));
        validatorNode.addValidatorNode(UiAreaSecondAxisBasePr.buildValidatorNode(trajectoryNode, codeurNode, rafaleNode));
        final AcquisitionTransducerReferenceNode transducerReferenceNode = mapAcquisitionTransducerReferenceNode
                    .getElementNode(rafaleNode.getTransducerEmissionNode());
        validatorNode.addValidatorNode(UiTrajectoryPr.buildPositionCountValidityNode(trajectoryNode, 
                    transducerReferenceNode, rafaleNode));
        validatorNode.addValidatorNode(buildSpecimenOriginValidityNode(pieceNode.getGeometrieNode(),
                originNode));
        validatorNode.addValidatorNode(buildOrientationValidatorNode(mapAcquisitionTransducerReferenceNode,
                listTransducerNode, pieceNode.getGeometrieNode(), trajectoryNode, codeurNode.getCodeurMecaNode(), rafaleNode,
                activity));
        
        return validatorNode;
    }
  
    /**
     * Same composition as the acquisition variant; only the reference map and reference node types
     * differ (analysis instead of acquisition).
     */
    public static IMultiValidatorNode buildValidatorNode(final PieceParametriqueNode pieceNode, 
            final MotionTrajectoryNode trajectoryNode, 
            final CodeurNode codeurNode, 
            MapAnalysisTransducerReferenceNode mapAnalysisTransducerReferenceNode, 
            final RafaleNode rafaleNode, 
            EnumOriginNode originNode, 
            final ListPropertyNode<Transducer> listTransducerNode, 
            IActivity activity) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        
        validatorNode.addValidatorNode(UiAreaFirstAxisBasePr.buildValidatorNode(pieceNode, trajectoryNode, codeurNode));
        validatorNode.addValidatorNode(UiAreaSecondAxisBasePr.buildValidatorNode(trajectoryNode, codeurNode, rafaleNode));
        final AnalysisTransducerReferenceNode transducerReferenceNode = mapAnalysisTransducerReferenceNode
                    .getElementNode(rafaleNode.getTransducerEmissionNode());
        validatorNode.addValidatorNode(UiTrajectoryPr.buildPositionCountValidityNode(trajectoryNode, 
                    transducerReferenceNode, rafaleNode));
        validatorNode.addValidatorNode(buildSpecimenOriginValidityNode(pieceNode.getGeometrieNode(),
                originNode));
        validatorNode.addValidatorNode(buildOrientationValidatorNode(mapAnalysisTransducerReferenceNode,
                listTransducerNode, pieceNode.getGeometrieNode(), trajectoryNode, codeurNode.getCodeurMecaNode(), rafaleNode,
                activity));
        
        return validatorNode;
    }
    
    /**
     * Built on first call and cached. The rafale passed is the one at index 0 of the global
     * context's calibration list, not the context's current rafale, so position count and area
     * checks are made against that first rafale.
     */
    public IMultiValidatorNode getValidatorNode() {
        if(validatorNode == null) {
            RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
                .getListRafaleNode().getNodeAt(Rafale.class, 0);
            validatorNode = buildValidatorNode(getContext().getPieceParametriqueNode(), getContext().getTrajectoryNode(), 
                getContext().getCodeurNode(), getContext().getMapTransducerReferenceNode(),
                rafaleNode, getContext().getSpecimenReferenceNode().getOriginNode(), 
                getContext().getTransducerListNode(), this);
        }
        return validatorNode;
    }

    /**
     * Refreshes the origin flags each time the presenter is entered, so they match the geometry
     * from the moment the view is shown, without waiting for a geometry change to fire the
     * trigger.
     */
    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        enableSpecimenOriginField();
    }

    /**
     * After the superclass leave logic, a negative current transducer index is reset to 0, so code
     * that runs after this presenter reads a non-negative index.
     */
    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        ContextCursor currentTransducerIndexProperty = getContext().getCurrentTransducerIndexProperty();
        if(currentTransducerIndexProperty.getValue() < 0) {
            currentTransducerIndexProperty.setValue(0);
        }
    }
    
    /**
     * Builds every view binding once, then registers the three triggers with the presenter. The
     * lazy getters called here create and cache their nodes on first use, so install is where most
     * of this presenter's nodes come into existence.
     */
    @Override
    public void install() {
        super.install();
        ACVComboBox<Integer> transducerSelector = getComponent().getTransducerSelector();
        // The selector list holds ids starting at -1, with the last one at size - 2: the same
        // shift by one that the selectedItem converter below applies to an index of size - 1.
        addSynchro(getListTransducerNode().createUniSynchro(transducerSelector, "listModel", new AForwardConverter<ObservableListCore<Transducer>, CVCbbListModel<Integer>>() {

            @Override
            public CVCbbListModel<Integer> convertForward(ObservableListCore<Transducer> transducerList) {
                List<Integer> transducerIds = new ArrayList<>();
                MathUtil.range(-1, transducerList.size() - 2).forEach(transducerIds::add);
                return new CVCbbListModel<Integer>(transducerIds.toArray(new Integer[transducerIds.size()]));
            }
        }));
        // Two-way mapping between the local transducer index and the selector id, shifted by one:
        // index 0 shows as id -1 and id 2 is stored as index 3.
        addSynchro(getContext().getLocalTransducerIndexNode()
                    .createSynchro(transducerSelector, "selectedItem", new Converter<Integer, Integer>() {

            @Override
            public Integer convertForward(Integer transducerIndex) {
                return transducerIndex - 1;
            }

            @Override
            public Integer convertReverse(Integer transducerId) {
                return transducerId + 1;
            }
        }));
        // The selector is visible only while the context reports more than one transducer.
        addSynchro(getContext().getIsMultiTransducerNode().createUniSynchro(transducerSelector, "visible"));
        
        // The offset fields are bound to the switched, validated and unit-converted nodes built by
        // the getters, not to the raw reference offsets.
        addSynchro(getTransducerScanOffsetNode().createSynchro(getComponent().getTransducerScanningOffsetField(), "value"));
        addSynchro(getTransducerIndexOffsetNode().createSynchro(getComponent().getTransducerIncrementOffsetField(), "value"));
        // One-way binding: the edition mode chooses the skew field's selected item, and nothing
        // the user does in that field writes back.
        addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(getComponent().getTransducerSkewField(), "selectedItem"));
        // The text field and the combo field (below) are both bound two-way to the same
        // orientation node, so an edit in either one shows in the other.
        addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().createSynchro(getComponent().getTransducerSkewTextField(), "value"));
        // A null list gives an empty combo model, otherwise the list is copied into an
        // array-backed model.
        addSynchro(getAvailableOrientationListNode().createUniSynchro(getComponent().getTransducerSkewComboField(), "listModel", new AForwardConverterWithNullSource<List<Double>, CVCbbListModel<Double>>() {

            @Override
            public CVCbbListModel<Double> getValueIfSourceNull() {
                return new CVCbbListModel<>();
            }

            @Override
            public CVCbbListModel<Double> convertForward(List<Double> value) {
                return new CVCbbListModel(value.toArray(new Double[value.size()]));
            }
        }));
        addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().createSynchro(getComponent().getTransducerSkewComboField(), "selectedItem"));
        // Colours the skew combo according to whether the current orientation belongs to the
        // available list; this validator is built from the context's current rafale, unlike
        // getValidatorNode, which uses the rafale at index 0.
        addSynchro(buildOrientationSelectionValidatorNode(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode(),
                getGeometrieNode(), getTrajectoryNode(), getContext().getCurrentRafaleNode(), this)
                .createUniColorSynchro(getComponent().getTransducerSkewComboField()));
        // Both skew inputs share one enabled state, so they are locked together for all
        // transducers, tee welds, Cao2D5 geometry and nozzles in SECOND or TFM control.
        addSynchro(getEnabledOrientationNode().createUniSynchro(getComponent().getTransducerSkewTextField(), "enabled"));
        addSynchro(getEnabledOrientationNode().createUniSynchro(getComponent().getTransducerSkewComboField(), "enabled"));
        // Maps origins by ordinal in both directions, which requires EnumOrigin and
        // UiReferences.EOrigin to declare matching constants in the same order; with a different
        // count, the array lookup throws ArrayIndexOutOfBoundsException.
        addSynchro(getContext().getSpecimenReferenceNode().getOriginNode().createSynchro(getComponent().getSpecimenOriginField(), "selectedItem", 
                new Converter<EnumOrigin, UiReferences.EOrigin>(){

            @Override
            public UiReferences.EOrigin convertForward(EnumOrigin arg0) {
                return UiReferences.EOrigin.values()[arg0.ordinal()];
            }

            @Override
            public EnumOrigin convertReverse(UiReferences.EOrigin arg0) {
                return EnumOrigin.values()[arg0.ordinal()];
            }
        }));
        // A separate validity node from the one inside getValidatorNode; this one only colours the
        // origin selector.
        addSynchro(buildSpecimenOriginValidityNode(getContext().getGeometrieNode(), getContext().getSpecimenReferenceNode().getOriginNode())
                .createUniColorSynchro(getComponent().getSpecimenOriginField()));
        // The increment offset field is enabled only when there is no tee weld, no Cao2D5 geometry
        // and no BrasSinusNode value.
        addSynchro(getEnableTransducerOffsetField().createSynchro(getComponent().getTransducerIncrementOffsetField(), "enabled"));
        // The BrasSinusNode value, passed through ObjectNonExistenceConverter, sets the enabled
        // flag of the scanning offset field and the visibility of the skew label, skew field and
        // skew unit label.
        addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode()
                .createSynchro(getComponent().getTransducerScanningOffsetField(), "enabled", new ObjectNonExistenceConverter()));
        addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode()
                .createSynchro(getComponent().getTransducerSkewLabel(), "visible", new ObjectNonExistenceConverter()));
        addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode()
                .createSynchro(getComponent().getTransducerSkewField(), "visible", new ObjectNonExistenceConverter()));
        addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode()
                .createSynchro(getComponent().getTransducerSkewUnitLabel(), "visible", new ObjectNonExistenceConverter()));
        // The unit selectors only display the unit: they are bound one-way and disabled through
        // the constant false node, so the unit never changes from the view.
        addSynchro(getScanningAxisUnitNode().createUniSynchro(getComponent().getTransducerScanningOffsetUnitSelector(), "selectedItem"));
        addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getTransducerIncrementOffsetUnitSelector(), "selectedItem"));
        addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(
              getComponent().getTransducerScanningOffsetUnitSelector(), "enabled"));
        addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(
              getComponent().getTransducerIncrementOffsetUnitSelector(), "enabled"));
       // Both offset fields receive the same preferences decimal format node, built with the
       // arguments 2 and 3.
       addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3)
            .createSynchro(getComponent().getTransducerIncrementOffsetField(),"DecimalFormat"));
       addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3)
            .createSynchro(getComponent().getTransducerScanningOffsetField(),"DecimalFormat"));
        // Registering the triggers with the presenter ties their firing to its activity; until
        // install runs, none of the three is created.
        addActivityUpdate(getSpecimenOriginTrigger());
        addActivityUpdate(getIndexOffsetTrigger());
        addActivityUpdate(getOrientationTrigger());
    }

    private GeometrieNode getGeometrieNode() {
        return getContext().getPieceParametriqueNode().getGeometrieNode();
    }

    /**
     * The transducer list comes from the context's local transducers node, and drives both the
     * selector model and its size.
     */
    public ListPropertyNode<Transducer> getListTransducerNode() {
        return getContext().getLocalTransducersNode().getListTransducerNode();
    }

    private MotionTrajectoryNode getTrajectoryNode() {
        return getContext().getTrajectoryNode();
    }
    
    /**
     * The rafales of the calibration held by the context's impact node; the orientation trigger
     * and the index offset getter read their list.
     */
    public RafalesNode getRafalesNode() {
        return getContext().getImpactNode().getCalibrationNode().getRafalesNode();
    }
    
    /**
     * Event bus handler for the "define as scan reference" topic; it delegates to the context's
     * reference() and does not read the topic or the payload.
     */
    @EventTopicSubscriber(topic = "Configuration_Motion_ReferenceTab_DefineAsScanReference")
    public void onSetAsReference(String topic, UiReferencesPr data){
        getContext().reference();
    }

    /**
     * When a BrasSinusNode value is present, the context is referenced and the current
     * transducer's orientation is forced to 0 before the model is initialised.
     */
    @Override
    protected void preInitModel() {
        if(getContext().getCodeurMecaNode().getBrasSinusNode().getValue() != null) {
            getContext().reference();
            getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().setValue(0.);
        }
    }

    /**
     * Built once and cached; true only when the tee weld, Cao2D5 and BrasSinusNode values are all
     * null. Those three nodes are passed to the constructor as dependencies, so adding any of
     * these parts disables the increment offset field.
     */
    public AComputeNode<Boolean> getEnableTransducerOffsetField() {
        if(enableTransducerOffsetField == null) {
            GeometrieNode geometrieNode = getGeometrieNode();
            final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
            final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
            final BrasSinusNode brasSinusNode = getContext().getCodeurMecaNode().getBrasSinusNode();
            enableTransducerOffsetField = new AComputeNode<Boolean>(Boolean.class, this, 
                    pieceTeeWeldNode, cao2D5Node, 
                    brasSinusNode) {

                {
                    // The qualifier makes explicit that the node is registered with the enclosing
                    // presenter.
                    UiReferencesPr.this.addActivityUpdate(this);
                }
                
                @Override
                protected Boolean computePropertyValue() {
                    return pieceTeeWeldNode.getValue() == null
                            && cao2D5Node.getValue() == null
                            && brasSinusNode.getValue() == null;
                }
            };
        }
        
        return enableTransducerOffsetField;
    }

    private IRONode<UiBalayageSectoriel.EnumEditionMode> getTransducerOrientationEditionModeNode() {
        if(transducerOrientationEditionModeNode == null) {
            transducerOrientationEditionModeNode = buildTransducerOrientationEditionModeNode(getGeometrieNode(), getContext().getCodeurMecaNode(), this);
        }
        return transducerOrientationEditionModeNode;
    }

    /**
     * Builds the node that chooses the skew edition mode: SELECTION when the codeur meca type is
     * TwoAxis or BrasSinus, when an external cylinder exists, or when a nozzle exists with control
     * type SECOND; EDITION otherwise. Example: no cylinder, no nozzle and a codeur type other than
     * those two gives EDITION, so any typed skew is accepted.
     */
    private static IRONode<UiBalayageSectoriel.EnumEditionMode> buildTransducerOrientationEditionModeNode(GeometrieNode geometrieNode, CodeurMecaNode codeurMecaNode, IActivity activity) {

        final CylindreExterneNode cylindreExterneNode = geometrieNode.getCylindreExterneNode();
        final INode<CodeurMecaNode.CoderMecaType> codeurMecaTypeNode = codeurMecaNode.getTypeNode();
        final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
        final EnumControlTypeNode controlTypeNode = nozzleNode.getControlTypeNode();
        return new AComputeNode<UiBalayageSectoriel.EnumEditionMode>(UiBalayageSectoriel.EnumEditionMode.class, activity,
                cylindreExterneNode, codeurMecaTypeNode, nozzleNode, controlTypeNode) {
            {
                activity.addActivityUpdate(this);
            }

            @Override
            protected UiBalayageSectoriel.EnumEditionMode computePropertyValue() {
                CodeurMecaNode.CoderMecaType coderMecaType = codeurMecaTypeNode.getValue();
                final UiBalayageSectoriel.EnumEditionMode editionMode;
                if ((coderMecaType == CodeurMecaNode.CoderMecaType.TwoAxis
                        || coderMecaType == CodeurMecaNode.CoderMecaType.BrasSinus)
                        || cylindreExterneNode.getValue() != null
                        || (nozzleNode.getValue() != null
                        && controlTypeNode.getValue() == EnumControlType.SECOND)) {
                    editionMode = UiBalayageSectoriel.EnumEditionMode.SELECTION;
                } else {
                    editionMode = UiBalayageSectoriel.EnumEditionMode.EDITION;
                }

                return editionMode;
            }
        };
    }

    /**
     * Reuses the context of the UiDistancePr presenter, so both presenters read and write the same
     * MotionContext; that presenter must be obtainable through ACVPresenter.getPresenter when this
     * runs.
     */
    @Override
    public MotionContext createContext() {
        return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
    }

    /**
     * Axis 0 unit: when the first axis is timed, the unit comes from the geometry and trajectory
     * orientation; when it is encoded, the context's axis unit 0 is used.
     */
    private IRONode<EnumUnit> getScanningAxisUnitNode() {
        if(scanningAxisUnitNode == null) {
            scanningAxisUnitNode = buildFirstAxisUnitNode(getContext().getTrajectoryNode(), 
                    getContext().getAxisUnitNode(0), buildDefaultAxisUnitNode(
                    getContext().getGeometrieNode(), getContext().getTrajectoryNode(), 0, this), this);
        }
        return scanningAxisUnitNode;
    }

    /**
     * Axis 1 unit, built the same way from the context's axis unit 1 and the default unit for axis
     * index 1.
     */
    private IRONode<EnumUnit> getIncrementAxisUnitNode() {
        if(incrementAxisUnitNode == null) {
            incrementAxisUnitNode = buildSecondAxisUnitNode(getContext().getTrajectoryNode(), 
                    getContext().getAxisUnitNode(1), buildDefaultAxisUnitNode(
                    getContext().getGeometrieNode(), getContext().getTrajectoryNode(), 1, this),this);
        }
        return incrementAxisUnitNode;
    }

    /**
     * Computes the axis unit from the geometry, the trajectory orientation and the axis index
     * through AxisNameTools. The external cylinder's orientation is also a dependency, so rotating
     * the cylinder updates the unit even when the geometry node itself is unchanged.
     */
    public static IRONode<EnumUnit> buildDefaultAxisUnitNode(final GeometrieNode geometrieNode, final MotionTrajectoryNode trajectoryNode, 
            final int axisIndex, IActivity activity) {
        AComputeNode<EnumUnit> axisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, activity) {

            @Override
            protected EnumUnit computePropertyValue() {
                return AxisNameTools.getSpecimenOrientationAxisUnit(geometrieNode.getValue(), 
                        trajectoryNode.getOrientationNode().getValue(), axisIndex);
            }
        };
        axisUnitNode.addDependency(geometrieNode);
        axisUnitNode.addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
        axisUnitNode.addDependency(trajectoryNode.getOrientationNode());
        activity.addActivityUpdate(axisUnitNode);
        return axisUnitNode;
    }

    /**
     * Enabled state of the skew inputs, built once. Checks run in order: all transducers selected,
     * then a tee weld, then a nozzle with control type SECOND or TFM shots, then Cao2D5; the first
     * match returns false, and true is returned only when none match. The TFM flag is read only
     * when a nozzle exists, because of short-circuit evaluation.
     */
    public IRONode<Boolean> getEnabledOrientationNode() {
        if(enabledOrientationNode == null) {
            final IRONode<Boolean> isTransducerAllNode = getContext().getIsTransducerAllNode();
            final IRONode<Boolean> isTfmNode = getContext().getCurrentRafaleNode().getIsTfmNode();
            GeometrieNode geometrieNode = getGeometrieNode();
            final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
            final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
            final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
            final EnumControlTypeNode controlTypeNode = nozzleNode.getControlTypeNode();
            enabledOrientationNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addDependencies(isTransducerAllNode, isTfmNode, 
                            pieceTeeWeldNode, nozzleNode, cao2D5Node, 
                            controlTypeNode);
                    UiReferencesPr.this.addActivityUpdate(this);
                }
                
                @Override
                protected Boolean computePropertyValue() {
                    // The value is unboxed, so the isTransducerAll node must hold a non-null
                    // Boolean.
                    if(isTransducerAllNode.getValue()) {
                        return false;
                    }
                    else if(pieceTeeWeldNode.getValue() != null ) {
                        return false;
                    }
                    else if(nozzleNode.getValue() != null 
                            && (controlTypeNode.getValue() == EnumControlType.SECOND
                                || isTfmNode.getValue())) {
                        return false;
                    }
                    else if(cao2D5Node.getValue() != null) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
            };
        }
        return enabledOrientationNode;
    }

    /**
     * Cached list node built from the context's current rafale, used for the combo model.
     */
    private IRONode<List<Double>> getAvailableOrientationListNode() {
        if(availableOrientationListNode == null) {
            availableOrientationListNode = buildAvailableOrientationListNode(getGeometrieNode(),
                    getTrajectoryNode(), getContext().getCurrentRafaleNode(), this);
        }
        return availableOrientationListNode;
    }
    
    /**
     * Builds the skew validator for the acquisition reference map. For each transducer slot index,
     * up to the application's maximum transducer count, it adds a selection validator on that
     * slot's reference orientation. A switched node then picks the group of validators in
     * SELECTION mode and a constant true in EDITION mode, so typed skews are never rejected.
     */
    public static IValidityNode buildOrientationValidatorNode(MapAcquisitionTransducerReferenceNode mapAcquisitionTransducerReferenceNode,
            ListPropertyNode<Transducer> listTransducerNode, GeometrieNode geometrieNode, MotionTrajectoryNode trajectoryNode,
            CodeurMecaNode codeurMecaNode, RafaleNode rafaleNode, IActivity activity) {
        IMultiValidatorNode orientationSelectionValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        for(int i : MathUtil.count(getApplication().getAppProperties().getCountOfTransducerMax())) {
            // The transducer node at slot i is the key into the reference map; each slot gets its
            // own available list node inside buildOrientationSelectionValidatorNode.
            TransducerNode transducerNode = (TransducerNode) listTransducerNode.getNodeAt(Transducer.class, i);
            AcquisitionTransducerReferenceNode acquisitionTransducerReferenceNode = mapAcquisitionTransducerReferenceNode
                    .getElementNode(transducerNode);
            orientationSelectionValidatorNode.addValidatorNode(buildOrientationSelectionValidatorNode(
                acquisitionTransducerReferenceNode.getOrientationNode(), 
                geometrieNode, trajectoryNode, rafaleNode, activity));
        }

        // Being static, this method builds its own edition mode node from the given geometry and
        // codeur instead of using the presenter's cached one.
        SwitchedValidatorNode<UiBalayageSectoriel.EnumEditionMode> switchedValidatorNode = new SwitchedValidatorNode<>(
                buildTransducerOrientationEditionModeNode(geometrieNode, codeurMecaNode, activity));

        switchedValidatorNode.addRefNode(UiBalayageSectoriel.EnumEditionMode.SELECTION, orientationSelectionValidatorNode);
        switchedValidatorNode.addRefNode(UiBalayageSectoriel.EnumEditionMode.EDITION, NodeFactory.getInstance().getTrueConstNode());

        return switchedValidatorNode;
    }
    
    /**
     * Same construction as the acquisition variant, over the analysis reference map.
     */
    public static IValidityNode buildOrientationValidatorNode(MapAnalysisTransducerReferenceNode mapAnalysisTransducerReferenceNode,
            ListPropertyNode<Transducer> listTransducerNode, GeometrieNode geometrieNode, MotionTrajectoryNode trajectoryNode,
            CodeurMecaNode codeurMecaNode, RafaleNode rafaleNode, IActivity activity) {
        IMultiValidatorNode orientationSelectionValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        for(int i : MathUtil.count(getApplication().getAppProperties().getCountOfTransducerMax())) {
            TransducerNode transducerNode = (TransducerNode) listTransducerNode.getNodeAt(Transducer.class, i);
            AnalysisTransducerReferenceNode acquisitionTransducerReferenceNode = mapAnalysisTransducerReferenceNode
                    .getElementNode(transducerNode);
            orientationSelectionValidatorNode.addValidatorNode(buildOrientationSelectionValidatorNode(
                acquisitionTransducerReferenceNode.getOrientationNode(), 
                geometrieNode, trajectoryNode, rafaleNode, activity));
        }

        SwitchedValidatorNode<UiBalayageSectoriel.EnumEditionMode> switchedValidatorNode = new SwitchedValidatorNode<>(
                buildTransducerOrientationEditionModeNode(geometrieNode, codeurMecaNode, activity));

        switchedValidatorNode.addRefNode(UiBalayageSectoriel.EnumEditionMode.SELECTION, orientationSelectionValidatorNode);
        switchedValidatorNode.addRefNode(UiBalayageSectoriel.EnumEditionMode.EDITION, NodeFactory.getInstance().getTrueConstNode());

        return switchedValidatorNode;
    }
    
    /**
     * Builds a validator for one orientation node: a null orientation is valid, and otherwise the
     * value must equal an entry of the available list. List.contains uses Double.equals, so 90.0
     * passes but 90.0000001 fails, and -0.0 is not equal to 0.0.
     */
    public static IValidityNode buildOrientationSelectionValidatorNode(final DoublePropertyNode orientationNode, GeometrieNode geometrieNode, 
            MotionTrajectoryNode trajectoryNode, RafaleNode rafaleNode, IActivity activity) {
        final IRONode<List<Double>> availableOrientationListNode = buildAvailableOrientationListNode(geometrieNode,
                trajectoryNode, rafaleNode, activity);

        return new ExternalValidatorNode<Double>(orientationNode) {
            {
                // The orientation and the list are both dependencies, so validity is recomputed
                // when the value is edited or when the geometry, trajectory or rafale changes the
                // allowed list.
                addDependencies(orientationNode, availableOrientationListNode);
                addToInternal(availableOrientationListNode);
            }

            @Override
            public boolean verify(Double orientation) {
                if (orientation == null) {
                    return true;
                }
                return availableOrientationListNode.getValue().contains(orientation);
            }
        };
    }
    
    /**
     * Builds the allowed skews. An external cylinder takes precedence: ALONG gives 90 and 270,
     * ACROSS gives 0 and 180, and any other orientation throws UnsupportedOperationException.
     * Without a cylinder, a nozzle with control type SECOND or TFM shots gives only 90. Everything
     * else gives 0, 90, 180 and 270.
     */
    public static IRONode<List<Double>> buildAvailableOrientationListNode(final GeometrieNode geometrieNode, 
            final MotionTrajectoryNode trajectoryNode, final RafaleNode rafaleNode, IActivity activity) {
        final CylindreExterneNode cylindreExterneNode = geometrieNode.getCylindreExterneNode();
        final EnumOrientationNode orientationNode = trajectoryNode.getOrientationNode();
        final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
        final EnumControlTypeNode controlTypeNode = nozzleNode.getControlTypeNode();
        final IRONode<Boolean> isTfmNode = rafaleNode.getIsTfmNode();
        // The value class passed to the node is null, unlike the other compute nodes, which pass
        // the Class of their value.
        return new AComputeNode<List<Double>>(null, activity) {

            {
                addDependencies(cylindreExterneNode, orientationNode);
                addDependencies(nozzleNode, controlTypeNode, isTfmNode);
                activity.addActivityUpdate(this);
            }

            @Override
            protected List<Double> computePropertyValue() {
                final List<Double> list;
                if (cylindreExterneNode.getValue() != null) {
                    switch (orientationNode.getValue()) {
                        case ALONG:
                            list = Arrays.asList(90., 270.);
                            break;
                        case ACROSS :
                            list = Arrays.asList(0., 180.);
                            break;
                        default:
                            throw new UnsupportedOperationException();
                    }
                } else if (nozzleNode.getValue() != null
                        && (controlTypeNode.getValue() == EnumControlType.SECOND 
                        || isTfmNode.getValue())) {
                    list = Arrays.asList(90.);
                } else {
                    list = Arrays.asList(0., 90., 180., 270.);
                }
                return list;
            }
        };
    }

    /**
     * Instance shortcut that supplies the presenter's scanning unit node, the context geometry and
     * orientation, and the presenter as activity.
     */
    private INumberNode<Double> buildFirstAxisOffsetConvertedNode(INumberNode<Double> refNode) {
        return buildFirstAxisOffsetConvertedNode(refNode, getContext().getGeometrieNode(), getScanningAxisUnitNode(), 
                getContext().getTrajectoryNode().getOrientationNode(), this);
    }

    /**
     * Wraps refNode in a ConvertedDoubleNode that converts through an axis 0 unit converter and
     * uses the global preferences resolution. The converter node is handed to addToInternal so it
     * is kept with the converted node, and the result is registered with the activity.
     */
    public static INumberNode<Double> buildFirstAxisOffsetConvertedNode(INumberNode<Double> refNode, GeometrieNode geometrieNode, 
            IRONode<EnumUnit> scanningAxisUnitNode, EnumOrientationNode orientationNode, IActivity activity) {
        final IRONode<? extends Converter<Double, Double>> converterNode = MotionContext.createAxisUnitConverterNode(
                scanningAxisUnitNode, geometrieNode, 
                orientationNode, 0, activity);
        return new ConvertedDoubleNode(refNode, DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(),
                converterNode, activity) {
            {
                activity.addActivityUpdate(this);
                addToInternal(converterNode);
            }
        };
    }

    /**
     * Picks the first axis unit from the first axis type: Time uses the default unit node and
     * Encoded uses the supplied scanning unit node.
     */
    public static IRONode<EnumUnit> buildFirstAxisUnitNode(MotionTrajectoryNode trajectoryNode, IRONode<EnumUnit> scanningUnitNode, 
            IRONode<EnumUnit> defaultScanningAxisUnitNode, IActivity activity) {
        final TrajectoryAxisNode trajectoryAxisNode = trajectoryNode.getFirstAxisNode();
        SwitchedRONode<TrajectoryAxisNode.TrajectoryAxisType, EnumUnit> firstAxisUnitNode = new SwitchedRONode<>(EnumUnit.class, 
                trajectoryAxisNode.getTypeNode(), 
                activity);
        firstAxisUnitNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultScanningAxisUnitNode);
        firstAxisUnitNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, scanningUnitNode);
        return firstAxisUnitNode;
    }

    /**
     * Unlike the first axis shortcut, this passes TrueActivity.get() as activity rather than the
     * presenter.
     */
    private INumberNode<Double> buildSecondAxisOffsetConvertedNode(INumberNode<Double> refNode) {
        return buildSecondAxisOffsetConvertedNode(refNode, getContext().getGeometrieNode(), getIncrementAxisUnitNode(), 
                getContext().getTrajectoryNode().getOrientationNode(), TrueActivity.get());
    }

    /**
     * Same as the first axis variant, but with axis index 1 and a resolution node requested from
     * preferences with the arguments 1 and 3.
     */
    public static INumberNode<Double> buildSecondAxisOffsetConvertedNode(INumberNode<Double> refNode, GeometrieNode geometrieNode, IRONode<EnumUnit> incrementAxisUnitNode, 
            EnumOrientationNode orientationNode, IActivity activity) {
        final IRONode<? extends Converter<Double, Double>> converterNode = MotionContext.createAxisUnitConverterNode(
                incrementAxisUnitNode, geometrieNode, 
                orientationNode, 1, activity);
        return new ConvertedDoubleNode(refNode, DefaultContext.getGlobalContext()
                .getPreferencesNode().getResolutionNode(1, 3), converterNode, activity){
            {
                activity.addActivityUpdate(this);
                addToInternal(converterNode);
            }
        };
    }
    
    /**
     * Picks the second axis unit from the second axis type: Encoded and Increment both use the
     * supplied increment unit, and None uses the default unit node.
     */
    public static IRONode<EnumUnit> buildSecondAxisUnitNode(MotionTrajectoryNode trajectoryNode, IRONode<EnumUnit> incrementAxisUnitNode, 
            IRONode<EnumUnit> defaultIncrementAxisUnitNode, IActivity activity) {
        final TrajectoryAxisNode trajectoryAxisNode = trajectoryNode.getSecondAxisNode();
        SwitchedRONode<TrajectoryAxisNode.TrajectoryAxisType, EnumUnit> secondAxisUnitNode = new SwitchedRONode<>(EnumUnit.class, 
                trajectoryAxisNode.getTypeNode(), activity);
        secondAxisUnitNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded, incrementAxisUnitNode);
        secondAxisUnitNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, incrementAxisUnitNode);
        secondAxisUnitNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultIncrementAxisUnitNode);
        return secondAxisUnitNode;
    }
    
    /**
     * Builds the scanning offset chain once. The inner switch picks, for the current transducer
     * reference, the raw scan offset for a single transducer or the converted one when there are
     * several. The outer switch replaces it with the group scan offset when all transducers are
     * selected. The result is validated by a validator node that changes with the scanning mode,
     * then converted to the axis 0 display unit.
     */
    private INumberNode<Double> getTransducerScanOffsetNode() {
        if(groupScanOffsetNode == null) {
            SwitchedNumberNode<Boolean, Double> transducerScanOffsetNode = new SwitchedNumberNode<Boolean, Double>(
                    Double.class, getContext().getIsMultiTransducerNode(), this);
            transducerScanOffsetNode.addRefNode(false, 
                    getContext().getLocalCurrentTransducerReferenceNode().getScanOffsetNode());
            transducerScanOffsetNode.addRefNode(true, 
                    getContext().getLocalCurrentTransducerReferenceNode().getConvertedScanOffsetNode());
            SwitchedNumberNode<Boolean, Double> switchedGroupScanOffsetNode = new SwitchedNumberNode<Boolean, Double>(
                    Double.class, getContext().getIsTransducerAllNode(), this);

            switchedGroupScanOffsetNode.addRefNode(false, transducerScanOffsetNode);
            switchedGroupScanOffsetNode.addRefNode(true, getContext().getGroupReferenceNode().getScanOffsetNode());
            groupScanOffsetNode = buildFirstAxisOffsetConvertedNode(new NumberValidatedNode(switchedGroupScanOffsetNode,
                           createTransducerScanOffsetValidatorNode(switchedGroupScanOffsetNode, getContext().getImpactNode(),
                                   this), this));
        }
        return groupScanOffsetNode;
    }

    /**
     * Same chain for the index offset, but the switched nodes are created without an activity, the
     * validator takes the rafale at index 0, and the conversion uses the axis 1 unit.
     */
    private INumberNode<Double> getTransducerIndexOffsetNode() {
        if(groupIndexOffsetNode == null) {
            SwitchedNumberNode<Boolean, Double> transducerIndexOffsetNode = new SwitchedNumberNode<Boolean, Double>(
                    Double.class, getContext().getIsMultiTransducerNode());
            transducerIndexOffsetNode.addRefNode(false, 
                    getContext().getLocalCurrentTransducerReferenceNode().getIndexOffsetNode());
            transducerIndexOffsetNode.addRefNode(true, 
                    getContext().getLocalCurrentTransducerReferenceNode().getConvertedIndexOffsetNode());

            SwitchedNumberNode<Boolean, Double> switchedGroupIndexOffsetNode = new SwitchedNumberNode<Boolean, Double>(
                    Double.class, getContext().getIsTransducerAllNode());
            switchedGroupIndexOffsetNode.addRefNode(false, transducerIndexOffsetNode);
            switchedGroupIndexOffsetNode.addRefNode(true, getContext().getGroupReferenceNode().getIndexOffsetNode());
            
            RafaleNode firstRafaleNode = (RafaleNode) getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
            groupIndexOffsetNode = buildSecondAxisOffsetConvertedNode(new NumberValidatedNode(switchedGroupIndexOffsetNode, 
                    createTransducerIndexOffsetValidatorNode(switchedGroupIndexOffsetNode, getContext().getImpactNode(),
                            firstRafaleNode, this), this));
        }
        return groupIndexOffsetNode;
    }


    /**
     * Builds the scan offset validator: the min, max and resolution of the node's default
     * validator are kept for time scanning; otherwise the resolution argument is replaced by the
     * first axis step. Example: a step of 0.5 gives a validator built with resolution 0.5 and the
     * default bounds.
     */
    public static IRONode<BasicDoubleValidator> createTransducerScanOffsetValidatorNode(final INumberNode<Double> scanOffsetNode, 
            final ImpactNode impactNode, IActivity activity) {
        return new AComputeNode<BasicDoubleValidator>(BasicDoubleValidator.class, activity) {
            {
                activity.addActivityUpdate(this);
                // The first axis step read by the computation is registered as a dependency, so a
                // change to it triggers a recompute.
                addDependency(impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getStepNode());
            }

            @Override
            protected BasicDoubleValidator computePropertyValue() {
                final INumberValidator<Double> numberValidator = scanOffsetNode.getDefaultValidator();
                final BasicDoubleValidator basicDoubleValidator;
                if(ImpactTools.isTimeScanning(impactNode.getValue())) {
                    // The BasicDoubleValidator constructor receives the maximum first, then the
                    // minimum, then the resolution.
                    basicDoubleValidator = new BasicDoubleValidator(numberValidator.getMaxValue(), numberValidator.getMinValue(), numberValidator.getResolution());
                } else {
                    IRONode<Double> stepNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getStepNode();
                    basicDoubleValidator = new BasicDoubleValidator(numberValidator.getMaxValue(), numberValidator.getMinValue(), stepNode.getValue());
                }
                return basicDoubleValidator;
            }
        };
    }

	/**
	 * Build the validator of the transducer index offset.
	 * In mapping mode, the resolution is derived from the offsets of the first and last pseudo transducers.
	 * On a two-axis trajectory, the resolution is the step of the second axis.
	 * Otherwise the default resolution of the offset node is kept.
	 * @param indexOffsetNode
	 * @param impactNode
	 * @param rafaleNode
	 * @param activity
	 * @return 
	 */
	public static IRONode<BasicDoubleValidator> createTransducerIndexOffsetValidatorNode(
	        final INumberNode<Double> indexOffsetNode, final ImpactNode impactNode, 
	        RafaleNode rafaleNode, IActivity activity) {
	    // The reference node is taken from the motion references map of the impact, keyed by the
	    // rafale's emitting transducer; only its orientation is used below.
	    final AcquisitionTransducerReferenceNode
	            transducerReferenceNode = impactNode.getReglageNode().getMotionNode().getReferencesNode()
	            .getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
	    // The balayage node is passed to the constructor and added again below, along with the
	    // electronic scan step, first and last elements, the FTP info, offset X and width, the
	    // second axis step and the reference orientation, which are the inputs that can change the
	    // resolution.
	    return new AComputeNode<BasicDoubleValidator>(BasicDoubleValidator.class, activity,
	            rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()) {
	        {
	            activity.addActivityUpdate(this);
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
	                    .getBalayageElectroniqueNode().getPasNode());
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
	                    .getBalayageElectroniqueNode().getPremierElementNode());
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
	                    .getBalayageElectroniqueNode().getDernierElementNode());
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
	                    .getFTPNode().getFtpInfoNode());
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
	                    .getFTPNode().getOffsetXNode());
	            addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()
	                    .getFTPNode().getLargeurNode());
	            addDependencies(impactNode.getReglageNode().getMotionNode().getTrajectoryNode()
	                    .getSecondAxisNode().getStepNode());
	            addDependencies(transducerReferenceNode.getOrientationNode());
	        }

	        @Override
	        protected BasicDoubleValidator computePropertyValue() {
	            final INumberValidator<Double> numberValidator = indexOffsetNode.getDefaultValidator();
	            final BasicDoubleValidator basicDoubleValidator;
	            Impact impact = impactNode.getValue();
	            Rafale rafale = rafaleNode.getValue();
	            // The orientation may be null; the mapping case is then not used. The
	            // orientation is read because it is a dependency and it feeds the offset
	            // computation.
	            Double skew = transducerReferenceNode.getOrientationNode().getValue();
	            if(skew != null && ImpactTools.isCarto(impact, rafale)) {
	                // Example of the mapping case: with 4 shots in total, a first pseudo offset of
	                // 1.0 and a last of 7.0, min is 1.0, max is 7.0 and resolution is 6.0 / 3 =
	                // 2.0; Math.round(1.0 / 2.0) is 1, so offset = 2.0 * 1 - 1.0 = 1.0. With 2.0
	                // and 8.0 the resolution is still 2.0 and the offset is 0.
	                int shotCount = ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale);
	                // Index 1 of the array returned by computePseudoTransducerOffset is the
	                // component used for the index offset; shot 0 and shot shotCount - 1 give the
	                // two ends of the range.
	                double firstShotOffset = ImpactTools.computePseudoTransducerOffset(rafale,
	                        skew, 0)[1];
	                double lastShotOffset = ImpactTools.computePseudoTransducerOffset(rafale,
	                        skew, shotCount - 1)[1];
	                // Min and max are taken so that the resolution stays non-negative whichever
	                // end of the scan is the larger offset.
	                double minOffset = Math.min(firstShotOffset, lastShotOffset);
	                double maxOffset = Math.max(firstShotOffset, lastShotOffset);
	                double resolution = (maxOffset - minOffset) / (shotCount - 1);
	                double offset = resolution * Math.round(minOffset / resolution) - minOffset;
	                basicDoubleValidator = new BasicDoubleValidator(numberValidator.getMaxValue(), numberValidator.getMinValue(),
	                        resolution, offset);
	            }
	            else if (ImpactTools.isTwoAxes(impact)) {
	                // Two-axis case: the second axis step becomes the resolution and the default
	                // bounds are kept; a step of 1.0 gives a validator built with resolution 1.0.
	                IRONode<Double> stepNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode().getStepNode();
	                basicDoubleValidator = new BasicDoubleValidator(numberValidator.getMaxValue(), numberValidator.getMinValue(),
	                        stepNode.getValue());
	            } else {
	                // Neither mapping nor two axes: the default validator's bounds and resolution
	                // are copied unchanged into a new BasicDoubleValidator.
	                basicDoubleValidator = new BasicDoubleValidator(numberValidator.getMaxValue(), numberValidator.getMinValue(),
	                        numberValidator.getResolution());
	            }

	            return basicDoubleValidator;
	        }
	    };
	}
}
