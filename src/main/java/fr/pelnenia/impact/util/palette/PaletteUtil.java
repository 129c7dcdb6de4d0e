package fr.pelnenia.impact.util.palette;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumColorMode;
import fr.pelnenia.impact.util.ImpactTools;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.List;

/**
 * Constantes et outils de flexibilités concernant le repsentation des palettes sur disque 
 * et en mémoire au sein de l'application. 
 * Une palette est un objet Java AWT ColorMap (i,e. une table de 256 couleurs) qui peut être appliquée
 * à une image 8 bits par index d'échelle de couleur.
 *  Un descriptif de palette est un objet JAXB ColorMap (i.e. un points de contrôle + des couleurs 
 *  associées/gradients) stocké sous forme de fichier XML dans la bibliothèque de palettes.
 */
public final class PaletteUtil {

	/**
	 * The 6 reserved indices plus 250 gradient slots make up the 256 entries of an 8-bit index.
	 */
	public static final int SPECIAL_COLOR_COUNT = 6;
	public static final int GRADIENT_COLOR_COUNT = 250;
	public static final int TOTAL_COLOR_COUNT = 256;
	/**
	 * L'index du tableau de couleur indiquant à l'affichage image de placer un pixel transparent 
	 * lorsqu'il encontre une donnée tir/tracé indiquée comme acquition impossible (nodata).
	 * L'indice de la couleur dans la palette est 0
	 */
	public static final int NO_DATA_COLOR_INDEX = 0;
	/**
	 *  Position de la couleur par défaut utilisée pour le remplissage dans les images lorsqu'aucun écho n'a été détecté
	 *  L'indice de la couleur dans la palette est 1
	 */
	public static final int NO_DETECTION_COLOR_INDEX = 1;

	/**
	 *  Position de la couleur par défaut utilisée pour le remplissage dans les images lorsqu'il y a perte de synchronisation.
	 *  L'indice de la couleur dans la palette est 2
	 */
	public static final int SYNCHRO_LOSS_COLOR_INDEX = 2;

	/**
	 *  Position de la couleur par défaut utilisée pour le remplissage dans les images saturées.
	 *  L'indice de la couleur dans la palette est 3
	 */
	public static final int SATURATION_COLOR_INDEX = 3;
	
	/**
	 *  Position de la couleur par défaut utilisée pour le remplissage dans les images lorsque la valeur y est en dessous de min.
	 *  Par exemple quand l'utilisateur modifie la valeur max ou min du CScan sans modifier la palette correspondante. 
	 *  L'indice de la couleur dans la palette est 4
	 */
	public static final int BELOW_MIN_COLOR_INDEX = 4;

	/**
	 *  Position de la couleur par défaut utilisée pour le remplissage dans les images lorsque la valeur y est au dessus du max.
	 *  Par exemple quand l'utilisateur modifie la valeur max ou min du CScan sans modifier la palette correspondante. 
	 *  L'indice de la couleur dans la palette est 5
	 */
	public static final int ABOVE_MAX_COLOR_INDEX = 5;

	/**
	 * Applique la palette passée en paramètre à l'image.<br> 
	 * Suppose que la palette possède en premier lieux les couleurs dédiées au affichage image.
	 *  
	 * @param colors  la palette à appliquer
	 * @return the palette courante
	 */
	public static IndexColorModel getIndexColorModelFromPalette(final Color[] colors) {
		if (colors == null) {
			return null;
		}
		final byte[] reds = new byte[TOTAL_COLOR_COUNT];
		final byte[] greens = new byte[TOTAL_COLOR_COUNT];
		final byte[] blues = new byte[TOTAL_COLOR_COUNT];
		final byte[] alphas = new byte[TOTAL_COLOR_COUNT];
		// colors must have at most 256 entries, all non-null. A palette whose positions do not
		// cover every gradient slot leaves nulls and throws here. Unfilled trailing entries stay
		// 0, which is transparent black.
		for (int i = 0; i < colors.length; i++) {
			reds[i] = (byte) (colors[i].getRed() & 0xFF);
			greens[i] = (byte) (colors[i].getGreen() & 0xFF);
			blues[i] = (byte) (colors[i].getBlue() & 0xFF);
			alphas[i] = (byte) (colors[i].getAlpha() & 0xFF);
		}//for
		// 8 bits per index, with a per-entry alpha, so NO_DATA can be transparent.
		return new IndexColorModel(8, TOTAL_COLOR_COUNT, reds, greens, blues, alphas);
	}

