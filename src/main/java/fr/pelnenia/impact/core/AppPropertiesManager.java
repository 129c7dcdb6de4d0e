/*
 * Reads the application settings from a properties file, plus an optional system info file and an
 * optional global properties file, into fields that the IAppProperties getters return, and builds
 * file locations from the GEK_APP_HOME, GEK_LOG_HOME and GEK_CAPTURE_REPOSITORY_EXTERNAL
 * environment variables. The constructor first builds an IPlatformIdentifier from the platform,
 * multiplexer layout and revision. It then loads the property files, and finally wraps a
 * CaptureRepositories in a lazy wrapper and initializes it. Every repository getter and every
 * internal or external repository path getter goes through that wrapper. Whether the instance runs
 * on the real target chooses between fixed paths under D:/Gekko and paths relative to the
 * application home. Setting fields are assigned only during construction; the software full-name
 * node is the one value created later, on first request.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.util.VersionTools;
import fr.privenex.capture.repository.CaptureLazyRepositories;
import fr.privenex.capture.repository.CaptureRepositories;
import fr.privenex.capture.repository.CaptureRepositoriesSetup;
import fr.privenex.capture.repository.ICaptureApplicationRepository;
import fr.privenex.capture.repository.ICaptureLogoRepository;
import fr.privenex.capture.repository.IRepository;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.capture.properties.PropertiesHelper;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Implements IAppProperties by holding values parsed from property files and by forwarding
 * repository access to captureRepositories. Building an instance reads files, may create a
 * directory and, on the real target, starts an external script.
 */
public class AppPropertiesManager implements IAppProperties
{
   /**
    * Reports the flag taken from the JVM system property KeepFwDataSlot, not from the application
    * properties file.
    */
   @Override
   public boolean keepFwTFMRawData()
   {
      return KEEP_FW_DATA_SLOT;
   }

   /**
    * Evaluated once per instance at construction. Boolean.parseBoolean yields true only for the
    * text "true" in any letter case, so -DKeepFwDataSlot=yes or a missing property both give
    * false. Later changes to the system property are not seen.
    */
   private final boolean KEEP_FW_DATA_SLOT = Boolean.parseBoolean(System.getProperty("KeepFwDataSlot", "false"));

   /**
    * Platform Identifier interface.
    *
    */
   protected interface IPlatformIdentifier
   {
      /**
       * @return the ID (used in the platform specific constraints file name).
       */
      String getPlatformId();

      /**
       * @return the short ID (prefix for the internal repository).
       */
      String getPlatformIdShort();

      /**
       *
       * @return true if current target is the a real target (hosted on real Hal, impact and firmware).
       */
      boolean isRealTarget();
   }

   /**
    * Transport of the remote server stream. loadPropertyFile resolves the StreamProtocol text with
    * valueOf, so only the exact names TCP and UDP are accepted.
    */
   public enum SocketType
   {
      TCP, UDP
   };

   /**
    * Keys of the application properties file, each paired with a default value held as text. The
    * PropertiesHelper getters receive these constants; the enum only stores the text and does no
    * conversion or validation.
    */
   public enum PropertyNames
   {
      /**
       * Defaults are strings whatever the target type. Every entry whose default is "auto" is read
       * with getAutoBool, and ShowMemoryInfo is read the same way with "false". Ports default to
       * 40199 and 40200 for the Bart server, 40201 to 40204 for the command GUI range, and 40400
       * to 40402 for the remote server. Several path and email entries carry their own name as
       * default text.
       */
      ShowDebugApp("auto"), EnableKeyboardShortcuts("auto"), ShowMemoryInfo("false"), WindowDecorated("auto"), EnableBatteryService("auto"), EnableSDTServer("auto"), EnableRemoteServer("auto"), Image3dSize("256"), TimeOutUpdateViews(
            "33"), GainSoftMin("-12"), GainSoftMax("24"), ShowFPS("false"), UseCivaColors("true"), ComplementaryLaws("false"), OverridingVelocityLaws("false"), LongAscanOtpimization("false"), DelayLawCorrectionE("true"), DelayLawCorrectionR(
                  "true"), FtpShowEchoDyn("false"), CanCancelErrorPopup("false"), V3dEnableContextMenu("false"), ShowPRFLabel("false"), ShowSpeed("false"), InternalRepositoryDirPath("InternalRepositoryDirPath"), CountOfSalvoMax("8"), CountOfTransducerMax(
                        "4"), CountOfTransducerTfmMax("8"), CountOfLayerMax("10"), CountOfLayerMin("2"), CountOfIsoSurface("6"), ImageFileFilter("default"), NbImageChooserScroll("3"), WedgeDensity(
                              "1.18"), WithoutWedgeDensity("1.0"), SpeedRatio("2.05"), IsFixedDriveAllowed("false"), MaxDScanSampleCount(
                                    "1000"), MaxTCGSampleCount("500"), MaxCScanTotalCount("16"), MaxDScanBySalvoCount("1"), SelectionTolerance("10"), NbIterAlgoAngleHeightWedge("10"), EpsilonAlgoAngleHeightWedge("0.01"), MaxRadiusAlgoAngleHeightWedge(
                                          "2500"), AngleCalibrationTolerence("1.0"), BartServerPort("40200"), BartUdpPort("40199"), EnableBartServer("auto"), CommandGuiServerPortFirst("40201"), CommandGuiServerPortLast(
                                                "40204"), ActivateFMCDuringAcquisition("false"), TimeDelayMin("-3"), TimeDelayMax("3"), AlarmTime("3"), MDRAlarmTime("1"), UpgradeAllowed("true"), CustomToggleAppFullPath(
                                                      ""), CustomToggleAppProcessName(""), CountOfSkipsMax("8"), PortConnexion("40400"), PortAsk("40401"), PortStream("40402"), StreamProtocol("TCP"), TofByBeamComputation("false"), CountOfPeakMaxEchodyn(
                                                            "10"), SystemInfoPath("SystemInfoPath"), TeamViewerId("TeamViewerId"), GlobalPropertiesPCPath("GlobalPropertiesPCPath"), GlobalPropertiesTargetPath("GlobalPropertiesTargetPath"), SupportPackageClientEmail(
                                                                  "SupportPackageClientEmail"), NetworkUpdateBetaChannel("NetworkUpdateBetaChannel"), PrivenexSupportEmail("PrivenexSupportEmail"), FilteredGDisplay("false"), ShowAllPlatform(
                                                                        "false"), ShowPantherConnection("true"), TriggerInhibitionActive("true"), ShowPCIFilter("false"), OneDriveMonitorUI("false"), OneDriveLog("false"), OneDrivePcAvailable("false"), LimitDisk("10485760");

