package fr.pelnenia.impact.presenter.controle.acquisition;
import priroVio.gui.tools.ACVScanPresenter;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.io.FormatOptionsFactory;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.tools.ComponentAdapter;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IEntry;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import m2m.capture.PlatformTools;

public class UiAcquisitionDepartPr
        extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData>
        implements IAutoStop {

    private final IViewContextManager viewContextManager;
    private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();
    private final List<IView> recordingViews = new ArrayList<>();
    private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();
    private final Map<String, IView> idIViewMap = new HashMap<>();
    private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();
    private IImpactViewVTK3D view3D;

    private String lastSaveDir = getAppProperties().getInspectionRepository().getExternalPath();
    private String lastSavedFileName = "";

    private AcquisitionInfoProperties acquisitionInfoProperties;

    private ComponentAdapter resizeListener;

    /**
     * @param folder  the folder path
     * @param newName the new file name
     */
    private void saveRecordingFile(final String folder, final String newName) {
        // A null or empty name returns before anything is touched, so the directory and the last
        // saved name stay unchanged.
        if (newName == null || newName.length() == 0) return;

        // pre-condition: up to date layout scan configuration
        updateLayoutScanConfiguration();

        final IApplicationImpactDataFile applicationOrigin = getGlobalContext().getApplicationImpactDataFileNode().getValue();
        // The date and axis inversion are written into the shared acquisition info before saving,
        // so they are part of the persisted acquisition info entry.
        acquisitionInfoProperties.setDate(Calendar.getInstance().getTime());
        acquisitionInfoProperties.setHardwareAxisInversion(true);

        final SaveFileFolderPopupPr saveDirPopupPr = (SaveFileFolderPopupPr) getComponent().getSaveFileFolderPopup().getPresenter();
        // An explicit folder wins, then the popup's selected directory. Otherwise the previous
        // save directory is reused.
        if (folder != null && !folder.isEmpty()) {
            lastSaveDir = folder;
        }
        else if (saveDirPopupPr.getSelectedDirectory() != null) {
            lastSaveDir = saveDirPopupPr.getSelectedDirectory().getAbsolutePath();
        }

        final File rootFolder = new File(lastSaveDir);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }

        final String fileName = newName + InspectionImpactDataFileController.EXTENSION;
        final File file = new File(rootFolder, fileName);
        final IInspectionImpactDataFile inspectionImpactDataFile = new InspectionImpactDataFileEntry(applicationOrigin, file, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
        // An existing inspection file with the same name is deleted first, so saving replaces it
        // instead of merging into it.
        if (inspectionImpactDataFile.exists()) {
            inspectionImpactDataFile.delete();
        }
        // create Inspection file
        {
            getApplication().saveInspection(inspectionImpactDataFile);
        }
        // save acquisition info
        try {
            // The FMC flag is only ever set to true here, never reset, so it stays set on the
            // shared properties object for later saves.
            if (getJobDetailsNode().getValue().getJobRecording().getRecordingMode() ==EnumRecordingMode.TFM_FMC){
                acquisitionInfoProperties.setFMC(true);
            }
            acquisitionInfoProperties.save(inspectionImpactDataFile.getAcqInfoEntry());

            final HardwareInfoProperties hardwareInfoProperties = new HardwareInfoProperties();
            final IHALFirmwareProperties firmwareGenericProperties = getApplication().getHAL().getFirmwareProperties();
            switch (getApplication().getHAL().getFirmwareCategory()) {
                case STANDARD: {
                    final IGekkoGenericFwStandardProperties fwProperties = firmwareGenericProperties.asFwStandardProperties();
                    final IGekkoGenericFwGenericProperties fwGenericProperties = firmwareGenericProperties.asFwGenericProperties();
                    hardwareInfoProperties.setConvAmplitudeMaxValue(fwGenericProperties.getConvAmplitudeMaxValue());
                    hardwareInfoProperties.setConvAmplitudeMinValue(fwGenericProperties.getConvAmplitudeMinValue());
                    hardwareInfoProperties.setConvAmplitudeRefValue(fwGenericProperties.getConvAmplitudeRefValue());
                    hardwareInfoProperties.setPASumAmplitudeMaxValue(fwProperties.getPASumAmplitudeMaxValue());
                    hardwareInfoProperties.setPASumAmplitudeMinValue(fwProperties.getPASumAmplitudeMinValue());
                    hardwareInfoProperties.setPASumAmplitudeRefValue(fwProperties.getPASumAmplitudeRefValue());
                    hardwareInfoProperties.setPAElemAmplitudeMaxValue(fwGenericProperties.getPAElemAmplitudeMaxValue());
                    hardwareInfoProperties.setPAElemAmplitudeMinValue(fwGenericProperties.getPAElemAmplitudeMinValue());
                    hardwareInfoProperties.setPAElemAmplitudeRefValue(fwGenericProperties.getPAElemAmplitudeRefValue());
                    break;
                }
                case TFM:
                case TFM_HR: {
                    final IGekkoFwTFMProperties fwProperties = firmwareGenericProperties.asFwTFMProperties();
                    final IGekkoGenericFwGenericProperties fwGenericProperties = firmwareGenericProperties.asFwGenericProperties();
                    hardwareInfoProperties.setTFMAmplitudeMaxValue(fwProperties.getTFMAmplitudeMaxValue());
                    hardwareInfoProperties.setTFMAmplitudeMinValue(fwProperties.getTFMAmplitudeMinValue());
                    hardwareInfoProperties.setTFMAmplitudeRefValue(fwProperties.getTFMAmplitudeRefValue());
                    hardwareInfoProperties.setPAElemAmplitudeMaxValue(fwGenericProperties.getPAElemAmplitudeMaxValue());
                    hardwareInfoProperties.setPAElemAmplitudeMinValue(fwGenericProperties.getPAElemAmplitudeMinValue());
                    hardwareInfoProperties.setPAElemAmplitudeRefValue(fwGenericProperties.getPAElemAmplitudeRefValue());
                    hardwareInfoProperties.setConvAmplitudeMaxValue(fwGenericProperties.getConvAmplitudeMaxValue());
                    hardwareInfoProperties.setConvAmplitudeMinValue(fwGenericProperties.getConvAmplitudeMinValue());
                    hardwareInfoProperties.setConvAmplitudeRefValue(fwGenericProperties.getConvAmplitudeRefValue());
                    break;
                }
                case ATFM: {
                    final IGenericFwATFMProperties fwProperties = firmwareGenericProperties.asFwATFMProperties();
                    // ATFM limits are stored in the TFM amplitude fields, and no conventional or
                    // element amplitude values are recorded for this category.
                    hardwareInfoProperties.setTFMAmplitudeMaxValue(fwProperties.getATFMAmplitudeMaxValue());
                    hardwareInfoProperties.setTFMAmplitudeMinValue(fwProperties.getATFMAmplitudeMinValue());
                    hardwareInfoProperties.setTFMAmplitudeRefValue(fwProperties.getATFMAmplitudeRefValue());
                    break;
                }
                default:
                    // Any firmware category other than STANDARD, TFM, TFM_HR or ATFM aborts the
                    // save after the inspection file and acquisition info have already been
                    // written.
                    throw new UnsupportedOperationException();
            }
            hardwareInfoProperties.save(inspectionImpactDataFile.getHardwareInfoEntry());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        try {
            final PlateformProperties plateformProperties = new PlateformProperties();
            plateformProperties.setSN(getApplication().getHAL().getPlatformSN());
            plateformProperties.setProductType(PlatformTools.convert(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS()));
            plateformProperties.setProductRevision(getApplication().getHAL().getPlatformProperties().getRevision().name());
            if (getApplication().getHAL().getPlatformProperties().isCalibrated()) {
                plateformProperties.setCalibrationDate(getApplication().getHAL().getPlatformProperties().getCalibrationDate());
            }
            plateformProperties.save(inspectionImpactDataFile.getPlateformInfoEntry());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Any stale data entry is removed before the acquisition data is written. A failure here,
        // as with the property entries above, is rethrown unchecked.
        final IEntry completeFile = inspectionImpactDataFile.getDataEntry();
        if (completeFile.exists()) {
            try {
                completeFile.delete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Acquisition data, the frames list and screenshots are written after the property
        // entries. The last saved name is updated only if all of these steps complete without
        // throwing.
        getControleAcquisition().saveAcquisitionFile(inspectionImpactDataFile);
        saveAcquisitionFramesListFile(inspectionImpactDataFile);
        saveScreenshots(inspectionImpactDataFile);
        lastSavedFileName = newName;
    }

    private void saveScreenshots(final IInspectionImpactDataFile inspectionImpactDataFile) {
        final List<Screenshot> screenshots = getJobDetailsNode().getScreenshotsNode().getValue();
        for (final Screenshot screenshot : screenshots) {
            // Screenshots are read from the screenshot repository by name. Missing files are
            // skipped, and copy failures are ignored so one bad screenshot does not abort the
            // save.
            final File file = new File(getAppProperties().getScreenshotRepository().getExternalPath() + File.separator + screenshot.getName());
            if (file.exists()) {
                try {
                    ImpactIOUtils.copyStream(file, inspectionImpactDataFile.getScreenshotSubEntry(screenshot.getName()));
                } catch (final IOException ignored) {
                }
            }
        }
    }

    private void saveAcquisitionFramesListFile(IInspectionImpactDataFile inspectionImpactDataFile) {
        // Frame ids are only written for recordings; snapshot acquisitions skip the frames list
        // entry entirely.
        if (!getAcquisitionInfoProperties().isSnapshot()) { // on ne sauvegarde cette data que pour les enregistrement
            // A set is used because several grid cells can point to the same frame, and each id
            // must appear only once in the list.
            Set<Integer> frameIds = new HashSet<>();
            Collection<IFrameGrid> collect = getFrameReaderManager().getDataAccessorProvider().getAllGrids();
            for (IFrameGrid frameGrid : collect) {
                int xSize = frameGrid.getXSize();
                int ySize = frameGrid.getYSize();
                for (int i = 0; i < xSize; i++) {
                    for (int j = 0; j < ySize; j++) {
                        int frameId = frameGrid.getFrameIdAt(i, j);
                        frameIds.add(frameId);
                    }
                }
            }

            inspectionImpactDataFile.getBuilderFramesListEntry().buildFileFromList(frameIds);
        }

    }

    /**
     * This tears down every layout-related view and binding. The node bindings are closed before
     * the maps are cleared, and the 3D view is deactivated before its resources are released.
     */
    private void deleteLayoutScans() {
        for (INodeBinding<?> node : layoutCloseableNodes) {
            node.close();
        }
        layoutCloseableNodes.clear();
        getScanViewMap().clear();
        getScanLayerMap().clear();

        if (view3D != null) {
            view3D.setActive(false);
            view3D.releaseResources();
            view3D = null;
        }

        layoutStaticViewsMap.clear();
        // Recording and static views are only dropped from their lists here; only the additional
        // graphic views have their resources released explicitly.
        recordingViews.clear();
        for (List<IView> viewList : additionnalGraphicViews.values()) {
            for (IView view : viewList) {
                view.releaseResources();
            }
        }
        additionnalGraphicViews.clear();
        getComponent().removeAllTabs();
        clearViews();
        for (ScanEssentials scanEssentials : getPaneViewsMap().keySet()) {
            final IScanLayeredPane scanPane = scanEssentials.scanPane;
            // Services are only removed and uninstalled from non-3D scan panes; 3D panes keep
            // their services but are still detached and uninstalled.
            if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass())) {
                List<ScanService> oldservices = scanPane.removeServices();
                for (final ScanService oldService : oldservices) {
                    oldService.uninstall();
                }
            }
            scanPane.setScanView(null, null, null);
            scanPane.uninstall();
        }
        getPaneViewsMap().clear();
        idIViewMap.clear();
    }

    /**
     * The listener is created once and reused, but it is added to the panel on every call.
     */
    private void addComponentListener() {
        if (resizeListener == null) {
            resizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(final ComponentEvent e) {
                    // Resizes are ignored while the presenter is hidden, so bounds are only
                    // recomputed for a visible panel.
                    if (UiAcquisitionDepartPr.this.isPresenterShowing()) {
                        refreshScanBound();
                    }
                }
            };
        }
        getComponent().getTabbedCardPanelScans().getPanelCard().addComponentListener(resizeListener);
    }

    private void refreshScanBound() {
        final ImpactNode impactNode = getGlobalContext().getImpactNode();
        final FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
        final ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
        // Each layout's table is rebuilt from its configurable type and the current panel size,
        // and each scan's component is placed in the cell matching its index in the scan list.
        // Scans with no mapped component are skipped.
        for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
            final LayoutNode<Layout> layoutNode = layoutListNode.getNodeAt(Layout.class, layoutIndex);
            final TablePixel tablePixel = new TablePixel(
                    LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
                    getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(),
                    getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1);
            ListPropertyNode<Scan> scansNode = layoutNode.getScanListNode();
            for (int scanIndex = 0; scanIndex < scansNode.size(); scanIndex++) {
                final ScanNode scanNode = scansNode.getNodeAt(Scan.class, scanIndex);
                final JComponent component = (JComponent) getScanLayerMap().get(scanNode.getValue());
                if (component != null) {
                    component.setBounds(tablePixel.getCellRect(null, scanIndex));
                }
            }
        }
    }


    private void installCursors() {
        // Cursors are disabled while a recording has started, following the record-started node.
        getCursorNodeManager().setDisableNode(getRecordStartedNode());
        for (final int salvoId : getCursorNodeManager().getContext().getSalvoIdSet()) {
            final TransducerNode transducerNode = getCursorNodeManager().getContext().getRafaleNode(salvoId).getTransducerEmissionNode();
            final AcquisitionTransducerReferenceNode transducerReferenceNode =
                    getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
            for (final int gateId : getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
                // Skewed sweeps install one cursor set per skew using the multi-plan view
                // contexts. Otherwise a single context is installed and skew 0 is used.
                if (ImpactTools.isBalayageSkewed(getRafaleNodeAt(salvoId).getValue())) {
                    for (final int skewId : getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {

                        final IIbstViewContext viewSkewCtx = viewContextManager.getMultiPlanFixedViewContextManager(skewId).getViewContext(salvoId, gateId);
                        if (viewSkewCtx != null) {
                            getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
                        }
                        // Both cursors are linked even when no view context exists for this skew,
                        // so a recording can still drive the cursor positions without an installed
                        // view. A fresh switched node is built per link, so each skew gets its own
                        // position node.
                        getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
                        getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
                    }
                } else {
                    getCursorNodeManager().install(viewContextManager.getViewContext(salvoId, gateId), salvoId, gateId);
                    getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
                    getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
                }
            }
        }
        // The mechanical cursors are unlinked only after all the first cursors have been linked to
        // the axis positions; the gate, shot and depth links are then applied on top.
        getCursorNodeManager().unlinkMecanicalCursors();
        getCursorNodeManager().linkGateCursors();
        getCursorNodeManager().linkShotCursors();
        getCursorNodeManager().linkDepthDistanceCursors();
    }

    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildFirstAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
        MotionNode motionNode = getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        final TrajectoryAxisNode firstAxisNode = motionNode.getTrajectoryNode().getFirstAxisNode();
        final SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> firstAxisPositionNode = new SwitchedNode<>(Double.class, firstAxisNode.getTypeNode(), this);
        final INode<Double> defaultPosition = getGlobalContext().getAxisPositionNode(0);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, defaultPosition);
        // Only an encoded first axis is offset: the raw axis position plus the encoder start, the
        // group scan offset and the transducer scan offset. For example, a position of 10.0 with a
        // start of 2.0, a group offset of 1.5 and a transducer offset of -0.5 gives 13.0. The
        // None, Time and Increment types pass the raw position through unchanged.
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded,
                new SummationNode(this, defaultPosition,
                        firstAxisNode.getEncodedAxisNode().getStartNode(),
                        motionNode.getReferencesNode().getGroupReferenceNode().getScanOffsetNode(),
                        transducerReferenceNode.getScanOffsetNode()));
        return firstAxisPositionNode;
    }

    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildSecondAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
        MotionNode motionNode = getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        final TrajectoryAxisNode secondAxisNode = motionNode.getTrajectoryNode().getSecondAxisNode();
        final SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> secondAxisPositionNode = new SwitchedNode<>(Double.class, secondAxisNode.getTypeNode(), this);
        final INode<Double> defaultPosition = getGlobalContext().getAxisPositionNode(1);
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
        // Unlike the first axis, the second axis is also offset when its type is Increment. It
        // sums the increment-axis start with the group and transducer index offsets, not the scan
        // offsets.
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment,
                new SummationNode(this, defaultPosition,
                        secondAxisNode.getIncrementAxisNode().getStartNode(),
                        motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(),
                        transducerReferenceNode.getIndexOffsetNode()));
        // The encoded case uses the same index offsets as the increment case but takes its start
        // from the encoded-axis node.
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded,
                new SummationNode(this, defaultPosition, secondAxisNode.getEncodedAxisNode().getStartNode(),
                        motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(),
                        transducerReferenceNode.getIndexOffsetNode()));
        return secondAxisPositionNode;
    }

}
