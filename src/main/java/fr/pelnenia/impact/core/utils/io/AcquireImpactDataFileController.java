/*
 * Imports acquisition folders written by the Acquire capture library into the inspection impact
 * file format and answers metadata queries about them. The private constructor probes once whether
 * the library can be loaded. That flag gates isValid and isIncompatiblePlatform, and through
 * isValid it also affects isCorrupt and isIncompatibleVersion. copy opens the folder with
 * AcquireAcquisition and builds an Impact model. It writes the model, platform properties and
 * hardware properties into a new InspectionImpactDataFileEntry, then copies the raw acq_* binaries
 * from the acq_files subfolder. Finally it clears the corrupt flag and saves the acqui info,
 * closing the acquisition on every path. Both dates come from the acq_files subfolder.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.crapi.ObjectFactoryFromCRAPI;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.acquire.captureapi.model.AcquiInfoBuilder;
import fr.m2m.capture.modelacqui.AcquireUtil;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.salvo.ITfmRecording;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.platform.access.acquiinfoimpl.PantherAcquiInfo;
import fr.m2m.hal.platform.access.acquimodel.AcquiInfo;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBException;

public class AcquireImpactDataFileController extends AImpactDataFileController {

    /**
     * Resolved once when the class loads. It supplies the two labels of the version-mismatch
     * message in copy.
     */
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
            .getBundle();

    private static final String EXTENSION = ".acquire_data";
    /**
     * Legacy suffix handed to the base constructor together with the current EXTENSION.
     */
    private static final List<String> OLD_EXTENSIONS = Arrays.asList(".m2k");

    private static final String ICON_FILENAME = "acquire_file.png";

    private static final String ACQ_FOLDERNAME = "acq_files";
    private static final String CONFIG_FILE = "M2kConfig.xml";
    private static final String ACQUI_INFO_FILE = "acquiInfo.xml";

    private static AcquireImpactDataFileController SINGLETON;

    /**
     * Written only in the constructor. When false, isValid is false for every folder and
     * isIncompatiblePlatform is true.
     */
    private boolean isAcquireSupported; // true if the Acquire library is available

    /**
     * @return the singleton
     */
    public static AcquireImpactDataFileController getSingleton() {
        if (SINGLETON == null) {
            // Created on the first call and then reused, so the library probe runs at most once
            // per instance.
            SINGLETON = new AcquireImpactDataFileController();
        }
        return SINGLETON;
    }

    private AcquireImpactDataFileController() {
        super(EXTENSION, OLD_EXTENSIONS);
        /*
            Detect at runtime if the Acquire library can be loaded.
         */
        try {
            // Only checks that the class can be found through the system class loader. A
            // ClassNotFoundException marks the library as absent instead of failing construction.
            ClassLoader.getSystemClassLoader().loadClass("fr.m2m.capture.modelacqui.AcquireUtil");
            isAcquireSupported = true;
        } catch (ClassNotFoundException ex) {
            isAcquireSupported = false;
        }

    }

    @Override
    public IImpactDataFile getImpactDataFileFrom(File file) {
        // Returns a generic UnknownDataFile, not a type specific to this format.
        return new UnknownDataFile(file);
    }

    @Override
    public String getName(File rootFolder) {
        // Delegates to the two-argument getName with the default inspection options.
        return getName(rootFolder, FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions());
    }

    @Override
    public final Date getCreationDate(File rootFolder) {
        Date lastModificationDate;
        // We use date from data file
        File dataFile = getAcqFolder(rootFolder);
        // Both date methods read the acq_files folder's modification time, so the creation date
        // and the last modification date are always equal here.
        if (!dataFile.exists()) {
            // A missing acq_files folder raises HALFileAccessException instead of returning null.
            // getName can therefore throw when dates are enabled.
            throw new HALFileAccessException(dataFile);
        }
        lastModificationDate = new Date(dataFile.lastModified());
        return lastModificationDate;
    }

    @Override
    public final Date getLastModificationDate(File rootFolder) {
        Date lastModificationDate;
        // We use date from data file
        File dataFile = getAcqFolder(rootFolder);
        if (!dataFile.exists()) {
            throw new HALFileAccessException(dataFile);
        }
        lastModificationDate = new Date(dataFile.lastModified());
        return lastModificationDate;
    }

    @Override
    public String getName(File rootFolder, IFormatOptions _options) {
        // Base name
        String inspectionDataFileName = getNameWithoutDecoration(rootFolder);

        // Complementary information
        IInspectionImpactDataFileOptions options = (IInspectionImpactDataFileOptions) _options;

        // Get brackets info
        boolean useBracket = options.useDateInName() || options.useSizeInName();
        if (useBracket) {
            // Example: for folder "scan" with date and size enabled, the result is "scan [<date> -
            // <size>]". With only size it is "scan [<size>]", and with neither it is just "scan".
            inspectionDataFileName += " [";
        }

        // Adding date if necessary
        if (options.useDateInName()) {
            // Can throw HALFileAccessException when acq_files is missing.
            inspectionDataFileName += options.formatDate(getCreationDate(rootFolder));
        }

        // Adding size if necessary
        if (options.useSizeInName() && options.useDateInName()) {
            // The separator is added only when both parts are present.
            inspectionDataFileName += " - ";
        }
        if (options.useSizeInName()) {
            inspectionDataFileName += options.formatSize(getFileSize(rootFolder));
        }

        if (useBracket) {
            inspectionDataFileName += "]";
        }

        return inspectionDataFileName;
    }

    private File getAcqFolder(File rootFolder) {
        // The raw acquisition binaries live in this subfolder of the root folder.
        return new File(rootFolder, ACQ_FOLDERNAME);
    }

    private File getConfigFile(File rootFolder) {
        return new File(rootFolder, CONFIG_FILE);
    }

    private File getAcqAdFile(File rootFolder) {
        // This and the next three helpers resolve files inside acq_files. copy checks each one and
        // copies it only if it exists.
        return new File(getAcqFolder(rootFolder), "acq_ad.bin");
    }

    private File getAcqDataFile(File rootFolder) {
        return new File(getAcqFolder(rootFolder), "acq_data.bin");
    }

    private File getAcqDescFile(File rootFolder) {
        return new File(getAcqFolder(rootFolder), "acq_desc.bin");
    }

    private File getAcqDescXmlFile(File rootFolder) {
        return new File(getAcqFolder(rootFolder), "acq_desc.xml");
    }

    private File getAcqGridFile(File rootFolder) {
        return new File(getAcqFolder(rootFolder), "acq_grid.bin");
    }

    /**
     * Transform an acquire file (in a subfolder) in impact data file in the
     * specified directory.
     *
     * @param file
     * @param dstDirectory
     * @param override
     * @return the created impact file entry
     * @throws IOException
     */
    @Override
    public File copy(File file, File dstDirectory, boolean override) throws IOException {
        // Check validity of target
        File fileDst = new File(dstDirectory, getNameWithoutDecoration(file)
                + InspectionImpactDataFileController.getSingleton().getDefaultExtension());
        // The target is named from the source folder's undecorated name plus the inspection
        // extension. For example, folder "weld01" gives "weld01" plus that extension in
        // dstDirectory. An existing target throws FileAlreadyExistsException unless override is
        // set, in which case it is deleted first.
        if (fileDst.exists()) {
            if (!override) {
                throw new FileAlreadyExistsException(fileDst.getName());
            } else {
                ImpactIOUtils.deleteDirOrFile(fileDst);
            }
        }
        /*
            Interface with Capture data. Convertion of data tree.
         */
        fileDst.createNewFile();
        // Opened after the empty target file is created, so the failure paths below delete fileDst
        // before leaving.
        AcquireAcquisition captureAcquisition = new AcquireAcquisition(file);
        // Check Acquire version compatibility
        if (!captureAcquisition.isFileOpenSuccessfull()) {

            // The message is built as the first label, the running library version, the second
            // label, and then the file's Acquire version, or "Unknow" when that version cannot be
            // read.
            String mess = resourceBundle.getString(LocalizedResources.General.PopUp.ImportExport.LBL_ACQUIRE_VERSION);
            String mess2 = resourceBundle
                    .getString(LocalizedResources.General.PopUp.ImportExport.LBL_ACQUIRE_VERSION_2);
            String acquireVersion = AcquireAcquisition.readAcquireSoftwareVersion(file);
            String errorMess = mess + AcquireAcquisition.getCurrentLibVersion() + mess2 + (acquireVersion == null ? "Unknow" : acquireVersion);

            // Closed before throwing; the other paths close it in the finally block.
            captureAcquisition.close();
            // Removes the empty target so a version mismatch leaves no output file.
            ImpactIOUtils.deleteDirOrFile(fileDst);
            throw new ImportException(errorMess);
        }
        // The try starts after the open check. Its finally block closes the acquisition on a
        // normal return, on a null return and on exceptions.
        try {
        Impact impact = ObjectFactoryFromCRAPI.createImpact(captureAcquisition);
        // When no model can be built, the target is deleted and null is returned instead of
        // throwing, so callers must handle a null result.
        if (impact == null) {
            ImpactIOUtils.deleteDirOrFile(fileDst);
            return null;
        }
        InspectionImpactDataFileEntry impactDataFile = new InspectionImpactDataFileEntry(fileDst);
        // The model, platform properties and hardware properties are written before any raw
        // binaries are copied.
        ModelImpactFileHelper.getSingleton().saveImpactModelEntry(impact, impactDataFile);
        createPlatformProperties(captureAcquisition, impactDataFile);
        createHardwareInfoProperties(captureAcquisition, impactDataFile);
        /*
            Copy files on target cdf
         */
        // copy acq_ad
        File acqAdFile = getAcqAdFile(file);
        if (acqAdFile.exists()) {
            // Each raw file goes into its own entry of the impact file. Missing sources are
            // skipped silently.
            ImpactIOUtils.copyStream(acqAdFile, impactDataFile.getAcqAdEntry());
        }
        // copy acq_data
        File acqDataFile = getAcqDataFile(file);
        if (acqDataFile.exists()) {
            ImpactIOUtils.copyStream(acqDataFile, impactDataFile.getAcqDataEntry());
        }
        // copy acq_desc
        File acqDescFile = getAcqDescFile(file);
        if (acqDescFile.exists()) {
            ImpactIOUtils.copyStream(acqDescFile, impactDataFile.getAcqDescEntry());
        }
        // copy acq_desc xml
        File acqDescXmlFile = getAcqDescXmlFile(file);
        if (acqDescXmlFile.exists()) {
            ImpactIOUtils.copyStream(acqDescXmlFile, impactDataFile.getAcqDescXmlEntry());
        }
        // copy acq_grid
        File acqGridFile = getAcqGridFile(file);
        if (acqGridFile.exists()) {
            ImpactIOUtils.copyStream(acqGridFile, impactDataFile.getAcqGridEntry());
        }
        // Cleared only after the model, properties and all raw binaries present have been written.
        ImpactDataFileCorruptSupport.clearCorruptedFlag(fileDst);

        // Build and save acqui info from model-acqui
        AcquiInfo acquiInfo = AcquiInfoBuilder.buildAcquiInfo(captureAcquisition.getAcquireModel());
        try {
            PantherAcquiInfo.save(acquiInfo, impactDataFile);
        } catch (JAXBException ex) {
            // The checked JAXB failure is rethrown unchecked, so copy's signature declares only
            // IOException.
            throw new RuntimeException(ex);
        }
        return fileDst;
        } finally {
            captureAcquisition.close();
        }
    }

    private void createPlatformProperties(IAcquisition captureAcquisition, InspectionImpactDataFileEntry impactDataFile) throws IOException {
         //  Create capturePlateForm Entry in impact file
        PlateformProperties plateformProperties = new PlateformProperties();
        // Product type and serial number come from the acquisition hardware. The import name is
        // always "Acquire". All three are saved to the platform info entry.
        plateformProperties.setProductType(captureAcquisition.getHardware().getProductType());
        plateformProperties.setSN(captureAcquisition.getHardware().getSerialNumber());
        plateformProperties.setSWImportName("Acquire");
        IEntry capturePlateformEntry = impactDataFile.getPlateformInfoEntry();
        plateformProperties.save(capturePlateformEntry);
    }

    // ------------------------------------------
    // - Inspection File Controller properties  -
    // ------------------------------------------
    /**
     * With Acquire format, license is not required
     */
    @Override
    public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder) {
        // Always true, without looking at licenseTools or the folder.
        return true;
    }

    @Override
    public boolean isValid(File rootFolder) {
        // When the library is absent, no folder is valid, whatever it contains. Otherwise the base
        // class rules decide.
        return isAcquireSupported
               && super.isValid(rootFolder);
    }

    @Override
    public boolean isIncompatiblePlatform(EProductType captureProduct, File rootFolder) {
        // Incompatible only when the library is absent; with it, any product and folder can be read.
        return !isAcquireSupported;
    }

    @Override
    public String getLastModificationSoftwareVersion(File rootFolder) {
        // Always null: this format records no last-modification software version.
        return null;
    }

    @Override
    public String getCreationSoftwareVersion(File rootFolder) {
        // The library reads the creation version from the folder itself.
        return AcquireAcquisition.readSoftwareVersion(rootFolder);
    }

    @Override
    public boolean isCorrupt(File rootFolder) {
        // Only valid folders can be reported corrupt, so invalid ones return false. A valid folder
        // is corrupt when the base check says so or when acq_files is missing.
        return isValid(rootFolder)
                && (super.isCorrupt(rootFolder) || !getAcqFolder(rootFolder).exists());
    }

    @Override
    public boolean isIncompatibleVersion(File rootFolder) {
        // Version of file
        if (!isValid(rootFolder)) {
            // Folders that are not valid, including every folder when the library is absent, count
            // as incompatible.
            return true;
        }
        String fileSoftwareVersion = AcquireAcquisition.readAcquireSoftwareVersion(rootFolder);
        if (fileSoftwareVersion == null) {
            // An unreadable version is treated as incompatible rather than assumed to be current.
            return true;
        }

        // Version of the lib
        String libVersion = AcquireAcquisition.getCurrentLibVersion();

        // Compare versions of file and lib
        int val = AcquireUtil.compareVersions(fileSoftwareVersion, libVersion);

        // A file version that compares equal to the library version passes this check, so the
        // accepted range runs from "1.0.0" up to the running library version.
        if (val > 0) {
            return true; // File version is newer than lib version
        }

        // Minimum supported file version
        int m2k = AcquireUtil.compareVersions(fileSoftwareVersion, "1.0.0");
        if (m2k < 0) {
            return true; // File version is older than the minimum supported version
        }

        return false;
    }

    public boolean isIncompatibleAnalysisVersion(File rootFolder) {
        // Always false for any folder. It carries no @Override here.
        return false;
    }

    private void createHardwareInfoProperties(IAcquisition captureAcquisition, InspectionImpactDataFileEntry impactDataFile) throws IOException {
        // One properties object gathers values from all salvos. Each salvo calls the setters
        // again, so a later salvo of the same kind overwrites the values of an earlier one.
        HardwareInfoProperties hardwareProperties = new HardwareInfoProperties();
        for (ISalvo salvo : captureAcquisition.getSalvos()) {
            switch (salvo.type()) {
                case STANDARD:
                    // Only the first gate's recording is read. A standard salvo with no gates
                    // makes get(0) throw.
                    IGateRecording gateRecord = salvo.asStandardSalvo().getGates().get(0).getRecording();
                    // Peak data takes priority over signal data. A recording with neither sets no
                    // values.
                    if (gateRecord.hasPeak()) {
                        IStandardPeakDataAccess peakAccess = gateRecord.createPeakDataAccess();
                        float max = peakAccess.getMaxSignalValue();
                        float ref = peakAccess.getRefSignalValue();
                        float min = peakAccess.getMinSignalValue();
                        // normalize amplitude ref to short
                        float coeff = ref / max;
                        float refBin = Math.round(coeff * Short.MAX_VALUE);
                        float maxBin = Math.round(Short.MAX_VALUE);
                        float minBin = 0;
                        if (min != 0) {
                            minBin = Math.round(Short.MIN_VALUE);
                        }
                        // The same normalised values are written to both the PA-sum fields and the
                        // conventional amplitude fields.
                        hardwareProperties.setPASumAmplitudeRefValue(refBin);
                        hardwareProperties.setPASumAmplitudeMaxValue(maxBin);
                        hardwareProperties.setPASumAmplitudeMinValue(minBin);

                        hardwareProperties.setConvAmplitudeRefValue(refBin);
                        hardwareProperties.setConvAmplitudeMaxValue(maxBin);
                        hardwareProperties.setConvAmplitudeMinValue(minBin);
                    } else if (gateRecord.hasSignal()) {
                        IStandardSignalDataAccess signalAccess = gateRecord.createSignalDataAccess(1);
                        float max = signalAccess.getMaxSignalValue();
                        float ref = signalAccess.getRefSignalValue();
                        float min = signalAccess.getMinSignalValue();
                        // normalize amplitude ref to short
                        float coeff = ref / max;
                        // Same normalisation as the peak branch: the reference is scaled to the
                        // short range, with fixed max and min bins.
                        float refBin = Math.round(coeff * Short.MAX_VALUE);
                        float maxBin = Math.round(Short.MAX_VALUE);
                        float minBin = 0;
                        if (min != 0) {
                            minBin = Math.round(Short.MIN_VALUE);
                        }
                        hardwareProperties.setPASumAmplitudeRefValue(refBin);
                        hardwareProperties.setPASumAmplitudeMaxValue(maxBin);
                        hardwareProperties.setPASumAmplitudeMinValue(minBin);

                        hardwareProperties.setConvAmplitudeRefValue(refBin);
                        hardwareProperties.setConvAmplitudeMaxValue(maxBin);
                        hardwareProperties.setConvAmplitudeMinValue(minBin);
                    }

                    break;
                case TFM:
                    ITfmRecording tfmRecord = salvo.asTfmSalvo().getRecording();
                    if (tfmRecord.hasImage()) {
                        ITfmImageDataAccess tfmAccess = tfmRecord.createImageDataAccess();
                        float max = tfmAccess.getMaxImageValue();
                        float ref = tfmAccess.getRefImageValue();
                        float min = tfmAccess.getMinImageValue();
                        // TFM image values are stored raw, without normalisation to the short
                        // range.
                        hardwareProperties.setTFMAmplitudeRefValue(ref);
                        hardwareProperties.setTFMAmplitudeMaxValue(max);
                        hardwareProperties.setTFMAmplitudeMinValue(min);

                    } else if (tfmRecord.hasFmc()) {
                        ITfmFmcChannelDataAccess signalAccess = tfmRecord.createFmcChannelDataAccess();
                        float max = signalAccess.getMaxSignalValue();
                        float ref = signalAccess.getRefSignalValue();
                        float min = signalAccess.getMinSignalValue();
                        // normalize amplitude ref to short
                        float coeff = ref / max;
                        // FMC channel data is normalised as in the standard salvos, but only the
                        // PA element fields are written.
                        float refBin = Math.round(coeff * Short.MAX_VALUE);
                        float maxBin = Math.round(Short.MAX_VALUE);
                        float minBin = 0;
                        if (min != 0) {
                            minBin = Math.round(Short.MIN_VALUE);
                        }

                        hardwareProperties.setPAElemAmplitudeRefValue(refBin);
                        hardwareProperties.setPAElemAmplitudeMaxValue(maxBin);
                        hardwareProperties.setPAElemAmplitudeMinValue(minBin);
                    }

                    break;
                // ATFM specimen images write the same TFM fields as TFM image salvos, so whichever
                // of these salvos comes last wins. Salvo types without a case leave the properties
                // unchanged.
                case ATFM: {
                    IAtfmRecording atfmRecord = salvo.asAtfmSalvo().getRecording();
                    if (atfmRecord.hasSpecimenImage()) {
                        ITfmImageDataAccess tfmAccess = atfmRecord.createSpecimenImageDataAccess();
                        float max = tfmAccess.getMaxImageValue();
                        float ref = tfmAccess.getRefImageValue();
                        float min = tfmAccess.getMinImageValue();
                        hardwareProperties.setTFMAmplitudeRefValue(ref);
                        hardwareProperties.setTFMAmplitudeMaxValue(max);
                        hardwareProperties.setTFMAmplitudeMinValue(min);
                    }
                }
            }
        }
        // Create hardwareInfo Entry in impact file
        // Save object in impact file.
        IEntry hwPropertiesEntry = impactDataFile.getHardwareInfoEntry();
        // Saved even when no salvo set any value.
        hardwareProperties.save(hwPropertiesEntry);
    }
}
