/*
 * Builds the Swing form for sector-scan settings: wave type, standard or custom aperture
 * definition, aperture size and first element, start and end angles, angular step, shot count,
 * probe offset and orientation, and a focalisation status line. The constructor calls
 * initComponents, which lays out a ten-row, eight-column grid by calling each widget's lazy
 * getter. Each getter creates its widget on the first call, keeps it in a field and returns that
 * same instance on later calls. Public getters expose the fields, buttons and groups so other code
 * can read values, attach listeners and switch states, since this class adds no listeners or value
 * handling of its own.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.tabs.CVCardPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Vue associée à l'interface graphique permettant de définir les paramètres de balayage sectoriel.
 */
public class UiBalayageSectoriel extends CVPanel
{
    /** Les modes possibles de configuration de l'orientation */
    public enum EnumEditionMode
    {
        /**
         * Keys of the two cards in the orientation container: EDITION is registered with the free
         * numeric field and SELECTION with the combo box in getCplOrientation. Nothing in this
         * class switches between them, so the caller picks the visible card.
         */
        EDITION, SELECTION
    }

    /**
     * Every widget field stays null until its getter first runs. The constructor fills those
     * placed by initComponents, but btnOptions, apertureCustomPopup and customPanel stay null
     * until their own getters are called, so always read widgets through the getters.
     */
    private JLabel lblTypeOnde;
    private ICVButtonGroup<EnumTypeOnde> bgTypeOnde;
    private JRadioButton rdbOndeL;
    private JRadioButton rdbOndeT;
    private JLabel lblAxis;
    private JLabel lblOffset;
    private CVNumberTextField<Double> ftfOffset;
    private UnitLabel lblOffsetUnit;
    private JLabel lblOrientation;
    private CVCardPanel<EnumEditionMode> cplOrientation;
    private CVNumberTextField<Double> ftfOrientation;
    private ACVComboBox<Double> cbxOrientation;
    private JLabel lblOrientationUnit;
    private JLabel lblDefinition;
    private JLabel lblOuverture;
    private CVNumberTextField<Double> ftfOuverture;
    private ACVLabel lblOuvertureUnit;
    private JLabel lbl1erElement;
    private CVNumberTextField<Double> ftf1erElement;
    private JLabel lblAngleDebut;
    private CVNumberTextField<Double> ftfAngleDebut;
    private JLabel lblAngleDebutUnit;
    private JLabel lblAngleFin;
    private CVNumberTextField<Double> ftfAngleFin;
    private JLabel lblAngleFinUnit;
    private JLabel lblPasAngulaire;
    private CVNumberTextField<Double> ftfPasAngulaire;
    private JLabel lblPasAngulaireUnit;
    private JLabel lblNbTir;
    private CVNumberTextField<Integer> ftfNbTir;
    private JButton btnOptions;
    /**
     * This field is built and returned by getCustomSelectorGrp, not by a getter named after the
     * field.
     */
    private CVSelectorGroup<ApertureNode.ApertureType> customConfigEnableSelector;
    private JButton configFilterBtn;
    private UiApertureCustomPopup apertureCustomPopup;
    private CVMatrixPanel customPanel;
    private CVMatrixPanel radioPanel;
    private LabelMultiValue<FocalisationStatus> lblOptionsMsg;
    private JButton btnChooseInspectionFace;

    /**
     * Constructeur.
     */
    public UiBalayageSectoriel()
    {
        // Because layout happens here, every widget placed on the grid already exists once
        // construction returns.
        initComponents();
    }

    /**
     * Retourne le panneau contenant les boutons radio du type d'onde.
     */
    public CVMatrixPanel getRadioPanel()
    {
        // Built once on first call. Both radio buttons come from their getters, which register
        // them with the group from getBgTypeOnde, tagged ONDE_L and ONDE_T, so the group's
        // selection maps to an EnumTypeOnde value.
        if (radioPanel == null)
        {
            radioPanel = new CVMatrixPanel(3, 1);
            radioPanel.setDefaultInsets(new Insets(5, 1, 5, 0));
            radioPanel.setBackground(getCentralBackground());

            radioPanel.addComponent(getRdbOndeL(), 0, 0);
            radioPanel.addComponent(getRdbOndeT(), 1, 0);
        }
        return radioPanel;
    }

