package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.common.util.units.IUnit;

/**
 * ITofdUnit
 * <p>
 * Set the unit that can be used to adapt <b>TOFD</b> compression
 * </p>
 *
 */
public interface ITofdUnit extends IUnit {

    /**
     * The time offset subtracted from raw time before the sound path is computed.
     */
    double getTD();

    double getPCS();

    double getSpeed();
}
