package app.tv;

import app.tvguide.AppUtil;
import app.tvguide.ObjectList;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Image;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import tvserver.TvServer;
import ui.menu.InputMenuItem;
import ui.menu.Menu;
import ui.menu.OptionPicker;

/**
 * Test helper: runs TVControl in MicroEmulator inside the test's JVM, presses keys on the current
 * canvas and reads what the guide shows. Record stores are files under a fresh user.home, so a
 * restart reads back what the MIDlet saved.
 */
public final class Phone {

    /**
     * Codes passed to keyPressed: negative for the arrows and FIRE, ASCII for '*' and '#'.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int STAR = 42, POUND = 35;

    private static File home;

    private Phone() {
    }

    /** Starts the MIDlet with empty record stores. */
    public static void start() throws Exception {
        if (home == null) {
            // One fresh directory per JVM; user.home is set before MicroEmulator first starts, so
            // its record stores land there.
            home = new File(System.getProperty("java.io.tmpdir"), "tvcontrol-" + System.nanoTime());
            System.setProperty("user.home", home.getPath());
        }
        // Removing .microemulator empties the record stores.
        delete(new File(home, ".microemulator"));
        restart();
    }

    /** Starts the MIDlet again on the record stores it left. */
    public static void restart() throws Exception {
        // Only a default; NokiaTest sets MIDP-1.0 before the first start.
        if (System.getProperty("microedition.profiles") == null) {
            System.setProperty("microedition.profiles", "MIDP-2.0");
        }
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "file", "app.tv.TVControl"});
        // Polls up to 200 × 25 ms = 5 s until BaseCanvas.activeIndex is 1 or AppUtil is the
        // current displayable.
        for (int i = 0; i < 200 && (BaseCanvas.activeIndex != 1 && !(current() instanceof AppUtil)); i++) {
            Thread.sleep(25);
        }
        settle();
    }

    /** Closes the phone without Выход, so nothing more is saved, and starts the MIDlet again. */
    public static void pullBattery() throws Exception {
        Field instance = AppUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing instance makes running() false, so nothing more is saved before the next start.
        instance.set(null, null);
        restart();
    }

    /** Starts the TV server stand-in on a free port and points the JVM's HTTP proxy at it. */
    public static HttpServer server() throws Exception {
        HttpServer server = TvServer.start(0, new File("stubs/tvserver"));
        // Sends the MIDlet's HTTP to the local server whatever host it asks for.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** First run: Настройки opens; Готово leads to the empty schedule screen. */
    public static void firstRun() throws Exception {
        start();
        choose("Готово");
    }

    /** From a list screen: main menu, Выбор каналов, a tick on each channel, then the button. */
    public static void selectChannels(String button, String... channels) throws Exception {
        keys(FIRE);
        choose("Выбор каналов");
        for (int i = 0; i < channels.length; i++) {
            choose(channels[i]);
        }
        choose(button);
    }

    /** On Выбор каналов: the channel's Свойства канала, a time shift such as "-0130", Готово. */
    public static void shift(String channel, String offset) throws Exception {
        select(channel);
        press("5");
        // key 1 gives '-', '+', '1' in turn; the pause commits the sign
        press(offset.startsWith("-") ? "1" : "11");
        Thread.sleep(1000);
        // Key 1 cycles '-', '+', '1', so each digit 1 takes three presses: "0130" becomes
        // "011130".
        press(offset.substring(1).replace("1", "111"));
        choose("Готово");
    }

    /** "HH:MM title" lines of a channel's listing for the programme day now on air plus day. */
    public static List<String> programmes(int channel, int day) throws Exception {
        List<String> lines = Files.readAllLines(new File("stubs/tvserver/listings/" + channel + ".txt").toPath(), Charset.forName("UTF-8"));
        // The programme day turns at 06:00 UTC; epoch day 0 was a Thursday, so adding 3 makes
        // Monday block 0.
        long today = (System.currentTimeMillis() - 6 * 3600000L) / 86400000L + day;
        List<String> block = new ArrayList<String>();
        int weekday = 0;
        // The first line is skipped; blank lines separate the weekday blocks.
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                weekday++;
            } else if (weekday == (today + 3) % 7) {
                block.add(line);
            }
        }
        return block;
    }

    public static Object current() {
        return display().getCurrent();
    }

    public static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            display().keyPressed(codes[i]);
            display().keyReleased(codes[i]);
            settle();
        }
    }

    /** Presses keys one after another without waiting for the guide to handle them. */
    public static void rush(int... codes) {
        // No settle between presses, so the keys reach the guide while a task is still running.
        for (int i = 0; i < codes.length; i++) {
            display().keyPressed(codes[i]);
            display().keyReleased(codes[i]);
        }
    }

    public static void down(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            keys(DOWN);
        }
    }

    /** Keys of digits and '#'/'*' given as text, for example "#" or "555". */
    public static void press(String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            // The char is used as its key code: '5' is 53, '#' is 35.
            keys(keys.charAt(i));
        }
    }

    /**
     * Waits until the key and paint events are handled and the guide's task threads are done; a
     * task still running after a minute (a frozen phone) is given up, so the test fails instead.
     */
    public static void settle() throws Exception {
        // Two rounds, because handling an event can start a loader thread that queues more events;
        // each wait lasts at most 3000 × 20 ms = 60 s.
        for (int i = 0; i < 2; i++) {
            barrier();
            for (int j = 0; j < 3000 && busy(); j++) {
                Thread.sleep(20);
            }
        }
        barrier();
    }

    /** False once the MIDlet has quit. */
    public static boolean running() throws Exception {
        Field instance = AppUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance.get(null) != null;
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Compared by name so that it also matches the class loaded by another class loader.
            if (thread.getClass().getName().equals("app.tvguide.AppUtil$LoaderThread") && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    private static void barrier() throws Exception {
        if (!running() || display() == null) {
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch opens once they are
        // handled.
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // Waits at most 400 × 25 ms = 10 s.
        for (int i = 0; i < 400 && !done.await(25, TimeUnit.MILLISECONDS) && running(); i++) {
            // the MIDlet may quit before it gets to the barrier
        }
    }

    private static DisplayAccess display() {
        // Null once no MIDlet is running.
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static AppUtil app() {
        return AppUtil.getInstance();
    }

    /** The guide's screen id (a power of two, see AppUtil.paint). */
    public static int screen() throws Exception {
        return ((Integer) get(app(), "screen")).intValue();
    }

    /** The colour of a pixel of the guide's screen, painted afresh. */
    public static int pixel(int x, int y) throws Exception {
        Image screen = Image.createImage(AppUtil.screenWidth, AppUtil.screenHeight);
        // Paints into an off-screen image of the guide's size, not onto the phone's display.
        app().paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, leaving 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    public static Object get(Object owner, String name) throws Exception {
        // Walks up the superclasses because the field may be declared in a parent.
        for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Menu menu() throws Exception {
        return (Menu) get(app(), "menu");
    }

    /** The text of each item of the current menu, in order. */
    public static List<String> texts() throws Exception {
        List<String> texts = new ArrayList<String>();
        ObjectList items = menu().getItems();
        for (int i = 0; i < items.size(); i++) {
            texts.add(text(items.get(i)));
        }
        return texts;
    }

    public static String text(Object item) throws Exception {
        if (item instanceof InputMenuItem) {
            return ((InputMenuItem) item).getText();
        } else if (item instanceof OptionPicker) {
            // getIndex counts from 1, while labels counts from 0.
            return ((String[]) get(item, "labels"))[((OptionPicker) item).getIndex() - 1];
        }
        // Tried in order and the first field found wins; byte[] values are decoded with the
        // guide's codec.
        String[] names = {"text", "label", "data"};
        for (int i = 0; i < names.length; i++) {
            try {
                Object value = get(item, names[i]);
                return value instanceof byte[] ? AppUtil.codec.decode((byte[]) value) : String.valueOf(value);
            } catch (NoSuchFieldException e) {
                // not this kind of item
            }
        }
        return "";
    }

    public static int indexOf(String text) throws Exception {
        List<String> texts = texts();
        for (int i = 0; i < texts.size(); i++) {
            // A prefix match, so "Культура" also finds "Культура (+0300)"; the first match wins.
            if (texts.get(i).startsWith(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the selection of a form screen to the item whose text starts with text, and presses FIRE. */
    public static void choose(String text) throws Exception {
        select(text);
        keys(FIRE);
    }

    public static void select(String text) throws Exception {
        int target = indexOf(text);
        if (target < 0) {
            throw new AssertionError("no item " + text + " in " + texts());
        }
        select(target);
    }

    public static void select(int item) throws Exception {
        // At most 40 steps, so an item the selection never reaches does not loop forever.
        for (int i = 0; i < 40 && menu().selected != item; i++) {
            keys(menu().selected < item ? DOWN : UP);
        }
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        // Runs after the children are gone, because File.delete only removes an empty directory.
        file.delete();
    }
}
