/*
 * Maps data values to opacities through one function built in the constructor: a constant, a line
 * or a power curve, fitted so the function domain's lower end gives minOpacity and its upper end
 * gives maxOpacity. Values below the function's domain get minOpacity, and values above it get
 * maxOpacity. In symmetric mode the absolute value is evaluated instead. The same function also
 * yields a piecewise-linear approximation over the whole data domain, with flat parts outside the
 * function domain and a mirrored negative half when symmetric.
 */
package fr.pelnenia.civavisu.core.graph.otbl;

import fr.pelnenia.math.func.ConstantFunction;
import fr.pelnenia.math.func.IFunction;
import fr.pelnenia.math.func.IPiecewiseLinearFunction;
import fr.pelnenia.math.func.LinearFunction;
import fr.pelnenia.math.func.MathInterval;
import fr.pelnenia.math.func.MathInterval.ValuePosition;
import fr.pelnenia.math.func.PiecewiseLinearFunction;
import fr.pelnenia.math.func.PowerFunction;
import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.ArrayList;
import java.util.List;

public final class StandardOpacityMap implements IOpacityMap {
	private final Interval dataDomain;
	private final Interval functionDomain;
	private final EFunctionType functionType;
	private final ESymmetryType symmetryType;
	private final double minOpacity;
	private final double maxOpacity;
	private final double power;
	private final ESymmetryType realSymmetryType;
	private final IFunction function;
	
	public StandardOpacityMap(Interval dataDomain, Interval functionDomain, EFunctionType functionType, ESymmetryType symmetryType, double minOpacity, double maxOpacity, double power) {
		// Domains are checked before any field is set, so an invalid combination never produces an
		// instance. convert turns each Interval into a closed MathInterval.
		if (!checkDomains(convert(dataDomain), convert(functionDomain), symmetryType))
			throw new IllegalArgumentException();
		// This only fires when assertions are enabled; otherwise a piecewise-linear type reaches
		// createFunction and is fitted as a power curve.
		assert(functionType != EFunctionType.PiecewiseLinear);
		this.dataDomain = dataDomain;
		this.functionDomain = functionDomain;
		this.functionType = functionType;
		this.symmetryType = symmetryType;
		this.minOpacity = minOpacity;
		this.maxOpacity = maxOpacity;
		this.power = power;
		// A non-integer power forces symmetric evaluation. Math.pow returns NaN for a negative
		// base with a fractional exponent, so only absolute values can be evaluated. For example,
		// power 2 keeps the requested type, while 0.5 becomes Symmetric.
		this.realSymmetryType = getRealSymmetryType(symmetryType, power);
		this.function = createFunction(convert(functionDomain), functionType, minOpacity, maxOpacity, power);
	}
	
	private static ESymmetryType getRealSymmetryType(ESymmetryType symmetryType, double power) {
		// This is the integer test; a NaN power fails it and so yields Symmetric.
		if (Math.floor(power) == power)
			return symmetryType;
		else
			return ESymmetryType.Symmetric;
	}

	
	private static IFunction createFunction(MathInterval functionDomain, EFunctionType functionType, double minOpacity, double maxOpacity, double power) {
		// Equal opacities need no fit and would divide by zero in the linear and power fits.
		if (minOpacity == maxOpacity)
			return createConstantFunction(functionDomain, minOpacity);
		
		// With no function domain, the constant covers all real numbers, so getOpacity has no
		// out-of-domain case.
		if (functionDomain.isEmpty())
			return createConstantFunction(MathInterval.AllRealNumbers, minOpacity);
		
		// For a fractional power, the domain is folded onto absolute values and zero is removed.
		// This matches the |value| evaluation chosen by getRealSymmetryType.
		if (Math.floor(power) != power)
			functionDomain = functionDomain.abs().common(MathInterval.AllPosRealNumbersButZero);
		
		if (functionType == EFunctionType.Linear)
			return createLinearFunction(functionDomain, minOpacity, maxOpacity);
		else
			return createPowerFunction(functionDomain, minOpacity, maxOpacity, power);
	}
	
