/*
 * Describes one update package found on disk: its software version, release date and
 * repository-only flag. These are read by running an external extraction tool on the package and
 * loading the Version.properties file it leaves in the tmp folder of the home directory.
 * getVersion lists the candidate packages in a directory, filtering by extension according to the
 * PC or device target and the platform revision, and builds one instance per file, logging and
 * skipping files that fail. isMoreRecentThan orders instances by numeric version id.
 * isUpgradeAllowed decides from the running version, the per-target minimums, hardware
 * compatibility, and developer mode or the update license.
 */
package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.license.LICFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

class GekFileInfo
{
  /**
   * Substituted when no version could be read; a package holding this exact constant is refused by
   * isUpgradeAllowed.
   */
  private static final String INVALID_VERSION = "0.0";

  private final File gekFile;
  private final String softwareVersion;
  private final String releaseDate;
  private final VersionTools.VersionId softVersionId;
  private final boolean isDeveloperMode;
  /**
   * Computed once at class load from the running application's version, so loading this class
   * needs the application to be available.
   */
  private static final VersionTools.VersionId currentSwVersionId =  VersionTools.getSoftwareVersionId(GekkoUtil.getApplication().getAppProperties().getSoftwareVersion());
  /**
   * Lower bounds below which a package is refused, the first for PC targets and the second for
   * other targets.
   */
  private static final VersionTools.VersionId swPCVersionMinId = VersionTools.getSoftwareVersionId("3.2 a15 dev");
  private static final VersionTools.VersionId swTargetVersionMinId = VersionTools.getSoftwareVersionId("3.1.4 b1");
  /**
   * A repository-only package is never an upgrade candidate, but it ranks above a non-repository
   * package with the same version id.
   */
  private final boolean onlyRepository;
  private final boolean hasValidUpdateLicense;
  private final boolean isPCTarget;

  public GekFileInfo(boolean isDeveloperMode, File gekFile, String _softwareVersion, String releaseDate, boolean onlyRepository, boolean hasValidUpdateLicense, boolean isPCTarget)
  {
    this.isDeveloperMode = isDeveloperMode;
    this.gekFile = gekFile;
    // A missing version falls back to INVALID_VERSION, so softVersionId is always computed from a
    // non-null string.
    if (_softwareVersion != null)
    {
      softwareVersion = _softwareVersion;
    }
    else
    {
      softwareVersion = INVALID_VERSION;
    }
    this.releaseDate = releaseDate;
    softVersionId = VersionTools.getSoftwareVersionId(softwareVersion);
    this.onlyRepository = onlyRepository;
    this.hasValidUpdateLicense = hasValidUpdateLicense;
    this.isPCTarget = isPCTarget;
  }

  public File getGekFile()
  {
    return gekFile;
  }

  public String getSoftwareVersion()
  {
    return softwareVersion;
  }

  public String getReleaseDate()
  {
    return releaseDate;
  }

  public boolean isMoreRecentThan(GekFileInfo gekFileInfo)
  {
    // The higher version id wins; on equal ids, true results only when this package is
    // repository-only and the other is not, and the reverse case gives false.
    return softVersionId.getId() > gekFileInfo.softVersionId.getId() || (softVersionId.getId() == gekFileInfo.softVersionId.getId() && onlyRepository && !gekFileInfo.onlyRepository);
  }

  public boolean isUpgradeAllowed()
  {
    // The checks run in order, and the first failing one refuses: a version was read and the
    // package is not repository-only, the version id differs from currentSwVersionId, it is not
    // below the target's minimum, the hardware layer accepts it, and finally developer mode or a
    // valid update license.
    if (softwareVersion != INVALID_VERSION && !onlyRepository)
    {
      if (softVersionId == currentSwVersionId)
      {
        return false;
      }

      if (this.isPCTarget() && softVersionId.getId() < swPCVersionMinId.getId())
      {
        return false;
      }

      if (!this.isPCTarget() && softVersionId.getId() < swTargetVersionMinId.getId())
      {
        return false;
      }

      if (!GekkoUtil.getApplication().getHAL().isSwVersionIdCompatible(softVersionId))
      {
        return false;
      }

      return (isDeveloperMode || hasValidUpdateLicense);
    }
    else
    {
      return false;
    }
  }

  public boolean isOnlyRepository()
  {
    return onlyRepository;
  }

  public boolean isPCTarget()
  {
    return isPCTarget;
  }

  @Override
  public String toString()
  {
    // Calls isUpgradeAllowed, so printing an instance also queries the hardware layer.
    return "# " + this.getSoftwareVersion() + " ["+ this.getReleaseDate() + "][OnlyRepo=" + (this.onlyRepository?"Yes":"No") + "]: Upgrade allowed: " + (isUpgradeAllowed()?"Yes":"No") + "  <" + this.getGekFile().getAbsolutePath() + ">";
  }

