import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * A single shared MIDI player; play does nothing while a player exists, and release closes and
 * clears it, so that a later play builds a new one.
 */
public final class MusicPlayer {
    public static boolean musicEnabled;
    private static Player player;
    private static boolean paused;

    static
    {
        musicEnabled = true;
        paused = false;
    }

    public MusicPlayer()
    {
    }

    public static final void play(String resource, String name, int volume, int latency, String contentType)
    {
        if(player != null)
            return;
        try
        {
            // Loads the resource through Object's class; the contentType and volume parameters are
            // ignored in favour of a fixed MIDI type.
            InputStream stream = Object.class.getResourceAsStream(resource);
            player = Manager.createPlayer(stream, "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(1);
            startPlayback("music", 1);
        }
        catch (Exception e)
        {
            // On failure the half-built player is closed and cleared so play can try again.
            if(player != null)
                player.close();
            player = null;
        }
    }

    public static final void startPlayback(String name, int nLoops)
    {
        try
        {
            // Nothing starts while paused; setPaused(false) does not restart playback.
            if(player != null && !paused)
                player.start();
        }
        catch(MediaException mediaexception) { }
    }

    public static final synchronized void stop()
    {
        try
        {
            if(player != null)
                player.stop();
        }
        catch(Exception exception) { }
    }

    public static final void setPaused(boolean flag)
    {
        if(paused != flag)
        {
            paused = flag;
            try
            {
                if(paused)
                    stop();
            }
            catch(Exception exception) { }
        }
    }

    public static final boolean isPaused()
    {
        return paused;
    }

    public static final void stopMusic()
    {
        stop();
    }

    public static final void release()
    {
        if(player != null)
            player.close();
        player = null;
    }
}
