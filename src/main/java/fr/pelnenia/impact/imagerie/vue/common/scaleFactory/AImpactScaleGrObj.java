package fr.pelnenia.impact.imagerie.vue.common.scaleFactory;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Scale drawn from a cached ARGB image that is rebuilt only after reset or resetCaches; subclasses
 * paint the graduations in fillGraphic2D.
 */
public abstract class AImpactScaleGrObj extends ABasicScaleGrObj {

	private final boolean bottom;

	/** The rendering attributes applied to each graphics2D used by the scale */
	protected static final HashMap<RenderingHints.Key, Object> renderAttrs = new HashMap<RenderingHints.Key, Object>();
	static {
		renderAttrs.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		renderAttrs.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderAttrs.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}
	
	/** The scale label */
	private final String label;
	
	/** the axis quantity of the scale */
	private final int axisQte;
	
	/** The unitNode*/
	protected final IUnitNode unitNode;
	
	/** DNListener in order listen the changes on unit node */
	private DNListener listener;

	/** The DN invalidationTrigger invalide */
	private final AMultiInvalidationTrigger trigger;
	
	/** Basic scale background color*/
	private Color bgColor = null;
	
	/** name of unit visible*/
	private boolean isUnitVisible = false;
	
	/** a cache image where the bar is drew */
	private BufferedImage cache = null;

	/** boolean indicating if the cache image must be recalculated */
	private boolean invalidImg = false;
	
	/** le point de dessin sur l'image */
	private Point drawingPoint;
	
	protected IDrawContext drawCtx;
	
	
	/** Constructor */
	public AImpactScaleGrObj(String label, int axisQte, IUnitNode unitNode, boolean bottom) {
		this.label = label;
		this.axisQte = axisQte;
		this.unitNode	= unitNode;
		this.bottom = bottom;
		// getUnit reads unitNode, so this line relies on unitNode being assigned just above.
		this.bgColor = DefaultImpactScaleFactory.getScaleBackgroundColor(axisQte, getUnit());
		getListener().listenTo(getCoordContextROValueNode());
		
		// le déclencheur qui va propager l'invalidtaion de la couleur de l'échelle si un node (ex l'unité) auquelle il est assujtie est invalidé
		trigger = new AMultiInvalidationTrigger() {

			@Override
			protected void invalidated() {
				AImpactScaleGrObj.this.reset();
			}
		};	

		// trigger dependency with unit node
		if (unitNode instanceof IImpactUnitNode) {			
			trigger.addDependency((IImpactUnitNode) unitNode);			
		}
		else {
			getListener().listenTo(unitNode);
		}
	}
	
	protected  DNListener getListener() {
		if (listener == null) {
			listener = new DNListener();
		}
		return listener;
	}

	public void setBackGroundVisible(boolean visible) {
		// do nothing
	}

	public void setTextColor(Color color) {
		// do nothing
	}

	public void setBackgroundColor(Color color) {
		// do nothing
	}

	public void setLabelColor(Color color) {
		// do nothing
	}
	
	public boolean isBackGroundVisible() {
		return true;
	}

	/**
	 * With the unit shown, a label "Depth" and unit "mm" give "Depth (mm)"; a null unit leaves the
	 * bare label.
	 */
	protected final String getLabel() {
		IUnit unit = getUnit();
		if (isUnitVisible && null != unit) {
			StringBuffer buffer = new StringBuffer(label);
			buffer.append(" (");
			buffer.append(unit.getName());
			buffer.append(')');
			return buffer.toString();
		}
		else {
			return label;
		}
	}
	
	/**
	 * retourne l'unité associé à l'échelle
	 */
	protected final IUnit getUnit() {
		if (null != unitNode) {
			// The cast assumes every unit node holds an IUnit; another value type throws
			// ClassCastException here.
			return unitNode.getValue();
		}
		return null;
	}

	public IUnitNode getUnitNode() {			
		return unitNode;
	}
	
