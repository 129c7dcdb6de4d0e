/*
 * Rewrites an inspection capture so that it keeps only the frames its views use, then records
 * whether this worked in a CleanUp entry. buidCleanUpTask returns one of two runnables, depending
 * on whether the data frames-list entry already exists. The basic runnable reads frame ids from
 * the builder frames-list entry. The advanced runnable first checks disk space. For a snapshot it
 * keeps the first frame; otherwise it loads the control model on the Swing thread, builds one
 * frame grid per enabled view and replays every frame into those grids to learn which ids they
 * reference. Both runnables rebuild the peak caches from those ids, ask the HAL to generate new
 * data entries and report failures through ICleanUpException. CaptureAfterCleanUp saves the data
 * file afterwards.
 */
package priroVio.presenter.inspection;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.model.data.ModelImpactCleanUp;
import fr.pelnenia.impact.model.data.frame.grid.CScanCartoGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanCumulGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.SideViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.TopViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.DeltaGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.LinearizedDigitGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.SynchronizedGateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmProfileGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.uimodel.CleanUp;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactDataEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Each instance works on exactly one inspection data file, which both inner runnables reach
 * through the outer instance.
 */
public final class CaptureCleanUp {
    //##########################################################################
    //###    STATIC MEMBERS
    //##########################################################################
    public static final boolean CLEAN = false;

    //##########################################################################
    //###    PRIVATE NON STATIC MEMBERS
    //##########################################################################
    private final IInspectionImpactDataFile inspectionImpactDataFile;
    /**
     * Receives one InspectException per failed clean-up; the runnables never let an exception
     * escape except from the final CleanUp save.
     */
    private final ICleanUpException cleanUpException;

    //##########################################################################
    //###    PUBLIC BUILDERS
    //##########################################################################
    public CaptureCleanUp(IInspectionImpactDataFile inspectionImpactDataFile, ICleanUpException cleanUpException) {
        this.inspectionImpactDataFile = inspectionImpactDataFile;
        this.cleanUpException = cleanUpException;
    }

    /**
     * The anonymous sink keeps the default no-op push, so with this constructor every clean-up
     * error is dropped without any report.
     */
    public CaptureCleanUp(IInspectionImpactDataFile inspectionImpactDataFile) {
        this(inspectionImpactDataFile, new ICleanUpException() {
        });
    }

    public String getAbsolutePath() {
        return inspectionImpactDataFile.getAbsolutePath();
    }

    /**
     * The data file itself is the IImpactDataEntry handed to the HAL when opening and regenerating
     * data entries.
     */
    private IImpactDataEntry getImpactDataEntry() {
        return this.inspectionImpactDataFile;
    }

    private IEntry getDataEntry() {
        return this.inspectionImpactDataFile.getDataEntry();
    }

    private IEntry getDataFramesListEntry() {
        return this.inspectionImpactDataFile.getDataFramesListEntry();
    }

    //##########################################################################
    //###    PROTECTED NON STATIC METHODS
    //##########################################################################
    protected Runnable buidCleanUpTask() {
        // When the data frames-list entry exists, the basic runnable runs and works from an
        // already-built frame list. Otherwise the advanced runnable rebuilds the list from the
        // capture content, which is far more work. Both runnables receive this instance and the
        // same exception sink.
        return getDataFramesListEntry().exists() ? new CleanUpBasicRunnable(this, this.cleanUpException) : new CleanUpAdvancedRunnable(this, this.cleanUpException);
    }

