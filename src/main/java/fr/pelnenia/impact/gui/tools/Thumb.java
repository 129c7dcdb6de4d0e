package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JSlider;

import org.jdesktop.beansbinding.Converter;

/**
 * 
 * Dessine un pied de slider selon les besoin de la vue.
 * 
 */
public class Thumb implements ImageAdviserListener
{

    private SliderPiedACoulissePrecision pval  = SliderPiedACoulissePrecision.P1;
    private String                       precision1 = "1";
    private String                       precision2 = "0.1";
    private String                       precision3 = "0.01";
    private JSlider                      slider;

    private final IRONode<DecimalFormat> formatterNode1;
    private final IRONode<DecimalFormat> formatterNode2;
    private final IRONode<DecimalFormat> formatterNode3;

    private final Converter<Number, Integer> converter;

    // Constantes de positionnement des "Unites"
    private final static int uniteOriginX         = 46;
    private final static int uniteOriginY         = 45;
    private final static int spaceBetweenUnite    = 2;
    private final static int uniteCellWidth       = 42;
    private final static int uniteCellHeight      = 31;

    // Emplacement du slider
    private final Area shape;
    private final Area base = new Area(new Rectangle2D.Double(38, 25, 116, 140));

    // Image graphiques
    private Image         thumbImage = null;
    private BufferedImage thumbBuffer = null;

    public Thumb(final Converter<Number, Integer> converter, final IRONode<DecimalFormat> formatterNode1, final IRONode<DecimalFormat> formatterNode2, final IRONode<DecimalFormat> formatterNode3)
    {
        this.formatterNode1 = formatterNode1;
        this.formatterNode2 = formatterNode2;
        this.formatterNode3 = formatterNode3;
        this.converter = converter;

        // Create border shape
        shape = new Area();
        final Area rec = new Area(new Rectangle2D.Double(38, 37, 116, 117));
        shape.add(rec);

        // The arc spans x 29 to 161 and y 25 to 73. Intersecting it with base (x 38 to 154) trims
        // the sides, so the cap is no wider than the central rectangle.
        final Area top = new Area(new Arc2D.Double(29, 25, 132, 48, 0, 180, Arc2D.PIE));
        top.intersect(base);
        shape.add(top);

        // The bottom cap mirrors the top one. The arc covers y 117 to 165 and is clipped by base,
        // whose bottom edge is also y 165.
        final Area bottom = new Area(new Arc2D.Double(29, 117, 132, 48, 180, 180, Arc2D.PIE));
        bottom.intersect(base);
        shape.add(bottom);

        // This half disc covers angles 90 to 270, so it bulges to the left of the body.
        final Area bouton = new Area(new Arc2D.Double(0, 49, 85, 87, 90, 180, Arc2D.PIE));
        final Area btnpad2 = new Area(new Arc2D.Double(37, 140, 48, 50, 0, 360, Arc2D.PIE));
        shape.add(bouton);
        shape.add(btnpad2);

    }

    /**
     * Retourne les dimensions du pied de curseur. 
     * 
     * @return les dimensions
     */
    public Dimension getSize()
    {
        // set the size according the image size
        return new Dimension(ImageProviderManager.getImageWidth(getThumbImage()), 100 - ImageProviderManager.getImageHeight(getThumbImage()) / 2 + ImageProviderManager.getImageHeight(getThumbImage()));
    }

    /**
     * Retourne le rectangle de la forme du pied de curseur.
     * 
     * @return le rectangle
     */
    public Rectangle getRectangle()
    {
        return shape.getBounds();
    }

    /**
     * Retourne l'image thumb.
     * 
     * @return l'image
     */
    private Image getThumbImage()
    {
        if (thumbImage == null)
        {
            // The image is fetched once. The listener registration lets the load callbacks
            // invalidate the buffer when loading finishes.
            thumbImage = ResourceService.getImageFor("Thumb.png");
            ImageProviderManager.loadImage(thumbImage, this, true);
        }
        return thumbImage;
    }

    /**
     * Initialise le tampon sur lequel le pied est construit.
     * 
     * @param c le slider
     */
    private void initThumbBuffer(final JSlider c)
    {
        // The buffer height is the image height plus 100 minus half the image height. This matches
        // paintThumbImage, which draws the image centred on y = 100. For a 60 px image, it starts
        // at y = 70 and the buffer is 130 px high.
        thumbBuffer = new BufferedImage(ImageProviderManager.getImageWidth(getThumbImage()), ImageProviderManager.getImageHeight(getThumbImage()) + 100 - ImageProviderManager.getImageHeight(getThumbImage()) / 2,
                BufferedImage.TYPE_INT_ARGB);
        final Graphics buc = thumbBuffer.createGraphics();

        // Order matters: the background comes first, then the three cells, then the frame. Each
        // later layer paints over the earlier ones.
        paintThumbImage(buc);
        paintUnite1(buc, c);
        paintUnite01(buc, c);
        paintUnite001(buc, c);
        paintUniteRectangle(buc);
        buc.dispose();
    }

