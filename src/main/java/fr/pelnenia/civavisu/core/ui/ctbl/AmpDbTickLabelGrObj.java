/*
 * Draws the tick labels for a colour-table scale, but only while the unit node's unit is named
 * "dB". The wrapped TickGrObj draws the tick lines through the proxy, then each tick value is
 * written as "<value> dB" in rotated text beside it. A listener on the unit and tick nodes calls
 * notifyUpdate, so a change to either one triggers a redraw. Labels are placed in tick order: the
 * spans of the min and max labels are reserved first, and a tick label is skipped when its padded
 * span would meet any span already reserved. getCapture snapshots the unit and tick values into a
 * Capture that repeats the label drawing without the tick lines.
 */
package fr.pelnenia.civavisu.core.ui.ctbl;

import fr.pelnenia.civavisu.core.graph.AGrObjProxy;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

/**
 * graph object to draw Label on the side of the Tick displayed on the right side of a {@link ColTblView}.
 *
 */
public final class AmpDbTickLabelGrObj extends AGrObjProxy<TickGrObj>{


    private final Listener lst = new Listener();
    private final UnitFormatter formatter;
    private final IUnitNode unitNode;
    private final IValueNode<double[]> tickNode;

    /**
     * The same tick node feeds both the wrapped TickGrObj and the labels, so lines and labels
     * always sit on the same values.
     */
    public AmpDbTickLabelGrObj(IUnitNode unitNode, IValueNode<double[]> tickNode){
        super(new TickGrObj(tickNode));
        this.unitNode = unitNode;
        this.tickNode = tickNode;
        formatter = new UnitFormatter(unitNode);
        lst.listenTo(unitNode);
        lst.listenTo(tickNode);
    }

