package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;

import java.awt.Component;

/**
 * Coloration des composants de la table.
 */
public interface ICaptureProviderTableColor {
    /**
     * Permet de colorier le composant en fonction de son Background et de son Foreground.
     *
     * @param c le composant à colorier
     * @param isSelected booléen indiquant si la cellule est sélectionnée
     * @param row ligne où se trouve la cellule
     * @param column colonne où se trouve la cellule
     * @return le composant passé en argument coloré.
     */
    Component colorComponent(Component c, boolean isSelected, int row, int column);

    /**
     * Permet de colorier le composant en fonction de son Background et de son Foreground.
     *
     * @param c le composant à colorier
     * @param isSelected booléen indiquant si la cellule est sélectionnée
     * @param row ligne où se trouve la cellule
     * @param column colonne où se trouve la cellule
     * @param stateIndication l'état de l'indication associée
     * @return le composant passé en argument coloré.
     */
    Component colorComponent(Component c, boolean isSelected, int row, int column, CaptureIndicationTools.StateIndication stateIndication);
}
