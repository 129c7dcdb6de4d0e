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
public interface INodeSynchroProvider<T> extends IRONodeSynchroProvider<T> {

    /**
     * Crée un ASynchro liant ce noeud à une propriété d'un objet donné. Ce noeud est "source-to-target". Les
     * NodeValidator sont aussi lier ensemble.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param converter le Convertisseur de cette liaison
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<INode<T>, R, T, RV> createSynchro(R target, String propertyName, Converter<T, RV> converter,
            boolean withColorSynchro, boolean withWarningSynchro);

    /**
     * Crée un ASynchro liant ce noeud à une propriété d'un objet donné. Ce noeud est "source-to-target". Les
     * NodeValidator sont également liées.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param converter le convertisseur de cette liaison
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<INode<T>, R, T, RV> createSynchro(R target, String propertyName, Converter<T, RV> converter);

    /**
     * Crée un ASynchro liant ce noeud à une propriété d'un objet donné. Ce noeud est "read/write". Les NodeValidator
     * sont également liées.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<INode<T>, R, T, RV> createSynchro(R target, String propertyName);

    /**
     * Crée un ASynchro liant ce noeud à une propriété d'un objet donné. Ce noeud est "read/write". les NodeValidator
     * sont également liées.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param validatorNode le Validateur du noeud
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<INode<T>, R, T, RV> createSynchro(R target, String propertyName, IValidatorNode<T> validatorNode);

    /**
     * Crée un ASynchro liant ce noeud à une propriété d'un objet donné. Ce noeud est "read/write". les NodeValidator
     * sont également liées.
     *
     * @param <R> le type de l'objet cible
     * @param <RV> le type de valeur de la propriété de l'objet cible
     * @param target l'objet cible
     * @param propertyName le nom de la propriété de l'objet cible
     * @param converter le Convertisseur du noeud
     * @param validatorNode le Validateur du noeud
     * @return un ASynchro liant ce noeud à une propriété d'un objet donné
     */
    <R, RV> ASynchro<INode<T>, R, T, RV> createSynchro(R target, String propertyName, Converter<T, RV> converter, IValidatorNode<T> validatorNode,
            boolean withColorSynchro);
}
