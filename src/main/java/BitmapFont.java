import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font renderer with a fixed advance per character.
 *
 * <p>Loads font data from a custom binary file and renders
 * text using image atlas data. Supports two font layouts: a two-image
 * layout and a four-image layout for extended character sets.</p>
 *
 * <h3>File Format</h3>
 * <p>The font file contains: signature bytes ('F', '1'), then metrics
 * (base character, cell width, cell height, advance, line spacing).
 * Corresponding .png files contain the glyph atlases.</p>
 *
 * <h3>Text Alignment</h3>
 * <p>Supports left, center, and right alignment via {@link #draw} parameter.</p>
 *
 * @see Graphics
 * @see Image
 */
public final class BitmapFont {

	public Image glyphsSet0 = null;
	public Image glyphsSet1 = null;
	public Image glyphsSet2 = null;
	public Image glyphsSet3 = null;

	public int cellWidth;
	public int cellHeight;
	public int advance; // horizontal distance between character origins
	public int lineSpacing;
	public int baseChar; // first character of the first image in the two-image layout
	public byte imageCount; // 4 for the extended layout, 2 otherwise

	public BitmapFont() {
	}

	/**
	 * Creates a font from the specified resource path.
	 *
	 * <p>If loading fails, the font is created in an unloaded state
	 * and will render nothing.</p>
	 *
	 * @param resPath path to the font file within the JAR.
	 */
	public BitmapFont(String resPath) {
		try {
			load(resPath);
		} catch (IllegalArgumentException iae) {
			// will remain non-loaded
		}
	}

	/**
	 * Loads font data from a font file and corresponding .png images.
	 *
	 * <p>Validates the file signature, reads metrics, then loads the four
	 * glyph images; if one cannot be loaded, the two-image layout is used.</p>
	 *
	 * @param resPath path to the font file within the JAR.
	 */
	public final void load(String resPath) throws IllegalArgumentException {
		try {
			String baseName;
			// Any I/O error leaves the font unloaded, and draw then does nothing because of the
			// null-pointer catch.
			DataInputStream fntFile = new DataInputStream(getClass().getResourceAsStream(resPath));

			// Validate signature bytes.
			char sig1 = (char) fntFile.readUnsignedByte();
			if (sig1 != 'F') {
				throw new IllegalArgumentException("First byte bad");
			}

			char sig2 = (char) fntFile.readUnsignedByte();
			if (sig2 != '1') {
				throw new IllegalArgumentException("Second byte bad");
			}

			// Read Font metrics

			baseChar = fntFile.readByte();

			cellWidth = fntFile.readByte();
			cellHeight = fntFile.readByte();
			advance = fntFile.readByte();
			lineSpacing = fntFile.readByte();

			fntFile.close();

			baseName = resPath.substring(0, resPath.lastIndexOf('.'));

			// All four images give the extended layout; otherwise fall back to two.
			try {
				glyphsSet0 = Image.createImage(baseName + "0.png");
				glyphsSet1 = Image.createImage(baseName + "1.png");
				glyphsSet2 = Image.createImage(baseName + "2.png");
				glyphsSet3 = Image.createImage(baseName + "3.png");
				imageCount = 4;
			} catch (IOException ioe) {
				imageCount = 2;
			}

		} catch (IOException ioe) {
			// will remain non-loaded
		}

	}

	/**
	 * Draws a string of text at the specified position.
	 *
	 * <p>Renders each character using the appropriate glyph image,
	 * applying horizontal alignment to the entire string.</p>
	 *
	 * @param g graphics context to draw into.
	 * @param text string to render.
	 * @param x anchor x coordinate.
	 * @param y top y coordinate.
	 * @param alignment 1 centers the text on x, 2 right-aligns it at x,
	 *        anything else left-aligns it.
	 */
	public final void draw(Graphics g, String text, int x, int y,
			int alignment) {
		if (text == null || text.length() == 0)
			return;
		
		try {
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();
	
			int textLen = text.length();			
			switch (alignment) {
			// Graphics.HCENTER is 1. Example: 5 characters with advance 6 shift x left by 15.
			case Graphics.HCENTER:
				x -= advance * textLen / 2;
				break;
			case 2: // right-aligned
				x -= advance * textLen;
				break;
			default:
				break;
			}
	
			Image currentSet = null;
			for (int index = 0; index < textLen; index++) {
				int ch = text.charAt(index);
				if (imageCount == 2) {
					// Two-image layout: codes from 191 go to the second image, and codes from 224
					// are moved down 32 onto their uppercase forms.
					if (ch >= 191) {
						currentSet = glyphsSet1;
						if (ch >= 224) {
							ch -= 32; // uppercase
						}
						ch -= 191;
					} else {
						currentSet = glyphsSet0;
						ch -= baseChar;
					}
				} else {
					if (imageCount != 4) {
						return;
					}
					// Four-image layout: lowercase in 224 and up is folded down 32, then the code
					// is sorted into range 32–54, 55–77, 78–90 or 191–200 (placed after the 13
					// glyphs of 78–90) or 201–223.
					if (ch >= 224) {
						ch -= 32; // uppercase
					}
					if (ch >= 32 && ch <= 54) {
						currentSet = glyphsSet0;
						ch -= 32;
					} else if (ch >= 55 && ch <= 77) {
						currentSet = glyphsSet1;
						ch -= 55;
					} else if (ch >= 78 && ch <= 90) {
						currentSet = glyphsSet2;
						ch -= 78;
					} else if (ch >= 191 && ch <= 200) {
						currentSet = glyphsSet2;
						ch -= 191;
						ch += 13;
					} else {
						if (ch < 201 || ch > 223) {
							// A character outside every range stops the drawing; the rest of the
							// string is skipped and the caller's clip is restored.
							g.setClip(clipX, clipY, clipW, clipH);
							return;
						}
						currentSet = glyphsSet3;
						ch -= 201;
					}
				}
				// Clipping to one cell and shifting the atlas left by ch cells shows just that
				// glyph; the clip is put back once the loop ends.
				g.setClip(x, y, cellWidth, cellHeight);
				g.drawImage(currentSet, x - ch * cellWidth, y, (Graphics.TOP | Graphics.LEFT));
				x += advance;
			}
			g.setClip(clipX, clipY, clipW, clipH);
		} catch (NullPointerException e) {
		}
	}

}
