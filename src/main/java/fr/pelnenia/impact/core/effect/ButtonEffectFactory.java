/*
 * Hands out a fresh effect on every call, so no two buttons share animation or selection state.
 */
package fr.pelnenia.impact.core.effect;

import fr.pelnenia.impact.core.effect.imp.BasicButtonEffect;
import fr.pelnenia.impact.core.effect.imp.SelectedButtonEffect;

public class ButtonEffectFactory {

	public static IButtonEffect getBasicButtonEffect() {
		return new BasicButtonEffect();
	}

	public static IButtonEffect getSelectedButtonEffect() {
		return new SelectedButtonEffect();
	}
	
}
