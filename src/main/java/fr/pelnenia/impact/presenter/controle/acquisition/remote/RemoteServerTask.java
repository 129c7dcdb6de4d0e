/*
 * Runs a single remote data server on a background thread. The thread accepts one client at a time
 * using the ports and protocol from the application properties. It starts a helper "ask" thread
 * that answers parameter queries about calibration rafales. The server thread itself tracks start
 * and end stream requests in shared fields, which the frame grids read through hasReceivedCommand
 * and getReceivedCommand before they call stream. When a client is lost, the server thread loops
 * back and accepts the next one. stop interrupts the thread, cancels through the provider on the
 * connection port, joins the thread and closes the current server.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.remote;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.remote.Command;
import fr.m2m.remote.IRemoteServer;
import fr.m2m.remote.IRemoteServerProvider;
import fr.m2m.remote.LostClientConnectionException;
import fr.m2m.remote.RemoteServerProtocoleProvider;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.swing.SwingUtilities;

public class RemoteServerTask implements IRemoteServerTask {

	/**
	 * The one instance is created eagerly, and the private constructor blocks any other instances.
	 */
	private static IRemoteServerTask INSTANCE = new RemoteServerTask();
	/**
	 * A non-null value is what isStarted reports as started; stop sets it back to null.
	 */
	private Thread serverThread;

	public static IRemoteServerTask getInstance() {
		return INSTANCE;
	}

	private IRemoteServer remoteServer = null;
	private Command command = null;
	/**
	 * Written by the server thread and read by frame-grid callers on the acquisition side.
	 */
	private boolean commandReceived;
	/**
	 * Built once by getServerThreadRunnable and reused by every later start.
	 */
	private Runnable serverThreadRunnable;

	private RemoteServerTask() {

	}

	@Override
	public void start(){
		if(isStarted()) {
			throw new RuntimeException("Server already started !");
		}
		serverThread = new Thread(getServerThreadRunnable());
		serverThread.setName("Capture - RemoteServerTask");
		serverThread.start();
	}

	@Override
	public boolean isStarted() {
		return serverThread != null;
	}

	@Override
	public void stop() {
		if(isStarted()) {
			// The interrupt alone may not unblock a waiting accept, so the provider is also asked
			// to cancel on the connection port before the join.
			serverThread.interrupt();
			IRemoteServerProvider remoteServerProvider = RemoteServerProtocoleProvider.getRemoteServerProvider();
			remoteServerProvider.cancel(GekkoUtil.getApplication().getAppProperties().getPortConnexion());
			try {
				// An interrupt received during the join is ignored, and cleanup continues.
				serverThread.join();
			} catch (InterruptedException e) {
			}
			serverThread = null;
			if(remoteServer != null) {
				remoteServer.close();
			}
			remoteServer = null;
		}
	}

	@Override
	public boolean hasReceivedCommand() {
		return commandReceived;
	}

	@Override
	public Command getReceivedCommand() {
		return command;
	}

	@Override
	public void stream(Command receivedCommand, ByteBuffer frame) {
		if(remoteServer != null) {
			remoteServer.stream(receivedCommand, frame);
		}
	}

	/**
	 * Returns null for a negative index or one at or past the rafale list size; callers then
	 * answer with an empty buffer.
	 */
	private static RafaleNode getRafaleNode(int rafaleIndex) {
		if(rafaleIndex < 0 || rafaleIndex >= DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size()) {
			return null;
		}
		return (RafaleNode)DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, rafaleIndex);
	}

	private Runnable getServerThreadRunnable() {

		if(serverThreadRunnable == null) {
			serverThreadRunnable = new Runnable() {

				@Override
				public void run() {

					// Each pass serves one client connection, and the loop only ends when accept
					// fails or the thread is interrupted.
					while(true) {
						IRemoteServerProvider remoteServerProvider = RemoteServerProtocoleProvider.getRemoteServerProvider();

						try {
							// Blocks until a client connects; the last argument is true only when
							// the stream protocol is UDP. An IOException ends the server thread.
							remoteServer = remoteServerProvider.accept(GekkoUtil.getApplication().getAppProperties().getPortConnexion(), GekkoUtil.getApplication().getAppProperties().getPortAsk(), GekkoUtil.getApplication().getAppProperties().getPortStream(), GekkoUtil.getApplication().getAppProperties().getStreamProtocol() == AppPropertiesManager.SocketType.UDP);
						} catch (IOException e1) {
							return;
						}

						// Raise the max DScan sample count on the EDT once a client is connected
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								GekkoUtil.getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode().setValue(32768);
							}
						});

						boolean connectionClientEstablished = true;
						// The ask thread keeps its own reference because the remoteServer field is
						// replaced at the next accept.
						final IRemoteServer askServer = remoteServer;

						Thread ask = new Thread(new Runnable() {

							@Override
							public void run() {

								boolean connectionClientEstablished = true;
								RafaleNode rafaleNode = null;
								final IRemoteServer remoteServer = askServer;

								while(connectionClientEstablished) {

									try {
										// Blocks for the next query. IDs without a matching case
										// get no answer, and the loop waits again.
										final Command commandeAsk = remoteServer.waitAskRequest();

										switch (commandeAsk.getID()){

										case 41:

											// Reply: the rafale count as a 4-byte little-endian
											// int.
											int nbrRafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size();

											ByteBuffer buffer = ByteBuffer.allocate(4);
											buffer.order(ByteOrder.LITTLE_ENDIAN);
											buffer.putInt(nbrRafale);
											// Rewinding sets position to 0 so the answer covers
											// the bytes just written.
											buffer.rewind();

											remoteServer.answer(commandeAsk, buffer);
											break;

										case 43:

											// The first int of the settings is the rafale index;
											// the reply is that rafale's shot count.
											rafaleNode = getRafaleNode(commandeAsk.getSettings().getInt());
											if(rafaleNode == null) {
												remoteServer.answer(commandeAsk, ByteBuffer.allocate(0));
												break;
											}

											int nbrTir = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode().getValue().intValue();

											ByteBuffer buffer1 = ByteBuffer.allocate(4);
											buffer1.order(ByteOrder.LITTLE_ENDIAN);
											buffer1.putInt(nbrTir);
											buffer1.rewind();

											remoteServer.answer(commandeAsk, buffer1);

											break;
										case 44:

											rafaleNode = getRafaleNode(commandeAsk.getSettings().getInt());
											if(rafaleNode == null) {
												remoteServer.answer(commandeAsk, ByteBuffer.allocate(0));
												break;
											}

											// The depart value is sent as an 8-byte little-endian
											// double.
											double delai = rafaleNode.getRafaleParamAcqNode().getDepartNode().getValue().doubleValue();

											ByteBuffer buffer2 = ByteBuffer.allocate(8);
											buffer2.order(ByteOrder.LITTLE_ENDIAN);
											buffer2.putDouble(delai);
											buffer2.rewind();

											remoteServer.answer(commandeAsk, buffer2);

											break;
										case 45:

											rafaleNode = getRafaleNode(commandeAsk.getSettings().getInt());
											if(rafaleNode == null) {
												remoteServer.answer(commandeAsk, ByteBuffer.allocate(0));
												break;
											}

											// The profondeur value is sent as an 8-byte
											// little-endian double.
											double parcoursUT = rafaleNode.getRafaleParamAcqNode().getProfondeurNode().getValue().doubleValue();

											ByteBuffer buffer3 = ByteBuffer.allocate(8);
											buffer3.order(ByteOrder.LITTLE_ENDIAN);
											buffer3.putDouble(parcoursUT);
											buffer3.rewind();

											remoteServer.answer(commandeAsk, buffer3);

											break;
										case 46:

											rafaleNode = getRafaleNode(commandeAsk.getSettings().getInt());
											if(rafaleNode == null) {
												remoteServer.answer(commandeAsk, ByteBuffer.allocate(0));
												break;
											}

											final EnumTypeOnde wave = ImpactTools.getTypeOnde(rafaleNode.getValue());

											ByteBuffer buffer4 = ByteBuffer.allocate(8);
											buffer4.order(ByteOrder.LITTLE_ENDIAN);

											// Sends the material's L-wave velocity for ONDE_L and
											// the T-wave velocity for every other wave type.
											if(wave == EnumTypeOnde.ONDE_L) {
												buffer4.putDouble( DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue().doubleValue());
											}else {
												buffer4.putDouble( DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue().doubleValue());
											}
											buffer4.rewind();

											remoteServer.answer(commandeAsk, buffer4);

											break;
										case 47:

											rafaleNode = getRafaleNode(commandeAsk.getSettings().getInt());
											if(rafaleNode == null) {
												remoteServer.answer(commandeAsk, ByteBuffer.allocate(0));
												break;
											}

											ByteBuffer buffer5 = ByteBuffer.allocate(8);
											buffer5.order(ByteOrder.LITTLE_ENDIAN);

											// The sabot geometry velocity of the emission
											// transducer is sent as one double.
											buffer5.putDouble(rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue());

											buffer5.rewind();

											remoteServer.answer(commandeAsk, buffer5);

											break;

										case 48:

											final ByteBuffer settings = commandeAsk.getSettings();

											// Settings hold the rafale index and then the shot
											// index, read in that order by relative getInt calls.
											rafaleNode = getRafaleNode(settings.getInt());

											// The raypath is always taken for transducer index 3.
											final int transducerIndex = 3;

											ByteBuffer bufferTrajet;
											final int shotIndex = settings.getInt();
											// The shot index must be in [0, shot count);
											// otherwise, or with no rafale or rafale value, the
											// reply is empty.
											if(rafaleNode != null && rafaleNode.getValue() != null
													&& shotIndex >= 0
													&& shotIndex < rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode().getValue().intValue()) {

												int nbrTir1 = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode().getValue().intValue();

												final RaypathContainer raypathContainer = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode().getValue();

												RaypathContainer.Raypath raypath = raypathContainer.getRaypath(shotIndex, transducerIndex);
												int pointCount = raypath.getPointCount();

												// Header (point count, 1) followed by X, Y, Z, time per point
												bufferTrajet = ByteBuffer.allocate( 2 * 4 + (4 * pointCount * 8));
												bufferTrajet.order(ByteOrder.LITTLE_ENDIAN);
												bufferTrajet.putInt(pointCount);
												bufferTrajet.putInt(1);
												for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
													bufferTrajet.putDouble(raypath.getX(pointIndex));
													bufferTrajet.putDouble(raypath.getY(pointIndex));
													bufferTrajet.putDouble(raypath.getZ(pointIndex));
													bufferTrajet.putDouble(raypath.getTime(pointIndex));
												}
												bufferTrajet.rewind();

											}else{
												bufferTrajet = ByteBuffer.allocate(0);
											}

											remoteServer.answer(commandeAsk, bufferTrajet);

											break;

										case 49:

											rafaleNode = getRafaleNode(commandeAsk.getSettings().getInt());
											if(rafaleNode == null) {
												remoteServer.answer(commandeAsk, ByteBuffer.allocate(0));
												break;
											}

											// The sampling period is sent as a 4-byte
											// little-endian int.
											int samplePeriod = rafaleNode.getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingPeriodeNode().getValue().intValue();

											ByteBuffer buffer6 = ByteBuffer.allocate(4);
											buffer6.order(ByteOrder.LITTLE_ENDIAN);
											buffer6.putInt(samplePeriod);
											buffer6.rewind();

											remoteServer.answer(commandeAsk, buffer6);

											break;
										}
									} catch (IOException e) {
										connectionClientEstablished = false;
										if(remoteServer != null) {
											remoteServer.close();
										}
									}
								}

							}
						});

						ask.setName("Capture - Remote Ask");
						ask.start();

						while(connectionClientEstablished) {
							try {
								// The command is stored before the flag is set, so a caller that
								// sees the flag also finds the command.
								command = remoteServer.waitStartStreamRequest();
								System.out.println("Commande Start Stream reçue");
								commandReceived = true;

								// Streaming continues through the frame grids until the end
								// request arrives, then the flag is cleared.
								remoteServer.waitEndStreamRequest();
								commandReceived = false;
								System.out.println("END STREAM");

							} catch (LostClientConnectionException e) {
								System.out.println(e.getMessage());
								commandReceived = false;
								connectionClientEstablished = false;
							} catch (InterruptedException e) {
								System.out.println("INTERRUPTED");
								commandReceived = false;
								connectionClientEstablished = false;
								return;
							}
						}
					}
				}
			};
		}
		return serverThreadRunnable;
	}
}
