/*
 * Geometry level of the specimen activation tree: keeps its default flag in ModuleActivationState
 * and one child activation state for thickness.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class SpecimenGeometryActivationState extends ModuleActivationState {
    @Getter public final ModuleActivationState thicknessActivation;

    
    public SpecimenGeometryActivationState(boolean defaultValue,
            ModuleActivationState thicknessActivation) {
        super(defaultValue);
        this.thicknessActivation = thicknessActivation;
    }
    
    
}
