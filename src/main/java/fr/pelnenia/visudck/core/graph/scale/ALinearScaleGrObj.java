/*
 * Base for linear scales: the nested DrawCtx turns a value range and a pixel length into a major
 * step, a minor-tick count and a number format, then draws ticks and labels as one path. Its
 * constructor steps run in order because each reads the previous result: fraction digits set the
 * label width, the width bounds the step, and the step bounds the minor ticks.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.text.NumberFormat;

abstract class ALinearScaleGrObj extends AScaleGrObj {


	ALinearScaleGrObj(IROValueNode<String> labelNode, IUnitNode unitNode) {
		super(labelNode, unitNode);
	}

	ALinearScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	ALinearScaleGrObj(String label, IUnitNode unitNode, IROValueNode<Boolean> isTitleHiddenNode) {
		super(label, unitNode, isTitleHiddenNode);
	}

	protected static class DrawCtx {

		FontMetrics fm;
		/**
		 * A value v maps to pixel v*sx+tx, so xmin lands at 0 and xmax at W.
		 */
		double xmin,xmax,sx,tx;
		double w,h;
		int nbFracDg;
		double pas;
		int nbunits;
		double stringW;
		boolean isTitleHidden;
		NumberFormat fmt = NumberFormat.getInstance();

		public DrawCtx(FontMetrics f,
				double min, double max, double W, double H, boolean isTitleHidden) {
			fm=f;
			xmin=min;
			xmax=max;
			sx=W/(xmax-xmin);
			tx=-sx*xmin;
			w=W;
			h=H;
			this.isTitleHidden = isTitleHidden;
			calcFracDg();
			calcStringWidth();
			calcPas();
			checkNbUnits();
		}


		/**
		 * Range 0..0.5 gives a tenth of 0.05, scaled to 0.5 then 5, so two fraction digits; a zero
		 * range keeps zero digits.
		 */
		private void calcFracDg() {
			double delta = Math.abs(xmax-xmin)/10;
			int i=0;
			if (Double.compare(delta, 0.0) != 0) {
				while (delta < 1) {
					delta *=10; i++;
				}
			}
			nbFracDg = i;
			fmt.setMinimumFractionDigits(nbFracDg);
			fmt.setMaximumFractionDigits(nbFracDg);
		}

		private void calcStringWidth() { 
			stringW = Math.max(fm.stringWidth(fmt.format(xmax)),	fm.stringWidth(fmt.format(xmin)));
		}

		/**
		 * Range 0..100 on 500 px with 20 px labels: pasmin 8 is raised to 20, dx becomes 100, and
		 * 100/4 is the first divisor above 20, so the step is 25 with 5 minor intervals.
		 */
		private void calcPas() {
			double pasmin=Math.abs(2*stringW/sx);
			double pascible=Math.abs((xmax-xmin)/5);
			if (pasmin < pascible)
				pasmin = pascible;
			double dx = 1;
			while (dx < pasmin) {
				dx*=10;
			}
			while (dx/10 > pasmin) {
				dx/=10;
			}
			if (dx/5 > pasmin) {
				dx/=5; nbunits=2;
			} else if (dx/4 > pasmin) {
				dx/=4; nbFracDg++;
				fmt.setMinimumFractionDigits(nbFracDg);
				fmt.setMaximumFractionDigits(nbFracDg);
				nbunits=5;
			} else if (dx/2 > pasmin) {
				dx/=2; nbunits=5;
			} else {
				nbunits=10;
			}
			pas=dx;
		}

		/**
		 * Drops subdivisions 10, 5, 2, 1 in turn until at most 60 minor ticks span the range; at 1
		 * it stops regardless.
		 */
		private void checkNbUnits() {	
			while ((int)(nbunits*Math.abs(xmax-xmin)/pas) > 60)
				switch(nbunits) {
				case 1:
					return;
				case 2:
					nbunits=1;break;
				case 5:
					nbunits=2;break;
				case 10:
					nbunits=5;break;
				}
		}

		public void draw(Graphics2D g,int yorient) {
			int imin=(int)Math.min(xmin/pas,xmax/pas)-1;
			int imax=(int)Math.max(xmin/pas,xmax/pas)+1;
			GeneralPath path=new GeneralPath();
			path.moveTo(0,0);
			float dx=(float)(pas*sx);
			float dy;
			float base;
			// A positive yorient draws ticks upward with labels above them; otherwise ticks point
			// down and labels sit on the bottom edge.
			if (yorient>0) {
				dy = -(float)h/6f;
				base = 2*dy;
			} else {
				dy = (float)h/6f;
				base = (float)(h-1);
			}

			// draw origin
			String sOri;
			{
				// This works out to xmin, so the first label shows the range start at pixel 0.
				float indexOri = (float)(0-tx)/dx;
				sOri = fmt.format(indexOri*pas);
				g.drawString(sOri, 0,base);
				path.lineTo(0,0);path.lineTo(0,dy*2);
				path.moveTo(0,0);
			}
			// draw final value
			int postFinal;
			{
				float indexFinal = (float)(w-tx)/dx;
				String sFinal = fmt.format(indexFinal*pas);
				postFinal = (int)(w-(fm.stringWidth(sFinal)/2))-fm.stringWidth(sFinal);
				if (postFinal>fm.stringWidth(sOri) && !isTitleHidden) {
					g.drawString(sFinal, (int)(w-(fm.stringWidth(sFinal)/2)),base);
				}
				path.lineTo((float)w,0);if (!isTitleHidden) {path.lineTo((float)w,dy*2);}
				path.moveTo((float)w,0);
			}
			//draw units
			for (int i=imin;i<=imax;i++) {
				float x=(float)(i*dx+tx);
				if (x > 0 && x < w) {
					path.lineTo(x,0);path.lineTo(x,dy*2);
					path.moveTo(x,0);
					String s=fmt.format(i*pas);
					int post2 = (int)(x-(fm.stringWidth(s)/2));
					// Inner labels are skipped when they would overlap the start label or, beyond
					// the first index, the end label.
					boolean ori = (0>post2-fm.stringWidth(s));
					boolean fin = (i>imin && postFinal<post2);
					if (!ori && !fin)
						g.drawString(s,post2,base);
				}
				for (int j=0;j<nbunits;j++) {
					x+=dx/nbunits;
					if (x >=0 && x <= w) {
						path.lineTo(x,0);path.lineTo(x,dy);
						path.moveTo(x,0);
					}
				}
			}
			path.lineTo((float)w,0);
			g.draw(path);
		}

	}

}
