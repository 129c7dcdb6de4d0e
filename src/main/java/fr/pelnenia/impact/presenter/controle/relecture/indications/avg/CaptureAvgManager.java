/*
 * Caches one CaptureAvgSupport per salvo id and hands out ICaptureAvg wrappers around it.
 * getCaptureAvg builds the support on first request and reuses a single asynchronous CaptureAvg
 * per salvo. buildCaptureAvgBasic returns a new synchronous CaptureAvgBasic on every call, over
 * the same cached support. releaseManager gives the supports to the computing executor for release
 * and empties both caches.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;

public class CaptureAvgManager implements ICaptureIndicationAvgManager {

	/**
	 * A null result from buildCaptureAvg is stored too. containsKey then blocks any later rebuild
	 * for that salvo, and both getters keep returning empty until the manager is released.
	 */
	private final Map<Integer, CaptureAvgSupport> mapAvg = new HashMap<Integer, CaptureAvgSupport>();
	private final Map<Integer, CaptureAvg> mapAvgClient = new HashMap<Integer, CaptureAvg>();
	/**
	 * The same executor runs CaptureAvg computations and the release task queued by
	 * releaseManager.
	 */
	private final ExecutorService executorService = ServicesCivaModel.getComputingThread();
	private final boolean relecture;
	
	public CaptureAvgManager(boolean relecture) {
		this.relecture = relecture;
	}

	@Override
	public Optional<ICaptureAvg> buildCaptureAvgBasic(int salvoId) {
		// The rafale node is looked up on every call, even when the support is already cached.
		RafaleNode rafaleNode = CaptureIndicationTools.getRafaleNode(salvoId);

		if (!mapAvg.containsKey(salvoId)) {
			mapAvg.put(salvoId, CaptureAvgSupport.buildCaptureAvg(rafaleNode, relecture));
		}

		CaptureAvgSupport captureAvg = mapAvg.get(salvoId);

		if (captureAvg == null) {
			return Optional.empty();
		} else {
			return Optional.of(new CaptureAvgBasic(captureAvg));
		}
	}
	
	@Override
	public Optional<ICaptureAvg> getCaptureAvg(int salvoId) {
		RafaleNode rafaleNode = CaptureIndicationTools.getRafaleNode(salvoId);
		
		if (!mapAvg.containsKey(salvoId)) {
			mapAvg.put(salvoId, CaptureAvgSupport.buildCaptureAvg(rafaleNode, relecture));
		}

		CaptureAvgSupport captureAvg = mapAvg.get(salvoId);
		
		if (captureAvg == null) {
			return Optional.empty();
		} else {
			CaptureAvg avgClient = mapAvgClient.get(salvoId);
			
			// The client is created lazily and then reused, so every caller for a salvo shares one
			// CaptureAvg.
			if (avgClient == null) {
				avgClient = new CaptureAvg(captureAvg, executorService);
				mapAvgClient.put(salvoId, avgClient);
			}
			
			return Optional.of(avgClient);
		}
	}

	@Override
	public Optional<ICaptureAvg> getCaptureAvg(ICaptureIndication captureIndication) {
		// Delegates by salvo id, so indications with the same salvo share one support and one
		// client.
		return getCaptureAvg(captureIndication.getSalvoId());
	}

	@Override
	public void releaseManager() {
		// Null supports are skipped. Copying into a separate list lets the maps be cleared
		// immediately while the release runs later on the executor.
		final List<CaptureAvgSupport> avgSupportsForRelease = new ArrayList<CaptureAvgSupport>();
		
		for (CaptureAvgSupport avgSupport : mapAvg.values()) {
			if (avgSupport != null) {
				avgSupportsForRelease.add(avgSupport);
			}
		}
		
		executorService.submit(
				new Runnable() {
					@Override
					public void run() {			
						for (CaptureAvgSupport avgSupport : avgSupportsForRelease) {
							avgSupport.releaseAvg();
						}
						
						avgSupportsForRelease.clear();
					}
				} 
				);
		
		// Pour eviter de reutiliser le support
		mapAvg.clear();
		// Dropping the clients as well discards CaptureAvg objects that wrap released supports.
		// The next request for a salvo rebuilds both the support and its client.
		mapAvgClient.clear();
	}
	
}
