/*
 * Abstract left frame that fills itself with a single indexed tab card panel and exposes that
 * panel's Integer-keyed button group. No tabs are added here. Subclasses supply the default card,
 * which is registered as the lazy component, and refreshCardPanel refreshes its layered pane only
 * while this frame is on screen.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.IndexedTabbedCardPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.GridLayout;

public abstract class ALayoutsFrameLeft extends CVPanel {

    /**
     * Tabbed card panel
     */
    private IndexedTabbedCardPanel tabbedCardPanel;

    public ALayoutsFrameLeft() {
        initComponents();
    }

    private void initComponents() {
        // One column with any number of rows lets the single tab panel fill the frame.
        setLayout(new GridLayout(0, 1, 0, 0));
        setBackground(getCentralBackground());
        add(getTabbedCardPanel());
    }


    public IndexedTabbedCardPanel getTabbedCardPanel() {

        // The tab panel is built once and cached, so the button group returned by getBtnGroup
        // always belongs to the panel added in initComponents.
        if (tabbedCardPanel == null) {
            tabbedCardPanel = new IndexedTabbedCardPanel(
                    getUiFactory().getTabButtonFactory(),
                    true,
                    ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD)
            );
        }
        return tabbedCardPanel;
    }

    public ICVButtonGroup<Integer> getBtnGroup(){
        return getTabbedCardPanel().getButtonGroup();
    }

    public abstract ALayoutsFrameLeftDefaultCard getALayoutsFrameLeftDefaultCard();

    /**
     * Lazy components.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[]{
                getALayoutsFrameLeftDefaultCard()};
    }

    public void refreshCardPanel(){
        // isShowing is false while the frame is hidden or not yet in a visible window, so an early
        // call does nothing.
        if (isShowing()) {
            getALayoutsFrameLeftDefaultCard().refreshLayeredPane();
        }
    }
}
