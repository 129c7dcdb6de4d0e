/*
 * Popup reporting that no license was detected. It uses a localized title and message from the
 * default resource bundle and offers quit, home and retry buttons. initIHM runs the superclass
 * setup first, then fills the content panel with the message and the button panel with a
 * right-aligned row of the three buttons. The buttons are created lazily and get no listeners
 * here; callers reach them through the public getters to attach actions.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class LicenseNotDetectedPopup extends ModelImpactPopup {

	private JButton btnQuit;
	private JButton btnHome;
	private JButton btnRetry;
	private ImpactEditorPane editorPane;

	public LicenseNotDetectedPopup() {
		// Height -1 is passed through to the superclass, as the other popups do when no explicit
		// height is given.
		super(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.InfoSystem.LicenseNotDetectedPopup.POPUP_LICENSE_NOT_DETECTED_TITLE),
				-1);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	private ImpactEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_POPUP_TITLE);
			editorPane.setOpaque(false);
			editorPane.setEditable(false);
			editorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
			editorPane.setContentType("text/html");
			editorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
		}
		return editorPane;
	}

	private void initComponents() {
		getContentPanel().setLayout(new BorderLayout());
		// Insets of 15 px top and bottom and 12 px left and right around the message.
		getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
		// A 5 px horizontal gap separates regions of the button panel.
		getButtonPanel().setLayout(new BorderLayout(5, 0));
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		// The cast requires createNonOpaquePanel to return a panel using FlowLayout; any other
		// layout throws ClassCastException here.
		FlowLayout flowLayout = (FlowLayout) panel.getLayout();
		// Right alignment keeps the buttons against the popup's right edge.
		flowLayout.setAlignment(FlowLayout.RIGHT);
		// Adding order sets the on-screen order from left to right: quit, home, retry.
		panel.add(getBtnQuit());
		panel.add(getBtnHome());
		panel.add(getBtnRetry());
		getButtonPanel().add(panel, BorderLayout.EAST);
		getContentPanel().add(getEditorPane(), BorderLayout.CENTER);
		// The message is set once, here, so it is only present after initIHM has run.
		getEditorPane().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.InfoSystem.LicenseNotDetectedPopup.POPUP_LICENSE_NOT_DETECTED_MESSAGE));
	}

	/**
	 * These getters are final, so subclasses cannot swap the buttons that initComponents lays out.
	 */
	public final JButton getBtnHome() {
		if (btnHome == null) {
			btnHome = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.InfoSystem.LicenseNotDetectedPopup.POPUP_LICENSE_NOT_DETECTED_BTN_HOME));
		}
		return btnHome;
	}

	public final JButton getBtnQuit() {
		if (btnQuit == null) {
			btnQuit = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.InfoSystem.LicenseNotDetectedPopup.POPUP_LICENSE_NOT_DETECTED_BTN_QUIT));
		}
		return btnQuit;
	}
	
	public final JButton getBtnRetry() {
		if (btnRetry == null) {
			// Retry uses the validate-style factory, while quit and home use the back-up style.
			btnRetry = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.InfoSystem.LicenseNotDetectedPopup.POPUP_LICENSE_NOT_DETECTED_BTN_RETRY));
		}
		return btnRetry;
	}

}
