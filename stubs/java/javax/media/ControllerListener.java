// Stand-in for JMF's javax.media.ControllerListener, implemented by hm20master.
package javax.media;

public interface ControllerListener {

    void controllerUpdate(ControllerEvent event);
}
