/*
 * Variant of the z-projected true C-scan in which getBalElecFixed and getTirFixed both return
 * WHOLE_DOMAIN_CST, the same constant the base class uses for BalMec and IncMec.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVrai extends ATrueCScan {

    /**
     * uid
     */
    private static final long serialVersionUID = -2538554852438577114L;

    public IncMecBalMecScanVrai(IIbstViewContext srcCtx) {
        super(EIbstTypeView.IncMecBalMecScanVrai, srcCtx);
    }

    @Override
    protected IValueNode<EFixedCursorID> getBalElecFixed(){
        return FixedCursorNode.WHOLE_DOMAIN_CST;
    }

    @Override
    protected IValueNode<EFixedCursorID> getTirFixed() {
        return FixedCursorNode.WHOLE_DOMAIN_CST;
    }

}
