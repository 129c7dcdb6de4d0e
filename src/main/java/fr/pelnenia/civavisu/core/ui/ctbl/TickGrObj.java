/*
 * Draws one line per value of a double[] node, each running from 75% of the view's x range to xmax
 * at that y value, mapped to drawing coordinates. Colour and stroke come from the GraphicTools
 * cursor-1 nodes. They are read in the constructor and replaced, with a redraw, when
 * AdapterListener sees a change on either node. CursListener redraws when the value node changes,
 * and releaseResources stops listening to the two style nodes.
 */
package fr.pelnenia.civavisu.core.ui.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/* internal class which draw Tick on the side of a {@link ColTblView}.
 *
 */
class TickGrObj extends GrObj {

    private final CursListener l = new CursListener();
	private final AdapterListener adapterListener = new AdapterListener();
    private final IROValueNode<double[]> node;
    /**
     * A null colour or stroke means the graphics' current one is used.
     */
    private Color color= null;
    private Stroke stroke= null;

    public TickGrObj(IROValueNode<double[]> node) {
        this.node = node;
        l.listenTo(node);
		adapterListener.listenTo(GraphicTools.getInstance().getColorCursor1Node());
		adapterListener.listenTo(GraphicTools.getInstance().getStrokeCursor1Node());
		color= GraphicTools.getInstance().getColorCursor1Node().getValue();
		stroke = GraphicTools.getInstance().getStrokeCursor1Node().getValue();
    }

	@Override
	public void releaseResources() {
    	super.releaseResources();
		adapterListener.stopListening(GraphicTools.getInstance().getColorCursor1Node());
		adapterListener.stopListening(GraphicTools.getInstance().getStrokeCursor1Node());
	}

	private class AdapterListener extends ADataNodeListener {
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			// The event source tells which of the two style nodes changed; events from any other
			// source are ignored.
			if(evt!=null){
				final Object src = evt.getSource();
				if(src == GraphicTools.getInstance().getColorCursor1Node())
					setColor(GraphicTools.getInstance().getColorCursor1Node().getValue());
				else if(src == GraphicTools.getInstance().getStrokeCursor1Node())
					setStroke(GraphicTools.getInstance().getStrokeCursor1Node().getValue());
			}
		}
	}

	private void setColor(Color color){
		this.color = color;
		notifyUpdate();
	}

	private void setStroke(Stroke stroke){
		this.stroke = stroke;
		notifyUpdate();
	}

    @Override
    public void draw(final Graphics2D graphics, CoordContext ctx) {
    	if (ctx==null)
    		return;
    	if (!isVisible())
    		return;

		// The previous colour and stroke are saved only when overridden, and are put back after
		// the lines are drawn.
		Color savcol=null;
		if(color != null) {
			savcol = graphics.getColor();
			graphics.setColor(color);
		}

		Stroke savStroke=null;
		if (stroke != null) {
			savStroke = graphics.getStroke();
			graphics.setStroke(stroke);
		}

		// A null or empty shape list ends drawing here.
		final List<Shape> lastShape = getLineShape(ctx);
		if ((lastShape==null)||(lastShape.isEmpty()))
			return;

		for (Shape shape : lastShape) {
			graphics.draw(shape);
		}

		if (savcol != null)
			graphics.setColor(savcol);

		if (savStroke != null)
			graphics.setStroke(savStroke);
    }

    private List<Shape> getLineShape(CoordContext ctx){
    	double[] val;
		AffineTransform u2d = null;
		// Returns null when the node, its value, the context or the context's user-to-draw
		// transform is missing, or when building any segment throws; draw then draws nothing.
		if(      (node != null)
				&& ((val = node.getValue()) != null)
				&& (ctx != null)
				&& ((u2d = ctx.getUser2DrawTransform()) != null)) {
			try {

				final List<Shape> lsShape = new ArrayList<>();
				for (double v : val) {
					Segment2d s = getSegmentForShape(v, ctx);
					// Each segment is built in user coordinates and transformed to drawing
					// coordinates before becoming a Line2D.
					s = s.getTransformed(u2d);

					final double xmin = s.getOrigine().getX();
					final double xmax = s.getExtremite().getX();
					final double ymin = s.getOrigine().getY();
					final double ymax = s.getExtremite().getY();
					lsShape.add(new Line2D.Float((float) xmin, (float) ymin, (float) xmax, (float) ymax));

				}
				return lsShape;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
    }

    private Segment2d getSegmentForShape(double val, CoordContext ctx) {
    	// With an x range of 0..10 and a value of 3, the segment goes from (7.5, 3) to (10, 3).
    	return new Segment2d(new Point2d(ctx.getXmin() + 0.75*(ctx.getXmax() - ctx.getXmin()), val), new Point2d(ctx.getXmax(), val));
	}

    private class CursListener extends ADataNodeListener {
        /**
         * Any transaction on the value node triggers a redraw.
         */
        @Override
        protected void postProcessTransaction() {
            notifyUpdate();
        }
    }
}
