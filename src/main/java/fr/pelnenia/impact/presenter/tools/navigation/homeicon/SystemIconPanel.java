/*
 * Shows one platform logo in a transparent panel, and shows or hides the panel according to the
 * battery type. Both setters store their value and then call updateIcon, which rebuilds the panel
 * contents from the current platform.
 */
package fr.pelnenia.impact.presenter.tools.navigation.homeicon;

import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumBatteryType;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @brief Custom JPanel for System status icons
 */
public class SystemIconPanel extends JPanel {

	EnumBatteryType batteryType;
	/**
	 * Starts as PANTHER, so updateIcon has a platform to map if setBatteryType is called before
	 * setPlatform.
	 */
	EnumPlatform platform = EnumPlatform.PANTHER;

	public EnumBatteryType getBatteryType() {
		return batteryType;
	}

	public SystemIconPanel() {
		this.setOpaque(false);

	}

	public void setBatteryType(EnumBatteryType enumBatteryType) {
		this.batteryType = enumBatteryType;
		// Only NO_BATTERY makes the panel visible, and both battery kinds hide it. Any other value
		// leaves visibility as it was. A null type is stored first and then makes this switch
		// throw NullPointerException.
		switch (enumBatteryType) {
		case EXTERNAL_BATTERY:
			this.setVisible(false);
			break;
		case INTERNAL_BATTERY:
			this.setVisible(false);
			break;
		case NO_BATTERY:
			this.setVisible(true);
			break;
		default:
			break;
		}
		updateIcon();
	}

	public void setPlatform(EnumPlatform platform) {
		this.platform = platform;
		updateIcon();
	}
	
	private void updateIcon() {

		String logo = null;
		// Several platforms share one logo; for example, SALAMANDER_EMU maps to
		// Platform_gekko.png. A platform with no case throws here, before the current contents are
		// removed.
		switch (platform) {
		case PANTHER:
			logo = "Platform_panther.png";
			break;
		case PANTHER_EMU:
			logo = "Platform_panther_emu.png";
			break;
		case GEKKO:
		case GEKKO_EMU:
		case SALAMANDER:
		case SALAMANDER_EMU:
		case PC_NO_EMU:
			logo = "Platform_gekko.png";
			break;
		case MANTIS:
		case MANTIS_EMU:
			logo = "Platform_mantis.png";
			break;
		case IGUANA:
		case IGUANA_EMU:
			logo = "Platform_iguana.png";
			break;
		default:
			throw new UnsupportedOperationException();
		}
		
		Image image = ResourceService.getImageFor(logo);
		ImageIcon iconLbl = new ImageIcon(image);
		// Clearing first keeps the panel to a single label, because the icon is rebuilt on every
		// setter call.
		this.removeAll();
		setLayout(new BorderLayout());
		this.add(new JLabel(iconLbl), BorderLayout.CENTER);
		this.setPreferredSize(new Dimension(40, 40));
	}
}
