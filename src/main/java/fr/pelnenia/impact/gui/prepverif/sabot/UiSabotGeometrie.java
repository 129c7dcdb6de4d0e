/*
 * Builds the wedge geometry panel. It holds a with/without-wedge selector, a name field with
 * library and save buttons, and a flat/angled type selector. Below these are card panels holding
 * the flat and angled wedge forms and a per-probe-configuration TRL section, then a speed row.
 * Each child component is created by its getter on first call and cached in a field, so the
 * getters can run in any order and return the same instance afterwards. The constructor triggers
 * the whole build through initComponents, and the public getters expose the selectors, button
 * groups and card panels for outside code to wire.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.unit.SpeedUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVStringTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiSabotGeometrie extends CVPanel {
	private JButton wedgeChoiceBtn;
	private JButton wedgeSaveBtn;
	private CVSelectorGroup<EnumSabot> bcsTypeSabot;
	private CVBoolSelector<Boolean> selectWithSabotOrNot;
	private CVCardPanel<EnumSabot> panelWedges;
	private CVCardPanel<EnumConfigSonde> pnlTRLWedge;
	private UiSabotIncline uiSabotIncline;
	private UiSabotPlat uiSabotPlat;
	private UiChoixSabot choixSabotPopUp;
	private UiTRLWedge uiTRLWedge;
	private JLabel lblSpeed;
	private CVNumberTextField<Double> ftfSpeed;
	private JLabel lblUnitSpeed;
	private CVMatrixPanel lastPanel;
	private JLabel lblName;
	private CVStringTextField ftfName;
	private JLabel wedgeTypeLbl;
	private CVMatrixPanel mainPanel;

	public UiSabotGeometrie() {
		super();
	 	initComponents();
	}


	private void initComponents() {
		setOpaque(true);
		// Making the main panel the scroll pane's view calls its getter, which builds the whole
		// component tree here; the scroll pane, not the matrix panel, is what gets added to this
		// component.
		getScrollPane().setViewportView(getMainPanel());
        // An add without a constraint places the scroll pane in the BorderLayout center, so it
        // fills this panel.
        setLayout(new BorderLayout());
		add(getScrollPane());
	}

	public JLabel getWedgeTypeLbl() {
		if (wedgeTypeLbl == null) {
			wedgeTypeLbl = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Summary.LBL_WEDGE_TYPE));
		}
		return wedgeTypeLbl;
	}

	/**
	 * Wedge shape keys shared by the type selector and the wedge card panel; each constant's
	 * resource key is delegated to the localized label key it wraps.
	 */
	public enum EnumSabot implements IResourcePropertyKey{
		INCLINE(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_ANGLED), 
		PLAT(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_L0);

		private final IResourcePropertyKey resourceBundleKey;

		EnumSabot(IResourcePropertyKey resourceBundleKey) {
			this.resourceBundleKey = resourceBundleKey;
		}

		@Override
		public String getResourceKey() {
			return resourceBundleKey.getResourceKey();
		}

	}

	public CVMatrixPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new CVMatrixPanel();
			mainPanel.setTopView(true);
			mainPanel.setBackground(getCentralBackground());
			int widthButton = getCentralPanelButtonWidth();
			int widthPadding = getPaddingWidth();
			int colmuns =0;
			// Six columns: label, value field with a fixed width of 100, unit, two button columns,
			// and a last column with weight 1.0 that takes spare width. colmuns++ yields 0 before
			// incrementing, so that last column's width is 0.
			int[] columnWidth = new int[]{leftLblW, 100, unitLblW+widthPadding, widthButton+widthPadding,widthButton+widthPadding, colmuns++};
			// Eleven rows, each with height 0 and weight 0; rows 0 to 5 are filled below.
			int[] rowHeighs = toArrays(11, 0);
			double[] columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
			double[] rowWeight = toArrays(11, 0.0);
			mainPanel.setDefaultInsets(getCentralInsets());
			mainPanel.setBorder(new EmptyBorder(getCentralInsets()));
			mainPanel.setTopView(true);
			mainPanel.setLayout(columnWidth, rowHeighs, columnWeights, rowWeight);

			// Row 0 holds the with-wedge selector. Row 1 holds the name field over columns 1 and 2
			// plus the two buttons in columns 3 and 4. Row 2 holds the type selector over four
			// columns, and rows 3 to 5 hold the full-width wedge cards, TRL cards and speed panel.
			int lignes = 0;
			mainPanel.addComponent(getSelectWithSabotOrNot().getLbl(), 0, lignes);
			mainPanel.addComponent(getSelectWithSabotOrNot(), 1, lignes, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
			lignes++;
			mainPanel.addComponent(getLblName(), 0, lignes);
			mainPanel.addComponent(getFtfName(), 1, lignes, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			mainPanel.addComponent(getWedgeChoiceBtn(), 3, lignes, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
			mainPanel.addComponent(getWedgeSaveBtn(), 4, lignes, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
			lignes++;
			mainPanel.addComponent(getWedgeTypeLbl(), 0, lignes);
			mainPanel.addComponent(getBcsTypeSabot(), 1, lignes, 4, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
			lignes++;
			// The default insets are cleared from here on, so the three full-width sub-panels get
			// no extra spacing from this grid while the rows above keep the central insets.
			mainPanel.setEmptyInsets();
			// Spanning columnWidth.length, that is six columns, gives the sub-panel the full
			// width.
			mainPanel.addComponent(getPanelWedges(), 0, lignes, columnWidth.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			lignes++;
			mainPanel.addComponent(getPnlTRLWedge(), 0, lignes, columnWidth.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			lignes++;
			mainPanel.addComponent(getLastPanel(), 0, lignes, columnWidth.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		}
		return mainPanel;
	}

	public JLabel getLblSpeed() {
		if (lblSpeed == null) {
			lblSpeed = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_VELOCITY));
		}
		return lblSpeed;
	}

	public JLabel getLblUnitSpeed() {
		if (lblUnitSpeed == null) {
			lblUnitSpeed = new SpeedUnitLabel();
		}
		return lblUnitSpeed;
	}

	public JLabel getLblName() {
		if (lblName == null) {
			lblName = createLabelParameterBold(createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_NAME));
		}
		return lblName;
	}


	public CVStringTextField getFtfName() {
		if (ftfName == null) {
			ftfName = (CVStringTextField) factory.createCentralTextField();
		}
		return ftfName;
	}

	public CVMatrixPanel getLastPanel() {
		if (lastPanel == null) {
			int widthPadding = getPaddingWidth();
			int columns = 0;
			// Four columns: label, field, unit, and a zero-width filler with weight 1.0, since
			// columns++ yields 0. The speed row sits in row 0.
			int[] colmunsWidth = { leftLblW, ftfW + widthPadding, unitLblW + widthPadding, columns++ };
			int[] lignes = { 0, 0, 0 };

			double[] columnsWegth = { 0.0, 0.0, 0.0, 1.0 };
			double[] ligneWidth = { 0.0, 0.0, 1.0 };
			lastPanel = new CVMatrixPanel(true, colmunsWidth, lignes, columnsWegth, ligneWidth);
			lastPanel.setBackground(getCentralBackground());
			lastPanel.setDefaultInsets(getCentralInsets());

			int lignes1 = 0;
			lastPanel.addComponent(getLblSpeed(), 0, lignes1);
			lastPanel.addComponent(getFtfSpeed(), 1, lignes1);
			lastPanel.addComponent(getLblUnitSpeed(), 2, lignes1);
			lignes1++;

			// Non-opaque filler spanning all four columns in row 1, below the speed row.
			lastPanel.addComponent(getUiFactory().getPanelFactory().createNonOpaquePanel(), 0, lignes1, colmunsWidth.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		}
		return lastPanel;
	}

	public JButton getWedgeChoiceBtn() {
		if (wedgeChoiceBtn == null) {
			wedgeChoiceBtn = createCentralIconButton(IconResources.CentralPanel.Button.LibraryFolder);
		}
		return wedgeChoiceBtn;
	}

	public JButton getWedgeSaveBtn() {
		if (wedgeSaveBtn == null) {
			wedgeSaveBtn = createCentralIconButton(IconResources.CentralPanel.Button.Save);
		}
		return wedgeSaveBtn;
	}


	/**
	 * PLAT is added before INCLINE, and each button's label comes from the bundle key of its own
	 * enum constant.
	 */
	public CVSelectorGroup<EnumSabot> getBcsTypeSabot() {
		if (bcsTypeSabot == null) {
			bcsTypeSabot = createSelectorGroup(EnumSabot.class,  IGui.EAlignment.RIGHT, false);
			bcsTypeSabot.addButton(EnumSabot.PLAT, createLS(CVLangUtils.getBundleKey(EnumSabot.PLAT)));
			bcsTypeSabot.addButton(EnumSabot.INCLINE, createLS(CVLangUtils.getBundleKey(EnumSabot.INCLINE)));
		}
		return bcsTypeSabot;
	}


	/**
	 * Exposes the type selector's button group so outside code can read or listen to the chosen
	 * wedge type.
	 */
	public ICVButtonGroup<EnumSabot> getBcsTypeSabotBtnGrp() {
		return getBcsTypeSabot().getGroupButtons();
	}

	/**
	 * The bold with-wedge label is handed to the selector and later placed in column 0 of the main
	 * panel through getLbl().
	 */
	public CVBoolSelector<Boolean> getSelectWithSabotOrNot() {
		if (selectWithSabotOrNot == null) {
			selectWithSabotOrNot = createCentralLeftSelector(
					createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Summary.LBL_WITH_WEDGE)), false, true);
		}
		return selectWithSabotOrNot;
	}
	

    public ICVButtonGroup<Boolean> getSelectWedgeGroup() {
        return getSelectWithSabotOrNot().getGroupButtons();
    }

	/**
	 * Cards are keyed by EnumSabot, the same values the type selector uses, so a selected type can
	 * serve directly as the card key.
	 */
	public CVCardPanel<EnumSabot> getPanelWedges() {
		if (panelWedges == null) {
			panelWedges = new CVCardPanel<EnumSabot>();
			panelWedges.setOpaque(false);
			panelWedges.add(getUiSabotPlat(), EnumSabot.PLAT);
			panelWedges.add(getUiSabotIncline(), EnumSabot.INCLINE);
		}
		return panelWedges;
	}

	/**
	 * One card per probe configuration: TRL shows the TRL wedge form, while the TOFD and simple
	 * configurations map to empty transparent panels, so this section shows nothing for them.
	 */
	public CVCardPanel<EnumConfigSonde> getPnlTRLWedge() {
		if (pnlTRLWedge == null) {
			pnlTRLWedge = new CVCardPanel<EnumConfigSonde>();
			pnlTRLWedge.setOpaque(false);
			pnlTRLWedge.add(getUiTRLWedge(), EnumConfigSonde.ConfigSondeTRL);
			JPanel pnl1 = new JPanel();
			pnl1.setOpaque(false);
			pnlTRLWedge.add(pnl1, EnumConfigSonde.ConfigSondeTOFD);
			JPanel pnl2 = new JPanel();
			pnl2.setOpaque(false);
			pnlTRLWedge.add(pnl2, EnumConfigSonde.ConfigSondeSimple);		
			}
		return pnlTRLWedge;
	}

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[]{getPanelWedges(),getPnlTRLWedge()};
    }

	public UiSabotPlat getUiSabotPlat() {
		if (uiSabotPlat == null) {
			uiSabotPlat = new UiSabotPlat();
		}
		return uiSabotPlat;
	}

	public UiSabotIncline getUiSabotIncline() {
		if (uiSabotIncline == null) {
			uiSabotIncline = new UiSabotIncline();
		}
		return uiSabotIncline;
	}

	public UiTRLWedge getUiTRLWedge() {
		if (uiTRLWedge == null) {
			uiTRLWedge = new UiTRLWedge();
		}
		return uiTRLWedge;
	}

	/**
	 * The chooser popup is created once and reused on later calls.
	 */
	public UiChoixSabot getUiChoixSabotPopUp() {
		if (choixSabotPopUp == null) {
			choixSabotPopUp = new UiChoixSabot();
		}
		return choixSabotPopUp;
	}

	public SaveFileFolderPopup getSaveFileFolderPopup() {
		// The save popup held by the frame's UiImpact is switched to WEDGE mode on every call
		// before it is returned, so any mode set elsewhere is overridden.
		getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.WEDGE); 
		return getFrameImpact().getUiImpact().getSaveFileFolderPopup();
	}

	public CVNumberTextField<Double> getFtfSpeed() {
		if (ftfSpeed == null) {
			ftfSpeed = createDoubleField();
		}
		return ftfSpeed;
	}
	

}
