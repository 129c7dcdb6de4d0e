package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Button of a mode menu: it shows whether its mode is the current one (bold) or the selected one
 * (pressed look).
 */
public class ModeButton extends JButton {

	private static final long serialVersionUID = 1L;

	/** Display state of a mode button. */
	public enum ButtonState {
		None, Current, Selected
	}

	private final ILocalizedString text;
	private final int width;
	private ButtonState state = ButtonState.None;

	/**
	 * @param text label of the mode
	 * @param width width of the button
	 * @param right true to align the label on the right (menu opened on the right side)
	 */
	public ModeButton(ILocalizedString text, int width, boolean right) {
		super(text.getValue());
		this.text = text;
		this.width = width;
		setHorizontalAlignment(right ? SwingConstants.RIGHT : SwingConstants.LEFT);
		// Not focusable, so a click on a mode does not take the keyboard focus away.
		setFocusable(false);
	}

	public void setState(ButtonState state) {
		this.state = state;
		// Current and Selected both get the pressed look. Only Current is also bold.
		setSelected(state != ButtonState.None);
		// deriveFont(int) keeps family and size and changes only the style, so the font does not
		// drift over repeated calls.
		setFont(getFont().deriveFont(state == ButtonState.Current ? Font.BOLD : Font.PLAIN));
		repaint();
	}

	public ButtonState getState() {
		return state;
	}

	/** Reads the label again, after a language change. */
	public void updateI18n() {
		setText(text.getValue());
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// The width is always the constructor value, whatever the label length. Only the height
		// follows the look and feel.
		return new Dimension(width, size.height);
	}
}
