/*
 * Wraps another protocol client and forwards each call to it. The eight status requests (ready,
 * failure, shutdown, reboot, alive, alivePeriod, startWatchdog, stopWatchdog) are repeated in a
 * loop until the wrapped client returns without throwing a RuntimeException, printing each stack
 * trace, so the caller blocks until one attempt succeeds. connect, isConnected and disconnect are
 * forwarded once, and their exceptions reach the caller unchanged.
 */
package fr.pelnenia.impact.application;

import fr.hcm.protocol.client.IProtocolClient;
import fr.hcm.protocol.client.IntegerRequestStatus;
import fr.hcm.protocol.client.ProtocolStatus;

/**
 * Protocol client that retries each status request until it completes without a runtime exception.
 */
public class HCMProtocolClientWrapperRetry implements IProtocolClient {
    
    /**
     * Every call goes to this client, so its connection state is the wrapper's connection state.
     */
    final private IProtocolClient protocolClient;

    public HCMProtocolClientWrapperRetry(IProtocolClient protocolClient) {
        this.protocolClient = protocolClient;
    }

    @Override
    public boolean connect() {        
        // Not retried: a false result or an exception from connecting goes straight back to the
        // caller.
        return protocolClient.connect();
    }

    @Override
    public boolean isConnected() {
        return protocolClient.isConnected();
    }

    @Override
    public ProtocolStatus ready() {
        // The only way out of this loop is a return; a checked exception or an Error is not caught
        // and ends it, while each RuntimeException starts another attempt with no delay and no
        // attempt limit.
        for(;;) {
            try {
                return protocolClient.ready();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProtocolStatus failure() {
        for(;;) {
            try {
                return protocolClient.failure();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProtocolStatus shutdown() {
        for(;;) {
            try {
                return protocolClient.shutdown();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProtocolStatus reboot() {
        for(;;) {
            try {
                return protocolClient.reboot();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProtocolStatus alive() {
        for(;;) {
            try {
                return protocolClient.alive();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public IntegerRequestStatus alivePeriod() {
        for(;;) {
            try {
                return protocolClient.alivePeriod();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProtocolStatus startWatchdog() {
        for(;;) {
            try {
                return protocolClient.startWatchdog();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public ProtocolStatus stopWatchdog() {
        for(;;) {
            try {
                return protocolClient.stopWatchdog();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void disconnect() {
        // Called once with no retry, unlike the status requests.
        protocolClient.disconnect();
    }

}
