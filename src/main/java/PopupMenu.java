/*
 * Boxed menu of up to eight items, centered on the canvas. The style comes by name from a static
 * table that registerStyle fills. addItem tracks the widest text in characters and the most detail
 * lines of any item; layout turns these into pixel sizes and pre-renders the frame into an image;
 * paint copies that image and adds the selection bar, item texts and the selected item's detail
 * lines. handleKey moves the selection and changes item values. Calls go in that order: addItem,
 * then layout, then paint and handleKey.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PopupMenu
{
    private String separator;
    public MenuItem items[];
    public PopupStyle style;
    public Image image;
    private Graphics graphics;
    public int x;
    public int y;
    public int width;
    public int height;
    public int textX;
    public int textY;
    public int contentWidth;
    public int centerX;
    public int lineHeight;
    public int itemCount;
    public int maxSubItems;
    public int subItemsHeight;
    public int subItemLineHeight;
    public int titleHeight;
    public int maxTextLength;
    public String title;
    public int selectedIndex;
    public static Hashtable styles;

    public PopupMenu(String styleName, String title)
    {
        separator = " : ";
        items = new MenuItem[8];
        // If no style has this name, the constructor returns before storing the title.
        style = (PopupStyle)styles.get(styleName);
        if(style == null)
        {
            return;
        } else
        {
            itemCount = 0;
            maxSubItems = 0;
            // Starting from the title's length keeps the box at least as wide as the title,
            // counted in item-font characters.
            maxTextLength = title == null ? 0 : title.length();
            this.title = title;
            return;
        }
    }

    public final void addItem(MenuItem item)
    {
        // Items past the eighth are dropped without notice.
        if(itemCount >= 8)
        {
            return;
        } else
        {
            items[itemCount++] = item;
            // highlighted is the item's count of detail lines; the largest one sets how much room
            // layout reserves below the items.
            if(item.highlighted > maxSubItems)
                maxSubItems = item.highlighted;
            int length = separator.length();
            int yesNoWidth;
            // Widest suffix: " : " plus "YES" is 6 characters, and " : " plus "OFF" is also 6.
            if("YES".length() > "NO".length())
                yesNoWidth = length + "YES".length();
            else
                yesNoWidth = length + "NO".length();
            length = separator.length();
            int onOffWidth;
            if("ON".length() > "OFF".length())
                onOffWidth = length + "ON".length();
            else
                onOffWidth = length + "OFF".length();
            length = item.label.length();
            // Kinds match paint: 1 is numeric, 3 is on/off, 2 is yes/no, and any other kind shows
            // only the label.
            switch(item.kind)
            {
            default:
                break;

            case 1:
                // Numeric items reserve room for the separator and the largest value's digits;
                // maxValue 10 adds 5.
                length += Integer.toString(item.maxValue).length() + separator.length();
                break;

            case 3:
                length += onOffWidth;
                break;

            case 2:
                length += yesNoWidth;
                break;
            }
            if(length > maxTextLength)
                maxTextLength = length;
            return;
        }
    }

    public final void layout()
    {
        lineHeight = style.itemFont.cellHeight + 2;
        if(style.detailFont != null)
            subItemLineHeight = style.detailFont.cellHeight + 1;
        // Characters times the font advance, plus padding, then 10 more for the frame: 12
        // characters at advance 6 give contentWidth 76 and width 86, so on a 176-wide canvas x is
        // 45 and textX is 50.
        contentWidth = maxTextLength * style.itemFont.advance + 4;
        width = contentWidth + 10;
        x = (bluelava.getCanvasWidth() - width) / 2;
        textX = x + 5;
        centerX = bluelava.getCanvasWidth() / 2;
        // With 3 items and lineHeight 10 this is 37, and no detail lines adds 2 for 39.
        height = itemCount * lineHeight + 7;
        if(maxSubItems > 0)
        {
            subItemsHeight = maxSubItems * subItemLineHeight + 2;
            height += subItemsHeight;
        } else
        {
            height += 2;
            subItemsHeight = 2;
        }

        // The box is centered before the title is counted; the title then grows height and lifts y
        // by the same amount, so the items stay where they were and the title sits above them.
        y = (bluelava.getCanvasHeight() - height) / 2;
        textY = y + 4;

        if(title != null)
        {
            titleHeight = style.titleFont.cellHeight;
            height += titleHeight + 2;
            y -= titleHeight + 2;
        } else
        {
            // Without a title the text moves down one pixel and the box grows by one.
            textY++;
            height++;
        }

        // The image is exactly the box size and is rebuilt on each layout; drawFrame paints into
        // it, and onShow-style callers can repaint it with drawFrame.
        image = Image.createImage(width, height);
        graphics = image.getGraphics();
        drawFrame();
    }

    public final void drawFrame()
    {
        graphics.setColor(0, 0, 0);
        graphics.drawRect(0, 0, width - 1, height - 1);
        graphics.setColor(style.backgroundColor);
        graphics.fillRect(1, 1, width - 2, height - 2);
        int right = width - 2;
        int bottom = height - 2;
        // The top of the sub-item area and the line under the title bound the inset bevel.
        int subItemsTop = height - subItemsHeight - 2;
        int titleLine;
        if(title != null)
        {
            titleLine = titleHeight + 4;
        } else
        {
            titleLine = 3;
        }
        // Shadow on the outer right and bottom, highlight on the outer top and left, giving a
        // raised edge; the inner lines are reversed to look inset.
        graphics.setColor(style.shadowColor);
        graphics.drawLine(right, 1, right, bottom);
        graphics.drawLine(1, bottom, right, bottom);
        graphics.drawLine(3, titleLine, right - 3, titleLine);
        graphics.drawLine(3, titleLine, 3, subItemsTop);
        graphics.setColor(style.highlightColor);
        graphics.drawLine(1, 1, 1, bottom);
        graphics.drawLine(1, 1, right, 1);
        graphics.drawLine(3, subItemsTop, right - 2, subItemsTop);
        graphics.drawLine(right - 2, titleLine, right - 2, subItemsTop);
        graphics.setColor(style.borderColor);
        graphics.drawRect(2, 2, width - 5, height - 5);
        if(title != null)
        {
            // The title band is filled with the border color and the title text is drawn on top.
            graphics.fillRect(2, 2, width - 4, titleHeight + 2);
            style.titleFont.draw(graphics, title, width / 2, 3, Graphics.HCENTER);
        }
        if(maxSubItems > 0)
            graphics.fillRect(2, subItemsTop + 1, width - 4, subItemLineHeight * maxSubItems + 1);
    }

    public final void paint(Graphics g)
    {
        // Leaves g clipped to the box; callers drawing elsewhere afterward need to reset the clip.
        g.setClip(x, y, width, height);
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        // The bar is drawn before the text so the text lands on top of it.
        if(selectedIndex >= 0)
        {
            g.setColor(style.selectionColor);
            g.fillRect(textX, textY + lineHeight * selectedIndex, contentWidth, lineHeight);
        }
        // Text starts one pixel below the top of each item's row.
        int y = textY + 1;
        for(int i = 0; i < itemCount; i++)
        {
        	String text;
        	
            switch(items[i].kind)
            {
            case 1:
                text = items[i].label + " : " + items[i].value;
                break;

            case 3:
                if(items[i].value == 0)
                    text = items[i].label + " : OFF";
                else
                    text = items[i].label + " : ON";
                break;

            case 2:
                if(items[i].value == 0)
                    text = items[i].label + " : NO";
                else
                    text = items[i].label + " : YES";
                break;

            default:
                text = items[i].label;
                break;
            }
            style.itemFont.draw(g, text, centerX, y, Graphics.HCENTER);
            y += lineHeight;
        }

        // The detail lines for the selected item, as many as its highlighted count, go below the
        // items; this assumes detailFont exists when any item has some. No item is selected while
        // selectedIndex is negative.
        int j = selectedIndex < 0 ? 0 : items[selectedIndex].highlighted;
        if(j > 0)
        {
            y += 2;
            for(int k = 0; k < j; k++)
            {
                style.detailFont.draw(g, items[selectedIndex].options[k], centerX, y, Graphics.HCENTER);
                y += subItemLineHeight;
            }
        }
    }

    public final boolean handleKey(int key)
    {
        // A negative selectedIndex ignores every key.
        if(selectedIndex >= 0)
            switch(key)
            {
            // up keys
            case 1:
            case 12:
                if(selectedIndex > 0)
                {
                    selectedIndex--;
                    return true;
                }
                // false at the top or bottom lets the caller handle the key itself.
                return false;

            // down keys
            case 2:
            case 18:
                if(selectedIndex < itemCount - 1)
                {
                    selectedIndex++;
                    return true;
                }
                return false;

            // left keys
            case 3:
            case 14:
                // Left steps any non-plain item down, wrapping at minValue: with min 0 and max 10,
                // 0 becomes 10.
                if(items[selectedIndex].kind > 0)
                {
                    int i = items[selectedIndex].value;
                    if(i > items[selectedIndex].minValue)
                        i--;
                    else
                        i = items[selectedIndex].maxValue;
                    items[selectedIndex].value = i;
                    return true;
                }
                break;

            // right keys
            case 4:
            case 16:
                if(items[selectedIndex].kind > 0)
                {
                    int i = items[selectedIndex].value;
                    if(i < items[selectedIndex].maxValue)
                        i++;
                    else
                        i = items[selectedIndex].minValue;
                    items[selectedIndex].value = i;
                    return true;
                }
                break;

            // select keys
            case 5:
            case 15:
            case 22:
            case 23:
            case 24:
                // Select only cycles kinds above 1, the yes/no and on/off items; with min 0 and
                // max 1, 1 becomes 0. For other kinds it returns false so the caller can act on
                // the choice.
                if(items[selectedIndex].kind > 1)
                {
                    int i = items[selectedIndex].value;
                    if(i < items[selectedIndex].maxValue)
                        i++;
                    else
                        i = items[selectedIndex].minValue;
                    items[selectedIndex].value = i;
                    return true;
                }
                return false;
            }
        return false;
    }

    public final int getSelectedId()
    {
        // Needs a valid selectedIndex; this is the item's id, not its position.
        return items[selectedIndex].itemId;
    }

    public final int getValueOf(int id)
    {
        for(int i = 0; i < itemCount; i++)
            if(items[i].itemId == id)
                return items[i].value;

        // -1 means no item has that id.
        return -1;
    }

    public static final void registerStyle(BitmapFont titleFont, BitmapFont itemFont, BitmapFont detailFont, int borderColor, int backgroundColor, int selectionColor, String styleName)
    {
        if(styles == null)
            styles = new Hashtable();
        // Registering a name again replaces the earlier style.
        styles.put(styleName, new PopupStyle(titleFont, itemFont, detailFont, borderColor, backgroundColor, selectionColor));
    }

    public static final class PopupStyle
    {
        public BitmapFont titleFont;
        public BitmapFont itemFont;
        public BitmapFont detailFont;
        public int backgroundColor;
        public int shadowColor;
        public int borderColor;
        public int highlightColor;
        public int selectionColor;

        PopupStyle(BitmapFont titleFont, BitmapFont itemFont, BitmapFont detailFont, int borderColor, int backgroundColor, int selectionColor)
        {
            super();
            this.titleFont = titleFont;
            this.itemFont = itemFont;
            this.detailFont = detailFont;
            this.backgroundColor = backgroundColor;
            this.selectionColor = selectionColor;
            this.borderColor = borderColor;
            // half brightness for the shadow, halfway to white for the highlight
            shadowColor = borderColor >>> 1 & 0x7f7f7f;
            int red = (borderColor >>> 16 & 0xff) + 255;
            int green = ((borderColor >>> 8 & 0xff) + 255) / 2;
            int blue = (borderColor & 0xff) + 255;
            // Each channel becomes (c + 255) / 2; green is halved on its line, red and blue here,
            // so 0x4080ff gives 0x9fbfff.
            highlightColor = (red / 2 << 16) + (green << 8) + blue / 2;
        }
    }
}
