/*
 * Stores a list of complex numbers as two parallel double arrays: real parts in the inherited r_
 * and imaginary parts in i_. It offers element access and many static element-wise operations.
 * Many operations come in pairs. A name ending in In changes the array passed in and returns it,
 * while the plain name usually runs the In form on a clone(), so the argument stays unchanged.
 * Real-valued results such as moduli and angles come back as double arrays. Index-based methods
 * assume r_ and i_ have the same length.
 */
package fr.pelnenia.math;

import java.util.Arrays;

public class ComplexArray extends DoubleArray {

    /**
     * Imaginary parts; element k pairs with r_[k], so every constructor must leave it as long as
     * r_.
     */
    protected final double[] i_;

    public boolean equals(Object obj) {
        // Rejects anything that is not a ComplexArray, then needs equal imaginary arrays and the
        // superclass equality check to both hold.
        if (!(obj instanceof ComplexArray o)) { return false;
        } else {
            return Arrays.equals(i_, o.i_) && super.equals(obj);
        }
    }

    /**
     * Builds a single element equal to 0+0i.
     */
    public ComplexArray() {
        this(new double[]{0});
    }
    public ComplexArray(Complex[] c) {
        // A fresh array is passed to the superclass, and the loop then fills r_ and i_ from c; a
        // null entry in c throws.
        super(new double[c.length],true);
        i_=new double[c.length];
        for (int i = 0; i < c.length; i++) {
            r_[i] = c[i].r_; i_[i] = c[i].i_;
        }
    }
    public ComplexArray(ComplexArray o) {
        super(o.r_);
        i_ = o.i_.clone();
    }
    /**
     * Builds the elements of a1 followed by those of a2, concatenating the imaginary arrays in the
     * same order as the real ones.
     */
    public ComplexArray(ComplexArray a1,ComplexArray a2) {
        super(a1,a2);
        i_=concat(a1.i_,a2.i_);
    }

    public ComplexArray(double r) {
        super(r);
        i_=new double[]{0};
    }
    public ComplexArray(double[] re) {
        super(re);
        // Every imaginary part starts at zero, so the result holds purely real values.
        i_=DoubleArray.zeros(re.length);
    }
    public ComplexArray(double[] re,double[] im) {
        super(re);
        i_=im.clone();
    }
    /**
     * im is stored as given, not copied, so the caller and this object share the imaginary array
     * afterwards.
     */
    protected ComplexArray(double[] re,double[] im, boolean noclone) {
        super(re, noclone);
        i_=im;
    }
    public ComplexArray(DoubleArray d) {
        this(d.r_); 
    }
    public ComplexArray(int size) {
        super(size);
        i_=zeros(size);
    }
    public double abs(final int idxLin) {
        // Modulus of one element, for example 3+4i gives sqrt(9+16)=5.
        return Math.sqrt(r_[idxLin] * r_[idxLin] + i_[idxLin] * i_[idxLin]);
    }
    public double[] abs() {
        return abs(this);
    }
    public double[] angle() {
        return angle(this);
    }
    public double angle(final int idxLin) {
        return Math.atan2(i_[idxLin], r_[idxLin]);
    }
    public double[] angleDegre() {
        return angleDegre(r_, i_);
    }
    public double angleDegre(final int idxLin) {
        return Math.toDegrees(Math.atan2(i_[idxLin], r_[idxLin]));
    }
    @Override
    protected ComplexArray clone() { 
        // Passes i_ through the public two-array constructor, which clones im, so the clone never
        // shares imaginary storage with this object.
        return new ComplexArray(r_ , i_); 
    }
    public Complex get(final int i) {
        return get(this, i);
    }
    public Complex getComplex(final int i) {
        return new Complex(r_[i],i_[i]);
    }
    public double[] imag() {
        return i_.clone();
    }
    public double imag(final int i) {
        return i_[i];
    }
    public double[] imag(int[] i) {
        return DoubleArray.index(i_,i);
    }
    public ComplexArray index(final int[] idx) {
        return new ComplexArray(DoubleArray.index(r_, idx),DoubleArray.index(i_, idx));
    }
    public boolean isReal() {
        // A null or empty imaginary array counts as real; otherwise any element not exactly 0.0
        // makes the result false.
        if (i_ == null || i_.length == 0) { return true; }
        for (int i = 0; i < i_.length; i++) {
            if(i_[i] != 0.0) { return false; }
        }
        return true;
    }

