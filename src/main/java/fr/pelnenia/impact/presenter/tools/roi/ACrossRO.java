package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

/**
 * Graphics object drawing a small cross with its abscissa and ordinate labels at a point computed from model nodes.
 */
public abstract class ACrossRO extends GrObj implements ISelectableRoi, IReleaseResources {

    // Avoid heavy object creation
    private final AffineTransform transformCache = new AffineTransform();

    private final ARoiListenerNode<Point2D.Double> valueNode;

    private Color colorRef;
    private Color colorNormal;
    private Color colorIdle;
    private BasicStroke stroke;
    private Font font;
    private final Point2D.Double pt;
    private final float opacity = 255;
    private boolean isIdleMode = false;

    private Mode mode;

    public ACrossRO(final IRONode<?>... modelNodes) {
	this(Arrays.asList(modelNodes));
    }

    public ACrossRO(final List<IRONode<?>> modelNodes) {
	super();
	this.valueNode = new ARoiListenerNode<Point2D.Double>(modelNodes) {
	    @Override
	    protected Point2D.Double computeRoi() {
		return ACrossRO.this.computeRoi();
	    }
	};
	// The listener node's listener calls nothing after recomputing, so a model change does not by
	// itself request a repaint of this cross.
	this.valueNode.initRoi();
	this.mode = Mode.Normal;
	this.colorRef = Color.WHITE;
	this.stroke = null;
	this.font = new Font("Arial", Font.BOLD, 12);
	// Reused point receiving the device coordinates of the ROI during paint
	this.pt = new Point2D.Double(0.0, 0.0);
	// This is called from the constructor, so an override runs before any subclass field
	// initializers have been applied.
	defaultInitialization();
    }

    public void defaultInitialization() {
    }

    @Override
    public void releaseResources() {
	super.releaseResources();
    }

    @Override
    public void setMode(final Mode mode) {
	this.mode = mode;
	final boolean selected = mode == Mode.Selected;
	setEditionMode(selected);
    }

    @Override
    public Mode getMode() {
	return this.mode;
    }

    @Override
    public final void setRoiColor(final Color color) {
	setColor(color);
    }

    @Override
    public GrObj getGrObj() {
	return this;
    }

    /**
     * Switches between edition mode and idle mode
     *
     * @param edition true for edition mode, false for idle mode
     */
    public void setEditionMode(final boolean edition) {
	if (edition) {
	    setEditionMode();
	} else {
	    setIdleMode();
	}
    }

    /**
     * Compute ROI from modelnodes
     */
    protected abstract Point2D.Double computeRoi();

    /**
     * Convert/translate value (which is the abscissa of max) into a string
     *
     * @param value The value of max (in abscissa)
     * @return The string
     */
    protected abstract String getXLabel(double value);

    /**
     * Convert/translate value (which is the ordinate of max) into a string
     *
     * @param value The value of max (in ordinate)
     * @return The string
     */
    protected abstract String getYLabel(double value);

    public final void draw(final Graphics2D g_ro, final CoordContext ctx) {
	if (!isVisible()) {
	    return;
	}

	// The ROI is read from the listener node, which recomputes it only when a model node changes,
	// so this object may also be handed out to other readers.
	final Point2D.Double ptSrc = this.valueNode.getValue();
	if (ptSrc != null) {
	    final String xLabel = getXLabel(ptSrc.getX());
	    final String yLabel = getYLabel(ptSrc.getY());
	    // Use the opposite ordinate when only that one is visible in the user area
	    Point2D.Double ptUser = ptSrc;
	    if (!ctx.userContainsY(ptSrc.getY()) && ctx.userContainsY(-ptSrc.getY())) {
		ptUser = new Point2D.Double(ptSrc.getX(), -ptSrc.getY());
	    }
	    // Rounds half up to the nearest device pixel; for example 10.5 becomes 11 and 10.4 becomes
	    // 10. Negative coordinates truncate toward zero instead.
	    ctx.getUser2DrawTransform(this.transformCache).transform(ptUser, this.pt);
	    drawMax(g_ro, xLabel, yLabel, (int) (this.pt.getX() + 0.5), (int) (this.pt.getY() + 0.5));
	}
    }

    /**
     * Draws a cross and the max of the curve in the graph
     *
     * @param gRo The Graphics
     * @param xLabel The string representing the abscissa of max
     * @param yLabel The string representing the ordinate of max
     * @param x The x coordinate in drawing coordinates
     * @param y The y coordinate in drawing coordinates
     */
    private void drawMax(final Graphics2D gRo, final String xLabel, final String yLabel, final int x, final int y) {

	gRo.setColor(getColor());

	if (this.stroke != null) {
	    gRo.setStroke(this.stroke);
	}
	gRo.setFont(this.font);

	// The labels start 7 pixels right of the cross, and the ordinate label sits one 15-pixel line
	// below the abscissa label.
	gRo.drawString(xLabel, x + 7, y);
	gRo.drawString(yLabel, x + 7, y + 15);
	// Each arm is 3 pixels, so the cross spans 7 pixels including the centre.
	final int lineLength = 3;
	gRo.drawLine(x, y, x + lineLength, y);
	gRo.drawLine(x, y, x - lineLength, y);
	gRo.drawLine(x, y, x, y + lineLength);
	gRo.drawLine(x, y, x, y - lineLength);
    }

    private Color getColorNormal() {
	// This is cached until setColor clears it, so colorRef must be changed only through setColor.
	// The cached color is fully opaque.
	if (this.colorNormal == null) {
	    this.colorNormal = new Color(this.colorRef.getRed() / 255f, this.colorRef.getGreen() / 255f,
		    this.colorRef.getBlue() / 255f, 1f);
	}
	return this.colorNormal;
    }

    private void invalidateColorNormal() {
	this.colorNormal = null;
    }

    private Color getColorIdle() {
	// The idle variant keeps the same RGB at half opacity.
	if (this.colorIdle == null) {
	    this.colorIdle = new Color(this.colorRef.getRed() / 255f, this.colorRef.getGreen() / 255f,
		    this.colorRef.getBlue() / 255f, 0.5f);
	}
	return this.colorIdle;
    }

    private void invalidateColorIdle() {
	this.colorIdle = null;
    }

    private Color getColor() {
	if (isIdleMode()) {
	    return getColorIdle();
	} else {
	    return getColorNormal();
	}
    }

    /**
     * Unlike the curved ROI, no repaint is requested here, so a color change shows only on the
     * next redraw.
     */
    public void setColor(final Color color) {
	this.colorRef = color;
	invalidateColorIdle();
	invalidateColorNormal();
    }

    public BasicStroke getStroke() {
	return this.stroke;
    }

    public void setStroke(final BasicStroke stroke) {
	this.stroke = stroke;
    }

    public boolean isIdleMode() {
	return this.isIdleMode;
    }

    public void setIdleMode() {
	if (isIdleMode()) {
	    return;
	}
	// A repaint is requested only on an actual state change, and setEditionMode below does the
	// same.
	this.isIdleMode = true;
	notifyUpdate();
    }

    public void setEditionMode() {
	if (isIdleMode()) {
	    this.isIdleMode = false;
	    notifyUpdate();
	}
    }

    @Override
    public void setFillColorLabel(Color fillColor) {
    }
}
