/*
 * Abstract base that holds where the current echo sits: the numbers numIncMec, numBalMec,
 * numBalElec, numTir and numChannel, plus two mechanical positions. The numbers start at -1 and
 * the positions at NaN until one of the copyPos overloads sets them. Subclasses supply the signal
 * and ray-path methods of IDataAccessor that are left unimplemented here.
 */
package fr.pelnenia.civavisu.src.ibst.dataaccessor;

public abstract class DataAccessor implements IDataAccessor
{
    /** Numero de l'incidence mecanique (IiBST) */
    private int numIncMec = -1;

    /** Numero du balayage mecanique (IiBST) */
    private int numBalMec = -1;

    /** Numero du balayage electronique (IiBST) */
    private int numBalElec = -1;

    /** Numero d'un tir (IiBST) */
    private int numTir = -1;

    /** Constante en cours de traitement */
    private int numChannel = -1;

    /** Position de l'incidence mecanique */
    protected double posIncMec = Double.NaN;

    /** Position du balayage mecanique */
    protected double posBalMec = Double.NaN;

    @Override
    public final int getNumIncMec()
    {
        return this.numIncMec;
    }

    @Override
    public final int getNumBalMec()
    {
        return this.numBalMec;
    }

    @Override
    public final int getNumBalElec()
    {
        return this.numBalElec;
    }

    @Override
    public final int getNumTir()
    {
        return this.numTir;
    }

    @Override
    public final int getNumChannel()
    {
        return this.numChannel;
    }

    /**
     * Unlike the final number getters, this one can be overridden; the default returns the
     * protected field that copyPos fills.
     */
    @Override
    public double getPosIncMec() throws InterruptedException
    {
        return this.posIncMec;
    }

    @Override
    public double getPosBalMec() throws InterruptedException
    {
        return this.posBalMec;
    }

    /**
     * The five numbers are copied before the two positions. If a position getter throws
     * InterruptedException, the numbers are already overwritten while the positions keep their
     * previous values.
     */
    public final void copyPos(IDataAccessor dataAccessor) throws InterruptedException
    {
        this.numIncMec = dataAccessor.getNumIncMec();
        this.numBalMec = dataAccessor.getNumBalMec();
        this.numBalElec = dataAccessor.getNumBalElec();
        this.numTir = dataAccessor.getNumTir();
        this.numChannel = dataAccessor.getNumChannel();
        this.posIncMec = dataAccessor.getPosIncMec();
        this.posBalMec = dataAccessor.getPosBalMec();
    }

    /**
     * The parameter order differs from the field order: both positions come first, then the five
     * numbers. Swapped arguments of the same type compile without error.
     */
    public final void copyPos(
            double posIncMec,
            double posBalMec,
            int numIncMec,
            int numBalMec,
            int numBalElec,
            int numTir,
            int numChannel)
    {
        this.numIncMec = numIncMec;
        this.numBalMec = numBalMec;
        this.numBalElec = numBalElec;
        this.numTir = numTir;
        this.numChannel = numChannel;
        this.posIncMec = posIncMec;
        this.posBalMec = posBalMec;
    }
}