    public void set(final int i, final Complex c) {
        r_[i] = c.r_;
        i_[i] = c.i_;
    }
    public void setImag(final int i, final double v) {
        i_[i] = v;
    }
    public Complex[] toComplexTable() {
        final Complex[] tabCplx = new Complex[length()];
        for (int i = 0; i < length(); i++) {
            tabCplx[i] = new Complex(r_[i],i_[i]);
        }
        return tabCplx;
    }
    public String toString() { return toString(this); }

    static public final double[] abs(final ComplexArray c) { 
        // Works on a clone because absIn overwrites the real array and zeroes the imaginary one.
        return absIn(c.clone());
    }
    static public final double[] absIn(final ComplexArray c) {
        // Computes r*r+i*i into r_ and takes its square root in place, so r_ ends up holding the
        // moduli, and the array returned is c.r_ itself.
        sqrtIn(addIn(multIn(c.r_, c.r_), multIn(c.i_, c.i_)));
        fillIn(c.i_, 0.0);
        return c.r_;
    }
    static public final ComplexArray acos(final ComplexArray c) {
        return acosIn(c.clone());
    }
    static public final ComplexArray acosIn(final ComplexArray c) {
        acosIn(c.r_);
        acosIn(c.i_);
        return c;
    }
    static public final ComplexArray add(final ComplexArray c, final Complex c2) {
        return addIn(c.clone(), c2);
    }
    static public final ComplexArray add(ComplexArray c, ComplexArray c2) {
        return addIn(c.clone(), c2);
    }
    static public final ComplexArray add(ComplexArray c,double d) {
        return addIn(c.clone(), d);
    }
    static public final ComplexArray addIn(ComplexArray c, Complex c2) {
        addIn(c.r_, c2.r_);//addition element a element
        addIn(c.i_, c2.i_);//addition element a element
        return c;
    }
    static public final ComplexArray addIn(ComplexArray c, ComplexArray c2) {
        addIn(c.r_,c2.r_);//addition element a element
        addIn(c.i_,c2.i_);//addition element a element
        return c;
    }
    /**
     * Adding a real scalar changes only the real parts; subIn with a double does the same.
     */
    static public final ComplexArray addIn(ComplexArray c,double d) {
        addIn(c.r_,d);//addition element a element
        return c;
    }
    static public final double[] angle(ComplexArray c) {
        return atan2(c.i_,c.r_);
    }
    static public final double[] angleIn(ComplexArray c) {
        atan2In(c.i_,c.r_);
        System.arraycopy(c.i_, 0, c.r_, 0, c.i_.length);
        fill(c.i_,0.0);
        return c.r_;
    }
    static public final ComplexArray asin(final ComplexArray c) {
        return asinIn(c.clone());
    }
    static public final ComplexArray asinIn(final ComplexArray c) {
        asinIn(c.r_);
        asinIn(c.i_);
        return c;
    }
    static public final ComplexArray atan(final ComplexArray c) {
        return atanIn(c.clone());
    }
    static public final double[]  atan2(final ComplexArray c, final ComplexArray c2) {
        return atan2In(c.clone(),c2);
    }
    static public final double[]  atan2In(final ComplexArray c, final ComplexArray c2) {
        return atan2In(c.r_,c2.r_);
    }
    static public final ComplexArray atanIn(final ComplexArray c) {
        atanIn(c.r_);
        atanIn(c.i_);
        return c;
    }
    static public final ComplexArray ceil(final ComplexArray c) {
        return ceilIn(c.clone());
    }
    static public final ComplexArray ceilIn(final ComplexArray c) {
        ceilIn(c.r_);
        ceilIn(c.i_);
        return c;
    }
    static public final ComplexArray conj(final ComplexArray c) {
        return conjIn(c.clone());
    }
    static public final ComplexArray conjIn(final ComplexArray c) {
        // Conjugation only negates the imaginary parts.
        negIn(c.i_);
        return c;
    }
    static public final ComplexArray cos(final ComplexArray c) {
        return cosIn(c.clone());
    }
    static public final ComplexArray cosIn(final ComplexArray c) {
        cosIn(c.r_);
        cosIn(c.i_);
        return c;
    }
    static public final ComplexArray div(final ComplexArray c, final Complex c2) {
        return divIn(c.clone(), c2);
    }
    static public final ComplexArray div(ComplexArray c, ComplexArray c2) {
        return divIn(c.clone(), c2);
    }
    static public final ComplexArray div(ComplexArray c, double d) {
        return divIn(c.clone(), d);
    }
    static public final ComplexArray divIn(ComplexArray c, Complex c2) {
        // Uses (a+bi)/(c+di) = ((ac+bd) + (bc-ad)i)/(c²+d²), and d is that shared denominator.
        final double d = c2.r_ * c2.r_ + c2.i_ * c2.i_;
        // The new real part is built in a separate array before the next line changes c.i_ and
        // c.r_ in place, because it still needs their old values.
        double[] tmp_r = addIn(mult(c.r_,c2.r_),
                mult(c.i_,c2.i_));
        subIn(multIn(c.i_,c2.r_),multIn(c.r_,c2.i_));
        divIn(tmp_r, d);
        divIn(c.i_, d);
        // For example (1+2i)/(1+i): d=2, tmp_r=1+2=3, and the imaginary part is 2-1=1, so the
        // result is 1.5+0.5i.
        System.arraycopy(tmp_r, 0, c.r_, 0, tmp_r.length);
        return c;
    }
    static public final ComplexArray divIn(ComplexArray t, ComplexArray t2) {
        // Same formula as the single-divisor form, but each element k has its own denominator d[k]
        // from t2[k].
        final double[] d = addIn(mult(t2.r_, t2.r_), mult(t2.i_, t2.i_));
        final double[] tmp_r = addIn(mult(t.r_, t2.r_), mult(t.i_, t2.i_));
        subIn(multIn(t.i_, t2.r_), multIn(t.r_, t2.i_));
        divIn(tmp_r, d);
        divIn(t.i_, d);
        System.arraycopy(tmp_r, 0, t.r_, 0, tmp_r.length);
        return t;
    }

