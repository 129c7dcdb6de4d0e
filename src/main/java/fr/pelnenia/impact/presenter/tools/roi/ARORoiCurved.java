/*
 * Draws a region of interest as a polygon that follows model data. The outer container holds one
 * inner graphics object, whose listener node calls the abstract computeRoi once at construction
 * and again whenever any listed model node is invalidated, then asks for a repaint. At draw time
 * the cached polygon is mapped from user to drawing coordinates, outlined, then filled. Outline
 * and fill colours are built lazily from a reference colour and an opacity, at full alpha in
 * edition mode and half alpha in idle mode, and each setter discards the cached colours it
 * affects.
 */
package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Polygon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Arrays;
import java.util.List;

/**
 * Partial implementation for a ROI support. It declares and handles computation of a Roi polygon from model data.
 * The drawing of this ROI is provided by its sub-graphics object.
 */
public abstract class ARORoiCurved extends GrObjContainer implements ISelectableRoi, IReleaseResources {

    /**
     * Sub-graphics object to draw the ROI.
     *
     */
    private abstract class ARORoiCurvedBase extends GrObj {
        // Default dashed stroke
        private final BasicStroke DEFAULT_BASICSTROKE = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                10, new float[] { 10 }, 0);

        // Avoid heavy object creation
        private final AffineTransform transformCache = new AffineTransform();

        // Listener node: has +listener+ which updates ROI values when model changes
        private final ARoiListenerNode<Polygon> valueNode;

        // Color whose components are {0..255f} RGB
        private Color colorRef;

        // Reference color for the fill
        private Color fillColorRef;
        // Opacity for fill color
        private float opacityInside;
        /**
         * Border opacity on the 0 to 255 scale; it is divided by 255 to give the alpha of the
         * outline colours.
         */
        private float opacityBorder;

        // Optimized color from colorRef
        private Color colorNormal;
        private Color colorIdle;

        // Fill color for ROI
        private Color fillColorNormal;
        private Color fillColorIdle;

        private BasicStroke stroke;

        private boolean isIdleMode;

        public ARORoiCurvedBase(final Color color, final List<IRONode<?>> modelNodes) {
            super();

            // 0xFF makes both outline and fill fully opaque until the opacity setters are called.
            this.opacityInside = 0xFF;
            this.opacityBorder = 0xFF;
            this.stroke = this.DEFAULT_BASICSTROKE;
            this.isIdleMode = false;

            // After each recomputation triggered by a model change, postProcessAction asks this
            // graphics object to repaint with the new polygon.
            this.valueNode = new ARoiListenerNode<Polygon>(modelNodes) {
                @Override
                protected Polygon computeRoi() {
                    return ARORoiCurved.this.computeRoi();
                }

                @Override
                public void postProcessAction() {
                    ARORoiCurvedBase.this.notifyUpdate();
                }
            };

            // Compute the initial ROI
            this.valueNode.initRoi();

            // colorRef is assigned after initRoi, which is fine because computing the polygon does
            // not read the colours.
            this.colorRef = color;
            this.fillColorRef = color;
        }

        /**
         * Also detaches the listener from the model nodes, so later model changes no longer
         * recompute this polygon.
         */
        @Override
        public void releaseResources() {
            super.releaseResources();
            this.valueNode.releaseResources();
        }

        /**
         * Computes shape from model object
         */
        protected abstract Polygon computeRoi();

        public final void draw(final Graphics2D g_ro, final CoordContext ctx) {
            if (!isVisible()) {
                return;
            }
            final Polygon poly = getShape();
            if (poly != null) {
                // Works on a copy of the graphics context so that the colour and stroke set below
                // do not leak to the caller; the copy is disposed even if drawing throws.
                final Graphics2D g2d = (Graphics2D) g_ro.create();
                try {
                    // The context fills the cached transform with the user-to-drawing mapping, so
                    // no new transform is allocated on each paint.
                    drawPoly(g2d, poly.getTransformed(ctx.getUser2DrawTransform(this.transformCache)));
                } finally {
                    g2d.dispose();
                }
            }
        }

        private Polygon getShape() {
            return this.valueNode.getValue();
        }

