/*
 * Serves a command GUI client through a ProtocolServer that listens on a port between portFirst
 * and portLast, and answers the actions that client sends. open starts a background thread that
 * waits for a connection and asks the events object whether to accept it. When the client closes,
 * open is called again, so the server waits for the next client. processAction dispatches on the
 * action type: it sets system properties, fills results from appProperties, the HAL or the running
 * JVM, or hands command text to a lazily created SdtGui.
 */
package fr.pelnenia.impact.application.commandgui;

import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.ICommandGuiServerEvents;
import fr.pelnenia.impact.core.IAppProperties;
import fr.m2m.commandtest.actions.ActionGetInt;
import fr.m2m.commandtest.actions.ActionGetString;
import fr.m2m.commandtest.actions.ActionSendCommandGUI;
import fr.m2m.commandtest.actions.ActionSetBoolean;
import fr.m2m.commandtest.actions.EnumActionErrCode;
import fr.m2m.commandtest.interfaces.IAction;
import fr.m2m.commandtest.interfaces.IProtocolCommandGuiServerEvents;
import fr.m2m.commandtest.interfaces.IProtocolServer;
import fr.m2m.commandtest.protocol.server.ProtocolServer;
import fr.m2m.hal.IHAL;

import java.lang.management.ManagementFactory;

public class CommandGuiServer implements ICommandGuiServer, IProtocolCommandGuiServerEvents {

	private final int portFirst;
	private final int portLast;
	/**
	 * The server is given this object, so client events and actions come back to this class.
	 */
	private final IProtocolServer protocolServer = new ProtocolServer(this);
	private Thread thConnection;
	private final ICommandGuiServerEvents commandGuiServerEvents;
	private final IAppProperties appProperties;
	private final IHAL hal;
	private SdtGui sdtGui;

    public CommandGuiServer(ICommandGuiServerEvents commandGuiServerEvents, IAppProperties appProperties,
                            IHAL hal, int portFirst, int portLast) {
		this.commandGuiServerEvents = commandGuiServerEvents;
		this.appProperties = appProperties;
		this.hal = hal;
		this.portFirst = portFirst;
		this.portLast = portLast;
	}

	/**
	 * Created on first use and then reused, so every command shares one SdtGui.
	 */
	private SdtGui getSdtGui() {
		if (sdtGui == null) {
			sdtGui = new SdtGui();
		}
		return sdtGui;
	}

	@Override
	public void connexionClosedByClient() {
		open();
	}

	@Override
	public boolean open() {
		// A waiting thread that is still alive returns true without starting a second one.
		if ((thConnection != null) && thConnection.isAlive()) {
			return true;
		}

		// Return if already connected
		if (protocolServer.isConnected()) {
			return true;
		}

		thConnection = new Thread(new Runnable() {
			@Override
			public void run() {
				// connect runs on the new thread rather than the caller's. The finalizer refuses a
				// client the events object rejects, reports it as disconnected and returns false.
				protocolServer.connect(portFirst, portLast, new IProtocolServer.IConnectionFinalizer() {
					@Override
					public boolean run() {
						if (!commandGuiServerEvents.acceptCommandGuiClientConnection()) {
							commandGuiServerEvents.clientCommandGuiDisconnected();
							return false;
						}
						return true;
					}
				});
			}
		});
		thConnection.setName("SDT waiting connection");
		thConnection.start();

		// True means a wait was started or a client was already present, not that a client is
		// connected.
		return true;
	}

	@Override
	public void close() {
		// Nothing is closed here; this only reports the client as disconnected.
		commandGuiServerEvents.clientCommandGuiDisconnected();
	}

	/**
	 * Drops "_EMU" only for emulated platforms and turns the mux prefix "MUX_" into "_". For
	 * example, platform FOO_EMU with mux MUX_2 gives FOO_2.
	 */
	private String buildPlatformId()
	{
      String platform = hal.getPlatform().name();
      if (hal.getPlatform().isEmu()) {
         platform = platform.replace("_EMU", "");
      }
      final String mux = hal.getMuxUS().name().replace("MUX_", "_");
      return platform + mux;
	}


