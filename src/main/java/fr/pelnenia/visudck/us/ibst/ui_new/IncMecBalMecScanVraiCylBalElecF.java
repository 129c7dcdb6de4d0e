/*
 * The r-projected counterpart of IncMecBalMecScanVraiBalElecF, built on ATrueCScanCyl's
 * cylindrical frame and display transforms.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;

public class IncMecBalMecScanVraiCylBalElecF extends ATrueCScanCyl {

    /**
     * uid
     */
    private static final long serialVersionUID = -2154882139214840769L;

    public IncMecBalMecScanVraiCylBalElecF(IIbstViewContext srcCtx) {
        super(EIbstTypeView.IncMecBalMecScanVraiCylBalElecF, srcCtx);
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
