/*
 * Node in the activation tree for the specimen module: the parent keeps the default flag, and two
 * children cover external loading and specimen edition, the latter itself nesting geometry and
 * thickness activation.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class SpecimenActivationState extends ModuleActivationState {
    @Getter public final ModuleActivationState specimenExternalLoadActivation;
    @Getter public final SpecimenEditionActivationState specimenEditionActivation;
    
    
    
    public SpecimenActivationState(boolean defaultValue,
            ModuleActivationState specimenExternalLoadActivation,
            SpecimenEditionActivationState specimenEditionActivation) {
        super(defaultValue);
        this.specimenExternalLoadActivation = specimenExternalLoadActivation;
        this.specimenEditionActivation = specimenEditionActivation;
    }
    
    

 
}
