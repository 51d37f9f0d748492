/**
 * Callback receiving a SoundPlayer and an integer event ID.
 */
public interface SoundPlayerListener {
	
	public void onPlayerEvent(SoundPlayer player, int eventID);
	
}
