/*
 * Button group tied to a page pane: after the normal selection, it looks through the pane's pages
 * for the one holding the selected button, or being that button, and slides the pane to it.
 */
package priroVio.gui.sliderButtons;

import priroVio.gui.buttons.CVButtonGroup;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Button group whose buttons stand on the pages of a page pane: selecting a button shows its
 * page.
 */
public class CVPageLayaredPaneButtonGroup extends CVButtonGroup<Object> {

    private final CVPageLayeredPane pageLayeredPane;

    public CVPageLayaredPaneButtonGroup(final CVPageLayeredPane pageLayeredPane) {
        this.pageLayeredPane = pageLayeredPane;
    }

    public AbstractButton getButtonAtIndex(final int index) {
        // The index follows the order of the group's button list.
        return getListButton().get(index);
    }

    @Override
    public void setSelectedItem(final Object key) {
        super.setSelectedItem(key);
        final AbstractButton button = getButtonForKey(key);
        // A key with no button still goes through the group's own selection, but the pane stays on
        // its current page.
        if (button == null) {
            return;
        }
        for (final JComponent page : pageLayeredPane.getPages()) {
            for (final Component component : page.getComponents()) {
                // Only a direct child of a page, or the page itself, matches; a button nested
                // deeper in a page is not found, and the first match ends the search.
                if (component == button || page == button) {
                    pageLayeredPane.showPage(page, true);
                    return;
                }
            }
        }
    }
}
