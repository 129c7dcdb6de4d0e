/*
 * Cylindrical r-projected true C-scan in which getBalElecFixed returns WHOLE_DOMAIN_CST and
 * getTirFixed returns CURRENT_VALUE_CST, mirroring the BalElecF variant.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVraiCylTirF extends ATrueCScanCyl {

    /**
     * uid
     */
    private static final long serialVersionUID = -2538554852438577114L;

    public IncMecBalMecScanVraiCylTirF(IIbstViewContext srcCtx) {
        super(EIbstTypeView.IncMecBalMecScanVraiCylTirF, srcCtx);
    }

    @Override
    protected IValueNode<EFixedCursorID> getBalElecFixed(){
        return FixedCursorNode.WHOLE_DOMAIN_CST;
    }

    @Override
    protected IValueNode<EFixedCursorID> getTirFixed() {
        return FixedCursorNode.CURRENT_VALUE_CST;
    }

}
