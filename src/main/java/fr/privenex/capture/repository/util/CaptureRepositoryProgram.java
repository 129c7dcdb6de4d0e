/*
 * Prepares the internal repository by renaming data files to the extensions that each capture
 * repository builder expects. The root comes from the GEK_APP_HOME environment variable plus the
 * InternalRepository folder, and the program throws before any rename if either is missing. Each
 * builder is given that root, and its library folder is then walked recursively. Files ending in
 * the old extension (".xml" unless one is given) get the new extension. Builders are handled one
 * after another, and each works on its own library path, so the order of the blocks only decides
 * which folder is renamed first.
 */
package fr.privenex.capture.repository.util;

import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;
import fr.pelnenia.impact.core.utils.io.CharacteristicsFileController;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;
import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.privenex.capture.repository.ACaptureRepositoryBuilder;
import fr.privenex.capture.repository.CaptureAmplitudeCalibrationRepositoryBuilder;
import fr.privenex.capture.repository.CaptureAssistedAnalysisRepositoryBuilder;
import fr.privenex.capture.repository.CaptureComponentRepositoryBuilder;
import fr.privenex.capture.repository.CaptureDisplayLayoutRepositoryBuilder;
import fr.privenex.capture.repository.CaptureIndicationTableRepositoryBuilder;
import fr.privenex.capture.repository.CaptureInfoFieldsRepositoryBuilder;
import fr.privenex.capture.repository.CaptureMaterialRepositoryBuilder;
import fr.privenex.capture.repository.CapturePaletteRepositoryBuilder;
import fr.privenex.capture.repository.CaptureProbeRepositoryBuilder;
import fr.privenex.capture.repository.CaptureScannerRepositoryBuilder;
import fr.privenex.capture.repository.CaptureWedgeRepositoryBuilder;
import fr.privenex.capture.repository.CaptureWizardRepositoryBuilder;

import java.io.File;

public final class CaptureRepositoryProgram {
  public static void main(String[] args) {
    // Verification si racine existe
    String env = System.getenv("GEK_APP_HOME");
    // An unset variable stops the program here, so no builder is configured and no file is
    // touched.
    if (env == null) {
      throw new RuntimeException("Root not found");
    }
    // For example, a GEK_APP_HOME of "/opt/app" on a system whose separator is "/" gives
    // "/opt/app/InternalRepository".
    String path = env + File.separator + "InternalRepository";

    // Container folder
    File fileRepository = new File(path);
    // Only existence is checked, not that the path is a directory; the folders actually renamed
    // are the ones each builder's library reports afterwards.
    if (!fileRepository.exists()) {
      throw new RuntimeException("Root not found");
    }

    // Verification si extension
    ExtensionSetup internalSetup = new ExtensionSetup(path);

    // Coders
    CaptureScannerRepositoryBuilder scannerLibraryBuilder = new CaptureScannerRepositoryBuilder();
    internalSetup.installExtension(scannerLibraryBuilder, CoderDataFileController.getSingleton().getDefaultExtension());

    // Specimens
    CaptureComponentRepositoryBuilder componentLibraryBuilder = new CaptureComponentRepositoryBuilder();
    internalSetup.installExtension(componentLibraryBuilder, SpecimenDataFileController.getSingleton().getDefaultExtension());

    // Materials
    CaptureMaterialRepositoryBuilder materialLibraryBuilder = new CaptureMaterialRepositoryBuilder();
    internalSetup.installExtension(materialLibraryBuilder, MaterialDataFileController.getSingleton().getDefaultExtension());

    // Probes
    CaptureProbeRepositoryBuilder probeLibraryBuilder = new CaptureProbeRepositoryBuilder();
    internalSetup.installExtension(probeLibraryBuilder, TransducerDataFileController.getSingleton().getDefaultExtension());

    // Wedges
    CaptureWedgeRepositoryBuilder wedgeLibraryBuilder = new CaptureWedgeRepositoryBuilder();
    internalSetup.installExtension(wedgeLibraryBuilder, WedgeDataFileController.getSingleton().getDefaultExtension());

    // Displays Palette
    CapturePaletteRepositoryBuilder paletteLibraryBuilder = new CapturePaletteRepositoryBuilder();
    // Palettes are the one case here where the old extension is ".capture_pal" instead of the
    // ".xml" default, and the new one is a literal rather than a file controller's default.
    internalSetup.installExtension(paletteLibraryBuilder, ".capture_pal", ".palette");

    // Display Layouts
    CaptureDisplayLayoutRepositoryBuilder layoutLibraryBuilder = new CaptureDisplayLayoutRepositoryBuilder();
    internalSetup.installExtension(layoutLibraryBuilder, LayoutDataFileController.getSingleton().getDefaultExtension());

    // TCGs
    CaptureAmplitudeCalibrationRepositoryBuilder amplitudeLibraryBuilder = new CaptureAmplitudeCalibrationRepositoryBuilder();
    internalSetup.installExtension(amplitudeLibraryBuilder, TCGFileController.getSingleton().getDefaultExtension());

    // Indication table
    CaptureIndicationTableRepositoryBuilder tableLibraryBuilder = new CaptureIndicationTableRepositoryBuilder();
    internalSetup.installExtension(tableLibraryBuilder, CharacteristicsFileController.getSingleton().getDefaultExtension());

    // Information fields
    CaptureInfoFieldsRepositoryBuilder infoFieldsLibraryBuilder = new CaptureInfoFieldsRepositoryBuilder();
    internalSetup.installExtension(infoFieldsLibraryBuilder, IndicatorsFileController.getSingleton().getDefaultExtension());

    // Assisted analysis
    CaptureAssistedAnalysisRepositoryBuilder aaLibraryBuilder = new CaptureAssistedAnalysisRepositoryBuilder();
    internalSetup.installExtension(aaLibraryBuilder, AASettingsDataFileController.getSingleton().getDefaultExtension());

    CaptureWizardRepositoryBuilder wizLibraryBuilder = new CaptureWizardRepositoryBuilder();
    // Wizard files are renamed from ".prirovio_wiz" instead of the default ".xml".
    internalSetup.installExtension(wizLibraryBuilder,".prirovio_wiz",WizardImpactDataFileController.getSingleton().getDefaultExtension());
  }

