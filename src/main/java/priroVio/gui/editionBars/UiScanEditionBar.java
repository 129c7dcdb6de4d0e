/*
 * Lays out the scan controls: a row with play, pause, snapshot, stop and freeze buttons, followed
 * by the scanner position indicator, in a one-row, three-column grid on the contents panel. The
 * back button is shown and the OK button hidden. All buttons are created lazily. Pause and freeze
 * are fixed-size selectable buttons whose default action listener is removed right after creation.
 * The stop button starts hidden. Only the position indicator is reported as a lazy component.
 */
package priroVio.gui.editionBars;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.selectableButtons.ACVSelectableButton;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicatorAcq;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.border.EmptyBorder;

/**
 * @class : UiScanEditionBar
 */
public class UiScanEditionBar extends ACVEditionBar {

    /// GUI COMPONENTS
    // Central
    private ACVIconButton btnPlay;
    private ACVSelectableButton btnPause;
    private ACVIconButton btnPlaySnapshot;
    private ACVIconButton btnStop;
    private ACVSelectableButton btnFreeze;

    // Central bottom
    private CVMatrixPanel bottomCenterPanel;

    // Right
    private UiCartoPositionIndicatorAcq uiScannerPositionIndicator;




    /** CONSTRUCTOR **/
    public UiScanEditionBar (){

        initIHM();
    }

    /// INIT

    private void initIHM(){


        getOkButton().setVisible(false);
        getBtnBack().setVisible(true);

        // Three columns in one row; only the third has a nonzero width and weight (100 and 1), so
        // it takes up the spare width while the button row and the indicator keep their own
        // widths.
        int[] columnWidths = {0, 0, 100};
        double[] columnWeights = {0f, 0f, 1};
        int[] rowHeights = {0};
        double[] rowWeights = {0};
        getContentsPanel().setLayout(columnWidths,  rowHeights, columnWeights, rowWeights);

        // The button row goes in column 0 and the indicator in column 1, both anchored west;
        // column 2 stays empty as filler.
        getContentsPanel().addComponent(getBottomCenterPanel(), 0, 0, 1, 1, GridBagConstraints.WEST, 1);
        getContentsPanel().addComponent(getUiScannerPositionIndicator(), 1, 0, 1, 1, GridBagConstraints.WEST, 1);
    }


    /// IHM GETTERS

    /** CENTRAL (ROW)**/
    private CVMatrixPanel getBottomCenterPanel(){
        if(bottomCenterPanel == null){
            bottomCenterPanel = new CVMatrixPanel();
            bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, buttonGap, 0));
            // This top inset centers the buttons vertically in the bar. For example, with a bar
            // height of 40 and a button height of 30, the inset is 5. Integer division drops the
            // remainder, so a difference of 11 also gives 5.
            int top = (editionBarHeight - buttonHeight) / 2;
            bottomCenterPanel.setBorder(new EmptyBorder(top, leftPadding, 0, rightPadding));
            bottomCenterPanel.add(getBtnPlay());
            bottomCenterPanel.add(getBtnPause());
            bottomCenterPanel.add(getBtnPlaySnapshot());
            bottomCenterPanel.add(getBtnStop());
            bottomCenterPanel.add(getBtnFreeze());
        }
        return bottomCenterPanel;
    }


    

    /// RIGHT
    public UiCartoPositionIndicatorAcq getUiScannerPositionIndicator() {
        if(uiScannerPositionIndicator == null){
            uiScannerPositionIndicator = new UiCartoPositionIndicatorAcq();
        }
        return uiScannerPositionIndicator;
    }

    /// BUTTONS OVERRIDE
    // play
    public ACVIconButton getBtnPlay() {
        if(btnPlay == null){
            btnPlay = createEditionBarIconButton(IconResources.ScanEditionBar.Play);
        }
        return btnPlay;
    }

    // pause
    public ACVSelectableButton getBtnPause() {
        if(btnPause == null){
            btnPause = createFixedSelectableButton(buttonWidth, buttonHeight, IconResources.ScanEditionBar.Pause);
            // The default listener is removed before the getter first returns, so no caller ever
            // receives the button with it still attached.
            btnPause.removeDefaultActionListener();
        }
        return btnPause;
    }

    // snapshot
    public ACVIconButton getBtnPlaySnapshot(){
        if(btnPlaySnapshot == null){
            btnPlaySnapshot = createEditionBarIconButton(IconResources.ScanEditionBar.Snapshot);
        }
        return btnPlaySnapshot;
    }

    // stop
    public ACVIconButton getBtnStop(){
        if(btnStop == null){
            btnStop = createEditionBarIconButton(IconResources.ScanEditionBar.Stop);
            // Stop is hidden when it is created, so some caller has to make it visible for it to
            // appear.
            btnStop.setVisible(false);
        }
        return btnStop;
    }

    // freeze
    public ACVSelectableButton getBtnFreeze(){
        if(btnFreeze == null){
            btnFreeze = createFixedSelectableButton(buttonWidth, buttonHeight, IconResources.ScanEditionBar.Freeze);
            btnFreeze.removeDefaultActionListener();
        }
        return btnFreeze;
    }


    /// OVERRIDES
    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Scan;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // The five buttons are not listed; only the position indicator is handed over as a lazy
        // panel.
        return new ILazyPanel[]{
                this.getUiScannerPositionIndicator(),
        };
    }
}
