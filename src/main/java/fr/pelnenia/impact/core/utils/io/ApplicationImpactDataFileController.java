package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Donne des informations sur la version du fichier et vérifie si
 * le fichier est chargeable, sans pour autant le charger en mémoire.
 */
public class ApplicationImpactDataFileController extends AImpactDataFileController {

    /** Extension du fichier de persistance de Gekko */
    public static String EXTENSION = ".capture_app";

    /**
     * Earlier extensions, including "~" variants, still recognised as application projects.
     */
    private static List<String> OLD_EXTENSIONS = Arrays.asList(
            ".capture_app~",
            ".gekko_app",
            ".gekko_app~"
    );

    /** Nom de l'icone par défaut */
    private final static String ICON_FILENAME = "application_file.png";

    /** Nom du fichier temporaire indiquant un appli en cours de creation */
    private final static String TMP_FILE = "app.tmp";

    /** Remembers the singleton instance of this class. */
    private static ApplicationImpactDataFileController SINGLETON;

    /**
     * @return The singleton instance of this class.
     */
    public static ApplicationImpactDataFileController getSingleton() {
        // Lazy creation without synchronisation; two threads may each build an instance.
        if (SINGLETON == null) {
            SINGLETON = new ApplicationImpactDataFileController();
        }
        return SINGLETON;
    }

    /**
     * The constructor is private, singleton. Use getSingleton() to get the instance.
     */
    private ApplicationImpactDataFileController() {
        super(EXTENSION, OLD_EXTENSIONS);
    }

    /**
     * A data folder, or a zipped data file, whose name carries one of the extensions.
     */
    @Override
    public boolean isValid(final File rootFolder) {
        return rootFolder != null && rootFolder.exists() && isValidExtension(rootFolder);
    }

    @Override
    public IImpactDataFile getImpactDataFileFrom(final File file) {
        return new ApplicationImpactDataFile(file);
    }

    @Override
    public String getIconName(final File file) {
        // An invalid folder is shown with the plain folder icon.
        return isValid(file)? ICON_FILENAME : "folderIcon.png";
    }

    public File getTmpFile(final File rootFolder) {
        return new File(rootFolder, TMP_FILE);
    }

    public boolean isTmpFile(final File rootFolder) {
        return getTmpFile(rootFolder).exists();
    }

    /**
     * Adds " [TMP]" after any " [DBG]" added by the parent when app.tmp is present.
     */
    @Override
    protected String getNameInternal(final File rootFolder) {
        String name = super.getNameInternal(rootFolder);
        if (isTmpFile(rootFolder)) {
            name += " [TMP]";
        }
        return name;
    }

    /**
     * Walks subfolders recursively, keeping valid projects (folders or zipped files) and
     * descending into the rest; the contents of a valid project are never searched.
     */
    public List<IApplicationImpactDataFile> getApplicationImpactDataFiles(final File file) {
        if (file == null || !file.isDirectory()) return null;

        final List<IApplicationImpactDataFile> result = new ArrayList<>();
        File[] files = file.listFiles(new FileFilter() {
            @Override public boolean accept(File candidate) {
                return candidate.isDirectory() || isValid(candidate);
            }
        });
        if (files == null) return result;
        for (File f : files) {
            if (isValid(f)) {
                result.add(f.isDirectory() ? new ApplicationImpactDataFile(f) : new ApplicationImpactDataFileEntry(f));
            }
            else {
                result.addAll(getApplicationImpactDataFiles(f));
            }
        }
        return result;
    }

    /**
     * Loading or coherency failures are raised as HAL exceptions, not returned as false. The BART
     * mode is set on licenseTools before the decision, and BART files are always allowed.
     */
    @Override
    public boolean isLicenseAvailable(final ILicenseTools licenseTools, final File rootFolder) {
        Impact impact = null;
        try {
            impact = loadModel(rootFolder);
        } catch (IOException e) {
            throw new HALFileAccessException(getRootFile(rootFolder), e);
        }
        try {
            ModelCoherency.checkModel(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(), null, impact, false);
        } catch (InvalidModelException e) {
            throw new HALInvalidDataException(getRootFile(rootFolder), e);
        }
        // C'est un fichier sous licence BART si le fichier possède un calibBART
        boolean isBartFile = isBartFile(rootFolder);
        licenseTools.setLicenseBartMode(isBartFile);

        if (isBartFile(rootFolder)) {
            // On ne bloque pas les fichiers de Bart
            return true;
        }

        if (impact != null) {
            return licenseTools.isLicenseAvailableForModel(impact, false);
        }
        return false;
    }

    @Override
    public boolean isIncompatiblePlatform(final EProductType oCaptureProduct, final File rootFolder) {
        Impact oImpactFinal = null;
        try {
            oImpactFinal = loadModel(rootFolder);
            // Only on the MANTIS platform are files rejected, when the first burst is an ATFM
            // sweep or PWI.
            if (oCaptureProduct.getPlatformType() == EPlatformType.MANTIS) {
                if (ImpactTools.isBalayageATFM(oImpactFinal.getCalibration().getRafales().getRafale().get(0)) ||
                        ImpactTools.isPWI(oImpactFinal.getCalibration().getRafales().getRafale().get(0))) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            throw new HALFileAccessException(getRootFile(rootFolder), e);
        }
    }

    /**
     * A model counts as BART when its calibration holds a calibBart; the model is loaded through
     * the cache.
     */
    @Override
    public boolean isBartFile(final File rootFolder) {
        try {
            Impact model = loadModel(rootFolder);
            if (model.getCalibration().getCalibBart() == null) {
                return false;
            }
            return true;
        } catch (IOException e) {
            throw new HALFileAccessException(getRootFile(rootFolder), e);
        }
    }

}
