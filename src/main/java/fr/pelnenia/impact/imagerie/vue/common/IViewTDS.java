/*
 * Marker interface that adds no members of its own to IAlgoTDS.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.moteur.algo.IAlgoTDS;

public interface IViewTDS extends IAlgoTDS {
}
