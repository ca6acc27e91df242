/*
 * Class registry. Every class with static state calls regClass with its own id from its static
 * block, before cinitclone fills its fields; the ids are recorded once each, in the order the
 * classes were first initialised.
 */
package unnamed;

import java.util.Vector;

public final class Static {
    private static final Vector registered = new Vector();

    public static void regClass(int id) {
        Integer key = new Integer(id);
        if (!registered.contains(key)) {
            registered.addElement(key);
        }
    }
}
