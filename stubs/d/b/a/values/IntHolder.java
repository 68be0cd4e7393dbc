/*
 * Stand-in for the global event of the obfuscated network module d.b.a (not in the tree; the
 * device service only receives it over EventBus): one app-wide int value.
 */
package d.b.a.values;

public class IntHolder {
    private final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
