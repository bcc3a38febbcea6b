/*
 * Wraps a JMF Player inside a host applet that hands this applet its settings by calling equals
 * with an Object array (host applet, media URL, track definitions). start creates a realized
 * player, adds its visual component to the host, registers for controller events, reflectively
 * passes the host and track data to the player if it offers those methods, copies host parameters
 * into the player's ParametersControl and starts playback. controllerUpdate relays size,
 * show-document and replace-URL events back to the host, while stop and destroy halt and tear down
 * the player. equals must run before start, since start reads hm and mvrURL.
 */
package unnamed;

import com.ibm.media.ReplaceURLEvent;
import com.ibm.media.ShowDocumentEvent;
import com.ibm.media.controls.ParametersControl;

import java.applet.Applet;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.media.CannotRealizeException;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.SizeChangeEvent;

public class hm20master extends Applet implements ControllerListener {

    public Applet hm;
    public Object argsArray;
    /**
     * Set true by start and false by stop.
     */
    public boolean started = true;
    public boolean realizeComplete = false;

    public URL mvrURL;
    public byte[] trackDefs;
    public Player hmPlayer = null;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
     * inside the array initializers in start.
     */
    public static Class classForName (String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Forwards the host applet's parameters to the player's ParametersControl
    private void applyParameters () {
        // A player without this control returns null here, and then no parameters are forwarded.
        ParametersControl parameters = (ParametersControl) hmPlayer.getControl("com.ibm.media.controls.ParametersControl");
        if (parameters != null) {
            String param = null;
            // A parameter is copied only when the host defines it, so absent ones leave the
            // control's own value in place.
            param = hm.getParameter("T1URL");
            if (param != null) {
                parameters.set("T1URL", param);
            }
            param = hm.getParameter("T2URL");
            if (param != null) {
                parameters.set("T2URL", param);
            }
            param = hm.getParameter("useDocumentBase");
            if (param != null)
                parameters.set("useDocumentBase", param);
            param = hm.getParameter("GUI");
            if (param != null)
                parameters.set("GUI", param);
            param = hm.getParameter("TOTALTIME");
            if (param != null)
                parameters.set("TOTALTIME", param);
            param = hm.getParameter("RICHMEDIA");
            if (param != null)
                parameters.set("RICHMEDIA", param);
            param = hm.getParameter("TARGETMVR");
            if (param != null)
                parameters.set("TARGETMVR", param);
            param = hm.getParameter("TARGETURL");
            if (param != null)
                parameters.set("TARGETURL", param);
            param = hm.getParameter("showALink");
            if (param != null)
                parameters.set("showALink", param);
        }
    }

    /**
     * Static caches, filled on the first start and then shared by every instance.
     */
    public static Class appletClass;
    public static Class byteArrayClass;

    @Override
    public synchronized void controllerUpdate (ControllerEvent evt) {
        // Revalidating the host lets its layout pick up the player component's new size.
        if (evt instanceof SizeChangeEvent)
            hm.validate();
        if (evt instanceof ShowDocumentEvent) {
            hm.getAppletContext().showDocument(((ShowDocumentEvent) evt).getURL(), ((ShowDocumentEvent) evt).getString());
        }
        if (evt instanceof ReplaceURLEvent) {
            // The replacement URL goes back to the host through its equals, the same channel this
            // class uses to receive its own arguments.
            Object[] args = { new Integer(1), this, ((ReplaceURLEvent) evt).getURL() };
            hm.equals(args);
        }
    }

    @Override
    public void destroy () {
        // If start never created a player, there is nothing to remove or close.
        if (hmPlayer == null)
            return;
        hm.remove(hmPlayer.getVisualComponent());
        hmPlayer.close();
    }

    // Receives the host applet's arguments: { host applet, MVR URL, ..., ..., track definitions }
    @Override
    public boolean equals (Object newArgsArray) {

        // Any non-Applet argument is cast to Object[] and needs at least five elements: index 0 is
        // the host, 1 the URL, 4 the byte array; 2 and 3 are not read. This path always returns
        // false.
        if (!(newArgsArray instanceof Applet)) {
            this.argsArray = newArgsArray;
            Object[] argsArray = (Object[]) newArgsArray;
            hm = (Applet) argsArray[0];
            mvrURL = (URL) argsArray[1];
            trackDefs = (byte[]) argsArray[4];
        } else
            return super.equals(newArgsArray);

        return false;
    }

    @Override
    public void start () {

        try {
            // The call blocks until the player is realized; on failure hmPlayer keeps its earlier
            // value and playback is skipped.
            hmPlayer = Manager.createRealizedPlayer(mvrURL);
        } catch (IOException | NoPlayerException | CannotRealizeException e) {
            System.out.println("EX: "+e);
            return;
        }

        hm.add(hmPlayer.getVisualComponent());
        hmPlayer.addControllerListener(this);

        try 
        {
            Class c = hmPlayer.getClass();
            // If setHostingHM is missing, the caught exception also skips setTrackDefs, but start
            // still continues.
            Class[] argsClass = { (appletClass == null) ? (appletClass = classForName("java.applet.Applet")) : appletClass };
            Method meth = c.getMethod("setHostingHM", argsClass);
            Object[] callArgs = { hm };
            meth.invoke(hmPlayer, callArgs);

            Class[] byteArgsClass = { (byteArrayClass == null) ? (byteArrayClass = classForName("[B")) : byteArrayClass };
            meth = c.getMethod("setTrackDefs", byteArgsClass);
            Object[] trackArgs = { trackDefs };
            meth.invoke(hmPlayer, trackArgs);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ex) {
            System.out.println("EX: "+ex);
        }

        // Runs after the reflective setup and before playback starts.
        applyParameters();

        started = true;

        System.out.println("start HMJMP");
        hmPlayer.start();
    }

    @Override
    public void stop () {
        System.out.println("Enabling security");
        // Security features are re-enabled even when no player exists.
        com.sun.media.JMFSecurityManager.enableSecurityFeatures();
        started = false;
        if (hmPlayer != null)
            hmPlayer.stop();
    }
}
