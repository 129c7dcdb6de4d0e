/*
 * Concrete chamfer model that adds an angle and an r value to the values inherited from
 * ChamferNotStraight. Each setter offers the change to doBeforeModelDataChange, which may veto it,
 * and calls doAfterModelDataChange after storing the field. buildState snapshots all values into a
 * ChamferUState. deepEquals requires the exact same class, then the superclass equality, then
 * equal angle and r.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferU",propOrder={"angle","r"})
public class ChamferU extends ChamferNotStraight
{
	protected double angle;

	protected double r;


	public final static String PN_ANGLE="angle";
	public final static String PN_R="r";


	public ChamferU()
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

		// For example, if setAngle(30) is vetoed here, angle keeps its previous value and no
		// after-hook runs.
		if (this.doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null))
		{
			this.angle = value;

			doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
		}
	}

	public double getR()
	{
		return r;
	}
	public void setR(double value)
	{
		Object oldValue = this.r;
		Object newValue = value;

		if (this.doBeforeModelDataChange(PN_R, oldValue, newValue, null))
		{
			this.r = value;

			doAfterModelDataChange(PN_R, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferUState buildState()
	{
		double angleState = this.angle;
		double rState = this.r;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Positional order: spacing, heelWidth, s, angle, r. This order must match the
		// ChamferUState constructor.
		ChamferUState result = new ChamferUState(spacingState,heelWidthState,sState,angleState,rState);

		return result;
	}

	@Override
	public ChamferUState getState()
	{
		// The cast throws ClassCastException if the superclass returns a state of any other type.
		return (ChamferUState)super.getState();
	}

	@Override
	public ChamferU deepClone()
	{
		ChamferU result = (ChamferU)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// Comparing getClass rather than using instanceof means that an instance of a subclass
		// never equals a ChamferU, which keeps the relation symmetric.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferU other = (ChamferU)model;
			// Double == makes 0.0 equal to -0.0 and makes NaN unequal to itself.
			result = (  ( this.angle == other.angle )
 && ( this.r == other.r ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferU";
	}
}
