package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.license.LICFeature;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel for selecting and configurating the probe dicing.
 *
 */
public class UiDecoupage extends CVPanel {

	/**
	 * Enum for the different type of decoupage
	 * 
	 */
	public enum EnumDecoupage implements IActivable, ILicenseInfo, IResourcePropertyKey {
		/**
		 * Linear dicing
		 */
		DecMultiLineaire(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR),
		
		/**
		 * Matrix dicing
		 */
		DecMultiMatriciel(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX), 
		
		/**
		 * Circular dicing
		 */
		DecMonoCirculaire(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR),
		
		/**
		 * Rectangular dicing
		 */
		DecMonoRectangle(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR);

		/**
		 * Mutable state on an enum constant is shared by every user of that constant across the
		 * whole application, so a setActive call here affects every combo box built from this
		 * enum.
		 */
		boolean active = true;
		/**
		 * Resource key that supplies the localized label; getResourceKey only delegates to it.
		 */
		private final IResourcePropertyKey key;
		
		/**
		 * EnumDecoupage constructor.
		 * @param key the resource key
		 * 
		 */
		EnumDecoupage(IResourcePropertyKey key) {
			this.key = key;
		}

		/**
		 * Check is the decoupage is active.
		 * @return <code>true</code> if the decoupage is active, <code>false</code> otherwise
		 * 
		 */
		@Override
		public boolean isActive() {
			return active;
		}
		
		/**
		 * Activate the dicing
		 * @param active <code>true</code> if the dicing is active, <code>false</code> otherwise
		 * 
		 */
		@Override
		public void setActive(boolean active) {
			this.active = active;
		}
		
		
		/**
		 * Only the matrix dicing depends on a license feature; the other three are always
		 * available. The default branch is only reached if a constant is added without being
		 * listed here, so every new constant must be added to this switch.
		 */
		@Override
		public boolean isLicenseAvailable() {
			switch (this) {
			case DecMultiMatriciel:
				// The validator value is cast to Boolean and unboxed, so a null value or a
				// non-Boolean value throws at this point instead of returning false.
				return (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode()
						.getFeatureNode(LICFeature.LICF_Probe_PA_Matrix).getValidatorNode().getValue();
			case DecMultiLineaire:
			case DecMonoCirculaire:
			case DecMonoRectangle:
				return true;
			default:
				throw new UnsupportedOperationException();
			}
		}
		
		@Override
		public String getResourceKey() {
			return key.getResourceKey();
		}
	}
	
	/**
	 * All components below are created lazily by their getters, so each getter returns the same
	 * instance on every call and the getters may be called in any order.
	 */
	private ACVComboBox<EnumDecoupage> cbbTypeDecoupage;
	private JLabel lblDecoupage;
	
	private CVCardPanel<EnumDecoupage> panelParametre;
	
	private UiDecoupageMonoRectangulaire uiDecoupageMonoRectangulaire;
	private UiDecoupageMonoCirculaire uiDecoupageMonoCirculaire;
	private UiDecoupageMultiLineaire uiDecoupageMultiLineaire;
	private UiDecoupageMultiMatriciel uiDecoupageMultiMatriciel;
	
	private CVMatrixPanel topPanel;
	private CVMatrixPanel configPanel;
	
	private JButton numberingButton;
	private UiNumberingPopup numberingPopup;
	
	/* Channels configuration */
	private JLabel lblChannelConfiguration;
	private ACVLabel lblWarningSameChannel;
	private JLabel lblFirstElement;
	private JLabel lblFirstEmissionElement;
	private CVNumberTextField<Integer> ftfFirstEmissionElement;
	private JLabel lblFirstReceptionElement;
	private CVNumberTextField<Integer> ftfFirstReceptionElement;
	
	//--------------------------------------------------------------------
	// Constructeurs et initialisations
	//--------------------------------------------------------------------
	/**
	 * UiDecoupage constructor.
	 * 
	 */
	public UiDecoupage() {
		//Initialisation Swing de l'interface utilisateur
		initComponents();
	}
	
