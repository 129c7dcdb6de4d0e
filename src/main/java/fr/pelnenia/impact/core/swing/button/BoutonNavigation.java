/*
 * A toggle button for a navigation bar, drawn by BoutonNavigationShape. Its type sets how much
 * extra width is added to its preferred size, and that size is also returned as the minimum and
 * maximum, so layouts give it a fixed size. A main navigation button keeps lockImage set, and
 * refresh() lowers it only while clearing the cache and repainting. A disable lock can hold the
 * button disabled while it remembers any enabled state asked for in the meantime, which it
 * restores on unlock.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.BoutonNavigationShape;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Dimension;
import java.awt.Insets;

public class BoutonNavigation extends JShapedToggleButton
{
	private static final long serialVersionUID = -2024824322126009303L;
	
	// Constante
	/**
	 * Type du bouton navigation, déterminant sa forme.
	 */
	public static enum EnumType {
		FLECHE_COMPLETE, DEBUT_FLECHE, FIN_FLECHE, UNIQUE, NONE
	}
	/**
	 * Extra width per arrow end, static and shared by every instance; getNewSize adds it once or
	 * twice depending on the type.
	 */
	private static int overlap = 30;
	
	// Attribut private
	private EnumType type;
	/**
	 * Set from isMainButtonNavigation and returned by lockButtonImage(); refresh() is the only
	 * place that clears it, and only for the span of that call.
	 */
	private boolean lockImage;
	
	
	/**
	 * Constructeur.
	 */
	public BoutonNavigation(ILocalizedString localizedString)
	{
		this(localizedString, false);
	}
	
	public BoutonNavigation(boolean isMainButtonNavigation)
	{
		this(LocalizedStringEmpty.INSTANCE, isMainButtonNavigation);
	}
	
	public BoutonNavigation(ILocalizedString localizedString , boolean isMainButtonNavigation)
	{
		super(localizedString, IFontFactory.FontType.FONT_BOUTON_NAVIGATION,null);
		
		lockImage = isMainButtonNavigation;
		
		init();
	}

	/**
	 * Initialisation des champs du bouton navigation.
	 */
	private void init()
	{
		this.setFocusable(false);
		this.setFocusPainted(false);
		this.setHauteur(63);
		this.setType(EnumType.FLECHE_COMPLETE);
		this.setMargin(new Insets(0, 0, 0, 0));
		this.setContentAreaFilled(false);
		this.setIconTextGap(3);
	}

	public BoutonNavigation.EnumType getType()
	{
		return type;
	}
	
    public void refresh()
    {
    	if (lockImage)
    	{
    		lockImage = false;
    		clearCache();
    		repaint();
    		lockImage = true;
    	}
    }
    @Override
    protected boolean lockButtonImage()
    {
        return lockImage;
    }
    
	/**
	 * Méthode modifiant le type du bouton navigation.
	 * Puis repeinct le bouton navigation.
	 */
	public final void setType(EnumType type)
	{
		// Final, so the call from init() during construction always runs this body and never an
		// override.
		this.type = type;
		repaint();
	}
	
	/**
	 * Méthode retournant la taille du bouton navigation en fonction de son type.
	 */
	public Dimension getNewSize(Dimension d)
	{
		Dimension result = new Dimension(d);
		// Example with a base preferred width of 100: FLECHE_COMPLETE gives 160, DEBUT_FLECHE,
		// FIN_FLECHE and UNIQUE give 130, NONE keeps 100; the height never changes.
		switch (type)
		{
			case NONE :
			break;
			case DEBUT_FLECHE :
				result.width += overlap;
				break;
			case FIN_FLECHE :
				result.width += overlap;
				break;
			case FLECHE_COMPLETE :
				result.width += 2 * overlap;
				break;
			case UNIQUE :
				result.width += overlap;
				break;
		}
		return result;
	}
	
	@Override
	public Dimension getMaximumSize() 
	{
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMinimumSize() 
	{
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize()
	{
		return getNewSize(super.getPreferredSize());
	}
	
	/**
	 * Base size from the superclass, without the overlap width that getPreferredSize adds.
	 */
	public Dimension getRealSize()
	{
		return super.getPreferredSize();
	}
		
	@Override
	public void setPreferredSize(Dimension preferredSize)
	{
		super.setPreferredSize(preferredSize);
		refresh();
	}
	
	@Override
	public DrawCache2BordersSelectable getDrawing()
	{
		return new BoutonNavigationShape(this);
	}

	
	
	
	/**
	 * Gestion de la disabled Lock :
	 * le bouton reste désactivé, l'état demandé est mémorisé et restauré au déverrouillage.
	 */
	private boolean disableLock = false;
	private boolean enableStatusBeforeLock = true;
	
	public void setDisableLock (boolean disableLock)
	{
		// Returning on an unchanged value stops a second lock from overwriting the saved state
		// with the forced false.
		if (this.disableLock == disableLock)
		{
			return;
		}
		if (disableLock)
		{
			this.enableStatusBeforeLock = this.isEnabled();
			super.setEnabled(false);
		}
		else
		{
			super.setEnabled(enableStatusBeforeLock);
		}
		this.disableLock = disableLock;
		refresh();
	}
	
	@Override
	public void setEnabled(boolean b)
	{
		// While locked, only the request is recorded. Example: the button is locked while enabled,
		// then setEnabled(false) is called, then it is unlocked, and it stays disabled.
		if (disableLock)
		{
			enableStatusBeforeLock = b;
		}
		else
		{
			super.setEnabled(b);
		}
		refresh();
	}
	
	
	@Override
	public void setValidMode(boolean validMode)
	{
		super.setValidMode(validMode);
		refresh();
	}

}
