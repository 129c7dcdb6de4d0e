package fr.pelnenia.impact.core.converter;

/**
 * 
 * Interface to implement for Converter that manages the case of a 
 * null target value.
 */
public interface IConverterWithNullTarget<SV> {
    
    /**
     * Returns the value to use when target is null.
     * @return the value to use when target is null
     */
    SV getValueIfTargetNull();

}
