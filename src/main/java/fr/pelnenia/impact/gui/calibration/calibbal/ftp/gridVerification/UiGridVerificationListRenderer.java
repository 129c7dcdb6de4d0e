/*
 * Draws each Zone2D row of a JList as a 50-pixel-high cell reading "Zone n - value unit", where n
 * is the zone id plus one and value is the zone's centre Y put through MmInchConverter and the
 * decimal format from the preferences. The constructor builds the label layout once, and update
 * then refills those same labels for every row painted, keeping only the last row's value.
 * Selection is shown by restyling all labels and making the inner panel opaque in the selected-row
 * colour. A click in normal mode selects just the clicked row.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;

public final class UiGridVerificationListRenderer extends ADefaultSliderCellRenderer<Zone2D> {

    /**
     * Inner panel holding the four labels; its background and opacity carry the selection
     * highlight, while the outer renderer only supplies the bottom separator.
     */
    private JPanel contentPanel;
    private ImpactLabel lblArea, lblHyphen, lblUnit, lblZone;
    private int selectionMode;
    private Zone2D zone;
    private Icon validIcon;
    private Icon deleteIcon;

    /**
     * Instantiates a new grid verification list renderer.
     */
    public UiGridVerificationListRenderer() {
        super();
        initComponents();
    }

    /**
     * Inits the components.
     */
    private void initComponents() {
        // The matte border gives the cell a one-pixel bottom inset; the line itself is drawn by
        // the paintBorder override, which replaces the border's own painting.
        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiColorFactory.BORDER_PANEL));

        final var gridLayout = new GridBagLayout();
        // A single cell with weight 1 in both directions, so contentPanel stretches over the whole
        // 50-pixel-high row.
        gridLayout.columnWidths = new int[] { 0 };
        gridLayout.rowHeights = new int[] { 50 };
        gridLayout.columnWeights = new double[] { 1.0 };
        gridLayout.rowWeights = new double[] { 1.0 };
        setLayout(gridLayout);

        contentPanel = UiPanelFactoryUtils.createBasicPanel();

        final GridBagLayout gbl_contentPanel = new GridBagLayout();
        // Column 0 stays empty and acts as a 73-pixel left indent, and the zone name, hyphen,
        // value and unit follow in columns 1 to 4; only the unit column has weight, so any extra
        // width goes to its right.
        gbl_contentPanel.columnWidths = new int[] { 73, 73, 15, 0, 0, 0 };
        gbl_contentPanel.rowHeights = new int[] { 10, 0 };
        gbl_contentPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gbl_contentPanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
        contentPanel.setLayout(gbl_contentPanel);

        final var gbc_contentPanel = new GridBagConstraints();
        gbc_contentPanel.gridx = 0;
        gbc_contentPanel.gridy = 0;
        gbc_contentPanel.fill = GridBagConstraints.BOTH;
        // The 2-pixel inset leaves a margin between the highlighted content panel and the cell
        // edge.
        gbc_contentPanel.insets = new Insets(2, 2, 2, 2);
        add(contentPanel, gbc_contentPanel);

        // icon
        validIcon = ResourceService.getDefault().getIconFor("iconEtapeValid.png");
        deleteIcon = ResourceService.getDefault().getIconFor("iconToDelete.png");

        // name string
        lblZone = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_ZONE));
        lblZone.setText("Zone X");
        final var gbc_lblZone = new GridBagConstraints();
        gbc_lblZone.insets = new Insets(0, 0, 0, 5);
        gbc_lblZone.gridx = 1;
        gbc_lblZone.gridy = 0;
        contentPanel.add(lblZone, gbc_lblZone);

        lblHyphen = UiLabelFactory.createUnlocalizedLabelParametre("-");
        final var gbc_lblHyphen = new GridBagConstraints();
        gbc_lblHyphen.insets = new Insets(0, 0, 0, 14);
        gbc_lblHyphen.gridx = 2;
        gbc_lblHyphen.gridy = 0;
        contentPanel.add(lblHyphen, gbc_lblHyphen);

        // Area expression
        lblArea = UiLabelFactory.createUnlocalizedLabelParametre("");
        lblArea.setText("15");
        final var gbc_lblProfondeur = new GridBagConstraints();
        gbc_lblProfondeur.insets = new Insets(0, 0, 0, 5);
        gbc_lblProfondeur.anchor = GridBagConstraints.WEST;
        gbc_lblProfondeur.gridx = 3;
        gbc_lblProfondeur.gridy = 0;
        contentPanel.add(lblArea, gbc_lblProfondeur);

        // Distance unit
        final var gbc_lblUnity = new GridBagConstraints();
        gbc_lblUnity.anchor = GridBagConstraints.WEST;
        gbc_lblUnity.gridx = 4;
        gbc_lblUnity.gridy = 0;
        contentPanel.add(getLblUnit(), gbc_lblUnity);
    }

    /**
     * Created on first call, so initComponents and setSelectionLabels both work on the same unit
     * label.
     */
    public ImpactLabel getLblUnit() {
        if (lblUnit == null) {
            lblUnit = new ImpactDistanceUnitLabel();
        }
        return lblUnit;
    }

    /**
     * Sets the selection labels.
     *
     * @param isSelected true if the label is currently selected.
     */
    private void setSelectionLabels(final boolean isSelected) {
        // Each call also sets the content panel's opacity and, when selected, its background, so
        // all four calls leave the panel in the same state.
        setSelectionLabelsParameters(lblArea, isSelected);
        setSelectionLabelsParameters(lblZone, isSelected);
        setSelectionLabelsParameters(getLblUnit(), isSelected);
        setSelectionLabelsParameters(lblHyphen, isSelected);
    }

    /**
     * Sets the selection label style.
     *
     * @param lbl        the label to update.
     * @param isSelected true if the label is currently selected.
     */
    private void setSelectionLabelsParameters(final ImpactLabel lbl, final boolean isSelected) {
        // Selected rows get the big parameter font in white on an opaque selected-row background;
        // unselected rows go back to the normal black font and a transparent content panel.
        if (isSelected) {
            lbl.setFontType(IFontFactory.FontType.FONT_PARAMETRE_BIG);
            lbl.setForeground(UiColorFactory.IMPACT_WHITE);
            contentPanel.setOpaque(true);
            contentPanel.setBackground(UiColorFactory.PAINT_ROW_SELECTED);
        } else {
            lbl.setFontType(IFontFactory.FontType.FONT_PARAMETRE);
            lbl.setForeground(Color.BLACK);
            contentPanel.setOpaque(false);
        }
    }

    @Override
    protected boolean checkNormalModeMouseEvent(final MouseEvent e, final Point hitPoint, final Object value, final int index) {
        // setSelectionInterval with equal bounds replaces any existing selection with only the
        // clicked row.
        list.setSelectionInterval(index, index);
        return false;
    }

    @Override
    protected void paintBorder(final Graphics g) {
        // Drawing on a copy of the Graphics, disposed afterwards, keeps the colour change out of
        // the caller's context; for a 200 by 50 cell the line runs from (0, 49) to (197, 49).
        final var g2d = (Graphics2D) g.create();
        g2d.setColor(UiColorFactory.PAINT_SEPARATOR);
        g2d.drawLine(0, getHeight() - 1, getWidth() - 3, getHeight() - 1);
        g2d.dispose();
    }

    @Override
    protected void update(final JList<? extends Zone2D> list, final Zone2D value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        selectionMode = getSelectionMode();

        zone = value;

        // Ids are zero-based, so id 0 is shown as "Zone 1"; value must not be null, as its id is
        // read at once.
        lblZone.setText("Zone " + (zone.getId() + 1));

        final var distanceFormatter = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
        // The centre Y computed by Zone2DNode is passed through MmInchConverter.convertForward and
        // then formatted with the format taken from the preferences node.
        lblArea.setText(distanceFormatter.format(MmInchConverter.get().convertForward(Zone2DNode.computeCenterYZone(zone))).toString());

        // The background is set for both states before setSelectionLabels sets the panel's
        // opacity, which decides whether this colour is filled in.
        if (isSelected) {
            contentPanel.setBackground(UiColorFactory.PAINT_ROW_SELECTED);
        } else {
            contentPanel.setBackground(UiColorFactory.PAINT1_PANEL);
        }

        setSelectionLabels(isSelected);
    }

    @Override
    protected void setForegroundMultipleSelection(final Graphics g) {
    }

    protected final IFacade getFacade() {
        // Looked up from the application on every call rather than cached.
        return GekkoUtil.getApplication().getImpactModelFacade();
    }
}
