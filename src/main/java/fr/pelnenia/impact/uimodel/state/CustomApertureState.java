package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumTypePattern;

import java.util.List;

/**
 * \class CustomApertureState.java
 * Class definition for a CustomApertureState
 */
public class CustomApertureState extends ApertureState {
    
    /**
     * List of id of the elements which are fired.<br>
     * These ids are not necessary in ascending order.
     */
    public final List<Integer> emissionElements;
    
    /**
     * List of id of the elements which receive.<br>
     * These ids are not necessary in ascending order.
     */
    public final List<Integer> receptionElements;
    
    /**
     * The firing type
     */
    public final EnumTypePattern pattern;
    
    /**
     * Aperture state for a custom firing 
     * - List of id of the elements which are fired.<br>
     * - List of id of the elements which receive.<br> 
     * - The firing type
     */
    public CustomApertureState(List<Integer> emissionElements,
            List<Integer> receptionElements, EnumTypePattern pattern) {
        // Both element lists are stored by reference, neither copied nor sorted, so their order is
        // whatever the caller supplied. Empty or null lists and duplicate ids pass through
        // unchecked. Later edits to the caller's lists also change this state.
        super();
        this.emissionElements = emissionElements;
        this.receptionElements = receptionElements;
        this.pattern = pattern;
    }

    /**
     * Get the list of id of the elements which are fired.
     * @return the list of id of the elements which are fired
     */
    public final List<Integer> getEmissionElements() {
        return this.emissionElements;
    }

    /**
     * Get the List of id of the elements which receive.
     * @return the List of id of the elements which receive
     */
    public final List<Integer> getReceptionElements() {
        return this.receptionElements;
    }

    /**
     * Get the firing type
     * @return the firing type
     */
    public final EnumTypePattern getPattern() {
        return this.pattern;
    }
}
