/*
 * Abstract base of the X chamfer family. It adds angle1, angle2 and h to the values of
 * ChamferNotStraight. Setters go through the veto-capable doBeforeModelDataChange and then
 * doAfterModelDataChange. Subclasses override buildState, getState, deepClone and deepEquals, and
 * each override extends the one here with its own fields. XmlSeeAlso registers the four two-value
 * subclasses and ChamferThreeFloors; ChamferThreeFloors in turn registers its own subclasses.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferX",propOrder={"angle1","angle2","h"})
@XmlSeeAlso({ChamferXVV.class,ChamferXVU.class,ChamferXUU.class,ChamferXUV.class,ChamferThreeFloors.class})
public abstract class ChamferX extends ChamferNotStraight
{
	protected double angle1;

	protected double angle2;

	protected double h;


	// These names are inherited by every subclass, which add their own PN_ constants for their
	// extra fields.
	public final static String PN_ANGLE1="angle1";
	public final static String PN_ANGLE2="angle2";
	public final static String PN_H="h";


	public ChamferX()
	{
	}


	public double getAngle1()
	{
		return angle1;
	}
	public void setAngle1(double value)
	{
		Object oldValue = this.angle1;
		Object newValue = value;

		// A veto leaves angle1 unchanged and skips the after-hook; the same pattern holds for
		// every setter in this family.
		if (this.doBeforeModelDataChange(PN_ANGLE1, oldValue, newValue, null))
		{
			this.angle1 = value;

			doAfterModelDataChange(PN_ANGLE1, oldValue, newValue, null);
		}
	}

	public double getAngle2()
	{
		return angle2;
	}
	public void setAngle2(double value)
	{
		Object oldValue = this.angle2;
		Object newValue = value;

		if (this.doBeforeModelDataChange(PN_ANGLE2, oldValue, newValue, null))
		{
			this.angle2 = value;

			doAfterModelDataChange(PN_ANGLE2, oldValue, newValue, null);
		}
	}

	public double getH()
	{
		return h;
	}
	public void setH(double value)
	{
		Object oldValue = this.h;
		Object newValue = value;

		if (this.doBeforeModelDataChange(PN_H, oldValue, newValue, null))
		{
			this.h = value;

			doAfterModelDataChange(PN_H, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferXState buildState()
	{
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Positional order: spacing, heelWidth, s, angle1, angle2, h. Subclass buildState methods
		// pass these same six values first and then append their own.
		ChamferXState result = new ChamferXState(spacingState,heelWidthState,sState,angle1State,angle2State,hState);

		return result;
	}

	@Override
	public ChamferXState getState()
	{
		// The cast throws ClassCastException if the superclass yields a state that is not a
		// ChamferXState.
		return (ChamferXState)super.getState();
	}

	@Override
	public ChamferX deepClone()
	{
		ChamferX result = (ChamferX)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		// The superclass comparison runs first; angle1, angle2 and h are compared only when it
		// returns true.
		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferX other = (ChamferX)model;
			// All three fields must match under Double ==, so NaN in any one of them makes the
			// result false.
			result = (  ( this.angle1 == other.angle1 )
 && ( this.angle2 == other.angle2 )
 && ( this.h == other.h ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferX";
	}
}
