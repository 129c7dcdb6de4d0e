/*
 * Runnable service that, when executed, mirrors the view given at construction along x by calling
 * its xMirror method.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.transformation;

import fr.pelnenia.civavisu.core.ui.ITransformable;
import fr.pelnenia.visudck.core.ui.serv.runnable.ARunnableService;

public final class MirrorXService extends ARunnableService {

    private final ITransformable transformableView;

    public MirrorXService(final ITransformable transformableView) {
        this.transformableView = transformableView;
    }

    @Override
    public void execute() {
        transformableView.xMirror();
    }
}
