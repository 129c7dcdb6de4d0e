/*
 * Concrete chamfer model that adds a single angle to the values inherited from ChamferNotStraight.
 * setAngle stores the value only if doBeforeModelDataChange allows it, then notifies
 * doAfterModelDataChange. buildState packs spacing, heelWidth, s and angle into a ChamferVState.
 * deepEquals compares angle after an exact-class check and the superclass comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferV",propOrder={"angle"})
public class ChamferV extends ChamferNotStraight
{
	protected double angle;


	public final static String PN_ANGLE="angle";


	public ChamferV()
	{
	}


	public double getAngle()
	{
		return angle;
	}
	public void setAngle(double value)
	{
		Object oldValue = this.angle;
		Object newValue = value;

		// When the hook returns false, angle is left unchanged and the after-hook is skipped.
		if (this.doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null))
		{
			this.angle = value;

			doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferVState buildState()
	{
		double angleState = this.angle;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// The order spacing, heelWidth, s, angle must match the ChamferVState constructor, since
		// all four are plain doubles.
		ChamferVState result = new ChamferVState(spacingState,heelWidthState,sState,angleState);

		return result;
	}

	@Override
	public ChamferVState getState()
	{
		return (ChamferVState)super.getState();
	}

	@Override
	public ChamferV deepClone()
	{
		ChamferV result = (ChamferV)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// An exact class match is required, so a ChamferU with the same shared values is never
		// equal to this model.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferV other = (ChamferV)model;
			// This is reached only when super.deepEquals returned true.
			result = (  ( this.angle == other.angle ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferV";
	}
}
