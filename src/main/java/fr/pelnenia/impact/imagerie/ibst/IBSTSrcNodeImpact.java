/*
 * Node that assembles an IBST source for the Impact model. newInstance reads the current immutable
 * model from the producer and passes it through the injected factories in dependency order.
 * Profile and grid come from the model alone, the ray path from the grid, and the signal data from
 * grid and ray path. The frame comes from grid, signal data and ray path, then an indexation tool
 * from signal data and grid, and all of these are combined into one IbstSrc. A reset-scan node is
 * watched; its DataNodeContent event is turned into a series of part-change notifications before
 * normal event handling.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIbstFramePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstProfilPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.IbstSrc;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;

public final class IBSTSrcNodeImpact extends AInstanceNode<IIBSTSrc> implements IIBSTSrcNode {

    //----------------------------------------------------------------------

    private final IModelImpactProducer modelProducer;
    private final IIbstProfilPartFactory profilPartFactory;
    private final IIbstSignalDataPartFactory signalDataPartFactory;
	private final IIbstGridPartFactory gridPartFactory;
	private final IIbstRayPathPartFactory rayPathPartFactory;
	private final IIbstFramePartFactory framePartFactory;
	/**
	 * Only the reset node is listened to; the model producer is read in newInstance but is not
	 * watched by this class.
	 */
	private final ResetNode resetScanNode;

    //----------------------------------------------------------------------

    IBSTSrcNodeImpact(IModelImpactProducer modelProducer,
    					ResetNode resetScanNode,
                      IIbstProfilPartFactory profilPartFactory,
                      IIbstGridPartFactory gridPartFactory,
                      IIbstSignalDataPartFactory signalDataPartFactory,
                      IIbstRayPathPartFactory rayPathPartFactory,
                      IIbstFramePartFactory framePartFactory) {
        this.modelProducer = modelProducer;
        this.profilPartFactory = profilPartFactory;
        this.signalDataPartFactory = signalDataPartFactory;
        this.gridPartFactory = gridPartFactory;
        this.rayPathPartFactory = rayPathPartFactory;
        this.framePartFactory = framePartFactory;
        this.resetScanNode = resetScanNode;

        listenTo(resetScanNode);
    }

    //----------------------------------------------------------------------

    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {

    	if (evt != null) {
    		final Object src  = evt.getSource();
    		final String propnam = evt.getPropertyName();
            if (src != null && propnam != null) {
            	// Handling resetScanNode propertyChange events
            	if ( src == this.resetScanNode) {
            		// On a DataNodeContent event from the reset node, six change notifications are
            		// sent in a fixed order: grid, ray path, profile, signal data, frame, then
            		// gate.
            		if (propnam == "DataNodeContent") {
            			this.notifyDataNodeChange(new PropertyChangeEvent(this, "GridChange", null, null));
            			this.notifyDataNodeChange(new PropertyChangeEvent(this, "RayPathChange", null, null));
            			this.notifyDataNodeChange(new PropertyChangeEvent(this, "ProfilChange", null, null));
            			this.notifyDataNodeChange(new PropertyChangeEvent(this, "SignalDataChange", null, null));
            			this.notifyDataNodeChange(new PropertyChangeEvent(this, "FrameChange", null, null));
            			this.notifyDataNodeChange(new PropertyChangeEvent(this, "GateChange", null, null));
            		}
            	}
            }
    	}

        // Runs for every event, including reset events after the notifications above, so the base
        // class still processes them.
        super.handlePropertyChangeEvent(evt);
    }

    //----------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    protected IIBSTSrc newInstance() throws UnavailableInstanceException {
    	// get Model Parameters
    	final IImmutableModelImpact modelParameters = modelProducer.getModelImpact().getImmutableModelImpactNode().getValue();

        // create Profil from model
        final IIbstProfilPart ibstProfilPart = this.profilPartFactory.build(modelParameters);

    	// Grid creation
		final IIbstGridPart ibstGridPart = this.gridPartFactory.build(modelParameters);

        // RayPath creation
        final IIbstRayPathPart ibstRayPathPart = this.rayPathPartFactory.build(modelParameters, ibstGridPart);

        // create Signal Data Source
    	final IIbstSignalDataPart ibstSignalDataPart = this.signalDataPartFactory.build(modelParameters, ibstGridPart, ibstRayPathPart);

    	// create Frame Part
    	final IIbstFramePart ibstFramePart = this.framePartFactory.build(ibstGridPart, ibstSignalDataPart, ibstRayPathPart);

    	// Creation outil d'indexation
        IBSTIndexationTool indexationTool;
		// Built last because it needs the finished signal-data and grid parts; an interruption
		// here yields UnavailableInstanceException and no source.
		try {
			indexationTool = IBSTIndexationTool.buildIndexationTool(ibstSignalDataPart, ibstGridPart);
		} catch (InterruptedException e) {
			throw new UnavailableInstanceException();
		}

		// The source receives all five parts plus the indexation tool built from the same model
		// snapshot.
		return new IbstSrc(ibstGridPart, ibstRayPathPart, ibstProfilPart, ibstSignalDataPart, ibstFramePart, indexationTool);
    }

    @Override
    protected void releaseRessources() {
        // Stops listening to the reset node registered in the constructor, after the base release
        // has run.
        super.releaseRessources();
        stopListening(this.resetScanNode);
    }

}
