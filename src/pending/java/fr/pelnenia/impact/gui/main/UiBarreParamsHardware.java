/*
 * Builds a hardware-parameter bar 87 px high: its left cell holds the PRF panel (label, integer
 * field, hertz unit label) and its right cell holds the cancel and validate buttons. Each
 * component is created lazily by its getter, and initComponents nests them in GridBagLayouts. The
 * Void constructor builds the components at once, while the default constructor leaves that to
 * initIHM, which calls super.initIHM first. The field, label and unit label are visible only when
 * the showPRFLabel application property is true. The field and both buttons have public getters;
 * the other components stay private.
 */
package fr.pelnenia.impact.gui.main;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.tools.navigation.NavigationPanel;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Barre des paramètres matériel : saisie de la PRF et boutons
 * valider / annuler.
 * 
 */
public class UiBarreParamsHardware extends NavigationPanel {

	/** bouton cancel */
	private JButton btnAnnuler;

	/** bouton ok */
	private JButton btnValider;

	/** Panneau pour la PRF */
	private JPanel panelPRF;

	/** Label pour la PRF */
	private JLabel lblPRF;

	/** Afficheur pour entier pour la PRF */
	private JFormattedTextField ftfPRF;

	/** Intitulé pour l'unité de la PRF */
	private JLabel unitePRF;

	/**
	 * Constructeur avec variable de type <code>Void</code>
	 * 
	 * @param nullParam
	 *            le param null
	 */
	protected UiBarreParamsHardware(Void nullParam) {
		// The components are laid out right after the superclass constructor returns, with no need
		// for initIHM.
		super(nullParam);
		initComponents();
	}

	/**
	 * Constructeur par defaut
	 */
	public UiBarreParamsHardware() {
		// No components are added here; they appear only once initIHM is called.
		super();
	}

	/** {@inheritDoc} */
	@Override public void initIHM() {
		super.initIHM();
		// initComponents runs after super.initIHM, so the superclass setup is already done when
		// the components are added.
		initComponents();
	}

	/** Methode initialisant les composants */
	private void initComponents() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 has weight 1 and takes all spare width, while column 1 keeps the buttons at
		// their preferred width; the single row is 87 px, matching the height given to setBounds.
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 87 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowWeights = new double[] { 0.0 };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_panelPRF = new GridBagConstraints();
		gbc_panelPRF.fill = GridBagConstraints.BOTH;
		gbc_panelPRF.insets = new Insets(10, 10, 10, 10);
		gbc_panelPRF.gridx = 0;
		gbc_panelPRF.gridy = 0;
		add(getPanelPRF(), gbc_panelPRF);
		GridBagLayout gbl_panelPRF = new GridBagLayout();
		// Minimum widths of 100, 120 and 75 px for label, field and unit; only the unit column
		// (weight 1) grows, which keeps the label and field at fixed widths.
		gbl_panelPRF.columnWidths = new int[] { 100, 120, 75, 0 };
		gbl_panelPRF.rowHeights = new int[] { 55, 0 };
		gbl_panelPRF.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_panelPRF.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		getPanelPRF().setLayout(gbl_panelPRF);
		GridBagConstraints gbc_lblPRF = new GridBagConstraints();
		gbc_lblPRF.fill = GridBagConstraints.VERTICAL;
		// Anchored east so the label sits right against the field.
		gbc_lblPRF.anchor = GridBagConstraints.EAST;
		gbc_lblPRF.insets = new Insets(0, 0, 0, 5);
		gbc_lblPRF.gridx = 0;
		gbc_lblPRF.gridy = 0;
		getPanelPRF().add(getLblPRF(), gbc_lblPRF);
		GridBagConstraints gbc_ftfPRF = new GridBagConstraints();
		gbc_ftfPRF.insets = new Insets(5, 5, 5, 5);
		gbc_ftfPRF.fill = GridBagConstraints.BOTH;
		gbc_ftfPRF.gridx = 1;
		gbc_ftfPRF.gridy = 0;
		getPanelPRF().add(getFtfPRF(), gbc_ftfPRF);
		GridBagConstraints gbc_unitePRF = new GridBagConstraints();
		gbc_unitePRF.insets = new Insets(0, 5, 0, 0);
		gbc_unitePRF.fill = GridBagConstraints.BOTH;
		gbc_unitePRF.gridx = 2;
		gbc_unitePRF.gridy = 0;
		getPanelPRF().add(getUnitePRF(), gbc_unitePRF);
		// A non-opaque panel lets the bar's background show behind the buttons.
		JPanel panelValiderAnnuler = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gbl_panelValiderAnnuler = new GridBagLayout();
		// Two equal-weight columns split the spare width evenly between the buttons.
		gbl_panelValiderAnnuler.columnWidths = new int[] { 50, 50 };
		gbl_panelValiderAnnuler.rowHeights = new int[] { 10, 0 };
		gbl_panelValiderAnnuler.columnWeights = new double[] { 1.0, 1.0 };
		gbl_panelValiderAnnuler.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelValiderAnnuler.setLayout(gbl_panelValiderAnnuler);
		GridBagConstraints gbc_btnAnnuler = new GridBagConstraints();
		// An 18 px margin on the outer sides and 10 px between the buttons.
		gbc_btnAnnuler.insets = new Insets(0, 18, 0, 0);
		gbc_btnAnnuler.gridx = 0;
		gbc_btnAnnuler.gridy = 0;
		panelValiderAnnuler.add(getBtnAnnuler(), gbc_btnAnnuler);
		GridBagConstraints gbc_btnValider = new GridBagConstraints();
		gbc_btnValider.insets = new Insets(0, 10, 0, 18);
		gbc_btnValider.gridx = 1;
		gbc_btnValider.gridy = 0;
		panelValiderAnnuler.add(getBtnValider(), gbc_btnValider);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.VERTICAL;
		gbc_panel.insets = new Insets(10, 10, 10, 10);
		// Anchored east and filled only vertically, the button group stays against the right edge.
		gbc_panel.anchor = GridBagConstraints.EAST;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 0;

