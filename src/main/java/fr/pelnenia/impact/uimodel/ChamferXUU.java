/*
 * Concrete ChamferX variant that adds r1 and r2. Its setters use the same veto-then-notify hooks
 * as the inherited ones. buildState appends r1 and r2 after the six ChamferX values to build a
 * ChamferXUUState. deepEquals chains the ChamferX comparison with checks on r1 and r2. JAXB writes
 * r1 and r2 after the inherited elements, in the order given by propOrder.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXUUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferXUU",propOrder={"r1","r2"})
public class ChamferXUU extends ChamferX
{
	protected double r1;

	protected double r2;


	public final static String PN_R1="r1";
	public final static String PN_R2="r2";


	public ChamferXUU()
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

		// Returning false vetoes the change, so r1 keeps its old value and no after-hook runs.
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



	@Override
	protected ChamferXUUState buildState()
	{
		double r1State = this.r1;
		double r2State = this.r2;
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Order: spacing, heelWidth, s, angle1, angle2, h, r1, r2. This must match the
		// ChamferXUUState constructor.
		ChamferXUUState result = new ChamferXUUState(spacingState,heelWidthState,sState,angle1State,angle2State,hState,r1State,r2State);

		return result;
	}

	@Override
	public ChamferXUUState getState()
	{
		return (ChamferXUUState)super.getState();
	}

	@Override
	public ChamferXUU deepClone()
	{
		// The cast throws unless super.deepClone returns a ChamferXUU; nothing is copied here.
		ChamferXUU result = (ChamferXUU)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// Because the classes must match exactly, a ChamferXUUV with equal r1 and r2 is still not
		// equal to this model.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferXUU other = (ChamferXUU)model;
			// Reached only after the angle and h comparison in ChamferX has passed.
			result = (  ( this.r1 == other.r1 )
 && ( this.r2 == other.r2 ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferXUU";
	}
}
