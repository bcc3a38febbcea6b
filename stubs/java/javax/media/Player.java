// Stand-in for JMF's javax.media.Player: the members hm20master calls.
package javax.media;

import java.awt.Component;

public interface Player {

    Object getControl(String name);

    Component getVisualComponent();

    void addControllerListener(ControllerListener listener);

    void start();

    void stop();

    void close();
}
