/*
 * Converts between IBSTIndices and a single long index using mixed-radix positions: shot varies
 * fastest, then sequence, rafale and channel, with incidence slowest. All radices and strides are
 * read once from the grid part and the signal part. getNeighborsIndexes decodes an index, then
 * lists adjacent cells along the shot, sequence, rafale and incidence axes. For the incidence axis
 * it asks the grid part which rafale matches on the adjacent line. Channel is never a neighbour
 * axis.
 */
package fr.pelnenia.civavisu.src.ibst.util;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.visudck.core.data.IIndexationTool;

public final class IBSTIndexationTool implements IIndexationTool<IBSTIndices>
{
    /**
     * nombre maximal de rafale dans l'image IBST
     */
    private final long nbBalMax;

    /**
     * nombre maximal de sequences dans l'image IBST
     */
    private final long nbSeqMax;

    /**
     * nombre maximal de tir dans l'image IBST
     */
    private final long nbTirMax;

    /**
     * nombre maximal d'inc mec dans l'image IBST
     */
    private final long nbIncMax;

    /**
     * nombre maximal de voie dans l'image IBST
     */
    private final long nbVoieMax;

    /**
     * nombre maximal de tirs * sequences de l'image IBST
     */
    private final long nbTSMax;

    /**
     * nombre maximal de tirs * sequences * rafale de l'image IBST
     */
    private final long nbTSBMax;

    /**
     * nombre maximal de tirs * sequences * rafale * voies de l'image IBST
     */
    private final long nbTSBVMax;

    /**
     * Vrai s'il y a plus d'une incidence
     */
    private final boolean hasMoreThanOneInc;

    /**
     * Vrai s'il y a plus d'une rafale
     */
    private final boolean hasMoreThanOneBal;

    /**
     * Vrai s'il y a plus d'une sequence
     */
    private final boolean hasMoreThanOneSeq;

    /**
     * Vrai s'il y a plus d'un tir
     */
    private final boolean hasMoreThanOneTir;

    /**
     * Grille de l'image IBST
     */
    private final IIbstGridPart ibstGridPart;

    /**
     * Construction queries both parts, so it may throw InterruptedException.
     */
    public static IBSTIndexationTool buildIndexationTool(
            IIbstSignalDataPart ibstSignalDataPart,
            IIbstGridPart ibstGridPart) throws InterruptedException
    {
        return new IBSTIndexationTool(ibstSignalDataPart, ibstGridPart);
    }

    private IBSTIndexationTool(IIbstSignalDataPart ibstSignalDataPart, IIbstGridPart ibstGridPart)
            throws InterruptedException
    {
        this.ibstGridPart = ibstGridPart;
        // The incidence count is the grid's line count.
        nbIncMax = ibstGridPart.getNbLigne();
        nbBalMax = ibstGridPart.getNbRafaleMax();
        nbSeqMax = ibstGridPart.getNbSequence();
        nbTirMax = ibstGridPart.getNbTir();

        // Without channels the radix is 1, so the channel term contributes nothing and decoded V
        // is always 0.
        if (ibstSignalDataPart.hasVoies())
        {
            nbVoieMax = ibstSignalDataPart.getNbVoiesMax();
        }
        else
        {
            nbVoieMax = 1;
        }

        // An axis with a size of 1 or less has no neighbours along it.
        hasMoreThanOneBal = (nbBalMax > 1);
        hasMoreThanOneInc = (nbIncMax > 1);
        hasMoreThanOneSeq = (nbSeqMax > 1);
        hasMoreThanOneTir = (nbTirMax > 1);

        // Strides as products. Example: 4 shots, 3 sequences, 2 rafales and 5 channels give
        // nbTSMax 12, nbTSBMax 24 and nbTSBVMax 120.
        nbTSMax = nbSeqMax * nbTirMax;
        nbTSBMax = nbTSMax * nbBalMax;
        nbTSBVMax = nbTSBMax * nbVoieMax;
    }

    @Override
    public final long getIndexFromIndices(IBSTIndices ind)
    {
        // With the strides above, I=1, V=2, B=1, S=2, T=3 gives 120+48+12+8+3 = 191. Components
        // are not range-checked, so T ≥ nbTirMax spills into the next sequence.
        long result = ind.getI() * this.nbTSBVMax + ind.getV() * this.nbTSBMax + ind.getB() * this.nbTSMax
                + ind.getS() * this.nbTirMax + ind.getT();

        return result;
    }