  /**
   * Holds the repository root that every builder receives; the instance is created once and reused
   * for all installExtension calls.
   */
  private static class ExtensionSetup {
    private final String pathInternal;

    public ExtensionSetup(String pathInternal) {
      this.pathInternal = pathInternal;
    }

    /**
     * Shortcut for the common case in which the files currently end in ".xml".
     */
    public void installExtension(ACaptureRepositoryBuilder libraryBuilder, String newExtension) {
      installExtension(libraryBuilder, ".xml", newExtension);
    }

    public void installExtension(ACaptureRepositoryBuilder libraryBuilder, String oldExtension, String newExtension) {
      // The root is handed to the builder before its library's internal path is read on the next
      // line, so the read happens after the builder has been configured.
      libraryBuilder.setInternalPath(pathInternal);
      String internalLib = libraryBuilder.getLibrary().getInternalPath();

      // A null library path means nothing is renamed for this builder, and the program moves on to
      // the next one.
      if (internalLib != null) {
        File dirFile = new File(internalLib);
        changeExtensionDirectory(dirFile, oldExtension, newExtension);
      }
    }

    /**
     * Walks subfolders recursively. listFiles returns null when the path is not a readable
     * directory, so that folder is then skipped.
     */
    private void changeExtensionDirectory(File directory, String oldExtension, String newExtension) {
      File[] files = directory.listFiles();
      if (files == null) {
        return;
      }
      for (File file : files) {
        // Directories are only descended into and never renamed, even when their own name ends
        // with the old extension.
        if (file.isDirectory()) {
          changeExtensionDirectory(file, oldExtension, newExtension);
          continue;
        }

        // The match is case-sensitive, so a file ending in ".XML" is left as is when the old
        // extension is ".xml".
        if (file.getName().endsWith(oldExtension)) {
          // The stem ends at the first occurrence of the old extension; for example, "plan.xml"
          // with old ".xml" and new ".abc" gives "plan", and the file becomes "plan.abc" in the
          // same parent folder.
          String fileName = file.getName().substring(0, file.getName().indexOf(oldExtension));
          File newFile = new File(file.getParentFile(), fileName + newExtension);
          // The boolean result of renameTo is not read, so the walk goes on to the next entry
          // whether or not this rename took effect.
          file.renameTo(newFile);
        }
      }
    }
  }
}