    static public final ComplexArray divIn(final ComplexArray c, final double d) {
        divIn(c.r_,d);
        divIn(c.i_,d);
        return c;
    }
    static public final ComplexArray exp(final ComplexArray c) {
        return expIn(c.clone());
    }
    static public final ComplexArray expIn(final ComplexArray c) {
        // keep the phase before the imaginary part is overwritten by the modulus
        final double[] phase = c.i_.clone();
        expIn(c.r_);
        // The magnitude e^a is copied into i_ so that both parts can be scaled by it, real by cos
        // and imaginary by sin of the saved phase.
        System.arraycopy(c.r_, 0, c.i_, 0, c.r_.length);
        multIn(c.r_, cos(phase));
        multIn(c.i_, sin(phase));
        return c;
    }
    static public final ComplexArray fill(final ComplexArray c, final Complex c2)
    { 
        return fillIn(c.clone(), c2); 
    }
    static public final ComplexArray fill(final ComplexArray c, final double real)
    { 
        return fillIn(c.clone(), real ); 
    }
    static public final ComplexArray fill(final ComplexArray c, final double real, final double imag)
    { 
        return fillIn(c.clone(), real , imag); 
    }
    static public final ComplexArray fillIn(final ComplexArray c, final Complex c2) {
        Arrays.fill(c.r_,c2.r_);
        Arrays.fill(c.i_,c2.i_);
        return c;
    }
    static public final ComplexArray fillIn(final ComplexArray c, final double real) {
        // Filling with a real value also resets every imaginary part to zero.
        Arrays.fill(c.r_,real); Arrays.fill(c.i_,0.0);
        return c;
    }
    static public final ComplexArray fillIn(final ComplexArray c, final double real , final double imag) {
        Arrays.fill(c.r_,real); Arrays.fill(c.i_,imag);
        return c;
    }
    /**
     * Starting from element 0, it repeatedly jumps to the element farthest from the current one.
     * It stops when that farthest element is the one just left, when the distance stops changing,
     * or after 10000 steps. It returns the last two indices as a pair of far-apart points. For
     * example, for real values {0,1,3}: from 0 the farthest is index 2 at distance 3; from index 2
     * the farthest is index 0, which was just left, so the result is {0,2}.
     */
    static public final int[] findIndexExtremite(ComplexArray c) {
        double dmax = 0.0;
        int idxMesure = 0;
        int idxOrig = 0;
        for (int nbIterMax = 10000; nbIterMax-- > 0;) {
            // sub gives a new array each time, so absIn here never changes c.
            double[] dist = absIn(sub(c, c.get(idxMesure)));
            final int idxMax = DoubleArray.maxIndex(dist);
            // On the first pass idxOrig and idxMesure are both 0, so if element 0 is itself the
            // farthest, as when all values are equal, the result is {0,0}.
            if (idxMax == idxOrig || dist[idxMax] == dmax) { break; }
            dmax = dist[idxMax]; idxOrig = idxMesure; idxMesure = idxMax;
        }
        return new int[]{idxOrig,idxMesure};
    }
    static public final ComplexArray floor(final ComplexArray c) {
        return new ComplexArray(floor(c.r_), floor(c.i_));
    }
    static public final ComplexArray floorIn(final ComplexArray c) {
        floorIn(c.r_);
        floorIn(c.i_);
        return c;
    }
    static public final Complex get(ComplexArray c, final int i) {
        return new Complex(c.r_[i], c.i_[i]);
    }
    static public final ComplexArray log(final ComplexArray c) {
        return logIn(c.clone());
    }
    static public final ComplexArray log10(final ComplexArray c) {
        return log10In(c.clone());
    }
    static public final ComplexArray log10In(final ComplexArray c) {
        // The base-10 logarithm is the natural one divided by ln 10, given as a complex number
        // with zero imaginary part.
        return divIn(logIn(c), new Complex(Math.log(10.0), 0.0));
    }
    /**
     * Uses log z = ln|z| + i·atan2(im, re); for example -1 gives ln 1 = 0 and atan2(0,-1) = π, so
     * the result is πi.
     */
    static public final ComplexArray logIn(final ComplexArray c) {
        // Copies are taken first because absIn overwrites c.r_ with the moduli and zeroes c.i_.
        final double[] rTmp = c.r_.clone();
        final double[] iTmp = c.i_.clone();
        logIn(absIn(c));
        atan2In(iTmp,rTmp);
        System.arraycopy(iTmp, 0, c.i_, 0, iTmp.length);
        return c;
    }
    /**
     * Prints t, then the product with 0.5+0.5i, then t again; the last line shows that multIn
     * changed t itself.
     */
    static public void main(String[] args) {
        final double[] r = { 0.0, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0};
        final double[] i = { 1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0, 0.0};
        final ComplexArray t = new ComplexArray(r, i);
        System.err.println(t);
        System.err.println(multIn(t,new Complex(0.5,0.5)));
        System.err.println(t);
    }
    static public final int maxIndex(final ComplexArray c) {
        return maxIndex(c, 0, c.length() - 1);
    }
    static public final int maxIndex(final ComplexArray c, final int iStart, final int iStop) {
        // Compares squared moduli, which gives the same ordering as the moduli without taking
        // square roots. The strict > keeps the earliest index on ties. An empty array throws,
        // because element iStart is read before the loop.
        int iMax = iStart; double max = c.r_[iMax] * c.r_[iMax] + c.i_[iMax] * c.i_[iMax];
        for (int i = iStart + 1; i <= iStop; i++) {
            final double v = c.r_[i] * c.r_[i] + c.i_[i] * c.i_[i];
            if (v > max) { iMax = i; max = v; }
        }
        return iMax;
    }
    static public final Complex mean(final ComplexArray c) {
        return new Complex(mean(c.r_), mean(c.i_));
    }
    static public final Complex mean(final ComplexArray c, final int iStart, final int iStop) {
        return new Complex(mean(c.r_, iStart, iStop), mean(c.i_, iStart, iStop));
    }
    static public final int minIndex(final ComplexArray c) {
        return minIndex(c, 0, c.length() - 1);
    }
    static public final int minIndex(final ComplexArray c, final int iStart, final int iStop) {
        int iMin = iStart; double min = c.r_[iMin] * c.r_[iMin] + c.i_[iMin] * c.i_[iMin];
        for (int i = iStart + 1; i <= iStop; i++) {
            final double v = c.r_[i] * c.r_[i] + c.i_[i] * c.i_[i];
            if (v < min) { iMin = i; min = v; }
        }
        return iMin;
    }
    static public final ComplexArray mult(final ComplexArray c, final Complex c2) {
        return multIn(c.clone(),c2);
    }
    static public final ComplexArray mult(ComplexArray c,double d) {
        return multIn(c.clone(), d);
    }
    static public final ComplexArray multIn(ComplexArray t, Complex t2) {
        // Uses (a+bi)(c+di) = (ac-bd) + (bc+ad)i. Both result arrays are built before anything is
        // copied back, because each one needs the old values of both t.r_ and t.i_.
        final double[] r = subIn(mult(t.r_, t2.r_), mult(t.i_, t2.i_));
        final double[] i = addIn(mult(t.i_, t2.r_), mult(t.r_, t2.i_));
        System.arraycopy(r, 0, t.r_, 0, r.length);
        System.arraycopy(i, 0, t.i_, 0, i.length);
        return t;
    }
    static public final ComplexArray multIn(ComplexArray t, ComplexArray t2) {
        final double[] r = subIn(mult(t.r_, t2.r_), mult(t.i_, t2.i_));
        final double[] i = addIn(mult(t.i_, t2.r_), mult(t.r_, t2.i_));
        System.arraycopy(r, 0, t.r_, 0, r.length);
        System.arraycopy(i, 0, t.i_, 0, i.length);
        return t;
    }
    static public final ComplexArray multIn(final ComplexArray c, final double d) {
        multIn(c.r_, d);
        multIn(c.i_, d);
        return c;
    }
    static public final ComplexArray negIn(ComplexArray t) {
        negIn(t.r_);
        negIn(t.i_);
        return t;
    }
    static public final ComplexArray onesIn(final ComplexArray c) {
        return fillIn(c, 1.0);
    }
    static public final ComplexArray round(final ComplexArray c) {
        return new ComplexArray(round(c.r_), round(c.i_));
    }
    static public final ComplexArray roundIn(final ComplexArray c) {
        roundIn(c.r_);
        roundIn(c.i_);
        return c;
    }
    static public final ComplexArray sign(final ComplexArray c) {
        return signIn(c.clone());
    }
    static public final ComplexArray signIn(final ComplexArray c) {
        signIn(c.r_);
        signIn(c.i_);
        return c;
    }
    static public final ComplexArray sin(final ComplexArray c) {
        return sinIn(c.clone());
    }
    static public final ComplexArray sinIn(final ComplexArray c) {
        sinIn(c.r_);
        sinIn(c.i_);
        return c;
    }
    static public final ComplexArray sqr(final ComplexArray c) {
        return sqrIn(c.clone());
    }
    static public final ComplexArray sqrIn(final ComplexArray c) {
        // Squaring is multIn with the same array as both operands, which depends on multIn
        // finishing both products before it writes into c.
        multIn(c,c);
        return c;
    }
    static public final ComplexArray sqrt(final ComplexArray c) {
        return sqrtIn(c.clone());
    }
    static public final ComplexArray sqrtIn(final ComplexArray c) {
        // Uses sqrt(z) = sqrt|z|·(cos(θ/2) + i sin(θ/2)), and the half angle is taken before absIn
        // overwrites c. For example -4: θ=π, so fi=π/2, the modulus gives 2, and the result is
        // 0+2i.
        final double[] fi = divIn(angle(c), 2.0);
        sqrtIn(absIn(c));
        // The root of the modulus is copied into i_ so that each part can be scaled, by the cosine
        // and by the sine of the half angle.
        System.arraycopy(c.r_, 0, c.i_, 0, c.r_.length);
        multIn(c.r_, cos(fi));
        multIn(c.i_, sinIn(fi));
        return c;
    }
    static public final Complex std(final ComplexArray c) {
        // A null or empty input gives NaN in both parts instead of a value.
        if(c == null || c.length() < 1) { return new Complex(Double.NaN, Double.NaN); }
        boolean flag = false;
        ComplexArray xc = sub(c, mean(c));
        // Subtracts the mean, squares the deviations as complex numbers, sums them, divides by n-1
        // and takes the complex square root, so the result is complex and not a spread of moduli.
        return Complex.sqrtIn(Complex.divIn(sum(sqrIn(xc)), c.length() - 1));
    }
    static public final ComplexArray sub(final ComplexArray c, final Complex c2) {
        return subIn(c.clone(),c2);
    }
    static public final ComplexArray sub(ComplexArray c,ComplexArray c2) {
        return subIn(c.clone(),c2);
    }
    static public final ComplexArray sub(ComplexArray c,double d) {
        return subIn(c.clone(), d);
    }
    static public final ComplexArray subIn(final ComplexArray c, final Complex c2) {
        subIn(c.r_, c2.r_);
        subIn(c.i_, c2.i_);
        return c;
    }

