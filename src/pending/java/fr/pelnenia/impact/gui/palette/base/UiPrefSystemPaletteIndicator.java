/*
 * Shows a 200 by 25 pixel strip drawn from a colour map, with a marked band between a min and a
 * max fraction of its width, next to a localized title, an indicator panel above the strip and a
 * configuration button. Each setter that changes what is drawn (index, key, colour map,
 * anti-symmetric mode, min, max) calls refresh. refresh turns the colour map into an
 * IndexColorModel, writes palette indices column by column into a byte array and hands the image
 * to setImage. Min, max and the anti-symmetric mode are also pushed to the PaletteIndicatorPanel,
 * so the indicator above the strip follows the image. Value labels, unit labels and their panels
 * are created lazily on first access.
 */
package fr.pelnenia.impact.gui.palette.base;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UiPrefSystemPaletteIndicator extends ABasePalette {

    /**
     * Fetched once per instance; the constructor pairs it with the caller's key to build the
     * localized title string lst.
     */
    private final IResourceBundle bundle = ResourceService.getDefault().getBundle();

    // Composants
    private PaletteIndicatorPanel minMaxPanel;

    private JPanel minPanel;
    /**
     * min and max are fractions of the strip width, so the defaults 0.0 and 1.0 make the band span
     * all 200 columns; out-of-range values are clamped to the strip edges when the indices are
     * generated.
     */
    private double min = 0.0;
    private JLabel lblMin;
    private ImpactUnitLabel lblUnitMin;
    private JPanel maxPanel;
    private double max = 1.0;
    private JLabel lblMax;
    private ImpactUnitLabel lblUnitMax;

    /**
     * Shared by the min and max value labels; it is set in the constructor, before either label
     * can be created lazily.
     */
    private final Font indicatorFont;

    /**
     * Pixel size of the generated strip; initComponents reuses these values for the width of grid
     * column 2 and the height of grid row 1, so the palette cell matches the image.
     */
    private final int PALETTE_DATA_WIDTH = 200;
    private final int PALETTE_DATA_HEIGHT = 25;

    /**
     * Palette index written to the left of the band and used as the starting value of the ramp.
     */
    private final int PALETTE_DATA_MIN = 6;
    private final int PALETTE_DATA_MAX = 255;

    /**
     * Reallocated on every build and returned for copying into the image, so it only ever holds
     * the latest strip.
     */
    private byte[] paletteData = null;

    /**
     * Only stored and returned, yet setIndex still triggers a full rebuild.
     */
    private int index = 0;

    /**
     * Source of the strip colours; null until setColorMap is called.
     */
    private ColorMap colorMap;

    private String key;

    private boolean antiSym;

    private boolean labelVisible = true;

    private ILocalizedString lst = null;

    /**
     * Bouton permettant de lancer la fenetre de selection de palette basique
     */
    private JShapedButton btnConfigPalette;
    /**
     * Constructeur avec parametre
     *
     * @param key cle du libelle du titre
     */
    public UiPrefSystemPaletteIndicator(final IResourceBundleKey key) {
        // lst must be set before initComponents, which passes it to the title label; the border
        // goes on the base class palette panel before that panel is placed in the grid.
        super();
        this.lst = new LocalizedString(this.bundle, key);

        this.indicatorFont = new Font("Arial", Font.PLAIN, 12);

        this.getPanelPalette().setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.initComponents();
    }

    public void setIndex(final int index) {
        this.index = index;
        this.refresh();
    }

    public void refresh() {
        // buildPalette returns null when no IndexColorModel can be derived, and that null is
        // passed on to setImage. Only the indicator panel is repainted here; the key, colour map
        // and mode setters also repaint this component.
        this.setImage(this.buildPalette());
        this.getMinMaxPanel().repaint();
    }

    public int getIndex() {
        return this.index;
    }

    public JShapedButton getBtnConfigPalette() {
        if (this.btnConfigPalette == null) {
            // Created once and added to the grid by initComponents; later calls return the same
            // instance, so a listener added through this getter reaches the displayed button.
            this.btnConfigPalette = UiButtonFactory.createImpactAutoSizedButton("optionsButtonSmall.png", 6);
        }
        return this.btnConfigPalette;
    }



    /**
     * construction de l'IndexColorModel et de l'image de la palette
     */
    private BufferedImage buildPalette() {
        // The colour map is converted to a palette and then to an IndexColorModel; the image is
        // always built at the fixed 200 by 25 size with the current min, max and mode.
        final IndexColorModel indexColorModel = PaletteUtil.getIndexColorModelFromPalette(PaletteUtil.getPaletteFromColorMap(this.colorMap));
        if (indexColorModel == null) {
            return null;
        }
        return this.buildPaletteImage(indexColorModel, this.PALETTE_DATA_WIDTH, this.PALETTE_DATA_HEIGHT, this.getMin(), this.getMax(), this.isAntiSym());
    }

    public PaletteIndicatorPanel getMinMaxPanel() {
        if (this.minMaxPanel == null) {
            this.minMaxPanel = new PaletteIndicatorPanel();
        }
        return this.minMaxPanel;
    }

    private void initComponents() {
        // Columns: title (90), empty (20), strip (200), empty (20), button (50); rows: indicator
        // (20), strip (25), gap (8). The indicator panel sits directly above the strip in column 2
        // so both share the same horizontal extent, and the button spans all three rows, anchored
        // to the bottom.
        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 90, 20, this.PALETTE_DATA_WIDTH, 20, 50 };
        gridBagLayout.rowHeights = new int[] { 20, this.PALETTE_DATA_HEIGHT, 8 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
        this.setLayout(gridBagLayout);

        final JLabel lblTitle = UiLabelFactory.createLabelParametre(this.lst);
        lblTitle.setHorizontalAlignment(SwingConstants.RIGHT);

        final GridBagConstraints gbc_titleLabel = new GridBagConstraints();
        gbc_titleLabel.fill = GridBagConstraints.CENTER;
        gbc_titleLabel.anchor = GridBagConstraints.EAST;
        gbc_titleLabel.gridx = 0;
        gbc_titleLabel.gridy = 1;
        this.add(lblTitle, gbc_titleLabel);

        final GridBagConstraints gbc_panelMinMax = new GridBagConstraints();
        gbc_panelMinMax.fill = GridBagConstraints.BOTH;
        gbc_panelMinMax.gridx = 2;
        gbc_panelMinMax.gridy = 0;
        gbc_panelMinMax.gridwidth = 1;
        this.add(this.getMinMaxPanel(), gbc_panelMinMax);

        final GridBagConstraints gbc_panelPalette = new GridBagConstraints();
        gbc_panelPalette.fill = GridBagConstraints.BOTH;
        gbc_panelPalette.gridx = 2;
        gbc_panelPalette.gridy = 1;
        gbc_panelPalette.gridwidth = 1;
        this.add(this.getPanelPalette(), gbc_panelPalette);

        final GridBagConstraints gbc_btnConfigPalette = new GridBagConstraints();
        gbc_btnConfigPalette.anchor = GridBagConstraints.SOUTH;
        gbc_btnConfigPalette.gridx = 4;
        gbc_btnConfigPalette.gridy = 0;
        gbc_btnConfigPalette.gridheight = 3;
        this.add(this.getBtnConfigPalette(), gbc_btnConfigPalette);


    }

    public void setFormatter(final IUnitFormatter formatter) {
        // The formatter lives only in the indicator panel; this class keeps no copy, so
        // getFormatter reads it back from there.
        this.getMinMaxPanel().setFormatter(formatter);
    }

    public IUnitFormatter getFormatter() {
        return this.getMinMaxPanel().getFormatter();
    }

    public JLabel getLblMin() {
        if(this.lblMin==null) {
            this.lblMin = UiLabelFactory.createUnlocalizedLabelData("");
            this.lblMin.setOpaque(false);
            this.lblMin.setFont(this.indicatorFont);
            this.lblMin.setForeground(Color.BLACK);
        }
        return this.lblMin;
    }

    public JPanel getMaxPanel() {
        if(this.maxPanel==null) {
            // Wraps the max value label and its unit label in a transparent FlowLayout panel,
            // creating both labels if needed; getMinPanel does the same for the min pair.
            this.maxPanel = new JPanel();
            this.maxPanel.setOpaque(false);
            this.maxPanel.setLayout(new FlowLayout());
            this.maxPanel.add(this.getLblMax());
            this.maxPanel.add(this.getLblUnitMax());

        }
        return this.maxPanel;
    }

    public JPanel getMinPanel() {
        if(this.minPanel==null) {
            this.minPanel = new JPanel();
            this.minPanel.setOpaque(false);
            this.minPanel.setLayout(new FlowLayout());
            this.minPanel.add(this.getLblMin());
            this.minPanel.add(this.getLblUnitMin());

        }
        return this.minPanel;
    }

    public JLabel getLblMax() {
        if(this.lblMax==null) {
            this.lblMax = UiLabelFactory.createUnlocalizedLabelData("");
            this.lblMax.setOpaque(false);
            this.lblMax.setFont(this.indicatorFont);
            this.lblMax.setForeground(Color.BLACK);
        }
        return this.lblMax;
    }

    public ImpactUnitLabel getLblUnitMax() {
        if(this.lblUnitMax==null) {
            // Built with the same five units as the min unit label.
            this.lblUnitMax = new ImpactUnitLabel(EnumUnit.DECIBEL,EnumUnit.PERCENT,EnumUnit.INCH,EnumUnit.MILIMETER,EnumUnit.MICROSECONDS);
            this.lblUnitMax.setForeground(Color.BLACK);
        }
        return this.lblUnitMax;
    }

    public ImpactUnitLabel getLblUnitMin(){
        if(this.lblUnitMin==null) {
            this.lblUnitMin = new ImpactUnitLabel(EnumUnit.DECIBEL,EnumUnit.PERCENT,EnumUnit.INCH,EnumUnit.MILIMETER,EnumUnit.MICROSECONDS);
            this.lblUnitMin.setForeground(Color.BLACK);
        }
        return this.lblUnitMin;
    }


    /**
     * fonction de remplissage de l'image (type simple)
     */
    private BufferedImage buildPaletteImage(final IndexColorModel indexColorModel, final int width, final int height, final double min, final double max, final boolean antiSym) {
        // on cree une image a partir du modele indexe
        final BufferedImage img = ImageFactory.createByteIndexedImage(width, height, indexColorModel);
        // on recupere le raster et son buffer pour lui passer les donnees
        final DataBuffer db = img.getRaster().getDataBuffer();

        // on va acceder a l'array portant les donnees brutes
        final byte[] imgData = ((DataBufferByte) db).getData();

        // puis recopier les donnees voulues
        if (antiSym) {
            // Both generators return a fresh 200 * 25 = 5000 byte array. arraycopy copies
            // imgData.length bytes, so the image buffer must not be longer, or an
            // IndexOutOfBoundsException is thrown.
            System.arraycopy(this.getPaletteAntiSymData(min, max), 0, imgData, 0, imgData.length);
        } else {
            System.arraycopy(this.getPaletteData(min, max), 0, imgData, 0, imgData.length);
        }

        return img;
    }

    private byte[] getPaletteData(final double min, final double max) {

        // width is the band length in pixels; with min 0.25 and max 0.75 it is 100, giving incr =
        // 250 / 100 = 2.5 index steps per column. When max equals min, width is 0 and the float
        // division yields Infinity rather than throwing, but the ramp loop then does not run.
        final float width = (float) (this.PALETTE_DATA_WIDTH * (max - min));

        // First band column, floored and clamped to 0..199; for min 0.25 it is 50.
        int MIN = (int) ((double) this.PALETTE_DATA_WIDTH * min);
        if (MIN < 0) {
            MIN = 0;
        } else if (MIN >= this.PALETTE_DATA_WIDTH) {
            MIN = this.PALETTE_DATA_WIDTH - 1;
        }

        // Last band column, one before floor(200 * max), clamped to 0..199; for max 0.75 it is
        // 149, so the band covers columns 50 through 149.
        int MAX = (int) ((double) this.PALETTE_DATA_WIDTH * max) - 1;
        if (MAX < 0) {
            MAX = 0;
        } else if (MAX >= this.PALETTE_DATA_WIDTH) {
            MAX = this.PALETTE_DATA_WIDTH - 1;
        }

        this.paletteData = new byte[this.PALETTE_DATA_WIDTH * this.PALETTE_DATA_HEIGHT];

        // remplissage des donnees
        byte bVal = (byte) this.PALETTE_DATA_MIN;
        float val = (float) this.PALETTE_DATA_MIN;

        final float incr = 250.0F / width;

        bVal = (byte) this.PALETTE_DATA_MIN;

        // Pixel (i, j) is stored at i + j * 200, so each column gets one value across all 25 rows;
        // columns left of the band hold index 6.
        for (int i = 0; i < MIN; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
        }

        for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
            // Column MIN becomes index 0 as a boundary line; column MAX gets the same after the
            // ramp.
            this.paletteData[MIN + j * this.PALETTE_DATA_WIDTH] = 0;
        }

        // Each column is written before the increment, so the first inner column gets exactly 6.
        // With incr 2.5, column 52 gets (byte)(8.5 + 0.5) = 9 and column 148 gets 6 + 97 * 2.5 =
        // 248.5, rounded to 249. Values above 127 become negative bytes but keep their unsigned
        // index in the byte-indexed image.
        for (int i = MIN + 1; i < MAX; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }

            val += incr;
            bVal = (byte) (val + 0.5);

        }

        // For min = max = 0.5, MAX is 99 and MIN is 100, so the ramp is empty and the fill below
        // overwrites column MIN with 255, leaving column MAX as the only boundary.
        for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
            this.paletteData[MAX + j * this.PALETTE_DATA_WIDTH] = 0;
        }

        // Columns right of the band hold the last palette index, 0xFF (255).
        bVal = (byte) 0xFF;

        for (int i = MAX + 1; i < this.PALETTE_DATA_WIDTH; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
        }
        return this.paletteData;
    }

    /**
     * remplissage des donnees brutes avec la palette "anti-symetrique" fill data array for anti-symetric palette
     */
    private byte[] getPaletteAntiSymData(final double min, final double max) {

        // Same column layout as getPaletteData, but the strip is split at column 100 and the band
        // is mirrored. The left half covers 1 - max to 1 - min and the right half 1 + min to 1 +
        // max, in units of 100 columns. width still uses all 200 columns while each half spans 100
        // * (max - min), so the ramp climbs about 125 indices per half and carries on from one
        // half into the other.
        final float width = (float) (this.PALETTE_DATA_WIDTH * (max - min));

        // Negative bounds are clamped to 0..100 and positive ones to 100..199, so the halves meet
        // at column 100. With min 0 and max 0.5 this gives negativeMIN 50, negativeMAX 99,
        // positiveMIN 100, positiveMAX 149.
        final int PALETTE_DATA_HALF_WIDTH = 100;

        // Bornes negatives
        int negativeMIN = (int) ((double) PALETTE_DATA_HALF_WIDTH * (1.0 - max));
        if (negativeMIN < 0) {
            negativeMIN = 0;
        } else if (negativeMIN > PALETTE_DATA_HALF_WIDTH) {
            negativeMIN = PALETTE_DATA_HALF_WIDTH;
        }

        int negativeMAX = (int) ((double) PALETTE_DATA_HALF_WIDTH * (1.0 - min)) - 1;
        if (negativeMAX < 0) {
            negativeMAX = 0;
        } else if (negativeMAX > PALETTE_DATA_HALF_WIDTH) {
            negativeMAX = PALETTE_DATA_HALF_WIDTH;
        }

        // Bornes positives
        int positiveMIN = (int) ((double) PALETTE_DATA_HALF_WIDTH * (1.0 + min));
        if (positiveMIN < PALETTE_DATA_HALF_WIDTH) {
            positiveMIN = PALETTE_DATA_HALF_WIDTH;
        } else if (positiveMIN >= this.PALETTE_DATA_WIDTH) {
            positiveMIN = this.PALETTE_DATA_WIDTH - 1;
        }

        int positiveMAX = (int) ((double) PALETTE_DATA_HALF_WIDTH * (1.0 + max)) - 1;
        if (positiveMAX < PALETTE_DATA_HALF_WIDTH) {
            positiveMAX = PALETTE_DATA_HALF_WIDTH;
        } else if (positiveMAX >= this.PALETTE_DATA_WIDTH) {
            positiveMAX = this.PALETTE_DATA_WIDTH - 1;
        }

        this.paletteData = new byte[this.PALETTE_DATA_WIDTH * this.PALETTE_DATA_HEIGHT];

        // remplissage des donnees
        byte bVal = (byte) this.PALETTE_DATA_MIN;
        float val = (float) this.PALETTE_DATA_MIN;

        // magouille antisym
        final float incr = -250.0F / width;

        // incr is negated and later subtracted, so val still rises by 250 / width per column; with
        // width 100 that is 2.5.
        bVal = (byte) this.PALETTE_DATA_MIN;

        for (int i = 0; i < negativeMIN; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
        }

        for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
            this.paletteData[negativeMIN + j * this.PALETTE_DATA_WIDTH] = 0;
        }

        // Left ramp: in the example, columns 51 to 98 run from 6 up to 124, and val ends at 126.
        for (int i = negativeMIN + 1; i < negativeMAX; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
            val -= incr;
            bVal = (byte) (val + 0.5);
        }

        for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
            this.paletteData[negativeMAX + j * this.PALETTE_DATA_WIDTH] = 0;
        }

        // Columns between the halves keep the last ramp value; with min 0 this range is empty,
        // since negativeMAX is 99 and positiveMIN is 100.
        for (int i = negativeMAX + 1; i < positiveMIN; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
        }

        for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
            this.paletteData[positiveMIN + j * this.PALETTE_DATA_WIDTH] = 0;
        }

        // The right ramp resumes from the current val instead of restarting at 6: in the example,
        // columns 101 to 148 run from 126 up to 244, and val ends at 246.
        for (int i = positiveMIN + 1; i < positiveMAX; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
            val -= incr;
            bVal = (byte) (val + 0.5);
        }

        for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
            this.paletteData[positiveMAX + j * this.PALETTE_DATA_WIDTH] = 0;
        }

        // valeur saturee
        bVal = (byte) val;

        // Columns right of the band get (byte) val, truncated rather than rounded: 246 in the
        // example, not the fixed 255 used by getPaletteData.
        for (int i = positiveMAX + 1; i < this.PALETTE_DATA_WIDTH; i++) {
            for (int j = 0; j < this.PALETTE_DATA_HEIGHT; j++) {
                this.paletteData[i + j * this.PALETTE_DATA_WIDTH] = bVal;
            }
        }

        return this.paletteData;
    }

    public void setKey(final String key) {
        // key never enters buildPalette, yet setting it rebuilds and repaints the whole component.
        this.key = key;
        this.refresh();
        this.repaint();
    }

    public String getKey() {
        return this.key;
    }

    // Color map
    public ColorMap getColorMap() {
        return this.colorMap;
    }

    public void setColorMap(final ColorMap colorMap) {
        this.colorMap = colorMap;
        this.refresh();
        this.repaint();
    }

    // Anti Symetrique
    public void setAntiSym(final boolean antiSym) {
        // The mode reaches the indicator panel before the rebuild, so panel and strip change
        // together; the flag picks getPaletteAntiSymData or getPaletteData in buildPaletteImage.
        this.antiSym = antiSym;
        this.getMinMaxPanel().setAntiSym(antiSym);
        this.refresh();
        this.repaint();
    }

    public boolean isAntiSym() {
        return this.antiSym;
    }

    public void setMin(final double min) {
        // setMin and setMax each rebuild on their own, so changing both gives two builds, the
        // first with only one bound updated; min is not compared with max here.
        this.min = min;
        this.getMinMaxPanel().setMin(min);
        this.refresh();
    }

    public double getMin() {
        return this.min;
    }

    public void setMax(final double max) {
        this.max = max;
        this.getMinMaxPanel().setMax(max);
        this.refresh();
    }

    public double getMax() {
        return this.max;
    }

    public boolean getLabelVisible() {
        return this.labelVisible;
    }

    public void setLabelVisible(final boolean labelVisible) {
        // Only the value and unit labels are toggled, and calling this creates them if needed; the
        // flag itself is just stored for getLabelVisible.
        this.labelVisible = labelVisible;
        this.getLblMax().setVisible(labelVisible);
        this.getLblMin().setVisible(labelVisible);
        this.getLblUnitMax().setVisible(labelVisible);
        this.getLblUnitMin().setVisible(labelVisible);
    }
}
