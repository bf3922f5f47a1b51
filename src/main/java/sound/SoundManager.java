package sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/*
 * Plays the game's sounds: 0 the music, 1 the level won jingle and 2 the level failed jingle.
 * The player can turn the music off; it stays off until turned on again.
 */
public final class SoundManager {
    private static final String[] FILES = {"/music.wav", "/win.wav", "/fail.wav"};
    private static SoundManager instance;

    private final Player[] players = new Player[FILES.length];
    private boolean musicOn = true;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Prepares the players. A sound that cannot be played, as on a machine with no sound device,
     * stays silent.
     */
    public void init() {
        for (int i = 0; i < FILES.length; i++) {
            try {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream(FILES[i]), "audio/x-wav");
                players[i].realize();
                players[i].setLoopCount(i == 0 ? -1 : 1);
            } catch (Exception e) {
                players[i] = null;
            }
        }
    }

    public void play(int sound) {
        if ((sound == 0 && !musicOn) || players[sound] == null) {
            return;
        }
        try {
            players[sound].start();
        } catch (Exception e) {
            players[sound] = null;
        }
    }

    public void stop() {
        for (int i = 0; i < players.length; i++) {
            try {
                if (players[i] != null) {
                    players[i].stop();
                }
            } catch (Exception e) {
                players[i] = null;
            }
        }
    }

    /**
     * Whether the music is on.
     */
    public boolean isPlaying() {
        return musicOn;
    }

    /**
     * Turns the music off or on and returns whether it is on now.
     */
    public boolean toggleMusic() {
        musicOn = !musicOn;
        if (musicOn) {
            play(0);
        } else {
            stop();
        }
        return musicOn;
    }
}
