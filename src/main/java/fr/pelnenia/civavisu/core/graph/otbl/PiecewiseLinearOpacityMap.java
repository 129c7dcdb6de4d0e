/*
 * Maps a data value to an opacity through a piecewise linear function over paired short
 * breakpoints and opacities, or through a constant, and turns that mapping into a point list for
 * callers that need a plain piecewise linear function. The constructor validates the domains and
 * breakpoints, then builds the function once. getOpacity and getPiecewiseLinearApproximation both
 * dispatch on the symmetry type. Outside the function domain the opacity is held at the first or
 * last opacity, and the approximation adds flat end segments out to the data domain bounds to
 * match. In symmetric mode the function is evaluated on the absolute value and mirrored onto
 * negative inputs.
 */
package fr.pelnenia.civavisu.core.graph.otbl;

import static fr.pelnenia.math.func.MathInterval.AllNegRealNumbers;
import static fr.pelnenia.math.func.MathInterval.AllPosRealNumbers;
import static fr.pelnenia.math.func.MathInterval.AllRealNumbers;

import fr.pelnenia.math.func.ConstantFunction;
import fr.pelnenia.math.func.IFunction;
import fr.pelnenia.math.func.IPiecewiseLinearFunction;
import fr.pelnenia.math.func.MathInterval;
import fr.pelnenia.math.func.MathInterval.ValuePosition;
import fr.pelnenia.math.func.PiecewiseLinearFunction;
import fr.pelnenia.math.func.PiecewiseLinearFunctionShort;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PiecewiseLinearOpacityMap implements IOpacityMap
{
	private final Interval dataDomain;
	private final Interval functionDomain;
	private final ESymmetryType symmetryType;
	/**
	 * Built once in the constructor. getOpacity and the approximations evaluate it, while the
	 * clamped ends read the opacities array directly.
	 */
	private final IFunction function;
	private final double[] opacities;
	/**
	 * Breakpoints are read as unsigned 16-bit numbers, strictly increasing and each at least 1;
	 * opacities[i] is the opacity at values[i].
	 */
	private final short[] values;

	public PiecewiseLinearOpacityMap(Interval dataDomain, Interval functionDomain, ESymmetryType symmetryType, double[] opacities, short[] values)
	{
		// Domains are checked in MathInterval form. A failing domain check, a breakpoint rule or a
		// length mismatch each throws IllegalArgumentException with no message.
		if (!checkDomains(convert(dataDomain), convert(functionDomain), symmetryType))
			throw new IllegalArgumentException();
		if (!checkValues(values))
			throw new IllegalArgumentException();
		if (values.length != opacities.length)
			throw new IllegalArgumentException();
		
		this.dataDomain     = dataDomain;
		this.functionDomain = functionDomain;
		this.symmetryType   = symmetryType;
		this.opacities      = opacities;
		this.values         = values;
		
		// Built only after every check has passed, so createFunction can rely on at least two
		// opacities.
		this.function       = createFunction(convert(functionDomain), opacities, values);
	}
	
	/**
	 * Scans for the smallest and largest entry. On an empty array min would stay at
	 * Double.MAX_VALUE and max at -Double.MAX_VALUE, but the constructor's checks guarantee at
	 * least two opacities.
	 */
	private static Interval getBounds(double[] values) 
	{		
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < values.length ; i++){
			if (values[i] < min){
				min = values[i];
			}
			if (values[i] > max){
				max = values[i];
			}
		}
		return new Interval(min, max);
	}
	
	/**
	 * Falls back to a constant at the first opacity when the Interval spanning the opacities
	 * reports empty. It does the same when the function domain is empty, with the constant spread
	 * over all reals so every input lands inside its domain. Otherwise it interpolates between the
	 * breakpoints.
	 */
	private static IFunction createFunction(MathInterval functionDomain, double[] opacities, short[] values) 
	{
		if (getBounds(opacities).isEmpty())
			return createConstantFunction(functionDomain, opacities[0]);
		if (functionDomain.isEmpty())
			return createConstantFunction(AllRealNumbers, opacities[0]);
		
		return createPiecewiseLinearFunction(functionDomain, values, opacities);
	}
	
	private static IFunction createConstantFunction(MathInterval functionDomain, double opacity)
	{
		return new ConstantFunction(functionDomain, opacity);
	}
	
	private static IFunction createPiecewiseLinearFunction(MathInterval functionDomain, short[] values, double[] opacities)
	{
		return new PiecewiseLinearFunctionShort(functionDomain, values, opacities);
	}
 
	/**
	 * An unbounded data domain is rejected, while an empty function domain is accepted before any
	 * symmetry rule is checked.
	 */
	private static boolean checkDomains(MathInterval dataDomain, MathInterval functionDomain, ESymmetryType symmetryType) 
	{
		if (!dataDomain.isBounded())
			return false;
		if (functionDomain.isEmpty())
			return true;
		switch (symmetryType)
		{
		case None :
			// restrict domain is included in the dataDomain
			if (!dataDomain.includes(functionDomain)) return false;
			break;
		case Symmetric :
			// must start at 0 or have a positive min
			ValuePosition positionZero = functionDomain.position(0);
			// The position of 0 must be BelowMin or OnMin, so the function domain starts at 0 or
			// above; for example [2, 8] passes and [-1, 8] fails.
			if ( positionZero != ValuePosition.BelowMin && positionZero != ValuePosition.OnMin) return false;
			// restrict domain is included in the absolute dataDomain
			if (!dataDomain.abs().includes(functionDomain)) return false;
			break;
		
		// Any other symmetry type throws instead of returning false.
		default:
			throw new UnsupportedOperationException();
		}

		return true;
	}
	
	/**
	 * At least two breakpoints are needed. Masking with 0xffff reads each short as unsigned, so
	 * (short)-1 counts as 65535. Each must be at least 1 and strictly below the next: {1, 40,
	 * 65535} passes, while {0, 5} and {5, 5} fail.
	 */
	private static boolean checkValues(short[] values) 
	{
		if (values.length < 2)
			return false;
		for (int i = 0; i < values.length; i++) 
			if ((values[i] & 0xffff) < 1 || (i != values.length-1 && (values[i] & 0xffff) >= (values[i+1] & 0xffff)))
				return false;
		return true;
	}

	@Override
	public Interval getDataDomain() { return this.dataDomain; }

	@Override
	public Interval getFunctionDomain() { return this.functionDomain; }

	@Override
	public EFunctionType getFunctionType() { return EFunctionType.PiecewiseLinear; }

	@Override
	public ESymmetryType getSymmetryType() { return this.symmetryType; }

	@Override
	public double getPower() { return 1; }

	/**
	 * This is the opacity paired with the first breakpoint, which getOpacity also returns below
	 * the function domain.
	 */
	@Override
	public double getMinOpacity() {	return this.opacities[0]; }
	
	/**
	 * This is the opacity paired with the last breakpoint, which getOpacity also returns above the
	 * function domain.
	 */
	@Override
	public double getMaxOpacity() { return this.opacities[this.opacities.length - 1]; }

	@Override
	public double getOpacity(double value)
	{
		switch (this.symmetryType)
		{
			case None :
				return getOpacityNoSymmetry(value);
			case Symmetric :
				return getOpacitySymmetric(value);
			default :
				throw new UnsupportedOperationException();
		}
	}
	
	private double getOpacityNoSymmetry(double value)
	{
		// Inputs before the function domain take the first opacity and inputs after it take the
		// last, so the map is flat beyond both ends. OnMin, OnMax and inner positions go to the
		// function.
		ValuePosition valuePosition = this.function.getDomain().position(value);
		if (valuePosition == ValuePosition.BelowMin)
			return this.opacities[0];
		else if (valuePosition == ValuePosition.AboveMax)
			return this.opacities[this.opacities.length - 1];
		else
			return this.function.getY(value);
	}
	
	private double getOpacitySymmetric(double value)
	{
		// Folding to the absolute value makes -3 and 3 give the same opacity; checkDomains keeps
		// the symmetric function domain at or above 0.
		double absValue = Math.abs(value);
		ValuePosition valuePosition = this.function.getDomain().position(absValue);
		if (valuePosition == ValuePosition.BelowMin)
			return this.opacities[0];
		else if (valuePosition == ValuePosition.AboveMax)
			return this.opacities[this.opacities.length - 1];
		else
			return this.function.getY(absValue);
	}

	@Override
	public IPiecewiseLinearFunction getPiecewiseLinearApproximation(int nbPiecesMax) 
	{
		switch (this.symmetryType)
		{
			case None :
				return getPiecewiseLinearApproximationNoSymmetry(convert(this.dataDomain), this.function, nbPiecesMax);
			case Symmetric :
				return getPiecewiseLinearApproximationSymmetric(convert(this.dataDomain), this.function, nbPiecesMax);
			default :
				throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * The approximation only decides where its intermediary x values fall; each y is taken from
	 * the exact function at that x.
	 */
	private static List<Point2DImm> getPoints(IFunction function, int nbPiecesMax)
	{
		List<Point2DImm> lsPoints = new ArrayList<>();
		IPiecewiseLinearFunction functionApprox = function.getPiecewiseLinearApproximation(function.getDomain(), nbPiecesMax);
		int nbInterPoints = functionApprox.getNumberOfIntermediaryPoints();
		for (int i = 0; i < nbInterPoints; i++)
		{
			double x = functionApprox.getIntermediaryPointXValue(i);
			lsPoints.add(new Point2DImm(x , function.getY(x)));
		}
		return lsPoints;
	}
	
	private static List<Point2DImm> getSymmetricPoints(IFunction function, int nbPiecesMax)
	{
		List<Point2DImm> lsPoints = new ArrayList<>();
		IPiecewiseLinearFunction functionApprox = function.getPiecewiseLinearApproximation(function.getDomain(), nbPiecesMax);
		int nbInterPoints = functionApprox.getNumberOfIntermediaryPoints();
		for (int i = 0; i < nbInterPoints; i++)
		{
			// Walking the intermediaries backwards and negating x keeps the mirrored points in
			// increasing x order; for example, intermediaries 1, 2, 4 become -4, -2, -1.
			double x = functionApprox.getIntermediaryPointXValue(nbInterPoints-i-1);
			lsPoints.add(new Point2DImm(-x , function.getY(x)));
		}
		return lsPoints;
	}
	/**
	 * 
	 * p0 (f.min, infY)
	 * Points calculated with nbMaxPieces
	 * pn (f.max, supY)
	 * 
	 * @param function : f
	 * @param nbPiecesMax : maximum of pieces (segments) for the approximation
	 * @param lsPoints : list of points to add
	 */
	private static void addAllPoints(MathInterval dataDomain, IFunction function, int nbPiecesMax, List<Point2DImm> lsPoints)
	{
		// Below fmin the value is yInf and above fmax it is ySup, so the outer points extend those
		// levels flat to the data domain bounds. Each extra point is skipped when the bound
		// already equals the function end, which avoids a repeated x.
		double fmin     = function.getDomain().getMin();
		double fmax     = function.getDomain().getMax();
		double fyinf    = function.getYInf();
		double fysup    = function.getYSup();
				
		if (dataDomain.getMin() != fmin)
			lsPoints.add(new Point2DImm(dataDomain.getMin() , fyinf));
		
		lsPoints.add(new Point2DImm(fmin , fyinf));
		lsPoints.addAll(getPoints(function, nbPiecesMax));
		lsPoints.add(new Point2DImm(fmax , fysup));
		
		if (dataDomain.getMax() != fmax)
			lsPoints.add(new Point2DImm(dataDomain.getMax() , fysup));
	}
	
	private static void addAllSymmetricPoints(MathInterval dataDomain, IFunction function, int nbPiecesMax, List<Point2DImm> lsPoints)
	{
		double fmin     = function.getDomain().getMin();
		double fmax     = function.getDomain().getMax();
		double fyinf    = function.getYInf();
		double fysup    = function.getYSup();
			
		// In the mirrored picture the largest absolute value sits on the left, so the left edge
		// carries ySup and the right edge yInf. For example, a function domain of [0, 5] mirrors
		// to points running from -5 up to 0.
		if (dataDomain.getMin() != -fmax)
			lsPoints.add(new Point2DImm(dataDomain.getMin() , fysup));
		
		lsPoints.add(new Point2DImm(-fmax , fysup));
		lsPoints.addAll(getSymmetricPoints(function, nbPiecesMax));
		lsPoints.add(new Point2DImm(-fmin , fyinf));
		
		if (dataDomain.getMax() != -fmin)
			lsPoints.add(new Point2DImm(dataDomain.getMax(), fyinf));
	}
	
	/**
	 * 
	 * @param functionPos : function positive
	 * @param functionNeg : function negative
	 * @param nbPiecesMaxPos : number of pieces max for the function positive
	 * @param nbPiecesMaxNeg : number of pieces max for the function negative
	 * @param lsPoints : list of points to add
	 */
	private static void addAllPoints(MathInterval dataDomain, IFunction functionPos, IFunction functionNeg, int nbPiecesMaxPos, int nbPiecesMaxNeg, List<Point2DImm> lsPoints)
	{		
		// Builds one increasing sequence: first the mirrored negative half from the data minimum
		// up to -fnegmin, then the positive half from fposmin out to the data maximum.
		double fnegmin     = functionNeg.getDomain().getMin();
		double fnegmax     = functionNeg.getDomain().getMax();
		double fnegyinf    = functionNeg.getYInf();
		double fnegysup    = functionNeg.getYSup();
		
		double fposmin     = functionPos.getDomain().getMin();
		double fposmax     = functionPos.getDomain().getMax();
		double fposyinf    = functionPos.getYInf();
		double fposysup    = functionPos.getYSup();
		
		if (dataDomain.getMin() != -fnegmax)
			lsPoints.add(new Point2DImm(dataDomain.getMin(), fnegysup));
		lsPoints.add(new Point2DImm(-fnegmax, fnegysup));
		lsPoints.addAll(getSymmetricPoints(functionNeg, nbPiecesMaxNeg));
		lsPoints.add(new Point2DImm(-fnegmin, fnegyinf));
		// When both halves start at 0, this point would repeat
		// the x of the last negative point, so it is skipped.
		if (-fnegmin != fposmin)
			lsPoints.add(new Point2DImm(fposmin, fposyinf));
		lsPoints.addAll(getPoints(functionPos, nbPiecesMaxPos));
		lsPoints.add(new Point2DImm(fposmax, fposysup));
		if (dataDomain.getMax() != fposmax)
			lsPoints.add(new Point2DImm(dataDomain.getMax(), fposysup));
	}

	private static IPiecewiseLinearFunction getPiecewiseLinearApproximationNoSymmetry(MathInterval dataDomain, IFunction function, int nbPiecesMax)
	{	
		List<Point2DImm> lsPoints = new ArrayList<>();
		// A function defined on all real numbers is cut to the data domain before approximation.
		if (!function.getDomain().isBounded())
			function = function.restrictTo(dataDomain);
		addAllPoints(dataDomain, function, nbPiecesMax, lsPoints);
		// Points are passed in the order they were added, which is already sorted by x.
		return new PiecewiseLinearFunction(lsPoints.toArray(new Point2DImm[lsPoints.size()]));
	}
	
	private static IPiecewiseLinearFunction getPiecewiseLinearApproximationSymmetric(MathInterval dataDomain, IFunction function, int nbPiecesMax)
	{		
		// Splits the data domain at zero. The negative part is flipped with opposite so that both
		// halves are intersected with the function domain in absolute-value coordinates.
		MathInterval dataDomainPos     = dataDomain.common(AllPosRealNumbers);
		MathInterval dataDomainNeg     = dataDomain.common(AllNegRealNumbers);
		MathInterval functionDomainPos = function.getDomain().common(dataDomainPos);
		MathInterval functionDomainNeg = function.getDomain().common(dataDomainNeg.opposite());
		
		// A half that is empty or a single point carries no segment, so it is left null.
		IFunction    functionPos       = functionDomainPos.isEmpty() || functionDomainPos.isSingleton() ? null : function.restrictTo(functionDomainPos); 
		IFunction    functionNeg       = functionDomainNeg.isEmpty() || functionDomainNeg.isSingleton() ? null : function.restrictTo(functionDomainNeg);

		// Pieces are shared in proportion to each half's length, with at least two for each half
		// that is present. Example: function domain [0, 10] and data domain [-5, 20] give halves
		// [0, 10] and [0, 5]. With 30 pieces that is 20 and 10; with 2 pieces the floors give 1
		// and 0, and both are raised to 2.
		double sumDelta = functionDomainPos.getDelta() + functionDomainNeg.getDelta();
		double ratioPos = functionDomainPos.getDelta() / sumDelta; 
		double ratioNeg = functionDomainNeg.getDelta() / sumDelta; 

		int nbPiecesMaxPos = functionPos == null ? 0 : Math.max(2, (int)(ratioPos * nbPiecesMax)); 
		int nbPiecesMaxNeg = functionNeg == null ? 0 : Math.max(2, (int)(ratioNeg * nbPiecesMax)); 
		
		List<Point2DImm> lsPoints = new ArrayList<>();
		// The point builder is chosen by which halves exist; when neither exists, the list stays
		// empty.
		if (functionNeg == null)
		{
			if (functionPos != null)
				addAllPoints(dataDomain, functionPos, nbPiecesMaxPos, lsPoints);
		}
		else
		{
			if (functionPos == null)
				addAllSymmetricPoints(dataDomain, functionNeg, nbPiecesMaxNeg, lsPoints);
			else
				addAllPoints(dataDomain, functionPos, functionNeg, nbPiecesMaxPos, nbPiecesMaxNeg, lsPoints);
		}

		return new PiecewiseLinearFunction(lsPoints.toArray(new Point2DImm[lsPoints.size()]));
	}
	
    /**
     * Rebuilds the interval as a closed MathInterval. When it is not direct, its getMax is passed
     * first as the lower end.
     */
    private static MathInterval convert(Interval domain) 
    {
    	if (domain.isEmpty())    return MathInterval.Empty;
    	if (domain.isDirect())   return MathInterval.newInterval(domain.getMin(), domain.getMax(), true, true);
    	return MathInterval.newInterval(domain.getMax(), domain.getMin(), true, true);
    }
    
    
	/**
	 * Mixes every field, including the derived function, in the same order that equals checks
	 * them; the arrays are hashed by content.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataDomain == null) ? 0 : dataDomain.hashCode());
		result = prime * result + ((function == null) ? 0 : function.hashCode());
		result = prime * result + ((functionDomain == null) ? 0 : functionDomain.hashCode());
		result = prime * result + Arrays.hashCode(opacities);
		result = prime * result + ((symmetryType == null) ? 0 : symmetryType.hashCode());
		result = prime * result + Arrays.hashCode(values);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PiecewiseLinearOpacityMap other = (PiecewiseLinearOpacityMap) obj;
		if (dataDomain == null) {
			if (other.dataDomain != null)
				return false;
		} 
		else if (!dataDomain.equals(other.dataDomain))
			return false;
		
		if (function == null) {
			if (other.function != null)
				return false;
		} 
		else if (!function.equals(other.function))
			return false;
		
		if (functionDomain == null) {
			if (other.functionDomain != null)
				return false;
		} 
		else if (!functionDomain.equals(other.functionDomain))
			return false;
		
		if (!Arrays.equals(opacities, other.opacities))
			return false;
		
		if (symmetryType != other.symmetryType)
			return false;
		
		if (!Arrays.equals(values, other.values))
			return false;
		
		return true;
	}


}
