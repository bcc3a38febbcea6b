package unnamed;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import unnamedhost.AppletViewer;

/** The example browser showing hm20host in a window (a display is needed), keeping the pages shown. */
final class Browser extends AppletViewer {

    final List<String> shown = new Vector<>();
    final List<String> statuses = new Vector<>();

    Browser(File mvr, String... parameters) throws Exception {
        super(mvr, parameters);
        show();
    }

    @Override
    public void showDocument(URL url, String target) {
        shown.add(url + " " + target);
    }

    @Override
    public void showStatus(String status) {
        statuses.add(status);
    }

    /** the player of track instance 0 (99 for the action handler and the control bar) */
    hm20player player(String name) {
        String key = name + (name.equals("hm20gui") || name.equals("hm20action") ? "99" : "0");
        hm20masterorig master = (hm20masterorig) ((hm20host) applet).master;
        waitFor(() -> master.playerInstances.get(key) != null);
        return (hm20player) master.playerInstances.get(key);
    }

    static boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
