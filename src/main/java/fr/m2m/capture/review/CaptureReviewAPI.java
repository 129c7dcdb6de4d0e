package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ICaptureModelFileHelper;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.pelnenia.civavisu.core.graph.ctbl.IColorMap;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;

import java.io.File;
import java.io.IOException;

/**
 * La classe CaptureReviewAPI est l'implémentation de l'API de relecture d'acquisitions.
 */
public class CaptureReviewAPI implements ICaptureReviewAPI {
    private final ICaptureModelFileHelper captureModelFileHelper;
    private final IHAL hal;

    /**
     * Always re-initialises the shared model file helper with the review adapter factory,
     * replacing any previous singleton.
     */
    public CaptureReviewAPI() {
        ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        this.captureModelFileHelper = ModelImpactFileHelper.getSingleton();
        this.hal = CaptureHalApiProvider.getHAL(CaptureReviewAPI.class.getClassLoader());
    }

    public String getCaptureReviewApiVersion() {
        return CaptureReviewInformation.get().getCaptureReviewApiVersion();
    }

    public String getCaptureSoftwareVersion() {
        return CaptureReviewInformation.get().getCaptureSoftwareVersion();
    }

    public String getReleaseDate() {
        return CaptureReviewInformation.get().getReleaseDate();
    }

    /**
     * Extrait la version du logiciel ayant servi à faire l'acquisition dont le fichier est passé en paramètre. Si
     * le fichier n'est pas reconnu, la chaîne "Unknown" est renvoyée.
     * @param acqFile le fichier d'acquisition
     * @return la version du logiciel qui a servi à faire l'acquisition ou "Unknown".
     */
    public String getAcquisitionSoftwareVersion(File acqFile) {
        // The other acquisition format is tried first; this class is tried only when that format
        // does not recognise the file.
        if (AcquireAcquisition.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
            return AcquireAcquisition.readSoftwareVersion(acqFile);
        }
        if (AcquisitionImpl.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
            return AcquisitionImpl.readSoftwareVersion(acqFile);
        }
        return "Unknown";
    }

    /**
     * Compare 2 versions de logiciels.
     * @param version1 le premier paramètre de la comparaison
     * @param version2 le second paramètre de la comparaison
     * @return le résultat de la comparaison de version1 avec version2
     */
    public int compareSoftwareVersion(String version1, String version2) {
        return VersionTools.compare(version1, version2);
    }

    /**
     * Ouvre le fichier d'acquisition passé en paramètre. Le fichier doit impérativement avoir une version compatible avec l'API.
     * @param acqFile le fichier d'acquisition
     * @return une Acquisition. Renvoie nul si le fichier n'est pas reconnu.
     * @throws IOException Toute erreur d'entrée/sortie lors de la lecture d'une acquisition, les fichiers nécessaires manquants.
     */
    public IAcquisition openAcquisition(File acqFile) throws IOException {
        // Returns null for an unrecognised file. A recognised but corrupt or incompatible file
        // still reaches the constructor, which then throws.
        if (AcquireAcquisition.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
            return new AcquireAcquisition(acqFile);
        }
        if (AcquisitionImpl.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
            return new AcquisitionImpl(acqFile, hal);
        }
        return null;
    }

    /**
     * Ouvre la palette de couleur passée en paramètre. Si la palette n'est pas reconnue, null est renvoyé.
     * @param capturePalFile le fichier de la palette
     * @return une palette de couleur
     */
    public IColorMap openPalette(File capturePalFile) {
        // Stays null when the palette cannot be loaded or its color mode is neither DISCRETE nor
        // GRADIENT.
        IColorMap resultMap = null;
        try {
            ModelImpactFileHelper mifh = ModelImpactFileHelper.getSingleton();
            ColorMap palette = mifh.load(ColorMap.class, capturePalFile);
            if (palette != null) {
                switch (palette.getColorMode()) {
                    case DISCRETE: resultMap = new DiscreteColorMapImpl(palette); break;
                    case GRADIENT: resultMap = new LinearColorMapImpl(palette); break;
                }
            }
            return resultMap;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Vérifie si le fichier d'acquisition passé en paramètre peut être ouvert par l'API.
     * @param acqFile  le fichier d'acquisition
     * @return valide si le fichier est bien reconnu et ouvrable par l'API.
     */
    public EAcquisitionStatus checkAcquisition(File acqFile) {
        // The first format that recognises the file decides the status, even if that status is not
        // VALID.
        EAcquisitionStatus acqStatus = AcquireAcquisition.check(acqFile);
        if (acqStatus != EAcquisitionStatus.UNKNOWN_FILE) { return acqStatus;}

        acqStatus = AcquisitionImpl.check(acqFile);
        if (acqStatus != EAcquisitionStatus.UNKNOWN_FILE) { return acqStatus;}

        return EAcquisitionStatus.UNKNOWN_FILE;
    }

    /**
     * Réalise la réparation du fichier d'acquisition potentiellement corrompu.
     * @param acqFile le fichier à réparer
     * @return vrai si le fichier a pu être réparé, faux dans le cas contraire
     */
    public boolean repairAcquisition(File acqFile) {
        if (AcquireAcquisition.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
            return AcquireAcquisition.repair(acqFile);
        }
        if (AcquisitionImpl.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
            return AcquisitionImpl.repair(acqFile, hal);
        }
        return false;
    }
}
