/*
 * Base for on-screen keypads. Clicking a key button first asks the subclass to put focus back on
 * the target field, then injects a press and release of its key code through a shared
 * java.awt.Robot, so the keystroke lands in that field as if typed. Button sizes and gaps are read
 * from panel resources once, when the class loads. Buttons that send keys are collected in
 * keyboardButtons.
 */
package priroVio.gui.tools;

import fr.m2m.resources.EnumKeyboardLayout;
import fr.m2m.resources.ILocale;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.ACVTextField;

import java.awt.AWTException;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;

public abstract class ACVPad extends CVPanel {
	
	/**
	 * Static and read once at class load, so later resource changes do not resize new buttons.
	 */
	protected static int buttonHeight = (int) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.Keyboard.ButtonHeight);
	protected static int buttonWidth = (int) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.Keyboard.ButtonWidth);
	protected static int buttonGap = (int) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.Keyboard.ButtonGap);

	protected static Robot robot;
	protected ACVTextField currentTextField;
	protected ACVPasswordField currentPasswordField;

	private static Robot getRobot() {
		// One Robot is shared by every pad and created on the first key press. Auto-wait-for-idle
		// is off, so keyPress returns without waiting for the event queue to drain. Creation
		// failure, for instance in a headless environment, surfaces as an unchecked
		// RuntimeException.
		if (robot == null) {
			try {
				robot = new Robot();
				robot.setAutoWaitForIdle(false);
			} catch (AWTException e1) {
				throw new RuntimeException(e1);
			}
		}
		return robot;
	}

	/**
	 * Only the keyEvent overload of createButton and createButtonAZERTY add to this list; plain
	 * text buttons and icon buttons do not.
	 */
	protected List<JButton> keyboardButtons = new ArrayList<JButton>();
	private Insets insets;

	protected Insets getKeyboardInsets() {
		// Built once with the same gap on all four sides and reused for every later call.
		if (insets == null) {
			insets = new Insets(buttonGap, buttonGap, buttonGap, buttonGap);
		}
		return insets;
	}

	
	public ACVTextField getCurrentTextField() {
		return currentTextField;
	}

	public void setCurrentTextField(ACVTextField currentTextField) {
		this.currentTextField = currentTextField;
	}

	
	public JPasswordField getCurrentPasswordField() {
		return currentPasswordField;
	}
	
	public void setCurrentPasswordField(ACVPasswordField currentPasswordField) {
		this.currentPasswordField = currentPasswordField;
	}

	/**
	 * Must move focus to the field meant to receive the key, because the Robot sends to whatever
	 * owns focus at that moment.
	 */
	protected abstract void grabFocusFtf();


	protected JButton createButton(String text) {
		return createButton(text, buttonWidth, buttonHeight);
	}

	protected JButton createButton(String text, int width, int height) {
		JButton button = factory.createFixedButton(_E.MPTY, width, height);
		button.setText(text);
		return button;
	}

	protected EnumKeyboardLayout getKeyBoardLayout() {
		return LocalizationResourceManager.getSingleton().getLangManager().getCurrentLocale().getKeyboardLayout();
	}


	protected void sendKey(final int keyCode) {
		// Press then release makes one complete keystroke.
		getRobot().keyPress(keyCode);
		getRobot().keyRelease(keyCode);
	}

	protected JButton createButton(String text, int width, int height, final int keyEvent) {
		JButton button = createButton(text, width, height);
		keyboardButtons.add(button);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {                
				// Refocus comes before the send; reversed, the key would reach the clicked button
				// instead of the field.
				grabFocusFtf();
				sendKey(keyEvent);
			}
		});

		return button;
	}

	protected JButton createIconButton(int width, int height, IResourcePropertyKey icon, final int keyEvent) {
		// Icon buttons send keys the same way but are not added to keyboardButtons.
		JButton button = factory.createFixedIconButton(width, height, icon);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {                
				grabFocusFtf();
				sendKey(keyEvent);
			}
		});
		return button;
	}

	protected JButton createButton(String text, final int keyEvent) {
		return createButton(text, buttonWidth, buttonHeight, keyEvent);
	}

	/**
	 * @param keyAzerty code de touche en AZERTY, par exemple KeyEvent.VK_A
	 * @param keyQuerty code de touche en QWERTY
	 */
	protected JButton createButtonAZERTY(String text1, final int keyAzerty, final int keyQuerty) {
		JButton button = createButton(text1, buttonWidth, buttonHeight);
		keyboardButtons.add(button);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {                
				grabFocusFtf();
				// The layout is read on every click, so a locale change takes effect without
				// rebuilding the button. AZERTY sends keyAzerty, QWERTY sends keyQuerty, and any
				// other layout throws.
				switch (getKeyBoardLayout()) {
				case AZERTY:
					sendKey(keyAzerty);
					break;
				case QWERTY:
					sendKey(keyQuerty);
					break;
				default:
					throw new RuntimeException();
				}
			}
		});
		return button;
	}
}
