/*
 * A message popup that shows a combo box of PlatformTools.EnumMuxSimul values above a checkbox.
 * The constructor builds both controls through their getters inside initComponent and then hides
 * the cancel button, so only the popup's other buttons remain. Callers read the choices through
 * getCbbMuxSimul and getCbShowHide.
 */
package fr.pelnenia.impact.gui.accueil;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.CVMessagePopup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import m2m.capture.PlatformTools;

/**
 * 
 * Popup of simulator and multiplexers selection
 *
 */

public class UiPlatformSelectionPopup extends CVMessagePopup {

	private CVEnumComboBox<PlatformTools.EnumMuxSimul> cbbmuxUs;
	private ACVCheckBox cbShowHide;

	public UiPlatformSelectionPopup(ILocalizedString localizedString) {
		super(localizedString, 370);
		this.initComponent();
		// The cancel button is hidden after the parent constructor has built it.
		this.getBtnCancel().setVisible(false);
	}

	public ACVCheckBox getCbShowHide() {
		if (this.cbShowHide == null) {
			this.cbShowHide = createCheckBox(
					createLS(LocalizedResources.Specific.Home.PopUpShowHide.LBL_SHOW_HIDE),
					474);
			// The checkbox starts ticked.
			this.cbShowHide.setSelected(true);
		}
		return cbShowHide;
	}

	protected void initComponent() {
		final CVMatrixPanel panel = new CVMatrixPanel();

		/** Initialisation de la matrice */
		int[] columnWidths = { 0 };
		double[] columnWeights = { 0 };
		// The matrix has one column and two rows: the combo box goes in row 0 and the checkbox in
		// row 1.
		int[] rowHeights = { 0, 0 };
		double[] rowWeights = { 0.0, 0.0 };

		/** conférer un fond de la même couleur que le panneau central */
		panel.setBackground(getCentralBackground());
		// Half the padding height above and below each cell keeps the two rows one full padding
		// apart.
		panel.setDefaultInsets(new Insets(getPaddingHeight() / 2, 0, getPaddingHeight() / 2, 0));
		panel.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		panel.addComponent(getCbbMuxSimul(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		panel.addComponent(getCbShowHide(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

		/** ajout du composant dans la boite de dialogue */
		this.getCentralPanel().add(panel, BorderLayout.SOUTH);

	}

	/**
	 * Specify the multiplexer/simulator combobox values
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public CVEnumComboBox<PlatformTools.EnumMuxSimul> getCbbMuxSimul() {
		if (this.cbbmuxUs == null) {
			this.cbbmuxUs = factory.createEnumCombobox(PlatformTools.EnumMuxSimul.class, 474,
					ACVComboBox.ArrowDirection.DOWN);
		}
		return cbbmuxUs;
	}

}
