package fr.pelnenia.tdsalgo;

import java.io.Serializable;

/**
 * A class in order to handle signal contents.
 * 
 */
public class Signal implements Cloneable, Serializable
{
    private static final long serialVersionUID = 2478115797050011229L;

    private double t0;

    private double dt;

    private double[] re;

    private double[] im;

    /**
     * Build an empty signal.
     */
    public Signal()
    {
        // Defaults to origin 0 and step 1 with no arrays, so getLength() is 0 and the value
        // lookups return 0.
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
    public Signal(double t0, double dt, double[] re, double[] im)
    {
        // The lengths are checked only when both arrays are given; a single array or two nulls are
        // accepted as they are.
        if ((im != null) && (re != null) && (re.length != im.length))
        {
            throw new IllegalArgumentException();
        }
        this.t0 = t0;
        this.dt = dt;
        // The arrays are stored by reference, so later writes by the caller show up in this
        // signal.
        this.re = re;
        this.im = im;
    }

    /**
     * Copy constructor, De-references the content arrays.
     * 
     * @param sig the signal to be copied
     */
    public Signal(Signal sig)
    {
        // Starts with null arrays and then copies each non-null array, so the copy shares no
        // storage with sig.
        this(sig.getT0(), sig.getDt(), null, null);
        double[] tmp = sig.getRe();
        if (tmp != null)
        {
            re = new double[tmp.length];
            System.arraycopy(tmp, 0, re, 0, tmp.length);
        }
        tmp = sig.getIm();
        if (tmp != null)
        {
            im = new double[tmp.length];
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
    public double[] getIm()
    {
        return im;
    }

    /**
     * Returns the real part array.
     * 
     * @return the real part array.
     */
    public double[] getRe()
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
    public void setIm(double[] ds)
    {
        // A null ds throws NullPointerException here when the real part is set; when re is null,
        // null is accepted.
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
    public void setRe(double[] ds)
    {
        // A null ds throws NullPointerException here when the imaginary part is set; when im is
        // null, null is accepted.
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
    public void setValues(double[] re, double[] im)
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
        // The real part's length wins; the two lengths match whenever both arrays are set through
        // the checked setters.
        return (re != null) ? re.length : ((im != null) ? im.length : 0);
    }

    /**
     * Sets the common length of the signal.
     * 
     * @param l the common length of the signal
     * @param preserve if <code>true</code>, preserve the old content, otherwise fill with 0.0
     */
    public void setLength(int l, boolean preserve)
    {
        // A length of zero drops both arrays, so getLength() returns 0 afterwards.
        if (l == 0)
        {
            im = null;
            re = null;
        }
        else
        {
            // A null part stays null, so this never creates a missing real or imaginary array.
            if ((re != null) && (re.length != l))
            {
                double[] oldre = re;
                re = new double[l];
                if (preserve)
                {
                    // Keeps the leading samples: shrinking from 8 to 5 keeps indices 0..4, and
                    // growing from 5 to 8 leaves indices 5..7 at 0.0.
                    System.arraycopy(oldre, 0, re, 0, Math.min(re.length, oldre.length));
                }
            }
            if ((im != null) && (im.length != l))
            {
                double[] oldim = im;
                im = new double[l];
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
    public double getReValue(double tps)
    {
        if (re != null)
        {
            // Rounds to the nearest sample: with t0=0 and dt=0.1, tps=0.26 gives 2.6+0.5=3.1,
            // which becomes 3. The int cast truncates toward zero, so an index just below zero
            // becomes 0.
            int i = (int) (((tps - t0) / dt) + .5);
            if ((i >= 0) && (i < re.length))
            {
                return re[i];
            }
        }
        // A time outside the signal, or a null array, yields 0 rather than an exception.
        return 0.;
    }

    /**
     * Get closest value of imaginary part at given time.
     * 
     * @param tps time
     * @return closest value
     */
    public double getImValue(double tps)
    {
        if (im != null)
        {
            // Uses the same nearest-sample rounding as getReValue, for example index 3 for
            // tps=0.26 with t0=0 and dt=0.1.
            int i = (int) (((tps - t0) / dt) + .5);
            if ((i >= 0) && (i < im.length))
            {
                return im[i];
            }
        }
        return 0.;
    }

    @Override
    public Object clone()
    {
        try
        {
            // super.clone() already copies t0 and dt; the arrays are then cloned so the copy never
            // shares sample storage.
            Signal cl = (Signal) super.clone();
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
            // Keeps the original exception as the cause of the InternalError.
            newexc.initCause(e);
            throw newexc;
        }
    }
}
