/*
 * Concrete three-floor chamfer that adds r1, r2 and r3 to angle3 and h2 from ChamferThreeFloors
 * and the ChamferX values. Each setter passes through doBeforeModelDataChange and is stored and
 * announced only when that call allows it. buildState copies all eleven values into a
 * ChamferXUUUState. deepEquals chains through ChamferThreeFloors and ChamferX before comparing the
 * three r values.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXUUUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferXUUU",propOrder={"r1","r2","r3"})
public class ChamferXUUU extends ChamferThreeFloors
{
	protected double r1;

	protected double r2;

	protected double r3;


	// PN_R1 and PN_R2 repeat the names used in ChamferXUU and ChamferXUUV, so the same property
	// name can reach the hooks from unrelated classes.
	public final static String PN_R1="r1";
	public final static String PN_R2="r2";
	public final static String PN_R3="r3";


	public ChamferXUUU()
	{
	}


	public double getR1()
	{
		return r1;
	}
	public void setR1(double value)
	{
		Object oldValue = this.r1;
		Object newValue = value;

		if (this.doBeforeModelDataChange(PN_R1, oldValue, newValue, null))
		{
			this.r1 = value;

			doAfterModelDataChange(PN_R1, oldValue, newValue, null);
		}
	}

	public double getR2()
	{
		return r2;
	}
	public void setR2(double value)
	{
		Object oldValue = this.r2;
		Object newValue = value;

		if (this.doBeforeModelDataChange(PN_R2, oldValue, newValue, null))
		{
			this.r2 = value;

			doAfterModelDataChange(PN_R2, oldValue, newValue, null);
		}
	}

	public double getR3()
	{
		return r3;
	}
	public void setR3(double value)
	{
		Object oldValue = this.r3;
		Object newValue = value;

		// A veto leaves r3 unchanged and skips doAfterModelDataChange.
		if (this.doBeforeModelDataChange(PN_R3, oldValue, newValue, null))
		{
			this.r3 = value;

			doAfterModelDataChange(PN_R3, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferXUUUState buildState()
	{
		double r1State = this.r1;
		double r2State = this.r2;
		double r3State = this.r3;
		double angle3State = this.angle3;
		double h2State = this.h2;
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Eleven positional doubles: spacing, heelWidth, s, angle1, angle2, h, angle3, h2, r1, r2,
		// r3. A misordered pair still compiles, so the order must be kept in step with the
		// constructor.
		ChamferXUUUState result = new ChamferXUUUState(spacingState,heelWidthState,sState,angle1State,angle2State,hState,angle3State,h2State,r1State,r2State,r3State);

		return result;
	}

	@Override
	public ChamferXUUUState getState()
	{
		// The cast throws ClassCastException if the inherited getState returns any other state
		// type.
		return (ChamferXUUUState)super.getState();
	}

	@Override
	public ChamferXUUU deepClone()
	{
		// The cast throws unless super.deepClone returns a ChamferXUUU; no field is copied in this
		// method.
		ChamferXUUU result = (ChamferXUUU)super.deepClone();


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

		// This runs the ChamferThreeFloors comparison, and through it the ChamferX comparison,
		// before the r values are checked.
		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferXUUU other = (ChamferXUUU)model;
			// All three radii must match under Double ==, which treats 0.0 and -0.0 as equal and
			// NaN as unequal to itself.
			result = (  ( this.r1 == other.r1 )
 && ( this.r2 == other.r2 )
 && ( this.r3 == other.r3 ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferXUUU";
	}
}
