/*
 * Shows one axis position as an axis-name label, a unit label and a double field, with the field
 * disabled from construction. The value and the display format are kept in fields, pushed into the
 * field and announced through property change events. setAxisColor colors the label text and draws
 * a matte border using the current thicknessBorder. initComponent arranges the three children in a
 * two-column grid sized from ribbon and panel resources.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.editionBars.IEditionBarsResourceManager;
import priroVio.gui.groupComponents.MultiValueLabelDoubleFieldPanel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizationResourceManager;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.gui.tools.EnumAxisName;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;

/**
 * {@link MultiValueLabelDoubleFieldPanel} showing the position of a scanner axis.
 */
public class CVUnitScannerPositionPanel extends MultiValueLabelDoubleFieldPanel<EnumAxisName> {

    /**
     * Whether the textField is editable. Default value is false.
     */
    private boolean editable;

    // Getter/Setter with listeners

    /**
     * The format for display the value.
     */
    private DecimalFormat axisFormat = new DecimalFormat("0.##");

    /**
     * Name of the {@link #axisFormat} property.
     */
    public static final String PN_AXIS_FORMAT = "axisFormat";

    /**
     * The value of the textField.
     */
    private Double axisValue = 0.0;

    /**
     * Name of the {@link #axisValue} property.
     */
    public static final String PN_AXIS_VALUE = "axisValue";

    /**
     * Only stored until setAxisColor is called; the default white is not applied to the label or
     * border by the constructor.
     */
    private Color axisColor = Color.WHITE;

    /**
     * Read only by setAxisColor, so a new thickness shows after the next setAxisColor call.
     */
    private int thicknessBorder = 1;

    /**
     * Constructor.
     */
    public CVUnitScannerPositionPanel() {
        // Sized with the fourth ribbon's button width and the edition bars' button height.
        super(EnumAxisName.class,
                true,
                (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonWidth),
                (Integer) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ButtonHeight));
        // setEditable changes editability only, so the field stays disabled unless enabled
        // elsewhere.
        getMainComponent().setEnabled(false);
    }

    /**
     * Initialize {@link #getLblField()}.
     */
    @Override
    protected void lazyInitLabelField() {
        // One label value per axis, using its short bundle key; the label then shows the first
        // axis until another value is set.
        for (EnumAxisName axisName : EnumAxisName.values()) {
            addLabelValue(axisName, new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), CVLangUtils.getBundleKeyAxisNameShort(axisName)));
        }
        ((LabelMultiValue) getLblField()).setValue(EnumAxisName.FIRST_AXIS);
    }

    public void setAxisColor(Color axisColor) {
        this.axisColor = axisColor;
        getLblField().setTextColor(axisColor);
        // The right side is one pixel thicker than the others: thickness 1 gives top 1, left 1,
        // bottom 1, right 2.
        setBorder(BorderFactory.createMatteBorder(thicknessBorder, thicknessBorder, thicknessBorder, thicknessBorder + 1, axisColor));
    }

    public Color getAxisColor() {
        return axisColor;
    }

    public void setThicknessBorder(int thicknessBorder) {
        this.thicknessBorder = thicknessBorder;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        getMainComponent().setEditable(editable);
    }

    public boolean isEditable() {
        return editable;
    }

    // Getter/Setter with listeners

    public DecimalFormat getAxisFormat() {
        return axisFormat;
    }

    public void setAxisFormat(DecimalFormat axisFormat) {
        // The old format is kept for the event; firePropertyChange sends nothing when old and new
        // are equal and non-null.
        DecimalFormat oldAxisFormat = this.axisFormat;
        this.axisFormat = axisFormat;
        getMainComponent().setDecimalFormat(axisFormat);

        firePropertyChange(PN_AXIS_FORMAT, oldAxisFormat, axisFormat);
    }

    public Double getAxisValue() {
        return axisValue;
    }

    public void setAxisValue(Double axisValue) {
        final Double oldAxisValue = this.axisValue;
        this.axisValue = axisValue;

        // A null value is stored and reported in the event, but the field displays 0.0.
        if (axisValue != null) {
            getMainComponent().setValue(axisValue);

        } else {
            getMainComponent().setValue(0.0);
        }

        firePropertyChange(PN_AXIS_VALUE, oldAxisValue, axisValue);
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        // Children are shown or hidden explicitly along with the panel.
        getMainComponent().setVisible(aFlag);
        getLblField().setVisible(aFlag);
        getLblUnit().setVisible(aFlag);
    }

    public void updateSize() {
        // nothing to do now
    }

    @Override
    protected void initComponent() {
        // Half the panel padding width, e.g. a padding of 10 gives 5.
        final int pw2 = ((Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.PanelProperty.PaddingWidth)).intValue() / 2;
        // Vertical inset that centers button-height content in the fourth ribbon, less 3: a ribbon
        // of 60 and a button of 40 give (60 - 40) / 2 - 3 = 7.
        final int top2 = (getFourthRibbonHeight() - buttonHeight) / 2 - 3;

        // Three columns and two rows, all zero-sized and unweighted; the children use columns 0
        // and 1.
        final int[] cols = {0, 0, 0};
        final double[] cws = {0, 0, 0};
        final int[] rows = {0, 0};
        final double[] rws = {0, 0};
        setLayout(cols, rows, cws, rws);

        setDefaultInsets(new Insets(top2, pw2, 0, pw2));
        // The axis label sits top-left with top padding, above the unit label, which gets bottom
        // padding instead.
        addComponent(getLblField(), 0, 0, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);

        setDefaultInsets(new Insets(0, pw2, top2, pw2));
        addComponent(getLblUnit(), 0, 1, 1, 1, GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH);

        setDefaultInsets(new Insets(top2, 0, top2, pw2));
        // The field spans both rows in column 1, with padding above, below and on its right.
        addComponent(getMainComponent(), 1, 0, 1, 2, GridBagConstraints.WEST, GridBagConstraints.BOTH);
    }

}
