/*
 * Immutable interval of real numbers whose ends may be open, closed or infinite. Instances come
 * from newInterval, which maps common shapes onto shared constants, from newSingleton, or from the
 * operations below. Empty and AllRealNumbers are recognised by identity, so a value-equal interval
 * made any other way is not treated as them. Point queries return a ValuePosition and interval
 * queries an IntervalPosition, and includes and common are built on the latter.
 */
package fr.pelnenia.math.func;

public final class MathInterval {
	
	/* ********************************************************* */
	/*                                                           */
	/*                Static fields and methods                  */
	/*                                                           */
	/* ********************************************************* */

	public static final MathInterval Empty = new MathInterval(0d, 0d, false, false);
	/**
	 * position reports every value as StrictIn for this object, the infinities included.
	 */
	public static final MathInterval AllRealNumbers = new MathInterval(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, false, false);

	public static final MathInterval AllPosRealNumbers = new MathInterval(0d, Double.POSITIVE_INFINITY, true, false);
	public static final MathInterval AllPosRealNumbersButZero = new MathInterval(0d, Double.POSITIVE_INFINITY, false, false);

	public static final MathInterval AllNegRealNumbers = new MathInterval(Double.NEGATIVE_INFINITY, 0d, false, true);
	public static final MathInterval AllNegRealNumbersButZero = new MathInterval(Double.NEGATIVE_INFINITY, 0d, false, false);

	/**
	 * Built directly as a closed [value,value], without the checks that newInterval makes.
	 */
	public static MathInterval newSingleton(final double value) {
		return new MathInterval(value, value, true, true);
	}

	public static MathInterval newInterval(final double min, final double max, final boolean minInclusion, final boolean maxInclusion) {
		// NaN ends or min > max throw. Equal ends with either end open give Empty, as
		// newInterval(5,5,true,false) does.
		if (Double.isNaN(min) || Double.isNaN(max) || (min > max))
			throw new IllegalArgumentException();
	    if ( (min == max) && (!minInclusion || !maxInclusion) )
	        return Empty;
	    // An infinite end's inclusion flag is ignored when matching constants.
	    // newInterval(-inf,+inf,true,true) returns AllRealNumbers with both flags false, and
	    // (-inf,0] returns AllNegRealNumbers.
	    if (min == Double.NEGATIVE_INFINITY) {
	    	if (max == Double.POSITIVE_INFINITY)
	    		return AllRealNumbers;
	    	if (max == 0d) {
	    		if (maxInclusion)
	    			return AllNegRealNumbers;
	    		return AllNegRealNumbersButZero;
	    	}
	    }
	    if ((max == Double.POSITIVE_INFINITY) && (min == 0d)) {
    		if (minInclusion)
    			return AllPosRealNumbers;
    		return AllPosRealNumbersButZero;
	    }
	    return new MathInterval(min, max, minInclusion, maxInclusion);
	}

	/* ********************************************************* */
	/*                                                           */
	/*                     Fields                                */
	/*                                                           */
	/* ********************************************************* */

    private final double min;
    private final double max;
    private final boolean minInclusion;
    private final boolean maxInclusion;

    private MathInterval(final double min, final double max, final boolean minInclusion, final boolean maxInclusion) {
        this.min = min;
        this.max = max;
        this.minInclusion = minInclusion;
        this.maxInclusion = maxInclusion;
    }
    
    /* ********************************************************* */
	/*                                                           */
	/*                Standard accessors & queries               */
	/*                                                           */
	/* ********************************************************* */

    public double getMin() {
        return min;
    }
    public double getMax() {
        return max;
    }
    /**
     * Infinite for an unbounded interval, and 0 for Empty and for singletons.
     */
    public double getDelta() {
        return max - min;
    }
    public boolean isEmpty() {
        return (this == Empty);
    }
    public boolean isSingleton() {
        return (min == max) && (this != Empty);
    }
    public boolean isBounded() {
        // Only infinite ends count here, so Empty is bounded.
        return (min != Double.NEGATIVE_INFINITY) && (max != Double.POSITIVE_INFINITY);
    }

    /* ********************************************************* */
	/*                                                           */
	/*              post construction methods                    */
	/*                                                           */
	/* ********************************************************* */

