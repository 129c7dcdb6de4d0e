/*
 * Concrete ChamferX variant with a single extra value, r. setR stores the value only when
 * doBeforeModelDataChange allows it, then calls doAfterModelDataChange. buildState appends r after
 * the six ChamferX values. deepEquals adds r to the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXUVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferXUV",propOrder={"r"})
public class ChamferXUV extends ChamferX
{
	protected double r;


	public final static String PN_R="r";


	public ChamferXUV()
	{
	}


	public double getR()
	{
		return r;
	}
	public void setR(double value)
	{
		Object oldValue = this.r;
		Object newValue = value;

		// A veto leaves r unchanged and skips the after-hook.
		if (this.doBeforeModelDataChange(PN_R, oldValue, newValue, null))
		{
			this.r = value;

			doAfterModelDataChange(PN_R, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferXUVState buildState()
	{
		double rState = this.r;
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Order: spacing, heelWidth, s, angle1, angle2, h, r. This must match the ChamferXUVState
		// constructor.
		ChamferXUVState result = new ChamferXUVState(spacingState,heelWidthState,sState,angle1State,angle2State,hState,rState);

		return result;
	}

	@Override
	public ChamferXUVState getState()
	{
		return (ChamferXUVState)super.getState();
	}

	@Override
	public ChamferXUV deepClone()
	{
		// The cast throws unless super.deepClone returns a ChamferXUV.
		ChamferXUV result = (ChamferXUV)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// The exact class check means a ChamferXVU with identical values still compares unequal,
		// because the two classes hold the same fields.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferXUV other = (ChamferXUV)model;
			// Double == treats 0.0 and -0.0 as equal and NaN as unequal to itself.
			result = (  ( this.r == other.r ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferXUV";
	}
}
