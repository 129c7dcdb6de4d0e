/*
 * Concrete ChamferX variant with one extra value, r, and the same field set as ChamferXUV. setR
 * goes through the veto-capable before-hook and then the after-hook. buildState produces a
 * ChamferXVUState from the six ChamferX values plus r. deepEquals adds r to the superclass
 * comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXVUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferXVU",propOrder={"r"})
public class ChamferXVU extends ChamferX
{
	protected double r;


	public final static String PN_R="r";


	public ChamferXVU()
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

		// Returning false here leaves r untouched and suppresses the after-hook.
		if (this.doBeforeModelDataChange(PN_R, oldValue, newValue, null))
		{
			this.r = value;

			doAfterModelDataChange(PN_R, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferXVUState buildState()
	{
		double rState = this.r;
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Order: spacing, heelWidth, s, angle1, angle2, h, r. This must match the ChamferXVUState
		// constructor.
		ChamferXVUState result = new ChamferXVUState(spacingState,heelWidthState,sState,angle1State,angle2State,hState,rState);

		return result;
	}

	@Override
	public ChamferXVUState getState()
	{
		return (ChamferXVUState)super.getState();
	}

	@Override
	public ChamferXVU deepClone()
	{
		// The cast throws unless the superclass clone is a ChamferXVU.
		ChamferXVU result = (ChamferXVU)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// Only the getClass comparison tells this class apart from ChamferXUV, whose fields are
		// identical.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferXVU other = (ChamferXVU)model;
			// Reached only when the ChamferX comparison has already passed.
			result = (  ( this.r == other.r ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferXVU";
	}
}
