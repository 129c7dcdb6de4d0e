package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.AButtonEffect;

/**
 * The SelectedButtonEffect<br>
 * <br>
 * Effect about selected button : <br>
 * State over effect<br>
 * Button animation on clic<br>
 * Selected state under effect<br>
 * <br>
 */
public class SelectedButtonEffect extends AButtonEffect {

	/**
	 * Instantiates a new a selected button effect, and active the selected state
	 * management.
	 */
	public SelectedButtonEffect() {
		// Activation du selected state de ce bouton.
		setEnableSelectedState(true);
	}

}
