/*
 * A radio button that renders itself once into a cached ARGB image and draws that image on each
 * paint. Every setter that changes its look, the item listener on the model and the validity state
 * all call clear() to drop the image, and paint() rebuilds it lazily at the current size. The text
 * comes from a localized string and the font from the current font factory for a fixed font type,
 * and updateI18n() reapplies both.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IImagePersistentComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImagePersistentComponentListener;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class ImpactRadioButton extends JRadioButton implements I18nSupport,IComponentImageListener,IImagePersistentComponent,IEffectStandAlone, IValidityStateSupport
{
	private BufferedImage radioImage;
	
	private ILocalizedString localizedString;
	
	private ItemListener itemListener;
	
	private final IFontFactory.FontType fontType;
	/**
	 * Constructeur.
	 */
	public ImpactRadioButton(ILocalizedString localizedString, IFontFactory.FontType fontType)
	{
		super(null, null, false);
		this.localizedString = localizedString;
		this.fontType = fontType;
		// Runs after both fields are set, so the first text and font come from them.
		updateI18nInternal();
		setFocusPainted(false);
	}	
	

	@Deprecated
	public ImpactRadioButton(String text)
	{
		this(new LocalizedStringConstant(text), IFontFactory.FontType.FONT_PARAMETRE);
	}
	
	
	/**
	 * Created once and reused, so setModel can remove the very instance it added to the previous
	 * model.
	 */
	public ItemListener getItemListener()
	{
		if (itemListener == null)
		{
			itemListener = new ItemListener()
			{
				
				@Override
				public void itemStateChanged(ItemEvent iee)
				{
					// Any item state change on the model drops the cached image, so a selection
					// made through the model is also redrawn.
					clear();					
				}
			};
		}
		return itemListener;
	}
	

	@Override
	public void setModel(ButtonModel newModel)
	{
		// The superclass constructor sets the first model while none exists yet, hence the null
		// check.
		if (getModel() != null)
		{
			getModel().removeItemListener(getItemListener());
		}
		super.setModel(newModel);
		newModel.addItemListener(getItemListener());
	}

	
	
	/**
	 * Initialiser l'image du radiobutton avec les propriétés actuelles.
	 */
	private void initRadioImage()
	{
		// With no size yet, no image is built and radioImage stays null, so paint() tries again
		// next time.
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}
		radioImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		// Premet d'afficher les disabled icon en enabled 
		final Icon oldIcon = getIcon();
		// A disabled button is painted with its disabled icon, or its disabled selected icon, put
		// in place of the normal one. super.setIcon is used so that the override's clear() does
		// not drop the image being built, and the old icon is put back the same way.
		if (!isEnabled())
		{
			if (isSelected() && (getDisabledSelectedIcon() != null))
			{
				super.setIcon(getDisabledSelectedIcon());
			}
			else
			{
				super.setIcon(getDisabledIcon());
			}
		}
		
		Graphics2D g2d = radioImage.createGraphics();
		super.paint(g2d);
		
		g2d.dispose();
		
		// Reset de l'icon
		if (!isEnabled())
		{
			super.setIcon(oldIcon);
		}
	}
		
	/**
	 * Opération spécifique de peinture.
	 */
	@Override
	public void paint(Graphics g)
	{
		if (radioImage == null)
		{
			initRadioImage();
		}
		g.drawImage(radioImage, 0, 0, null);
	}
	
	
	/**
	 * Comportements des propriétés
	 * Les inits sont à faire si les propriétés ont un impact sur l'image souhaitée.
	 */
	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		clear();
	}
	
	@Override
	public void setSelected(boolean b)
	{
		super.setSelected(b);
		// Keeps the disabled icon matched to the selection, so a disabled button still shows
		// whether it is selected.
		setDisabledIcon(b ? getSelectedIcon() : getIcon());
		clear();
	}
	
	@Override
	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		clear();
	}
	
	@Override
	public void setBorder(Border b)
	{
		super.setBorder(b);
		clear();
	}
		
	@Override
    public void setIcon(Icon defaultIcon)
	{
        super.setIcon(defaultIcon);
        clear();
    }
	
	@Override
	public void setDisabledSelectedIcon(Icon disabledSelectedIcon)
	{
		super.setDisabledSelectedIcon(disabledSelectedIcon);
		clear();
    }
		
	@Override
	public void setIconTextGap(int iconTextGap)
	{
		super.setIconTextGap(iconTextGap);
		clear();
	}
	
	
	
	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		// Clears only when an image exists and its size differs: an 80x20 image survives
		// setBounds(x, y, 80, 20) but not a new width of 100.
		if (!((radioImage == null) || ((radioImage.getWidth() == width) && (radioImage.getHeight() == height))))
		{
			clear();
		}
	}

	@Override
	public void clear()
	{
		radioImage = null;
	}
    
	
	/**
	 * Permet de mettre à jour la localizedString du button.
	 * @param localizedString
	 */
	public void setLocalizedString(ILocalizedString localizedString) {
		this.localizedString = localizedString;
		setText(localizedString.getValue());
		clear();
	}
	
	/**
	 * Permet d'obtenir la localizedString dans ce cas.
	 * @return
	 */
	public ILocalizedString getLocalizedString() {
		return localizedString;
	}
	
	@Override
	public void updateI18n()
	{
		updateI18nInternal();
	}
	
	private void updateI18nInternal()
	{
		// A null localized string leaves the text unchanged; the font is still refreshed.
		if (localizedString != null) {
			setText(localizedString.getValue());
		}
		updateFont();
		clear();

	}
	
	private void updateFont()
	{
		super.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
	}
	
	
	
	
	@Override
	public ImageAdviserListener getImageAdviserListener() 
	{
		return new ImagePersistentComponentListener(this);
	}
	
	
	private EnumValidityState validyState = EnumValidityState.UNKNOWN;
	
	@Override
	public EnumValidityState getEnumValidityState() 
	{
		return validyState;
	}

	@Override
	public void setEnumValidityState(EnumValidityState enumValidityState) 
	{
		validyState = enumValidityState;
		switch (validyState) 
		{
		// UNKNOWN and VALID share black text; any other value throws
		// UnsupportedOperationException.
		case INVALID:
			setForeground(UiColorFactory.General.Validation.Invalid.TEXT_NOT_VALID);
			break;
		case WARNING :
			setForeground(UiColorFactory.General.Validation.Warning.TEXT_WARNING);
			break;
		case UNKNOWN:
		case VALID:
			setForeground(Color.BLACK);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		clear();
	}
	
	
}