        protected final void drawPoly(final Graphics2D gRo, final Polygon poly) {
            gRo.setColor(getColor());
            gRo.setStroke(this.stroke);

            final java.awt.Polygon polyAwt = new java.awt.Polygon();
            final int nbPoints = poly.getNbPoints();
            for (int i = 0; i < nbPoints; ++i) {
                final Point2d pt2d = poly.getPoint(i);
                // Coordinates are truncated, not rounded: a point at (3.9, 7.2) is drawn at (3,
                // 7).
                polyAwt.addPoint((int) pt2d.getX(), (int) pt2d.getY());
            }

            // Skip empty polygons
            if (polyAwt.npoints > 0) {
                // The outline is drawn first, so the fill then paints over the inner half of the
                // stroke.
                gRo.drawPolygon(polyAwt);

                final Color fillColor = getFillColor();
                // The fill colour is null only when the fill reference colour is null, which
                // leaves the polygon outlined but unfilled.
                if (fillColor != null) {
                    gRo.setColor(fillColor);
                    gRo.fillPolygon(polyAwt);
                }
            }
        }

        private Color getColorNormal() {
            if (this.colorNormal == null) {
                // opacityBorder is a float, so this division is fractional: a border opacity of
                // 255 gives alpha 1.0, and 127.5 gives 0.5.
                this.colorNormal = new Color(this.colorRef.getRed() / (float) 0xFF,
                        this.colorRef.getGreen() / (float) 0xFF, this.colorRef.getBlue() / (float) 0xFF,
                        this.opacityBorder / 0xFF);
            }
            return this.colorNormal;
        }

        private void invalidateColorNormal() {
            this.colorNormal = null;
        }

        private Color getColorIdle() {
            if (this.colorIdle == null) {
                // The idle outline uses half the normal alpha, so a border opacity of 255 gives
                // alpha 0.5.
                this.colorIdle = new Color(this.colorRef.getRed() / (float) 0xFF,
                        this.colorRef.getGreen() / (float) 0xFF, this.colorRef.getBlue() / (float) 0xFF,
                        (float) (this.opacityBorder / (float) 0xFF / 2.0));
            }
            return this.colorIdle;
        }

        private void invalidateColorIdle() {
            this.colorIdle = null;
        }

        public Color getColor() {
            if (isIdleMode()) {
                return getColorIdle();
            } else {
                return getColorNormal();
            }
        }

        private Color getFillColorNormal() {
            // With a null fill reference colour, no colour is built and null is returned, which
            // disables filling.
            if (this.fillColorNormal == null && this.fillColorRef != null) {
                this.fillColorNormal = new Color(this.fillColorRef.getRed() / (float) 0xFF,
                        this.fillColorRef.getGreen() / (float) 0xFF, this.fillColorRef.getBlue() / (float) 0xFF,
                        this.opacityInside / 0xFF);
            }
            return this.fillColorNormal;
        }

        private void invalidateFillColorNormal() {
            this.fillColorNormal = null;
        }

        private Color getFillColorIdle() {
            if (this.fillColorIdle == null && this.fillColorRef != null) {
                // The idle fill uses half the normal fill alpha: a fill opacity of 102 gives 0.4
                // normally and 0.2 when idle.
                this.fillColorIdle = new Color(this.fillColorRef.getRed() / (float) 0xFF,
                        this.fillColorRef.getGreen() / (float) 0xFF, this.fillColorRef.getBlue() / (float) 0xFF,
                        this.opacityInside / (float) 0xFF / 2);
            }
            return this.fillColorIdle;
        }

        private void invalidateFillColorIdle() {
            this.fillColorIdle = null;
        }

        private Color getFillColor() {
            if (isIdleMode()) {
                return getFillColorIdle();
            } else {
                return getFillColorNormal();
            }
        }

        /**
         * The colour must be non-null, because the outline getters read its components on the next
         * draw; only the fill colour may be null.
         */
        public void setColor(final Color color) {
            this.colorRef = color;
            invalidateColorNormal();
            invalidateColorIdle();
            notifyUpdate();
        }

        public void setFillColor(final Color fillColor) {
            this.fillColorRef = fillColor;
            invalidateFillColorNormal();
            invalidateFillColorIdle();
            notifyUpdate();
        }

        /**
         * Fill opacity
         *
         * @param opacityInside From 0 to 255
         */
        public void setOpacityInside(final float opacityInside) {
            this.opacityInside = opacityInside;
            invalidateFillColorNormal();
            invalidateFillColorIdle();
            notifyUpdate();
        }

        public void setOpacityBorder(final float opacityBorder) {
            this.opacityBorder = opacityBorder;
            invalidateColorNormal();
            invalidateColorIdle();
            notifyUpdate();
        }

        public BasicStroke getStroke() {
            return this.stroke;
        }

