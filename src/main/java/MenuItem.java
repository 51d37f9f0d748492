/**
 * One line of a PopupMenu. kind is 0 for a plain item, 1 for a number, 2 for yes/no and 3 for
 * on/off; highlighted is how many of the options lines show under the box while it is selected.
 */
public class MenuItem {
    public int itemId;
    public String label;
    public int kind;
    public int value;
    public int minValue;
    public int maxValue;
    public int highlighted;
    public String[] options;

    public MenuItem(int itemId, String label) {
        this.itemId = itemId;
        this.label = label;
    }

    // Makes this a two-valued item (yes/no or on/off) with the values 0 and 1.
    public void setChoices(int kind) {
        this.kind = kind;
        minValue = 0;
        maxValue = 1;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
