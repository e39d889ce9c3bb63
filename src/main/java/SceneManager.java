import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The background music: one looping MIDI track per scene, /menu.mid, /game.mid and /fight.mid.
 * While the music is off, a scene change is only remembered. A track that cannot be played leaves
 * the game running without music.
 */
final class SceneManager {

    /** 当前场景 */
    private static String scene;
    /** 正在播放的音乐，没有时为null */
    private static Player player;
    /** 音乐开关 */
    private static boolean musicOn = true;

    /**
     * 进入场景，音乐开着时播放它的曲子
     */
    static void load(final String name) {
        scene = name;
        if (musicOn) {
            try {
                player = Manager.createPlayer(SceneManager.class.getResourceAsStream("/" + name + ".mid"), "audio/midi");
                player.setLoopCount(-1);
                player.start();
            } catch (Exception e) {
                player = null;
            }
        }
    }

    /**
     * 换到另一个场景，先停下正在播放的曲子
     */
    static void show(final String name) {
        if (!name.equals(scene)) {
            stop();
            load(name);
        }
    }

    /**
     * 音乐开关：关掉音乐，或重新播放当前场景的曲子
     */
    static void toggleMusic() {
        musicOn = !musicOn;
        if (musicOn) {
            load(scene);
        } else {
            stop();
        }
    }

    private static void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
