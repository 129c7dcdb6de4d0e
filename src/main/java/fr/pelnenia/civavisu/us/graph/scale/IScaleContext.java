package fr.pelnenia.civavisu.us.graph.scale;

import java.awt.FontMetrics;
import java.text.Format;

/**
 * Contexte d'affichage d'une échelle linaire (axe horizontal ou vertical). C'st l'interface que doit utiliser les 
 * algorithmes pour accèder au contexte d'affichage.
 */
public interface IScaleContext {
	/**
	 * getDy and getBase are valid only once draw has set them for the current orientation.
	 */
	public float getDy();
	public float getBase();
	public double getMin();
	public double getMax();
	public boolean isDirect();
	public boolean isTitleHidden();
	public Format getFormat();
	public FontMetrics getFontMetrics();
	public double getDrawingSize();
}
