/*
 * Wraps another ICaptureRepositorySetup and forwards each install call to it unchanged; the
 * constructor rejects a null setup with a RuntimeException.
 */
package fr.privenex.capture.repository;

public class CaptureRepositorySetupDecorator implements ICaptureRepositorySetup {

    private final ICaptureRepositorySetup setup;

    public CaptureRepositorySetupDecorator(ICaptureRepositorySetup setup) {
        if(setup == null) {
            throw new RuntimeException();
        }
        this.setup = setup;
    }

    @Override
    public void installCaptureRepository(ACaptureRepositoryBuilder repositoryBuilder) {
        this.setup.installCaptureRepository(repositoryBuilder);
    }
}