	/**
	 * @see fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj#setUnitVisible(boolean)
	 */
	@Override
	public final void setUnitVisible(boolean visible) {
		isUnitVisible =  visible;
		notifyUpdate();
	}
	
	/**
	 * Releases both listening paths so a discarded scale no longer receives resets; the trigger is
	 * always detached, the listener only if it was ever created.
	 */
	public void releaseResources() {
		// uninstall DN listener
		if (null != listener) {
			listener.stopAllListening();
		}
		// dettachement du trigger
		trigger.removeAllDependencies();
	}
	
	protected  void resetCaches() {
		invalidImg = true;
	}

	protected  boolean isBottom() {
		return bottom;
	}
	
	/**
	 * A bottom scale counts as horizontal when the transform has any scale term, a left scale when
	 * it has any shear term, so a rotated view swaps which margin the scale occupies.
	 */
	protected boolean isHorizontal(CoordContext ctx_ro) {
		
		if (isBottom()) {
			return ctx_ro.getLocalTransform().getScaleX() != 0 || ctx_ro.getLocalTransform().getScaleY() != 0;
		}
		else {
			return ctx_ro.getLocalTransform().getShearX() != 0 || ctx_ro.getLocalTransform().getShearY() != 0;
		}		
	}
	
	protected boolean isDirect (CoordContext ctx_ro) {
		if (isBottom()) {
			return ctx_ro.getLocalTransform().getScaleX() > 0 || ctx_ro.getLocalTransform().getShearY() > 0;
		}
		else {
			return ctx_ro.getLocalTransform().getScaleY() > 0 || ctx_ro.getLocalTransform().getShearX() > 0;
		}
	}

	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		
		boolean isHorizontal = isHorizontal(ctx_ro);
		// (re)calcul de l'image si nécessaire
		if (invalidImg || null==cache) {
			// The image spans the full width minus the right margin for a horizontal scale, or the
			// left margin width for a vertical one; a zero or negative size makes the
			// BufferedImage constructor throw.
			int gridWidth =  (int) (isHorizontal ? ctx_ro.getPixwidth() - ctx_ro.getRmargin() : (int) ctx_ro.getLmargin());
			int gridHeight = (int) (isHorizontal ? ctx_ro.getBmargin() : ctx_ro.getPixheight() - ctx_ro.getTmargin());			
			cache = new BufferedImage(gridWidth, gridHeight, BufferedImage.TYPE_INT_ARGB);			
			Graphics2D gima = (Graphics2D) cache.getGraphics();
			if (null == this.drawingPoint) {
				drawingPoint = new Point();
			}
			if(isHorizontal) {
				// paint background hori
				paintBottomScaleBackground(gima, gridWidth, gridHeight,(int) ctx_ro.getLmargin() ,(int) ctx_ro.getRmargin());
				drawingPoint.x = 0;
				// For a horizontal scale the image is placed at the top of the bottom margin; the
				// same offset is subtracted at line 364 so fillGraphic2D can draw in view
				// coordinates.
				drawingPoint.y = (int) (ctx_ro.getPixheight() - ctx_ro.getBmargin());
			}
			else {
				// paint background vert
				paintLeftScaleBackground(gima, gridWidth, gridHeight, (int) ctx_ro.getBmargin(), (int) ctx_ro.getTmargin());
				drawingPoint.x = 0;
				drawingPoint.y = 0;
			}				
			try {
				if(isHorizontal) {
					gima.translate(0, -drawingPoint.y);
				}
				else {
					gima.translate(0, 0);
				}
				
				this.fillGraphic2D(gima, ctx_ro);
			}
			finally {
				gima.dispose();
				// In finally so that a failure in fillGraphic2D still clears the flag, leaving the
				// partly drawn image in use until the next reset.
				invalidImg = false;
			}
		}
					
