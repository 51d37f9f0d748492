/*
 * Builds a centered menu box from labeled items, draws its frame once into an off-screen image,
 * then repaints labels, values, the selection bar and the selected item's sub-texts over that
 * image each frame. Named styles are registered first and looked up by the constructor; items are
 * added next, and each one widens the box if its longest text is longer. layout must run after all
 * addItem calls and before paint, since it sizes the box and creates the buffer and its Graphics.
 * handleKey moves the selection and changes item values in place, and getValue and getSelectedId
 * read them back.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuBox {

    /**
     * Maps style names to Style objects; created on the first registerStyle call, and a repeated
     * name replaces the earlier style.
     */
    public static Hashtable styles;
    public static class Style {
        public Font titleFont;
        public Font labelFont;
        public Font valueFont;

        public int innerColor;
        public int shadowColor;
        public int highlightColor;
        public int backgroundColor;
        public int selectionColor;
    
        public Style(Font titleFont, Font labelFont, Font valueFont, int innerColor, int backgroundColor, int selectionColor) {
            this.titleFont = titleFont;
            this.labelFont = labelFont;
            this.valueFont = valueFont;
            this.backgroundColor = backgroundColor;
            this.selectionColor = selectionColor;
            this.innerColor = innerColor;
            // Halves each color channel; for example, 0x4080FF becomes 0x20407F.
            shadowColor = (innerColor >>> 1) & 0x7F7F7F;
            // Moves each channel halfway toward 0xFF; for example, 0x4080FF becomes 0x9FBFFF (0x40
            // gives (64 + 255) / 2 = 159).
            highlightColor = (((((innerColor >>> 16) & 0xFF) + 0xFF) / 2) << 16)
                | (((((innerColor >>> 8) & 0xFF) + 0xFF) / 2) << 8)
                | (((((innerColor >>> 0) & 0xFF) + 0xFF) / 2) << 0);
        }
    }

    public static void registerStyle(Font titleFont, Font labelFont, Font valueFont, int innerColor, int backgroundColor, int selectionColor, String styleName) {
        if (styles == null) {
            styles = new Hashtable();
        }
        styles.put(styleName, new Style(titleFont, labelFont, valueFont, innerColor, backgroundColor, selectionColor));
    }

    // Each item in the menu.
    public MenuItem[] items = new MenuItem[8];
    /**
     * Number of filled slots in items; never more than 8.
     */
    public int itemCount;
    /**
     * Largest subCount of any added item; it sets the height of the sub-text area below the rows.
     */
    public int maxSubItems;
    public String title;
    public int titleHeight;

    public Style style;
    // Size, bounds etc.
    public int maxLabelWidth, columnWidth;
    public int rowHeight, subRowHeight;
    public int height;
    public int width;
    public int x;
    public int y;
    public int valueX;
    public int centerX;
    public int firstRowY;
    public int subAreaHeight;

    // Control.
    public int selected;

    // Off-screen.
    public Image buffer;
    private Graphics g;


    // When building.
    private String separator = " : ";

    public MenuBox(String styleName, String title) {
        // With an unknown style name the constructor stops here, leaving style null and the title
        // unset, so layout would fail later.
        style = (Style)styles.get(styleName);
        if (style == null) {
            return;
        }

        itemCount = 0;
        maxSubItems = 0;
        maxLabelWidth = title == null ? 0 : title.length();

        this.title = title;
    }

    /**
     * Add an item to the menu.
     */
    public void addItem(MenuItem item) {
        // Items beyond the eighth are dropped without notice.
        if (itemCount >= 8) {
            return;
        }
        items[itemCount++] = item;

        // Max sub items.
        if (item.subCount > maxSubItems) {
            maxSubItems = item.subCount;
        }

        // Values are shown after the separator, so every value width includes its three
        // characters.
        int separatorLength = separator.length();
        int boolMax = 0;
        if (Texts.yes.length() > Texts.no.length()) {
            boolMax = separatorLength + Texts.yes.length();
        } else {
            boolMax = separatorLength + Texts.no.length();
        }
        int confirmMax = 0;
        if (Texts.yesConfirm.length() > Texts.noConfirm.length()) {
            confirmMax = separatorLength + Texts.yesConfirm.length();
        } else {
            confirmMax = separatorLength + Texts.noConfirm.length();
        }

        // Label length plus the longest value text.
        int max = item.label.length();
        // Type 1 adds the separator and the digit count of max (max 10 adds 5). Types 2 and 3 add
        // the separator and the longer of their two texts. Other types count the label only.
        switch (item.type) {
            case 1:
                max += Integer.toString(item.max).length() + separatorLength;
                break;
            case 2:
                max += boolMax;
                break;
            case 3:
                max += confirmMax;
                break;
        }
        if (max > maxLabelWidth) {
            maxLabelWidth = max;
        }
    }

    public void layout() {
        // Calculate size etc.
        int labelHeight =  style.labelFont.getHeight();
        int labelWidth =  style.labelFont.getCharWidth();
        rowHeight = labelHeight + 2;

        if (style.valueFont != null) {
            subRowHeight = style.valueFont.getHeight() + 1;
        }

        // Pixel width from the character count. For example, 12 characters at 6 pixels each give
        // 76, and the box is 86 wide and centered on screen.
        columnWidth = maxLabelWidth * labelWidth + 4;
        width = columnWidth + 10;
        x = (bluelava.screenWidth() - width) / 2;
        valueX = x + 5;

        centerX = bluelava.screenWidth() / 2;

        // For example, 3 rows of height 10 give 37; with no sub-texts that grows to 39, and with
        // no title to 40.
        height = itemCount * rowHeight + 7;
        if (maxSubItems > 0) {
            subAreaHeight = maxSubItems * this.subRowHeight + 2;
            height += subAreaHeight;
        } else {
            height += 2;
            subAreaHeight = 2;
        }
        y = (bluelava.screenHeight() - height) / 2;
        // firstRowY is set before a title moves y upward, so the rows keep their place and the
        // title bar grows above them.
        firstRowY = y + 4;
        if (title != null) {
            titleHeight = style.titleFont.getHeight();
            height += titleHeight + 2;
            y -= titleHeight + 2;
        } else {
            firstRowY++;
            height++;
        }

        // The buffer is rebuilt on each layout, so the frame must be drawn again here.
        buffer = ImageTools.createImage(width, height);
        g = buffer.getGraphics();
        drawFrame();
    }

    public void drawFrame() {
        g.setColor(0, 0, 0);
        g.drawRect(0, 0, width - 1, height - 1);

        // Make background.
        g.setColor(style.backgroundColor);
        g.fillRect(1, 1, width - 2, height - 2);

        int x2 = width - 2, y2 = height - 2;
        // sy is the top edge of the sub-text area, and ty is the first line below the title bar,
        // or a fixed inset of 3 when there is no title.
        int sy = height - subAreaHeight - 2;
        int ty = (title != null) ? (titleHeight + 4) : 3;

        // Light, shadow and depth borders.
        g.setColor(style.shadowColor);
        g.drawLine(x2, 1, x2, y2);
        g.drawLine(1, y2, x2, y2);

        g.drawLine(3, ty, x2 - 3, ty);
        g.drawLine(3, ty, 3, sy);
        g.setColor(style.highlightColor);
        g.drawLine(1, 1, 1, y2);
        g.drawLine(1, 1, x2, 1);

        g.drawLine(3, sy, x2 - 2, sy);
        g.drawLine(x2 - 2, ty, x2 - 2, sy);
        g.setColor(style.innerColor);
        g.drawRect(2, 2, width - 5, height - 5);

        if (title != null) {
            g.fillRect(2, 2, width - 4, titleHeight + 2);
            style.titleFont.drawString(g, title, width / 2, 3, 1);
        }
        if (maxSubItems > 0) {
            // Fills the sub-text area behind the texts that paint draws for the selected item.
            g.fillRect(2, sy + 1, width - 4, subRowHeight * maxSubItems + 1);
        }
    }

    public void paint(Graphics g) {
        // Draw buffer.
        ImageTools.setClipTranslated(g, x, y, width, height);
        ImageTools.drawImage(g, buffer, x, y, Graphics.TOP | Graphics.LEFT);

        // Draw selection.
        if (selected >= 0) {
            g.setColor(style.selectionColor);
            g.fillRect(valueX, firstRowY + rowHeight * selected, columnWidth, rowHeight);
        }

        // Draw labels and values.
        int y = firstRowY + 1;
        String s = null;
        for (int i = 0; i < itemCount; i++) {
            switch (items[i].type) {
                case 1:
                    s = items[i].label;
                    s += separator + Integer.toString(items[i].value);
                    break;
                case 2:
                    s = items[i].label;
                    if (items[i].value == 0) {
                        s += separator + Texts.no;
                    } else {
                        s += separator + Texts.yes;
                    }
                    break;
                case 3:
                    s = items[i].label;
                    if (items[i].value == 0) {
                        s += separator + Texts.noConfirm;
                    } else {
                        s += separator + Texts.yesConfirm;
                    }
                    break;
                default:
                    s = items[i].label;
                    break;
            }
            style.labelFont.drawString(g, s, centerX, y, 1);
            y += rowHeight;
        }
        // Draw sub menu, for the selected item only.
        int subItems = selected < 0 ? 0 : items[selected].subCount;
        if (subItems > 0) {
            y += 2;
            for (int i = 0; i < subItems; i++) {
                style.valueFont.drawString(g, items[selected].subTexts[i], centerX, y, 1);
                y += subRowHeight;
            }
        }
    }

    /**
     * Handle key presses and alter the values.
     */
    public boolean handleKey(int keyCode) {
        if (selected >= 0) {
            int value;
            switch (keyCode) {
                case 1:
                case 12:
                    // Up and down stop at the first and last item without wrapping, and return
                    // false when the selection cannot move.
                    if (selected > 0) {
                        selected--;
                        return true;
                    }
                    return false;
                case 2:
                case 18:
                    if (selected < itemCount - 1) {
                        selected++;
                        return true;
                    }
                    return false;
                case 3:
                case 14:
                    // Left lowers the value of any typed item and wraps from min to max; type 0
                    // items cannot be changed.
                    if (items[selected].type > 0) {
                        value = items[selected].value;
                        if (value > items[selected].min) {
                            value--;
                        } else {
                            value = items[selected].max;
                        }
                        items[selected].value = value;
                        return true;
                    }
                    break;
                case 4:
                case 16:
                    if (items[selected].type > 0) {
                        value = items[selected].value;
                        if (value < items[selected].max) {
                            value++;
                        } else {
                            value = items[selected].min;
                        }
                        items[selected].value = value;
                        return true;
                    }
                    break;
                case 5:
                case 15:
                case 22:
                case 23:
                case 24:
                    // Confirm only cycles types 2 and 3. For example, a yes/no item with min 0,
                    // max 1 and value 1 goes back to 0.
                    if (items[selected].type > 1) {
                        value = items[selected].value;
                        if (value < items[selected].max) {
                            value++;
                        } else {
                            value = items[selected].min;
                        }
                        items[selected].value = value;
                        return true;
                    }
                    break;
            }
            // True means a value or the selection changed; false means the key was not used.
            return false;
        }
        return false;
    }

    /**
     * Get selected ID.
     */
    public int getSelectedId() {
        // Needs selected to be between 0 and itemCount - 1.
        return items[selected].id;
    }

    /**
     * Get value by ID.
     */
    public int getValue(int id) {
        // Returns the value of the first item with this id, or -1 when no item matches, which
        // looks the same as a stored value of -1.
        for (int i = 0; i < itemCount; i++) {
            if (items[i].id == id) {
                return items[i].value;
            }
        }
        return -1;
    }
}
