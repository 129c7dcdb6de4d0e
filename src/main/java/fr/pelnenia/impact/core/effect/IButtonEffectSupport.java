package fr.pelnenia.impact.core.effect;

import javax.swing.JComponent;

/**
 * Implemented by a button that draws effects. Its paintAction is called on every animation frame
 * and again when the animation ends.
 */
public interface IButtonEffectSupport {

	/**
	 * Installs an effect on a component
	 *
	 * @param buttonEffect
	 *          The IButtonEffect to install
	 */
	public void installButtonEffect(final IButtonEffect buttonEffect);
	
	public JComponent getComponent();
	
	public void paintAction();
	
}
