/*
 * Variant of the z-projected true C-scan that mixes the two constants: getBalElecFixed returns
 * CURRENT_VALUE_CST, while getTirFixed returns WHOLE_DOMAIN_CST.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVraiBalElecF extends ATrueCScan {

    /**
     * uid
     */
    private static final long serialVersionUID = -2154882139214840769L;

    public IncMecBalMecScanVraiBalElecF(IIbstViewContext srcCtx) {
        super(EIbstTypeView.IncMecBalMecScanVraiBalElecF, srcCtx);
    }

    @Override
    protected IValueNode<EFixedCursorID> getBalElecFixed(){
        return FixedCursorNode.CURRENT_VALUE_CST;
    }

    @Override
    protected IValueNode<EFixedCursorID> getTirFixed() {
        return FixedCursorNode.WHOLE_DOMAIN_CST;
    }

}
