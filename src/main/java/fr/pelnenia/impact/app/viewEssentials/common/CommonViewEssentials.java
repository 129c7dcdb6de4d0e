package fr.pelnenia.impact.app.viewEssentials.common;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.ViewFactory;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;

public abstract class CommonViewEssentials implements IViewEssentials {

    private String idName;

    private final FrameReaderManager frameReaderManager;
    private final IIbstViewContext viewContext;

    /**
     * Unlike the base class, the id is not made here but on the first getIdName call.
     */
    public CommonViewEssentials(final IIbstViewContext viewContext, final FrameReaderManager frameReaderManager) {
        this.frameReaderManager = frameReaderManager;
        this.viewContext = viewContext;
    }

    public String getIdName() {
        if (this.idName == null) {
            // Created lazily and only once, so the counter advances only for views whose id is
            // asked for.
            this.idName = getViewType().toViewType().name() + ViewFactory.VUES_CREEES++;
        }
        return this.idName;
    }

    public FrameReaderManager getFrameReaderManager() {
        return this.frameReaderManager;
    }

    @Override
    public IIbstViewContext getViewContext() {
        return this.viewContext;
    }

    @Override
    public EnumScanType getScanType() {
        return getViewType().getScanType();
    }

    @Override
    public boolean isManagerRoiAvailable() {
        // Default behavior, view can override it
        return false;
    }

    /**
     * Only percent and decibel units are supported; any other unit, including null, throws.
     */
    protected void updateViewContextAmpUnit(final EnumUnit enumUnit) {
        if (enumUnit == EnumUnit.PERCENT) {
            getViewContext().getAmpUnitNode().setUnit("%");
        }
        else if (enumUnit == EnumUnit.DECIBEL) {
            getViewContext().getAmpUnitNode().setUnit("dB");
        }
        else {
            throw new UnsupportedOperationException();
        }
    }
}
