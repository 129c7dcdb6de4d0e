/*
 * Soft-gate settings popup whose central panel has six label/control rows: type, synchronization,
 * detection, phase, color, and a floating-gate toggle with a config button. The floating-gate
 * enabled state is kept in a flag, mirrored onto the toggle, and announced as a property change.
 * The floating gate popup is built only when it is first requested.
 */
package priroVio.gui.editionBars;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.toggleButtons.CVBoolToggleButtonGroup;

import javax.swing.border.EmptyBorder;

/**
 * @class : UiSoftGateSettingsPopup
 */
public class UiSoftGateSettingsPopup extends AGateSettingsPopup {

    /// EVENTS
    public static final String PN_FLOATINGGATE_ENABLED = "floatingGateEnabled";
    /**
     * Starts true, so calling setFloatingGateEnabled(true) on a new popup changes nothing and
     * fires no event.
     */
    private boolean floatingGateEnabled = true;


    /// GUI COMPONENTS
    // floating
    private CVBoolToggleButtonGroup<Boolean> tglFloatingGate;
    private ACVIconButton btnFloating;
    private UiFloatingGatePopup floatingGatePopup;

    /// CONST
    // property values
    private static final int buttonWidth = (int) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.GateProperty.ButtonWidth);
    /**
     * Gate-specific button size, read once at class load and used for the floating config button.
     */
    private static final int buttonHeight = (int) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.GateProperty.ButtonHeight);

    /// CONSTRUCTOR
    public UiSoftGateSettingsPopup(){
        super(new LocalizedString(getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_SETTINGS));
    }

    /// INIT
    @Override
    public void initIHM(){

        // The rows are numbered 0 to 5 in the order they are added, so type always comes first and
        // the floating row last.
        int curRow = 0;
        getCentralPanel().setDefaultInsets(getCentralInsets());
        getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));

        getCentralPanel().getRow(curRow).addLeft(getLblType());
        getCentralPanel().getRow(curRow).addRight(getRangeTypeSelector());

        curRow ++;
        getCentralPanel().getRow(curRow).addLeft(getLblSynchronization());
        getCentralPanel().getRow(curRow).addRight(getCbbSynchronization());

        curRow ++;
        getCentralPanel().getRow(curRow).addLeft(getLblDetection());
        getCentralPanel().getRow(curRow).addRight(getCbbDetection());

        curRow ++;
        getCentralPanel().getRow(curRow).addLeft(getLblPhase());
        getCentralPanel().getRow(curRow).addRight(getCbbPhase());

        curRow ++;
        getCentralPanel().getRow(curRow).addLeft(getLblColor());
        getCentralPanel().getRow(curRow).addRight(getCbbCouleur());

        curRow ++;
        getCentralPanel().getRow(curRow).addLeft(getBgFloating());
        getCentralPanel().getRow(curRow).addRight(getBtnFloating());
    }

    /// IHM GETTERS

    // floating
    public CVBoolToggleButtonGroup<Boolean> getBgFloating() {
        if(tglFloatingGate == null){
            tglFloatingGate = createCentralLeftToggle(createLS(LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL));
            // The toggle's gap equals the right central inset, matching the spacing used elsewhere
            // in the panel.
            tglFloatingGate.setGap(getCentralInsets().right);
        }
        return tglFloatingGate;
    }

    public ACVIconButton getBtnFloating() {
        if(btnFloating == null){
            btnFloating = createFixedIconButton(buttonWidth, buttonHeight, IconResources.CentralPanel.Button.Config);
        }
        return btnFloating;
    }

    public UiFloatingGatePopup getFloatingGatePopup(){
        if(floatingGatePopup == null){
            floatingGatePopup = new UiFloatingGatePopup();
        }
        return floatingGatePopup;
    }

    /**
     * Acts only on an actual change. The toggle is updated and the flag set before the event
     * fires, so listeners read the new state. For example, disabling from true fires the old value
     * true and the new value false.
     */
    public void setFloatingGateEnabled(boolean enabled){
        if(floatingGateEnabled != enabled){
            getBgFloating().setEnabled(enabled);
            floatingGateEnabled = enabled;
            firePropertyChange(PN_FLOATINGGATE_ENABLED, !enabled, enabled);
        }
    }

    public boolean isFloatingGateEnabled(){
        return floatingGateEnabled;
    }
}
