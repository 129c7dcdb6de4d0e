/*
 * Presents the upgrade popup: it scans drives for upgrade packages and asks an online updater for
 * the latest version, and it publishes each result into nodes that install() binds to the view's
 * buttons, states and messages. Button clicks come back as EventBus topics to the subscriber
 * methods. These run batch scripts through ProcessBuilder, and a ProcessNotificator listener acts
 * on each script's exit code, ending in a quit on success. The shared state is
 * gekFileInfoSelected, which the USB scan writes and the USB validate and proceed paths read, and
 * closeWaitPopup, which process listeners set and waiting tasks poll.
 */
package fr.pelnenia.impact.presenter.accueil;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringFormattedConstantArg;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.OtaUpdater;
import fr.pelnenia.impact.application.OtaUpdaterResponse;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup.UpgradeState;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.presenter.tools.ProcessListener;
import fr.pelnenia.impact.presenter.tools.ProcessNotificator;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.util.VersionTools;
import fr.pelnenia.impact.util.VersionTools.InvalidSoftwareVersion;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.capture.versions.VersionManager.VersionGroup;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * getComponent() returns the UiUpgradePopup view whose buttons, sub-popups and properties are
 * wired in install().
 */
public class UiUpgradePopupPr extends ACVPresenter<UiUpgradePopup>
{
	/**
	 * Package picked by the last USB scan. It is reset to null at the start of each scan and set
	 * only when the package's version is not already installed; onUpgradeValidate and
	 * updateFromUsb dereference it.
	 */
	private GekFileInfo gekFileInfoSelected = null;
	
	/**
	 * Checkbox state of the USB release-note popup, passed to update() as updateRepository and
	 * turned into the UpdateRepository:ON or OFF script argument.
	 */
	private INode<Boolean> updateRepositoryUsbNode;
	
	/**
	 * Checkbox state of the network release-note popup, used the same way by extractAndUpdate.
	 */
	private INode<Boolean> updateRepositoryNetworkbNode;
	
	/**
	 * Current USB upgrade state; it is bound to the view's "state" property and is also the
	 * resource key of the local message.
	 */
	private INode<UpgradeState> usbStateNode;
	
	/**
	 * True only when the USB package's version is strictly higher than the running version;
	 * onUpgradeUsbProceed checks the license validity only in that case.
	 */
	private INode<Boolean> usbVersionUpperNode;

	/**
	 * Version name of the USB package; it is shown in the view and is the format argument of the
	 * local message.
	 */
	private INode<String> usbVersionNameNode;
	
	/**
	 * Current network upgrade state; it is bound to "stateNetwork" and is the resource key of the
	 * network message.
	 */
	private INode<UpgradeState> networkStateNode;
	
	/**
	 * Online target version name, shown in the view and inserted into the network message.
	 */
	private INode<String> networkVersionNameNode;
	
	private IRONode<ILocalizedString> messageLocalNode;
	
	private IRONode<ILocalizedString> messageNetworkNode;
	
	
	public UiUpgradePopupPr(UiUpgradePopup component)
	{
		super(component);
	}
	
	
	@EventTopicSubscriber(topic = "USBDeviceAdded")
	public final void onUsbAdded(String topic, Object data)
	{
		checkUpgradeFromUsb();
	}
	
	@EventTopicSubscriber(topic = "USBDeviceRemoved")
	public final void onUsbRemoved(String topic, Object data)
	{
		checkUpgradeFromUsb();
	}
	
