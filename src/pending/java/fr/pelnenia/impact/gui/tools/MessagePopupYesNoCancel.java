/*
 * Yes/no message popup with an extra cancel button. After the parent's initIHM has built the
 * message and yes/no buttons, the cancel button is wrapped in a transparent panel and added to the
 * west of the button panel. No listener is attached to it here; callers wire it through
 * getBtnCancel.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Message popup with 3 buttons : Yes, No and Cancel
 */

public class MessagePopupYesNoCancel extends MessagePopupYesNo {

	private JShapedButton btnCancel;
	
	/**
	 * Constructor of class.
	 * @param pTitle Title to be displayed on the popup.
	 */
	public MessagePopupYesNoCancel(ILocalizedString pTitle) {
		super(pTitle);
	}
	
	/**
	 * A plain JPanel uses FlowLayout, which ignores the CENTER constraint, so the button keeps its
	 * preferred size.
	 */
	private void initComponents() {
		JPanel panelBtnCancel = new JPanel();
		panelBtnCancel.setOpaque(false);
		panelBtnCancel.add(getBtnCancel(),BorderLayout.CENTER);
		getButtonPanel().add(panelBtnCancel,BorderLayout.WEST);
	}
	
	/**
	 * Created once, with its label from the default resource bundle.
	 */
	public JShapedButton getBtnCancel() {
		if(btnCancel == null) {
			btnCancel = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), 
					  LocalizedResources.Specific.Configuration.Motion.Interior.BTN_CANCEL));
		}
		return btnCancel;
	}
	
	@Override
	public void initIHM() {
		// The superclass must run first so the button panel exists before the cancel button is
		// added to it.
		super.initIHM();
		initComponents();
	}
}