    /**
     * Groups the aperture-type selector and the filter button on one row. These are the same
     * instances that initComponents already places in row 2 of this panel. A Swing component has a
     * single parent, so whichever container adds them last holds them.
     */
    public CVMatrixPanel getCustomPanel()
    {
        if (customPanel == null)
        {
            customPanel = new CVMatrixPanel();
            customPanel.setDefaultInsets(getCentralInsets());

            customPanel.getRow(0).addLeft(getCustomSelectorGrp());
            customPanel.getRow(0).addRight(getConfigFilterBtn());
        }
        return customPanel;
    }

    /**
     * Initialise la matrice de cet onglet.
     */
    private void initComponents()
    {

        // Eight columns. Column 0 holds left labels, column 1 values, column 2 units and column 3
        // is left empty as a gap. Columns 4 and 5 together hold the right-hand labels, column 6
        // their values and column 7 their units.
        int[] columnWidths = { 90, 64, 20, 60, 30, 70, 64, 20 };
        // Ten rows. Rows 1 and 6 are one pixel high because they only carry the horizontal
        // separators that split wave type, aperture definition and probe settings.
        int[] rowHeights = { 40, 1, 40, 40, 40, 40, 1, 40, 40, 40 };
        double[] columnWeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        // Sized from rowHeights.length, so the row weights follow the row count if rows are added
        // or removed.
        double[] rowWeights = toArrays(rowHeights.length, 1.0);

        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        setBackground(getCentralBackground());
        // Each cell gets half the panel padding above, below and to its right, and no left inset,
        // so neighbouring cells together add up to one full padding.
        int w = getPaddingWidth() / 2;
        int h = getPaddingHeight() / 2;
        setDefaultInsets(new Insets(h, 0, h, w));
        addComponent(getLblTypeOnde(), 0, 0);
        // The radio panel spans columns 1 to 4 of row 0, and the inspection-face button takes
        // column 6 of the same row.
        addComponent(getRadioPanel(), 1, 0, 4, 1, 17, 0);
        addComponent(getBtnChooseInspectionFace(), 6, 0, 1, 1, 13, 0);

        // Passing columnWidths.length makes the separator span every column, and it keeps doing so
        // if columns are added.
        addHSeparator(0, 1, columnWidths.length);

        addComponent(getLblDefinition(), 0, 2);
        // Row 2 mirrors row 0: the Standard/Custom selector spans columns 1 to 4 and the filter
        // button sits in column 6.
        addComponent(getCustomSelectorGrp(), 1, 2, 4, 1, 17, 0);
        addComponent(getConfigFilterBtn(), 6, 2, 1, 1, 13, 0);

        addComponent(getLblOuverture(), 0, 3);
        addComponent(getFtfOuverture(), 1, 3);
        addComponent(getLblOuvertureUnit(), 2, 3);
        // Rows 3, 4, 5 and 8 share one pattern: the right-hand label spans columns 4 and 5 with
        // the same trailing arguments, its field goes in column 6, and a unit in column 7 only
        // where one exists. First element and shot count have no unit.
        addComponent(getLbl1erElement(), 4, 3, 2, 1, 17, 1);
        addComponent(getFtf1erElement(), 6, 3);

        addComponent(getLblAngleDebut(), 0, 4);
        addComponent(getFtfAngleDebut(), 1, 4);
        addComponent(getLblAngleDebutUnit(), 2, 4);
        addComponent(getLblAngleFin(), 4, 4, 2, 1, 17, 1);
        addComponent(getFtfAngleFin(), 6, 4);
        addComponent(getLblAngleFinUnit(), 7, 4);

        addComponent(getLblPasAngulaire(), 0, 5);
        addComponent(getFtfPasAngulaire(), 1, 5);
        addComponent(getLblPasAngulaireUnit(), 2, 5);
        addComponent(getLblNbTir(), 4, 5, 2, 1, 17, 1);
        addComponent(getFtfNbTir(), 6, 5);

        addHSeparator(0, 6, columnWidths.length);

        // Row 7 holds only the bold probe heading, and the offset and orientation fields follow in
        // row 8.
        addComponent(getLblAxis(), 0, 7);
        addComponent(getLblOffset(), 0, 8);
        addComponent(getFtfOffset(), 1, 8);
        addComponent(getLblOffsetUnit(), 2, 8);
        addComponent(getLblOrientation(), 4, 8, 2, 1, 17, 1);
        addComponent(getCplOrientation(), 6, 8);
        addComponent(getLblOrientationUnit(), 7, 8);

        // The focalisation status line spans the full width of the last row.
        addComponent(getLblOptionsMsg(), 0, 9, columnWidths.length, 1, 10, 1);
    }

