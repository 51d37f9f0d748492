/*
 * Adapts a sound API onto javax.microedition.media. The byte-array constructor wraps the data in a
 * stream, builds a Player and registers itself as that player's listener. play starts the player,
 * and playerUpdate frees its resources when playback ends. Every other method is empty or returns
 * a fixed value.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class Sound implements PlayerListener
{
    /**
     * Stays null after the tone constructor or an unsupported format, and callers reading it must
     * allow for that.
     */
    public Player player;

    public Sound(int freq, long duration)
    {
    }

    public Sound(byte[] wavdata, int fmt)
    {
        // Only formats 5 (WAV) and 1 (MIDI) create a player; any other value, or a createPlayer
        // failure, leaves player null.
        if(fmt == 5)
        {
            try
            {
            	ByteArrayInputStream instream = new ByteArrayInputStream(wavdata);
               	player = Manager.createPlayer(instream,"audio/x-wav");
               	// Registering this instance routes the player's events to playerUpdate, which
               	// deallocates the player at end of media.
               	player.addPlayerListener(this);
            }
            catch(Exception exception) { }
        }
        else if(fmt == 1)
        {
            try
            {
            	ByteArrayInputStream instream = new ByteArrayInputStream(wavdata);
               	player = Manager.createPlayer(instream,"audio/midi");
               	player.addPlayerListener(this);
            }
            catch(Exception exception) { }
        }
    }

    public void init(int freq, long duration)
    {
    }

    public void init(byte[] wavdata, int fmt)
    {
    }

    public int getState()
    {
        // Always reports 0, whatever the player is doing.
        return 0;
    }

    public void play(int loop)
    {
        try
        {
            // Loop count is ignored; a null player throws here and is swallowed, so play does
            // nothing.
            player.start();

        }
        catch(Exception exception) { }
    }

    public void stop()
    {
    }

    public void resume()
    {
    }

    public void release()
    {
    }

    public void setSoundListener(SoundListener listener)
    {
    }

    public void setGain(int gain)
    {
    }

    public int getGain()
    {
        // Fixed at 128, so a setGain call never changes it.
        return 128;
    }

    public static int getConcurrentSoundCount(int fmt)
    {
        return 1;
    }

    public static int[] getSupportedFormats()
    {
        // Lists only format 1, although the constructor also builds a player for format 5.
        int[] fmt = { 1 };
        return fmt;
    }

    public void playerUpdate(Player player, String event, Object arg)
    {
        // Calling equals on the constant means a null event is simply ignored.
        if(PlayerListener.END_OF_MEDIA.equals(event)){
        	try{
        		// Releases the player's resources once playback finishes; a later start prefetches
        		// them again.
        		player.deallocate();
        	}catch(Throwable thr) { }
        }
    }
}
