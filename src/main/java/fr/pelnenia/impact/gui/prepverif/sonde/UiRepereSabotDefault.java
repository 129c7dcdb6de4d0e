/*
 * Builds a card panel that holds two different reference views: one shows three image slots, each
 * paired with a radio button for an EnumRepereSabot value, and the other shows a single fixed
 * image. Each getter creates its subcomponent on its first call, caches it in a field and returns
 * that same instance afterwards. The constructor starts the whole chain by adding the card panel,
 * which builds both cards. The three radio buttons register in one shared group from
 * getBtnGroupRepere, so callers read or set the chosen reference through that group's enum values.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.CVCardPanel;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiRepereSabotDefault extends CVPanel {

    /**
     * Keys for the two cards of refPanel: REF_NORMAL is the radio-button view and REF_PC is the
     * single-image view.
     */
    public static enum EnumRefPanel {
        REF_NORMAL, REF_PC
    }

    /**
     * Shared by the three radio buttons; each button joins it with its own EnumRepereSabot value
     * when the button is created.
     */
    private ICVButtonGroup<EnumRepereSabot> repereGroup;
    private JRadioButton rdbtnMilieu;
    private JRadioButton rdbtnArriere;
    private JRadioButton rdbtnAvant;
    private ImpactImagePanel impactImagePanel_1;
    private ImpactImagePanel impactImagePanel_2;
    private ImpactImagePanel impactImagePanel_3;

    private CVCardPanel<EnumRefPanel> refPanel;
    private CVMatrixPanel mainPanel;
    public CVMatrixPanel referencePanel;
    private ImpactImagePanel imagePanelRefCentre;
    private CVMatrixPanel refCentrePanel;

    /**
     * Create the panel.
     */
    public UiRepereSabotDefault() {
        initComponents();
    }

    public ICVButtonGroup<EnumRepereSabot> getBtnGroupRepere() {
        // Creating the group on demand means it exists whichever radio-button getter runs first,
        // since each one passes this group to createRadioButton.
        if (repereGroup == null) {
            repereGroup = createRadioButtonGroup();
        }
        return repereGroup;
    }

    public CVCardPanel<EnumRefPanel> getRefPanel() {
        if (refPanel == null) {
            refPanel = new CVCardPanel<>();
            refPanel.setOpaque(false);
            // Adding both cards here builds both subtrees completely, so all radio buttons and
            // image slots exist once the constructor returns.
            refPanel.add(getRefNormalPanel(), EnumRefPanel.REF_NORMAL);
            refPanel.add(getRefPCPanel(), EnumRefPanel.REF_PC);
        }
        return refPanel;
    }

    private void initComponents() {
        add(getRefPanel());
    }

    public CVMatrixPanel getRefNormalPanel() {
        if (mainPanel == null) {
            // Two fixed columns (350, 150) and rows (50, 440); only the second row has a non-zero
            // weight, so any extra height goes to the reference grid rather than the title row.
            int[] columnWidths = {350, 150};
            int[] rowHeights = {50, 440};
            double[] columnWeights = {0.0, 0.0};
            double[] rowWeights = {0.0, 1.0};
            mainPanel = new CVMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
            mainPanel.setBackground(getCentralBackground());
            mainPanel.setBorder(new EmptyBorder(getCentralInsets()));
            mainPanel.setDefaultInsets(getCentralInsets());
            mainPanel.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE)), 0, 0, 1, 1, 13, 1);
            // The reference grid sits in row 1 and spans both columns, under the title label in
            // row 0.
            mainPanel.addComponent(getReferencePanel(), 0, 1, 2, 1, 10, 1);
        }
        return mainPanel;
    }

    /**
     * @wbp.factory
     */
    public CVMatrixPanel getReferencePanel() {
        if (referencePanel == null) {
            referencePanel = new CVMatrixPanel();
            referencePanel.setBackground(getCentralBackground());
            referencePanel.setDefaultInsets(getCentralInsets());
            // A GridLayout of 3 rows by 2 columns fills row by row, so the add order below pairs
            // each image with the button to its right: image 1 with front, image 2 with middle,
            // image 3 with back. Reordering the adds breaks that pairing.
            referencePanel.setLayout(new GridLayout(3, 2, 250, 0));
            referencePanel.add(getImpactImagePanel_1());
            referencePanel.add(getRdbtnAvant());
            referencePanel.add(getImpactImagePanel_2());
            referencePanel.add(getRdbtnMilieu());
            referencePanel.add(getImpactImagePanel_3());
            referencePanel.add(getRdbtnArriere());
        }
        return referencePanel;
    }

    /**
     * @wbp.factory
     */
    public JRadioButton getRdbtnAvant() {
        if (rdbtnAvant == null) {
            rdbtnAvant = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_FRONT), getBtnGroupRepere(), EnumRepereSabot.AVANT);
        }
        return rdbtnAvant;
    }

    /**
     * @wbp.factory
     */
    public JRadioButton getRdbtnMilieu() {
        if (rdbtnMilieu == null) {
            // The middle button is bound to EnumRepereSabot.EMERGENCE, so selecting that value in
            // the group selects this button.
            rdbtnMilieu = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_MIDDLE), getBtnGroupRepere(), EnumRepereSabot.EMERGENCE);
        }
        return rdbtnMilieu;
    }

    /**
     * @wbp.factory
     */
    public JRadioButton getRdbtnArriere() {
        if (rdbtnArriere == null) {
            rdbtnArriere = createRadioButton(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_BACK), getBtnGroupRepere(), EnumRepereSabot.ARRIERE);
        }
        return rdbtnArriere;
    }

    /**
     * @wbp.factory
     */
    public ImpactImagePanel getImpactImagePanel_1() {
        if (impactImagePanel_1 == null) {
            // No image is set here, unlike getImagePanelRefCentre. setOpaque(false) lets the
            // grid's background show through.
            impactImagePanel_1 = new ImpactImagePanel();
            impactImagePanel_1.setBorder(null);
            impactImagePanel_1.setOpaque(false);
        }
        return impactImagePanel_1;
    }

    /**
     * @wbp.factory
     */
    public ImpactImagePanel getImpactImagePanel_2() {
        if (impactImagePanel_2 == null) {
            impactImagePanel_2 = new ImpactImagePanel();
            impactImagePanel_2.setBorder(null);
            impactImagePanel_2.setOpaque(false);
        }
        return impactImagePanel_2;
    }

    /**
     * @wbp.factory
     */
    public ImpactImagePanel getImpactImagePanel_3() {
        if (impactImagePanel_3 == null) {
            impactImagePanel_3 = new ImpactImagePanel();
            impactImagePanel_3.setBorder(null);
            impactImagePanel_3.setOpaque(false);
        }
        return impactImagePanel_3;
    }

    /**
     * @wbp.factory
     */
    public ImpactImagePanel getImagePanelRefCentre() {
        if (imagePanelRefCentre == null) {
            imagePanelRefCentre = new ImpactImagePanel();
            // The preferred and minimum sizes are both 500 x 150, so the layout cannot shrink the
            // image below that size.
            imagePanelRefCentre.setImage(ResourceService.getImageFor("tofd_onlyprobes.png"));
            imagePanelRefCentre.setPreferredSize(new Dimension(500, 150));
            imagePanelRefCentre.setMinimumSize(new Dimension(500, 150));
            imagePanelRefCentre.setOpaque(false);
            imagePanelRefCentre.setBorder(null);
        }
        return imagePanelRefCentre;
    }

    /**
     * @wbp.factory
     */
    public CVMatrixPanel getRefPCPanel() {
        if (refCentrePanel == null) {
            // All widths and weights are zero, so the columns and rows take the size of their
            // contents.
            int[] columnWidths = {0, 0, 0};
            int[] rowHeights = {0, 0};
            double[] columnWeights = {0.0, 0.0, 0.0};
            double[] rowWeights = {0.0, 0.0};
            refCentrePanel = new CVMatrixPanel(true, columnWidths, rowHeights, columnWeights, rowWeights);
            // This uses the same argument order as getRefNormalPanel: the label spans two columns
            // in row 0, and the image starts one column to the right in row 1.
            refCentrePanel.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.References.LBL_REFERENCE)), 0, 0, 2, 1, 13, 1);
            refCentrePanel.addComponent(getImagePanelRefCentre(), 1, 1, 2, 1, 10, 1);
        }
        return refCentrePanel;
    }
}
