package fr.pelnenia.trajetsUS;

/**
 * Accès aux chemins de propagation.
 * <p>
 * Tous les index sont à partir de 0
 *
 */
public interface ITrajetUSAccessor {

    /**
     * Retourne le chemin de propagation suivi par les ultrasons.
     *
     * @param inc_index position (index d'incidence)
     * @param bal_index balayage (index de balayage)
     * @param seq_index séquence d'émission-réception (index de séquence)
     * @param tir_index tir (index de tir)
     * @param typeOnde type de l'onde pour le chemin
     * @param reusedCacheArray un tableau en cache à réutiliser ou null si non utilisé (sans forcément de garantie sur l'utilisation)
     * @return le chemin de propagation
     */
    double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, WaveTypeOptions typeOnde, double[] reusedCacheArray) throws InterruptedException;
    
    /**
     * Retourne le chemin de propagation suivi par les ultrasons.
     *
     * @param inc_index position (index d'incidence)
     * @param bal_index balayage (index de balayage)
     * @param seq_index séquence d'émission-réception (index de séquence)
     * @param tir_index tir (index de tir)
     * @param typeOnde type de l'onde pour le chemin
     * @return le chemin de propagation
     */
    @Deprecated
    double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, WaveTypeOptions typeOnde) throws InterruptedException;
    
    }
