/*
 * Groups the settings for one TestExRy run: tensionEmetteur, largeurPic, a PorteState and the top
 * view scan type, plus per-channel emission and reception flags and delays held in four lists, and
 * a flag saying whether emission equals reception.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumScanType;
import lombok.Getter;

import java.util.List;

public class TestExRyState implements IState {
    @Getter public final int tensionEmetteur;
    @Getter public final int largeurPic;
    @Getter public final PorteState porte;
    @Getter public final EnumScanType topViewScanType;
    public final boolean emissionEqualReception;
    @Getter public final List<Boolean> channelEmission;
    @Getter public final List<Boolean> channelReception;
    @Getter public final List<Float> delayEmission;
    @Getter public final List<Float> delayReception;
    
    /**
     * The four lists are stored as passed, without copies or length checks, so they stay shared
     * with the caller and are not compared against emissionEqualReception.
     */
    public TestExRyState(int tensionEmetteur, int largeurPic, PorteState porte, EnumScanType topViewScanType,
            boolean emissionEqualReception, List<Boolean> channelEmission, List<Boolean> channelReception,
            List<Float> delayEmission, List<Float> delayReception) {
        super();
        this.tensionEmetteur = tensionEmetteur;
        this.largeurPic = largeurPic;
        this.porte = porte;
        this.topViewScanType = topViewScanType;
        this.emissionEqualReception = emissionEqualReception;
        this.channelEmission = channelEmission;
        this.channelReception = channelReception;
        this.delayEmission = delayEmission;
        this.delayReception = delayReception;
    }

    public final boolean getEmissionEqualReception() {
        return emissionEqualReception;
    }
    
    
}
