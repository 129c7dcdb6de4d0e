/*
 * Abstract Swing panel for an edition bar split into three regions: a left side that holds the
 * edition-mode combobox, a centre ImpactMatrixPanel that subclasses fill with their form, and a
 * right side that holds the cancel and OK buttons. The constructor only creates the three regions.
 * initIHM then fills the sides through the lazily created selector and button boxes.
 * paintComponent draws a layered background whose curved notches follow the current widths of the
 * left and right panels, so the drawing adapts to whatever widths the layout gives them. The
 * protected factory methods build grid panels of a label over a row of fields for subclasses to
 * place in the centre.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNo;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.editionBars.UiMenuModePopupPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboboxMultiLabel;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class AEditionBar extends APanelEx {

    /**
     * Base spacing unit of 5 px. Most paddings, grid widths and shape offsets below are multiples
     * of it.
     */
    protected static final int BORDER = 5;
    /**
     * Radius of the rounded corners in the painted shapes, and the horizontal padding that keeps
     * side content clear of those curves.
     */
    protected static final int CORNER = 15;
    protected static final Insets INSETS = new Insets(BORDER, BORDER, BORDER, BORDER);
    protected static final int BUTTON_HEIGHT = 48;
    
    private static final Paint CONTROL_TEXTURE_PAINT;
    static {
        // The tile is BORDER x BORDER (5 x 5 px) at the origin. It gets a background fill and one
        // diagonal line from (0,4) to (4,0), so repeating it over a shape draws diagonal stripes.
        final Rectangle textureBound = new Rectangle(BORDER, BORDER);
        final BufferedImage textureImg = new BufferedImage(textureBound.width, textureBound.height, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D gr = textureImg.createGraphics();
        gr.setColor(UiColorFactory.Specific.Background.BRIGHTER_GRADIENT);
        gr.fill(textureBound);
        gr.setColor(UiColorFactory.Specific.Background.STRIPED_PATTERN);
        gr.drawLine(0, textureBound.width - 1, textureBound.height - 1, 0);
        
        CONTROL_TEXTURE_PAINT = new TexturePaint(textureImg, textureBound);
    }

    /**
     * These paints are applied in paintComponent in the order shadow, outline, form, control. The
     * two gradients run from y 0 to y 100, which covers the bar's 95 px preferred height.
     */
    private static final Paint SHADOW_COLOR_PAINT = new Color(255, 255, 255, 63);
    private static final Paint OUTLINE_COLOR_PAINT = new Color(96, 109, 112);
    private static final Paint FORM_GRADIENT_PAINT = new GradientPaint(0f, 0f, new Color(232, 232, 232), 0f, 100f, new Color(242, 242, 242));
    private static final Paint CONTROL_COLOR_PAINT = new Color(145, 158, 161);
    private static final Paint CONTROL_GRADIENT_PAINT = new GradientPaint(0f, 0f, new Color(0, 0, 0, 15), 0f, 100f, new Color(0, 0, 0, 0));
    
    
    protected final JPanel leftPanel;
    protected final ImpactMatrixPanel centerPanel;
    protected final JPanel rightPanel;
    protected Box selectorBox;
    protected Box formBox;
    protected Box buttonBox;
    private ImpactComboboxMultiLabel<EditionMode> functionSelector;
    private JShapedButton settingsButton;
    private JShapedButton cancelButton;
    private JShapedButton okButton;
    private MessagePopupYesNo confirmPopup;
    protected final int[] rows = new int[] {22, 20, 20, 14};
    public abstract EditionMode getEditionMode();
    
    public AEditionBar() {
        // A preferred width of 0 lets the parent decide the width. Under BorderLayout the west and
        // east panels keep their preferred widths and the centre takes the rest.
        this.setPreferredSize(new Dimension(0, 95));
        this.setLayout(new BorderLayout());
        
        leftPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        this.add(leftPanel, BorderLayout.WEST);
        
        centerPanel = new ImpactMatrixPanel();
        this.add(centerPanel, BorderLayout.CENTER);
        
        rightPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        this.add(rightPanel, BorderLayout.EAST);
        
        // Non-opaque, so Swing does not fill the background. Only the shapes from paintComponent
        // are drawn, and the parent shows through above the shadow's centre notch.
        setOpaque(false);
    }
    
    public ImpactMatrixPanel getCenterPanel() {
		return centerPanel;
	}

	/**
	 * Fills the side panels and the selector and button boxes. Those boxes are kept in fields, so
	 * a second call would append a second set of struts, selector and buttons. Call it once.
	 */
	@Override
    public void initIHM() {
        // Left side
        final Box leftYBox = new Box(BoxLayout.Y_AXIS);
        leftPanel.setLayout(new BorderLayout());
        leftPanel.add(leftYBox);
        // Top 10 px, bottom 5 px and 15 px on each side keep the selector inside the painted
        // control area, below its top edge and away from its corners.
        leftYBox.setBorder(new EmptyBorder(2 * BORDER, CORNER, BORDER, CORNER));
        // Glue above and below centres the selector box vertically in the side panel.
        leftYBox.add(Box.createVerticalGlue());
        leftYBox.add(getSelectorBox());
        leftYBox.add(Box.createVerticalGlue());
        
        // Right side
        final Box rightYBox = new Box(BoxLayout.Y_AXIS);
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(rightYBox);
        rightYBox.setBorder(new EmptyBorder(2 * BORDER, CORNER, BORDER, CORNER));        
        rightYBox.add(Box.createVerticalGlue());
        rightYBox.add(getButtonBox());
        rightYBox.add(Box.createVerticalGlue());
        
        // Add function combobox
        final Box selectorBox = getSelectorBox();
        selectorBox.add(Box.createHorizontalStrut(BORDER));
        final Box innerBox = new Box(BoxLayout.Y_AXIS);
        // 10 px struts above and below the combobox give it vertical padding inside the selector
        // box.
        innerBox.add(Box.createVerticalStrut(10));
        final JPanel fieldPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        fieldPanel.setLayout(new BorderLayout(CORNER, CORNER));
        fieldPanel.add(getFunctionSelector());
        innerBox.add(fieldPanel);
        innerBox.add(Box.createVerticalStrut(10));
        selectorBox.add(innerBox);
        selectorBox.add(Box.createHorizontalStrut(BORDER));
        
        final Box buttonBox = getButtonBox();
        buttonBox.add(getCancelButton());
        buttonBox.add(Box.createHorizontalStrut(BORDER));
        buttonBox.add(getOkButton());
    }
    
    
    /**
     * Lazy getters: the box is created on the first call, and every later call returns that same
     * instance. Callers can therefore fill a box before or after initIHM places it.
     */
    protected final Box getSelectorBox() {
        if (selectorBox == null) {
            selectorBox = new Box(BoxLayout.X_AXIS);
        }
        return selectorBox;
    }
    
    protected final Box getFormBox() {
        if (formBox == null) {
            formBox = new Box(BoxLayout.X_AXIS);
        }
        return formBox;
    }
    
    protected final Box getButtonBox() {
        if (buttonBox == null) {
            buttonBox = new Box(BoxLayout.X_AXIS);
        }
        return buttonBox;
    }    

    /**
     * Uses a 50 px width for the label-and-field column.
     */
    protected JPanel createCenterBox(JSeparator separator, JLabel nameLabel, JComponent... fields) {
    	return createCenterBox(separator, 50, nameLabel, fields);
    }
    
    /**
     * The five grid columns are 2 px for the separator, a 5 px gap, the given width, 10 px and 5
     * px. The last column has a tiny weight so it takes the spare width. The label goes on the
     * first row and the fields on the second.
     */
    protected JPanel createCenterBox(JSeparator separator, int width, JLabel nameLabel, JComponent... fields) {
        final int columnWidths[] = new int[] { 2, BORDER, width, 2
                * BORDER, BORDER };
        final int rowHeights[] = new int[] { 0, 0, 0 };
        final double columnWeights[] = new double[] { 0.0, Double.MIN_VALUE, 0.0,
                0.0, Double.MIN_VALUE };
        final double rowWeights[] = new double[] { 0.0, 0.0, 0.0 };
        final ImpactMatrixPanel panel = new ImpactMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
        // Insets of 0 top, 5 left, 2 (BORDER - 3) bottom and 0 right apply to every cell added
        // after this.
        panel.setDefaultInsets(new Insets(0, BORDER, BORDER - 3, 0));
        // The separator is optional. When present it is placed at the first grid index and spans
        // two rows, so it runs beside both the label and the fields.
        if (separator != null) {
            panel.addComponent(separator, 0, 0, 1, 2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL);
        }
        
        if (nameLabel != null) {
            nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
            // The label starts at index 2 and spans one cell per field, so it sits over all of
            // them. With no fields it gets a span of 0.
            panel.addComponent(nameLabel, 2, 0, fields.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        }
        
        // i starts at 1 and is incremented before use, so the first field lands at index 2 under
        // the label, past the separator and gap columns. With three fields they sit at indices 2,
        // 3 and 4.
        int i = 1;
        for(final JComponent field : fields) {
            i++;
            panel.addComponent(field, i, 1, 1, 1, GridBagConstraints.CENTER);
        }
        return panel;
    }

    protected JPanel createLeftBox(JLabel nameLabel, JComponent... fields) {
        // Default insets: 5 px top, left and bottom, and none on the right.
        return createLeftBox(new Insets(BORDER, BORDER, BORDER, 0), nameLabel, fields);
    }
    
    protected JPanel createLeftBox(Insets insets, JLabel nameLabel, JComponent... fields) {
    	return createLeftBox(insets, 50, nameLabel, fields);
    }
    
    /**
     * Same grid as createCenterBox without the separator column. The columns are 5 px, the given
     * width, 10 px and 5 px, and the last one has the tiny weight that takes spare width.
     */
    protected JPanel createLeftBox(Insets insets, int width, JLabel nameLabel, JComponent... fields) {
        final int columnWidths[] = new int[] { BORDER, width, 2
                * BORDER, BORDER };
        final int rowHeights[] = new int[] { 0, 0, 0 };
        final double columnWeights[] = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        final double rowWeights[] = new double[] { 0.0, 0.0, 0.0 };
        final ImpactMatrixPanel panel = new ImpactMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
        panel.setDefaultInsets(insets);
        
        if (nameLabel != null) {
            nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
            panel.addComponent(nameLabel, 1, 0, fields.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        }
        
        // Starts at 0 so the first field lands at index 1, under the label that begins there.
        int i = 0;
        for(final JComponent field : fields) {
            i++;
            panel.addComponent(field, i, 1, 1, 1, GridBagConstraints.CENTER);
        }
        return panel;
    }

    /**
     * Like createLeftBox, but the label column is fixed at 50 px (10 x BORDER) and the insets
     * cannot be chosen. Here the tiny weight is on the first column, so spare width goes to the
     * left of the content.
     */
    protected JPanel createRightBox(JLabel nameLabel, JComponent... fields) {
        final int columnWidths[] = new int[] { BORDER, 10 * BORDER, 2 * BORDER,
                BORDER };
        final int rowHeights[] = new int[] { 0, 0, 0 };
        final double columnWeights[] = new double[] { Double.MIN_VALUE, 0.0, 0.0, 0.0 };
        final double rowWeights[] = new double[] { 0.0, 0.0, 0.0 };
        final ImpactMatrixPanel panel = new ImpactMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
        panel.setDefaultInsets(new Insets(BORDER, BORDER, BORDER, 0));
        if (nameLabel != null) {
            nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
            panel.addComponent(nameLabel, 1, 0, fields.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        }
        int i = 0;
        for(final JComponent field : fields) {
            i++;
            panel.addComponent(field, i, 1, 1, 1, GridBagConstraints.CENTER);
        }
        return panel;
    }
    
    /**
     * nameLabel must not be null, because it is used directly with no check. The grid has columns
     * of 5, 15 and 20 px and rows of 15 and 45 px. The label goes on row 0 at the index the caller
     * gives, and the fields fill row 1 from index 1.
     */
    protected static JPanel createFieldPanel(JLabel nameLabel, int nameLabelPositionX, JComponent... fields) {
        final int columnWidths[] = new int[] { BORDER, 3*BORDER, 4*BORDER};
        final int rowHeights[] = new int[] { 3*BORDER, 9*BORDER};
        final ImpactMatrixPanel panel = new ImpactMatrixPanel(columnWidths, rowHeights);
        panel.setDefaultInsets(new Insets(0, 0, 0, 0));
        
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panel.addComponent(nameLabel, nameLabelPositionX, 0, 1, 1, GridBagConstraints.CENTER);

        int i = 0;
        // weightX stays 1 and is passed in the argument slot that the other builders use for the
        // span.
        int weightX = 1;
        for(final JComponent field : fields) {
            i++;
            panel.addComponent(field, i, 1, weightX, 1, GridBagConstraints.CENTER);
        }
        return panel;
    }
    
    /**
     * Glue above and below centres the selector vertically. In the inner row, the horizontal glue
     * placed before the selector pushes it to the right, with a 10 px strut on each side.
     */
    protected static JPanel createSelectorPanel(JComponent selector) {
        final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalGlue());
        final JPanel selectorPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.X_AXIS));
        selectorPanel.add(Box.createHorizontalStrut(10));
        selectorPanel.add(Box.createHorizontalGlue());
        selectorPanel.add(selector);
        selectorPanel.add(Box.createHorizontalStrut(10));
        panel.add(selectorPanel);
        panel.add(Box.createVerticalGlue());
        return panel;
    }
    
    protected static JSeparator createFieldSeperator() {
        final JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        // The maximum size keeps the preferred width but the maximum height, so a BoxLayout can
        // stretch the separator vertically without making it wider.
        Dimension size = new Dimension(separator.getPreferredSize().width, separator.getMaximumSize().height);
        separator.setMaximumSize(size);
        return separator;
    }
    
    @Override
    protected void paintComponent(final Graphics g) {
        // The work is done on a copy, so the antialiasing hint and the paints do not leak into
        // child painting. The copy is disposed in the finally block even if a shape build throws.
        final Graphics2D gr = (Graphics2D) g.create();
        try {
            gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            // Each layer is painted over the one before it, so this order makes the visible
            // result. Each layer begins a little lower or is inset a little, and the earlier layer
            // shows as a thin band. For example, in the centre the outline starts at y 9 and the
            // form at y 10, which leaves a 1 px outline line.
            final Shape shadowShape = buildShadowShape();            
            gr.setPaint(SHADOW_COLOR_PAINT);
            gr.fill(shadowShape);

            final Shape outlineShape = buildOutlineShape();
            gr.setPaint(OUTLINE_COLOR_PAINT);
            gr.fill(outlineShape);

            final Shape formShape = buildFormShape();
            gr.setPaint(FORM_GRADIENT_PAINT);
            gr.fill(formShape);

            final Shape controlOutShape = buildControlOutShape();
            final Shape controlInShape = buildControlInShape();
            gr.setPaint(CONTROL_COLOR_PAINT);
            gr.fill(controlOutShape);
            // The texture fills the inner shape, which is inset by 2 px, so a 2 px band of solid
            // control colour stays around its edge. The translucent gradient then darkens the
            // whole control area again.
            gr.setPaint(CONTROL_TEXTURE_PAINT);
            gr.fill(controlInShape);
            gr.setPaint(CONTROL_GRADIENT_PAINT);
            gr.fill(controlOutShape);
        }
        finally {
            gr.dispose();
        }
    }
    
    /**
     * The shape is open at the top only over the centre, where it drops to y = BORDER between two
     * S-curves. Example: width 800, left panel 200 and right panel 150. The left curve runs from x
     * 190 at y 0 to x 220 at y 5. The right curve runs from x 630 at y 5 to x 660 at y 0.
     */
    private Shape buildShadowShape() {
        final GeneralPath shadowShape = new GeneralPath();
        shadowShape.moveTo(0, 0);
        shadowShape.lineTo(leftPanel.getWidth() - CORNER + BORDER, 0);
        shadowShape.curveTo(leftPanel.getWidth() + BORDER, 0, leftPanel.getWidth() + BORDER, BORDER, leftPanel.getWidth() + BORDER + CORNER, BORDER);
        shadowShape.lineTo(getWidth() - (rightPanel.getWidth() + BORDER + CORNER), BORDER);
        shadowShape.curveTo(getWidth() - (rightPanel.getWidth() + BORDER), BORDER, getWidth() - (rightPanel.getWidth() + BORDER), 0, getWidth() - (rightPanel.getWidth() - CORNER + BORDER), 0);
        shadowShape.lineTo(getWidth(), 0);
        shadowShape.lineTo(getWidth(), getHeight());
        shadowShape.lineTo(0, getHeight());
        shadowShape.closePath();
        return shadowShape;
    }
    
    /**
     * The outline is the union of three areas. The two side tabs start at y 4 and have a rounded
     * inner top corner 1 px outside the control shape. Between them is a centre rectangle from y 9
     * to the bottom. The outline is filled and then mostly covered, so only a 1 px edge stays
     * visible.
     */
    private Shape buildOutlineShape() {
        final GeneralPath outlineLeftShape = new GeneralPath();
        outlineLeftShape.moveTo(0, 4);
        outlineLeftShape.lineTo(leftPanel.getWidth() - CORNER + 1, 4);
        outlineLeftShape.quadTo(leftPanel.getWidth() + 1, 4, leftPanel.getWidth() + 1, 4 + CORNER);
        outlineLeftShape.lineTo(leftPanel.getWidth() + 1, getHeight());
        outlineLeftShape.lineTo(0, getHeight());
        outlineLeftShape.closePath();
        
        final Rectangle outlineCenterShape = new Rectangle(0, BORDER + 4, getWidth(), getHeight() - BORDER - 4);
        
        final GeneralPath outlineRightShape = new GeneralPath();
        outlineRightShape.moveTo(getWidth() - (rightPanel.getWidth() + 1), 4 + CORNER);
        outlineRightShape.quadTo(getWidth() - (rightPanel.getWidth() + 1), 4, getWidth() - (rightPanel.getWidth() - CORNER + 1), 4);
        outlineRightShape.lineTo(getWidth(), 4);
        outlineRightShape.lineTo(getWidth(), getHeight());
        outlineRightShape.lineTo(getWidth() - (rightPanel.getWidth() + 1), getHeight());
        outlineRightShape.closePath();
        final Area outlineShape = new Area();
        outlineShape.add(new Area(outlineLeftShape));
        outlineShape.add(new Area(outlineCenterShape));
        outlineShape.add(new Area(outlineRightShape));
        return outlineShape;
    }
    
    private Shape buildFormShape() {
        // Starts at y 10, one pixel below the outline's centre rectangle. It is covered again
        // wherever the control shape is painted.
        final Rectangle formShape = new Rectangle(0, BORDER + BORDER, getWidth(), getHeight() - BORDER - BORDER);
        return formShape;
    }
    
    /**
     * Covers the whole left panel and the whole right panel from y 5 down, joined by a strip
     * BORDER high along the bottom of the centre. The four inner corners are rounded with radius
     * CORNER, which leaves a notch where the form shows.
     */
    private Shape buildControlOutShape() {
        final GeneralPath controlOutShape = new GeneralPath();
        controlOutShape.moveTo(0, 5);
        controlOutShape.lineTo(leftPanel.getWidth() - CORNER, 5);
        controlOutShape.quadTo(leftPanel.getWidth(), 5, leftPanel.getWidth(), 5 + CORNER);
        controlOutShape.lineTo(leftPanel.getWidth(), getHeight() - BORDER - CORNER);
        controlOutShape.quadTo(leftPanel.getWidth(), getHeight() - BORDER, leftPanel.getWidth() + CORNER, getHeight() - BORDER);
        controlOutShape.lineTo(getWidth() - (rightPanel.getWidth() + CORNER), getHeight() - BORDER);
        controlOutShape.quadTo(getWidth() - rightPanel.getWidth(), getHeight() - BORDER, getWidth() - rightPanel.getWidth(), getHeight() - BORDER - CORNER);
        controlOutShape.lineTo(getWidth() - rightPanel.getWidth(), 5 + CORNER);
        controlOutShape.quadTo(getWidth() - rightPanel.getWidth(), 5, getWidth() - (rightPanel.getWidth() - CORNER), 5); 
        controlOutShape.lineTo(getWidth(), 5);
        controlOutShape.lineTo(getWidth(), getHeight());
        controlOutShape.lineTo(0, getHeight());
        controlOutShape.closePath();
        return controlOutShape;
    }

    /**
     * Follows the same outline as buildControlOutShape, but each edge is moved 2 px into the
     * control area. The top is at y 7, the side edges are 2 px inside the panels, and the bottom
     * strip starts 2 px lower.
     */
    private Shape buildControlInShape() {
        final GeneralPath controlInShape = new GeneralPath();
        controlInShape.moveTo(0, 7);
        controlInShape.lineTo(leftPanel.getWidth() - CORNER - 2, 7);
        controlInShape.quadTo(leftPanel.getWidth() - 2, 7, leftPanel.getWidth() - 2, 7 + CORNER);
        controlInShape.lineTo(leftPanel.getWidth() - 2, getHeight() - BORDER - CORNER + 2);
        controlInShape.quadTo(leftPanel.getWidth() - 2, getHeight() - BORDER + 2, leftPanel.getWidth() + CORNER - 2, getHeight() - BORDER + 2);
        controlInShape.lineTo(getWidth() - (rightPanel.getWidth() + CORNER - 2), getHeight() - BORDER + 2);
        controlInShape.quadTo(getWidth() - (rightPanel.getWidth() - 2), getHeight() - BORDER + 2, getWidth() - (rightPanel.getWidth() - 2), getHeight() - BORDER - CORNER + 2);
        controlInShape.lineTo(getWidth() - (rightPanel.getWidth() - 2), 7 + CORNER);
        controlInShape.quadTo(getWidth() - (rightPanel.getWidth() - 2), 7, getWidth() - (rightPanel.getWidth() - CORNER - 2), 7); 
        controlInShape.lineTo(getWidth(), 7);
        controlInShape.lineTo(getWidth(), getHeight());
        controlInShape.lineTo(0, getHeight());
        controlInShape.closePath();
        return controlInShape;
    }    
    
    
    private UiAcquisitionDepartPr getUiAcquisitionDepartPr() {
        // Looks up the presenter of the acquisition-start view that belongs to this panel's frame.
        // The mode-menu listener reads its record-started node.
        return ACVPresenter.getUiPresenter(getFrameImpact().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
    }
    
    public ImpactComboboxMultiLabel<EditionMode> getFunctionSelector() {
        if (functionSelector == null) {
            final IFontFactory.FontType fontType = IFontFactory.FontType.FONT_BOUTON_ACTION;
            // An anonymous subclass, so that clicking the selector opens or closes the mode menu
            // popup and does not show a regular drop-down.
            functionSelector = new ImpactComboboxMultiLabel<EditionMode>(EditionMode.class, fontType) {
                
                @Override
                public <E extends Enum<E>> ActionListener createActionListener(final ImpactComboboxMultiLabel<E> comboSelector) {
                    // The popup presenter is looked up once, when the listener is created. The
                    // listener captures it and reuses it on every click.
                    final UiMenuModePopupPr pr = APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup(), UiMenuModePopupPr.class);
                    return new ActionListener() {
                        
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            // The mode menu is closed when already shown or while a recording is running, opened otherwise
                            if (pr.isPresenterShowing() || (Boolean) AEditionBar.this.getUiAcquisitionDepartPr().getRecordStartedNode().getValue()) {
                                GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup().close();
                            } else {
                                GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getUiMenuModePopup());
                            }
                        }
                    };
                }

            };

            int max = 0;
            // Only these 16 modes are offered. They are added to the selector in this order.
            EditionMode[] modes = new EditionMode[]{
                    EditionMode.UTSettings,
                    EditionMode.UT_Pulser,
                    EditionMode.UT_Receiver,
                    EditionMode.UT_Data,
                    EditionMode.Specimen,
                    EditionMode.ViewTools,
                    EditionMode.Cursor,
                    EditionMode.Gate,
                    EditionMode.SoftGate,
                    EditionMode.AcquisitionArea,
                    EditionMode.AcquisitionOffsets,
                    EditionMode.AnalysisArea,
                    EditionMode.AnalysisOffsets,
                    EditionMode.TofdTools,
                    EditionMode.Indication,
                    EditionMode.Scan
            };

            for (EditionMode item : modes) {
                // The label text comes from the shared resource bundle. Its key is derived from
                // the mode's convertedUT() value, not from the mode itself.
                final ILocalizedString name = new LocalizedString(ResourceService.getDefault().getBundle(),
                        LangUtils.getBundleKey(item.convertedUT()));
                functionSelector.addValue(item, name);

                // A throwaway label is built only to get the font metrics of the selector's font
                // type, so the width is measured as the selector will render it.
                ImpactLabel lbl = new ImpactLabel(name, fontType);
                int w = lbl.getFontMetrics(lbl.getFont()).stringWidth(name.getValue());
                if (w > max) max = w;
            }


            // 50 px is added to the longest name for the margins and decoration. For example, a
            // longest name of 130 px gives a preferred size of 180 x 55.
            functionSelector.setPreferredSize(new Dimension(max + 50, 55));
            // A margin of 10 px (BORDER + 5) on every side.
            functionSelector.setMargin(new Insets(BORDER + 5, BORDER + 5, BORDER + 5, BORDER + 5));
        }
        return functionSelector;
    }
    

    public JShapedButton getSettingsButton() {
        if (settingsButton == null) {
            // The button is created once and sized as a 48 px square, using BUTTON_HEIGHT for both
            // the height setting and the preferred size.
            settingsButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
            settingsButton.setHauteur(BUTTON_HEIGHT);
            settingsButton.setPreferredSize(new Dimension(BUTTON_HEIGHT, BUTTON_HEIGHT));
        }
        return settingsButton;
    }
    
    public JShapedButton getCancelButton() {
        if (cancelButton == null) {
            // The localized button is created on the first call and then reused. initIHM adds it
            // to the button box before the OK button.
            cancelButton = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Generic.LBL_CANCEL));
        }
        return cancelButton;
    }
    
    public JShapedButton getOkButton() {
        if (okButton == null) {
            // The localized button is created on the first call and then reused. initIHM places it
            // to the right of the cancel button, after a 5 px strut.
            okButton = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Generic.LBL_OK));
        }
        return okButton;
    }
    
    public MessagePopupYesNo getConfirmPopup() {
        if (confirmPopup == null) {
            // Built once on first request, with a soft-gate confirmation title and message taken
            // from the shared bundle. Later calls return the same popup.
            confirmPopup = UiFactory.createMessagePopupYesNo(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_CONFIRMATION_POPUP_TITLE));
            confirmPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_CONFIRMATION_POPUP_MSG));
        }
        return confirmPopup;
    }
    
}
