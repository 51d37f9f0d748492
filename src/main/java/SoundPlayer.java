import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;
import com.siemens.mp.media.PlayerListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/*
SoundPlayer is the class used to play music.

 */
public class SoundPlayer implements PlayerListener
{

    /**
     * Created in play(); stays null until the first play() call and is set back to null by
     * close().
     */
    private Player player;
    // 0 = playing, 1 = stopped, 3 = closed
    private int state;
    private int volume;
    private byte[] midiData = null;
    /**
     * Filled from index 0 with no gaps by addListener, so the first null slot marks the end of the
     * list.
     */
    private SoundPlayerListener listeners[] = new SoundPlayerListener[100];

    public SoundPlayer(byte[] file, int iRepeats)
    {
        // Closed until load() runs, which leaves the player stopped (1).
        state = 3;
        volume = 255;
        load(file, iRepeats);
    }

    // Load a midi file (the variable iRepeats is not used)
    public void load(byte[] file, int iRepeats) throws IllegalArgumentException
    {
        try
        {
            midiData = file;
            player.addPlayerListener(SoundPlayer.this);
        } catch (Exception e)
        {
        }
        state = 1;
    }

    // Method to play the midi file (the variable iRepeats indicates how many times
    // it will be played. 0=forever
    public synchronized void play(int iRepeats) throws IllegalArgumentException
    {
        try
        {
            // Each call builds a new player from the stored bytes, after the one before is stopped
            // and released, and registers itself with it for its events.
            close();
            player = Manager.createPlayer(new ByteArrayInputStream(midiData), "audio/x-mid");
            player.addPlayerListener(SoundPlayer.this);
            player.realize();
            // 0 becomes -1, which the player treats as endless looping; any other count is passed
            // through, e.g. 3 plays three times.
            player.setLoopCount((iRepeats == 0 ? -1 : iRepeats));
            player.start();
            state = 0;
        } catch (IOException e)
        {

        } catch (MediaException e)
        {

        }
    }

    // Stops the music
    public synchronized void stop()
    {
        try
        {
            System.out.println("Stopping sound");
            state = 1;
            if (player != null)
            {
                player.stop();
            };

        } catch (MediaException me)
        {
            System.out.println(me.toString());


        }
        System.out.println("Sound stopped");
    }

    // Forwards player events to the registered listeners
    public void playerUpdate(Player player, String event, Object eventData)
    {
        int e;
        System.out.println("In PlayerUpdate: " + event + " " + System.currentTimeMillis());
        // Maps the player's event names to the codes 0 to 3; any other event is ignored and
        // reaches no listener.
        if (event == "started")
        {
            e = 0;
        } else if (event == "stopped")
        {
            e = 1;
        } else if (event == "endOfMedia")
        {
            e = 2;
        } else if (event == "closed")
        {
            e = 3;

        } else {
            return;
        }

        // Listeners are called in the order they were added.
        for (int i = 0; i < 100; i++)
        {
            if (listeners[i] == null)
            {
                break;
            }
            System.out.println("In PlayerUpdate notifying listener # " + i + " " + System.currentTimeMillis());
            listeners[i].onPlayerEvent(this, e);

        }

    }

    // Not implemented yet
    public void setVolume(int iVolume)
    {
        volume = iVolume;
    }

    // Return the current state of the music player. For instance
    // returns 1 when the music has been stopped.
    public int getState()
    {
        return state;
    }

    // Close the midi file
    public void close()
    {
        // Only a playing sound is stopped before its resources are released.
        if (state == 0)
        {
            stop();
        };
        if (player != null)
        {
            player.deallocate();
        }
        state = 3;
        player = null;

    }

    // Add a new listener to the MIDI player.
    public void addListener(SoundPlayerListener pl)
    {
        // Takes the first empty slot. Once all 100 are used the listener is dropped without
        // notice, and adding the same listener twice makes it hear each event twice.
        for (int i = 0; i < 100; i++)
        {
            if (listeners[i] == null)
            {
                listeners[i] = pl;
                break;
            }
        }
    }
}
