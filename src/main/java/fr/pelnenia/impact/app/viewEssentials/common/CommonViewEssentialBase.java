package fr.pelnenia.impact.app.viewEssentials.common;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.ViewFactory;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

public abstract class CommonViewEssentialBase implements IViewEssentialsBase<IIbstViewContext> {

    private final String idName;

    private final FrameReaderManager frameReaderManager;
    private final IIbstViewContext viewContext;

    public CommonViewEssentialBase(final IIbstViewContext viewContext, final FrameReaderManager frameReaderManager) {
        // The id is built in the constructor from getViewType, which runs before subclass fields
        // are set, so the subclass must not depend on its own fields there.
        this.idName = getViewType().toViewType().name() + ViewFactory.VUES_CREEES++;
        this.frameReaderManager = frameReaderManager;
        this.viewContext = viewContext;
    }

    public String getIdName() {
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
    public boolean isManagerRoiAvailable() {
        // Default behavior, view can override it
        return false;
    }
}
