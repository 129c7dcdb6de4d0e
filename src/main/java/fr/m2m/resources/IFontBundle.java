package fr.m2m.resources;

import java.awt.Font;

/**
 * Interface pour les ensemble de polices.
 */
public interface IFontBundle {

    /**
     * Les trois niveaux de polices possibles.
     */
    public enum EFontLevel {
        /**
         * Only three size levels exist, and every implementation must answer for each pair of
         * level and type.
         */
        FONT_LEVEL_1, FONT_LEVEL_2, FONT_LEVEL_3;
    }

    /**
     * Les deux types de polices possibles.
     */
    public enum EFontType {
        FONT_PLAIN, FONT_BOLD
    }

    /**
     * Retourne la police répondant au critère de la demande.
     */
    public Font getFont(EFontLevel _level, EFontType _type);

}
