/*
 * Loads MIDI data into three fixed player slots and plays, adjusts or releases them, all through
 * static state. load must run for a slot before play, setVolume or releaseAll can act
 * on it, since those calls use the players directly and print or swallow any exception. Playback
 * is gated by settings entry 8, which the settings screen labels "Sounds On".
 * loadSounds fills the slots at start from the resources /sound0.mid to /sound2.mid. getVolume
 * reads the level kept by setVolume, which holds where a player's VolumeControl reports none.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * MIDI Player
 * ===========
 *
 * This class loads and plays MIDI sounds held in three fixed slots.
 *
 */
 
public class MidiPlayer {
    
    private static Player player1,player0,player2;
    private static int level;

    static {
        Static.regClass(10);
        cinitclone();
    }

    public static void loadSounds() {
        for(int slot=0;slot<3;slot++) {
            try {
                InputStream in=MidiPlayer.class.getResourceAsStream("/sound"+slot+".mid");
                ByteArrayOutputStream out=new ByteArrayOutputStream();
                for(int b=in.read();b!=-1;b=in.read()) out.write(b);
                in.close();
                load(slot,out.toByteArray());
            } catch(Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Slot numbers outside 0 to 2 are ignored; a failure while creating or realizing a player is
     * printed and leaves that slot as it was.
     */
    public static void load(int slot, byte[] data) {
        try {
            ByteArrayInputStream is=new ByteArrayInputStream(data);

            if(slot==0) {
                player0=Manager.createPlayer(is,"audio/midi");
                player0.realize();
            } else if(slot==1) {
                player1=Manager.createPlayer(is,"audio/midi");
                player1.realize();
            } else if(slot==2) {
                player2=Manager.createPlayer(is,"audio/midi");
                player2.realize();
            }
        } catch(Exception e) { e.printStackTrace(); }
    }

    public static void setVolume(int volume) {
        level=volume;
        // One try covers all three slots in order, so an exception on slot 0 leaves slots 1 and 2
        // at their old level.
        try {
            ((VolumeControl)((Controllable)player0).getControl("VolumeControl")).setLevel(volume);
            ((VolumeControl)((Controllable)player1).getControl("VolumeControl")).setLevel(volume);
            ((VolumeControl)((Controllable)player2).getControl("VolumeControl")).setLevel(volume);
        } catch(Exception e) {}
    }

    public static int getVolume() {
        return level;
    }

    public static void play(int slot) {
        if(!AppState.alertFlags[8]) return;
        try {
            if(slot==0) player0.start();
            if(slot==1) player1.start();
            if(slot==2) player2.start();
        } catch(Exception e) { e.printStackTrace(); }
    }

    public static void releaseAll() {
        try {
            player0.deallocate();
            player1.deallocate();
            player2.deallocate();
        } catch(Exception e) {}
    }

    public static void cinitclone() {}

    public static void clears() {
        level=0;
        player1=null;
        player0=null;
        player2=null;
    }

}
