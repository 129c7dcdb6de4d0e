package fr.pelnenia.xtools.geom.g1d;

import java.io.Serializable;

/**
 * <p> The Interval class describe a set of values between a min and a max. It
 * can be : <ul> <li> empty <li> unbounded (mininf to maxinf): use
 * Interval.UNBOUND for that) <li> semi-unbounded (mininf to max or min to
 * maxinf as example 0 to 3) <li> bounded (min to max)</ul> </p> This class use
 * double for its bounds. </p> Note that this class is immutable. </p> It also
 * compute relative position and different scaling based on comparaison between
 * Intervals or between a new min or max and existing interval.
 *
 */
public final class Interval implements Serializable
{
  // Serializable constants and methods :
  // ------------------------------------
  private static final long serialVersionUID = -6549724037577652143L;

  // Static interval constants and methods :
  // ---------------------------------------
  public static final Interval UNBOUND =
                                       new Interval(Double.NEGATIVE_INFINITY,
                                                    Double.POSITIVE_INFINITY);

  // Position of a value relative to an interval :
  // ---------------------------------------------
  public static enum Position {
    /**
     * INSIDE_EMPTY is returned for any value equal to the bound of a zero-length interval, in
     * place of either ON_ bound.
     */
    ON_MAX_BOUND, ON_MIN_BOUND, OUTSIDE_MIN_SIDE, OUTSIDE_MAX_SIDE, INSIDE, INSIDE_EMPTY
  }

  // Instance variables :
  // --------------------
  final double min;

  final double max;

  /** Oriented or not. */
  final boolean direct;

  // Constructors :
  // --------------
  /** Creates an interval, direct if max >= min. */
  public Interval(double min, double max)
  {
    // NaN is rejected because every comparison with NaN is false, which would make orientation and
    // position meaningless.
    if (Double.isNaN(max) || Double.isNaN(min))
      throw new IllegalArgumentException();
    this.min = min;
    this.max = max;
    // A zero-length interval from this constructor is always direct; use the (minmax, direct)
    // constructor to get a non-direct empty one.
    this.direct = (max >= min);
  }

  /**
   * Creates an empty interval [minmax, minmax] with the given orientation.
   *
   * @param minmax
   *                the value of both bounds
   * @param direct
   */
  public Interval(double minmax, boolean direct)
  {
    if (Double.isNaN(minmax))
      throw new IllegalArgumentException();
    this.max = minmax;
    this.min = minmax;
    this.direct = direct;
  }

  /**
   * Direct use of constructor without check.
   *
   * @param min
   * @param max
   * @param direct
   */
  private Interval(double min, double max, boolean direct)
  {
    this.min = min;
    this.max = max;
    // Orientation follows the bounds whenever they differ; the direct flag only matters when max
    // == min. For example (5, 2, true) gives a non-direct interval.
    this.direct = ((max > min) || ((max == min) && (direct)));
    assert (this.direct == (this.max > this.min) || (this.max == this.min));
  }

  // Accessors :
  // -----------
  public double getMin()
  {
    return min;
  }

  public double getMax()
  {
    return max;
  }

  /**
   * Returns the lower bound of the interval, according with min() in oriented
   * interval operations.
   *
   * @return min if less than max value, or max.
   */
  public double getEffectiveMin()
  {
    // For an inverted interval such as [7, 1], this returns 1 while getMin() returns 7.
    return min < max ? min : max;
  }

  /**
   * Returns the higher bound of the interval, accord with max() in oriented
   * interval operations.
   *
   * @return max if superior to min value, or min.
   */
  public double getEffectiveMax()
  {
    return max > min ? max : min;
  }

  public boolean isDirect()
  {
    return direct;
  }

  /**
   * Returns the length max-min, for an oriented interval
   *
   * @return a signed value (if inverted interval, negative value is returned).
   */
  public double getDelta()
  {
    return max - min;
  }

  /**
   * Returns the length of this interval
   *
   * @return |max-min|, if inverted interval, positive to opposite of
   *         getDelta().
   */
  public double getLength()
  {
    double l = (max - min);
    return l < 0 ? -l : l;
  }

  public boolean isEmpty()
  {
    // Empty means zero length, not no values: [3, 3] still contains 3.
    return (max == min);
  }

  /**
   * Returns (min+max)*.5
   *
   * @return The center of the interval
   */
  public double getCenterValue()
  {
    return (max + min) * .5;
  }

