/*
 * Runnable service bound at construction to one transformable view; each execute call applies that
 * view's direct rotation through directRotate.
 */
package fr.pelnenia.visudck.core.ui.serv.runnable.transformation;

import fr.pelnenia.civavisu.core.ui.ITransformable;
import fr.pelnenia.visudck.core.ui.serv.runnable.ARunnableService;

public class DirectRotateService extends ARunnableService {


    private final ITransformable transformableView;

    public DirectRotateService(final ITransformable transformableView) {
        this.transformableView = transformableView;
    }

    @Override
    public void execute() {
        transformableView.directRotate();
    }
}
