package priroVio.gui.tabs;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Permet d'afficher que quelque chose ! Sinon revient à faire un simple
 * {@link JPanel}.
 */
@SuppressWarnings("serial")
public class CVPanel4CardLayout extends JPanel {

	public CVPanel4CardLayout() {
		super(new FlowLayout(FlowLayout.CENTER, 0, 0), false);
	}

	/**
	 * Visibility is pushed to every child so that hiding the card also hides its contents, and
	 * showing it brings them back.
	 */
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		int max = getComponents().length;
		for (int i = 0; i < max; i++) {
			getComponent(i).setVisible(aFlag);
		}
	}

}
