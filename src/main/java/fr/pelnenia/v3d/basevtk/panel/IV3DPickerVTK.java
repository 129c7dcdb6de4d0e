package fr.pelnenia.v3d.basevtk.panel;

import java.util.List;

/**
 * Interface de picking avancée pour VTK.
 */
public interface IV3DPickerVTK {
    
    /**
     * Réalise le picking sur les sources de picking données.
     * @param <S> le type de source de picking.
     * @param sources les sources de picking considérées.
     * @param x la coordonnée x du point de picking.
     * @param y la coordonnée y du point de picking.
     * @return la liste des résultats de picking correspondant aux sources ayant
     * été picker.
     */
    public <S extends ISourcePickingVTK> List<ResultatPickingVTK<S>> pick(
            List<S> sources, int x, int y);
    
    /**
     * Réalise le picking sur une source de picking donnée.
     * @param <S> le type de source de picking.
     * @param sources la source de picking considérées.
     * @param x la coordonnée x du point de picking.
     * @param y la coordonnée y du point de picking.
     * @return les résultat de picking correspondant à la source, ou <i>null</i>
     * si cette source n'a pas été trouvée sous le point de picking.
     */
    public <S extends ISourcePickingVTK> ResultatPickingVTK<S> pick(
            S sources, int x, int y);
    
}
