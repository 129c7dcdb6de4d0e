/*
 * Builds a Swing panel for entering weld settings. From top to bottom it shows a with/without weld
 * choice, a pair of direction toggles, a pair of control toggles, a card area that shows tee-weld
 * parameters, butt-weld parameters or nothing, and then a with/without HAZ choice above the HAZ
 * parameter panel. Every child component is built lazily by its getter on first call and cached in
 * a field, so later calls return the same instance. initComponents, reached through initIHM,
 * places these components in an eight-row GridBagLayout. The card area and the HAZ panel are also
 * handed to the base class through getRegisteredLazyComponents.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import fr.pelnenia.impact.core.node.model.HazNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class UiWeld extends APanelEx {
    private static final long serialVersionUID = -7284297433031714190L;
    /**
     * Read once when the class loads and used for the toggle button texts; the label getters
     * instead fetch the bundle from ResourceService on each first build.
     */
    public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /** ==== LABEL ============ */
    private JLabel lblSoudure;
    /**
     * Built with the predefined with/without mode and the value 45, the same value passed to
     * setHauteur on every toggle button here.
     */
    private CustomedBoolChoiceSelector weldSelector;
    /**
     * Its two choices are WithHaz first and WithoutHaz second, in the order given to the
     * constructor.
     */
    private BoolChoiceSelector<HazNode.HazWithWithout> hazSelector;

    private JLabel lblHaz;
    private JSeparator separator_haz;
    private JLabel lblSens;
    private JPanel pnlSens;
    private ImpactButtonGroup bgSens;
    private ShapeToggleButton tglbtnCircular;
    private ShapeToggleButton tglbtnAxial;
    private JLabel lblControl;
    private JPanel pnlControl;
    private ImpactButtonGroup bgControl;
    private ShapeToggleButton tglbtnMainCylinder;
    private ShapeToggleButton tglbtnSecondCylinder;

    /** ==== Paramètre Soudure ==== */
    public static enum EnumWeld {
        /**
         * Keys of the cards in panelParametre: TEE_WELD shows the tee-weld parameters, BUTT_WELD
         * the butt-weld parameters, and NONE an empty transparent panel.
         */
        TEE_WELD, BUTT_WELD, NONE
    };

    /**
     * Card container keyed by EnumWeld; it is filled once, inside getPanelParametre.
     */
    private CardPanel<EnumWeld> panelParametre;
    private UiButtWeldParameters uiButtWeldParameters;
    private UiTeeWeldParameters uiPieceTeeWeldParameters;
    private UiHazWeldParameters uiHazParameters;
    public JLabel getLblSoudure() {
        if (lblSoudure == null) {
            // Marked TRAILING so the text sits against the controls in the next column, like the
            // other bold labels.
            lblSoudure = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.LBL_WELD));
            lblSoudure.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblSoudure;
    }

    public CustomedBoolChoiceSelector getSelectWithWeldOrNot() {
        if (weldSelector == null) {
            weldSelector = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.WITH_WITHOUT_MODE, 45);
        }
        return weldSelector;
    }

    public BoolChoiceSelector<HazNode.HazWithWithout> getSelectWithHazWeldOrNot() {
        if (hazSelector == null) {
            hazSelector = new BoolChoiceSelector<HazNode.HazWithWithout>(HazNode.HazWithWithout.WithHaz, HazNode.HazWithWithout.WithoutHaz);
        }
        return hazSelector;
    }

    /** ========== Haz ============ */

    public JLabel getLblHaz() {
        if (lblHaz == null) {
            lblHaz = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_HAZ));
            lblHaz.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblHaz;
    }

    public JSeparator getSeparator_haz() {
        if (separator_haz == null) {
            separator_haz = new JSeparator();
            // Same grey as the unnamed separator that initComponents adds at row 3, so both
            // dividers match.
            separator_haz.setForeground(new Color(197, 197, 197));
        }
        return separator_haz;
    }

    public JLabel getLblSens() {
        if (lblSens == null) {
            lblSens = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_DIRECTION));
            lblSens.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblSens;
    }

    public JPanel getSensPanel() {
        if (pnlSens == null) {
            pnlSens = UiPanelFactoryUtils.createNonOpaquePanel();
            // A row count of 0 lets GridLayout add rows as needed, and two columns put the
            // circular and axial toggles side by side in equal halves.
            pnlSens.setLayout(new GridLayout(0, 2, 0, 0));
            pnlSens.add(getTglbtnCircular());
            pnlSens.add(getTglbtnAxial());
        }
        return pnlSens;
    }

    public ImpactButtonGroup getBgSens() {
        if (bgSens == null) {
            bgSens = UiFactory.createImpactButtonGroup();
            // The group is never added to the layout; it only pairs each toggle with an
            // EnumOrientation key. Because it gets the toggles through their getters, it holds the
            // same instances shown in pnlSens, whichever of the two getters runs first.
            bgSens.addButtonForKey(EnumOrientation.ACROSS, getTglbtnCircular());
            bgSens.addButtonForKey(EnumOrientation.ALONG, getTglbtnAxial());
        }
        return bgSens;
    }

    public ShapeToggleButton getTglbtnCircular() {
        if (tglbtnCircular == null) {
            // The cast picks the String overload of the factory and passes no text; the real text
            // is set a few lines below from the bundle.
            tglbtnCircular = UiButtonFactory.createImpactBoolSelectorToggleButton((String) null);
            // The first toggle of each pair gets DEBUT and the second gets FIN, matching their
            // left-to-right order in the two-column panel.
            tglbtnCircular.setType(ShapeToggleButton.EnumTypeButton.DEBUT);
            tglbtnCircular.setHauteur(45);
            tglbtnCircular.setText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_CIRCULAR));
        }
        return tglbtnCircular;
    }

    public ShapeToggleButton getTglbtnAxial() {
        if (tglbtnAxial == null) {
            tglbtnAxial = UiButtonFactory.createImpactBoolSelectorToggleButton((String) null);
            tglbtnAxial.setType(ShapeToggleButton.EnumTypeButton.FIN);
            tglbtnAxial.setText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_LONGI));
            tglbtnAxial.setHauteur(45);
        }
        return tglbtnAxial;
    }

    public JLabel getLblControl() {
        if (lblControl == null) {
            lblControl = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_CONTROL));
            lblControl.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblControl;
    }

    public JPanel getPnlControl() {
        if (pnlControl == null) {
            pnlControl = UiPanelFactoryUtils.createNonOpaquePanel();
            pnlControl.setLayout(new GridLayout(0, 2, 0, 0));
            // The main cylinder toggle is added first, so it fills the left cell, which matches
            // its DEBUT type.
            pnlControl.add(getTglbtnMainCylinder());
            pnlControl.add(getTglbtnSecondCylinder());
        }
        return pnlControl;
    }

    public ImpactButtonGroup getBgControl() {
        if (bgControl == null) {
            bgControl = UiFactory.createImpactButtonGroup();
            // As with bgSens, this only links the two control toggles to EnumControlType keys and
            // is reached only through this getter.
            bgControl.addButtonForKey(EnumControlType.MAIN, getTglbtnMainCylinder());
            bgControl.addButtonForKey(EnumControlType.SECOND, getTglbtnSecondCylinder());
        }
        return bgControl;
    }

    public ShapeToggleButton getTglbtnMainCylinder() {
        if (tglbtnMainCylinder == null) {
            tglbtnMainCylinder = UiButtonFactory.createImpactBoolSelectorToggleButton((String) null);
            tglbtnMainCylinder.setType(ShapeToggleButton.EnumTypeButton.DEBUT);
            tglbtnMainCylinder.setText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_MAIN));
            tglbtnMainCylinder.setHauteur(45);
        }
        return tglbtnMainCylinder;
    }

    public ShapeToggleButton getTglbtnSecondCylinder() {
        if (tglbtnSecondCylinder == null) {
            tglbtnSecondCylinder = UiButtonFactory.createImpactBoolSelectorToggleButton((String) null);
            tglbtnSecondCylinder.setType(ShapeToggleButton.EnumTypeButton.FIN);
            tglbtnSecondCylinder.setText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_SECOND));
            tglbtnSecondCylinder.setHauteur(45);
        }
        return tglbtnSecondCylinder;
    }

    /**
     * The three cards are added only on first call, so each key maps to a single component for the
     * life of the panel.
     */
    public CardPanel<EnumWeld> getPanelParametre() {
        if (panelParametre == null) {
            panelParametre = new CardPanel<EnumWeld>();
            panelParametre.setOpaque(false);

            panelParametre.add(getUiPieceTeeWeldParameters(), EnumWeld.TEE_WELD);
            panelParametre.add(getUiButtWeldParameters(), EnumWeld.BUTT_WELD);

            // The NONE card is a plain non-opaque panel, so showing it leaves an empty,
            // see-through area in row 4.
            JPanel panel = new JPanel();
            panel.setOpaque(false);
            panelParametre.add(panel, EnumWeld.NONE);
        }

        return panelParametre;
    }
    /**
     * Initialise l'ensemble des composants du panneau.
     */
    private void initComponents() {
        // Left non-opaque so the parent background shows through, like the nested panels created
        // non-opaque above.
        setOpaque(false);

        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 to 7 hold components. Column 7 has weight 1.0, so it takes all extra width and
        // the fixed-width columns stay packed at the left; the ninth entry with Double.MIN_VALUE
        // adds a trailing column that carries almost no weight.
        gridBagLayout.columnWidths = new int[] { 130, 22, 73, 41, 27, 73, 41, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        // Only row 8, which holds no component, has weight 1.0, so extra height goes below the
        // content and rows 0 to 7 stay at the top.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        setLayout(gridBagLayout);

        final GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.fill = GridBagConstraints.NONE;
        gbc_label_1.anchor = GridBagConstraints.EAST;
        // Labels get a top inset of 9 against 15 for the controls in the same row, which shifts
        // the label text relative to the taller controls.
        gbc_label_1.insets = new Insets(9, 0, 5, 10);
        gbc_label_1.gridx = 0;
        gbc_label_1.gridy = 0;
        add(getLblSoudure(), gbc_label_1);

        final GridBagConstraints gbc_btnSelectWeld = new GridBagConstraints();
        gbc_btnSelectWeld.fill = GridBagConstraints.BOTH;
        // Spanning four columns starting at 1 covers columns 1 to 4, whose set widths add to 22 +
        // 73 + 41 + 27 = 163 pixels.
        gbc_btnSelectWeld.gridwidth = 4;
        gbc_btnSelectWeld.insets = new Insets(15, 0, 5, 0);
        gbc_btnSelectWeld.gridx = 1;
        gbc_btnSelectWeld.gridy = 0;
        add(getSelectWithWeldOrNot(), gbc_btnSelectWeld);

        final GridBagConstraints gbc_lblType = new GridBagConstraints();
        gbc_lblType.fill = GridBagConstraints.NONE;
        gbc_lblType.anchor = GridBagConstraints.EAST;
        gbc_lblType.insets = new Insets(9, 0, 5, 10);
        gbc_lblType.gridx = 0;
        gbc_lblType.gridy = 1;
        add(getLblSens(), gbc_lblType);

        final GridBagConstraints gbc_sensPanel = new GridBagConstraints();
        gbc_sensPanel.fill = GridBagConstraints.BOTH;
        gbc_sensPanel.gridwidth = 4;
        gbc_sensPanel.insets = new Insets(15, 0, 5, 0);
        gbc_sensPanel.gridx = 1;
        gbc_sensPanel.gridy = 1;
        add(getSensPanel(), gbc_sensPanel);

        final GridBagConstraints gbc_lblControl = new GridBagConstraints();
        gbc_lblControl.fill = GridBagConstraints.NONE;
        gbc_lblControl.anchor = GridBagConstraints.EAST;
        gbc_lblControl.insets = new Insets(9, 0, 5, 10);
        gbc_lblControl.gridx = 0;
        gbc_lblControl.gridy = 2;
        add(getLblControl(), gbc_lblControl);

        final GridBagConstraints gbc_controlPanel = new GridBagConstraints();
        gbc_controlPanel.fill = GridBagConstraints.BOTH;
        gbc_controlPanel.gridwidth = 4;
        gbc_controlPanel.insets = new Insets(15, 0, 5, 0);
        gbc_controlPanel.gridx = 1;
        gbc_controlPanel.gridy = 2;
        add(getPnlControl(), gbc_controlPanel);

        final GridBagConstraints gbc_separator = new GridBagConstraints();
        gbc_separator.insets = new Insets(4, 10, 0, 10);
        gbc_separator.fill = GridBagConstraints.BOTH;
        gbc_separator.gridx = 0;
        gbc_separator.gridy = 3;
        // A gridwidth of 8 spans columns 0 to 7, so the divider runs across the full width, inset
        // by 10 pixels on each side.
        gbc_separator.gridwidth = 8;
        JSeparator separator = new JSeparator();
        separator.setForeground(new Color(197, 197, 197));
        add(separator, gbc_separator);

        final GridBagConstraints gbc_pnlParameters = new GridBagConstraints();
        gbc_pnlParameters.fill = GridBagConstraints.BOTH;
        gbc_pnlParameters.gridwidth = 8;
        gbc_pnlParameters.gridx = 0;
        gbc_pnlParameters.gridy = 4;
        // Placed in row 4 with no insets so each card can use the full width; changing rows here
        // means moving the separators and HAZ rows too.
        add(getPanelParametre(), gbc_pnlParameters);

        final GridBagConstraints gbc_haz_separator = new GridBagConstraints();
        gbc_haz_separator.insets = new Insets(4, 10, 0, 10);
        gbc_haz_separator.fill = GridBagConstraints.BOTH;
        gbc_haz_separator.gridx = 0;
        gbc_haz_separator.gridy = 5;
        gbc_haz_separator.gridwidth = 8;
        add(getSeparator_haz(), gbc_haz_separator);

        final GridBagConstraints gbc_labelHaz = new GridBagConstraints();
        // Unlike the other labels, this one uses fill BOTH, so it stretches over its cell and the
        // EAST anchor has no visible effect; the text still sits on the right because of its
        // TRAILING alignment.
        gbc_labelHaz.fill = GridBagConstraints.BOTH;
        gbc_labelHaz.anchor = GridBagConstraints.EAST;
        gbc_labelHaz.insets = new Insets(9, 0, 5, 10);
        gbc_labelHaz.gridx = 0;
        gbc_labelHaz.gridy = 6;
        add(getLblHaz(), gbc_labelHaz);

        final GridBagConstraints gbc_btnSelectHaz = new GridBagConstraints();
        gbc_btnSelectHaz.insets = new Insets(15, 0, 5, 0);
        gbc_btnSelectHaz.fill = GridBagConstraints.BOTH;
        gbc_btnSelectHaz.gridwidth = 4;
        gbc_btnSelectHaz.gridx = 1;
        gbc_btnSelectHaz.gridy = 6;
        add(getSelectWithHazWeldOrNot(), gbc_btnSelectHaz);

        final GridBagConstraints gbc_haz_parametres = new GridBagConstraints();
        gbc_haz_parametres.fill = GridBagConstraints.BOTH;
        gbc_haz_parametres.gridwidth = 8;
        gbc_haz_parametres.gridx = 0;
        gbc_haz_parametres.gridy = 7;
        // The HAZ parameter panel takes the last used row, 7; row 8 stays empty to take the spare
        // height.
        add(getUiHazParameters(), gbc_haz_parametres);
    }

    @Override
    public void initIHM() {
        // The layout is built only when initIHM runs, but the public getters work before that,
        // because each one builds its component on demand.
        initComponents();
    }

    public UiButtWeldParameters getUiButtWeldParameters() {
        if (uiButtWeldParameters == null) {
            // Built through UiFactory.createUiEx, while the tee-weld panel below is made with a
            // plain constructor.
            uiButtWeldParameters = UiFactory.createUiEx(UiButtWeldParameters.class);
        }
        return uiButtWeldParameters;
    }

    public UiHazWeldParameters getUiHazParameters() {
        if (uiHazParameters == null) {
            uiHazParameters = UiFactory.createUiEx(UiHazWeldParameters.class);
        }
        return uiHazParameters;
    }

    public UiTeeWeldParameters getUiPieceTeeWeldParameters() {
        if (uiPieceTeeWeldParameters == null) {
            uiPieceTeeWeldParameters = new UiTeeWeldParameters();
        }
        return uiPieceTeeWeldParameters;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Each call returns a new array, but the getters return the cached card panel and HAZ
        // panel, building them first if needed.
        return new ILazyPanel[] { getPanelParametre(), getUiHazParameters() };
    }

    public UiModifyWeld getUiModifyWeld() {
        // Calling this before the butt-weld panel exists makes getUiButtWeldParameters build it
        // first.
        return getUiButtWeldParameters().getUiModifyWeld();
    }
}
