/*
 * Builds the encoder step page. The central area is a paged pane with the visual summary form on
 * one page and, on the other, a tabbed parameter panel that holds the configuration view. The
 * bottom-left band holds a ribbon with the scanner position indicator and the choose and save
 * buttons. Each subview is created by its getter on first call and then reused, so getters work in
 * any order, while initIHM fills the bands only after the superclass setup. The calibration and
 * choice popups are kept here so that callers reach a single instance of each.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.FormulairePanelVisuel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.StepPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class UiCodeur extends StepPanel
{
	private static final long serialVersionUID = -6542295208818801397L;

	private JButton btnSaveScanner;

	private EnumTabbedCardPanel<EnumTab> panelParametre;

	private JPanel buttonsPanel;
	private FormulairePanelVisuel panelVisuelCodeur;
	private JButton btnChoisirAutreCodeur;

	private UiCalibrationCodeur uiCalibrationCodeur;
	private UiChoixCodeur choixCodeurPopUp;

	private UiConfigurationCodeur uiConfigurationCodeur;
	private UiScannerPositionIndicator positionIndicator;

	/**
	 * Tab keys for the parameter panel; each tab takes its label key from the bundle key stored in
	 * its constant, and CONFIGURATION is the only tab.
	 */
	public enum EnumTab implements IResourceBundleKey
	{
		CONFIGURATION(LocalizedResources.Specific.Equipment.Scanner.Interior.LBL_CONFIGURATION);

		private IResourceBundleKey bundleKey;

		private EnumTab(final IResourceBundleKey bundleKey) { this.bundleKey = bundleKey; }

		@Override
		public String getKey() { return bundleKey.getKey(); }
	}

	/**
	 * Both static fields are set once, when the class loads, so the step title comes from the
	 * default bundle that is active at that moment.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private static final ILocalizedString localizedString = new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Scanner.Interior.LBL_SCANNER);

	private JPanel saveLoadPanel;

	private JPageLayeredPane scrollPanePrincipal;

	// ========================================================
	// Constructeur
	// ========================================================
	public UiCodeur()
	{
		super(localizedString);
	}

	// ========================================================
	// Getter/Setter
	// ========================================================

	public UiConfigurationCodeur getUiConfigurationCodeur()
	{
		// Created through UiFactory on first call; later calls return the same view, which is also
		// the one placed in the configuration tab.
		if (uiConfigurationCodeur == null)	uiConfigurationCodeur = UiFactory.createUiEx(UiConfigurationCodeur.class);
		return uiConfigurationCodeur;
	}

	public UiCalibrationCodeur getUiCalibrationCodeur()
	{
		if (uiCalibrationCodeur == null)	uiCalibrationCodeur = UiFactory.createUiEx(UiCalibrationCodeur.class);
		return uiCalibrationCodeur;
	}

	public UiScannerPositionIndicator getPositionIndicator()
	{
		if (positionIndicator == null)
			positionIndicator = UiFactory.createUiEx(UiScannerPositionIndicator.class);
		return positionIndicator;
	}

	public JButton getBtnChoisirAutreCodeur()
	{
		if (btnChoisirAutreCodeur == null)
			btnChoisirAutreCodeur = UiButtonFactory.createImpactButtonIcon("libraryFolder.png");
		return btnChoisirAutreCodeur;
	}

	public JButton getBtnSaveScanner()
	{
		if (btnSaveScanner == null)
		{
			btnSaveScanner = UiButtonFactory.createImpactButtonIcon("save.png");
			// An alignment of 1.0 aligns the button on its right edge in layouts that use
			// alignmentX.
			btnSaveScanner.setAlignmentX(1.0f);
		}
		return btnSaveScanner;
	}

	public JEditorPane getEditorPane()
	{
		return getPanelVisuelCodeur().getEditorPane();
	}

	public ImpactImagePanel getImagePanel()
	{
		return getPanelVisuelCodeur().getImagePanel();
	}

	/**
	 * Tabbed panel
	 * 
	 * @return The params panel
	 */
	public EnumTabbedCardPanel<EnumTab> getPanelParametre()
	{
		if (panelParametre == null)
		{
			panelParametre = new EnumTabbedCardPanel<EnumTab>();
			// Calling this getter also creates the configuration view, if it does not exist yet.
			panelParametre.addTab(getUiConfigurationCodeur(), EnumTab.CONFIGURATION);

			panelParametre.setDefaultTab(EnumTab.CONFIGURATION);
			setAutoTabDisplay(panelParametre);
		}
		return panelParametre;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		// The parameter panel and the position indicator are the lazy parts of this step; their
		// getters create them if needed.
		return new ILazyPanel[] { getPanelParametre(), getPositionIndicator() };
	}

	public FormulairePanelVisuel getPanelVisuelCodeur()
	{
		if (panelVisuelCodeur == null)
			panelVisuelCodeur = UiPanelFactory.createFormulairePanelVisuel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.LBL_SUMMARY), LocalizedStringEmpty.INSTANCE);
		return panelVisuelCodeur;
	}

	public JPanel getButtonsPanel()
	{

		if (buttonsPanel == null)
		{
			buttonsPanel = UiPanelFactoryUtils.createImpactGradientRibbon();
			buttonsPanel.setBorder(new EmptyBorder(0, 18, 0, 18));
			GridBagLayout gbl_buttonsPanel = new GridBagLayout();
			// Columns 1 and 3 take all the extra width, while columns 0 and 2 only keep their set
			// widths of 100 and 250 pixels.
			gbl_buttonsPanel.columnWidths = new int[] { 100, 250, 100, 120 };
			gbl_buttonsPanel.rowHeights = new int[] { 0, 0 };
			gbl_buttonsPanel.columnWeights = new double[] { Double.MIN_VALUE, 1.0, Double.MIN_VALUE, 1.0 };
			gbl_buttonsPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };

			// This call returns the field assigned above, not a new panel, because the null check
			// no longer holds.
			getButtonsPanel().setLayout(gbl_buttonsPanel);

			GridBagConstraints gbc_positionIndicator = new GridBagConstraints();
			gbc_positionIndicator.fill = GridBagConstraints.BOTH;
			gbc_positionIndicator.insets = new Insets(10, 5, 5, 5);
			gbc_positionIndicator.anchor = GridBagConstraints.CENTER;
			gbc_positionIndicator.gridx = 1;
			gbc_positionIndicator.gridy = 0;
			// The position indicator fills the stretchable column 1.
			getButtonsPanel().add(getPositionIndicator(), gbc_positionIndicator);

			GridBagConstraints gbc_saveLoadPanel = new GridBagConstraints();
			gbc_saveLoadPanel.insets = new Insets(0, 18, 0, 18);
			gbc_saveLoadPanel.anchor = GridBagConstraints.EAST;
			gbc_saveLoadPanel.gridx = 3;
			gbc_saveLoadPanel.gridy = 0;
			// Column 3 is the other stretchable column, and the save and load panel stays anchored
			// to its east edge.
			getButtonsPanel().add(getSaveLoadPanel(), gbc_saveLoadPanel);
		}

		return buttonsPanel;
	}

	private void fillButtonBand_BottomLeft()
	{
		// The ribbon is added with no constraint, so the BorderLayout puts it in the center and it
		// fills the band.
		getButtonBand_BottomLeft().setLayout(new BorderLayout(0, 0));

		getButtonBand_BottomLeft().add(getButtonsPanel());
	}

	public JPanel getSaveLoadPanel()
	{
		if (saveLoadPanel == null)
		{
			saveLoadPanel = UiPanelFactory.createGradientPanel();
			saveLoadPanel.setOpaque(false);
			saveLoadPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			saveLoadPanel.add(getBtnChoisirAutreCodeur());
			saveLoadPanel.add(getBtnSaveScanner());
		}

		return saveLoadPanel;
	}

	public JPageLayeredPane getScrollPanePrincipal()
	{
		if (scrollPanePrincipal == null)
			scrollPanePrincipal = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
		return scrollPanePrincipal;
	}

	private void fillCentralPanel()
	{
		getCentralPanel().setLayout(new BorderLayout(0, 0));
		getCentralPanel().add(getScrollPanePrincipal());

		getScrollPanePrincipal().addPage(getPanelVisuelCodeur());
		// The parameter panel is added as a second page after the summary form.
		getScrollPanePrincipal().addPageWidth(getPanelParametre(), 1, 512, true);

		getCentralPanel().setBorder(new MatteBorder(1, 0, 1, 0, UiColorFactory.BORDER_PANEL));

		// Gives the upper-right band a single column that is 444 pixels wide, with its only row
		// taking all the vertical space.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 444, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };

		getButtonBand_UpperRight().setLayout(gridBagLayout);
	}

	// ========================================================
	// Initialisation IHM
	// ========================================================
	@Override
	public void initIHM()
	{
		super.initIHM();
		initComponents();
	}

	// ========================================================
	// Initialisation composant
	// ========================================================
	private void initComponents()
	{
		// The bottom band is filled before the central panel; each uses getters, so both build the
		// shared subviews they need.
		fillButtonBand_BottomLeft();
		fillCentralPanel();
	}

	/**
	 * Lazzy getter getPopUp
	 * 
	 * @return la popup de choix du codeur
	 */
	public UiChoixCodeur getUiChoixCodeurPopUp()
	{
		if (choixCodeurPopUp == null)
			choixCodeurPopUp = UiFactory.createUiEx(UiChoixCodeur.class);
		return choixCodeurPopUp;
	}

	public SaveFileFolderPopup getSaveFileFolderPopup()
	{
		// The popup is shared through the main frame, so it is switched to scanner mode on every
		// request before being returned.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.SCANNER);
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

}
// EOF