	private static IFunction createConstantFunction(MathInterval functionDomain, double opacity) {
		return new ConstantFunction(functionDomain, opacity);
	}

	private static IFunction createLinearFunction(MathInterval functionDomain, double minOpacity, double maxOpacity) {
		// The line passes through (min, minOpacity) and (max, maxOpacity). Example: domain [2,6]
		// and opacities 0.2 to 1 give a=0.2 and b=-0.2, so f(2)=0.2, f(4)=0.6 and f(6)=1.0.
		double a = (maxOpacity - minOpacity) / functionDomain.getDelta();
		double b = minOpacity - a * functionDomain.getMin();
		return new LinearFunction(functionDomain, a, b);
	}

	private static IFunction createPowerFunction(MathInterval functionDomain, double minOpacity, double maxOpacity, double power) {
		// coeff and offset are solved so that coeff*min^power+offset equals minOpacity and
		// coeff*max^power+offset equals maxOpacity. Example: domain [1,3], power 2 and opacities 0
		// to 1 give powMin=1, powMax=9, coeff=1/8 and offset=-1/8.
		double powMin = Math.pow(functionDomain.getMin(), power);
		double powMax = Math.pow(functionDomain.getMax(), power);
		double coeff  = (maxOpacity - minOpacity) / (powMax - powMin);
		double offset = minOpacity - coeff * powMin;
		return new PowerFunction(functionDomain, coeff, power, offset);
	}

	/**
	 * The data domain must be bounded. An empty function domain is always accepted. Otherwise the
	 * function domain must lie inside the data domain (None), or inside the data domain's absolute
	 * values (Symmetric). Any other symmetry type throws.
	 */
	private static boolean checkDomains(MathInterval dataDomain, MathInterval functionDomain, ESymmetryType symmetryType) {
		if (!dataDomain.isBounded())
			return false;
		
		if (functionDomain.isEmpty())
			return true;
		
		switch (symmetryType) {
		case None :
			if (!dataDomain.includes(functionDomain))
				return false;
			break;
		case Symmetric :
			// Zero must be at or below the function domain's minimum, so a symmetric function
			// domain never covers negatives. For example, [-1,3] is rejected.
			MathInterval.ValuePosition positionZero = functionDomain.position(0.);
			if (positionZero != MathInterval.ValuePosition.BelowMin && positionZero != MathInterval.ValuePosition.OnMin)
				return false;
			// Example: data domain [-5,3] folds to [0,5], which accepts a function domain of
			// [1,4].
			if (!dataDomain.abs().includes(functionDomain))
				return false;
			break;
		default :
			throw new UnsupportedOperationException();
		}

		return true;
	}
	
	@Override
	public Interval getDataDomain() {
		return dataDomain;
	}
	
	@Override
	public Interval getFunctionDomain() {
		return functionDomain;
	}
	
	@Override
	public EFunctionType getFunctionType() {
		return functionType;
	}

	@Override
	public ESymmetryType getSymmetryType() {
		return symmetryType;
	}

	@Override
	public double getPower() {
		return power;
	}
	
	@Override
	public double getMinOpacity() {
		return minOpacity;
	}

	@Override
	public double getMaxOpacity() {
		return maxOpacity;
	}
	
	@Override
	public double getOpacity(double value) {
		// The dispatch uses realSymmetryType, so a fractional power is evaluated symmetrically
		// even when None was requested.
		switch (realSymmetryType) {
		case None :
			return getOpacityNoSymmetry(value);
		case Symmetric :
			return getOpacitySymmetric(value);
		default :
			throw new UnsupportedOperationException();
		}
	}
	
	private double getOpacityNoSymmetry(double value) {
		// Positions are tested against the function's own domain, which may differ from
		// functionDomain after folding. With the [2,6] line example, 0 gives 0.2, 8 gives 1.0 and
		// 4 gives 0.6.
		MathInterval.ValuePosition valuePosition = function.getDomain().position(value);
		if (valuePosition == ValuePosition.BelowMin)
			return minOpacity;
		else if (valuePosition == ValuePosition.AboveMax)
			return maxOpacity;
		else
			return function.getY(value);
	}
	
