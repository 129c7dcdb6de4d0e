/*
 * An ApertureState given by a first element and an element count; the constructor checks neither
 * for range nor sign.
 */
package fr.pelnenia.impact.uimodel.state;

import lombok.Getter;

public class StandardApertureState extends ApertureState {
    @Getter public final int firstElement;
    @Getter public final int elementCount;
    
    
    public StandardApertureState(int firstElement, int elementCount) {
        super();
        this.firstElement = firstElement;
        this.elementCount = elementCount;
    }
    
}