    private JLabel getLblTypeOnde()
    {
        if (lblTypeOnde == null)
        {
            // Section headings (wave type, definition, probe) use the bold label factory, while
            // field captions use createLabelParameter.
            lblTypeOnde = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_WAVE_TYPE));
        }
        return lblTypeOnde;
    }

    /**
     * Retourne le bouton de groupe du type de l'onde.
     */
    public ICVButtonGroup<EnumTypeOnde> getBgTypeOnde()
    {
        if (bgTypeOnde == null)
        {
            // Created on the first call, whether that comes from a radio-button getter or from
            // outside. Both buttons therefore share this one EnumTypeOnde group.
            bgTypeOnde = createRadioButtonGroup();
        }
        return bgTypeOnde;
    }

    /**
     * Retourne le bouton radio de l'onde L.
     */
    private JRadioButton getRdbOndeL()
    {
        if (rdbOndeL == null)
        {
            // Passing getBgTypeOnde() here also creates the group if it does not exist yet, so the
            // order in which the two buttons are built does not matter.
            rdbOndeL = createRadioButton(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_LW), getBgTypeOnde(), EnumTypeOnde.ONDE_L);
        }
        return rdbOndeL;
    }

    /**
     * Retourne le bouton radio de l'onde T.
     */
    public JRadioButton getRdbOndeT()
    {
        if (rdbOndeT == null)
        {
            rdbOndeT = createRadioButton(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.RDB_SW), getBgTypeOnde(), EnumTypeOnde.ONDE_T);
        }
        return rdbOndeT;
    }

    private JLabel getLblAxis()
    {
        if (lblAxis == null)
        {
            lblAxis = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PROBE));
        }
        return lblAxis;
    }

    /** Retourne le label de l'offset. **/
    public JLabel getLblOffset()
    {
        if (lblOffset == null)
        {
            lblOffset = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
        }
        return lblOffset;
    }

    /** Retourne le widget permettant de saisir l'offset */
    public CVNumberTextField<Double> getFtfOffset()
    {
        if (ftfOffset == null)
        {
            ftfOffset = createDoubleField();
        }
        return ftfOffset;
    }

    public JLabel getLblOffsetUnit()
    {
        if (lblOffsetUnit == null)
        {
            // The offset uses a DistanceUnitLabel, while the angle fields and orientation use
            // createDegreeLabelUnit.
            lblOffsetUnit = new DistanceUnitLabel();
        }
        return lblOffsetUnit;
    }

    /** Retourne le label de l'orientation. **/
    public JLabel getLblOrientation()
    {
        if (lblOrientation == null)
        {
            lblOrientation = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
        }
        return lblOrientation;
    }

    /** Retourne le conteneur pour le widget d'orientation */
    public CVCardPanel<EnumEditionMode> getCplOrientation()
    {
        if (cplOrientation == null)
        {
            // Holds the two orientation widgets as cards keyed by EnumEditionMode. initComponents
            // places only this container in column 6 of row 8, never the field or combo box
            // directly.
            cplOrientation = new CVCardPanel<>();

            cplOrientation.add(getFtfOrientation(), EnumEditionMode.EDITION);
            cplOrientation.add(getCbxOrientation(), EnumEditionMode.SELECTION);
        }
        return cplOrientation;
    }

    /** Retourne le widget permettant de saisir l'orientation */
    public CVNumberTextField<Double> getFtfOrientation()
    {
        if (ftfOrientation == null)
        {
            ftfOrientation = createDoubleField();
        }
        return ftfOrientation;
    }

    /**
     * Retourne le widget permettant de sélectionner l'orientation
     */
    public ACVComboBox<Double> getCbxOrientation()
    {
        if (cbxOrientation == null)
        {
            // The combo width comes from getPanelTransducerOrientationCbxWidth, and its choices
            // come from getList90_270, set once at creation.
            cbxOrientation = createComboBox(getPanelTransducerOrientationCbxWidth());
            cbxOrientation.setListModel(getList90_270());
        }
        return cbxOrientation;
    }

    public JLabel getLblOrientationUnit()
    {
        if (lblOrientationUnit == null)
        {
            lblOrientationUnit = createDegreeLabelUnit();
        }
        return lblOrientationUnit;
    }

    /** Retourne le label de définition. **/
    private JLabel getLblDefinition()
    {
        if (lblDefinition == null)
        {
            lblDefinition = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_DEFINITION));
        }
        return lblDefinition;
    }

    public CVSelectorGroup<ApertureNode.ApertureType> getCustomSelectorGrp()
    {
        if (customConfigEnableSelector == null)
        {
            // The selector is keyed by ApertureType and gets exactly two buttons, Standard and
            // Custom, in that order.
            customConfigEnableSelector = createSelectorGroup(ApertureNode.ApertureType.class, IGui.EAlignment.RIGHT, false);
            customConfigEnableSelector.addButton(ApertureNode.ApertureType.Standard, createLS(LocalizedResources.General.LBL_STANDARD));
            customConfigEnableSelector.addButton(ApertureNode.ApertureType.Custom, createLS(LocalizedResources.General.LBL_CUSTOM));
        }
        return customConfigEnableSelector;
    }

    public ICVButtonGroup<ApertureNode.ApertureType> getCustomConfigEnableSelector()
    {
        // Delegates to getCustomSelectorGrp, so this call builds the selector when needed and
        // returns the button group of that same instance.
        return getCustomSelectorGrp().getGroupButtons();
    }

    /**
     * Retourne le bouton permettant de d'ouvrir le pop-up permettant de sélectionner les éléments actifs.
     */
    public JButton getConfigFilterBtn()
    {
        if (configFilterBtn == null)
        {
            configFilterBtn = createCentralIconButton(IconResources.CentralPanel.Button.Config);
            // The button is created disabled, and nothing in this class enables it, so its enabled
            // state is left to the code that drives this view.
            configFilterBtn.setEnabled(false);
        }
        return configFilterBtn;
    }

    /**
     * Retourne le label de l'ouverture.
     */
    private JLabel getLblOuverture()
    {
        if (lblOuverture == null)
        {
            lblOuverture = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_APERTURE));
        }
        return lblOuverture;
    }

    /**
     * Retourne le widget permettant de saisir l'ouverture
     */
    public CVNumberTextField<Double> getFtfOuverture()
    {
        if (ftfOuverture == null)
        {
            ftfOuverture = createDoubleField();
        }
        return ftfOuverture;
    }

    /**
     * Retourne le label donnant l'unité de l'ouverture
     */
    private ACVLabel getLblOuvertureUnit()
    {
        if (lblOuvertureUnit == null)
        {
            // The aperture unit is a parameter label restyled as a unit label, with the unit font
            // size and default unit colour, instead of a factory unit label like the degree units.
            lblOuvertureUnit = createLabelParameter(createLS(LocalizedResources.General.Units.LBL_ELMTS));
            // The property value is cast to Integer, so a resource holding any other type would
            // throw a ClassCastException here.
            lblOuvertureUnit.setFontSize((Integer) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.UnitLabelProperty.UnitFontSize));
            lblOuvertureUnit.setTextColor(ColorResourceManager.getSingleton().getColor(ColorResources.Label.Unit.DEFAULT));
        }
        return lblOuvertureUnit;
    }

    /**
     * Retourne le label de el_start.
     */
    private JLabel getLbl1erElement()
    {
        if (lbl1erElement == null)
        {
            lbl1erElement = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_FIRST_ELEMENT));
        }
        return lbl1erElement;
    }

    /**
     * Retourne le widget permettant de saisir el_start
     */
    public CVNumberTextField<Double> getFtf1erElement()
    {
        if (ftf1erElement == null)
        {
            ftf1erElement = createDoubleField();
        }
        return ftf1erElement;
    }

    /**
     * Retourne le label de l'angle de tir initial.
     */
    private JLabel getLblAngleDebut()
    {
        if (lblAngleDebut == null)
        {
            lblAngleDebut = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_INIT));
        }
        return lblAngleDebut;
    }

    /**
     * Retourne le widget permettant de saisir l'angle de tir initial
     */
    public CVNumberTextField<Double> getFtfAngleDebut()
    {
        if (ftfAngleDebut == null){
            ftfAngleDebut = createDoubleField();
        }
        return ftfAngleDebut;
    }

    /**
     * Retourne le label donnant l'unité de l'angle de tir initial
     */
    private JLabel getLblAngleDebutUnit()
    {
        if (lblAngleDebutUnit == null)
        {
            lblAngleDebutUnit = createDegreeLabelUnit();
        }
        return lblAngleDebutUnit;
    }

    /**
     * Retourne le label de l'angle de tir final.
     */
    private JLabel getLblAngleFin()
    {
        if (lblAngleFin == null)
        {
            lblAngleFin = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_FINAL));
        }
        return lblAngleFin;
    }

    /**
     * Retourne le widget permettant de saisir l'angle de tir final
     */
    public CVNumberTextField<Double> getFtfAngleFin()
    {
        if (ftfAngleFin == null){
            ftfAngleFin = createDoubleField();
        }
        return ftfAngleFin;
    }

    /**
     * Retourne le label donnant l'unité de l'angle de tir final
     */
    private JLabel getLblAngleFinUnit()
    {
        if (lblAngleFinUnit == null)
        {
            lblAngleFinUnit= createDegreeLabelUnit();
        }
        return lblAngleFinUnit;
    }


    /**
     * Retourne le label du pas angulaire.
     */
    private JLabel getLblPasAngulaire()
    {
        if (lblPasAngulaire == null)
        {
            lblPasAngulaire = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_ANGLE_STEP));
        }
        return lblPasAngulaire;
    }

    /**
     * Retourne le widget permettant de saisir le pas angulaire
     */
    public CVNumberTextField<Double> getFtfPasAngulaire()
    {
        if (ftfPasAngulaire == null){
            ftfPasAngulaire = createDoubleField();
        }
        return ftfPasAngulaire;
    }

    /**
     * Retourne le label donnant l'unité du pas angulaire
     */
    private JLabel getLblPasAngulaireUnit()
    {
        if (lblPasAngulaireUnit == null)
        {
            lblPasAngulaireUnit = createDegreeLabelUnit();
        }
        return lblPasAngulaireUnit;
    }

    /**
     * Retourne le widget permettant de saisir le nombre de tirs
     */
    public CVNumberTextField<Integer> getFtfNbTir()
    {
        if (ftfNbTir == null){
            // The shot count is the only Integer field. All the other numeric inputs are created
            // with createDoubleField.
            ftfNbTir = createIntegerField();
        }
        return ftfNbTir;
    }

    /**
     * Retourne le label du nombre de tirs.
     */
    private JLabel getLblNbTir()
    {
        if (lblNbTir == null)
        {
            lblNbTir = createLabelParameter(createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SHOT_NUMBER));
        }
        return lblNbTir;
    }

    /**
     * Retourne le bouton d'affichage des options.
     */
    public JButton getBtnOptions()
    {
        if (btnOptions == null)
        {
            // Uses the same icon as the configuration filter button but is a separate instance.
            // initComponents does not place it, so it exists only once this getter is called.
            btnOptions = createCentralIconButton(IconResources.CentralPanel.Button.Config);
        }
        return btnOptions;
    }

    /**
     * Crée et retourne le message indiquant l'état de la focalisation.
     */
    public LabelMultiValue<FocalisationStatus> getLblOptionsMsg()
    {
        if (lblOptionsMsg == null)
        {
            // Registers four focalisation statuses, each with its own text and colour: in progress
            // in grey, both failure cases in red and success in green. The texts come from the
            // compound-scan resource keys.
            lblOptionsMsg = createLabelMulti(FocalisationStatus.class);
            lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray075));
            lblOptionsMsg.addValue(FocalisationStatus.FAIL, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
            lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumDangerColor.Red300));
            lblOptionsMsg.addValue(FocalisationStatus.VALID, createLS(LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL), ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumSuccessColor.Green300));
            // A fixed size of 13 is set here instead of the resource-driven unit font size used
            // for the aperture unit label.
            lblOptionsMsg.setFontSize(13);
        }
        return lblOptionsMsg;
    }

    /**
     * Renvoie le bouton permettant de choisir la face à analyser.
     *
     * @return le bouton permettant de choisir la face à analyser (jamais {@code null}).
     */
    public JButton getBtnChooseInspectionFace()
    {
        if (btnChooseInspectionFace == null)
        {
            // Placed by initComponents in column 6 of row 0, beside the wave-type radio buttons.
            btnChooseInspectionFace = createCentralIconButton(IconResources.Settings.InspectionFace);
        }
        return btnChooseInspectionFace;
    }
    public UiApertureCustomPopup getUiApertureCustomPopup()
    {
        // The popup is created lazily on the first call and reused afterwards. It is not part of
        // this panel's grid.
        if (apertureCustomPopup == null) apertureCustomPopup = new UiApertureCustomPopup();
        return apertureCustomPopup;
    }
}
