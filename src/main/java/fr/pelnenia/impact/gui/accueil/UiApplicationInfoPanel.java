/*
 * Shows how the storage is split between used and free space. The constructor keeps the hal, lays
 * out colored legend squares, caption and value labels and an image area, then calls updateInfo
 * once. updateInfo reads total and free space from the hal, writes both sizes into the value
 * labels and paints a disc whose orange sector covers the used share. The lazy getters build each
 * child on first call, so initComponents and updateInfo always work on the same instances. The
 * disc is sized from the image area's current size, so updateInfo must run again once the panel
 * has been laid out for the chart to appear.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.m2m.hal.IHAL;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class UiApplicationInfoPanel extends JPanel
{
	// Local constants
	private static final Color freeSpaceColor = new Color(50, 162, 38);
	/**
	 * Together with freeSpaceColor above, this colors both the legend squares and the disc, so the
	 * legend matches the chart: green for free space, orange for used space.
	 */
	private static final Color usedSpaceColor = new Color(255, 153, 0);

	// UI fields
	private ImpactLabel lblEspaceUtiliseValue;
	private ImpactLabel lblEspaceLibreValue;
	private ImpactImagePanel spaceRepartitionImagePanel;
	private JPanel pnlButtons;

	/**
	 * Queried on every updateInfo call; it is dereferenced without a check, so the constructor
	 * needs a non-null hal.
	 */
	private final IHAL hal;
	
	/**
	 * updateInfo runs right away so the labels show real sizes; at this point the panel has no
	 * size yet, so the disc image passed to the image panel is null.
	 */
	public UiApplicationInfoPanel(final IHAL hal)
	{
		this.hal = hal;
		initComponents();
		updateInfo();
	}

	private void initComponents()
	{
		this.setBorder(new LineBorder(Color.DARK_GRAY));
		
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 1 (weight 1.0) takes all extra width and holds the button panel, and column 6 is
		// reserved at 80 px for the chart; rows 0 and 3 (weight 1.0) absorb the extra height so
		// the two 25 px legend rows stay vertically centered.
		gridBagLayout.columnWidths = new int[] {0, 0, 0, 0, 0, 0, 80, 0};
		gridBagLayout.rowHeights = new int[] {0, 25, 25, 0, 0};
		gridBagLayout.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		final GridBagConstraints gbc_pnlButtons = new GridBagConstraints();
		// Spans both legend rows so the buttons sit level with the used and free lines.
		gbc_pnlButtons.gridheight = 2;
		gbc_pnlButtons.insets = new Insets(0, 5, 0, 5);
		gbc_pnlButtons.fill = GridBagConstraints.HORIZONTAL;
		gbc_pnlButtons.gridx = 1;
		gbc_pnlButtons.gridy = 1;
		add(getPnlButtons(), gbc_pnlButtons);
		
		final JPanel usedSpaceIndicator = UiPanelFactoryUtils.createBasicPanel();
		usedSpaceIndicator.setPreferredSize(new Dimension(10, 10));
		usedSpaceIndicator.setBackground(usedSpaceColor);
		usedSpaceIndicator.setBorder(new LineBorder(Color.DARK_GRAY, 1));
		final GridBagConstraints gbc_usedSpaceIndicator = new GridBagConstraints();
		gbc_usedSpaceIndicator.insets = new Insets(0, 0, 5, 5);
		gbc_usedSpaceIndicator.fill = GridBagConstraints.HORIZONTAL;
		gbc_usedSpaceIndicator.gridx = 2;
		gbc_usedSpaceIndicator.gridy = 1;
		this.add(usedSpaceIndicator, gbc_usedSpaceIndicator);
		
		final JLabel lblEspaceUtilise = UiLabelFactory.createLabelData(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LBL_USED_SPACE));
		lblEspaceUtilise.setForeground(Color.GRAY);
		final GridBagConstraints gbc_lblEspaceUtilise = new GridBagConstraints();
		gbc_lblEspaceUtilise.anchor = GridBagConstraints.WEST;
		gbc_lblEspaceUtilise.insets = new Insets(0, 0, 5, 5);
		gbc_lblEspaceUtilise.gridx = 3;
		gbc_lblEspaceUtilise.gridy = 1;
		add(lblEspaceUtilise, gbc_lblEspaceUtilise);
		
		final GridBagConstraints gbc_lblEspaceUtiliseValue = new GridBagConstraints();
		gbc_lblEspaceUtiliseValue.anchor = GridBagConstraints.WEST;
		gbc_lblEspaceUtiliseValue.insets = new Insets(0, 0, 5, 5);
		gbc_lblEspaceUtiliseValue.gridx = 4;
		gbc_lblEspaceUtiliseValue.gridy = 1;
		add(getLblEspaceUtiliseValue(), gbc_lblEspaceUtiliseValue);
		
		final GridBagConstraints gbc_spaceRepartitionImagePanel = new GridBagConstraints();
		// Spans all four rows in the 80 px column and fills both ways, so the disc radius follows
		// the panel height and that column width.
		gbc_spaceRepartitionImagePanel.gridheight = 4;
		gbc_spaceRepartitionImagePanel.insets = new Insets(0, 0, 0, 7);
		gbc_spaceRepartitionImagePanel.fill = GridBagConstraints.BOTH;
		gbc_spaceRepartitionImagePanel.gridx = 6;
		gbc_spaceRepartitionImagePanel.gridy = 0;
		this.add(getSpaceRepartitionImagePanel(), gbc_spaceRepartitionImagePanel);
		
		final JPanel freeSpaceIndicator = UiPanelFactoryUtils.createBasicPanel();
		freeSpaceIndicator.setPreferredSize(new Dimension(10, 10));
		freeSpaceIndicator.setBackground(freeSpaceColor);
		freeSpaceIndicator.setBorder(new LineBorder(Color.DARK_GRAY, 1));
		final GridBagConstraints gbc_freeSpaceIndicator = new GridBagConstraints();
		gbc_freeSpaceIndicator.insets = new Insets(0, 0, 5, 5);
		gbc_freeSpaceIndicator.fill = GridBagConstraints.HORIZONTAL;
		gbc_freeSpaceIndicator.gridx = 2;
		gbc_freeSpaceIndicator.gridy = 2;
		this.add(freeSpaceIndicator, gbc_freeSpaceIndicator);
		
		final JLabel lblEspaceLibre = UiLabelFactory.createLabelData(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LBL_FREE_SPACE));
		lblEspaceLibre.setForeground(Color.GRAY);
		final GridBagConstraints gbc_lblEspaceLibre = new GridBagConstraints();
		gbc_lblEspaceLibre.anchor = GridBagConstraints.WEST;
		gbc_lblEspaceLibre.insets = new Insets(0, 0, 5, 5);
		gbc_lblEspaceLibre.gridx = 3;
		gbc_lblEspaceLibre.gridy = 2;
		add(lblEspaceLibre, gbc_lblEspaceLibre);
		
		final GridBagConstraints gbc_lblEspaceLibreValue = new GridBagConstraints();
		gbc_lblEspaceLibreValue.anchor = GridBagConstraints.WEST;
		gbc_lblEspaceLibreValue.insets = new Insets(0, 0, 5, 5);
		gbc_lblEspaceLibreValue.gridx = 4;
		gbc_lblEspaceLibreValue.gridy = 2;
		add(getLblEspaceLibreValue(), gbc_lblEspaceLibreValue);
	}

	private ImpactLabel getLblEspaceLibreValue()
	{
		if(lblEspaceLibreValue == null)
		{
			// Placeholder shown until updateInfo replaces it with the formatted free size.
			lblEspaceLibreValue = UiLabelFactory.createUnlocalizedLabelData(": 0 Mo");
			lblEspaceLibreValue.setForeground(Color.GRAY);
		}
		return lblEspaceLibreValue;
	}
	
	private ImpactLabel getLblEspaceUtiliseValue()
	{
		if(lblEspaceUtiliseValue == null)
		{
			lblEspaceUtiliseValue = UiLabelFactory.createUnlocalizedLabelData(": 0 Mo");
			lblEspaceUtiliseValue.setForeground(Color.GRAY);
		}
		return lblEspaceUtiliseValue;
	}
	
	private ImpactImagePanel getSpaceRepartitionImagePanel()
	{
		if(spaceRepartitionImagePanel == null)
		{
			spaceRepartitionImagePanel = UiPanelFactoryUtils.createImagePanel();
			spaceRepartitionImagePanel.setOpaque(false);
			spaceRepartitionImagePanel.setBorder(null);
		}
		return spaceRepartitionImagePanel;
	}
	
	private BufferedImage createSpaceDiskImage(final double usedSpaceRatio)
	{
        // The image is sized to the panel that will show it; before the first layout both are 0
        // and the method returns null instead of an image.
        final int width = getSpaceRepartitionImagePanel().getWidth();
        final int height = getSpaceRepartitionImagePanel().getHeight();
        if ((width > 0) && (height > 0))
        {
            // Draw the background image.
            final int radius = width < height ? (int) ((float) width * 0.85F / 2) : (int) ((float) height * 0.85F / 2);
            final int radiusMin = radius - 2;

            final BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            final Graphics2D g2d = result.createGraphics();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // Draw the free space
            final Ellipse2D ellipse = new Ellipse2D.Double(result.getWidth() / 2 - radiusMin, result.getHeight() / 2 - radiusMin, radiusMin * 2, radiusMin * 2);
            g2d.setColor(freeSpaceColor);
            g2d.fill(ellipse);

            g2d.setColor(new Color(0, 0, 0, 100));
            // Arcs start at 90 degrees (12 o'clock) and a negative extent runs clockwise: a ratio
            // of 0.75 gives -270, covering from the top round to 9 o'clock. The int cast
            // truncates, so 0.999 draws 359 degrees. This translucent black sector is drawn first
            // as a shadow under the orange one.
            g2d.fillArc(result.getWidth() / 2 - radiusMin, result.getHeight() / 2 - radiusMin, radiusMin * 2, radiusMin * 2, 90, -(int)(usedSpaceRatio * 360));
            g2d.setColor(usedSpaceColor);
            // The orange sector is shifted 2 px right and is 2 px smaller, so its right edge
            // matches the shadow's while a thin dark margin of the shadow shows along its left and
            // bottom.
            g2d.fillArc(result.getWidth() / 2 - radiusMin + 2, result.getHeight() / 2 - radiusMin, (radiusMin - 1) * 2, (radiusMin - 1) * 2, 90, -(int)(usedSpaceRatio * 360));

            final Ellipse2D ellipseShadowExclude = new Ellipse2D.Double(result.getWidth() / 2 - radiusMin, result.getHeight() / 2 - radiusMin, radiusMin * 2, radiusMin * 2);
            // The same ellipse object is reused, now set to the outer radius; subtracting the
            // inner disc leaves only the ring between radiusMin and radius.
            ellipse.setFrame(result.getWidth() / 2 - radius, result.getHeight() / 2 - radius, radius * 2 - 1, radius * 2 - 1);	
            final Area area = new Area(ellipse);
            area.subtract(new Area(ellipseShadowExclude));
            
            // The gradient runs from the center out to radius: solid black up to 80% of it (27.2
            // px for a radius of 34), fading to transparent at the edge, so the ring shows as a
            // soft fading halo around the disc.
            RadialGradientPaint radialGr = new RadialGradientPaint(result.getWidth() / 2, result.getHeight() / 2, radius, new float[]{0.8f, 1f}, new Color[] {Color.BLACK, new Color(0, 0, 0, 0)});
            g2d.setPaint(radialGr);
            g2d.fill(area);
            
            g2d.setColor(new Color(0, 0, 0, 150));
            // The ellipse is reset once more to the inner disc to stroke a semi-transparent dark
            // outline around it.
            ellipse.setFrame(result.getWidth() / 2 - radiusMin, result.getHeight() / 2 - radiusMin, radiusMin * 2 - 1, radiusMin * 2 - 1);
            g2d.draw(ellipse);
            // Releases the graphics context before the image is handed to the panel.
            g2d.dispose();

            return result;
        }
        else
        {
            return null;
        }
    }
	
	public void updateInfo()
	{
		final long totalSize = hal.getStorageTotalSpace();
		final long freeSpace = hal.getStorageFreeSpace();
		// Used space is derived rather than read, so it covers everything not reported as free.
		final long usedSpace = totalSize - freeSpace;
		
		getLblEspaceLibreValue().setLocalizedString(EnumByteUnit.translateByteSize(freeSpace));
		getLblEspaceUtiliseValue().setLocalizedString(EnumByteUnit.translateByteSize(usedSpace));
		
		// With a total of 8 GB and 2 GB free the ratio is 6 / 8 = 0.75. If both values are 0 the
		// ratio is NaN, which the int cast in the arc extent turns into 0, so no used sector is
		// drawn.
		getSpaceRepartitionImagePanel().setImage(createSpaceDiskImage((double)usedSpace / (double)totalSize));
	}
	
	/**
	 * Public so callers can add their own buttons; the panel is created on first call, whether
	 * from initComponents or from outside, with a 5 px horizontal gap and no vertical gap.
	 */
	public JPanel getPnlButtons()
	{
		if(pnlButtons == null)
		{
			pnlButtons = new JPanel();
			pnlButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		}
		return pnlButtons;
	}
}