	private double getOpacitySymmetric(double value) {
		// -4 and 4 get the same opacity because only the absolute value is located and evaluated.
		double absValue = Math.abs(value);
		MathInterval.ValuePosition valuePosition = function.getDomain().position(absValue);
		if (valuePosition == ValuePosition.BelowMin)
			return minOpacity;
		else if (valuePosition == ValuePosition.AboveMax)
			return maxOpacity;
		else
			return function.getY(absValue);
	}
	
	@Override
	public IPiecewiseLinearFunction getPiecewiseLinearApproximation(int nbPiecesMax) {
		// The approximation spans the data domain, not just the function domain, so clamped
		// regions appear as flat segments.
		switch (realSymmetryType) {
		case None :
			return getPiecewiseLinearApproximationNoSymmetry(convert(dataDomain), function, nbPiecesMax);
		case Symmetric :
			return getPiecewiseLinearApproximationSymmetric(convert(dataDomain), function, nbPiecesMax);
		default :
			throw new UnsupportedOperationException();
		}
	}
	
	/**
	 * Only the approximation's intermediary x positions are kept, and y is recomputed from the
	 * exact function. The domain endpoints are not included here; callers add them.
	 */
	private static List<Point2DImm> getPoints(IFunction function, int nbPiecesMax) {
		List<Point2DImm> lsPoints = new ArrayList<>();
		IPiecewiseLinearFunction functionApprox = function.getPiecewiseLinearApproximation(function.getDomain(), nbPiecesMax);
		int nbInterPoints = functionApprox.getNumberOfIntermediaryPoints();
		for (int i = 0; i < nbInterPoints; i++) {
			double x = functionApprox.getIntermediaryPointXValue(i);
			lsPoints.add(new Point2DImm(x, function.getY(x)));
		}		
		return lsPoints;
	}
	
	/**
	 * Reading the x values backwards and negating them keeps the mirrored points in increasing x
	 * order, with each y taken at the positive x.
	 */
	private static List<Point2DImm> getSymmetricPoints(IFunction function, int nbPiecesMax) {
		List<Point2DImm> lsPoints = new ArrayList<>();
		IPiecewiseLinearFunction functionApprox = function.getPiecewiseLinearApproximation(function.getDomain(), nbPiecesMax);
		int nbInterPoints = functionApprox.getNumberOfIntermediaryPoints();
		for (int i = 0; i < nbInterPoints; i++) {
			double x = functionApprox.getIntermediaryPointXValue(nbInterPoints-i-1);
			lsPoints.add(new Point2DImm(-x, function.getY(x)));
		}		
		return lsPoints;
	}
	
	/**
	 * Points are added in increasing x order: data min at yinf, function min, intermediaries,
	 * function max, then data max at ysup. A data bound equal to the function bound is skipped so
	 * no x appears twice.
	 */
	private static void addAllPoints(MathInterval dataDomain, IFunction function, int nbPiecesMax, List<Point2DImm> lsPoints) {
		final double fmin = function.getDomain().getMin();
		final double fmax = function.getDomain().getMax();
		final double fyinf = function.getYInf();
		final double fysup = function.getYSup();	
		if (dataDomain.getMin() != fmin)
			lsPoints.add(new Point2DImm(dataDomain.getMin(), fyinf));
		lsPoints.add(new Point2DImm(fmin, fyinf));
		lsPoints.addAll(getPoints(function, nbPiecesMax));
		lsPoints.add(new Point2DImm(fmax, fysup));
		if (dataDomain.getMax() != fmax)
			lsPoints.add(new Point2DImm(dataDomain.getMax(), fysup));
	}