    public MathInterval opposite() {
        // Goes through newInterval, so constants map onto constants. For example,
        // AllPosRealNumbers [0,+inf) becomes AllNegRealNumbers (-inf,0].
        return MathInterval.newInterval(-max, -min, maxInclusion, minInclusion);
    }

    public MathInterval abs() {
        if (this == Empty)
            return Empty;
        // Where 0 sits decides the case. If 0 is on or below the lower end, no value is negative,
        // so the interval is returned unchanged.
        final ValuePosition positionZero = this.position(0d);
        if ((positionZero == ValuePosition.BelowMin) || (positionZero == ValuePosition.OnMin))
            return this;
        // If 0 is at or above the upper end, no value is positive, so the interval is mirrored:
        // [-3,0) gives (0,3]. Otherwise 0 is strictly inside, and the result is [0, larger
        // distance], taking the inclusion of the farther end, or of either end on a tie. For
        // example, [-3,2) gives [0,3] and (-2,2) gives [0,2). That case uses the constructor, so
        // AllRealNumbers yields a new [0,+inf) rather than AllPosRealNumbers.
        if ((positionZero == ValuePosition.AboveMax) || (positionZero == ValuePosition.OnMax))
            return this.opposite();
        // There is some values <0 in this interval
        return new MathInterval(0d, Math.max(-min, max), true,
                (-min > max) ? minInclusion : ((max > -min) ? maxInclusion : (minInclusion || maxInclusion)));
    }

	/* ********************************************************* */
	/*                                                           */
	/*                Value position queries                     */
	/*                                                           */
	/* ********************************************************* */

    public static enum ValuePosition {
        /**
         * OnMin and OnMax are reported only for an included end, or for an infinite end met by the
         * same infinity. A value lying on an open end reports BelowMin or AboveMax.
         */
        EmptyInterval,
        BelowMin,
        OnMin,
        StrictIn,
        OnMax,
        AboveMax;

        public boolean isIn() {
            return (this == OnMin) || (this == StrictIn) || (this == OnMax);
        }
    }

    public ValuePosition position(final double value) {
        // Checked only when assertions are enabled.
        assert (!Double.isNaN(value));
        if (this == Empty) {
            return ValuePosition.EmptyInterval;
        } else if (this == AllRealNumbers) {
            return ValuePosition.StrictIn;
        } else {
            // With an infinite lower end, no finite value is below it. Examples: with (1,3), 1
            // gives BelowMin and 2 gives StrictIn, while with [1,3], 1 gives OnMin. A singleton
            // [2,2] reports 2 as OnMin because the lower end is tested first.
            if (min == Double.NEGATIVE_INFINITY) {
            	if (value == Double.NEGATIVE_INFINITY) return ValuePosition.OnMin;
            } else if (minInclusion) {
                if (value == min)
                    return ValuePosition.OnMin;
                else if (value < min)
                    return ValuePosition.BelowMin;
            } else if (value <= min)
                return ValuePosition.BelowMin;

            if (max == Double.POSITIVE_INFINITY) {
                if (value == Double.POSITIVE_INFINITY) return ValuePosition.OnMax;
            } else if (maxInclusion) {
                if (value == max)
                    return ValuePosition.OnMax;
                else if (value > max)
                    return ValuePosition.AboveMax;
            } else if (value >= max)
                return ValuePosition.AboveMax;
            return ValuePosition.StrictIn;
        }
    }

    // For testing equality w.r.t. a precision
    public ValuePosition position(final double value, final double epsilon) {
        assert (!Double.isNaN(value));
        if (this == Empty) {
            return ValuePosition.EmptyInterval;
        } else if (this == AllRealNumbers) {
            return ValuePosition.StrictIn;
        } else {
            if (min == Double.NEGATIVE_INFINITY) {
            	if (value == Double.NEGATIVE_INFINITY) return ValuePosition.OnMin;
            } else if (minInclusion) {
            	// A closed end counts any value within epsilon of it, on either side, as on it. An
            	// open end reports BelowMin only for values at least epsilon below it, so values
            	// just outside count as StrictIn. With epsilon 0.01, (0,1) gives StrictIn for
            	// -0.005, while [0,1] gives OnMin for -0.005 and BelowMin for -0.02.
            	if (Math.abs(value - min) <= epsilon)
            		return ValuePosition.OnMin;
            	else if (value < min)
                    return ValuePosition.BelowMin;
            } else if (value - min <= -epsilon)
                return ValuePosition.BelowMin;

            if (max == Double.POSITIVE_INFINITY) {
                if (value == Double.POSITIVE_INFINITY) return ValuePosition.OnMax;
            } else if (maxInclusion) {
            	if (Math.abs(value - max) <= epsilon)
            		return ValuePosition.OnMax;
            	else if (value > max)
                    return ValuePosition.AboveMax;
            } else if (value - max >= epsilon)
                return ValuePosition.AboveMax;
            return ValuePosition.StrictIn;
        }
    }
    
