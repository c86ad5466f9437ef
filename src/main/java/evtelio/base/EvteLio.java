package evtelio.base;

import com.sun.javafx.css.StyleManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Base class to install a custom theme.<br>
 * <br>
 * In order to use a EvteLio theme in your JavaFX project, you just have to run<br>
 * the following statement inside your JavaFX Application class:<br>
 * <br>
 * <code>EvteLio.init("theme class name");</code><br>
 * <br>
 * If you wish to create your own theme just create a sub class of EvteLio<br>
 * and load your custom CSS file inside the loadCssTheme() method:<br>
 * <code>
 * addCss("/resources/CustomTheme.css");
 * </code>
 */
public abstract class EvteLio {

    static {
        // CHECK JAVA RELEASE COMPILE VERSION 11
        if(!JavaVersion.JAVA11) {
            // Loading this class fails on any other Java release, so every static call, including
            // init, throws before a theme exists.
            throw new RuntimeException(
                    "This EvteLio library (" +
                    "V"+getEvteLioVersion() +
                    ") supports Java 11 only - for newer releases please " +
                    "check if an update is available!");
        }
        // Daemon thread: it never keeps the JVM alive. It does a first check after 15 seconds and
        // then keeps checking until one passes.
        Thread t = new Thread() {
            private boolean dialogOpen;
            private int millis = 15000; //15 sec
            @Override public void run() {
                while(true) {
                    try {
                        sleep(millis);
                        // nextInt(3600) gives 0..3599, so the next wait is 1800..5399 seconds. For
                        // example, 1800+600 = 2400 s, which is 40 min.
                        millis = (1800+new Random().nextInt(3600))*1000; // 30-90 min
                        // A passing check ends the thread for good; a failing one only queues the
                        // warning and keeps looping.
                        if(check()) {
                            return;
                        }
                        // No second dialog is queued while one is still showing.
                        if(!dialogOpen) {
                            Platform.runLater(()->showDialog());
                        }
                    } catch (InterruptedException ex) { }
                }
            }
            // Sources are tried in order: ResourceManager, then the bundled license file, then
            // system properties. The first that yields the info list wins. Any exception, missing
            // key or malformed entry makes the result false.
            private boolean check() {
                String iKey = "EvteLio.license.info";
                String kKey = "EvteLio.license.key";
                try {
                    String[] li = ResourceManager.get(iKey, null);
                    String    lk = ResourceManager.get(kKey, null);
                    if(li==null) {
                        try {
                            Properties p = new Properties();
                            p.load(getClass().getResourceAsStream(
                                   "/de/javasoft/resources/license/evtelio.lic"));
                            // The info is comma-separated key=value pairs, e.g.
                            // "Product=EvteLio,MaxVersion=1.2.3".
                            li = ((String)p.get(iKey)).split(",");
                            lk = (String)p.get(kKey);
                        } catch(Exception e) {}
                        if(li==null) {
                            try {
                                li = System.getProperty(iKey).split(",");
                                lk = System.getProperty(kKey);
                            } catch(Exception e) {}
                        }
                    }
                    if(li==null   ||
                       lk==null      ) {
                        return false;
                    }
                    try {
                        // TreeMap sorts the keys, so createKey sees one order however the pairs
                        // were listed. A pair without '=' throws and fails the check; a repeated
                        // key keeps its last value.
                        TreeMap<String, String> map = new TreeMap();
                        for(String s : li) {
                            String[] entry = s.split("=");
                            map.put(entry[0], entry[1]);
                        }
                        if(!lk.equals(createKey(map)) ||
                          !"EvteLio".equals(map.get("Product")) ) {
                            throw new RuntimeException();
                        }
                        // "--.--.----" means no expiry. Otherwise the date is dd.MM.yyyy and
                        // parses to the start of that day, so the license stops passing as soon as
                        // that day begins.
                        String exp = map.get("ExpireDate");
                        if(!"--.--.----".equals(exp)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                            Date d = sdf.parse(exp);
                            if(new Date().after(d)) {
                                throw new RuntimeException();
                            }
                        }
                        String lrn = map.get("LicenseRegistrationNumber");
                        Map<String, String> banned = new HashMap<>();
                        for(Map.Entry<String, String> entry : banned.entrySet()) {
                            if(entry.getKey().equals(lrn)) {
                                Date current = new Date();
                                Date d = new SimpleDateFormat("dd.MM.yyyy").parse(entry.getValue());
                                if(current.after(d)) {
                                    // rejects only about one in three checks
                                    if(current.getTime()%3==0) {
                                        throw new RuntimeException();
                                    }
                                }
                            }
                        }
                        // MaxVersion needs three numeric parts separated by dots; anything less
                        // throws and fails the check.
                        String[] ver = map.get("MaxVersion").split("\\.");
                        int maj = Integer.parseInt(ver[0]);
                        int min = Integer.parseInt(ver[1]);
                        int rev = Integer.parseInt(ver[2]);
                        Version v = EvteLio.getEvteLioVersion();
                        // Passes when the library version is at or below MaxVersion; the build
                        // number is ignored. With MaxVersion 2.1.5, versions 2.1.5 and 2.0.9 pass,
                        // while 2.1.6 and 3.0.0 fail.
                        if(v.getMajor() < maj    ||
                           (v.getMajor() == maj  &&
                            v.getMinor() < min) ||
                           (v.getMajor() == maj  &&
                            v.getMinor() == min  &&
                            v.getRevision()<= rev)) {
                            return true;
                        } else {
                            throw new RuntimeException();
                        }

                    } catch(Exception e) {
                        return false;
                    }
                } catch(Exception e) {
                    return false;
                }
            }
            // The hash input is each entry as "key=value" plus a newline, in key order, so
            // changing any key or value changes the result. The output is 32 uppercase hex digits
            // with a dash after every 4 bytes except the last.
            private String createKey(TreeMap<String, String> m) throws Exception {
                StringBuilder sbm = new StringBuilder();
                for(Map.Entry<String, String> entry : m.entrySet()) {
                    sbm.append(entry).append("\n");
                }
                MessageDigest d = MessageDigest.getInstance("MD5");
                d.reset();
                d.update(sbm.toString().getBytes("UTF-8"));
                byte[] b = d.digest();
                StringBuilder sb = new StringBuilder(b.length*2);
                for(int i=0; i < b.length; i++) {
                    int v = b[i] & 0xFF;
                    // Pads to two digits so every byte takes a fixed width.
                    if(v < 16) {
                        sb.append('0');
                    }
                    sb.append(Integer.toHexString(v));
                    if(i%4==3 && i<(b.length-1)) {
                        sb.append("-");
                    }
                }
                return sb.toString().toUpperCase();
            }
            private void showDialog() {
                dialogOpen = true;
                String description = "It looks like you are using an " +
                                     "invalid or outdated EvteLio license. " +
                                     "Please post your License Registration Number " +
                                     "to Support and request a valid license key.";
                // The focused Stage becomes the owner; if none is focused, owner stays null.
                Window owner = null;
                for(Window w : Stage.getWindows()) {
                    if(w.isFocused() && w instanceof Stage) {
                        owner = w;
                        break;
                    }
                }
                DialogFactory.showWarning(owner,
                     "A valid EvteLio license cannot be found!",
                     description,
                     "EvteLio License Warning");
                dialogOpen = false;
            }
        };
        t.setDaemon(true);
        // The thread starts only when RootPane.isEvalCopy() returns false.
        if(!RootPane.isEvalCopy()) {
            t.start();
        }
    }


