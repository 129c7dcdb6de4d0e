/*
 * Keeps a paged layered pane in step with a button group: after each selection change, the page
 * that directly holds the selected object is shown through showPage.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;

import java.awt.Component;

import javax.swing.JComponent;

public class ImpactPageLayaredPaneButtonGroup extends ImpactButtonGroup {
	private final JPageLayeredPane pageLayeredPane;

	public ImpactPageLayaredPaneButtonGroup(JPageLayeredPane pageLayeredPane) {
		this.pageLayeredPane = pageLayeredPane;
	}

	@Override
	public void setSelectedIndex(Integer value) {
		super.setSelectedIndex(value);
		showPageContainsSelectedItem(getSelectedItem());
	}

	@Override
	public void setSelectedItem(Object key) {
		super.setSelectedItem(key);
		showPageContainsSelectedItem(getButtonForKey(key));
	}

	/**
	 * Compares by identity against each page's direct children only, shows the first page that
	 * matches and stops; nested components are not searched, and with no match the shown page
	 * stays as it was.
	 */
	private void showPageContainsSelectedItem(Object selectedItem) {
		for (JComponent page : pageLayeredPane.getPages()) {
			for (Component component : page.getComponents()) {
				if (component == selectedItem) {
					pageLayeredPane.showPage(page, true);
					return;
				}
			}
		}
	}

}
