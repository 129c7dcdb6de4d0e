/*
 * Maps a zero-based axis index to an axis name or unit for the GUI, for scanners, trajectories and
 * specimens. Scanner names depend only on the scanner type. Specimen names combine the geometry
 * class, the inspection face, the requested orientation and, for cylinders, the cylinder's own
 * orientation. Specimen units are first looked up raw; millimetres are then swapped for the
 * distance unit chosen in the application preferences. An index past the known axes yields UNKNOWN
 * or NONE, while an unhandled type, face or orientation throws UnsupportedOperationException.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.WeldSTS;

public class AxisNameTools
{

	//////////////////////////////////////////////////////////////////////////
	//		S C A N N E R   A X I S   N A M E S
	//////////////////////////////////////////////////////////////////////////

	public static EnumAxisName getScannerAxisName(CodeurMecaNode.CoderMecaType scannerType, int axisNumber)
	{
		// An index beyond the type's axis count returns UNKNOWN instead of throwing; only an
		// unlisted scanner type throws. Nozzle and BrasSinus share names but swap the first two:
		// axis 1 is RADIUS_AXIS for Nozzle and THETA_AXIS for BrasSinus.
		switch (scannerType)
		{
			case OneAxis:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.FIRST_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case TwoAxis:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.FIRST_AXIS;
					case 1:
						return EnumAxisName.SECOND_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case RollScan:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.SCAN_AXIS;
					case 1:
						return EnumAxisName.INC_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case Nozzle:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.THETA_AXIS;
					case 1:
						return EnumAxisName.RADIUS_AXIS;
					case 2:
						return EnumAxisName.THETA3_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case BrasSinus:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.RADIUS_AXIS;
					case 1:
						return EnumAxisName.THETA_AXIS;
					case 2:
						return EnumAxisName.THETA3_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			default:
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * Same mapping as the CoderMecaType overload, case for case, keyed by ScannerMecaType; editing
	 * one table without the other makes the two disagree.
	 */
	public static EnumAxisName getScannerAxisName(CodeurMecaNode.ScannerMecaType scannerType, int axisNumber)
	{
		switch (scannerType)
		{
			case OneAxis:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.FIRST_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case TwoAxis:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.FIRST_AXIS;
					case 1:
						return EnumAxisName.SECOND_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case RollScan:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.SCAN_AXIS;
					case 1:
						return EnumAxisName.INC_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case Nozzle:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.THETA_AXIS;
					case 1:
						return EnumAxisName.RADIUS_AXIS;
					case 2:
						return EnumAxisName.THETA3_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			case BrasSinus:
				switch (axisNumber)
				{
					case 0:
						return EnumAxisName.RADIUS_AXIS;
					case 1:
						return EnumAxisName.THETA_AXIS;
					case 2:
						return EnumAxisName.THETA3_AXIS;
					default:
						return EnumAxisName.UNKNOWN;
				}
			default:
				throw new UnsupportedOperationException();
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//		T R A J E C T O R Y   A X I S   N A M E S
	//////////////////////////////////////////////////////////////////////////

	public static EnumAxisName getTrajectoryAxisName(int axisNumber)
	{
		// Trajectories use the generic first and second axis names, with index 2 as THETA3_AXIS,
		// whatever the scanner.
		switch (axisNumber)
		{
			case 0:
				return EnumAxisName.FIRST_AXIS;
			case 1:
				return EnumAxisName.SECOND_AXIS;
			case 2:
				return EnumAxisName.THETA3_AXIS;
			default:
				return EnumAxisName.UNKNOWN;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//		S P E C I M E N   A X I S   N A M E S
	//////////////////////////////////////////////////////////////////////////

	public static EnumAxisName getSpecimenAxisName(Geometrie geometrie, WeldSTS weld, EnumInspectionFace inspectionFace, int axisNumber)
	{
		// Shortcut for the ALONG orientation, in which axis 0 keeps its natural name.
		return getSpecimenOrientationAxisName(geometrie, weld, inspectionFace, EnumOrientation.ALONG, axisNumber);
	}

	public static EnumAxisName getSpecimenOrientationAxisName(Geometrie geometrie, WeldSTS weld, EnumInspectionFace inspectionFace, EnumOrientation orientation, int axisNumber)
	{
		// For plates and tee welds, ACROSS swaps axes 0 and 1. The second in-plane axis depends on
		// the face: P_1_* faces give Y and P_2_* faces give Z. Example: axis 0, ACROSS, face P_2_A
		// gives Z_AXIS, while axis 1, ACROSS gives X_AXIS.
		if (geometrie instanceof Parallelepipede || geometrie instanceof PieceTeeWeld)
		{
			switch (axisNumber)
			{
				case 0:
					switch (orientation)
					{
						case ALONG:
							return EnumAxisName.X_AXIS;
						case ACROSS:
							switch (inspectionFace)
							{
								case P_1_A:
								case P_1_B:
									return EnumAxisName.Y_AXIS;
								case P_2_A:
								case P_2_B:
									return EnumAxisName.Z_AXIS;
								default:
									throw new UnsupportedOperationException();
							}
						default:
							throw new UnsupportedOperationException();
					}
				case 1:
					switch (orientation)
					{
						case ALONG:
							switch (inspectionFace)
							{
								case P_1_A:
								case P_1_B:
									return EnumAxisName.Y_AXIS;
								case P_2_A:
								case P_2_B:
									return EnumAxisName.Z_AXIS;
								default:
									throw new UnsupportedOperationException();
							}
						case ACROSS:
							return EnumAxisName.X_AXIS;
						default:
							throw new UnsupportedOperationException();
					}
				case 2:
					return EnumAxisName.SKEW_AXIS;
				default:
					return EnumAxisName.UNKNOWN;
			}
		}
		else if (geometrie instanceof CylindreExterne)
		{
			// The result depends on whether the requested orientation equals the cylinder's own:
			// when equal, axis 0 is X and axis 1 is Y; when they differ, the two swap. Example:
			// cylinder ACROSS, request ALONG, axis 0 gives Y_AXIS.
			CylindreExterne cylindre = (CylindreExterne) geometrie;
			switch (cylindre.getOrientation())
			{
				case ALONG:
					switch (axisNumber)
					{
						case 0:
							switch (orientation)
							{
								case ALONG:
									return EnumAxisName.X_AXIS;
								case ACROSS:
									return EnumAxisName.Y_AXIS;
								default:
									throw new UnsupportedOperationException();
							}
						case 1:
							switch (orientation)
							{
								case ALONG:
									return EnumAxisName.Y_AXIS;
								case ACROSS:
									return EnumAxisName.X_AXIS;
								default:
									throw new UnsupportedOperationException();
							}
						case 2:
							return EnumAxisName.SKEW_AXIS;
						default:
							return EnumAxisName.UNKNOWN;
					}
				case ACROSS:
					switch (axisNumber)
					{
						case 0:
							switch (orientation)
							{
								case ALONG:
									return EnumAxisName.Y_AXIS;
								case ACROSS:
									return EnumAxisName.X_AXIS;
								default:
									throw new UnsupportedOperationException();
							}
						case 1:
							switch (orientation)
							{
								case ALONG:
									return EnumAxisName.X_AXIS;
								case ACROSS:
									return EnumAxisName.Y_AXIS;
								default:
									throw new UnsupportedOperationException();
							}
						case 2:
							return EnumAxisName.SKEW_AXIS;
						default:
							return EnumAxisName.UNKNOWN;
					}
				default:
					throw new UnsupportedOperationException();
			}
		}
		else if (geometrie instanceof Nozzle)
		{
			// Nozzle axes 0 and 1 swap between THETA and RADIUS with the orientation. Axis 2 is
			// THETA3_AXIS in either orientation.
			switch (axisNumber)
			{
				case 0:
					switch (orientation)
					{
						case ALONG:
							return EnumAxisName.THETA_AXIS;
						case ACROSS:
							return EnumAxisName.RADIUS_AXIS;
						default:
							throw new UnsupportedOperationException();
					}
				case 1:
					switch (orientation)
					{
						case ALONG:
							return EnumAxisName.RADIUS_AXIS;
						case ACROSS:
							return EnumAxisName.THETA_AXIS;
						default:
							throw new UnsupportedOperationException();
					}
				case 2:
					return EnumAxisName.THETA3_AXIS;
				default:
					return EnumAxisName.UNKNOWN;
			}
		}
		else
		{
			// Cao2D5 is accepted by the unit methods below, but any geometry not matched above,
			// Cao2D5 included, lands here.
			throw new UnsupportedOperationException();
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//		S P E C I M E N   A X I S   U N I T S
	//////////////////////////////////////////////////////////////////////////

	public static EnumUnit getSpecimenAxisUnit(Geometrie geometrie, int axisNumber)
	{
		return getSpecimenOrientationAxisUnit(geometrie, EnumOrientation.ALONG, axisNumber);
	}

	public static EnumUnit getSpecimenOrientationAxisUnit(Geometrie geometrie, EnumOrientation orientation, int axisNumber)
	{
		// Only MILIMETER is converted. DEGREE and NONE pass through unchanged, so angular axes
		// keep degrees whatever the user's distance setting.
		EnumUnit unit = getSpecimenOrientationAxisRawUnit(geometrie, orientation, axisNumber);
		// Reads the preference through the global application object, so that object must exist
		// whenever a length axis is queried.
		return (unit == EnumUnit.MILIMETER) ? GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue() : unit;
	}

	public static EnumUnit getSpecimenOrientationAxisRawUnit(Geometrie geometrie, EnumOrientation orientation, int axisNumber)
	{
		// For these shapes the orientation is ignored: axes 0 and 1 are lengths and axis 2 is an
		// angle.
		if (geometrie instanceof Parallelepipede || geometrie instanceof CylindreExterne || geometrie instanceof PieceTeeWeld || geometrie instanceof Cao2D5)
		{
			switch (axisNumber)
			{
				case 0:
				case 1:
					return EnumUnit.MILIMETER;
				case 2:
					return EnumUnit.DEGREE;
				default:
					return EnumUnit.NONE;
			}
		}
		else if (geometrie instanceof Nozzle)
		{
			// Units follow the nozzle name swap, so the THETA axis is in degrees and the RADIUS
			// axis in millimetres. Example: axis 0 ALONG is THETA and gives DEGREE; axis 0 ACROSS
			// is RADIUS and gives MILIMETER.
			switch (axisNumber)
			{
				case 1:
					switch (orientation)
					{
						case ALONG:
							return EnumUnit.MILIMETER;
						case ACROSS:
							return EnumUnit.DEGREE;
						default:
							throw new UnsupportedOperationException();
					}
				case 0:
					switch (orientation)
					{
						case ALONG:
							return EnumUnit.DEGREE;
						case ACROSS:
							return EnumUnit.MILIMETER;
						default:
							throw new UnsupportedOperationException();
					}
				case 2:
					return EnumUnit.DEGREE;
				default:
					return EnumUnit.NONE;
			}
		}
		else
		{
			throw new UnsupportedOperationException();
		}
	}
}
