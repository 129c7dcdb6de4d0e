/*
 * Draws a cursor marker at a point read from a value node. It shows a cross, diagonal or upright,
 * at the point, an optional dashed horizontal line across the whole drawing width at the point's
 * height, and an optional label with formatted horizontal and/or vertical values and unit names.
 * The point is in user coordinates and is converted to pixels with the context's user-to-draw
 * transform. The label box starts at the anchor's pixel position and is pushed back inside the
 * drawing area. A listener on the point node requests a redraw after each node transaction, every
 * setter does the same, and releaseResources stops the listener.
 */
package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public final class CrossGrObj extends GrObj {

	private final IROValueNode<Point2d> point2dNode;
	private final IUnitNode hUnitNode;
	private final IUnitNode vUnitNode;
	private final UnitFormatter hLabelFormatter;
	private final UnitFormatter vLabelFormatter;

	//--------------------------------------------------------------------------------

	private Rectangle2D rectLabel = null;
	private final Point2dListener point2dListener = new Point2dListener();

	/* ----------- ATTRIBUTS SURCHARGEABLES ----------- */

	private Color color = Color.GREEN;
	private Color labelColor = Color.WHITE;
	/**
	 * Half the arm length in pixels. With 7.5 a straight cross spans 15 pixels each way, and each
	 * diagonal spans 15 horizontally and 15 vertically.
	 */
	private double crossRadius = 7.5;
	private boolean lineVisible = true;
	private boolean labelVisible = true;
	/**
	 * When true the label is anchored at the point's x. Otherwise it is anchored at the left or
	 * right edge given by positionLabelRightLeft.
	 */
	private boolean labelCloseCross = false;
	private boolean hValueVisible = false;
	private boolean vValueVisible = true;
	private boolean unitVisible = false;
	private boolean labelTransparent = false;
	private boolean straightCross = false;
	/**
	 * When true, buildLabelShape moves the label box according to the sign of the point's y value
	 * and the orientation of the axes.
	 */
	private boolean positAccordingAmp = false;
	/**
	 * A 1-pixel dashed stroke with the pattern 5 on, 4 off, 10 on, 4 off. If it is null the line
	 * keeps whatever stroke is current.
	 */
	private Stroke lineStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {5, 4, 10, 4}, 0);
	/**
	 * A 2-pixel solid stroke with round caps and joins, used for the cross arms.
	 */
	private Stroke crossStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10, null, 0);

	/* ------------------------------------------------ */

	protected EPositionLabel positionLabelRightLeft = EPositionLabel.POSITION_LABEL_LEFT;

	//--------------------------------------------------------------------------------
	
	/* pour l'affichage du label de curseur */
	private static final int EPAISSEUR_CONTOUR = 2;
	private int margeLabel = EPAISSEUR_CONTOUR; // nb de pixel entre rectPresentationValeur et rect de fond

	/*----- autres attributs ----- */
	private static final Font FONT_LABEL = new Font("SansSerif", Font.PLAIN, 10);

	//--------------------------------------------------------------------------------

	public CrossGrObj(IROValueNode<Point2d> point2dNode, IUnitNode hUnitNode,
			IUnitNode vUnitNode) {

		this.point2dNode = point2dNode;
		this.hUnitNode = hUnitNode;
		this.vUnitNode = vUnitNode;

		this.hLabelFormatter = new UnitFormatter(hUnitNode);
		this.vLabelFormatter = new UnitFormatter(vUnitNode);

		// Listening starts here; releaseResources must be called to stop it.
		this.point2dListener.listenTo(point2dNode);
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		point2dListener.stopListening(point2dNode);
	}

	private class Point2dListener extends ADataNodeListener {
		@Override
		protected void postProcessTransaction() {
			CrossGrObj.this.notifyUpdate();
		}
	}
	
	//--------------------------------------------------------------------------------
	
	@Override
	public final void draw(Graphics2D g, CoordContext ctx) {

		// Nothing is drawn without a context, while hidden, or while the point or either unit is
		// null.
		if (null == ctx) {
			return;
		}

		if (!isVisible()) {
			return;
		}

		Point2d point2d = point2dNode.getValue();

		IUnit hUnit = hUnitNode.getValue();
		IUnit vUnit = vUnitNode.getValue();
		
		if (null == (point2d) || hUnit == null || vUnit == null) {
			return;
		}

		// Drawing uses a copy of the graphics, so font, color and stroke changes do not reach the
		// caller; the copy is disposed in finally.
		Graphics2D gr = (Graphics2D) g.create();
		// ----- sauvegardes
		Color sauvBisColor = gr.getColor();
		Stroke sauvBisStroke = gr.getStroke();

		try {
			gr.setFont(FONT_LABEL);
			double[] maxPt = { point2d.getX(), point2d.getY() };
			// The label anchor x is also the value printed for the horizontal axis. Example: range
			// 0 to 100, point x 42, label on the left and not close to the cross gives x = 0, so
			// the label sits at the left edge and shows 0 rather than 42.
			double x = labelCloseCross ? maxPt[0] : (positionLabelRightLeft == EPositionLabel.POSITION_LABEL_RIGHT ? ctx.getXmax() : ctx.getXmin());

			double y = maxPt[1];

			CvView hMinView = this.getDestinationComponent();

			FontMetrics fmLabel = hMinView.getFontMetrics(FONT_LABEL);

			// This color fills the label background; the text is drawn afterwards in color.
			if (labelColor != null) {
				gr.setColor(labelColor);
			}
			
			// Both labels start empty. With only unitVisible set, a label is just a space and the
			// unit name.
			String labelX = "";
			
			if (hValueVisible) {
				labelX += hLabelFormatter.valueToString(hUnit.getDisplayed(x));
			}

			if (unitVisible) {
				labelX += " "+hUnit.getName();
			}
			
			String labelY = "";

			if (vValueVisible) {
				labelY += vLabelFormatter.valueToString(vUnit.getDisplayed(y));
			}

			if (unitVisible) {
				labelY += " "+vUnit.getName();
			}
			
			/* ----- dessin conditionne par le cadre ----- */

			double Xmin = Math.min(ctx.getXmin(), ctx.getXmax());
			// Bounds are put in order so the range test holds whichever of min and max is larger.
			double Ymin = Math.min(ctx.getYmin(), ctx.getYmax());
			double Xmax = Math.max(ctx.getXmin(), ctx.getXmax());
			double Ymax = Math.max(ctx.getYmin(), ctx.getYmax());

			// The whole marker, line included, is drawn only when the point lies inside the
			// context's user-space range.
			if ((y >= Ymin) && (y <= Ymax) && (Xmin <= maxPt[0]) && (Xmax >= maxPt[0])) {

				if (labelVisible) {

					rectLabel = buildLabelShape(labelX, labelY, ctx, x, y);

					/* ----- dessin du rectangle de fond ----- */

					if (!labelTransparent) {
						gr.fill(rectLabel);
					}
					/* ----- dessin des string ------- */

					gr.setColor(color);

					float xString = (float) (rectLabel.getX() + EPAISSEUR_CONTOUR);
					// The baseline is the bottom of the box plus the contour minus the font
					// descent; the horizontal value goes half a box higher. Example: box y 20,
					// height 30, descent 3 gives a vertical-value baseline of 49 and a
					// horizontal-value baseline of 34.
					float yString = (float) (rectLabel.getY() + rectLabel.getHeight() + EPAISSEUR_CONTOUR - fmLabel.getDescent());

					if (vValueVisible) {
						gr.drawString(labelY, xString, yString);
					}

					if (hValueVisible) {
						gr.drawString(labelX, (float) (rectLabel.getX() + EPAISSEUR_CONTOUR), (float)(yString-(rectLabel.getHeight()/2)));
					}

				}

				/* ----- dessin de la ligne soulignee par des croix ------- */
				gr.setColor(color);

				// ligne
				if (lineVisible) {
					// The point is transformed to pixels, then the line spans from 0 to drawWidth
					// at the pixel height of the cross.
					double[] hLine = { maxPt[0], maxPt[1], maxPt[0], maxPt[1] };

					ctx.getUser2DrawTransform().transform(hLine, 0, hLine, 0, 2);
					hLine[0] = 0d;
					hLine[2] = ctx.getDrawWidth();

					if (lineStroke != null) {
						gr.setStroke(lineStroke);
					}
					gr.draw(new Line2D.Double(hLine[0], hLine[1], hLine[2], hLine[3]));
				}

				gr.setStroke(crossStroke);
				// maxPt is converted in place to pixels, so crossRadius offsets are applied in
				// pixels.
				ctx.getUser2DrawTransform().transform(maxPt, 0, maxPt, 0, 1);

				Line2D diagonal1, diagonal2;

				// By default the two segments form an X through the point; with straightCross they
				// form a plus, one horizontal and one vertical.
				if (!straightCross) {
					diagonal1 = new Line2D.Double(maxPt[0] - crossRadius, maxPt[1] - crossRadius, maxPt[0] + crossRadius, maxPt[1] + crossRadius);

					diagonal2 = new Line2D.Double(maxPt[0] - crossRadius, maxPt[1] + crossRadius, maxPt[0] + crossRadius, maxPt[1] - crossRadius);
				} else {

					diagonal1 = new Line2D.Double(maxPt[0] - crossRadius, maxPt[1], maxPt[0] + crossRadius, maxPt[1]);

					diagonal2 = new Line2D.Double(maxPt[0], maxPt[1] + crossRadius, maxPt[0], maxPt[1] - crossRadius);
				}

				gr.draw(diagonal1);
				gr.draw(diagonal2);
			}
		} finally {
			// ----- restaurations
			gr.setColor(sauvBisColor);
			gr.setStroke(sauvBisStroke);
		
			gr.dispose();
		}
	}
		
	//--------------------------------------------------------------------------------
	
	private Rectangle2D buildLabelShape(String labelX, String labelY, CoordContext ctx, double x, double y) {
		AffineTransform tr = ctx.getUser2DrawTransform();

		FontMetrics fmLabel = getDestinationComponent().getFontMetrics(FONT_LABEL);

		// The width fits the longer string. The height is ascent plus one descent per shown line
		// when both values appear. Example: ascent 10 and descent 3 give 16 for two lines and 13
		// for one.
		int xLabel = Math.max(fmLabel.stringWidth(labelX), fmLabel.stringWidth(labelY));

		int yLabel;

		if (hValueVisible && vValueVisible) {
			yLabel = 2 * fmLabel.getDescent() + fmLabel.getAscent();
		} else {
			yLabel = fmLabel.getDescent() + fmLabel.getAscent();
		}

		Point2d ptCurseur = null;
		ptCurseur = new Point2d(x, y);
		ptCurseur = ptCurseur.getTransformed(tr);
		double xRangeMin = ptCurseur.getX();
		// The box starts at the anchor pixel and extends right and down by the text size plus two
		// margins and two contours. Example: text width 40 with margin 2 and contour 2 gives
		// deltaX = 48.
		double xRangeMax = ptCurseur.getX() + xLabel + 2 * margeLabel + (2 * EPAISSEUR_CONTOUR);

		double deltaX = xRangeMax - xRangeMin;

		double yRangeMin = ptCurseur.getY();
		double yRangeMax = ptCurseur.getY() + yLabel + 2 * margeLabel + (2 * EPAISSEUR_CONTOUR);

		double deltaY = yRangeMax - yRangeMin;

		/*----- positionnement en fonction du signe de l'amplitude -----*/
		if (positAccordingAmp) {
			boolean isPositive = point2dNode.getValue().getY() >= 0;

			// prend en compte l'axe reverse
			AffineTransform transfo = ctx.getUser2DrawTransform();

			double yShear = transfo.getShearY();
			double yScale = transfo.getScaleY();

			// When the value's sign and the vertical scale disagree, the box is shifted up by its
			// own height. Otherwise, if the shear matches the sign the other way round, it is
			// shifted left by its own width.
			if (((isPositive) && (yScale < 0)) ||
					((!isPositive) && (yScale > 0))) {
				yRangeMin -= deltaY;
				yRangeMax -= deltaY;
			} else if (((!isPositive) && (yShear > 0)) ||
					((isPositive) && (yShear < 0))) {
				xRangeMin -= deltaX;
				xRangeMax -= deltaX;
			}
		}

		/*----- prise en compte cadre de visu -----*/
		if (xRangeMax > ctx.getDrawWidth()) {
			xRangeMax = ctx.getDrawWidth();
			xRangeMin = xRangeMax - deltaX;
		}
		if (xRangeMin < 0) {
			xRangeMin = 0;
			xRangeMax = xRangeMin + deltaX;
		}
		if (yRangeMax > ctx.getDrawHeight()) {
			yRangeMax = ctx.getDrawHeight();
			yRangeMin = yRangeMax - deltaY;
		}
		if (yRangeMin < 0) {
			yRangeMin = 0;
			yRangeMax = yRangeMin + deltaY;
		}

		// The returned box is inset by margeLabel on every side. Example: 152 to 200 with margin 2
		// gives x 154 and width 44.
		Rectangle2D rectFond = new Rectangle2D.Double(xRangeMin + margeLabel, yRangeMin + margeLabel, deltaX - (2 * margeLabel), deltaY - (2 * margeLabel));

		return rectFond;
	}
	
	//--------------------------------------------------------------------------------
	// ----- accesseurs
	public void setColor(Color color) {
		// Each setter below stores its value and calls notifyUpdate so the change appears at the
		// next redraw.
		this.color = color;
		notifyUpdate();
	}

	public Rectangle2D getRectLabel() {
		// This may be null, or left over from an earlier draw, if the last draws skipped the
		// label.
		return rectLabel;
	}

	public EPositionLabel getPositionLabel() {
		return positionLabelRightLeft;
	}

	public void setPositionLabel(EPositionLabel positionLabel) {
		this.positionLabelRightLeft = positionLabel;
		notifyUpdate();
	}

	public void setCrossRadius(double crossRadius) {
		this.crossRadius = crossRadius;
		notifyUpdate();
	}

	public void setLineVisible(boolean lineVisible) {
		this.lineVisible = lineVisible;
		notifyUpdate();
	}

	public void setLineStroke(Stroke lineStroke) {
		this.lineStroke = lineStroke;
		notifyUpdate();
	}

	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
		notifyUpdate();
	}

	public void setLabelCloseCross(boolean labelCloseCross) {
		this.labelCloseCross = labelCloseCross;
		notifyUpdate();
	}

	public void setHValueVisible(boolean hValuVisible) {
		this.hValueVisible = hValuVisible;
		notifyUpdate();
	}

	public void setVValueVisible(boolean vValuVisible) {
		this.vValueVisible = vValuVisible;
		notifyUpdate();
	}

	public void setUnitVisible(boolean unitVisible) {
		this.unitVisible = unitVisible;
		notifyUpdate();
	}

	public void SetStraightCross(boolean straightCross) {
		this.straightCross = straightCross;
		notifyUpdate();
	}

	public void setCrossStroke(Stroke crossStroke) {
		this.crossStroke = crossStroke;
		notifyUpdate();
	}

	public void setPositAccordingAmp(boolean positAccordingAmp) {
		this.positAccordingAmp = positAccordingAmp;
		notifyUpdate();
	}

	public void setMargeLabel(int margeLabel) {
		this.margeLabel = margeLabel;
		notifyUpdate();
	}

	public void setLabelColor(Color labelColor) {
		this.labelColor = labelColor;
		notifyUpdate();
	}

	public void setLabelTransparent(boolean labelTransparent) {
		this.labelTransparent = labelTransparent;
		notifyUpdate();
	}
}