  /**
   * Returns -1 or 1
   *
   * @return If direct, returns 1, else returns -1.
   */
  public double getOrientation()
  {
    return direct ? 1 : -1;
  }

  /**
   * Returns this, inversed if it has not the same orientation than given
   * interval
   *
   * @param ref
   *                Orientation reference
   * @return this interval, oriented ref like
   */
  public Interval getAligned(Interval ref)
  {
    // If ref is null, or ref has the same orientation, this is returned unchanged; otherwise the
    // bounds are swapped.
    return ref == null || !(direct ^ ref.direct) ? this : new Interval(max, min,
                                                                       !direct);
  }

  /**
   * Returns this interval itself if it is direct. Else, calls getInversed().
   * <p>
   * A direct interval is an interval whose min value is less than his max value.
   * For this kind of interval a point is "inside" if it is superior to or equal
   * to min and inferior to or equal to max.
   * <p>
   * An inversed interval is an interval whose min value is greater than his max
   * value. For this kind of interval a point is "inside" if it is superior to or
   * equal to max and inferior to or equal to min.
   *
   * @return Direct interval.
   * @see Interval.getInversed()
   */
  public Interval getDirect()
  {
    return direct ? this : getInversed();
  }

  /**
   * Returns this interval itself if it is direct according to the argument.
   * Else, calls getInversed().
   * <p>
   * A direct interval is an interval whose min value is less than his max value.
   * For this kind of interval a point is "inside" if it is superior to or equal
   * to min and inferior to or equal to max.
   * <p>
   * An inversed interval is an interval whose min value is greater than his max
   * value. For this kind of interval a point is "inside" if it is superior to or
   * equal to max and inferior to or equal to min.
   *
   * @param direct
   *                the final orientation to get
   * @return Direct interval.
   * @see Interval.getInversed()
   */
  public Interval getDirect(boolean direct)
  {
    return this.direct == direct ? this : getInversed();
  }

  /**
   * Create a new interval, translated by val, with the same orientation.
   *
   * @return Translated interval.
   */
  public Interval getTranslated(double val)
  {
    return new Interval(min + val, max + val, direct);
  }

  /**
   * Retourne un interval mis à l'échelle par val autour de son centre ; un
   * facteur négatif inverse l'orientation.
   *
   * @return
   */
  public Interval getScaled(double val)
  {
    final double mid = (max + min) * .5;
    final double lsur2 = (max - min) * val * .5;
    // With mid=5, length 4 and val=-0.5, the bounds become 6 and 4, and the orientation flips
    // because val is negative.
    return new Interval(mid - lsur2, mid + lsur2, direct ^ (val < 0));
  }

  /**
   * Retourne un interval identique à this mais inversé (invert min and max
   * values). Contraire de getDirect().
   *
   * @return
   */
  public Interval getInversed()
  {
    return new Interval(max, min, !direct);
  }

  /**
   * Returns position of the value in relative to the interval, the result is
   * one of the Position values.
   *
   * @param val
   * @return
   */
  public Position getPosition(double val)
  {
    if (Double.isNaN(val))
      throw new IllegalArgumentException();
    // For an inverted interval the outside tests are mirrored: a value below max is on the max
    // side.
    if (direct)
    {
      if (val > max)
        return Position.OUTSIDE_MAX_SIDE;
      if (val < min)
        return Position.OUTSIDE_MIN_SIDE;
    }
    else
    {
      if (val < max)
        return Position.OUTSIDE_MAX_SIDE;
      if (val > min)
        return Position.OUTSIDE_MIN_SIDE;
    }
    // Zero length is tested only after the outside checks, so a value equal to the bound of an
    // empty interval falls here.
    if (max == min)
      return Position.INSIDE_EMPTY;
    if (val == max)
      return Position.ON_MAX_BOUND;
    if (val == min)
      return Position.ON_MIN_BOUND;
    return Position.INSIDE;
  }

  public double getRelativePosition(double val)
  {
    // The position is relative to min. For [2, 6], val 4 gives 0.5; for [6, 2], val 4 also gives
    // 0.5 and val 6 gives 0.
    double rap = (val - min) / (max - min);
    if (Double.isInfinite(rap))
      rap = (rap > 0) ^ direct ? -rap : rap;
    return rap;
  }

  public double getValueAt(double r)
  {
    // This is the inverse of getRelativePosition. For [2, 6], r=0.25 gives 3.
    return min + r * (max - min);
  }

