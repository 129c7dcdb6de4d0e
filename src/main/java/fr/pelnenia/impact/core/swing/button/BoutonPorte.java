/*
 * A toggle button drawn by BoutonPorteShape as one piece of a door made of segments; its type
 * tells which segment it is, and its index stays at -1 until it is set.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.button.shape.BoutonPorteShape;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;

import javax.swing.Icon;

public class BoutonPorte extends JShapedToggleButton
{
	private static final long serialVersionUID = 9115564903046744141L;

	// public attribut
	/**
	 * Types des éléments composant la porte.
	 *
	 */
	public static enum EnumTypeBoutonPorte {
		COMPLET, DEBUT, INTERMEDIARE, FIN
	}
	
	/**
	 * COMPLET until setType is called.
	 */
	private EnumTypeBoutonPorte type = EnumTypeBoutonPorte.COMPLET;
	private int index = -1;

	public BoutonPorte(Icon icon)
	{
		super(icon);
		init();
	}

	public BoutonPorte(String text)
	{
		super(text, (Icon) null);
		init();
	}
	
	private void init()
	{
		setFocusPainted(false);
		setContentAreaFilled(false);
	}

	// Accesseurs
	public BoutonPorte.EnumTypeBoutonPorte getType()
	{
		return type;
	}
	public final void setType(BoutonPorte.EnumTypeBoutonPorte type)
	{
		this.type = type;
		reset();
		repaint();
	}
	
	public int getIndex()
	{
		return index;
	}
	/**
	 * Returns the value just stored, so callers can assign and read it in one expression.
	 */
	public int setIndex(int index)
	{
		return this.index = index;
	}
	
	@Override
	public DrawCache2BordersSelectable getDrawing()
	{
		return new BoutonPorteShape(this);
	}
	

}
