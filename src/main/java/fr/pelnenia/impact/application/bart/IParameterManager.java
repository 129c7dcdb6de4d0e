package fr.pelnenia.impact.application.bart;

/**
 * Vérifie que la valeur d'un paramètre respecte certaines conditions 
 *
 * @param <E> Le type de paramètre concerné
 */
public interface IParameterManager<E extends Enum<?>> {
    <P> IParameterValidity<P> getParameterValidity(E parameter);
}