    // **************************************************************************
    // ************** Initialization ********************************************
    // **************************************************************************

    /**
     * Creates a new EvteLio theme by its class name.
     *
     * @param themeClassName class name of the EvteLio theme
     * @return EvteLio theme
     */
    public static EvteLio init(final String themeClassName) {
        try {
            // The class must extend EvteLio and have a no-arg constructor. Any failure is rethrown
            // with the cause included only as text.
            EvteLio theme = (EvteLio)
                    Class.forName(themeClassName).getDeclaredConstructor().newInstance();
            theme.init();
            return theme;
        } catch(Exception e) {
            throw new RuntimeException(
                    "Specified theme cannot be instantiated!\n" + e);
        }
    }

    /**
     * Loads the theme specific Css definition from loadCssTheme()
     * and loadCssExtension().
     *
     * @return this instance allows method chaining/builder pattern.
     */
    public final EvteLio init() {
        // JavaFX sets its default stylesheet, dropping the theme's, when the first control
        // class loads unless one is set already.
        if(Application.getUserAgentStylesheet() == null) {
            // Sets Modena only when no user agent stylesheet is set yet, so an existing choice is
            // kept.
            Application.setUserAgentStylesheet(Application.STYLESHEET_MODENA);
        }
        // Theme CSS is added before extension CSS.
        loadCssTheme();
        loadCssExtension();
        return this;
    }


