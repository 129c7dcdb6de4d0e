package fr.pelnenia.math;

import java.util.Arrays;

/**
 * Holds a two-dimensional matrix as the flat array r_, with dims_ holding the row count then the
 * column count.
 */
public class DoubleMatrix extends DoubleArray {

	protected final int[] dims_ = new int[2];

	public DoubleMatrix(double d) {
		super(d);
		dims_[0] = 1;
		dims_[1] = 1;
	}

	public DoubleMatrix(double[] d) {
		super(d);
		dims_[0] = 1;
		dims_[1] = d.length;
	}

	protected DoubleMatrix(double[] d, boolean noclone) {
		super(d, noclone);
		dims_[0] = 1;
		dims_[1] = d.length;
	}

	protected DoubleMatrix(double[] d, int nbLig, int nbCol, boolean noclone) {
		super(d, noclone);
		// The size check runs only when assertions are enabled, so a mismatch otherwise goes
		// undetected.
		assert d.length==nbLig*nbCol;
		dims_[0] = nbLig;
		dims_[1] = nbCol;
	}

	public DoubleMatrix(double[] d, int nbLig, int nbCol) {
		super(d);
		assert d.length==nbLig*nbCol;
		dims_[0] = nbLig;
		dims_[1] = nbCol;
	}

	public DoubleMatrix(int n) {
		this(n,n);
	}
	public DoubleMatrix(int l, int c) {
		super(l*c);
		dims_[0] = l;
		dims_[1] = c;
	}
	public DoubleMatrix(DoubleMatrix cdata) {
		this(cdata.dims_[0],cdata.dims_[1]);
		// The data is copied into a newly allocated array, so the two matrices never share
		// storage.
		System.arraycopy(cdata.r_, 0, r_, 0, cdata.r_.length);
	}
	
	
    public void abs() {
    	absIn(r_);
    }
    public void acos() {
    	acosIn(r_);
    }
    public void add(DoubleMatrix m) {
    	addIn(r_,m.r_);
    }
    public void asin() {
    	asinIn(r_);
    }
    public void atan() {
    	atanIn(r_);
    }
    public void ceil() {
    	ceilIn(r_);
    }
    public void cos() {
    	cosIn(r_);
    }
    public void dotDiv(DoubleMatrix m) {
    	divIn(r_,m.r_);
    }
    public void dotMult(DoubleMatrix m) {
    	multIn(r_,m.r_);
    }
    @Override
    public boolean equals(Object obj) {
    	// Dimensions are compared as well, so the same data with a different shape is not equal.
    	return super.equals(obj) && Arrays.equals(dims_, ((DoubleMatrix)obj).dims_);
    }
    public void exp() {
    	expIn(r_);
    }
    public void floor() {
    	floorIn(r_);
    }
    public int getNbDims() { 
    	return dims_.length; 
    }
    public double getReal(int lig, int col) { 
    	return real(index1D(lig,col)); 
    }
    public int[] getSize() { 
    	if (dims_.length == 1) { return new int[]{1,dims_[0]}; }
    	int[] size = new int[dims_.length];
    	System.arraycopy(dims_,0,size,0,dims_.length);
    	return size;
    }
	/**
	 * Transformation d'un couple d'indices 2D en un indice 1D
	 * @param lig indice de ligne en 2D
	 * @param col indice de colonne en 2D
	 * @return l'indice ramené en 1D
	 */
    public int index1D(int lig,int col) { 
    	// Storage is by columns: (lig, col) maps to lig + rows·col. For example, in a 3×2 matrix
    	// (1,1) maps to 4.
    	return lig+dims_[0]*col;
    }
    /**
     * Transformation d'un indice d'ordre 1 en un indice 2D
     * @param idxLin, indice 1D
     * @return un vecteur de 2 éléments donnant les indices en 2D.
     */
    public final int[] index1Dto2D(final int idxLin) {
    	return index1Dto2D(idxLin,dims_);
    }
    
    @Override
    public final boolean isEmpty() {
    	return r_ == null || r_.length == 0;
    }
    
    public void log() {
    	logIn(r_);
    }
    public final int[] maxIndex2D() {
    	return index1Dto2D(maxIndex(r_));
    }
    public void ones() { 
    	Arrays.fill(r_,1.0); 
    }
    public void reshape(int l,int c) throws Exception { 
    	// Only the shape changes. The data keeps its flat order, and the element count must stay
    	// the same.
    	if(r_.length == l*c) {
    		dims_[0] = l; dims_[1]=c;
    	} else {
    		throw new ArrayException("incompatible size for reshape");
    	}
    }
    public void round() {
    	roundIn(r_);
    }
    public void setReal(final int lig,final int col,double val) { 
    	setReal(index1D(lig,col),val); 
    }
    public void sin() { 
    	sinIn(r_); 
    }
    
    /**
     * 
     * @return object dims_
     */
    public final int[] size() { return dims_; }
    public void sqr() {
    	sqrIn(r_);
    }
    public void sqrt() {
    	sqrtIn(r_);
    }
    public void sub(DoubleMatrix m) {
    	subIn(r_,m.r_);
    }
    public void tan() {
    	tanIn(r_);
    }
 
    public void toDegrees() {
    	toDegreesIn(r_);
    }
    public void toRadians() {
    	toRadiansIn(r_);
    }
    
    public void zeros() {
    	Arrays.fill(r_, 0.0);
    }
    /**
     * 
     * @param idx : tableau d'indices
     * @return une DoubleMatrice contenant les éléments de t aux indices spécifiés par idx
     */
    public static final DoubleMatrix index(DoubleMatrix t,int[] idx) {
    	// The result is always a single row holding idx.length elements.
    	DoubleMatrix m = new DoubleMatrix(1,idx.length);
    	for (int i = 0; i < idx.length; i++) { m.r_[i]=t.r_[idx[i]]; }
    	return m;
    }
    /**
     * @return le minimum et le maximum contenus dans le tableau
     */
    public double[] minmax() {
    	return minmax(r_);
    }
    
	
	/**
	 * Divides from the last dimension down to the second, each time by the product of the
	 * preceding dimensions, and leaves the remainder as the first index. For example, with dims
	 * {3,2}, index 4 gives ret[1]=4/3=1 and rest 1, so the result is {1,1}.
	 */
	public static final int[] index1Dto2D(final int idxLin, final int[] dims) {
		int[] ret = new int[dims.length];
		int rest = idxLin;
		for (int i = ret.length-1; i >= 1; i--) {
			int stride = 1;
			for (int k = 0; k < i; k++) { stride *= dims[k]; }
			ret[i] = rest/stride;
			rest -= ret[i]*stride;
		}
		ret[0] = rest;
		return ret;
	}
    
}