  public Interval getRelativePosition(Interval raw)
  {
    // Null is returned for an empty interval, where relative positions would be infinite or NaN.
    if ((raw == null) || isEmpty())
    {
      return null;
    }
    return new Interval(getRelativePosition(raw.getMin()),
                        getRelativePosition(raw.getMax()));
  }

  public Interval getValueAt(Interval norm)
  {
    if (norm == null)
    {
      return null;
    }
    return new Interval(getValueAt(norm.getMin()), getValueAt(norm.getMax()));
  }

  /**
   * Returns this interval clipped to bounds, or this if bounds is null.
   *
   * @param bounds
   * @return
   */
  public Interval getIntersection(Interval bounds)
  {
    // Each bound is clipped on its own while the orientation of this is kept. Disjoint intervals
    // collapse to a zero-length interval on the nearest bound of bounds.
    return bounds == null ? this
        : (new Interval(bounds.getNearestInside(min),
                        bounds.getNearestInside(max), direct));
  }

  /**
   * Similar to Interval.getIntersection() but returns null if bounds is null.
   *
   * <p>
   * Returns null if the clipped interval is empty and not included in this
   * interval.
   *
   * @param bounds
   *                the Interval used to calculate the intersection.
   * @return
   */
  public Interval getRealIntersection(Interval bounds)
  {
    if (bounds == null)
      return null;
    final Interval candidate =
        new Interval(bounds.getNearestInside(min), bounds.getNearestInside(max),
                     direct);
    // A zero-length result is kept only if it lies in this, which tells a real single-point
    // contact apart from a collapse caused by disjoint intervals.
    if (candidate.getMin() == candidate.getMax())
    {
      return this.includes(candidate) ? candidate : null;
    }
    return candidate;
  }

  /**
   * Returns this interval extended to both bounds of i, or this if i is null.
   *
   * @param i
   * @return
   */
  public Interval getUnion(Interval i)
  {
    return i == null ? this
        : (getExtendedTo(i.min).getExtendedTo(i.max));
  }

  /**
   * Returns this interval extended so that it includes val.
   */
  public Interval getExtendedTo(double val)
  {
    // Extending works through getPosition, so a value already inside, on a bound or equal to an
    // empty bound leaves this unchanged.
    switch (getPosition(val))
    {
      case OUTSIDE_MAX_SIDE:
        return new Interval(min, val, direct);
      case OUTSIDE_MIN_SIDE:
        return new Interval(val, max, direct);
      default:
        return this;
    }
  }

  /**
   * Create new interval centered on the current, with defined length.
   *
   * @param newl
   *                Desired length, can be greater, equal or lesser to current
   *                interval length
   * @return New interval, oriented like current instance (direct or inverted).
   * @exception IllegalArgumentException
   *                    if the length is negative.
   */
  public Interval getEnlargedBothSides(double newl)
  {
    return getEnlargedBothSides(newl, 1, 1);
  }

  /**
   * Create new interval with defined length, the change being shared between
   * both sides according to the weights.
   *
   * @param newl
   *                Desired length (>= 0)
   * @param minWeight
   *                relative weight of the min side
   * @param maxWeight
   *                relative weight of the max side
   * @return New interval, oriented like current instance (direct or inverted).
   * @exception IllegalArgumentException
   *                    if the length is negative.
   */
  public Interval getEnlargedBothSides(double newl, double minWeight,
                                       double maxWeight)
  {
    if (newl < 0)
      throw new IllegalArgumentException();
    // The signed delta follows the orientation, so enlarging an inverted interval keeps it
    // inverted.
    final double newDelta = direct ? newl : -newl;
    return getWithDelta(newDelta, minWeight, maxWeight);
  }

  /**
   * Create new interval with defined delta from current with defined weight.
   *
   * @param newDelta
   *                desired delta between min and max of the interval. Can be
   *                greater, equal or lesser to current interval delta
   * @param minWeight
   *                The relative weight or importance of the min side with
   *                respect to max side.
   * @param maxWeight
   *                The relative weight or importance of the max side with
   *                respect to min side.
   */
  public Interval getWithDelta(double newDelta, double minWeight,
                               double maxWeight)
  {
    double newMin, newMax;
    // Equal weights, or weights summing to zero (which would divide by zero below), keep the
    // center instead.
    if ((minWeight + maxWeight == 0) || (minWeight == maxWeight))
    { // weights are opposite (or both null) or equal : keep the center
      newMin = (max + min - newDelta) * .5;
      newMax = (max + min + newDelta) * .5;
    }
    else
    {
      // The length change is shared in proportion to the weights. For [0, 10], newDelta 14,
      // weights 1 and 3: k=1, min becomes -1 and max becomes 13.
      final double k = (newDelta - getDelta()) / (maxWeight + minWeight);
      newMin = min - k * minWeight;
      newMax = max + k * maxWeight;
    }
    // resize while keeping old orientation
    return new Interval(newMin, newMax, (newMin < newMax) | ((newMin == newMax) & direct));
  }

