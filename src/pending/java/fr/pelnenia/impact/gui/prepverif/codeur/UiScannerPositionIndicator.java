package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.IResourceBundle;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * Row of per-axis position panels preceded by a reset button, with one panel for each index up to
 * HardwarePropertiesManager.getCountOfScannerMax().
 */
public class UiScannerPositionIndicator extends APanelEx {

    public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Keyed by axis index so every caller of getAxisPanel for one index gets the same panel that
     * was added to the layout.
     */
    private final Map<Integer, ScannerPositionPanel> mapPanel = new HashMap<>();//Cache des panel affichant les informations d'un axe

    private JShapedButton resetButton;

    private void initComponents() {
        this.setOpaque(false);
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        add(getResetButton());
        // The count is read at layout time; any index at or above it still gets a cached panel
        // from getAxisPanel, but that panel is never added to this container.
        for(int i = 0; i< HardwarePropertiesManager.getCountOfScannerMax(); i++){
            add((getAxisPanel(i)));
        }
    }

    /**
     * Creates the panel on first request. A null index is stored as its own HashMap key, separate
     * from every numeric axis.
     */
    public ScannerPositionPanel getAxisPanel(Integer idx){
        ScannerPositionPanel panel = mapPanel.get(idx);
        if(panel == null){
            panel = new ScannerPositionPanel();
            mapPanel.put(idx,panel);
        }
        return panel;
    }

    //region Accessor
    public JShapedButton getResetButton() {
        if(resetButton == null) {
            resetButton = UiButtonFactory.createImpactButtonIcon("RAZ.png");
        }
        return resetButton;
    }
//endregion

    @Override
    public void initIHM() {
        initComponents();
    }

    /**
     * Axis numbers are zero-based: axis1 is index 0, so getAxis5ValueTextField asks for index 4.
     */
    public NumberImpactTextField<Double> getValueTextField(int axis) {
        return this.getAxisPanel(axis).getValueTextField();
    }

    /**
     * @return the value text field of the axis1
     */
    public NumberImpactTextField<Double> getAxis1ValueTextField() {
        return getValueTextField(0);
    }

    /**
     * @return the value text field of the axis2
     */
    public NumberImpactTextField<Double> getAxis2ValueTextField() {
        return getValueTextField(1);
    }

    /**
     * @return the value text field of the axis3
     */
    public NumberImpactTextField<Double> getAxis3ValueTextField() {
        return getValueTextField(2);
    }

    /**
     * @return the value text field of the axis4.
     */
    public NumberImpactTextField<Double> getAxis4ValueTextField() {
        return getValueTextField(3);
    }

    /**
     * @return the value text field of the axis5.
     */
    public NumberImpactTextField<Double> getAxis5ValueTextField() {
        return getValueTextField(4);
    }
}
