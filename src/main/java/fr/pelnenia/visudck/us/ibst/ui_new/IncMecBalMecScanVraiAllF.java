/*
 * Variant of the z-projected true C-scan in which getBalElecFixed and getTirFixed both return
 * CURRENT_VALUE_CST. The inherited BalMec and IncMec getters stay at WHOLE_DOMAIN_CST.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVraiAllF extends ATrueCScan {

    /**
     * uid
     */
    private static final long serialVersionUID = -2533752544255987699L;

    public IncMecBalMecScanVraiAllF(IIbstViewContext srcCtx) {
        super(EIbstTypeView.IncMecBalMecScanVraiAllF, srcCtx);
    }

    @Override
    protected IValueNode<EFixedCursorID> getBalElecFixed(){
        return FixedCursorNode.CURRENT_VALUE_CST;
    }

    @Override
    protected IValueNode<EFixedCursorID> getTirFixed() {
        return FixedCursorNode.CURRENT_VALUE_CST;
    }

}
