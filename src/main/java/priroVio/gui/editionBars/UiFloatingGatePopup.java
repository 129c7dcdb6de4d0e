/*
 * Builds a popup where the user enters a floating gate's maximum and minimum levels as double
 * values. The constructor passes a localized title and a configured height to the base popup, then
 * lays out the central panel as three rows: an image, then the maximum level, then the minimum
 * level. Each row after the image holds a bold label on the left, with an editable number field
 * and a plain unit label on the right. Every component is created lazily by its getter, so the
 * layout and any outside caller share the same instances.
 */
package priroVio.gui.editionBars;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVImagePanel;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * @class : UiFloatingGatePopup
 */
public class UiFloatingGatePopup extends ACVPopup {

    /// MEMBERS
    private JLabel lblMaxLevel;
    /**
     * Both level fields are created on first request through their getters and made editable, so
     * callers can read or set values on them.
     */
    private CVNumberTextField<Double> txtMaxLevel;
    private JLabel lblMaxUnit;

    private JLabel lblMinLevel;
    private CVNumberTextField<Double> txtMinLevel;
    private JLabel lblMinUnit;

    private CVImagePanel imagePanel;


    /// CONSTS
    private static final int popupHeight = (int) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.GateProperty.PopupFloatingGateHeight);
    /**
     * Read once at class load from the panel resource manager and cast to int; both level fields
     * share this width and height, so they line up.
     */
    private static final int width = (int) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Width);
    private static final int height = (int) PanelResourceManager.getSingleton().getPropertyValue(IPanelResourceManager.ParameterTextFieldProperty.TextFieldProperty.Height);

    /// CONSTRUCTOR
    public UiFloatingGatePopup(){
        // The title and height go to the base popup first; initIHM only runs after the superclass
        // constructor has returned.
        super(createLS(LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_FLOATING_POPUP_TITLE), popupHeight);

        initIHM();
    }

    private void initIHM(){

        // Central Panel
        getCentralPanel().setDefaultInsets(getCentralInsets());
        // The same insets are used twice: as the default spacing between cells and as an empty
        // border around the whole central panel.
        getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));

        // The rows are numbered 0, 1 and 2 by incrementing curRow, so the image always sits above
        // the two level rows.
        int curRow = 0;
        getCentralPanel().getRow(curRow).addLeft(getImagePanel());

        curRow++;
        getCentralPanel().getRow(curRow).addLeft(getLblMaxLevel());
        getCentralPanel().getRow(curRow).addRight(getTxtMaxLevel());
        // Within each row the field is added to the right before its unit label, so the unit
        // follows the value.
        getCentralPanel().getRow(curRow).addRight(getMaxLevelUnit());

        curRow++;
        getCentralPanel().getRow(curRow).addLeft(getLblMinLevel());
        getCentralPanel().getRow(curRow).addRight(getTxtMinLevel());
        getCentralPanel().getRow(curRow).addRight(getMinLevelUnit());
    }

    /// IHM GETTERS
    public JPanel getImagePanel() {
        if(imagePanel == null){
            Image img = ResourceService.getImageFor("FloatingGate.png");
            imagePanel = new CVImagePanel(img);
            // The preferred size is the image's natural size, with the panel as ImageObserver;
            // Image returns -1 for a dimension that is not yet known.
            imagePanel.setPreferredSize(new Dimension(img.getWidth(imagePanel), img.getHeight(imagePanel)));
        }
        return imagePanel;
    }

    public CVNumberTextField<Double> getTxtMaxLevel(){
        if(txtMaxLevel == null) {
            txtMaxLevel = createDoubleField(width, height);
            txtMaxLevel.setEditable(true);
        }
        return txtMaxLevel;
    }

    public CVNumberTextField<Double> getTxtMinLevel(){
        if(txtMinLevel == null) {
            txtMinLevel = createDoubleField(width, height);
            txtMinLevel.setEditable(true);
        }
        return txtMinLevel;
    }

    public JLabel getLblMaxLevel(){
        if(lblMaxLevel == null){
            // Level labels are bold, while the unit labels below use the plain parameter style.
            lblMaxLevel = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MAX_LEVEL));
        }
        return lblMaxLevel;
    }

    public JLabel getLblMinLevel(){
        if(lblMinLevel == null){
            lblMinLevel = createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MIN_LEVEL));
        }
        return lblMinLevel;
    }

    public JLabel getMaxLevelUnit(){
        if(lblMaxUnit == null){
            lblMaxUnit = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MAX_UNIT));
        }
        return lblMaxUnit;
    }

    public JLabel getMinLevelUnit(){
        if(lblMinUnit == null){
            lblMinUnit = createLabelParameter(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MIN_UNIT));
        }
        return lblMinUnit;
    }

}
