package fr.pelnenia.civavisu.us.ibst.data.domains;

/**
 * Enumeration des bornes pour les curseurs du visuTools qui ne bougent pas mais
 * serve a borne les ValueNode, indicateurs pour les ValueFactory
 */
public enum EFixedCursorID {

    /**
     * The only non-obvious point is that these constants mark fixed bounds, not positions that
     * move.
     */
    WHOLE_DOMAIN,

    CURRENT_VALUE;
}
