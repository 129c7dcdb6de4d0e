package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.ILogUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.ITofdUnit;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.IDrawContext;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.linear.LinearDrawContext;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.log.LogDrawContext;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;

/**
 * Objet graphique :
 * - échelle graduée de la palette de couleurs
 *
 */
public class CaptureColorMapScaleGrObj extends ACaptureGrObj {

	private final IRONode<Color> dimBgColorNode;
	private final IRONode<Color> dimFgColorNode;
	private final IRONode<IUnit> unitNode;
	private final IRONode<Interval> externalBoundsNode;

	/**
	 * Graduated scale drawn in the right margin, over a gradient background, with ticks computed
	 * by a draw context chosen from the unit type.
	 */
	public CaptureColorMapScaleGrObj(final IRONode<Color> dimBgColorNode,final IRONode<Color> dimFgColorNode,final IRONode<IUnit> unitNode,final IRONode<Interval> externalBoundsNode) {
		this.dimBgColorNode = dimBgColorNode;
		this.dimFgColorNode = dimFgColorNode;
		this.unitNode = unitNode;
		this.externalBoundsNode = externalBoundsNode;
		// Abonnement des dependances
		addDependency(dimBgColorNode);
		addDependency(dimFgColorNode);
		addDependency(unitNode);
		addDependency(externalBoundsNode);
	}

	@Override
	public void draw(Graphics2D gr, CoordContext ctx) {
		// unité présente
		if (unitNode == null || unitNode.getValue() == null) {
			return;
		}
		// bornes présentes
		if (externalBoundsNode == null || externalBoundsNode.getValue() == null) {
			return;
		}

		// Works on a copy of the graphics so the translation and rotation never leak to the
		// caller.
		final Graphics2D gr2d = (Graphics2D) gr.create();
		// memorise la transformation
		final AffineTransform trOri = gr2d.getTransform();
		// déplace à droite de la zone de dessin + translation de la moitié de la dimension de l'objet
		gr2d.translate(ctx.getDrawWidth() + ctx.getLmargin() + (ctx.getRmargin() / 2 ), ctx.getTmargin() + ctx.getDrawHeight());

		final int gridWidth = (int) ctx.getRmargin()/2;
		// Height runs from the top margin down to the bottom of the component, one pixel short.
		final int gridHeight = (int) (ctx.getPixheight()-ctx.getTmargin()) - 1;

		// Affiche le fond de l'échelle
		paintScaleBackground(gr, gridWidth, gridHeight, ctx);
		// Les valeurs min et max affichables => couleurs
		final Interval interval =  externalBoundsNode.getValue();
		// The bounds value is known to be set here, both node and value are checked above.
		final double drawMin = interval.getMin();
		final double drawMax = interval.getMax();
		final boolean isDirect = interval.isDirect();

		final double drawWidth = ctx.getDrawHeight();
		final double drawHeight =  ctx.getRmargin() / 2;

		// échelle verticale à droite
		gr2d.rotate(Math.PI);
		final AffineTransform transform = new AffineTransform(0.0, -1.0, 1.0, 0.0, ctx.getLmargin() + 1, ctx.getDrawHeight());

		IUnit unit = unitNode.getValue();
		IDrawContext context = null;

		if (unit instanceof ILogUnit) {
			context = new LogDrawContext(unit, gr2d.getFontMetrics(), drawMax, drawMin, drawWidth, drawHeight);
			gr2d.transform(transform);
		} else if (unit instanceof ITofdUnit) {
			ITofdUnit tofdUnit = (ITofdUnit) unit;
			double pcs = tofdUnit.getPCS();
			double td = tofdUnit.getTD();
			double speed = tofdUnit.getSpeed();
			context = new CaptureTofdDrawContext(pcs, td, speed, gr2d.getFontMetrics(), drawMax, drawMin, drawWidth, drawHeight, unit,false);
		} else if (unit instanceof ISectionsUnit) {
			ISectionsUnit sectionsUnit = (ISectionsUnit) unit;
			// The sections scale receives the inverse of the interval direction.
			context = new CaptureSectionsDrawContext(sectionsUnit, gr2d.getFontMetrics(), drawMax, drawMin, drawWidth, drawHeight, !isDirect);
			gr2d.transform(transform);
		} else {
			context = new LinearDrawContext(unit, gr2d.getFontMetrics(), drawMax, drawMin, drawWidth, drawHeight);
			gr2d.transform(transform);
		}
		gr2d.setColor(dimFgColorNode.getValue());
		context.draw(gr2d, ctx, transform, 1);

		// restaure la transformation
		gr2d.setTransform(trOri);
		gr2d.dispose();
	}

	/**
	 * Affiche le fond dégradé de l'échelle à droite de la vue
	 * @param g
	 * @param width largeur du rectangle de couleur
	 * @param height hauteur du rectangle de couleur
	 * @param ctx
	 */
	private void paintScaleBackground(final Graphics2D g, final int width, final int height, CoordContext ctx) {
		// couleur de fond
		final Color bgColor = dimBgColorNode.getValue();
		// couleur de premier plan
		final Color fgColor = dimFgColorNode.getValue();

		final Graphics2D g2d = (Graphics2D) g.create();

		// objet graphique -> pavé coloré
		final Polygon leftShape = new Polygon();
		// position des arêtes du polygone
		final int x = (int) (ctx.getDrawWidth() + ctx.getRmargin()/2 );
		final int y = 0;

		// gradient linéaire horizontal
		final LinearGradientPaint leftPaint =  new LinearGradientPaint((float) (x - width * 1.25), y, x + width + 1, y, new float[] { 0f, 0.8f },
				new Color[] { fgColor, bgColor });

		g2d.setPaint(leftPaint);
		// création du polygone rectangulaire rempli par le dégradé
		leftShape.addPoint(x, y);
		leftShape.addPoint(x, y + height);
		leftShape.addPoint(x + width, y + height);
		leftShape.addPoint(x + width, y);
		g2d.fill(leftShape);
		g2d.dispose();
	}
}