    static public final ComplexArray subIn(final ComplexArray c, final ComplexArray c2) {
        subIn(c.r_, c2.r_);
        subIn(c.i_, c2.i_);
        return c;
    }
    static public final ComplexArray subIn(final ComplexArray c, final double d) {
        subIn(c.r_, d);
        return c;
    }
    static public final Complex sum(final ComplexArray c) {
        return new Complex(sum(c.r_), sum(c.i_));
    }
    static public final Complex sum(final ComplexArray c, final int iStart, final int iStop) {
        return new Complex(sum(c.r_, iStart, iStop), sum(c.i_, iStart, iStop));
    }
    static public final ComplexArray tan(final ComplexArray c) {
        return tanIn(c.clone());
    }
    static public final ComplexArray tanIn(final ComplexArray c) {
        tanIn(c.r_);
        tanIn(c.i_);
        return c;
    }
    static public final String toString(ComplexArray c) {
        StringBuffer tabString=new StringBuffer();
        if(c != null) { 
            // Each element is followed by a space, so a non-empty result ends with one, and a null
            // array gives the empty string.
            for (int i = 0; i < c.length(); i++) { tabString.append(c.get(i)); tabString.append(" ");}
        }
        return tabString.toString();
    }
    /**
     * Resets both parts to zero through fillIn(c, 0.0), which also clears the imaginary array.
     */
    static public final ComplexArray ZerosIn(final ComplexArray c) {
        return fillIn(c, 0.0);
    }
}