  /**
   * Create new interval centered at given position.
   * <p> As a convenience, return the current Interval if its center already
   * equals the argument.
   *
   * @param center
   *          the desired center of the current Interval, must be finite.
   * @return New interval, oriented like current instance (direct or inverted).
   */
  public Interval getCenteredOn(final double center)
  {
    Interval itv = this;
    // The center uses the same formula as getCenterValue, so an equal center returns this itself.
    if (center != (max + min) * .5)
    {
      final double d = (max - min) * .5;
      itv = new Interval(center - d, center + d, direct);
    }
    return itv;
  }

  /**
   * Returns the weighted mean of min and max.
   *
   * @param minWeight
   *                weight of min
   * @param maxWeight
   *                weight of max
   * @return the barycenter of the bounds.
   */
  public double getBarycenter(double minWeight, double maxWeight)
  {
    // The weights must not sum to zero, otherwise the result is infinite or NaN.
    return (min * minWeight + max * maxWeight) / (minWeight + maxWeight);
  }

  public Interval getEnlargedMaxSide(double newl)
  {
    // Weight 0 on the min side keeps min fixed and moves only max.
    return getEnlargedBothSides(newl, 0, 1);
  }

  public Interval getEnlargedMinSide(double newl)
  {
    return getEnlargedBothSides(newl, 1, 0);
  }

  /**
   * Enlarge interval, given position as one center, intending to enclose that
   * position.
   *
   * @param val
   *                the value that must be enclosed.
   * @return a Interval of extended to val, centered on val.
   */
  public Interval getEnlargedCentered(double val)
  {
    double dmax = (val - max);
    dmax = dmax > 0 ? dmax : -dmax;
    double dmin = (val - min);
    dmin = dmin > 0 ? dmin : -dmin;
    final double d = (dmax > dmin ? dmax : dmin);
    // The half-width is the larger distance from val to either bound, so both old bounds stay
    // inside the result.
    return direct ? new Interval(val - d, val + d, direct)
        : new Interval(val + d, val - d, direct);
  }

  public Interval getWithMinPushedTo(double newMin)
  {
    switch (getPosition(newMin))
    {
      // Pushing min past max gives a zero-length interval at newMin that keeps this orientation.
      case OUTSIDE_MAX_SIDE:
        // Previous position of the maxside is unknown,
        // so use a 0 size interval
        return new Interval(newMin, direct);
      case INSIDE_EMPTY: // = OUTSIDE_MAX_SIDE
        // The old interval is of zero size at the same place
        return new Interval(newMin, direct);
      // Inside or on a bound: only min moves, and the private constructor sets the orientation
      // again if the order changes.
      default: // all other cases have max at the same position
        return new Interval(newMin, max, direct);
    }
  }

  public Interval getWithMaxPushedTo(double newMax)
  {
    // This mirrors getWithMinPushedTo: a new max past min collapses to a single point.
    switch (getPosition(newMax))
    {
      case OUTSIDE_MIN_SIDE:
        return new Interval(newMax, direct);
      case INSIDE_EMPTY: // = OUTSIDE_MIN_SIDE
        // The old interval is of zero size at the same place
        return new Interval(newMax, direct);
      default: // all other cases have min at the same position
        return new Interval(min, newMax, direct);
    }
  }

  public boolean isInsideStrict(double val)
  {
    // Both bounds and the value of an empty interval are excluded.
    return getPosition(val) == Position.INSIDE;
  }

  public boolean includesStrict(Interval i)
  {
    if (i == null)
      throw new IllegalArgumentException();
    return isInsideStrict(i.min) && isInsideStrict(i.max);
  }

  /**
   * Returns true if val is inside the interval, boundaries included.
   *
   * @param val
   * @return
   */
  public boolean isInside(double val)
  {
    Position position = getPosition(val);
    return position == Position.INSIDE
           || position == Position.ON_MIN_BOUND
           || position == Position.ON_MAX_BOUND
           || position == Position.INSIDE_EMPTY;
  }