		if (null != cache) {
			Graphics2D g2d = (Graphics2D) g_ro.create();				
			try {								
				// Undoes the left and top margin offset of the incoming graphics so the cache is
				// positioned in whole-view pixels, and the clip is dropped so the margins can be
				// painted.
				AffineTransform tr = new AffineTransform(1.0d, 0.0d, 0.0d, 1.0d, -ctx_ro.getLmargin(), -ctx_ro.getTmargin());
				g2d.transform(tr);
				g2d.setClip(null);
				g2d.drawImage(cache, drawingPoint.x, drawingPoint.y, null);
			}
			finally {
				g2d.dispose();
			}
		}
	}
	
	private void paintLeftScaleBackground(Graphics g, int width, int height, int bottomMargin, int topMargin) {
		// background 
		LinearGradientPaint leftPaint = new LinearGradientPaint((int) (width * 2.25), height/2 , 0f, height/2, new float[] {0f, 0.8f}, new Color[]{Color.WHITE, bgColor});
		Graphics2D g2d2 = (Graphics2D) g.create();
		g2d2.setPaint(leftPaint);
		
		// define left scale shape
		Polygon leftShape = new Polygon();
		leftShape.addPoint(0, topMargin);
		leftShape.addPoint(width, topMargin );
		leftShape.addPoint(width, height-bottomMargin );
		leftShape.addPoint(0,  height);
		g2d2.fill(leftShape);
		g2d2.setColor(Color.WHITE);
		
		g2d2.drawLine(width-1 , 0,  width-1, height-bottomMargin);
		
		g2d2.dispose();		
	}

	private void paintBottomScaleBackground(Graphics g, int width, int height, int leftMargin, int rightMargin) {
		// background 
		LinearGradientPaint bottomPaint = new LinearGradientPaint(width/2, (int) (-1.25*height), width/2,  height, new float[] {0f, 0.8f}, new Color[]{Color.WHITE, bgColor});
		Graphics2D g2d2 = (Graphics2D) g.create();
		g2d2.setPaint(bottomPaint);
		
		// define bottom scale shape
		Polygon bottomShape = new Polygon();
		bottomShape.addPoint(leftMargin, 0);
		bottomShape.addPoint(width -rightMargin, 0 );
		bottomShape.addPoint(width -rightMargin, height);
		bottomShape.addPoint(0,  height);
		g2d2.fill(bottomShape);
		g2d2.setColor(Color.WHITE);
		
		g2d2.drawLine(leftMargin , 0,  width, 0);
		
		g2d2.dispose();
	}

	protected abstract void fillGraphic2D(Graphics2D g2d, CoordContext transform);

	
	/**
	 * DNListener which listen on unitNode
	 * The scaler must be invalid if one unit is updated
	 */
	protected class DNListener extends ANodeListener {
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			AImpactScaleGrObj.this.reset();
		}
	}

	/**
	 * set and apply scale settings depending of axissQte and Unitnode.
	 * update the cache image
	 */
	protected void setScale () {}
	
	public Color getBgColor() {
		return bgColor;
	}
	
	/**
	 * Order matters: the colour must be recomputed before the cache is invalidated and setScale
	 * rebuilds the settings.
	 */
	protected void reset() {
		// reset background color
		this.bgColor = DefaultImpactScaleFactory.getScaleBackgroundColor(axisQte, getUnit());
		
		// reset caches if any
		resetCaches();
		
		// do scale settings and apply
		setScale();
	}
	
	public int getAxisQte() {
		return axisQte;
	}
	
	protected ISectionsUnit getSectionUnit(IUnitNode unitNode) {
		
		// cas du sectionUnit avec indication de la section avec une unité de distance en mm ou inch sans indication de section (ex mode ifft inch notamment lorsque s'echelle est en mm)
		if (unitNode.getValue() instanceof MmToInchUnit) {
			MmToInchUnit mmToInchUnit = (MmToInchUnit) unitNode.getValue();
			if (mmToInchUnit.getOriginalUnit() instanceof ISectionsUnit) {
				return (ISectionsUnit) mmToInchUnit.getOriginalUnit();
			}
			
		}
		
		if (unitNode.getValue() instanceof ISectionsUnit) {		
			return (ISectionsUnit) unitNode.getValue();
		}
		else {
			return null;
		}
	}
}
