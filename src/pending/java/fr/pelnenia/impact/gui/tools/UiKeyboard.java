/*
 * On-screen touch keyboard panel that edits a value in its own text field, or in its password
 * field, and copies the result back to the source widget when editing stops. A start method
 * records the target, picks a KeyboardMode and runs initKeyboardTypeVariables, which resets
 * ignoreModification to true, enables buttons for the mode, rewires the OK listener and binds the
 * validators. Letter keys move focus to the internal field and inject key codes through an AWT
 * Robot. Symbol keys insert text directly at the selection. OK, Cancel and the slider button
 * publish a mode-specific exit topic on EventBus through launchTransition, and stop(data) then
 * branches on the same mode to write back, log changes and clear focus. Letter captions follow the
 * locale's AZERTY/QWERTY layout and the Caps Lock state, and one shared instance is handed out by
 * getSingleton.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.effect.ITransitionEffect.TRANSITION_DIRECTION;
import fr.pelnenia.impact.core.effect.ITransitionEffectSupport;
import fr.pelnenia.impact.core.effect.TransitionEffectFactory;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.IValueRequestedProcessor;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField.EnumEditor;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.validator.FileTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.core.utils.validator.NumberTextFieldValidator;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.presenter.tools.FileSaveEssentials;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.group.LabelTextAreaUnit;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.EnumKeyboardLayout;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;

/**
 * Lays out its children by absolute bounds and GridBagLayout, and paints itself as a transition
 * target, an image source and a redrawable component.
 */
