package fr.pelnenia.impact.core.utils.gesture;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;

/**
 * Support ecoutant les press (mouse)
 * Composant qu'on arrive a verrouiller 
 * comme les JButton
 * Visuellement si on bouge la souris 
 * dessus sans cliquer on observe le 
 * rollover. -> surbrilancte ou autre chose
 * Quand le bouton est cliqué on observe 
 * clicked -> changement d'aspect
 *
 */
public interface IPressSupportListening extends IPressSupport, IPressListener, IEffectStandAlone {

}
