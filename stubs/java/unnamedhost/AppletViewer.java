// Example of the browser's part for the applet player: a window holding unnamed.hm20host, with the
// page parameters (looked up ignoring case) and the document base a page would give it. Links the
// player opens with showDocument are only logged.
//
//   java unnamedhost.AppletViewer FILE.mvr [NAME=VALUE ...]
//
// WIDTH and HEIGHT size the applet (320x240 unless given); GUI=Y shows the control bar.
package unnamedhost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.hm20host;

public class AppletViewer implements AppletStub, AppletContext {

    private final Map<String, String> parameters = new HashMap<>();
    private final URL documentBase;
    public final Applet applet = new hm20host();
    public final Frame frame = new Frame();

    public AppletViewer(File mvr, String... parameters) throws Exception {
        this.documentBase = mvr.getAbsoluteFile().getParentFile().toURI().toURL();
        this.parameters.put("MVR", mvr.getName());
        for (String parameter : parameters) {
            int eq = parameter.indexOf('=');
            this.parameters.put(parameter.substring(0, eq).toUpperCase(), parameter.substring(eq + 1));
        }
    }

    public static void main(String[] args) throws Exception {
        new AppletViewer(new File(args[0]), Arrays.copyOfRange(args, 1, args.length)).show();
    }

    public void show() {
        frame.setTitle(getParameter("MVR"));
        applet.setStub(this);
        frame.add(applet);
        frame.addNotify();
        Insets insets = frame.getInsets();
        frame.setSize(Integer.parseInt(getParameter("WIDTH", "320")) + insets.left + insets.right,
                Integer.parseInt(getParameter("HEIGHT", "240")) + insets.top + insets.bottom);
        frame.setVisible(true);
        frame.validate();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
                System.exit(0);
            }
        });
        applet.init();
        applet.start();
    }

    public void close() {
        applet.stop();
        applet.destroy();
        frame.dispose();
    }

    private String getParameter(String name, String otherwise) {
        String value = getParameter(name);
        return value == null ? otherwise : value;
    }

    // AppletStub

    public String getParameter(String name) {
        return parameters.get(name.toUpperCase());
    }

    public URL getDocumentBase() {
        return documentBase;
    }

    public URL getCodeBase() {
        return documentBase;
    }

    public boolean isActive() {
        // Stays true even after close() has stopped and destroyed the applet, whereas a browser
        // marks an applet inactive just before its stop.
        return true;
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    // AppletContext

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) {
        System.out.println(status);
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        // Null here for every URL; a browser's getImage returns an Image at once, even for a
        // missing file.
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singleton(applet));
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator<String> getStreamKeys() {
        return Collections.emptyIterator();
    }
}