    /**
     * Construit le pied de curseur.
     * 
     * @param g2D le contexte graphique d'affichage
     * @param c   le curseur
     */
    public void draw(final Graphics g2D, final JSlider c)
    {
        // The first slider passed in is kept. The image callbacks need it to request a repaint.
        if (slider == null)
        {
            slider = c;
        }
        // The buffer holds everything except the value label. It is built once and reused until
        // setPval, setPrecision or an image callback sets it back to null.
        if (thumbBuffer == null)
        {
            initThumbBuffer(c);
        }
        // The value label is repainted on every draw because the slider value changes. It is
        // drawn after the buffer, so it stays on top wherever the two overlap.
        g2D.drawImage(thumbBuffer, 0, 0, null);
        paintZoom(g2D, c);
    }

    /**
     * Dessine l'image de fond.
     * 
     * @param g2D le contexte graphique d'affichage
     */
    private void paintThumbImage(final Graphics g2D)
    {
        final Graphics2D g2D2 = (Graphics2D) g2D.create();
        g2D2.drawImage(getThumbImage(), 0, 100 - ImageProviderManager.getImageHeight(getThumbImage()) / 2, null);
        g2D2.dispose();
    }

    /**
     * Dessine l'icone de la precision 1.
     * 
     * @param g2D le contexte graphique d'affichage
     * @param c   le slider
     */
    private void paintUnite1(final Graphics g2D, final JSlider c)
    {
        Graphics2D g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (pval == SliderPiedACoulissePrecision.P1)
        {
            final Color c1 = UiColorFactory.PAINT2_BUTTON_TOOGLE_SELECTED;
            final Color c2 = UiColorFactory.PAINT1_BUTTON_TOOGLE_SELECTED;
            // The gradient runs down the cell from y 45 to 76, the same span as the filled
            // rectangle.
            final LinearGradientPaint linGrad = new LinearGradientPaint(67f, 45f, 67f, 76f, new float[] { 0.3f, 0.8f }, new Color[] { c1, c2 });
            g2D2.setPaint(linGrad);
        }
        else
        {
            g2D2.setColor(new Color(242, 242, 239));
        }

        final Area adeb = new Area(new Rectangle2D.Double(uniteOriginX, uniteOriginY, uniteCellWidth, uniteCellHeight));

        final Area a = new Area();
        a.add(adeb);
        g2D2.fill(a);
        g2D2.dispose();

        g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (pval == SliderPiedACoulissePrecision.P1)
        {
            g2D2.setColor(Color.WHITE);
        }
        else
        {
            g2D2.setColor(new Color(51, 51, 51));
        }
        g2D2.setFont(new Font("Arial", Font.BOLD, 12));
        final FontMetrics fM = g2D2.getFontMetrics();
        // The text is centred on x = 67, which is 46 + 42 / 2, the middle of the cell. The
        // baseline is at about 60 plus half the font height, near the middle of the cell at y 45
        // to 76.
        g2D2.drawString(precision1, 67 - fM.stringWidth(precision1) / 2, 60 + fM.getHeight() / 2);
        g2D2.dispose();
    }

    /**
     * Dessine une rectangle autour des unités.
     * 
     * @param g2D le contexte graphique d'affichage
     */
    private void paintUniteRectangle(final Graphics g2D)
    {
        final Graphics2D g2D2 = (Graphics2D) g2D.create();
        final Color selectionColor = new Color(38, 80, 119);
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2D2.setStroke(new BasicStroke(2));
        // The frame encloses the three cells and the two gaps between them. Its height is 3 * 31 +
        // 2 * 2 + 1 = 98, from y 45 down to 143.
        final RoundRectangle2D rec = new RoundRectangle2D.Float(uniteOriginX - 1, uniteOriginY, uniteCellWidth + spaceBetweenUnite, 3 * uniteCellHeight + 2 * spaceBetweenUnite + 1, 3f, 3f);
        g2D2.setColor(selectionColor);

        g2D2.draw(rec);
        // This separator sits in the gap below the first cell, which ends at 45 + 31 = 76. It is
        // drawn at y = 77.
        g2D2.drawLine(uniteOriginX, 76 + spaceBetweenUnite / 2, uniteOriginX + uniteCellWidth, 76 + spaceBetweenUnite / 2);
        // The second cell spans y 78 to 109, so this separator falls in the gap at y = 110.
        g2D2.drawLine(uniteOriginX, 109 + spaceBetweenUnite / 2, uniteOriginX + uniteCellWidth, 109 + spaceBetweenUnite / 2);

        g2D2.dispose();
    }