    /**
     * Peels off one radix at a time with mod and divide. For 191: t=3, tmp=47, s=2, tmp=15, b=1,
     * tmp=7, v=2, i=1. A zero radix makes the long division throw ArithmeticException.
     */
    @Override
    public final IBSTIndices getIndicesFromIndex(long index)
    {
        // calcul du t
        int t = (int) (index % nbTirMax);

        // calcul du s
        long tmp = index - t;
        tmp /= nbTirMax;

        int s = (int) (tmp % nbSeqMax);

        // calcul du b
        tmp = (tmp - s) / nbSeqMax;
        int b = (int) (tmp % nbBalMax);

        // calcul du v et du i
        tmp = (tmp - b) / nbBalMax;

        int v = (int) (tmp % nbVoieMax);

        int i = (int) ((tmp - v) / nbVoieMax);

        // The constructor order is (I, B, S, T, V), not the order of the index.
        return new IBSTIndices(i, b, s, t, v);
    }

    @Override
    public final long[] getNeighborsIndexes(long index) throws InterruptedException
    {
        IBSTIndices myInd = getIndicesFromIndex(index);

        int nbVoisins = 8;

        boolean isBMax = false;
        boolean isBMin = false;
        boolean isIMax = false;
        boolean isIMin = false;

        boolean isSMax = false;
        boolean isSMin = false;
        boolean isTMax = false;
        boolean isTMin = false;

        // The single-valued case is handled apart because with one shot T would be both 0 and
        // nbTirMax-1, and would be counted twice by the boundary tests.
        if (hasMoreThanOneTir)
        {
            if (myInd.getT() == 0)
            {
                isTMin = true;
                nbVoisins--;
            }
            if (myInd.getT() == nbTirMax - 1)
            {
                isTMax = true;
                nbVoisins--;
            }
        }
        else
        {
            nbVoisins -= 2;
        }
        if (hasMoreThanOneSeq)
        {
            if (myInd.getS() == 0)
            {
                isSMin = true;
                nbVoisins--;
            }
            if (myInd.getS() == nbSeqMax - 1)
            {
                isSMax = true;
                nbVoisins--;
            }
        }
        else
        {
            nbVoisins -= 2;
        }
        if (hasMoreThanOneBal)
        {
            if (myInd.getB() == 0)
            {
                isBMin = true;
                nbVoisins--;
            }
            if (myInd.getB() == nbBalMax - 1)
            {
                isBMax = true;
                nbVoisins--;
            }
        }
        else
        {
            nbVoisins -= 2;
        }
        if (hasMoreThanOneInc)
        {
            if (myInd.getI() == 0)
            {
                isIMin = true;
                nbVoisins--;
            }
            if (myInd.getI() == nbIncMax - 1)
            {
                isIMax = true;
                nbVoisins--;
            }
        }
        else
        {
            nbVoisins -= 2;
        }

        long[] toReturn = new long[nbVoisins];
        // ajout des voisins T
        nbVoisins = 0;
        if (hasMoreThanOneTir)
        {
            if (!isTMin)
            {
                // Shot, sequence and rafale neighbours are plain stride offsets (±1, ±nbTirMax,
                // ±nbTSMax), because those axes sit below incidence in the index.
                toReturn[nbVoisins++] = index - 1;
            }
            if (!isTMax)
            {
                toReturn[nbVoisins++] = index + 1;
            }
        }
        // ajout des voisins S
        if (hasMoreThanOneSeq)
        {
            if (!isSMin)
            {
                toReturn[nbVoisins++] = index - nbTirMax;
            }
            if (!isSMax)
            {
                toReturn[nbVoisins++] = index + nbTirMax;
            }
        }

        if (hasMoreThanOneBal)
        {
            // ajout des voisins B
            if (!isBMin)
            {
                toReturn[nbVoisins++] = index - nbTSMax;
            }
            if (!isBMax)
            {
                toReturn[nbVoisins++] = index + nbTSMax;
            }
        }
        if (hasMoreThanOneInc)
        {
            // ajout des voisins I
            double bal = ibstGridPart.getBalayage(myInd.getI(), myInd.getB());

            if (!isIMin)
            {
                int nB = ibstGridPart.getNumRafale(myInd.getI() - 1, bal);
                // The index is rebuilt through getIndexFromIndices, because the rafale number may
                // differ on the adjacent line.
                toReturn[nbVoisins++] = getIndexFromIndices(new IBSTIndices(myInd.getI() - 1, nB, myInd.getS(), myInd
                        .getT(), myInd.getV()));
            }
            if (!isIMax)
            {
                int nB = ibstGridPart.getNumRafale(myInd.getI() + 1, bal);
                toReturn[nbVoisins++] = getIndexFromIndices(new IBSTIndices(myInd.getI() + 1, nB, myInd.getS(), myInd
                        .getT(), myInd.getV()));
            }
        }
        return toReturn;
    }
}