	/**
	 * Construit la palette à partir du colorMap, en prenant en compte les couleurs réservées pour 
	 * l'affichage des ImgD-Scan
	 * @param colorMap description de la palette
	 * @return la palette sous la forme d'un tableau de couleurs java.awt
	 */
	public static Color[] getPaletteFromColorMap(final ColorMap colorMap) {
		if (colorMap == null) {
			return null;
		}
		// Construction de la table de valeurs de niveaux de gris (0 =>No Data,
		// 1=> Echo non détecté, 2=>Perte synchro, 3 => Saturation, 4 => Below
		// Min, 5 => Above Max, 6 à 255 => niveaux de couleur)
		final Color[] colors = new Color[TOTAL_COLOR_COUNT];
		// Création de la palette couleurs
		final List<ColorItem> colorItems = colorMap.getColorItems();
		final List<Double> positions = colorMap.getPositions();
		
		// Remplissage des couleurs dédiées au affichage image
		if (colorMap.getBelowMinColor() != null) {	
			colors[BELOW_MIN_COLOR_INDEX] = (ImpactTools.colorItemToColor(colorMap.getBelowMinColor()));
		} else {
            // Falls back to the first colour, so colorItems must not be empty.
            colors[BELOW_MIN_COLOR_INDEX] = ImpactTools.colorItemToColor(colorMap.getColorItems().get(0));
        }

		if (colorMap.getAboveMaxColor() != null) {	
			colors[ABOVE_MAX_COLOR_INDEX] = (ImpactTools.colorItemToColor(colorMap.getAboveMaxColor())); 
		} else {
		    colors[ABOVE_MAX_COLOR_INDEX] = ImpactTools.colorItemToColor(colorMap.getColorItems().get(colorMap.getColorItems().size() - 1));
		}
		
		// Init des couleurs réservées par defaut pour les ImgD-Scan
		// (pas de donnée, non détecté, perte de synchro, saturation)
		colors[NO_DATA_COLOR_INDEX] = new Color(0, 0, 0, 0);
		colors[NO_DETECTION_COLOR_INDEX] = UiColorFactory.General.View.NO_DETECTION;
		colors[SYNCHRO_LOSS_COLOR_INDEX] = UiColorFactory.General.View.SYNCHRO_LOSS;
		// Copies the above-max colour including its alpha. It must run after ABOVE_MAX is set.
		colors[SATURATION_COLOR_INDEX] = new Color(colors[ABOVE_MAX_COLOR_INDEX].getRGB(), true);

		// Une palette avec des couleurs valides est toujours composée d'au moins deux position :
		// Position de début égale à 0 et position de fin égale à 1
		switch (colorMap.getColorMode()) {
		case DISCRETE:
			// La taille des positions est toujours la taille des colorItems +1,
			// connaissant les positions de début et de fin
			for (int i = 0; i < colorItems.size(); i++) {
				// Positions are clamped to [0,1] and then mapped to 6 + (int)(p*249). So 0 maps to
				// 6, 1 to 255, and 0.5 to 130.
				double firstPosition =  MathUtil.clamp(positions.get(i), 0.0, 1.0);
				double secondPosition =  MathUtil.clamp(positions.get(i+1), 0.0, 1.0);

				fillPaletteDiscrete(ImpactTools.colorItemToColor(colorItems.get(i)), firstPosition,
						secondPosition, colors);
			}
			break;
		case GRADIENT:
			// La taille des positions est toujours la taille des colorItems, connaissant la position de début
			for (int i = 0; i < colorItems.size() - 1; i++) {
				double firstPosition =  MathUtil.clamp(positions.get(i), 0.0, 1.0);
				double secondPosition =  MathUtil.clamp(positions.get(i + 1), 0.0, 1.0);

				fillPaletteGradient(ImpactTools.colorItemToColor(colorItems.get(i)),
						ImpactTools.colorItemToColor(colorItems.get(i+1)), firstPosition, secondPosition, colors);
			}
			break;
			
		default:
			break;
		}
		return colors;
	}
	