      private final String defaultValue;

      /**
       * The text is kept verbatim, including the empty strings used by the two CustomToggleApp
       * entries.
       */
      private PropertyNames(final String defaultValue)
      {
         this.defaultValue = defaultValue;
      }

      public String getDefaultValue()
      {
         return defaultValue;
      }
   };

   /**
    * Taken from the shared CaptureReviewInformation instance on each call; nothing is cached here.
    */
   @Override
   public String getSoftwareVersion()
   {
      return CaptureReviewInformation.get().getCaptureSoftwareVersion();
   }

   @Override
   public String getSoftwareVersionFormatted()
   {
      // VersionTools formats the raw version. getSoftwareFullNameNode appends this formatted form
      // after "Capture v".
      return VersionTools.formatSoftwareVersion(getSoftwareVersion());
   }

   /**
    * Like the version, the release date comes from CaptureReviewInformation on every call.
    */
   @Override
   public String getSoftwareDate()
   {
      return CaptureReviewInformation.get().getReleaseDate();
   }

   /**
    * Root directory on the real target.
    */
   private static final String REAL_TARGET_ROOT_STRUCTURE = "D:/Gekko";

   /**
    * Path to java archive versions(versioning repository)
    */
   private static final String REAL_TARGET_VERSION_DIRECTORY = "Versions";

   /**
    * Path to scripts (installation repository)
    */
   private static final String REAL_TARGET_SCRIPTS_DIRECTORY = "Scripts";

