/*
 * Draws a toggle button whose background and two-band border come from a shape drawable, and
 * caches the whole rendering as an image. init builds a default drawable and an optional
 * invalid-mode drawable. paintComponent fills the clip area, paintBorder fills the border bands,
 * and paint captures both through super.paint into buttonImage plus a derived pressed image, which
 * is drawn while the model is armed. The text, icon, selection, enabled, font, size and valid-mode
 * setters go through clearCache or reset, so the next paint rebuilds the image. The label and font
 * can follow a localized string and font type through updateI18n.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IImagePersistentComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImagePersistentComponentListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.IGetDrawing;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public abstract class JShapedToggleButton extends JToggleButton implements IResetable,
        IGetDrawing<DrawCache2BordersSelectable>, I18nSupport, IEffectStandAlone, IImagePersistentComponent, IComponentImageListener {
    private static final long serialVersionUID = 8248763757514225265L;

    /**
     * Fixed height in pixels for the preferred, minimum and maximum sizes. -1, the default, leaves
     * Swing's sizes untouched, and any value from 0 up replaces the height.
     */
    private int hauteur = -1;
    /**
     * Size objects that the size getters reuse while a fixed height is set. Each call refreshes
     * their width from the superclass and their height from hauteur.
     */
    private Dimension preferredSize;
    private Dimension minimumSize;
    private Dimension maximumSize;
    private BufferedImage buttonImage;
    /**
     * Selection state that the cached buttonImage was drawn for; paint compares it with the
     * current state to spot a stale image.
     */
    private boolean lastSelectedState;
    private DrawCache2BordersSelectable drawableDefaultMode;
    /**
     * Null unless a subclass overrides getInvalidModeDrawing; when it is null, the default
     * drawable is also used in invalid mode.
     */
    private DrawCache2BordersSelectable drawableInvalidMode;
    private ILocalizedString lsText;

    private BufferedImage pressedButtonImage;
    /**
     * Static, so a single lock serializes image building and clearing across every instance of
     * this class.
     */
    private static final Object imageOperationLock = new Object();

    private ImageAdviserListener imageListener;

    /**
     * While null, the font is set freely with setFont. Once it is non-null, the font is taken from
     * the font manager and setFont throws.
     */
    private fr.pelnenia.impact.core.utils.IFontFactory.FontType fontType;

    public JShapedToggleButton() {
        super();
        init();
    }

    private boolean validMode = true ;

    public static final String PN_VALID_MODE = "validMode" ;


    public JShapedToggleButton(Action a) {
        super(a);
        init();
    }

    public JShapedToggleButton(Icon i) {
        super(i);
        init();
    }

    public JShapedToggleButton(String s, Icon i) {
        super(s, i);
        init();
        setContentAreaFilled(false);
        setFocusable(false);
    }

    public JShapedToggleButton(ILocalizedString s, Icon i) {
        super("", i);
        lsText = s;
        init();
        setContentAreaFilled(false);
        setFocusable(false);
    }

    /**
     * The font type is required and the font is resolved before init, so the first updateI18n
     * already uses it. The reset inside updateFont does no drawable work here, because the
     * drawables are still null and reset skips them.
     */
    public JShapedToggleButton(ILocalizedString s, IFontFactory.FontType styleFont, Icon i) {
        super("", i);
        if (styleFont == null) {
            throw new IllegalArgumentException("A font type must be specified for a localizable label");
        }
        this.fontType = styleFont;
        lsText = s;
        updateFont();
        init();
        setContentAreaFilled(false);
        setFocusable(false);
    }

    /**
     * Runs after the superclass constructor, so getDrawing and getInvalidModeDrawing are called
     * once per instance, here. Later valid-mode changes only reset these two objects; they are not
     * rebuilt.
     */
    private void init() {
        updateI18n();
        setHideActionText(true);
        drawableDefaultMode = getDrawing();
        drawableInvalidMode = getInvalidModeDrawing();

    }

    public boolean isValidMode() {
        return validMode;
    }

    /**
     * Example: in invalid mode, with getInvalidModeDrawing returning null, this still returns the
     * default drawable.
     */
    private DrawCache2BordersSelectable getCurrentDrawable() {
        DrawCache2BordersSelectable drawable = drawableDefaultMode;
        if (!isValidMode()) {

            if (drawableInvalidMode != null) {
                drawable = drawableInvalidMode;
            }
        }
        return drawable;
    }

    protected DrawCache2BordersSelectable getInvalidModeDrawing() {
        return null;
    }

    /**
     * Fires the change with !val as the old value, then resets so the drawables and cached image
     * are rebuilt for the new mode. Setting the current value does nothing.
     */
    public void setValidMode(boolean val) {
        if (this.validMode != val) {
            this.validMode = val;
            firePropertyChange(PN_VALID_MODE, !val, val);
            reset();
        }
    }


    /**
     * Sets the current font type to use. Once a font type is set, setFont calls are refused
     * and null is no longer accepted as value.
     */
    public void setFontType(IFontFactory.FontType fontType) {
        if (fontType == null && this.fontType != null) {
            throw new IllegalArgumentException("All localized must have a valid fontType value. Null is not authorized.");
        }
        if (this.fontType != fontType) {
            this.fontType = fontType;
            updateFont();
        }
    }

    /**
     * Sets the current font to use if the button is not auto-localized, throws otherwise
     */
    public void setFont(Font font) {
        if (fontType != null) {
            throw new UnsupportedOperationException("The font is auto-managed in localized buttons");
        }
        super.setFont(font);
        reset();
    }

    /**
     * Updates the font when a language has changed for instance
     */
    private void updateFont() {
        // Uses super.setFont because the overridden setFont throws whenever fontType is set. reset
        // then recomputes the drawables and drops the cached image with the new font in place.
        super.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
        reset();
    }

    public int getHauteur() {
        return hauteur;
    }

    /**
     * Falls back from bounds to size to preferred size so an image can be built before layout.
     * Example: bounds 0x0, size 0x0 and a preferred size of 120x30 give 120x30.
     */
    protected Dimension getButtonSize() {
        Dimension d;
        if (getBounds().width > 0 && getBounds().height > 0) {
            d = getBounds().getSize();
        } else if (getSize().width > 0 && getSize().height > 0) {
            d = getSize();
        } else {
            d = getPreferredSize();
        }
        return d;
    }

    private void initImage() {

        synchronized (imageOperationLock) {

            Dimension d = getButtonSize();

            // If the chosen size has a zero width or height, the BufferedImage constructor throws
            // IllegalArgumentException.
            buttonImage = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_ARGB);
            Graphics g = buttonImage.createGraphics();
            // super.paint runs this class's paintComponent and paintBorder onto the offscreen
            // image, not the overridden paint, so there is no recursion.
            super.paint(g);
            g.dispose();

            // The pressed variant is derived again on each rebuild and is shown while the model is
            // armed.
            pressedButtonImage = ImageProviderManager.createPressedStateImage(buttonImage);
        }
    }

    /**
     * Because && binds tighter than ||, a null image is always rebuilt, even when lockButtonImage
     * returns true. Both images are drawn unscaled at the origin.
     */
    public void paint(Graphics g) {
        // a selection change keeps the cached image while it is locked
        if (buttonImage == null || lastSelectedState != isSelected() && !lockButtonImage()) {
            initImage();
            lastSelectedState = isSelected();
        }
        if (!getModel().isArmed()) {
            g.drawImage(buttonImage, 0, 0, null);
        } else {
            g.drawImage(pressedButtonImage, 0, 0, null);
        }

    }

    /**
     * Subclasses return true to freeze the cached image: clearCache then keeps it, and selection
     * changes no longer trigger a rebuild.
     */
    protected boolean lockButtonImage() {
        return false;
    }

    /**
     * Does not clear the cache or repaint; the size getters read the new height on their next
     * call.
     */
    public void setHauteur(int hauteur) {
        this.hauteur = hauteur;
    }

    public void setIcon(Icon icon) {
        super.setIcon(icon);
        clearCache();
    }


    public void setSelected(boolean b) {
        super.setSelected(b);
        clearCache();
    }

    /**
     * Example: hauteur 30 and a superclass preferred size of 120x24 return 120x30. The same
     * Dimension instance is returned and updated on each call.
     */
    public Dimension getPreferredSize() {
        if (hauteur > -1) {
            if (preferredSize == null) {
                preferredSize = new Dimension(super.getPreferredSize().getSize().width, hauteur);
            }

            if (preferredSize.height != hauteur) {
                preferredSize.height = hauteur;
            }

            if (preferredSize.width != super.getPreferredSize().width) {
                preferredSize.width = super.getPreferredSize().width;
            }
            return preferredSize;
        } else {
            return super.getPreferredSize();
        }
    }

    /**
     * Same rule as getPreferredSize: width from the superclass, height from hauteur.
     */
    public Dimension getMinimumSize() {
        if (hauteur > -1) {
            if (minimumSize == null) {
                minimumSize = new Dimension(super.getMinimumSize().getSize().width, hauteur);
            }

            if (minimumSize.height != hauteur) {
                minimumSize.height = hauteur;
            }

            if (minimumSize.width != super.getMinimumSize().width) {
                minimumSize.width = super.getMinimumSize().width;
            }
            return minimumSize;
        } else {
            return super.getMinimumSize();
        }
    }

    /**
     * Same rule as getPreferredSize, applied to the maximum size.
     */
    public Dimension getMaximumSize() {
        if (hauteur > -1) {
            if (maximumSize == null) {
                maximumSize = new Dimension(super.getMaximumSize().getSize().width, hauteur);
            }

            if (maximumSize.height != hauteur) {
                maximumSize.height = hauteur;
            }

            if (maximumSize.width != super.getMaximumSize().width) {
                maximumSize.width = super.getMaximumSize().width;
            }
            return maximumSize;
        } else {
            return super.getMaximumSize();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        DrawCache2BordersSelectable drawable = getCurrentDrawable();
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

        // The foreground is set during painting so that super.paintComponent draws the label in
        // the drawable's colour for the current state. Selection takes priority over the disabled
        // and invalid states.
        if (isSelected()) {
            setForeground(drawable.getForegroundColorSelected());
            g2d.setPaint(drawable.getClipColorSelected());
        } else if (!isSelected()) {
            setForeground(drawable.getForegroundColor());
            if (isEnabled()) {
                if (isValidMode()) {
                    g2d.setPaint(drawable.getClipColor());
                } else {
                    // invalid mode uses the "next" button colours with white text
                    g2d.setPaint(drawable.getClipColorBtnNext());
                    setForeground(Color.WHITE);
                }

            } else {
                g2d.setPaint(drawable.getDisabledClipColor());
            }
        }

        // Only the clip area is filled here; paintBorder paints the borders separately.
        g2d.fill(getCurrentDrawable().getClipArea());
        g2d.dispose();

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
        // The superclass draws the label and icon over the filled shape. The text hint is set on
        // the original Graphics because the copy has already been disposed.
        super.paintComponent(g);
    }


    @Override
    protected void paintBorder(Graphics g) {
        DrawCache2BordersSelectable drawable = getCurrentDrawable();
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);

        // A drawable without a first border area paints no border; one without a second area
        // paints only the first band.
        if (drawable.getBorderArea1() == null) {
            g2d.dispose();
            return;
        }
        // Subtracting the clip area leaves a band, so the border never covers the background fill.
        // Example: a border area 2px larger than the clip on each side yields a 2px band.
        Area area1 = new Area(drawable.getBorderArea1());
        area1.subtract(drawable.getClipArea());

        if (isSelected()) {
            g2d.setPaint(drawable.getBorderColor1Selected());
        } else {
            g2d.setPaint(drawable.getBorderColor1());
        }

        g2d.fill(area1);

        if (drawable.getBorderArea2() == null) {
            g2d.dispose();
            return;
        }
        // The second band is the part of borderArea2 that borderArea1 does not cover, so the two
        // border fills do not overlap.
        Area area2 = new Area(drawable.getBorderArea2());
        area2.subtract(drawable.getBorderArea1());

        if (isSelected()) {
            g2d.setPaint(drawable.getBorderColor2Selected());
        } else {
            g2d.setPaint(drawable.getBorderColor2());
        }

        g2d.fill(area2);
        g2d.dispose();
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        clearCache();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        clearCache();
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Compares against the bounds before they are replaced, so a pure move keeps the drawables
        // and cached image, while any resize resets them.
        if (width != getBounds().width || height != getBounds().height) {
            reset();
        }
        super.setBounds(x, y, width, height);
        repaint();
    }


    @Override
    public void reset() {
        // The null checks matter because reset can run before init assigns the drawables, as
        // through updateFont in the font-type constructor.
        if (drawableDefaultMode != null) {
            drawableDefaultMode.reset();
        }
        if (drawableInvalidMode != null) {
            drawableInvalidMode.reset();
        }
        clearCache();
        repaint();
    }

    @Override
     public void updateI18n() {
        if (lsText != null) {
            setText(lsText.getValue());
        }
        if (fontType != null) {
            updateFont();
        }
    }

    @Override
    public void clear() {
        reset();
    }

    protected void clearCache() {
        // Only buttonImage is dropped; paint rebuilds the pressed image along with it, so the two
        // stay in step.
        synchronized (imageOperationLock) {
            if (!lockButtonImage()) {
                buttonImage = null;
            }
        }
    }

    @Override
    public ImageAdviserListener getImageAdviserListener() {
        // Created on first use and kept, so every call returns the same listener for this button.
        if (imageListener == null) {
            imageListener = new ImagePersistentComponentListener(this);
        }
        return imageListener;
    }

    /**
     * Gets the current localized string of the button
     */
    public ILocalizedString getLocalizedString() {
        return lsText;
    }

    /**
     * Sets a new ILocalizedString as pattern of the button label
     */
    public void setLocalizedString(ILocalizedString lsText) {
        // Applies the new text immediately through updateI18n, along with the font if a font type
        // is set; a null value leaves the current text in place.
        this.lsText = lsText;
        updateI18n();
    }
}
