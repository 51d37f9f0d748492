/**
 * Layout figures shared by the game's panels.
 */
public class Metrics {
    // How many upcoming pieces the next panel shows.
    public static int previewCount = 4;
}
