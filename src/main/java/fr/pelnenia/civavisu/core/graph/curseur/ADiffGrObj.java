/*
 * Draws a black text panel beside a rectangle given by four double nodes, and asks for an update
 * when any of those nodes changes. On each draw a fresh panel is filled by the subclass through
 * buildPanel. The corners are mapped to drawing coordinates and the lines are laid out with the
 * current font metrics. The panel is then shifted to stay inside the drawing area. The inner
 * listener calls notifyUpdate after transactions on the corner nodes or on nodes added with
 * listenTo.
 */
package fr.pelnenia.civavisu.core.graph.curseur;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public abstract class ADiffGrObj extends GrObj {

	public ADiffGrObj(final IDoubleNode xminNode, final IDoubleNode yminNode, final IDoubleNode xmaxNode, final IDoubleNode ymaxNode) {
		super();
		this.xminNode = xminNode;
		this.yminNode = yminNode;
		this.xmaxNode = xmaxNode;
		this.ymaxNode = ymaxNode;
		this.lst.listenTo(xminNode);
		this.lst.listenTo(xmaxNode);
		this.lst.listenTo(yminNode);
		this.lst.listenTo(ymaxNode);
	}
	
	private IDoubleNode xminNode, yminNode,
	xmaxNode, ymaxNode;
	
	@Override
	public void draw(final Graphics2D g_ro, final CoordContext ctx_ro) {
		if (!this.isVisible() || !this.isEnabled())
			return;
		// Works on a copy of the graphics so colour and background changes do not reach the
		// caller; the copy is disposed in finally.
		final Graphics2D g = (Graphics2D) g_ro.create();
		try {
			final double xmax = this.xmaxNode.getValue();
			final double xmin = this.xminNode.getValue();
			final double ymax = this.ymaxNode.getValue();
			final double ymin = this.yminNode.getValue();
			final AffineTransform u2d = ctx_ro.getUser2DrawTransform();
			double[] pt = new double[] { xmin, ymin, xmax, ymax };
			// Transforms both corners in place: pt[0],pt[1] become the min corner and pt[2],pt[3]
			// the max corner in drawing coordinates.
			u2d.transform(pt, 0,pt,0, 2);
			final Panel panel = new Panel();
			this.buildPanel(panel);
			panel.layout(g);
			// keep the panel inside the drawing area, beside the (xmax, ymax) corner
			if (pt[2] > pt[0]) {
				// If the panel runs past the right edge, it goes left of the min corner when there
				// is room. Example: width 500, pt[0]=100, pt[2]=450, panel 80 wide: 530>500 and
				// 100>80, so pt[2]=20.
				if (ctx_ro.getDrawWidth() < pt[2] + panel.width) {
					if (pt[0] > panel.width) {
						pt[2] = pt[0] - panel.width;
					} else {
						pt[2] -= panel.width;
					}
				}
			} else {
				// Max corner at or left of min corner: the panel goes left of the max corner when
				// it fits, else it starts at the min corner if it fits rightwards.
				if (pt[2] > panel.width) {
					pt[2] -= panel.width;
				} else if (ctx_ro.getDrawWidth() > pt[0] + panel.width) {
					pt[2] = pt[0];
				}
			}
			// Moves the panel up by its height when it would pass the bottom edge.
			if (ctx_ro.getDrawHeight() < pt[3]+panel.height) {
				pt[3] -= panel.height;
			}
			final Rectangle2D bounds = new Rectangle2D.Double(pt[2], pt[3], panel.width, panel.height);
			g.setBackground(Color.BLACK);
			g.setColor(Color.WHITE);
			g.clearRect((int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), (int)bounds.getHeight() );
			for (final Line l: panel.lines) {
				// Each baseline sits iy pixels below the panel top, as computed by layout.
				g.drawString(l.s, (int)pt[2], (int)(pt[3]+l.iy) );
			}
		} finally {
			g.dispose();
		}
	}

	/**
	 * Called on every draw with an empty panel; implementations add lines with addLine.
	 */
	protected abstract void buildPanel(final Panel p);
	
	private class Listener extends ADataNodeListener {

		@Override
		protected void postProcessTransaction()	throws UnavailableInstanceException, InterruptedException {
			ADiffGrObj.this.notifyUpdate();
		}
		
	}
	private Listener lst = new Listener();
	
	protected static class Panel {
		Panel() {	
		}
		
		ArrayList<Line> lines = new ArrayList<Line>();
		int width,height;
		
		public void addLine(final String s) {
			final Line l = new Line();
			l.s = s;
			this.lines.add(l);
		}
		
		/**
		 * Must run before drawing: sets each line's baseline and the panel size. Example: font
		 * height 12, descent 3, three lines give iy 12, 24, 36 and height 39.
		 */
		public void layout(final Graphics2D g) {
			FontMetrics fm = g.getFontMetrics();
			int pos = 0,w = 0,h = fm.getHeight();
			for (final Line line: this.lines) {
				final int stringWidth = fm.stringWidth(line.s);
				if (w < stringWidth) {
					w = stringWidth;
				}
				line.iy = pos += h;
			}
			this.width = w;
			this.height = pos+fm.getDescent();			
		}
		
	}
	private static class Line {
		String s;
		int iy;
	}
	
	/**
	 * Lets subclasses add nodes whose changes also trigger notifyUpdate.
	 */
	protected final void listenTo(final IDataNode node) {
		this.lst.listenTo(node);
	}
}
