package fr.pelnenia.impact.core.swing.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.graphics.ShadowRenderer;

/**
 * A JPanel with a shadow border.
 */
public class ShadowPanel extends JPanel{

    public enum ShadowBorderType {

        /**
         * Each value is a bit mask: TOP 1, BOTTOM 2, LEFT 4, RIGHT 8; corners combine two sides,
         * e.g. TOP_RIGHT 9 = 1 | 8.
         */
        TOP(1),
        BOTTOM(2),
        LEFT(4),
        RIGHT(8),
        TOP_RIGHT(9),
        TOP_LEFT(5),
        BOTTOM_RIGHT(10),
        BOTTOM_LEFT(6),;
        private int value;

        ShadowBorderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    // ---------------------------------------------------------------------
    // ------------------------ inner variables ----------------------------
    // ---------------------------------------------------------------------
    /**
     * the sides of this panel showing a shadow
     */
    private final ShadowBorderType borderType;
    /**
     * the borders of this panel
     */
    private EmptyBorder borders;
    /**
     * the shadow
     */
    private BufferedImage shadowImage;
    /**
     * the shadow width
     */
    private final int shadowWidth = 5;
    /**
     * a complex shape for the shadow
     */
    private Area imageClip;
    /**
     * clip for this component
     */
    private Area contentClip;

    // ------------------------- constructor -------------------------------
    /**
     * Public Constructor
     *
     * @param borderType visible shadow border
     */
    public ShadowPanel(ShadowBorderType borderType) {
        super();
        this.borderType = borderType;
        init();
    }

    // ---------------------------------------------------------------------
    // ------------------------- Implementation ----------------------------
    // ---------------------------------------------------------------------
    /**
     * Initialisation method.
     */
    private void init() {
        // Each side flagged in the mask gets an inset of shadowWidth, so TOP_LEFT gives insets 5,
        // 5, 0, 0.
        int topB = isShadowType(ShadowBorderType.TOP) ? shadowWidth : 0;
        int botomB = isShadowType(ShadowBorderType.BOTTOM) ? shadowWidth : 0;
        int leftB = isShadowType(ShadowBorderType.LEFT) ? shadowWidth : 0;
        int rigthB = isShadowType(ShadowBorderType.RIGHT) ? shadowWidth : 0;
        borders = new EmptyBorder(topB, leftB, botomB, rigthB);
        super.setBorder(borders);
    }

    @Override
    public void setBorder(Border border) {
        // Any border passed in is ignored so the shadow insets computed in init are always kept.
        super.setBorder(borders);
    }

    /**
     * Method to init the shadow of this panel.
     */
    private void initShadowImage() {
        // init a buffered image with a Rectangle
        BufferedImage shadowImageFake = new BufferedImage(getWidth() - (shadowWidth * 2), getHeight() - (shadowWidth * 2), BufferedImage.TYPE_INT_ARGB);
        Graphics g = shadowImageFake.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, shadowImageFake.getWidth(), shadowImageFake.getHeight());
        g.dispose();

        if (imageClip == null) {
            initShadowArea();
        }
        // The renderer adds margin around the source, so the result is larger than the white
        // rectangle it shades.
        ShadowRenderer renderer = new ShadowRenderer(5, .8f, Color.BLACK);
        shadowImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        shadowImage = renderer.createShadow(shadowImageFake);
    }

    /**
     * Init the clipping area for the shadow.
     */
    private void initShadowArea() {
        // Shadow clip is the whole panel minus the content area, so the shadow shows only in the
        // inset strips.
        imageClip = new Area(new Rectangle(0, 0, getWidth(), getHeight()));
        imageClip.subtract(getContentArea());

    }

    @Override
    protected void paintComponent(Graphics g) {
        // define the clip for this component
        g.setClip(getContentArea());
        // same as basic
        super.paintComponent(g);
    }

    /**
     * Method to get the content clip	area
     *
     * @return the content clip area
     */
    private Area getContentArea() {
        // Cached until setBounds clears it, since it depends on the current width and height.
        if (contentClip == null) {
            Rectangle clip = new Rectangle();
            clip.setRect(0, 0, getWidth(), getHeight());
            if (isShadowType(ShadowBorderType.TOP)) {
                // Example: width 100, height 50, TOP_LEFT gives clip x 5, y 5, width 95, height
                // 45.
                clip.y += shadowWidth;
                clip.height -= shadowWidth;
            }
            if (isShadowType(ShadowBorderType.BOTTOM)) {
                clip.height -= shadowWidth;
            }
            if (isShadowType(ShadowBorderType.LEFT)) {
                clip.x += shadowWidth;
                clip.width -= shadowWidth;
            }
            if (isShadowType(ShadowBorderType.RIGHT)) {
                clip.width -= shadowWidth;
            }
            contentClip = new Area(clip);
        }
        return contentClip;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Cached shadow and clips depend on size, so they are dropped here and rebuilt on the next
        // paint.
        super.setBounds(x, y, width, height);
        shadowImage = null;
        imageClip = null;
        contentClip = null;
    }

    /**
     * Paint the shadow, building it first if needed.
     *
     * @param g the graphics
     */
    @Override
    protected void paintBorder(Graphics g) {
        if (shadowImage == null) {
            initShadowImage();
        }
        // Shadow is drawn only for an opaque panel or one with children.
        if ((this.getComponents().length > 0) || (isOpaque())) {
            Graphics g2 = g.create();
            g2.setClip(imageClip);
            g2.drawImage(shadowImage, 0, 0, null);
            g2.dispose();
        }
    }

    /**
     * Check if this type is defined.
     *
     * @param type the type
     */
    private boolean isShadowType(ShadowBorderType type) {
        // True when any bit of the given type is set in this panel's mask, so a corner type
        // matches either of its sides.
        return (borderType.getValue() & type.getValue()) > 0;
    }

    /**
     * rebuild the shadow.
     */
    protected void rebuildShadow() {
        // Only the image is cleared; the clip areas stay until the bounds change.
        shadowImage = null;
    }
}