    /**
     * Dessine l'icone de la precision 0.1.
     * 
     * @param g2D le contexte graphique d'affichage
     * @param c   le slider
     */
    private void paintUnite01(final Graphics g2D, final JSlider c)
    {
        Graphics2D g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (pval == SliderPiedACoulissePrecision.P01)
        {
            final Color c1 = UiColorFactory.PAINT2_BUTTON_TOOGLE_SELECTED;
            final Color c2 = UiColorFactory.PAINT1_BUTTON_TOOGLE_SELECTED;
            // The gradient follows the second cell, y 78 to 109.
            final LinearGradientPaint linGrad = new LinearGradientPaint(67f, 78f, 67f, 109f, new float[] { 0.3f, 0.8f }, new Color[] { c1, c2 });
            g2D2.setPaint(linGrad);
        }
        else
        {
            g2D2.setColor(new Color(242, 242, 239));
        }

        // The second cell starts one cell height plus one gap below the origin: 45 + 31 + 2 = 78.
        final Area adeb = new Area(new Rectangle2D.Double(uniteOriginX, uniteOriginY + uniteCellHeight + spaceBetweenUnite, uniteCellWidth, uniteCellHeight));
        final Area a = new Area();
        a.add(adeb);

        g2D2.fill(a);
        g2D2.dispose();

        g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (pval == SliderPiedACoulissePrecision.P01)
        {
            g2D2.setColor(Color.WHITE);
        }
        else
        {
            g2D2.setColor(new Color(51, 51, 51));
        }
        g2D2.setFont(new Font("Arial", Font.BOLD, 12));
        final FontMetrics fM = g2D2.getFontMetrics();
        // The vertical centre 93 matches the second cell at y 78 to 109, one cell height plus one
        // gap below the first.
        g2D2.drawString(precision2, 67 - fM.stringWidth(precision2) / 2, 93 + fM.getHeight() / 2);

        g2D2.dispose();
    }

    /**
     * Dessine l'icone de la precision 0.01.
     * 
     * @param g2D le contexte graphique d'affichage
     * @param c   le slider
     */
    private void paintUnite001(final Graphics g2D, final JSlider c)
    {
        Graphics2D g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (pval == SliderPiedACoulissePrecision.P001)
        {
            final Color c1 = UiColorFactory.PAINT2_BUTTON_TOOGLE_SELECTED;
            final Color c2 = UiColorFactory.PAINT1_BUTTON_TOOGLE_SELECTED;
            // The gradient follows the third cell, y 111 to 142.
            final LinearGradientPaint linGrad = new LinearGradientPaint(67f, 111f, 67f, 142f, new float[] { 0.3f, 0.8f }, new Color[] { c1, c2 });
            g2D2.setPaint(linGrad);
        }
        else
        {
            g2D2.setColor(new Color(242, 242, 239));
        }

        // The third cell starts two cell heights plus two gaps below the origin: 45 + 2 * (31 + 2)
        // = 111.
        final Area adeb = new Area(new Rectangle2D.Double(uniteOriginX, uniteOriginY + 2 * (uniteCellHeight + spaceBetweenUnite), uniteCellWidth, uniteCellHeight));
        final Area a = new Area();
        a.add(adeb);
        g2D2.fill(a);
        g2D2.dispose();

        g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (pval == SliderPiedACoulissePrecision.P001)
        {
            g2D2.setColor(Color.WHITE);
        }
        else
        {
            g2D2.setColor(new Color(51, 51, 51));
        }
        g2D2.setFont(new Font("Arial", Font.BOLD, 12));
        final FontMetrics fM = g2D2.getFontMetrics();
        // The vertical centre 126 matches the third cell at y 111 to 142.
        g2D2.drawString(precision3, 67 - fM.stringWidth(precision3) / 2, 126 + fM.getHeight() / 2);
        g2D2.dispose();
    }

