package fr.pelnenia.impact.imagerie.algo.progressive;

import fr.m2m.capture.collection.opertor.binary.FloatBinaryOperator;

import java.util.Arrays;

/**
 * Row-major grid of float values with a 2-bit special-state flag per pixel; index = i + j*width,
 * so with width 10 pixel (3,2) is index 23.
 */
public class PixelGrid {

    /**
     * Flag values 1 to 3 fit in the two low bits covered by mask; 0 means no special state.
     */
    public static enum ESpecialData {

        // Constantes
        NoData(1,0),
        NoDetection(2,1),
        SynchroLoss(3,2);

        private static int mask = 3;

        private final int flag;
        private final int colorIndex;

        private ESpecialData(int bitToSet, int colorIndex) {
            flag = bitToSet;
            this.colorIndex = colorIndex;
        }

        public int getColorIndex() {
            return colorIndex;
        }

        /**
         * Values outside 0 to 3 throw, so callers mask the stored byte first.
         */
        public static ESpecialData fromFlag(int flag) {
            switch(flag) {
                case 1: return NoData;
                case 2: return NoDetection;
                case 3: return SynchroLoss;
                case 0: return null;
                default: throw new UnsupportedOperationException();
            }
        }

        /**
         * Sélectionne la donnée spéciale prioritaire.
         * Les priorités sont :
         * - Priorité 1 : NoData
         * - Priorité 2 : SynchroLoss
         * - Priorité 3 : NoDetection
         * - Aucune donnée spéciale : null
         *
         * @param s the new SpecialData
         * @param s1 the old SpecialData
         * @return the prioritary ESpecialData (null in case neither of them is special)
         */
        public static ESpecialData select(ESpecialData s, ESpecialData s1) {
            if (s == ESpecialData.NoData || s1 == ESpecialData.NoData) return ESpecialData.NoData;
            else if (s == ESpecialData.SynchroLoss || s1 == ESpecialData.SynchroLoss) return ESpecialData.SynchroLoss;
            else if (s == ESpecialData.NoDetection || s1 == ESpecialData.NoDetection) return ESpecialData.NoDetection;
            else return null;
        }
    }

    // Données
    private final int width;
    private final int height;

    // Les données brutes à afficher
    private final byte[] flagGrid; // Le masque
    private final float[] dataGrid; // Les données.

    // Le mechanisme de sélection d'affichage
    private FloatBinaryOperator dataSelector = new FloatBinaryOperator() {
        public float operate(final float oldValue, final float newValue) {
            return newValue;
        }
    };

    /**
     * Data starts as NaN, which setDataAt treats as an empty pixel.
     */
    public PixelGrid(final int width, final int height) {
        this.width = width;
        this.height = height;
        this.flagGrid = new byte[width*height];
        this.dataGrid = new float[width*height];
        // Initialisation
        Arrays.fill(this.flagGrid, (byte) 0);
        Arrays.fill(this.dataGrid, Float.NaN);
    }

    /**
     * Returns the width.
     *
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Returns the height.
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    public void setDataSelector(final FloatBinaryOperator dataSelector) {
        this.dataSelector = dataSelector;
    }

    /**
     * Vide une donné dans la grille :
     * - Réinitialisation de l'état spécial (valide)
     * - etat de la valeur brute
     *
     * @param i the i position
     * @param j the j position
     */
    public void clearDataAt(int i, int j) {
        // No bounds checking beyond the array, so an i past width wraps into the next row.
        int index = i + j*this.width;
        this.flagGrid[index] = 0; // Réinitialisation de l'état spécial
        this.dataGrid[index] = Float.NaN;
    }

    /**
     * Vide les données dans le rectangle donné (bornes incluses).
     *
     * @param imin l'indice minimal en i
     * @param jmin l'indice minimal en j
     * @param imax l'indice maximal en i
     * @param jmax l'indice maximal en j
     */
    public void clearDataIn(final int imin, final int jmin, final int imax, final int jmax) {
        // Both bounds are inclusive; if a minimum exceeds its maximum nothing is cleared.
        for (int i=imin;i<=imax;i++)
            for (int j=jmin;j<=jmax;j++)
                this.clearDataAt(i, j);
    }

    public void clearAllData() {
        Arrays.fill(this.flagGrid, (byte) 0); // Réinitialisation de l'état spécial
        Arrays.fill(this.dataGrid, Float.NaN); // Réinitialisation des données
    }

    /**
     * Indique si une donné spéciale est associée au pixel en paramètre.
     *
     * @param i l'indice en i
     * @param j l'indice en j
     *
     * @return boolean <b>false</b> si aucune donnée spéciale sinon <b>true</b>
     */
    public boolean isSpecialDataAt(final int i, final int j) {
        int index = i + j*this.width;
        // Only the two masked bits are read, so other bits of the byte are ignored.
        return ESpecialData.fromFlag(this.flagGrid[index]&ESpecialData.mask) != null;
    }

    public ESpecialData getSpecialDataAt(final int i, final int j) {
        int index = i + j*this.width;
        return ESpecialData.fromFlag(this.flagGrid[index]&ESpecialData.mask);
    }

    /**
     * Positionne une donnée spéciale sur le pixel en paramètre.
     * Utilise la politique de sélection des données spéciales pour sélectionner la donnée
     * prioritaire (ESpecialData.select).
     *
     * @param i l'indice en i
     * @param j l'indice en j
     * @param sdata la nouvelle donnée spéciale
     */
    public void setSpecialDataAt(final int i, final int j, final ESpecialData sdata) {
        // A special state is never downgraded: NoData wins over SynchroLoss, which wins over
        // NoDetection, whatever the order of calls.
        final int index = i + j*this.width;
        final ESpecialData oldsdata = ESpecialData.fromFlag(this.flagGrid[index]&ESpecialData.mask);
        // sdata must not be null; its flag is read here and in the priority branch.
        if (oldsdata == null) this.flagGrid[index] |= sdata.flag;
        else {
            // REMOVE the old state
            this.flagGrid[index] &= ~ESpecialData.mask;
            // Sélection de la donnée prioritaire
            final ESpecialData prioritary = ESpecialData.select(sdata, oldsdata);
            // Affectation
            this.flagGrid[index] |= prioritary.flag;
        }
    }

    /**
     * Retourne la donnée brute en entrée des algorithmes de rendu.
     *
     * @param i l'indice en i
     * @param j l'indice en j
     *
     * @return la donnée brute en entrée des algorithmes de rendu
     */
    public float getDataAt(final int i, final int j) {
        final int index = i + j*this.width;
        return this.dataGrid[index];
    }

    /**
     * Ajoute une donnée au pixel en cour. La donnée prioritaire est sélectionné avec
     * la politique de sélection des données.
     *
     * @param i l'indice en i
     * @param j l'indice en j
     * @param data la nouvelle donnée à appliquer
     */
    public void setDataAt(final int i, final int j, final float data) {
        // Special flags and data are independent, so a pixel can hold both a value and a special
        // state.
        int index = i + j*this.width;
        // The first value is stored as is; later ones are merged with the selector, old value
        // first.
        if (Float.isNaN(this.dataGrid[index]))
            this.dataGrid[index] = data; // Donnée vide
        else
            this.dataGrid[index] = this.dataSelector.operate(this.dataGrid[index], data);
    }

}