  public boolean includes(Interval i)
  {
    if (i == null)
      throw new IllegalArgumentException();
    return isInside(i.min) && isInside(i.max);
  }

  /**
   * Returns val if inside (boundaries included). If outside, returns the
   * nearest extremity.
   */
  public double getNearestInside(double val)
  {
    switch (getPosition(val))
    {
      case INSIDE:
      case INSIDE_EMPTY:
      case ON_MAX_BOUND:
      case ON_MIN_BOUND:
        return val;
      case OUTSIDE_MAX_SIDE:
        return max;
      case OUTSIDE_MIN_SIDE:
        return min;
    }
    // Never reached, because every Position is handled above; NaN is returned only to satisfy the
    // compiler.
    assert (false);
    return Double.NaN;
  }

  /**
   * Ensure minimal length for a set of values interpreted as direct interval.
   *
   * @param minL
   *                min length to keep (>=0)
   * @param bounds,
   *                considered as Direct (can be null)
   * @return result
   */
  public Interval getConstrained(Interval bounds, double minL)
  {
    return getConstrainedInside(this, bounds, minL);
  }

  /**
   * Returns trivial result = bounds if out of bounds
   *
   * @param newval,
   *                Interval desired, oriented (if null, this is used),
   * @param bounds,
   *                start boundaries oriented (can be null)
   * @param clipBounds,
   *                end boundaries, oriented, (can be null)
   * @param minL:
   *                min length
   * @return Optimum interval, guaranted oriented with this, like new val (or the
   *         value of "this" if forced) and included in clipBounds if (not null).
   */
  @Deprecated
  public Interval getChangedTo(Interval newval, final Interval bounds,
                               final Interval clipBounds, final double minL)
  {
    if (minL < 0)
      throw new IllegalArgumentException();
    double boundsLength = 0;
    if (bounds != null)
    {
      boundsLength = bounds.getLength();
      // If bounds are no longer than minL, the bounds themselves are the answer, aligned on this.
      if (minL >= boundsLength)
        return bounds.getAligned(this);
    }
    if (newval == null)
      newval = this;
    // Reorient target (but possiby outside)
    Interval res = newval.getIntersection(clipBounds);
    // enforce orientation and minimal length
    if ((direct ^ res.direct) || (minL > res.getLength()))
    {
      // Each side's weight is how far the other side moved, so the side that moved less keeps its
      // position better.
      final double maxWeight = newval.min - min;
      final double minWeight = max - newval.max;
      final double newDelta = direct ? minL : -minL;
      // use this length; and preserve origin
      res = res.getWithDelta(newDelta, minWeight, maxWeight).getAligned(this);
    }
    if (bounds != null)
    {
      // A result too long to fit is replaced by the bounds; otherwise it is translated to fit,
      // keeping its length.
      if (res.getLength() >= boundsLength)
        return bounds.getAligned(this);
      // shift if limits encountered
      if (bounds.getPosition(res.max) == Position.OUTSIDE_MAX_SIDE)
        res = res.getTranslated(bounds.max - res.max);
      else if (bounds.getPosition(res.min) == Position.OUTSIDE_MIN_SIDE)
        res = res.getTranslated(bounds.min - res.min);
    }
    assert (bounds == null || bounds.includes(res));
    return res;
  }// getChangedTo()

  /**
   * Same as getInteractiveChangedTo(newval, this, bounds, minL).
   *
   * @param newval
   *                the new value (can be out of bounds)
   * @param bounds
   *                the limits (can be null)
   * @param minL
   *                the minimal length to keep
   * @return
   *
   */
  public Interval getChangedTo(Interval newval, Interval bounds, double minL)
  {
    return getInteractiveChangedTo(newval, this, bounds, minL);
  }

  /**
   * Same as getInteractiveChangedTo(newval, this, bounds).
   */
  public Interval getChangedTo(Interval newval, Interval bounds)
  {
    return getInteractiveChangedTo(newval, this, bounds);
  }

  public Interval getConstrainedInside(Interval bounds)
  {
    return getConstrainedInside(this, bounds);
  }

  public Interval getConstrainedInside(Interval bounds, double minL)
  {
    return getConstrainedInside(this, bounds, minL);
  }

