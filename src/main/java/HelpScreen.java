/*
 * Shows multi-page help. onEnter picks a help-text set by language code, appends the credit lines,
 * upper-cases the result and word-wraps it into the lines vector, then sizes pages from canvas and
 * font metrics. paintBackground draws the slice of lines for currentPage plus a page/exit legend
 * row, and handleKey moves currentPage or pops the screen. onEnter must run before painting, since
 * it fills lines, lineCount, lineHeight, linesPerPage and pageTotal; dispose releases the lines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Displays help
 *
 */
public class HelpScreen extends Screen {

	/**
	 * One array per language index chosen in onEnter; each string becomes at least one wrapped
	 * paragraph, and empty strings give blank lines. Index 0 and index 4 hold the same Spanish
	 * text except that the two rotation lines are swapped.
	 */
	public String[][] helpTextsByLanguage = {
	{"Mueve y gira los bloques para formar líneas, conseguir el objetivo y avanzar hasta el siguiente nivel." +
			" Si haces varias líneas a la vez, ganarás puntos extra. La partida terminará cuando no quede espacio para colocar" +
			" ningún bloque más. Usa la caída suave para que el bloque baje más deprisa y la caída rápida para que caiga de golpe." +
			" Usa 'mantener' para almacenar el bloque si lo quieres usar más tarde.", 
    		"", "mover: ", "izda., 4; dcha., 6 ", "",
    		"girar: ", "sentido contrario: *, 1, 9 ", "agujas del reloj: disparo, #, 3, 5, 7 ", "",
    		"caída: ", "rápida: arriba o 2","suave: abajo u 8 ", "", "mantener: 0 ", "",
    		"pausa: teclas selección ", "",
    		"El acierto es un porcentaje que indica cómo lo has hecho. " +
    		"El 100% equivale a una partida perfecta: tienen que caer de golpe todos los bloques y hacer siempre tetris. " +
    		"Potencia: es el acierto y la puntuación obtenida dividida por una puntuación máxima teórica en 15 niveles consiguiendo un acierto del 100%. " +
    		"Conseguirás puntos por cada línea que borres. Cuantas más líneas elimines, más puntos. ", 
    		"", "1 línea = 100 puntos.", "2 líneas = 300 puntos.", "3 líneas = 500 puntos.",
    		"Tetris (4 líneas) = 800 puntos.", "Tetris consecutivo = 1200 puntos.","Caída suave = 1 punto / casilla.",
    		"Caída rápida = 2 puntos / casilla.", "Pierdes 1 punto si mueves un bloque después de que caiga.",
    		"Bono por nivel: más puntos en los niveles más altos. "
    		},
    		{
    			"Bewegen & drehen Sie Blöcke, um Reihen zu bilden. Bilden Sie komplette Reihen, um das Ziel zu erreichen; erreichen Sie das Ziel, um ins nächste Level zu gelangen." +
    			" Erhalten Sie Boni, indem Sie mehrere Reihen gleichzeitig abräumen. Das Spiel ist beendet, wenn der Block nicht mehr ins Spielfeld gelangt. Weicher Fall lässt" +
    			" den Block schneller fallen. Harter Fall lässt den Block sofort fallen. Halte-Taste bewahrt Block in der Haltezone für spätere Verwendung auf.",
    			"", "Bewegen:", "links, 4; rechts, 6", "",
    			"Drehen:","Gg. Uhrzeigersinn: *, 1, 9", "Im Uhrzeigersinn: #, 3, 5, 7", "",
    			"Fall:", "hart: hoch oder 2", "weich: nach unten oder 8", "",
    			"Halten: 0", "", "Anhalten: Softkeys", "",
    			"Genauigkeit ist der Prozentanteil eines perfekten Spiels. "+ 
    			"Perfektes Spiel: alle harten Fälle von oben mit allen Tetris. "+
    			"Leistung : Ihre Genauigkeit und Ihre Punkte im Vergleich zu den theoretischen Maximalpunkten bei "+
    			"15 Levels mit 100%iger Genauigkeit. Räumen Sie Reihen ab und punkten Sie; je mehr Reihen gleichzeitig abgeräumt werden, desto höher die Punkteanzahl.",
    			"", "1 Reihe : 100 Pkte", "2 Reihen : 300 Pkte", "3 Reihen : 500 Pkte", "Tetris (4 Reihen) : 800 Pkte",
    			"Aufeinander folgende Tetris : 1200 Pkte", "Weicher Fall : 1 Pkt / Element.", "Harter Fall : 2 Pkte / Element.",
    			"Abzug von 1 Punkt, wenn ein Block nach dem Aufsetzen bewegt wird.", "Level-Bonus : Höhere Punkte für höhere Levels."
    			},
    			{"Déplacez et faites pivoter les éléments pour former des lignes. Complétez le plus de lignes possible pour passer au niveau supérieur." +
    			" Dégagez les lignes multiples pour gagner des bonus. Le jeu se termine quand un élément ne rentre plus dans l'espace de jeu. " +
    			"Les chutes lentes font tomber les éléments plus rapidement. Les chutes rapides font tomber les éléments instantanément. " +
    			"'Conserver' garde l'élément dans une zone de conservation pour un usage ultérieur.",
    			"", "Déplacement :", "Gauche, 4; Droite, 6", "", "SENS DE ROTATION :", "INVERS. AIGU. MONTRE :  *, 1, 9", "AIGU. MONTRE : FEU, #, 3, 5, 7", "", "Chute:", "Rapide: haut ou 2",
    			"Lente: bas ou 8", "", "Conserver: 0",
    			"", "Pause: touches de sél.", "", "Votre pourcentage d'efficacité est calculé par rapport  au jeu parfait. "+
    			"Le jeu est parfait lorsqu'une suite de chutes rapides ainsi que tous les tetris possibles ont été effectués. "+
    			"Puissance : votre efficacité et votre score par rapport au score maximum théorique en 15 niveaux avec un taux d'efficacité de 100%. " +
    			"Dégagez des lignes pour gagner des points : plus de lignes sont dégagées à la fois, plus vous marquez de points.", 
    			" ", "1 ligne = 100 pts", "2 lignes = 300 pts", "3 lignes = 500 pts", "tetris (4 lignes) = 800 pts", "double tetris = 1200 pts",
    			"chute lente = 1 pt / cellule tombée.", "chute rapide = 2 pts / cellule tombée.", "Vous perdez 1 point si vous déplacez un élément après qu'il ait touché le fond.",
    			"Bonus de niveau = plus de niveaux, plus de points." 
    	},
        {
        	"Muovi e ruota i pezzi per formare delle linee. Completa più linee possibili per PASSARE al livello successivo. Ottieni bonus con le linee multiple.",
        			" ",
    				"La partita finisce quando i pezzi non possono più entrare nell'area di gioco. 'Caduta lenta' fa cadere i pezzi un po' più velocemente, 'Caduta veloce' li fa cadere istantaneamente. Il tasto 'mantieni' salva il pezzo per utilizzarlo più tardi.",
    				"", "muovi:", "sx: 4, dx: 6", "", "ruota:", "senso antior.: *, 1, 9", "senso or.: fuoco, #, 3, 5, 7", "",
    				"lascia:", "veloce: su o 2", "piano: giù o 8", "", "man.: 0", 
    				"", "pausa: tasti fun.", " ", "L'efficienza è la percentuale di una partita perfetta. Una partita perfetta è fatta di tutti gli incastri veloci dall'alto dello schermo facendo tutti tetris. Potenza = la tua efficienza e il punteggio confrontati col punteggio massimo teorico in 15 livelli, con 100% di efficienza. Raccogli punti per ogni linea composta: più linee fai, più punti ottieni.",
        			"", "1 linea = 100 pti", "2 linee = 300 pti", "3 linee = 500 pti", "Tetris (4 linee) = 800 pti", "Doppio tetris = 1200 pti", 
        			"'Caduta lenta' = 1 pto / cella", "'Caduta veloce' = 2 pti / cella", "Perdi 1 punto se muovi un pezzo dopo che ha toccato gli altri pezzi.",
        			"Bonus livello = PIÙ ALTI SONO I LIVELLI, PIÙ PUNTI TOTALIZZI."
    	},
		{
			"Mueve y gira los bloques para formar líneas, conseguir el objetivo y avanzar hasta el siguiente nivel. Si haces varias líneas a la vez, ganarás puntos extra. La partida terminará cuando no quede espacio para colocar ningún bloque más. Usa la caída suave para que el bloque baje más deprisa y la caída rápida para que caiga de golpe. Usa 'mantener' para almacenar el bloque si lo quieres usar más tarde.",
		"", "mover: ", "izda., 4; dcha., 6 ", "",
		"girar: ", "agujas del reloj: disparo, #, 3, 5, 7 ", "sentido contrario: *, 1, 9 ", "",
		"caída: ", "rápida: arriba o 2","suave: abajo u 8 ", "", "mantener: 0 ", "",
		"pausa: teclas selección ", "",
		"El acierto es un porcentaje que indica cómo lo has hecho. " +
		"El 100% equivale a una partida perfecta: tienen que caer de golpe todos los bloques y hacer siempre tetris. " +
		"Potencia: es el acierto y la puntuación obtenida dividida por una puntuación máxima teórica en 15 niveles consiguiendo un acierto del 100%. " +
		"Conseguirás puntos por cada línea que borres. Cuantas más líneas elimines, más puntos. ", 
		"", "1 línea = 100 puntos.", "2 líneas = 300 puntos.", "3 líneas = 500 puntos.",
		"Tetris (4 líneas) = 800 puntos.", "Tetris consecutivo = 1200 puntos.","Caída suave = 1 punto / casilla.",
		"Caída rápida = 2 puntos / casilla.", "Pierdes 1 punto si mueves un bloque después de que caiga.",
		"Bono por nivel: más puntos en los niveles más altos. "
		},
	};
	/**
	 * Appended after the help text for every language, one wrapped paragraph per entry.
	 */
	private String[] creditLines = {
			"",
			"Tetris(R); (C) Elorg Company, LLC 1987-2004",
			"",
			"Tetris Logo created by Roger Dean; (C) The Tetris Company 1997",
			"All Rights Reserved",
			"",
			"Original Concept & Design by Alexey Pajitnov",
			"",
			"Tetris(R) licensed to The Tetris Company and sublicensed to Sample Games Co.",
			"",
			"(www.publisher.example)",
			"",
			"Development",
			"Example Studio",
			"Sam Example",
			"",
			"Graphics",
			"Alex Example",
			"",
			"Production",
			"Chris Example",
		};
  