	//--------------------------------------------------------------------
	// Getters et setters
	//--------------------------------------------------------------------
	/**
	 * Permet de renvoyer la valeur de la propriété cbbTypeDecoupage.
	 * @return la valeur de la propriété cbbTypeDecoupage
	 */
	public ACVComboBox<EnumDecoupage> getCbbTypeDecoupage() {
		if (cbbTypeDecoupage == null) {
			// The combo box lists the EnumDecoupage constants at a width of 200; its selection is
			// meant to pick the card shown in panelParametre.
			cbbTypeDecoupage = createEnumCombobox(EnumDecoupage.class, 200);
		}
		return cbbTypeDecoupage;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblDecoupage.
	 * @return la valeur de la propriété lblDecoupage
	 */
	public JLabel getLblDecoupage() {
		if (lblDecoupage == null) {
			lblDecoupage = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_FOOTPRINT));
		}
		return lblDecoupage;
	}

	/**
	 * Permet de renvoyer la valeur de la propriété panelParametre.
	 * @return la valeur de la propriété panelParametre
	 */
	public CVCardPanel<EnumDecoupage> getPanelParametre() {
		if (panelParametre == null) {
			// Each card is registered under the enum constant that selects it, so the card keys
			// must stay in step with EnumDecoupage. A constant with no card here has nothing to
			// show when it is selected.
			panelParametre = new CVCardPanel<EnumDecoupage>();
			panelParametre.setOpaque(false);
			panelParametre.add(getUiDecoupageMonoCirculaire(), EnumDecoupage.DecMonoCirculaire);
			panelParametre.add(getUiDecoupageMonoRectangulaire(), EnumDecoupage.DecMonoRectangle);
			panelParametre.add(getUiDecoupageMultiLineaire(), EnumDecoupage.DecMultiLineaire);
			panelParametre.add(getUiDecoupageMultiMatriciel(), EnumDecoupage.DecMultiMatriciel);
		}
		return panelParametre;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété uiDecoupageMonoCirculaire.
	 * @return la valeur de la propriété uiDecoupageMonoCirculaire
	 * 
	 */
	public UiDecoupageMonoCirculaire getUiDecoupageMonoCirculaire() {
		if (uiDecoupageMonoCirculaire == null) {
			uiDecoupageMonoCirculaire = new UiDecoupageMonoCirculaire();
		}
		return uiDecoupageMonoCirculaire;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété uiDecoupageMonoRectangulaire.
	 * @return la valeur de la propriété uiDecoupageMonoRectangulaire
	 */
	public UiDecoupageMonoRectangulaire getUiDecoupageMonoRectangulaire() {
		if (uiDecoupageMonoRectangulaire == null) {
			uiDecoupageMonoRectangulaire = new UiDecoupageMonoRectangulaire();
		}
		return uiDecoupageMonoRectangulaire;
	}

	/**
	 * Permet de renvoyer la valeur de la propriété uiDecoupageMultiLineaire.
	 * @return la valeur de la propriété uiDecoupageMultiLineaire
	 */
	public UiDecoupageMultiLineaire getUiDecoupageMultiLineaire() {
		if (uiDecoupageMultiLineaire == null) {
			uiDecoupageMultiLineaire = new UiDecoupageMultiLineaire();
		}
		return uiDecoupageMultiLineaire;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété uiDecoupageMultiMatriciel.
	 * @return la valeur de la propriété uiDecoupageMultiMatriciel
	 */
	public UiDecoupageMultiMatriciel getUiDecoupageMultiMatriciel() {
		if (uiDecoupageMultiMatriciel == null) {
			uiDecoupageMultiMatriciel = new UiDecoupageMultiMatriciel();
		}
		return uiDecoupageMultiMatriciel;
	}
	
	/* Services */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// The parameter card panel is the only child registered as lazy, so the four dicing
		// sub-panels are reached only through it.
		return new ILazyPanel[] { getPanelParametre() };
	}

	
	//--------------------------------------------------------------------
	// Construction de la fenêtre graphique
	//--------------------------------------------------------------------
	/**
	 * Initialisation du panneau
	 */
	private void initComponents() {
		// Order matters: the top panel goes NORTH, the card panel takes CENTER (the BorderLayout
		// default when no constraint is given), and the channel configuration goes SOUTH, so only
		// the card area grows with the panel height.
		this.setTopView(true);
		this.setDebug(true);
		this.setBackground(getCentralBackground());
		this.setLayout(new BorderLayout(0, 0));
		this.setBorder(new EmptyBorder(getCentralInsets()));
		this.add(getTopPanel(), BorderLayout.NORTH);
		this.add(getPanelParametre());
		this.add(getConfigPanel(), BorderLayout.SOUTH);
	}
	
	private CVMatrixPanel getTopPanel() {
		if (topPanel == null) {
			topPanel = new CVMatrixPanel();
			int btnW = getCentralPanelButtonWidth();
			int pw = getPaddingWidth();
			// Four columns: label, field, button width, then a filler column. Only the last column
			// has weight 1.0, so it absorbs the extra width and the first three keep their fixed
			// sizes.
			int[] columnWidths = new int[] { leftLblW, ftfW + pw, btnW + pw, 0};
			int[] rowHeights = new int[] { 0 };
			double[] columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0};
			double[] rowWeights = new double[] { 0 };
			topPanel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
			topPanel.setDefaultInsets(getCentralInsets());
			topPanel.setBackground(getCentralBackground());
			
			topPanel.addComponent(getLblDecoupage(), 0, 0);
			// The combo box spans columns 1 and 2 and fills both, so its width is roughly ftfW +
			// btnW + 2 * padding.
			topPanel.addComponent(getCbbTypeDecoupage(), 1, 0, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		}
		return topPanel;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété configPanel.
	 * @return la valeur de la propriété configPanel
	 */
	public CVMatrixPanel getConfigPanel() {
		if (configPanel == null) {
			int pw = getPaddingWidth();
			// Two mirrored groups (half label, field, unit, filler) separated by a padding column
			// at index 4. The columns at indices 3 and 8 share the extra width, so the emission
			// group stays left and the reception group starts in the middle.
			int[] columnWidths = new int[] { leftLblW / 2, ftfW, unitLblW, 0, pw,leftLblW / 2, ftfW, unitLblW, 0};
			int[] rowHeights = new int[] { 0, 0, 0, 0 };
			double[] columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};
			double[] rowWeights = new double[] { 0, 0, 0, 0 };
			configPanel = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			configPanel.setDefaultInsets(getCentralInsets());
			
			int row = 0;
			configPanel.setBackground(getCentralBackground());
			
			final JPanel numberingPanel = createNonOpaquePanel();
			numberingPanel.setBorder(null);
			numberingPanel.setLayout(new BorderLayout(0, 0));
			// The strut shifts the button right by one full label width so that it lines up with
			// the field column of the top panel.
			numberingPanel.add(Box.createHorizontalStrut(leftLblW), BorderLayout.WEST);
			numberingPanel.add(getNumberingButton(), BorderLayout.CENTER);
			// The button cell spans 8 of the 9 columns and is anchored WEST with no fill, so the
			// button keeps the fixed size given in getNumberingButton.
			configPanel.addComponent(numberingPanel, 0, row, 8, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
			row++;

			// The separator spans the full column count, so it follows columnWidths if columns are
			// added or removed.
			configPanel.addHSeparator(0, row, columnWidths.length);
			row++;
			configPanel.addComponent(getLblChannelConfiguration(), 0, row, columnWidths.length - 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
			// Both labels are placed in the same cell, one anchored WEST and one anchored EAST, so
			// they can share the row without overlapping.
			configPanel.addComponent(getLblWarningSameChannel(), 0, row, columnWidths.length - 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
			row++;

			// Both labels are placed in the same cell on purpose. The labels are expected to be
			// shown one at a time; if both are visible, they draw over each other.
			configPanel.addComponent(getLblFirstEmissionElement(), 0, row);
			configPanel.addComponent(getLblFirstElement(), 0, row);
			configPanel.addComponent(getFtfFirstEmissionElement(), 1, row);
			configPanel.addComponent(new UnitLabel(EnumUnit.NONE), 2, row);
			configPanel.addComponent(getLblFirstReceptionElement(), 5, row);
			configPanel.addComponent(getFtfFirstReceptionElement(), 6, row);
			configPanel.addComponent(new UnitLabel(EnumUnit.NONE), 7, row);
		}
		return configPanel;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété numberingButton.
	 * @return la valeur de la propriété numberingButton
	 */
	public JButton getNumberingButton() {
		if (numberingButton == null) {
			numberingButton = createFixedButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.BTN_NUMBERING), 200, 48);
		}
		return numberingButton;
	}
	
	/**
	 * Permet de rendre la valeur de la propriété numberingPopup
	 * @return the numberingPopup
	 * 
	 */
	public UiNumberingPopup getNumberingPopup() {
		if (numberingPopup == null) {
			numberingPopup = new UiNumberingPopup();
		}
		return numberingPopup;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblChannelConfiguration.
	 * @return la valeur de la propriété lblChannelConfiguration
	 */
	public JLabel getLblChannelConfiguration() {
		if (lblChannelConfiguration == null) {
			lblChannelConfiguration = createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_CHANNEL_CONFIGURATION));
		}
		return lblChannelConfiguration;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblWarningSameChannel.
	 * @return la valeur de la propriété lblWarningSameChannel
	 */
	public ACVLabel getLblWarningSameChannel() {
		if (lblWarningSameChannel == null) {
			lblWarningSameChannel = createSmallLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_WARNING_SAME_CHANNEL), IColorResourceManager.EnumDangerColor.Red300);
		}
		return lblWarningSameChannel;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblFirstElement.
	 * @return la valeur de la propriété lblFirstElement
	 */
	public JLabel getLblFirstElement() {
		if (lblFirstElement == null) {
			lblFirstElement = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_CHANNEL));
		}
		return lblFirstElement;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblFirstEmissionElement.
	 * @return la valeur de la propriété lblFirstEmissionElement
	 */
	public JLabel getLblFirstEmissionElement() {
		if (lblFirstEmissionElement == null) {
			lblFirstEmissionElement = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_EMISSION_CHANNEL));
		}
		return lblFirstEmissionElement;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblFirstReceptionElement.
	 * @return la valeur de la propriété lblFirstReceptionElement
	 */
	public JLabel getLblFirstReceptionElement() {
		if (lblFirstReceptionElement == null) {
			lblFirstReceptionElement = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECEPTION_CHANNEL));
		}
		return lblFirstReceptionElement;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété ftfFirstEmissionElement.
	 * @return la valeur de la propriété ftfFirstEmissionElement
	 */
	public CVNumberTextField<Integer> getFtfFirstEmissionElement() {
		if (ftfFirstEmissionElement == null) {
			// Both first element fields use the same createIntegerField arguments (50, 40), so the
			// emission and reception inputs match in size.
			ftfFirstEmissionElement = createIntegerField(50, 40);
		}
		return ftfFirstEmissionElement;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété ftfFirstReceptionElement.
	 * @return la valeur de la propriété ftfFirstReceptionElement
	 */
	public CVNumberTextField<Integer> getFtfFirstReceptionElement() {
		if (ftfFirstReceptionElement == null) {
			ftfFirstReceptionElement = createIntegerField(50, 40);
		}
		return ftfFirstReceptionElement;
	}
}
