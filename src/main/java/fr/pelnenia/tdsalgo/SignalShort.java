package fr.pelnenia.tdsalgo;

/**
 * A class in order to handle signal contents.
 * 
 */
public class SignalShort implements Cloneable
{
    private double t0;

    private double dt;

    private short[] re;

    private short[] im;

    /**
     * Build an empty signal.
     */
    public SignalShort()
    {
        // Defaults to origin 0 and step 1 with no arrays, so getLength() is 0.
        this(0, 1, null, null);
    }

    /**
     * Creates a signal with a time origin, a sampling step and two arrays which may be <code>null</code>.
     * 
     * @param t0 signal time origin
     * @param dt signal time step
     * @param re real part array (can be <code>null</code>)
     * @param im imaginary part array (can be <code>null</code>)
     * @throws IllegalArgumentException if re and im are filled and have not the same length
     */
    public SignalShort(double t0, double dt, short[] re, short[] im)
    {
        // The lengths are checked only when both arrays are given; a single array or two nulls are
        // accepted as they are.
        if ((im != null) && (re != null) && (re.length != im.length))
        {
            throw new IllegalArgumentException();
        }
        this.t0 = t0;
        this.dt = dt;
        // The arrays are stored by reference, not copied.
        this.re = re;
        this.im = im;
    }

    /**
     * Copy constructor, De-references the content arrays.
     * 
     * @param sig the signal to be copied
     */
    public SignalShort(SignalShort sig)
    {
        // Starts with null arrays and then copies each non-null array, so the copy shares no
        // storage with sig.
        this(sig.getT0(), sig.getDt(), null, null);
        short[] tmp = sig.getRe();
        if (tmp != null)
        {
            re = new short[tmp.length];
            System.arraycopy(tmp, 0, re, 0, tmp.length);
        }
        tmp = sig.getIm();
        if (tmp != null)
        {
            im = new short[tmp.length];
            System.arraycopy(tmp, 0, im, 0, tmp.length);
        }
    }

    /**
     * Returns the signal time step.
     * 
     * @return the signal time step
     */
    public double getDt()
    {
        return dt;
    }

    /**
     * Returns the imaginary part array.
     * 
     * @return the imaginary part array.
     */
    public short[] getIm()
    {
        return im;
    }

    /**
     * Returns the real part array.
     * 
     * @return the real part array.
     */
    public short[] getRe()
    {
        return re;
    }

    /**
     * Returns the signal time origin.
     * 
     * @return the signal time origin.
     */
    public double getT0()
    {
        return t0;
    }

    /**
     * Sets the signal time step.
     * 
     * @param d the signal time step
     */
    public void setDt(double d)
    {
        dt = d;
    }

    /**
     * Sets the imaginary part array.
     * 
     * @param ds the imaginary part array
     * @throws IllegalArgumentException if the real part is set and has not the same length
     */
    public void setIm(short[] ds)
    {
        // A null ds throws NullPointerException here when the real part is set.
        if ((re != null) && (re.length != ds.length))
        {
            throw new IllegalArgumentException();
        }
        im = ds;
    }

    /**
     * Sets the real part array.
     * 
     * @param ds the real part array
     * @throws IllegalArgumentException if the imaginary part is set and has not the same length
     */
    public void setRe(short[] ds)
    {
        // A null ds throws NullPointerException here when the imaginary part is set.
        if ((im != null) && (im.length != ds.length))
        {
            throw new IllegalArgumentException();
        }
        re = ds;
    }

    /**
     * Sets the real and imaginary parts in one single command.
     * The two arrays may be both null.
     * 
     * @param re the real part array
     * @param im the imaginary part array.
     */
    public void setValues(short[] re, short[] im)
    {
        if ((im != null) && (re != null) && (re.length != im.length))
        {
            throw new IllegalArgumentException();
        }
        this.re = re;
        this.im = im;
    }

    /**
     * Sets the signal time origin.
     * 
     * @param d the signal time origin.
     */
    public void setT0(double d)
    {
        t0 = d;
    }

    /**
     * Returns the common length of the signal.
     * 
     * @return the common length of the signal.
     */
    public int getLength()
    {
        return (re != null) ? re.length : ((im != null) ? im.length : 0);
    }

    /**
     * Sets the common length of the signal.
     * 
     * @param l the common length of the signal
     * @param preserve if <code>true</code>, preserve the old content, otherwise fill with 0
     */
    public void setLength(int l, boolean preserve)
    {
        // A length of zero drops both arrays; in other cases a null part stays null.
        if (l == 0)
        {
            im = null;
            re = null;
        }
        else
        {
            if ((re != null) && (re.length != l))
            {
                short[] oldre = re;
                re = new short[l];
                if (preserve)
                {
                    // Keeps the leading samples up to the smaller length; any new slots are 0.
                    System.arraycopy(oldre, 0, re, 0, Math.min(re.length, oldre.length));
                }
            }
            if ((im != null) && (im.length != l))
            {
                short[] oldim = im;
                im = new short[l];
                if (preserve)
                {
                    System.arraycopy(oldim, 0, im, 0, Math.min(im.length, oldim.length));
                }
            }
        }
    }

    /**
     * Get closest value of real part at given time.
     * 
     * @param tps time
     * @return closest value
     */
    public short getReValue(double tps)
    {
        if (re != null)
        {
            // Rounds to the nearest sample: (tps - t0) / dt = 2.6 plus 0.5 gives 3. Values just
            // below zero truncate to 0.
            int i = (int) (((tps - t0) / dt) + .5);
            if ((i >= 0) && (i < re.length))
            {
                return re[i];
            }
        }
        // A time out of range, or a null array, yields 0.
        return (short) 0;
    }

    /**
     * Get closest value of imaginary part at given time.
     * 
     * @param tps time
     * @return closest value
     */
    public short getImValue(double tps)
    {
        if (im != null)
        {
            int i = (int) (((tps - t0) / dt) + .5);
            if ((i >= 0) && (i < im.length))
            {
                return im[i];
            }
        }
        return (short) 0;
    }

    @Override
    public Object clone()
    {
        try
        {
            // The arrays are cloned after super.clone() so the copy does not share storage with
            // this signal.
            SignalShort cl = (SignalShort) super.clone();
            cl.t0 = t0;
            cl.dt = dt;
            if (re != null)
            {
                cl.re = re.clone();
            }
            if (im != null)
            {
                cl.im = im.clone();
            }
            return cl;
        }
        catch (CloneNotSupportedException e)
        {
            // should not happen
            InternalError newexc = new InternalError();
            newexc.initCause(e);
            throw newexc;
        }
    }
}
