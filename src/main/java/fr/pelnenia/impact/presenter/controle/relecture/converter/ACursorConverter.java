package fr.pelnenia.impact.presenter.controle.relecture.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Converisseur commun entre les curseurs et les textField, avec les informations de bornes.
 * Les calculs de doublons sont présents dans l'implémentation des classes filles
 * @param <N> type Number associé au ForwardImplementation
 */
public abstract class ACursorConverter<N extends Number> extends Converter<Integer, N> {
    /**
     * @return borne minimale du curseur
     */
    public abstract int getMinIndex();

    /**
     * @return borne maximale du curseur
     */
    public abstract int getMaxIndex();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract N convertForward(final Integer value);

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract Integer convertReverse(final N value);
}
