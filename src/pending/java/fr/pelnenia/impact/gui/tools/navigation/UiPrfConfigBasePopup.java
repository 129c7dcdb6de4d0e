/*
 * Builds a fixed-width popup dialog for configuring the PRF, with a cancel/validate frame supplied
 * by the parent class. initIHM runs the parent setup, fixes the width and places the panel
 * returned by getPanel in the centre of the content panel. That panel combines a main grid (salvo
 * selector, PRF field with unit, bulb button, auto checkbox and info labels) with a bold
 * green-tinted block of maximum scan speed and refresh rate values. Every widget is created lazily
 * by its getter and cached in a field, so repeated calls return the same instance. Subclasses can
 * reshape the dialog by overriding getPanel or getDefaultColumns.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/** This class permits to create a popup dialog that configure PRF. */
public class UiPrfConfigBasePopup extends EmptyImpactPopupCancelValid {

    /**
     * Derived once from the success text colour through darkenize with factor 0.5. It is shared by
     * every label in the maximum-speed block, so changing it recolours all of them together.
     */
    public static final Color MAX_SPEED_COLOR = UiColorFactory.darkenize(UiColorFactory.General.Validation.Success.TEXT_SUCCESS, 0.5);

    private ImpactMatrixPanel maxSpeedPanel;
    private ImpactMatrixPanel maxScanSpeedPanel;
    private ImpactMatrixPanel maxRefreshRatePanel;

    private ImpactMatrixPanel mainPanel;
    private ImpactLabel lblPrf;
    private NumberImpactTextField<Double> ftfPrf;
    private ImpactLabel lblPrfUnit;

    /**
     * Ten lazily filled slots indexed by getSeparator. This class only uses indexes 1 and 2. Any
     * index outside 0..9 throws ArrayIndexOutOfBoundsException.
     */
    private final JSeparator[] separator = new JSeparator[10];

    private ImpactLabel lblScanSpeedMax;
    private ImpactLabel ftfScanSpeedMax;
    private ImpactLabel lblUnitScanSpeedMax;

    private ImpactLabel lblRefreshRateMax;
    private ImpactLabel ftfRefreshRateMax;
    private ImpactLabel lblUnitRefreshRateMax;

    private ImpactLabel lblPrfMaxInfo;
    private ImpactLabel lblPrfMinInfo;
    private ImpactLabel lblTcgPrfInfo;
    private ImpactLabel lblPrfNoLicense;
    private ImpactLabel lblMaxSpeedPerScanStep;

    private JShapedButton btnPrfBulb;

    private ImpactLabel lblSelectSalvo;
    private DynamicSelectOneButton selectSalvo;

    private JCheckBox autoCheckbox;

    /**
     * Top, left and bottom padding of 5 with no right padding. It is applied to the main, scan
     * speed and refresh rate grids so their cells line up.
     */
    protected final Insets defaultInsets;

    /** Constructor.
     * @param titleKey the title of the dialog.
     * @param height the height of the dialog.
     */
    public UiPrfConfigBasePopup(final IResourceBundleKey titleKey, final int height) {
        // The title key is resolved against the default resource bundle, so the title follows the
        // active locale.
        super(new LocalizedString(ResourceService.getDefault().getBundle(), titleKey), height);
        defaultInsets = new Insets(5, 5, 5, 0);
    }

    @Override
    public void initIHM() {
        // The parent setup runs first because initComponents then uses getContentPanel.
        super.initIHM();

        setFixedWidth(750);

        initComponents();
    }

    private void initComponents() {
        // getPanel is overridable, so a subclass layout replaces the default one here without
        // touching initIHM.
        final ImpactMatrixPanel panel = getPanel();
        getContentPanel().add(panel, BorderLayout.CENTER);
    }

    protected ImpactMatrixPanel getPanel() {
        final ImpactMatrixPanel panel = new ImpactMatrixPanel();
        // Only two of the three cells are filled. Going by the column-then-row argument order used
        // in getMainPanel, the main grid sits above the maximum-speed block.
        panel.setLayout(1, 3);
        panel.addComponent(getMainPanel(), 0, 0);
        panel.addComponent(getMaxSpeedPanel(), 0, 1);

        return panel;
    }

