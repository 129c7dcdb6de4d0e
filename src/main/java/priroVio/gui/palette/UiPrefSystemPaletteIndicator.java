package priroVio.gui.palette;

import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.gui.palette.base.PaletteIndicatorPanel;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * class defining a color palette with legend
 * 
 */
public class UiPrefSystemPaletteIndicator extends ACVBasePalette {
    /** Panel indicating the min and max palette values */
    private PaletteIndicatorPanel minMaxPanel;

    /** Panel holding the minimum label and the minimum units */
    private JPanel minPanel;

    /** min of the palette */
    private double min = 0.0;

    /** label indicating the minimum of the palette */
    private JLabel lblMin;

    /** label indicating the unit of the minimum of the palette */
    private UnitLabel lblUnitMin;

    /** Panel holding the maximum label and the maximum units */
    private JPanel maxPanel;

    /** max of the palette */
    private double max = 1.0;

    /** label indicating the maximum of the palette */
    private JLabel lblMax;

    private UnitLabel lblUnitMax;

    /** Palette core data : max = 255 */
    private final int PALETTE_DATA_MAX = 255;

    /** Palette data width (constant) */
    public static final int PALETTE_DATA_WIDTH = 200;

    /** Palette core data : min = 6 */
    private final int PALETTE_DATA_MIN = 6;

    /** Palette data height (constant) */
    private final int PALETTE_DATA_HEIGHT = getCentralPanelButtonHeight();

    /** palette data (byte array) */
    private byte[] paletteData = null;

    /** index */
    private int index = 0;

    /** color map */
    private ColorMap colorMap;

    /** key */
    private String key;

    /** anti-symmetric mode */
    private boolean antiSym;

    /** min and max label visibility */
    private boolean labelVisible = true;

    private ILocalizedString lst = null;

    public UiPrefSystemPaletteIndicator(IResourcePropertyKey key)
    {
	lst = createLS(key);
    }

    /**
     * Sets the index and refreshes the palette
     * 
     * @param index
     *            the index
     */
    public void setIndex(int index)
    {
	this.index = index;
	refresh();
    }

    public void refresh()
    {
	// When the color map gives no IndexColorModel, the returned image is null and that null is
	// passed on to setImage.
	final BufferedImage bi = buildPalette();
	setImage(bi);
	getMinMaxPanel().repaint();
    }

    /**
     * returns the index
     * 
     * @return the index
     */
    public int getIndex()
    {
	return index;
    }

    /** swing buttons */
    private JButton btnConfigPalette;

    private ACVLabel label;

    /** palette configuration button */
    public JButton getBtnConfigPalette()
    {
	if (btnConfigPalette == null)
	{
	    btnConfigPalette = createCentralIconButton(IconResources.SecondRibbon.Button.Config);
	}
	return btnConfigPalette;
    }

    private BufferedImage buildPalette()
    {
	final IndexColorModel indexColorModel = PaletteUtil
		.getIndexColorModelFromPalette(PaletteUtil.getPaletteFromColorMap(colorMap));
	if (indexColorModel == null)
	    return null;
	final BufferedImage paletteImage = buildPaletteImage(indexColorModel, PALETTE_DATA_WIDTH,
		PALETTE_DATA_HEIGHT, getMin(), getMax(), isAntiSym());

	return paletteImage;
    }

    public PaletteIndicatorPanel getMinMaxPanel()
    {
	if (minMaxPanel == null)
	{
	    minMaxPanel = new PaletteIndicatorPanel();
	}
	return minMaxPanel;
    }

    public ACVLabel getLabel()
    {
	if (label == null)
	{
	    label = createLabelParameter(lst);
	}
	return label;
    }

    public void setFormatter(IUnitFormatter formatter)
    {
	getMinMaxPanel().setFormatter(formatter);
    }

    public IUnitFormatter getFormatter()
    {
	return getMinMaxPanel().getFormatter();
    }

    public JLabel getLblMin()
    {
	if (lblMin == null)
	{
	    lblMin = createLabelParameter();
	}
	return lblMin;
    }

