/*
 * Builds the home screen's system summary as HTML sections for the system, software and
 * connectivity, plus a platform-choice title when running emulated. All values are read at build
 * time from the application's hardware layer, license manager and app properties rather than from
 * the Impact model, which is why the null-source path simply delegates with a null model. Each
 * section is a title followed by a borderless table that is opened and closed in order. listen
 * registers only the model node.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.ProductType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.EnumSet;
import java.util.Set;

import javax.swing.JComponent;

public class InfoSystemSummary extends AInfoTool<ImpactNode, Impact>
{
	// Localization
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	InfoSystemSummary(IActivity activity, ImpactNode impactNode, JComponent componentOwner)
	{
		super(activity, impactNode, componentOwner);
	}

	/**
	 * createBodyResume never reads its model argument, so passing null yields the same output as
	 * with a source.
	 */
	@Override
	protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength)
	{
		this.createBodyResume(sb, null, maxLength);
	}

	@Override
	protected void createBodyResume(final StringBuffer sb, final Impact model, final int maxLength)
	{
		HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_TITLE));
		builder.startTable();
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_SERIALNUMBER), GekkoUtil.getApplication().getHAL().getPlatformSN());
		StringBuilder sbd = new StringBuilder();
		// The RAM suffix stays empty when no branch below sets it.
		String ram = "";
		//We don't display amount of ram on PT_Capture_Pro/Viewer/Desktop/Companion when emulated because there is no access to current hardware information on a Virtual Machine
		switch((ProductType)GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue())
		{
		case PT_Capture_Pro:
		case PT_Capture_Viewer:
		case PT_Capture_Desktop:
		case PT_Capture_Companion:
			if(GekkoUtil.getApplication().getHAL().getPlatform().isEmu())
			{
				ram = "";
				break;
			}
		// Reached directly for other product types, or by fall-through from the four listed types
		// when the platform is not emulated; a CPU revision other than A, B or C leaves the suffix
		// empty.
		default:
			switch(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCPUProperties().getRevision())
			{
				case A:
					ram = " - 2 GB RAM";
					break;
				case B:
					ram = " - 4 GB RAM";
					break;
				case C:
					ram = " - 8 GB RAM";
					break;
			}
		}
		sbd.append(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_REVISION));
		sbd.append(" ");
		sbd.append(GekkoUtil.getApplication().getHAL().getPlatformProperties().getRevision().name());
		sbd.append(ram);
		
		StringBuilder configurationBuilder = new StringBuilder();
		// The mux name loses its "MUX_" prefix before being used as the first part of the
		// configuration text.
		String muxConfiguration = GekkoUtil.getApplication().getHAL().getMuxUS().name().replace("MUX_", "");
		String tfmConfiguration = null;
		ILicenseManager licenseManager = GekkoUtil.getApplication().getLicenseManager();
		Set<LICFeature> features = (Set<LICFeature>) licenseManager.getLicenseFeatureNode().getValue();
		// EnumSet iterates in the enum's declaration order whatever order of() receives, so after
		// the loop this holds the contained feature declared last, or null when none is licensed.
		LICFeature tfmFeatureMax = null;
		// Keep the last (largest) licensed TFM feature
		for(LICFeature tfmFeature : EnumSet.of(LICFeature.LICF_TFM_16, LICFeature.LICF_TFM_32, LICFeature.LICF_TFM_64, LICFeature.LICF_TFM_128, LICFeature.LICF_TFM_256))
		{
			if(features.contains(tfmFeature))
			{
				tfmFeatureMax = tfmFeature;
			}
		}
		if(tfmFeatureMax != null)
		{
			// For a name such as LICF_TFM_64, removing "LICF" gives "_TFM_64" and removing
			// underscores gives "TFM64", so the configuration reads as the mux part then "-TFM64".
			tfmConfiguration = tfmFeatureMax.name().replace("LICF", "").replace("_", "");
		}
		configurationBuilder.append(muxConfiguration);
		if(tfmConfiguration != null)
		{
			configurationBuilder.append("-" + tfmConfiguration);
		}
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_ELECTRONICAL_CONFIGURATION), configurationBuilder.toString());
		
		// The calibration row appears only on a calibrated platform; the pattern uses an
		// abbreviated month in the default locale.
		if(GekkoUtil.getApplication().getHAL().getPlatformProperties().isCalibrated())
		{
			DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			String dateCalibration = df.format(GekkoUtil.getApplication().getHAL().getPlatformProperties().getCalibrationDate());
			builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_CALIBRATION), dateCalibration);
		}
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_MODEL), sbd.toString());
		
		long totalSize = GekkoUtil.getApplication().getHAL().getStorageTotalSpace();
		long freeSpace = GekkoUtil.getApplication().getHAL().getStorageFreeSpace();
		// Used space is derived as total minus free, so with 64 GB total and 10 GB free the used
		// row shows 54 GB before byte-unit translation.
		long usedSpace = totalSize - freeSpace;
		ILocalizedString freeSpaceLbl = EnumByteUnit.translateByteSize(freeSpace);
		ILocalizedString usedSpaceLbl = EnumByteUnit.translateByteSize(usedSpace);
		
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.LBL_USED_SPACE), usedSpaceLbl.getValue());
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.LBL_FREE_SPACE), freeSpaceLbl.getValue());
		builder.finishTable();
		
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SOFTWARE_TITLE));
		builder.startTable();
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SOFTWARE_RELEASE_VERSION), GekkoUtil.getApplication().getAppProperties().getSoftwareVersionFormatted());
		builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SOFTWARE_RELEASE_DATE), GekkoUtil.getApplication().getAppProperties().getSoftwareDate());
		builder.finishTable();
		
		builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_CONNECTIVITY_TITLE));
		builder.startTable();
		String teamViewerId = GekkoUtil.getApplication().getAppProperties().getTeamViewerId();
		if(teamViewerId != null)
		{
			builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_TEAMVIEWER_ID), teamViewerId);
		}
		
		String ethAddress = GekkoUtil.getApplication().getHAL().getHCMSystem().getSystemEthernetAddress();
		String wifiAddress = GekkoUtil.getApplication().getHAL().getHCMSystem().getSystemWifiAddress();
		// The network row is skipped when both addresses are null; WiFi comes first and " / " is
		// inserted only when both are present, giving "WiFi: w / Ethernet: e".
		if(ethAddress != null || wifiAddress != null)
		{
			sbd = new StringBuilder();
			if(wifiAddress != null)
			{
				sbd.append(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_WIFI));
				sbd.append(": ");
				sbd.append(wifiAddress);
				if(ethAddress != null)
				{
					sbd.append(" / ");
				}
			}
			if(ethAddress != null)
			{
				sbd.append(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_ETHERNET));
				sbd.append(": ");
				sbd.append(ethAddress);
			}
			builder.addFullRowWithoutBorder(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_SYSTEM_NETWORK), sbd.toString());
		}
		builder.finishTable();
		
		// On an emulated platform the platform-choice title is followed by an empty table.
		if (GekkoUtil.getApplication().getHAL().getPlatform().isEmu())
		{
			builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Home.InfoSystem.SUMMARY_PLATFORM_CHOICE_TITLE));
			builder.startTable();
			builder.finishTable();
		}
	}

	/**
	 * Only the Impact model node is registered, although the rows above read values from the
	 * hardware layer, license manager and app properties.
	 */
	@Override
	protected void listen()
	{
		this.add(this.getModel());
	}
}
