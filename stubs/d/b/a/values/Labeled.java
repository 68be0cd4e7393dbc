/*
 * Stand-in for the socket event of the obfuscated network module d.b.a (not in the tree; the
 * device service only receives it over EventBus): a count code (600 connected, -600
 * disconnected, 700 and -700 transmission on and off) with the peer's label and id.
 */
package d.b.a.values;

public class Labeled {
    private final int count;
    private final String label;
    private final int id;

    public Labeled(int count, String label, int id) {
        this.count = count;
        this.label = label;
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }
}
