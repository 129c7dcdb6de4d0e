/*
 * Draws and edits a polar cursor held in an r node and a theta node. It shows a ray from a fixed
 * centre through the point (r, theta + thetaOffset), extended to the plot border, and a circle of
 * radius r. It can add a translucent ring and wedge for the r and theta thicknesses, and a
 * two-line label where the ray leaves the plot. Geometry is computed in user coordinates and
 * converted with the context's user-to-draw transform. Pressing near the tip drags r and theta
 * together, while pressing on the ray drags theta alone. The inner listener clears the cached
 * label box and asks the owner to redraw after each change to a listened node.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.ui.CvView;
import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.params.CivaParams;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Curseur de type (r,theta)
 */
public final class RThetaCurseur extends AStandardCursor {
	private static final int EPAISSEUR_CONTOUR = 2;  

	/**
	 * Padding in pixels added on each side of the label text when sizing and placing its box.
	 */
	private static final int MARGE_LABEL = 2;
	private static final Font fontLabel = new Font("SansSerif", Font.PLAIN, 10 ); 
	private final UnitFormatter labelRFormatter;
	private final UnitFormatter labelThetaFormatter;
	private final Point2d centre;
	private final IValueNode<Double> rNode;
	private final IValueNode<Double> thetaNode;
	private final IDoubleNode rThickNode;
	private final IDoubleNode thetaThickNode;
	private boolean dragging=false;
	private boolean draggingThetaOnly=false;
    /**
     * Angular tolerance in radians (0.01, about 0.57 degrees) between the ray and the
     * centre-to-mouse direction for a press to start a theta-only drag.
     */
    private static final double DELTA_THETA = 1/100D;  //Taille lisibilité
    /**
     * Added to the theta node value for all geometry and subtracted again when a drag writes theta
     * back; the label shows the raw node value.
     */
    private final double thetaOffset;
	private final GraphUpdater graphUpdater = new GraphUpdater();

	/**
	 * Label box in draw coordinates, cached between draws; null means the next draw recomputes it.
	 */
	private Rectangle2D rectLabel = null;

	/**
	 * Tolerance in user units used to decide whether the clipped ray ends on the left or right
	 * plot border.
	 */
	private static final double EPS = 1e-3;   

	/**
	 * @param thetaOffset offset to apply to thetaNode value
	 */
	public RThetaCurseur(boolean isLabelVisible, IValueNode<Double> rNode, IValueNode<Double> thetaNode, Point2d centre, double thetaOffset
			, IUnitNode thetaUnit, IUnitNode rUnit, IDoubleNode rThickNode, IDoubleNode thetaThickNode) {
		super(isLabelVisible);
		this.rNode = rNode;
		this.thetaNode = thetaNode;
		this.centre = centre;
		this.thetaOffset = thetaOffset;
		this.rThickNode = rThickNode;
		this.thetaThickNode = thetaThickNode;
		this.labelRFormatter = new UnitFormatter(rUnit);
		this.labelThetaFormatter = new UnitFormatter(thetaUnit);
		// Only r and theta are listened to from the start; setThicknessVisible adds and removes
		// the thickness nodes.
		graphUpdater.listenTo(rNode);
		graphUpdater.listenTo(thetaNode);
	}


	private static boolean epsEquals(double value, double reference) {
		return ( (value <= reference + EPS) && (value >= reference - EPS));
	}