  /**
   * Same as getInteractiveChangedTo(newItv, oldItv, bounds, 0).
   */
  public static Interval getInteractiveChangedTo(Interval newItv,
                                                 Interval oldItv,
                                                 Interval bounds)
  {
    return getInteractiveChangedTo(newItv, oldItv, bounds, 0);
  }

  /**
   * Cette fonction calcule un intervalle issu de newItv en tenant compte de
   * l'intervalle mémorisé oldItv, borné par bounds et d'une longueur minimale
   * minL.
   * <p>
   * Si bounds est plus court que minL, bounds aligné sur oldItv est retourné.
   * Si newItv sort de bounds alors que oldItv y était inclus, les extrémités
   * sont ramenées dans bounds en tenant compte du déplacement de chacune.
   * L'orientation de oldItv et la longueur minimale sont ensuite imposées, puis
   * le résultat est contraint dans bounds.
   *
   * @param newItv
   *                Nouvel intervalle souhaité (peut être null).
   *
   * @param oldItv
   *                Dernier état de l'intervalle (si null, newItv est utilisé).
   *
   * @param bounds
   *                intervalle maximum que ne peut dépasser le résultat (peut
   *                être null).
   *
   * @param minL
   *                Longueur minimale à conserver entre les extrémités (>= 0).
   *
   * @return Interval, ou null si newItv est null
   */
  public static Interval getInteractiveChangedTo(Interval newItv,
                                                 Interval oldItv,
                                                 Interval bounds,
                                                 double minL)
  {
    if (minL < 0)
      throw new IllegalArgumentException("minL should be positive or nul");
    Interval itv = null;
    if (newItv != null)
    {
      if (oldItv == null)
        oldItv = newItv;
      // Same rule as getChangedTo: bounds no longer than minL take precedence.
      if ((bounds != null) && ((bounds.getLength() <= minL)))
      {
        // Si l'espace disponible est inférieur à la longueur à conserver,
        // les bornes sont retournées.
        itv = bounds.getAligned(oldItv);
      }
      else
      {
        itv = newItv;
        final double minf = newItv.min, maxf = newItv.max, mini = oldItv.min,
            maxi = oldItv.max;
        final double dmin = minf - mini, dmax = maxf - maxi;
        // Proportional pull-back applies only when the old interval fitted and the new one leaves
        // the bounds.
        if ((bounds != null) && !newItv.equals(oldItv) && bounds.includes(oldItv)
            && !bounds.includes(newItv))
        {
          double min = bounds.getNearestInside(minf);
            double max = bounds.getNearestInside(maxf);
            // The ratio 1 means the bound has not moved. For a move of 4 of which only 1 stays
            // inside, the ratio is 0.25.
            double rmin = 1;
            double rmax = 1;
            // part du déplacement de chaque extrémité restant dans les bornes
            if (dmax != 0)
              rmax = (max - maxi) / dmax;
            if (dmin != 0)
              rmin = (min - mini) / dmin;
            // r equals 1 when both ends moved by the same amount (a pure translation) and tends to
            // 0 when only one end moved. It is squared so the correction fades faster.
            double r = (2 * dmin * dmax) / (dmin * dmin + dmax * dmax);
          r = r * r;
            // The end that kept a larger share of its move is pulled back by the other end's lost
            // share, so a drag keeps its length instead of being crushed against a bound.
            if (rmax < rmin)
            {
              min = min - dmax * (rmin - rmax) * r;
              min = bounds.getNearestInside(min);
            }
            else if (rmin < rmax)
            {
              max = max - dmin * (rmax - rmin) * r;
              max = bounds.getNearestInside(max);
            }
          // The two-argument constructor sets the orientation again from the new bounds; it is
          // imposed again just below.
          itv = new Interval(min, max);
          }
        // The weights come from the raw newItv move, not from the clipped one.
        if (oldItv.direct != itv.direct || minL > itv.getLength())
        {
          // duplication de code avec getChangedTo
          final double maxWeight = minf - mini;
          final double minWeight = maxi - maxf;
          final double newDelta = oldItv.direct ? minL : -minL;
          // Utiliser les poids et impose length
          itv = itv.getWithDelta(newDelta, minWeight, maxWeight).getAligned(oldItv);
        }
        // Clamping is always done last, so the result stays inside bounds when it can fit.
        itv = getConstrainedInside(itv, bounds, minL);
      }
    }
    return itv;
  }

