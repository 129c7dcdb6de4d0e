/*
 * Opens a recorded acquisition for review. The constructor rejects files whose version is
 * incompatible and loads the impact model, the job details and the indications. It checks the
 * model against the acquisition info, then opens frame access on an emulated platform chosen from
 * the recorded product type. The other accessors build hardware, salvos, transducers, specimen,
 * scan, scanner and report on their first call and cache them in fields. Getters call one another:
 * salvos need the scan and transducers, and the scan needs triggers, transducers and the
 * transducer-to-salvo map. Frame access stays open until close is called.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.core.utils.io.ICompatibleVersionInfo;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeSimple;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ModelVersionning;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.IMaterial;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * La classe AcquisitionImpl est la classe de relecture des acquisitions du CRAPI.
 */
public class AcquisitionImpl implements IAcquisition {

    /** A zipped recording, or a former data folder; both read through their entries. */
    private final IInspectionImpactDataFile inspectionImpactDataFile;
    /**
     * Loaded once in the constructor and checked by ModelVersionning; nearly every lazy getter
     * reads its calibration, prep-verif or setting sections.
     */
    private final Impact impact;
    /**
     * Taken from the separate job details entry when it exists, otherwise from the impact model's
     * setting, otherwise null; only the report uses it.
     */
    private final JobDetails reportJobDetails;
    private final CaptureInspectionPropertyManager inspectionPropertyManager;
    /**
     * Opened on the HAL at the end of construction; trigger ids, salvos and scans all read frames
     * through it, and close() releases it.
     */
    private final IFrameAccess frameAccess;

    /**
     * Each emitter and receiver wrapper maps to the index of the last salvo that uses it, since
     * later puts overwrite earlier ones: if salvos 0 and 1 both emit from wrapper A, A maps to 1.
     */
    private Map<ITransducer, Integer> transducerToSalvoIdMap;
    private ISpecimen specimen;
    private IHardware platform;
    private List<ISalvo> salvos;
    private List<ITransducer> transducers;
    private IScan scan;
    /**
     * Keyed by the model's transducer ID; single and TRL probes share one wrapper with
     * receiverMap, TOFD and pitch-catch probes get a separate emitter wrapper.
     */
    private Map<String, ITransducer> emitterMap;
    private Map<String, ITransducer> receiverMap;
    /**
     * Either a one-element set for a snapshot or a live view over frame access, fixed on first
     * call.
     */
    private Set<Integer> triggers;
    private IScanner scanner;
    private ICaptureReport captureReport;
    /**
     * Null when the data file has no capture indication entry.
     */
    private final Indications indications;

