/*
 * Plays one looping MIDI track, from a resource path set beforehand, through a single shared
 * instance; the enabled flag gates play, stop and the playing check.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
   private static final MusicPlayer instance = new MusicPlayer();
   private String resourcePath;
   private Player player;
   private boolean enabled = false;
   /**
    * VolumeControl levels run from 0 to 100, so tracks start at full volume.
    */
   private int volume = 100;

   private MusicPlayer() {
   }

   public static MusicPlayer getInstance() {
      return instance;
   }

   public final void setResourcePath(String path) {
      this.resourcePath = path;
   }

   public final void enable() {
      this.enabled = true;
   }

   /**
    * Stopping must come before enabled is cleared, since stop does nothing once the player is
    * disabled.
    */
   public final void disable() {
      this.stop();
      this.enabled = false;
   }

   /**
    * Creates a new player on every call, after releasing the previous one. Volume is set after
    * prefetch, and a loop count of -1 repeats the track indefinitely.
    */
   public final void play() {
      if(this.enabled) {
         this.stop();
         try {
            // getResourceAsStream resolves the path against this class; a leading slash makes it
            // absolute within the archive.
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream(this.resourcePath), "audio/midi");
            this.player.prefetch();
            ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(this.volume);
            this.player.setLoopCount(-1);
            this.player.start();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (MediaException e) {
            e.printStackTrace();
         }

      }
   }

   public final void stop() {
      // deallocate releases the player's resources and close ends it; the field is cleared so a
      // later stop does nothing.
      if(this.enabled && this.player != null) {
         this.player.deallocate();
         this.player.close();
         this.player = null;
      }
   }

   public final boolean isPlaying() {
      if(this.enabled && this.player != null) {
         return this.player.getState() == Player.STARTED;
      } else {
         return false;
      }
   }
}
