/*
 * Draws a scale whose labels are evenly spaced in a unit's displayed values while tick positions
 * stay in raw values, mirrored on both sides of zero. The inner DrawCtx uses the outer unit:
 * calcPas picks a displayed step and the index of the top tick. draw then walks that index down,
 * adding a labelled tick at +tick and -tick wherever each lies inside the bounds.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.units.IUnit;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

public abstract class ALogScale extends GrObj {
	
	private IUnit unit;
	public ALogScale(IUnit unit) {
		this.unit = unit;
	}
	
	protected class DrawCtx {
		private double xmin;
		private double xmax;
		private double
									sx,
									tx;
		private double
									w,
									h;
		private double stringW;
		
		private NumberFormat	fmt = NumberFormat.getInstance();
		
		private double pasdb;
		private int numtick;
		private double tick;
		private double pasmin;
		
		public DrawCtx(FontMetrics fm, double min, double max, double w, double h) {
			xmin = min;
			xmax = max;
			sx   = w / (xmax - xmin);
			tx   = -sx * xmin;
			this.w = w;
			this.h = h;
			
			fmt.setMinimumFractionDigits(1);
			fmt.setMaximumFractionDigits(1);
			
			stringW = Math.max(fm.stringWidth(fmt.format(unit.getDisplayed(max))),fm.stringWidth(fmt.format(unit.getDisplayed(min))));
		
			calcPas();
		}
		
		private void calcPas() {
			pasmin  = Math.abs( stringW * 1.2 / sx);
			double pascible = Math.abs(xmax - xmin) / 20;
				
			if (pasmin < pascible) pasmin = pascible;
			
			double maxech = Math.max(Math.abs(xmax),Math.abs(xmin));
			// The step is the displayed-value gap across one minimum raw step at the largest
			// magnitude, rounded up by nextPasDb, so 4.2 becomes 6 and exactly 6 becomes 9.
			pasdb = unit.getDisplayed(maxech) - unit.getDisplayed(maxech - pasmin);
			pasdb = nextPasDb(pasdb);
			 
			numtick = 0;
			tick = unit.getRaw(0);
			// Together the two loops leave numtick on the last multiple of pasdb whose raw value
			// is not above maxech.
			while (tick < maxech) {
				numtick++;
				tick = unit.getRaw(pasdb * numtick);
			}
			while (tick > maxech) {
				numtick--;
				tick = unit.getRaw(pasdb * numtick);
			}
					
		}
		
		private double nextPasDb(double pas) {
			if (pas < 0.1) {
				return 0.1;
			} else if (pas < 1) {
				return 1;
			} else {
				return (( (int)(pas/3) ) + 1) * 3;
			}
		}
		
		public void draw(Graphics2D g, int yorient) {
			float	base,dy;
			double oldtick;
			if (yorient>0) {
				dy = -(float)h/6;
				base = dy * 2;
			}
			else {
				dy = (float)h/6;
				base = (float)(h-1);
			}
			
			GeneralPath positiveScale = null;
			GeneralPath negativeScale = null;
			
			oldtick = unit.getRaw(pasdb * (numtick+1));
			do {
				// A tick is drawn only when it lies more than pasmin below the last drawn one,
				// which keeps labels apart where the conversion packs ticks together. oldtick
				// starts one step higher so that the first tick faces the same test.
				if (oldtick - tick > pasmin) { 
					if ((tick - xmin) * (tick - xmax) <= 0) {
						if (positiveScale==null) {
							positiveScale = new GeneralPath();
							positiveScale.moveTo(0,0);
						}
						float x = (float)(tick * sx + tx);
						positiveScale.lineTo(x, 0);
						positiveScale.lineTo(x, dy*2);
						positiveScale.moveTo(x, 0);
						g.drawString(fmt.format(numtick * pasdb), (int)(x - stringW / 2), base);
					}
					if ((-tick - xmin) * (-tick - xmax) <= 0) {
						if (negativeScale==null) {
							negativeScale = new GeneralPath();
							negativeScale.moveTo(0,0);
						}
						float x = (float)(-tick * sx + tx);
						negativeScale.lineTo(x, 0);
						negativeScale.lineTo(x, dy*2);
						negativeScale.moveTo(x, 0);
						g.drawString(fmt.format(numtick * pasdb), (int)(x - stringW / 2), base);
					}
					oldtick = tick;
				}
				numtick--;
				tick = unit.getRaw(pasdb * numtick);
	
			} while(tick > pasmin);
			if (positiveScale!=null) {
				positiveScale.lineTo((float)w, 0);
				g.draw(positiveScale);
			}
			if (negativeScale!=null) {
				negativeScale.lineTo((float)w, 0);
				g.draw(negativeScale);
			}
		}
	}

	public void releaseResources() {}
}