	/**
	 * Zero-based index of the page shown; handleKey keeps it within 0..pageTotal-1.
	 */
	public int currentPage;
	/**
	 * Number of pages, lineCount / linesPerPage rounded up.
	 */
	public int pageTotal;
	/**
	 * Pixel step between drawn lines, taken from the main font's line spacing.
	 */
	public int lineHeight;
	public int linesPerPage;
	public int lineCount;
	/**
	 * Wrapped display lines as Strings, filled by onEnter and cleared by dispose.
	 */
	public Vector lines;
	
    /** 
     * Create a new help screen
     */
    public HelpScreen() {

    }
    
    @Override
	public void onEnter(Object enterParam) {
    	this.active = true;
    	
    	
    	lines = new Vector();
    	try {
    		// The language index stays 0 for any code other than de, fr, it or es.
    		int language = 0;
    		if(Texts.inWord.equals("de")) {
        		language = 1;
        	} else if(Texts.inWord.equals("fr")) {
        		language = 2;
        	} else if(Texts.inWord.equals("it")) {
        		language = 3;
        	}  else if(Texts.inWord.equals("es")) {
        		language = 4;
        	} 
    		// Every entry and credit line ends with a newline, so the wrapper treats each one as
    		// its own paragraph.
    		StringBuffer text = new StringBuffer();
    		for(int i=0 ; i<this.helpTextsByLanguage[language].length ; i++) {
    			text.append(this.helpTextsByLanguage[language][i]);
    			text.append("\n");
    		}
    		for(int i=0 ; i<this.creditLines.length ; i++) {
    			text.append(this.creditLines[i]);
    			text.append("\n");
    		}
	        StringBuffer word = new StringBuffer();char c;
	        // Upper-cased once here, so all help text is drawn in capitals.
	        String textInput = text.toString().toUpperCase();
	        // Line capacity in characters, assuming each glyph takes the font's advance; e.g. a
	        // 176-pixel canvas with advance 6 allows 29.
	        int maxchar = bluelava.getCanvasWidth() / BackgroundRenderer.mainFont.advance;
	    	boolean getNextLine = true, bnewLine = false;
	    	int offset = 0;
	    	StringBuffer line = new StringBuffer();
	    	while(getNextLine) {
	    		bnewLine = false;
		    	boolean getNextWord = true;
		    	// Each line begins with the word that did not fit on the previous line, and that
		    	// word's length already counts toward the width.
		    	line = new StringBuffer(word.toString());
		    	int width = line.length();
		    	
		    	while(getNextWord) {
			    	word = new StringBuffer("");
			    	int l = 0;
			    	// Reads one word including its trailing space, so spaces count against
			    	// maxchar; a newline ends the word without being stored.
			    	do{
			    		// Reading past the end of textInput is how the end of input is found: the
			    		// exception from charAt stops both loops.
			    		try{
			    			c = textInput.charAt(offset++);
			    		} catch(IndexOutOfBoundsException e) {
			    			getNextWord = false;
			    			getNextLine = false;
			    			
			    			break;
			    		}
			    		if(c == '\n') {
			    			bnewLine = true;
			    			getNextWord = false;
			    			break;
			    		}
			    		word.append(c);
			    		++l;
			    	} while(c != ' ');
			    	
			    	// A word that would overflow stays in word and is carried to the next line;
			    	// e.g. with maxchar 29 and width 25, a 5-character word (space included)
			    	// breaks the line.
			    	if(width + l > maxchar) { // Too long to add
			    		break;
			    	}
			    	line.append(word.toString());    		
			    	width += l;
			    	word = new StringBuffer("");
		    	}
		    	// line built.
		    	lines.addElement(line.toString());
		    	// When a newline ended the line but its last word did not fit, that word becomes a
		    	// line of its own, so it is not carried into the next paragraph.
		    	if(bnewLine) {
		    		if(!word.toString().equals("")) {
		    			lines.addElement(word.toString());
		    			word = new StringBuffer("");
		    		}
		    	}
	    	}
	    	lineCount = lines.size();
	    	
	    	lineHeight = BackgroundRenderer.mainFont.lineSpacing;
	    	// Page height leaves 16 pixels off the canvas height; e.g. height 208 and spacing 8
	    	// give 24 lines per page.
	    	linesPerPage = (bluelava.getCanvasHeight() - 16) / lineHeight;

	    	currentPage = 0;
	    	// Integer division rounds down, so a partial last page is added below; e.g. 100 lines
	    	// at 24 per page give 4, then 5.
	    	pageTotal = lineCount / linesPerPage; 
	    	if(linesPerPage * pageTotal < lineCount) {
	    		// Not an exact number
	    		++pageTotal;
	    	}
    	} catch (Exception e) {
    		// Any failure, including a zero line spacing or zero lines per page, is only printed;
    		// fields already set keep their values.
    		e.printStackTrace();
    	}
	}
	
