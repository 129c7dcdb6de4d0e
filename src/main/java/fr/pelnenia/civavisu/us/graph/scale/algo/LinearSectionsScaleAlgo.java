/*
 * Draws a horizontal scale bar for the section boundaries the unit returns between the context's
 * min and max, reversed when the context is not direct. Each boundary sits in proportion to its
 * raw value across the drawing size and gets a tick of height 2*dy, with a label when there is
 * room. Inside each section, graduations are chosen in displayed-value space, with major ticks of
 * height 2*dy and minor ticks of height dy. The baseline and all ticks are gathered in one
 * GeneralPath and stroked at the end on a copy of the graphics, which is then disposed.
 */
package fr.pelnenia.civavisu.us.graph.scale.algo;

import fr.pelnenia.civavisu.us.graph.scale.IScaleContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Sections Less Axis Algo implementation 
 */

public class LinearSectionsScaleAlgo implements IScaleAlgo{
	
	/**
	 * Supplies the raw section boundaries and converts each raw value to the value shown in
	 * labels.
	 */
	private final ISectionsUnit unit;
	
	/**
	 * Constructor
	 */
	public LinearSectionsScaleAlgo(ISectionsUnit unit){
		this.unit = unit;
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo#drawScale(fr.pelnenia.civavisu.us.graph.scale.IScaleContext, java.awt.Graphics2D)
	 */
	@Override
	public void drawScale(IScaleContext ctx, Graphics2D g2d) {
		double[] values = (ctx.isDirect()) ? unit.getRawSections(ctx.getMin(), ctx.getMax()) : ArrayHelper.reverse(unit.getRawSections(ctx.getMin(), ctx.getMax()));
		
		// An empty section list draws nothing and makes no graphics copy.
		if(values.length==0) return;
		g2d = (Graphics2D)g2d.create();
		GeneralPath path = new GeneralPath();
		
		//initialize coordinate graph
		path.moveTo(0.0f, 0.0f);
		//initial value (x, y)
		String sOri = ctx.getFormat().format(unit.getDisplayed(values[0]));
		double xOri = 0;
		double yOri = 0;
		g2d.drawString(sOri, 0.0f, ctx.getBase());
		path.lineTo(xOri, yOri);
		path.lineTo(xOri, 2*ctx.getDy());
		yOri = 0;
		path.moveTo(xOri, yOri);
		
		//final Value
		String sFin = ctx.getFormat().format(unit.getDisplayed(values[values.length-1]));
		double xFin = ctx.getDrawingSize();
		double yFin = 0;
		// posFin centres the label on xFin, and pos2Fin lies one more label width to its left; the
		// end label is drawn only if that left edge stays beyond the origin label's width.
		int posFin = (int) (xFin-ctx.getFontMetrics().stringWidth(sFin)/2);
		int pos2Fin = posFin-ctx.getFontMetrics().stringWidth(sFin);
		if (pos2Fin>ctx.getFontMetrics().stringWidth(sOri) && !ctx.isTitleHidden()){
			g2d.drawString(sFin,posFin,ctx.getBase());
		}
		path.lineTo(xFin, yFin);
		if (!ctx.isTitleHidden()) {
			path.lineTo(xFin, 2*ctx.getDy());
		}
		yFin = 0;
		path.moveTo(xFin, yFin);
		
		// every points between
		for(int i=1; i<values.length; i++) { 
			double vf = unit.getDisplayed(values[i]);
			sFin = ctx.getFormat().format(vf);
			// Position is the boundary's share of the whole raw range; for example, boundaries 0,
			// 10 and 40 on a 200-pixel scale land at 0, 50 and 200. A reversed array still gives 0
			// to 1, because numerator and denominator change sign together.
			xFin = ctx.getDrawingSize()*((values[i]-values[0])/(values[values.length-1]-values[0]));
			yFin = 0;
			posFin = (int) (xFin-ctx.getFontMetrics().stringWidth(sFin)/2);
			pos2Fin = posFin-ctx.getFontMetrics().stringWidth(sFin);
			
			// The last boundary was drawn before the loop, so only interior boundaries get a tick
			// and label here.
			if(i<values.length-1) {
				if (pos2Fin>ctx.getFontMetrics().stringWidth(sOri) && !ctx.isTitleHidden()){
					g2d.drawString(sFin,posFin,ctx.getBase());
				}
				path.lineTo(xFin, yFin);
				if (!ctx.isTitleHidden()){
					path.lineTo(xFin, 2*ctx.getDy());
				}
				path.moveTo(xFin, yFin);
			}

			// calculation of the graduations
			double w = xFin-xOri; // width
			double v0 = unit.getDisplayed(values[i-1]); // initial value
			double dv = vf-v0; // reference
			
			// Smallest value step whose pixel spacing is twice the wider of this section's two end
			// labels.
			double pasmin = Math.abs(2*(Math.max(ctx.getFontMetrics().stringWidth(ctx.getFormat().format(v0)),
					                     ctx.getFontMetrics().stringWidth(ctx.getFormat().format(vf)))*dv)/w);
			// Aims at about five graduations per section, and the larger of the two steps wins.
			double pascible = dv/5;
			if (pasmin<pascible) pasmin=pascible;
			// After both loops, dx is a power of ten no smaller than pasmin, with dx/10 no larger
			// than pasmin.
			double dx = 1;
			while(dx<pasmin) dx*=10;
			while(dx/10>pasmin) dx/=10;
			int nbunits;
			double pas;
			// Keeps the finest of dx/5, dx/4, dx/2 or dx that is still above pasmin, with nbunits
			// minor intervals per step. For example, pasmin 3 gives dx 10: 2 and 2.5 are rejected,
			// so the step is 5 with five minor intervals of 1.
			if(dx/5>pasmin) {
				dx/=5; // 5 values
				nbunits = 2;
				pas = dx;
			} else
			if(dx/4>pasmin) {
				dx/=4; // 4 values
				pas = dx;
				nbunits = 5;
			}else
			if(dx/2>pasmin) {
				dx/=2; // 2 values
				pas = dx;
				nbunits = 5;
			} else {
				pas = dx; // 1 value
				nbunits = 10;
			}
			
			// graduations draw
			int imin = (int)Math.min(v0/pas, vf/pas)-1;
			int imax = (int)Math.max(v0/pas, vf/pas)+1;
			// sx is pixels per displayed unit, and tx maps v0 onto xOri, so a value v is drawn at
			// (v - v0)*sx + xOri.
			double sx = w/(vf-v0);
			dx = pas*sx;
			double tx = -v0*sx+xOri;;
			for(int k=imin;k<=imax;k++) {
				double x = k*dx+tx;
				// The strict bounds leave the ticks at the section ends to the boundary code.
				if(x>xOri && x<xFin) {
					path.lineTo(x,yOri);
					path.lineTo(x,2*ctx.getDy());
					path.moveTo(x,yOri);
					String s = ctx.getFormat().format(k*pas);
					int post2 = (int)(x-ctx.getFontMetrics().stringWidth(s)/2);
					// A label is skipped if it would come within one label width of the section
					// start or reach the end label's clear zone; the first index is exempt from
					// the end test.
					boolean ori = xOri>post2-ctx.getFontMetrics().stringWidth(s);
					boolean fin = (k>imin && pos2Fin<post2+ctx.getFontMetrics().stringWidth(s));
					if(!ori && !fin){
						g2d.drawString(s,post2,ctx.getBase());
					}
				}
				// Minor ticks run after every index, including the margin indices, so the partial
				// steps at the section edges are filled.
				for(int j=0;j<nbunits;j++) {
					x+=dx/nbunits;
					if(x>xOri && x<xFin) {
						path.lineTo(x,yOri);
						path.lineTo(x,ctx.getDy());
						path.moveTo(x,yOri);
					}
				}
			}
			// The end of this section becomes the start of the next one.
			xOri = xFin;
			yOri = yFin;
			sOri = sFin;
		}
		// Extends the baseline to the right edge of the drawing.
		path.lineTo(ctx.getDrawingSize(), 0);
		//draw graph
		g2d.draw(path);
		g2d.dispose();
	}
}
