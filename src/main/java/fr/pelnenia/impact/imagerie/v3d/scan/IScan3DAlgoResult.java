package fr.pelnenia.impact.imagerie.v3d.scan;

import fr.pelnenia.v3d.base.nappe.Geometry3D;

/**
 * Interface commune à tous les résultats d'algorithmes de balayage 3D
 * 
 */
public interface IScan3DAlgoResult {
    
    /**
     * Retourne la géométrie 3D correspondant au balayage
     * 
     * @return la géométrie 3D
     */
    Geometry3D getGeometry();
    
    /**
     * Retourne le buffer d'octets correspondant aux données de l'image
     * @return le buffer d'octets
     */
    byte[] getDataBuffer();
    
    /**
     * Retourne la largeur en pixel du buffer
     * @return la largeur
     */
    int getBufferWidth();

    
    /**
     * Retourne la hauteur en pixel du buffer
     * @return la hauteur
     */
    int getBufferHeight();

}
