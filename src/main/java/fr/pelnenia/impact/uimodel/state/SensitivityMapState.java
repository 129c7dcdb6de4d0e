/*
 * Bundles one sensitivity-map setting as a value object: resolution, reflector type and
 * orientation, a byte buffer and an FtpInfoState, fixed at construction and readable through the
 * public final fields or Lombok getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import lombok.Getter;

import java.nio.ByteBuffer;

public class SensitivityMapState implements IState{
    @Getter public final EnumMapResolution mapResolution;
    @Getter public final EnumReflectorType reflectorType;
    @Getter public final double reflectorOrientation;
    /**
     * Stored as passed, so position, limit and contents stay shared with the caller.
     */
    @Getter public final ByteBuffer seeBB;
    @Getter public final FtpInfoState seeInfo;
    
    public SensitivityMapState(EnumMapResolution mapResolution, EnumReflectorType reflectorType,
            double reflectorOrientation, ByteBuffer seeBB,
            FtpInfoState seeInfo) {
        super();
        this.mapResolution = mapResolution;
        this.reflectorType = reflectorType;
        this.reflectorOrientation = reflectorOrientation;
        this.seeBB = seeBB;
        this.seeInfo = seeInfo;
    }

    

}
