/*
 * Popup with one labelled text field, built on a cancel/validate popup. The constructor only
 * stores the label text. The label and field are laid out in the content panel when initIHM runs,
 * after the parent has built its UI. The field is created lazily, so getFtfName returns the same
 * instance before and after layout.
 */
package fr.pelnenia.impact.gui.tools.popup.saveas;

import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

public class ATextFieldPopup extends  EmptyImpactPopupCancelValid {

	
	/** Le TextField. */
	private JFormattedTextField ftfName;

	private final ILocalizedString lsMessage;

	/**
	 * Instancie une nouvelle popup de saisie.
	 *
	 * @param lsTitle le titre
	 * @param lsMessage le libellé du champ
	 */
	public ATextFieldPopup(ILocalizedString lsTitle, ILocalizedString lsMessage) {
		super(lsTitle);
		this.lsMessage = lsMessage;
	}
	
	/**
	 * Inits the components.
	 */
	private void initComponents() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is 100 px for the label and column 1 is 200 px for the field. Only column 1 has
		// weight 1.0, so any extra width goes to the field.
		gridBagLayout.columnWidths = new int[] {100, 200, 0};
		// A single row of 41 px; its weight of 1.0 gives any extra height to that row.
		gridBagLayout.rowHeights = new int[] {41, 0};
		gridBagLayout.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		getContentPanel().setLayout(gridBagLayout);
		
		JLabel lblName = UiLabelFactory.createLabelParametre(lsMessage);
		// The label is forced to black, whatever colour the label factory gave it.
		lblName.setForeground(Color.BLACK);
		GridBagConstraints gbc_lblNewName = new GridBagConstraints();
		gbc_lblNewName.anchor = GridBagConstraints.WEST;
		// The 5 px right inset keeps the label apart from the field.
		gbc_lblNewName.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewName.gridx = 0;
		gbc_lblNewName.gridy = 0;
		getContentPanel().add(lblName, gbc_lblNewName);

		
		GridBagConstraints gbc_ftfName = new GridBagConstraints();
		// BOTH fill makes the field take its whole cell, which grows with column 1's weight.
		gbc_ftfName.fill = GridBagConstraints.BOTH;
		gbc_ftfName.gridx = 1;
		gbc_ftfName.gridy = 0;
		getContentPanel().add(getFtfName(), gbc_ftfName);
	}
	



	public JFormattedTextField getFtfName() {
		if(ftfName == null) {
			ftfName = UiFactory.createStringTextField();
		}
		return ftfName;
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid#initIHM()
	 */
	@Override
	public void initIHM() {
		super.initIHM();
		
		// initComponents needs getContentPanel() and lsMessage, so it runs after the parent's
		// initIHM. lsMessage is already set because the constructor stores it.
		initComponents();
	}



}
