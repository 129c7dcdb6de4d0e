/*
 * Provides a Swing button whose shaped body, border, text and icon are painted once into an
 * off-screen ARGB image and then copied to the screen. paint builds that image lazily through
 * JButton's own painting, which calls back into paintComponent and paintBorder to fill the shape
 * chosen by getCurrentDrawable from selection and valid mode; pressed, selected and dimmed
 * disabled variants are derived from it. Any change to size, text, font, icon, selection, mode or
 * enabled state drops the cached images through reset or clear so the next paint rebuilds them. An
 * enabled lock, used for license availability, can force a state while remembering the one
 * requested, and an optional animator fires the action listeners repeatedly while the mouse is
 * held down.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.IComponentImageListener;
import fr.pelnenia.impact.core.imaging.IImagePersistentComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImagePersistentComponentListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.IGetDrawing;
import fr.pelnenia.impact.core.swing.button.shape.IResetable;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.renderer.ImpactListCellRenderer;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTarget;

public class JShapedButton extends JButton implements IResetable, IGetDrawing<DrawCache2Borders>, I18nSupport, IEffectStandAlone, IImagePersistentComponent, IComponentImageListener
{

	 //-----------------------------------------------------------------
	 //                    Localized usage
	 //-----------------------------------------------------------------

	/** LocalizedString to use to get value to show*/
	private ILocalizedString lsText;

	/** LocalizedString to use to get description associate to button*/
	private ILocalizedString lsDescription;

	/** LocalizedString to use to get the message in case of the license is'nt available*/
	private ILocalizedString lsNoLicense;




    /**
     * Shape and colours used when no mode-specific drawable applies; built by init from getDrawing
     * and used as the fallback in getCurrentDrawable.
     */
    protected DrawCache2Borders defaultDrawable;

    /**
     * Shape used while selected; null by default, in which case selected painting uses
     * defaultDrawable plus a derived highlight image.
     */
    protected DrawCache2Borders drawableSelectedMode;

    /**
     * Shape used when valid mode is off; null by default, which falls back to defaultDrawable.
     */
    protected DrawCache2Borders drawableInvalidMode;

    /**
     * Cached union of the clip and first border areas, rebuilt lazily by getButtonShapeArea; set
     * to null whenever the shape may change.
     */
    private Area buttonArea = null;

    /**
     * Fixed height in pixels; -1 means unset and lets the size getters defer entirely to JButton.
     */
    private int hauteur = -1;

    /**
     * Cached rendering of the whole button; null means stale, and paint rebuilds it together with
     * the pressed and selected variants.
     */
    private BufferedImage buttonImage = null;
    private BufferedImage buttonPressedImage = null;
    private BufferedImage disabledButtonImage = null;
    /**
     * Either a highlighted copy of buttonImage or buttonImage itself when a selected drawable
     * exists.
     */
    private BufferedImage selectedButtonImage;

    /**
     * When set, the button is drawn as a list cell and repaint redirects to that cell's bounds.
     */
    private ImpactListCellRenderer<?> renderer = null;

    private boolean repeatAction = false;

    /**
     * True from a mouse press until release; the repeat timing target reads it to decide whether
     * to keep firing.
     */
    private boolean isButtonPressed = false;

    private RepeatButtonAction repeatButtonAction = null;

    /**
     * Reused instances that the size getters update in place rather than allocating on each call.
     */
    private Dimension preferredSize;
    private Dimension minimumSize;
    private Dimension maximumSize;

    /**
     * Static, so a single lock serialises image building and clearing across every instance of
     * this class.
     */
    private static Object lockImage = new Object();

    private ImageAdviserListener imageListener;

    private boolean iconOnly;

    /**
     * When false and an invalid-mode drawable exists, that drawable is painted instead of the
     * default one.
     */
    private boolean validMode = true;

    public final static String PN_VALID_MODE = "validMode";

    /**
     * When non-null, the font is derived from this type through FontManager and setFont refuses
     * direct fonts.
     */
    private IFontFactory.FontType fontType;

    private String iconNameUnselected;

    private String iconNameSelected;

    // Prise en compte de la disponiblité de la license
    private boolean licenseAvailable = true;

    // Prise en compte de l'activation du bouton, adaptée au verrouillage
    private boolean enabled = false;

    /**
     * The enabled state reported and applied while the lock is active, whatever setEnabled
     * requests.
     */
    private boolean enabledInLockedMode = false;

    /**
     * While true, setEnabled only records the requested value in enabled, to be applied by
     * unlockEnabled.
     */
    private boolean enabledLocked = false;

    /**
     * Every constructor calls init after JButton's constructor, so drawables and the mouse
     * listener are set up only once the superclass is ready.
     */
    public JShapedButton()
    {
        super();
        init();
    }

    public JShapedButton(final Action action)
    {
        super(action);
        init();
    }

    public JShapedButton(final Icon icon)
    {
        super(icon);
        init();
    }

    public JShapedButton(final String text)
    {
        super(text);
        init();
        setContentAreaFilled(false);
        setFocusPainted(false);
    }

    /**
     * The font type is stored and applied before lsText and init, so the updateI18n call in init
     * sets the localized text and re-applies the font; updateFont's reset runs while the drawables
     * are still null, which its null checks allow.
     */
    public JShapedButton(final ILocalizedString localizedString, final IFontFactory.FontType fontType, final Icon icon)
    {
        super("", icon);

        // A null type is rejected because the button's font is always derived from the type.
        if (fontType == null)
        {
            throw new IllegalArgumentException("A font type must be specified for a localizable label");
        }

        this.fontType = fontType;
        updateFont();

        lsText = localizedString;

        init();
    }

    /**
     * Same ordering as the icon variant: font type first, then text source, then init.
     */
    public JShapedButton(final ILocalizedString localizedString, final IFontFactory.FontType fontType)
    {
        super("");

        if (fontType == null)
        {
            throw new IllegalArgumentException("A font type must be specified for a localizable button");
        }

        this.fontType = fontType;
        updateFont();

        lsText = localizedString;

        init();
    }

    public JShapedButton(final String text, final Icon icon)
    {
        super(text, icon);
        init();
    }

    /**
     * The message is drawn over the disabled image only while the license is unavailable.
     */
    public void setNoLicenseMsg(ILocalizedString localizedString)
    {
    	this.lsNoLicense = localizedString;
    }

    /**
     * Null is accepted only when no type is set yet; the same type is a no-op, and a new type
     * re-applies the font and drops caches.
     */
    public void setFontType(final IFontFactory.FontType fontType)
    {
        if (fontType == null && this.fontType != null)
        {
            throw new IllegalArgumentException("All localized must have a valid fontType value. Null is not authorized.");
        }

        if (this.fontType != fontType)
        {
            this.fontType = fontType;
            updateFont();
        }
    }

    public IFontFactory.FontType getFontType()
    {
        return this.fontType;
    }

    /**
     * Once a font type is set, fonts are managed and direct calls throw; otherwise the new font
     * also drops the cached shapes and images.
     */
    @Override
    public void setFont(final Font font)
    {
        if (this.fontType != null)
        {
            throw new UnsupportedOperationException("The font is auto-managed in localized buttons");
        }

        super.setFont(font);
        reset();
    }

    protected void updateFont()
    {
        // Calls super.setFont to bypass this class's guard, which would throw because fontType is
        // set.
        super.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(this.fontType));
        reset();
    }

    /**
     * A repeated value is a no-op; otherwise listeners get the old value as the negation of the
     * new one, and reset lets getCurrentDrawable switch drawables.
     */
    public void setValidMode(final boolean validMode)
    {
        if (this.validMode != validMode)
        {
            this.validMode = validMode;

            firePropertyChange(PN_VALID_MODE, !validMode, validMode);

            reset();
        }
    }

    public boolean isValidMode()
    {
        return this.validMode;
    }

    public void setIconOnly(final boolean value)
    {
        if (value != iconOnly)
        {
            iconOnly = value;
            repaint();
        }
    }

    @Override
    public void doClick()
    {
        // Stops a running repeat animator so a programmatic click does not overlap with
        // auto-repeated actions.
        if (repeatButtonAction != null && repeatButtonAction.isAnimationRunning())
        {
            repeatButtonAction.actionsAnimator.stop();
        }
        super.doClick();
    }

    /**
     * Gets the area of the button.
     */
    public Area getButtonShapeArea()
    {
        // Built on first use from the current drawable and kept until reset, setBounds or a size
        // change clears it.
        if (buttonArea == null)
        {
            this.initButtonArea();
        }
        return buttonArea;
    }

    public int getHauteur()
    {
        return hauteur;
    }

    @Override
    public Dimension getMaximumSize()
    {
        // With a fixed height, the width still follows JButton and only the height is forced; for
        // example, hauteur 30 and a super maximum of 32767x32767 give 32767x30, returned in the
        // same Dimension instance each call.
        if (hauteur > -1)
        {
            if (maximumSize == null)
            {
                maximumSize = new Dimension(super.getMaximumSize().getSize().width, hauteur);
            }
            if (maximumSize.height != hauteur)
            {
                maximumSize.height = hauteur;
            }
            if (maximumSize.width != super.getMaximumSize().width)
            {
                maximumSize.width = super.getMaximumSize().width;
            }
            return maximumSize;
        }
        return super.getMaximumSize();
    }

    @Override
    public Dimension getMinimumSize()
    {
        if (hauteur > -1)
        {
            if (minimumSize == null)
            {
                minimumSize = new Dimension(super.getMinimumSize().getSize().width, hauteur);
            }
            if (minimumSize.height != hauteur)
            {
                minimumSize.height = hauteur;
            }
            if (minimumSize.width != super.getMinimumSize().width)
            {
                minimumSize.width = super.getMinimumSize().width;
            }
            return minimumSize;
        }
        return super.getMinimumSize();
    }

    @Override
    public Dimension getPreferredSize()
    {
        // In icon-only mode the preferred size is exactly the current icon's size, ignoring
        // hauteur: a 24x24 icon with hauteur 40 gives 24x24; this requires a current icon.
        if (hauteur > -1)
        {
            if (preferredSize == null)
            {
                preferredSize = new Dimension(super.getPreferredSize().width, hauteur);
            }
            if (!iconOnly)
            {
                if (preferredSize.height != hauteur)
                {
                    preferredSize.height = hauteur;
                }
                if (preferredSize.width != super.getPreferredSize().width)
                {
                    preferredSize.width = super.getPreferredSize().width;
                }
            }
            else
            {
                final Icon currentIcon = getCurrentIcon();
                preferredSize.width = currentIcon.getIconWidth();
                preferredSize.height = currentIcon.getIconHeight();
            }
            return preferredSize;
        }
        return super.getPreferredSize();
    }

    /**
     * Get Description associated with component
     * @return String representing the description associated with button
     */
    public String getButtonDescription()
    {
        return this.lsDescription.getValue();
    }

    /**
     * Set context to localize description value
     * @param localizedString adviser strings context
     */
    public void setButtonDescriptionContext(final ILocalizedString localizedString)
    {
        this.lsDescription = localizedString;
    }

    /**
     * The disabled icon wins when disabled, then the selected icon when selected; each falls back
     * to the plain icon when unset.
     */
    private Icon getCurrentIcon()
    {
        Icon icon;

        if (!isEnabled() && getDisabledIcon() != null)
        {
            icon = getDisabledIcon();
        }
        else if (isSelected() && getSelectedIcon() != null)
        {
            icon = getSelectedIcon();
        }
        else
        {
            icon = getIcon();
        }
        return icon;
    }

    @Override
    public void paint(final Graphics g)
    {
        // The cached image is rendered at the current button size on first paint after any clear.
        if (buttonImage == null)
        {
            initImage();
        }

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The condition reduces to disabled with no disabled icon; a disabled button that has a
        // disabled icon takes the enabled path, whose cached image JButton painted with that icon.
        if(!isEnabled() && (isEnabled() || getDisabledIcon() == null))
        {
            drawDisabledImage(g);
        }
        else
        {
            drawEnabledImage(g);
        }
    }

    /**
     * The repaint method must be invoked when the button was used in renderer in order to repaint just needed part
     */
    @Override
    public void repaint()
    {
        // A renderer's button is not a live child of the list, so only the last hit cell of the
        // list is repainted.
        if (renderer != null && renderer.getList() != null && renderer.getLastListHitIndex() >= 0)
        {
            final Rectangle indexBounds = renderer.getList().getCellBounds(renderer.getLastListHitIndex(), renderer.getLastListHitIndex());
            renderer.getList().repaint(indexBounds);
        }
        else
        {
            super.repaint();
        }
    }

    @Override
    public void reset()
    {
        // Each drawable is reset so its areas are recomputed at the current size before the area
        // and image caches are dropped.
        if(defaultDrawable != null)
        {
        	defaultDrawable.reset();
        }

        if(drawableSelectedMode != null)
        {
        	drawableSelectedMode.reset();
        }

        if(drawableInvalidMode != null)
        {
        	drawableInvalidMode.reset();
        }

        buttonArea = null;
        clear();
        repaint();
    }

    @Override
    public void setBounds(final int x, final int y, final int width, final int height)
    {
        // Reset happens before the new bounds are stored, whenever width or height changes.
        if (width != getBounds().width || height != getBounds().height)
        {
            reset();
        }
        super.setBounds(x, y, width, height);

        // Also drops an image whose size differs from the new bounds even when the bounds did not
        // change, since getButtonSize may have rendered it at the preferred size.
        if (buttonImage != null && (buttonImage.getWidth() != width || buttonImage.getHeight() != height))
        {
            clear();
            buttonArea = null;
        }
    }

    public void setCellRenderer(final ImpactListCellRenderer<?> renderer)
    {
        this.renderer = renderer;
    }

    /**
     * Does not revalidate; the new height applies on the next size query by a layout.
     */
    public void setHauteur(final int hauteur)
    {
        this.hauteur = hauteur;
    }

    /**
     * Method can be invoked to set directly the unselected icon
     */
    @Override
    public void setIcon(final Icon icon)
    {
        // Clears the cached images so the next paint shows the new icon.
        super.setIcon(icon);
        clear();
    }

    /**
     * Set if this jbutton is repeated action
     * @param b if this button repeats its action.
     */
    public void setRepeatButtonAction(final boolean b)
    {
        // Enabling keeps any existing helper; disabling drops it, after which presses no longer
        // start the animator.
        repeatAction = b;
        if (b && repeatButtonAction == null)
        {
            repeatButtonAction = new RepeatButtonAction();
        }
        else if (!b)
        {
            repeatButtonAction = null;
        }
    }

    @Override
    public void setText(final String txt)
    {
        // Text is only reapplied, and the images cleared, when it actually differs, so repeated
        // identical updates don't force a re-render.
        if(!getText().equals(txt))
        {
            super.setText(txt);
            clear();
        }
    }

    /**
     * Called from init and setLocalizedString; text comes from lsText and the font from fontType,
     * each only when set.
     */
    @Override
    public void updateI18n()
    {
        // Mise à jour du texte
        if (this.lsText != null)
        {
            setText(this.lsText.getValue());
            clear();
        }

        // Mise à jour de la police
        if (this.fontType != null)
        {
            updateFont();
        }
    }

    public ILocalizedString getLocalizedString()
    {
        return this.lsText;
    }

    public void setLocalizedString(final ILocalizedString localizedString)
    {
        this.lsText = localizedString;
        updateI18n();
    }

    private void drawDisabledImage(final Graphics g)
    {
        if (disabledButtonImage == null)
        {
            initDisabledImage();
        }
        g.drawImage(disabledButtonImage, 0, 0, null);
    }

    private void drawEnabledImage(final Graphics g)
    {
        // The derived selected image is used only when there is neither a selected drawable nor a
        // selected icon; otherwise buttonImage already shows the selected state.
        if (isSelected() && drawableSelectedMode == null)
        {
            if (getSelectedIcon() == null)
            {
                g.drawImage(selectedButtonImage, 0, 0, null);
            }
            else
            {
                drawUnselectedImage(g);
            }
        }
        else
        {
            drawUnselectedImage(g);
        }
    }

    private void drawUnselectedImage(final Graphics g)
    {
        // Armed means pressed with the pointer still over the button, which shows the pressed
        // variant.
        if (!getModel().isArmed())
        {
            g.drawImage(buttonImage, 0, 0, null);
        }
        else
        {
            g.drawImage(buttonPressedImage, 0, 0, null);
        }
    }

    @Override
    public void setSelected(final boolean b)
    {
        // A "selected" event is fired here in addition to the model's own, and reset lets the
        // selected drawable take effect.
        final boolean old = isSelected();
        super.setSelected(b);
        firePropertyChange("selected", old, b); //$NON-NLS-1$
        reset();
    }

    /**
     * Runs from the constructors, so the overridable drawing factories execute before any subclass
     * field initializers have run.
     */
    private void init()
    {
        updateI18n();
        setHideActionText(true);

        defaultDrawable = getDrawing();
        drawableSelectedMode = getDrawingSelectedMode();
        drawableInvalidMode = getDrawingInvalidMode();

        setContentAreaFilled(false);
        setFocusPainted(false);
        addMouseListener(new MyMouseListener());
    }

    /**
     * Init a ButtonArea from current drawable.
     */
    private void initButtonArea()
    {
        // Needs a non-null defaultDrawable; the second border is not part of the clickable area.
        final DrawCache2Borders drawable = getCurrentDrawable();

        buttonArea = new Area();
        if (drawable.getClipArea() != null)
        {
            buttonArea.add(drawable.getClipArea());
        }
        if (drawable.getBorderArea1() != null)
        {
            buttonArea.add(drawable.getBorderArea1());
        }

    }

    // Accesseur à la valeur de disponibilité de la licence
    public void setLicenseAvailable(boolean licenseAvailable)
    {
    	// Unavailability locks the button disabled; availability restores the state recorded
    	// before the lock, and clear makes the message appear or vanish.
    	this.licenseAvailable = licenseAvailable;
    	if(this.licenseAvailable)
    	{
    		unlockEnabled();
    	}
    	else
    	{
    		// La licence n'est pas présente, on force l'état désactivé
    		lockEnabled(false);
    	}
    	clear();
    }

    // Accesseur à la valeur de disponibilité de la licence
    public boolean isLicenseAvailable()
    {
    	return this.licenseAvailable;
    }

    private void initDisabledImage()
    {
        // The same lock as initImage, so the base image cannot be dropped by clear while it is
        // being copied.
        synchronized (lockImage)
        {
            if (buttonImage == null)
            {
                initImage();
            }

            disabledButtonImage = new BufferedImage(getButtonSize().width, getButtonSize().height, BufferedImage.TYPE_INT_ARGB);

            final Graphics2D g2d = disabledButtonImage.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Copying through the shape clip keeps pixels outside the shape transparent.
            g2d.setClip(getButtonShapeArea());
            g2d.drawImage(buttonImage, 0, 0, null);


        	// Si on ne dispose pas de la licence on ajoute un texte
        	if(!licenseAvailable && this.lsNoLicense!=null)
            {
        		// Récupération du texte à afficher en cas d'absence de licence
        		String textNoLic = this.lsNoLicense.getValue();

        		// On spécifie une couleur pour le message
        		g2d.setColor(UiColorFactory.General.Validation.NoLicense.MESSAGE);

        		// On graisse la police
        		g2d.setFont(g2d.getFont().deriveFont(Font.BOLD));

        		// On se contente de réduire la police uniquement si le texte dépasse le bouton.
        		int wBtn = getButtonSize().width - 8;
        		// The font is shrunk only when the text would overflow the button less a 4 px
        		// margin per side: a 108 px button gives 100 px, and text measuring 125 px at size
        		// 15 gives 12.0, so the font becomes 12; text measuring 80 px gives 18.75, so size
        		// 15 is kept.
        		double w = g2d.getFontMetrics().stringWidth(textNoLic);
        		float fontSize = (float)( ( wBtn / w) * g2d.getFont().getSize() );
        		if(fontSize < g2d.getFont().getSize())
        		{
        			g2d.setFont(g2d.getFont().deriveFont((float)Math.floor(fontSize)));
        		}
        		// Horizontally centred at the final font, with the baseline 5 px above the bottom
        		// edge.
        		int x=(getButtonSize().width - g2d.getFontMetrics().stringWidth(textNoLic))/2;
        		g2d.drawString(textNoLic,x,getButtonSize().height-5);
            }

            g2d.setColor(UiColorFactory.IMPACT_SHADOW_BORDER);
            // DST_IN keeps the existing pixels' colour and multiplies their alpha by the paint's
            // alpha times 0.6, dimming the whole image.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.DST_IN, 0.6f));
            g2d.fillRect(0, 0, disabledButtonImage.getWidth(), disabledButtonImage.getHeight());
            g2d.dispose();
        }
    }

    /**
     * Renders through JButton.paint into an ARGB image sized by getButtonSize, which runs this
     * class's paintComponent and paintBorder, then derives the state variants.
     */
    private void initImage()
    {
        synchronized (lockImage)
        {
            Dimension buttonSize = getButtonSize();

            this.buttonImage = new BufferedImage(buttonSize.width, buttonSize.height, BufferedImage.TYPE_INT_ARGB);

            final Graphics2D g = buttonImage.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            super.paint(g);
            g.dispose();

            if (drawableSelectedMode == null)
            {
                selectedButtonImage = ImageProviderManager.createSelectedStateImage(buttonImage);
            }
            else
            {
                selectedButtonImage = buttonImage;
            }

            // The pressed variant is always derived from the freshly rendered base image.
            buttonPressedImage = ImageProviderManager.createPressedStateImage(buttonImage);
        }
    }

    private void manageRepeatButtonActionLaunch(final MouseEvent e)
    {
        repeatButtonAction.launchAnimator();
    }

    /**
     * clear buttonImage in order to reinit painting.
     */
    @Override
    public void clear()
    {
        // Only the base and disabled images are dropped, since initImage rebuilds the pressed and
        // selected variants with the base.
        synchronized (lockImage)
        {
            buttonImage = null;
            disabledButtonImage = null;
        }
    }

    protected Dimension getButtonSize()
    {
        Dimension buttonSize;

        // Bounds are used first, then size, then the preferred size before any layout has given
        // the button real dimensions.
        if (getBounds().width > 0 && getBounds().height > 0)
        {
            buttonSize = getBounds().getSize();
        }
        else if (getSize().width > 0 && getSize().height > 0)
        {
            buttonSize = getSize();
        }
        else
        {
            buttonSize = getPreferredSize();
        }
        return buttonSize;
    }

    @Override
    protected void paintBorder(final Graphics g)
    {
        // Fills each border as a ring: the first border minus the clip area in colour 1, then the
        // second border minus the first in colour 2, stopping at the first missing border.
        if (!iconOnly)
        {
            final DrawCache2Borders drawable = getCurrentDrawable();

            final Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

            if(drawable.getBorderArea1() == null)
            {
                return;
            }

            final Area area1 = new Area(drawable.getBorderArea1());
            area1.subtract(drawable.getClipArea());

            g2d.setPaint(drawable.getBorderColor1());
            g2d.fill(area1);

            if(drawable.getBorderArea2() == null)
            {
                return;
            }

            final Area area2 = new Area(drawable.getBorderArea2());
            area2.subtract(drawable.getBorderArea1());

            g2d.setPaint(drawable.getBorderColor2());
            g2d.fill(area2);
        }
    }


    /**
     * Get the correct {@link DrawCache2Borders} instance to use given for current state
     */
    private DrawCache2Borders getCurrentDrawable()
    {
        // Selection takes priority over valid mode: a selected, invalid button uses the selected
        // drawable, or the default one when that is null.
        DrawCache2Borders drawable;

        if(isSelected())
        {
             drawable = drawableSelectedMode;
        }
        else if(isValidMode())
        {
            drawable = defaultDrawable;
        }
        else
        {
            drawable = drawableInvalidMode;
        }

        if (drawable == null)
        {
        	drawable = defaultDrawable;
        }
        return drawable;
    }

    @Override
    protected final void paintComponent(final Graphics g)
    {
        // The clip area is filled on a copy of the graphics so the hints do not leak, then JButton
        // paints the text and icon over it, since the content area is not filled.
        if (!iconOnly)
        {
            final DrawCache2Borders drawable = getCurrentDrawable();

            final Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

            g2d.setPaint(drawable.getClipColor());
            g2d.fill(drawable.getClipArea());
            g2d.dispose();
        }
        super.paintComponent(g);
    }

    /**
     * Hook for subclasses; null means selection falls back to defaultDrawable plus a derived
     * highlight.
     */
    protected DrawCache2Borders getDrawingSelectedMode()
    {
        return null;
    }

    /**
     * Hook for subclasses; null means invalid mode paints like the default.
     */
    protected DrawCache2Borders getDrawingInvalidMode()
    {
        return null;
    }

    @Override
    public DrawCache2Borders getDrawing()
    {
        // Called once by init; the shape is built with this button as its argument.
        return new ImpactButtonShape(this);
    }

    @Override
    public ImageAdviserListener getImageAdviserListener()
    {
        // Created once and reused for later calls.
        if (imageListener == null)
        {
            imageListener = new ImagePersistentComponentListener(this);
        }
        return imageListener;
    }

    public void setHtml(String text)
    {
        // Calls super.setText directly, so this class's comparison and image clearing are skipped.
        if (text == null)
        {
            super.setText(null);
            return;
        }

        // The given text is wrapped in html tags for JButton's HTML rendering.
        text = "<html>" + text + "</html>";
        super.setText(text);
    }

    public String getHtml()
    {
        // Null text is returned as null; otherwise the current text is returned wrapped in html
        // tags.
        if (super.getText() == null)
        {
            return super.getText();
        }
        return "<html>" + super.getText() + "</html>";
    }

    public void setIconNameSelected(String iconName)
    {
        iconNameSelected = iconName;
        // Goes through getIconFromName, which throws unless a subclass overrides it.
        setSelectedIcon(getIconFromName(iconName));
    }

    public void setIconNameUnselected(String iconName)
    {
        iconNameUnselected = iconName;
        // Goes through setIcon, so the cached images are cleared too.
        setIcon(getIconFromName(iconName));
    }

    public String getIconNameSelected()
    {
        return iconNameSelected;
    }

    public String getIconNameUnselected()
    {
        return iconNameUnselected;
    }

    protected Icon getIconFromName(String iconName)
    {
        // The base class resolves no names; subclasses using icon names must override this.
        throw new UnsupportedOperationException();
    }

    public void lockEnabled(boolean enabled)
    {
        // Only the first lock saves the current state, so repeated locks keep the original value:
        // enabled, then lock(false), then setEnabled(false) during the lock leaves false for
        // unlockEnabled to restore.
        if (!this.enabledLocked)
        {
            this.enabled = isEnabled();
        }

        this.enabledLocked = true;
        this.enabledInLockedMode = enabled;
        super.setEnabled(this.enabledInLockedMode);
    }

    public void unlockEnabled()
    {
        // A no-op when not locked.
        if (this.enabledLocked)
        {
            this.enabledLocked = false;
            super.setEnabled(this.enabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Always recorded, so unlockEnabled restores the most recent request made during a lock.
        this.enabled = enabled;

        if (!this.enabledLocked)
        {
            super.setEnabled(enabled);
            clear();
        }
    }

    @Override
    public boolean isEnabled()
    {
        // While locked, reports the forced value rather than the model's state.
        return enabledLocked ? enabledInLockedMode : super.isEnabled();
    }

    /**
     * Drives auto-repeat with a timing animator that fires the action listeners on each tick while
     * the mouse is held.
     */
    private class RepeatButtonAction
    {

        private Animator actionsAnimator = null;

        private TimingTarget timingTarget = null;

        /**
         * One event is reused for every repeat, with this button as source and a null command.
         */
        private final ActionEvent e = new ActionEvent(JShapedButton.this, ActionEvent.ACTION_PERFORMED, null);

        public RepeatButtonAction()
        {
            initActionsAnimator();
        }

        public boolean isAnimationRunning()
        {
            return actionsAnimator.isRunning();
        }

        public void launchAnimator()
        {
            if (!actionsAnimator.isRunning())
            {
                actionsAnimator.start();
            }
        }

        private void executeActions()
        {
            for (final ActionListener listener : getActionListeners())
            {
                listener.actionPerformed(e);
            }
        }

        private void initActionsAnimator()
        {
            if (actionsAnimator == null)
            {
                timingTarget = new ActionTimingTarget();
                // A 1000 ms cycle looped indefinitely, with ticks every 100 ms after a 500 ms
                // delay: holding the button fires the listeners about ten times a second once half
                // a second has passed.
                actionsAnimator = new Animator(1000, -1, Animator.RepeatBehavior.LOOP, timingTarget);
                actionsAnimator.setResolution(100);
                actionsAnimator.setStartDelay(500);
            }
        }

        private class ActionTimingTarget implements TimingTarget
        {
            public ActionTimingTarget()
            {

            }

            @Override
            public void begin()
            {
                // The button shows as selected while repeating; end clears it.
                setSelected(true);
            }

            @Override
            public void end()
            {
                setSelected(false);
            }

            @Override
            public void repeat()
            {

            }

            @Override
            public void timingEvent(final float arg0)
            {
                // Fires the listeners on each tick while held and stops the animator once
                // released, which triggers end.
                if (isButtonPressed)
                {

                    executeActions();
                }
                else
                {
                    actionsAnimator.stop();
                }
            }
        }
    }

    private class MyMouseListener extends MouseAdapter
    {

        @Override
        public void mousePressed(final MouseEvent e)
        {
            // Always true here, because this handler only receives press events.
            isButtonPressed = e.getID() == MouseEvent.MOUSE_PRESSED;

            if (repeatButtonAction != null && repeatButtonAction.isAnimationRunning())
            {
                // Any earlier run is stopped so each press restarts the start delay.
                repeatButtonAction.actionsAnimator.stop();
            }
            if (repeatAction && isButtonPressed && !repeatButtonAction.isAnimationRunning())
            {
                manageRepeatButtonActionLaunch(e);
            }

        }

        @Override
        public void mouseReleased(final MouseEvent e)
        {
            // Clearing the flag also makes a pending tick stop the animator.
            isButtonPressed = false;
            if (repeatButtonAction != null && repeatButtonAction.isAnimationRunning())
            {
                repeatButtonAction.actionsAnimator.stop();
            }
        }
    }
}