        /**
         * A null stroke restores the default two-pixel dashed stroke, so drawPoly always has a
         * stroke to set.
         */
        public void setStroke(final BasicStroke stroke) {
            if (stroke == null) {
                this.stroke = this.DEFAULT_BASICSTROKE;
            } else {
                this.stroke = stroke;
            }
            notifyUpdate();
        }

        public boolean isIdleMode() {
            return this.isIdleMode;
        }

        /**
         * Returning early when already idle avoids a repaint request when nothing changes.
         */
        public void setIdleMode() {
            if (isIdleMode()) {
                return;
            }
            this.isIdleMode = true;
            notifyUpdate();
        }

        public void setEditionMode() {
            if (isIdleMode()) {
                this.isIdleMode = false;
                notifyUpdate();
            }
        }
    }

    // To be implemented by overriders: computation of a polygon from model data
    protected abstract Polygon computeRoi();

    private ARORoiCurvedBase grObjSupport;

    // Roi state: initially set to normal
    private Mode mode;
    /**
     * Field initializers run before the constructor body, so getColor() returns white when the
     * inner object is created below.
     */
    private Color color = Color.WHITE;

    public ARORoiCurved(final IRONode<?>... modelNodes) {
        this(Arrays.asList(modelNodes));
    }

    public ARORoiCurved(final List<IRONode<?>> modelNodes) {
        super();
        // An anonymous subclass forwards the inner object's computeRoi to the outer abstract one,
        // so concrete classes implement it only once.
        this.grObjSupport = new ARORoiCurvedBase(getColor(), modelNodes) {
            @Override
            protected Polygon computeRoi() {
                return ARORoiCurved.this.computeRoi();
            }
        };
        addGraphic(this.grObjSupport);
        this.mode = Mode.Normal;
        // This keeps isIdleMode false, so until setMode is called the ROI draws at full opacity
        // even though its mode is Normal.
        setRoiColor(getColor());
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
	}

    /**
     * It is not called by the constructor. Calling it gives the ROI 40% fill opacity (102 of 255)
     * and 100% border opacity (255) in edition mode.
     */
    public void defaultInitialization() {
        setEditionMode(true);
        setRoiColor(getColor());
        setOpacityInside(40);
        setOpacityBorder(100);
    }

    public Color getColor() {
        return this.color;
    }

    @Override
    public void setMode(final Mode mode) {
        // Only Selected gives edition mode; Normal and any other mode give idle mode, which halves
        // the alpha of outline and fill.
        this.mode = mode;
        final boolean selected = mode == Mode.Selected;
        setEditionMode(selected);
    }

    protected void setEditionMode(final boolean edition) {
        if (edition) {
            this.grObjSupport.setEditionMode();
        } else {
            this.grObjSupport.setIdleMode();
        }
    }

    @Override
    public Mode getMode() {
        return this.mode;
    }

    // Partial roi implementation=======================================================================================

    @Override
    public final void setRoiColor(final Color color) {
        // Sets the outline to the given colour and the fill to a darker shade of it, each setter
        // requesting its own repaint.
        this.grObjSupport.setColor(color);
        this.grObjSupport.setFillColor(color.darker());
    }

    @Override
    public GrObj getGrObj() {
        // The container itself is returned, not the inner object that does the drawing.
        return this;
    }

    @Override
    public void setFillColorLabel(Color fillColorlabel) {
        // Nothing to do
    }

	
	// Extra data
	// ==================================================================================================================

	/**
	 * Sets the opacity of the interior of the ROI
	 * 
	 * @param opacityInPercent From 0 to 100%
	 */
	public void setOpacityInside(final float opacityInPercent) {
		// Converts a percentage to the 0 to 255 scale: 40% gives 102, which the fill colour turns
		// into alpha 0.4.
		this.grObjSupport.setOpacityInside(opacityInPercent * 255f / 100f);
	}

	/**
	 * Sets the opacity of the borders of the ROI
	 * 
	 * @param opacityInPercent From 0 to 100%
	 */
	public void setOpacityBorder(final float opacityInPercent) {
		// 100% gives 255, which is alpha 1.0 for the outline in edition mode and 0.5 when idle.
		this.grObjSupport.setOpacityBorder(opacityInPercent * 255f / 100f);
	}

	public void setStroke(final BasicStroke stroke) {
		// A null stroke here also falls back to the default dashed stroke.
		this.grObjSupport.setStroke(stroke);
	}

}
