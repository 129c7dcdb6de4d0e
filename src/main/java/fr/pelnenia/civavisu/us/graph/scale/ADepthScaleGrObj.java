/*
 * Base for ultrasonic depth-axis scales whose ticks and labels are drawn by an IScaleAlgo given at
 * construction. Subclasses pick the on-screen orientation and build a DrawContext holding the
 * value range, drawing length, margin, direction, title flag and font metrics. DrawContext.draw
 * first sets the offsets dy and base from the orientation argument, then passes itself to the
 * algorithm as its IScaleContext. getDy and getBase return zero until draw has run.
 */
package fr.pelnenia.civavisu.us.graph.scale;

import fr.pelnenia.civavisu.us.graph.scale.algo.IScaleAlgo;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.core.graph.scale.AScaleGrObj;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.Format;
import java.text.NumberFormat;

/**
 * {@link IGraphicObject2D} utilisé pour afficher un axe de profondeur d'acquisition ultrasonore, dessiné par un
 * {@link IScaleAlgo}.
 */
public abstract class ADepthScaleGrObj extends AScaleGrObj {

	// Config graphique //--------------------------------------------------------------------------------------------

	private final IScaleAlgo scaleAlgo;

	/**
	 * The two constructors differ only in whether the base class gets a title-hidden node.
	 */
	public ADepthScaleGrObj(String label, IUnitNode unitNode, IScaleAlgo scaleAlgo) {
		super(label, unitNode);
		this.scaleAlgo = scaleAlgo;
	}

	public ADepthScaleGrObj(
			String label, 
			IUnitNode unitNode, 
			IROValueNode<Boolean> isTitleHiddenNode, 
			IScaleAlgo scaleAlgo) {
		super(label, unitNode, isTitleHiddenNode);
		this.scaleAlgo = scaleAlgo;
	}

	/** Le contexte d'affichage */
	protected class DrawContext implements IScaleContext, IDrawContext {

		private final java.awt.FontMetrics fm;
		private final double min;	// les deux bornes
		private final double max;
		private final double drawingSize;
		private final double drawingMargin;	
		/**
		 * Each context gets its own formatter, fixed to exactly one decimal in the default locale:
		 * 12 prints as 12.0 and 3.14159 as 3.1.
		 */
		private final NumberFormat fmt = NumberFormat.getInstance();
		private final boolean isTitleHidden;
		private final boolean isDirect;
		/**
		 * dy and base are written by draw, not by the constructor.
		 */
		private float dy; 
		private float base; 

		protected DrawContext(
				java.awt.FontMetrics fm,
				double min, 
				double max,
				double drawingSize,
				double drawingMargin,
				boolean isTitleHidden,
				boolean isDirect) {
			this.fm = fm;
			this.min = min;
			this.max = max;
			this.drawingSize = drawingSize;
			this.drawingMargin = drawingMargin;
			this.isTitleHidden = isTitleHidden;
			this.isDirect = isDirect;

			this.fmt.setMinimumFractionDigits(1);
			this.fmt.setMaximumFractionDigits(1);
		}

		// Implementation IDrawContext

		@Override
		public void draw(Graphics2D g, int yorient) {
			// Positive orientation puts the offsets on the negative side: with a margin of 30, dy
			// is -5 and base -10. Otherwise dy is 5 and base is 29, the margin minus one.
			if(yorient>0) {
				this.dy = -(float)this.drawingMargin/6;
				this.base = 2*this.dy;
			} else {
				this.dy = (float)this.drawingMargin/6;
				this.base = (float)(this.drawingMargin - 1.0);
			}
			// The algorithm runs only after dy and base are set, because it reads them through
			// getDy and getBase.
			scaleAlgo.drawScale(this, g);
		}

		// Implementation IScaleContext

		@Override
		public float getDy() {
			return this.dy;
		}

		@Override
		public float getBase() {
			return this.base;
		}

		@Override
		public double getMin() {
			return this.min;
		}

		@Override
		public double getMax() {
			return this.max;
		}

		@Override
		public boolean isDirect() {
			return this.isDirect;
		}

		@Override
		public boolean isTitleHidden() {
			return this.isTitleHidden;
		}

		@Override
		public Format getFormat() {
			return this.fmt;
		}

		@Override
		public java.awt.FontMetrics getFontMetrics() {
			return this.fm;
		}

		@Override
		public double getDrawingSize() {
			// Screen length in pixels over which the min to max range is spread.
			return this.drawingSize;
		}
	}

}
