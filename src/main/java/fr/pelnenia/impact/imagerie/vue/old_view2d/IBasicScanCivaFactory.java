/*
 * Declares a single-method factory that builds an AScan2D.
 */
package fr.pelnenia.impact.imagerie.vue.old_view2d;

import fr.pelnenia.visudck.us.ibst.ui.AScan2D;

public interface IBasicScanCivaFactory {

    AScan2D build();
}
