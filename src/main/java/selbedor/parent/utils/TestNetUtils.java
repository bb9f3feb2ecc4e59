/*
 * An empty utility class in the utils package with no members.
 */
package selbedor.parent.utils;

public class TestNetUtils {
}
