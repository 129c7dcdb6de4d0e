/*
 * Builds the mono gate calibration screen on top of the shared gate screen base. initIHM runs the
 * base setup first, then refills the inherited central panel: a scan pane in a stretching top row,
 * and below it a row holding the gate action buttons over an information editor pane. It then puts
 * an instructions button in the upper-right button band. The scan pane, creation panel,
 * instructions button and popup are each created lazily on first access and kept in fields, so
 * every caller gets the same instance.
 */
package fr.pelnenia.impact.gui.calibration.portes;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.calibration.portes.navigation.UiNavigationPortesConvParameters;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class UiPortesMono extends UiPortesBase<UiNavigationPortesConvParameters> {
    /**
     * Created on first call to getPanelAscan; uninstall touches it only if it exists, so
     * uninstalling an unbuilt screen does nothing.
     */
    private ScanLayeredPane ascanPanel;
    private UiCreationPorteMono uiCreationPorte;
    /**
     * These containers and the editor pane are null until fillCentralPanel runs, and it assigns
     * new instances each time it runs.
     */
    private JPanel northCentralContainer;
    private JPanel southWestCentralContainer;
    private JPanel southRowContainer;
    private JPanel infoPortePane;
    private JPanel operationsPanel;
    private JEditorPane infoPorteEditorPane;
    private JPanel centralPanel;
    private JButton btnInstructions;
    private UiPopUpPortesMonoInstructions instructionPopup;

    public void uninstall()
    {
        if (ascanPanel != null)
            ascanPanel.uninstall();
    }

    public IScanLayeredPane getPanelAscan() {
        if ( ascanPanel == null){
            ascanPanel = UiPanelFactory.createEmptyScanPaneWithoutButton();
        }

        return ascanPanel;
    }

    @Override
    public UiCreationPorteMono getUiCreationPorte() {
        if ( uiCreationPorte == null){
            uiCreationPorte = UiFactory.createUiCreationPorteMono();
        }
        return uiCreationPorte;
    }


    @Override
    public void initIHM() {
        // Runs the base initialisation before this screen fills the inherited central panel and
        // button band.
        super.initIHM();
        initComponents();
    }

    private void initComponents(){
        initScanPanels();
        addBtnInstructions();
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        // Calling the getters here creates the creation panel if it does not exist yet, so both
        // entries are non-null.
        return new ILazyPanel[]{ getPanelNavigation(), getUiCreationPorte() };
    }

    /**
     * Requires fillCentralPanel to run first, because it creates northCentralContainer; reversing
     * the two lines would throw a NullPointerException.
     */
    private void initScanPanels(){
        fillCentralPanel();
        northCentralContainer.add((JComponent) getPanelAscan());
    }


    /**
     *
     * Fournit l'editorPane des informations porte.
     */
    @Override
    public JEditorPane getInfoPorteEditorPane() {
        // Returns null until initIHM has built the central panel.
        return infoPorteEditorPane;
    }

    private void fillCentralPanel() {
        // Clearing the inherited panel first means a second call replaces the previous layout
        // instead of adding a second copy beside it.
        getCentralPanel().removeAll();
        getCentralPanel().setLayout(new BorderLayout(0, 0));

        centralPanel = UiPanelFactory.createGradientPanel();
        centralPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
        centralPanel.setLayout(new GridBagLayout());

        northCentralContainer = UiPanelFactory.createGradientPanel();
        northCentralContainer.setLayout(new BorderLayout(0, 0));

        GridBagConstraints gbcNorthCentralContainer = new GridBagConstraints();
        gbcNorthCentralContainer.fill = GridBagConstraints.BOTH;
        // Leaves a 10-pixel gap between the scan row and the action row below it.
        gbcNorthCentralContainer.insets = new Insets(0, 0, 10, 0);
        gbcNorthCentralContainer.gridx = 0;
        gbcNorthCentralContainer.gridy = 0;
        // The weights of 1 on both axes give all extra height to the scan row. The south row keeps
        // the default weights of 0, so it stays at its preferred height, yet it still fills the
        // full width because its column's weight comes from this row.
        gbcNorthCentralContainer.weightx = (double) 1;
        gbcNorthCentralContainer.weighty = (double) 1;
        centralPanel.add(northCentralContainer, gbcNorthCentralContainer);

        getCentralPanel().add(centralPanel);


        southRowContainer = UiPanelFactory.createGradientPanel();
        southRowContainer.setLayout(new BorderLayout(0, 6));

        southWestCentralContainer = UiPanelFactoryUtils.createNonOpaquePanel();
        southWestCentralContainer.setLayout(new BorderLayout(0, 6));

        infoPortePane = UiPanelFactoryUtils.createBasicPanel();
        infoPortePane.setBackground(new Color(240, 240, 240));
        infoPortePane.setBorder(new LineBorder(new Color(180, 180, 180)));
        infoPortePane.setLayout(new BorderLayout(0, 0));

        infoPorteEditorPane = UiPanelFactoryUtils.createEditorPane();
        infoPorteEditorPane.setMargin(new Insets(5, 5, 5, 5));

        infoPortePane.add(infoPorteEditorPane, BorderLayout.CENTER);

        // The info pane takes CENTER, so it grows with the south row, while the operations bar
        // added at NORTH keeps its preferred height above it.
        southWestCentralContainer.add(infoPortePane, BorderLayout.CENTER);

        operationsPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        operationsPanel.setLayout(new BorderLayout());

        // Add-gate and the gate button group align left, modify and delete align right; each pair
        // is separated by a 5-pixel strut.
        JPanel operationsLeftPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        JPanel operationsRightPanel = UiPanelFactoryUtils.createNonOpaquePanel();

        operationsLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        operationsRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));


        operationsPanel.add(operationsLeftPanel, BorderLayout.WEST);
        operationsPanel.add(operationsRightPanel, BorderLayout.EAST);


        operationsRightPanel.add(getBtnModifier());
        operationsRightPanel.add(Box.createHorizontalStrut(5));
        operationsRightPanel.add(getBtnDelete());

        operationsLeftPanel.add(getBtnAddGate());
        operationsLeftPanel.add(Box.createHorizontalStrut(5));
        operationsLeftPanel.add(getBgBtnPorte());

        southWestCentralContainer.add(operationsPanel, BorderLayout.NORTH);

        southRowContainer.add(southWestCentralContainer, BorderLayout.CENTER);


        GridBagConstraints gbcSouthRowContainer = new GridBagConstraints();
        // Only gridy 1 is set; fill BOTH and the inherited column width stretch this row
        // horizontally to match the scan row.
        gbcSouthRowContainer.fill = GridBagConstraints.BOTH;

        gbcSouthRowContainer.gridx = 0;
        gbcSouthRowContainer.gridy = 1;
        centralPanel.add(southRowContainer, gbcSouthRowContainer);
    }

    @Override
    public UiNavigationPortesConvParameters buildPanelNavigation(UiNavigationDefaultContext context) {
        // The context is passed unchanged to the factory; the base class decides when this is
        // called.
        return UiFactory.createUiNavigationPortesConvParameters(context);
    }

    /**
     *
     * @return Le bouton qui permet d'afficher le popup d'instructions
     */
    public JButton getBtnInstructions() {
        if (btnInstructions == null) {
            // The label is localized through the default resource service's bundle, looked up the
            // first time the button is requested.
            btnInstructions = UiButtonFactory.createImpactButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(),
                            LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }


    private void addBtnInstructions() {
        JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
        btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
        btnInstructionContainer.add(getBtnInstructions());
        // The right-aligned FlowLayout places the container at the right edge of the band; the
        // 4-pixel top border pushes it slightly down.
        getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
        getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
        getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);

        getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
    }

    public UiPopUpPortesMonoInstructions getPortesMonoInstructions() {
        if (instructionPopup == null) {
            // Created once and reused, so repeated requests show the same popup instance.
            instructionPopup = new UiPopUpPortesMonoInstructions();
        }
        return instructionPopup;
    }

    //----- inner classes ----------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Popup d'instructions.
     *
     */
    public class UiPopUpPortesMonoInstructions extends UiPopUpInstructions {
        /**
         * As a non-static inner class, each popup holds a reference to the UiPortesMono that
         * created it; the constructor only passes a fixed reference string to the base popup.
         */
        public UiPopUpPortesMonoInstructions() {
            setReference("reglages/portes/reglages_portes_instructions");
        }
    }
}
