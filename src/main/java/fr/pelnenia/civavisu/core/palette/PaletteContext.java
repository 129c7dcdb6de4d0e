package fr.pelnenia.civavisu.core.palette;

import fr.pelnenia.civavisu.core.graph.ctbl.ColorSetMgr;
import fr.pelnenia.civavisu.core.graph.ctbl.IPaletteContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;

import java.util.Objects;

/**
 * The purpose of this class is to pack key state of a rendering for color texture 1D.
 */
public final class PaletteContext implements IPaletteContext
{
  /**
   * Construct Instance of this class from thresholds given in percent
   * @param minPercent double
   * @param maxPercent double
   * @param type RampShape
   * @param _isRemovable boolean
   * @param _colsetPacked ColSetPacked
   * @return PaletteContext
   */
  public static PaletteContext buildWithPercent(
	double minPercent,
	double maxPercent,
	IRampColorMap.RampShape type,
	boolean _isRemovable,
	ColorSetMgr.ColSetPacked _colsetPacked)
  {
    // Percent thresholds are stored as fractions: 25 and 75 percent become 0.25 and 0.75.
    return new PaletteContext(minPercent/100d, maxPercent/100d, type, _isRemovable, _colsetPacked);
  }

  /**
   * Construct Instance of this class from thresholds given relative to a reference range
   * @param minPt double
   * @param maxPt double
   * @param colorMapReferenceRange double
   * @param type RampShape
   * @param _isRemovable boolean
   * @param _colsetPacked ColSetPacked
   * @return PaletteContext
   */
  public static PaletteContext buildWithPt(
	double minPt,
	double maxPt,
	double colorMapReferenceRange,
	IRampColorMap.RampShape type,
	boolean _isRemovable,
	ColorSetMgr.ColSetPacked _colsetPacked)
  {
    // Thresholds are stored as fractions of the reference range: 2 and 8 over a range of 10 become
    // 0.2 and 0.8. A zero range gives infinite or NaN thresholds, since double division does not
    // throw.
    return new PaletteContext(minPt/colorMapReferenceRange, maxPt/colorMapReferenceRange, type, _isRemovable, _colsetPacked);
  }

  /**
   * Construct Instance of this class
   * @param min double
   * @param max double
   * @param type RampShape
   * @param _isRemovable boolean
   * @param _colsetPacked ColSetPacked
   */
  private PaletteContext(
	double min,
	double max,
	IRampColorMap.RampShape type,
	boolean _isRemovable,
	ColorSetMgr.ColSetPacked _colsetPacked)
  {
    // No check is made that min is below max, nor that either lies in 0..1; callers must pass
    // ordered values.
    this.min = min;
    this.max = max;
    this.type = type;
    this.isRemovable = _isRemovable;
    this.colsetPacked = _colsetPacked;
  }

  /**
   * Returns ramp shape
   * @return RampShape
   */
  public IRampColorMap.RampShape getRampeShape()
  {
    return this.type;
  }

  /**
   * Return colormap minimum value
   * @return double
   */
  public double getMinThreshold()
  {
    return this.min;	
  }

  /**
   * Return colormap maximum value
   * @return double
   */
  public double getMaxThreshold()
  {
    return this.max;	
  }

  /**
   * Return this color set packed
   * @return ColSetPacked
   */
  public ColorSetMgr.ColSetPacked getColSetPacked()
  {
    return this.colsetPacked;
  }

  /**
   * Return is colormap removable
   * @return boolean
   */
  public boolean isRemovable()
  {
    return this.isRemovable;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // The removable flag is left out of both hash and equality, so two contexts that differ only
    // in that flag are equal; this keeps hashCode consistent with equals.
    return Objects.hash(this.colsetPacked, this.max, this.min, this.type);
  }

  /**
   * Test if obj is equal to istance of this class
   * @param obj Object
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    PaletteContext other = (PaletteContext) obj;
    // Thresholds are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ,
    // matching how Objects.hash hashes the boxed doubles.
    return Objects.equals(this.colsetPacked, other.colsetPacked)
	&& Double.doubleToLongBits(this.max) == Double.doubleToLongBits(other.max)
	&& Double.doubleToLongBits(this.min) == Double.doubleToLongBits(other.min) && this.type == other.type;
  }

  /** Minimum threshold */
  private final double min;
  /** Maximum threshold */
  private final double max;
  /** Courbe profile */
  private final IRampColorMap.RampShape type;
  /** true if removable */
  private final boolean isRemovable;
  /** Color resource */
  private final ColorSetMgr.ColSetPacked colsetPacked;
}
