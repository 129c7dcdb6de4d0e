/*
 * APoolableEchIteratorFactory calls setActive(true) on activation and setActive(false) on
 * passivation.
 */
package fr.pelnenia.civa.util.data.signals;

public interface IEchIteratorActivable {

    void setActive(boolean active);
}
