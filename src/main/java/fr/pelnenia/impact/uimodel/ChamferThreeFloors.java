/*
 * Abstract chamfer model that adds two values, angle3 and h2, to those of ChamferX; the four
 * subclasses named in XmlSeeAlso share them. Each setter passes the property name and the old and
 * new values to doBeforeModelDataChange. It stores the value and calls doAfterModelDataChange only
 * when that call returns true. buildState copies the inherited and own values into a
 * ChamferThreeFloorsState, and getState narrows the superclass result to that type. deepEquals
 * extends the superclass comparison with angle3 and h2.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferThreeFloorsState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferThreeFloors",propOrder={"angle3","h2"})
@XmlSeeAlso({ChamferXVVV.class,ChamferXVVU.class,ChamferXUUV.class,ChamferXUUU.class})
public abstract class ChamferThreeFloors extends ChamferX
{
	protected double angle3;

	protected double h2;


	// Property names handed to the change hooks; each matches its field name and XML element name.
	public final static String PN_ANGLE3="angle3";
	public final static String PN_H2="h2";


	public ChamferThreeFloors()
	{
	}


	public double getAngle3()
	{
		return angle3;
	}
	public void setAngle3(double value)
	{
		// Both values are boxed to Object (Double here), so the hook signature can carry any
		// property type.
		Object oldValue = this.angle3;
		Object newValue = value;

		// A false return vetoes the change: the field keeps its previous value and
		// doAfterModelDataChange is not called.
		if (this.doBeforeModelDataChange(PN_ANGLE3, oldValue, newValue, null))
		{
			this.angle3 = value;

			doAfterModelDataChange(PN_ANGLE3, oldValue, newValue, null);
		}
	}

	public double getH2()
	{
		return h2;
	}
	public void setH2(double value)
	{
		Object oldValue = this.h2;
		Object newValue = value;

		if (this.doBeforeModelDataChange(PN_H2, oldValue, newValue, null))
		{
			this.h2 = value;

			doAfterModelDataChange(PN_H2, oldValue, newValue, null);
		}
	}



	@Override
	protected ChamferThreeFloorsState buildState()
	{
		double angle3State = this.angle3;
		double h2State = this.h2;
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Arguments are positional: spacing, heelWidth, s, the three ChamferX values, then angle3
		// and h2. Swapping two doubles still compiles but mixes the values.
		ChamferThreeFloorsState result = new ChamferThreeFloorsState(spacingState,heelWidthState,sState,angle1State,angle2State,hState,angle3State,h2State);

		return result;
	}

	@Override
	public ChamferThreeFloorsState getState()
	{
		return (ChamferThreeFloorsState)super.getState();
	}

	@Override
	public ChamferThreeFloors deepClone()
	{
		// The cast throws ClassCastException unless super.deepClone returns an instance of this
		// class; no field is copied in this method.
		ChamferThreeFloors result = (ChamferThreeFloors)super.deepClone();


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

		boolean result = super.deepEquals(model);

		if (result==true)
		{
			ChamferThreeFloors other = (ChamferThreeFloors)model;
			// Runs only after the superclass comparison succeeds. Double == treats 0.0 and -0.0 as
			// equal and NaN as unequal to itself, so a model holding NaN here never deep-equals
			// another object.
			result = (  ( this.angle3 == other.angle3 )
 && ( this.h2 == other.h2 ));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		// A fixed literal, so renaming the class or subclassing it does not change the returned
		// value.
		return "ChamferThreeFloors";
	}
}
