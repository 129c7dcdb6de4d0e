/*
 * Abstract Swing panel that shows one indicator entry as a three by three grid: the salvo name and
 * lock icon at top left, four source labels (detection mode, data type, gate, shot) at top right,
 * the main name and measured value in the middle row, and the secondary name and unit at the
 * bottom. Padding, fonts and icon sizes are read from getIndicatorResourceManager, and each child
 * component is built lazily by its getter the first time initComponents (run from the constructor)
 * asks for it. The background colour reflects two flags, editionMode and alarm. setBackgroundColor
 * applies it to this panel and to both opaque sub-panels together. Press gestures go through a
 * PressEventController that is created on first request.
 */
package priroVio.gui.inspection.navigation;

import priroVio.gui.bases.IGui;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.indicator.IIndicatorResourceManager;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.utils.gesture.IPressEventController;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.core.utils.gesture.PressEventController;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Panel encapsulant d'autres composants permettant de presenter une indication de l'indicatorTable.
 */
public abstract class UiIndicatorDisplay extends CVPanel implements IPressSupport, IEffectStandAlone {
    /**
     * Attribut permettant d'identifier si cette vue est en alarm ou non
     */
    private boolean alarm;
    /**
     * Attribut permettant de savoir si la vue doit etre affichée en mode Edition
     */
    private boolean editionMode;
    /**
     * Controleur permettant la gestion des pression sur ce bloc

     */
    private IPressEventController controller;
    /**
     * Representation du nom de la salvo
     */
    private ACVLabel lblSalvo;
    /**
     * Icon permettant de specifier le lock/unlock
     */
    private ACVIconButton iconLocked;
    /**
     * Representation du mode de detection
     */
    private ACVLabel lblDetectionMode;
    /**
     * Representation du type de donne associer a cet indicatorTable
     */
    private ACVLabel lblDataType;
    /**
     * Representation de la Gate associer a cet indicatorTable
     */
    private ACVLabel lblGate;
    /**
     * Representation du shot associer a cet indicatorTable
     */
    private ACVLabel lblShot;
    /**
     * Representation de la valeur de mesure de l'indicatorTable
     */
    private JLabel lblValue;
    /**
     * Representation de l'unité de mesure associer a la mesure
     */
    private LabelMultiValue<EnumUnit> lblUnit;
    /**
     * Representation du nom principal de l'indicatorTable
     */
    private JLabel lblIndicatorMainName;
    /**
     * Representation du nom secondaire associer a l'indicatorTable
     */
    private JLabel lblIndicatorSecName;
    /**
     * Panel encapsulant les différents indicateur sur la salvo
     */
    private CVMatrixPanel panelSalvoName;
    /**
     * Panel encapsulant les différents labels du panel IndicatorSource
     */
    private CVMatrixPanel panelIndicatorSource;
    /**
     * Couleur par default d'un element non selectionné de l'indicatorTable
     */
    private final Color colorDefault = ColorResourceManager.getSingleton().getColor(ColorResources.Indicator.Default.BACKGROUND);

    /**
     * Couleur d'un element selectionné
     */
    private final Color colorSelected = ColorResourceManager.getSingleton().getColor(ColorResources.Indicator.Selected.BACKGROUND);
    /**
     * Couleur informant d'une alarme sur l'indicatorTable
     */
    private final Color colorAlarm = ColorResourceManager.getSingleton().getColor(ColorResources.Indicator.Alarm.BACKGROUND);

    /**
     * Constructeur
     */
    public UiIndicatorDisplay() {
        super(_E.MPTY, ACVPanel.EnumPanelState.BORDER_RIGHT);
        // This runs after super(...) returns, so this class's colour field initialisers have
        // already run and colorDefault is usable here. Fields declared in a subclass still hold
        // their default values at this point, so a subclass override reached from initComponents
        // must not rely on them.
        initComponents();
    }