	/**
	 * This is the mirror image for a negative-only half. The left end holds ysup at -fmax, and the
	 * values fall to yinf at -fmin.
	 */
	private static void addAllSymmetricPoints(MathInterval dataDomain, IFunction function, int nbPiecesMax, List<Point2DImm> lsPoints) {
		final double fmin = function.getDomain().getMin();
		final double fmax = function.getDomain().getMax();
		final double fyinf = function.getYInf();
		final double fysup = function.getYSup();	
		if (dataDomain.getMin() != -fmax)
			lsPoints.add(new Point2DImm(dataDomain.getMin(), fysup));
		lsPoints.add(new Point2DImm(-fmax, fysup));
		lsPoints.addAll(getSymmetricPoints(function, nbPiecesMax));
		lsPoints.add(new Point2DImm(-fmin, fyinf));
		if (dataDomain.getMax() != -fmin)
			lsPoints.add(new Point2DImm(dataDomain.getMax(), fyinf));
	}

	/**
	 * The mirrored negative half is followed by the positive half, giving one increasing sequence
	 * through zero.
	 */
	private static void addAllPoints(MathInterval dataDomain, IFunction functionPos, IFunction functionNeg, int nbPiecesMaxPos, int nbPiecesMaxNeg, List<Point2DImm> lsPoints) {
		final double fnegmin = functionNeg.getDomain().getMin();
		final double fnegmax = functionNeg.getDomain().getMax();
		final double fnegyinf = functionNeg.getYInf();
		final double fnegysup = functionNeg.getYSup();	
		final double fposmin = functionPos.getDomain().getMin();
		final double fposmax = functionPos.getDomain().getMax();
		final double fposyinf = functionPos.getYInf();
		final double fposysup = functionPos.getYSup();	
		if (dataDomain.getMin() != -fnegmax)
			lsPoints.add(new Point2DImm(dataDomain.getMin(), fnegysup));
		lsPoints.add(new Point2DImm(-fnegmax, fnegysup));		
		lsPoints.addAll(getSymmetricPoints(functionNeg, nbPiecesMaxNeg));
		lsPoints.add(new Point2DImm(-fnegmin, fnegyinf));
		// The mirrored minimum and the positive minimum meet only at zero, so the shared point is
		// added only once when they coincide.
		if (-fnegmin != fposmin)
			lsPoints.add(new Point2DImm(fposmin, fposyinf));
		lsPoints.addAll(getPoints(functionPos, nbPiecesMaxPos));
		lsPoints.add(new Point2DImm(fposmax, fposysup));
		if (dataDomain.getMax() != fposmax)
			lsPoints.add(new Point2DImm(dataDomain.getMax(), fposysup));
	}

	private static IPiecewiseLinearFunction getPiecewiseLinearApproximationNoSymmetry(MathInterval dataDomain, IFunction function, int nbPiecesMax) {
		List<Point2DImm> lsPoints = new ArrayList<>();
		// A function defined on all real numbers is cut to the data domain before approximation.
		if (!function.getDomain().isBounded())
			function = function.restrictTo(dataDomain);
		addAllPoints(dataDomain, function, nbPiecesMax, lsPoints);
		return new PiecewiseLinearFunction(lsPoints.toArray(new Point2DImm[lsPoints.size()]));
	}

