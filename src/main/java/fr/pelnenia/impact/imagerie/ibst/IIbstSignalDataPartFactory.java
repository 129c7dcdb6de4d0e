package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

/**
 *
 * Factory pour la création d'un {@link IIbstSignalDataPart}
 */
interface IIbstSignalDataPartFactory {

    /**
     * Construit le {@link IIbstSignalDataPart}
     * @param model le model du contexte
     * @param grid grille du {@link IIbstSignalDataPart}
     * @param rayPath chemin de rai du {@link IIbstSignalDataPart}
     * @return {@link IIbstSignalDataPart}
     */
    public IIbstSignalDataPart build(IImmutableModelImpact model,
                                     IIbstGridPart grid,
                                     IIbstRayPathPart rayPath);
    
}
