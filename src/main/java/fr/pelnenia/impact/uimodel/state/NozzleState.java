/*
 * Holds a nozzle geometry as one set of values that cannot be reassigned: two CylindreExterneState
 * parts, an angle, a FilletState, inner and outer ConeState parts, two connection doubles and an
 * EnumControlType. Every field is public and final, and each getter returns its field unchanged,
 * so reading the field or the getter gives the same result. Because it extends GeometrieState, it
 * can be stored wherever that base type is expected, for example as the geometrie of a
 * PieceParametriqueState.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumControlType;

public class NozzleState extends GeometrieState {
    public final CylindreExterneState firstCylinder;
    public final CylindreExterneState secondCylinder;
    public final double nozzleAngle;
    public final FilletState fillet;
    public final ConeState innerCone;
    public final ConeState outerCone;
    public final double outerConnection;
    public final double innerConnection;
    public final EnumControlType controlType;

    /**
     * Assigns each argument to the field of the same name with no checks. Null parts are kept as
     * given, and so is any double, including a negative or NaN angle.
     */
    public NozzleState(CylindreExterneState firstCylinder, CylindreExterneState secondCylinder, double nozzleAngle, FilletState fillet, ConeState innerCone, ConeState outerCone, double outerConnection, double innerConnection, EnumControlType controlType) {
        this.firstCylinder = firstCylinder;
        this.secondCylinder = secondCylinder;
        this.nozzleAngle = nozzleAngle;
        this.fillet = fillet;
        this.innerCone = innerCone;
        this.outerCone = outerCone;
        this.outerConnection = outerConnection;
        this.innerConnection = innerConnection;
        this.controlType = controlType;
    }

    public final CylindreExterneState getFirstCylinder() {
        return this.firstCylinder;
    }

    public final CylindreExterneState getSecondCylinder() {
        return this.secondCylinder;
    }

    public final double getNozzleAngle() {
        return this.nozzleAngle;
    }

    public final FilletState getFillet() {
        return this.fillet;
    }

    public final ConeState getInnerCone() {
        return this.innerCone;
    }

    public final ConeState getOuterCone() {
        return this.outerCone;
    }

    public final double getOuterConnection() {
        return this.outerConnection;
    }

    public final double getInnerConnection() {
        return this.innerConnection;
    }

    public final EnumControlType getControlType() {
        return this.controlType;
    }
}
