package fr.pelnenia.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Swing building helpers.
 */
public final class UIHelper {

	private UIHelper() {
	}

	/**
	 * A pane showing content under a title bar. Clicking the title hides or shows the content; a
	 * non-null dockAction adds a button that calls it. collapsed starts with the content hidden;
	 * undockable leaves the dock button out even when dockAction is given.
	 */
	public static Component createCollapsiblePane(final Component content, final String title,
			final ActionListener dockAction, final boolean collapsed, final boolean undockable) {
		final JPanel pane = new JPanel(new BorderLayout());
		final JPanel header = new JPanel(new BorderLayout());
		// Toggle selected means content shown, so it starts selected unless collapsed.
		final JToggleButton toggle = new JToggleButton(title, !collapsed);
		toggle.addActionListener(e -> {
			content.setVisible(toggle.isSelected());
			// Revalidating lets the layout give back or reclaim the content's space.
			pane.revalidate();
		});
		header.add(toggle, BorderLayout.CENTER);
		// With undockable set, dockAction is ignored.
		if (dockAction != null && !undockable) {
			final JButton dock = new JButton("\u2197");
			dock.addActionListener(dockAction);
			header.add(dock, BorderLayout.EAST);
		}
		// Matches the toggle's starting state; without it a collapsed pane would open with its
		// content shown.
		content.setVisible(!collapsed);
		pane.add(header, BorderLayout.NORTH);
		pane.add(content, BorderLayout.CENTER);
		return pane;
	}
}