    private class Listener extends ADataNodeListener {
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            notifyUpdate();
        }
    }


    @Override
    public void draw(Graphics2D gRo, CoordContext ctx){
        final IUnit unit = unitNode.getValue();
        if (null != unit && "dB".equals(unit.getName())) {
    		super.draw(gRo, ctx); 		// Draw all TickGrObj on the same coord context

    		AffineTransform u2d = null;

    		double[] val;
    		if(      (tickNode != null)
					&& ((val = tickNode.getValue()) != null)
					&& (ctx != null)
					&& ((u2d = ctx.getUser2DrawTransform()) != null)) {

    			// Draw graduation labels
    			final Graphics2D g2d = (Graphics2D) gRo.create();
    			g2d.setColor(GraphicTools.getInstance().getColorScaleNode().getValue());

	    		// rotate the graphics
	    		AffineTransform tr = new AffineTransform(0.0, 1.0, -1.0, 0, ctx.getDrawWidth()+1.0, 0);
	    		// With this matrix a point (x, y) maps to (drawWidth + 1 - y, x) in the incoming
	    		// graphics' coordinates, so text runs down the panel and rotated x equals the
	    		// unrotated y. The negative y used below lands at x = drawWidth + 1 + rmargin/6,
	    		// past drawWidth.
	    		g2d.transform(tr);
	    		// Removing the clip lets labels extend beyond the area the incoming graphics was
	    		// clipped to.
	    		g2d.setClip(null);

	    		// reserve the space of the min and max labels
	    		final List<Interval> ls = new ArrayList<>();
				// These spans are in rotated x, that is the unrotated y. They match where
				// MinMaxLabelGrObj draws the min label (starting at 0) and the max label (ending
				// at drawHeight).
				String str = formatter.valueToString(ctx.getYmin());
				str += " dB";
	    		int strw = g2d.getFontMetrics().stringWidth(str);
	    		ls.add(new Interval(0, strw));

	    		str = formatter.valueToString(ctx.getYmax());
				str += " dB";
				strw = g2d.getFontMetrics().stringWidth(str);
	    		ls.add(new Interval((float) (ctx.getDrawHeight()-strw), (float) ctx.getDrawHeight()));

	    		for (double v : val) {
	    			// Only the unrotated y of the segment's origin is used, which is the tick
	    			// value mapped through the user-to-draw transform.
	    			final Segment2d s = (new Segment2d(new Point2d(ctx.getXmin() + 0.75*(ctx.getXmax() - ctx.getXmin()), v), new Point2d(ctx.getXmax(), v))).getTransformed(u2d);
	    			String str1 = formatter.valueToString(v);
					str1 += " dB";
	    	    	int strw1 = g2d.getFontMetrics().stringWidth(str1);
	    	    	// Centres the label on the tick: a tick at y 100 with a 40-pixel label gives x
	    	    	// = 80.
	    	    	final float x = (float) s.getOrigine().getY() - strw1 * 0.5f;
	    	    	// The tested span is padded by half a label width on each side, so with x = 80
	    	    	// and width 40 it is [60, 140], while only [80, 120] is reserved once drawn;
	    	    	// neighbouring labels thus keep a gap.
	    	    	final Interval newI = new Interval(x - 0.5f*strw1, x+1.5f*strw1);
	    	    	// not interfere with min/max label
	    	    	boolean isOk = true;
	    	    	for (Interval i : ls) {
	    	    		// A candidate passes only if, against every reserved span, it has the same
	    	    		// isDirect() value and lies wholly above or below it; a single failure
	    	    		// rejects it.
	    	    		isOk = isOk & (	   ( i.isDirect() == newI.isDirect())
	    	    						&& ( newI.getMin() > i.getMax()
	    	    						   || newI.getMax() < i.getMin())
						);
					}
	    	    	if (isOk){
						g2d.drawString(str1, x, - (float) (ctx.getRmargin() / 6.0));
						// Reserving the span right after drawing means a later tick in the array
						// yields to an earlier one that overlaps it.
						ls.add(new Interval(x, x + strw1));
					}
	    		}
	    		g2d.dispose();
    		}
    	}
    }

    @Override
	public ICapture getCapture(CoordContext ctx) {
		// Unit and ticks are read now, so the capture keeps the values current at capture time;
		// the formatter instance is shared with this object.
		return new Capture(ctx, formatter, unitNode.getValue(), tickNode.getValue());
	}

    /**
     * Snapshot of the label drawing; its draw repeats the outer label logic but draws no tick
     * lines, since nothing here holds the TickGrObj.
     */
    private static final class Capture implements ICapture {
		private final CoordContext ctx;
		private final UnitFormatter formatter;
		private final IUnit unit;
		private final double[] val;

		public Capture(CoordContext ctx, UnitFormatter formatter, IUnit unit, double[] val) {
			this.ctx = ctx;
			this.formatter = formatter;
			this.unit = unit;
			this.val = val;
		}

		@Override
		public void draw(Graphics2D gr) {
			if (null!=unit && "dB".equals(unit.getName())) {
				AffineTransform u2d = null;
	    		if(      (val != null)
						&& (ctx != null)
						&& ((u2d = ctx.getUser2DrawTransform()) != null)) {

	    			// Draw graduation labels
	    			final Graphics2D g2d = (Graphics2D) gr.create();
	    			g2d.setColor(GraphicTools.getInstance().getColorScaleNode().getValue());

		    		// rotate the graphics
		    		AffineTransform tr = new AffineTransform(0.0, 1.0, -1.0, 0, ctx.getDrawWidth()+1.0, 0);
		    		g2d.transform(tr);
		    		g2d.setClip(null);

		    		// reserve the space of the min and max labels
		    		final List<Interval> ls = new ArrayList<>();
					String str = formatter.valueToString(ctx.getYmin());
					str+= " dB";
		    		int strw = g2d.getFontMetrics().stringWidth(str);
		    		ls.add(new Interval(0, strw));

		    		str = formatter.valueToString(ctx.getYmax());

					str+= " dB";
					strw = g2d.getFontMetrics().stringWidth(str);
		    		ls.add(new Interval((float) (ctx.getDrawHeight()-strw), (float) ctx.getDrawHeight()));

		    		for (double v : val) {
		    			final Segment2d s = (new Segment2d(new Point2d(ctx.getXmin() + 0.75*(ctx.getXmax() - ctx.getXmin()), v), new Point2d(ctx.getXmax(), v))).getTransformed(u2d);
		    			String str1 = formatter.valueToString(v);
						str1 += " dB";
		    	    	int strw1 = g2d.getFontMetrics().stringWidth(str1);
		    	    	final float x = (float) s.getOrigine().getY() - strw1 * 0.5f;
		    	    	final Interval newI = new Interval(x - 0.5f*strw1, x+1.5f*strw1);
		    	    	// not interfere with min/max label
		    	    	boolean isOk = true;
		    	    	for (Interval i : ls) {
		    	    		isOk = isOk & (	   ( i.isDirect() == newI.isDirect())
		    	    						&& ( newI.getMin() > i.getMax()
		    	    						   || newI.getMax() < i.getMin())
							);
						}
		    	    	if (isOk){
							g2d.drawString(str1, x, - (float) (ctx.getRmargin() / 6.0));
							ls.add(new Interval(x, x + strw1));
						}
		    		}
		    		g2d.dispose();
	    		}
			}
		}

		@Override
		public boolean preProcess(IDataProgress dp) {
			return false;
		}

		/**
		 * No preprocessing is needed, because everything is drawn from the stored values.
		 */
		@Override
		public boolean needPreProcessing() {
			return false;
		}
	}

}
