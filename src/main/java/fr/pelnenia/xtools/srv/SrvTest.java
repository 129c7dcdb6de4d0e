package fr.pelnenia.xtools.srv;

/**
 * A basic test for the service provider implementation.
 */
public class SrvTest {
    
    /**
     * The "start" method
     */
    public static void main(String[] args) {
        
        SrvProvider sp = new SrvProvider();
        System.err.println("service PrintStringService " + (sp.hasServiceComponent(PrintStringService.class) ? "présent" : "absent"));
        // SrvProvider implements PrintStringService, so the lookup returns sp itself and this call
        // cannot hit a null.
        sp.getServiceComponent(PrintStringService.class).printstring("Hello");
        // UnknownService is not implemented and no parent was set, so this line prints "absent".
        System.err.println("service UnknownService " + (sp.hasServiceComponent(UnknownService.class) ? "présent" : "absent"));
    }
    
    /**
     * Interface de service d'impression
     */
    public interface PrintStringService {
        void printstring(String str);
    }

    /**
     * Interface de service inconnu
     */
    public interface UnknownService {
        void doSomething();
    }

    /**
     * Implantation du service d'impression
     */
    private static class SrvProvider extends ABaseServiceProvider implements PrintStringService {
        @Override
        public void printstring(String str) {
            System.err.println(str);
        }
    }
}