public class UiKeyboard extends JPanel implements ITransitionEffectSupport,
		IRedrawableComponent, IComponentImageListener {

	/**
	 * The eight symbol captions come in pairs used by the four symbol keys: with Caps Lock off the
	 * keys show and insert KEY_NAME_5 to KEY_NAME_8, and with it on they show and insert
	 * KEY_NAME_1 to KEY_NAME_4, pairing 5 with 1, 6 with 2, 7 with 3 and 8 with 4.
	 */
	private static final String KEY_NAME_1 = "'";

	private static final String KEY_NAME_2 = "°";

	private static final String KEY_NAME_3 = "+";

	private static final String KEY_NAME_4 = "=";

	private static final String KEY_NAME_5 = "#";

	private static final String KEY_NAME_6 = "%";

	private static final String KEY_NAME_7 = "@";

	private static final String KEY_NAME_8 = "_";

	/**
	 * Returns false for null, and for PANTHER or PANTHER_EMU also when the text contains any of ',
	 * =, #, % or @; every other case returns true. For example "a@b" is rejected on PANTHER but
	 * accepted on any other platform, and "a_b" or "10°" pass everywhere because _, °, and + are
	 * not checked.
	 */
	public static boolean keyValidForPlatform(final EnumPlatform platform,
			String toCheck) {
		if (toCheck == null)
			return false;
		if ((platform == EnumPlatform.PANTHER || platform == EnumPlatform.PANTHER_EMU)
				&& (toCheck.contains(KEY_NAME_1) || toCheck.contains(KEY_NAME_4)
						|| toCheck.contains(KEY_NAME_5)
						|| toCheck.contains(KEY_NAME_6) || toCheck
							.contains(KEY_NAME_7)))
			return false;
		return true;
	}

	/**
	 * Built on the first paintComponent call at the panel's size at that moment, then reused by
	 * every later paint.
	 */
	private BufferedImage backgroundImage = null;

	/**
	 * btnValider and btnAnnuler are created lazily by their getters. btnPrevious and btnNext are
	 * created eagerly in the constructor before the north bar adds them.
	 */
	private JShapedButton btnValider, btnAnnuler, btnPrevious, btnNext;


	/**
	 * Comes from the numeric pad. It is enabled by the text-style start methods, disabled for
	 * passwords, and in numeric mode enabled only when the field's type is Double.
	 */
	private final JButton commaButton;
	/**
	 * This button runs the slider on the current text field content
	 */
	private JShapedButton sliderButton;

	/**
	 * Run by stopFileEditorKeyboard after the file is saved. Most start methods reset it to null,
	 * while startFileEditor assigns it only when FileSaveEssentials supplies a non-null action.
	 */
	private Runnable commandEnd = null;

	/**
	 * The widget the edit is written back to. In the text-area, editor-pane and file-editor modes
	 * it is a new ImpactTextField that only holds the initial text and receives the result.
	 * exitKeyboard sets it back to null.
	 */
	private ImpactTextField currentTextField;
	private ImpactPasswordField currentPasswordField;
	private ImpactEditorPane editorPane;

	private LabelTextAreaUnit textArea;

	/**
	 * Bound to the visible input field in the classic and file-editor modes and to the password
	 * field in password mode. The characters it forbids are set in the constructor.
	 */
	private FileTextFieldValidator fileTextFieldValidator = null;
	/**
	 * The single field the user types into for every non-password mode. Its text is copied in by
	 * the start methods and read back by the stop methods.
	 */
	private final JFormattedTextField formattedTextField;
	private final JPasswordField formattedPasswordField;
	/**
	 * When true, every stop method only calls exitKeyboard and discards the typed text.
	 * initKeyboardTypeVariables and Cancel set it to true, and OK and the overwrite popup's
	 * validate set it to false just before the exit topic is published, so the stop call triggered
	 * by that topic sees the final choice.
	 */
	private boolean ignoreModification = true;
	/**
	 * Letter, Caps, space and symbol keys. This list drives the margins, the upper/lower-case
	 * captions and the enable/disable in numeric mode. DEL, the arrow buttons and the pad's
	 * buttons are not in it, so they stay enabled in every mode.
	 */
	private final List<JButton> keyboardButtons;
	/**
	 * Set only by initKeyboardTypeVariables. It stays null until the first start call, and switch
	 * statements on a null enum throw NullPointerException, so stop must not run before a start
	 * method.
	 */
	private KeyboardMode keyboardMode;

	/**
	 * Overwrite-confirmation popup, built once by showPopup and reused.
	 */
	private ImpactPopupCancelValid keyboardPopup = null;

	private final ImpactLabel lblNewLabel;

	private NumberTextFieldValidator numberTextFieldValidator = null;

	/**
	 * Numeric pad placed beside the letter grid. It points at formattedTextField, and at
	 * formattedPasswordField once a password edit starts.
	 */
	private final PanelPad numericPanel;

	/**
	 * File-save context given to startFileEditor. It supplies the folder, the object to save, its
	 * class and an optional end action.
	 */
	private FileSaveEssentials saveRepository = null;


	/**
	 * While non-null, paint lets this effect draw instead of the normal Swing painting.
	 * transitionEnded clears it.
	 */
	private ITransitionEffect transitionEffect = null;

	/**
	 * Injects key events into whichever component owns focus. Auto-wait is switched off because
	 * Robot's waitForIdle cannot be called from the event dispatch thread, where the button
	 * listeners run.
	 */
	Robot robot = null;

	ResourceService rservice = ResourceService.getDefault();

	private static final int shadowSize = 7;

	/**
	 * Read once when the class loads. It supplies the default name text and the popup message.
	 */
	private static final IResourceBundle resourceBundle = ResourceService
			.getDefault().getBundle();

	private ImageAdviserListener imageListener;

	/**
	 * volatile, so that a thread reading it outside the lock in getSingleton sees a fully
	 * constructed instance.
	 */
	private volatile static UiKeyboard singleton;

	/**
	 * Double-checked locking. The unlocked test skips synchronisation once the instance exists,
	 * and the second test inside the lock makes sure two racing threads build only one instance.
	 */
	public static UiKeyboard getSingleton() {
		if (singleton == null) {
			synchronized (UiKeyboard.class) {
				if (singleton == null) {
					singleton = createSingleton();
				}
			}
		}
		return singleton;
	}

	private static UiKeyboard createSingleton() {
		return new UiKeyboard();
	}

	/**
	 * Registered with the language manager in the constructor. Any property change it reports
	 * re-applies the layout captions.
	 */
	private PropertyChangeListener pclLanguageChanged;
	/**
	 * The A, Z, Q and W buttons are kept as fields because their captions and key codes swap
	 * between AZERTY and QWERTY. The four symbol buttons are kept because their captions change
	 * with Caps Lock.
	 */
	private JButton btnA;
	private JButton btnZ;
	private JButton btnQ;
	private JButton btnW;
	private JButton btnDiez;
	private JButton btnPct;
	private JButton btnAt;
	private JButton btnUnderscore;

	/**
	 * No intermediate command is used by this keyboard.
	 *
	 * @return always null
	 */
	public Runnable getIntermediateCommand() {
		return null;
	}

	/**
	 * Standalone demo. It calls the private constructor directly, so the panel shown is a separate
	 * instance from the singleton. The constructor reads the language manager from
	 * GekkoUtil.getApplication(), so that application must be reachable even here.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();


		final UiKeyboard keyboard = new UiKeyboard();
		frame.getContentPane().add(keyboard);

		frame.pack();
		frame.setSize(1024, 768);
		frame.setVisible(true);
		// launchTransition runs the runnable at once, so the field content is selected right after
		// the frame becomes visible.
		keyboard.launchTransition(
				TransitionEffectFactory
						.getTransitionEffectMoveIn(TRANSITION_DIRECTION.BOTTOM),
				new Runnable() {
					@Override
					public void run() {
						keyboard.selectTextFieldContent();
					}
				});
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Presses then releases the same key code through the Robot. The event goes to the current
	 * focus owner, which is why callers run grabFocusFtf first, and the host's Caps Lock state
	 * decides the case of an injected letter.
	 */
	private void sendKey(final int keyCode){
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
	}

	/*
	 * Gestion des bounds qui va changer selon les differents ratios
	 */
	public void updateBounds() {
		setBounds(
				(GekkoUtil.getFrame().getContentPane().getWidth() - 1024) / 2, GekkoUtil.getFrame().getContentPane().getHeight() - 766, 1024, 766);
	}

	/**
	 * Create the panel.
	 */
	private UiKeyboard() {

		setOpaque(false);

		keyboardButtons = new ArrayList<JButton>();

		// Robot creation fails with AWTException, for example in a headless environment. The
		// exception is rethrown unchecked, so the keyboard cannot be constructed there.
		try {
			robot = new Robot();
			robot.setAutoWaitForIdle(false);
		} catch (AWTException e1) {
			throw new RuntimeException(e1);
		}

		// Lets EventBus wire any subscription annotations declared on this instance.
		AnnotationProcessor.process(this);

		setBackground(UiColorFactory.PAINT1_PANEL);

		// With no layout manager, bottomPanel is placed only by its explicit setBounds.
		setLayout(null);

		createBtnPrevious();
		createBtnNext();

		lblNewLabel = UiLabelFactory.createClassicLabel(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_NAME),
				IFontFactory.FontType.FONT_TITLE_POPUP);
		lblNewLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lblNewLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblNewLabel.setForeground(Color.WHITE);


		JPanel bottomPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		// The strip from y=480 down holds every visible control. paintComponent draws the
		// background from y=478 and the screenshot clip starts at y=471.
		bottomPanel.setBounds(0, 480, 1023, 308);
		add(bottomPanel);
		// Two columns. Row 0 holds the north bar, which spans both columns, and the slider panel,
		// anchored east in column 1. Row 1 holds the letter grid in column 0 and the numeric pad
		// in column 1.
		GridBagLayout gblBottomPanel = new GridBagLayout();
		gblBottomPanel.columnWidths = new int[] { 20, 0, 0 };
		gblBottomPanel.rowHeights = new int[] { 40, 0, 0, 0 };
		gblBottomPanel.columnWeights = new double[] { 1.0, 1.0,
				Double.MIN_VALUE };
		gblBottomPanel.rowWeights = new double[] { 0.0, 0.0, 1.0,
				Double.MIN_VALUE };
		bottomPanel.setLayout(gblBottomPanel);

		JPanel northPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagConstraints gbc_northPanel = new GridBagConstraints();
		gbc_northPanel.anchor = GridBagConstraints.WEST;
		gbc_northPanel.insets = new Insets(10, 24, 13, 0);
		gbc_northPanel.gridwidth = 2;
		gbc_northPanel.gridx = 0;
		gbc_northPanel.gridy = 0;
		bottomPanel.add(northPanel, gbc_northPanel);


		// Columns for the title label, the 375-pixel input field, two 72-pixel arrow buttons and
		// the OK button.
		GridBagLayout gbl_northPanel = new GridBagLayout();
		gbl_northPanel.columnWidths = new int[] { 0, 375, 72, 72, 0, 0 };
		gbl_northPanel.rowHeights = new int[] { 45, 0};
		gbl_northPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, Double.MIN_VALUE };
		gbl_northPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		northPanel.setLayout(gbl_northPanel);
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 0, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		northPanel.add(getLblNewLabel(), gbc_lblNewLabel);


		formattedTextField = UiFactory.createStringTextField(false);
		// Both validators must exist before getBtnValider runs further down, because that getter
		// links the OK button to fileTextFieldValidator.
		numberTextFieldValidator = new NumberTextFieldValidator();
		fileTextFieldValidator = new FileTextFieldValidator();
		// These are the characters Windows does not allow in file names, so a name typed here can
		// be used as a file name.
		fileTextFieldValidator.setForbiddentElements("/", "\\", ":", "*", "?",
				"\"", "<", ">", "|");
		formattedTextField.setFont(FontManager.getSingleton()
				.getCurrentFontFactory()
				.getFontForType(IFontFactory.FontType.FONT_PARAMETRE_BIG));
		// A factory with no formatters, so the field edits plain text and does no value formatting
		// of its own.
		formattedTextField.setFormatterFactory(new DefaultFormatterFactory());
		formattedTextField.setMargin(new Insets(0, 5, 0, 0));

		formattedTextField.setPreferredSize(new Dimension(375, 45));
		// Both fields share this one cell. Only one is visible at a time, and
		// start(ImpactPasswordField) and stopPasswordFieldKeyboard swap them.
		JPanel ftfPanel = new JPanel();
		ftfPanel.setOpaque(false);
		ftfPanel.setLayout(new BoxLayout(ftfPanel, BoxLayout.X_AXIS));
		GridBagConstraints gbc_formattedTextField = new GridBagConstraints();
		gbc_formattedTextField.anchor = GridBagConstraints.CENTER;
		gbc_formattedTextField.fill = GridBagConstraints.BOTH;
		gbc_formattedTextField.insets = new Insets(0, 0, 0, 5);
		gbc_formattedTextField.gridx = 1;
		gbc_formattedTextField.gridy = 0;
		northPanel.add(ftfPanel, gbc_formattedTextField);
		formattedPasswordField = UiFactory.createPasswordField(false);
		formattedPasswordField.setFont(FontManager.getSingleton()
				.getCurrentFontFactory()
				.getFontForType(IFontFactory.FontType.FONT_PARAMETRE_BIG));
		formattedPasswordField.setMargin(new Insets(0, 5, 0, 0));
		formattedPasswordField.setPreferredSize(new Dimension(375, 45));
		// Swing's JPasswordField refuses cut and copy unless this client property is Boolean.TRUE.
		formattedPasswordField.putClientProperty(
				"JPasswordField.cutCopyAllowed", Boolean.TRUE);
		// Stays hidden until a password edit starts.
		formattedPasswordField.setVisible(false);
		ftfPanel.add(formattedTextField);
		ftfPanel.add(formattedPasswordField);
		GridBagConstraints gbc_buttonPrevious = new GridBagConstraints();
		gbc_buttonPrevious.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPrevious.gridx = 2;
		gbc_buttonPrevious.gridy = 0;
		// Preferred size matches the 72 by 45 cell given to this column in the grid.
		getButtonPrevious().setPreferredSize(new Dimension(72, 45));
		northPanel.add(getButtonPrevious(), gbc_buttonPrevious);
		GridBagConstraints gbc_buttonNext = new GridBagConstraints();
		gbc_buttonNext.insets = new Insets(0, 0, 0, 5);
		gbc_buttonNext.gridx = 3;
		gbc_buttonNext.gridy = 0;
		getButtonNext().setPreferredSize(new Dimension(72, 45));
		northPanel.add(getButtonNext(), gbc_buttonNext);

		// Positional key at the top-left of the letter grid. On AZERTY it shows A and sends VK_A,
		// and on QWERTY it shows Q and sends VK_Q, so its caption and key code always agree.
		btnA = UiButtonFactory.createKeyBoardImpactButton("A");
		keyboardButtons.add(btnA);
		btnA.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				// Any layout other than AZERTY or QWERTY throws, and this check runs on every key
				// press.
				switch (GekkoUtil.getApplication().getLangManager().getCurrentLocale().getKeyboardLayout()) {
					case AZERTY:
						sendKey(KeyEvent.VK_A);
						break;
					case QWERTY:
						sendKey(KeyEvent.VK_Q);
						break;

					default:
						throw new RuntimeException();
				}

				grabFocusFtf();
			}
		});

		// Letter grid: 17 columns, where keys take either two narrow 36/37 columns or one wide
		// column of about 73 pixels. It has four 50-pixel key rows and a 20-pixel bottom margin.
		JPanel panel = UiPanelFactory.createGradientPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.gridy = 1;
		gbc_panel.gridx = 0;
		bottomPanel.add(panel, gbc_panel);
		panel.setOpaque(false);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 10, 36, 37, 76, 36, 37, 73, 73,
				73, 73, 36, 37, 36, 37, 36, 37, 10, 0 };
		gbl_panel.rowHeights = new int[] { 50, 50, 50, 50, 20, 0 };
		gbl_panel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				Double.MIN_VALUE };
		panel.setLayout(gbl_panel);
		GridBagConstraints gbc_btnA = new GridBagConstraints();
		gbc_btnA.gridwidth = 2;
		gbc_btnA.fill = GridBagConstraints.BOTH;
		gbc_btnA.insets = new Insets(0, 0, 5, 5);
		gbc_btnA.gridx = 1;
		gbc_btnA.gridy = 0;
		panel.add(btnA, gbc_btnA);

		JButton btnE = UiButtonFactory.createKeyBoardImpactButton("E");
		keyboardButtons.add(btnE);
		btnE.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_E);			}
		});

		btnZ = UiButtonFactory.createKeyBoardImpactButton("Z");
		keyboardButtons.add(btnZ);
		btnZ.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				switch (GekkoUtil.getApplication().getLangManager().getCurrentLocale().getKeyboardLayout()) {
					case AZERTY:
						sendKey(KeyEvent.VK_Z);
						break;
					case QWERTY:
						sendKey(KeyEvent.VK_W);
						break;

					default:
						throw new RuntimeException();
				}
			}
		});
		// Buttons are created and added in a different order from the screen order; only gridx and
		// gridy decide where each key appears. On AZERTY, row 0 reads A Z E R T Y U I O P.
		GridBagConstraints gbc_btnZ = new GridBagConstraints();
		gbc_btnZ.fill = GridBagConstraints.BOTH;
		gbc_btnZ.insets = new Insets(0, 0, 5, 5);
		gbc_btnZ.gridx = 3;
		gbc_btnZ.gridy = 0;
		panel.add(btnZ, gbc_btnZ);
		GridBagConstraints gbc_btnE = new GridBagConstraints();
		gbc_btnE.gridwidth = 2;
		gbc_btnE.fill = GridBagConstraints.BOTH;
		gbc_btnE.insets = new Insets(0, 0, 5, 5);
		gbc_btnE.gridx = 4;
		gbc_btnE.gridy = 0;
		panel.add(btnE, gbc_btnE);

		btnQ = UiButtonFactory.createKeyBoardImpactButton("Q");
		keyboardButtons.add(btnQ);
		btnQ.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				switch (GekkoUtil.getApplication().getLangManager().getCurrentLocale().getKeyboardLayout()) {
					case AZERTY:
						sendKey(KeyEvent.VK_Q);
						break;
					case QWERTY:
						sendKey(KeyEvent.VK_A);
						break;
					default:
						throw new RuntimeException();
				}
			}
		});



		JButton btnP = UiButtonFactory.createKeyBoardImpactButton("P");
		keyboardButtons.add(btnP);
		btnP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_P);
			}
		});

		JButton btnO = UiButtonFactory.createKeyBoardImpactButton("O");
		keyboardButtons.add(btnO);
		btnO.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_O);			}
		});
		JButton btnI = UiButtonFactory.createKeyBoardImpactButton("I");
		keyboardButtons.add(btnI);
		btnI.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_I);			}
		});
		JButton btnU = UiButtonFactory.createKeyBoardImpactButton("U");
		keyboardButtons.add(btnU);
		btnU.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_U);			}
		});
		JButton btnY = UiButtonFactory.createKeyBoardImpactButton("Y");
		keyboardButtons.add(btnY);
		btnY.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_Y);			}
		});
		JButton btnT = UiButtonFactory.createKeyBoardImpactButton("T");
		keyboardButtons.add(btnT);
		btnT.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_T);
			}
		});
		JButton btnR = UiButtonFactory.createKeyBoardImpactButton("R");
		keyboardButtons.add(btnR);
		btnR.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_R);
			}
		});
		GridBagConstraints gbc_btnR = new GridBagConstraints();
		gbc_btnR.fill = GridBagConstraints.BOTH;
		gbc_btnR.insets = new Insets(0, 0, 5, 5);
		gbc_btnR.gridx = 6;
		gbc_btnR.gridy = 0;
		panel.add(btnR, gbc_btnR);
		GridBagConstraints gbc_btnT = new GridBagConstraints();
		gbc_btnT.fill = GridBagConstraints.BOTH;
		gbc_btnT.insets = new Insets(0, 0, 5, 5);
		gbc_btnT.gridx = 7;
		gbc_btnT.gridy = 0;
		panel.add(btnT, gbc_btnT);
		GridBagConstraints gbc_btnY = new GridBagConstraints();
		gbc_btnY.fill = GridBagConstraints.BOTH;
		gbc_btnY.insets = new Insets(0, 0, 5, 5);
		gbc_btnY.gridx = 8;
		gbc_btnY.gridy = 0;
		panel.add(btnY, gbc_btnY);
		GridBagConstraints gbc_btnU = new GridBagConstraints();
		gbc_btnU.fill = GridBagConstraints.BOTH;
		gbc_btnU.insets = new Insets(0, 0, 5, 5);
		gbc_btnU.gridx = 9;
		gbc_btnU.gridy = 0;
		panel.add(btnU, gbc_btnU);
		GridBagConstraints gbc_btnI = new GridBagConstraints();
		gbc_btnI.gridwidth = 2;
		gbc_btnI.fill = GridBagConstraints.BOTH;
		gbc_btnI.insets = new Insets(0, 0, 5, 5);
		gbc_btnI.gridx = 10;
		gbc_btnI.gridy = 0;
		panel.add(btnI, gbc_btnI);
		GridBagConstraints gbc_btnO = new GridBagConstraints();
		gbc_btnO.gridwidth = 2;
		gbc_btnO.fill = GridBagConstraints.BOTH;
		gbc_btnO.insets = new Insets(0, 0, 5, 5);
		gbc_btnO.gridx = 12;
		gbc_btnO.gridy = 0;
		panel.add(btnO, gbc_btnO);
		GridBagConstraints gbc_btnP = new GridBagConstraints();
		gbc_btnP.gridwidth = 2;
		gbc_btnP.fill = GridBagConstraints.BOTH;
		gbc_btnP.insets = new Insets(0, 0, 5, 5);
		gbc_btnP.gridx = 14;
		gbc_btnP.gridy = 0;
		panel.add(btnP, gbc_btnP);
		GridBagConstraints gbc_btnQ = new GridBagConstraints();
		gbc_btnQ.gridwidth = 2;
		gbc_btnQ.fill = GridBagConstraints.BOTH;
		gbc_btnQ.insets = new Insets(0, 0, 5, 5);
		gbc_btnQ.gridx = 1;
		gbc_btnQ.gridy = 1;
		panel.add(btnQ, gbc_btnQ);

		JButton btnD = UiButtonFactory.createKeyBoardImpactButton("D");
		keyboardButtons.add(btnD);
		btnD.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_D);
			}
		});

		JButton btnS = UiButtonFactory.createKeyBoardImpactButton("S");
		keyboardButtons.add(btnS);
		btnS.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_S);			}
		});
		GridBagConstraints gbc_btnS = new GridBagConstraints();
		gbc_btnS.fill = GridBagConstraints.BOTH;
		gbc_btnS.insets = new Insets(0, 0, 5, 5);
		gbc_btnS.gridx = 3;
		gbc_btnS.gridy = 1;
		panel.add(btnS, gbc_btnS);
		GridBagConstraints gbc_btnD = new GridBagConstraints();
		gbc_btnD.gridwidth = 2;
		gbc_btnD.fill = GridBagConstraints.BOTH;
		gbc_btnD.insets = new Insets(0, 0, 5, 5);
		gbc_btnD.gridx = 4;
		gbc_btnD.gridy = 1;
		panel.add(btnD, gbc_btnD);

		// Caps toggle with an empty caption and two images, one for the selected state.
		final JShapedButton btnMaj = UiButtonFactory
				.createKeyBoardImpactButtonWithSelectedMode("", "flecheMAJ.png",
						"flecheMAJSelected.png");
		keyboardButtons.add(btnMaj);
		btnMaj.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Toggles the host Caps Lock through the Robot without changing its own selection.
				// The dispatcher below sees the resulting press and updates the button and
				// captions from the real lock state.
				sendKey(KeyEvent.VK_CAPS_LOCK);
			}
		});
		// Registered on the application-wide focus manager, so it sees every key event this
		// application dispatches. For a Caps Lock press it re-reads the host lock state.
		// Toolkit.getLockingKeyState throws UnsupportedOperationException on platforms that cannot
		// report it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(new KeyEventDispatcher() {
					@Override
					public boolean dispatchKeyEvent(final KeyEvent e) {
						if (e.getExtendedKeyCode() == KeyEvent.VK_CAPS_LOCK
								&& e.getID() == KeyEvent.KEY_PRESSED) {
							btnMaj.setSelected(Toolkit.getDefaultToolkit()
									.getLockingKeyState(KeyEvent.VK_CAPS_LOCK));
							updateKeyboardCase(btnMaj.isSelected());
						}
						// Returning false lets the event continue through normal dispatch.
						return false;
					}
				});

		JButton btnM = UiButtonFactory.createKeyBoardImpactButton("M");
		keyboardButtons.add(btnM);
		btnM.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_M);			}
		});

		JButton btnL = UiButtonFactory.createKeyBoardImpactButton("L");
		keyboardButtons.add(btnL);
		btnL.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_L);			}
		});
		JButton btnK = UiButtonFactory.createKeyBoardImpactButton("K");
		keyboardButtons.add(btnK);
		btnK.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_K);			}
		});
		JButton btnJ = UiButtonFactory.createKeyBoardImpactButton("J");
		keyboardButtons.add(btnJ);
		btnJ.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_J);
			}
		});
		JButton btnH = UiButtonFactory.createKeyBoardImpactButton("H");
		keyboardButtons.add(btnH);
		btnH.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_H);			}
		});
		JButton btnG = UiButtonFactory.createKeyBoardImpactButton("G");
		keyboardButtons.add(btnG);
		btnG.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_G);
			}
		});
		JButton btnF = UiButtonFactory.createKeyBoardImpactButton("F");
		keyboardButtons.add(btnF);
		btnF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_F);			}
		});
		GridBagConstraints gbc_btnF = new GridBagConstraints();
		gbc_btnF.fill = GridBagConstraints.BOTH;
		gbc_btnF.insets = new Insets(0, 0, 5, 5);
		gbc_btnF.gridx = 6;
		gbc_btnF.gridy = 1;
		panel.add(btnF, gbc_btnF);
		GridBagConstraints gbc_btnG = new GridBagConstraints();
		gbc_btnG.fill = GridBagConstraints.BOTH;
		gbc_btnG.insets = new Insets(0, 0, 5, 5);
		gbc_btnG.gridx = 7;
		gbc_btnG.gridy = 1;
		panel.add(btnG, gbc_btnG);
		GridBagConstraints gbc_btnH = new GridBagConstraints();
		gbc_btnH.fill = GridBagConstraints.BOTH;
		gbc_btnH.insets = new Insets(0, 0, 5, 5);
		gbc_btnH.gridx = 8;
		gbc_btnH.gridy = 1;
		panel.add(btnH, gbc_btnH);
		GridBagConstraints gbc_btnJ = new GridBagConstraints();
		gbc_btnJ.fill = GridBagConstraints.BOTH;
		gbc_btnJ.insets = new Insets(0, 0, 5, 5);
		gbc_btnJ.gridx = 9;
		gbc_btnJ.gridy = 1;
		panel.add(btnJ, gbc_btnJ);
		GridBagConstraints gbc_btnK = new GridBagConstraints();
		gbc_btnK.gridwidth = 2;
		gbc_btnK.fill = GridBagConstraints.BOTH;
		gbc_btnK.insets = new Insets(0, 0, 5, 5);
		gbc_btnK.gridx = 10;
		gbc_btnK.gridy = 1;
		panel.add(btnK, gbc_btnK);
		GridBagConstraints gbc_btnL = new GridBagConstraints();
		gbc_btnL.gridwidth = 2;
		gbc_btnL.fill = GridBagConstraints.BOTH;
		gbc_btnL.insets = new Insets(0, 0, 5, 5);
		gbc_btnL.gridx = 12;
		gbc_btnL.gridy = 1;
		panel.add(btnL, gbc_btnL);
		GridBagConstraints gbc_btnM = new GridBagConstraints();
		gbc_btnM.gridwidth = 2;
		gbc_btnM.fill = GridBagConstraints.BOTH;
		gbc_btnM.insets = new Insets(0, 0, 5, 5);
		gbc_btnM.gridx = 14;
		gbc_btnM.gridy = 1;
		panel.add(btnM, gbc_btnM);

		// Row 2 starts with Caps in columns 2-3, followed by W, X C V B, N and DEL. Column 1 of
		// this row stays empty.
		GridBagConstraints gbc_btnMaj = new GridBagConstraints();
		gbc_btnMaj.fill = GridBagConstraints.BOTH;
		gbc_btnMaj.gridwidth = 2;
		gbc_btnMaj.insets = new Insets(0, 0, 5, 5);
		gbc_btnMaj.gridx = 2;
		gbc_btnMaj.gridy = 2;
		panel.add(btnMaj, gbc_btnMaj);

		btnW = UiButtonFactory.createKeyBoardImpactButton("W");
		keyboardButtons.add(btnW);
		// Positional key whose caption and key code swap with btnZ's between AZERTY and QWERTY.
		btnW.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {

				grabFocusFtf();
				switch (GekkoUtil.getApplication().getLangManager().getCurrentLocale().getKeyboardLayout()) {
					case AZERTY:
						sendKey(KeyEvent.VK_W);
						break;
					case QWERTY:
						sendKey(KeyEvent.VK_Z);
						break;

					default:
						throw new RuntimeException();

				}
			}
		});
		GridBagConstraints gbc_btnW = new GridBagConstraints();
		gbc_btnW.gridwidth = 2;
		gbc_btnW.fill = GridBagConstraints.BOTH;
		gbc_btnW.insets = new Insets(0, 0, 5, 5);
		gbc_btnW.gridx = 4;
		gbc_btnW.gridy = 2;
		panel.add(btnW, gbc_btnW);

		JButton btnX = UiButtonFactory.createKeyBoardImpactButton("X");
		keyboardButtons.add(btnX);
		btnX.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_X);			}
		});
		GridBagConstraints gbc_btnX = new GridBagConstraints();
		gbc_btnX.fill = GridBagConstraints.BOTH;
		gbc_btnX.insets = new Insets(0, 0, 5, 5);
		gbc_btnX.gridx = 6;
		gbc_btnX.gridy = 2;
		panel.add(btnX, gbc_btnX);

		JButton btnC = UiButtonFactory.createKeyBoardImpactButton("C");
		keyboardButtons.add(btnC);
		btnC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_C);			}
		});
		GridBagConstraints gbc_btnC = new GridBagConstraints();
		gbc_btnC.fill = GridBagConstraints.BOTH;
		gbc_btnC.insets = new Insets(0, 0, 5, 5);
		gbc_btnC.gridx = 7;
		gbc_btnC.gridy = 2;
		panel.add(btnC, gbc_btnC);

		JButton btnV = UiButtonFactory.createKeyBoardImpactButton("V");
		keyboardButtons.add(btnV);
		btnV.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_V);			}
		});
		GridBagConstraints gbc_btnV = new GridBagConstraints();
		gbc_btnV.fill = GridBagConstraints.BOTH;
		gbc_btnV.insets = new Insets(0, 0, 5, 5);
		gbc_btnV.gridx = 8;
		gbc_btnV.gridy = 2;
		panel.add(btnV, gbc_btnV);

		JButton btnB = UiButtonFactory.createKeyBoardImpactButton("B");
		keyboardButtons.add(btnB);
		btnB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_B);			}
		});
		GridBagConstraints gbc_btnB = new GridBagConstraints();
		gbc_btnB.fill = GridBagConstraints.BOTH;
		gbc_btnB.insets = new Insets(0, 0, 5, 5);
		gbc_btnB.gridx = 9;
		gbc_btnB.gridy = 2;
		panel.add(btnB, gbc_btnB);

		JButton btnN = UiButtonFactory.createKeyBoardImpactButton("N");
		keyboardButtons.add(btnN);
		btnN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_N);			}
		});
		GridBagConstraints gbc_btnN = new GridBagConstraints();
		gbc_btnN.gridwidth = 2;
		gbc_btnN.fill = GridBagConstraints.BOTH;
		gbc_btnN.insets = new Insets(0, 0, 5, 5);
		gbc_btnN.gridx = 10;
		gbc_btnN.gridy = 2;
		panel.add(btnN, gbc_btnN);

		// Left out of keyboardButtons, so backspace stays enabled in numeric mode and its image
		// caption is never re-cased.
		final JShapedButton btnDEL = UiButtonFactory.createKeyBoardImpactButton("",
				"DELKeyBoard.png");
		btnDEL.setRepeatButtonAction(true);
		btnDEL.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_BACK_SPACE);
			}
		});
		GridBagConstraints gbc_btnDEL = new GridBagConstraints();
		gbc_btnDEL.fill = GridBagConstraints.BOTH;
		gbc_btnDEL.insets = new Insets(0, 0, 5, 5);
		gbc_btnDEL.gridwidth = 3;
		gbc_btnDEL.gridx = 12;
		gbc_btnDEL.gridy = 2;
		panel.add(btnDEL, gbc_btnDEL);

		// Spans eight columns, from 4 to 11, of the bottom key row.
		JButton btnEspace = UiButtonFactory.createKeyBoardImpactButton("",
				"espaceKeyboard.png");
		keyboardButtons.add(btnEspace);
		btnEspace.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent arg0) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_SPACE);			}
		});
		GridBagConstraints gbc_btnEspace = new GridBagConstraints();
		gbc_btnEspace.fill = GridBagConstraints.BOTH;
		gbc_btnEspace.gridwidth = 8;
		gbc_btnEspace.insets = new Insets(0, 0, 5, 5);
		gbc_btnEspace.gridx = 4;
		gbc_btnEspace.gridy = 3;
		panel.add(btnEspace, gbc_btnEspace);




		// Symbol keys call replaceSelection with literal text instead of sending a key code. With
		// Caps Lock on, the paired symbol is inserted, matching the caption from
		// updateKeyboardCase: here ' instead of #.
		btnDiez = UiButtonFactory
				.createKeyBoardImpactButton(KEY_NAME_5);
		keyboardButtons.add(btnDiez);
		btnDiez.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				if (Toolkit.getDefaultToolkit().getLockingKeyState(
						KeyEvent.VK_CAPS_LOCK)) {
					replaceSelection(KEY_NAME_1);
				} else {
					replaceSelection(KEY_NAME_5);
				}
			}
		});
		GridBagConstraints gbc_btnDiez = new GridBagConstraints();
		gbc_btnDiez.gridwidth = 2;
		gbc_btnDiez.fill = GridBagConstraints.BOTH;
		gbc_btnDiez.insets = new Insets(0, 0, 5, 5);
		gbc_btnDiez.gridx = 1;
		gbc_btnDiez.gridy = 3;
		panel.add(btnDiez, gbc_btnDiez);

		// With Caps Lock on, this key inserts ° instead of %.
		btnPct = UiButtonFactory
				.createKeyBoardImpactButton(KEY_NAME_6);
		keyboardButtons.add(btnPct);
		btnPct.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				if (Toolkit.getDefaultToolkit().getLockingKeyState(
						KeyEvent.VK_CAPS_LOCK)) {
					replaceSelection(KEY_NAME_2);
				} else {
					replaceSelection(KEY_NAME_6);
				}
			}
		});
		GridBagConstraints gbc_btnPct = new GridBagConstraints();
		gbc_btnPct.fill = GridBagConstraints.BOTH;
		gbc_btnPct.insets = new Insets(0, 0, 5, 5);
		gbc_btnPct.gridx = 3;
		gbc_btnPct.gridy = 3;
		panel.add(btnPct, gbc_btnPct);

		// With Caps Lock on, this key inserts + instead of @.
		btnAt = UiButtonFactory.createKeyBoardImpactButton(KEY_NAME_7);
		keyboardButtons.add(btnAt);
		btnAt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				if (Toolkit.getDefaultToolkit().getLockingKeyState(
						KeyEvent.VK_CAPS_LOCK)) {
					replaceSelection(KEY_NAME_3);
				} else {
					replaceSelection(KEY_NAME_7);
				}
			}
		});
		GridBagConstraints gbc_btnAt = new GridBagConstraints();
		gbc_btnAt.gridwidth = 2;
		gbc_btnAt.fill = GridBagConstraints.BOTH;
		gbc_btnAt.insets = new Insets(0, 0, 5, 5);
		gbc_btnAt.gridx = 12;
		gbc_btnAt.gridy = 3;
		panel.add(btnAt, gbc_btnAt);

		// With Caps Lock on, this key inserts = instead of _.
		btnUnderscore = UiButtonFactory
				.createKeyBoardImpactButton(KEY_NAME_8);
		keyboardButtons.add(btnUnderscore);
		btnUnderscore.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				if (Toolkit.getDefaultToolkit().getLockingKeyState(
						KeyEvent.VK_CAPS_LOCK)) {

					replaceSelection(KEY_NAME_4);
				} else {
					replaceSelection(KEY_NAME_8);
				}
			}
		});
		GridBagConstraints gbc_btnUnderscore = new GridBagConstraints();
		gbc_btnUnderscore.gridwidth = 2;
		gbc_btnUnderscore.fill = GridBagConstraints.BOTH;
		gbc_btnUnderscore.insets = new Insets(0, 0, 5, 5);
		gbc_btnUnderscore.gridx = 14;
		gbc_btnUnderscore.gridy = 3;
		panel.add(btnUnderscore, gbc_btnUnderscore);

		// The pad is built here rather than at its field declaration because commaButton is final
		// and is read from the pad.
		numericPanel = new PanelPad();
		commaButton = numericPanel.getCommaButton();
		GridBagConstraints gbcNumericPanel = new GridBagConstraints();
		gbcNumericPanel.insets = new Insets(0, 0, 5, 0);
		gbcNumericPanel.gridx = 1;
		gbcNumericPanel.gridy = 1;
		bottomPanel.add(numericPanel, gbcNumericPanel);
		numericPanel.setOpaque(false);
		numericPanel.setCurrentTextField(formattedTextField);

		GridBagConstraints gbcBtnValider = new GridBagConstraints();
		gbcBtnValider.fill = GridBagConstraints.HORIZONTAL;
		gbcBtnValider.gridx = 4;
		gbcBtnValider.gridy = 0;
		// First call to getBtnValider, which creates the OK button and puts it in the fifth column
		// of the north bar.
		northPanel.add(getBtnValider(), gbcBtnValider);

		JPanel sliderPanel = UiPanelFactory.createGradientPanel();
		sliderPanel.setOpaque(false);
		GridBagConstraints gbcSliderPanel = new GridBagConstraints();
		gbcSliderPanel.anchor = GridBagConstraints.EAST;
		gbcSliderPanel.insets = new Insets(0, 0, 5, 18);
		gbcSliderPanel.gridx = 1;
		gbcSliderPanel.gridy = 0;
		bottomPanel.add(sliderPanel, gbcSliderPanel);

		GridBagLayout gblSliderPanel = new GridBagLayout();
		gblSliderPanel.columnWidths = new int[] { 0, 0, 0 };
		gblSliderPanel.rowHeights = new int[] { 45, 0 };
		gblSliderPanel.columnWeights = new double[] { 0.0, 0.0,
				Double.MIN_VALUE };
		gblSliderPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		sliderPanel.setLayout(gblSliderPanel);

		// Called directly because sliderButton is still null here. getSliderButton would also
		// create it, but only when it is missing.
		createSliderButton();
		GridBagConstraints gbcSliderButton = new GridBagConstraints();
		gbcSliderButton.insets = new Insets(0, 5, 0, 0);
		gbcSliderButton.gridx = 0;
		gbcSliderButton.gridy = 0;
		sliderPanel.add(sliderButton, gbcSliderButton);

		GridBagConstraints gbcBtnAnnuler = new GridBagConstraints();
		gbcBtnAnnuler.fill = GridBagConstraints.HORIZONTAL;
		gbcBtnAnnuler.insets = new Insets(0, 5, 0, 10);
		gbcBtnAnnuler.gridx = 1;
		gbcBtnAnnuler.gridy = 0;
		sliderPanel.add(getBtnAnnuler(), gbcBtnAnnuler);
		// The pad's minus key sends the numeric-keypad subtract code to the focused field.
		numericPanel.getMinusButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_SUBTRACT);			}
		});

		// The number validator controls the enabled state of OK and the slider button, alongside
		// the file validator already linked to OK.
		numberTextFieldValidator.addLinkedElement(btnValider);
		numberTextFieldValidator.addLinkedElement(sliderButton);

		pclLanguageChanged = new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				updateKeyboardLayout();
			}
		};
		// Applied once now so the captions match the current locale before any language-change
		// event.
		updateKeyboardLayout();
		GekkoUtil.getApplication().getLangManager()
				.addPropertyChangeListener(pclLanguageChanged);

		// Starts the Caps button and captions from the host lock state at construction time.
		btnMaj.setSelected(Toolkit.getDefaultToolkit().getLockingKeyState(
				KeyEvent.VK_CAPS_LOCK));
		updateKeyboardCase(btnMaj.isSelected());

		// Runs last so it covers every button added to the list above.
		for (JButton jb : keyboardButtons) {
			jb.setMargin(new Insets(0, 5, 0, 5));
		}
	}

	/**
	 * Reads the host Caps Lock state and applies it.
	 */
	private void updateKeyboardCase() {
		updateKeyboardCase(Toolkit.getDefaultToolkit().getLockingKeyState(
				KeyEvent.VK_CAPS_LOCK));
	}

	/**
	 * Sets the symbol captions first, then re-cases every caption in keyboardButtons from its
	 * current text. For example, with Caps off "A" becomes "a" and the # key shows #. Calling it
	 * again with the same flag changes nothing.
	 */
	private void updateKeyboardCase(boolean caps_lock) {
		if (caps_lock) {
			btnDiez.setText(KEY_NAME_1);
			btnPct.setText(KEY_NAME_2);
			btnAt.setText(KEY_NAME_3);
			btnUnderscore.setText(KEY_NAME_4);
		} else {
			btnDiez.setText(KEY_NAME_5);
			btnPct.setText(KEY_NAME_6);
			btnAt.setText(KEY_NAME_7);
			btnUnderscore.setText(KEY_NAME_8);
		}
		for (JButton jb : keyboardButtons) {
			jb.setText(caps_lock ? jb.getText().toUpperCase() : jb.getText()
					.toLowerCase());
		}
	}

	/**
	 * Needs the application's language manager to be reachable.
	 */
	private void updateKeyboardLayout() {
		setKeyboardLayout(GekkoUtil.getApplication().getLangManager()
				.getCurrentLocale().getKeyboardLayout());
	}

	/**
	 * Swaps only the captions of the four positional keys; their listeners choose the key code
	 * themselves. Captions are written in uppercase, so the final updateKeyboardCase call is what
	 * turns them to lowercase when Caps Lock is off.
	 */
	private void setKeyboardLayout(EnumKeyboardLayout enumKeyboardLayout) {
		switch (enumKeyboardLayout) {
			case AZERTY:
				btnA.setText("A");
				btnZ.setText("Z");
				btnQ.setText("Q");
				btnW.setText("W");
				break;
			case QWERTY:
				btnA.setText("Q");
				btnZ.setText("W");
				btnQ.setText("A");
				btnW.setText("Z");
				break;
			default:
				throw new RuntimeException();
		}
		updateKeyboardCase();
	}

	/**
	 * @wbp.editor.component
	 */
	private JShapedButton getBtnAnnuler() {
		if (btnAnnuler == null) {
			btnAnnuler = UiButtonFactory.createBackUpImpactButton(
					new LocalizedString(ResourceService.getDefault().getBundle(),
							LocalizedResources.General.Keyboard.BTN_CANCEL));
			btnAnnuler.setHauteur(38);
			btnAnnuler.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					ignoreModification = true;
					launchTransition(
							TransitionEffectFactory
									.getTransitionEffectMoveOut(TRANSITION_DIRECTION.TOP),
							new Runnable() {
								@Override
								public void run() {
									executeActionOnClosing(e);
								}
							});
				}
			});
		}
		return btnAnnuler;
	}

	/**
	 *
	 * @wbp.editor.component
	 */
	public JShapedButton getBtnValider() {
		if (btnValider == null) {
			btnValider = UiButtonFactory
					.createValidImpactButton(new LocalizedString(ResourceService
							.getDefault().getBundle(),
							LocalizedResources.General.Keyboard.BTN_OK));
			btnValider.setHauteur(38);
			btnValider
					.setFontType(IFontFactory.FontType.FONT_BOUTON_VALIDER_KEYBOARD);
			fileTextFieldValidator.addLinkedElement(btnValider);
			btnValider.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					launchTransition(
							TransitionEffectFactory
									.getTransitionEffectMoveOut(TRANSITION_DIRECTION.TOP),
							new Runnable() {
								@Override
								public void run() {
									executeActionOnClosing(e);
								}
							});
				}
			});
		}
		return btnValider;
	}

	/**
	 * Moves the caret one character right in the focused input field.
	 */
	private void createBtnNext() {
		btnNext = UiButtonFactory.createKeyBoardImpactButton(">");
		btnNext.setHauteur(43);
		btnNext.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_RIGHT);			}
		});
	}

	/**
	 * Moves the caret one character left in the focused input field.
	 */
	private void createBtnPrevious() {
		btnPrevious = UiButtonFactory.createKeyBoardImpactButton("<");
		btnPrevious.setHauteur(43);
		btnPrevious.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				grabFocusFtf();
				sendKey(KeyEvent.VK_LEFT);
			}
		});
	}

	public JShapedButton getSliderButton() {
		if (sliderButton == null) {
			createSliderButton();
		}

		return sliderButton;
	}

	/**
	 * In numeric mode with a current field, switches that field's editor to SLIDER. It then
	 * publishes the numeric-pad exit topic with a null payload and the slider-enter topic with the
	 * field. ignoreModification is left unchanged, true since the last start, so any stop call
	 * made for this exit discards the typed text.
	 */
	private void createSliderButton() {
		sliderButton = UiButtonFactory.createKeyBoardImpactButton("",
				"slider.png");
		sliderButton.setHauteur(43);
		sliderButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				launchTransition(
						TransitionEffectFactory
								.getTransitionEffectMoveOut(TRANSITION_DIRECTION.TOP),
						new Runnable() {
							@Override
							public void run() {
								if ((currentTextField != null)
										&& (keyboardMode == KeyboardMode.MODE_NUMERIC_KEYBOARD)) {
									// The cast holds because numeric mode is only entered through
									// startNumericKeyboard, which stores a NumberImpactTextField.
									NumberImpactTextField<?> textfield = (NumberImpactTextField<?>) currentTextField;
									textfield
											.setEditor(EnumEditor.SLIDER);
									EventBus.publish(
											"NumericPadGlassPaneExit",
											null);
									EventBus.publish(
											"SliderGlassPaneEnter",
											textfield);
								}
							}
						});
			}
		});
	}

	public JButton getButtonPrevious() {
		return btnPrevious;
	}

	public JButton getButtonNext() {
		return btnNext;
	}

	public JComponent getComponentTransiting() {
		return this;
	}

	public JLabel getLblNewLabel() {
		return lblNewLabel;
	}

	/**
	 * Covers the full frame width from y=471 down. For a 1024x768 frame this is a 1024x297
	 * rectangle.
	 */
	public Area getScreenshotClippingArea() {
		return new Area(new Rectangle(0, 471, GekkoUtil.getFrame()
				.getFrameSize().width, GekkoUtil.getFrame().getFrameSize().height
				- 471));
	}

	/**
	 * Runs each action at once, in the order given, on the calling thread, and returns after the
	 * last one. With no actions it does nothing.
	 */
	public void launchTransition(ITransitionEffect panelEffect,
								 Runnable... actions) {

		for (Runnable r : actions) {
			r.run();
		}

	}

	/**
	 * When the transition effect paints, super.paint is skipped entirely, so the children are not
	 * painted either.
	 */
	@Override
	public void paint(Graphics g) {
		if (!paintEffects(g))
			super.paint(g);
	}

	public void setCurrentTextField(ImpactTextField currentTextField) {
		this.currentTextField = currentTextField;
	}

	/**
	 * Returns false when no effect is set, which makes paint fall back to normal Swing painting.
	 */
	public boolean paintEffects(Graphics g) {
		if (transitionEffect == null)
			return false;
		else
			return transitionEffect.paintEffects(g);
	}

	/**
	 * An empty field is first filled with the localized default name. The whole text is then
	 * selected so that the next injected key replaces it.
	 */
	public final void selectTextFieldContent() {
		if ((formattedTextField != null)
				&& (formattedTextField.getText() != null)) {
			if (formattedTextField.getText().length() == 0)
				formattedTextField.setText(resourceBundle
						.getString(LocalizedResources.General.Keyboard.LBL_NEW_NAME));

			grabFocusFtf();
			formattedTextField
					.select(0, formattedTextField.getText().length());
		}
	}

	/**
	 * Copies the area's text and UI name into a new holder field. The mode is set before the text
	 * is copied into the input field, and the area is marked focused until exitKeyboard.
	 */
	public void startTextArea(final LabelTextAreaUnit data) {
		commaButton.setEnabled(true);
		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_NAME));
		commandEnd = null;
		this.textArea = data;
		this.currentTextField = new ImpactTextField();
		currentTextField.setText(textArea.getText());
		currentTextField.setUiName(textArea.getUiName());
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_TEXT_AREA);
		textArea.setFocused(true);
		formattedTextField.setText(currentTextField.getText());
	}

	/**
	 * Shows the password field in place of the text field and points the pad at it. The field
	 * starts empty, so the previous password is never displayed. stopPasswordFieldKeyboard
	 * restores the text field.
	 */
	public void start(ImpactPasswordField data) {
		formattedTextField.setVisible(false);
		formattedPasswordField.setVisible(true);
		numericPanel.setCurrentPasswordField(formattedPasswordField);
		commaButton.setEnabled(false);
		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_PASSWORD));
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_PASSWORD);
		commandEnd = null;
		this.currentPasswordField = data;
		currentPasswordField.setFocused(true);
		formattedPasswordField.setText("");

	}

	/**
	 * Shows the field's value as text when it has one and its raw text otherwise. For example, a
	 * value of 42 displays "42" even if the field's own text differs.
	 */
	public void start(ImpactTextField data) {
		commaButton.setEnabled(true);
		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_NAME));
		commandEnd = null;
		this.currentTextField = data;
		currentTextField.setFocused(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_CLASSIC);
		formattedTextField.setText(currentTextField.getValue() != null ? currentTextField
				.getValue().toString() : currentTextField.getText());
	}

	/**
	 * Copies the pane's text into a new holder field. stopEditorKeyboard writes the result to both
	 * the holder and the pane.
	 */
	public void startEditor(final ImpactEditorPane data) {
		commaButton.setEnabled(true);
		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_NAME));
		commandEnd = null;
		this.editorPane = data;
		currentTextField = new ImpactTextField();
		currentTextField.setText(editorPane.getText());
		currentTextField.setFocused(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_EDITOR_PANE);
		formattedTextField.setText(currentTextField.getText());
	}

	/**
	 * Reads the initial name by calling getIdNom on the save context's class through reflection,
	 * invoked on its object. Any failure, such as a missing method or a non-String result, becomes
	 * a RuntimeException, so the initial literal only survives as the field text when the call
	 * succeeds and returns it.
	 */
	public void startFileEditor(final FileSaveEssentials fileEssentials) {

		this.saveRepository = fileEssentials;
		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_NAME));
		if (fileEssentials.getAction() != null)
			commandEnd = fileEssentials.getAction();
		currentTextField = new ImpactTextField();

		String s = "Néant";
		try {
			Method method = saveRepository.getClasse().getMethod("getIdNom");
			s = (String) method.invoke(saveRepository.getPojo());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		currentTextField.setText(s);
		currentTextField.setFocused(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_KEYBOARD_FILE_EDITOR);
		fileTextFieldValidator.setTextFieldToControl(formattedTextField);
		formattedTextField.setText(currentTextField.getText());
	}

	/**
	 * Enables the comma only for Double fields. The initial text is the value formatted by the
	 * field's DecimalFormat; with a 0.00 pattern, 3.5 shows as "3.50". DecimalFormat.format
	 * rejects a null value with IllegalArgumentException.
	 */
	public void startNumericKeyboard(final NumberImpactTextField<?> data) {
		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_VALUE));
		this.currentTextField = data;
		commaButton.setEnabled(data.getType().equals(Double.class));
		commandEnd = null;
		currentTextField.setFocused(true);
		initKeyboardTypeVariables(KeyboardMode.MODE_NUMERIC_KEYBOARD);
		// This runs after initKeyboardTypeVariables, whose manageAddValidators call has already
		// bound the validator with the one-argument form.
		numberTextFieldValidator.setTextFieldToControl(data, formattedTextField);

		formattedTextField.setText(data.getDecimalFormat().format(
				currentTextField.getValue()));
	}

	/**
	 * On the keep path, stores the typed text as the field's value. A log entry is written only
	 * when the value changed: null to non-null, or non-equal values. An edit that leaves "abc"
	 * unchanged writes nothing.
	 */
	public void stopClassicKeyboard() {
		if (ignoreModification) {
			exitKeyboard();
			return;
		}
		Object oldValue = currentTextField.getValue(); // variable pour les logs

		currentTextField.setValue(formattedTextField.getText());

		if (oldValue == null && currentTextField.getValue() != null
				|| oldValue != null
				&& !oldValue.equals(currentTextField.getValue()))

			Logger.getLogger(this.getClass().getName()).info(

					"FIELD " + UiFactory.getName(currentTextField) + " "

							+ "\"" + oldValue + "\" " + "\""

							+ currentTextField.getValue() + "\" " + "TIME "

							+ System.currentTimeMillis());

		exitKeyboard();
	}

	/**
	 * Rebuilds the password as a String from the char array returned by
	 * JPasswordField.getPassword.
	 */
	private String getPassword() {
		String pwd = "";
		for (char c : formattedPasswordField.getPassword()) {
			pwd += c;
		}
		return pwd;
	}

	/**
	 * Swaps the visible fields back before the discard check, so the text field returns even after
	 * Cancel. The log masks both sides, with one asterisk per character for the new password
	 * ("abc" becomes "***"). An empty password is written to the field but not logged.
	 */
	public void stopPasswordFieldKeyboard() {
		formattedPasswordField.setVisible(false);
		formattedTextField.setVisible(true);
		if (ignoreModification) {
			exitKeyboard();
			return;
		}
		currentPasswordField.setText(getPassword());
		String password = "";
		for (int i = 0; i < getPassword().length(); i++)
			password += "*";

		if (getPassword() != null && getPassword().isEmpty() == false)

			Logger.getLogger(this.getClass().getName()).info(

					"FIELD " + UiFactory.getName(currentPasswordField) + " "

							+ "\"" + "*" + "\" " + "\""

							+ password + "\" " + "TIME "

							+ System.currentTimeMillis());

		exitKeyboard();

	}

	/**
	 * Writes the text both to the holder field and to the editor pane. Its log line shows the old
	 * and new values without quotes.
	 */
	public void stopEditorKeyboard() {
		if (ignoreModification) {
			exitKeyboard();
			return;
		}

		Object oldValue = currentTextField.getValue(); // variable pour les logs

		currentTextField.setValue(formattedTextField.getText());
		editorPane.setText(formattedTextField.getText());

		if (oldValue == null && currentTextField.getValue() != null
				|| oldValue != null
				&& !oldValue.equals(currentTextField.getValue()))

			Logger.getLogger(this.getClass().getName()).info(

					"FIELD " + UiFactory.getName(currentTextField) + " "

							+ oldValue + " "

							+ currentTextField.getValue() + " "

							+ "TIME " + System.currentTimeMillis());

		exitKeyboard();
	}

	/**
	 * Writes the text both to the holder field and to the text area.
	 */
	public void stopTextAreaKeyboard() {
		if (ignoreModification) {
			exitKeyboard();
			return;
		}
		Object oldValue = currentTextField.getValue(); // variable pour les logs

		currentTextField.setValue(formattedTextField.getText());
		textArea.setText(formattedTextField.getText());

		if (oldValue == null && currentTextField.getValue() != null
				|| oldValue != null
				&& !oldValue.equals(currentTextField.getValue()))

			Logger.getLogger(this.getClass().getName()).info(

					"FIELD " + UiFactory.getName(currentTextField) + " "

							+ oldValue + " "

							+ currentTextField.getValue() + " "

							+ "TIME " + System.currentTimeMillis());

		exitKeyboard();
	}

	/**
	 * Builds the target path as folder, a backslash, the typed name and ".xml"; folder D and name
	 * run1 give D\run1.xml. It saves the context's object there, then runs commandEnd if one is
	 * set.
	 */
	public void stopFileEditorKeyboard() {
		if (ignoreModification) {
			exitKeyboard();
			return;
		}

		lblNewLabel.setLocalizedString(new LocalizedString(ResourceService
				.getDefault().getBundle(),
				LocalizedResources.General.Keyboard.LBL_NEW_NAME));

		File f = new File(saveRepository.getFolder().getAbsolutePath() + "\\"
				+ formattedTextField.getText() + ".xml");
		GekkoUtil.getApplication().getImpactModelFacade()
				.save(f, saveRepository.getPojo(), (Class<fr.pelnenia.impact.core.Pojo>) saveRepository.getClasse());

		if (commandEnd != null) {
			commandEnd.run();
		}

	}

	/**
	 * A null payload is treated like Cancel. The text is parsed with the field's DecimalFormat and
	 * narrowed by the validator type before formatValue. For example, "12.7" with an Integer
	 * validator (and '.' as decimal separator) parses to 12.7 and is narrowed to 12. With a value
	 * processor the result goes to the processor and is always logged; without one it is stored
	 * and logged only when it differs from the old value.
	 */
	public void stopNumericKeyboard(Object data) {
		if (ignoreModification || (data == null)) {
			exitKeyboard();
			return;
		}

		NumberImpactTextField<?> numberField;
		numberField = (NumberImpactTextField<?>) currentTextField;

		String s = formattedTextField.getText();
		Object oldValue = currentTextField.getValue();

		INumberValidator<?> validator = numberField.getValidator();
		DecimalFormat formatter = numberField.getDecimalFormat();
		try {
			Number valueRequested;
			if (validator.getType().equals(Integer.class)) {
				valueRequested = ((INumberValidator<Integer>) validator)
						.formatValue(formatter.parse(s).intValue());
			} else if (validator.getType().equals(Double.class)) {
				valueRequested = ((INumberValidator<Double>) validator)
						.formatValue(formatter.parse(s).doubleValue());
			} else
				throw new UnsupportedOperationException();

			IValueRequestedProcessor valueRequestedProcessor = numberField
					.getValueRequestedProcessor();
			if (valueRequestedProcessor == null) {
				currentTextField.setValue(valueRequested);
				if (!oldValue.equals(valueRequested))
					Logger.getLogger(this.getClass().getName()).info(
							"FIELD " + UiFactory.getName(currentTextField)
									+ " " + oldValue + " " + valueRequested
									+ " " + "TIME "
									+ System.currentTimeMillis());

			} else {
				valueRequestedProcessor.process(valueRequested);
				Logger.getLogger(this.getClass().getName()).info(
						"FIELD " + UiFactory.getName(currentTextField) + " "
								+ oldValue + " " + valueRequested + " "
								+ "TIME " + System.currentTimeMillis());
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		exitKeyboard();
	}

	public void transitionEnded() {
		transitionEffect = null;
	}

	/**
	 * Returns true when no file with the typed name exists yet. Otherwise it shows the overwrite
	 * popup and returns false, so the OK listener does not publish the exit topic.
	 */
	private boolean controlBeforeSave() {
		File f = new File(saveRepository.getFolder().getAbsolutePath() + "\\"
				+ formattedTextField.getText() + ".xml");
		if (f.exists()) {
			// Implementation d'une pop up
			showPopup();
			return false;
		}
		return true;
	}

	/**
	 * Builds the popup once. Its cancel button only removes it from the frame, and its validate
	 * button is wired by initPopupActions. Each call puts the popup back on the frame.
	 */
	private void showPopup() {
		if (null == keyboardPopup) {
			keyboardPopup = UiFactory
					.createImpactPopupCancelValid(new LocalizedString(
							ResourceService.getDefault().getBundle(),
							LocalizedResources.General.PopUp.Generic.LBL_FILE_EXISTING));
			keyboardPopup.setMessage(new LocalizedString(resourceBundle,
					LocalizedResources.General.PopUp.Generic.MSG_FILE_EXISTING));
			keyboardPopup.getBtnAnnuler().addActionListener(
					new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent arg0) {
							GekkoUtil.getFrame().removePanel(keyboardPopup);
						}
					});
			initPopupActions();
		}
		GekkoUtil.getFrame().putPanel(keyboardPopup);
	}

	/**
	 * Removes every OK listener, including those added by other code through the public
	 * getBtnValider.
	 */
	private void deleteBtnValiderActionListener() {
		ActionListener[] actionListeners = btnValider.getActionListeners();
		for (int i = 0; i < actionListeners.length; i++) {
			btnValider.removeActionListener(actionListeners[i]);
		}
	}

	/**
	 * The slider button is shown and enabled only when isSliderAvailable allows it. Every button
	 * in keyboardButtons is disabled in numeric mode and enabled in all other modes.
	 */
	private void enableButtonsRoutine() {
		boolean isSliderAvailable;
		isSliderAvailable = isSliderAvailable();

		sliderButton.setEnabled(isSliderAvailable);
		sliderButton.setVisible(isSliderAvailable);

		final boolean isTextFieldInterval = (keyboardMode != KeyboardMode.MODE_NUMERIC_KEYBOARD);

		for (int i = 0; i < keyboardButtons.size(); i++) {
			keyboardButtons.get(i).setEnabled(isTextFieldInterval);
		}
	}

	/**
	 * True only for a numeric field that is editable with a slider and has a validator whose
	 * bounds are both finite and different. For example, 0..100 gives true, 0..infinity gives
	 * false, and 5..5 gives false.
	 */
	public boolean isSliderAvailable() {
		boolean isSliderAvailable = false;
		if ((currentTextField != null) && currentTextField.isNumeric()) {
			if (((NumberImpactTextField<?>) currentTextField)
					.isEditableWithSlider()) {
				INumberValidator<? extends Number> validator = ((NumberImpactTextField<?>) currentTextField)
						.getValidator();
				if (validator != null) {
					double minValue = validator.getMinValue().doubleValue();
					double maxValue = validator.getMaxValue().doubleValue();
					isSliderAvailable = (!Double.isInfinite(minValue))
							&& (!Double.isInfinite(maxValue))
							&& (maxValue != minValue);
				}
			}
		}
		return isSliderAvailable;
	}

	/**
	 * Forwards the button's ActionEvent on the topic for the current mode. The if-else chain
	 * publishes nothing when no mode is set yet.
	 */
	private void executeActionOnClosing(final ActionEvent e) {
		if (keyboardMode == KeyboardMode.MODE_NUMERIC_KEYBOARD)
			EventBus.publish("NumericPadGlassPaneExit", e);

		else if (keyboardMode == KeyboardMode.MODE_KEYBOARD_CLASSIC)
			EventBus.publish("KeyboardGlassPaneExit", e);

		else if (keyboardMode == KeyboardMode.MODE_KEYBOARD_PASSWORD)
			EventBus.publish("KeyboardPasswordFieldExit", e);

		else if (keyboardMode == KeyboardMode.MODE_KEYBOARD_FILE_EDITOR)
			EventBus.publish("KeyboardFileEditorExit", e);

		else if (keyboardMode == KeyboardMode.MODE_KEYBOARD_EDITOR_PANE)
			EventBus.publish("KeyboardEditorPaneExit", e);

		else if (keyboardMode == KeyboardMode.MODE_KEYBOARD_TEXT_AREA)
			EventBus.publish("KeyboardTextAreaExit", e);

	}

	/**
	 * Unfocuses and forgets the current field. The text area is only unfocused and its reference
	 * is kept.
	 */
	private void exitKeyboard() {
		if (currentTextField != null) {
			currentTextField.setFocused(false);
			currentTextField = null;
		}
		if (textArea != null) {
			textArea.setFocused(false);
		}
	}

	/**
	 * The popup's validate button sets ignoreModification to false and publishes the exit topic
	 * for the current mode. Because launchTransition runs the action synchronously, that topic is
	 * published before the popup is hidden through HidePanelOnModalLayer.
	 */
	private void initPopupActions() {
		keyboardPopup.getBtnValider().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				launchTransition(
						TransitionEffectFactory
								.getTransitionEffectMoveOut(TRANSITION_DIRECTION.TOP),
						new Runnable() {
							@Override
							public void run() {
								ignoreModification = false;
								executeActionOnClosing(e);
							}
						});
				EventBus.publish("HidePanelOnModalLayer", keyboardPopup);
			}
		});

	}

	/**
	 * The mode is stored first because the three routines that follow read it. ignoreModification
	 * is reset to true so an OK from an earlier edit cannot carry over.
	 */
	private void initKeyboardTypeVariables(
			final KeyboardMode keyboardTypeModeRequested) {
		keyboardMode = keyboardTypeModeRequested;
		ignoreModification = true;

		enableButtonsRoutine();
		manageBtnValiderActions();
		manageAddValidators();

	}

	/**
	 * Each mode binds at most one validator to the input field. Password mode binds the file
	 * validator to the password field and leaves the number validator's binding as it was.
	 */
	private void manageAddValidators() {
		switch (keyboardMode) {
			case MODE_NUMERIC_KEYBOARD:
				numberTextFieldValidator
						.setTextFieldToControl(formattedTextField);
				fileTextFieldValidator.setTextFieldToControl(null);
				break;

			case MODE_KEYBOARD_CLASSIC:
			case MODE_KEYBOARD_FILE_EDITOR:
				numberTextFieldValidator.setTextFieldToControl(null);
				fileTextFieldValidator.setTextFieldToControl(formattedTextField);
				break;

			case MODE_KEYBOARD_PASSWORD:
				fileTextFieldValidator
						.setTextFieldToControl(formattedPasswordField);
				break;
			case MODE_KEYBOARD_EDITOR_PANE:
			case MODE_KEYBOARD_TEXT_AREA:
				numberTextFieldValidator.setTextFieldToControl(null);
				fileTextFieldValidator.setTextFieldToControl(null);
				break;

			default:
				throw new RuntimeException();
		}
	}

	/**
	 * Leaves exactly one OK listener for the new mode. In file-editor mode the save is confirmed
	 * through controlBeforeSave first, and ignoreModification is cleared just before the exit
	 * topic so the stop call keeps the edit.
	 */
	private void manageBtnValiderActions() {
		deleteBtnValiderActionListener();
		btnValider.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				if ((keyboardMode != KeyboardMode.MODE_KEYBOARD_FILE_EDITOR)
						|| controlBeforeSave()) {
					launchTransition(
							TransitionEffectFactory
									.getTransitionEffectMoveOut(TRANSITION_DIRECTION.TOP),
							new Runnable() {
								@Override
								public void run() {
									ignoreModification = false;
									executeActionOnClosing(e);
								}
							});

				}
			}
		});
	}

	/**
	 * The cached image has a vertical gradient over its full height, then a 5x5 diagonal stripe
	 * texture over everything from y=67 down. Only the part from y=478 down is copied to the
	 * screen; the panel is non-opaque, so the area above stays transparent. For a 766-pixel-high
	 * panel this draws rows 478 to 766.
	 */
	@Override
	protected void paintComponent(final Graphics gr) {
		if (backgroundImage == null) {
			backgroundImage = ImageFactory.createCompatibleImage(getWidth(),
					getHeight(), Transparency.TRANSLUCENT);
			Graphics2D g;
			g = backgroundImage.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON); // on desire un
			// rendu
			// d'antialias

			g.setPaint(new GradientPaint(new Point(0, 0),
					UiColorFactory.Specific.Background.DARKER_GRADIENT,
					new Point(0, getHeight()),
					UiColorFactory.Specific.Background.BRIGHTER_GRADIENT));
			g.fillRect(0, 0, getWidth(), getHeight());
			BufferedImage bi = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
			Graphics2D big = bi.createGraphics();
			big.setColor(UiColorFactory.Specific.Background.STRIPED_PATTERN);
			big.drawLine(0, 4, 4, 0);
			g.setPaint(new TexturePaint(bi, new Rectangle(0, 0, 5, 5)));
			g.fillRect(0, 67, getWidth(), getHeight());


		}

		gr.drawImage(backgroundImage, 0, 478, getWidth(), getHeight(), 0, 478,
				backgroundImage.getWidth(), backgroundImage.getHeight(), null);
	}

	/**
	 * Chosen by the start method used, and read by stop, executeActionOnClosing,
	 * manageAddValidators and enableButtonsRoutine.
	 */
	private enum KeyboardMode {
		MODE_KEYBOARD_CLASSIC, MODE_KEYBOARD_FILE_EDITOR, MODE_NUMERIC_KEYBOARD, MODE_KEYBOARD_EDITOR_PANE, MODE_KEYBOARD_TEXT_AREA, MODE_KEYBOARD_PASSWORD
	}

	/**
	 * Routes to the stop routine for the mode set by the last start call. data is used only in
	 * numeric mode, where null discards the edit.
	 */
	public void stop(Object data) {

		switch (keyboardMode) {
			case MODE_NUMERIC_KEYBOARD:
				stopNumericKeyboard(data);
				break;

			case MODE_KEYBOARD_CLASSIC:
				stopClassicKeyboard();
				break;

			case MODE_KEYBOARD_FILE_EDITOR:
				stopFileEditorKeyboard();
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

	/**
	 * Created on first request and then reused.
	 */
	@Override
	public ImageAdviserListener getImageAdviserListener() {
		if (imageListener == null) {
			imageListener = new BasicComponentImagedListener(this);
		}
		return imageListener;
	}

	/**
	 * Returns null after exitKeyboard or before any start call.
	 */
	public final ImpactTextField getCurrentTextField() {
		return currentTextField;
	}

	/**
	 * Gives focus to whichever internal field is visible, checking the text field first. If
	 * neither is visible, nothing happens and injected keys go to the current focus owner.
	 */
	public void grabFocusFtf() {
		if (formattedTextField.isVisible()) {
			formattedTextField.grabFocus();
		} else if (formattedPasswordField.isVisible()) {
			formattedPasswordField.grabFocus();
		}
	}

	/**
	 * Replaces the selection in the visible field, or inserts at the caret when nothing is
	 * selected. If neither field is visible, nothing happens.
	 */
	private void replaceSelection(String value) {
		if (formattedTextField.isVisible()) {
			formattedTextField.replaceSelection(value);
		} else if (formattedPasswordField.isVisible()) {
			formattedPasswordField.replaceSelection(value);
		}
	}
}
