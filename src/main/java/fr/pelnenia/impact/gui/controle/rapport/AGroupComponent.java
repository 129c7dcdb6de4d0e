/*
 * Lays out a row of three Swing components (left, center and right) that subclasses supply through
 * factory methods. Each getter builds its component on the first call and returns that same
 * instance afterwards.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.panels.assistants.CVPanel;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public abstract class AGroupComponent<L extends JComponent, C extends JComponent, R extends JComponent>
	extends CVPanel
{

	private L		leftComponent;
	private C		centerComponent;
	private R		rightComponent;


	/**
	 * @return the leftComponent
	 */
	protected abstract L createLeftComponent();
	protected abstract C createCenterComponent();
	protected abstract R createRightComponent();

	/**
	 * Calls createLeftComponent only while the field is null, so repeated calls never build a
	 * second component. A factory that returns null is simply called again next time.
	 */
	public L getLeftComponent() {
		if(leftComponent == null){
			leftComponent = createLeftComponent();
		}
		return leftComponent;
	}


	public C getCenterComponent() {
		if(centerComponent == null){
			centerComponent = createCenterComponent();
		}
		return centerComponent;
	}

	public R getRightComponent() {
		if(rightComponent == null){
			rightComponent = createRightComponent();
		}
		return rightComponent;
	}


	/**
	 * Surrounds the row with the panel's small insets.
	 */
	public void setSmallBorder() {
		final Insets insets = getSmallInsets();
		setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
	}

}
