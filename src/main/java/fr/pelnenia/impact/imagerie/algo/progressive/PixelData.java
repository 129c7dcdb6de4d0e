package fr.pelnenia.impact.imagerie.algo.progressive;

/**
 * Classe métier gérant les données d'un pixel.
 */
public class PixelData {

    /**
     * Mutable holder meant to be reused through reinit rather than reallocated.
     */
    private float amplitude;
    private float time;
    private float depth;

    /**
     * Returns this so a reinit can be chained.
     */
    public PixelData reinit(final float amp, final float time, final float depth) {
        this.amplitude = amp;
        this.time = time;
        this.depth = depth;
        return this;
    }

    /**
     * Retourne l'amplitude du pixel.
     *
     * @return l'amplitude
     */
    public float getAmplitude() {
        return this.amplitude;
    }

    /**
     * Retourne le temps du pixel.
     *
     * @return le temps
     */
    public float getTime() {
        return this.time;
    }

    /**
     * Retourne la profondeur du pixel.
     *
     * @return la profondeur
     */
    public float getDepth() {
        return this.depth;
    }
}