    public boolean contains(final double value) {
    	return position(value).isIn();
    }

    // For testing equality w.r.t. a precision
    public boolean contains(final double value, final double epsilon) {
    	return position(value, epsilon).isIn();
    }

    public double alphaPosition(final double value) {
        assert (!Double.isNaN(value) && !Double.isInfinite(value));
        if (!isBounded()) throw new UnsupportedOperationException();
        // Measured from the upper end: 1 at min and 0 at max, so [0,10] with 2.5 gives 0.75. The
        // result is not clamped, so values outside give results below 0 or above 1. A single
        // point, and Empty, give 0.
        return (min == max) ? 0d : ((max - value) / (max - min));
    }

	/* ********************************************************* */
	/*                                                           */
	/*                Intervals position queries                 */
	/*                                                           */
	/* ********************************************************* */

    public static enum IntervalPosition {
    	/**
    	 * Where the argument lies relative to this interval. Included means inside this one, and
    	 * Including means covering it. BelowMin and AboveMax name the side of this interval the
    	 * argument lies on. Adjacent means the two share an end value that at least one of them
    	 * leaves out.
    	 */
    	Equal,
        EmptyInterval,
        Included,
        Including,
        IntersectingOnMin,
        IntersectingOnMax,
        DisjointBelowMin,
        DisjointAboveMax,
        AdjacentBelowMin,
        AdjacentAboveMax;

       public boolean isBelowMin() {
            return (this == DisjointBelowMin) || (this == AdjacentBelowMin);
        }

        public boolean isAboveMax() {
            return (this == DisjointAboveMax) || (this == AdjacentAboveMax);
        }
    }

    public IntervalPosition position(final MathInterval interval) {
    	// Equality is tested first, so two Empty intervals give Equal rather than EmptyInterval.
    	if (isEqual(interval))
    		return IntervalPosition.Equal;
        if ((this == Empty) || (interval == Empty)) {
            return IntervalPosition.EmptyInterval;
        } // otherwise, this and interval are proper and non-empty intervals
       
        // Each end of the argument is placed against this interval by value, except that an open
        // lower end lying on this lower bound counts as on it.
        final ValuePosition posMin = ((interval.min == min) && !interval.minInclusion)
                ? ValuePosition.OnMin : this.position(interval.min);
        final ValuePosition posMax = this.position(interval.max);

        if (posMin.isIn() && posMax.isIn()) {
            return IntervalPosition.Included;
        } else {
            // Reached when the argument's lower end is beyond this max, or equal to a max this
            // interval leaves out. A shared value that this interval includes gives OnMax instead
            // and ends up as IntersectingOnMax.
            if (posMin == ValuePosition.AboveMax)  {
                if (max == interval.min) // Include both intervals
                    return IntervalPosition.AdjacentAboveMax;
                else
                    return IntervalPosition.DisjointAboveMax;
            } else if (posMax == ValuePosition.BelowMin) {
                if (min == interval.max) // Include both intervals
                    return IntervalPosition.AdjacentBelowMin;
                else
                    return IntervalPosition.DisjointBelowMin;
            } else {
                if (posMin == ValuePosition.BelowMin) {
                    if (posMax == ValuePosition.AboveMax) {
                    	return IntervalPosition.Including;
                    } else if (posMax == ValuePosition.OnMax) {
                    	// A max landing on this max counts as fully covered only when the
                    	// argument also holds that bound.
                    	if (interval.maxInclusion || (max == Double.POSITIVE_INFINITY))
                    		return IntervalPosition.Including; // <= this interval actually contains the interval data
                    	return IntervalPosition.IntersectingOnMin;
                    } else if (posMax == ValuePosition.StrictIn) {
                    	return IntervalPosition.IntersectingOnMin;
                    } else if (posMax == ValuePosition.OnMin) {
                    	// The argument's upper end touches this lower end, and common turns this
                    	// case into a singleton or Empty.
                    	return IntervalPosition.IntersectingOnMin;
                    }
                    
                }else if (posMax == ValuePosition.AboveMax) {
                    if (posMin == ValuePosition.BelowMin) {
                        return IntervalPosition.Including;
                    } else if (posMin == ValuePosition.OnMin) {
                    	return IntervalPosition.Including; // <= the interval actually contains this interval data
                    } else if (posMin == ValuePosition.StrictIn) {
                        // Example: with this [0,5], the argument [2,7] gives IntersectingOnMax,
                        // and common then returns [2,5].
                        return IntervalPosition.IntersectingOnMax;
                    } else if (posMin == ValuePosition.OnMax) {
                    	return IntervalPosition.IntersectingOnMax;
                    }
                }
                // Reached only if a position came back as EmptyInterval, which the Empty check
                // above rules out.
                throw new IllegalStateException();
            }
        }
    }

