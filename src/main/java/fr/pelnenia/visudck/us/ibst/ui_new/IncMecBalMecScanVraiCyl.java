/*
 * The r-projected counterpart of IncMecBalMecScanVrai. It inherits the cylindrical frame and the
 * mirror-then-rotate display from ATrueCScanCyl.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVraiCyl extends ATrueCScanCyl {

    /**
     * uid
     */
    private static final long serialVersionUID = -2538554852438577114L;

    public IncMecBalMecScanVraiCyl(IIbstViewContext srcCtx) {
        super(EIbstTypeView.IncMecBalMecScanVraiCyl, srcCtx);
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