    public JPanel getMaxPanel()
    {
	if (maxPanel == null)
	{
	    maxPanel = new JPanel();
	    maxPanel.setOpaque(false);
	    maxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
	    maxPanel.add(getLblMax());
	    maxPanel.add(getLblUnitMax());
	}
	return maxPanel;
    }

    public JPanel getMinPanel()
    {
	if (minPanel == null)
	{
	    minPanel = new JPanel();
	    minPanel.setOpaque(false);
	    minPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
	    minPanel.add(getLblMin());
	    minPanel.add(getLblUnitMin());
	}
	return minPanel;
    }

    public JLabel getLblMax()
    {
	if (lblMax == null)
	{
	    lblMax = createLabelParameter();
	}
	return lblMax;
    }

    public UnitLabel getLblUnitMax()
    {
	if (lblUnitMax == null)
	{
	    // The minimum and maximum unit labels are built with the same unit list, so a change to
	    // one should be mirrored in the other.
	    lblUnitMax = new UnitLabel(EnumUnit.DECIBEL, EnumUnit.PERCENT, EnumUnit.INCH, EnumUnit.MILIMETER,
		    EnumUnit.MICROSECONDS);
	    lblUnitMax.setForeground(Color.BLACK);
	}
	return lblUnitMax;
    }

    public UnitLabel getLblUnitMin()
    {
	if (lblUnitMin == null)
	{
	    lblUnitMin = new UnitLabel(EnumUnit.DECIBEL, EnumUnit.PERCENT, EnumUnit.INCH, EnumUnit.MILIMETER,
		    EnumUnit.MICROSECONDS);
	    lblUnitMin.setForeground(Color.BLACK);
	}
	return lblUnitMin;
    }

    /**
     * Builds a Palette, used to visually represent a color map and a min/max
     * range
     * 
     * @param cm
     *            the color map
     * @param width
     *            the width of the generated image
     * @param height
     *            the height of the generated image
     * @param min
     *            the min max range (between 0.0 and 1.0)
     * @param max
     *            the max range (between 0.0 and 1.0)
     * @return a palette image
     */
    private BufferedImage buildPaletteImage(IndexColorModel cm, int width, int height, double min, double max,
	    boolean antiSym)
    {
	final byte[] imgData;
	// The arraycopy calls below assume the raster's buffer is exactly width * height bytes.
	final BufferedImage img = ImageFactory.createByteIndexedImage(width, height, cm);
	final DataBuffer db = img.getRaster().getDataBuffer();
	imgData = ((DataBufferByte) db).getData();
	if (antiSym)
	{
	    // Both generators size their arrays from the class constants, so width and height must
	    // equal PALETTE_DATA_WIDTH and PALETTE_DATA_HEIGHT.
	    System.arraycopy(getPaletteAntiSymData(min, max), 0, imgData, 0, imgData.length);
	}
	else
	{
	    System.arraycopy(getPaletteData(min, max), 0, imgData, 0, imgData.length);
	}
	return img;
    }

