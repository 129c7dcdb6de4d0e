/*
 * Holds the motion settings: a combo box limited to four motion sub-modes, followed by one sub-bar
 * for each of them, all in one left-aligned flow row. setMode stores the chosen mode and shows
 * only the sub-bar that matches it. The OK button is shown and the back button hidden. The four
 * sub-bars are built lazily and are also reported, in the same order, as the bar's lazy
 * components.
 */
package priroVio.gui.editionBars;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

/**
 * @class : UiMotionEditionBar
 */
public class UiMotionEditionBar extends ACVEditionBar {

    /// GUI COMPONENTS
    // Central
    private CVMatrixPanel bottomCenterPanel;
    /**
     * Per-instance width for the mode combo box, read from the edition bar resources when the
     * object is created.
     */
    private final int motionModeSelectorWidth = (int) getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.MotionProperty.MotionModeSelectorWidth);
    private ACVComboBox<EditionMode> motionModeSeletor;

    /// EVENTS
    // scan mode
    private EditionMode mode;
    public static final String PN_MODE = "mode";

    // other UI EditionBars
    private UiAreaEditionBar acquisitionAreaPanel;
    private UiAcquisitionOffsetEditionBar acquisitionOffsetPanel;
    private UiAnalysisAreaEditionBar analysisAreaPanel;
    private UiAnalysisOffsetEditionBar analysisOffsetPanel;

    /// CONSTRUCTOR
    public UiMotionEditionBar(){
        initComponents();
    }

    /// INIT
    protected void initComponents(){
        // Motion settings are confirmed with OK, so the back button is hidden here.
        getOkButton().setVisible(true);
        getBtnBack().setVisible(false);

        // A BorderLayout add with no constraint puts the flow panel in the center, so it fills the
        // contents panel.
        this.getContentsPanel().setLayout(new BorderLayout());
        this.getContentsPanel().add(getBottomCenterPanel());
    }

    /// IHM GETTERS

    /** FIRST ROW **/
    private CVMatrixPanel getBottomCenterPanel(){
        if(bottomCenterPanel == null){
            bottomCenterPanel = new CVMatrixPanel();
            bottomCenterPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
            // Left-aligned flow with a horizontal gap of padding and no vertical gap, so the combo
            // box and the visible sub-bar sit side by side.
            bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, padding, 0));

            bottomCenterPanel.add(getMotionModeSelector());
            bottomCenterPanel.add(getAcquisitionAreaPanel());
            bottomCenterPanel.add(getUiAcquisitionOffsetEditionBar());
            bottomCenterPanel.add(getAnalysisAreaPanel());
            bottomCenterPanel.add(getUiAnalysisOffsetEditionBar());
        }
        return bottomCenterPanel;
    }

    public ACVComboBox<EditionMode> getMotionModeSelector() {
        if (motionModeSeletor == null) {
            int widthComboBox = motionModeSelectorWidth;
            // Enum combo box sized to motionModeSelectorWidth by buttonHeight, with its list
            // opening upward.
            motionModeSeletor = factory.createEnumCombobox(EditionMode.class, widthComboBox, buttonHeight, lblFontSize, true, ACVComboBox.ArrowDirection.UP);
            // Replaces the full enum list with only the four motion sub-modes, so values such as
            // Motion or Scan are never offered.
            motionModeSeletor.setListModel(new CVCbbListModel(new EditionMode[] {EditionMode.AcquisitionArea, EditionMode.AcquisitionOffsets, EditionMode.AnalysisArea, EditionMode.AnalysisOffsets}));
        }
        return motionModeSeletor;
    }

    /**
     * Each of the four cases shows one sub-bar and hides the other three. For example,
     * AnalysisArea leaves only the analysis area bar visible. A null mode makes the switch throw
     * NullPointerException.
     */
    public void setMode(EditionMode mode){
        this.mode = mode;

        switch (mode){
            case AcquisitionArea:
                getAcquisitionAreaPanel().setVisible(true);
                getUiAcquisitionOffsetEditionBar().setVisible(false);
                getAnalysisAreaPanel().setVisible(false);
                getUiAnalysisOffsetEditionBar().setVisible(false);
                break;

            case AcquisitionOffsets:
                getAcquisitionAreaPanel().setVisible(false);
                getUiAcquisitionOffsetEditionBar().setVisible(true);
                getAnalysisAreaPanel().setVisible(false);
                getUiAnalysisOffsetEditionBar().setVisible(false);
                break;

            case AnalysisArea:
                getAcquisitionAreaPanel().setVisible(false);
                getUiAcquisitionOffsetEditionBar().setVisible(false);
                getAnalysisAreaPanel().setVisible(true);
                getUiAnalysisOffsetEditionBar().setVisible(false);
                break;

            case AnalysisOffsets:
                getAcquisitionAreaPanel().setVisible(false);
                getUiAcquisitionOffsetEditionBar().setVisible(false);
                getAnalysisAreaPanel().setVisible(false);
                getUiAnalysisOffsetEditionBar().setVisible(true);
                break;

            default:
                // Any mode outside the four motion sub-modes, such as Motion itself, is rejected.
                throw new UnsupportedOperationException();
        }
    }

    private CVPanel getAcquisitionAreaPanel(){
        if(acquisitionAreaPanel == null){
            acquisitionAreaPanel = new UiAreaEditionBar();
        }
        return acquisitionAreaPanel;
    }

    public UiAcquisitionOffsetEditionBar getUiAcquisitionOffsetEditionBar(){
        if(acquisitionOffsetPanel == null){
            acquisitionOffsetPanel = new UiAcquisitionOffsetEditionBar();
        }
        return acquisitionOffsetPanel;
    }

    private CVPanel getAnalysisAreaPanel(){
        if(analysisAreaPanel == null){
            analysisAreaPanel = new UiAnalysisAreaEditionBar();
        }
        return analysisAreaPanel;
    }

    public UiAnalysisOffsetEditionBar getUiAnalysisOffsetEditionBar(){
        if(analysisOffsetPanel == null){
            analysisOffsetPanel = new UiAnalysisOffsetEditionBar();
        }
        return analysisOffsetPanel;
    }

    /**
     * Returns the last value passed to setMode, or null if setMode has not been called.
     */
    public EditionMode getMode() {
        return mode;
    }

    /// OVERRIDES
    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Motion;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Calling these getters builds any sub-bar that does not exist yet.
        return new ILazyPanel[]{
                this.getAcquisitionAreaPanel(),
                this.getUiAcquisitionOffsetEditionBar(),
                this.getAnalysisAreaPanel(),
                this.getUiAnalysisOffsetEditionBar(),
        };
    }
}
