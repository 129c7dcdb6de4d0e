package fr.pelnenia.civavisu.indicationsstatement.manager;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

/**
 * Accesseur permettant de faire le lien entre la vue 2D ou 3D et un identifiant de la donnee source
 * 
 */
public interface IViewContextToSourceUniqueIdAccessor
{
    /**
     * Retourne la vue associee au span
     * 
     * @param spanId identificateur du spanId
     * 
     * @return vue
     */
    IIbstViewContext getViewContext(String spanId);

    /**
     * Retourne le souceUniqueId de la vue concernee
     * 
     * @param ctx contexte d'affichage
     * 
     * @return identificateur du span
     */
    String getSourceUniqueId(IIbstViewContext ctx);
}
