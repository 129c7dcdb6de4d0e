/*
 * A button whose shape and text colour depend on its mode and selection. In valid mode getDrawing
 * returns a new UpRoundedImpactButtonShape, and otherwise a new InvalidUpRoundedImpactButtonShape.
 * The foreground is inverted: selected buttons use the NotSelected foreground, and unselected ones
 * use the Selected foreground.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.InvalidUpRoundedImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.UpRoundedImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;

import javax.swing.Icon;

public class UpRoundedButton extends JShapedButton {
	public UpRoundedButton(String text) {
		super(text);
	}

	public UpRoundedButton(ILocalizedString localizedString, IFontFactory.FontType fontType) {
		super(localizedString, fontType);
	}

	public UpRoundedButton(ILocalizedString localizedString, Icon ico, IFontFactory.FontType fontType, boolean left) {
		super(localizedString, fontType, ico);
		// This constructor alone calls reset after the superclass constructor has run.
		reset();
	}

	@Override
	public DrawCache2BordersSelectable getDrawing() {
		if (isValidMode())
			return new UpRoundedImpactButtonShape(this);
		return new InvalidUpRoundedImpactButtonShape(this);
	}

	@Override
	public Color getForeground() {
		if (isSelected())
			return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
		return UiColorFactory.General.Button.State.Selected.FOREGROUND;
	}

}
