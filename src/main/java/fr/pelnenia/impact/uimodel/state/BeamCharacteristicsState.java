/*
 * Immutable set of four doubles, a distance and three wide-angle values. Instances are held in
 * BalayageState's beamCharacteristics list.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class BeamCharacteristicsState implements IState
{
    public final double distance;
    public final double wideAngle;
    public final double leftWideAngle;
    public final double rightWideAngle;
}
