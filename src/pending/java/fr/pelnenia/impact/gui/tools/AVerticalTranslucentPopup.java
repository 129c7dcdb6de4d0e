/*
 * Builds a frame-wide popup that stacks one button per resource key in a column, placed at the
 * left, center or right of the popup, over an optional translucent black background with a white
 * outline. Subclasses call addButton for each key. Each button is stored in a key map and placed
 * on the next row of a lazily built button panel. The lazily built global panel then places that
 * button panel according to popupPosition. The same popupPosition drives getCenterPopup, and
 * createBackgroundImage paints the background only when the constructor flag asks for it.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Vertical popup painted on a translucent black background with a white outline.
 * 
 */
public abstract class AVerticalTranslucentPopup<T extends IResourceBundleKey> extends
        ATranslucentPopup
{

    protected static final int BORDER = 5;

    /**
     * Radius of the rounded top-right and bottom-right corners of the background shapes.
     */
    protected static final int CORNER = 15;

    /**
     * Width of the background image and its shapes, independent of the fixed popup width set in
     * the constructor.
     */
    public static final int DEFAULT_WIDTH = 175;

    public static enum EnumPosition
    {
        LEFT, CENTER, RIGHT;
    }

    /**
     * One button per key; addButton rejects a key already present, so each key maps to exactly one
     * button.
     */
    private final Map<T, ModeButton> buttonMap = new HashMap<T, ModeButton>();

    private ImpactMatrixPanel globalPanel;

    private ImpactMatrixPanel buttonPanel;

    private EnumPosition popupPosition = EnumPosition.LEFT;

    /**
     * Last row used in the button panel; addButton pre-increments it, so the first button lands on
     * row 1 and row 0 stays empty.
     */
    int rowIndex = 0;
    
    /**
     * When false, createBackgroundImage returns an image with no painted pixels.
     */
    private boolean backgroundVisibility = false;
    
    private Point anchorPoint = new Point(0, 0);

    /**
     * Constructor.
     */
    public AVerticalTranslucentPopup(boolean backgroundVisibility)
    {
        super(610);
        this.backgroundVisibility = backgroundVisibility;
        // The popup spans the whole frame width, and getCenterPopup halves this width for LEFT and
        // RIGHT.
        setFixedWidth(getFrameImpact().getFrameSize().width);
        updateSize();
    }

    /**
     * @param popupPosition
     *            the popupPosition to set
     */
    public void setPopupPosition(EnumPosition popupPosition)
    {
        this.popupPosition = popupPosition;
    }

    /**
     * @return the popupPosition
     */
    public EnumPosition getPopupPosition()
    {
        return popupPosition;
    }

    /**
     * getGlobalPanel reads popupPosition only when it first builds the panel, so the position in
     * force at that moment decides where the button column sits; a later setPopupPosition still
     * changes getCenterPopup but does not move the buttons.
     */
    @Override
    protected void initComponents()
    {
        super.initComponents();
        setLayout(new BorderLayout());
        add(getGlobalPanel());
    }
    
    public void setAnchorPoint(Point anchorPoint) {
    	this.anchorPoint = anchorPoint;
    }
    
    public Point getAnchorPoint() {
    	return this.anchorPoint;
    }

    /**
     * Creates a button whose label is under the given key.
     * @param key the key of the button's label.
     * @return the created button.
     */
    protected ModeButton createBannerButton(T key, int w, boolean right)
    {
        return new ModeButton(new LocalizedString(ResourceService.getDefault().getBundle(), key), w, right);
    }

    /**
     * Creates & stores a button whose label is under the given key.
     * @param key the key of the button's label.
     */
    protected final void addButton(T key, int w)
    {
        this.addButton(key, w, false);
    }

    /**
     * Creates & stores a button whose label is under the given key, on the next row of the button panel.
     * @param key the key of the button's label.
     */
    protected final void addButton(T key, int w, boolean right)
    {
        // A duplicate key fails with a RuntimeException before any button is created or any row is
        // used.
        if (this.buttonMap.containsKey(key))
        {
            throw new RuntimeException("Key <" + key.getKey() + "> already added !");
        }
        
        final ModeButton button = this.createBannerButton(key, w, right);
        this.buttonMap.put(key, button);
        // Always column 0, so buttons stack vertically in the order they are added.
        this.getButtonPanel().addComponent(button, 0, ++rowIndex, GridBagConstraints.CENTER);
    }

    /**
     * get from map the ModeButton that has been instanciated with the <code>key</code>
     * @param key the key of the button to get.
     * @return the asked ModeButton
     */
    public final ModeButton getButton(T key)
    {
        // Returns null for a key never passed to addButton.
        return this.buttonMap.get(key);
    }

    /**
     * @return the container panel.
     */
    protected ImpactMatrixPanel getGlobalPanel()
    {
        if (this.globalPanel == null)
        {
            final int[] cols = {0, 0, 0};
            final int[] rows = {0, 0, 0};
            final double[] rowWeight = {0, 0, 0};
            final double[] colWeight;
            // The side columns not holding the button panel get a tiny nonzero weight so they
            // absorb the spare width; for CENTER both sides share it equally, which keeps column 1
            // in the middle.
            switch (this.popupPosition)
            {
                case LEFT:
                    colWeight = new double[] {0, 0, Double.MIN_VALUE};
                    break;
                case CENTER:
                    colWeight = new double[] {Double.MIN_VALUE, 0, Double.MIN_VALUE};
                    break;
                case RIGHT:
                    colWeight = new double[] {Double.MIN_VALUE, 0, 0};
                    break;

                default:
                    throw new UnsupportedOperationException();
            }
            this.globalPanel = new ImpactMatrixPanel(cols, rows, colWeight, rowWeight);

            int x = 0;
            // Must agree with the weights above, since the panel goes in a zero-weight column; for
            // example, RIGHT puts it in column 2 while column 0 takes the slack.
            switch (this.popupPosition)
            {
                case LEFT:
                    x = 0;
                    break;
                case CENTER:
                    x = 1;
                    break;
                case RIGHT:
                    x = 2;
                    break;

                default:
                    throw new UnsupportedOperationException();
            }
            this.globalPanel.addComponent(this.getButtonPanel(), x, 0, GridBagConstraints.CENTER);
        }

        return this.globalPanel;
    }

    /* (non-Javadoc)
     * @see fr.pelnenia.impact.gui.tools.ATranslucentPopup#getCenterPopup()
     */
    @Override
    public Point getCenterPopup()
    {
        // Lifts the LEFT and RIGHT centers 12 pixels above the vertical middle; CENTER gets no
        // offset.
        int offset = -12;

        switch (this.popupPosition)
        {
            case LEFT:
                // Example: a fixed width of 1024 and a content pane 700 high give (512, 350 - 12)
                // = (512, 338).
                return new Point(this.getFixedWidth() / 2, (GekkoUtil.getFrame().getContentPane().getHeight() / 2) + offset);
            case CENTER:
                return new Point(GekkoUtil.getFrame().getFrameSize().width / 2, (GekkoUtil.getFrame().getFrameSize().height / 2));
            case RIGHT:
                // Example: a 1024 by 768 frame with fixed width 1024 gives (1024 - 512, 384 - 12)
                // = (512, 372); unlike LEFT, the height here comes from the frame size, not the
                // content pane.
                return new Point(GekkoUtil.getFrame().getFrameSize().width - (this.getFixedWidth() / 2), (GekkoUtil.getFrame()
                        .getFrameSize().height / 2)
                        + offset);

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * @return the container panel for the buttons
     */
    protected ImpactMatrixPanel getButtonPanel()
    {
        if (this.buttonPanel == null)
        {
            final int[] cols = {0, 0, 0};
            final int[] rows = {0, 0, 0};
            this.buttonPanel = new ImpactMatrixPanel(cols, rows);
            // Top 5, left 25, bottom 5 and right 20 pixels around each button.
            this.buttonPanel.setDefaultInsets(new Insets(5, 25, 5, 20));
        }
        return this.buttonPanel;
    }

    /**
     * Overridden with no body and no super call, so the parent's initIHM work does not run for
     * this popup.
     */
    @Override
    public void initIHM()
    {
    }

    private Shape buildControlOutShape()
    {
        // Outline with a square left edge and quarter curves of radius CORNER at the top right and
        // bottom right, spanning DEFAULT_WIDTH by the current height.
        GeneralPath controlOutShape = new GeneralPath();
        controlOutShape.moveTo(0, 0);
        controlOutShape.lineTo(DEFAULT_WIDTH - CORNER, 0);
        controlOutShape.quadTo(DEFAULT_WIDTH, 0, DEFAULT_WIDTH, CORNER);
        controlOutShape.lineTo(DEFAULT_WIDTH, this.getHeight() - CORNER);
        controlOutShape.quadTo(DEFAULT_WIDTH, this.getHeight(), DEFAULT_WIDTH - CORNER, this.getHeight());
        controlOutShape.lineTo(0, this.getHeight());
        controlOutShape.closePath();
        return controlOutShape;
    }

    private Shape buildControlInShape()
    {
        // Same outline pulled in by one pixel on the right and bottom, so the drawn stroke lands
        // on the last pixel column and row instead of falling outside the image.
        GeneralPath controlInShape = new GeneralPath();
        controlInShape.moveTo(0, 0);
        controlInShape.lineTo(DEFAULT_WIDTH - CORNER - 1, 0);
        controlInShape.quadTo(DEFAULT_WIDTH - 1, 0, DEFAULT_WIDTH - 1, CORNER);
        controlInShape.lineTo(DEFAULT_WIDTH - 1, this.getHeight() - CORNER);
        controlInShape.quadTo(DEFAULT_WIDTH - 1, this.getHeight() - 1, DEFAULT_WIDTH - CORNER - 1, this.getHeight() - 1);
        controlInShape.lineTo(0, this.getHeight() - 1);
        controlInShape.closePath();
        return controlInShape;
    }

    @Override
    protected BufferedImage createBackgroundImage()
    {
        // The popup must have a positive height here, because BufferedImage rejects a zero
        // dimension; a new ARGB image starts fully transparent.
        BufferedImage result = new BufferedImage(DEFAULT_WIDTH, this.getHeight(), BufferedImage.TYPE_INT_ARGB);

        if (this.backgroundVisibility)
        {
            Graphics2D g = (Graphics2D) result.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g.setColor(translucentBlackColor);
            // The fill comes first and the inset outline is stroked on top, so the white line is
            // not covered.
            g.fill(this.buildControlOutShape());
            g.setColor(Color.WHITE);
            g.draw(this.buildControlInShape());
            g.dispose();
        }
        return result;
    }
}
