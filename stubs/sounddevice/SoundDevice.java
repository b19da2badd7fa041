/*
 * Each getLine call returns a new proxy clip that records the frame length of the stream it is
 * opened with. Unlike a real mixer, every line is reported supported, and calls it does not handle
 * return false, zero, null or an empty array, so isOpen and isRunning read false.
 */
package sounddevice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for the phone's sound device, for a machine without a sound card: a Java Sound mixer
 * whose clips play nothing but note each sound they are started with, in played and on standard
 * output. Put tvcontrol-0.5-sound.jar on the class path and Java Sound finds it through
 * META-INF/services.
 */
public final class SoundDevice extends MixerProvider {

    /** Frame lengths of the sounds started, in order. */
    public static final List<Long> played = new ArrayList<Long>();

    private static final Mixer.Info INFO = new Mixer.Info("stand-in", "tvcontrol", "sound device stand-in", "1") {
    };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) line(Mixer.class);
    }

    private static Object line(final Class type) {
        return Proxy.newProxyInstance(SoundDevice.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            private long frames;

            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getMixerInfo")) {
                    return INFO;
                } else if (name.equals("isLineSupported")) {
                    return Boolean.TRUE;
                } else if (name.equals("getMaxLines")) {
                    return Integer.valueOf(AudioSystem.NOT_SPECIFIED);
                } else if (name.equals("getLine")) {
                    return line(Clip.class);
                } else if (name.equals("open") && args != null && args[0] instanceof AudioInputStream) {
                    frames = ((AudioInputStream) args[0]).getFrameLength();
                } else if (name.equals("start")) {
                    synchronized (played) {
                        played.add(Long.valueOf(frames));
                    }
                    System.out.println("sound device stand-in: playing " + frames + " frames");
                } else if (name.equals("equals")) {
                    return Boolean.valueOf(proxy == args[0]);
                } else if (name.equals("hashCode")) {
                    return Integer.valueOf(System.identityHashCode(proxy));
                }
                Class result = method.getReturnType();
                if (result == boolean.class) {
                    return Boolean.FALSE;
                } else if (result == int.class) {
                    return Integer.valueOf(0);
                } else if (result == long.class) {
                    return Long.valueOf(0);
                } else if (result == float.class) {
                    return Float.valueOf(0);
                }
                return result.isArray() ? java.lang.reflect.Array.newInstance(result.getComponentType(), 0) : null;
            }
        });
    }
}
