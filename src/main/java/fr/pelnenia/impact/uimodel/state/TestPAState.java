/*
 * Groups the settings for one TestPA run: tensionEmetteur and largeurPic as ints, the test type,
 * an emission delay offset, a PorteState, and scan types for the top and bottom views, all final
 * and set once.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import lombok.Getter;

public class TestPAState implements IState{
    @Getter public final int tensionEmetteur;
    @Getter public final int largeurPic;
    @Getter public final EnumTypeTest enumTypeTest;
    @Getter public final double emissionDelayOffset;
    @Getter public final PorteState porte;
    @Getter public final EnumScanType topViewScanType;
    /**
     * Spelled with a lower-case s, so the Lombok getter is getBottomViewscanType.
     */
    @Getter public final EnumScanType bottomViewscanType;

    public TestPAState(int tensionEmetteur, int largeurPic, EnumTypeTest enumTypeTest, double emissionDelayOffset,
            PorteState porte, EnumScanType topViewScanType, EnumScanType bottomViewscanType) {
        super();
        this.tensionEmetteur = tensionEmetteur;
        this.largeurPic = largeurPic;
        this.enumTypeTest = enumTypeTest;
        this.emissionDelayOffset = emissionDelayOffset;
        this.porte = porte;
        this.topViewScanType = topViewScanType;
        this.bottomViewscanType = bottomViewscanType;
    }
}
