/*
 * Runnable service bound at construction to one transformable view; each execute call applies that
 * view's reverse rotation through reverseRotate.
 */
package fr.pelnenia.visudck.core.ui.serv.runnable.transformation;

import fr.pelnenia.civavisu.core.ui.ITransformable;
import fr.pelnenia.visudck.core.ui.serv.runnable.ARunnableService;

public class ReverseRotateService extends ARunnableService {

    private final ITransformable transformableView;

    public ReverseRotateService(final ITransformable transformableView) {
        this.transformableView = transformableView;
    }

    @Override
    public void execute() {
        transformableView.reverseRotate();
    }
}
