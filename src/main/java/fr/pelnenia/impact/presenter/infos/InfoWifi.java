/*
 * Shows a WLAN status summary. listen() registers the WlanInfoNode sub-nodes, and createBodyResume
 * writes a title made of the SSID and a localized heading. Below the title come a bordered row and
 * an empty row, then one row per field. Each field row is a label column, two separators and a
 * value column.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundleEditable;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.core.node.model.WlanInfoNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.WlanInfo;

import javax.swing.JComponent;

/**
 * Display informations wlan.
 */
public class InfoWifi extends AInfoTool<WlanInfoNode, WlanInfo> {

	/**
	 * Static, so the bundle is looked up once when the class loads and shared by every instance.
	 */
	private static final IResourceBundleEditable resourceBundle = LocalizationResourceManager.getSingleton()
			.getLangManager().getBundle();

	InfoWifi(final IActivity activity, final WlanInfoNode wlanInfoNode, final JComponent componentOwner) {
		super(activity, wlanInfoNode, componentOwner);
	}

	@Override
	protected void listen() {
		// Each sub-node of the wlan model is passed to add(); the security flag is not among them.
		add(this.getModel().getSsidName());
		add(this.getModel().getIsConnected());
		add(this.getModel().getMacAdress());
		add(this.getModel().getAuthAlgorithm());
		add(this.getModel().getCipherAlgorithm());
		add(this.getModel().getSignalQuality());
		add(this.getModel().getTxRate());
		add(this.getModel().getRxRate());
	}

	@Override
	protected void createBodyResume(final StringBuffer sb, final WlanInfo pojo, final int maxLength) {
		// The received pojo is used as-is under a clearer local name.
		final WlanInfo wlanInfo = pojo;

		final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
		builder.addTitleText(wlanInfo.getSsid() + " : " //$NON-NLS-1$
				+ resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_TITLE));
		// A bordered row and an empty row-and-end pair come before the field rows.
		builder.addRowWithBorder();
		builder.addRow();
		builder.addEndRow();
		builder.addRow();
		// Every field row repeats the pattern addRow, label, two separators, value, addEndRow.
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_CONNECTED));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		// Booleans print as the non-localized "true" or "false" through String.valueOf.
		builder.addColumn(String.valueOf(wlanInfo.isConnected()));
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_MACADDRESS));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		builder.addColumn(wlanInfo.getMacAdress());
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_SIGNAL));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		// A signal quality of 75 gives "75 %".
		builder.addColumn(String.valueOf(wlanInfo.getSignalQuality()) + " %"); //$NON-NLS-1$
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_RXRATE));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		// The rate unit " kbit/s" is a literal rather than a bundle string, as is the percent sign
		// above.
		builder.addColumn(String.valueOf(wlanInfo.getRxRate()) + " kbit/s"); //$NON-NLS-1$
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_TXRATE));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		builder.addColumn(String.valueOf(wlanInfo.getTxRate()) + " kbit/s"); //$NON-NLS-1$
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_SECURED));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		// The security flag prints as "true" or "false" like the connection state.
		builder.addColumn(String.valueOf(wlanInfo.isSecured()));
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_AUTHALGO));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		// The authentication and cipher algorithm strings are written exactly as the model returns
		// them.
		builder.addColumn(wlanInfo.getAuthenticationAlgorithm());
		builder.addEndRow();
		builder.addRow();
		builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Home.Preferences.SystemParameters.WlanInfo.LBL_WLANINFO_CIPHALGO));
		builder.addColumnSeparator();
		builder.addColumnSeparator();
		builder.addColumn(wlanInfo.getCipherAlgorithm());
		builder.addEndRow();
	}

}
