/*
 * Shows an error message with a crash icon and an OK button, with no cancel button; pressing OK
 * removes this popup from the frame's error panel and then quits the application with the quit
 * type given at construction.
 */
package priroVio.gui.popups;

import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.application.GekkoUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import m2m.capture.application.IApplication;

public class ErrorMessagePopup extends IconMessagePopup {

	private final IApplication.EnumQuitType enumQuitType;

	public ErrorMessagePopup(IApplication.EnumQuitType enumQuitType) {
		super(null, createLS(LocalizedResources.General.PopUp.Display.LBL_ERROR), IconResources.Popup.Crash,
				(Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.Height),
				false);

		this.enumQuitType = enumQuitType;
		initComponents();
	}

	private void initComponents() {
		getEditorPane().setLocalizedString(createLS(LocalizedResources.General.PopUp.Display.MSG_ERROR));

		getBtnOk().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The popup is detached from the frame's error panel first, and only then is quit
				// requested with the stored type.
				getFrameImpact().removeErrorPanel(ErrorMessagePopup.this);
				GekkoUtil.getApplication().quit(enumQuitType);
			}
		});
	}

	@Override
	protected boolean isSingleton() {
		return false;
	}

}
