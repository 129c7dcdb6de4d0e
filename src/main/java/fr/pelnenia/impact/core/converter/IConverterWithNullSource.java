package fr.pelnenia.impact.core.converter;

/**
 * 
 * Interface to implement for Converter that manages the case of a 
 * null source value.
 */
public interface IConverterWithNullSource<TV> {
    
    /**
     * Returns the value to use when source is null.
     * @return the value to use when source is null
     */
    TV getValueIfSourceNull();

}