   @Override
	public void dispose() {
	   // Drops the wrapped lines; onEnter rebuilds them on the next entry.
	   lines = null;
	}

 
	/**
	 * Always returns true, so every key counts as handled whether or not it matches a case.
	 */
	public boolean handleKey(final int keyState) {
		switch(keyState) {
			// previous page
			case 1:
			case 3:
			case 12: {
				// Page 0 is a floor: going back from it does nothing and requests no repaint.
				if(this.currentPage > 0) {
					--this.currentPage;
					bluelava.waitForRepaint();
				}
				break;
			}
			// next page, or leave after the last one
			case 2:
			case 4:
			case 5:
			case 15:
			case 18: {
				// On the last page the same keys close the screen instead of advancing.
				if(this.currentPage < this.pageTotal - 1) {
					++this.currentPage;
					bluelava.waitForRepaint();
				} else {
					bluelava.popScreen();
				}
				break;
			}
			// leave
			case 20:
			case 21:
			case 23:
			case 24: {
				bluelava.popScreen();
				break;
			}
			
		}
		return true;
	}
	

	public void paintBackground(Graphics g2d, boolean fullPaint) {
		final int screenWidth = bluelava.getCanvasWidth();
		final int screenHeight = bluelava.getCanvasHeight();
		
		// The bottom 11 pixels are kept for the legend row painted at the end.
		final int softKeyRowY = screenHeight - 11;
		
		// Paint the page of text
		g2d.setColor(0x000000);
		g2d.fillRect(0, 0, screenWidth, softKeyRowY);

		// The visible slice is lines from offset up to but not including end. end is clipped to
		// lineCount, so the last page may be partial; e.g. page 4 at 24 per page with 100 lines
		// shows 96..99.
		int offset = this.currentPage * this.linesPerPage;
		int end = offset + this.linesPerPage;
		if(end>this.lineCount) {
			end = this.lineCount;
		}
		
 
		// Text starts 4 pixels down, and each line is drawn at x 0.
		int char_pos = 4; 
		for(int i = offset; i < end; ++i) { 
			BackgroundRenderer.mainFont.draw(g2d, (String)lines.elementAt(i), 0, char_pos, 0); 
			char_pos += lineHeight; 
		}
		
		// Paint the soft key legends
		g2d.setColor(0x000080);
		g2d.fillRect(0,softKeyRowY, screenWidth, 11);
		// The legend shows a one-based page number, e.g. page index 0 of 5 reads 1/5, centred
		// horizontally on the bottom row.
		BackgroundRenderer.mainFont.draw(g2d, "" + (this.currentPage + 1) + "/" + this.pageTotal + " " + Texts.exit + ": #, *", screenWidth / 2, softKeyRowY, Graphics.HCENTER);
	}

}
