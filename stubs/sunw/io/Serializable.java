// Stand-in for sunw.io.Serializable of the old JDKs (gone from Java 17): the same marker as
// java.io.Serializable.
package sunw.io;

public interface Serializable extends java.io.Serializable {
}
