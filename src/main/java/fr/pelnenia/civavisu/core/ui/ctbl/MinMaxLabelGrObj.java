/*
 * Writes the two ends of the view's y range as rotated text beside the scale, followed by the unit
 * name when it is non-empty, for example "-20 dB" and "50 dB". The lower value starts at rotated x
 * 0, and the upper one is right-aligned so it ends at drawHeight. A listener on the unit node
 * redraws when the unit changes. getCapture snapshots the unit for later drawing.
 */
package fr.pelnenia.civavisu.core.ui.ctbl;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.common.ui.fmt.UnitFormatter;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class MinMaxLabelGrObj extends GrObj{

    private final Listener lst = new Listener();
    private final UnitFormatter formatter;
    private final IUnitNode unitNode;

    public MinMaxLabelGrObj(IUnitNode unitNode){
        super();
        this.unitNode = unitNode;
        formatter = new UnitFormatter(unitNode);
        lst.listenTo(unitNode);
    }

    private class Listener extends ADataNodeListener {
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            notifyUpdate();
        }
    }


    @Override
    public void draw(Graphics2D gRo, CoordContext ctx) {
		// Both values come from the y range, which this rotated scale lays along the panel's
		// height.
		final double xmin = ctx.getYmin();
		final double xmax = ctx.getYmax(); 	
		   	            
        final Graphics2D g2d = (Graphics2D) gRo.create();
        g2d.setColor(GraphicTools.getInstance().getColorScaleNode().getValue());
        // rotate the graphics
		final AffineTransform tr = new AffineTransform(0.0, 1.0, -1.0, 0, ctx.getDrawWidth()+1.0, 0);
		// The matrix maps (x, y) to (drawWidth + 1 - y, x), so text runs down the panel and the
		// negative y below puts it at x = drawWidth + 1 + rmargin/6.
		g2d.transform(tr);
		
		g2d.setClip(null);
		final IUnit unit = unitNode.getValue();
		// A null unit gives an empty name, and then no separator or unit is appended.
		final String sUnit = null != unit ? unit.getName() : "" ;
		String str = formatter.valueToString(xmin);
		str = !sUnit.isEmpty() ? str + " " + sUnit : str;
		g2d.drawString(str , 0, - (float) (ctx.getRmargin()/6.0) );
		str = formatter.valueToString(xmax);
		str = !sUnit.isEmpty() ? str + " " + sUnit : str;
		// Measuring with the rotated graphics' font metrics lets the upper label end exactly at
		// drawHeight; with width 40 and height 300 it starts at 260.
		final int strw = g2d.getFontMetrics().stringWidth(str);
		g2d.drawString(str, (float) (ctx.getDrawHeight()-strw), - (float) (ctx.getRmargin()/6.0) );
		g2d.dispose();
    }

    @Override
	public ICapture getCapture(CoordContext ctx) {
		// The unit is read now; the formatter instance is shared with this object.
		return new Capture(ctx, formatter, unitNode.getValue());
	}

    private static final class Capture implements ICapture{
		private final CoordContext ctx;
		private final UnitFormatter formatter;
		private final IUnit unit;

		public Capture(CoordContext ctx, UnitFormatter formatter, IUnit unit) {
			this.ctx = ctx;
			this.formatter = formatter;
			this.unit = unit;
		}

		@Override
		public void draw(Graphics2D gr) {
			final double xmin = ctx.getYmin();
			final double xmax = ctx.getYmax();

			final Graphics2D g2d = (Graphics2D) gr.create();
			g2d.setColor(GraphicTools.getInstance().getColorScaleNode().getValue());
			// rotate the graphics
			final AffineTransform tr = new AffineTransform(0.0, 1.0, -1.0, 0, ctx.getDrawWidth()+1.0, 0);
			// Unlike draw, this keeps the clip inherited from gr.
			g2d.transform(tr);
			final String sUnit = null != unit ? unit.getName() : "" ;
			String str = formatter.valueToString(xmin);
			str = !sUnit.isEmpty() ? str + " " + sUnit : str;
			g2d.drawString(str, 0, - (float) (ctx.getRmargin() / 6.0));
			str = formatter.valueToString(xmax);
			str = !sUnit.isEmpty() ? str + " " + sUnit : str;
			final int strw = g2d.getFontMetrics().stringWidth(str);
			g2d.drawString(str, (float) (ctx.getDrawHeight() - strw), -(float) (ctx.getRmargin() / 6.0));
			g2d.dispose();
		}

		@Override
		public boolean preProcess(IDataProgress dp) {
			return false;
		}

		/**
		 * No preprocessing: drawing needs only the stored context and unit.
		 */
		@Override
		public boolean needPreProcessing() {
			return false;
		}
	}
}
