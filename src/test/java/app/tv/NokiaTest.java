/*
 * Runs the guide as a MIDP 1.0 phone without the Siemens API. The same test class is loaded again
 * through a class loader that defines the program, its tests and MicroEmulator afresh, so statics
 * and system classes match that phone. onNokia then runs inside that loader, and its failures come
 * back unwrapped.
 */
package app.tv;

import static app.tv.Phone.*;
import static org.junit.Assert.*;

import app.tv.nokia.MainCanvas;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;
import org.microemu.app.Headless;

/** On a MIDP 1.0 phone with Nokia UI, loader and guide run inside MainCanvas. */
public class NokiaTest {

    @Test
    public void loaderAndGuideRunInsideMainCanvas() throws Throwable {
        // The profile must be set before restart reads it, since restart applies MIDP-2.0 only
        // when no profile is set.
        System.setProperty("microedition.profiles", "MIDP-1.0");
        URL[] urls = {new File("target/classes").toURI().toURL(), new File("target/test-classes").toURI().toURL(),
            Headless.class.getProtectionDomain().getCodeSource().getLocation()};
        // The parent covers JDK and JUnit classes that are not in the three URLs.
        ClassLoader nokia = new NokiaPhone(urls, NokiaTest.class.getClassLoader());
        try {
            // Runs onNokia on the copy of this class in the new loader, not on the one already
            // loaded.
            nokia.loadClass(NokiaTest.class.getName()).getMethod("onNokia").invoke(null);
        } catch (InvocationTargetException e) {
            // Rethrows the assertion error itself instead of the reflection wrapper.
            throw e.getCause();
        }
    }

    /** Runs with the classes of the Nokia phone, which has no Siemens API. */
    public static void onNokia() throws Exception {
        start();
        // With no Siemens classes, the guide picks platform type 1.
        assertEquals(1, app().platformType);
        assertTrue(current() instanceof MainCanvas);
        assertSame(app(), ((MainCanvas) current()).view);
        // A first start opens on Настройки, here through MainCanvas.
        assertEquals(8192, screen());
        choose("Готово");
        assertEquals("keys reach the guide through MainCanvas", 1, screen());
    }

    /** Loads the MIDlet, its test helpers and MicroEmulator itself, and hides the Siemens API. */
    private static final class NokiaPhone extends URLClassLoader {

        NokiaPhone(URL[] urls, ClassLoader parent) {
            super(urls, parent);
        }

        /**
         * Child first: a name found in the URLs is defined by this loader, and only a miss goes to
         * the parent. Names under com.siemens. are refused before any lookup, so the MIDlet sees
         * that API as absent.
         */
        protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (name.startsWith("com.siemens.")) {
                throw new ClassNotFoundException(name);
            }
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
            return loaded;
        }
    }
}