	/**
	 * Lazily builds a computed node that depends on the USB state and version-name nodes, so the
	 * message is rebuilt whenever either changes. The state value is cast to IResourcePropertyKey,
	 * so each UpgradeState stored in usbStateNode must implement it, or the cast throws
	 * ClassCastException. The version name is the only format argument.
	 */
	public IRONode<ILocalizedString> getMessageLocalNode()
	{
		if (messageLocalNode == null)
		{
			messageLocalNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getUsbStateNode(), getUsbVersionNameNode())
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
			        final LocalizedStringFormattedConstantArg ls = new LocalizedStringFormattedConstantArg(UiUpgradePopupPr.getBundle(),
			        																					   (IResourcePropertyKey) getUsbStateNode().getValue(),
			        																					   new Object[] { getUsbVersionNameNode().getValue() });
					return ls;
				}

			};
		}
		
		return messageLocalNode;
	}
	
	/**
	 * Same construction as getMessageLocalNode, fed from the network state and network
	 * version-name nodes.
	 */
	public IRONode<ILocalizedString> getMessageNetworkNode()
	{
		if (messageNetworkNode == null)
		{
			messageNetworkNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getNetworkStateNode(), getNetworkVersionNameNode())
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue()
				{
			        final LocalizedStringFormattedConstantArg ls = new LocalizedStringFormattedConstantArg(UiUpgradePopupPr.getBundle(),
			        																					   (IResourcePropertyKey) getNetworkStateNode().getValue(),
			        																					   new Object[] { getNetworkVersionNameNode().getValue() });
					return ls;
				}

			};
		}
		
		return messageNetworkNode;
	}
	
	
	/**
	 * Returns true only if an installed version has the same numeric value and a
	 * case-insensitively equal name. For example, "v2.1" matches an installed "V2.1", but two
	 * names that parse to the same value and differ in text do not match. The method returns false
	 * when the version list is null or empty.
	 */
	private boolean isVersionAlreadyInstalled(final String version)
	{
		final VersionGroup versionGroup = VersionManager.getInstance().buildListVersions();
		if (versionGroup == null)
			return false;
			
		if (versionGroup.getVersions().size() == 0)
			return false;
		
		// Parsed outside the loop, so an unparsable candidate throws InvalidSoftwareVersion to the
		// caller; checkUpgradeFromUsb turns that into LastestVersionNotCompatible.
		final long usbVersion = VersionTools.getSoftwareVersionValue(version);

		for (final VersionManager.Version v : versionGroup.getVersions())
		{
			try
			{
				final long versionInstalled = VersionTools.getSoftwareVersionValue(v.getVersionName());
				
				if (versionInstalled != usbVersion)
					continue;
				
				// encore faut-il que le nom de version soit le meme aussi		 	
				if (version.equalsIgnoreCase(v.getVersionName()))
				{
					return true;
				}
			}
			catch(Exception e)
			{
				// An installed entry whose name does not parse is skipped, and the search goes on
				// with the next entry.
				;
			}
		}
			
		return false;
	}
	
	
	/**
	 * Numeric-only variant used by the network check: the first installed entry whose parsed value
	 * equals the argument counts as installed, and unparsable entries are skipped.
	 */
	private boolean isVersionAlreadyInstalled(final long version)
	{
		final VersionGroup versionGroup = VersionManager.getInstance().buildListVersions();
		if (versionGroup == null)
			return false;
			
		if (versionGroup.getVersions().size() == 0)
			return false;
		
		for (final VersionManager.Version v : versionGroup.getVersions())
		{
			try
			{
				final long versionInstalled = VersionTools.getSoftwareVersionValue(v.getVersionName());
				
				if (versionInstalled != version)
					continue;
			 	
				return true;
			}
			catch(Exception e)
			{
				;
			}
		}
			
		return false;
	}
	
	
	/**
	 * Scans every file-system root for allowed upgrade packages and keeps the most recent one. It
	 * then sets the USB button, state, version name and selection from how that package compares
	 * with the installed and running versions. The USB plug events, entry and the USB cancel path
	 * call it again, so the view follows the current set of drives.
	 */
	public boolean checkUpgradeFromUsb()
	{
		boolean enabled = false; 

		// Cleared first so a package from a drive that has since been removed can never be
		// validated.
		gekFileInfoSelected = null;
		
		final File[] roots = File.listRoots();
		GekFileInfo gekFileInfoMoreRecent = null;
		
		try
		{
			for(final File root : roots)
			{
				// A root is skipped only when it is not removable and fixed drives are not
				// allowed; with fixed drives allowed, every root is scanned.
				if (!(getApplication().getHAL().getHCMSystem().isRemovableDrive(root.getAbsolutePath())) && !(getAppProperties().isFixedDriveAllowed()))
					continue;
				
				// The Dev license flag and the PC-target flag are passed on to
				// GekFileInfo.getVersion, which decides which packages the root yields.
				final GekFileInfo []gekFileInfos = GekFileInfo.getVersion(root, ((Boolean)(getLicenseFeatureNode(LICFeature.LICF_Dev).getValue())).booleanValue(), isPCTarget());
				
				for (GekFileInfo gekFileInfo : gekFileInfos)
		        	LogSettings.printLn(gekFileInfo.toString());
				
				for (final GekFileInfo gekFileInfo : gekFileInfos)
				{
					if (gekFileInfo.isUpgradeAllowed())
					{
						// The first allowed package seeds the choice; a later one replaces it only
						// if isMoreRecentThan says so. With packages A then B, B is kept only when
						// B is more recent than A.
						if ((gekFileInfoMoreRecent == null) || (gekFileInfo.isMoreRecentThan(gekFileInfoMoreRecent)))
						{
							gekFileInfoMoreRecent = gekFileInfo;
						}
					}
				}
			}
		}
		catch (final Throwable t)
		{
			// A failure on one root stops the scan, but the best package found on earlier roots is
			// still used below.
			LogSettings.printLn("Fail to search upgrade from USB:");
			t.printStackTrace();
		}
		
		if (gekFileInfoMoreRecent != null)
		{
			try
			{
				// An installed version disables the USB button and leaves gekFileInfoSelected
				// null.
				if (isVersionAlreadyInstalled(gekFileInfoMoreRecent.getSoftwareVersion()))
				{
					getUpgradeFromUsbNode().setValue(false);
					getUsbVersionUpperNode().setValue(false);
					
					getUsbStateNode().setValue(UpgradeState.AlreadyVersionInstalled);
				}
				else
				{
					final long usbVersion = VersionTools.getSoftwareVersionValue(gekFileInfoMoreRecent.getSoftwareVersion());
					final long currentVersion = VersionTools.getSoftwareVersionValue(GekkoUtil.getApplication().getAppProperties().getSoftwareVersion());
					
					// For example, a USB version worth 3 against a running version worth 2 enables
					// the button and marks it higher. A value of 2 or less still enables the
					// button, but the proceed path then skips the license check.
					if (usbVersion > currentVersion)
					{
						getUpgradeFromUsbNode().setValue(true);
						getUsbVersionUpperNode().setValue(true);
					}
					else
					{
						enabled = false;
						getUpgradeFromUsbNode().setValue(true);
						getUsbVersionUpperNode().setValue(false);
					}
					
					getUsbStateNode().setValue(UpgradeState.VersionAvailbleOnUsb);
					getUsbVersionNameNode().setValue(gekFileInfoMoreRecent.getSoftwareVersion());
					
					gekFileInfoSelected = gekFileInfoMoreRecent;
				}
			}
			catch(Exception e)
			{
				// The button is disabled on any parse failure. InvalidSoftwareVersion, which can
				// come from parsing the package version, shows LastestVersionNotCompatible with
				// the name, and any other exception shows NotCompatibleVersion.
				getUpgradeFromUsbNode().setValue(false);
				if (!(e instanceof VersionTools.InvalidSoftwareVersion))
				{
					getUsbStateNode().setValue(UpgradeState.NotCompatibleVersion);
				}
				else
				{
					getUsbStateNode().setValue(UpgradeState.LastestVersionNotCompatible);
					getUsbVersionNameNode().setValue(gekFileInfoMoreRecent.getSoftwareVersion());
				}
			}
		}
		else
		{
			// No allowed package was found: the button is disabled and the version name node keeps
			// its previous value.
			getUpgradeFromUsbNode().setValue(enabled);

			getUsbStateNode().setValue(UpgradeState.NotCompatibleVersion);
		}
		
		return enabled;
	}

	/**
	 * Registers two callbacks with the system's network detection. Each callback re-posts its work
	 * with invokeLater, because the nodes it changes are bound to Swing components. The first
	 * callback runs the online check. The second disables the network button and shows
	 * NetworkNotDetected.
	 */
	public void startDetectNetAvailable()
	{
		GekkoUtil.getApplication().getHAL().getHCMSystem().startNetDetection(
		new Runnable()
		{
			 public void run()
			 {
				 SwingUtilities.invokeLater(
				 new Runnable()
				 {
					 public void run()
					 {
						 // Skipped while the network button is already enabled, so repeated
						 // callbacks do not re-query once a version has been offered.
						 if (!getUpgradeFromNetworkNode().getValue().booleanValue())
						 {
							 checkUpgradeFromNetwork();
						 }
					 }
				 });
			 }
		},
		new Runnable()
		{
			 public void run()
			 {
				 SwingUtilities.invokeLater(
				 new Runnable()
				 {
					 public void run()
					 {
						 getUpgradeFromNetworkNode().setValue(false);
						 getNetworkStateNode().setValue(UpgradeState.NetworkNotDetected);
					 }
				 });
		  }
	   });
	}
	
	/**
	 * Last online version query. A new query starts only when none exists or the previous one is
	 * done, so calls made while a query is running are ignored.
	 */
	private transient volatile CompletableFuture<OtaUpdaterResponse> task;

	public void checkUpgradeFromNetwork()
	{
		if (task == null || task.isDone() == true)
		{
			final OtaUpdater otaUpdater = new OtaUpdater(getApplication());
			// Blocks a common-pool thread on the updater's future; checked exceptions are wrapped
			// so the CompletableFuture completes exceptionally.
			task = CompletableFuture.supplyAsync(() -> {
				try
				{
					return otaUpdater.getVersion().get();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}).whenCompleteAsync((response, error) -> SwingUtilities.invokeLater(() -> {
				// There are three outcomes: a failed query shows NetworkNotDetected, a null
				// response shows LastVersionInstalled, and otherwise the target version is
				// compared with the installed ones.
				if (error != null)
				{
					getUpgradeFromNetworkNode().setValue(false);
					getNetworkStateNode().setValue(UpgradeState.NetworkNotDetected);
				}
				else if (response != null)
				{
					try
					{
						// Compared by numeric value only. A target name that does not parse raises
						// InvalidSoftwareVersion and shows LastestVersionNotCompatible with that
						// name.
						if (isVersionAlreadyInstalled(VersionTools.getSoftwareVersionValue(OtaUpdater.getTargetVersion(response.getVersion()))))
						{
							getUpgradeFromNetworkNode().setValue(false);
							getNetworkStateNode().setValue(UpgradeState.LastVersionInstalled);
						}
						else
						{
							getUpgradeFromNetworkNode().setValue(true);
							getNetworkStateNode().setValue(UpgradeState.LastestVersionOnline);
							getNetworkVersionNameNode().setValue(OtaUpdater.getTargetVersion(response.getVersion()));
						}
					}
					catch (InvalidSoftwareVersion e)
					{
						getUpgradeFromNetworkNode().setValue(false);
						getNetworkStateNode().setValue(UpgradeState.LastestVersionNotCompatible);
						getNetworkVersionNameNode().setValue(OtaUpdater.getTargetVersion(response.getVersion()));
					}
				}
				else
				{
					getUpgradeFromNetworkNode().setValue(false);
					getNetworkStateNode().setValue(UpgradeState.LastVersionInstalled);
				}
			}));
		}
	
	}
	
	
	@Override
	public void entryRoutine()
	{
		// Entry only rescans USB; the network check depends on startDetectNetAvailable.
		checkUpgradeFromUsb();
	}
	
	@Override
	public void leaveRoutine()
	{
		// Stops the detection that startDetectNetAvailable started, so its callbacks no longer
		// change the network nodes.
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
	}

	
	/**
	 * Read from the platform property node. It is used to filter packages, to build the PCTarget
	 * script argument, to choose SHUTDOWN or REBOOT on quit, and to skip the battery check.
	 */
	private boolean isPCTarget()
	{
		return getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
	}
	
	@Override
	public void install()
	{
		super.install();

		
		addAction("Home_GeneralSettings_UpgradePopup_Cancel", getComponent().getBtnCancel());
		addAction("Home_GeneralSettings_UpgradePopup_ValidateUsb", getComponent().getBtnLocal());
		addAction("Home_GeneralSettings_UpgradePopup_ValidateNetwork", getComponent().getBtnCloud());
		
		addAction("Home_GeneralSettings_UpgradePopup_UsbCancel", getComponent().getReleaseNotePopupUsb().getBtnCancel());
		addAction("Home_GeneralSettings_UpgradePopup_UsbProceed", getComponent().getReleaseNotePopupUsb().getBtnOk());
		
		addSynchro(getUpdateRepositoryUsbNode().createSynchro(getComponent().getReleaseNotePopupUsb().getUpdateRepositoryCheckBox(), "selected"));
		
		addAction("Home_GeneralSettings_UpgradePopup_NetworkCancel", getComponent().getReleaseNotePopupNetwork().getBtnCancel());
		addAction("Home_GeneralSettings_UpgradePopup_NetworkProceed", getComponent().getReleaseNotePopupNetwork().getBtnOk());
	
		addSynchro(getUpdateRepositoryNetworkNode().createSynchro(getComponent().getReleaseNotePopupNetwork().getUpdateRepositoryCheckBox(), "selected"));
			
		// The button's "enabled" property follows a node owned by the global context, which
		// checkUpgradeFromUsb sets.
		addSynchro(getUpgradeFromUsbNode().createSynchro(getComponent().getBtnLocal(), "enabled"));

		addSynchro(getUsbStateNode().createSynchro(getComponent(), "state"));
		addSynchro(getUsbVersionNameNode().createSynchro(getComponent(), "versionName"));
		
	 	addSynchro(getUpgradeFromNetworkNode().createSynchro(getComponent().getBtnCloud(), "enabled"));
	 	
		addSynchro(getNetworkStateNode().createSynchro(getComponent(), "stateNetwork"));
	 	addSynchro(getNetworkVersionNameNode().createSynchro(getComponent(), "versionNameNetwork"));
		
		// The message nodes are read-only computed nodes, so they are bound with createUniSynchro.
		addSynchro(getMessageLocalNode().createUniSynchro(getComponent().getMessageLocal(), "localizedString"));
	 	addSynchro(getMessageNetworkNode().createUniSynchro(getComponent().getMessageNetwork(), "localizedString"));
	}
	
	@Override
	protected void preInitModel()
	{
	}
	
	private INode<Boolean> getUpdateRepositoryUsbNode()
	{
		if (updateRepositoryUsbNode == null)
		{
			// The repository update box starts checked.
			updateRepositoryUsbNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true));
		}
		return updateRepositoryUsbNode;
	}
	
	private INode<Boolean> getUpdateRepositoryNetworkNode()
	{
		if (updateRepositoryNetworkbNode == null)
		{
			updateRepositoryNetworkbNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true));
		}
		return updateRepositoryNetworkbNode;
	}
	

	/**
	 * Disables the local button against repeated clicks while the release note is extracted.
	 * checkUpgradeFromUsb enables that button only on the paths that also set gekFileInfoSelected.
	 */
	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_ValidateUsb")
	public void onUpgradeValidate(final String topic, final UiUpgradePopupPr data)
	{
		getComponent().getBtnLocal().setEnabled(false);
		extractReleaseNote(gekFileInfoSelected.getGekFile(), topic);
	}
	
	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_UsbCancel")
	public void onUpgradeUsbCancel(final String topic, final UiUpgradePopupPr data)
	{
		// Rescans so the local button disabled by onUpgradeValidate is enabled again and the state
		// is refreshed.
		checkUpgradeFromUsb();
		
	   	getFrameImpact().removePanel(getComponent().getReleaseNotePopupUsb());
	}
	
	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_ValidateNetwork")
	public void onUpgradeNetworkValidate(final String topic, final UiUpgradePopupPr data)
	{
		// Runs a full query and download of the release note on the calling thread before the
		// panel is shown.
		updateReleaseNoteFromNetwork();
		
		getFrameImpact().putPanel(getComponent().getReleaseNotePopupNetwork());
	}
	
	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_NetworkCancel")
	public void onUpgradeNetworkCancel(final String topic, final UiUpgradePopupPr data)
	{
	   	getFrameImpact().removePanel(getComponent().getReleaseNotePopupNetwork());
	   	
	   	// Same path that updateReleaseNoteFromNetwork writes to.
	   	final File file = new File(getDownloadDir()+"\\releasenote.pdf");
	   	
	   	delFile(file);
	}
	
	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_Cancel")
	public void onUpgradeCancel(final String topic, final UiUpgradePopupPr data)
	{
	   	getFrameImpact().removePanel(getComponent());

	   	// A Done state means a quit has already been requested, so closing the popup also
	   	// publishes Home_Quit.
	   	if ((getUsbStateNode().getValue() == UpgradeState.Done) || (getNetworkStateNode().getValue() == UpgradeState.Done))
	   		EventBus.publish("Home_Quit", null);
	}

	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_UsbProceed")
	public void onUpgradeUsbProceed(final String topic, final UiUpgradePopupPr data)
	{

		// The license validity is checked only for a strictly higher version. If continueUpgrade
		// refuses, the release-note panel stays open behind its warning.
		if (getUsbVersionUpperNode().getValue())
		{
			if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue())
			{
				if (continueUpgrade())
				{
					getFrameImpact().removePanel(getComponent().getReleaseNotePopupUsb());
					updateFromUsb();
				}
			}
			else
			{
				getFrameImpact().putPanel(getComponent().getSubscribePopup());
			}
		}
		else
		{
			if (continueUpgrade())
			{
				getFrameImpact().removePanel(getComponent().getReleaseNotePopupUsb());
				updateFromUsb();
			}
		}
	}
	
	@EventTopicSubscriber(topic = "Home_GeneralSettings_UpgradePopup_NetworkProceed")
	public void onUpgradeNetworkProceed(final String topic, final UiUpgradePopupPr data)
	{
		// The network path always requires a valid product update license; otherwise the subscribe
		// popup is shown.
		if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue())
		{
			if (continueUpgrade())
			{
				getFrameImpact().removePanel(getComponent().getReleaseNotePopupNetwork());
				updateFromNetwork();
			}
		}
		else
		{
			getFrameImpact().putPanel(getComponent().getSubscribePopup());
		}
	}
	
	/**
	 * Accepts null and missing files; the result of delete is not checked.
	 */
	private void delFile(File f)
	{
		if (f != null)
		{
			if (f.exists())
				f.delete();
		}
	}
	
	/**
	 * Runs ApplyCaptureUpdate.bat with the package path, a type taken from its extension, and the
	 * repository and PC-target flags. For example, "pkg.cap" with the box checked on a non-PC
	 * target gives the arguments path, "CAP", "UpdateRepository:ON", "PCTarget:NO". When the
	 * process ends, its exit code decides between a failure state with a warning and a Done state
	 * followed by a quit.
	 */
	private void update(final File gekFile, final boolean updateRepository, final boolean deleteGekFile, final boolean usb)
	{
		final String exe = getAppProperties().getScriptsDirPath()+"usr/ApplyCaptureUpdate.bat";
	   	final String arg1 = gekFile.getPath();
		final String arg2;
		
		// The extension includes the dot. An unknown extension throws here, before the try, so no
		// process is started and the exception reaches the caller.
		switch (gekFile.getName().substring(gekFile.getName().lastIndexOf(".")))
		{
		case ".gek":
			arg2 = "GEK";
			break;
			
		case ".cap":
			arg2 = "CAP";
			break;
			
		case ".exe":
			arg2 = "EXE";
			break;
			
		default:
			throw new RuntimeException();
		}
		
		final boolean isTargetPC = isPCTarget();
		
		final String arg3 = "UpdateRepository:" +(updateRepository?"ON":"OFF");
		final String arg4 = "PCTarget:" + (isTargetPC?"YES":"NO");
   	
		ProcessNotificator exitProcessNotificator = null;
		
	   	try
		{
			final ProcessBuilder builder = new ProcessBuilder();
			
			builder.command(exe, arg1, arg2, arg3, arg4);
			builder.inheritIO();

			getApplication().getHAL().unselectFirmware();
			
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener()
			{
				@Override
				public void processFinished(final Process process)
				{
					try
					{
						// invokeAndWait runs the outcome on the Swing event thread, because it
						// changes bound nodes and shows panels.
						SwingUtilities.invokeAndWait(new Runnable()
						{
							@Override
							public void run()
							{
								if (process.exitValue() != 0)
								{
									if (deleteGekFile)
									{
										// Effacer le fichier gek selectionne
										delFile(gekFile);
									}
									
									// Set before anything else so the waiting loop in
									// updateFromUsb or updateFromNetwork ends at its next 500 ms
									// poll.
									closeWaitPopup = true;
									
									if (usb)
									{
										getUsbStateNode().setValue(UpgradeState.Fail);
									}
									else
									{
										getNetworkStateNode().setValue(UpgradeState.Fail);
									}
									
									// Exit code 1 shows the extract warning and 2 shows the
									// install warning. Any other non-zero code throws inside the
									// runnable, which reaches the catch below as an
									// InvocationTargetException.
									if (process.exitValue() == 1)
									{
										final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
										warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_EXTRACT), false);
										getFrameImpact().putPanel(warningDisplayMessagePopup);
									}
									else if (process.exitValue() == 2)
									{
										final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
										warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_INSTALL), false);
										getFrameImpact().putPanel(warningDisplayMessagePopup);
									}
									else
									{
										throw new RuntimeException("Fail to upgrade system (ErrCode="+process.exitValue()+")");
									}
								}
								else
								{
									// Effacer le fichier gek selectionne
									if (deleteGekFile)
									{
										delFile(gekFile);
									}
									
									closeWaitPopup = true;

									if (usb)
									{
										getUsbStateNode().setValue(UpgradeState.Done);
									}
									else
									{
										getNetworkStateNode().setValue(UpgradeState.Done);
									}
									
									// A PC target shuts down after a successful upgrade; any other
									// target reboots.
									GekkoUtil.getApplication().quit(isTargetPC?IApplication.EnumQuitType.SHUTDOWN:IApplication.EnumQuitType.REBOOT);
								}
							}
						});
					}
					catch(final InvocationTargetException | InterruptedException e)
					{	
						// Even when the event-thread hand-off fails, the package is deleted if
						// requested and the waiting loop is released before rethrowing.
						if (deleteGekFile)
						{
							// Effacer le fichier gek selectionne
							delFile(gekFile);
						}
						
						closeWaitPopup = true;

						throw new RuntimeException(e);
					}
			    }
			});
			exitProcessNotificator.start();
			
			// The InProgress state is set only after the process and its listener have started.
			if (usb)
			{
				getUsbStateNode().setValue(UpgradeState.InProgress);
			}
			else
			{
				getNetworkStateNode().setValue(UpgradeState.InProgress);
			}
		}
	   	catch(Throwable e)
		{
			// If the launch fails, only the waiting loop is released; the upgrade state is not
			// changed.
			closeWaitPopup = true;
		}
	}
	
	/**
	 * Path for installer packages once their script succeeds: no further process runs, and the
	 * network state goes to Done before the quit.
	 */
	private void updateInstaller()
	{
		closeWaitPopup = true;
		
		getNetworkStateNode().setValue(UpgradeState.Done);
		
		GekkoUtil.getApplication().quit(isPCTarget()?IApplication.EnumQuitType.SHUTDOWN:IApplication.EnumQuitType.REBOOT);
	}
	
	
	/**
	 * Handshake flag. A waiting task resets it to false, then polls it every 500 ms, and the
	 * process listeners and launch-failure catches set it to true to end the wait.
	 */
	private boolean closeWaitPopup = false;
	
	private void updateFromUsb()
	{
		// Arreter la detection du reseau
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();

		try
		{
			final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
			
		 	getFrameImpact().removePanel(getComponent());
			// WaitingTask shows the wait popup and runs the first runnable, which launches the
			// update and then waits on closeWaitPopup; the second runnable does nothing.
			final WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
			new Runnable() // action before
			{
				@Override
				public void run()
				{
					closeWaitPopup = false;
					waitPopup.setLblProcessing(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_INSTALL_IN_PROGRESS));
					// deleteGekFile is false, so the package on the drive is kept, and usb is
					// true, so the outcome goes to the USB state node.
					update(gekFileInfoSelected.getGekFile(), getUpdateRepositoryUsbNode().getValue(), false, true);
	
					// Attendre la fin de traitement
					while(!closeWaitPopup)
					{
						try { Thread.sleep(500); } catch(final InterruptedException e) {}
					}
				}
			}, new Runnable() // action inprogress
			{
			  public void run()
			  {
			  }
			});
			waitingTask.runTask();
		}
	   	catch(Throwable t)
	   	{
	   		throw new RuntimeException(t);
	   	}
	}
	
	/**
	 * Queries the updater again and downloads the release note into the download folder. The PDF
	 * is given to the popup only when downloadReleaseNote returns true. Any exception leaves the
	 * popup without a PDF.
	 */
	private void updateReleaseNoteFromNetwork()
	{
		try
		{
			final File file = new File(getDownloadDir()+"\\releasenote.pdf");
			
			final OtaUpdater otaUpdater = new OtaUpdater(getApplication());
			
			final OtaUpdaterResponse rep = otaUpdater.getVersion().get();
			
			if (otaUpdater.downloadReleaseNote(file, rep))
			{
				getComponent().getReleaseNotePopupNetwork().setPDFfile(file.getAbsolutePath());
			}
		}
		catch(final Exception e)
		{ // Le fichier releasenote.pdf n'est pas presente
			;
		}
	}

	/**
	 * Same waiting-task pattern as updateFromUsb. It downloads the target file named by
	 * getTargetName into the download folder and then runs the installer branch or the
	 * extract-and-update branch. A null response or a failed download returns without waiting and
	 * without a message.
	 */
	private void updateFromNetwork()
	{
		// Arreter la detection du reseau
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
		
		try
		{
			final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
			
		 	getFrameImpact().removePanel(getComponent());
			WaitingTask waitingTask = new WaitingTask(waitPopup, createLS(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
			new Runnable() // action before
			{
				@Override
				public void run()
				{
					closeWaitPopup = false;
					waitPopup.setLblProcessing(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_DOWNLOAD_IN_PROGRESS));

					final OtaUpdater otaUpdater = new OtaUpdater(getApplication());

					File file = null;
					
					try
					{
						final OtaUpdaterResponse rep = otaUpdater.getVersion().get();
						if (rep != null)
						{
							file = new File(getDownloadDir()+"\\"+otaUpdater.getTargetName(rep));
							
							if (otaUpdater.downloadVersion(file, rep))
							{
								// The name is upper-cased first, so "install_" in any case selects
								// the installer script.
								if (file.getName().toUpperCase().contains("INSTALL_"))
								{
									// Traiter le cap d-installation
									extractInstalleur(file, waitPopup);
								}
								else
								{
									extractAndUpdate(file, waitPopup);
								}
			
								// Attendre la fin de traitement
								while(!closeWaitPopup)
								{
									try { Thread.sleep(500); } catch(final InterruptedException e) {}
								}
							}
						}
					}
					catch(final Exception e)
					{
						// Any failure removes the partly downloaded file and shows the generic
						// failure warning.
						delFile(file);
	
						{
							final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
	
							getFrameImpact().putPanel(warningDisplayMessagePopup);
							warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FAIL), false);
						}
					}
				}
			}, new Runnable() // action inprogress
			{
				public void run()
				{
				}
			});
			waitingTask.runTask();
		}
	   	catch(final Throwable t)
	   	{
	   		throw new RuntimeException(t);
	   	}
	}
	
	/**
	 * Returns the Download folder under the home path, without a trailing separator, so callers
	 * append "\\" and a file name. mkdir creates only the last folder level.
	 */
	private String getDownloadDir()
	{
		final String dir = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath()+"\\Download";
	
		final File directory = new File(dir);

		if (!directory.exists())
			directory.mkdir();
		
		return dir;
	}
	
	/**
	 * Same as getDownloadDir for the tmp folder that receives extracted release notes.
	 */
	private String getExtractDir()
	{
		final String dir = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath()+"\\tmp";
	
		final File directory = new File(dir);

		if (!directory.exists())
			directory.mkdir();
		
		return dir;
	}
	
	/**
	 * Runs ExtractCaptureDownload.bat to unpack the downloaded archive into the download folder.
	 * On exit code 0, the unpacked package is installed with update(), which is told to delete it
	 * afterwards and to report to the network state. Exit code 1 shows the extract warning, and
	 * any other non-zero code throws from the listener.
	 */
	private void extractAndUpdate(final File gekFile, final MessageWaitingPopup waitPopup)
	{
		final String exe = getAppProperties().getScriptsDirPath()+"usr/ExtractCaptureDownload.bat";
	   	final String arg1 = gekFile.getPath();
	   	final String arg2 = getDownloadDir();
		
		ProcessNotificator exitProcessNotificator = null;
		
		try
		{
			ProcessBuilder builder = new ProcessBuilder();
			
			builder.command(exe, arg1, arg2);
			builder.inheritIO();
			
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener()
			{
				@Override
				public void processFinished(final Process process)
				{
					if (process.exitValue() != 0)
					{
						closeWaitPopup = true;

						getNetworkStateNode().setValue(UpgradeState.Fail);
						
						if (process.exitValue() == 1)
						{
							final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();

							getFrameImpact().putPanel(warningDisplayMessagePopup);
							warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_EXTRACT), false);
						}
						else 
						{
							throw new RuntimeException("Fail to upgrade system (ErrCode="+process.exitValue()+")");
						}
					}
					else
					{
						waitPopup.setLblProcessing(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_INSTALL_IN_PROGRESS));

						// Every ".zip" is removed from the path, so "Download\\pkg.cap.zip"
						// becomes "Download\\pkg.cap", and update() then reads ".cap" as CAP.
						final File file = new File(gekFile.getAbsolutePath().replace(".zip", ""));
						update(file, getUpdateRepositoryNetworkNode().getValue(), true, false);
					}
			    }
			});
			exitProcessNotificator.start();
		}
		catch(Throwable e)
		{
			closeWaitPopup = true;
		}
	}

	/**
	 * Runs ExecuteCaptureInstaller.bat on the downloaded installer. Exit code 0 goes to
	 * updateInstaller, and the non-zero codes are handled as in extractAndUpdate.
	 */
	private void extractInstalleur(final File installer, final MessageWaitingPopup waitPopup)
	{
		final String exe = getAppProperties().getScriptsDirPath()+"usr/ExecuteCaptureInstaller.bat";
	   	final String arg = installer.getAbsolutePath();
		
		ProcessNotificator exitProcessNotificator = null;
		
		try
		{
			ProcessBuilder builder = new ProcessBuilder();
			
			builder.command(exe, arg);
			builder.inheritIO();
			
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener()
			{
				@Override
				public void processFinished(final Process process)
				{
					if (process.exitValue() != 0)
					{
						closeWaitPopup = true;

						getNetworkStateNode().setValue(UpgradeState.Fail);
						
						if (process.exitValue() == 1)
						{
							final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();

							getFrameImpact().putPanel(warningDisplayMessagePopup);
							warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_EXTRACT), false);
						}
						else 
						{
							throw new RuntimeException("Fail to upgrade system (ErrCode="+process.exitValue()+")");
						}
					}
					else
					{
						waitPopup.setLblProcessing(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_INSTALL_IN_PROGRESS));
						updateInstaller();
					}
			    }
			});
			exitProcessNotificator.start();
		}
		catch(Throwable e)
		{
			closeWaitPopup = true;
		}
	}
	
	/**
	 * Runs ExtractCaptureReleaseNote.bat to pull releasenote.pdf out of a .cap or .exe package
	 * into the tmp folder. Any other extension throws before a process starts.
	 */
	private void extractReleaseNote(final File gekFile, final String topic)
	{
		final String exe = getAppProperties().getScriptsDirPath()+"usr/ExtractCaptureReleaseNote.bat";
	   	final String arg1 = gekFile.getPath();
		final String arg2;

		switch (gekFile.getName().substring(gekFile.getName().lastIndexOf(".")))
		{
		case ".cap":
			arg2 = "CAP";
			break;
			
		case ".exe":
			arg2 = "EXE";
			break;
			
		default:
			throw new RuntimeException();
		}
		
	   	final String arg3 = getExtractDir();
		
		ProcessNotificator exitProcessNotificator = null;
		
		try
		{
			final ProcessBuilder builder = new ProcessBuilder();
			
			builder.command(exe, arg1, arg2, arg3);
			builder.inheritIO();
			
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener()
			{
				@Override
				public void processFinished(final Process process)
				{
					if (process.exitValue() == 0)
					{
						final String p = arg3+"\\releasenote.pdf";
						final File f = new File(p);
						
						if (f.exists())
						{
							getComponent().getReleaseNotePopupUsb().setPDFfile(f.getAbsolutePath());
						}
					}
					
					// The release-note panel is shown whatever the exit code; the PDF is attached
					// only on exit code 0 when the file exists.
					getFrameImpact().putPanel(getComponent().getReleaseNotePopupUsb());

			    	// Reports the validate topic as complete to RequestServiceProvider once the
			    	// panel is up.
			    	RequestServiceProvider.getInstance().complete(topic);
			    }
			});
			exitProcessNotificator.start();
		}
	   	catch(Throwable e)
		{
		}
	}
	
	/**
	 * Checks power first and then free space. The first failed check shows its warning and returns
	 * false, so at most one warning is shown.
	 */
	private boolean continueUpgrade()
	{
		if (!isPowerOk())
		{
			final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
			getFrameImpact().putPanel(warningDisplayMessagePopup);
			warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_BATTERY_LEVEL_WARNING));

			return false;
		}

		if (!isStorageFreeSpaceOk())
		{
			final WarningMessagePopup warningDisplayMessagePopup = WarningMessagePopup.getSingleton();
			getFrameImpact().putPanel(warningDisplayMessagePopup);
			warningDisplayMessagePopup.setWarningDescription(createLS(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FREE_SPACE_WARNING));

			return false;
		}
		
		return true;
	}
	
	private boolean isPowerOk()
	{
		// The battery rule applies only off a PC target while AC power is not ONLINE. There a
		// global level of 50 or more passes and 49 fails; on AC, any level passes.
		if (!isPCTarget() && getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode().getValue().getAcPowerStatus() != EnumACPowerStatus.ONLINE) 
		{
			final int levelMin = 50;
			final int level = getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode().getValue().getGlobalLevel();
		
			if (level >= levelMin)
				 return true;
			
			return false;
		}
		
		return true;
	}
	
	private boolean isStorageFreeSpaceOk()
	{
		// 4 × 1024³ = 4294967296 bytes; exactly that much free space still passes.
		final long freeSpaceMin = 4L * 1024L * 1024L * 1024L;
		final long freeSpace = getApplication().getHAL().getStorageFreeSpace();
		
		if (freeSpace >= freeSpaceMin)
			 return true;
		
		return false;
	}

	
	   
	private INode<Boolean> getUpgradeFromUsbNode()
	{
		// Owned by the global context; this presenter neither creates nor caches it.
		return getGlobalContext().getUpgradeFromUsbNode();
	}
	
	public INode<UpgradeState> getUsbStateNode()
	{
		if (usbStateNode == null)
		{
			// Starts as NotCompatibleVersion, the same state a scan that finds no package sets.
			usbStateNode = NodeFactory.getInstance().createExternalNode(UpgradeState.NotCompatibleVersion);
		}
		return usbStateNode;
	}
	
	public INode<Boolean> getUsbVersionUpperNode()
	{
		if (usbVersionUpperNode == null)
		{
			usbVersionUpperNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
		}
		return usbVersionUpperNode;
	}

	private INode<String> getUsbVersionNameNode()
	{
		if (usbVersionNameNode == null)
		{
			usbVersionNameNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return usbVersionNameNode;
	}
	
	
	private INode<Boolean> getUpgradeFromNetworkNode()
	{
		// Owned by the global context, like the USB button node.
		return getGlobalContext().getUpgradeFromNetworkNode();
	}

	
	private INode<UpgradeState> getNetworkStateNode()
	{
		if (networkStateNode == null)
		{
			// Starts as NetworkNotDetected until a network check or a detection callback changes
			// it.
			networkStateNode = NodeFactory.getInstance().createExternalNode(UpgradeState.NetworkNotDetected);
		}
		return networkStateNode;
	}
	
	private INode<String> getNetworkVersionNameNode()
	{
		if (networkVersionNameNode == null)
		{
			networkVersionNameNode = NodeFactory.getInstance().createExternalNode(String.class);
		}
		return networkVersionNameNode;
	}
}
