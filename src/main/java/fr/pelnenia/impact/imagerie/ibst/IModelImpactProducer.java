/*
 * Supplies the impact model, either for a given view id or without one.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.impact.model.data.IModelImpact;

public interface IModelImpactProducer {
    IModelImpact getModelImpact(int vue_id);
    IModelImpact getModelImpact();

}
