// Stand-in for JMF's javax.media.Manager: only the call hm20master makes. The player it gives
// plays nothing; it shows an empty visual component and keeps the parameters it is given.
package javax.media;

import com.ibm.media.controls.ParametersControl;

import java.awt.Component;
import java.awt.Panel;
import java.io.IOException;
import java.net.URL;

public final class Manager {

    private Manager() {
    }

    public static Player createRealizedPlayer(URL url) throws IOException, NoPlayerException, CannotRealizeException {
        if (url == null)
            throw new NoPlayerException("no URL");
        return new Player() {
            private final Panel visual = new Panel();
            private final ParametersControl parameters = new ParametersControl();

            public Object getControl(String name) {
                return ParametersControl.class.getName().equals(name) ? parameters : null;
            }

            public Component getVisualComponent() {
                return visual;
            }

            // It plays nothing, so it has no events to send.
            public void addControllerListener(ControllerListener listener) {
            }

            public void start() {
            }

            public void stop() {
            }

            public void close() {
            }
        };
    }
}