    /**
     * Method getPaletteData.
     * 
     * @param min
     *            double
     * @param max
     *            double
     * @return byte[]
     */
    private byte[] getPaletteData(double min, double max)
    { // min and max are between [0,1] included
	int i, j, MIN, MAX;

	// Span of the gradient in columns; for min 0.25 and max 0.75 it is 100 of the 200 columns.
	float width = (float) ((max - min) * PALETTE_DATA_WIDTH);
	MIN = (int) (min * PALETTE_DATA_WIDTH);
	if (MIN < 0)
	{
	    MIN = 0;
	}
	else if (MIN > PALETTE_DATA_WIDTH - 1)
	{
	    MIN = PALETTE_DATA_WIDTH - 1;
	}
	// Last gradient column, inclusive; for max 0.75 it is 149.
	MAX = (int) (max * PALETTE_DATA_WIDTH) - 1;
	if (MAX < 0)
	{
	    MAX = 0;
	}
	else if (MAX > PALETTE_DATA_WIDTH - 1)
	{
	    MAX = PALETTE_DATA_WIDTH - 1;
	}
	paletteData = new byte[PALETTE_DATA_WIDTH * PALETTE_DATA_HEIGHT];
	// Step per column so that about 250 levels are spread across the span; 100 columns give 2.5
	// per column. If min equals max the width is 0 and the step becomes infinite.
	float incr = 250 / width;
	byte bVal = (byte) PALETTE_DATA_MIN;
	float val = PALETTE_DATA_MIN;
	bVal = (byte) PALETTE_DATA_MIN;
	i = 0;
	// Columns 0 to MIN inclusive keep the lowest index, 6, so the band left of min is flat.
	while (i <= MIN)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	}
	// The value is written before it is advanced, so each column gets the index computed at the
	// previous column, rounded to nearest by the +0.5.
	while (i <= MAX)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	    val += incr;
	    // The cast to byte wraps values above 127, which suits the byte-indexed model, where the
	    // index is read as 0 to 255.
	    bVal = (byte) (val + .5);
	}
	// Columns right of MAX take the top index, 255.
	bVal = (byte) PALETTE_DATA_MAX;
	i = MAX + 1;
	while (i < PALETTE_DATA_WIDTH)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	}
	return paletteData;
    }

    /**
     * Method getPaletteAntiSymData.
     * 
     * @param min
     *            double
     * @param max
     *            double
     * @return byte[]
     */
    private byte[] getPaletteAntiSymData(double min, double max)
    { // min and max are between [0,1] included
	final int PALETTE_DATA_HALF_WIDTH = PALETTE_DATA_WIDTH / 2;
	int i, j, negativeMIN, negativeMAX, positiveMIN, positiveMAX;
	// Span uses the full width even though each half is only 100 columns wide, so the gradient
	// covers each half at half the rate of the plain mode.
	float width = (float) ((max - min) * PALETTE_DATA_WIDTH);
	// In this mode the left half mirrors the range: for min 0.2 and max 0.6, the negative band
	// runs from column 40 to 79 and the positive band from 120 to 159.
	negativeMIN = (int) ((1 - max) * PALETTE_DATA_HALF_WIDTH);
	if (negativeMIN < 0)
	{
	    negativeMIN = 0;
	}
	else if (negativeMIN > PALETTE_DATA_HALF_WIDTH)
	{
	    negativeMIN = PALETTE_DATA_HALF_WIDTH;
	}
	negativeMAX = (int) ((1 - min) * PALETTE_DATA_HALF_WIDTH) - 1;
	if (negativeMAX < 0)
	{
	    negativeMAX = 0;
	}
	else if (negativeMAX > PALETTE_DATA_HALF_WIDTH)
	{
	    negativeMAX = PALETTE_DATA_HALF_WIDTH;
	}
	positiveMIN = (int) ((1 + min) * PALETTE_DATA_HALF_WIDTH);
	if (positiveMIN < PALETTE_DATA_HALF_WIDTH)
	{
	    positiveMIN = PALETTE_DATA_HALF_WIDTH;
	}
	else if (positiveMIN > PALETTE_DATA_WIDTH - 1)
	{
	    positiveMIN = PALETTE_DATA_WIDTH - 1;
	}
	positiveMAX = (int) ((1 + max) * PALETTE_DATA_HALF_WIDTH) - 1;
	if (positiveMAX < PALETTE_DATA_HALF_WIDTH)
	{
	    positiveMAX = PALETTE_DATA_HALF_WIDTH;
	}
	else if (positiveMAX > PALETTE_DATA_WIDTH - 1)
	{
	    positiveMAX = PALETTE_DATA_WIDTH - 1;
	}
	paletteData = new byte[PALETTE_DATA_WIDTH * PALETTE_DATA_HEIGHT];
	// The step is negative and the loops subtract it, so the value still rises from 6 across both
	// bands.
	float incr = -250 / width;
	byte bVal = (byte) PALETTE_DATA_MIN;
	float val = PALETTE_DATA_MIN;
	bVal = (byte) PALETTE_DATA_MIN;
	i = 0;
	while (i < negativeMIN)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	}
	// Index 0 is written as a marker column at each band boundary, on top of whatever that column
	// held.
	for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	{
	    paletteData[negativeMIN + PALETTE_DATA_WIDTH * j] = 0;
	}
	i = negativeMIN + 1;
	while (i < negativeMAX)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	    val -= incr;
	    bVal = (byte) (val + .5);
	}
	for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	{
	    paletteData[negativeMAX + PALETTE_DATA_WIDTH * j] = 0;
	}
	i = negativeMAX + 1;
	// Between the two bands the value stays at the level reached at the end of the negative band.
	while (i < positiveMIN)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	}
	for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	{
	    paletteData[positiveMIN + PALETTE_DATA_WIDTH * j] = 0;
	}
	i = positiveMIN + 1;
	while (i < positiveMAX)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	    val -= incr;
	    bVal = (byte) (val + .5);
	}
	for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	{
	    paletteData[positiveMAX + PALETTE_DATA_WIDTH * j] = 0;
	}
	i = positiveMAX + 1;
	// Unlike the plain mode, the area right of the positive band keeps the last gradient value,
	// truncated, not 255.
	bVal = (byte) val;
	while (i < PALETTE_DATA_WIDTH)
	{
	    for (j = 0; j < PALETTE_DATA_HEIGHT; j++)
	    {
		paletteData[i + PALETTE_DATA_WIDTH * j] = bVal;
	    }
	    i++;
	}
	return paletteData;
    }

    public void setKey(final String key)
    {
	this.key = key;
	refresh();
	repaint();
    }

    /**
     * Method getKey.
     * 
     * @return String
     */
    public String getKey()
    {
	return key;
    }

    /**
     * Method getColorMap.
     * 
     * @return ColorMap
     */
    public ColorMap getColorMap()
    {
	return colorMap;
    }

    /**
     * Method setColorMap.
     * 
     * @param colorMap
     *            ColorMap
     */
    public void setColorMap(final ColorMap colorMap)
    {
	this.colorMap = colorMap;
	refresh();
	repaint();
    }

    /**
     * Method setAntiSym.
     * 
     * @param antiSym
     *            boolean
     */
    public void setAntiSym(final boolean antiSym)
    {
	this.antiSym = antiSym;
	getMinMaxPanel().setAntiSym(antiSym);
	refresh();
	repaint();
    }

    /**
     * Method isAntiSym.
     * 
     * @return boolean
     */
    public boolean isAntiSym()
    {
	return antiSym;
    }

    /**
     * Method setMin.
     * 
     * @param min
     *            double
     */
    public void setMin(final double min)
    {
	// The value is stored and the palette rebuilt, with no clamping here; only the column
	// positions derived from it are clamped later.
	this.min = min;
	getMinMaxPanel().setMin(min);
	refresh();
    }

    /**
     * Method getMin.
     * 
     * @return double
     */
    public double getMin()
    {
	return min;
    }

    /**
     * Method setMax.
     * 
     * @param max
     *            double
     */
    public void setMax(final double max)
    {
	this.max = max;
	getMinMaxPanel().setMax(max);
	refresh();
    }

    /**
     * Method getMax.
     * 
     * @return double
     */
    public double getMax()
    {
	return max;
    }

    /**
     * Method getLabelVisible.
     * 
     * @return boolean
     */
    public boolean getLabelVisible()
    {
	return labelVisible;
    }

    /**
     * Only the four labels are shown or hidden; the panels that contain them stay visible.
     */
    public void setLabelVisible(boolean labelVisible)
    {
	this.labelVisible = labelVisible;
	getLblMax().setVisible(labelVisible);
	getLblMin().setVisible(labelVisible);
	getLblUnitMax().setVisible(labelVisible);
	getLblUnitMin().setVisible(labelVisible);
    }
}
