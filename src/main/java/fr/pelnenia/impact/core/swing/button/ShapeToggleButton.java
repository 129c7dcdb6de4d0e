/*
 * A toggle button with a segment type and a position index, painted through a
 * DrawCache2BordersSelectable shape. The constructors turn off focus painting and content fill, so
 * only the drawing shape paints the background. Changing the type resets and repaints the button,
 * which lets subclasses rebuild cached drawing for the new shape.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.ShapeToggleButtonShape;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.Icon;

public class ShapeToggleButton extends JShapedToggleButton implements I18nSupport {

	private static final long serialVersionUID = 6067396251598114548L;

	public static enum EnumTypeButton { COMPLET, DEBUT, INTERMEDIARE, FIN }

	/**
	 * New buttons are COMPLET until setType is called.
	 */
	private EnumTypeButton type =EnumTypeButton.COMPLET;

	public ShapeToggleButton(Icon icon) {
		super(icon);
		init(); 
	}

	public ShapeToggleButton(String label) {
		super(label, (Icon)null);
		init(); 
	}

	public ShapeToggleButton(ILocalizedString localizedString) {
		super(localizedString,null);
		init();
	}

	public ShapeToggleButton(ILocalizedString localizedString, IFontFactory.FontType fontType) {
		super(localizedString, fontType, null);
		init();
	}

	private void init() {
		setFocusPainted(false);
		setContentAreaFilled(false);
	}

	public EnumTypeButton getType() {
		return type;
	}

	public void setType(EnumTypeButton type) {
		this.type = type;
		// The reset comes before repaint so that cached drawing state is discarded before the next
		// paint.
		reset();
		repaint();
	}

	/**
	 * The index stays -1 until setIndex is called.
	 */
	private int index=-1;

	public int getIndex() {
		return index;
	}

	/**
	 * This returns the value it was given.
	 */
	public int setIndex(int index) {
		this.index = index;
		return index;
	}

	@Override
	public DrawCache2BordersSelectable getDrawing() {
		// A new shape object is built on each call.
		return new ShapeToggleButtonShape(this);
	}
}