		add(panelValiderAnnuler, gbc_panel);
		// The width follows the frame size at build time and the height is fixed at 87 px.
		setBounds(0, 0, GekkoUtil.getFrame().getFrameSize().width, 87);
	}

	/**
	 * Getter pour le panneau sur la PRF
	 * 
	 * @return le panneau
	 */
	private JPanel getPanelPRF() {
		if (panelPRF == null) {
			panelPRF = UiPanelFactory.createGradientPanel();
			// Made non-opaque right after creation, so the gradient panel does not paint its own
			// background.
			panelPRF.setOpaque(false);

		}
		return panelPRF;
	}

	/**
	 * Getter sur le Label texte de la PRF
	 * 
	 * @return le label
	 */
	private JLabel getLblPRF() {
		if (lblPRF == null) {
			lblPRF = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ParamHard.UiBarre.LBL_PRF));
			// The same showPRFLabel property controls the field and the unit label too, so all
			// three show or hide together.
			lblPRF.setVisible(getAppProperties().showPRFLabel());
		}
		return lblPRF;
	}

	/**
	 * Getter sur l'afficheur de la PRF
	 * 
	 * @return le formatted text field
	 */
	public JFormattedTextField getFtfPRF() {
		if (ftfPRF == null) {
			// An integer text field, so only whole-number PRF values are entered here.
			ftfPRF = UiFactory.createIntegerTextField();
			ftfPRF.setVisible(getAppProperties().showPRFLabel());
		}
		return ftfPRF;
	}

	/**
	 * Getter sur le label de l'unité de la PRF
	 * 
	 * @return le label
	 */
	private JLabel getUnitePRF() {
		if (unitePRF == null) {
			// The unit text comes from EnumUnit.HERZ and goes to an unlocalized label factory, so
			// the label shows that text as given.
			unitePRF = UiLabelFactory.createUnlocalizedLabelUnite(UnitStringUtilities.createLocalizedUnit(EnumUnit.HERZ));
			unitePRF.setVisible(getAppProperties().showPRFLabel());
		}
		return unitePRF;
	}

	/**
	 * Getter sur le bouton cancel
	 * 
	 * @return le bouton
	 */
	public JButton getBtnAnnuler() {
		if (btnAnnuler == null) {
			// The cancel button comes from createBackUpImpactButton and the validate button from
			// createValidImpactButton, each with its own localized text.
			btnAnnuler = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ParamHard.UiBarre.BTN_CANCEL));

		}
		return btnAnnuler;
	}

	/**
	 * Getter sur le bouton valider
	 * 
	 * @return le bouton
	 */
	public JButton getBtnValider() {
		if (btnValider == null) {
			btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.ParamHard.UiBarre.BTN_OK));
		}
		return btnValider;
	}

}
