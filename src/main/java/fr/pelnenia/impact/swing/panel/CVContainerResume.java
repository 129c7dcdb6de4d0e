package fr.pelnenia.impact.swing.panel;

import priroVio.gui.resizables.IResizable;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.Dimension;

@SuppressWarnings("serial")
public class CVContainerResume extends JPageLayeredPane implements IResizable {

    /**
     * The same value serves as the padding and the vertical gap between pages.
     */
    public static final int padding = 24;

    public CVContainerResume(int nbPageVisible) {
        super(nbPageVisible, true, padding, false);
        setVGap(padding);
    }
	/**
	 * Renvoie le gestionnaire de ressources (fichiers de prorpriétés) des ribbons
	 * par défaut
	 */
	protected static IRibbonResourceManager getRibbonResourceManager() {
		return RibbonResourceManager.getSingleton();
	}

	/**
	 * Renvoie la hauteur du premier ribbon
	 * 
	 * @see IRibbonResourceManager.RibbonProperty.FirstRibbon
	 */
	protected int getFirstRibbonHeight() {
		// The ribbon heights come from the shared resource manager and are assumed to be Integer
		// values; a different type fails the cast.
		return (Integer) getRibbonResourceManager()
		.getPropertyValue(IRibbonResourceManager.RibbonProperty.FirstRibbon.Height);
	}

	/**
	 * Renvoie la hauteur du deuxième ribbon
	 * 
	 * @see IRibbonResourceManager.RibbonProperty.SecondRibbon
	 */
	protected int getSecondRibbonHeight() {
		return (Integer) getRibbonResourceManager()
		.getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height);
	}

	/**
	 * Renvoie la seconde hauteur du deuxième ribbon
	 * 
	 * @see IRibbonResourceManager.RibbonProperty.SecondRibbon
	 */
	protected int getSecondRibbonHeight2() {
		return (Integer) getRibbonResourceManager()
		.getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.Height2);
	}

	/**
	 * Renvoie la hauteur du troisième ribbon
	 * 
	 * @see IRibbonResourceManager.RibbonProperty.ThirdRibbon
	 */
	protected static int getThirdRibbonHeight() {
		return (Integer) getRibbonResourceManager()
		.getPropertyValue(IRibbonResourceManager.RibbonProperty.ThirdRibbon.Height);
	}

	/**
	 * Renvoie la hauteur du quatrième ribbon (séparateur et boutons OK/Annuler)
	 * 
	 * @see IRibbonResourceManager.RibbonProperty.FourthRibbon
	 */
	protected int getFourthRibbonHeight() {
		// The fourth ribbon height is the separator height plus the OK/Cancel button height.
		return (Integer) getRibbonResourceManager()
				.getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.SeparatorHeight)
				+ (Integer) getRibbonResourceManager()
				.getPropertyValue(
						IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
	}


	/**
	 * @see IResizable#updateSize()
	 */
	@Override
	public void updateSize() {
		/* -1 : J'enlève un pixel de l'hauteur afin d'ajuster la hauteur */
		FrameImpact frameImpact = (FrameImpact) GekkoUtil.getFrame();
		// Assumes the application frame is a FrameImpact; any other frame fails the cast.
		int frameWidth = frameImpact.getContentPane().getWidth();
		int frameHeight = frameImpact.getContentPane().getHeight();
		
		final int w = frameWidth;
		// Subtracting one less than the ribbon sum leaves one extra pixel, so with 800 - (60 + 40
		// + 50 - 1) the height is 651.
		final int h = frameHeight - (getFirstRibbonHeight() + getSecondRibbonHeight2() + getFourthRibbonHeight() - 1);
		// Preferred, minimum and maximum sizes are set to the same value so the layout cannot
		// resize the container.
		setPreferredSize(new Dimension(w, h));
		setMinimumSize(new Dimension(w, h));
		setMaximumSize(new Dimension(w, h));

		repaint();
	}
	
}
