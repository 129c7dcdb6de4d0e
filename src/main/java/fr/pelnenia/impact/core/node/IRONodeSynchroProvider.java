package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.ASynchro;

import org.jdesktop.beansbinding.Converter;

/**
 * Définit un support de synchronisation d'un noeud observable. Un ASynchro est créé d'un noeud d'un objet Class object
 * et d'une propriété {@linkplain PropertyDescriptor propriété JavaBean}.
 *
 * @see {@link ASynchro ASynchro rationale}
 *
 * @param <T> le type de valeur de ce noeud
 *
 */
public interface IRONodeSynchroProvider<T> {

    /**
     * Creates a source observable node 'reader-centric' ASynchro.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param converter le convertisseur de cette synchronisation
     * @param withColorSynchro si le noeud est synchronisé à la couleur du noeud
     * @param withWarningSynchro si le noeud est synchronisé à la couleur des arlèrtes du noeud
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<IRONode<T>, R, T, RV> createUniSynchro(R target, String propertyName, Converter<T, RV> converter,
            boolean withColorSynchro, boolean withWarningSynchro);

    /**
     * Crée un support de synchronisation d'un noeud (observateur uniciter associé à l'objet cible valeur de mise à jour
     * update). Il y a une ébauche de presse (schéma) synchronisation dans le noeud érédité.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param converter le convertisseur de cette synchronisation
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<IRONode<T>, R, T, RV> createUniSynchro(R target, String propertyName, Converter<T, RV> converter);

    /**
     * Crée un support de synchronisation d'un noeud (observateur uniciter associé à l'objet cible valeur de mise à jour
     * update). Il y a une ébauche de presse (schéma) synchronisation dans le noeud érédité.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<IRONode<T>, R, T, RV> createUniSynchro(R target, String propertyName);

    /**
     * Crée un support de synchronisation d'un noeud (observateur uniciter associé à l'objet cible valeur de mise à jour
     * update). The Validator node is deep copied (mutable property are cloned). Il y a une ébauche de presse (schéma)
     * synchronisation dans le noeud érédité.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param validatorNode le Validateur du noeud
     * @return un ASynchro liant ce noeud à una propriété d'un objet donné
     */
    <R, RV> ASynchro<IRONode<T>, R, T, RV> createUniSynchro(R target, String propertyName, IValidatorNode<T> validatorNode);
}