	/**
	 * Places the label box where the line through the centre and the tip meets the plot bounds. It
	 * returns null when there is no context, no intersection or no view to measure the text. The
	 * box starts at that border point and grows right and down. It moves back by its own size when
	 * it would pass the draw width, and vertically only if it then stays at y >= 0. For example,
	 * with the point at x = 390, a draw width of 400 and 60-pixel text, the range [390, 454]
	 * becomes [326, 390] and the box starts at x = 328.
	 */
	protected Rectangle2D computeLabelRect(CoordContext ctx, boolean flipMe) {
		if (ctx==null) return null;
		
		double r = rNode.getValue();
		double theta = thetaNode.getValue();
		double thetaToDisplay = theta;
		theta += thetaOffset;
		String labelR = "r = " + valueToLabel(r, labelRFormatter);
		String labelTheta = "\u0275 = " + valueToLabel(thetaToDisplay, labelThetaFormatter);

		// coordonnee pour affichage du label
		Point2d ptCurseur = centre.getTranslated(new Vector2d(r*Math.cos(theta), r*Math.sin(theta)));

		Segment2d seg = ctx.getUserBounds().clip(new Droite2d(centre, ptCurseur));
		if (seg!=null) {
			// Passage du repere utilisateur au repere de dessin
			ptCurseur = seg.getTransformed(ctx.getUser2DrawTransform()).getExtremite();
			
			// The border hit is classified from its user-space x: on xmin or xmax means a side
			// border, and anything else counts as top or bottom.
			boolean isX = epsEquals(seg.getExtremite().getX(), ctx.getXmin())
					|| epsEquals(seg.getExtremite().getX(), ctx.getXmax());
			boolean isY = !isX;

			CvView view = getDestinationComponent();
			if (view!=null) {
				FontMetrics fmLabel = (view).getFontMetrics(fontLabel);
				int cxLabelR = fmLabel.stringWidth(labelR);
				int cyLabelR = fmLabel.getAscent() + fmLabel.getDescent();
				int cxLabelTheta = fmLabel.stringWidth(labelTheta);
				int cyLabelTheta = fmLabel.getAscent() + fmLabel.getDescent();
				int cyLabel = cyLabelR + cyLabelTheta;
				int cxLabel = Math.max(cxLabelTheta, cxLabelR);

				// Les coordonnees sont dans le repere de dessin
				Interval labxrange = new Interval(ptCurseur.getX(), ptCurseur.getX() + cxLabel + MARGE_LABEL + MARGE_LABEL);

				if (labxrange.getMax()>ctx.getDrawWidth())
					labxrange = labxrange.getTranslated(- labxrange.getDelta());

				Interval labyrange = new Interval(ptCurseur.getY(), ptCurseur.getY() + cyLabel + MARGE_LABEL + MARGE_LABEL);
				if (labyrange.getMax()>ctx.getDrawHeight()) {
					Interval newlabyrange = labyrange.getTranslated(- labyrange.getDelta());
					if (newlabyrange.getMin()>=0) labyrange = newlabyrange;
				}
				
				// Flipping moves the box along its border: to the left for a top or bottom hit, up
				// for a side hit, and the opposite way when that would go below zero.
				if (flipMe){
					if (isY){
						Interval newlabxrange = labxrange.getTranslated(- labxrange.getDelta());
						if (newlabxrange.getMin()>=0) labxrange= newlabxrange;
						else labxrange = labxrange.getTranslated(labxrange.getDelta());
					}
					if (isX){
						Interval newlabyrange = labyrange.getTranslated(- labyrange.getDelta());
						if (newlabyrange.getMin()>=0) labyrange = newlabyrange;
						else labyrange = labyrange.getTranslated(labyrange.getDelta());
					}
				}

				// The margins are removed again, so the rectangle is the size of the text block
				// and starts MARGE_LABEL inside the range.
				return new Rectangle2D.Double(labxrange.getMin() + MARGE_LABEL, labyrange.getMin() + MARGE_LABEL, labxrange.getLength()-MARGE_LABEL-MARGE_LABEL, labyrange.getLength()-MARGE_LABEL-MARGE_LABEL);
			}
		}
		return null;
	}

	protected void setLabelRect(Rectangle2D rect) {
		rectLabel = rect;
	}

