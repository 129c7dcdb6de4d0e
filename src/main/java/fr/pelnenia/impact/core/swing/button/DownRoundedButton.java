/*
 * A button with a rounded lower edge whose drawing depends on its valid mode: in valid mode it
 * uses DownRoundedImpactButtonShape, and in any other mode it uses the invalid variant.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.DownRoundedImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.InvalidDownRoundedImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;

import javax.swing.Icon;

public class DownRoundedButton extends JShapedButton 
{

	public DownRoundedButton(String value) 
	{
		super(value);
	}

	public DownRoundedButton(ILocalizedString localizedString, IFontFactory.FontType fontType)
	{
		super(localizedString, fontType);
	}
	
	public DownRoundedButton(ILocalizedString localizedString, Icon icon, IFontFactory.FontType fontType,boolean left)
	{
		super(localizedString, fontType, icon);
		reset();
	}

	@Override
	public DrawCache2BordersSelectable getDrawing()
	{
		// The choice is made each time getDrawing() is called, so a change of valid mode takes
		// effect through the next call.
		if (isValidMode())
		{
			return new DownRoundedImpactButtonShape(this);
			
		}
		return new InvalidDownRoundedImpactButtonShape(this);

		
	}
	
	/**
	 * Here the foreground follows the selection state, not a colour set with setForeground.
	 */
	@Override
	public Color getForeground() 
	{
		if (isSelected())
		{
			return UiColorFactory.General.Button.State.NotSelected.FOREGROUND;
		}
		return UiColorFactory.General.Button.State.Selected.FOREGROUND;
	}

}
