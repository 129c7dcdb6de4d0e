/*
 * Renders cached scale drawings in three full-size ARGB images: the scale-area background, the
 * tick text painted by the subclass through fillGraphic2D, and the title with its rule line. A
 * listener on the coordinate context, the unit node and, in one constructor, the label node marks
 * all images invalid after each transaction; each colour setter drops only its own image. draw
 * rebuilds whatever is invalid or missing, copies the images onto the target shifted by minus the
 * margins, and clears the invalid flag.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.ConstValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public abstract class AScaleGrObj extends ABasicScaleGrObj {

	/**
	 * Quality hints applied only to the title image.
	 */
	protected	static final HashMap<RenderingHints.Key, Object>	renderAttrs		= new HashMap<RenderingHints.Key,Object>();
	static {
		renderAttrs.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		renderAttrs.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderAttrs.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}

	protected interface IDrawContext {

		void draw(Graphics2D g, int r);
		
	}


	/**
	 * Constructors given a plain label wrap it in a constant node, so getLabel reads every label
	 * the same way.
	 */
	private final IROValueNode<String>	labelNode;
	private final IUnitNode				unitNode;

	private class DNListener extends ANodeListener {

		@Override
		protected void postProcessTransaction()
						throws UnavailableInstanceException, InterruptedException {
			resetCaches();
		}
		
	}

	private final DNListener 					lst		= new DNListener();
	private Color 								textColor = null;
	private Color 								backgroundColor = null;
	private Color								labelColor = null;
	private boolean								isUnitVisible = false;
	private boolean								isBackGroundVisible = true;
	private BufferedImage 						backgroundCache = null;
	private BufferedImage 						textCache = null;
	private BufferedImage 						labelCache = null;
	/**
	 * Set by the listener and cleared at the end of each draw, so one invalidation rebuilds every
	 * image once.
	 */
	private boolean 							invalidImage = false;
	/**
	 * Null means the title is shown.
	 */
	private IROValueNode<Boolean>				isTitleHiddenNode = null;

	public AScaleGrObj(IROValueNode<String> labelNode, IUnitNode unitNode) {
		super();
		this.labelNode = labelNode;
		this.unitNode = unitNode;
		lst.listenTo(getCoordContextROValueNode());
		lst.listenTo(unitNode);
		lst.listenTo(this.labelNode);
	}

	public AScaleGrObj(String label, IUnitNode unitNode) {
		super();
		this.labelNode = new ConstValueNode<>(label);
		this.unitNode = unitNode;
		lst.listenTo(getCoordContextROValueNode());
		lst.listenTo(unitNode);
	}
	
	public AScaleGrObj(String label, IUnitNode unitNode, IROValueNode<Boolean> isTitleHiddenNode) { 
		super();
		this.labelNode = new ConstValueNode<>(label);
		this.unitNode = unitNode;
		this.isTitleHiddenNode = isTitleHiddenNode;
		lst.listenTo(getCoordContextROValueNode());
		lst.listenTo(unitNode);
	}

	/** {@inheritDoc}  */
	@Override
	public final void setBackgroundColor(Color color) {
		// Compared by reference, so an equal but distinct Color still drops the cached image.
		if (color!=this.backgroundColor) {
			this.backgroundColor=color;
			this.backgroundCache = null;
			this.notifyUpdate();
		}
	}

	/** {@inheritDoc}  */
	@Override
	public final void setTextColor(Color color) {
		if (color!=this.textColor) {
			this.textColor=color;
			this.textCache = null;
			this.notifyUpdate();
		}
	}

	/** {@inheritDoc}  */
	@Override
	public void setLabelColor(Color color) {
		if(color!=this.labelColor) {
			this.labelColor = color;
			this.labelCache = null;
			this.notifyUpdate();
		}		
	}

	protected final Color getColor() {
		return this.textColor;
	}

	/**
	 * Appends the unit name in parentheses when unit visibility is on and a unit exists: label
	 * Speed with unit km/h gives Speed (km/h).
	 */
	protected final String getLabel() {
		IUnit unit = getUnit();
		if (isUnitVisible && (null != unit)) {
			StringBuffer buffer = new StringBuffer(labelNode.getValue());
			buffer.append(" (");
			buffer.append(unit.getName());
			buffer.append(')');
			return buffer.toString();
		}
		return labelNode.getValue();
	}

	protected final IUnit getUnit() {
		if (null != this.unitNode) {
			return this.unitNode.getValue();
		}
		return null;
	}

	/** {@inheritDoc}  */
	@Override
	public final void setUnitVisible(boolean visible) {
		this.isUnitVisible = visible;
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public final void setBackGroundVisible(boolean isBackGroundVisible) {
		this.isBackGroundVisible = isBackGroundVisible;
		this.notifyUpdate();
	}

	/** {@inheritDoc}  */
	@Override
	public final boolean isBackGroundVisible() {
		return isBackGroundVisible;
	}

	/** {@inheritDoc}  */
	@Override
	public void releaseResources() {
		// Images are dropped so the next draw rebuilds them.
		lst.stopListening(getCoordContextROValueNode());
		lst.stopListening(this.unitNode);
		backgroundCache = null;
		textCache = null;
		labelCache = null;
	}

	/**
	 * Does not clear the images itself; draw sees the flag and redraws them.
	 */
	private void resetCaches() {
		this.invalidImage = true;
		this.notifyUpdate();
	}

	protected abstract boolean isHorizontal(CoordContext ctx);

	/** {@inheritDoc}  */
	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		// The background image is only rebuilt while the background is visible.
		if ((this.invalidImage || null == this.backgroundCache) && isBackGroundVisible) {
			this.backgroundCache = new BufferedImage(
				ctx_ro.getPixwidth(), ctx_ro.getPixheight(), BufferedImage.TYPE_INT_ARGB);
			int h, w, x0, y0;
			// Horizontal scales fill the bottom band of height Tmargin between the left and right
			// margins; vertical ones fill the left column of width Lmargin between the top and
			// bottom margins.
			if (isHorizontal(ctx_ro)) {
				w = (int) (ctx_ro.getPixwidth() - 2. * ctx_ro.getLmargin());
				h = (int) (ctx_ro.getTmargin());
				x0 = (int) ctx_ro.getLmargin();
				y0 = (int) (ctx_ro.getPixheight() - ctx_ro.getTmargin());
			}
			else {
				w = (int) (ctx_ro.getLmargin());
				h = (int) (ctx_ro.getPixheight() - 2. * ctx_ro.getTmargin());
				x0 = 0;
				y0 = (int) (ctx_ro.getTmargin());
			}
			final Graphics2D g2d = this.backgroundCache.createGraphics();
			g2d.setColor(this.backgroundColor);
			g2d.fillRect(x0, y0, w, h);
			g2d.dispose();
		}
		if (this.invalidImage || null == this.textCache) {
			final int w = ctx_ro.getPixwidth();
			final int h = ctx_ro.getPixheight();
			this.textCache = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D gima = this.textCache.createGraphics();
			// Identity transform: the subclass paints in raw image pixels.
			final AffineTransform tr = new AffineTransform(1.,0.,0.,1.,0.,0.);
			gima.transform(tr);
			if (null != this.textColor) {
				gima.setColor(this.textColor);
			}
			fillGraphic2D(gima, ctx_ro);
		}
		if (this.invalidImage || null == this.labelCache) {
			String label = getLabel();
			if (null != label) {
				this.labelCache = new BufferedImage(
					ctx_ro.getPixwidth(), ctx_ro.getPixheight(), BufferedImage.TYPE_INT_ARGB);
				final Graphics2D gima = this.labelCache.createGraphics();
				gima.addRenderingHints(renderAttrs);
				// Shifted to the top-left of the drawing area, so the rule runs along its top edge
				// and the title is centred a sixth of the top margin above it.
				if (isHorizontal(ctx_ro)) {
					AffineTransform tr = new AffineTransform(1.,0.,0.,1.,
						ctx_ro.getLmargin(),
						ctx_ro.getTmargin() - 1.);
					gima.transform(tr);
					if (null != this.labelColor) {
						gima.setColor(this.labelColor);
					}
					if (this.isTitleHiddenNode == null || !this.isTitleHiddenNode.getValue()) {
						gima.drawLine(0, 0, (int) ctx_ro.getDrawWidth() + 1, 0);
						int strw = gima.getFontMetrics().stringWidth(label);
						gima.drawString(label,
									(float) ((ctx_ro.getDrawWidth() - strw) * .5),
									-(float) (ctx_ro.getTmargin() / 6.0));			
					}
				}
			    else {
			        // A quarter turn clockwise maps the x axis downward, so the rule runs down the
			        // right edge of the drawing area and the title reads top to bottom, offset a
			        // sixth of the right margin to its right.
			        final AffineTransform tr = new AffineTransform(0.,1.,-1.,0.,
						ctx_ro.getDrawWidth() + ctx_ro.getLmargin() + 1.,
						ctx_ro.getTmargin() - 1.);
					gima.transform(tr);
					if (null != this.labelColor) {
						gima.setColor(this.labelColor);
					}
					if (this.isTitleHiddenNode == null || !this.isTitleHiddenNode.getValue()) {
						gima.drawLine(0, 0, (int) ctx_ro.getDrawHeight(), 0);
						int strw = gima.getFontMetrics().stringWidth(label);
						gima.drawString(label,
							(float) ((ctx_ro.getDrawHeight() - strw) * .5),
							-(float) (ctx_ro.getRmargin() / 6.0));			
					}
			    }
			}
		}
		// Works on a copy so the transform and cleared clip do not leak into the caller's
		// graphics; the shift by minus the margins places the full-size images relative to the
		// caller's origin, and clearing the clip lets the margins be painted.
		Graphics2D g2d = (Graphics2D) g_ro.create();
		try {
			AffineTransform tr = new AffineTransform(1.,0.,0.,1.,
				-ctx_ro.getLmargin(),
				-ctx_ro.getTmargin());
			g2d.transform(tr);
			g2d.setClip(null);
			if (isBackGroundVisible) {
				g2d.drawImage(this.backgroundCache, null, null);	
			}
			g2d.drawImage(this.textCache, null, null);
			g2d.drawImage(this.labelCache, null, null);
		}
		finally {
			g2d.dispose();
			// Cleared even if drawing throws.
			invalidImage = false;
		}
	}

	protected final boolean isTitleHidden() {
		return isTitleHiddenNode == null ? false : isTitleHiddenNode.getValue().booleanValue();
	}

	/**
	 * Paints ticks and text into the full-size text image; the colour is already set whenever a
	 * text colour exists.
	 */
	protected abstract void fillGraphic2D(Graphics2D g_ro, CoordContext ctx_ro);

}
