/*
 * Base panel holding three typed child components, left, center and right, each built by a
 * subclass factory method on first access and then cached. Callers reach the children only through
 * the getters, so creation order follows first use.
 */
package fr.pelnenia.impact.core.swing.group;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AGroupComponent<L extends JComponent, C extends JComponent, R extends JComponent> extends JPanel {

	private L leftComponent;
	private C centerComponent;
	private R rightComponent;

	protected abstract L createLeftComponent();
	protected abstract C createCenterComponent();
	protected abstract R createRightComponent();
	
	public L getLeftComponent() {
		// If a factory returns null, the next call to the getter invokes it again.
		if (leftComponent == null) {
			leftComponent = createLeftComponent();
		}
		return leftComponent;
	}

	public C getCenterComponent() {
		if (centerComponent == null) {
			centerComponent = createCenterComponent();
		}
		return centerComponent;
	}

	public R getRightComponent() {
		if (rightComponent == null) {
			rightComponent = createRightComponent();
		}
		return rightComponent;
	}
}
