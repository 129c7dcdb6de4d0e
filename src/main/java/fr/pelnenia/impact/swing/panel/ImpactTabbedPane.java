/*
 * Provides a transparent JIDE tabbed pane with no gripper, where each inserted tab's header is a
 * button showing the tab title in the form title font.
 */
package fr.pelnenia.impact.swing.panel;

import com.jidesoft.swing.JideTabbedPane;

import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

public class ImpactTabbedPane extends JideTabbedPane {

	public ImpactTabbedPane() {
		setOpaque(false);
		setShowGripper(false);
	}

	/**
	 * A tab header button with a 10-pixel margin on every side and a font from the current font
	 * factory.
	 */
	public class MyButton extends JButton {

		public MyButton(String title) {
			super(title);
			setMargin(new Insets(10, 10, 10, 10));
			setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_TITRE1_FORMULAIRE));
		}
	};
	
	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		// The button goes at the position where the tab is inserted.
		int i = index;
		// This runs before setTabComponentAt because that call needs a tab to exist at the index.
		super.insertTab(title, icon, component, tip, index);
		setTabComponentAt(i, new MyButton(title));
	}

}
