/*
 * Immutable calibration record. It holds idTir and idSeq integers, depart and profondeur, a
 * reference gain, aMax and tof as doubles, and an untyped paramsRef object.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class CalibrationAVGRefState implements IState
{
    public final int idTir;

    public final int idSeq;

    public final double depart;

    public final double profondeur;

    public final double gainRef;

    public final double aMax;

    public final double tof;

    public final Object paramsRef;
}
