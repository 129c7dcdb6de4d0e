package priroVio.gui.inspection.navigation;

import priroVio.gui.groupComponents.ComboboxParameterPanel;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.inspection.CVNavigationRibbon;
import priroVio.gui.inspection.UiNavigationSwitcherView1AcquisitionDepart;
import priroVio.gui.inspection.UiNavigationSwitcherView2AcquisitionDepart;
import priroVio.gui.inspection.UiNavigationSwitcherView3AcquisitionDepart;
import priroVio.gui.tabs.CVCardLayout;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

import javax.swing.JButton;

/**
 *         Classe fournissant un composant swing encapsulant les differentes vues du rubans
 */
public class UiNavigationSwitcher extends CVNavigationRibbon {
    /**
     * Association entre les ruban acquisition et un string
     */
    public enum EnumUiNavigation {

        /**
         * The constant names double as the card keys used in initComponents and show, so renaming
         * a constant renames its card.
         */
        UI_NAVIGATION_1,
        UI_NAVIGATION_2,
        UI_NAVIGATION_3;
    }

    /**
     * Ui Ribbon de la view1
     */
    private CVNavigationRibbon acq1;
    /**
     * Ui Ribbon de la view2
     */
    private UiNavigationSwitcherView2 acq2;
    /**
     * Ui Ribbon de la view3
     */
    private UiNavigationSwitcherView3 acq3;
    /**
     * l'EnumUiNavigation employer pour la vue courante
     */
    private INode<EnumUiNavigation> currentEnumUiNavigationNode;

    /**
     * @return Le Ribbon de la view1, cree au premier appel
     */
    public CVNavigationRibbon getAcq1() {
        // Built on first call; initComponents calls this, so the subclass hook createAcq1 may run
        // during construction.
        if (acq1 == null) {
            acq1 = createAcq1();
        }
        return acq1;
    }

    /**
     * @return Le Ribbon de la view2, cree au premier appel
     */
    public UiNavigationSwitcherView2 getAcq2() {
        if (acq2 == null) {
            acq2 = createAcq2();
        }
        return acq2;
    }

    /**
     * @return Le Ribbon de la view3, cree au premier appel
     */
    public UiNavigationSwitcherView3 getAcq3() {
        if (acq3 == null) {
            acq3 = createAcq3();
        }
        return acq3;
    }

    /**
     * @return un nouveau Ribbon de la view1
     */
    protected CVNavigationRibbon createAcq1() {
        // Subclasses override these create methods to supply other ribbons; the getters cache
        // whatever is returned.
        return new UiNavigationSwitcherView1AcquisitionDepart();
    }

    /**
     * @return un nouveau Ribbon de la view2
     */
    protected UiNavigationSwitcherView2 createAcq2() {
        return new UiNavigationSwitcherView2AcquisitionDepart();
    }

    /**
     * @return un nouveau Ribbon de la view3
     */
    protected UiNavigationSwitcherView3 createAcq3() {
        return new UiNavigationSwitcherView3AcquisitionDepart();
    }

    /**
     * Affiche le panel et met a jour la variable currentEnumUiNavigationNode
     *
     * @param nav Le panel correspondant
     */
    public void show(EnumUiNavigation nav) {
        ((CVCardLayout) getLayout()).show(this, nav.name());
        // The card is switched before the node is updated, so node listeners observe the new card
        // already visible; the cast requires the layout set in initComponents to stay a
        // CVCardLayout.
        getCurrentEnumUiNavigationNode().setValue(nav);
    }

    @Override
    protected void initComponents() {
        // Each ribbon is registered under its enum name, matching the key show passes to the card
        // layout.
        setLayout(new CVCardLayout());
        add(getAcq1(), EnumUiNavigation.UI_NAVIGATION_1.name());
        add(getAcq2(), EnumUiNavigation.UI_NAVIGATION_2.name());
        add(getAcq3(), EnumUiNavigation.UI_NAVIGATION_3.name());
    }

    /**
     * @return Le node contenant l'EnumUiNavigation courant
     */
    public INode<EnumUiNavigation> getCurrentEnumUiNavigationNode() {
        if (currentEnumUiNavigationNode == null) {
            // Starts at UI_NAVIGATION_1, matching the first card added, which a card layout shows
            // by default.
            currentEnumUiNavigationNode = NodeFactory.getInstance().createExternalNode(EnumUiNavigation.UI_NAVIGATION_1);
        }
        return currentEnumUiNavigationNode;
    }

    // Les methodes suivantes delegent au Ribbon de la view1

    @Override
    public UnitDoubleFieldPanel getDelayParameters() {
        // Every delegate below reads from view1 only, whichever card is currently shown.
        return getAcq1().getDelayParameters();
    }

    @Override
    public UnitDoubleFieldPanel getDepthParameters() {
        return getAcq1().getDepthParameters();
    }

    @Override
    public UnitDoubleFieldPanel getGainRefParameters() {
        return getAcq1().getGainRefParameters();
    }

    @Override
    public UnitDoubleFieldPanel getGainAdjParameters() {
        return getAcq1().getGainAdjParameters();
    }

    @Override
    public UnitDoubleFieldPanel getGainAnalysisParameters() {
        return getAcq1().getGainAnalysisParameters();
    }

    @Override
    public UnitDoubleFieldPanel getGainNumParameter() {
        return getAcq1().getGainNumParameter();
    }

    @Override
    public JButton getBtnConfig() {
        return getAcq1().getBtnConfig();
    }

    @Override
    public JButton getBtnPercent() {
        return getAcq1().getBtnPercent();
    }

    @Override
    public JButton getBtnSwitchMode() {
        return getAcq1().getBtnSwitchMode();
    }

    @Override
    public ComboboxParameterPanel<CVNavigationRibbon.EnumDynamic> getDynamicParameter() {
        return getAcq1().getDynamicParameter();
    }
}