    /**
     * Initialisation de la vue
     */
    private void initComponents() {
        // The panel must be opaque for setBackground to be painted; otherwise the state colours
        // set later would never show.
        setOpaque(true);
        setBackground(colorDefault);
        // Each padding value comes back as an Object and is unboxed through an (Integer) cast. A
        // value of another type throws ClassCastException, and a null throws NullPointerException,
        // either of which aborts construction.
        int top = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Top);
        int left = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Left);
        int bottom = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Bottom);
        int right = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.Right);
        setBorder(new EmptyBorder(top, left, bottom, right));

        // Three columns by three rows, with zero minimum sizes so that cells take their preferred
        // sizes. Column 1 is the only column with weight and receives no component, so it absorbs
        // all extra width and pushes column 2 against the right edge. The zero row weights keep
        // the rows at their preferred height.
        int[] columnWidths = new int[]{0, 0, 0};
        double[] columnWeights = new double[]{0.0, 1.0, 0.0};
        int[] rowHeights = new int[]{0, 0, 0};
        double[] rowWeights = new double[]{0.0, 0.0, 0.0};

        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        setDefaultInsets(new Insets(0, 3, 0, 3));

        // Names and the salvo panel sit in column 0, and the source panel, value and unit sit in
        // column 2. Rows 0 to 2 stack the header, the main name with the value, and the secondary
        // name with the unit.
        addComponent(getPanelSalvoName(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        addComponent(getPanelIndicatorSource(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
        // The main name and the value use fill NONE, so they keep their preferred size instead of
        // stretching to the cell. The other four components fill their cells.
        addComponent(getLblIndicatorMainName(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        addComponent(getLblValue(), 2, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        addComponent(getLblIndicatorSecName(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        addComponent(getLblUnit(), 2, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
    }

    /**
     * @return Le panel Salvo name encapsulant les informations sur le locked
     */
    private CVMatrixPanel getPanelSalvoName() {
        // Built once and then reused. setBackgroundColor also calls this getter, so the panel it
        // recolours is the same instance that was added to the grid.
        if (panelSalvoName == null) {
            panelSalvoName = new CVMatrixPanel();
            panelSalvoName.setOpaque(true);
            panelSalvoName.setBackground(colorDefault);
            // Installing a FlowLayout means the two children are placed left to right in the order
            // they are added, with 5-pixel gaps. The label is added before the icon, so the salvo
            // name is shown first.
            panelSalvoName.setLayout(new FlowLayout(java.awt.FlowLayout.LEFT, 5, 5));
            panelSalvoName.addComponent(getLblSalvo(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
            panelSalvoName.addComponent(getIconLocked(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
        }
        return panelSalvoName;
    }

    /**
     * @return Le panel encapsulant les infos sur la source de l'indicatorTable
     */
    private CVMatrixPanel getPanelIndicatorSource() {
        if (panelIndicatorSource == null) {
            // The four source labels are placed side by side at positions 0 to 3 of row 0.
            panelIndicatorSource = new CVMatrixPanel(4, 1);
            panelIndicatorSource.setOpaque(true);
            panelIndicatorSource.setBackground(colorDefault);
            // Gives each source label a 2-pixel gap on its right only.
            panelIndicatorSource.setDefaultInsets(new Insets(0, 0, 0, 2));
            panelIndicatorSource.addComponent(getLblDetectionMode(), 0, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            panelIndicatorSource.addComponent(getLblDataType(), 1, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            panelIndicatorSource.addComponent(getLblGate(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
            panelIndicatorSource.addComponent(getLblShot(), 3, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
        }
        return panelIndicatorSource;
    }

    /**
     * Modifie la couleur de background de l'indicatorTable
     *
     * @param color Couleur
     */
    private void setBackgroundColor(Color color) {
        // Both sub-panels are opaque and received colorDefault when they were created. If they
        // were not recoloured here, they would stay as default-coloured patches over a selected or
        // alarm background.
        this.setBackground(color);
        getPanelSalvoName().setBackground(color);
        getPanelIndicatorSource().setBackground(color);
    }

    /**
     * @return Initialise le label re´cupérant le titre de la salvo
     */
    public ACVLabel getLblSalvo() {
        if (lblSalvo == null) {
            // The font style integer is used as an ordinal index into
            // EnumFontStyleProperty.values(). For example, 0 selects the first constant, and a
            // value equal to or above the number of constants throws
            // ArrayIndexOutOfBoundsException.
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.SalvoName.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.SalvoName.FontSize);
            // The label is created with empty localized text. Its content is left for callers to
            // set through this public getter.
            lblSalvo = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblSalvo;
    }

    /**
     * @return L'icon de verrouillage de la salvo
     */
    public ACVIconButton getIconLocked() {
        if (iconLocked == null) {
            // Both icon dimensions are read from resource properties, so the button's size is
            // fixed by configuration rather than by its icons.
            int width = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IconLocked.Width);
            int height = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IconLocked.Height);
            iconLocked = createFixedIconButton(width, height, IconResources.IndicatorDisplay.IndicatorUnlocked, IconResources.IndicatorDisplay.IndicatorLocked);
        }
        return iconLocked;
    }

    /**
     * @return Initialise le label re´cuperant le mode de détection de la source de la donne´e
     */
    public ACVLabel getLblDetectionMode() {
        if (lblDetectionMode == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontSize);
            lblDetectionMode = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblDetectionMode;
    }

    /**
     * @return Le label représentant le type de données associer a la source
     */
    public ACVLabel getLblDataType() {
        if (lblDataType == null) {
            // The data type, gate and shot labels reuse the DetectionMode font properties, so
            // changing those two properties restyles all four source labels together.
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontSize);
            lblDataType = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblDataType;
    }

    /**
     * @return Le label représentant la Gate associer a la source
     */
    public ACVLabel getLblGate() {
        if (lblGate == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontSize);
            lblGate = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblGate;
    }

    /**
     * @return Le label représentant le shot associer a la source
     */
    public ACVLabel getLblShot() {
        if (lblShot == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.DetectionMode.FontSize);
            lblShot = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblShot;
    }

    /**
     * @return Le label représentant la valeur de la mesure
     */
    public JLabel getLblValue() {
        if (lblValue == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorValue.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorValue.FontSize);
            // The value label is right-aligned with its own IndicatorValue font, which keeps
            // numbers flush against the right edge of column 2.
            lblValue = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblValue;
    }

    /**
     * @return Le label représentant l'unité de mesure
     */
    public LabelMultiValue<EnumUnit> getLblUnit() {
        if (lblUnit == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorUnit.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorUnit.FontSize);
            // This multi-value label is obtained from LabelFactory.getSingleton() instead of
            // getUiFactory(), and it is typed by EnumUnit so that it can be switched between the
            // unit entries registered below.
            lblUnit = LabelFactory.getSingleton().createLabelMulti(EnumUnit.class, IGui.ESize.SMALL, IGui.EAlignment.RIGHT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
            // Ten units are registered here, each with its localized unit string and the same
            // default unit colour.
            lblUnit.addValue(EnumUnit.MICROSECONDS, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.MILIMETER, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.INCH, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.DECIBEL, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.KILOHERZ, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.KILOHERZ), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.PERCENT, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.METER_PER_SECOND, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.METER_PER_SECOND), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.INCH_PER_MICROSECOND, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH_PER_MICROSECOND), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.SECONDS, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.SECONDS), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
            lblUnit.addValue(EnumUnit.DEGREE, CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE), ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
        }
        return lblUnit;
    }

    /**
     * @return Le nom principal de l'indicatorTable
     */
    public JLabel getLblIndicatorMainName() {
        if (lblIndicatorMainName == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorMainName.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorMainName.FontSize);
            lblIndicatorMainName = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblIndicatorMainName;
    }

    /**
     * @return Le nom secondaire de l'indicatorTable
     */
    public JLabel getLblIndicatorSecName() {
        if (lblIndicatorSecName == null) {
            int fontStyle = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorSecondName.FontStyle);
            int fontSize = (Integer) getIndicatorResourceManager().getPropertyValue(IIndicatorResourceManager.IndicatorProperty.IndicatorSecondName.FontSize);
            lblIndicatorSecName = getUiFactory().getLabelFactory().createResizableFieldLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, ICVFontBundle.EnumFontStyleProperty.values()[fontStyle], fontSize);
        }
        return lblIndicatorSecName;
    }

    public final void setPressed(boolean pressed) {

    }

    /**
     * Modifie le mode Edition
     *
     * @param edition Mode
     */
    public void setModeEdition(boolean edition) {
        // Colour precedence is edition, then alarm, then default. For example, with alarm true,
        // setModeEdition(true) shows colorSelected. A later setModeEdition(false) brings back
        // colorAlarm, because the alarm flag is kept separately.
        this.editionMode = edition;
        if (editionMode) {
            setBackgroundColor(colorSelected);
        } else {
            if (alarm) {
                setBackgroundColor(colorAlarm);
            } else {
                setBackgroundColor(colorDefault);
            }
        }
    }

    public IPressEventController getPressEventController() {
        // Created on the first call with this panel as its IPressSupport target, and the same
        // controller is returned on every later call.
        if (controller == null) {
            controller = new PressEventController(this);
        }
        return controller;
    }

    /**
     * Modifie le mode alarm
     *
     * @param alarm Mode
     */
    public void setAlarm(boolean alarm) {
        // The flag is stored so that setModeEdition(false) can later restore the alarm colour. The
        // colour chosen here depends on the alarm flag alone and does not consult editionMode, so
        // calling this during edition replaces colorSelected until setModeEdition is called again.
        this.alarm = alarm;
        if (alarm) {
            setBackgroundColor(colorAlarm);
        } else {
            setBackgroundColor(colorDefault);
        }
    }

    /**
     * @return Vrai si en alarme, faux sinon
     */
    public boolean isAlarm() {
        // Returns the stored flag, which reflects the last setAlarm call regardless of which
        // colour is currently shown.
        return alarm;
    }
}
