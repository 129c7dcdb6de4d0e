/*
 * Builds a step screen inside the content panel inherited from APanelWithBarEx, with a title band
 * at the top, a central area, and a bottom band holding cancel and validate buttons. Each subpanel
 * is built lazily by its getter, and initIHM assembles them, so getBtnAnnuler and getBtnValider
 * return null until initIHM has run. Subclasses register tabbed card panels with
 * setAutoTabDisplay, and doShow moves each one back to its default item every time the step is
 * shown. Calling enterInSubUi skips that reset for the next doShow only, because doShow clears the
 * flag.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.ATabbedCardPanel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public abstract class StepPanel extends APanelWithBarEx {		
	private static final long serialVersionUID = 1740638035684642066L;
	private JPanel buttonBand_BL;
	protected JComponent centralPanel;
	protected JPanel pnlStepTitle;
	private JShapedButton btnAnnuler;
	private JShapedButton btnValider;
	private JPanel panelBandeauTitre;
	private JPanel panelBouton;
	private JPanel panelCentral;
	private JPanel panelNavigationViewer;
	private JPanel pnlOthers;
	private ImpactLabel lblStepTitle;

	/**
	 * Card panels whose selection doShow resets, created on first use and reset in registration
	 * order.
	 */
	private List<ATabbedCardPanel<?>> cardPanelAssociations;
	/**
	 * Title text handed to UiLabelFactory when the step title label is first built.
	 */
	private final ILocalizedString localizedString;
	
	/**
	 * Set by enterInSubUi and cleared at the end of every doShow; while set, doShow leaves the
	 * card panels' dispatch state and selection untouched.
	 */
	private boolean inSubUi = false;

	/**
	 * Marks only the next doShow to skip the card-panel reset, because doShow clears the mark
	 * after one use.
	 */
	public void enterInSubUi() {
		inSubUi = true;
	}
	
	public StepPanel(final ILocalizedString localizedString) {
		super();
		this.localizedString = localizedString;
	}

	/**
	 * Null until initIHM has built the button band through getPanelBouton, which is the only place
	 * the button is assigned.
	 */
	public final JShapedButton getBtnAnnuler() {
		return btnAnnuler;
	}

	public final JShapedButton getBtnValider() {
		return btnValider;
	}

	/**
	 * Built once as a vertical column that starts with a 10-pixel strut, so anything callers add
	 * sits below that gap; the title band places it in column 1.
	 */
	public JPanel getPanelNavigationViewer() {
		if (panelNavigationViewer == null) {
			panelNavigationViewer = UiPanelFactoryUtils.createNonOpaquePanel();
			panelNavigationViewer.setLayout(new BoxLayout(panelNavigationViewer, BoxLayout.Y_AXIS));
			panelNavigationViewer.add(Box.createVerticalStrut(10));
		}
		return panelNavigationViewer;
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	/**
	 * Gradient ribbon in the left cell of the button band's bottom row, next to the cancel and
	 * validate pair; subclasses add their own controls to it.
	 */
	protected final JPanel getButtonBand_BottomLeft() {
		if (buttonBand_BL == null) {
			buttonBand_BL = UiPanelFactoryUtils.createImpactGradientRibbon();
		}
		return buttonBand_BL;
	}

	/**
	 * Placed in column 2 of the title band, the only column with a positive weight, so it takes
	 * all extra width, with an 18-pixel right inset.
	 */
	protected final JPanel getButtonBand_UpperRight() {
		if (pnlOthers == null) {
			pnlOthers = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlOthers.setLayout(new BorderLayout(0, 0));
		}
		return pnlOthers;
	}

	protected final JPanel getCentralPanel() {
		if (panelCentral == null) {
			panelCentral = UiPanelFactory.createCentralPanel();
		}
		return panelCentral;
	}

	/**
	 * Built once from the constructor's string; the 13-pixel empty left border indents the title
	 * text.
	 */
	public ImpactLabel getLblStepTitle() {
		if (lblStepTitle == null) {
			lblStepTitle = UiLabelFactory.createLabelTitre(localizedString);
			lblStepTitle.setBorder(new EmptyBorder(0, 13, 0, 0));
		}
		return lblStepTitle;
	}

	public final JPanel getPnlStepTitle() {
		if (pnlStepTitle == null) {
			pnlStepTitle = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlStepTitle.add(getLblStepTitle());
		}
		return pnlStepTitle;
	}

	/**
	 * One-row GridBagLayout with minimum column widths 462, 100 and 444: the step title anchored
	 * west in column 0, the navigation column in 1 and the upper-right band in 2, which has weight
	 * 1.0 and therefore grows as the panel widens.
	 */
	private JPanel getPanelBandeauTitre() {
		if (panelBandeauTitre == null) {
			panelBandeauTitre = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_panelBandeauTitre = new GridBagLayout();
			gbl_panelBandeauTitre.columnWidths = new int[]{462, 100, 444, 0};
			gbl_panelBandeauTitre.rowHeights = new int[]{63, 0};
			gbl_panelBandeauTitre.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
			gbl_panelBandeauTitre.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			panelBandeauTitre.setLayout(gbl_panelBandeauTitre);
			GridBagConstraints gbc_pnlStepTitle = new GridBagConstraints();
			gbc_pnlStepTitle.anchor = GridBagConstraints.WEST;
			gbc_pnlStepTitle.gridx = 0;
			gbc_pnlStepTitle.gridy = 0;
			panelBandeauTitre.add(getPnlStepTitle(), gbc_pnlStepTitle);
			GridBagConstraints gbc_panelNavigation = new GridBagConstraints();
			gbc_panelNavigation.fill = GridBagConstraints.BOTH;
			gbc_panelNavigation.gridx = 1;
			gbc_panelNavigation.gridy = 0;
			panelBandeauTitre.add(getPanelNavigationViewer(), gbc_panelNavigation);
			GridBagConstraints gbc_pnlOthers = new GridBagConstraints();
			gbc_pnlOthers.fill = GridBagConstraints.BOTH;
			gbc_pnlOthers.insets = new Insets(0, 0, 0, 18);
			gbc_pnlOthers.gridx = 2;
			gbc_pnlOthers.gridy = 0;
			panelBandeauTitre.add(getButtonBand_UpperRight(), gbc_pnlOthers);
			GridBagConstraints gbc_buttonNumericPad = new GridBagConstraints();
			gbc_buttonNumericPad.anchor = GridBagConstraints.SOUTH;
			gbc_buttonNumericPad.fill = GridBagConstraints.HORIZONTAL;
			gbc_buttonNumericPad.insets = new Insets(0, 0, 8, 8);
			gbc_buttonNumericPad.gridx = 2;
			gbc_buttonNumericPad.gridy = 0;
			GridBagConstraints gbc_buttonSlider = new GridBagConstraints();
			gbc_buttonSlider.anchor = GridBagConstraints.SOUTH;
			gbc_buttonSlider.fill = GridBagConstraints.HORIZONTAL;
			gbc_buttonSlider.insets = new Insets(0, 0, 8, 19);
			gbc_buttonSlider.gridx = 3;
			gbc_buttonSlider.gridy = 0;
		}
		return panelBandeauTitre;
	}

	/**
	 * The cancel and validate buttons are created here, so they exist only once initComponents has
	 * called this method.
	 */
	private JPanel getPanelBouton() {
		if (panelBouton == null) {
			panelBouton = UiPanelFactory.createGradientPanel();
			panelBouton.setOpaque(false);

			// Both labels come from the general keys of ResourceService's default bundle.
			btnAnnuler = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.BTN_CANCEL));
			btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.BTN_OK));

			// Column 0 (minimum 787, weight 1.0) stretches, while column 1 (minimum 236) keeps its
			// size; the components go in row 1, which is 87 pixels high.
			GridBagLayout gbl_panelBouton = new GridBagLayout();
			gbl_panelBouton.columnWidths = new int[]{787, 236};
			gbl_panelBouton.rowHeights = new int[]{0, 87, 0};
			gbl_panelBouton.columnWeights = new double[]{1.0, 0.0};
			gbl_panelBouton.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
			panelBouton.setLayout(gbl_panelBouton);
			// Inner grid of two equally weighted columns: cancel on the left, validate on the
			// right, 18-pixel outer margins and a 10-pixel gap between them.
			JPanel panelValiderAnnuler = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_panelValiderAnnuler = new GridBagLayout();
			gbl_panelValiderAnnuler.columnWidths = new int[]{50, 50};
			gbl_panelValiderAnnuler.rowHeights = new int[]{10, 0};
			gbl_panelValiderAnnuler.columnWeights = new double[]{1.0, 1.0};
			gbl_panelValiderAnnuler.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			panelValiderAnnuler.setLayout(gbl_panelValiderAnnuler);
			GridBagConstraints gbc_panelValiderAnnuler = new GridBagConstraints();
			gbc_panelValiderAnnuler.fill = GridBagConstraints.BOTH;
			gbc_panelValiderAnnuler.insets = new Insets(0, 0, 0, 0);
			gbc_panelValiderAnnuler.gridx = 1;
			gbc_panelValiderAnnuler.gridy = 1;
			panelBouton.add(panelValiderAnnuler, gbc_panelValiderAnnuler);
			GridBagConstraints gbc_btnAnnuler = new GridBagConstraints();
			gbc_btnAnnuler.insets = new Insets(0, 18, 0, 0);
			gbc_btnAnnuler.gridx = 0;
			gbc_btnAnnuler.gridy = 0;
			panelValiderAnnuler.add(btnAnnuler, gbc_btnAnnuler);
			GridBagConstraints gbc_btnValider = new GridBagConstraints();
			gbc_btnValider.insets = new Insets(0, 10, 0, 18);
			gbc_btnValider.gridx = 1;
			gbc_btnValider.gridy = 0;
			panelValiderAnnuler.add(btnValider, gbc_btnValider);
			GridBagConstraints gbc_panel_5 = new GridBagConstraints();
			gbc_panel_5.fill = GridBagConstraints.BOTH;
			gbc_panel_5.gridx = 0;
			gbc_panel_5.gridy = 1;
			panelBouton.add(getButtonBand_BottomLeft(), gbc_panel_5);
		}
		return panelBouton;
	}

	/**
	 * The title band goes north only when hasPanelBandeauTitre returns true; the central panel
	 * always goes center and the button band always goes south.
	 */
	private final void initComponents() {
		setOpaque(false);
		if(hasPanelBandeauTitre()) {
			getContentPanel().add(getPanelBandeauTitre(), BorderLayout.NORTH);
		}
		getContentPanel().add(getCentralPanel(), BorderLayout.CENTER);
		getContentPanel().add(getPanelBouton(), BorderLayout.SOUTH);
	}

	private List<ATabbedCardPanel<?>> getCardPanelAssociations() {
		if (cardPanelAssociations == null) {
			cardPanelAssociations = new ArrayList<ATabbedCardPanel<?>>();
		}
		return cardPanelAssociations;
	}

	@Override
	public void doShow() {
		if (!inSubUi) {
			for (ATabbedCardPanel<?> cardPanel : getCardPanelAssociations()) {
				if (!cardPanel.isDefaultItemSelected()) {
					cardPanel.setDispatchEventsEnabled(false);
				}
			}
		}
		super.doShow();
		if (!inSubUi) {
			for (ATabbedCardPanel<?> cardPanel : getCardPanelAssociations()) {
				cardPanel.setDispatchEventsEnabled(true);
				cardPanel.setSelectedItemByDefault();
			}
		}
		// Clears the one-shot flag even when it was already false, so the reset skip applies to
		// one display only.
		inSubUi = false;
	}

	protected void setAutoTabDisplay(ATabbedCardPanel<?> cardPanel) {
		// Duplicates are not checked; a panel registered twice is reset twice on each show.
		getCardPanelAssociations().add(cardPanel);
	}

	/**
	 * Overriding to return false stops initComponents from building or adding the title band.
	 */
	protected boolean hasPanelBandeauTitre() {
		return true;
	}
}
