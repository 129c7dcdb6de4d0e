/*
 * An on-screen keyboard, kept as one shared instance, that edits plain text fields, number fields,
 * password fields, editor panes and text areas through its own entry field. A start method copies
 * the target's text into that entry and calls initKeyboardTypeVariables. That call records the
 * mode, resets ignoreModification, shows or hides the slider, rebinds the OK listener and swaps
 * the validators. OK and Cancel then publish a mode-specific EventBus exit event. stop dispatches
 * on the recorded mode to a stopper; only when OK has cleared ignoreModification does the stopper
 * write the edited text back and log any change, and every stopper then releases the target. Key
 * labels follow the locale's AZERTY or QWERTY layout and the host's caps lock state.
 */
package priroVio.gui.tools;

import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import fr.m2m.resources.EnumKeyboardLayout;
import fr.m2m.resources.ILocale;
import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.util.UiNameFactory;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.passwordField.ACVPasswordField;
import priroVio.gui.passwordField.PasswordFieldFactory;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVTextField;
import priroVio.gui.validators.CVFileTextFieldValidator;
import priroVio.gui.validators.CVNumberTextFieldValidator;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.textField.IValueRequestedProcessor;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.reglages.jobdetails.TextAreaPanel;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.DefaultFormatterFactory;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;

public class CVKeyboard extends ACVPad {
	// ******************************
	// <--- STATIC METHODS ----------
	// ******************************

	private static final String KEY_NAME_1 = "'";
	private static final String KEY_NAME_2 = "°";
	private static final String KEY_NAME_3 = "+";
	private static final String KEY_NAME_4 = "=";
	private static final String KEY_NAME_5 = "#";
	private static final String KEY_NAME_6 = "%";
	private static final String KEY_NAME_7 = "@";
	private static final String KEY_NAME_8 = "_";

	/**
	 * Check if keyboard key name is valid for the specified platform.
	 * @param platform Target platform.
	 * @param keyName Name of the keyboard key to check.
	 * @return <code>true</code> if the key is valid, <code>false</code> otherwise.
	 */
	public static boolean keyValidForPlatform(EnumPlatform platform, String keyName) {
		// A null name is rejected on every platform, before any platform test runs.
		if(keyName == null)
			return false;

		// Only PANTHER and PANTHER_EMU restrict characters, and any other platform accepts every
		// non-null name. For example, "user@host" gives false on PANTHER_EMU and true elsewhere.
		if((platform == EnumPlatform.PANTHER) || (platform == EnumPlatform.PANTHER_EMU)) {
			// contains is a substring test, so one of these five characters anywhere in the name
			// rejects the whole name, not only a name made of it alone.
			if(keyName.contains(KEY_NAME_1) ||
			   keyName.contains(KEY_NAME_4) ||
			   keyName.contains(KEY_NAME_5) ||
			   keyName.contains(KEY_NAME_6) ||
			   keyName.contains(KEY_NAME_7))
				return false;
		}

		return true;
	}

	// --------------------------------------
	// --- STATIC METHODS -------------> ---
	// --------------------------------------

	final int bottomGap = 15;
	/**
	 * Field initializers run after super(), so they read the inherited button sizes as ACVPad left
	 * them. The height counts five rows, each a button plus a gap on both sides and 2 extra
	 * pixels: with buttonHeight 50 and buttonGap 5 it is (50+10+2)*5 = 310.
	 */
	final int keyboardHeight = (buttonHeight + 2 * buttonGap + 2) * 5;
	/**
	 * The width reserves 14 button slots, each with a gap on both sides: with buttonWidth 60 and
	 * buttonGap 5 it is (60+10)*14 = 980.
	 */
	final int keyboardWidth = (buttonWidth + 2 * buttonGap) * 14;

	// ******************************
	// <--- ATTRIBUTES --------------
	// ******************************
	private CVEditorPane editorPane;
	/**
	 * Target of text-area mode; startTextArea sets it and stopTextAreaKeyboard writes the buffer
	 * back into its main component.
	 */
	private TextAreaPanel textArea;
	/**
	 * Refuses the characters set in the constructor. It is attached to formattedTextField in the
	 * text modes and linked to OK.
	 */
	private CVFileTextFieldValidator fileTextFieldValidator = null;
	/**
	 * Shared editing buffer: each non-password starter copies the target's text here and the
	 * matching stopper reads it back. It sits in one panel with formattedPasswordField, and the
	 * starters and stoppers keep only one of the two visible.
	 */
	private final ACVTextField formattedTextField;
	/**
	 * Password buffer, visible only between start(ACVPasswordField) and stopPasswordFieldKeyboard.
	 */
	private final ACVPasswordField formattedPasswordField;

	/**
	 * When true, a stopper skips writing back and only releases the target.
	 * initKeyboardTypeVariables and Cancel set it to true. Only the OK listener installed by
	 * manageBtnValiderActions sets it to false, so edits are applied only after OK is pressed.
	 */
	private boolean ignoreModification = true;

	/**
	 * Mode of the current session; null until the first starter runs.
	 */
	private KeyboardMode keyboardMode;

	/**
	 * Attached to the buffer in numeric mode; the constructor links it to OK and to the slider.
	 */
	private CVNumberTextFieldValidator numberTextFieldValidator = null;
	/**
	 * Holds Cancel, OK and the comma key that getCommaButton exposes.
	 */
	private final CVPanelPad numericPanel;

	// ################################
	// <--- LANGUAGE MANAGEMENT --------
	// ################################

	private static final IResourceBundle bundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

	// --------------------------------
	// --- LANGUAGE MANAGEMENT -------->
	// --------------------------------

	// ################################
	// <--- SINGLETON MANAGEMENT ------
	// ################################

	private static volatile CVKeyboard singleton;

	/**
	 * Relabels the layout-dependent keys whenever the language manager fires any property change.
	 */
	private final PropertyChangeListener pclLanguageChanged;

	/**
	 * Double-checked locking: the volatile field lets later callers skip the lock. The second null
	 * test inside the lock stops two threads that both saw null from building two keyboards.
	 */
	public static CVKeyboard getSingleton() {
		if(singleton == null) {
			synchronized(CVKeyboard.class) {
				if(singleton == null) {
					singleton = new CVKeyboard();
				}
			}
		}

		return singleton;
	}

