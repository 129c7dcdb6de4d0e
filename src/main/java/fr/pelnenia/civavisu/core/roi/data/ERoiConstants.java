package fr.pelnenia.civavisu.core.roi.data;

/** List of different interactions actions that can be apply on Roi */
public enum ERoiConstants
{
	/** Select Roi */
    WITH_BOX(0x01),
    /** Select the x=Xmin axis of Roi and resize the Roi in x axis */
    WITH_UNILATERAL_HANDLERS(0x02),
    /** Select the x=Xmax axis of Roi and resize the Roi in x axis */
    WITH_BILATERAL_HANDLERS(0X04),
    /** Selct both axis of the Roi */
    WITH_HANDLERS(WITH_UNILATERAL_HANDLERS, WITH_BILATERAL_HANDLERS),
    /** true if rotate roi */
    WITH_ROTATE_HANDLER(0X08);
    
    /**
     * Constructor
     * @param value int
     */
    ERoiConstants(int value)
    {
        // Each value is a bit flag so several interactions can be combined in one int mask.
        this.value = value;
    }
    
    /**
     * Constructor
     * @param values ERoiConstants[]
     */
    ERoiConstants(ERoiConstants... values)
    {
        // A composite constant ORs the masks of its parts: 0x02 | 0x04 gives 0x06. Only constants
        // declared earlier can be passed here.
        this(getMask(values));
    }
    
    /**
     * Returns value
     * @return int
     */
    public int getMask()
    {
        return this.value;
    }
    
    /**
     * get Mask value of an object(ERoiContans[])
     * @param values
     * @return int
     */
    private static int getMask(ERoiConstants... values)
    {
        // An empty argument list gives a mask of 0.
        int value = 0;
        for (ERoiConstants ref : values)
        {
            value |= ref.getMask();
        }
        return value;
    }
    
    /** value */
    private final int value;
}