	/**
	 * The thickness nodes trigger redraws only while the thickness is shown.
	 */
	@Override
	public void setThicknessVisible(boolean isVisible) {
		super.setThicknessVisible(isVisible);

		if (isVisible) {graphUpdater.listenTo(rThickNode);graphUpdater.listenTo(thetaThickNode);}
		else {graphUpdater.stopListening(rThickNode);graphUpdater.stopListening(thetaThickNode);}
	}

	
	/**
	 * Dessin du label du curseur
	 */
	private void drawCursorLabel(Graphics2D graphics, CoordContext ctx) {
		// Draws on a copy of the graphics, so font and colour changes stay local. The box is
		// filled white. The theta line sits MARGE_LABEL above the box bottom, and the r line sits
		// one text height above it.
		if (isLabelVisible() && ctx!=null) {
			// clone graphics
			Graphics2D g2d = (Graphics2D) graphics.create();

			double r = rNode.getValue();
			double theta = thetaNode.getValue();
			double thetaToDisplay = theta;
			theta += thetaOffset;
			String labelR = "r = " + valueToLabel(r, labelRFormatter);
			String labelTheta = "\u0275 = " + valueToLabel(thetaToDisplay, labelThetaFormatter);

			// The box is computed once and then cached. The cache is cleared when a listened node
			// changes, so a moved cursor gets a new box on the next draw.
			if (rectLabel==null) setLabelRect(computeLabelRect(ctx, /*flipMe*/false));
			if (rectLabel!=null) {
				CvView view = getDestinationComponent();
				if (view!=null) {
					FontMetrics fmLabel = view.getFontMetrics(fontLabel);
					int cyLabelR = fmLabel.getAscent() + fmLabel.getDescent();

					g2d.setPaintMode();
					Color savcol = g2d.getColor();
					g2d.setColor(Color.WHITE);
					g2d.fill(rectLabel);
					g2d.setColor(savcol);

					float x = (float) (rectLabel.getX() + MARGE_LABEL);
					float y = (float) (rectLabel.getY() + rectLabel.getHeight() - MARGE_LABEL);
					if (getColor()!=null) g2d.setColor(getColor());
					g2d.setFont(fontLabel);
					g2d.drawString(labelR, x, y - cyLabelR);
					g2d.drawString(labelTheta, x, y);

				}
			}
			
			g2d.dispose();
		}		
	}

	/**
	 * @return String correspondant at the value, according to the formatter
	 */
	private static String valueToLabel(double val, UnitFormatter formatter) {
		// If the formatter throws ParseException, the plain Double.toString form is shown.
		String label;
		try {
			Double numberValeur = val;
			label = formatter.valueToString(numberValeur);
		} catch (ParseException e) {
			label = Double.toString(val);
		}
		return label;
	}

	/**
	 * Sends the same "GrObj.Content" change as the listener, but with this cursor as the source.
	 */
	@Override
	protected void redraw() {
		notifyOwner(new PropertyChangeEvent(this,"GrObj.Content", null, null));  // Permet de redesiner tt
	}

