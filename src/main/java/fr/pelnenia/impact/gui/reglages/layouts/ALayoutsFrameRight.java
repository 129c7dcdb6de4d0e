/*
 * Abstract right frame holding one indexed tab card panel with a single layout tab, whose card is
 * supplied by subclasses. The same card is added as the tab and registered as the lazy component.
 * The tab panel's Integer-keyed button group is exposed to callers. Unlike the left frame, no
 * background colour is set here.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tabs.IndexedTabbedCardPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.GridLayout;

public abstract class ALayoutsFrameRight extends CVPanel {

    /**
     * Tabbed card panel
     */
    private IndexedTabbedCardPanel tabbedCardPanel;

    /**
     * Constructor.
     */
    public ALayoutsFrameRight() {
        // initComponents runs from this constructor, so the subclass
        // getALayoutsFrameRightLayoutCard is called before the subclass constructor body runs.
        initComponents();
    }

    /**
     * Lazy components.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[]{
                getALayoutsFrameRightLayoutCard()
        };
    }

    /**
     * initialize GUI components.
     */
    private void initComponents() {
        setLayout(new GridLayout(0, 1, 0, 0));
        add(getTabbedCardPanel());
        // The layout card becomes the only tab and is labelled with the localized layout title.
        getTabbedCardPanel().addTab(getALayoutsFrameRightLayoutCard(),
                createLS(LocalizedResources.Specific.Configuration.Display.Interior.LBL_LAYOUT)
        );
    }

    /**
     * Tabbed card panel
     */
    public IndexedTabbedCardPanel getTabbedCardPanel() {

        // The tab panel is built once and cached, so initComponents and getBtnGroup work on the
        // same panel.
        if (tabbedCardPanel == null) {
            tabbedCardPanel = new IndexedTabbedCardPanel(
                    getUiFactory().getTabButtonFactory(),
                    true,
                    ColorResourceManager.getSingleton().getColor(ColorResources.TabButton.Background.STANDARD)
            );
        }

        return tabbedCardPanel;
    }

    /**
     * Layout card panel.
     * @return layout card panel
     */
    public abstract ALayoutsFrameRightLayoutCard getALayoutsFrameRightLayoutCard();

    /**
     * Returns the Integer-keyed button group of the cached tab panel, the one holding the layout
     * tab.
     */
    public ICVButtonGroup<Integer> getBtnGroup(){
        return getTabbedCardPanel().getButtonGroup();
    }
}
