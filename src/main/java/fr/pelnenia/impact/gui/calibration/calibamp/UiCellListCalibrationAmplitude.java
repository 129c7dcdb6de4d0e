/*
 * Builds the cell panel of the multi-reflector amplitude calibration: a scrollable list of Zone2D
 * cells that takes all spare space, above a bar with add and delete icon buttons on the left and a
 * threshold label, numeric field and unit label on the right. The list and its container refer to
 * each other: getCellPane creates the pane and then calls getList, which builds a CVSliderList on
 * that same pane, and the list takes its renderer from getRenderer. Each getter creates its
 * component once and returns the cached one afterwards.
 */
package fr.pelnenia.impact.gui.calibration.calibamp;

import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.list.ACVListCellRenderer;
import priroVio.gui.list.CVSliderList;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Zone2D;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Composant cellules dans le paramétrage de la calibration d'amplitude multi-reflecteur
 */
public class UiCellListCalibrationAmplitude extends CVPanel
{
    
    /**
     * Largeur des textFields
     */
    private final int                                  DEFAULT_TEXTFIELD_WIDTH = 55;
    
    /**
     * Bouton delete
     */
    private JButton                                    btnDelete;
    
    /**
     * Bouton ajout de cellule
     */
    private JButton                                    btnAddZone;
    
    /**
     * Pane container de la liste
     */
    private CVSliderLayeredPane<JList<Zone2D>> cellPane;
    
    /**
     * Liste des cellules
     */
    private JList<Zone2D>                      list;
    
    /**
     * Renderer de liste
     */
    private UiCalibrationAmplitudeListRenderer             renderer;
    
    /**
     * Label du seuil
     */
    private JLabel                                     lblThreshold;
    
    /**
     * Champ de saisie du seuil en numérique
     */
    private CVNumberTextField<Double>                  ftfThreshold;
    
    /**
     * Label de l'unité
     */
    private UnitLabel                                  lblUnitThreshold;
    
    /**
     * Constructeur de {@code UiCellListCalibrationAmplitude}.
     */
    public UiCellListCalibrationAmplitude()
    {
        // Laying out calls getCellPane first, which in turn creates the list and its renderer.
        initComponents();
    }
    
    /**
     * @return le bouton d'ajout de cellule
     */
    public JButton getBtnAddZone()
    {
        if (btnAddZone == null)
        {
            btnAddZone = createCentralIconButton(IconResources.CentralPanel.Button.Plus);
            
        }
        return btnAddZone;
    }
    
    /**
     * @return le bouton delete
     */
    public JButton getBtnDelete()
    {
        if (btnDelete == null)
        {
            btnDelete = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return btnDelete;
    }
    
    /**
     * @return le renderer de la liste des cellules
     */
    public UiCalibrationAmplitudeListRenderer getRenderer()
    {
        // One cached renderer, also handed to the list by its factory hook, so getRenderer returns
        // the object that actually paints the cells.
        if (renderer == null)
        {
            renderer = new UiCalibrationAmplitudeListRenderer();
        }
        return renderer;
    }
    
    /**
     * @return la liste des cellules
     */
    public JList<Zone2D> getList()
    {
        if (list == null)
        {
            // When reached from getCellPane, the cellPane field is already set, so getCellPane()
            // here returns that pane instead of building another.
            list = new CVSliderList<Zone2D>(getCellPane(), false) {
                
                @Override
                protected ACVListCellRenderer<Zone2D> createListCellRenderer()
                {
                    return UiCellListCalibrationAmplitude.this.getRenderer();
                }
            };
        }
        return list;
    }
    
    /**
     * @return le container de la liste des cellules
     */
    public CVSliderLayeredPane<JList<Zone2D>> getCellPane()
    {
        if (cellPane == null)
        {
            // The field is assigned before setView below because setView calls getList, whose
            // constructor calls getCellPane again; that call must find a non-null field or the two
            // getters would recurse without end.
            cellPane = new CVSliderLayeredPane<JList<Zone2D>>();
            // The chained lookup needs the application and its frame to exist, so the cell pane
            // cannot be built before the main frame is available; a null anywhere in the chain
            // throws NullPointerException.
            cellPane.getScrollPane().setPriorityComponent(GekkoUtil.getApplication().getFrame().getNumericPopup());
            cellPane.setBorder(null);
            cellPane.setOpaque(false);
            cellPane.setView(getList());
        }
        return cellPane;
    }
    
    /**
     * @return le label du seuil
     */
    public JLabel getLblThreshold()
    {
        if (lblThreshold == null)
        {
            lblThreshold = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Sumary.LBL_THRESHOLD));
        }
        return lblThreshold;
    }
    
    /**
     * @return le champ de saisie au format numérique
     */
    public CVNumberTextField<Double> getFtfThreshold()
    {
        if (ftfThreshold == null)
        {
            // Width is the fixed 55 pixels; height follows getCentralPanelButtonHeight rather than
            // a constant.
            ftfThreshold = createDoubleField(DEFAULT_TEXTFIELD_WIDTH, getCentralPanelButtonHeight());
        }
        return ftfThreshold;
    }
    
    /**
     * @return the lblUnitThreshold
     */
    public UnitLabel getLblUnitThreshold()
    {
        if (lblUnitThreshold == null)
        {
            lblUnitThreshold = new UnitLabel(EnumUnit.DECIBEL, EnumUnit.PERCENT);
        }
        return lblUnitThreshold;
    }
    
    /**
     * Initialise la cellule
     */
    private void initComponents()
    {
        // GridBagLayout
        int[] columnWidths = { 0, 0 };
        // Only column 0 and row 0 carry weight, so the cell pane takes all spare space, the button
        // bar in row 1 keeps its preferred height, and row 2 stays empty.
        int[] rowHeights = { 0,  0 , 0};
        double[] columnWeights = { 1.0, 0.0 };
        double[] rowWeights = { 1.0, 0.0, 0.0 };
        setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        
        // Liste des cellules
        addComponent(getCellPane(), 0, 0);
        
        // Boutons
        CVMatrixPanel panelBar = new CVMatrixPanel();
        panelBar.setDefaultInsets(getCentralInsets());
        // Unlike the transparent cell pane, the bar paints its own background in the central
        // colour.
        panelBar.setOpaque(true);
        panelBar.setBackground(getCentralBackground());
        addComponent(panelBar, 0, 1);
        // The left side gets add then delete; the right side gets label, field and unit in that
        // order, so the unit reads after the value.
        panelBar.getRow(0).addLeft(getBtnAddZone());
        panelBar.getRow(0).addLeft(getBtnDelete());
        panelBar.getRow(0).addRight(getLblThreshold());
        panelBar.getRow(0).addRight(getFtfThreshold());
        panelBar.getRow(0).addRight(getLblUnitThreshold());
        
    }
    
}
