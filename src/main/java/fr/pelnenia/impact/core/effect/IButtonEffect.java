package fr.pelnenia.impact.core.effect;

import java.awt.Graphics;

/**
 * The IButtonEffect<br>
 * <br>
 * Define the effect interface related to a Button.<br>
 * <br>
 */
public interface IButtonEffect {

	/**
	 * Launch effect and associated actions on a button.
	 * 
	 * @param buttonEffectSupport
	 *          The button for which we want to run the associated effects.
	 * @param actions
	 *          The actions to launch after the end of the effect. Those new actions
	 *          will be added at the end of the list.
	 */
	void launchEffect(IButtonEffectSupport buttonEffectSupport, Runnable... actions);

	/**
	 * Judge if a button effect is running or not and is linked with the button
	 * kindness of the effect.
	 * 
	 * @return true, if the effect is running and false if not.
	 */
	boolean isEffectRunning();


	/**
	 * Draws effect on the passed graphic.
	 * 
	 * @param buttonEffectSupport
	 *          The button to paint effect
	 * @param g
	 *          The graphic which is used for paint the effect
	 */
	void paintEffects(IButtonEffectSupport buttonEffectSupport, Graphics g);

}
