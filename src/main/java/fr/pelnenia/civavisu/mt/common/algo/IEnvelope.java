package fr.pelnenia.civavisu.mt.common.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * Represente une enveloppe geometrique associee a un point. La zone definie par la boite englobante n'est pas r&eacute;f&eacute;renc&eacute;e dans l'espace du monde
 * mais dans l'axe du rep&egrave;re. C'est a dire : Les coordonnees geometriques associees au repere (COORDCONTEXT) ne sont pas utilisees. La conversion pourra etre
 * faite ulterieurement.
 * 
 */
public interface IEnvelope
{

    /**
     * Retourne les bornes associees a l'enveloppe
     * 
     * @return enveloppe
     */
    RectangularArea getBoundingBox();

    /**
     * Translation du point.
     * 
     * @param delta recalage de l'enveloppe.
     */
    void move(double delta);

    /**
     * Retourne la projection geometrique dans la vue.
     * 
     * @param ctx contexte de projection.
     * @return projection dans le repere impose par ctx
     */
    IShape getProjection(CoordContext ctx);
}
