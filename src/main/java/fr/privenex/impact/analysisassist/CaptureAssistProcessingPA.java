/*
 * Runs an assisted analysis over recorded acquisition data in three announced steps: it widens the
 * first gate of each selected salvo against a weld profile, creates hidden, locked segmentation
 * indications for each skew, then runs a weld characterisation in the background and turns its
 * groupings into parent indications linked to their children. goToProcessing starts the run. It
 * switches the main frame and the external indication frame into an advanced processing mode, kept
 * in processingMode, and work then passes between the ServiceThread pool and the Swing event
 * thread with fixed pauses. EndProcessing watches the segmentation operators' processing nodes and
 * starts characterisation once they all read true. Cancellation is checked between stages, and
 * either stopProcessing or the final completion returns both frames to normal mode.
 */
package fr.privenex.impact.analysisassist;

import fr.m2m.resources.IResourceBundleEditable;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.CaptureCursorIndicationCreation;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperator;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;
import fr.privenex.impact.analysisassist.algo.ICaptureAssistAlgo;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldProfileBuilder;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import javax.swing.SwingUtilities;

/**
 * Each instance drives one run. processingMode stays null until goToProcessing assigns it, and
 * every other method that reads it is only reached from tasks scheduled after that assignment.
 */
public final class CaptureAssistProcessingPA {
    /**
     * Passed unchanged to CaptureAssistWeldManagerPA.build when characterisation starts.
     */
    private final AssistAnalysisInput input;
    /**
     * Supplies the examination volume from which executeGateAdjustement builds the weld profile,
     * and is also handed to the weld manager.
     */
    private final CaptureAssistAnalysisInputUser userInput;
    /**
     * Both source and sink for indications: earlier results are read from it and deleted,
     * segmentation indications are created through its services, and the final parents, duplicates
     * and links are added to it.
     */
    private final ICaptureIndicationManager managerIndications;
    /**
     * One watcher per instance. executeSegmentation clears it before new nodes are registered, and
     * it clears itself when it fires.
     */
    private final EndProcessing processing = new EndProcessing();
    /**
     * Acts as a filter in postProcess: a grouping becomes an indication only if this list contains
     * its classification, a test that relies on List.contains and therefore on equals.
     */
    private final List<CaptureAssistClassificationUtil.CaptureTypeClassification> classifs;
    /**
     * Created anew by each goToProcessing call and read by every later stage, including background
     * tasks and tasks queued on the event thread.
     */
    private ProcessingModeGlobal processingMode;
    /**
     * When false, GSegment indications that end up with no parent after linking are deleted. When
     * true, they remain.
     */
    private final boolean filteredGDisplay;

    public CaptureAssistProcessingPA(ICaptureIndicationManager managerIndications, AssistAnalysisInput input, CaptureAssistAnalysisInputUser userInput, List<CaptureAssistClassificationUtil.CaptureTypeClassification> classifs, boolean filteredGDisplay) {
        this.input = input;
        this.userInput = userInput;
        this.managerIndications = managerIndications;
        this.classifs = classifs;
        this.filteredGDisplay = filteredGDisplay;
    }

    /**
     * Joins the two processing modes, one for each frame, so callers see a single mode: labels and
     * callbacks go to both, and the run counts as cancelled if either side is cancelled. The step
     * flags record how far the run has been announced, and stopProcessing uses them to decide
     * whether partial results must be removed.
     */
    private class ProcessingModeGlobal implements IFrameImpact.IProcessingMode {

        final IFrameImpact.IProcessingMode processingMode;
        final IFrameImpact.IProcessingMode processingIndicationMode;
        /**
         * Each startStep method sets the flag of the step before it: step 1 sets
         * stepDeleteIndications, step 2 sets stepSegmentation and step 3 sets stepFiltering.
         */
        boolean stepDeleteIndications = false;
        boolean stepSegmentation = false;
        boolean stepFiltering = false;

        public ProcessingModeGlobal(IFrameImpact.IProcessingMode processingMode, IFrameImpact.IProcessingMode processingIndicationMode) {
            this.processingMode = processingMode;
            this.processingIndicationMode = processingIndicationMode;
        }

        @Override
        public void registerCancellationCallback(Runnable callback) {
            // The same callback goes to both modes, so it may run once for each mode that gets
            // cancelled.
            processingMode.registerCancellationCallback(callback);
            processingIndicationMode.registerCancellationCallback(callback);
        }

        @Override
        public boolean isCancel() {
            // A cancel from either frame cancels the whole run.
            return processingMode.isCancel() || processingIndicationMode.isCancel();
        }