	/**
	 * rdraw is the pixel length of the centre-to-tip segment after transformation, so it is
	 * measured along the current direction. The ray runs from the transformed centre to the end of
	 * the line clipped to the user bounds. If the line misses the bounds, only the circle is
	 * drawn. The label is drawn last, on top.
	 */
	@Override
	public void draw(Graphics2D graphics, CoordContext ctx) {
		if (ctx!=null) {
			double r = rNode.getValue();
			double theta = thetaNode.getValue() + thetaOffset;
			// Coordonnees de extremite curseur (dans le repere utilisateur)
			Point2d pt = centre.getTranslated(new Vector2d(r*Math.cos(theta), r*Math.sin(theta)));

			Segment2d segint = new Segment2d(centre, pt).getTransformed(ctx.getUser2DrawTransform());
			double rdraw = Point2d.distance(segint.getOrigine(), segint.getExtremite());

			Segment2d seg = ctx.getUserBounds().clip(new Droite2d(centre, pt));

			// *** Dessin proprement dit ***
			if (getColor()!=null) graphics.setColor(getColor());
			if (seg!=null) {
				seg = seg.getTransformed(ctx.getUser2DrawTransform());
				graphics.drawLine((int) segint.getOrigine().getX(), (int) segint.getOrigine().getY(), (int) seg.getExtremite().getX(), (int) seg.getExtremite().getY());
			}
			if (isThicknessVisible()) {
				Color savedColor = graphics.getColor();
				// Thickness shapes reuse the current colour at alpha 40 out of 255.
				Color sectionColor = new Color(savedColor.getRed(), savedColor.getGreen(), savedColor.getBlue(), 40);
				Stroke savedStroke = graphics.getStroke();
				
				//compute rdrawB equal to rdraw + thickness
				double thicknessR = rThickNode.getValue();
				Point2d ptB = centre.getTranslated(new Vector2d((r+thicknessR)*Math.cos(theta), (r+thicknessR)*Math.sin(theta)));
				Segment2d segintB = new Segment2d(centre, ptB).getTransformed(ctx.getUser2DrawTransform());
				double rdrawB = Point2d.distance(segintB.getOrigine(), segintB.getExtremite());
	
				//draw circle with thickness
				Stroke widerStroke = new BasicStroke((int)Math.abs(rdrawB-rdraw));
				graphics.setStroke(widerStroke);
				graphics.setColor(sectionColor);
				graphics.drawOval((int) (segint.getOrigine().getX() - rdraw), (int) (segint.getOrigine().getY() - rdraw), (int) (2 * rdraw), (int)(2 * rdraw));
				graphics.setStroke(savedStroke);

				//draw wedge
				if (seg!=null) {
					double thetaThickness = 0.5*thetaThickNode.getValue();
					//compute points
					ArrayList<Integer> xList = new ArrayList<Integer>();
					ArrayList<Integer> yList = new ArrayList<Integer>();
					// The wedge spans thetaThick in total, half on each side of theta, sampled
					// every degree at the point where each direction leaves the bounds; directions
					// that miss the bounds are skipped. With thetaThick = 0.1 rad, samples start
					// at theta - 0.05 and give six points up to theta + 0.037.
					for (double t = theta-thetaThickness; t<= theta+thetaThickness; t+= Math.PI/180) {
						Point2d ptDroite = centre.getTranslated(new Vector2d(r*Math.cos(t), r*Math.sin(t)));
						Segment2d segDroite = ctx.getUserBounds().clip(new Droite2d(centre, ptDroite));
						if (segDroite!=null) {
							segDroite = segDroite.getTransformed(ctx.getUser2DrawTransform());
							xList.add((int)segDroite.getExtremite().getX());
							yList.add((int)segDroite.getExtremite().getY());
						}							
					}
					//draw polygon
					int nbPoints = xList.size();
				    // At least two border points are needed; the centre is appended as the last
				    // vertex, closing a pie slice.
				    if (nbPoints > 1) {
				        int[] xListTab = new int[nbPoints+1];
				        int[] yListTab = new int[nbPoints+1];
				        for (int i=0; i< nbPoints; i++) {
				            xListTab[i] = xList.get(i);
				            yListTab[i] = yList.get(i);
				        }
				        //close path
				        xListTab[nbPoints] = (int) segint.getOrigine().getX();
				        yListTab[nbPoints] = (int) segint.getOrigine().getY();
				        //draw wedge
				        graphics.fillPolygon(new Polygon(xListTab, yListTab, nbPoints+1));
			        }
				}
				// Restoring the colour makes the outline circle use the cursor colour, not the
				// translucent one.
				graphics.setColor(savedColor);
			}
			graphics.drawOval((int)(segint.getOrigine().getX()-rdraw), (int)(segint.getOrigine().getY()-rdraw), (int)(2*rdraw), (int)(2*rdraw));

			//Dessin du label
			drawCursorLabel(graphics, ctx);
		}
	}