  /**
   * Provide constraints of interval.
   *
   * @param itv,
   *                target interval (maybe null)
   * @param bounds,
   *                (can be null)
   * @return bounded Interval.
   */
  public static Interval getConstrainedInside(Interval itv, Interval bounds)
  {
    Interval target = null;
    if (itv != null)
    {
      // A null bounds or an already included interval is returned as the same object.
      if ((bounds == null) || (bounds.includes(itv)))
        target = itv;
      else if (itv.getLength() >= bounds.getLength())
        target = bounds.getAligned(itv);
      else
      {
        // translate so that both ends lie inside bounds
        double max = itv.max;
        double min = itv.min;
        Position maxpos = bounds.getPosition(max);
        // The max end is checked first and the min end second; since the length is shorter than
        // bounds, at most one shift is needed in practice.
        if (maxpos == Position.OUTSIDE_MAX_SIDE)
        {
          final double trans = bounds.max - max;
          max += trans;
          min += trans;
        }
        else if (maxpos == Position.OUTSIDE_MIN_SIDE)
        {
          // An end on the min side is translated up to bounds.min. Positions are judged in the
          // orientation of bounds.
          final double trans = bounds.min - max;
          max += trans;
          min += trans;
        }
        Position minpos = bounds.getPosition(min);
        if (minpos == Position.OUTSIDE_MAX_SIDE)
        {
          final double trans = bounds.max - min;
          max += trans;
          min += trans;
        }
        else if (minpos == Position.OUTSIDE_MIN_SIDE)
        {
          final double trans = bounds.min - min;
          max += trans;
          min += trans;
        }
        // Only a translation happens, so the length and the orientation of itv are kept.
        target = new Interval(min, max, itv.direct);
      }
    }
    return target;
  }

  /**
   * Provide constraints of interval. Does not use old value, so if new interval
   * is too big and at its maximum reach, resulting interval may be far from
   * desired one.
   *
   * @param newItv
   *                Desired new interval
   * @param bounds
   *                maximum bounds to use (can be null).
   * @param minL
   *                the minimum interval length to keep.
   * @return (in some cases the original newItv) with corrected center and orientation
   *         if bounds.length <= minL, bounds.getAligned(newItv)
   */
  public static Interval getConstrainedInside(Interval newItv, Interval bounds,
                                              double minL)
  {
    if (minL < 0)
      throw new IllegalArgumentException("minL should be positive or nul");
    Interval itv = null;
    if (newItv != null)
    {
      if ((bounds != null) && ((bounds.getLength() <= minL)))
      {
        // Si l'espace disponible est inférieur à la longueur à conserver,
        // les bornes sont retournées.
        itv = bounds.getAligned(newItv);
      }
      else
      {
        itv = newItv;
        // Enlargement keeps the center before the clamp; this is why a large request near a bound
        // can end far from its intended place.
        if (itv.getLength() < minL)
          itv = itv.getEnlargedBothSides(minL);
        itv = getConstrainedInside(itv, bounds);
      }
    }
    return itv;
  }

  // Methodes : Overrided methods :
  // ------------------------------

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the constants Boolean.hashCode uses, in line with equals, which compares
    // all three fields.
    result = prime * result + (direct ? 1231 : 1237);
    long temp;
    temp = Double.doubleToLongBits(max);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(min);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final Interval other = (Interval) obj;
    if (direct != other.direct)
      return false;
    // Bit comparison makes 0.0 and -0.0 differ, so two intervals that compare equal numerically
    // can still be unequal here.
    if (Double.doubleToLongBits(max) != Double.doubleToLongBits(other.max))
      return false;
    if (Double.doubleToLongBits(min) != Double.doubleToLongBits(other.min))
      return false;
    return true;
  }

  @Override
  public String toString()
  {
    final StringBuffer tmp = new StringBuffer("[");
    tmp.append(min).append(" , ").append(max).append("](").append( //
        direct ? '+' : '-') //
        .append(")");
    return tmp.toString();
  }

  // Essai manuel de la méthode getChangedTo() complète
  public static void main(String[] args)
  {
    Interval i = new Interval(1, 7), n = new Interval(8, 7);
    Interval oldBounds = new Interval(0, 10), newBounds = new Interval(2, 9);
    double minL = 1;
    // This calls the deprecated four-argument getChangedTo with newBounds as start bounds and
    // oldBounds as clip bounds.
    System.out.println(i.getChangedTo(n, newBounds, oldBounds, minL));
  }

}
