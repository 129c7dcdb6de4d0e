/*
 * Concrete three-floor chamfer with r1 and r2 in addition to the ChamferThreeFloors and ChamferX
 * values. Setters go through the veto-capable before-hook and then the after-hook. buildState
 * builds a ChamferXUUVState from ten values. deepEquals adds r1 and r2 to the inherited
 * comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXUUVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferXUUV",propOrder={"r1","r2"})
public class ChamferXUUV extends ChamferThreeFloors
{
	protected double r1;

	protected double r2;


	public final static String PN_R1="r1";
	public final static String PN_R2="r2";


	public ChamferXUUV()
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

		// When the hook returns false, r1 keeps its previous value and no change notification
		// follows.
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
	protected ChamferXUUVState buildState()
	{
		double r1State = this.r1;
		double r2State = this.r2;
		double angle3State = this.angle3;
		double h2State = this.h2;
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Order: spacing, heelWidth, s, angle1, angle2, h, angle3, h2, r1, r2. This matches the
		// ChamferXUUU order without the final r3.
		ChamferXUUVState result = new ChamferXUUVState(spacingState,heelWidthState,sState,angle1State,angle2State,hState,angle3State,h2State,r1State,r2State);

		return result;
	}

	@Override
	public ChamferXUUVState getState()
	{
		return (ChamferXUUVState)super.getState();
	}

	@Override
	public ChamferXUUV deepClone()
	{
		// The cast throws unless the superclass clone is a ChamferXUUV; no fields are copied here.
		ChamferXUUV result = (ChamferXUUV)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// The exact class check keeps a ChamferXUUU with matching r1 and r2 from being equal to
		// this model.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferXUUV other = (ChamferXUUV)model;
			// Reached only when the ChamferThreeFloors and ChamferX comparisons have passed.
			result = (  ( this.r1 == other.r1 )
 && ( this.r2 == other.r2 ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferXUUV";
	}
}
