/*
 * Callback through which AutoStopView stops acquisition when its stop flag turns true.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

public interface IAutoStop {
    void autoStopAcquisition();
}
