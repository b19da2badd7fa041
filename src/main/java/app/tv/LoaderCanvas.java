/*
 * Loads all startup data on a background thread while painting a progress screen, and leaves the
 * results in fields of AppUtil and related classes. The constructor fixes the screen size and
 * creates the thread, and TVControl starts it. run reads record-store options, resources under
 * /res/, fonts and key maps in a fixed order. It calls refresh after each stage so the progress
 * counter advances and the visible canvas repaints. When createNokiaCanvas produced a canvas,
 * refresh repaints that canvas instead and run ends by calling AppUtil.loadCanvas.
 */
package app.tv;

import app.tvguide.AppUtil;
import app.tvguide.BitmapFontRenderer;
import app.tvguide.Codec;
import app.tvguide.DateTimeHelper;
import app.tvguide.ProgressBar;
import app.tvguide.RowColors;
import app.tvguide.Settings;
import app.tvguide.SystemFontRenderer;
import app.tvguide.Theme;
import reminder.io.ReminderStore;
import ui.menu.TextInput;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoaderCanvas extends BaseCanvas implements Runnable {

    /**
     * TVControl sets this before the loader thread starts. run copies it into AppUtil, and only
     * value 4 takes the full-screen and height-override branch.
     */
    public static short platformType;

    /**
     * Non-null only after createNokiaCanvas succeeds. In that case refresh repaints it instead of
     * this canvas, and run ends with AppUtil.loadCanvas.
     */
    private static Canvas nokiaCanvas = null;

    /**
     * Class used for getResourceAsStream, set lazily to this object's class on the first load.
     */
    private Class resourceOwner = null;

    /**
     * Every loadResource call reuses this one buffer and resets it before each read, so each
     * result is a separate copy taken with toByteArray.
     */
    private ByteArrayOutputStream resourceBuffer = null;

    private Runtime runtime;

    private ProgressBar renderer;

    /**
     * Progress counter raised by each refresh and passed to the renderer by paint.
     */
    private int frameCount = 0;

    /**
     * Layout height. On platform 4, run may replace it with the full-screen height or the stored
     * override.
     */
    private int screenHeight = 0;

    private int screenWidth = 0;

    private boolean pimSupported;

    private String[] channels;

    /**
     * Sets activeIndex to 0 and instantiates the Nokia main canvas by class name. Any failure is
     * swallowed, and the previous value (null on a first call) is returned.
     */
    public static Canvas createNokiaCanvas() {
        activeIndex = 0;
        try {
            nokiaCanvas = (Canvas) Class.forName("app.tv.nokia.MainCanvas").newInstance();
        } catch (Throwable th) {
        }
        return nokiaCanvas;
    }

    /**
     * A height or width of 0 means the canvas's own size is used. The shared ProgressBar receives
     * the range, and the loader thread is created here but started by the caller.
     */
    public LoaderCanvas(int height, int width) {
        this.screenHeight = height == 0 ? getHeight() : height;
        this.screenWidth = width == 0 ? getWidth() : width;
        this.renderer = ProgressBar.getInstance();
        this.renderer.setRange(this.screenHeight, this.screenWidth);
        loaderThread = new Thread(this);
    }

    /**
     * run calls refresh fourteen times, the same number passed here alongside frameCount.
     */
    public final void paint(Graphics g) {
        this.renderer.draw(g, this.frameCount, 14);
    }

    /**
     * Each stage relies on earlier ones. The font must exist before the item and header heights
     * are set, the settings array before the platform-4 branch and the later settings reads, and
     * the channel list before defaultChannels.
     */
    public final void run() {
        this.runtime = Runtime.getRuntime();
        this.renderer.image = loadImage("splash.png");
        // PIM support is inferred only from the presence of this property. It later gates reminder
        // loading and turns off forced repaints in refresh.
        String ver = System.getProperty("microedition.pim.version");
        if (ver != null) {
            this.pimSupported = true;
        } else {
            this.pimSupported = false;
        }
        refresh();
        AppUtil app = AppUtil.getInstance();
        app.platformType = platformType;
        AppUtil.pimSupported = this.pimSupported;
        AppUtil.clipHeight = this.screenHeight;
        AppUtil.screenHeight = this.screenHeight;
        AppUtil.clipWidth = this.screenWidth;
        AppUtil.screenWidth = this.screenWidth;
        refresh();
        AppUtil.codec = new Codec();
        // Settings are one field-separated string of 13 values. A missing record gets the built-in
        // defaults. A shorter record is padded with "0|" until countFields reports 13, so a stored
        // string with 11 fields gains two zero fields.
        String option = app.readRecordText("tv_option_0.5");
        app.settings = new String[13];
        if (option == null) {
            app.settings[0] = "999";
            app.settings[1] = "0";
            app.settings[2] = "+0000";
            app.settings[3] = "57";
            app.settings[4] = "0";
            app.settings[5] = "0";
            app.settings[6] = "0";
            app.settings[7] = "0";
            app.settings[8] = "3";
            app.settings[9] = "0";
            app.settings[10] = "0";
            app.settings[11] = "0";
            app.settings[12] = "1";
        } else {
            while (AppUtil.countFields(option) < 13) {
                option = option + "0|";
            }
            app.settings = AppUtil.splitFields(option);
        }
        refresh();
    
        // Only platform 4 applies the stored full-screen flag (settings[8] equal to "1") and then
        // rereads getHeight, because the height follows the mode. settings[7] overrides that
        // height only when it is above 50: the default "0" keeps the measured height, while "200"
        // forces 200. The progress bar range is then reset to match.
        if (app.platformType == 4) {
            app.fullScreen = app.settings[8].equals("1");
            super.setFullScreenMode(app.fullScreen);
            int height = getHeight();
            AppUtil.clipHeight = height;
            AppUtil.screenHeight = height;
            this.screenHeight = height;
            if ((height = Integer.parseInt(app.settings[7])) > 50) {
                AppUtil.clipHeight = height;
                AppUtil.screenHeight = height;
                this.screenHeight = height;
            }
            this.renderer.setRange(this.screenHeight, this.screenWidth);
        }
        AppUtil.arrowImage = loadImage("res.png");
        // A stored key record supplies 12 key codes in this fixed order; without one, the defaults
        // are set. Either way, buildKeyCodes runs afterwards.
        String keyData = app.readRecordText("tv_key_0.5");
        if (keyData != null) {
            int[] keys = AppUtil.parseInts(AppUtil.splitFields(keyData));
            AppUtil.keyMainMenu = keys[0];
            AppUtil.keyChannelMenu = keys[1];
            AppUtil.keyFire = keys[2];
            AppUtil.keyStar = keys[3];
            AppUtil.keyZero = keys[4];
            AppUtil.keyDelete = keys[5];
            AppUtil.keyHash = keys[6];
            AppUtil.keyThree = keys[7];
            AppUtil.keyOne = keys[8];
            AppUtil.keySeven = keys[9];
            AppUtil.keyNine = keys[10];
            AppUtil.keyFavorites = keys[11];
        } else {
            app.setDefaultKeys();
        }
        AppUtil.buildKeyCodes();
        refresh();
        // A readable font_all.fnt selects the bitmap renderer, with font_dig.fnt as its digit
        // font. If loadResource returns null for it, the system font is used instead.
        byte[] allFont = loadResource("font_all.fnt");
        refresh();
        if (allFont != null) {
            byte[] digitFont = loadResource("font_dig.fnt");
            AppUtil.font = new BitmapFontRenderer(allFont, digitFont, this.screenWidth, this.screenHeight);
        }else {
			AppUtil.font = new SystemFontRenderer(this.screenWidth,this.screenHeight);
		}
        refresh();
        // The highlight is at least 11 px high. A 9 px line gives itemHeight 11, headerHeight 15
        // and popupTitleHeight 13.
        app.itemHeight = AppUtil.font.getLineHeight() + 2;
        AppUtil.headerHeight = AppUtil.font.getLineHeight() + 6;
        AppUtil.subtitleHeight = app.itemHeight < 11 ? 11 : app.itemHeight;
        AppUtil.popupTitleHeight = AppUtil.font.getLineHeight() + 4;
        // timeWidth is four '0' widths plus a ':' plus 1. With '0' 5 px wide and ':' 2 px wide, it
        // is 4 * 5 + 2 + 1 = 23.
        app.timeWidth = (AppUtil.charWidth('0') * 4) + AppUtil.charWidth(':') + 1;
        // popupMaxHeight is snapped to whole rows. For screenHeight 160, popupTitleHeight 14 and
        // itemHeight 12: 66 / 12 = 5 rows, so popupMaxHeight = 74.
        int visibleItems = AppUtil.screenHeight / 2 - AppUtil.popupTitleHeight;
        app.popupMaxHeight = ((visibleItems / app.itemHeight) * app.itemHeight) + AppUtil.popupTitleHeight;
        // The header bitmap is drawn once here: one colour along the top and left edges, another
        // along the bottom and right edges, and a gradient filling the inside.
        AppUtil.headerImage = Image.createImage(this.screenWidth, AppUtil.headerHeight);
        Graphics g2 = AppUtil.headerImage.getGraphics();
        g2.setColor(16773053);
        g2.drawLine(0, 0, this.screenWidth, 0);
        g2.drawLine(0, 0, 0, AppUtil.headerHeight - 1);
        g2.setColor(8678144);
        g2.drawLine(1, AppUtil.headerHeight - 1, this.screenWidth, AppUtil.headerHeight - 1);
        g2.drawLine(this.screenWidth - 1, 1, this.screenWidth - 1, AppUtil.headerHeight - 1);
        AppUtil.drawGradientBar(g2, 1, 1, this.screenWidth - 1, AppUtil.headerHeight - 2, 16763904, 11767555, 1);
        // The subtitle bitmap is a full-size gradient with a single line along its bottom row.
        AppUtil.subtitleImage = Image.createImage(this.screenWidth, AppUtil.subtitleHeight);
        refresh();
        Graphics g2_ = AppUtil.subtitleImage.getGraphics();
        AppUtil.drawGradientBar(g2_, 0, 0, this.screenWidth, AppUtil.subtitleHeight, 14937854, 10460157, 1);
        g2_.setColor(8939008);
        g2_.drawLine(0, AppUtil.subtitleHeight - 1, this.screenWidth, AppUtil.subtitleHeight - 1);
        refresh();
        // TVControl stores its instance before starting this thread, so getInstance returns it
        // here.
        app.midlet = TVControl.getInstance();
        // Search history is stored encoded. It is decoded with the codec and split, or left null
        // when no record exists.
        byte[] searchData = AppUtil.readRecord("tv_searh_0.5");
        AppUtil.searchHistory = searchData != null ? AppUtil.splitFields(AppUtil.codec.decode(searchData)) : null;
        // channels.ini decodes to alternating name and numeric id fields, which the loop below
        // reads in pairs.
        this.channels = AppUtil.splitFields(AppUtil.codec.decode(loadResource("channels.ini")));
        String channelOption = app.readRecordText("tv_chan_0.5");
        // The per-channel record holds three fields per channel (date, status, offset) in channel
        // order. Without it, defaultChannels supplies zeroed triples sized from the channel list.
        String[] tempChannels = channelOption == null ? defaultChannels() : AppUtil.splitFields(channelOption);
        refresh();
        // In seting.ini, fields 0 to 4 are hexadecimal colours, field 5 is a decimal popup
        // position and field 6 is the sound file name.
        String[] settings = AppUtil.splitFields(AppUtil.codec.decode(loadResource("seting.ini")));
        RowColors.evenColor = Integer.parseInt(settings[0], 16);
        RowColors.oddColor = Integer.parseInt(settings[1], 16);
        Theme.highlightColor = Integer.parseInt(settings[2], 16);
        Theme.textColor = Integer.parseInt(settings[3], 16);
        Settings.textColor = Integer.parseInt(settings[4], 16);
        Settings.popupPosition = Integer.parseInt(settings[5]);
        app.soundFile = settings[6];
        int menuItemWidth = AppUtil.maxWidth(AppUtil.splitFields(app.mainMenuItems)) + 10;
        // popupWidth is at least half the screen, or the widest main menu entry plus 10 if that is
        // wider.
        app.popupWidth = AppUtil.screenWidth / 2 < menuItemWidth ? menuItemWidth : AppUtil.screenWidth / 2;
        refresh();
        // i walks channels two at a time, j walks tempChannels three at a time, and row counts
        // channels. With 4 channel fields, cnt is 2 and row 1 reads channels[2] and [3] plus
        // tempChannels[3] to [5], so tempChannels needs at least 3 * cnt fields.
        int j = 0;
        int row = 0;
        int cnt = this.channels.length / 2;
        app.parsedChannel = -1;
        AppUtil.channelCount = cnt;
        AppUtil.channelNames = new String[cnt];
        app.channelIds = new int[cnt];
        app.channelDates = new String[cnt];
        app.channelStatus = new int[cnt];
        app.channelOffsets = new int[cnt];
        for (int i = 0; i < this.channels.length; i += 2) {
            AppUtil.channelNames[row] = this.channels[i];
            app.channelIds[row] = Integer.parseInt(this.channels[i + 1]);
            app.channelDates[row] = tempChannels[j];
            app.channelStatus[row] = Integer.parseInt(tempChannels[j + 1]);
            app.channelOffsets[row] = Integer.parseInt(tempChannels[j + 2]);
            j += 3;
            row++;
        }
        // The remaining settings are read by index. The clock and reminder flags are true only for
        // the exact value 1.
        app.lastNewsId = Integer.parseInt(app.settings[3]);
        app.displayMode = Integer.parseInt(app.settings[5]);
        app.currentChannel = Integer.parseInt(app.settings[0]);
        app.downloadedBefore = Integer.parseInt(app.settings[4]);
        app.keyboardIndex = Integer.parseInt(app.settings[9]);
        app.clockVisible = Integer.parseInt(app.settings[10]) == 1;
        app.dateFormatIndex = Integer.parseInt(app.settings[11]);
        AppUtil.remindersEnabled = Integer.parseInt(app.settings[12]) == 1;
        refresh();
        // keyboard.map is decoded and split into at least 17 source fields, which buildKeyMap
        // reduces to its rows.
        String[] keyMap = AppUtil.splitFields(AppUtil.codec.decode(loadResource("keyboard.map")));
        // The map has 11 rows. Keyboard choice 0 takes the first of each alternative pair and any
        // other value takes the second.
        TextInput.keyMap = buildKeyMap(app.keyboardIndex, keyMap);
        refresh();
        // Favourites are stored as flat integer triples. count is parts.length / 3, so trailing
        // fields short of a full triple are ignored. Without a record, app.favorites is not
        // assigned here.
        String favData = app.readRecordText("tv_favorite_0.5");
        if (favData != null) {
            String[] parts = AppUtil.splitFields(favData);
            int count = parts.length / 3;
            app.favorites = new int[count][];
            int offset = 0;
            for (int i = 0; i < count; i++) {
                app.favorites[i] = new int[3];
                app.favorites[i][0] = Integer.parseInt(parts[offset]);
                app.favorites[i][1] = Integer.parseInt(parts[offset + 1]);
                app.favorites[i][2] = Integer.parseInt(parts[offset + 2]);
                offset += 3;
            }
        }
        // The clock offset comes from settings[2], which defaults to "+0000".
        AppUtil.clock = new DateTimeHelper();
        AppUtil.clock.setOffsetFromString(app.settings[2]);
        // Reminders load only when PIM exists and reminders are enabled. The store's offset is 0
        // except on platforms whose platform string contains one specific model id. There it is
        // the clock's raw offset plus its daylight offset converted from minutes to milliseconds,
        // so a daylight offset of 60 adds 3600000. The offset is set before open, and the clock is
        // updated before entries are read.
        if (this.pimSupported && AppUtil.remindersEnabled) {
            ReminderStore store = ReminderStore.getInstance();
            long offset = 0;
            String platform = System.getProperty("microedition.platform");
            if (platform.indexOf("SIE-S75") > -1) {
                offset = (AppUtil.clock.getRawOffset() + (AppUtil.clock.getDaylightOffset() * 60 * 1000));
            }
            ReminderStore.setTimeOffset(offset);
            store.open();
            AppUtil.clock.updateNow();
            app.reminders = store.getEntries();
        }
        refresh();
        // With a Nokia canvas present, the final hand-off goes through AppUtil.loadCanvas.
        if (nokiaCanvas != null) {
            AppUtil.loadCanvas();
        }
        refresh();
    }

    /**
     * Advances the progress counter and repaints whichever canvas is showing. Without PIM support,
     * it also forces serviceRepaints so each stage is painted before loading continues. A garbage
     * collection is requested whenever free memory falls below 31000 bytes.
     */
    private void refresh() {
        this.frameCount++;
        if (nokiaCanvas != null) {
            nokiaCanvas.repaint();
            if (!this.pimSupported) {
                nokiaCanvas.serviceRepaints();
            }
        } else {
            repaint();
            if (!this.pimSupported) {
                serviceRepaints();
            }
        }
        if (this.runtime.freeMemory() < 31000) {
            this.runtime.gc();
        }
    }

    /**
     * Reads /res/name one byte at a time into the shared buffer and returns a copy. Any exception
     * yields null, including the one caused by the null stream getResourceAsStream gives for a
     * missing resource, so null means the resource could not be read.
     */
    private byte[] loadResource(String name) {
        if (this.resourceBuffer == null) {
            this.resourceBuffer = new ByteArrayOutputStream();
        } else {
            this.resourceBuffer.reset();
        }
        if (this.resourceOwner == null) {
            this.resourceOwner = getClass();
        }
        try {
            InputStream stream = this.resourceOwner.getResourceAsStream("/res/" + name);
            int b;
            while (true) {
                b = stream.read();
                if (b == -1) {
                    stream.close();
                    return this.resourceBuffer.toByteArray();
                }
                this.resourceBuffer.write(b);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the image cannot be created; the exception is only printed.
     */
    private static Image loadImage(String name) {
        Image img = null;
        try {
            img = Image.createImage("/res/" + name);
        } catch (Exception e) {
            System.out.println("????!");
        }
        return img;
    }

    /**
     * Builds three fields for each name and id pair in channels: a zero date, status 0 and offset
     * 0. Six channel fields give nine entries.
     */
    private String[] defaultChannels() {
        String[] data = new String[this.channels.length + (this.channels.length / 2)];
        int i = 0;
        while (i < data.length) {
            data[i] = "0000-00-00";
            data[i + 1] = "0";
            data[i + 2] = "0";
            i += 3;
        }
        return data;
    }

    /**
     * Key events are ignored while loading.
     */
    public final void keyPressed(int keyCode) {
    }

    public final void keyRepeated(int keyCode) {
    }

    /**
     * keySrc needs at least 17 entries. Rows 0, 2, 3, 4 and 10 come from the fixed fields 0, 3, 4,
     * 5 and 16. The other rows choose between a pair, so style 0 takes row 1 from keySrc[1] and
     * style 1 takes it from keySrc[2].
     */
    private static char[][] buildKeyMap(int style, String[] keySrc) {
        char[][] keys = new char[][]{keySrc[0].toCharArray(), (style == 0 ? keySrc[1] : keySrc[2]).toCharArray(), keySrc[3].toCharArray(), keySrc[4].toCharArray(), keySrc[5].toCharArray(), (style == 0 ? keySrc[6] : keySrc[7]).toCharArray(), (style == 0 ? keySrc[8] : keySrc[9]).toCharArray(), (style == 0 ? keySrc[10] : keySrc[11]).toCharArray(), (style == 0 ? keySrc[12] : keySrc[13]).toCharArray(), (style == 0 ? keySrc[14] : keySrc[15]).toCharArray(), keySrc[16].toCharArray()};
        return keys;
    }
}