    /**
     * Sets up the shared model helper with the review adapter factory when none exists yet, so the
     * static methods work before any API object has set it up.
     */
    private static ModelImpactFileHelper getCaptureModelFileHelper() {
        if (ModelImpactFileHelper.getSingleton() == null) { ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());}
        return ModelImpactFileHelper.getSingleton();
    }

    /**
     * Tests run in a fixed order and the first failure wins: a file that is both of an unsupported
     * version and corrupt reports VERSION_NOT_SUPPORTED.
     */
    public static EAcquisitionStatus check(File acqFile) {
        if (!InspectionImpactDataFileController.getSingleton().isValid(acqFile)) {
            return EAcquisitionStatus.UNKNOWN_FILE;
        }
        if (InspectionImpactDataFileController.getSingleton().isIncompatibleVersion(acqFile)) {
            return EAcquisitionStatus.VERSION_NOT_SUPPORTED;
        }
        if (InspectionImpactDataFileController.getSingleton().isCorrupt(acqFile)) {
            return EAcquisitionStatus.CORRUPTED;
        }
        return EAcquisitionStatus.VALID;
    }

    /**
     * A regular file is recovered as a single entry without the HAL; any other path is handled as
     * a data folder whose recovery uses the HAL.
     */
    public static boolean repair(File acqFile, IHAL hal) {
        if (acqFile.isFile()) {
            return new InspectionImpactDataFileEntry(acqFile).recover();
        }
        InspectionImpactDataFile inspectionImpactDataFile = new InspectionImpactDataFile(acqFile);
        return inspectionImpactDataFile.recover(hal);
    }

    /**
     * Prefers the last modification version and falls back to the creation version only when that
     * is null; the result can still be null.
     */
    public static String readSoftwareVersion(File acqFile) {
        // hack : Appel dumy pour forcer chargement ModelImpactFileHelper.
        getCaptureModelFileHelper();

        String version = InspectionImpactDataFileController.getSingleton().getLastModificationSoftwareVersion(acqFile);
        if (version == null) {
            version = InspectionImpactDataFileController.getSingleton().getCreationSoftwareVersion(acqFile);
        }
        return version;
    }

    public AcquisitionImpl(File acqFile, IHAL hal) throws IOException {
        try {
            // The controller picks the data-file kind for the path; the cast requires that kind to
            // implement IInspectionImpactDataFile.
            inspectionImpactDataFile = (IInspectionImpactDataFile) InspectionImpactDataFileController.getSingleton().getImpactDataFileFrom(acqFile);

            // The message tells which version range can read the file: a Less comparison yields "<
            // name", any other comparison ">= name".
            if (inspectionImpactDataFile.isIncompatibleVersion()) {
                ICompatibleVersionInfo info = inspectionImpactDataFile.getCompatibleCaptureVersionInfo();
                String infoStr = "";
                if (info.getComparaisonType() == ICompatibleVersionInfo.ComparaisonType.Less) {
                    infoStr += "Use CRAPI < " + info.getVersionName();
                } else {
                    infoStr += "Use CRAPI >= " + info.getVersionName();
                }

                throw new IOException("Incompatible Capture file (" + infoStr + ")!");
            }

            String version = getCaptureModelFileHelper().readModelVersion(inspectionImpactDataFile);
            // The impact model is required here; the job details, acquisition info, hardware info
            // and indication entries below are each optional and read only if present.
            impact = getCaptureModelFileHelper().loadImpactModelEntry(inspectionImpactDataFile);
            if (inspectionImpactDataFile.getJobDetailsEntry().exists()) {
                reportJobDetails = getCaptureModelFileHelper().load(JobDetails.class, inspectionImpactDataFile.getJobDetailsEntry());
            } else if (impact != null && impact.getReglage() != null && impact.getReglage().getJobDetails() != null) {
                reportJobDetails = impact.getReglage().getJobDetails();
            } else {
                reportJobDetails = null;
            }

            // Vérification de la version du modèle impact.
            ModelVersionning.validateModel(impact);

            // Declared outside the inner try so that the platform build below receives it, with
            // nothing loaded if the hardware entry is absent.
            HardwareInfoProperties hardwareInfoProperties = new HardwareInfoProperties();
            try {
                // A failed read of either properties entry becomes a HALInvalidDataException
                // naming that entry.
                AcquisitionInfoProperties acqInfoProperties = new AcquisitionInfoProperties();
                if (inspectionImpactDataFile.getAcqInfoEntry().exists()) {
                    try {
                        acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoEntry());
                    } catch (IOException e) {
                        throw new HALInvalidDataException(inspectionImpactDataFile.getAcqInfoEntry(), e);
                    }
                }

                // Chargement et vérification des fichiers annexes
                if (inspectionImpactDataFile.getHardwareInfoEntry().exists()) {
                    try {
                        hardwareInfoProperties.load(inspectionImpactDataFile.getHardwareInfoEntry());
                    } catch (IOException e) {
                        throw new HALInvalidDataException(inspectionImpactDataFile.getHardwareInfoEntry(), e);
                    }
                }

                // Checks the model against the acquisition info only; a model error is reported
                // against the root XML entry.
                ModelCoherency.checkModelRelecture(null, null, acqInfoProperties, impact);
            } catch (InvalidModelException e) {
                throw new HALInvalidDataException(inspectionImpactDataFile.getRootXmlEntry(), e);
            }

            // Supplies the product type, hardware info and acquisition info that later steps and
            // the lazy getters use.
            inspectionPropertyManager = new CaptureInspectionPropertyManager(inspectionImpactDataFile);

            EnumPlatform enumPlatform;
            // Each listed product type maps to one of two emulated platforms; any other type
            // throws before frame access is opened, so nothing is left to close.
            switch (inspectionPropertyManager.getPlateformInfoProperties().getProductType()) {
                case PANTHER_16x64:
                case PANTHER_128x128:
                case PANTHER_128x256:
                case PANTHER_32x64:
                case PANTHER_32x128:
                case PANTHER_64x64:
                case PANTHER_64x128:
                case PANTHER_64x256:
                case PANTHER_256x256:
                    enumPlatform = EnumPlatform.PANTHER_EMU;
                    break;
                case MANTIS_16x64:
                case GEKKO_64x64:
                case GEKKO_32x128:
                case GEKKO_64x128:
                    enumPlatform = EnumPlatform.SALAMANDER_EMU;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // Frame data is opened for the chosen platform with properties built from the hardware
            // info, empty or loaded.
            frameAccess = hal.openDataEntry(enumPlatform, inspectionImpactDataFile, GeneralPlatformProperties.build(hardwareInfoProperties));

            if (inspectionImpactDataFile.getCaptureIndicationXmlEntry().exists()) {
                indications = getCaptureModelFileHelper().load(Indications.class, inspectionImpactDataFile.getCaptureIndicationXmlEntry());
            } else {
                indications = null;
            }

        } catch (HALDataFileCorruptedException e) {
            // Only corruption is wrapped in CaptureAcqCorruptedException; other IOExceptions,
            // including the version message above, pass through unchanged.
            throw new CaptureAcqCorruptedException(e);
        }
    }

    @Override
    public String getName() {
        return inspectionImpactDataFile.getName();
    }

    @Override
    public String getCreationSoftwareVersion() {
        return inspectionImpactDataFile.getCreationSoftwareVersion();
    }

    @Override
    public Date getCreationDate() {
        return inspectionImpactDataFile.getCreationDate();
    }

    @Override
    public String getLastModificationSoftwareVersion() {
        return inspectionImpactDataFile.getLastModificationSoftwareVersion();
    }

    @Override
    public Date getLastModificationDate() {
        return inspectionImpactDataFile.getLastModificationDate();
    }

    @Override
    public long getSize() {
        return inspectionImpactDataFile.getFileSize();
    }

    @Override
    public int getCompressionFactor() {
        // Read from the job details inside the impact model, not from reportJobDetails, even when
        // a separate job details entry was loaded.
        return impact.getReglage().getJobDetails().getJobRecording().getFactorCompression();
    }

    @Override
    public IHardware getHardware() {
        // Built on first call from the property manager and reused afterwards.
        if (platform == null) { platform = new HardwareImpl(inspectionPropertyManager);}
        return platform;
    }

    @Override
    public List<ISalvo> getSalvos() {
        // Salvo ids equal list positions, so three rafales give salvos 0, 1 and 2. Each salvo
        // emits on the first probe of its emission transducer and receives on the last probe of
        // its reception transducer. FTP sweeps give a TFM salvo, ATFM sweeps an ATFM salvo, and
        // the rest a standard salvo.
        if (salvos == null) {
            salvos = new ArrayList<>();
            List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
            for (int salvoId : MathUtil.count(rafaleList.size())) {
                Rafale rafale = rafaleList.get(salvoId);
                IProbe emitter = first(getEmitterMap().get(rafale.getTransducerEmission().getTransducerID()).getProbes());
                IProbe receiver = last(getReceiverMap().get(rafale.getTransducerReception().getTransducerID()).getProbes());

                if (ImpactTools.isBalayageFTP(rafale)) {
                    salvos.add(new TfmSalvoImpl(salvoId, impact, rafale, frameAccess, getTriggerIds(), inspectionPropertyManager.getHwInfoProperties(), inspectionPropertyManager.getAcqInfoProperties(), emitter, receiver, getScan(), getTransducers()));
                } else if (ImpactTools.isBalayageATFM(rafale)) {
                    salvos.add(new AtfmSalvoImpl(salvoId, impact, rafale, frameAccess, getTriggerIds(), inspectionPropertyManager.getHwInfoProperties(), inspectionPropertyManager.getAcqInfoProperties(), emitter, receiver, getScan(), getTransducers()));
                } else {
                    salvos.add(new StandardSalvoImpl(salvoId, impact, rafale, frameAccess, getTriggerIds(), inspectionPropertyManager.getHwInfoProperties(), inspectionPropertyManager.getAcqInfoProperties(), emitter, receiver, getScan(), getTransducers()));
                }
            }
        }
        // The cached list is returned as a read-only view, so callers cannot add or remove salvos.
        return Collections.unmodifiableList(salvos);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, as List.get does.
     */
    static public <T> T first(List<T> list) {
        return list.get(0);
    }

    /**
     * For an empty list the index is -1, so List.get throws IndexOutOfBoundsException.
     */
    static public <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Override
    public void close() throws IOException {
        // Releases only the frame access; salvos and scans built earlier still hold it and cannot
        // read frames afterwards.
        frameAccess.close();
    }

    @Override
    public Set<Integer> getTriggerIds() {
        // A snapshot uses just the first available frame id; otherwise the set is a view that asks
        // frame access on each call.
        if (triggers == null) {
            if (inspectionPropertyManager.getAcqInfoProperties().isSnapshot()) {
               triggers = Collections.singleton(frameAccess.getAvailableFrameId(0));
            }
            else {
                // Nothing is copied: size, iteration and contains all query frame access at call
                // time. Iteration walks frame indexes from 0 up to the current count, and contains
                // asks frame access directly.
                triggers = new AbstractSet<Integer>() {
                    @Override
                    public Iterator<Integer> iterator() {
                        return new Iterator<Integer>() {

                            private int frameIndex = 0;

                            @Override
                            public boolean hasNext() { return frameIndex < frameAccess.getAvailableFrameCount();}

                            @Override
                            public Integer next() { return frameAccess.getAvailableFrameId(frameIndex++);}
                        };
                    }

                    @Override
                    public int size() { return frameAccess.getAvailableFrameCount();}

                    @Override
                    public boolean contains(Object o) { return frameAccess.isFrameAvailable((Integer)o);}
                };
            }
        }

        return triggers;
    }

    @Override
    public ISpecimen getSpecimen() {
        if (specimen == null) {
            // Built from the piece in the prep-verif section; transducer creation needs its
            // material.
            specimen = ObjectFactory.createSpecimen(impact.getPrepVerif().getPiece());
        }
        return specimen;
    }

    @Override
    public List<ITransducer> getTransducers() {
        if (transducers == null) {
            // Fills the list and both role maps in one pass, after the specimen gives the
            // material.
            createTransducers(impact.getPrepVerif().getTransducers(), getSpecimen().getMaterial());
        }
        return Collections.unmodifiableList(transducers);
    }

   /**
    * Whichever of the three transducer getters runs first builds all three collections at once.
    */
   private Map<String, ITransducer> getEmitterMap() {
        if (emitterMap == null) {
            createTransducers(impact.getPrepVerif().getTransducers(), getSpecimen().getMaterial());
        }
        return emitterMap;
    }

    private Map<String, ITransducer> getReceiverMap() {
        if (receiverMap == null) {
            createTransducers(impact.getPrepVerif().getTransducers(), getSpecimen().getMaterial());
        }
        return receiverMap;
    }

    /**
     * Replaces all three collections together, so the list and both maps always hold the same
     * wrapper objects.
     */
    private void createTransducers(Transducers transducers, IMaterial specimenMaterial) {
        this.transducers = new ArrayList<>();
        emitterMap = new LinkedHashMap<>();
        receiverMap = new LinkedHashMap<>();

        for (Transducer transducer : transducers.getTransducer()) {
            ConfigurationSonde configurationSonde = transducer.getSonde().getConfigurationSonde();

            // Single and TRL probes yield one wrapper for both roles. TOFD and pitch-catch probes
            // yield two wrappers from the same transducer, one per role, so one simple plus one
            // TOFD transducer gives three list entries. Any other configuration throws.
            if (configurationSonde instanceof ConfigSondeSimple || configurationSonde instanceof ConfigSondeTRL) {
                ITransducer wrapper = ObjectFactory.createTransducer(transducer, specimenMaterial);
                this.transducers.add(wrapper);
                emitterMap.put(transducer.getTransducerID(), wrapper);
                receiverMap.put(transducer.getTransducerID(), wrapper);
            }
            else if (configurationSonde instanceof ConfigSondeTOFD || configurationSonde instanceof ConfigSondePitchCatch) {
                ITransducer emitter = ObjectFactory.createTransducer(transducer, specimenMaterial);
                ITransducer receiver = ObjectFactory.createTransducer(transducer, specimenMaterial);
                this.transducers.add(emitter);
                this.transducers.add(receiver);
                emitterMap.put(transducer.getTransducerID(), emitter);
                receiverMap.put(transducer.getTransducerID(), receiver);
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Built by walking the rafales in order, putting the emitter then the receiver; a wrapper used
     * as both in one salvo maps once to that salvo.
     */
    private Map<ITransducer, Integer> getTransducerToSalvoIdMap() {
        if (transducerToSalvoIdMap == null) {
            transducerToSalvoIdMap = new LinkedHashMap<>();
            List<Rafale> rafaleList = impact.getCalibration().getRafales().getRafale();
            for (int salvoId : MathUtil.count(rafaleList.size())) {
                Rafale rafale = rafaleList.get(salvoId);
                ITransducer emitter = getEmitterMap().get(rafale.getTransducerEmission().getTransducerID());
                transducerToSalvoIdMap.put(emitter, salvoId);
                ITransducer receiver = getReceiverMap().get(rafale.getTransducerReception().getTransducerID());
                transducerToSalvoIdMap.put(receiver, salvoId);
            }
        }
        return transducerToSalvoIdMap;
    }

    @Override
    public ICaptureReport getReport() {
        if (captureReport == null) {
            // Built once from the job details and indications fixed in the constructor; either may
            // be null.
            captureReport = new CaptureReport(reportJobDetails, indications);
        }
        return captureReport;
    }

    @Override
    public IScan getScan() {
        if (scan == null) {
            // The first axis picks the scan kind: a time axis gives a time scan without scanner or
            // second axis; an encoded axis gives an encoded scan with the second axis and the
            // scanner; any other axis throws.
            MotionTrajectory trajectory = impact.getReglage().getMotion().getTrajectory();

            TrajectoryAxis firstAxis = trajectory.getFirstAxis();
            if (firstAxis instanceof TrajectoryTimeAxis) {
                scan = new TimeScanImpl(impact, (TrajectoryTimeAxis)firstAxis, frameAccess, getTriggerIds(), inspectionPropertyManager.getAcqInfoProperties(), getSpecimen(), getTransducers(), getTransducerToSalvoIdMap());
            }
            else if (firstAxis instanceof TrajectoryEncodedAxis) {
                TrajectoryAxis secondAxis = trajectory.getSecondAxis();
                scan = new EncodedScanImpl(impact, firstAxis, secondAxis, frameAccess, getTriggerIds(), inspectionPropertyManager.getAcqInfoProperties(), getSpecimen(), getTransducers(), getTransducerToSalvoIdMap(), getScanner());
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
        return scan;
    }

    @Override
    public IScanner getScanner() {
        if (scanner == null) {
            // Only a mechanical encoder yields a scanner; a time encoder leaves it null, so every
            // call repeats the check and returns null; any other encoder throws.
            Codeur codeur = impact.getPrepVerif().getCodeur();
            if (codeur instanceof CodeurMeca) {
                scanner = ObjectFactory.createScanner((CodeurMeca)codeur);
            }
            else if (!(codeur instanceof CodeurTemps)) {
                throw new UnsupportedOperationException();
            }
        }
        return scanner;
    }

    /**
     * Reads the flag from the acquisition info on every call rather than caching it.
     */
    @Override
    public boolean isSnapshot() { return inspectionPropertyManager.getAcqInfoProperties().isSnapshot();}
}
