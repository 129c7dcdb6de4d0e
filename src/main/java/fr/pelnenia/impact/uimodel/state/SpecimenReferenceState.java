/*
 * Records which EnumOrigin the specimen reference uses, as a single final field set by the
 * constructor and read through a Lombok getter.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import lombok.Getter;

public class SpecimenReferenceState implements IState{
    @Getter
    public final EnumOrigin origin;

    public SpecimenReferenceState(EnumOrigin origin) {
        super();
        this.origin = origin;
    }

}
