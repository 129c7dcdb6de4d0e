/*
 * Combo box with a fixed 40-pixel height, a layered matte border that changes with focus, and a
 * background that reflects a validity state. A renderer that supports validity states receives the
 * state itself; otherwise the box swaps its own background and keeps the earlier colour to restore
 * later. Selection changes also fire a "selectedItem" property change carrying the old and new
 * objects.
 */
package fr.pelnenia.impact.core.swing.combobox;

import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.border.Border;

public class ImpactComboBox<T> extends JSliderComboBox<T> implements IValidityStateSupport {

	public static enum EnumEditor {
		SLIDER,
		KEYPAD;
	}

	private boolean focusable;
	private IValidityStateSupport.EnumValidityState enumValidityState = IValidityStateSupport.EnumValidityState.UNKNOWN;
	private Color validColor = UiColorFactory.General.Validation.Valid.BACKGROUND_VALID;

	private final int height = 40;

	public ImpactComboBox() {
		this(true);
	}

	public ImpactComboBox(boolean focusable) {
		super();
		this.focusable = focusable;
		// The border fields are set up after super() returns and before this body runs, so b3
		// already exists here even though it is declared further down.
		setBorder(b3);
	}

	public ImpactComboBox(T[] items) {
		super(items);
		this.focusable = true;
		setBorder(b3);
	}

	protected final Border b2 = BorderFactory.createMatteBorder(1, 1, 1, 1,
			UiColorFactory.BORDER1_CHECK_COMBO_BOX);

	protected final Border b3 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
			2, 2, 2, 2, UiColorFactory.BORDER2_CHECK_COMBO_BOX), b2);

	protected final Border b4 = BorderFactory.createMatteBorder(1, 1, 1, 1,
			UiColorFactory.BORDER2_CHECK_COMBO_BOX_ENABLED);

	protected final Border b5 = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(
			2, 2, 2, 2, UiColorFactory.BORDER1_CHECK_COMBO_BOX_ENABLED), b4);

	/**
	 * Gaining focus applies b5 only while enabled, so a disabled box keeps its border; losing
	 * focus always restores b3.
	 */
	public void focus(boolean b) {
		if (b) {
			if (isEnabled()) {
				setBorder(b5);
			}
		} else {
			setBorder(b3);
		}
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public void setModel(ComboBoxModel<T> aModel) {
		super.setModel(aModel);
		repaint();
	}

	@Override
	public void repaint() {
		Rectangle r = getBounds();
		setBounds(r.x, r.y, r.width, height);
		super.repaint();
	}

	public IValidityStateSupport.EnumValidityState getEnumValidityState() {
		return enumValidityState;
	}

	@Override
	public void setEnumValidityState(IValidityStateSupport.EnumValidityState enumValidityState) {

		// A renderer supporting validity states displays the state itself
		if (this.getRenderer() instanceof IValidityStateSupport) {
			IValidityStateSupport renderer = (IValidityStateSupport) this.getRenderer();
			renderer.setEnumValidityState(enumValidityState);
			repaint();
			return;
		}

		// Skipping a repeated state keeps a second INVALID from saving the invalid colour into
		// validColor and losing the original.
		if (this.enumValidityState == enumValidityState) {
			return;
		}
		this.enumValidityState = enumValidityState;
		updateBgColor();
	}

	/**
	 * Example: on a white box, INVALID stores white in validColor and paints the invalid colour; a
	 * later VALID or UNKNOWN paints white again.
	 */
	private void updateBgColor() {
		Color bgColor;
		switch (getEnumValidityState()) {
		case INVALID:
			validColor = getBackground();
			bgColor = UiColorFactory.General.Validation.Invalid.BACKGROUND_NOT_VALID;
			break;

		case VALID:
		case UNKNOWN:
			bgColor = validColor;
			break;

		default:
			throw new RuntimeException();
		}
		this.setBackground(bgColor);
	}

	@Override
	public boolean hasFocus() {
		if (focusable) {
			return super.hasFocus();
		} else {
			return false;
		}
	}

	@Override
	public void setSelectedItem(Object anObject) {
		Object lastObject = getSelectedItem();
		super.setSelectedItem(anObject);
		firePropertyChange("selectedItem", lastObject, anObject);

	}
}