	private static IPiecewiseLinearFunction getPiecewiseLinearApproximationSymmetric(MathInterval dataDomain, IFunction function, int nbPiecesMax) {
		// The data domain is split at zero. The negative half is flipped with opposite so it can
		// be intersected with the function's nonnegative domain.
		final MathInterval dataDomainPos  = dataDomain.common(MathInterval.AllPosRealNumbers);
		final MathInterval dataDomainNeg  = dataDomain.common(MathInterval.AllNegRealNumbers);
		final MathInterval functionDomainPos = function.getDomain().common(dataDomainPos);
		final MathInterval functionDomainNeg = function.getDomain().common(dataDomainNeg.opposite());
		
		// An empty or single-point half has no length to approximate, so it is dropped as null.
		final IFunction functionPos = functionDomainPos.isEmpty() || functionDomainPos.isSingleton() ? null : function.restrictTo(functionDomainPos);
		final IFunction functionNeg = functionDomainNeg.isEmpty() || functionDomainNeg.isSingleton() ? null : function.restrictTo(functionDomainNeg);
		// The piece budget is shared by length, with at least 2 pieces for each half that is
		// present. Example: lengths 6 and 2 with nbPiecesMax 10 give ratios 0.75 and 0.25, so 7
		// and 2 pieces.
		final double sumDelta = functionDomainPos.getDelta() + functionDomainNeg.getDelta();
		final double ratioPos = functionDomainPos.getDelta() / sumDelta;
		final double ratioNeg = functionDomainNeg.getDelta() / sumDelta;
		final int nbPiecesMaxPos = functionPos == null ? 0 : Math.max(2, (int)(ratioPos * nbPiecesMax)); 
		final int nbPiecesMaxNeg = functionNeg == null ? 0 : Math.max(2, (int)(ratioNeg * nbPiecesMax));
		List<Point2DImm> lsPoints = new ArrayList<>();
		// When both halves are null, the approximation is built from an empty point list.
		if (functionNeg == null) {
			if (functionPos != null)
				addAllPoints(dataDomain, functionPos, nbPiecesMaxPos, lsPoints);
		}
		else if (functionPos == null)
			addAllSymmetricPoints(dataDomain, functionNeg, nbPiecesMaxNeg, lsPoints);
		else
			addAllPoints(dataDomain, functionPos, functionNeg, nbPiecesMaxPos, nbPiecesMaxNeg, lsPoints);
		return new PiecewiseLinearFunction(lsPoints.toArray(new Point2DImm[lsPoints.size()]));
	}
	
	/**
	 * The result is always closed at both ends, whatever the source interval's bound types.
	 */
	private static MathInterval convert(Interval domain) {
		if (domain.isEmpty())
			return MathInterval.Empty;
		// For a non-direct interval, getMax and getMin are passed in swapped order.
		if (domain.isDirect())
			return MathInterval.newInterval(domain.getMin(), domain.getMax(), true, true);
		else
			return MathInterval.newInterval(domain.getMax(), domain.getMin(), true, true);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataDomain == null) ? 0 : dataDomain.hashCode());
		result = prime * result + ((function == null) ? 0 : function.hashCode());
		result = prime * result
				+ ((functionDomain == null) ? 0 : functionDomain.hashCode());
		long temp;
		// Each double is hashed from its bit pattern, folded to an int by XORing its high and low
		// halves.
		temp = Double.doubleToLongBits(maxOpacity);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(minOpacity);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(power);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((realSymmetryType == null) ? 0 : realSymmetryType.hashCode());
		result = prime * result
				+ ((symmetryType == null) ? 0 : symmetryType.hashCode());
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
		StandardOpacityMap other = (StandardOpacityMap) obj;
		if (dataDomain == null) {
			if (other.dataDomain != null)
				return false;
		} else if (!dataDomain.equals(other.dataDomain))
			return false;
		if (function == null) {
			if (other.function != null)
				return false;
		} else if (!function.equals(other.function))
			return false;
		if (functionDomain == null) {
			if (other.functionDomain != null)
				return false;
		} else if (!functionDomain.equals(other.functionDomain))
			return false;
		// Comparing bit patterns makes NaN equal to NaN but 0.0 different from -0.0, which matches
		// the hashing above.
		if (Double.doubleToLongBits(maxOpacity) != Double
				.doubleToLongBits(other.maxOpacity))
			return false;
		if (Double.doubleToLongBits(minOpacity) != Double
				.doubleToLongBits(other.minOpacity))
			return false;
		if (Double.doubleToLongBits(power) != Double
				.doubleToLongBits(other.power))
			return false;
		if (realSymmetryType != other.realSymmetryType)
			return false;
		if (symmetryType != other.symmetryType)
			return false;
		return true;
	}
}
