package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Objet graphique :
 * - rectangle de couleur montrant la gradation de couleurs avec curseurs 
 *
 */
public class CaptureColorMapScaleMinMaxGrObj extends ACaptureGrObj {
	// formateur de doubles => affichés avec au plus une décimale
	private final DecimalFormat format = new DecimalFormat("0.#");
	// Les couleurs du slider (min/max)
	private final Color bgColorLabelMin = ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.ColorMap.Label.THRESHOLD_MIN_BACKGROUND);
	private final Color bgColorLabelMax = ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.ColorMap.Label.THRESHOLD_MAX_BACKGROUND);
	private final Color fgColorLabelMin = ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.ColorMap.Label.THRESHOLD_MIN_FOREGROUND);
	private final Color fgColorLabelMax = ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.ColorMap.Label.THRESHOLD_MAX_FOREGROUND);

	private final IRONode<ColorMap> colorMapNode;
	private final INode<Double> minNode;
	private final INode<Double> maxNode;
	private final IRONode<Color> dimBgColorNode;
	private final IRONode<Color> dimFgColorNode;
	private final IRONode<String> dimTextNode;
	private final IRONode<Boolean> paletteShowedNode;
	private final IRONode<IUnit> unitNode;
	private final IRONode<Interval> externalBoundsNode;

	/**
	 * Objet graphique :
	 * - rectangle de couleur montrant la gradation de couleurs avec curseurs 
	 *
	 * @param colorMapNode palette de couleurs
	 * @param minNode valeur min de la palette (val mini = 0)
	 * @param maxNode valeur max de la palette (val maxi = 1)
	 * @param dimBgColorNode couleur de fond de la palette
	 * @param dimFgColorNode couleur de premier plan de la palette (boutons etc..) 
	 * @param dimTextNode texte affiché sous la palette
	 * @param paletteShowedNode indicateur d'affichage
	 * @param unitNode unité associée à la palette
	 * @param externalBoundsNode bornes des valeurs affichées
	 * @param keyNode noeud dont le changement provoque le rafraîchissement
	 */
	public CaptureColorMapScaleMinMaxGrObj(final IRONode<ColorMap> colorMapNode,final INode<Double> minNode,final INode<Double> maxNode,final IRONode<Color> dimBgColorNode,final IRONode<Color> dimFgColorNode,
			final IRONode<String> dimTextNode,final IRONode<Boolean> paletteShowedNode,final IRONode<IUnit> unitNode,final IRONode<Interval> externalBoundsNode, final IRONode<String> keyNode) {
		this.colorMapNode = colorMapNode;
		this.minNode = minNode;
		this.maxNode = maxNode;
		this.dimBgColorNode = dimBgColorNode;
		this.dimFgColorNode = dimFgColorNode;
		this.dimTextNode = dimTextNode;
		this.paletteShowedNode = paletteShowedNode;
		this.unitNode = unitNode;
		this.externalBoundsNode = externalBoundsNode;
		// Abonnement des dependances
		addDependency(keyNode);
		addDependency(minNode);
		addDependency(maxNode);
		addDependency(dimBgColorNode);
		addDependency(dimFgColorNode);
		addDependency(dimTextNode);
		addDependency(paletteShowedNode);
		addDependency(unitNode);
		addDependency(externalBoundsNode);
		setGrabHandler(new ColorScaleGrabHandler(minNode,maxNode));
	} 

	@Override
	public void draw(Graphics2D gr, CoordContext ctx) {
		// A null shown flag fails on unboxing here rather than hiding the strip.
		if(!paletteShowedNode.getValue()) {
			return;
		}
		Graphics2D gr2d = (Graphics2D) gr.create();

		final int x = (int) ctx.getDrawWidth();//Position X du rectangle 
		final int y = (int) ctx.getTmargin();//Position Y du rectangle 
		final int width = (int) ctx.getRmargin() / 2;//Largeur du rectangle 
		final int height = (int) ctx.getDrawHeight();//Hauteur du rectangle 

		final Color bgColor = UiColorFactory.General.View.BACKGROUND;
		final Color fgColor = dimFgColorNode.getValue();

		gr2d.setColor(bgColor); // Defini la couleur de la palette 
		gr2d.fillRect(x, y, width, height); // Draw une palette

		final ColorMap colorMap = colorMapNode.getValue();
		// Min and max are normalised fractions of the strip, 0 at the bottom and 1 at the top.
		double min = minNode.getValue();
		double max = maxNode.getValue();	
		// ---- couleur en-dessous du minimum
		final Color minColor = ImpactTools.colorItemToColor(colorMap.getBelowMinColor() );
		// The below-min colour covers from the min cursor down to the bottom; the palette is then
		// drawn over it.
		final int ymin0 = getYMin0(ctx);
		final int ymin1 = y + height;
		gr2d.setColor(minColor);
		gr2d.fillRect(x, ymin0, width, ymin1 - ymin0);

		// ---- Palette
		switch (colorMap.getColorMode() ) {
		case DISCRETE:
			final List<ColorItem> colors0 = colorMap.getColorItems();
			final List<Double> positions0 = colorMap.getPositions();
			// Reads positions one index past the colour count, so a discrete map needs one more
			// position than colours.
			for (int i : MathUtil.count(colors0.size()) ) {
				final Color color = ImpactTools.colorItemToColor(colors0.get(i));
				// Positions are rescaled into [min, max], then flipped into pixels; e.g. min 0.2,
				// max 0.6, position 0.5 gives 0.4, which is 60 % of the height down from the top.
				final double y0 = min + positions0.get(i) * (max - min);
				final double y1 = min + positions0.get(i + 1) * (max - min);
				final int y0Pixel = y + (int) ((1. - y1) * height);
				final int y1Pixel = y + (int) ((1. - y0) * height);
				gr2d.setColor(color);
				gr2d.fillRect(x, y0Pixel, width, y1Pixel - y0Pixel);
			}
			break;
		case GRADIENT:
			final List<ColorItem> colorNodeList = colorMap.getColorItems();
			final List<Double> positions = colorMap.getPositions();
			// Gradient maps have one segment per pair of neighbouring colours, so a single colour
			// draws nothing.
			for (int i: MathUtil.count(colorNodeList.size() - 1)) {
				final Color color0 = ImpactTools.colorItemToColor(colorNodeList.get(i));
				final Color color1 = ImpactTools.colorItemToColor(colorNodeList.get(i + 1));
				final double y0 = min + positions.get(i) * (max - min);
				final double y1 = min + positions.get(i + 1) * (max - min);
				final int y0Pixel = y + (int) ((1. - y1) * height);
				final int y1Pixel = y + (int) ((1. - y0) * height);
				// The paint runs from the upper colour at the top pixel to the lower colour at the
				// bottom, so the colours rise with the value.
				gr2d.setPaint(new GradientPaint(0, y0Pixel, color1, 0, y1Pixel, color0));
				gr2d.fillRect(x, y0Pixel, width, y1Pixel - y0Pixel);
			}
			break;
		default:
			throw new UnsupportedOperationException();
		}

		// ---- couleur au dessus du maximum
		final Color maxColor = ImpactTools.colorItemToColor(colorMap.getAboveMaxColor() );
		final int ymax0 = y;
		final int ymax1 = getYMax1(ctx);
		gr2d.setColor(maxColor);
		gr2d.fillRect(x, ymax0, width, ymax1 - ymax0);
		// ---- bord vertical gauche
		gr2d.setColor(fgColor);
		gr2d.drawLine(x, y, x, y + height);
		// ---- bord minimum
		gr2d.setColor(fgColorLabelMin);
		gr2d.drawLine(x, ymin0, x + width, ymin0);
		// ---- bord maximum
		gr2d.setColor(fgColorLabelMax);
		gr2d.drawLine(x, ymax1, x + width, ymax1);
		// ---- valeur Max de la palette
		paintColorScaleLabels(gr2d, ctx, max, ymax1, true);
		// ---- valeur Min de la palette
		paintColorScaleLabels(gr2d, ctx, min, ymin0, false);

		// Dessine un dégradé pour le fond du pavé sous la palette
		final Color dimColor = dimBgColorNode.getValue();

		final LinearGradientPaint dimPaint = new LinearGradientPaint((int)(x - (width * 1.25)), height/2, x + width, height/2, new float[] { 0f, 0.8f },
				new Color[] { fgColor, dimColor });
		gr2d.setPaint(dimPaint);
		// Gradient-filled block in the lower-right corner behind the unit text.
		gr2d.fillRect((int) ctx.getDrawWidth(), (int) ctx.getDrawHeight(), (int) ctx.getRmargin(), (int) ctx.getBmargin());
		// Dessine les bords haut et gauche du pavé
		gr2d.setColor(fgColor);
		gr2d.drawLine((int) ctx.getDrawWidth(), (int) ctx.getDrawHeight(), (int) (ctx.getDrawWidth() + ctx.getRmargin()), (int) ctx.getDrawHeight());
		gr2d.drawLine((int) ctx.getDrawWidth(), (int) ctx.getDrawHeight(), (int) ctx.getDrawWidth(), (int) (ctx.getDrawHeight() + ctx.getBmargin()));
		// texte de l'unité (mm, DB, Temps.) 
		final FontMetrics fontMetrics = gr2d.getFontMetrics();
		final String dimText = dimTextNode.getValue();
		final int textHeight = fontMetrics.getMaxAscent();
		final int textWidth = fontMetrics.stringWidth(dimText);
		gr2d.translate(ctx.getDrawWidth() + (ctx.getRmargin() / 2 ), ctx.getDrawHeight() + ctx.getBmargin());//translation de la moitié de la dimension de l'objet
		// Text is centred horizontally and raised by one ascent above the bottom edge.
		gr2d.drawString(dimText, -(textWidth/2), -textHeight);

		gr2d.dispose();
	}


	/**
	 * Draws the value rotated a quarter turn at the cursor height: the max label extends on one
	 * side of the cursor, the min label on the other.
	 */
	private void paintColorScaleLabels(Graphics2D gr, CoordContext ctx, double value, int yPos, boolean isMax) {
		final Graphics2D gr2d = (Graphics2D) gr.create();

		// memorise la transformation
		final AffineTransform trOri = gr2d.getTransform();
		gr2d.translate(ctx.getDrawWidth() + (ctx.getRmargin() / 2 ), yPos);

		final double doubleDraw = getDoubleDraw(value);
		final String strDraw = format.format(doubleDraw);

		final FontMetrics fontMetrics = gr2d.getFontMetrics();
		final int strWidth = fontMetrics.stringWidth(strDraw);
		gr2d.rotate(Math.PI / 2);
		if (isMax) {
			gr2d.setColor(bgColorLabelMax);
			gr2d.fillRect(0, (int)(-ctx.getRmargin()/2), strWidth, (int)(ctx.getRmargin()/2));
			gr2d.setColor(fgColorLabelMax);
			gr2d.drawString(strDraw, 0, -2);
		} else {
			gr2d.setColor(bgColorLabelMin);
			gr2d.fillRect(-strWidth, (int)(-ctx.getRmargin()/2), strWidth, (int)(ctx.getRmargin()/2));
			gr2d.setColor(fgColorLabelMin);
			gr2d.drawString(strDraw, -strWidth, -2);
		}
		gr2d.rotate(-Math.PI / 2);
		// restaure la transformation
		gr2d.setTransform(trOri);
		gr2d.dispose();
	}


	/**
	 * Maps a normalised fraction to the bounds interval in display units; e.g. bounds [10, 50] and
	 * 0.25 give 20 before unit conversion.
	 */
	private double getDoubleDraw(final double value) {
		final Interval interval =  externalBoundsNode.getValue();
		return unitNode.getValue().getDisplayed(interval.getMin() + value * interval.getDelta() );
	}

	/**
	 * Pixel row of the min cursor: 0 at the bottom of the draw area, 1 at its top.
	 */
	private int getYMin0(CoordContext ctx) {
		final int y = (int) ctx.getTmargin();//Position Y du rectangle 
		final int height = (int) ctx.getDrawHeight();//Hauteur du rectangle 

		final double min = minNode.getValue();
		return y + (int) ((1. - min) * height);
	}

	private int getYMax1(CoordContext ctx) {
		final int y = (int) ctx.getTmargin();//Position Y du rectangle 
		final int height = (int) ctx.getDrawHeight();//Hauteur du rectangle 

		final double max = maxNode.getValue();
		return y + (int) ((1. - max) * height);
	}

	/**
	 * Distance verticale du point au curseur min ou max le plus proche
	 * @param ctx
	 * @param p
	 */
	@Override
	public double getDistanceTo(CoordContext ctx, Point p) {

		final double xMin = ctx.getDrawWidth();

		// distance non-infinie si le point est situé dans la zone de la palette à droite du sonographe
		if (p.getX() >= xMin ) {
			double yMin0 = getYMin0(ctx);
			double yMax1 = getYMax1(ctx);

			final double distance = Math.abs(p.getY() - yMin0); 
			final double distance2 = Math.abs(p.getY() - yMax1); 
			return  Math.min(distance,distance2); //min de la distance trouvée
		} else {
			return Double.POSITIVE_INFINITY;	
		}		
	}

	/**
	 * Handler responsable des déplacements des curseurs min/max de la palette
	 */
	private static class ColorScaleGrabHandler implements IGrObjGrabHandler {
		private final INode<Double> minNode;
		private final INode<Double> maxNode;
		private double minOri;
		private double maxOri;
		private boolean isTopSelected = false;

		public ColorScaleGrabHandler(final INode<Double> minNode,final INode<Double> maxNode) {
			this.minNode = minNode;
			this.maxNode = maxNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
			return true;
		}

		/**
		 * The pointer Y is compared directly with the normalised values, so the transform must
		 * deliver positions in that 0..1 space.
		 */
		@Override
		public void grab(Point2d pos, AffineTransform transform) {
			// memorise la position
			minOri = minNode.getValue();
			maxOri = maxNode.getValue();
			// -- Determine quel curseur doit etre attire --
			final double minDistance = Math.abs(pos.getY() - minOri);
			double maxDistance = Math.abs(pos.getY() - maxOri);
			// le curseur haut (max) est sélectionné s'il est le plus proche
			isTopSelected = (minDistance > maxDistance);
		}

		@Override
		public void drag(Point2d pos) {
			final double posDrag = pos.getY();
			if ( isTopSelected) {
				// Keeps at least 0.001 between the cursors so max always stays strictly above min
				// and inside [0, 1].
				final double offset = MathUtil.clamp(posDrag, minOri + 0.001, 1.0);
				maxNode.setValue(offset);
			} else {
				final double offset = MathUtil.clamp(posDrag, 0, maxOri - 0.001);
				minNode.setValue(offset);
			}
		}

		@Override
		public void release() {
			// reset pour prochaine capture
			minOri = Double.NaN;
			maxOri = Double.NaN;
		}
	}
}