    public ImpactMatrixPanel getMainPanel() {
        // The grid is filled only on the first call. Later calls return the same panel, which
        // keeps components from being added twice.
        if (mainPanel == null) {
            mainPanel = new ImpactMatrixPanel();

            // Five rows with no preferred size. Only column 0 gets weight (Double.MAX_VALUE), so
            // it absorbs all spare width and pushes the widgets to the right. The ten column
            // weights must match the ten widths from getDefaultColumns.
            final int[] rows = {0, 0, 0, 0, 0};
            final double[] cws = {Double.MAX_VALUE, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
            final double[] rws = {0.0, 0.0, 0.0, 0.0, 0.0};

            mainPanel.setDefaultInsets(defaultInsets);
            mainPanel.setLayout(getDefaultColumns(), rows, cws, rws);
            int curRow = 0;
            // Row 0: the label spans columns 1 to 3 and the salvo selector spans columns 4 to 9,
            // both anchored east.
            mainPanel.addComponent(getLblSelectSalvo(), 1, curRow, 3, 1, GridBagConstraints.EAST);
            mainPanel.addComponent(getSelectSalvo(), 4, curRow, 6, 1, GridBagConstraints.EAST);

            curRow++;
            // Row 1: the label covers columns 1 and 2, the bulb sits in column 3, the value field
            // in column 4, the unit in column 5 and the initially hidden auto checkbox in column
            // 6.
            mainPanel.addComponent(getLblPrf(), 1, curRow, 2, 1, GridBagConstraints.EAST);
            mainPanel.addComponent(getBtnPrfBulb(), 3, curRow, 1, 1, GridBagConstraints.EAST);
            mainPanel.addComponent(getFtfPrf(), 4, curRow);
            mainPanel.addComponent(getLblPrfUnit(), 5, curRow);
            mainPanel.addComponent(getAutoCheckbox(), 6, curRow);

            curRow++;
            // Rows 2 to 4 hold small info labels centred under the field and unit (columns 4 and
            // 5); the TCG label spans columns 4 to 7. The hidden no-license notice sits in column
            // 6, beside the maximum info.
            mainPanel.addComponent(getLblPrfMaxInfo(), 4, curRow, 2, 1, GridBagConstraints.CENTER);
            mainPanel.addComponent(getLblPrfNoLicense(), 6, curRow);
            curRow++;
            mainPanel.addComponent(getLblPrfMinInfo(), 4, curRow, 2, 1, GridBagConstraints.CENTER);
            curRow++;
            mainPanel.addComponent(getLblTcgPrfInfo(), 4, curRow, 4, 1, GridBagConstraints.CENTER);
        }

        return mainPanel;
    }

    /** Returns the default columns dimension.
     * @return the default columns dimension.
     */
    protected int[] getDefaultColumns() {
        // Ten fixed widths totalling 680 (150+50+50+40+65+95+30+100+50+50). Every grid in the
        // dialog uses this array, so the field column 4 and the unit column 5 align across panels.
        // An override must keep ten entries to match the weights in getMainPanel.
        return new int[] {150, 50, 50, 40, 65, 95, 30, 100, 50, 50};
    }

    public JPanel getMaxSpeedPanel() {
        if (maxSpeedPanel == null) {
            maxSpeedPanel = new ImpactMatrixPanel();

            // The scan speed grid comes first and the refresh rate grid second, following the same
            // column-then-row argument order.
            maxSpeedPanel.setLayout(1, 2);
            maxSpeedPanel.addComponent(getMaxScanSpeedPanel(), 0, 0);
            maxSpeedPanel.addComponent(getMaxRefreshRatePanel(), 0, 1);
        }

        return maxSpeedPanel;
    }

    public ImpactMatrixPanel getMaxScanSpeedPanel() {
        if (maxScanSpeedPanel == null) {
            maxScanSpeedPanel = new ImpactMatrixPanel();

            // Two rows: a separator spanning all ten columns, then the label in columns 1 to 3
            // with the value and unit in columns 4 and 5, under the PRF field and unit.
            final int[] rows = {0, 0};
            maxScanSpeedPanel.setDefaultInsets(defaultInsets);
            maxScanSpeedPanel.setLayout(getDefaultColumns(), rows);
            int curRow = 0;

            maxScanSpeedPanel.addComponent(getSeparator(1), 0, curRow, 10, 1, GridBagConstraints.CENTER);
            curRow++;
            maxScanSpeedPanel.addComponent(getLblScanSpeedMax(), 1, curRow, 3, 1, GridBagConstraints.EAST);
            maxScanSpeedPanel.addComponent(getFtfScanSpeedMax(), 4, curRow);
            maxScanSpeedPanel.addComponent(getLblUnitScanSpeedMax(), 5, curRow);
        }

        return maxScanSpeedPanel;
    }

    public ImpactMatrixPanel getMaxRefreshRatePanel() {
        if (maxRefreshRatePanel == null) {
            maxRefreshRatePanel = new ImpactMatrixPanel();

            // Same column widths as the other grids. Besides the separator and value row, a third
            // row (curRow 2) holds the per-scan-step label spanning columns 1 to 8.
            final int[] cols = getDefaultColumns();
            final int[] rows = {0, 0};
            maxRefreshRatePanel.setDefaultInsets(defaultInsets);
            maxRefreshRatePanel.setLayout(cols, rows);
            int curRow = 0;
            maxRefreshRatePanel.addComponent(getSeparator(2), 0, curRow, 10, 1, GridBagConstraints.CENTER);
            curRow++;
            maxRefreshRatePanel.addComponent(getLblRefreshRateMax(), 1, curRow, 3, 1, GridBagConstraints.EAST);
            maxRefreshRatePanel.addComponent(getFtfRefreshRateMax(), 4, curRow);
            maxRefreshRatePanel.addComponent(getLblUnitRefreshRateMax(), 5, curRow);
            curRow++;
            maxRefreshRatePanel.addComponent(getLblMaxSpeedPerScanStep(), 1, curRow, 8, 1, GridBagConstraints.EAST);
        }

        return maxRefreshRatePanel;
    }

    public ImpactLabel getLblMaxSpeedPerScanStep() {
        if (lblMaxSpeedPerScanStep == null) {
            // Starts with empty unlocalized text; this class never sets its text.
            lblMaxSpeedPerScanStep = UiLabelFactory.createUnlocalizedLabelParametre("");
            lblMaxSpeedPerScanStep.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblMaxSpeedPerScanStep.setForeground(MAX_SPEED_COLOR);
        }

        return lblMaxSpeedPerScanStep;
    }

    public ImpactLabel getLblSelectSalvo() {
        if (lblSelectSalvo == null) {
            lblSelectSalvo = UiLabelFactory.createLabelParametre(new LocalizedString(
                    ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Summary.LBL_SELECT_SALVO));
            lblSelectSalvo.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblSelectSalvo;
    }

    public DynamicSelectOneButton getSelectSalvo() {
        if (selectSalvo == null) {
            // The number of choices comes from the application properties' maximum salvo count,
            // read when the selector is first requested.
            selectSalvo = new DynamicSelectOneButton(getAppProperties().getCountOfSalvoMax(), true);
        }

        return selectSalvo;
    }

    public ImpactLabel getLblPrf() {
        if (lblPrf == null) {
            lblPrf = UiLabelFactory.createLabelParametre(new LocalizedString(
                    ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_CURRENT_PRF));
            lblPrf.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        return lblPrf;
    }

    public NumberImpactTextField<Double> getFtfPrf() {
        if (ftfPrf == null) {
            // A double-valued field bound to the global editor key "GEM_PRF" with precision P01,
            // edited through a slider.
            ftfPrf = UiFactory.createDoubleTextField();
            ftfPrf.setGlobalEditorMode(true, "GEM_PRF", SliderPiedACoulissePrecision.P01);
            ftfPrf.setEditor(ImpactTextField.EnumEditor.SLIDER);
        }

        return ftfPrf;
    }

    public ImpactLabel getLblPrfUnit() {
        if (lblPrfUnit == null)
            lblPrfUnit = new ImpactUnitLabel(EnumUnit.KILOHERZ);

        return lblPrfUnit;
    }

    public JSeparator getSeparator(final int i) {
        // Each index gets its own separator, created once and tinted with the shared separator
        // colour. The same index always returns the same component.
        if (separator[i] == null) {
            separator[i] = new JSeparator();
            separator[i].setForeground(UiColorFactory.SEPARATOR);
        }
        return separator[i];
    }

    public ImpactLabel getLblPrfMaxInfo() {
        if (lblPrfMaxInfo == null)
            lblPrfMaxInfo = UiLabelFactory.createLabelParametreSmall(LocalizedStringEmpty.INSTANCE);

        return lblPrfMaxInfo;
    }

    public ImpactLabel getLblPrfMinInfo() {
        if (lblPrfMinInfo == null)
            lblPrfMinInfo = UiLabelFactory.createLabelParametreSmall(LocalizedStringEmpty.INSTANCE);

        return lblPrfMinInfo;
    }

    public ImpactLabel getLblTcgPrfInfo() {
        if (lblTcgPrfInfo == null)
            lblTcgPrfInfo = UiLabelFactory.createLabelParametreSmall(LocalizedStringEmpty.INSTANCE);

        return lblTcgPrfInfo;
    }

    public ImpactLabel getLblRefreshRateMax() {
        if (lblRefreshRateMax == null) {
            lblRefreshRateMax = UiLabelFactory.createLabelParametre(new LocalizedString(
                    ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Summary.LBL_REFRESH_RATE_MAX));
            // Bold and tinted with MAX_SPEED_COLOR to match the rest of the refresh rate row.
            lblRefreshRateMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblRefreshRateMax.setHorizontalAlignment(SwingConstants.TRAILING);
            lblRefreshRateMax.setForeground(MAX_SPEED_COLOR);
        }

        return lblRefreshRateMax;
    }

    public ImpactLabel getFtfRefreshRateMax() {
        if (ftfRefreshRateMax == null) {
            // A read-only label despite the field prefix, showing the literal text "0.##" until
            // its text is changed.
            ftfRefreshRateMax = UiLabelFactory.createUnlocalizedLabelParametre("0.##"); //$NON-NLS-1$
            ftfRefreshRateMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            ftfRefreshRateMax.setHorizontalAlignment(SwingConstants.CENTER);
            ftfRefreshRateMax.setForeground(MAX_SPEED_COLOR);
        }

        return ftfRefreshRateMax;
    }

    public ImpactLabel getLblUnitRefreshRateMax() {
        if (lblUnitRefreshRateMax == null) {
            // Unit fixed to hertz, styled like the value beside it.
            lblUnitRefreshRateMax = new ImpactUnitLabel(EnumUnit.HERZ);
            lblUnitRefreshRateMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblUnitRefreshRateMax.setForeground(MAX_SPEED_COLOR);
        }

        return lblUnitRefreshRateMax;
    }

    public ImpactLabel getLblScanSpeedMax() {
        if (lblScanSpeedMax == null) {
            // Trailing alignment keeps the text flush against the value in column 4.
            lblScanSpeedMax = UiLabelFactory.createLabelParametre(new LocalizedString(
                    ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Summary.LBL_SPEED_MAX));
            lblScanSpeedMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblScanSpeedMax.setHorizontalAlignment(SwingConstants.TRAILING);
            lblScanSpeedMax.setForeground(MAX_SPEED_COLOR);
        }

        return lblScanSpeedMax;
    }

    public ImpactLabel getFtfScanSpeedMax() {
        if (ftfScanSpeedMax == null) {
            // Also a label, not an input; starts with the literal text "0.##" like the refresh
            // rate value.
            ftfScanSpeedMax = UiLabelFactory.createUnlocalizedLabelParametre("0.##"); //$NON-NLS-1$
            ftfScanSpeedMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            ftfScanSpeedMax.setHorizontalAlignment(SwingConstants.CENTER);
            ftfScanSpeedMax.setForeground(MAX_SPEED_COLOR);
        }

        return ftfScanSpeedMax;
    }

    public ImpactLabel getLblUnitScanSpeedMax() {
        if (lblUnitScanSpeedMax == null) {
            // Both a metric and an inch unit are passed; which one is shown is decided inside
            // ImpactUnitLabel.
            lblUnitScanSpeedMax = new ImpactUnitLabel(EnumUnit.MILIMETER_PER_SECOND, EnumUnit.INCH_PER_SECOND);
            lblUnitScanSpeedMax.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD);
            lblUnitScanSpeedMax.setForeground(MAX_SPEED_COLOR);
        }

        return lblUnitScanSpeedMax;
    }

    public ImpactLabel getLblPrfNoLicense() {
        if (lblPrfNoLicense == null) {
            // Text is " (" plus the localized no-license message plus ")", so it reads as a
            // parenthetical beside the maximum info label. It is hidden on creation and this class
            // never shows it.
            lblPrfNoLicense = UiLabelFactory.createLabelParametre(new LocalizedStringConcat(new ILocalizedString[] {
                    new LocalizedStringConstant(" ("), //$NON-NLS-1$
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.MSG_NO_LICENSE_AVAILABLE),
                    new LocalizedStringConstant(")") //$NON-NLS-1$
            }));
            lblPrfNoLicense.setForeground(UiColorFactory.General.Validation.NoLicense.FOREGROUND);
            lblPrfNoLicense.setBackground(UiColorFactory.General.Validation.NoLicense.BACKGROUND);
            lblPrfNoLicense.setVisible(false);
        }

        return lblPrfNoLicense;
    }

    public JCheckBox getAutoCheckbox() {
        if (autoCheckbox == null) {
            autoCheckbox = UiFactory.createCheckBox(new LocalizedString(
                    ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_AUTO));
            // Forced to black and hidden on creation; nothing in this class makes it visible.
            autoCheckbox.setForeground(Color.BLACK);
            autoCheckbox.setVisible(false);
        }
        return autoCheckbox;
    }

    /** Returns the push bulb button.
     * @return the push bulb button.
     */
    public JShapedButton getBtnPrfBulb() {
        // Created by the factory with no listener attached here.
        if (btnPrfBulb == null)
            btnPrfBulb = UiButtonFactory.createImpactAmpouleButton();

        return btnPrfBulb;
    }
}
