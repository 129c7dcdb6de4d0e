package priroVio.gui.lang.localized;

/**
 * Interface pour une donnée retournée dans une chaine de caractères en tenant compte des choix de langues.
 */
public interface ILocalizedString {

    /**
     * Retourne la chaine correspondant à ce code
     */
    String getValue();
}