    //##########################################################################
    //###    PRIVATE CLASSES
    //##########################################################################
    private class CleanUpBase implements Runnable {
        /**
         * Deletes the frames-list entry before the data entry and turns an IOException from either
         * delete into an unchecked exception. If the first delete fails, the second one does not
         * run.
         */
        @Override
        public void run() {
            try {
                getDataFramesListEntry().delete();
                getDataEntry().delete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * If the platform-info entry is absent, a freshly built PlateformProperties supplies the
     * product type. A load failure becomes HALInvalidDataException carrying that entry, so the
     * calling runnable marks it as corrupted.
     */
    private EnumPlatform getPlatform() {
        PlateformProperties plateformProperties = new PlateformProperties();
        if (this.inspectionImpactDataFile.getPlateformInfoEntry().exists()) {
            try {
                plateformProperties.load(this.inspectionImpactDataFile.getPlateformInfoEntry());
            } catch (IOException e) {
                throw new HALInvalidDataException(this.inspectionImpactDataFile.getPlateformInfoEntry(), e);
            }
        }
        // Several product types share one platform. For example, GEKKO_64x128 and GEKKO_32x128
        // both give SALAMANDER, and all nine PANTHER sizes give PANTHER. Any type not listed
        // throws UnsupportedOperationException, which the runnables report as a generic failure.
        return switch (plateformProperties.getProductType()) {
            case GEKKO_64x64 -> EnumPlatform.GEKKO;
            case GEKKO_64x128, GEKKO_32x128 -> EnumPlatform.SALAMANDER;
            case PANTHER_64x64, PANTHER_32x64, PANTHER_64x128, PANTHER_32x128, PANTHER_64x256, PANTHER_128x128,
                    PANTHER_128x256, PANTHER_256x256, PANTHER_16x64 -> EnumPlatform.PANTHER;
            case MANTIS_16x64 -> EnumPlatform.MANTIS;
            default -> throw new UnsupportedOperationException();
        };
    }

    /**
     * The fast path: it trusts the frame ids already stored in the builder frames-list entry
     * instead of scanning the frames.
     */
    private class CleanUpBasicRunnable implements Runnable {
        final CaptureCleanUp captureCleanUp;
        final ICleanUpException cleanUpException;

        public CleanUpBasicRunnable(CaptureCleanUp captureCleanUp, ICleanUpException cleanUpException) {
            this.captureCleanUp = captureCleanUp;
            this.cleanUpException = cleanUpException;
        }

        @Override
        public void run() {
            try {
                // The ids are read into a HashSet, so duplicate ids in the list file collapse to
                // one. An empty list still goes through the cache rebuild and generation steps.
                Set<Integer> integers = inspectionImpactDataFile.getBuilderFramesListEntry().buildListFromFile(new HashSet<>());
                // Missing hardware info is not an error; the empty properties are still turned
                // into platform properties for the HAL.
                HardwareInfoProperties hardwareProperties = new HardwareInfoProperties();
                if (inspectionImpactDataFile.getHardwareInfoEntry().exists()) {
                    hardwareProperties.load(inspectionImpactDataFile.getHardwareInfoEntry());
                }
                EnumPlatform plateform = getPlatform();
                // The frame access stays open only while the caches are rebuilt.
                // Try-with-resources closes it before generateNewDataEntries runs, including when
                // a rebuild throws.
                try (IFrameAccess frameAccess = GekkoUtil.getApplication().getHAL().openDataEntry(plateform, this.captureCleanUp.getImpactDataEntry(), GeneralPlatformProperties.build(hardwareProperties))) {
                    for (IEntry f : inspectionImpactDataFile.getDataCacheEntries()) {
                        if (f.exists()) {
                            // Cache entries that do not exist are skipped. Each one that exists is
                            // rebuilt from the frame access, restricted to the kept frame ids.
                            PeakCacheDataAccess.reBuild(f, integers, frameAccess);
                        }
                    }
                }
                // The CleanUp entry is written only when the HAL reports that new entries were
                // generated. A false result leaves any earlier CleanUp entry untouched in this
                // path.
                boolean newGeneration = GekkoUtil.getApplication().getHAL().generateNewDataEntries(plateform, this.captureCleanUp.getImpactDataEntry(), integers, GeneralPlatformProperties.build(hardwareProperties));
                if (newGeneration) {
                    CleanUp cleanUp = new CleanUp();
                    cleanUp.setClean(true);
                    ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, inspectionImpactDataFile.getCleanUpEntry());
                }
            } catch (HALInvalidDataException e) {
                // The HAL names the entry that failed validation, and that entry is marked as
                // corrupted before the error is pushed. No CleanUp record is written here.
                inspectionImpactDataFile.markAsCorrupted(e.getEntry());
                this.cleanUpException.push(new ICleanUpException.InspectException(inspectionImpactDataFile.getName(), e.getLocalizedMessage()));
            } catch (Exception e) {
                // Any other failure, including an UnsupportedOperationException from getPlatform,
                // is only reported. The basic path writes no clean=false record.
                this.cleanUpException.push(new ICleanUpException.InspectException(inspectionImpactDataFile.getName(), e.getLocalizedMessage()));
            }
        }
    }

    /**
     * The full path: it derives the frame ids to keep from the capture itself, then regenerates
     * the entries as the basic path does.
     */
    private class CleanUpAdvancedRunnable implements Runnable {
        final CaptureCleanUp captureCleanUp;
        final ICleanUpException cleanUpException;

        public CleanUpAdvancedRunnable(CaptureCleanUp captureCleanUp, ICleanUpException cleanUpException) {
            this.captureCleanUp = captureCleanUp;
            this.cleanUpException = cleanUpException;
        }

        /**
         * A minimal IFrame backed by one reusable read buffer, so the grids can read byte ranges
         * of the frame loaded most recently.
         */
        private class Frame implements IFrame {
            // ######################################################################
            // ###    P R I V A T E    M E M B E R S
            // ######################################################################
            private ByteBuffer buffer;

            // ######################################################################
            // ###    G E T T E R S / S E T T E R S
            // ######################################################################
            public void setBuffer(ByteBuffer buffer) {
                // The view shares content with the caller's buffer, so later reads into that
                // buffer become visible here without another call. The view starts at the caller's
                // current position.
                this.buffer = buffer.asReadOnlyBuffer().slice();
                // asReadOnlyBuffer and slice return a ByteBuffer in big-endian order, so the
                // caller's order has to be set again or multi-byte values would be read
                // byte-swapped.
                this.buffer.order(buffer.order());
            }

            // ######################################################################
            // ###    P U B L I C    M E T H O D S
            // ######################################################################
            @Override
            public ByteBuffer getBufferView(long address, int size) {
                // The address is taken relative to the start of the view. For example, address 16
                // and size 8 give a view over bytes 16 to 23. A range that ends past the capacity
                // makes limit throw IllegalArgumentException.
                this.buffer.position((int) address);
                this.buffer.limit((int) (address + size));
                ByteBuffer subBuffer = this.buffer.slice();
                // Resetting position and limit after slicing leaves the shared view whole for the
                // next call. The returned slice is unaffected because its own bounds are fixed.
                this.buffer.clear();
                // The slice comes back big-endian, so it copies the frame buffer's order, which is
                // the native order set when the buffer was allocated.
                subBuffer.order(this.buffer.order());
                return subBuffer;
            }

        }

        @Override
        public void run() {
            // With too little disk space, only the warning popup is shown. Nothing is regenerated
            // and no CleanUp record is written, so the capture stays as it was.
            if (!ACVPresenter.hasEnoughDisk(inspectionImpactDataFile.getRootFolder(), inspectionImpactDataFile)) {
                GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
            } else {
                try {
                    // The Swing-thread task fills this list. Because invokeAndWait blocks, it is
                    // complete before this thread reads it.
                    List<IFrameGrid> collect = new ArrayList<>();
                    AcquisitionInfoProperties acqProperties = new AcquisitionInfoProperties();
                    if (inspectionImpactDataFile.getAcqInfoEntry().exists()) {
                        acqProperties.load(inspectionImpactDataFile.getAcqInfoEntry());
                    }
                    HardwareInfoProperties hardwareProperties = new HardwareInfoProperties();
                    if (inspectionImpactDataFile.getHardwareInfoEntry().exists()) {
                        hardwareProperties.load(inspectionImpactDataFile.getHardwareInfoEntry());
                    }
                    // The inversion flag comes from the acquisition info and is passed to every
                    // per-salvo model. A missing acquisition entry leaves the defaults of a fresh
                    // AcquisitionInfoProperties.
                    boolean isSnapshot = acqProperties.isSnapshot();
                    boolean hardwareAxisInversion = acqProperties.getHardwareAxisInversion();
                    if (isSnapshot) {
                        // A snapshot keeps exactly one frame, the one at available index 0. With
                        // no frames at all, the set stays empty and clean=false is recorded.
                        Set<Integer> integers = new HashSet<>();
                        try (IFrameAccess frameAccess = GekkoUtil.getApplication().getHAL().openDataEntry(inspectionImpactDataFile, GeneralPlatformProperties.build(hardwareProperties))) {
                            if (frameAccess.getAvailableFrameCount() > 0) {
                                integers.add(frameAccess.getAvailableFrameId(0));
                            }
                        }
                        if (!integers.isEmpty()) {
                            // The kept id is written to the builder frames-list entry before
                            // generation. A later basic clean-up reads its ids from this same
                            // entry.
                            inspectionImpactDataFile.getBuilderFramesListEntry().buildFileFromList(integers);
                            boolean newGeneration = GekkoUtil.getApplication().getHAL().generateNewDataEntries(getPlatform(), this.captureCleanUp.getImpactDataEntry(), integers, GeneralPlatformProperties.build(hardwareProperties));
                            if (newGeneration) {
                                CleanUp cleanUp = new CleanUp();
                                cleanUp.setClean(true);
                                ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, inspectionImpactDataFile.getCleanUpEntry());
                            }
                        } else {
                            CleanUp cleanUp = new CleanUp();
                            cleanUp.setClean(false);
                            ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, inspectionImpactDataFile.getCleanUpEntry());
                        }
                    } else {
                        // Loading the control model and building the models happens on the Swing
                        // event thread. Any exception thrown there reaches this thread wrapped as
                        // an InvocationTargetException and ends in the generic catch below.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                GekkoUtil.getApplication().getImpactModelFacade().loadControl(inspectionImpactDataFile.getRootFolder());
                                Impact impact = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue();
                                boolean unselect = false;
                                // The models need a firmware. If none is selected, STANDARD is
                                // selected for the duration of model building and unselected
                                // afterwards; a firmware that was already selected is left as it
                                // is.
                                if (!GekkoUtil.getApplication().getHAL().isFirmwareSelected()) {
                                    GekkoUtil.getApplication().getHAL().selectFirmware(EnumFirmwareCategory.STANDARD);
                                    unselect = true;
                                }

                                // Builds one model per salvo, each with its salvo index. All
                                // models share one MotionNode that holds the motion from the
                                // impact settings.
                                int countSalvo = ImpactTools.getCountRafaleForImpactFile(impact);
                                MotionNode motionNode = new MotionNode(null, null, Motion.class);
                                motionNode.setValue(impact.getReglage().getMotion());
                                IModelImpact[] models = new IModelImpact[countSalvo];
                                for (int i = 0; i < countSalvo; i++) {
                                    IModelImpact newModel = new ModelImpact(ModelMode.Acquisition_Enregistrement, GekkoUtil.getApplication().getImpactModelFacade(), motionNode,
                                            GekkoUtil.getApplication().getHAL().getPlatformProperties(),
                                            GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode(),
                                            i,
                                            hardwareAxisInversion);
                                    // Each plain acquisition model is wrapped with the impact,
                                    // data file and acquisition properties so that it describes
                                    // the recorded capture.
                                    models[i] = ModelImpactCleanUp.buildModelImpactCleanUp(newModel,
                                            impact,
                                            inspectionImpactDataFile,
                                            acqProperties
                                    );
                                }
                                // Gathers every grid for every salvo into collect, which the frame
                                // replay below consumes after invokeAndWait returns.
                                populateDataAccessorProvider(collect, models, impact);

                                if (unselect) {
                                    GekkoUtil.getApplication().getHAL().unselectFirmware();
                                }
                            }
                        });
                        // If no view is enabled, there is nothing to derive a frame list from, so
                        // clean=false is recorded and the entries are left as they are.
                        if (!collect.isEmpty()) {
                            // One Frame and one growing buffer serve every frame. When the buffer
                            // is reused, the Frame still views the same storage, so setBuffer is
                            // only needed after a new allocation.
                            Frame frame = new Frame();
                            Set<Integer> integers = new HashSet<>();
                            try (IFrameAccess frameAccess = GekkoUtil.getApplication().getHAL().openDataEntry(inspectionImpactDataFile, GeneralPlatformProperties.build(hardwareProperties))) {
                                IFrameExtractor frameExtractor = frameAccess.createFrameExtractor();

                                int frameId;
                                int frameSize;
                                ByteBuffer frameBuffer = null;
                                // The buffer grows only when a frame is larger than its capacity.
                                // With frame sizes 100, 80 and 120, the loop allocates 100, clears
                                // and reuses it for 80, then allocates 120.
                                for (int i = 0; i < frameAccess.getAvailableFrameCount(); i++) {
                                    frameId = frameAccess.getAvailableFrameId(i);
                                    frameSize = (int) frameAccess.getFrameInfo().getFrameSize(frameId);
                                    if ((frameBuffer == null) || (frameBuffer.capacity() < frameSize)) {
                                        frameBuffer = ByteBuffer.allocate(frameSize);
                                        frameBuffer.order(ByteOrder.nativeOrder());
                                        frame.setBuffer(frameBuffer);
                                    } else {
                                        frameBuffer.clear();
                                    }
                                    // readFrame fills the shared buffer, and the Frame view sees
                                    // the new content at once. Bytes past a smaller frame's size
                                    // keep data from the previous frame.
                                    frameAccess.readFrame(frameId, frameBuffer);

                                    for (IFrameGrid grid : collect) {
                                        // Every grid sees every frame, in frame-access order,
                                        // together with the frame info and the one extractor made
                                        // for this access.
                                        grid.registerFrame(frameId, frameAccess.getFrameInfo(), frameExtractor, frame);
                                    }

                                }

                                // After the replay, each grid cell names the frame it kept. The
                                // union of these ids over all cells of all grids is the set of
                                // frames to keep, with duplicates collapsed by the set.
                                for (IFrameGrid frameGrid : collect) {
                                    int xSize = frameGrid.getXSize();
                                    int ySize = frameGrid.getYSize();
                                    for (int i = 0; i < xSize; i++) {
                                        for (int j = 0; j < ySize; j++) {
                                            int frameId2 = frameGrid.getFrameIdAt(i, j);
                                            integers.add(frameId2);
                                        }
                                    }
                                }
                                // Caches are rebuilt while the frame access is still open, as in
                                // the basic path, and before the id list is written.
                                for (IEntry f : inspectionImpactDataFile.getDataCacheEntries()) {
                                    if (f.exists()) {
                                        PeakCacheDataAccess.reBuild(f, integers, frameAccess);
                                    }
                                }
                            }
                            inspectionImpactDataFile.getBuilderFramesListEntry().buildFileFromList(integers);
                            // As in the other paths, only a true result from the HAL writes
                            // clean=true.
                            boolean newGeneration = GekkoUtil.getApplication().getHAL().generateNewDataEntries(getPlatform(), this.captureCleanUp.getImpactDataEntry(), integers, GeneralPlatformProperties.build(hardwareProperties));
                            if (newGeneration) {
                                CleanUp cleanUp = new CleanUp();
                                cleanUp.setClean(true);
                                ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, inspectionImpactDataFile.getCleanUpEntry());
                            }

                        } else {
                            CleanUp cleanUp = new CleanUp();
                            cleanUp.setClean(false);
                            ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, inspectionImpactDataFile.getCleanUpEntry());
                        }
                        // The control model is unloaded on the Swing thread after either outcome
                        // of collect. An exception earlier in the try skips this step.
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                GekkoUtil.getApplication().getImpactModelFacade().unloadModel();
                            }
                        });
                    }

                } catch (HALInvalidDataException e) {
                    // Marks the entry the HAL rejected as corrupted and reports the error. Unlike
                    // the generic catch, it writes no CleanUp record.
                    inspectionImpactDataFile.markAsCorrupted(e.getEntry());
                    this.cleanUpException.push(new ICleanUpException.InspectException(inspectionImpactDataFile.getName(), e.getLocalizedMessage()));
                } catch (Exception e) {
                    // After reporting, clean=false is recorded so that the capture is marked as
                    // not cleaned.
                    this.cleanUpException.push(new ICleanUpException.InspectException(inspectionImpactDataFile.getName(), e.getLocalizedMessage()));
                    CleanUp cleanUp = new CleanUp();
                    cleanUp.setClean(false);
                    try {
                        ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, inspectionImpactDataFile.getCleanUpEntry());
                    } catch (IOException exception) {
                        // The cast to Object lets this instanceof compile whatever the relation
                        // between FullDiskException and IOException. A full disk only shows the
                        // warning; any other save error is rethrown unchecked.
                        if ((Object) exception instanceof FullDiskException) {
                            GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
                        } else {
                            throw new RuntimeException(exception);
                        }
                    }
                }
            }
        }

        /**
         * Only grids the model enables for a salvo, gate and scan type are added, and only when
         * the data accessor provides the echo or signal that grid reads. Each salvo takes exactly
         * one of three branches: FTP, ATFM or gate-based.
         */
        private void populateDataAccessorProvider(List<IFrameGrid> collect, IImmutableModelImpact[] models, Impact impact) {
            // A single cursor manager is shared by every cursor-driven grid of every salvo.
            CursorGrObjNodeManager cursorGrObjNodeManager = new CursorGrObjNodeManager(CursorGrObjNodeContext.get());
            for (int salvoIdx = 0; salvoIdx < models.length; ++salvoIdx) {
                IImmutableModelImpact model = models[salvoIdx];

                if (model.isFTP()) {
                    IGridInfoAccessor gridInfoAccessor = new TfmGridInfoAccessor(model);
                    IDataInfoAccessor dataInfoAccessor = new TfmDataInfoAccessor(model, salvoIdx);

                    // FTP C-scans are checked against gate 0 only. A cartography model gets a
                    // CScanCartoGrid, any other a CScanGrid.
                    if (model.isUsedForScan(salvoIdx, 0, EnumScanType.C_SCAN)
                            && dataInfoAccessor.isShotEchoAvailable()) {
                        if (model.isCarto()) {
                            collect.add(new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                        } else {
                            collect.add(new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                        }

                    }

                    // Both gate ids reuse the same pair of accessors, so a view enabled for both
                    // ids adds two grids over the same data.
                    for (int gateId : Arrays.asList(ModelConstants.NUMERIZATION_GATE_ID, 0)) {
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                                && dataInfoAccessor.isDistanceEchoAvailable()) {
                            collect.add(new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                        }

                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.SIDE_VIEW)
                                && dataInfoAccessor.isDepthEchoAvailable()) {
                            collect.add(new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                        }

                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                                && dataInfoAccessor.isDepthEchoAvailable()) {
                            // The cursor accessor always uses the numerization gate id, whichever
                            // of the two loop ids enabled the D-scan.
                            IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(cursorGrObjNodeManager, salvoIdx, ModelConstants.NUMERIZATION_GATE_ID);
                            collect.add(new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                        }
                    }
                } else if (model.isATFM()) {
                    // ATFM runs over exactly two gates: the profile gate uses the profile
                    // accessors, and the specimen gate uses the plain ATFM accessors.
                    List<Integer> gateIds = new ArrayList<>();
                    gateIds.add(ModelConstants.ATFM_PROFIL_GATE_ID);
                    gateIds.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);

                    for (int gateId : gateIds) {
                        IGridInfoAccessor atfmGridInfoAccessor;
                        IDataInfoAccessor atfmDataInfoAccessor;
                        if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
                            atfmGridInfoAccessor = new AtfmProfileGridInfoAccessor(model);
                            atfmDataInfoAccessor = new AtfmProfileDataInfoAccessor(model, salvoIdx);
                        } else {
                            atfmGridInfoAccessor = new AtfmGridInfoAccessor(model);
                            atfmDataInfoAccessor = new AtfmDataInfoAccessor(model, salvoIdx);
                        }

                        // ATFM has no non-cartography C-scan grid: without isCarto, no C-scan grid
                        // is added for either gate.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN)
                                && atfmDataInfoAccessor.isShotEchoAvailable()
                                && model.isCarto()) {
                            collect.add(new CScanCartoGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        }

                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                                && atfmDataInfoAccessor.isDistanceEchoAvailable()) {
                            collect.add(new TopViewGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        }
                        // A cumulative D-scan for ATFM is served by a SideViewGrid over depth
                        // echoes.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL)
                                && atfmDataInfoAccessor.isDepthEchoAvailable()) {
                            collect.add(new SideViewGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        }
                        // The D-scan needs the raw signal, and its cursor accessor uses the loop's
                        // own gate id.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                                && atfmDataInfoAccessor.isSignalAvailable()) {
                            IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(cursorGrObjNodeManager, salvoIdx, gateId);
                            collect.add(
                                    new DScanIndexGrid(atfmGridInfoAccessor, atfmDataInfoAccessor,
                                            cursorAccessor));
                        }
                    }
                } else {
                    // The gate count is the number of portes in this salvo's rafale. The id
                    // sequence starts with the numerization gate, then the ids from
                    // MathUtil.count(gateCount), then the delta gate ids for that count.
                    int gateCount = ImpactTools.getRafaleForImpactFile(impact, salvoIdx).getPortes().getPorte().size();
                    Iterable<Integer> gateIds = CollectionUtil.join(Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID), MathUtil.count(gateCount),
                            ImpactTools.getDeltaGateIds(gateCount));

                    // The digit and synchro gates are looked up once per salvo. The digit gate's
                    // data accessor, built at its highest decimation factor, is shared by every
                    // gate that falls back to digit data.
                    IGate digitGate = model.getGateForId(ModelConstants.NUMERIZATION_GATE_ID);
                    IGate synchroGate = model.getGateForId(ModelConstants.SYNCHRO_GATE_ID);

                    IGridInfoAccessor digitGateGridInfoAccessor = new GateGridInfoAccessor(model, digitGate);
                    IDataInfoAccessor digitGateDataInfoAccessor = new GateDataInfoAccessor(model,
                            digitGateGridInfoAccessor, GekkoUtil.getApplication().getHAL().getPlatformTools(), salvoIdx,
                            digitGate, digitGate.getMaxDecimationFactor());

                    for (int gateId : gateIds) {
                        IGate gate = model.getGateForId(gateId);

                        IGridInfoAccessor gateGridInfoAccessor = new GateGridInfoAccessor(model, gate);

                        IDataInfoAccessor gateDataInfoAccessor;
                        // The order of these tests matters. Delta ids come first because they name
                        // a pair of gates. A gate without its own signal then falls back to the
                        // digit gate's signal when that gate has one. For the numerization id, the
                        // gate and digitGate are fetched by the same id, so the fallback test
                        // cannot select it and it reaches its own case.
                        if (ImpactTools.isDeltaGateId(gateId)) {
                            IGate firstGate = model.getGateForId(ImpactTools.getDeltaFirstGateId(gateId));
                            IGate secondGate = model.getGateForId(ImpactTools.getDeltaSecondGateId(gateId));
                            gateDataInfoAccessor = new DeltaGateDataInfoAccessor(model,
                                    GekkoUtil.getApplication().getHAL().getPlatformTools(), salvoIdx, firstGate,
                                    secondGate);
                        } else if (!(gate.isSignalEnabled(gate.getMaxDecimationFactor())) && (digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor()))) {
                            // A synchronized gate derives its data from the digit gate, aligned by
                            // the synchro gate; any other gate reads the digit data directly.
                            if (gate.isSynchronized()) {
                                gateDataInfoAccessor = new SynchronizedGateDataFromDigitInfoAccessor(model,
                                        gateGridInfoAccessor, GekkoUtil.getApplication().getHAL().getPlatformTools(),
                                        salvoIdx, gate, synchroGate, digitGate);
                            } else {
                                gateDataInfoAccessor = new GateDataFromDigitInfoAccessor(model, gateGridInfoAccessor,
                                        GekkoUtil.getApplication().getHAL().getPlatformTools(), salvoIdx, gate,
                                        digitGate);
                            }
                        } else if (gate.getId() == ModelConstants.NUMERIZATION_GATE_ID) {
                            // The linearize flag of the salvo's portes decides between a
                            // linearized accessor over the digit gate and the shared digit
                            // accessor built above.
                            if (ImpactTools.getRafaleForImpactFile(impact, salvoIdx).getPortes().isLinearize()) {
                                gateDataInfoAccessor = new LinearizedDigitGateDataInfoAccessor(model,
                                        gateGridInfoAccessor, GekkoUtil.getApplication().getHAL().getPlatformTools(),
                                        salvoIdx, gate, synchroGate, false);
                            } else {
                                gateDataInfoAccessor = digitGateDataInfoAccessor;
                            }
                        } else {
                            gateDataInfoAccessor = new GateDataInfoAccessor(model, gateGridInfoAccessor,
                                    GekkoUtil.getApplication().getHAL().getPlatformTools(), salvoIdx, gate,
                                    gate.getMaxDecimationFactor());
                        }

                        // Scan type and model kind pick the C-scan grid: cartography gives
                        // CScanCartoGrid, a single-element model gives CScanIndexGrid, and a
                        // multi-element model gives CScanGrid.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN)
                                && gateDataInfoAccessor.isShotEchoAvailable()) {
                            if (model.isCarto()) {
                                collect.add(new CScanCartoGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            } else {
                                if (!model.isMultiElem()) {
                                    // The shot index is fixed at 0 here, so the grid never follows
                                    // a cursor position.
                                    collect.add(new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorGrObjNodeManager, salvoIdx, gateId) {
                                        @Override
                                        protected int getShotIndex() {
                                            return 0;// UNUSED
                                        }
                                    });
                                } else {
                                    collect.add(new CScanGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                                }
                            }
                        }

                        // A fixed-shot C-scan also uses the index grid with shot 0, whatever the
                        // model kind.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE)
                                && gateDataInfoAccessor.isShotEchoAvailable()) {
                            collect.add(new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorGrObjNodeManager, salvoIdx, gateId) {
                                @Override
                                protected int getShotIndex() {
                                    return 0;// UNUSED
                                }
                            });
                        }

                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL)
                                && gateDataInfoAccessor.isShotEchoAvailable()) {
                            collect.add(new CScanCumulGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                        }

                        // Unlike the FTP and ATFM D-scans, this accessor returns shot index 0 and
                        // does not use the cursor manager.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                                && gateDataInfoAccessor.isSignalAvailable()) {
                            IShotIndexAccessor cursorAccessor = new IShotIndexAccessor() {
                                @Override
                                public int getShotIndex() {
                                    return 0;// UNUSED
                                }
                            };
                            collect.add(
                                    new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                        }

                        // A mechanical B-scan is built with the same grid type and fixed shot
                        // index as the D-scan; only the enabling scan type differs.
                        if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.B_SCAN_MECA)
                                && gateDataInfoAccessor.isSignalAvailable()) {
                            IShotIndexAccessor cursorAccessor = new IShotIndexAccessor() {
                                @Override
                                public int getShotIndex() {
                                    return 0;// UNUSED
                                }
                            };
                            collect.add(
                                    new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                        }


                    }
                }
            }
        }

    }

    /**
     * Saves the data file after a clean-up, first checking disk space as the advanced runnable
     * does. A missing or non-existent file is skipped without error.
     */
    public void CaptureAfterCleanUp() {
        if (!ACVPresenter.hasEnoughDisk(inspectionImpactDataFile.getRootFolder(), inspectionImpactDataFile)) {
            GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
        } else {
            try {
                if ((inspectionImpactDataFile != null) && inspectionImpactDataFile.exists()) {
                    inspectionImpactDataFile.save();
                }

            } catch (IOException e) {
                // A full disk and a locked capture file each show their own warning and return
                // normally; any other IOException is rethrown unchecked.
                if (FullDiskException.match(e)) {
                    GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
                } else if (CaptureFileLockedException.match(e)) {
                    GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFileLockedWarningPopup());
                } else {
                    throw new RuntimeException(e);
                }
            }
        }
    }
    //##########################################################################
    //###    INTERFACES
    //##########################################################################

    public interface ICleanUpException {
        /**
         * The default does nothing, so an implementer overrides push to collect or show failures.
         * It may be called from whatever thread runs the clean-up task.
         */
        default void push(InspectException inspectException) {
        }

        /**
         * A plain value pairing the data file name with the exception's localized message. It is
         * not a Throwable and is never thrown.
         */
        class InspectException {
            private final String name;
            private final String erreur;

            public InspectException(String name, String erreur) {
                this.name = name;
                this.erreur = erreur;
            }

            public String getName() {
                return name;
            }

            public String getErreur() {
                return erreur;
            }
        }
    }
}
