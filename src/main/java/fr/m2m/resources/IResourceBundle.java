package fr.m2m.resources;

import java.awt.Font;

import priroVio.gui.fonts.ICVFontBundle;

import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Interface générale de type dictionnaire, pour les châines de caractères
 */
public interface IResourceBundle {

    /**
     * Retourne la locale (langue) associée à ce dictionnaire.
     */
    ILocale getLocale();

    /**
     * Re-charge la liste de clefs-valeurs de ce {@link ResourceBundle}.
     */
    void reload();

    /**
     * Retourne la chaine associée à une clef.
     */
    String getString(IResourcePropertyKey _key);

    /**
     * Retourne l'ensemble des polices correspondantes à ce dictionnaire.
     */
    IFontBundle getFontBundle();

    /**
     * This dictionary's first-level font in the given weight (Medium is drawn bold), at the given
     * point size.
     */
    default Font getFont(ICVFontBundle.EnumFontStyleProperty _style, int _size) {
        final IFontBundle.EFontType type = (_style.getAwtStyle() == Font.BOLD)? IFontBundle.EFontType.FONT_BOLD:IFontBundle.EFontType.FONT_PLAIN;
        return getFontBundle().getFont(IFontBundle.EFontLevel.FONT_LEVEL_1, type).deriveFont((float) _size);
    }

    /**
     * A dictionary gives its own fonts through {@link #getFont}.
     */
    default IResourceBundle getFontFactory() {
        return this;
    }

    /**
     * Retourne le chemin du drapeau associé à ce dictionnaire.
     */
    String getFlagPath();

    /**
     * Une autre liste de clefs-valeurs de référence permet de "remplir les trous" dans le dictionnaire courant.
     */
    IResourceBundle getReferentResourceBundle();

    /**
     * @return <code>true</code>, ssi il s'agit du {@link ResourceBundle} servant de référent pour tous les autres
     *         {@link ResourceBundle}.
     */
    boolean isRoot();

    /**
     * Deprecated: callers should go through getString and getFlagPath rather than reading files by
     * path.
     */
    @Deprecated
    String getAbsolutePath();
}