    /**
     * Dessine la loupe de valeur.
     * 
     * @param g2D le contexte graphique d'affichage
     * @param c   le slider
     */
    private void paintZoom(final Graphics g2D, final JSlider c)
    {
        Graphics2D g2D2;
        Area a = new Area();
        g2D2 = (Graphics2D) g2D.create();
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2D2.dispose();

        g2D2 = (Graphics2D) g2D.create();
        // Shifting by 7 px moves the label box to x 96 to 151. The translate is repeated before
        // the text so that the text lines up with the box.
        g2D2.translate(7, 0);
        g2D2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2D2.setColor(Color.BLACK);

        a = new Area();
        a.add(new Area(new Rectangle2D.Double(89, 83, 55, 12)));
        g2D2.fill(a);
        g2D2.dispose();

        g2D2 = (Graphics2D) g2D.create();
        g2D2.translate(7, 0);
        g2D2.setColor(Color.WHITE);
        g2D2.setFont(new Font("Arial", Font.BOLD, 12));
        // The baseline is at 94 and the box is 83 to 95, so the text sits inside the black box.
        g2D2.drawString(getLabel(c), 90, 94);
        g2D2.dispose();
    }

    /**
     * Retourne la valeur courante du slider formattée.
     * 
     * @param c le slider
     * @return le texte de la valeur formattée si possible, la valeur sinon
     */
    private String getLabel(final JSlider c)
    {
        // An empty label is shown when there is no slider.
        if (c == null) return "";
        if (converter != null)
        {
            // The converter maps the slider's integer position back to the model value. If it
            // returns null, or there is no converter, the raw integer is shown instead.
            final Number value = converter.convertReverse(Integer.valueOf(c.getValue()));
            if (value != null) return formatterNode1.getValue().format(value);
        }
        return "" + c.getValue();
    }

    /**
     * Positionne la précision sélectionnée.
     * 
     * @param pval la nouvelle valeur
     */
    public void setPval(final SliderPiedACoulissePrecision pval)
    {
        this.pval = pval;
        // Clearing the cached buffer makes the next draw() rebuild it, so the new precision is
        // highlighted. Without this, the old selection would stay painted.
        thumbBuffer = null;
    }

    /**
     * Retourne la précision sélectionnée.
     * 
     * @return la valeur
     */
    public SliderPiedACoulissePrecision getPval()
    {
        return pval;
    }

    /**
     * Positionne la valeur de la précision de l'échelle
     * contenu dans thumb.
     * 
     * @param precision la nouvelle précision
     */
    public void setPrecision(final Number precision)
    {
        // One precision value is formatted at three scales: ×1, ×10 and ×100. This fills the three
        // cell labels. A precision of 0.01 gives roughly "0.01", "0.1" and "1", depending on the
        // formatters.
        precision3 = formatterNode1.getValue().format(precision.doubleValue());
        precision2 = formatterNode2.getValue().format(precision.doubleValue() * 10);
        precision1 = formatterNode3.getValue().format(precision.doubleValue() * 100);
        thumbBuffer = null;

    }

    /* 
     * @see fr.pelnenia.impact.core.imaging.ImageAdviserListener#imageFullyLoaded(java.awt.Image, int, int)
     */
    public void imageFullyLoaded(final Image image, final int width, final int height)
    {
        // The image can finish loading after a buffer has already been built from a partial image.
        // Clearing the buffer and repainting rebuilds it. Before the first draw there is no
        // slider, so there is nothing to repaint.
        if (slider != null)
        {
            thumbBuffer = null;
            slider.repaint();
        }
    }

    /* 
     * @see fr.pelnenia.impact.core.imaging.ImageAdviserListener#imageSizeLoaded(java.awt.Image, int, int)
     */
    public void imageSizeLoaded(final Image image, final int width, final int height)
    {
        // pas utile
    }

    /* 
     * @see fr.pelnenia.impact.core.imaging.ImageAdviserListener#imagePropertiesLoaded(java.awt.Image, int, int)
     */
    public void imagePropertiesLoaded(final Image image, final int width, final int height)
    {
        // pas utile
    }

    /* 
     * @see fr.pelnenia.impact.core.imaging.ImageAdviserListener#imageScaledLoaded(java.awt.Image, java.awt.Image, int, int)
     */
    public void imageScaledLoaded(final Image scaledImage, final Image originalImage, final int width, final int height)
    {
        // Same as imageFullyLoaded: a scaled image arriving triggers a rebuild on the next paint.
        if (slider != null)
        {
            thumbBuffer = null;
            slider.repaint();
        }
    }
}