	// --------------------------------
	// --- SINGLETON MANAGEMENT ------>
	// --------------------------------

	public static void main(String[] args) {

		// Standalone demo that builds its own instance, not the singleton, inside a frame sized to
		// GeneralInfo's screen constants.
		JFrame frame = new JFrame();

		CVKeyboard priroVioTextPad = new CVKeyboard();
		frame.getContentPane().add(priroVioTextPad);
		frame.pack();

		// pack computes a preferred size, but setSize and setMinimumSize then force the frame to
		// GeneralInfo's width and height.
		frame.setSize(GeneralInfo.WIDTH, GeneralInfo.HEIGHT);
		frame.setMinimumSize(new Dimension(GeneralInfo.WIDTH, GeneralInfo.HEIGHT));
		frame.setVisible(true);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Centers the keyboard horizontally in the main frame's content pane. The top sits
	 * keyboardHeight plus bottomGap above the bottom edge, and the height includes bottomGap, so
	 * the panel ends exactly at the edge. With a 1024-wide pane and keyboardWidth 980, x is
	 * (1024-980)/2 = 22.
	 */
	public void updateSize() {
		this.setBounds((GekkoUtil.getFrame().getContentPane().getWidth() - keyboardWidth) / 2, GekkoUtil.getFrame().getContentPane().getHeight() - keyboardHeight - bottomGap, keyboardWidth, keyboardHeight + bottomGap);
	}

	// ******************************
	// --- ATTRIBUTES -------------->
	// ******************************

	private CVKeyboard() {
		super();

		this.setOpaque(true);
		// The alpha comes from the panel Opacity property and must lie in 0–255, or the Color
		// constructor throws IllegalArgumentException. setOpaque(true) makes Swing paint this
		// translucent black background itself.
		this.setBackground(new Color(0, 0, 0, ((Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.Opacity)).intValue()));

		// Lets the EventBus annotation processor subscribe any annotated handler methods of this
		// object.
		AnnotationProcessor.process(this);

		// Same placement as updateSize, but computed from GeneralInfo's fixed screen size instead
		// of the live frame.
		this.setBounds((GeneralInfo.WIDTH - keyboardWidth) / 2, (GeneralInfo.HEIGHT - keyboardHeight - bottomGap), keyboardWidth, keyboardHeight + bottomGap);

		// The outer placements below use columns 0 to 2 and rows 0 to 1.
		this.setLayout(3, 2);

		// Four key widths plus six gaps, matching the four key columns the entry panel takes on
		// row 0 before Previous at column 4.
		final int ftfWidth = buttonWidth * 4 + buttonGap * 6;
		formattedTextField = getUiFactory().getTextFieldFactory().createStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, ftfWidth, buttonHeight);
		// Both validators must exist before the key getters run further down. getBtnOk links OK to
		// fileTextFieldValidator, and the later links to numberTextFieldValidator would otherwise
		// hit null.
		numberTextFieldValidator = new CVNumberTextFieldValidator();
		fileTextFieldValidator = new CVFileTextFieldValidator();
		// These nine characters are the ones Windows forbids in file names; the validator refuses
		// them while it is attached in the text modes.
		fileTextFieldValidator.setForbiddentElements(new String[] { "/", "\\", ":", "*", "?", "\"", "<", ">", "|" });

		formattedTextField.setFormatterFactory(new DefaultFormatterFactory());
		formattedTextField.setMargin(new Insets(0, buttonGap, 0, buttonGap));
		formattedTextField.setPreferredSize(new Dimension(ftfWidth, buttonHeight));

		JPanel ftfPanel = new JPanel();
		ftfPanel.setOpaque(false);
		ftfPanel.setLayout(new BoxLayout(ftfPanel, BoxLayout.X_AXIS));

		// Built at the same size as the text entry and hidden at first, so the panel starts out
		// showing the text entry.
		formattedPasswordField = PasswordFieldFactory.getSingleton().createPasswordField(ICVFontBundle.EnumFontStyleProperty.Regular, ftfWidth, buttonHeight);
		formattedPasswordField.setMargin(new Insets(0, buttonGap, 0, buttonGap));
		formattedPasswordField.setPreferredSize(new Dimension(ftfWidth, buttonHeight));
		formattedPasswordField.putClientProperty("JPasswordField.cutCopyAllowed", Boolean.valueOf(true));
		formattedPasswordField.setVisible(false);

		ftfPanel.add(formattedTextField);
		ftfPanel.add(formattedPasswordField);

		// Ten columns of key width and five rows of key height. The key placements below use
		// columns 0–9 and rows 0–4.
		CVMatrixPanel keyboardPanel = new CVMatrixPanel(toArrays(10, buttonWidth), toArrays(5, buttonHeight));
		keyboardPanel.setDefaultInsets(getKeyboardInsets());
		addComponent(keyboardPanel, 0, 0);

		// line 0
		keyboardPanel.addComponent(ftfPanel, 0, 0, 4, 1, 17, 1);
		// Incremented once per keyboard line so each group of placements lands on the next matrix
		// row.
		int row = 0;
		keyboardPanel.addComponent(getBtnPrevious(), 4, row);
		keyboardPanel.addComponent(getBtnNext(), 5, row);

		// line 1
		row++;
		// The A and Z keys are layout-sensitive, and setKeyboardLayout relabels them for QWERTY.
		keyboardPanel.addComponent(getBtnA(), 0, row);
		keyboardPanel.addComponent(getBtnZ(), 1, row);
		keyboardPanel.addComponent(getBtnE(), 2, row);
		keyboardPanel.addComponent(getBtnR(), 3, row);
		keyboardPanel.addComponent(getBtnT(), 4, row);
		keyboardPanel.addComponent(getBtnY(), 5, row);
		keyboardPanel.addComponent(getBtnU(), 6, row);
		keyboardPanel.addComponent(getBtnI(), 7, row);
		keyboardPanel.addComponent(getBtnO(), 8, row);
		keyboardPanel.addComponent(getBtnP(), 9, row);

		// line 2
		row++;
		// Q opens the row and is swapped with A under QWERTY.
		keyboardPanel.addComponent(getBtnQ(), 0, row);
		keyboardPanel.addComponent(getBtnS(), 1, row);
		keyboardPanel.addComponent(getBtnD(), 2, row);
		keyboardPanel.addComponent(getBtnF(), 3, row);
		keyboardPanel.addComponent(getBtnG(), 4, row);
		keyboardPanel.addComponent(getBtnH(), 5, row);
		keyboardPanel.addComponent(getBtnJ(), 6, row);
		keyboardPanel.addComponent(getBtnK(), 7, row);
		keyboardPanel.addComponent(getBtnL(), 8, row);
		keyboardPanel.addComponent(getBtnM(), 9, row);

		// line 3
		row++;
		// Caps lock and Del each span two columns, matching their 2*(buttonWidth+buttonGap)
		// widths.
		keyboardPanel.addComponent(getBtnCapslock(), 0, row, 2, 1, 17, 1);
		keyboardPanel.addComponent(getBtnW(), 2, row);
		keyboardPanel.addComponent(getBtnX(), 3, row);
		keyboardPanel.addComponent(getBtnC(), 4, row);
		keyboardPanel.addComponent(getBtnV(), 5, row);
		keyboardPanel.addComponent(getBtnB(), 6, row);
		keyboardPanel.addComponent(getBtnN(), 7, row);
		keyboardPanel.addComponent(getBtnDel(), 8, row, 2, 1, 17, 1);

		// line 4
		row++;
		keyboardPanel.addComponent(getBtnSharp(), 0, row);
		keyboardPanel.addComponent(getBtnPct(), 1, row);
		// Space spans columns 2 to 7, and its width of six keys plus the ten gaps between them
		// fills exactly that span.
		keyboardPanel.addComponent(getBtnSpace(), 2, row, 6, 1, 17, 1);
		keyboardPanel.addComponent(getBtnAt(), 8, row);
		keyboardPanel.addComponent(getBtnUnderscore(), 9, row);

		numericPanel = new CVPanelPad();

		numericPanel.addComponent(getBtnCancel(), 0, 0);
		numericPanel.addComponent(getBtnOk(), 1, 0, 2, 1, 10, 1);

		numericPanel.setOpaque(false);
		// The pad starts out typing into the text entry; start(ACVPasswordField) later points it
		// at the password entry.
		numericPanel.setCurrentTextField(formattedTextField);

		JPanel midPanel = getUiFactory().getPanelFactory().createNonOpaquePanel();
		// A key-wide, full-height transparent spacer that separates the letter block from the
		// Cancel/OK pad.
		midPanel.setMinimumSize(new Dimension(buttonWidth, keyboardHeight));
		midPanel.setPreferredSize(new Dimension(buttonWidth, keyboardHeight));

		addComponent(midPanel, 1, 0);
		addComponent(numericPanel, 2, 0, 1, 1, 15, 1);

		// Filler across all three outer columns on row 1.
		addComponent(new JPanel(), 0, 1, 3, 1, 15, 1);

		// This linking also creates sliderButton, which enableButtonsRoutine later uses without a
		// null check.
		numberTextFieldValidator.addLinkedElement(getBtnOk());
		numberTextFieldValidator.addLinkedElement(getBtnSlider());

		pclLanguageChanged = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateKeyboardLayout();
			}
		};

		// Applies the current locale's layout once now; the listener repeats it on each later
		// language change.
		updateKeyboardLayout();
		getLangManager().addPropertyChangeListener(pclLanguageChanged);

		// Syncs the button with the host's caps lock at startup. Toolkit.getLockingKeyState throws
		// UnsupportedOperationException on hosts that cannot report the state.
		btnCapslock.setSelected(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK));
		updateKeyboardCase(btnCapslock.isSelected());

		keyboardPanel.setBounds(0, GeneralInfo.HEIGHT - keyboardHeight, GeneralInfo.WIDTH, keyboardHeight);
	}

	/**
	 * Rereads the host's caps lock; setKeyboardLayout calls it after relabeling so the new labels
	 * get the right case.
	 */
	private void updateKeyboardCase() {
		updateKeyboardCase(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK));
	}

	// **********************************
	// <--- BUTTONS - Other keys --------
	// **********************************

	public JButton getBtnCapslock() {
		// The dispatcher is registered inside this null test, so it is added to the focus manager
		// only once per keyboard.
		if(btnCapslock == null) {
			// Added to keyboardButtons, so numeric mode disables it too and the case pass rewrites
			// its text.
			btnCapslock = createFixedIconButton(2 * (buttonWidth + buttonGap), buttonHeight, getIconCapsLock());
			keyboardButtons.add(btnCapslock);

			btnCapslock.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Forwards VK_CAPS_LOCK through the inherited sendKey helper instead of
					// toggling the button directly.
					sendKey(KeyEvent.VK_CAPS_LOCK);
				}
			});

			// update capslock state on caps lock button
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {

				// Sees every key event in the application before normal dispatch. Only caps lock
				// presses are handled, and the state is reread from the toolkit rather than
				// flipped, so the button and labels show the host's state.
				@Override
				public boolean dispatchKeyEvent(KeyEvent e) {
					// react only on key press
					if(e.getExtendedKeyCode() == KeyEvent.VK_CAPS_LOCK && e.getID() == KeyEvent.KEY_PRESSED) {
						btnCapslock.setSelected(isBtnCapslockSelected());
						updateKeyboardCase(btnCapslock.isSelected());
						((ACVIconButton) btnCapslock).setIconName(getIconCapsLock());
						btnCapslock.repaint();
					}
					// Returning false lets every event, caps lock included, continue to its usual
					// target.
					return false;
				}
			});
		}
		return btnCapslock;
	}

	/**
	 * @return true, if the button is selected
	 */
	private boolean isBtnCapslockSelected() {
		// Reads the host's caps lock state, not the button's selected flag.
		return Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
	}

	private IResourcePropertyKey getIconCapsLock() {
		// The icon follows the host's caps lock state, so the dispatcher above refreshes it after
		// each press.
		if(isBtnCapslockSelected())
			return IconResources.Keyboard.CapslockSelected;
		else
			return IconResources.Keyboard.Capslock;
	}

	public JButton getBtnSpace() {
		if(btnSpace == null) {
			// Six key widths plus ten gaps, the width of the six-column span it occupies.
			btnSpace = createButton(" ", 6 * buttonWidth + 10 * buttonGap, buttonHeight, KeyEvent.VK_SPACE);
		}
		return btnSpace;
	}

	public JButton getBtnDel() {
		if(btnDel == null) {
			// Del sends VK_BACK_SPACE through the inherited icon-button helper.
			btnDel = createIconButton(2 * (buttonWidth + buttonGap), buttonHeight, IconResources.Keyboard.Delete, KeyEvent.VK_BACK_SPACE);
		}
		return btnDel;
	}

	// **********************************
	// <--- BUTTONS - Alphabet ---------
	// **********************************

	public JButton getBtnF() {
		// Each letter key is built on first call with its label and key code; the other letter
		// getters follow the same pattern.
		if(btnF == null) {
			btnF = createButton("F", KeyEvent.VK_F);
		}
		return btnF;
	}

	public JButton getBtnG() {
		if(btnG == null) {
			btnG = createButton("G", KeyEvent.VK_G);
		}
		return btnG;
	}

	public JButton getBtnH() {
		if(btnH == null) {
			btnH = createButton("H", KeyEvent.VK_H);
		}
		return btnH;
	}

	public JButton getBtnJ() {
		if(btnJ == null) {
			btnJ = createButton("J", KeyEvent.VK_J);
		}
		return btnJ;
	}

	public JButton getBtnN() {
		if(btnN == null) {
			btnN = createButton("N", KeyEvent.VK_N);
		}
		return btnN;
	}

	public JButton getBtnB() {
		if(btnB == null) {
			btnB = createButton("B", KeyEvent.VK_B);
		}
		return btnB;
	}

	public JButton getBtnV() {
		if(btnV == null) {
			btnV = createButton("V", KeyEvent.VK_V);
		}
		return btnV;
	}

	public JButton getBtnC() {
		if(btnC == null) {
			btnC = createButton("C", KeyEvent.VK_C);
		}
		return btnC;
	}

	public JButton getBtnX() {
		if(btnX == null) {
			btnX = createButton("X", KeyEvent.VK_X);
		}
		return btnX;
	}

	public JButton getBtnL() {
		if(btnL == null) {
			btnL = createButton("L", KeyEvent.VK_L);
		}
		return btnL;
	}

	public JButton getBtnM() {
		if(btnM == null) {
			btnM = createButton("M", KeyEvent.VK_M);
		}
		return btnM;
	}

	public JButton getBtnK() {
		if(btnK == null) {
			btnK = createButton("K", KeyEvent.VK_K);
		}
		return btnK;
	}

	public JButton getBtnS() {
		if(btnS == null) {
			btnS = createButton("S", KeyEvent.VK_S);
		}
		return btnS;
	}

	public JButton getBtnR() {
		if(btnR == null) {
			btnR = createButton("R", KeyEvent.VK_R);
		}
		return btnR;
	}

	public JButton getBtnT() {
		if(btnT == null) {
			btnT = createButton("T", KeyEvent.VK_T);
		}
		return btnT;
	}

	public JButton getBtnY() {
		if(btnY == null) {
			btnY = createButton("Y", KeyEvent.VK_Y);
		}
		return btnY;
	}

	public JButton getBtnU() {
		if(btnU == null) {
			btnU = createButton("U", KeyEvent.VK_U);
		}
		return btnU;
	}

	public JButton getBtnI() {
		if(btnI == null) {
			btnI = createButton("I", KeyEvent.VK_I);
		}
		return btnI;
	}

	public JButton getBtnO() {
		if(btnO == null) {
			btnO = createButton("O", KeyEvent.VK_O);
		}
		return btnO;
	}

	public JButton getBtnD() {
		if(btnD == null) {
			btnD = createButton("D", KeyEvent.VK_D);
		}
		return btnD;
	}

	public JButton getBtnP() {
		if(btnP == null) {
			btnP = createButton("P", KeyEvent.VK_P);
		}
		return btnP;
	}

	public JButton getBtnE() {
		if(btnE == null) {
			btnE = createButton("E", KeyEvent.VK_E);
		}
		return btnE;
	}

	private JButton getBtnSharp() {
		if(btnSharp == null) {
			// Symbol keys carry two characters: the first when caps lock is off, the second when
			// it is on.
			btnSharp = createButtonWithCapsLock("#", "'");
		}
		return btnSharp;
	}

	public JButton getBtnPct() {
		if(btnPct == null) {
			btnPct = createButtonWithCapsLock("%", "°");
		}
		return btnPct;
	}

	public JButton getBtnAt() {
		if(btnAt == null) {
			btnAt = createButtonWithCapsLock("@", "+");
		}
		return btnAt;
	}

	public JButton getBtnUnderscore() {
		if(btnUnderscore == null) {
			btnUnderscore = createButtonWithCapsLock("_", "=");
		}
		return btnUnderscore;
	}

	private void updateKeyboardCase(boolean capsLock) {
		// Symbol labels are set directly, because case conversion cannot turn "#" into "'".
		if(capsLock) {
			getBtnSharp().setText("'");
			getBtnPct().setText("°");
			getBtnAt().setText("+");
			getBtnUnderscore().setText("=");
		}
		else {
			getBtnSharp().setText("#");
			getBtnPct().setText("%");
			getBtnAt().setText("@");
			getBtnUnderscore().setText("_");
		}

		// Every button in keyboardButtons then has its label case converted. Symbols are
		// unchanged, and any letter label such as "a" becomes "A" when capsLock is true.
		for(JButton jb : keyboardButtons) {
			jb.setText(capsLock ? jb.getText().toUpperCase() : jb.getText().toLowerCase());
		}
	}

	/**
	 * @return return the key to the QWERTY/AZERTY versin of 'A'
	 */
	public JButton getBtnA() {
		if(btnA == null) {
			btnA = createButtonAZERTY("A", KeyEvent.VK_A, KeyEvent.VK_Q);
			btnA.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		}
		return btnA;
	}

	/**
	 * @return return the key to the QWERTY/AZERTY versin of 'Z'
	 */
	public JButton getBtnZ() {
		if(btnZ == null) {
			btnZ = createButtonAZERTY("Z", KeyEvent.VK_Z, KeyEvent.VK_W);
		}
		return btnZ;
	}

	/**
	 * @return return the key to the QWERTY/AZERTY versin of 'Q'
	 */
	public JButton getBtnQ() {
		if(btnQ == null) {
			btnQ = createButtonAZERTY("Q", KeyEvent.VK_Q, KeyEvent.VK_A);
		}
		return btnQ;
	}

	/**
	 * @return return the key to the QWERTY/AZERTY versin of 'W'
	 */
	public JButton getBtnW() {
		if(btnW == null) {
			btnW = createButtonAZERTY("W", KeyEvent.VK_W, KeyEvent.VK_Z);
		}
		return btnW;
	}

	// **********************************
	// <--- ACTIONS ---------------------
	// **********************************

	private void updateKeyboardLayout() {
		// The layout comes from the current locale of the language manager.
		setKeyboardLayout(getLangManager().getCurrentLocale().getKeyboardLayout());
	}

	private void setKeyboardLayout(EnumKeyboardLayout enumKeyboardLayout) {
		// AZERTY keeps the printed labels; QWERTY swaps A with Q and Z with W. Any other value
		// throws RuntimeException, and a null value throws NullPointerException at the switch.
		switch(enumKeyboardLayout) {
			case AZERTY:
				this.getBtnA().setText("A");
				this.getBtnZ().setText("Z");
				this.getBtnQ().setText("Q");
				this.getBtnW().setText("W");
				break;
			case QWERTY:
				this.getBtnA().setText("Q");
				this.getBtnZ().setText("W");
				this.getBtnQ().setText("A");
				this.getBtnW().setText("Z");
				break;
			default:
				throw new RuntimeException();
		}
		// Relabeling writes uppercase text, so the case pass reapplies the host's caps lock state.
		// For example, QWERTY with caps lock off shows "q" on btnA.
		updateKeyboardCase();
	}

	private JButton getBtnCancel() {
		if(btnCancel == null) {
			btnCancel = factory.createFixedIconButton(buttonWidth, buttonHeight, IconResources.Keyboard.Close);
			btnCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Cancel forces the discard state before publishing the exit event, so the
					// stopper only releases the target.
					ignoreModification = true;
					executeActionOnClosing(e);
				}
			});
		}
		return btnCancel;
	}

	public JButton getBtnOk() {
		if(btnOk == null) {
			// Two key widths wide; linking to fileTextFieldValidator is why that validator must
			// exist before this runs.
			btnOk = factory.createFixedButton(new LocalizedString(bundle, LocalizedResources.General.Keyboard.BTN_OK), 2 * (buttonWidth + buttonGap), buttonHeight);
			((ACVTextButton) btnOk).setTodo(true);
			fileTextFieldValidator.addLinkedElement(btnOk);
			btnOk.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// This first listener leaves ignoreModification untouched.
					// manageBtnValiderActions removes it at every start and installs one that
					// clears the flag.
					executeActionOnClosing(e);
				}
			});

			btnOk.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		}
		return btnOk;
	}

	private JButton getBtnNext() {
		if(btnNext == null) {
			// Next and Previous send VK_RIGHT and VK_LEFT, moving the caret inside the entry.
			btnNext = createIconButton(buttonWidth, buttonHeight, IconResources.NavigationButton.Right, KeyEvent.VK_RIGHT);
		}
		return btnNext;
	}

	public JButton getCommaButton() {
		// The comma key belongs to numericPanel; the starters enable or disable it per mode.
		return numericPanel.getBtnComma();
	}

	private JButton getBtnPrevious() {
		if(btnPrevious == null) {
			btnPrevious = createIconButton(buttonWidth, buttonHeight, IconResources.NavigationButton.Left, KeyEvent.VK_LEFT);
		}
		return btnPrevious;
	}

	// ----------------------------
	// #### BUTTON ACTIONS ####
	// ----------------------------

	public JButton getBtnSlider() {
		if(sliderButton == null) {
			sliderButton = factory.createFixedIconButton(buttonWidth, buttonHeight, IconResources.Keyboard.Slider);

			sliderButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Acts only in numeric mode with a target. The cast relies on that mode's
					// target being a CVNumberTextField, as startNumericKeyboard sets it.
					if(currentTextField != null && keyboardMode == KeyboardMode.MODE_NUMERIC_KEYBOARD) {
						CVNumberTextField<?> textfield = (CVNumberTextField<?>) currentTextField;
						// Switches the field to its popup editor and announces it on the
						// NumericPopupEnter topic with the field as payload.
						textfield.setEditor(ACVTextField.CVEnumEditor.NUMERIC_POPUP);
						EventBus.publish("NumericPopupEnter", textfield);
					}
				}
			});
		}

		return sliderButton;
	}

	// ******************************
	// --- ACTIONS ----------------->
	// ******************************

	public void setCurrentTextField(CVTextField currentTextField) {
		// Only replaces the target; mode, validators and buffer keep their current state.
		this.currentTextField = currentTextField;
	}

	// **********************************
	// <--- FTF SELECTION MANAGMENT -----
	// **********************************

	public final void selectTextFieldContent() {
		// if the formatted text field and its text are not null
		if(formattedTextField != null && formattedTextField.getText() != null) {
			// An empty entry is first filled with the localized new-name label; then all text is
			// selected, so the next inserted key replaces it.
			if(formattedTextField.getText().length() == 0) {
				formattedTextField.setText(bundle.getString(LocalizedResources.General.Keyboard.LBL_NEW_NAME));
			}

			grabFocusFtf();
			formattedTextField.select(0, formattedTextField.getText().length());
		}
	}

	// ---------------------------------------
	// --- FTF SELECTION MANAGMENT ---------->
	// ---------------------------------------

	// ******************************
	// <--- STARTERS ----------------
	// ******************************

	public void startTextArea(TextAreaPanel data) {
		getCommaButton().setEnabled(true);
		textArea = data;
		// The text area is edited through a throwaway field of the inherited width ftfW; the area
		// itself changes only when OK leads to stopTextAreaKeyboard.
		currentTextField = createTextField(ftfW, buttonHeight);
		currentTextField.setText(textArea.getMainComponent().getText());
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_TEXT_AREA);

		textArea.setFocusable(true);
		formattedTextField.setText(currentTextField.getText());
	}

	public void start(ACVPasswordField data) {
		// Swapping visibility routes grabFocusFtf and replaceSelection, and so every key press, to
		// the password entry.
		formattedTextField.setVisible(false);
		formattedPasswordField.setVisible(true);
		numericPanel.setCurrentPasswordField(formattedPasswordField);


		// Password mode is the only starter that disables the comma key unconditionally.
		getCommaButton().setEnabled(false);
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_PASSWORD);

		// The target's current password is not copied in; the entry starts empty, so OK replaces
		// the password entirely.
		currentPasswordField = data;
		currentPasswordField.setFocused(true);
		currentPasswordField.setFocusable(true);
		formattedPasswordField.setText("");
	}

	public void start(CVTextField data) {
		getCommaButton().setEnabled(true);
		currentTextField = data;
		currentTextField.setFocused(true);
		currentTextField.setFocusable(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_CLASSIC);

		formattedTextField.setText(currentTextField.getText());
	}

	public void startEditor(CVEditorPane data) {
		getCommaButton().setEnabled(true);
		editorPane = data;
		// Same throwaway-field approach as the text area; stopEditorKeyboard copies the buffer
		// into editorPane.
		currentTextField = createTextField(ftfW, buttonHeight);
		currentTextField.setText(editorPane.getText());
		currentTextField.setFocused(true);
		currentTextField.setFocusable(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_EDITOR_PANE);

		formattedTextField.setText(currentTextField.getText());
	}

	public void startNumericKeyboard(CVNumberTextField<?> data) {
		currentTextField = data;
		// The comma is enabled only for Double fields, so Integer fields get no decimal separator
		// from the pad's comma key.
		getCommaButton().setEnabled(data.getType().equals(Double.class));

		currentTextField.setFocused(true);
		currentTextField.setFocusable(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_NUMERIC_KEYBOARD);

		// This runs after initKeyboardTypeVariables, so it replaces the one-argument binding that
		// manageAddValidators just made with one that also knows the source field.
		numberTextFieldValidator.setTextFieldToControl(data, formattedTextField);

		// display text field value in the formatted text field with the same format
		formattedTextField.setText(currentTextField.getText());
	}

	// ---------------------------------
	// --- STARTERS ----------------->
	// ---------------------------------

	// ******************************
	// <--- STOPPERS ----------------
	// ******************************

	public void stopClassicKeyboard() {
		// Discard path: reached after Cancel, or when the session closes without OK.
		if(ignoreModification) {
			exitKeyboard();
			return;
		}

		// get logging values
		Object oldValue = currentTextField.getValue();

		// apply new value to the source text field
		currentTextField.setValue(formattedTextField.getText());

		// logging
		if(oldValue == null && currentTextField.getValue() != null || oldValue != null && !oldValue.equals(currentTextField.getValue())) {
			// Logging
			Logger.getLogger(this.getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(currentTextField) + " \"" + oldValue + "\" " + "\"" + currentTextField.getValue() + "\" TIME " + System.currentTimeMillis());
		}

		exitKeyboard();
	}

	/**
	 * Rebuilds the entry as a String one char at a time; an empty entry yields "".
	 */
	private String getPassword() {
		String pwd = "";
		for(char c : formattedPasswordField.getPassword()) {
			pwd += c;
		}
		return pwd;
	}

	public void stopPasswordFieldKeyboard() {
		if(ignoreModification) {
			formattedPasswordField.setVisible(false);
			formattedTextField.setVisible(true);
			exitKeyboard();
			return;
		}

		// apply new value to the source text field
		currentPasswordField.setText(getPassword());
		// Restores the text entry so the next non-password session types into it.
		formattedPasswordField.setVisible(false);
		formattedTextField.setVisible(true);
		// The log shows one '*' per character, e.g. "abc" logs "***", plus a fixed "*" for the old
		// value.
		String password = "";
		for(int i = 0; i < getPassword().length(); i++) {
			password += "*";
		}

		// logging
		if(getPassword() != null && !getPassword().isEmpty()) {
			// Logging
			Logger.getLogger(this.getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(currentPasswordField) + " \"*\" " + "\"" + password + "\" TIME " + System.currentTimeMillis());
		}

		exitKeyboard();
	}

	public void stopEditorKeyboard() {
		if(ignoreModification) {
			exitKeyboard();
			return;
		}

		// get logging values
		Object oldValue = currentTextField.getValue();

		// apply new value to the source text field
		currentTextField.setValue(formattedTextField.getText());

		// The editor pane receives the raw buffer text; the throwaway field is only used to
		// compare old and new values.
		editorPane.setText(formattedTextField.getText());

		// logging
		if(oldValue == null && currentTextField.getValue() != null || oldValue != null && !oldValue.equals(currentTextField.getValue())) {
			// Logging
			Logger.getLogger(this.getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(currentTextField) + " " + oldValue + " " + currentTextField.getValue() + " TIME " + System.currentTimeMillis());
		}

		exitKeyboard();
	}

	public void stopTextAreaKeyboard() {
		if(ignoreModification) {
			exitKeyboard();
			return;
		}

		// get logging values
		Object oldValue = textArea.getMainComponent().getText();

		// apply new value to the source text field
		currentTextField.setValue(formattedTextField.getText());

		// Unlike the editor stopper, the old value compared for logging comes from the text area
		// itself.
		textArea.getMainComponent().setText(formattedTextField.getText());

		// logging
		if(oldValue == null && currentTextField.getValue() != null || oldValue != null && !oldValue.equals(currentTextField.getValue())) {
			// Logging
			Logger.getLogger(this.getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(textArea) + " " + oldValue + " " + textArea.getMainComponent().getText() + " TIME " + System.currentTimeMillis());
		}

		exitKeyboard();
	}

	public void stopNumericKeyboard(Object data) {
		// A null value or a close without OK discards; data is otherwise unused here.
		if(ignoreModification || data == null) {
			exitKeyboard();
			return;
		}

		// for readability
		CVNumberTextField<?> numberField = (CVNumberTextField<?>) currentTextField;
		String text = formattedTextField.getText();

		// get logging values
		Object oldValue = currentTextField.getValue();

		INumberValidator<? extends Number> validator = numberField.getValidator();
		DecimalFormat formatter = numberField.getDecimalFormat();

		try {
			Number valueRequested;
			
			// The buffer is parsed with the field's own DecimalFormat, narrowed to the validator's
			// type, then passed through formatValue. With a format whose decimal separator is '.',
			// "12.7" parses to 12.7 and an Integer field gets formatValue(12). Any other type
			// throws UnsupportedOperationException.
			if(validator.getType().equals(Integer.class))
				valueRequested = validator.formatValue(formatter.parse(text).intValue());
			else if(validator.getType().equals(Double.class))
				valueRequested = validator.formatValue(formatter.parse(text).doubleValue());
			else
				throw new UnsupportedOperationException();
	
			// When present, a processor takes over applying the value and the change is logged
			// even if unchanged. Otherwise the field is set and logged only when the value
			// differs.
			IValueRequestedProcessor valueRequestedProcessor = numberField.getValueRequestedProcessor();
	
			if(valueRequestedProcessor == null) {
				// apply new values to the source text field
				currentTextField.setValue(valueRequested);
				
				// logging
				if(!oldValue.equals(valueRequested))
					Logger.getLogger(this.getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(currentTextField) + " " + oldValue + " " + valueRequested + " TIME " + System.currentTimeMillis());
			}
			else {
				valueRequestedProcessor.process(valueRequested); // proceed the actions for the specific form
				Logger.getLogger(this.getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(currentTextField) + " " + oldValue + " " + valueRequested + " TIME " + System.currentTimeMillis());
			}
		}
		catch(ParseException e) {
			// A ParseException, such as text that does not start with a number in the field's
			// format, becomes an unchecked RuntimeException, and exitKeyboard is then not reached.
			throw new RuntimeException(e);
		}

		exitKeyboard();
	}

	// ---------------------------------
	// --- STOPPERS ----------------->
	// ---------------------------------

	// ****************************************
	// <--- ELEMENTS SPECIFIC TO THE KEYBOARD
	// ****************************************

	private void deleteBtnValiderActionListener() {
		// Removes every listener, including the one added in getBtnOk.
		for(ActionListener actionListener : btnOk.getActionListeners()) {
			btnOk.removeActionListener(actionListener);
		}
	}

	// ****************************************
	// ROUTINES RELATIVES TO THE BUTTON VALIDER
	// ****************************************

	private void enableButtonsRoutine() { // manages the display of certain buttons depending on the mode
		// The slider is enabled and visible together, and only when isSliderAvailable holds.
		boolean isSliderAvailable = isSliderAvailable();

		sliderButton.setEnabled(isSliderAvailable);
		sliderButton.setVisible(isSliderAvailable);

		// check if we are on the mode numerical keyboard
		for(int i = 0; i < keyboardButtons.size(); i++) {
			// Every button in keyboardButtons is disabled in numeric mode and enabled in the other
			// modes, caps lock and the four symbol keys included.
			keyboardButtons.get(i).setEnabled(keyboardMode != KeyboardMode.MODE_NUMERIC_KEYBOARD);
		}
	}

	public boolean isSliderAvailable() {
		// True only for a numeric field marked editable with a slider whose validator has finite,
		// distinct minimum and maximum values. Min 0 and max 100 gives true; min 5 and max 5, or
		// an infinite bound, gives false. isNumeric is tested first so the casts only see number
		// fields.
		boolean isSliderAvailable = false;
		// manage the buttons depending on the mode in which the keyboard is located
		if(currentTextField != null && currentTextField.isNumeric() && ((CVNumberTextField<?>) currentTextField).isEditableWithSlider()) {
			// check if the number value of the text field has an associated validator and a minimum and maximum value
			INumberValidator<? extends Number> validator = ((CVNumberTextField<?>) currentTextField).getValidator();
			if(validator != null && validator.getMinValue() != null && validator.getMaxValue() != null) {
				double minValue = validator.getMinValue().doubleValue();
				double maxValue = validator.getMaxValue().doubleValue();

				// check if the mininum and maximum values are valid
				isSliderAvailable = !Double.isInfinite(minValue) && !Double.isInfinite(maxValue) && maxValue != minValue;
			}
		}

		return isSliderAvailable;
	}

	/**
	 * Routes both OK and Cancel to the glass-pane exit event for the current mode. An editor pane,
	 * edited through a text field, leaves like the classic keyboard.
	 */
	private void executeActionOnClosing(ActionEvent e) {
		// Before any starter has set a mode, no branch matches and nothing is published.
		if(keyboardMode == KeyboardMode.MODE_NUMERIC_KEYBOARD) {
			EventBus.publish("CVNumericPadGlassPaneExit", e);
		}
		else if(keyboardMode == KeyboardMode.MODE_KEYBOARD_CLASSIC || keyboardMode == KeyboardMode.MODE_KEYBOARD_EDITOR_PANE) {
			EventBus.publish("CVKeyboardGlassPaneExit", e);
		}
		else if(keyboardMode == KeyboardMode.MODE_KEYBOARD_PASSWORD) {
			EventBus.publish("CVKeyboardPasswordFieldExit", e);
		}
		else if(keyboardMode == KeyboardMode.MODE_KEYBOARD_TEXT_AREA) {
			EventBus.publish("CVKeyboardTextAreaExit", e);
		}
	}

	private void exitKeyboard() {
		// Only the text target is released; currentPasswordField keeps its reference and focus
		// flags.
		if(currentTextField != null) {
			currentTextField.setFocused(false);
			currentTextField.setFocusable(false);
			currentTextField = null;
		}
	}

	private void initKeyboardTypeVariables(KeyboardMode keyboardMode) {
		// The mode is stored first because enableButtonsRoutine and manageAddValidators both read
		// it.
		this.keyboardMode = keyboardMode;
		// Each session starts in the discard state until OK is pressed.
		this.ignoreModification = true;

		enableButtonsRoutine();

		// OK's listeners are cleared and replaced here, so after any starter OK has exactly one
		// handler, the one that clears ignoreModification.
		manageBtnValiderActions();
		manageAddValidators();
	}

	/**
	 * Attaches the validator that suits the mode to the shared formattedTextField and detaches the
	 * other one. Numeric mode uses the number validator, and the text modes use the file-name
	 * validator. Password mode only detaches the file validator and leaves the number validator as
	 * it was; no validator watches the password, so Ok is enabled (an earlier refusal left it off).
	 */
	private void manageAddValidators() {
		switch(keyboardMode) {
			case MODE_NUMERIC_KEYBOARD:
				numberTextFieldValidator.setTextFieldToControl(formattedTextField);
				fileTextFieldValidator.setTextFieldToControl(null);
				break;

			case MODE_KEYBOARD_CLASSIC:
				numberTextFieldValidator.setTextFieldToControl(null);
				fileTextFieldValidator.setTextFieldToControl(formattedTextField);
				break;

			case MODE_KEYBOARD_PASSWORD:
				fileTextFieldValidator.setTextFieldToControl(null);
				btnOk.setEnabled(true);
				break;

			case MODE_KEYBOARD_EDITOR_PANE:
			case MODE_KEYBOARD_TEXT_AREA:
				numberTextFieldValidator.setTextFieldToControl(null);
				fileTextFieldValidator.setTextFieldToControl(formattedTextField);
				break;
			default:
				throw new RuntimeException();
		}
	}

	// ------------------------------------------
	// ROUTINES RELATIVES TO THE BUTTON VALIDER
	// ------------------------------------------

	private void manageBtnValiderActions() {
		// Removing first keeps listeners from piling up across sessions, each publishing its own
		// exit event.
		deleteBtnValiderActionListener();

		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ignoreModification = false;
				executeActionOnClosing(e);
			}

		});
	}

	// ---------------------------------------------------------------------
	// ELEMENTS SPECIFIC TO THE KEYBOARD <---
	// ---------------------------------------------------------------------

	// ---------------------------------------------------------------------
	// ELEMENTS SPECIFIC TO THE KEYBOARD --->
	// ---------------------------------------------------------------------

	private enum KeyboardMode {
		MODE_KEYBOARD_CLASSIC, MODE_NUMERIC_KEYBOARD, MODE_KEYBOARD_EDITOR_PANE, MODE_KEYBOARD_TEXT_AREA, MODE_KEYBOARD_PASSWORD;
	}

	public void stop(Object value) {
		// Dispatches on the recorded mode, and only the numeric stopper receives value. Calling
		// stop before any starter throws NullPointerException, because switching on a null enum
		// does.
		switch(keyboardMode) {
			case MODE_NUMERIC_KEYBOARD:
				stopNumericKeyboard(value);
				break;

			case MODE_KEYBOARD_CLASSIC:
				stopClassicKeyboard();
				break;

			case MODE_KEYBOARD_PASSWORD:
				stopPasswordFieldKeyboard();
				break;

			case MODE_KEYBOARD_EDITOR_PANE:
				stopEditorKeyboard();
				break;

			case MODE_KEYBOARD_TEXT_AREA:
				stopTextAreaKeyboard();
				break;

			default:
				throw new UnsupportedOperationException();
		}
	}

	// ******************************
	// --- STOPPERS ---------------->
	// ******************************

	@Override
	protected void grabFocusFtf() {
		// The text entry wins when both entries are visible; if neither is visible, nothing takes
		// focus.
		if(formattedTextField.isVisible())
			formattedTextField.grabFocus();
		else if(formattedPasswordField.isVisible())
			formattedPasswordField.grabFocus();
	}

	protected void replaceSelection(String value) {
		// Inserted text follows the same routing as focus, so password-mode keys land in the
		// password entry.
		if(formattedTextField.isVisible())
			formattedTextField.replaceSelection(value);
		else if(formattedPasswordField.isVisible())
			formattedPasswordField.replaceSelection(value);
	}

	protected JButton createButtonWithCapsLock(String normalText, final String capsLockText) {
		final String normalLabel = normalText;
		JButton button = createButton(normalLabel, buttonWidth, buttonHeight);
		// Registered so it is disabled in numeric mode and included in the case pass.
		keyboardButtons.add(button);

		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				grabFocusFtf();
				// The inserted character follows the host's caps lock at click time, not the
				// button label; with caps lock on, the "#" key inserts "'".
				if(Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK)) {
					replaceSelection(capsLockText);
				}
				else {
					replaceSelection(normalLabel);
				}
			}
		});

		return button;
	}

	// --> PROPERTY
	private JButton btnA;
	private JButton btnZ;
	private JButton btnQ;
	private JButton btnW;
	private JButton btnSharp;
	private JButton btnPct;
	private JButton btnAt;
	private JButton btnUnderscore;

	/**
	 * Each button field stays null until its getter first runs; the constructor calls every getter
	 * while building the layout.
	 */
	private JButton btnOk;
	private JButton btnCancel;
	private JButton btnPrevious;
	private JButton btnNext;

	private JButton btnCapslock;
	private JButton sliderButton;
	private JButton btnDel;

	private JButton btnSpace;

	private JButton btnE;
	private JButton btnP;
	private JButton btnD;
	private JButton btnO;
	private JButton btnI;
	private JButton btnU;
	private JButton btnY;
	private JButton btnT;
	private JButton btnR;
	private JButton btnS;
	private JButton btnK;
	private JButton btnM;
	private JButton btnL;
	private JButton btnX;
	private JButton btnC;
	private JButton btnV;
	private JButton btnB;
	private JButton btnN;
	private JButton btnJ;
	private JButton btnH;
	private JButton btnG;
	private JButton btnF;
	// <-- PROPERTY
}
