/*
 * Builds the top ribbon bar: one grid row holding a home button, settings and info text buttons, a
 * stretching filename label, user and screenshot buttons, status icons, a nested battery panel,
 * date and time labels and a license label. The constructor first takes the ribbon's gui state
 * from the state factory and then runs initComponents. initComponents places each child through a
 * lazy getter, which creates the component on first call and caches it in its field, so later
 * callers get the same instance. Sizes, fonts and insets come from the ribbon and license-label
 * resource managers as Integer properties. The popup getters are lazy as well, but the popups are
 * never added to this layout.
 */
package priroVio.gui.toolbar;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.fixed.FixedCVLabel;
import priroVio.gui.lang.ILangManager;
import fr.m2m.resources.IResourceBundleEditable;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._E;
import priroVio.gui.licenseLabel.ACVLicenseLabel;
import priroVio.gui.licenseLabel.ILicenseLabelResourceManager;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.IRibbonStateFactory;
import priroVio.gui.ribbons.states.FirstRibbonState;
import priroVio.gui.ribbons.states.RibbonStateFactory;

import fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseTrialRequestPopup;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.ScreenshotExportOverridePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class UiFirstRibbon extends CVPanel {

	/**
	 * Sub-grid placed in column 9 of the ribbon; getBatteryPanel fills it with temperature, AC,
	 * two battery icons and percentage.
	 */
	private CVMatrixPanel				batteryPanel;

	private ACVIconButton				screenshotManagerButton;
	private ACVIconButton				userButton;
	private ACVIconButton				homeButton;
	private ACVIconLabel				touchscreenIcon;
	private ACVIconLabel				firstBattery;
	private ACVIconLabel				acPlugged;
	private ACVIconLabel				wifiIcon;
	private ACVIconLabel				oneDriveIcon;
	private ACVTextButton				settingsButton;
	private ACVTextButton				infoButton;
	private ACVIconLabel				secondBattery;
	private ACVLicenseLabel				licenseLabel;

	private ACVLabel					batteryPercentageLabel;
	private ACVLabel					batteryTemperatureLabel;

	/**
	 * Created on first request by their getters; this panel keeps the instances but does not lay
	 * them out.
	 */
	private ManageScreenshotPopup		manageScreenshotPopup;
	private ScreenshotExportOverridePopup screenshotExportOverridePopup;
	private MessageWaitingPopup			screenshotExportWaitingPopup;

	private UiLicenseFailurePopup		licenseFailurePopup;
	private UiLicenseTrialRequestPopup	licenseTrialRequestPopup;
	
	private ACVLabel filenameLabel;
	private ACVLabel							dateLabel;
	private ACVLabel							timeLabel;

	/**
	 * Create the panel.
	 */
	public UiFirstRibbon() {
		super(_E.MPTY);
		this.addMouseListener(getBlockMouseAdapter());
		// The state must be set before initComponents, because the home, user and screenshot
		// getters cast getCVGuiState() to FirstRibbonState to get their icons, and that cast fails
		// for any other state type.
		setCVGuiState(RibbonStateFactory.getSingleton().getGuiState(IRibbonStateFactory.EnumRibbonState.FIRST_RIBBON));
		this.setBackground(getCVGuiState().getBackGroundColor());

		initComponents();
	}

	/**
	 * Shared by the percentage, filename, date and time labels and the temperature label; the cast
	 * throws ClassCastException if the property is not an Integer.
	 */
	public Integer getFontSize() {
		return (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.FontSize);
	}

	private void initComponents() {

		// topIns and leftIns come from the license-label properties and shape the insets of the
		// date, time and license cells below.
		int topIns = ((Integer)getLicenseLabelResourceManager().getPropertyValue(ILicenseLabelResourceManager.LicenseLabelProperty.TopInsets)).intValue();
		int leftIns = ((Integer)getLicenseLabelResourceManager().getPropertyValue(ILicenseLabelResourceManager.LicenseLabelProperty.LeftInsets)).intValue();
		int padding = ((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.Padding)).intValue();
		
		// Thirteen columns, one per child. Only column 3, the filename label, has weight 1.0, so
		// it takes all spare width (minimum 50) and pushes columns 4 to 12 against the right edge.
		int[] columnWidths = {0, 0, 0, 50, 0, 0, 0, 0,0,0,0,0,0};
		int[] rowHeights = {0};
		double[] columnWeights = {0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0,0.0,0.0,0.0};
		double[] rowWeights = {0.0};
		
		this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		// Each addComponent uses the insets current at the moment it is called, so the order of
		// the inset calls decides the spacing of each child.
		this.setDefaultInsets(new Insets(0, padding, 0, padding));
		

		addComponent(getHomeButton(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		this.setEmptyInsets();
		addComponent(getSettingsButton(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getInfoButton(), 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getFilenameLabel(), 3, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		this.setEmptyInsets();
		addComponent(getBtnUser(), 4, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		addComponent(getBtnScreenshotManager(), 5, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		addComponent(getTouchscreenIcon(), 6, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		addComponent(getWifiIcon(), 7, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		addComponent(getOneDriveIcon(), 8, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
		addComponent(getBatteryPanel(), 9, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		
		// The bottom inset uses integer division. For example, topIns 12 gives 12 / 5 = 2 pixels
		// under the date and time labels.
		this.setDefaultInsets(new Insets(0, padding, topIns / 5, padding));		
		addComponent(getDateLabel(),10,0,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
		addComponent(getTimeLabel(),11,0,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);
		// The license label gets topIns above it, and leftIns is used as its right inset. For
		// example, topIns 6 and leftIns 10 give Insets(6, padding, 0, 10).
		this.setDefaultInsets(new Insets(topIns, padding, 0, leftIns));		
		addComponent(getLicenseLabel(),12,0,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH);

	}

	@Override
	public void paintChildren(Graphics g) {
		this.setBackground(getCVGuiState().getBackGroundColor());
		Rectangle rect = this.getBounds();
		BufferedImage image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = image.createGraphics();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
		g2.setColor(getCVGuiState().getBackGroundColor());
		g2.fillRect(0, 0, rect.width, rect.height);
		g2.dispose();
		super.paintChildren(g);
	}
	
	/**
	 * Five columns with zero weight, so nothing in the battery panel stretches. Only the two text
	 * labels at the ends get the padding - 2 left, 1 bottom and 4 right insets. For example,
	 * padding 6 gives 4 on the left.
	 */
	public CVMatrixPanel getBatteryPanel() {
		if (batteryPanel == null) {
			this.batteryPanel = new CVMatrixPanel();
			this.batteryPanel.setTransparent(false);

			int padding = ((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.Padding)).intValue();
			
			int[] columnWidths = {0, 0, 0, 0, 0};
			double[] columnWeights = {0.0, 0.0, 0.0, 0.0, 0.0};
			int[] rowHeights = {0};
			double[] rowWeights = {0.0};
			
			batteryPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			// The temperature label needs these insets; the call after it switches the insets for
			// the three icons in between.
			batteryPanel.setDefaultInsets(new Insets(0, padding - 2, 1, 4));
			batteryPanel.addComponent(getTemperatureLabel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			this.batteryPanel.setEmptyInsets();
			batteryPanel.addComponent(getACPlugged(), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			batteryPanel.addComponent(getFirstBattery(), 2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			batteryPanel.addComponent(getSecondBattery(), 3, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			// These insets are set again so that the percentage label matches the temperature
			// label.
			batteryPanel.setDefaultInsets(new Insets(0, padding - 2, 1, 4));
			batteryPanel.addComponent(getBatteryPercentageLabel(), 4, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		}

		return batteryPanel;
	}

	public ACVIconLabel getTouchscreenIcon() {
		if (touchscreenIcon == null) {
			// Twice the configured icon width wide, and it starts with the disabled touchscreen
			// icon.
			touchscreenIcon = getUiFactory()
					.getIconLabelFactory()
					.createIconLabel(IGui.EAlignment.CENTER, getIconWidth() * 2, getButtonHeight(), IconResources.FirstRibbon.Touchscreen.Disabled);
		}
		return touchscreenIcon;
	}

	public ACVIconButton getHomeButton() {
		if (homeButton == null) {
			// Reads the icon from the FirstRibbonState set in the constructor, so it relies on
			// that state type.
			homeButton = createIconButton(((FirstRibbonState) getCVGuiState()).getHomeIcon());

		}
		return homeButton;
	}

	public ACVTextButton getSettingsButton() {
		if (settingsButton == null) {
			// The label text goes through createButton, which sizes the button to its text.
			settingsButton = createButton(createLS(LocalizedResources.Specific.Navigation.LBL_SETTINGS));
		}
		return settingsButton;
	}

	public ACVTextButton getInfoButton() {
		if (infoButton == null) {
			infoButton = createButton(createLS(LocalizedResources.Specific.Home.InfoSystem.TITLE));
		}
		return infoButton;
	}


	public ACVIconLabel getFirstBattery() {
		if (firstBattery == null) {
			// Both battery icons come from createBatteryIconLabel, so they share the same width
			// and height.
			firstBattery = createBatteryIconLabel();
		}

		return firstBattery;
	}

	public ACVIconLabel getWifiIcon() {
		if (wifiIcon == null) {
			wifiIcon = getUiFactory().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, getIconWidth() * 2, getButtonHeight(), IconResources.FirstRibbon.Wifi.Disabled);
			// Tinted white like the icon buttons from createIconButton.
			wifiIcon.setColorized(Color.white);
		}
		return wifiIcon;
	}

	public ACVIconLabel getOneDriveIcon() {
		if (oneDriveIcon == null) {
			// Three icon widths wide, one more than the touchscreen and wifi labels.
			oneDriveIcon = getUiFactory().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, getIconWidth() * 3, getButtonHeight(), IconResources.OneDrive.NONE_TOOLBAR);
		}
		return oneDriveIcon;
	}


	public ACVIconLabel getSecondBattery() {
		if (secondBattery == null) {
			secondBattery = createBatteryIconLabel();
		}
		return secondBattery;
	}

	public ACVIconLabel getACPlugged() {
		if (acPlugged == null) {
			acPlugged = createIconLabel(IconResources.FirstRibbon.Battery.ACPower);
		}
		return acPlugged;
	}

	public ACVLicenseLabel getLicenseLabel() {
		if (licenseLabel == null) {
			// The font style is chosen by ordinal: a FontStyle property n selects values()[n], so
			// a value of 1 picks the second constant. A value outside the enum's range throws
			// ArrayIndexOutOfBoundsException.
			licenseLabel = getUiFactory().getLicenseLabelFactory().createLicenseLabel(_E.MPTY, ICVFontBundle.EnumFontStyleProperty.values()[((Integer)getLicenseLabelResourceManager().getPropertyValue(ILicenseLabelResourceManager.LicenseLabelProperty.FontStyle)).intValue()],
					((Integer)getLicenseLabelResourceManager().getPropertyValue(ILicenseLabelResourceManager.LicenseLabelProperty.FontSize)).intValue(),false);
		}
		return licenseLabel;
	}


	public ACVLabel getBatteryPercentageLabel() {
		if (batteryPercentageLabel == null) {
			batteryPercentageLabel = createLabelParameter(_E.MPTY, IGui.EAlignment.CENTER, getFontSize());
			// Opaque, unlike the filename, date and time labels.
			batteryPercentageLabel.setTransparent(false);
		}
		return batteryPercentageLabel;
	}

	public ACVLabel getTemperatureLabel() {
		if (batteryTemperatureLabel == null) {
			// Built directly with literal geometry 0, 0, 56, 40 instead of through
			// createLabelParameter, so only its font size follows the ribbon properties.
			batteryTemperatureLabel = new FixedCVLabel(
					_E.MPTY,
					IGui.EAlignment.CENTER, 
					ICVFontBundle.EnumFontStyleProperty.Regular,
					0,
					0,
					56,
					40,
					getFontSize()
					);
			batteryTemperatureLabel.setTransparent(false);
		}
		return batteryTemperatureLabel;
	}

	/**
	 * Uses the file-image icon from the ribbon state, through the same cast as the home button.
	 */
	public ACVIconButton getBtnScreenshotManager() {
		if (screenshotManagerButton == null) {
			screenshotManagerButton = createIconButton(((FirstRibbonState) getCVGuiState()).getFileImageIcon());
		}
		return screenshotManagerButton;
	}

	public ACVIconButton getBtnUser() {
		if (userButton == null) {
			userButton = createIconButton(((FirstRibbonState) getCVGuiState()).getUserIcon());
		}

		return userButton;
	}

	/**
	 * Each popup is built once on first call and then reused.
	 */
	public ManageScreenshotPopup getManageScreenshotPopup() {
		if (manageScreenshotPopup == null) {
			manageScreenshotPopup = new ManageScreenshotPopup();
		}
		return manageScreenshotPopup;
	}

	public MessageWaitingPopup getScreenshotExportWaitingPopup() {
		if (screenshotExportWaitingPopup == null) {
			screenshotExportWaitingPopup = new MessageWaitingPopup();
		}
		return screenshotExportWaitingPopup;
	}

	public ScreenshotExportOverridePopup getScreenshotOverridePopup() {
		if (screenshotExportOverridePopup == null) {
			screenshotExportOverridePopup = new ScreenshotExportOverridePopup();
		}
		return screenshotExportOverridePopup;
	}

	/**
	 * Width follows the frame's content pane and height comes from the ribbon property.
	 * Rectangle(width, height) puts the panel at 0,0. The preferred size is set too, so a parent
	 * layout asking for it gets the same dimensions.
	 */
	public void updateSize() {
		int height = ((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.Height)).intValue();
		// getFrameImpact() must already return a frame with a content pane when this is called.
		int width = this.getFrameImpact().getContentPane().getWidth();
		this.setBounds(new Rectangle(width,height));
		setPreferredSize(new Dimension(width, height));
	}

	/**
	 * The height shared by the icon buttons, icon labels, battery icons and text buttons.
	 */
	private int getButtonHeight() {
		return ((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.ButtonHeight)).intValue();
	}

	private int getIconWidth() {
		return ((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.IconWidth)).intValue();
	}

	private int getButtonWidth() {
		return ((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.ButtonWidth)).intValue();
	}

	/**
	 * Fixed-size button using the ribbon's button width and height with a 24 by 24 icon area,
	 * tinted white.
	 */
	public ACVIconButton createIconButton(final IResourcePropertyKey icon) {
		ACVIconButton button = getUiFactory()
				.getIconButtonFactory()
				.createFixedIconButton(
						getButtonWidth(),
						getButtonHeight(),
						24,
						24,
						icon,
						true);
		button.setColorized(Color.white);
		button.setIconWidthHeight(24, 24);
		return button;
	}

	/**
	 * Replaces the inherited label creation so that icon labels, such as the AC-power icon, use
	 * the ribbon's icon width and button height.
	 */
	@Override
	public ACVIconLabel createIconLabel(IResourcePropertyKey icon) {
		return getUiFactory().getIconLabelFactory().createIconLabel(IGui.EAlignment.CENTER, getIconWidth(), getButtonHeight(), icon);
	}

	public ACVIconLabel createBatteryIconLabel() {
		return getUiFactory().getIconLabelFactory().createBatteryIconLabel(getIconWidth(), getButtonHeight());
	}

	/**
	 * The width of 0 combined with the auto-resizable factory lets the text decide the width. The
	 * font style is chosen by ordinal from the FontStyle property, so it follows the same range
	 * rule as the license label.
	 */
	public ACVTextButton createButton(final ILocalizedString localizedString) {

		return getUiFactory().getButtonFactory().createAutoResizableButton(
				localizedString,
				IGui.EAlignment.CENTER,
				0,
				getButtonHeight(),
				ICVFontBundle.EnumFontStyleProperty.values()[((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.FontStyle)).intValue()],
				((Integer)getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.FontSize)).intValue(),
				true);
	}

	/**
	 * These three static helpers chain the localization singleton to its language manager and then
	 * to that manager's editable bundle.
	 */
	protected static LocalizationResourceManager getLocalizationResourceManager() {
		return LocalizationResourceManager.getSingleton();
	}

	protected static ILangManager getLangManager() {
		return getLocalizationResourceManager().getLangManager();
	}

	protected static IResourceBundleEditable getBundle() {
		return getLangManager().getBundle();
	}

	public ACVLabel getFilenameLabel() {
		if (filenameLabel == null) {
			// Left-aligned in the one stretching column, so long names extend toward the
			// right-hand icons.
			filenameLabel = createLabelParameter(_E.MPTY, IGui.EAlignment.LEFT, getFontSize());
			filenameLabel.setTransparent(true);
			// Bold orange text taken from the shared colour dictionary singleton sets the filename
			// apart from the white controls.
			filenameLabel.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
			filenameLabel.setStyle(ICVFontBundle.EnumFontStyleProperty.Bold);
		}
		return filenameLabel;
	}	
	
	public ACVLabel getDateLabel() {
		if (dateLabel == null) {
			// The date and time labels are transparent, so the ribbon background shows through
			// them.
			dateLabel = createLabelParameter(_E.MPTY, IGui.EAlignment.CENTER, getFontSize());
			dateLabel.setTransparent(true);
		}
		return dateLabel;
	}

	public ACVLabel getTimeLabel() {
		if (timeLabel == null) {
			timeLabel = createLabelParameter(_E.MPTY, IGui.EAlignment.CENTER, getFontSize());
			timeLabel.setTransparent(true);
		}
		return timeLabel;
	}
	@Override
	protected boolean isSingleton() {
		return true;
	}

	public UiLicenseFailurePopup getLicenseFailurePopup() {
		if (licenseFailurePopup == null) {
			licenseFailurePopup = new UiLicenseFailurePopup();
		}
		return licenseFailurePopup;
	}

	public UiLicenseTrialRequestPopup getLicenseTrialRequestPopup() {
		if (licenseTrialRequestPopup == null) {
			licenseTrialRequestPopup = new UiLicenseTrialRequestPopup();
		}
		return licenseTrialRequestPopup;
	}

	/**
	 * Hides the settings and info buttons together; the getters create them first if they do not
	 * exist yet.
	 */
	public void hideSettingButtons() {
		getSettingsButton().setVisible(false);
		getInfoButton().setVisible(false);
	}

	/**
	 * Makes both buttons visible again, the reverse of hideSettingButtons.
	 */
	public void showSettingButtons() {
		getSettingsButton().setVisible(true);
		getInfoButton().setVisible(true);
	}

}
