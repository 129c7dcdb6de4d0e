package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tabButtons.ACVTabButton;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanContextPresenter;

import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewMotionEssentials;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.EnumOriginNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MapAcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryEncodedAxisNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiDistance;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerOnlyHeader;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MapAcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactMotionContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the UiDistance component, working on a MotionContext and producing
 * IFullSettingsData settings.
 */
public class UiDistancePr
    extends ACVScanContextPresenter<UiDistance, MotionContext, IFullSettingsData>
{
    /**
     * Built on first call to getValidatorNode and cached afterwards; combines the references and
     * trajectory validators.
     */
    private IMultiValidatorNode validatorNode;

    /**
     * Set by createScans and reset to null by leaveRoutine. A null value is what makes
     * onSettingsTriggerInvalidation_mustCreateScans request new scans, and it stops the camera
     * trigger from touching a released view.
     */
    private IImpactViewVTK3D view3D;

    /**
     * Created once by getAutoTrajectoryTypeTrigger and never reset, so it outlives leaveRoutine.
     */
    private AMultiInvalidationTrigger autoTrajectoryTypeTrigger;
    /**
     * Built once by getContainsTOFDNode from the context's transducer list.
     */
    private IRONode<Boolean> containsTOFDNode;
    /**
     * Filled by createScans and emptied only by leaveRoutine; the list instance itself is reused.
     */
    private final List<IView> encoderViews = new ArrayList<>();

    public UiDistancePr(UiDistance component)
    {
        super(component);
    }

    /**
     * Building of ValidatorNodes
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, MotionTrajectoryNode trajectoryNode, CodeurNode codeurNode,
                                                         MapAcquisitionTransducerReferenceNode mapAcquisitionTransducerReferenceNode,
                                                         RafaleNode rafaleNode, EnumOriginNode originNode, ListPropertyNode<Transducer> transducerListNode, IActivity activity)
    {
        // The result aggregates two sub-validators: the references one, which needs every argument
        // including the burst, origin and activity, and the trajectory one, which needs only the
        // part, trajectory, coder and transducer list.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        //Adding validator Node from sub components
        validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(pieceNode,
                                                                         trajectoryNode,
                                                                         codeurNode,
                                                                         mapAcquisitionTransducerReferenceNode,
                                                                         rafaleNode,
                                                                         originNode,
                                                                         transducerListNode,
                                                                         activity));
        validatorNode.addValidatorNode(UiTrajectoryPr.buildValidatorNode(pieceNode, trajectoryNode, codeurNode, transducerListNode));
        return validatorNode;

    }

    /**
     * @return validatorNode
     */
    public IMultiValidatorNode getValidatorNode()
    {
        // Built once and cached. The burst is the first Rafale entry (index 0) of the global
        // context's burst list, not this presenter's context, and this presenter serves as the
        // activity.
        if(validatorNode == null)
        {
            RafaleNode rafaleNode = (RafaleNode)DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class,0);
            validatorNode = buildValidatorNode(getContext().getPieceParametriqueNode(),getContext().getTrajectoryNode(),getContext().getCodeurNode(),getContext().getMapTransducerReferenceNode(),rafaleNode,getContext().getSpecimenReferenceNode().getOriginNode(),getContext().getTransducerListNode(),this);
        }
        return validatorNode;
    }

    // Trigger event for CameraAutoResetNode.
    private AMultiInvalidationTrigger cameraTrigger;
    private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

    private AMultiInvalidationTrigger getCameraTrigger()
    {
        if(cameraTrigger == null)
        {
            // When the specimen origin changes, a new camera is pushed to the 3D view. This
            // happens only if the view exists and the global camera auto-reset setting is true.
            // That setting is read at invalidation time and is not a dependency, so toggling it
            // alone does not fire the trigger.
            cameraTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    boolean cameraAutoReset = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode().getValue();
                    if(view3D!= null && cameraAutoReset)
                    {
                        view3D.getCameraNode().setValue(createCamera());
                    }
                }
            };
            // The origin is the only dependency, because the origin is what createCamera's zoom
            // varies with.
            cameraTrigger.addDependencies(getContext().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode());
        }
        return cameraTrigger;
    }
    /**
     * Method called on cancellation of this step
     */
    @EventTopicSubscriber(topic = "Configuration_Motion_Cancel")
    public void onDistanceAnnuler(String topic, UiDistancePr data)
    {
        // Cancels the step, then returns the wizard to the Reglage process and reselects its
        // button.
        onCancel();
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Reglage, true);
        getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
    }

    /**
     * Method called after validation of this step
     */
    @EventTopicSubscriber(topic = "Configuration_Motion_Validate")
    public void onDistanceValider(String topic, UiDistancePr data)
    {
        // Commits the context through valider before the base-class validation runs, then returns
        // to the Reglage process exactly as cancel does.
        valider();
        onValidate();
        getFrameImpact().getUiReglage().showProcess(UiReglage.ReglageWizardType.Reglage, true);
        getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
    }

    /**
     * Switches to the references tab
     */
    @EventTopicSubscriber(topic = "Configuration_Motion_ReferencesTab")
    public void onSwitchToReferences(String topic, UiDistancePr data)
    {
        getComponent().getPanelParametre().setSelectedItem(UiDistance.EnumTab.REFERENCES);
    }
    /**
     * Switches to the acquisition parameters tab
     */
    @EventTopicSubscriber(topic = "Configuration_Motion_TrajectoryTab")
    public void onSwitchToParamAcquisition(String topic, UiDistancePr data)
    {
        getComponent().getPanelParametre().setSelectedItem(UiDistance.EnumTab.PARAM_ACQUISITION);
    }

    @Override
    public void install()
    {
        // The base install runs first, before any actions or synchronisations are added here.
        super.install();

        // EventBus Connections
        addAction("Configuration_Motion_Cancel", getComponent().getBtnCancel());
        addAction("Configuration_Motion_Validate", getComponent().getBtnOk());
        addAction("Configuration_Motion_ReferencesTab", getBtnReferences());
        addAction("Configuration_Motion_TrajectoryTab", getBtnParamAcquisition());

        // BtnOK
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

        // Sub tabs
        addSynchro(ACVPresenter.getUiPresenter(getComponent().getUiReferences(), UiReferencesPr.class).getValidatorNode().createUniSynchro(getBtnReferences(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(ACVPresenter.getUiPresenter(getComponent().getUiTrajectory(), UiTrajectoryPr.class).getValidatorNode().createUniSynchro(getBtnParamAcquisition(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

        // auto trajectory type trigger
        addActivityUpdate(getAutoTrajectoryTypeTrigger());
        getAutoTrajectoryTypeTrigger().update(this);
    }

    private ACVTabButton getBtnReferences()
    {
        return getComponent().getPanelParametre().getButtonForKey(UiDistance.EnumTab.REFERENCES);
    }

    private ACVTabButton getBtnParamAcquisition()
    {
        return getComponent().getPanelParametre().getButtonForKey(UiDistance.EnumTab.PARAM_ACQUISITION);
    }

    private MotionNode getMotionNode()
    {
        return getContext().getMotionNode();
    }

    private void valider()
    {
        getContext().validate();
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
    {
        // Only the 3D pane is handed to the base class as an internal scan pane.
        return new IScanLayeredPane[]{getComponent().getScanLayeredPane3D()};
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation()
    {
        return WorkflowRibbon.StepNavigation.MAIN_STEPS;
    }

    private IV3DImpactContext createV3DImpactContext()
    {
        return new V3DImpactMotionContext(this, getContext());
    }

    @Override
    protected ModelMode getCurrentMode()
    {
        return ModelMode.Reglage_Deplacement;
    }


    @Override
    protected ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
    {
        // The checks run in order. TFM data in the impact wins and yields the generic producer
        // even for an ATFM model; otherwise an ATFM model gets the ATFM producer with a constant
        // true node; anything else gets the header-only producer.
        if(DataFileTools.containsTFM(getContext().getImpactNode().getValue()))
        {
            return new SettingsGeneratorDataProducerGeneric();
        }
        if(getModelImpact().isATFM())
        {
            return new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance().getTrueConstNode());
        }
        return new SettingsGeneratorDataProducerOnlyHeader();
    }

    @Override
    protected boolean checkConfiguration()
    {
        // This step always reports its configuration as acceptable.
        return true;
    }

    /**
     * @return the Camera
     */
    private Camera3D createCamera()
    {
        EnumOrigin origin = getContext().getMotionNode().getReferencesNode().getSpecimenReferenceNode().getOriginNode().getValue();
        Geometrie geometrie = getContext().getGeometrieNode().getValue();
        Weld weld = getContext().getPieceParametriqueNode().getWeldNode().getValue();
        EnumInspectionFace inspectionFace = getContext().getInspectionFaceNode().getValue();

        // Zoom depends only on the origin: SPECIMEN_BORDER gives 0.451, SPECIMEN_CENTER 0.449, any
        // other origin 0.45. The two angles passed below are fixed at 180 and 90. A null origin
        // makes the switch throw a NullPointerException.
        double zoom = 0.0;
        switch(origin)
        {
            case SPECIMEN_BORDER:
                zoom = .451;
                break;
            case SPECIMEN_CENTER:
                zoom = .449;
                break;
            default:
                zoom = .45;
                break;
        }

        return ImpactCameraTools.createMotionGlobalCamera(geometrie, weld, inspectionFace, 180.0, 90.0, zoom);
    }

    @Override
    protected void createScans()
    {
        // 3D view
        final IbstViewContextImpact viewContext = new IbstViewContextImpact(new SrcNodeFactory(this, new ResetNode()));
        // The 3D view starts with the camera createCamera computes for the current origin,
        // geometry, weld and inspection face.
        final Empty3DViewMotionEssentials empty3dViewEssentials = new Empty3DViewMotionEssentials(viewContext, createV3DImpactContext(), this, createCamera());
        this.view3D = empty3dViewEssentials.createView();
        getComponent().getScanLayeredPane3D().setScanView(this.view3D, getIdFromView(this.view3D), NodeFactory.getInstance().createExternalNode(Boolean.TRUE));
        // The view is handed to the resource manager, as every encoder view is below.
        getResourceManager().add(this.view3D);

        this.view3D.setActive(true);
        // Called for its side effect: the first call creates the camera trigger and registers its
        // origin dependency. Later calls return the same trigger, even after leaveRoutine.
        getCameraTrigger();

        // encoder views
        IRONode<IPositionExtractor> posExt = getContext().getPositionExtractorNode(0);
        this.encoderViews.add(new EncoderView("scanning", null, DefaultContext.getGlobalContext().getAxisPositionNode(Integer.valueOf(0)), new EncoderAlgo(getFrameReaderManager(), posExt, false)));
        posExt = getContext().getPositionExtractorNode(1);
        this.encoderViews.add(new EncoderView("increment", null, DefaultContext.getGlobalContext().getAxisPositionNode(Integer.valueOf(1)), new EncoderAlgo(getFrameReaderManager(), posExt, false)));
        posExt = getContext().getCodeurMecaNode().getSkewPositionExtractorNode();
        this.encoderViews.add(new EncoderView("skew", null, DefaultContext.getGlobalContext().getAxisPositionNode(Integer.valueOf(2)), new EncoderAlgo(getFrameReaderManager(), posExt, false)));
        // One "coder"+i view is added for each index that MathUtil.count yields for the maximum
        // scanner count. Unlike the fixed views, these display the context's coder position nodes.
        for(final int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()))
        {
            posExt = getContext().getCodeurMecaNode().getAxeNode(i).getPositionExtractorNode();
            this.encoderViews.add(new EncoderView("coder" + i, null, getContext().getCoderPositionNode(Integer.valueOf(i)), new EncoderAlgo(getFrameReaderManager(), posExt, false)));
        }
        // time encoder
        IRONode<IPositionExtractor> timePositionExtractorNode = NodeFactory.getInstance().createExternalNode(new TimePositionExtractor());
        this.encoderViews.add(new EncoderView("time", null, getContext().getTimerNode(), new EncoderAlgo(getFrameReaderManager(), timePositionExtractorNode, false)));

        // set views
        setViews(encoderViews);
        for(final IView v: this.encoderViews)
        {
            getResourceManager().add(v);
        }
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans()
    {
        // Scans are rebuilt on a settings invalidation only when no 3D view exists, that is before
        // the first build or after leaveRoutine.
        return view3D == null;
    }

    @Override
    protected void createEmptyScans()
    {
        // The empty and full scans for this step are the same views.
        createScans();
    }

    @Override
    public Gain getGain()
    {
        // A new default Gain is returned on each call.
        return new Gain();
    }


    private ListPropertyNode<Rafale> getListRafaleNode()
    {
        return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    }

    @Override
    protected void preInitModel()
    {
        // Defaults are derived only while the step is NONVALIDE or ENATTENTE; once validated, the
        // trajectory is left as the user set it.
        if((getMotionNode().getEtatNode().getValue() == EnumEtatEtape.NONVALIDE ||
            getMotionNode().getEtatNode().getValue() == EnumEtatEtape.ENATTENTE))
        {
            CodeurNode.CoderType coderType = getCodeurNode().getTypeNode().getValue();
            CodeurMecaNode.CoderMecaType coderMecaType = getCodeurNode().getCodeurMecaNode().getTypeNode().getValue();
            AxeCodeurNode primaryCoderAxeNode = getCodeurNode().getCodeurMecaNode().getAxeNode(0);
            AxeCodeurNode secondaryCoderAxeNode = getCodeurNode().getCodeurMecaNode().getAxeNode(1);

            INode<MotionTriggerNode.TriggerType> triggerAxisNode = getTrajectoryNode().getTriggerNode().getTypeNode();
            TrajectoryAxisNode secondAxisNode = getTrajectoryNode().getSecondAxisNode();
            INode<TrajectoryAxisNode.TrajectoryAxisType> firstAxisTypeNode = getTrajectoryNode().getFirstAxisNode().getTypeNode();
            TrajectoryEncodedAxisNode fTrajEncAxisNode = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode();
            TrajectoryEncodedAxisNode sTrajEncAxisNode = secondAxisNode.getEncodedAxisNode();
            TrajectoryIncrementAxisNode sTrajIncAxisNode = secondAxisNode.getIncrementAxisNode();

            // The Time coder type drives a single Time axis with axis triggering. For a Mechanic
            // coder, the mechanical sub-type chooses the setup. Other coder types match no case
            // and change nothing here.
            switch(coderType)
            {
                case Time:
                    triggerAxisNode.setValue(MotionTriggerNode.TriggerType.Axis);
                    firstAxisTypeNode.setValue(TrajectoryAxisNode.TrajectoryAxisType.Time);
                    secondAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.None);
                    break;
                case Mechanic:
                    switch(coderMecaType)
                    {
                        // One encoded axis copies the primary coder axis input and unit. A second
                        // axis is cleared only if it was Encoded, so an Increment second axis is
                        // kept.
                        case OneAxis:
                            triggerAxisNode.setValue(MotionTriggerNode.TriggerType.Axis);
                            firstAxisTypeNode.setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                            fTrajEncAxisNode.getInputNode().setValue(primaryCoderAxeNode.getInputNode().getValue());
                            fTrajEncAxisNode.getUnitNode().setValue(primaryCoderAxeNode.getAxisTypeNode().getEnumUnitNode().getValue());
                            if(secondAxisNode.getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded)
                            {
                                secondAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.None);
                            }
                            break;
                        // Both trajectory axes become encoded, copying input and unit from the
                        // primary and secondary coder axes respectively.
                        case TwoAxis:
                        case Nozzle:
                            triggerAxisNode.setValue(MotionTriggerNode.TriggerType.Axis);
                            firstAxisTypeNode.setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                            fTrajEncAxisNode.getInputNode().setValue(primaryCoderAxeNode.getInputNode().getValue());
                            fTrajEncAxisNode.getUnitNode().setValue(primaryCoderAxeNode.getAxisTypeNode().getEnumUnitNode().getValue());
                            secondAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                            sTrajEncAxisNode.getInputNode().setValue(secondaryCoderAxeNode.getInputNode().getValue());
                            sTrajEncAxisNode.getUnitNode().setValue(secondaryCoderAxeNode.getAxisTypeNode().getEnumUnitNode().getValue());
                            break;
                        case RollScan:
                            triggerAxisNode.setValue(MotionTriggerNode.TriggerType.Axis);
                            firstAxisTypeNode.setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                            fTrajEncAxisNode.getInputNode().setValue(primaryCoderAxeNode.getInputNode().getValue());
                            fTrajEncAxisNode.getUnitNode().setValue(primaryCoderAxeNode.getAxisTypeNode().getEnumUnitNode().getValue());
                            // The second axis is chosen from the first burst in this context's
                            // list. An ATFM sweep gives no second axis; otherwise it becomes an
                            // Increment axis in millimetres.
                            if(ImpactTools.isBalayageATFM(getListRafaleNode().get(0)))
                            {
                                secondAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.None);
                            }
                            else
                            {
                                secondAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Increment);
                                sTrajIncAxisNode.getUnitNode().setValue(EnumUnit.MILIMETER);
                            }
                            break;
                        // Continuous triggering with both axes encoded in millimetres; the coder
                        // inputs are not copied in this case.
                        case BrasSinus:
                            triggerAxisNode.setValue(MotionTriggerNode.TriggerType.Continuous);
                            firstAxisTypeNode.setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                            secondAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                            fTrajEncAxisNode.getUnitNode().setValue(EnumUnit.MILIMETER);
                            sTrajEncAxisNode.getUnitNode().setValue(EnumUnit.MILIMETER);
                            break;
                        default:
                            // Any mechanical sub-type not listed above throws
                            // UnsupportedOperationException.
                            throw new UnsupportedOperationException();
                    }

                    // For a mechanical coder on nozzle geometry or a circular weld on a cylinder,
                    // the first axis switches to degrees, overriding the unit set above. Its end
                    // becomes start plus the perimeter, or minus it when inverted. With a nozzle,
                    // a start of 10 gives 370, or -350 when inverted. A cylinder uses
                    // ImpactTools.getPerimeter instead of 360.
                    Impact impact = getContext().getImpactNode().getValue();
                    if(ImpactTools.isCodeurMeca(impact))
                    {
                        boolean isNozzleCoderMecatrajectory = ImpactTools.isNozzle(getContext().getPieceParametriqueNode().getGeometrieNode().getValue());
                        if(isNozzleCoderMecatrajectory || ImpactTools.isCylinderWeldCircular(impact))
                        {
                            fTrajEncAxisNode.getUnitNode().setValue(EnumUnit.DEGREE);
                            double perimeter =  isNozzleCoderMecatrajectory ? 360 : ImpactTools.getPerimeter(impact);
                            fTrajEncAxisNode.getEndNode().setValue(fTrajEncAxisNode.getStartNode().getValue()+(fTrajEncAxisNode.getInvertedNode().getValue() ? -perimeter : perimeter));
                        }
                    }

                    break;
            }

            // Update trajectory type
            checkTrajectoryType();

            // In case of cylindrical part, forces PE probe orientations to 90°

            CylindreExterneNode cylindreExterneNode = getContext().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode();
            MapAcquisitionTransducerReference mapAcquisitionTransducerReference = getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getValue();
            for(AcquisitionTransducerReference atr : mapAcquisitionTransducerReference.getTransducerReference())
            {
                if(ImpactTools.isPE(atr.getTransducer()))
                {
                    if(cylindreExterneNode.getValue() != null)
                    {
                        // The check uses the orientation after MathUtil.modulo over 0 to 180, so
                        // any orientation that reduces to 90 is left untouched. The change is made
                        // directly on the reference objects obtained from the map value.
                        double orientation = MathUtil.modulo(atr.getOrientation(), 0, 180);
                        if(orientation != 90.0)
                        {
                            atr.setOrientation(90);
                        }
                    }
                }
            }
        }
    }

    /**
     * The trajectory type is recomputed by ImpactTools from the current trajectory and coder
     * values and written to the type node.
     */
    private void checkTrajectoryType()
    {
        // identifies the type of trajectory linked to motion capacity
        MotionTrajectoryNode node = getContext().getMotionNode().getTrajectoryNode();
        INode<EnumTypeTrajectory> typeTrajNode = node.getTypeTrajectoryNode();
        typeTrajNode.setValue(ImpactTools.computeTypeTrajectory(node.getValue(),
                                                                getContext().getCodeurNode().getValue()));
    }

    private MotionTrajectoryNode getTrajectoryNode()
    {
        return getContext().getTrajectoryNode();
    }

    private CodeurNode getCodeurNode()
    {
        return getContext().getCodeurNode();
    }

    /**
     * When the dB drop threshold changes, beam characteristics are recomputed for each mono burst
     * from the threshold, the emitting transducer and the part. Each mono burst's calibration is
     * cast to CalibrationPE, so a mono burst with another calibration type would throw
     * ClassCastException.
     */
    private AMultiInvalidationTrigger getBeamCharacteristicsMonoTrigger()
    {
        if(beamCharacteristicsMonoTrigger == null)
        {
            final EnumDbDropThresholdNode enumDBDropTresholdNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode();
            beamCharacteristicsMonoTrigger = new AMultiInvalidationTrigger(this)
            {
                @Override
                protected void invalidated()
                {
                    for(Rafale r : getListRafaleNode())
                    {
                        if(ImpactTools.isMono(r))
                        {
                            CalibrationPE calb = (CalibrationPE)r.getCalibTirs();
                            calb.setBeamCharacteristics(ImpactTools.computeBeamCharacteristicsMono(enumDBDropTresholdNode.getValue(),
                                                                                                   r.getTransducerEmission(),
                                                                                                   getContext().getPieceParametriqueNode().getValue()));

                        }
                    }
                }
            };
            beamCharacteristicsMonoTrigger.addDependencies(enumDBDropTresholdNode);
        }
        return beamCharacteristicsMonoTrigger;
    }

    @Override
    protected void entryRoutine()
    {
        super.entryRoutine();
        // Called for its side effect: the first call creates and registers the beam trigger, which
        // is then kept.
        getBeamCharacteristicsMonoTrigger();

        // select the acquisition parameters tab
        getComponent().getPanelParametre().setSelectedItem(UiDistance.EnumTab.PARAM_ACQUISITION);
    }

    @Override
    protected void leaveRoutine()
    {
        super.leaveRoutine();

        // Clears the trajectory's remembered values before the views are dropped.
        getTrajectoryNode().clearLastValues();

        if(this.view3D != null)
        {
            // The view is deactivated and then nulled, so the camera trigger skips it and the next
            // settings invalidation builds new scans.
            this.view3D.setActive(false);
            this.view3D = null;
        }
        this.encoderViews.clear();
    }

    @Override
    public MotionContext createContext()
    {
        // The motion node comes from the Reglage branch while the coder node comes from the
        // PrepVerif branch of the same impact node.
        ImpactNode impactNode = getFacade().getImpactNode();
        return new MotionContext(impactNode.getReglageNode().getMotionNode(), impactNode.getPrepVerifNode().getCodeurNode());
    }

    /**
     * Returns the view3D.
     * @return the view3D
     */
    public IImpactViewVTK3D getView3D()
    {
        return this.view3D;
    }

    private AMultiInvalidationTrigger getAutoTrajectoryTypeTrigger()
    {
        if(autoTrajectoryTypeTrigger == null)
        {
            // Changes to the auto flag, coder type, mechanical coder type or TOFD presence all
            // fire the trigger. The type is recomputed only while auto is on, so a manually chosen
            // type survives these changes.
            final MotionTrajectoryNode traj = getContext().getTrajectoryNode();
            autoTrajectoryTypeTrigger =
                new AMultiInvalidationTrigger(this)
                {
                    @Override
                    protected void invalidated()
                    {
                        boolean isAuto = traj.getAutoNode().getValue();
                        if(isAuto)
                        {
                            UiImpactPr.updateAutoTrajectoryType(traj, getCodeurNode(), getContainsTOFDNode());
                        }
                    }
                };
            autoTrajectoryTypeTrigger.addDependencies(traj.getAutoNode());
            autoTrajectoryTypeTrigger.addDependencies(getCodeurNode().getTypeNode());
            autoTrajectoryTypeTrigger.addDependencies(getCodeurNode().getCodeurMecaNode().getTypeNode());
            autoTrajectoryTypeTrigger.addDependencies(getContainsTOFDNode());
        }
        return autoTrajectoryTypeTrigger;
    }

    private IRONode<Boolean> getContainsTOFDNode()
    {
        if(containsTOFDNode == null)
        {
            // Built once with this presenter as the activity and shared by every later caller.
            containsTOFDNode = UiTrajectoryTypePr.buildContainsTOFDNode(getContext().getTransducerListNode(),this);
        }
        return containsTOFDNode;
    }

    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies()
    {
        final List<IRONode<?>> nodes = new ArrayList<>();
        // The inverted flag of each coder axis is a dependency, for each index MathUtil.count
        // yields for the maximum scanner count.
        MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()).forEach((x) -> nodes.add(getCodeurNode().getAxeNode(x.intValue()).getInvertedNode()));
        // The inverted flags of the first and second axis coders are added too, so inverting any
        // of these axes invalidates the settings.
        nodes.add(getContext().getFirstAxisCodeurNode().getInvertedNode());
        nodes.add(getContext().getSecondAxisCodeurNode().getInvertedNode());
        return nodes;
    }

    @Override
    protected void resetCoders() throws TimeoutException
    {
        // Delegates to the inherited overload, passing the running-acquisition node, hardware
        // reset-position list, motion node and coder node it needs.
        resetCoders(getAcquisitionRunningNode(), getAppController(), getFrameReaderManager(), getSettingsTrigger(),
            getFacade().getImpactNode().getParametresHardNode().getResetPositionListNode(),
            getContext().getMotionNode(), getContext().getCodeurNode());
    }
}
