/*
 * A view that exposes a list of peak results rather than a single one.
 */
package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IView;

import java.util.List;

public interface IViewMultiPeakResult extends IView {
    List<IPeakResult> getPeakResult();
}