        /**
         * Deletes GSegment and AA_Weld indications only when both stepDeleteIndications and
         * stepSegmentation are set, which happens only after step 2 has been announced from the
         * background task. A cancel at the first check in goToProcessing, with only step 1
         * announced, therefore deletes nothing. The mode exit and the request completion always
         * run.
         */
        protected void stopProcessing() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (stepDeleteIndications && stepSegmentation) {
                        deleteSegmentAndAAIndications();
                    }
                    // On retourne au mode normal
                    GekkoUtil.getFrame().exitProcessingAdvancedMode(processingMode);
                    GekkoUtil.getFrame().getExternalIndicationFrame().exitProcessingAdvancedMode(processingIndicationMode);
                    RequestServiceProvider.getInstance().complete();
                }
            };
            // The work runs at once when already on the event dispatch thread and is queued there
            // otherwise, so indication and frame changes always happen on the Swing thread.
            if (SwingUtilities.isEventDispatchThread())
                runnable.run();
            else
                SwingUtilities.invokeLater(runnable);
        }

        @Override
        public void setLblProcessing(ILocalizedString text) {
            // Both frames receive the same text, so both show the same step.
            processingMode.setLblProcessing(text);
            processingIndicationMode.setLblProcessing(text);
        }

        private IResourceBundleEditable getBundle() {
            // The bundle is fetched on every call, so labels use whichever language is current
            // when a step starts.
            return LocalizationResourceManager.getSingleton().getLangManager().getBundle();
        }

        /**
         * The label is built as the localized step word, then " 1/3 : ", then the localized
         * detection text. It is called from the ServiceThread runnable in goToProcessing, not from
         * the Swing thread.
         */
        protected void startStepSegmentation() {
            stepDeleteIndications = true;
            StringBuilder sb = new StringBuilder();
            sb.append(getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_STEP));
            sb.append(" 1/3 : ");
            sb.append(getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_DETECTION));
            setLblProcessing(new _C(sb.toString()));
        }

        /**
         * Called from LocalBackgroundTask.call on the background thread. Setting stepSegmentation
         * here is what lets a later stopProcessing delete the segmentation indications.
         */
        public void startStepFiltering() {
            stepSegmentation = true;
            StringBuilder sb = new StringBuilder();
            sb.append(getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_STEP));
            sb.append(" 2/3 : ");
            sb.append(getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_FILTERING));
            setLblProcessing(new _C(sb.toString()));
        }

        /**
         * Announced 750 ms after step 2 and just before the weld manager's process call. Its label
         * follows the same pattern with " 3/3 : ".
         */
        public void startStepCaracterisation() {
            stepFiltering = true;
            StringBuilder sb = new StringBuilder();
            sb.append(getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_STEP));
            sb.append(" 3/3 : ");
            sb.append(getBundle().getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARACTERIZATION));
            setLblProcessing(new _C(sb.toString()));
        }
    }

    /**
     * The order matters here. Both modes are entered first, the selection and grouping are reset,
     * and results of any earlier run are deleted. Only then does a worker thread announce step 1,
     * wait, check for cancellation and queue executeSegmentation on the Swing thread.
     */
    public void goToProcessing() {
        // On passe en mode processing et on quitte le mode selection indication
        this.processingMode = new ProcessingModeGlobal(
                (GekkoUtil.getFrame().enterProcessingAdvancedMode()),
                (GekkoUtil.getFrame().getExternalIndicationFrame().enterProcessingAdvancedMode())
        );
        // The selection and group links are cleared before the deletion below, so neither still
        // holds indications from an earlier run when they are removed.
        managerIndications.getIndicationSelection().selectOnlyIndication(null);
        managerIndications.getIndicationGroup().reset();
        deleteSegmentAndAAIndications();


        // Runs on ServiceThread, so the one-second pause does not block the Swing thread. The
        // label change for step 1 is made from this worker thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // On annonce l'etape analysis
                processingMode.startStepSegmentation();
                try {
                    // The pause is fixed at 1000 ms. An interrupt here is rethrown unchecked and
                    // ends this runnable before the cancel check.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                // This is the only cancel check before segmentation. stopProcessing here deletes
                // nothing, because stepSegmentation is still false.
                if (processingMode.isCancel()) {
                    processingMode.stopProcessing();
                    return;
                }

                // Execution de la premier etape de segmentation dans le thread graphique
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            executeSegmentation();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        };

        ServiceThread.SERVICE.execute(runnable);
    }

    /**
     * Collects every indication whose tag equals the GSegment name or whose sizing type is
     * AA_Weld, removes them in one call after the scan, and then switches off the display of child
     * nodes in the table model. It is used at the start of a run and by stopProcessing after a
     * cancel.
     */
    private void deleteSegmentAndAAIndications() {
        List<ICaptureIndication> indications = managerIndications.getIndications();
        List<ICaptureIndication> listIndicationDelete = new ArrayList<>();
        for (ICaptureIndication indication : indications) {
            // delete segment
            if (indication.getTag().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name())){
                listIndicationDelete.add(indication);
            }
            // delete auto sizing
            if (indication.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld) {
                listIndicationDelete.add(indication);
            }
        }
        managerIndications.removeIndications(listIndicationDelete);
        this.managerIndications.getIndicationModel().getTableModelToDisplay().getDisplayChildsNode().setValue(false);
    }
    /**
     * Unlike deleteSegmentAndAAIndications, this keeps AA_Weld results and removes only the
     * GSegment indications that the indication group reports as having no parent. It is called
     * after createLink, so segments attached to a result survive.
     */
    private void deleteSegmentIndications() {
        List<ICaptureIndication> indications = managerIndications.getIndications();
        List<ICaptureIndication> listIndicationDelete = new ArrayList<>();
        for (ICaptureIndication indication : indications) {
            if (CaptureIndicationTools.isGSegmentIndication(indication)){
                if(!managerIndications.getIndicationGroup().hasParent(indication)){
                    listIndicationDelete.add(indication);
                }
            }
        }
        managerIndications.removeIndications(listIndicationDelete);
    }

    /**
     * Keeps a list of boolean status nodes and a trigger that depends on all of them. Any
     * invalidation re-checks the whole list, and characterisation starts only when the list is
     * non-empty and every node's value is true.
     */
    private class EndProcessing {
        final List<IRONode<Boolean>> list = new ArrayList<>();
        protected void clear() {
            // Closes each watched node, empties the list and drops every trigger dependency. It
            // runs before a new segmentation and at the moment the trigger fires.
            list.forEach(INodeBinding::close); list.clear();
            trigger.removeAllDependencies();
        }
        /**
         * Adding the node as a trigger dependency means any later change in its value re-runs
         * invalidated.
         */
        protected void add(IRONode<Boolean> statusNode) {
            list.add(statusNode);
            trigger.addDependencies(statusNode);
        }
        // lance la caracterisation quand tous les noeuds sont termines, puis supprime tous les triggers
        private final AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger() {
            @Override
            protected void invalidated() {
                // An empty list starts as false, so no characterisation starts when nothing has
                // been registered. A null value counts as false: nodes reading true, true and null
                // keep waiting.
                boolean process = (EndProcessing.this.list.size() != 0);
                for (IRONode<Boolean> node: EndProcessing.this.list) {
                    process &= Optional.ofNullable(node.getValue()).orElse(false);
                }
                if (process) {
                    // The watcher is cleared before characterisation starts, so later
                    // invalidations, for example an operator node changing again, find an empty
                    // list and do nothing. Characterisation therefore starts once per batch.
                    EndProcessing.this.clear();
                    executeCaracterisation();
                }
            }
        };
    }

    /**
     * Sets the reflexion display to SPECIMEN_MIRROR and the skip count to 3 on the shared layout
     * node, and builds the weld profile from the examination volume. For gate 0 of each salvo
     * listed by applicationPa, it then lowers the gate threshold to the characterisation threshold
     * and moves the gate start earlier and its end later, using the ray of the last shot placed in
     * the world frame.
     */
    private void executeGateAdjustement(CaptureAssistApplicationPA applicationPa, List<EnumSignalForm> signalFormList, List<Rafale> rafales) {
        DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);
        DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(3);

        ICaptureAssistWeldProfile weldprofile = CaptureAssistWeldProfileBuilder.buildWeldProfile(userInput.getExaminatonVolume());

        // on modifie le threshold de caracterisation
        SegmentConsign segmentConsign = CaptureSegmentationConsignManager.getInstance().getSegmentationNode().getValue();

        // The characterisation threshold is read in dB, converted to a raw value against the
        // reference amplitude percentage, then expressed in percent through a percent unit whose
        // reference is 1.0. The result is compared directly with the gate's threshold level.
        AmpDecibelUnit unit = new AmpDecibelUnit(segmentConsign.getAmpRefPct());
        AmpPercentUnit percentUnit = new AmpPercentUnit(1.0);

        double thresholdCara = percentUnit.getRaw(unit.getRaw(segmentConsign.getCharacterizationThreshold())); // mettre dans l'espace de porte, et en pourcent

        // salvoIndex is both the position in rafales and the id looked up in getSalvoIds, so the
        // two must use the same numbering. Salvos not listed are skipped entirely.
        for(int salvoIndex=0; salvoIndex<rafales.size(); salvoIndex++){
            Rafale rafale = rafales.get(salvoIndex);
            if (!applicationPa.getSalvoIds().contains(salvoIndex)) continue;
            double digitStart = rafale.getRafaleParamAcq().getDepart(); // la portee de visu
            double digitLength = rafale.getRafaleParamAcq().getProfondeur();
            // The digitisation window ends at start plus depth: a start of 10 and a depth of 40
            // give an end of 50.
            double digitEnd = digitStart+digitLength;
            EmbeddedControlUS control = RelectureViewProvider.getSingleton().getUtilities().getControl(salvoIndex);
            // The trigger access supplies the frame, timer and coder values that place each ray in
            // the world frame further down.
            ITriggerAccess triggerAccess = control.getTriggerAccessNode().getValue();
            // Pour chaque porte
            int gatesSize = rafale.getPortes().getPorte().size();
            for(int j=0; j<gatesSize;j++) {
                // Only gate index 0 is adjusted. Any other gate in the salvo is passed over
                // unchanged.
                if(j==0) {
                    IRaypathProvider raypathProvider = control.getRaypathProviderNode(j).getValue();
                    LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
                    SoftGateMapNode softGateMapNode = layoutAcquisitionNode.getSoftGateMapNode();

                    // The soft gate is addressed by the salvo index and the gate index within the
                    // shared soft gate map.
                    SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoIndex, j);

                    // A gate node without a value is left as it is.
                    if (softGateNode.getValue() != null) {

                        Threshold threshold = softGateNode.getThresholdNode().getValue();
                        // The threshold can only go down. A level of 50 with thresholdCara at 30
                        // becomes 30, while a level of 20 stays at 20.
                        if (threshold.getLevel() >= thresholdCara) {
                            softGateNode.getThresholdNode().getLevelNode().setValue(thresholdCara);
                        }

                        // dans l'espace mm
                        try{
                            // A gate is expressed either as a sound-path (time) range, handled
                            // here, or as a depth range, handled below. A gate with neither raises
                            // UnsupportedOperationException.
                            if (softGateNode.getRangeNode().getSoundpathRangeNode().getValue() != null) {
                                // on veut être avant le début de la portee input et apres le decalage max entre v1 et v2
                                SoundpathRange range = softGateNode.getRangeNode().getSoundpathRangeNode().getValue();
                                double start = range.getStart();
                                int shotCount = ImpactTools.computeNbTirs(rafale);
                                // The last shot is used, so a salvo of 64 shots reads the raypath
                                // of shot 63.
                                int shotIndex = shotCount - 1;
                                // on recupere les coordonnes en mm
                                RaypathContainer.Raypath raypath = raypathProvider.getRaypathLocal(shotIndex);
                                // The raypath is clipped to the digitisation window before its
                                // points are copied.
                                raypath = raypath.limit(digitStart, digitEnd);

                                // Constitution du rayon
                                int pointCount = raypath.getPointCount();
                                // Points are packed as x, y, z triples, so point i occupies
                                // indices 3i, 3i+1 and 3i+2, and times holds one entry per point.
                                double[] trajectory = new double[3 * pointCount];
                                double[] times = new double[pointCount];
                                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                                    trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                                    trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                                    trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                                    times[pointIndex] = raypath.getTime(pointIndex);
                                }

                                // on place le rayon dans le repere monde
                                int frameId = triggerAccess.getFrameIds().get(0);
                                float timer = triggerAccess.getTimer(frameId);
                                IntList coders = triggerAccess.getCoders(frameId);
                                double[] repere = raypathProvider.getRepereTransducer(timer, coders);
                                Transformation3D.repere(Repere3D.fromArray(repere)).applyOnPoints(trajectory, 0, pointCount, 3);
                                // Calcul des intersections
                                RayPath3D rayPath3D = new RayPath3D(trajectory, times);
                                // The ray is projected onto the XZ plane and intersected with the
                                // weld shape. The projector returns the crossing times.
                                RayPath rayPath = rayPath3D.getProjectionXZ();
                                CaptureRoiXZProjector projector = new CaptureRoiXZProjector(weldprofile.getWeldShape().getShapeInstance(), rayPath);
                                List<Double> ld = projector.times();
                                int nbIntersections = ld.size();
                                // Only an even, non-zero number of crossings is used, for example
                                // 2 or 4. One or three crossings leave the start unchanged.
                                if (nbIntersections > 0 && nbIntersections % 2 == 0) {
                                    double time = ld.get(0);
                                    // The start only moves earlier, and never before digitStart.
                                    // With start 12, a first crossing at 9 and digitStart 5, the
                                    // start becomes 9. A crossing at 4 leaves it at 12.
                                    if (start > time && time >= digitStart) { // start et time etant deja dans l'epace de porte, le digitStart l'etant aussi, la depth range peut etre superieure a la digitPortee
                                        softGateNode.getRangeNode().getSoundpathRangeNode().getStartNode().setValue(time);
                                    }
                                }

                                // on veut etre apres le decalage max entre v1 et v2

                                double endGateUs = range.getEnd();
                                double endSearchmm = 2.2 * weldprofile.getThikness(); // cas 17mm * 2.2 = 37.4
                                // If no pass below finds a position at the gate end, digitEnd
                                // stays the candidate end.
                                double endUsToApply = digitEnd;

                                for(int i =0;i<shotCount;i++){
                                    // on recupere les coordonnes en mm
                                    raypath = raypathProvider.getRaypathLocal(shotIndex);
                                    raypath = raypath.limit(digitStart, digitEnd);

                                    // Constitution du rayon
                                    pointCount = raypath.getPointCount();
                                    trajectory = new double[3 * pointCount];
                                    times = new double[pointCount];
                                    for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                                        trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                                        trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                                        trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                                        times[pointIndex] = raypath.getTime(pointIndex);
                                    }

                                    // on place le rayon dans le repere monde
                                    frameId = triggerAccess.getFrameIds().get(0);
                                    timer = triggerAccess.getTimer(frameId);
                                    coders = triggerAccess.getCoders(frameId);
                                    repere = raypathProvider.getRepereTransducer(timer, coders);
                                    Transformation3D.repere(Repere3D.fromArray(repere)).applyOnPoints(trajectory, 0, pointCount, 3);
                                    // Calcul des intersections
                                    rayPath3D = new RayPath3D(trajectory, times);
                                    // The depth (Z) at the current gate end is checked. The end is
                                    // only extended when the gate stops short of the search depth:
                                    // to that depth when the ray reaches beyond it, else to digitEnd.
                                    Point3d positionEndGateMm = rayPath3D.getPosition(endGateUs);
                                    // A gate end outside the ray's time span gives no position,
                                    // and the candidate end is then left as it was.
                                    if(positionEndGateMm !=null) {
                                        double endGateMm = positionEndGateMm.getZ();
                                        if (endGateMm < endSearchmm) {
                                            Point3d positionEndMaxMm = rayPath3D.getPosition(rayPath3D.endTime());
                                            if (positionEndMaxMm != null) {
                                                double endMaxMm = positionEndMaxMm.getZ();
                                                if (endMaxMm > endSearchmm) {
                                                    // This is the ray time at which the depth reaches
                                                    // endSearchmm, used as the new gate end.
                                                    endUsToApply = UVGateAlgo.computeCartesianTimeFromDepth(rayPath3D, endSearchmm);

                                                }
                                            }
                                        } else {
                                            // A gate already reaching the search depth keeps its end.
                                            endUsToApply = endGateUs;
                                        }
                                    }
                                }
                                // on applique le endUstoApply
                                if(endGateUs < endUsToApply){
                                    softGateNode.getRangeNode().getSoundpathRangeNode().getEndNode().setValue(endUsToApply);
                                }

                            } else if (softGateNode.getRangeNode().getDepthRangeNode().getValue() != null) {
                                // on veut être avant le début de la portee input et apres le decalage max entre v1 et v2
                                DepthRange depthRange = softGateNode.getRangeNode().getDepthRangeNode().getValue();
                                // The depth-range variant builds the ray and finds the first
                                // crossing exactly as the sound-path branch does, but works in
                                // depth rather than time.
                                double start = depthRange.getStart();
                                int shotCount = ImpactTools.computeNbTirs(rafale);
                                int shotIndex = shotCount - 1;
                                // on recupere les coordonnes en mm
                                RaypathContainer.Raypath raypath = raypathProvider.getRaypathLocal(shotIndex);
                                raypath = raypath.limit(digitStart, digitEnd);

                                // Constitution du rayon
                                int pointCount = raypath.getPointCount();
                                double[] trajectory = new double[3 * pointCount];
                                double[] times = new double[pointCount];
                                for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
                                    trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
                                    trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
                                    trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
                                    times[pointIndex] = raypath.getTime(pointIndex);
                                }

                                // on place le rayon dans le repere monde
                                int frameId = triggerAccess.getFrameIds().get(0);
                                float timer = triggerAccess.getTimer(frameId);
                                IntList coders = triggerAccess.getCoders(frameId);
                                double[] repere = raypathProvider.getRepereTransducer(timer, coders);
                                Transformation3D.repere(Repere3D.fromArray(repere)).applyOnPoints(trajectory, 0, pointCount, 3);
                                // Calcul des intersections
                                RayPath3D rayPath3D = new RayPath3D(trajectory, times);
                                RayPath rayPath = rayPath3D.getProjectionXZ();
                                CaptureRoiXZProjector projector = new CaptureRoiXZProjector(weldprofile.getWeldShape().getShapeInstance(), rayPath);
                                List<Double> ld = projector.times();
                                int nbIntersections = ld.size();
                                if (nbIntersections > 0 && nbIntersections % 2 == 0) {
                                    double time = ld.get(0);
                                    // The first crossing time is turned back into a point on the
                                    // XZ projection, and its second coordinate is taken as the
                                    // depth of the weld entry.
                                    Point2d position = rayPath.getPosition(time);
                                    if(position!=null) {
                                        double depthMin = position.getY();
                                        // The depth start only moves shallower. For example, a
                                        // start of 8 with an entry at 5 becomes 5.
                                        if (start > depthMin) {
                                            softGateNode.getRangeNode().getDepthRangeNode().getStartNode().setValue(depthMin);
                                        }
                                    }
                                }

                                // on veut etre apres le decalage max entre v1 et v2
                                double end = depthRange.getEnd();
                                double endSearch = 2.2 * weldprofile.getThikness(); // cas 17mm * 2.2 = 37.4
                                // The depth end is raised straight to 2.2 times the thickness,
                                // with no ray needed: an end of 30 with a thickness of 17 becomes
                                // 37.4, while an end of 40 stays at 40.
                                if (end < endSearch) {
                                    softGateNode.getRangeNode().getDepthRangeNode().getEndNode().setValue(endSearch);
                                }
                            } else {
                                throw new UnsupportedOperationException();
                            }
                        } catch (IOException e) {
                            // Any IOException raised inside the range adjustment is rethrown
                            // unchecked and stops the remaining salvos and gates.
                            throw new RuntimeException(e);
                        }


                    }


                }
            }
        }
    }

    /**
     * For gate 0 of each selected salvo, this registers one reference node per skew with
     * EndProcessing straight away. When that gate's data is ready, it creates a locked, hidden
     * segmentation indication for each skew, covering the source's full extent, and binds that
     * skew's reference node to the operator's processing node. Characterisation can therefore only
     * start after every skew's operator reports true.
     */
    private void executeAlgoSegmentation(List<Rafale> rafales, List<EnumSignalForm> signalFormList, CaptureAssistApplicationPA applicationPa) {
        // Pour chaque porte, on ajoute une indication, on demande la segmentation puis l'extraction
        System.out.println("-AA-task::executeAlgoSegmentation");
        for(int salvoIndex=0; salvoIndex<rafales.size(); salvoIndex++){
            Rafale rafale = rafales.get(salvoIndex);
            if (!applicationPa.getSalvoIds().contains(salvoIndex)) continue;
            // skewCount sets both the number of reference nodes and the number of passes in the
            // data callback. With a count of 1 or less, only the first node exists.
            int skewCount = ImpactTools.getSkewCount(rafale);
            boolean isBalayageSkewed = ImpactTools.isBalayageSkewed(rafale);

            // Pour chaque porte
            int gatesSize = rafale.getPortes().getPorte().size();
            for(int j=0; j<gatesSize;j++){
                if(j==0) {
                    // quand les datas sont dispo, on le lance
                    int salvoId = salvoIndex ;
                    int dataId = j ;
                    // An unbound reference node reads null, which EndProcessing treats as false,
                    // so registering all nodes before the callback stops characterisation from
                    // starting while some skews are still unbound.
                    RefRONode<Boolean> refProccessingNode = new RefRONode<>(Boolean.class);
                    // There is one reference node per skew, registered at once. The value each
                    // points to is only bound later, inside the data-ready callback.
                    processing.add(refProccessingNode);
                    List<RefRONode<Boolean>> refProccessingNodes = new ArrayList<>();
                    refProccessingNodes.add(refProccessingNode);
                    for (int k = 1; k < skewCount; k++) {
                        RefRONode<Boolean> refSkewNode = new RefRONode<>(Boolean.class);
                        processing.add(refSkewNode);
                        refProccessingNodes.add(refSkewNode);
                    }

                    // The body runs only once the data for this salvo and gate is available.
                    // salvoId and dataId are fixed copies of the loop indices so the lambda can
                    // capture them.
                    RelectureViewProvider.getSingleton().getUtilities().executeWhenDataReady(salvoIndex, j, () -> {
                        int skewId = 0;
                        while(skewId < skewCount) {
                            try {
                                int skewIdFinal = skewId;
                                IIBSTSrc src;
                                // A skewed scan reads a fixed-dimension view for each skew.
                                // Otherwise the single view context is used, and a skew id of -1
                                // is passed to the consign.
                                if (isBalayageSkewed) {
                                    src = RelectureViewProvider.getSingleton().getUtilities().getFixedDimentionsViewContext(salvoId, dataId, skewId).getSourceNode().getInstance();
                                } else {
                                    skewIdFinal = -1;
                                    src = RelectureViewProvider.getSingleton().getUtilities().getViewContext(salvoId,dataId).getSourceNode().getInstance();
                                }

                                // The increment and scan limits are sorted, so a source reporting
                                // 120 and 20 gives the interval [20, 120].
                                CaptureInterval captureIntervalInc = new CaptureInterval(Math.min(src.getIncrementMin(), src.getIncrementMax()), Math.max(src.getIncrementMin(), src.getIncrementMax())); // on ordonne min et max
                                CaptureInterval captureIntervalBal = new CaptureInterval(Math.min(src.getBalayageMin(), src.getBalayageMax()), Math.max(src.getBalayageMin(), src.getBalayageMax())); // on ordonne min et max
                                CaptureInterval captureIntervalShot;
                                // The first two branches give the same result: whenever there is
                                // more than one shot, the shot range is 0 to nbTir minus 1, for
                                // example 0 to 63. With a single shot, the range covers the
                                // sequences instead: 5 sequences give 0 to 4.
                                if(src.getNbSequence() > 1 && src.getNbTir() > 1){
                                    captureIntervalShot = new CaptureInterval(0, src.getNbTir() - 1);
                                }
                                else if(src.getNbTir() > 1){
                                    captureIntervalShot = new CaptureInterval(0, src.getNbTir() - 1);
                                } else {
                                    captureIntervalShot = new CaptureInterval(0, src.getNbSequence() - 1);
                                }

                                // The time limits are passed in the order the source returns them,
                                // without sorting.
                                CaptureInterval captureIntervalTime = new CaptureInterval(src.getTpsMin(),src.getTpsMax());

                                ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation = new ICaptureCursorIndicationCreationFactory.ConsignCreation(
                                        salvoId, dataId, skewIdFinal, null,
                                        captureIntervalBal.getMin(), captureIntervalBal.getMax(),
                                        captureIntervalInc.getMin(), captureIntervalInc.getMax(),
                                        (int) captureIntervalShot.getMin(), (int) captureIntervalShot.getMax(),
                                        captureIntervalTime.getMin(), captureIntervalTime.getMax(),
                                        0.0, 0.0, 0
                                );

                                ICaptureIndicationCursorCreationService service = managerIndications.getIndicationService().getCursorIndicationCreationService();
                                EnumProcessingSignalType signalForm;
                                // The signal form list is indexed by salvo id. ENVELOPE maps to
                                // ENVELOPE and every other form to RECTIFIED.
                                if (signalFormList.get(salvoId) == EnumSignalForm.ENVELOPE) {
                                    signalForm = EnumProcessingSignalType.ENVELOPE;
                                } else {
                                    signalForm = EnumProcessingSignalType.RECTIFIED;
                                }
                                // The signal type is set on the shared consign manager just before
                                // the ROI is built from its segmentation node, so each indication
                                // uses the type of its own salvo.
                                CaptureSegmentationConsignManager.getInstance().setSegmentConsignSignalType(signalForm);

                                ICaptureIndication indication = service.createIndication(consignCreation, CaptureConsignCreationROI.build(CaptureSegmentationConsignManager.getInstance().getSegmentationNode()));

                                // Segmentation indications are locked and hidden: they are
                                // intermediate results for the characterisation, not for display.
                                indication.setLocked(true);
                                indication.setVisible(false);

                                CaptureSegmentationOperator operator = indication.getOperatorService().getOperator(CaptureSegmentationOperator.class);

                                // The operator receives the same combined processing mode that the
                                // rest of the run uses.
                                operator.setIProcessingMode(processingMode);
                                // When a salvo has several skews, each one binds its own
                                // reference node, so every operator's processing node is
                                // watched.
                                refProccessingNodes.get(skewId).setRefNode(operator.getProcessingNode());
                                // The counter is incremented only after a successful pass. An
                                // InterruptedException ends the callback, leaving later skews
                                // unbound, so the watcher keeps waiting.
                                skewId++;
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }

                    });

                }
            }
        }



    }

    /**
     * Runs on the Swing thread. It clears the watcher, adjusts the gates synchronously, then waits
     * 2.5 s on a worker thread before queuing, back on the Swing thread, executeAlgoSegmentation
     * for when all data is ready again after the gate changes.
     */
    private void executeSegmentation() throws InterruptedException {
        // Nodes left over from an earlier run are closed and unregistered before any new node is
        // added.
        processing.clear();
        CaptureAssistApplicationPA applicationPa = CaptureAssistApplicationPA.build();
        // The signal forms and salvos are read once and passed to both stages, so both index the
        // same lists.
        List<EnumSignalForm> signalFormList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getValue();
        List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue();
        System.out.println("-AA-task::executeGateAdjustement");
        executeGateAdjustement(applicationPa, signalFormList, rafales);

        ServiceThread.SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2500); // on attend que tous les set se calment
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                SwingUtilities.invokeLater(
                        () -> RelectureViewProvider.getSingleton().getUtilities().executeWhenAllDataReady(() -> {
                                executeAlgoSegmentation(rafales, signalFormList, applicationPa);
                            }
                        )
                );
            }
        });
    }

    /**
     * Runs the weld characterisation off the Swing thread. call announces steps 2 and 3 and runs
     * the weld manager. postProcess turns each kept grouping into a tagged parent indication,
     * links its children to it, then waits for every indication to finish computing before leaving
     * processing mode.
     */
    private class LocalBackgroundTask implements TaskSerializer.BackgroundTask<List<ICaptureAssistAlgo.AssistAlgoResult>> {
        final CaptureAssistWeldManagerPA assistPAWeldManager;

        public LocalBackgroundTask(CaptureAssistWeldManagerPA assistPAWeldManager) {
            this.assistPAWeldManager = assistPAWeldManager;
        }

        @Override
        public List<ICaptureAssistAlgo.AssistAlgoResult> call() throws Exception {
            try {
                System.out.println("-AA-task::executeCaracterisation");
                // These two announcements set the step flags that let a later stopProcessing
                // delete the segmentation and AA_Weld indications.
                processingMode.startStepFiltering();
                Thread.sleep(750);
                processingMode.startStepCaracterisation();

                return assistPAWeldManager.process();
            } catch (Exception e) {
                e.printStackTrace();

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // On retourne au mode normal
                        GekkoUtil.getFrame().exitProcessingAdvancedMode(processingMode.processingMode);
                        GekkoUtil.getFrame().getExternalIndicationFrame().exitProcessingAdvancedMode(processingMode.processingIndicationMode);
                        RequestServiceProvider.getInstance().complete();
                    }
                });

                throw new Exception(e);
            }
        }

        @Override
        public void postProcess(List<ICaptureAssistAlgo.AssistAlgoResult> results) {
            // A cancel raised during characterisation ends the run here, before anything is
            // created. Both step flags are set by then, so the segmentation indications are
            // removed.
            if (processingMode.isCancel()) {
                processingMode.stopProcessing();
                return;
            }

            // Lien parent-enfants
            HashMap<String, List<String>> links = new HashMap<>();
            List<ICaptureIndication> childCaptureIndications = new ArrayList<>();

            // The static MODE_FULL flag is switched on for the indication creations in this loop
            // and switched off after linking, so any other creation made in between also runs with
            // it set.
            CaptureCursorIndicationCreation.MODE_FULL = true;
            for (ICaptureAssistAlgo.AssistAlgoResult r : results) {
                for (ICaptureAssistAlgo.AssistAlgoGroupement groupe : r.assistAlgoGroupements) {
                    // Groupings whose classification is not in classifs are dropped.
                    if (!classifs.contains(groupe.classification))
                        continue;

                    // Creation de l'indication
                    CaptureIndicationTools.IndicationsBoundingBox boundingBox;
                    try {
                        // This box is used as it is for a single indication. For larger groups,
                        // findBoundingBox below replaces it.
                        boundingBox = CaptureIndicationTools.buildIndicationsBoundingBox(groupe.indications);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }

                    // The group is expected to hold at least one indication, and the first one is
                    // the base by default.
                    ICaptureIndication captureIndicationBase = groupe.indications.get(0);
                    if (groupe.indications.size() > 1) {
                        // Without any usable amplitude the first indication stays the base.
                        captureIndicationBase = Optional.ofNullable(CaptureIndicationTools.findIndicationWithAmpMax(groupe.indications)).orElse(captureIndicationBase);
                        boundingBox = CaptureIndicationTools.findBoundingBox(groupe.indications);
                    }
                    // The base indication's source decides how the skew is chosen below.
                    IIBSTSrc src  = captureIndicationBase.getIbstViewContext().getSourceNode().getInstance();
                    int nbSequence;
                    int nbTir;
                    try {
                        nbSequence = src.getNbSequence();
                        nbTir = src.getNbTir();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    int skew;
                    int shotMin;
                    int shotMax;
                    // Only a crossed scan, with more than one sequence and more than one shot,
                    // keeps the base indication's skew id. Every other case uses -1. The shot
                    // limits always come from the bounding box.
                    if(nbSequence > 1 && nbTir >1) { // balayage croise
                        skew = captureIndicationBase.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId();
                        shotMin = boundingBox.shotMin;
                        shotMax = boundingBox.shotMax;
                    }
                    else if(nbSequence > 1){ // sequence
                        skew = -1;
                        shotMin = boundingBox.shotMin;
                        shotMax = boundingBox.shotMax;

                    }else { // du shot axe
                        skew = -1;
                        shotMin = boundingBox.shotMin;
                        shotMax = boundingBox.shotMax;}

                    ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation = new ICaptureCursorIndicationCreationFactory.ConsignCreation(
                            captureIndicationBase.getSalvoId(), captureIndicationBase.getGateId(), skew, null,
                            boundingBox.scanMin, boundingBox.scanMax,
                            boundingBox.incMin, boundingBox.incMax,
                            shotMin, shotMax,
                            boundingBox.tpsMin, boundingBox.tpsMax,
                            0.0, 0.0, 0
                    );
                    // The parent is created from the bounding-box consign alone, with no ROI
                    // argument, unlike the segmentation indications.
                    ICaptureIndication captureIndication = managerIndications.getIndicationService().getCursorIndicationCreationService().createIndication(consignCreation);


                    // Defect is tested before geometry and potential, so a classification
                    // reporting more than one of these is tagged Flaw. A classification that is
                    // none of the three raises UnsupportedOperationException.
                    if (groupe.classification.isDefect()) {
                        captureIndication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.Flaw.name());
                        captureIndication.setNotes(groupe.classification.toString());
                    } else if (groupe.classification.isGeometry()) {
                        captureIndication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.Geometry.name());
                        captureIndication.setNotes(groupe.classification.toString());
                    } else if (groupe.classification.isPotential()) {
                        captureIndication.setTag(CaptureIndicationTypeUtil.CaptureIndicationType.None.name());
                        captureIndication.setNotes(groupe.classification.toString());
                    } else {
                        throw new UnsupportedOperationException();
                    }

                    // The AA_Weld sizing type is what lets deleteSegmentAndAAIndications find
                    // these results at the next run or after a cancel.
                    captureIndication.setSizingType(CaptureIndicationTools.SizingType.AA_Weld);

                    captureIndication.setAutoSizingConsign(null);
                    captureIndication.setSegmentationConsign(null);
                    captureIndication.setSizingCriteria("");

                    // A child already claimed by an earlier group is replaced by a duplicate,
                    // which is added to the manager, and the duplicate's id is linked instead. For
                    // groups A with i1 and i2 and B with i2 and i3, B's children become a
                    // duplicate of i2, and i3.
                    List<String> childString = new ArrayList<>();
                    // Ajout des enfants
                    for (ICaptureIndication indic : groupe.indications) {
                        if(childCaptureIndications.contains(indic)) {
                            // On cree une duplicata car cette indication est deja present dans un autre groupement
                            ICaptureIndication captureIndicationDuplicate = new CaptureIndicationDuplicate(indic);
                            childString.add(captureIndicationDuplicate.getIdentifiant());
                            managerIndications.addIndication(captureIndicationDuplicate);
                        } else {
                            childString.add(indic.getIdentifiant());
                        }
                        childCaptureIndications.add(indic);
                    }
                    // Links are keyed by the parent's identifier, and a repeated key would replace
                    // the earlier list.
                    links.put(captureIndication.getIdentifiant(), childString);
                }
            }

            // All links are created in one call after every group has been handled.
            managerIndications.getIndicationGroup().createLink(links);
            if (!filteredGDisplay) {
                // on supprime les Gsegment sans parent
                deleteSegmentIndications();
            }
            CaptureCursorIndicationCreation.MODE_FULL = false;

            // A status node is collected for every indication now held by the manager, including
            // the duplicates.
            List<IRONode<NodeStatus>> iroNodes = new ArrayList<>();
            for (ICaptureIndication indic: managerIndications.getIndications()) {
                iroNodes.add(indic.getIndicationStatusNode());
            }

            // Ce tricot permet d'attendre que tout soit visible dans l'IHM afin de sortir du mode processingMode
            // et de revenir au mode normal
            IRONode<NodeStatus> globalStatusNode = new AComputeNode<NodeStatus>(NodeStatus.class) {
                {
                    for(IRONode<NodeStatus> node : iroNodes)
                        addDependencies(node);
                }

                @Override
                protected NodeStatus computePropertyValue() {
                    NodeStatus status = NodeStatus.PostCompute;
                    for(IRONode<NodeStatus> node : iroNodes)
                        if (node.getValue() != NodeStatus.PostCompute) {
                            status = NodeStatus.ComputeInProgress;
                            break;
                        }
                    return status;
                }
            };

            // This runnable waits on a worker thread and reads the node state on the Swing thread,
            // so the event thread is never blocked while it waits.
            ServiceThread.SERVICE.execute(new Runnable() {

                // Written inside invokeAndWait on the event thread and read by the polling loop on
                // this worker thread.
                NodeStatus nodeStatus;

                @Override
                public void run() {
                    if (processingMode.isCancel()) {
                        processingMode.stopProcessing();
                        return;
                    }

                    // Pause afin de ne pas blinder les acces graphiques
                    try {
                        // After 1500 ms, the status is polled every 500 ms until it reaches
                        // PostCompute or the run is cancelled. A status that becomes ready on the
                        // third poll ends the wait about 2.5 s after this point.
                        Thread.sleep(1500);
                        nodeStatus = NodeStatus.ComputeInProgress;
                        while (nodeStatus != NodeStatus.PostCompute && !processingMode.isCancel()) {
                            SwingUtilities.invokeAndWait(new Runnable() {
                                @Override
                                public void run() {
                                    nodeStatus = globalStatusNode.getValue();
                                }
                            });
                            Thread.sleep(500);
                        }
                    } catch (InvocationTargetException | InterruptedException e) {
                        throw new RuntimeException(e);
                    }

                    // A cancel while waiting goes through stopProcessing, which removes the new
                    // AA_Weld results as well, because both step flags are set.
                    if (processingMode.isCancel()) {
                        processingMode.stopProcessing();
                        return;
                    }

                    // On retourne au mode normal
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Indications are renumbered before selection, and the first
                            // indication in the table is selected only when the table is not
                            // empty.
                            managerIndications.getIndicationService().numberAllIndications();
                            if (managerIndications.getIndicationModel().getIndicationAccessor().getCountIndications() > 0) {
                                managerIndications.getIndicationSelection().selectOnlyIndication(
                                        managerIndications.getIndicationModel().getIndicationAccessor().getCaptureIndications(0).getCaptureIndication()
                                );
                            }

                            // After both frames leave processing mode and the request completes,
                            // the status node is closed to release its dependencies on every
                            // indication.
                            GekkoUtil.getFrame().exitProcessingAdvancedMode(processingMode.processingMode);
                            GekkoUtil.getFrame().getExternalIndicationFrame().exitProcessingAdvancedMode(processingMode.processingIndicationMode);
                            RequestServiceProvider.getInstance().complete();
                            globalStatusNode.close();
                            System.gc();
                        }
                    });
                }
            });
        }
    }


    /**
     * Called when the EndProcessing trigger fires. It stops at once if the run is cancelled.
     * Otherwise it waits 1 s on a worker thread, then, on the Swing thread once all data is ready,
     * builds the weld manager and submits LocalBackgroundTask through a TaskSerializer backed by
     * ServiceThread.
     */
    private void executeCaracterisation() {
        if (processingMode.isCancel()) {
            processingMode.stopProcessing();
            return;
        }

        ServiceThread.SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }

                // Execution de la caracterisation dans le thread graphique
                SwingUtilities.invokeLater(
                        () -> RelectureViewProvider.getSingleton().getUtilities().executeWhenAllDataReady(() -> {
                            TaskSerializer<List<ICaptureAssistAlgo.AssistAlgoResult>> serializer = new TaskSerializer<>(ServiceThread.SERVICE);
                                    // The manager is built from the indications held at this
                                    // point, which include the segmentation indications created
                                    // earlier in the run.
                                    CaptureAssistWeldManagerPA assistPAWeldManager = CaptureAssistWeldManagerPA.build(managerIndications.getIndications(), input, userInput, processingMode);
                                    LocalBackgroundTask backgroundTask = new LocalBackgroundTask(assistPAWeldManager);
                                    serializer.retry(backgroundTask);
                                }
                        )
                );
            }
        });
    }


}