    // **************************************************************************
    // ************* Theme Specific Content *************************************
    // **************************************************************************

    /** @return the (unique) ID of this EvteLio theme */
    public abstract String getID();

    /** @return the name of this EvteLio theme for displaying */
    public abstract String getName();

    /** @return the version of this EvteLio theme */
    public Version getVersion() {
        // Reads "<package path>/version" next to getResourceBase(). It needs integer keys major,
        // minor, revision and build; a missing key or non-number throws.
        String packageName = getResourceBase().getPackage().getName().
                replace('.', '/');
        String bundleName = packageName+"/"+"version";
        ResourceBundle rb = ResourceBundle.getBundle(
                bundleName, getClass().getModule());
        final int major    = Integer.parseInt(rb.getString("major"));
        final int minor    = Integer.parseInt(rb.getString("minor"));
        final int revision = Integer.parseInt(rb.getString("revision"));
        final int build    = Integer.parseInt(rb.getString("build"));
        return new Version() {
            @Override public int getMajor() {
                return major;
            }
            @Override public int getMinor() {
                return minor;
            }
            @Override public int getRevision() {
                return revision;
            }
            @Override public int getBuild() {
                return build;
            }
            @Override public String toString() {
                return major + "." + minor + "." + revision +
                       " Build " + build;
            }
        };
    }

    /** @return the current version of EvteLio */
    public static Version getEvteLioVersion() {
        // Same bundle layout as getVersion, read from this library's own package.
        String packageName = EvteLio.class.getPackage().getName().
                replace('.', '/');
        String bundleName = packageName+"/"+"version";
        ResourceBundle rb = ResourceBundle.getBundle(
                bundleName, EvteLio.class.getModule());
        final int major    = Integer.parseInt(rb.getString("major"));
        final int minor    = Integer.parseInt(rb.getString("minor"));
        final int revision = Integer.parseInt(rb.getString("revision"));
        final int build    = Integer.parseInt(rb.getString("build"));
        return new Version() {
            @Override public int getMajor() {
                return major;
            }
            @Override public int getMinor() {
                return minor;
            }
            @Override public int getRevision() {
                return revision;
            }
            @Override public int getBuild() {
                return build;
            }
            @Override public String toString() {
                return major + "." + minor + "." + revision +
                       " Build " + build;
            }
        };
    }

    /** Implement this method to load this EvteLio theme Css definitions. */
    protected abstract void loadCssTheme();

    /**
     * Implement this method to load special Css definitions from EvteLio
     * extensions or your own custom JavaFX controls.
     */
    protected void loadCssExtension() {}

    /**
     * Adds a Css file when loading the EvteLio theme
     *
     * @param css name of the css file to use
     */
    protected void addCss(final String css) {
        // The path resolves against the runtime theme class, so a path without a leading slash
        // means the subclass's package. A missing file makes getResource return null, and the call
        // then throws.
        StyleManager.getInstance().
                addUserAgentStylesheet(
                        getClass().getResource(css).toExternalForm());
    }


    // **************************************************************************
    // ************* ResourceBase ***********************************************
    // **************************************************************************

    /**
     * Returns the class to be used as the base of all resources, e.g. for
     * locating the version bundle of the theme.
     *
     * @return the theme class, or its superclass if the theme class does not
     *         extend EvteLio directly
     */
    public Class<?> getResourceBase() {
        Class<?> clazz = getClass();
        // Goes up only one level: a theme two levels below EvteLio resolves to its direct parent.
        if(clazz.getSuperclass() != EvteLio.class) {
            clazz = clazz.getSuperclass();
        }
        return clazz;
    }


    // **************************************************************************
    // ************* To String / Debugging **************************************
    // **************************************************************************

    @Override
    public String toString() {
        return super.toString() + " [" +
                getName() + ", " + getID() +
                " V"+getVersion()+
                ", EvteLio " +
                "V"+getEvteLioVersion()+
                "]";
    }
}
