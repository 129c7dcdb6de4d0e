package fr.pelnenia.impact.core.effect.imp;

import fr.pelnenia.impact.core.effect.AButtonEffect;

/**
 * The BasicButtonEffect<br>
 * <br>
 * Basic effects around a button,<br>
 * State over effect<br>
 * Button animation on clic<br>
 * <br>
 */
public class BasicButtonEffect extends AButtonEffect {
}