	@Override
	public EnumActionErrCode processAction(final IAction<?, ?> _action) {

		final EnumActionErrCode status;

		switch (_action.getActionType())
		{

			case DISCONNECT:
				status = disconnect();
				break;

			case SEND_COMMAND_GUI:
				status = sendCommandGui((ActionSendCommandGUI) _action);
				break;

		    case SET_SIGNAL_FROZEN_MODE:
		    {
                final ActionSetBoolean actionSFM = (ActionSetBoolean) _action;
                // The flag is published as the string "true" or "false" for readers of the system
                // property.
                System.setProperty("hal.emu.signal.frozen", actionSFM.getParameter() ? "true" : "false");
                status = EnumActionErrCode.SUCCESS;
		    }
		    break;

		        case SET_AUTO_CLOSE_ON_ERROR:
                {
                    final ActionSetBoolean actionSFM = (ActionSetBoolean) _action;
                    System.setProperty("error.autoclose", actionSFM.getParameter() ? "true" : "false");
                    status = EnumActionErrCode.SUCCESS;
                }
                break;

		        case GET_CAPTURE_PID:
                    {
                        final ActionGetInt action = (ActionGetInt) _action;
                        final String rtMxBeanName = ManagementFactory.getRuntimeMXBean().getName();
                        // The runtime name commonly has the form "pid@host", so "12345@box" yields
                        // 12345.
                        final String pid = rtMxBeanName.substring(0, rtMxBeanName.indexOf('@'));
                        action.setResult(Integer.parseInt(pid));
                        status = EnumActionErrCode.SUCCESS;
                    }
                    break;

			case GET_CAPTURE_SOFTWARE_VERSION:
			{
				final ActionGetString action = ((ActionGetString) _action);
				action.setResult(appProperties.getSoftwareVersion());
				status = EnumActionErrCode.SUCCESS;
			}
			break;

		    case GET_CAPTURE_SOFTWARE_DATE:
			{
				final ActionGetString action = ((ActionGetString) _action);
				action.setResult(appProperties.getSoftwareDate());
				status = EnumActionErrCode.SUCCESS;
			}
			break;

		    case GET_CAPTURE_PLATFORM_ID:
		    {
                final ActionGetString action = ((ActionGetString) _action);
				action.setResult(buildPlatformId());
			    status = EnumActionErrCode.SUCCESS;
		    }
		        break;

			case GET_CAPTURE_HOME:
			{
				final ActionGetString action = ((ActionGetString) _action);
				action.setResult(appProperties.getImpactHomeDirPath());
				status = EnumActionErrCode.SUCCESS;
			}
			break;

			case GET_CAPTURE_RESULT_EXEC_FILE:
			{
				final ActionGetString action = ((ActionGetString) _action);
				action.setResult(appProperties.getResultExecFile());
				status = EnumActionErrCode.SUCCESS;
			}
			break;

			case GET_CAPTURE_RESULT_ERROR_FILE:
			{
				final ActionGetString action = ((ActionGetString) _action);
				action.setResult(appProperties.getResultErrorReportFile());
				status = EnumActionErrCode.SUCCESS;
			}
			break;

			// Unknown action types return UNSUPPORTED directly and never set a result.
			default:
				return EnumActionErrCode.UNSUPPORTED;
		}

		return status;
	}

	/**
	 * Any Throwable from treat is caught. On failure the action gets result false, the innermost
	 * cause's message and FAILED. On success it gets true and SUCCESS.
	 */
	private EnumActionErrCode sendCommandGui(final ActionSendCommandGUI action) {
		EnumActionErrCode actionErrCode = EnumActionErrCode.FAILED;
		boolean result = false;

		try {
			getSdtGui().treat(action.getParameter());
			result = true;
			actionErrCode = EnumActionErrCode.SUCCESS;
		}
		catch (final Throwable t) {
			action.setCause(retrieveCause(t));
		}

		action.setResult(result);
		return actionErrCode;
	}

	/**
	 * Follows getCause to the innermost throwable. A wrapper around an exception with message "x"
	 * yields "x", and a null message yields an empty string.
	 */
	public static String retrieveCause(final Throwable t) {
		Throwable tmp = t;
		while (tmp.getCause() != null)
		{
			tmp = tmp.getCause();
		}
		final String cause = tmp.getMessage();
		return cause != null ? cause : "";
	}

	private EnumActionErrCode disconnect() {
		close();
		// After the disconnect is reported, the HAL's coder simulation is cleared with null.
		getHal().setCoderSimu(null);
		
		return EnumActionErrCode.SUCCESS;
	}
	
	private IHAL getHal() {
		return hal;
	}
}
