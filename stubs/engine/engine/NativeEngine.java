/*
 * Stand-in for the game's native engine, which is not rebuilt here. The shadows in this
 * package answer the Java classes' native methods under Robolectric; every call is recorded here
 * with its arguments, and the state the engine keeps for the Java side is held here.
 */
package engine;

import java.util.ArrayList;
import java.util.List;

public final class NativeEngine {

    /** One native call: the method's name and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            return name + java.util.Arrays.deepToString(args);
        }
    }

    /** Every native call, in order. */
    public static final List<Call> calls = new ArrayList<Call>();

    /** The key that GetLocalyticsAppKey answers. */
    public static String localyticsAppKey = "engine-localytics-key";

    public static int turnBasedManagerState = 0;
    public static int turnBasedDataState = 0;

    private NativeEngine() {
    }

    static synchronized void record(String name, Object... args) {
        calls.add(new Call(name, args));
    }

    /** The arguments of each call to the named method, in order. */
    public static synchronized List<Object[]> callsTo(String name) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                found.add(call.args);
            }
        }
        return found;
    }

    /** The arguments of the last call to the named method, or null when there was none. */
    public static Object[] last(String name) {
        List<Object[]> found = callsTo(name);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static synchronized void reset() {
        calls.clear();
        turnBasedManagerState = 0;
        turnBasedDataState = 0;
    }
}
