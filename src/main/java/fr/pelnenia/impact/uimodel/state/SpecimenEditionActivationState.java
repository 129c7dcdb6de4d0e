/*
 * Middle level of the specimen activation tree: passes its default flag to ModuleActivationState
 * and holds the geometry activation node beneath it.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class SpecimenEditionActivationState extends ModuleActivationState {
    @Getter public final SpecimenGeometryActivationState specimenGeometryActivation;
    
    public SpecimenEditionActivationState(boolean defaultValue,
            SpecimenGeometryActivationState specimenGeometryActivation) {
        super(defaultValue);
        this.specimenGeometryActivation = specimenGeometryActivation;
    }
    
}
