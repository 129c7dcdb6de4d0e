/*
 * Builds a titled summary panel with a content area and a bottom button bar. The constructors hand
 * the title to ATitlePanel and then fill its content container: the content panel in the centre
 * and the button bar to the south. The bar holds an optional second button, a load button only
 * when loadActive is set, and a modify button that is always present, each created lazily.
 * setSummaryEnabled applies one enabled flag to every button that is placed in the bar.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

class AResumePanel extends ATitlePanel {
	private static final long serialVersionUID = -5043373128698614700L;

	private JShapedButton btnModifier;
	private JShapedButton btnLoad;
	private JPanel pnlContent;
	private JPanel pnlSouth;
	/**
	 * Fixed at construction. It decides both whether the load button is placed in the bar and
	 * whether setSummaryEnabled touches it.
	 */
	private final boolean loadActive;
	/**
	 * getSecondButton falls back to createSecondButton while this field is unset, so a subclass
	 * may either set it or override that hook.
	 */
	protected JComponent secondButton ;
	
	/**
	 * @wbp.parser.constructor
	 */
	protected AResumePanel(Void unusued) {
		// Design-time path: ATitlePanel's matching constructor supplies placeholder titles, and
		// the load button stays off.
		super( unusued);
		loadActive=false;
		initComponent();
	}

	public AResumePanel(ILocalizedString localizedString) {
		this(localizedString,false);
	}
	public AResumePanel(ILocalizedString localizedString,boolean loadActive) {

		// The second title line is left empty for summary panels.
		super(localizedString, LocalizedStringEmpty.INSTANCE);
		this.loadActive=loadActive;
		// Building the bottom bar calls createSecondButton, so an override runs before the
		// subclass's own field initialisers and must not rely on them.
		initComponent();

	}

	private void initComponent() {

		this.getContentPanelContainer().setLayout(new BorderLayout(0, 0));
		this.getContentPanelContainer().add(getPnlContent(), BorderLayout.CENTER);
		this.getContentPanelContainer().add(getBottomPanel(), BorderLayout.SOUTH);

	}

	public JShapedButton getBtnModifier() {
		if (btnModifier == null) {
			btnModifier = UiButtonFactory.createImpactResumeModifyButton(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.BTN_MODIFY_RESUME));
		}
		return btnModifier;
	}
	public JShapedButton getBtnLoad() {
		if (btnLoad == null) {
			btnLoad = UiButtonFactory.createImpactButtonIcon(null, "libraryFolder.png", 
					null, false, false, ImpactButtonShape.class);
			btnLoad.setHauteur(52);
		}
		return btnLoad;
	}
	
	
	public JPanel getPnlContent() {
		if (pnlContent == null) {
			pnlContent = UiPanelFactoryUtils.createBasicPanel();
			pnlContent.setOpaque(false);
		}
		return pnlContent;
	}

	public JPanel getBottomPanel() {
		if (pnlSouth == null) {
			pnlSouth = UiPanelFactoryUtils.createNonOpaquePanel();
			GridBagLayout gbl_pnlSouth = new GridBagLayout();
			gbl_pnlSouth.columnWidths = new int[] { 150, 55, 0 };
			gbl_pnlSouth.rowHeights = new int[] { 50 };
			// Columns 0 and 1 share any extra width equally, while column 2 gets essentially none,
			// so the modify button keeps its preferred width at the right.
			gbl_pnlSouth.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
			gbl_pnlSouth.rowWeights = new double[] { 1.0 };
			pnlSouth.setLayout(gbl_pnlSouth);
			// With no second button, column 0 stays empty but still reserves its 150-pixel minimum
			// width.
			if(getSecondButton()!=null) {
				GridBagConstraints gbc_SecondButton = new GridBagConstraints();
				gbc_SecondButton.anchor = GridBagConstraints.WEST;
				gbc_SecondButton.insets = new Insets(0, 0, 5, 0);
				gbc_SecondButton.gridx = 0;
				gbc_SecondButton.gridy = 0;
				pnlSouth.add(getSecondButton(), gbc_SecondButton);
			}
			if(loadActive) {
			GridBagConstraints gbc_loadBtn = new GridBagConstraints();
			gbc_loadBtn.anchor = GridBagConstraints.EAST;
			gbc_loadBtn.insets = new Insets(0, 0, 5, 3);
			gbc_loadBtn.gridx = 1;
			gbc_loadBtn.gridy = 0;
			pnlSouth.add(getBtnLoad(), gbc_loadBtn);
			}
			GridBagConstraints gbc_editBtn = new GridBagConstraints();
			gbc_editBtn.fill = GridBagConstraints.BOTH;
			gbc_editBtn.anchor = GridBagConstraints.WEST;
			gbc_editBtn.insets = new Insets(0, 5, 5, 5);
			gbc_editBtn.gridx = 2;
			gbc_editBtn.gridy = 0;
			pnlSouth.add(getBtnModifier(), gbc_editBtn);

		}
		return pnlSouth;
	}
	protected JComponent createSecondButton() {
		return null;
	}
	public JComponent getSecondButton() {
		if (secondButton == null) {
			secondButton = createSecondButton();
		}
		return secondButton;
	}

	@Override
	public void setSummaryEnabled(boolean summaryEnabled) {
		super.setSummaryEnabled(summaryEnabled);
		getBtnModifier().setEnabled(summaryEnabled);
		// Guarding on loadActive keeps getBtnLoad from creating a button that was never added to
		// the bar.
		if(loadActive) {
			getBtnLoad().setEnabled(summaryEnabled);
		}
		if(getSecondButton()!=null) {
			getSecondButton().setEnabled(summaryEnabled);
		}

		
	}
}
