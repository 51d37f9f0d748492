/**
* Spanish user interface texts.
*/
public class Texts
{
public static String confirmDeleteRecords = "\u00bfBORRAR R\u00c9CORDS?" ;
public static String deleteRecords = "BORRAR R\u00c9CORDS" ;
public static String yes = "S\u00cd" ;
public static String no = "NO" ;
/**
 * noConfirm and yesConfirm repeat no and yes as separate fields, so each can be changed on its
 * own.
 */
public static String noConfirm = "NO" ;
public static String yesConfirm = "S\u00cd" ;
public static String records = "R\u00c9CORDS" ;
public static String play = "JUGAR" ;
public static String help = "AYUDA" ;
public static String options = "OPCIONES" ;
public static String loading = "CARGANDO" ;
public static String ghost = "FANTASMA" ;
public static String sound = "SONIDO" ;
public static String pauseMenu = "PAUSA" ;
public static String pauseTitle = "PAUSA" ;
public static String resume = "SEGUIR" ;
public static String exit = "SALIR" ;
/**
 * ResultScreen titles a finished game with newRecord when the record is a new best and with
 * gameOver otherwise; records titles the best-results view.
 */
public static String newRecord = "NUEVO R\u00c9CORD" ;
public static String gameOver = "PARTIDA TERMINADA" ;
public static String points = "PTOS" ;
public static String levelLabel = "NIVEL" ;
public static String linesLabel = "L\u00cdNEAS" ;
public static String hitLabel = "ACIERTO" ;
public static String powerLabel = "POTEN." ;
/**
 * Drawn at the bottom of ResultScreen only when the screen is more than 120 pixels tall.
 */
public static String pressOneKey = "PULSA 1 TECLA" ;
public static String levelShort = "NIV" ;
public static String goalShort = "OBJ" ;
public static String nextShort = "SIG" ;
public static String done = "HECHO" ;
public static String finish = "TERMINAR" ;
public static String holdShort = "MAN" ;
public static String levelPrefix = "NIVEL: " ;
public static String bonus = "BONUS" ;
public static String inWord = "en" ;
}
