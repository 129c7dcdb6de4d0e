/*
 * Concrete ChamferX variant with no fields of its own. It builds a ChamferXVVState from the six
 * inherited values, narrows getState and deepClone to its own type, and compares by exact class
 * plus the superclass equality.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferXVVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="chamferXVV")
public class ChamferXVV extends ChamferX
{
	public ChamferXVV()
	{
	}


	@Override
	protected ChamferXVVState buildState()
	{
		double angle1State = this.angle1;
		double angle2State = this.angle2;
		double hState = this.h;
		double sState = this.s;
		double spacingState = this.spacing;
		double heelWidthState = this.heelWidth;


		// Order: spacing, heelWidth, s, angle1, angle2, h. This is the same order used by
		// ChamferXState.
		ChamferXVVState result = new ChamferXVVState(spacingState,heelWidthState,sState,angle1State,angle2State,hState);

		return result;
	}

	@Override
	public ChamferXVVState getState()
	{
		return (ChamferXVVState)super.getState();
	}

	@Override
	public ChamferXVV deepClone()
	{
		ChamferXVV result = (ChamferXVV)super.deepClone();


		return result;
	}

	@Override
	public boolean deepEquals(Object model)
	{
		if (model==this)
		{
			return true;
		}
		// With no fields to add, this class check is what keeps a ChamferXVV from equalling a
		// ChamferXUV or ChamferXVU whose shared values match.
		if ((model==null)||(this.getClass()!=model.getClass()))
		{
			return false;
		}

		boolean result = super.deepEquals(model);

		// The superclass verdict is returned unchanged.
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "ChamferXVV";
	}
}
