/*
 * Read-only four-part version number (major, minor, revision, build), which EvteLio builds from a
 * "version" resource bundle.
 */
package evtelio.base;

public interface Version {
    public int getMajor();
    public int getMinor();
    public int getRevision();
    public int getBuild();
    @Override public String toString();
}
