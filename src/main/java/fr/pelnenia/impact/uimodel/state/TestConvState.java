/*
 * Groups the settings for one TestConv run: tensionEmetteur and largeurPic as ints, the test type,
 * a reception channel number, the emission channel enum, a PorteState, and a scan type for each of
 * four views laid out north-west, north-east, south-west and south-east. Every field is final, set
 * once by the constructor and read through Lombok getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import lombok.Getter;

public class TestConvState implements IState {
    @Getter public final int tensionEmetteur;
    @Getter public final int largeurPic;
    @Getter public final EnumTypeTestConv enumTypeTestConv;
    @Getter public final int receptionChannel;
    @Getter public final EnumEmissionChannelConv enumEmissionChannelConv;
    @Getter public final PorteState porte;
    @Getter public final EnumScanType northWestViewScanType;
    /**
     * Two view fields spell scanType with a lower-case s, so Lombok generates
     * getNorthEastViewscanType and getSouthEastViewscanType; callers must use those exact names.
     */
    @Getter public final EnumScanType northEastViewscanType;
    @Getter public final EnumScanType southWestViewScanType;
    @Getter public final EnumScanType southEastViewscanType;

    public TestConvState(int tensionEmetteur, int largeurPic, EnumTypeTestConv enumTypeTestConv, int receptionChannel,
            EnumEmissionChannelConv enumEmissionChannelConv, PorteState porte, EnumScanType northWestViewScanType,
            EnumScanType northEastViewscanType, EnumScanType southWestViewScanType,
            EnumScanType southEastViewscanType) {
        super();
        this.tensionEmetteur = tensionEmetteur;
        this.largeurPic = largeurPic;
        this.enumTypeTestConv = enumTypeTestConv;
        this.receptionChannel = receptionChannel;
        this.enumEmissionChannelConv = enumEmissionChannelConv;
        this.porte = porte;
        this.northWestViewScanType = northWestViewScanType;
        this.northEastViewscanType = northEastViewscanType;
        this.southWestViewScanType = southWestViewScanType;
        this.southEastViewscanType = southEastViewscanType;
    }
    
    
}
