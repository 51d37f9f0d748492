package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia sound API's listener type, the one that Sound.setSoundListener takes;
 * nothing here calls it.
 */
public interface SoundListener {
}