   /**
    * Reads GEK_CAPTURE_REPOSITORY_EXTERNAL and removes a space placed just before a backslash, so
    * "C:\Data \Repo" becomes "C:\Data\Repo". The variable must be set: getenv returns null
    * otherwise, and replace then throws NullPointerException. The constructor repeats the same
    * expression when building CaptureRepositories.
    */
   public static File getExternalRepositoryPath2()
   {
      return new File(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL").replace(" \\", "\\"));
   }

   /**
    * Convenience constructor. systemName is empty, so getDefaultAdminPwd returns "". The product
    * type is a new external node that NodeFactory creates for PT_Undefined.
    */
   public AppPropertiesManager(final File appPropertiesFile, boolean onRealTarget, 
                               final EnumPlatform        platform, 
                               final IPlatformProperties.Revision  platformRevision,
                               final EnumMuxUS           muxUS)
   {
      this(appPropertiesFile, onRealTarget, platform, platformRevision, muxUS, "", NodeFactory.getInstance().createExternalNode(ProductType.PT_Undefined));
   }
   
   /**
    * Order matters here. platformIdentifier must exist before loadPropertyFile, which asks
    * isRealTarget. loadPropertyFile must run before CaptureRepositories is built, because it
    * supplies internalRepositoryDirPath already adjusted against GEK_APP_HOME. A failure reading
    * any file, or running the real-target script, surfaces from here as RuntimeException.
    */
   public AppPropertiesManager(final File appPropertiesFile, boolean onRealTarget, 
                               final EnumPlatform        platform, 
                               final IPlatformProperties.Revision  platformRevision,
                               final EnumMuxUS muxUS, String systemName, IRONode<ProductType> productTypeNode)
   {
      this.systemName = systemName;
      this.productTypeNode = productTypeNode;
      
      // The anonymous identifier captures platform, muxUS, platformRevision and onRealTarget, and
      // computes each name anew on every call. An unsupported layout therefore throws only when a
      // full ID is requested. An unsupported platform already fails in this constructor, because
      // getPlatformIdShort is called below.
      this.platformIdentifier = new IPlatformIdentifier()
      {
         @Override
         public String getPlatformId()
         {
            String platformName;
            // Builds the name embedded in the platform-specific constraints file name. GEKKO gives
            // "Gekko_64" whatever muxUS is, while SALAMANDER with MUX_64x64 gives "Gekko_64x64".
            switch(platform)
            {
            case MANTIS:
            case MANTIS_EMU:             
               platformName = "Mantis";
               break;
            case GEKKO:
            case GEKKO_EMU:
               platformName = "Gekko_64";
               break;
            case PC_NO_EMU:
            case SALAMANDER:
            case SALAMANDER_EMU:           
               // PC_NO_EMU and both Salamander values share the Gekko names and support only the
               // three listed layouts. Any other muxUS, MUX_AUTO included, throws
               // RuntimeException.
               switch(muxUS)
               {
               case MUX_32x128:
                  platformName = "Gekko_32x128";
                  break;
               case MUX_64x128:
                  platformName = "Gekko_64x128";
                  break;
               case MUX_64x64:
                  platformName = "Gekko_64x64";
                  break;
               default: throw new RuntimeException();
               }
               break;
            case IGUANA:
            case IGUANA_EMU:  
               // Revisions ordered before C add nothing. From C on, the suffix is "_Rev" plus the
               // letter 'A' + ordinal - 1, so a revision whose ordinal is 3 gives 'C', and IGUANA
               // with MUX_32x128 becomes "Iguana_RevC_32x128". The letter therefore depends on the
               // declaration order of Revision.
               final String rev = platformRevision.compareTo(IPlatformProperties.Revision.C) < 0 ? "" : "_Rev" + (char)('A' + platformRevision.ordinal() - 1);
               switch(muxUS)
               {
               case MUX_32x128:
                  platformName = "Iguana" + rev + "_32x128";
                  break;
               case MUX_64x128:
                  platformName = "Iguana" + rev + "_64x128";
                  break;
               case MUX_64x64:
                  platformName = "Iguana" + rev + "_64x64";
                  break;
               default: throw new RuntimeException();
               }
               break;
            case PANTHER:
            case PANTHER_EMU:
               // Panther accepts the widest set of layouts. MUX_AUTO maps to the same name as
               // MUX_128x128, so both select the Panther_128x128 constraints file.
               switch(muxUS)
               {
               case MUX_32x128:
                  platformName="Panther_32x128";
                  break;
               case MUX_64x128:
                  platformName="Panther_64x128";
                  break;
               case MUX_64x64:
                  platformName="Panther_64x64";
                  break;
               case MUX_128x128:
                  platformName="Panther_128x128";
                  break;
               case MUX_256x256:
                  platformName="Panther_256x256";
                  break;
               case MUX_64x256:
                  platformName="Panther_64x256";
                  break;
               case MUX_128x256:
                  platformName="Panther_128x256";
                  break;
               case MUX_AUTO:
                  platformName="Panther_128x128";
                  break;
               default: throw new RuntimeException();
               }
               break;
            // Platforms not listed above throw UnsupportedOperationException, unlike the plain
            // RuntimeException thrown for an unknown layout.
            default: 
               throw new UnsupportedOperationException();
            }
            return platformName;
         }
            
         @Override
         public String getPlatformIdShort()
         {
            String platformName;
            // Coarser than getPlatformId. It ignores muxUS and platformRevision and groups
            // PC_NO_EMU and Salamander with Gekko, so all of these share the "Gekko" repository
            // prefix.
            switch(platform)
            {
            case MANTIS:
            case MANTIS_EMU:             
               platformName = "Mantis";
               break;
            case GEKKO:
            case GEKKO_EMU:
            case PC_NO_EMU:
            case SALAMANDER:
            case SALAMANDER_EMU:           
               platformName = "Gekko";
               break;
            case IGUANA:
            case IGUANA_EMU:  
               platformName = "Iguana";
               break;
            case PANTHER:
            case PANTHER_EMU:  
               platformName = "Panther";
               break;
            default: 
               throw new UnsupportedOperationException();
            }
            return platformName;
         }
         
         @Override
         public boolean isRealTarget()
         {
            // Reflects only the constructor argument; nothing here checks the actual hardware.
            return onRealTarget;
         }
      };

      // Fills every setting field, creates the external repository directory if it is missing and,
      // on the real target, runs the share-update script before returning.
      this.loadPropertyFile(appPropertiesFile);
      // The external path is read from the environment again here, not taken from
      // externalRepositoryDirPath. The wrapper therefore receives the text with the space removed
      // but not made absolute.
      captureRepositories = new CaptureLazyRepositories(new CaptureRepositories(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL").replace(" \\", "\\"), this.internalRepositoryDirPath, this.platformIdentifier.getPlatformIdShort()));
      captureRepositoriesSetup = new CaptureRepositoriesSetup();
      // The repositories are initialized once here; reinitRepositories repeats the work through
      // the same setup object.
      captureRepositoriesSetup.initRepositories(captureRepositories);
   }

   private IPlatformIdentifier getPlatformIdentifier()
   {
      return this.platformIdentifier;
   }

   /**
    * Set once in the constructor before any file is read, and never reassigned.
    */
   private IPlatformIdentifier platformIdentifier;
   /**
    * Lazy wrapper shared by all repository getters and repository path getters.
    */
   private final CaptureLazyRepositories captureRepositories;
   private final CaptureRepositoriesSetup captureRepositoriesSetup;
   /**
    * Read-only product type node. getSoftwareFullNameNode registers it as a dependency of the
    * full-name node and switches on its value.
    */
   private final IRONode<ProductType> productTypeNode;

   private int image3dSize;
   private int timeOutUpdateViews;
   /**
    * These IAutoProperty objects are returned by their getters as they are, without being reduced
    * to a plain boolean here.
    */
   private IAutoProperty<Boolean> showDebugApp;
   private IAutoProperty<Boolean> enableKeyboardShortcuts;
   private IAutoProperty<Boolean> showMemoryInfo;
   private IAutoProperty<Boolean> windowDecorated;
   private IAutoProperty<Boolean> enableBatteryService;
   private IAutoProperty<Boolean> enableSDTServer;
   private IAutoProperty<Boolean> enableRemoteServer;
   private IAutoProperty<Boolean> enableBartServer;

   private double gainSoftMin;
   private double gainSoftMax;

   private boolean showFPS;
   private boolean longAscanOtpimization;
   private boolean delayLawCorrectionE;
   private boolean delayLawCorrectionR;
   private boolean canCancelErrorPopup;
   private boolean v3dEnableContextMenu;
   private boolean showPRFLabel;
   private boolean showSpeed;

   /**
    * Absolute form of the GEK_CAPTURE_REPOSITORY_EXTERNAL path, used to create the directory and
    * in the log line. getExternalRepositoryPath asks captureRepositories instead of reading this
    * field.
    */
   private String externalRepositoryDirPath;
   /**
    * Holds the raw InternalRepositoryDirPath text until loadPropertyFile replaces it with the
    * adjusted path that is passed to CaptureRepositories.
    */
   private String internalRepositoryDirPath;
   /**
    * When this is null or names a missing file, loadSystemProperties does nothing.
    */
   private String systemInfoPath;
   
   private int countOfSalvoMax;
   private int countOfTransducerMax;
   private int countOfTransducerTfmMax;
   private int countOfLayerMax;
   private int countOfLayerMin;
   private int countOfIsoSurface;
   private String imageFileFilter;
   private int nbImageChooserScroll;
   private boolean isFixedDriveAllowed;
   private double WedgeDensity;
   private double WithoutWedgeDensity;
   private double SpeedRatio; // speed in wedge / speed out wedge
   private int maxDScanSampleCount;
   private int maxTCGSampleCount;
   private int maxDScanBySalvoCount;
   private int selectionTolerance;

   private int bartServerPort;
   private int bartUdpPort;
   private int commandGuiServerPortFirst;
   private int commandGuiServerPortLast;

   private int nbIterAlgoAngleHeightWedge;
   private double epsilonAlgoAngleHeightWedge;
   private double maxRadiusAlgoAngleHeightWedge;
   private double angleCalibrationTolerence;

   // For CH
   private double timeDelayMin;
   private double timeDelayMax;
   private double alarmTime;

   // For MDR (MAUT Dynamic Range)
   private double mDRAlarmTime;

   private boolean upgradeAllowed;
   /**
    * The system info file may replace this value and the process name in loadSystemProperties,
    * when either of the two is empty.
    */
   private String customToggleAppFullPath;
   private String customToggleAppProcessName;

   /**
    * Remote server ports, used together with remoteServerStreamProtocol.
    */
   private int portConnexion;
   private int portAsk;
   private int portStream;

   private int CountOfSkipsMax;

   /**
    * Only one of these two paths is used: the target path on the real target, otherwise the PC
    * path resolved under GEK_APP_HOME.
    */
   private String globalPropertiesPCPath;
   private String globalPropertiesTargetPath;
   /**
    * This flag and the support email keep the Java defaults false and null when the global
    * properties file is missing.
    */
   private boolean networkUpdateBetaChannel;
   private String supportPackageClientEmail;
   private String privenexSupportEmail;
   /**
    * Returned by getDefaultAdminPwd; empty when the short constructor is used.
    */
   private String systemName;
   
   /**
    * TeamViewer ID grouped with spaces. It is null when the system info file is not read or has no
    * numeric ID.
    */
   private String teamViewerId;

   private boolean tofByBeamComputation;
   private int countOfPeakMaxEchodyn;

   private boolean filteredGDisplay;
   private boolean showAllPlatform;
   private boolean showPantherConnection;
   private boolean triggerInhibitionActive;
   private boolean showPCIFilter;
   private boolean oneDriveMonitorUi;
   private boolean oneDrivelog;
   private boolean oneDrivePcAvailable;
   /**
    * Read as a double although its default, 10485760, is a whole number.
    */
   private double limitDisk;

   /**
    * Parsed from StreamProtocol; an unknown text makes the constructor fail with
    * IllegalArgumentException.
    */
   private SocketType remoteServerStreamProtocol;

   /**
    * Parses the application file, then derives paths, runs side effects and reads the two
    * secondary files. The custom toggle fields must be set before loadSystemProperties runs,
    * because that method tests them.
    */
   private void loadPropertyFile(final File appPropertiesFile)
   {
      final PropertiesHelper props = new PropertiesHelper();
      try
      {
         // Any IOException, including FileNotFoundException for a missing file, is rethrown
         // unchecked and aborts construction.
         props.load(new FileInputStream(appPropertiesFile));
      }
      catch(IOException e)
      {
         throw new RuntimeException(e);
      }

      this.showDebugApp = props.getAutoBool(PropertyNames.ShowDebugApp);
      this.enableKeyboardShortcuts = props.getAutoBool(PropertyNames.EnableKeyboardShortcuts);
      this.enableBatteryService = props.getAutoBool(PropertyNames.EnableBatteryService);
      this.enableSDTServer = props.getAutoBool(PropertyNames.EnableSDTServer);
      this.enableRemoteServer = props.getAutoBool(PropertyNames.EnableRemoteServer);
      this.showMemoryInfo = props.getAutoBool(PropertyNames.ShowMemoryInfo);
      this.windowDecorated = props.getAutoBool(PropertyNames.WindowDecorated);
      this.image3dSize = props.getInt(PropertyNames.Image3dSize);
      this.timeOutUpdateViews = props.getInt(PropertyNames.TimeOutUpdateViews);
      this.gainSoftMin = props.getDouble(PropertyNames.GainSoftMin);
      this.gainSoftMax = props.getDouble(PropertyNames.GainSoftMax);
      this.showFPS = props.getBool(PropertyNames.ShowFPS);

      this.longAscanOtpimization = props.getBool(PropertyNames.LongAscanOtpimization);
      this.delayLawCorrectionE = props.getBool(PropertyNames.DelayLawCorrectionE);
      this.delayLawCorrectionR = props.getBool(PropertyNames.DelayLawCorrectionR);
      this.canCancelErrorPopup = props.getBool(PropertyNames.CanCancelErrorPopup);
      this.v3dEnableContextMenu = props.getBool(PropertyNames.V3dEnableContextMenu);
      this.showPRFLabel = props.getBool(PropertyNames.ShowPRFLabel);
      this.showSpeed = props.getBool(PropertyNames.ShowSpeed);
      this.internalRepositoryDirPath = props.getStr(PropertyNames.InternalRepositoryDirPath);
      this.systemInfoPath = props.getStr(PropertyNames.SystemInfoPath);
      this.globalPropertiesPCPath = props.getStr(PropertyNames.GlobalPropertiesPCPath);
      this.globalPropertiesTargetPath = props.getStr(PropertyNames.GlobalPropertiesTargetPath);
      this.privenexSupportEmail = props.getStr(PropertyNames.PrivenexSupportEmail);

      this.countOfSalvoMax = props.getInt(PropertyNames.CountOfSalvoMax);
      this.countOfTransducerMax = props.getInt(PropertyNames.CountOfTransducerMax);
      this.countOfTransducerTfmMax = props.getInt(PropertyNames.CountOfTransducerTfmMax);
      this.countOfLayerMax = props.getInt(PropertyNames.CountOfLayerMax);
      this.countOfLayerMin = props.getInt(PropertyNames.CountOfLayerMin);
      this.countOfIsoSurface = props.getInt(PropertyNames.CountOfIsoSurface);

      // Only ImageFileFilter and StreamProtocol pass an explicit fallback here; ImageFileFilter
      // uses its own enum default, "default".
      this.imageFileFilter = props.getStr(PropertyNames.ImageFileFilter, PropertyNames.ImageFileFilter.getDefaultValue());
      this.nbImageChooserScroll = props.getInt(PropertyNames.NbImageChooserScroll);
      this.WedgeDensity = props.getDouble(PropertyNames.WedgeDensity);
      this.WithoutWedgeDensity = props.getDouble(PropertyNames.WithoutWedgeDensity);
      this.SpeedRatio = props.getDouble(PropertyNames.SpeedRatio);
      this.isFixedDriveAllowed = props.getBool(PropertyNames.IsFixedDriveAllowed);

      this.maxDScanSampleCount = props.getInt(PropertyNames.MaxDScanSampleCount);
      this.maxTCGSampleCount = props.getInt(PropertyNames.MaxTCGSampleCount);
      this.maxDScanBySalvoCount = props.getInt(PropertyNames.MaxDScanBySalvoCount);
      this.selectionTolerance = props.getInt(PropertyNames.SelectionTolerance);

      this.nbIterAlgoAngleHeightWedge = props.getInt(PropertyNames.NbIterAlgoAngleHeightWedge);
      this.epsilonAlgoAngleHeightWedge = props.getDouble(PropertyNames.EpsilonAlgoAngleHeightWedge);
      this.maxRadiusAlgoAngleHeightWedge = props.getDouble(PropertyNames.MaxRadiusAlgoAngleHeightWedge);
      this.angleCalibrationTolerence = props.getDouble(PropertyNames.AngleCalibrationTolerence);

      this.bartServerPort = props.getInt(PropertyNames.BartServerPort);
      this.bartUdpPort = props.getInt(PropertyNames.BartUdpPort);
      this.enableBartServer = props.getAutoBool(PropertyNames.EnableBartServer);
      this.commandGuiServerPortFirst = props.getInt(PropertyNames.CommandGuiServerPortFirst);
      this.commandGuiServerPortLast = props.getInt(PropertyNames.CommandGuiServerPortLast);

      // For CH
      this.timeDelayMin = props.getDouble(PropertyNames.TimeDelayMin);
      this.timeDelayMax = props.getDouble(PropertyNames.TimeDelayMax);
      this.alarmTime = props.getDouble(PropertyNames.AlarmTime);

      this.mDRAlarmTime = props.getDouble(PropertyNames.MDRAlarmTime);

      this.upgradeAllowed = props.getBool(PropertyNames.UpgradeAllowed);

      this.customToggleAppFullPath = props.getStr(PropertyNames.CustomToggleAppFullPath);
      this.customToggleAppProcessName = props.getStr(PropertyNames.CustomToggleAppProcessName);

      this.portConnexion = props.getInt(PropertyNames.PortConnexion);
      this.portAsk = props.getInt(PropertyNames.PortAsk);
      this.portStream = props.getInt(PropertyNames.PortStream);
      // valueOf is case-sensitive: "tcp" throws IllegalArgumentException, so the file must contain
      // TCP or UDP exactly.
      this.remoteServerStreamProtocol = SocketType.valueOf(props.getStr(PropertyNames.StreamProtocol, "TCP"));
      this.CountOfSkipsMax = props.getInt(PropertyNames.CountOfSkipsMax);

      this.tofByBeamComputation = props.getBool(PropertyNames.TofByBeamComputation);
      this.countOfPeakMaxEchodyn = props.getInt(PropertyNames.CountOfPeakMaxEchodyn);

      this.filteredGDisplay = props.getBool(PropertyNames.FilteredGDisplay);
      this.showAllPlatform = props.getBool(PropertyNames.ShowAllPlatform);
      this.showPantherConnection = props.getBool(PropertyNames.ShowPantherConnection);
      this.triggerInhibitionActive =  props.getBool(PropertyNames.TriggerInhibitionActive);
      this.showPCIFilter =  props.getBool(PropertyNames.ShowPCIFilter);
      this.oneDriveMonitorUi =  props.getBool(PropertyNames.OneDriveMonitorUI);
      this.oneDrivelog =  props.getBool(PropertyNames.OneDriveLog);
      this.oneDrivePcAvailable =  props.getBool(PropertyNames.OneDrivePcAvailable);
      this.limitDisk = props.getDouble(PropertyNames.LimitDisk);

      // If the variable holds a relative path, it is made absolute against the JVM working
      // directory.
      this.externalRepositoryDirPath = getExternalRepositoryPath2().getAbsolutePath();
      // A relative InternalRepositoryDirPath is tried first as given, then below GEK_APP_HOME.
      this.internalRepositoryDirPath = adjustAbsoluteRelativeDirPath(this.internalRepositoryDirPath);
      File extRepoDirPath = new File(this.externalRepositoryDirPath);
      // The external repository directory is created together with any missing parents when it is
      // absent.
      if(extRepoDirPath.exists() == false)
      {
         extRepoDirPath.mkdirs();
      }
      
      // On the real target the share-update script runs synchronously before loading continues.
      // Through inheritIO its output goes to this process's console.
      if(this.platformIdentifier.isRealTarget())
      {
         ProcessBuilder builder = new ProcessBuilder();
         // getScriptsDirPath ends in a slash, so the command is GEK_APP_HOME +
         // "/scripts/usr/expert/updateCaptureFilesShare.bat".
         builder.command(getScriptsDirPath() + "usr/expert/updateCaptureFilesShare.bat");
         builder.inheritIO();
         try
         {
            // waitFor blocks until the script exits. A failure to start it, or an interruption
            // while waiting, is rethrown as RuntimeException.
            builder.start().waitFor();
         }
         catch(IOException | InterruptedException e)
         {
            throw new RuntimeException(e);
         }
      }

      LogSettings.printLn("External repository <" + this.externalRepositoryDirPath + "> used.");

      // System properties are loaded before global ones; both rely on fields set above.
      loadSystemProperties();
      loadGlobalProperties();
   }

   /**
    * Reads the optional file at systemInfoPath, which supplies the TeamViewer ID and can fill in
    * the custom toggle application.
    */
   private void loadSystemProperties()
   {
      if(this.systemInfoPath != null)
      {
         File systemInfoFile = new File(systemInfoPath);

         if(systemInfoFile.exists())
         {
            PropertiesHelper props = new PropertiesHelper();

            try
            {
               // A file that exists but cannot be read aborts construction with RuntimeException.
               props.load(new FileInputStream(systemInfoFile));
            }
            catch(IOException e)
            {
               throw new RuntimeException(e);
            }

            //teamviewerId
            String id = props.getStr(PropertyNames.TeamViewerId);
            // Groups digits by three with a space separator, so 123456789 becomes "123 456 789".
            // An ID that is absent or not numeric leaves teamViewerId null.
            DecimalFormat df = new DecimalFormat();
            df.setGroupingSize(3);
            df.setGroupingUsed(true);
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            // The grouping separator is forced to a plain space so the output does not depend on
            // the default locale's separator.
            dfs.setGroupingSeparator(' ');
            df.setDecimalFormatSymbols(dfs);
            try
            {
               // Long.parseLong throws NumberFormatException for null, an empty string, text with
               // spaces and values beyond the long range; all of these land in the catch below.
               this.teamViewerId = df.format(Long.parseLong(id));
            }
            catch(NumberFormatException e)
            {
               this.teamViewerId = null;
            }

            //custom toggle app
            if(customToggleAppFullPath.isEmpty() || customToggleAppProcessName.isEmpty())
            {
               // Reached when the application file left either value empty; the pair then comes
               // from this file. For example, an application file with path "a.exe" and an empty
               // process name, plus a system file without these keys, ends with "" for both
               // values.
               customToggleAppFullPath = props.getStr(PropertyNames.CustomToggleAppFullPath, "");

               if(customToggleAppFullPath.isEmpty())
               {
                  // An empty path clears the process name, so the two values are empty together.
                  customToggleAppProcessName = "";
               }
               else
               {
                  customToggleAppProcessName = props.getStr(PropertyNames.CustomToggleAppProcessName, "");
               }
            }
         }
      }
   }

   /**
    * Reads optional support settings from a file whose location depends on isRealTarget; a missing
    * file is skipped without error.
    */
   private void loadGlobalProperties()
   {
      File globalPropertiesFile;
      if(this.platformIdentifier.isRealTarget())
         globalPropertiesFile = new File(this.globalPropertiesTargetPath);
      else
      {
         // The PC path is resolved below GEK_APP_HOME: home "/opt/app" and "cfg/global.properties"
         // give "/opt/app/cfg/global.properties".
         Path p = Paths.get(this.getImpactHomeDirPath(), globalPropertiesPCPath);
         globalPropertiesFile = p.toFile();
      }

      final PropertiesHelper globalProps = new PropertiesHelper();
      if(globalPropertiesFile.exists())
      {
         try
         {
            // Here load takes the File itself, unlike the stream-based loads above.
            globalProps.load(globalPropertiesFile);
            // Explicit fallbacks apply when the keys are absent from an existing file: an empty
            // email and the beta channel off.
            this.supportPackageClientEmail = globalProps.getStr(PropertyNames.SupportPackageClientEmail, "");
            this.networkUpdateBetaChannel = globalProps.getBool(PropertyNames.NetworkUpdateBetaChannel, false);
         }
         catch(IOException e)
         {
            throw new RuntimeException(e);
         }
      }
   }

   /**
    * Returns dirPath unchanged when it exists as given, whether absolute or relative to the
    * working directory. Otherwise it tries GEK_APP_HOME + "/" + dirPath and returns that absolute
    * path only if it exists. For example, "repo" missing in the working directory but present as
    * "/opt/app/repo" yields "/opt/app/repo". When neither exists the original text comes back and
    * no error is raised.
    */
   private static String adjustAbsoluteRelativeDirPath(String dirPath)
   {
      File impactRep = new File(dirPath);
      if(impactRep.exists() == false)
      {
         impactRep = new File(_getImpactHomeDirPath() + "/" + dirPath);
         if(impactRep.exists() == true)
         {
            return impactRep.getAbsolutePath();
         }
      }
      return dirPath;
   }

   @Override
   public String getIllustrationFilename()
   {
      return "Illustration.png";
   }

   @Override
   public double getGainSoftMin()
   {
      return this.gainSoftMin;
   }

   @Override
   public double getGainSoftMax()
   {
      return this.gainSoftMax;
   }

   /**
    * Ends with a slash, unlike the other directory getters, so callers append names directly. It
    * differs from getScriptsFolder, which resolves to a directory above the home.
    */
   @Override
   final public String getScriptsDirPath()
   {
      return getImpactHomeDirPath() + "/scripts/";
   }

   @Override
   final public String getImpactHomeDirPath()
   {
      return _getImpactHomeDirPath();
   }

   /**
    * Static counterpart of getImpactHomeDirPath, used by the static helpers. It returns null when
    * GEK_APP_HOME is unset, and string concatenation in callers then builds paths that start with
    * "null".
    */
   @Deprecated
   final public static String _getImpactHomeDirPath()
   {
      return System.getenv("GEK_APP_HOME"); //$NON-NLS-1$
   }

   @Override
   final public String getErrorReportDirectory()
   {
      return getImpactHomeDirPath() + "/" + ERROR_REPORTING_DIR_NAME;
   }

   /**
    * Shared by the instance and static error-report getters, so both build the same
    * GEK_APP_HOME/ErrorReporting path.
    */
   private static String ERROR_REPORTING_DIR_NAME = "ErrorReporting";

   @Deprecated
   final public static String _getErrorReportDirectory()
   {
      return _getImpactHomeDirPath() + "/" + ERROR_REPORTING_DIR_NAME;
   }

   @Override
   public String getResultExecFile()
   {
      // File(parent, child) with a null parent acts as File(child). When GEK_LOG_HOME is unset
      // this yields just "result.exec", relative to the working directory, and the next getter
      // behaves the same way.
      return new File(this.getLogDirPath(), "result.exec").getPath();
   }

   @Override
   public String getResultErrorReportFile()
   {
      return new File(this.getLogDirPath(), "resultErrorReport.log").getPath();
   }
   
   @Override
   public String getInternalResourcesDirPath()
   {
      return getInternalRepositoryPath() + "/" + "resources";
   }

   @Override
   public boolean canCancelErrorPopup()
   {
      return this.canCancelErrorPopup;
   }

   @Override
   public int getImage3dSize()
   {
      return image3dSize;
   }

   @Override
   public int getTimeOutUpdateViews()
   {
      return timeOutUpdateViews;
   }

   @Override
   public boolean showFPS()
   {
      return showFPS;
   }

   @Override
   public IAutoProperty<Boolean> getWindowDecorated()
   {
      return this.windowDecorated;
   }

   @Override
   public boolean getLongAscanOptimization()
   {
      return this.longAscanOtpimization;
   }

   @Override
   public boolean getDelayLawCorrectionE()
   {
      return this.delayLawCorrectionE;
   }

   @Override
   public boolean getDelayLawCorrectionR()
   {
      return this.delayLawCorrectionR;
   }

   @Override
   public IAutoProperty<Boolean> getShowDebugApp()
   {
      return this.showDebugApp;
   }

   @Override
   public boolean getV3dEnableContextMenu()
   {
      return this.v3dEnableContextMenu;
   }

   @Override
   public boolean showPRFLabel()
   {
      return this.showPRFLabel;
   }

   @Override
   public boolean showSpeed()
   {
      return this.showSpeed;
   }

   @Override
   public int getCountOfSalvoMax()
   {
      return this.countOfSalvoMax;
   }

   @Override
   public int getCountOfTransducerMax()
   {
      return this.countOfTransducerMax;
   }

   @Override
   public int getCountOfTransducerTfmMax()
   {
      return this.countOfTransducerTfmMax;
   }

   @Override
   public int getCountOfLayerMax()
   {
      return this.countOfLayerMax;
   }

   @Override
   public int getCountOfIsoSurface()
   {
      return this.countOfIsoSurface;
   }

   @Override
   public int getCountOfLayerMin()
   {
      return this.countOfLayerMin;
   }

   public String getThemesDirPath()
   {
      return getInternalRepositoryPath() + "/themes";
   }

   public String getLangDirPath()
   {
      return getInternalRepositoryPath() + "/lang";
   }

   @Override
   public String getFontDirPath()
   {
      return getInternalRepositoryPath() + "/fonts";
   }

   // the constraint files are stored in the internal repository
   @Override
   public String getConstraintsFullFilename()
   {
      return getInternalRepositoryPath() + "/" + "ImpactConstraints_Common.xml";
   }

   @Override
   public String getConstraintsPlatformSpecificFullFilename()
   {
      // The name comes from getPlatformId, so Panther with MUX_AUTO yields
      // ".../ImpactConstraints_Panther_128x128.xml". An unsupported platform or layout throws when
      // this is called.
      return getInternalRepositoryPath() + "/" + "ImpactConstraints_" + getPlatformIdentifier().getPlatformId() + ".xml";
   }

   @Override
   public String getImageFileFilter()
   {
      return this.imageFileFilter;
   }

   @Override
   public int getNbImageChooserScroll()
   {
      return this.nbImageChooserScroll;
   }

   @Override
   public IAutoProperty<Boolean> showMemoryInfo()
   {
      return this.showMemoryInfo;
   }

   @Override
   public double getWedgeDensity()
   {
      return this.WedgeDensity;
   }

   @Override
   public double getWithoutWedgeDensity()
   {
      return this.WithoutWedgeDensity;
   }

   @Override
   public double getSpeedRatio()
   {
      return this.SpeedRatio;
   }

   @Override
   public int getMaxDScanBySalvoCount()
   {
      return this.maxDScanBySalvoCount;
   }

   @Override
   public boolean filteredGDisplay()
   {
      return this.filteredGDisplay;
   }
   
   @Override
   public boolean showAllPlatform()
   {
      return this.showAllPlatform;
   }

   @Override
   public boolean showPantherConnection()
   {
      return this.showPantherConnection;
   }
   
   @Override
   public boolean isTriggerInhibitionActive()
   {
      return this.triggerInhibitionActive;
   }
   
   @Override
   public boolean isFixedDriveAllowed()
   {
      return this.isFixedDriveAllowed;
   }

   @Override
   public int getMaxDScanSampleCount()
   {
      return this.maxDScanSampleCount;
   }

   @Override
   public int getMaxTCGSampleCount()
   {
      return this.maxTCGSampleCount;
   }

   @Override
   public double getSelectionTolerance()
   {
      // The stored value is an int, widened to double on return; its default is 10.
      return this.selectionTolerance;
   }

   @Override
   public String getConfigurationFolder()
   {
      return new File(getImpactHomeDirPath(), "cfg").getPath();
   }

   @Override
   public String getLogDirPath()
   {
      // No fallback: the result is null when GEK_LOG_HOME is unset.
      return System.getenv("GEK_LOG_HOME"); //$NON-NLS-1$
   }

   @Override
   public String getAuthentificationRoot()
   {
      // Real target: the fixed "D:/Gekko/users". Otherwise: GEK_APP_HOME + "/tmp/users".
      if(this.platformIdentifier.isRealTarget())
         return REAL_TARGET_ROOT_STRUCTURE + "/users";
      else
         return getImpactHomeDirPath() + "/tmp/users";
   }

   @Override
   public String getDefaultAdminPwd()
   {
      // The default administrator password is the system name given to the constructor, which is
      // "" with the short constructor.
      return this.systemName;
   }

   @Override
   public String getUsersFileExtension()
   {
      return "capture_users";
   }

   @Override
   public IAutoProperty<Boolean> isBartServerEnabled()
   {
      return this.enableBartServer;
   }

   @Override
   public int getBartServerPort()
   {
      return this.bartServerPort;
   }

   @Override
   public int getBartUdpPort()
   {
      return this.bartUdpPort;
   }

   @Override
   public int getCommandGuiServerPortFirst()
   {
      return this.commandGuiServerPortFirst;
   }

   @Override
   public int getCommandGuiServerPortLast()
   {
      return this.commandGuiServerPortLast;
   }

   @Override
   public String getTeamViewerId()
   {
      return this.teamViewerId;
   }

   /**
    * Created by getSoftwareFullNameNode on its first call and reused afterwards.
    */
   private INode<String> softwareFullNameNode;

   @Override
   public IRONode<String> getSoftwareFullNameNode()
   {
      // Built on the first request only; later calls return the same node without rebuilding it.
      if(softwareFullNameNode == null)
      {
         // The anonymous subclass registers productTypeNode as a dependency in its instance
         // initializer.
         AComputeNode<String> node = new AComputeNode<String>(null)
         {
            {
               // initialize dependencies
               addDependency(productTypeNode);
            }

            @Override
            protected String computePropertyValue()
            {
               // For every listed product type the result is "Capture v" plus the formatted
               // version, so a formatted version "3.2" gives "Capture v3.2". The switch below only
               // validates the type.
               String softwareFullName = "Capture v";
               softwareFullName += getSoftwareVersionFormatted();

               // Any product type not listed, PT_Undefined included, throws RuntimeException. A
               // null value throws NullPointerException when switched on.
               switch(productTypeNode.getValue())
               {
               case PT_Capture_Viewer:
                  break;
               case PT_Capture_Companion:
                  break;
               case PT_Capture_Pro:
                  break;
               case PT_Capture_Desktop:
                  break;
               case PT_Mantis_Basic:
                  break;
               case PT_Mantis_Adept:
                  break;
               case PT_Mantis_Master:
                  break;
               case PT_Mantis_RemoteOnly:
                  break;
               case PT_Gekko_64x64_RevC:
               case PT_Gekko_32x128:
               case PT_Gekko_64x128:
               case PT_Gekko_64x64:
                  break;
               default:
                  throw new RuntimeException("Unknown Capture Mode Name !");
               }

               return softwareFullName;
            }
         };
         softwareFullNameNode = node;
      }
      return softwareFullNameNode;
   }

   @Override
   public IRONode<ProductType> getProductTypeNode()
   {
      return productTypeNode;
   }

   @Override
   public IAutoProperty<Boolean> isKeyboardShortcutEnabled()
   {
      return this.enableKeyboardShortcuts;
   }

   @Override
   public IAutoProperty<Boolean> isBatteryServiceEnabled()
   {
      return this.enableBatteryService;
   }

   @Override
   public IAutoProperty<Boolean> isSDTServerEnabled()
   {
      return this.enableSDTServer;
   }

   @Override
   public IAutoProperty<Boolean> isRemoteServerEnabled()
   {
      return this.enableRemoteServer;
   }

   /**
    * Real target: "D:/Gekko/Preferences.xml". Otherwise: the external repository path from
    * captureRepositories plus "/Preferences.xml". getSimulationFile follows the same rule.
    */
   @Override
   public String getPreferencesFile()
   {
      String filename = "/Preferences.xml";
      if(this.platformIdentifier.isRealTarget())
         return REAL_TARGET_ROOT_STRUCTURE + filename;
      else
         return getExternalRepositoryPath() + filename;
   }

   @Override
   public String getSimulationFile()
   {
      String filename = "/simulation.properties";
      if(this.platformIdentifier.isRealTarget())
         return REAL_TARGET_ROOT_STRUCTURE + filename;
      else
         return getExternalRepositoryPath() + filename;
   }

   @Override
   public String getInternalRepositoryPreferencesFile()
   {
      String filename = "Preferences_default.xml";
      // Joined with File.separator rather than "/", so on Windows the separator before the file
      // name is a backslash.
      return getInternalRepositoryPath() + File.separator + filename;
   }

   @Override
   public double getEpsilonAlgoAngleHeightWedge()
   {
      return this.epsilonAlgoAngleHeightWedge;
   }

   @Override
   public int getNbIterAlgoAngleHeightWedge()
   {
      return this.nbIterAlgoAngleHeightWedge;
   }

   @Override
   public double getMaxRadiusAlgoAngleHeightWedge()
   {
      return this.maxRadiusAlgoAngleHeightWedge;
   }

   @Override
   public double getAngleCalibrationTolerence()
   {
      return this.angleCalibrationTolerence;
   }

   @Override
   public double getTimeDelayMin()
   {
      return this.timeDelayMin;
   }

   @Override
   public double getTimeDelayMax()
   {
      return this.timeDelayMax;
   }

   @Override
   public double getAlarmTime()
   {
      return this.alarmTime;
   }

   @Override
   public double getMDRAlarmTime()
   {
      return this.mDRAlarmTime;
   }

   @Override
   public boolean isUpgradeAllowed()
   {
      return this.upgradeAllowed;
   }

   @Override
   public String getCustomToggleAppFullPath()
   {
      return customToggleAppFullPath;
   }

   @Override
   public String getCustomToggleAppProcessName()
   {
      return customToggleAppProcessName;
   }

   @Override
   public int getCountOfSkipsMax()
   {
      return this.CountOfSkipsMax;
   }

   @Override
   public boolean getTofByBeamComputation()
   {
      return this.tofByBeamComputation;
   }

   @Override
   public int getCountOfPeakMaxEchodyn()
   {
      return this.countOfPeakMaxEchodyn;
   }

   @Override
   public int getPortConnexion()
   {
      return this.portConnexion;
   }

   @Override
   public int getPortAsk()
   {
      return this.portAsk;
   }

   @Override
   public int getPortStream()
   {
      return this.portStream;
   }

   @Override
   public SocketType getStreamProtocol()
   {
      return this.remoteServerStreamProtocol;
   }

   @Override
   public String getVersionsFolder()
   {
      // Real target: "D:/Gekko/Versions". Elsewhere getCanonicalPath resolves both ".." steps, so
      // a home of "/opt/a/b/app" gives "/opt/a/versions". An IOException becomes RuntimeException.
      if(this.platformIdentifier.isRealTarget())
         return REAL_TARGET_ROOT_STRUCTURE + "/" + REAL_TARGET_VERSION_DIRECTORY;
      else
      {
         // Versions folder located two levels above the application home directory
         File versionsFile = new File(getImpactHomeDirPath() + "/../../" + "versions");
         try
         {
            return versionsFile.getCanonicalPath();
         }
         catch(IOException e)
         {
            throw new RuntimeException(e);
         }
      }
   }

   @Override
   public String getScriptsFolder()
   {
      // Real target: "D:/Gekko/Scripts". Elsewhere the canonical form of home + "/../.." is
      // returned, for example "/opt/a" for home "/opt/a/b/app". This is not the same directory as
      // getScriptsDirPath's home + "/scripts/".
      if(this.platformIdentifier.isRealTarget())
         return REAL_TARGET_ROOT_STRUCTURE + "/" + REAL_TARGET_SCRIPTS_DIRECTORY;
      else
      {
         // Scripts folder is two levels above the application home directory
         File varsDirFile = new File(getImpactHomeDirPath() + "/../..");
         try
         {
            return varsDirFile.getCanonicalPath();
         }
         catch(IOException e)
         {
            throw new RuntimeException(e);
         }
      }
   }

   @Override
   public boolean isNetworkUpdateBetaChannel()
   {
      return this.networkUpdateBetaChannel;
   }

   @Override
   public String getSupportPackageClientEmail()
   {
      return this.supportPackageClientEmail;
   }

   @Override
   public String getPrivenexSupportEmail()
   {
      return this.privenexSupportEmail;
   }

   @Override
   public boolean isShowPCIFilter()
   {
      return showPCIFilter;
   }

   @Override
   public String getExternalRepositoryPath()
   {
      // Comes from captureRepositories, not from the externalRepositoryDirPath field.
      return this.captureRepositories.getExternalRepositoryPath();
   }

   @Override
   public String getInternalRepositoryPath()
   {
      return this.captureRepositories.getInternalRepositoryPath();
   }

   /**
    * This getter and each repository getter below it forward to the lazy wrapper on every call;
    * nothing is cached in this class.
    */
   @Override
   public IRepository getScannerRepository()
   {
      return this.captureRepositories.getScannerRepository();
   }

   @Override
   public IRepository getComponentRepository()
   {
      return this.captureRepositories.getComponentRepository();
   }

   @Override
   public IRepository getMaterialRepository()
   {
      return this.captureRepositories.getMaterialRepository();
   }

   @Override
   public IRepository getProbeRepository()
   {
      return this.captureRepositories.getProbeRepository();
   }

   @Override
   public IRepository getWedgeRepository()
   {
      return this.captureRepositories.getWedgeRepository();
   }

   @Override
   public IRepository getPaletteRepository()
   {
      return this.captureRepositories.getPaletteRepository();
   }

   @Override
   public IRepository getDisplayLayoutRepository()
   {
      return this.captureRepositories.getDisplayLayoutRepository();
   }

   @Override
   public IRepository getAmplitudeCalibrationRepository()
   {
      return this.captureRepositories.getAmplitudeCalibrationRepository();
   }

   @Override
   public IRepository getIndicationTableRepository()
   {
      return this.captureRepositories.getIndicationTableRepository();
   }

   @Override
   public IRepository getInfoFieldsRepository()
   {
      return this.captureRepositories.getInfoFieldsRepository();
   }

   @Override
   public IRepository getAssistedAnalysisRepository()
   {
      return this.captureRepositories.getAssistedAnalysisRepository();
   }

   @Override
   public IRepository getReportRepository()
   {
      return this.captureRepositories.getReportRepository();
   }

   @Override
   public IRepository getBartRepository()
   {
      return this.captureRepositories.getBartRepository();
   }

   @Override
   public IRepository getScreenshotRepository()
   {
      return this.captureRepositories.getScreenshotRepository();
   }

   @Override
   public ICaptureLogoRepository getLogoRepository()
   {
      return this.captureRepositories.getLogoRepository();
   }

   @Override
   public IRepository getThumbnailRepository()
   {
      return this.captureRepositories.getThumbnailRepository();
   }

   @Override
   public IRepository getHomeImageRepository()
   {
      return this.captureRepositories.getHomeImageRepository();
   }

   @Override
   public ICaptureApplicationRepository getApplicationRepository()
   {
      return this.captureRepositories.getApplicationRepository();
   }

   @Override
   public IRepository getInspectionRepository()
   {
      return this.captureRepositories.getInspectionRepository();
   }

   @Override
   public IRepository getWizardRepository()
   {
      return this.captureRepositories.getWizardRepository();
   }

   // force init of all repositories
   @Override
   public void reinitRepositories()
   {
      // Uses the setup object and lazy wrapper created by the constructor.
      this.captureRepositoriesSetup.reinitRepositories(this.captureRepositories);
   }

   @Override
   public boolean getOneDriveLogAvailable()
   {
      return this.oneDrivelog;
   }

   @Override
   public boolean getOneDriveMonitorUiAvailable()
   {
      return this.oneDriveMonitorUi;
   }

   @Override
   public boolean getOneDrivePcAvailable()
   {
      return this.oneDrivePcAvailable;
   }

   @Override
   public double getLimitDisk()
   {
      // Defaults to 10485760 unless the application file sets LimitDisk.
      return this.limitDisk;
   }
}