    // Inclusion test; an equal interval counts as included.
    public boolean includes(final MathInterval interval) {
    	final IntervalPosition position = position(interval);
        return (position == IntervalPosition.Equal)
        		|| (position == IntervalPosition.Included);
    }

    public MathInterval common(final MathInterval interval) {
    	// Intersection chosen by the relation: covering or equal gives this, inside gives the
    	// argument, and every disjoint, adjacent or empty case gives Empty.
    	final IntervalPosition position = position(interval);
        switch (position) {
        	case Equal:
            case Including:
                return this;

            case EmptyInterval:
            case DisjointBelowMin:
            case DisjointAboveMax:
            case AdjacentBelowMin:
            case AdjacentAboveMax:
                return Empty;

            case Included:
                return interval;

            // The argument starts below this interval and stops inside it. The result takes this
            // lower end and the argument's upper end, each with its own inclusion. Example: with
            // this [0,5], the argument (-3,2] gives [0,2].
            case IntersectingOnMin:
                // When the ends meet the result is a closed singleton if the argument holds
                // that point, and empty otherwise.
                if (min == interval.max) // Singleton
                    return interval.maxInclusion ? MathInterval.newSingleton(min) : Empty;
                else
                    return new MathInterval(min, interval.max, minInclusion, interval.maxInclusion);

            case IntersectingOnMax:
                // Mirror case: the argument starts inside or on this upper end and runs past it.
                // Only the argument's lower inclusion decides the single shared point.
                if (interval.min == max) // Singleton
                    return interval.minInclusion ? MathInterval.newSingleton(max) : Empty;
                else
                    return new MathInterval(interval.min, max, interval.minInclusion, maxInclusion);

            // Every current IntervalPosition constant has a case, so only a constant without one
            // reaches this branch.
            default:
                throw new UnsupportedOperationException();
        }
    }
    
    /* ********************************************************* */
	/*                                                           */
	/*                Standard methods                           */
	/*                                                           */
	/* ********************************************************* */
    
    public boolean isEqual(final MathInterval interval) {
    	// Compares with ==, so 0.0 and -0.0 match here, while equals, which compares bits, keeps
    	// them apart.
    	if (max != interval.max) return false;
    	if (maxInclusion != interval.maxInclusion) return false;
    	if (min != interval.min) return false;
    	if (minInclusion != interval.minInclusion) return false;
    	return true;
    }
    
    @Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(max);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false. The fields mixed
		// are the ones that equals compares.
		result = 31 * result + (maxInclusion ? 1231 : 1237);
		temp = Double.doubleToLongBits(min);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (minInclusion ? 1231 : 1237);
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
		final MathInterval other = (MathInterval) obj;
		if (Double.doubleToLongBits(max) != Double
				.doubleToLongBits(other.max))
			return false;
		if (maxInclusion != other.maxInclusion)
			return false;
		if (Double.doubleToLongBits(min) != Double
				.doubleToLongBits(other.min))
			return false;
		if (minInclusion != other.minInclusion)
			return false;
		return true;
	}
}