	/**
	 * Hit test on the tip only. The mouse is converted from device to draw coordinates and must be
	 * strictly closer than CivaParams.getDeltaDraw() pixels to the unclipped tip.
	 */
	@Override
	public boolean isOver(CoordContext ctx, Point p) {
		if (ctx==null || p==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		Point2d p2d = new Point2d(p.x, p.y);
		// Transformation du point en coordonnees de dessin
		p2d = p2d.getTransformed(ctx.getDev2DrawTransform());
		double dist = CivaParams.getDeltaDraw();

		Double r = rNode.getValue();
		Double theta = thetaNode.getValue();
		theta = theta + thetaOffset;

		Vector2d v = new Vector2d(r*Math.cos(theta), r*Math.sin(theta));

		// Position du curseur pour l'origine en parametre
		Point2d cur = centre.getTranslated(v).getTransformed(ctx.getUser2DrawTransform());

		return (dist > cur.distance(p2d));
	}

	/**
	 * True when the centre-to-mouse direction, in draw coordinates, differs from the ray direction
	 * by less than DELTA_THETA, at any distance from the centre.
	 */
	private boolean isOverThetaSegment(CoordContext ctx, Point p) {
		if (ctx==null || p==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		Point2d p2d = new Point2d(p.x, p.y);
		// Transformation du point en coordonnees de dessin
		p2d = p2d.getTransformed(ctx.getDev2DrawTransform());
		
		Double r = rNode.getValue();
		Double theta = thetaNode.getValue();
		theta = theta + thetaOffset;

		Vector2d v = new Vector2d(r*Math.cos(theta), r*Math.sin(theta)).getTransformed(ctx.getUser2DrawTransform());
		Vector2d v2 = new Vector2d(centre.getTransformed(ctx.getUser2DrawTransform()), p2d);

		double angle = v.getAngle(v2);
		return Math.abs(angle) < DELTA_THETA;
	}


	/**
	 * Acts only while a press has started a drag. The mouse is mapped to user coordinates and
	 * clamped to the window. r becomes the distance to the centre, except in theta-only mode, and
	 * theta becomes the atan2 angle minus thetaOffset. With thetaOffset = pi/2 and the mouse
	 * straight right of the centre, the node receives -pi/2.
	 */
	@Override
	public boolean mouseDragged(MouseEvent e, CoordContext ctx) {
		if (ctx==null)  return false;
		if (!isEnabled() || !isVisible()) return false;
		if (!dragging && !draggingThetaOnly)  return false;

		Point p = e.getPoint();
		Point2D p2d = new Point2D.Double(p.x, p.y);
		ctx.getDev2UserTransform().transform(p2d, p2d);

		// Capture des evenements en dehors de la fenetre
		double x = p2d.getX();
		double xmax = ctx.getXmax();
		double xmin = ctx.getXmin();
		// Inside the window the ratio is negative; past xmax it is above 1, and below xmin it lies
		// between 0 and 1. With xmin 0 and xmax 10, x = 12 gives 6 and clamps to 10, x = -2 gives
		// about 0.17 and clamps to 0, and x = 5 gives -1 and is kept.
		double rapx = ((x-xmin)/(x-xmax));  // <0 dans la fenetre
		if (rapx>1) x = xmax;
		else if (rapx>0)  x = xmin;

		double y = p2d.getY();
		double ymax = ctx.getYmax();
		double ymin = ctx.getYmin();
		double rapy = ((y-ymin)/(y-ymax));  // <0 dans la fenetre
		if (rapy>1) y = ymax;
		else if (rapy>0) y = ymin;

		double dx = x - centre.getX();  //Deplacement par rapport au centre du repere curseur
		double dy = y - centre.getY();

		// Mise a jour des valeurs dans les noeuds
		if (!draggingThetaOnly) rNode.setValue(Math.hypot(dx, dy));
		thetaNode.setValue(Math.atan2(dy, dx)-thetaOffset);
		return true;
	}

	/**
	 * The tip is tested first, so a press near the tip starts a full drag even though it also lies
	 * on the ray. startGrabEvents here pairs with stopGrabEvents in mouseReleased.
	 */
	@Override
	public boolean mousePressed(MouseEvent e, CoordContext ctx) {
		if (ctx==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		if (isOver(ctx,e.getPoint())) {
			dragging = true;
			startGrabEvents();
			return true;
		}
		if (isOverThetaSegment(ctx,e.getPoint())) {
			draggingThetaOnly = true;
			startGrabEvents();
			return true;
		}
		return false;
	}

	/**
	 * Ends whichever drag mode is active and releases the grab; returns false when no drag was in
	 * progress.
	 */
	@Override
	public boolean mouseReleased(MouseEvent e, CoordContext ctx) {
		if (ctx==null)  return false;
		if (!isEnabled() || !isVisible()) return false;

		if (dragging) {
			dragging=false;
			stopGrabEvents();
			return true;
		}
		if (draggingThetaOnly) {
			draggingThetaOnly = false;
			stopGrabEvents();
			return true;
		}
		return false;
	}

	/**
	 * Crosshair over the tip, hand over the ray, null elsewhere; a null mouse position makes both
	 * hit tests return false.
	 */
	@Override
	public Cursor getCurrentCursor(CoordContext ctx) {
		Point mousePosition = getDestinationComponent().getMousePosition();
		if (isOver(ctx, mousePosition)) return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		if (isOverThetaSegment(ctx, mousePosition)) return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		return null;
	}

	/**
	 * After each transaction on a listened node, drops the cached label box so the next draw
	 * places it at the new position, then notifies the owner with this listener as the source.
	 */
	private class GraphUpdater extends ADataNodeListener {

		@Override
		protected void postProcessTransaction() {
			RThetaCurseur.this.rectLabel = null;
			RThetaCurseur.this.notifyOwner(new PropertyChangeEvent(this,"GrObj.Content", null, null));  // Permet de redesiner tt
		}

	}
	
}
