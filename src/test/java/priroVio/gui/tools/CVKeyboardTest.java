package priroVio.gui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pelnenia.impact.GeneralInfo;
import fr.pelnenia.impact.core.imaging.IImageProviderProperties;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import priroVio.gui.bases.UiFactory;
import priroVio.gui.editorPane.CVEditorPane;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.passwordField.PasswordFieldFactory;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.CVTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class CVKeyboardTest {

    /** The keyboard's icons are read from the internal repository, as the application sets it. */
    @BeforeClass
    public static void iconsFromTheRepository() {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        ImageProviderManager.setProperties(new IImageProviderProperties() {
            @Override
            public String getExternalRepositoryPath() {
                return System.getProperty("java.io.tmpdir");
            }

            @Override
            public String getInternalResourcesDirPath() {
                return "repository/resources";
            }
        });
    }

    /**
     * Laid out at the bounds it takes in the frame, the keyboard and its Ok key lie inside the
     * 1024x768 frame.
     */
    @Test
    public void keyboardAndItsOkKeyLieInsideTheFrame() throws Exception {
        final Rectangle frame = new Rectangle(0, 0, GeneralInfo.WIDTH, GeneralInfo.HEIGHT);
        final Rectangle[] keyboardAndOk = new Rectangle[2];
        SwingUtilities.invokeAndWait(() -> {
            final CVKeyboard keyboard = CVKeyboard.getSingleton();
            final JPanel contentPane = new JPanel(null);
            contentPane.setBounds(frame);
            contentPane.add(keyboard);
            layOut(keyboard);
            final JButton ok = keyboard.getBtnOk();
            keyboardAndOk[0] = keyboard.getBounds();
            keyboardAndOk[1] = SwingUtilities.convertRectangle(ok.getParent(), ok.getBounds(), contentPane);
        });
        assertTrue("keyboard " + keyboardAndOk[0], frame.contains(keyboardAndOk[0]));
        assertTrue("Ok key " + keyboardAndOk[1], frame.contains(keyboardAndOk[1]));
    }

    /** The keypad opens on a number field that holds no value yet (it threw formatting none). */
    @Test
    public void keypadOpensOnAFieldWithNoValue() throws Exception {
        final CVNumberTextField<Double> field = UiFactory.getSingleton().getTextFieldFactory()
                .createDoubleField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40);
        field.installPropertyValidator(new BasicDoubleValidator(100.0, null, 0.01));
        SwingUtilities.invokeAndWait(() -> CVKeyboard.getSingleton().startNumericKeyboard(field));
    }

    /**
     * After a name the keyboard refused (empty: Ok disabled) and left without Ok, the password
     * keyboard's Ok is enabled (it stayed disabled: no password, no user could be entered).
     */
    @Test
    public void passwordOkIsEnabledAfterARefusedName() throws Exception {
        final CVTextField name = UiFactory.getSingleton().getTextFieldFactory()
                .createStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40);
        final boolean[] ok = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            final CVKeyboard keyboard = CVKeyboard.getSingleton();
            name.setText("newName");
            keyboard.start(name);
            name.setText("");
            keyboard.start(name);
            ok[0] = keyboard.getBtnOk().isEnabled();
            keyboard.stop(null);
            keyboard.start(PasswordFieldFactory.getSingleton().createPasswordField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40));
            keyboard.getBtnUnderscore().doClick();
            ok[1] = keyboard.getBtnOk().isEnabled();
            keyboard.stop(null);
        });
        assertFalse("Ok on the empty name", ok[0]);
        assertTrue("Ok on the password", ok[1]);
    }

    /**
     * After a password entry left without Ok, a key typed in a text entry reaches the text (it went
     * to the password field, still shown, and Ok wrote the text unchanged).
     */
    @Test
    public void textTypedAfterACancelledPasswordIsKept() throws Exception {
        final CVTextField name = UiFactory.getSingleton().getTextFieldFactory()
                .createStringTextField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40);
        SwingUtilities.invokeAndWait(() -> {
            final CVKeyboard keyboard = CVKeyboard.getSingleton();
            keyboard.start(PasswordFieldFactory.getSingleton().createPasswordField(ICVFontBundle.EnumFontStyleProperty.Regular, 100, 40));
            keyboard.stop(null);
            name.setText("abc");
            keyboard.start(name);
            keyboard.getBtnUnderscore().doClick();
            keyboard.getBtnOk().doClick();
            keyboard.stop(null);
        });
        assertEquals("abc_", name.getText());
    }

    /** Ok on an editor pane's keyboard leaves it as the frame does, and writes the text to the pane. */
    @Test
    public void okWritesTheEditorPaneText() throws Exception {
        final CVEditorPane pane = new CVEditorPane();
        final EventTopicSubscriber<Object> frame = (topic, data) -> CVKeyboard.getSingleton().stop(null);
        EventBus.subscribeStrongly("CVKeyboardGlassPaneExit", frame);
        try {
            SwingUtilities.invokeAndWait(() -> {
                final CVKeyboard keyboard = CVKeyboard.getSingleton();
                pane.setText("abc");
                keyboard.startEditor(pane);
                keyboard.getBtnUnderscore().doClick();
                keyboard.getBtnOk().doClick();
            });
        } finally {
            EventBus.unsubscribe("CVKeyboardGlassPaneExit", frame);
        }
        assertEquals("abc_", pane.getText());
    }

    private static void layOut(final Container container) {
        container.doLayout();
        for (final Component child : container.getComponents()) {
            if (child instanceof Container) {
                layOut((Container) child);
            }
        }
    }
}
