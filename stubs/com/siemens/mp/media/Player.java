package com.siemens.mp.media;

/**
 * Stand-in for the Siemens media API's Player: hands the playing on to MicroEmulator's MIDP 2.0
 * player.
 */
public class Player {

    private final javax.microedition.media.Player player;

    Player(javax.microedition.media.Player player) {
        this.player = player;
    }

    public void start() throws MediaException {
        try {
            player.start();
        } catch (javax.microedition.media.MediaException e) {
            throw new MediaException(e.getMessage());
        }
    }
}