	/**
	 * Vérifie la validité du colorMap
	 * @param colorMap à vérifier
	 * @return vrai si colorMap valide false si non
	 */
	public static boolean checkValidColorMap(final ColorMap colorMap) {
		boolean isValid = true;
		// Checks list sizes only. Position values and their order are not checked.
		if (!((colorMap.getColorMode() == EnumColorMode.GRADIENT
				&& (colorMap.getColorItems().size() == colorMap.getPositions().size()))
				|| (colorMap.getColorMode() == EnumColorMode.DISCRETE
						&& (colorMap.getColorItems().size() + 1 == colorMap.getPositions().size())))) {
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Remplit les palettes avec des couleurs fixes
	 * @param color à remplir dans la palette
	 * @param startValue la position de départ pour appliquer la couleur
	 * @param endValue la position de fin pour appliquer la couleur
	 * @param colors le tableau des couleurs de la palette, qu'il faudra remplir
	 */
	private static void fillPaletteDiscrete(final Color color, final double startValue,
			final double endValue, final Color[] colors) {
		int firstPos = SPECIAL_COLOR_COUNT
				+ (int) (startValue * (GRADIENT_COLOR_COUNT-1));
		int secondPos = SPECIAL_COLOR_COUNT
				+ (int) (endValue *(GRADIENT_COLOR_COUNT -1));
		// Both ends are inclusive, so adjacent segments share a boundary index and the later
		// segment wins. If startValue > endValue, nothing is filled.
		for (int i = firstPos; i <= secondPos; i++) {
			colors[i] = color;
		}
	}
	
	/**
	 * Cette méthode remplit la palette en dégradé entre une couleur donnée et une autre couleur donnée
	 * @param startColor couleur de départ du dégradé
	 * @param endColor couleur de fin du dégradé
	 * @param startValue la position de départ pour appliquer le dégradé
	 * @param endValue la position de fin pour appliquer la palette
	 * @param colors le tableau des couleurs de la palette, qu'il faudra remplir
	 */
	private static void fillPaletteGradient(final Color startColor, final Color endColor,
			final double startValue, final double endValue, final Color[] colors) {
		// Position de début du dégradé
		final int startPos = SPECIAL_COLOR_COUNT
				+ (int) (startValue *(GRADIENT_COLOR_COUNT -1));
		// Position de fin du dégradé
		final int endPos = SPECIAL_COLOR_COUNT
				+ (int) (endValue * (GRADIENT_COLOR_COUNT -1));
		// The same inclusive bounds apply as in the discrete fill. The shared boundary takes the
		// start colour of the next segment.
		for (int i = startPos; i <= endPos; i++) {
			colors[i] = buildPalettePixel(i, startPos, endPos, startColor, endColor);
		}
	}

	/**
	 * Construit un pixel de palette dans le cas d'une palette à dégradé de couleurs
	 * @param value la couleur pour laquelle on veut créer un dégradé dans la palette
	 * @param startIndex l'indice de la palette de début du dégradé
	 * @param endPosition l'indice de la palette de fin du dégradé
	 * @param startColor la couleur de début du dégradé dans la palette
	 * @param endColor la couleur de fin du dégradé dans la palette
	 * @return le pixel interpolé entre les couleurs de début et de fin du dégradé en fonction de la position de valeur sur l'axe des amplitudes
	 */
	private static Color buildPalettePixel(final int value, final int startIndex, final int endPosition,
			final Color startColor, final Color endColor) {
		// position relative (et inversée grâce aux positions de départ et de fin
		// autorisées par les palettes XML)
		final double r = (double) (endPosition - value) / (endPosition - startIndex);

		// Construction du pixel correspondant pour chaque composante de la couleur
		final double red = startColor.getRed() * r + endColor.getRed() * (1 - r);
		final double green = startColor.getGreen() * r + endColor.getGreen() * (1 - r);
		final double blue = startColor.getBlue() * r + endColor.getBlue() * (1 - r);
		final double alpha = startColor.getAlpha() * r + endColor.getAlpha() * (1 - r);
		// Adding 0.5 before truncation rounds the non-negative components to the nearest integer.
		return new Color((int) (red + 0.5), (int) (green + 0.5), (int) (blue + 0.5), (int) (alpha + 0.5));
	}
	
}