  public static GekFileInfo[] getVersion(File sourceDir, boolean isDeveloperMode, boolean isPCTarget)
  {
    // Extensions are chosen once, when the filter is created: only the PC extension for a PC
    // target; otherwise revision A accepts only the older package extension and revision B accepts
    // both. Any other revision throws before the directory is listed.
    FilenameFilter filter = new FilenameFilter()
    {
      private final String[] extensions;

      {
        if (isPCTarget)
        {
          extensions = new String[1];
          extensions[0] = GekFileInfo.EXTENSION_PC;
        }
        else
        {
          switch (ACVPresenter.getApplication().getHAL().getPlatformProperties().getOSProperties().getRevision())
          {
            case A:
              extensions = new String[1];
              extensions[0] = GekFileInfo.EXTENSION_BEFORE_CAPTURE_3;
              break;
            case B:
              extensions = new String[2];
              extensions[0] = GekFileInfo.EXTENSION_BEFORE_CAPTURE_3;
              extensions[1] = GekFileInfo.EXTENSION_SINCE_CAPTURE_3;
              break;
            default:
              throw new RuntimeException();
          }
        }
      }
      @Override
      public boolean accept(File dir, String name)
      {
        for (String extension : extensions)
        {
          // Only the name is lower-cased, which works because all three extension constants are
          // lower case.
          if (name.toLowerCase().endsWith(extension))
          {
            return true;
          }
        }

        return false;
      }
    };
    File[] files = sourceDir.listFiles(filter);
    // listFiles returns null for a missing directory or an I/O error, and that case is treated
    // like an empty directory.
    if (files == null || files.length == 0) return new GekFileInfo[0];

    // The license is read once for the whole directory; unboxing throws if the validator node
    // holds null.
    final boolean hasValidUpdateLicense = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Capture_Update).getValidatorNode().getValue();

    ArrayList<GekFileInfo> versions = new ArrayList<>(files.length);
    for (int idx = 0; idx < files.length; idx++)
    {
      try
      {
        versions.add(buildGFI(isDeveloperMode, isPCTarget, hasValidUpdateLicense, files[idx]));
      }
      catch(Throwable t)
      {
        LogSettings.printLn("Failed to build GekFileInfo from <" + files[idx].getAbsolutePath() + ">");
        t.printStackTrace();
      }
    }
    return versions.toArray(new GekFileInfo[versions.size()]);
  }

  private static GekFileInfo buildGFI(boolean isDeveloperMode, boolean isPCTarget, boolean hasValidUpdateLicense, File gekFile)
  {
    // Deleting a stale Version.properties first ensures that values read later come from this
    // package's extraction and not from an earlier one.
    final String versionPropFullname = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/tmp/Version.properties";
    final File versionPropFullnameFile = new File(versionPropFullname);
    if (versionPropFullnameFile.exists())
    {
      versionPropFullnameFile.delete();
    }
    ProcessBuilder builder = new ProcessBuilder();
    // Takes the text from the last dot and lower-cases it; for example, UPDATE.CAP gives .cap and
    // selects -tCAP. A name with no dot makes substring throw.
    final String extension = gekFile.getName().substring(gekFile.getName().lastIndexOf(".")).toLowerCase();
    final String archiveType;
    switch (extension)
    {
      case GekFileInfo.EXTENSION_BEFORE_CAPTURE_3:
        archiveType = "-tGEK";
        break;
      case GekFileInfo.EXTENSION_SINCE_CAPTURE_3:
        archiveType = "-tCAP";
        break;
      case GekFileInfo.EXTENSION_PC:
        archiveType = "-tEXE";
        break;
      default:
        throw new RuntimeException("Invalid extension <" + extension + ">");
    }

    final File tmpFile = new File(GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath(), "tmp");
    if (!tmpFile.exists())
    {
      tmpFile.mkdir();
    }
    // The tool gets the package as source and the tmp folder as destination; Version.properties is
    // read from that folder afterwards.
    builder.command("CreateArch.exe", "-xi", archiveType, "--", "-src", gekFile.getAbsolutePath(), "-dst", tmpFile.getAbsolutePath());
    // Child output goes straight to this process's console, so the child cannot stall on an unread
    // output pipe.
    builder.inheritIO();
    Process process;
    try
    {
      process = builder.start();
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }

    int retCode;
    try
    {
      // Blocks the calling thread until the tool exits; an interrupt is rethrown unchecked, and
      // getVersion then skips the file.
      retCode = process.waitFor();
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
    String version = null;
    String releaseDate = null;
    boolean onlyRepository = false;
    // A nonzero exit code or a missing properties file leaves version null, giving an instance
    // with INVALID_VERSION that is listed but never upgradable.
    if (retCode == 0)
    {
      Properties versionProperties = new Properties();

      if (versionPropFullnameFile.exists())
      {
        try (FileInputStream fis = new FileInputStream(versionPropFullnameFile))
        {
          versionProperties.load(fis);
          version = versionProperties.getProperty("Version");
          releaseDate = versionProperties.getProperty("ReleaseDate");
          final String onlyRepositoryStr = versionProperties.getProperty("OnlyRepository");
          if (onlyRepositoryStr == null)
          {
            onlyRepository = false;
          }
          else
          {
            // parseBoolean treats anything other than "true", ignoring case, as false.
            onlyRepository = Boolean.parseBoolean(onlyRepositoryStr);
          }
        }
        catch (IOException e)
        {
          // If load fails, no field has been assigned yet, so the result is the same as a failed
          // extraction.
          e.printStackTrace();
          LogSettings.printLn("Failed to read Version.properties; Ignore <" + gekFile.getAbsolutePath() + "> !");
        }
      }
    }
    else
    {
      LogSettings.printLn("Fail to extract info (errCode="+retCode+")!");
    }

    return new GekFileInfo(isDeveloperMode, gekFile, version, releaseDate, onlyRepository, hasValidUpdateLicense, isPCTarget);
  }

  /**
   * These are compared against lower-cased names and extensions, so they must stay lower case; the
   * switch in buildGFI needs them as compile-time constants.
   */
  public static final String EXTENSION_BEFORE_CAPTURE_3 = ".gek";
  public static final String EXTENSION_SINCE_CAPTURE_3 = ".cap";
  public static final String EXTENSION_PC = ".exe";
}
