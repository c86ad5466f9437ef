package evtelio.base;

/**
 * The Java release this library runs on.
 */
public final class JavaVersion {

    /** true when the running Java is release 11 or newer */
    public static final boolean JAVA11 = Runtime.version().feature() >= 11;

    private JavaVersion() {
    }
}
