package com.telreria.marcus.utils;

/**
 * Interface for app components to respond to audio focus changes.
 */
public interface MusicFocusable {

  /**
   * Signals that audio focus was gained.
   */
  public void onGainedAudioFocus();

  /** Signals that audio focus was lost. */
  public void onLostAudioFocus(boolean canDuck);

}
