package fr.pelnenia.impact.application.commandgui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Carries out a GUI command sent by a test client (CommandGuiServer): "name [text]". The component of
 * that name in a showing window is clicked when it is a button, or given the text when it is a text
 * field. Anything else fails with the reason as message.
 */
class SdtGui {

	void treat(String command) throws Exception {
		String[] parts = command.trim().split("\\s+", 2);
		SwingUtilities.invokeAndWait(() -> {
			Component component = find(parts[0]);
			if (component instanceof AbstractButton && parts.length == 1)
				((AbstractButton) component).doClick();
			else if (component instanceof JTextComponent && parts.length == 2)
				((JTextComponent) component).setText(parts[1]);
			else
				throw new IllegalArgumentException(component == null ? "No showing component named " + parts[0]
						: "Command not applicable to " + parts[0]);
		});
	}

	private static Component find(String name) {
		for (Window window : Window.getWindows()) {
			Component found = window.isShowing() ? find(window, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static Component find(Component component, String name) {
		if (name.equals(component.getName()) && component.isShowing())
			return component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				Component found = find(child, name);
				if (found != null)
					return found;
			}
		return null;
	}
}
