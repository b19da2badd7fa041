/*
 * Runs a TV guide on a MIDP canvas. One instance holds the channel table, the parsed day
 * schedules, favourites, reminders, settings and key bindings, and paints whichever screen the
 * power-of-two id in screen names. Key events pass through translateKey and processKey, which
 * switch screens, drop the lazily built Menu so the next paint rebuilds it, or hand work to a
 * LoaderThread. That thread unpacks stored channel records, parses them into per-day line lists,
 * runs searches, gathers favourites or downloads schedules and news over HTTP, then sets the
 * screen and repaints. State is kept in '|'-joined records written by saveState, and show reads
 * settings, the channel tables and midlet, so these must be filled before it runs.
 */
package app.tvguide;

import reminder.io.DataLoader;
import reminder.io.ReminderStore;
import ui.menu.CheckBox;
import ui.menu.CheckBoxItem;
import ui.menu.DateTimeField;
import ui.menu.HeaderItem;
import ui.menu.InputMenuItem;
import ui.menu.KeyCodeField;
import ui.menu.LabelItem;
import ui.menu.Menu;
import ui.menu.MenuItem;
import ui.menu.OptionPicker;
import ui.menu.SelectionMenu;
import ui.menu.SpacerItem;
import ui.menu.TextBlockItem;
import ui.menu.TextInput;
import ui.menu.TitleItem;
import app.tv.BaseCanvas;
import app.tv.TVControl;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AppUtil
extends BaseCanvas {
    // id of the current screen; every id is a power of two so groups can be tested with masks
    private int screen;
    /**
     * Width and height that drawing code resets the clip to after clipped drawing; showMessage
     * sets both to the full screen size, and the height setting changes clipHeight together with
     * screenHeight.
     */
    public static int clipWidth;
    public static int clipHeight;
    /**
     * Drawing height. The settings screen can change it, and the new value is then kept as text in
     * settings[7].
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Index into the profile names shown on the about screen, so it must lie from 0 to 4. Type 4
     * enables the full-screen option and one sound player, and type 2 the other sound player
     * class.
     */
    public int platformType;
    /**
     * Download kind set by startDownload: 0 fetches the schedule of each ticked channel, 1 fetches
     * the news page.
     */
    public int mode;
    /**
     * Option record fields, stored '|'-joined under "tv_option_0.5". The positions used here are:
     * 0 saved channel, 1 sound at end of download ("1" is on), 2 time correction text, 3
     * lastNewsId, 4 downloaded byte total, 5 displayMode, 6 "now + next" flag, 7 changed height, 8
     * fullScreen, 9 keyboardIndex, 10 clockVisible, 11 dateFormatIndex, 12 reminders flag.
     */
    public String[] settings;
    /**
     * Configured code of each action. processKey compares them with the translated key code, so
     * two actions may share a code and are then told apart by the screen and by the order of the
     * checks.
     */
    public static int keyMainMenu;
    public static int keyChannelMenu;
    public static int keyFire;
    public static int keyStar;
    public static int keyZero;
    public static int keyDelete;
    public static int keyHash;
    public static int keyThree;
    public static int keyOne;
    public static int keySeven;
    public static int keyNine;
    public static int keyFavorites;
    /**
     * The same twelve codes as one array, in the order buildKeyCodes writes them, which is also
     * the order of keyNames and of the stored key record.
     */
    public static int[] keyCodes;
    /**
     * Raw code of the most recent key, stored by translateKey before any game-action mapping.
     */
    public static int lastKeyCode;
    /**
     * Position in visibleChannels of the channel to show. show treats 998 as nothing to show and
     * 999 as open settings first; a channel menu pick can also leave -2 (favourites) or -1 (now on
     * TV) here.
     */
    public int currentChannel = 0;
    public int keyboardIndex = 0;
    public int dateFormatIndex = 0;
    /**
     * Bytes downloaded in earlier sessions; saveState writes it plus downloadedThisSession into
     * settings[4], so the total carries over.
     */
    public int downloadedBefore;
    public int downloadedThisSession = 0;
    /**
     * List layout flag from 0 to 3: keyOne flips its low bit and keyThree its high bit. While
     * favourites are marked it is 4, and the earlier value waits in savedDisplayMode.
     */
    public int displayMode;
    /**
     * When true, reminders may be offered and repaintScreen only queues paints instead of waiting
     * for them.
     */
    public static boolean pimSupported = false;
    public static boolean remindersEnabled;
    public int lastNewsId;
    public String soundFile = null;
    public boolean clockVisible = false;
    public boolean fullScreen = false;
    public static Image headerImage;
    public static Image subtitleImage;
    public static Image arrowImage;
    /**
     * Main menu labels; their positions are the case numbers in handleMenuSelect. Each label ends
     * with '|', which is what splitFields counts, giving nine entries here.
     */
    public String mainMenuItems = "Каналы|Поиск|Загрузить|Выбор каналов|Настройки|Сервис|Новости|О программе|Выход|";
    /**
     * Queries kept when the history box is ticked; saveState(4) stores them '|'-joined, or deletes
     * the store when this is null.
     */
    public static String[] searchHistory = null;
    /**
     * Pixel heights of the header band drawn by drawHeader and the subtitle band drawn by
     * paintSubtitle below it.
     */
    public static int headerHeight;
    public static int subtitleHeight;
    /**
     * Row height in pixels, used to size popup menus in updateLayout and to space the centred
     * lines of the empty schedule screen.
     */
    public int itemHeight;
    /**
     * Width of the time column that ProgramItem colours red or green for favourites and reminders.
     */
    public int timeWidth;
    public static int popupTitleHeight;
    public int popupWidth;
    public int popupMaxHeight;
    /**
     * Time correction in minutes, parsed from settings[2] by applyTimeZone and passed to the
     * clock.
     */
    public int timeZoneOffset = 0;
    public Runtime runtime = Runtime.getRuntime();
    /**
     * Time of the last clock text refresh; getClock recomputes clockText at most once every 60
     * seconds and otherwise returns the cached text.
     */
    private long lastClockUpdate = 0L;
    private String clockText;
    public MIDlet midlet;
    /**
     * Converts between String and the byte form used by the stored schedules and by the font.
     */
    public static Codec codec;
    public static TextRenderer font;
    public static DateTimeHelper clock;
    /**
     * Popup choice list that ProgramItem opens when reminders are on. paintDayList and paintSearch
     * draw it over the menu, and ProgramItem routes keys to it while it exists.
     */
    public static SelectionMenu overlay;
    /**
     * Loop guard for loader work. showMessage and the popup menu screens clear it, so a running
     * task ends at its next check instead of overwriting the new screen.
     */
    private boolean taskActive = true;
    /**
     * Task for the next LoaderThread: 0 parse the current channel, 1 now on TV, 2 search, 3
     * favourites, 4 download. loadPage and parseSchedule also read it to pick their target arrays
     * and status texts.
     */
    private int taskType;
    /**
     * Shown day in the current list; lastDayIndex is the last day that exists, and LEFT or RIGHT
     * move dayIndex only within 0 to lastDayIndex.
     */
    private int dayIndex = 0;
    private int lastDayIndex = 0;
    private long lastKeyTime;
    /**
     * Lines shown on screens 64 and 128. A line starting with '|' becomes a header, and a null
     * entry ends the list.
     */
    private byte[][] searchResults;
    /**
     * Distinct channel indexes taken from the favourites when the favourites list is opened; task
     * 3 walks them in this order.
     */
    private int[] favoriteChannels;
    /**
     * Working list that tasks fill and then copy into searchResults or favoritePrograms.
     */
    private ObjectList resultList;
    /**
     * One sample date per '|' field, shown in the date format picker; the chosen position is
     * stored as dateFormatIndex.
     */
    private String dateFormats = "Понедельник, 10.12|Понедельник, 10 дек|Пн, 10.12.2006|Пн, 10 декабря|Пн, 10 дек 2006|";
    /**
     * Labels for the key screen, one per entry of keyCodes and in the same order.
     */
    private String keyNames = "Главное меню|Меню каналов|Выбор|Отмена|Панель часов|Стереть|Выход|Защёлка|Листинг эраном|В начало|В конец|Ред. избранного|";
    /**
     * Stored and unpacked bytes of the record read by loadPage. Parsing tasks read unpackedData
     * and then set it to null to free the memory.
     */
    private byte[] packedData;
    private byte[] unpackedData;
    public byte[][] news = null;
    /**
     * Notice flags drawn over the current screen by paint. processKey clears all but showStatus on
     * each key, and keyPressed clears restartRequired.
     */
    private boolean showStatus = false;
    private boolean nothingFound = false;
    private boolean favoritesOutdated = false;
    public boolean newsAlert = false;
    /**
     * 0 searches only the current channel, 1 every ticked channel.
     */
    private int searchMode;
    private boolean searchTodayOnly;
    private boolean searchHasResults = false;
    private String searchText;
    private String currentTimeText = "";
    /**
     * Selected main menu entry; processKey copies it to savedMenuIndex on list screens, and goBack
     * restores it.
     */
    private int menuIndex;
    /**
     * Channel position last opened from the channel menu. Values such as 100 and -1 match no
     * position, so the next pick in the channel menu is always acted on.
     */
    private int selectedChannel;
    private int savedMenuIndex;
    private int savedScroll;
    /**
     * Selected row of the channel selection screen. Row 0 is a spacer, so channel i sits at row
     * i+1, which is why the properties screen uses channelListIndex - 1.
     */
    private int channelListIndex;
    /**
     * List screen that goBack returns to; processKey records it while a list screen (mask 2245)
     * has focus.
     */
    private int previousScreen;
    /**
     * lastDayIndex of the channel schedule, kept while the favourites task reuses lastDayIndex,
     * and restored when the same channel is picked again.
     */
    private int savedLastDay;
    private int savedDisplayMode;
    /**
     * Set when the channel list is left for a channel's properties, so the rebuilt list reselects
     * the same row.
     */
    private boolean restoreChannelSelection = false;
    /**
     * True when no usable schedule is parsed. goBack and the main menu then lead to screen 1
     * instead of a list.
     */
    private boolean scheduleOutdated = false;
    private boolean restartRequired = false;
    /**
     * Lets paintFavoritePrograms build its menu only once task 3 has filled favoriteDays and
     * favoritePrograms.
     */
    private boolean favoritesReady = false;
    private Menu menu = null;
    /**
     * Mark mode on the day and favourites lists: ProgramItem rows become focusable, and
     * displayMode is 4 until it is left.
     */
    private boolean editFavorites;
    /**
     * Scroll offset of the day list, taken before keys move it and reused when a list is rebuilt
     * with displayMode 1 to 3.
     */
    private int dayScroll = 0;
    /**
     * Ticks read from the channel list before leaving for properties, so the rebuilt list shows
     * them instead of the stored status.
     */
    private boolean[] channelChecks;
    /**
     * One flag per channel whose time shift was edited since the channel list was opened from the
     * main menu; goBack re-parses the current channel when its flag is set.
     */
    private boolean[] changedOffsets;
    /**
     * One-shot requests for the next list rebuild: restore savedScroll, ignore dayScroll, or jump
     * to endScroll; each is cleared once used.
     */
    private boolean restoreScroll = false;
    private boolean resetScroll = false;
    private boolean scrollToEnd = false;
    /**
     * The first paint of screen 1024 shows the start progress bar; later paints of that screen
     * show the status box.
     */
    private boolean firstPaint = true;
    /**
     * Keeps the clock thread looping; saveAndExit clears it so the thread ends.
     */
    public boolean clockRunning;
    /**
     * Set while a key or task is being handled and cleared at the end of paint; the clock thread
     * skips its footer redraw while it is set.
     */
    public boolean inputDirty;
    private int endScroll;
    /**
     * Label and value pairs for the service screen; updateStorageInfo fills the odd slots before
     * the screen is built.
     */
    private String[] serviceInfo = new String[]{"скачано за сессию", "", "скачано всего", "", "занято в хранилище", "", "всего в хранилище", "", "Записей в хранилище", ""};
    private Thread clockThread = null;
    /**
     * Widgets of the form being shown. Each form assigns its own meaning to okButton, extraButton,
     * cancelButton and the check boxes, and handleMenuAction reads them by screen.
     */
    private OptionPicker keyboardPicker;
    private OptionPicker dateFormatPicker;
    private CheckBox okButton;
    private CheckBox extraButton;
    private CheckBox cancelButton;
    private CheckBoxItem firstCheck;
    private CheckBoxItem secondCheck;
    private CheckBoxItem thirdCheck;
    private CheckBoxItem reminderCheck;
    private InputMenuItem input;
    private KeyCodeField[] keyFields;
    private DateTimeField offsetField;
    /**
     * When false, setStatus does nothing. Tasks clear it once results are on screen, so later
     * progress text does not cover them.
     */
    private boolean statusEnabled = true;
    /**
     * While true keyPressed and keyRepeated drop keys; LoaderThread sets it for tasks started in
     * displayMode 1 and clears it when done.
     */
    private boolean inputLocked = false;
    /**
     * Canvas created by class name in loadCanvas. When present it is made current and repainted
     * instead of this canvas.
     */
    private static Canvas nativeCanvas = null;
    private static AppUtil instance = null;
    /**
     * Character picker state set by setCursor and drawn once by paintSearch.
     */
    private char cursorChar;
    private char[] cursorChars;
    private int cursorCellWidth;
    private int cursorY;
    private boolean cursorVisible;
    /**
     * State of the download progress bar on screen 131072; progressTotal is the bar's end value
     * and progressValue its position.
     */
    private int progressTotal = 100;
    private int progressValue = 1;
    private String errorText;
    private String progressText = "подготовка";
    private boolean errorShown = false;
    /**
     * Channel record waiting for the writer thread of storeChannelData; both become null once
     * written, which storeChannelData and loadPage wait for.
     */
    private byte[] pendingData;
    private String pendingRecord;
    private ProgressBar progressBar;
    /**
     * Text of the status box; paintStatus shows a default text while it is null.
     */
    public static String statusMessage;
    /**
     * Width of the last dialog box, kept so that small changes in message width do not resize it.
     */
    private int dialogWidth = 0;
    /**
     * Per-channel tables indexed by channel position: names, server ids used as record names and
     * in download URLs, schedule dates, status (0 unticked, 1 ticked without data, 2 stored, 3
     * damaged) and time shift in minutes.
     */
    public static String[] channelNames;
    public int[] channelIds;
    public String[] channelDates;
    public int[] channelStatus;
    public int[] channelOffsets;
    /**
     * Number of channels, the length of the per-channel tables.
     */
    public static int channelCount;
    /**
     * Indexes of the channels with status above 0, in table order, or null when none is ticked.
     */
    public int[] visibleChannels;
    /**
     * Channel whose schedule dayPrograms holds; loadPage marks read failures on this index, and
     * task 4 moves it along the channels it downloads.
     */
    public int currentChannelIndex;
    /**
     * Channel whose time shift parseSchedule applies; tasks set it before each parse.
     */
    public int parsedChannel;
    /**
     * The current channel's schedule: one day number and one list of lines per day.
     */
    public int[] dayNumbers;
    public byte[][][] dayPrograms;
    /**
     * Favourites as {day, channel, minute} triples, kept sorted by updateFavorite. The minute
     * counts from midnight, with times before 06:00 given 1440 more.
     */
    public int[][] favorites;
    /**
     * Days and lines for the favourites screen; lines starting with '|' are channel headers.
     */
    public int[] favoriteDays;
    public byte[][][] favoritePrograms;
    /**
     * Events with reminders, as the same {day, channel, minute} triples, in insertion order, or
     * null when none.
     */
    public int[][] reminders;
    /**
     * Days and lines of another channel parsed by a task, so that dayPrograms of the current
     * channel stays intact.
     */
    public int[] loadedDays;
    public byte[][][] loadedPrograms;

    /**
     * Sets BaseCanvas.activeIndex to 1 and tries to create the platform canvas by class name; on
     * any failure nativeCanvas stays null and this canvas is used.
     */
    public static void loadCanvas() {
        BaseCanvas.activeIndex = 1;
        try {
            nativeCanvas = (Canvas)Class.forName("app.tv.nokia.MainCanvas").newInstance();
        }
        catch (Throwable e) {
            return;
        }
    }

    /**
     * Creates the single instance on first use; saveAndExit clears it, so a later call builds a
     * new one.
     */
    public static AppUtil getInstance() {
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    /**
     * Shows the guide and chooses the first screen from currentChannel. 999 opens settings and
     * then behaves as 998. 998, or a position past the ticked channels, shows the empty schedule
     * screen. Any other value is a position in visibleChannels, and that channel is loaded.
     */
    public final void show() {
        // Only platform type 4 applies the saved full-screen choice.
        if (this.platformType == 4) {
            super.setFullScreenMode(this.fullScreen);
        }
        // Screen 1024 shows the start bar until a channel screen replaces it.
        this.screen = 1024;
        // Menu items draw and request repaints through this canvas, so it is set before any menu
        // is built.
        MenuItem.canvas = this;
        if (nativeCanvas != null) {
            Display.getDisplay(this.midlet).setCurrent(nativeCanvas);
        } else {
            Display.getDisplay(this.midlet).setCurrent(instance);
        }
        // visibleChannels must be rebuilt before currentChannel is used as a position in it below.
        this.updateVisibleChannels();
        this.menuIndex = 0;
        this.currentChannelIndex = 0;
        // Applies the saved time correction to the clock before any schedule or time text is
        // formatted.
        this.applyTimeZone();
        this.selectedChannel = this.currentChannel;
        if (this.currentChannel == 999) {
            this.scheduleOutdated = true;
            this.currentChannel = 998;
            // With loaderThread null, the next showMessage does not wait for an earlier task.
            loaderThread = null;
            this.closeCurrentMenu();
            this.screen = 8192;
            this.repaintScreen();
            return;
        }
        if (this.currentChannel == 998 || this.visibleChannels == null || this.currentChannel >= this.visibleChannels.length) {
            this.scheduleOutdated = true;
            loaderThread = null;
            this.closeCurrentMenu();
            this.previousScreen = 1;
            this.screen = 1;
            this.repaintScreen();
            return;
        }
        // Maps the saved position to a channel index; e.g. position 1 with visibleChannels {0, 3,
        // 5} opens channel 3.
        int n = this.visibleChannels[this.currentChannel];
        this.selectChannel(n);
    }

    /**
     * Opens channel n: a stored channel (status 2) is read and parsed by the loader, any other
     * shows screen 1, which names its state.
     */
    private void selectChannel(int n) {
        loaderThread = null;
        this.currentChannelIndex = n;
        if (this.channelStatus[n] == 2) {
            this.startLoading(n);
            return;
        }
        this.screen = 1;
        this.repaintScreen();
    }

    /**
     * loadPage runs on the calling thread and records failures on currentChannelIndex, so that
     * field must already equal n. taskType is set first, as loadPage reads it. Parsing then runs
     * on a new loader thread.
     */
    private void startLoading(int n) {
        this.taskType = 0;
        this.statusEnabled = true;
        this.loadPage(this.channelIds[n]);
        // scheduleOutdated is cleared before parsing starts; parseSchedule sets it again when no
        // day remains.
        this.scheduleOutdated = false;
        this.startLoadSchedule();
    }

    /**
     * Disposes the open menu so that the next paint builds the current screen's menu from scratch.
     */
    private void closeCurrentMenu() {
        if (this.menu != null) {
            this.menu.dispose();
            this.menu = null;
        }
    }

    /**
     * Paints statusMessage on screen 2 at full size, stops and waits for any running task, then
     * sets screen n without repainting; callers repaint or start a task themselves.
     */
    private void showMessage(int n, String string) {
        statusMessage = string;
        AppUtil.clipHeight = AppUtil.screenHeight;
        AppUtil.clipWidth = AppUtil.screenWidth;
        this.screen = 2;
        this.repaintScreen();
        this.closeCurrentMenu();
        this.taskActive = false;
        AppUtil.waitForThread();
        this.screen = n;
    }

    /**
     * Yields until the loader thread has ended and then forgets it; with no thread it returns at
     * once.
     */
    private static void waitForThread() {
        if (loaderThread != null) {
            while (loaderThread.isAlive()) {
                Thread.yield();
            }
            loaderThread = null;
        }
    }

    /**
     * Sizes above 1024 bytes are shown in whole Kbytes, rounded down: 1536 gives "1 Kbyte", while
     * 1024 stays "1024 byte". Slot 1 shows downloadedThisSession; slot 3 shows downloadedBefore
     * plus downloadedThisSession.
     */
    private void updateStorageInfo() {
        int n = AppUtil.getStoredSize();
        // getTempSize opens the "tv" store, measures it and then deletes it.
        int n2 = AppUtil.getTempSize();
        this.serviceInfo[1] = this.downloadedThisSession > 1024 ? (this.downloadedThisSession / 1024) + " Kbyte" : this.downloadedThisSession + " byte";
        this.serviceInfo[3] = this.downloadedBefore + this.downloadedThisSession > 1024 ? ((this.downloadedBefore + this.downloadedThisSession) / 1024) + " Kbyte" : (this.downloadedBefore + this.downloadedThisSession) + " byte";
        this.serviceInfo[5] = n > 1024 ? (n / 1024) + " Kbyte" : n + " byte";
        this.serviceInfo[7] = n2 > 1024 ? (n2 / 1024) + " Kbyte" : n2 + " byte";
        this.serviceInfo[9] = String.valueOf(AppUtil.getStoreCount());
    }

    private void startLoadSchedule() {
        this.taskType = 0;
        this.runTask();
    }

    private void startNowOnTv() {
        this.taskType = 1;
        this.runTask();
    }

    private void startFavorites() {
        this.taskType = 3;
        this.runTask();
    }

    private void startSearch() {
        this.taskType = 2;
        this.runTask();
    }

    /**
     * Starts a new LoaderThread with taskActive set; the earlier thread reference is replaced, not
     * joined. Callers set taskType first, because run reads it.
     */
    private void runTask() {
        this.taskActive = true;
        loaderThread = new LoaderThread(this);
        loaderThread.start();
    }

    /**
     * Adds or removes the reminder for the event {day, channel, minute} so that its state matches
     * reminder; nothing happens when it already matches. The stored text is the channel name
     * followed by the programme text without its first six characters: the HH:MM time and the byte
     * after it.
     */
    public final void updateReminder(int[] eventRef, byte[] eventBytes, boolean reminder) {
        boolean exists = this.isReminder(eventRef);
        if (reminder && !exists) {
            // The reminder text starts with the channel name, so the stored entry says which
            // channel the event is on.
            ReminderStore.getInstance().addEvent(channelNames[eventRef[1]] + " " + codec.decode(eventBytes).substring(6), 150000L, eventRef);
            ObjectList reminderList = new ObjectList();
            if (this.reminders != null) {
                int n;
                int n2 = this.reminders.length;
                for (n = 0; n < n2; ++n) {
                    reminderList.add(this.reminders[n]);
                }
            }
            // The array is rebuilt through a list, so reminders always has exactly one slot per
            // entry.
            reminderList.add(eventRef);
            this.reminders = new int[reminderList.size()][];
            reminderList.copyTo(this.reminders);
            return;
        }
        if (!reminder && exists) {
            ReminderStore.getInstance().removeEvent(codec.decode(eventBytes).substring(6), eventRef);
            ObjectList remainingList = new ObjectList();
            if (this.reminders != null) {
                int n;
                int n3 = this.reminders.length;
                for (n = 0; n < n3; ++n) {
                    int[] arrn = this.reminders[n];
                    // An entry equal in all three fields to eventRef is dropped.
                    if (arrn[0] == eventRef[0] && arrn[1] == eventRef[1] && arrn[2] == eventRef[2]) continue;
                    remainingList.add(arrn);
                }
            }
            int n = remainingList.size();
            if (n > 0) {
                this.reminders = new int[n][];
                remainingList.copyTo(this.reminders);
                return;
            }
            // No entries left sets reminders to null, which isReminder and paintDayList treat as
            // having none.
            this.reminders = null;
        }
    }

    /**
     * Toggles a favourite through one sorted rebuild. With favorite true, the method
     * continues only when eventRef is absent, and then inserts it. With false, it continues only
     * when eventRef is present, and then drops it.
     */
    public final void updateFavorite(int[] eventRef, boolean favorite) {
        boolean bl;
        if (favorite) {
            bl = this.isFavorite(eventRef);
        } else if (!favorite) {
            boolean bl2 = this.isFavorite(eventRef);
            bl = !bl2;
        } else {
            bl = true;
        }
        if (bl) return;
        ObjectList favoriteList = new ObjectList();
        if (this.favorites != null) {
            int totalFavorites = this.favorites.length;
            // the list is kept sorted; the new entry is inserted before the first larger one
            boolean addedNew = true;
            for (int i = 0; i < totalFavorites; ++i) {
                if (addedNew) {
                    long timeDiff22 = this.favorites[i][0] - eventRef[0];
                    long timeDiff32 = this.favorites[i][1] - eventRef[1];
                    long timeDiff42 = this.favorites[i][2] - eventRef[2];
                    // An entry equal to eventRef is skipped, so the rebuild drops it; this only
                    // happens on removal, since insertion goes ahead only when eventRef is absent.
                    if (timeDiff22 == 0L && timeDiff32 == 0L && timeDiff42 == 0L) {
                        addedNew = false;
                        continue;
                    }
                    // Order is by day, then channel, then minute; e.g. {5,2,600} goes before
                    // {5,3,400} because the channel field of the stored entry is larger.
                    if (timeDiff22 > 0L || timeDiff22 == 0L && timeDiff32 > 0L || timeDiff22 == 0L && timeDiff32 == 0L && timeDiff42 >= 0L) {
                        favoriteList.add(eventRef);
                        addedNew = false;
                    }
                }
                favoriteList.add(this.favorites[i]);
            }
            // Still true after the loop means no entry equal to or larger than eventRef was met,
            // so it is appended at the end.
            if (addedNew) {
                favoriteList.add(eventRef);
            }
        } else {
            favoriteList.add(eventRef);
        }
        int listSize = favoriteList.size();
        if (listSize > 0) {
            this.favorites = new int[listSize][];
            favoriteList.copyTo(this.favorites);
            return;
        }
        this.favorites = null;
    }

    /**
     * Draws the current screen, then at most one notice box on top, taken in the fixed order of
     * the if chain below; inputDirty is cleared last.
     */
    public void paint(Graphics g) {
        switch (this.screen) {
            case 1: {
                this.paintChannelBar(g);
                break;
            }
            case 2: {
                this.paintStatus(g);
                break;
            }
            case 4: {
                this.paintDayList(g);
                break;
            }
            case 8: {
                this.paintSearch(g);
                break;
            }
            case 16: {
                this.paintMainMenu(g, "главное меню");
                break;
            }
            case 32: {
                this.paintChannelMenu(g, "каналы");
                break;
            }
            case 64: {
                this.paintProgramList(g);
                break;
            }
            case 128: {
                this.paintProgramList(g);
                break;
            }
            case 256: {
                this.paintAbout(g);
                break;
            }
            case 512: {
                this.paintChannelList(g);
                break;
            }
            case 1024: {
                // The start bar is drawn only on the first paint; later paints of screen 1024 show
                // the status box.
                if (this.firstPaint) {
                    ProgressBar.getInstance().draw(g, 1, "запуск...", 1);
                    this.firstPaint = false;
                    break;
                }
                this.paintStatus(g);
                break;
            }
            case 2048: {
                this.paintFavoritePrograms(g);
                break;
            }
            case 4096: {
                this.paintService(g);
                break;
            }
            case 8192: {
                this.paintSettings(g);
                break;
            }
            case 16384: {
                this.paintChannelProps(g);
                break;
            }
            case 32768: {
                this.paintNews(g);
                break;
            }
            case 65536: {
                this.paintKeys(g);
                break;
            }
            case 131072: {
                this.progressBar.draw(g, this.progressValue, this.progressText, this.progressTotal);
            }
        }
        // Only the first set notice flag is drawn; the others stay set until processKey clears
        // them.
        if (this.newsAlert) {
            this.paintDialog(g, "Внимание", "На сайте свежая новость");
        } else if (this.nothingFound) {
            this.paintMessage(g, "Ничего не найдено");
        } else if (this.favoritesOutdated) {
            this.paintMessage(g, "Избранное устарело");
        } else if (this.restartRequired) {
            this.paintDialog(g, "Внимание", "Требуется перезапуск");
        } else if (this.errorShown) {
            this.paintDialog(g, "Ошибка", this.errorText);
        } else if (this.showStatus) {
            this.paintStatus(g);
        }
        this.inputDirty = false;
    }

    /**
     * Empty schedule screen: eight vertical colour bands, each a gradient half and a solid half,
     * under centred lines naming the state of the current channel's schedule.
     */
    private void paintChannelBar(Graphics g) {
        int n;
        int[][] arrn = new int[][]{{11842740, 14540253}, {16776960, 16777113}, {65535, 10092543}, {65280, 7864183}, {16711935, 16751103}, {16711680, 16742263}, {255, 7829503}, {0, 4473924}};
        int n2 = arrn.length;
        // Band width is the screen width split eight ways; e.g. 176 pixels gives 22 per band, and
        // the gradient covers its first 11.
        int n3 = AppUtil.screenWidth / n2;
        int n4 = 0;
        while (n4 < n2) {
            AppUtil.drawGradientBar(g, n4 * n3, 0, n4 * n3 + n3 / 2, AppUtil.screenHeight, arrn[n4][1], arrn[n4][0], 1);
            g.setColor(arrn[n4][0]);
            g.fillRect(n4 * n3 + n3 / 2, 0, (n4 + 1) * n3, AppUtil.screenHeight);
            ++n4;
        }
        String string = "";
        // Status below 2 and status 3 name the channel's state; for a stored channel the line
        // reports scheduleOutdated, or stays empty.
        string = this.channelStatus[this.currentChannelIndex] < 2 ? "не загружена" : (this.channelStatus[this.currentChannelIndex] == 3 ? "испорчена" : (this.scheduleOutdated ? "устарела" : ""));
        String[] arrstring = new String[]{"Телепрограмма", string, "выберите Загрузить", "в меню"};
        int n5 = arrstring.length;
        for (n4 = 0; n4 < n5; ++n4) {
            // The block of lines is centred vertically in the space below the header.
            n = (AppUtil.screenHeight - AppUtil.headerHeight) / 2 - n5 * this.itemHeight / 2;
            String string2 = arrstring[n4];
            AppUtil.drawText(g, string2, AppUtil.screenWidth / 2 - AppUtil.textWidth(string2) / 2, n + n4 * this.itemHeight);
        }
    }

    /**
     * Builds the settings form once per visit and paints it. handleMenuAction reads its widgets,
     * and applyTimeZone replaces item 2, the label with the corrected time.
     */
    private void paintSettings(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Настройки");
            this.menu.addItem(new HeaderItem("Коррекция времени"));
            this.offsetField = new DateTimeField(this.settings[2], null);
            this.menu.addItem(this.offsetField);
            // The time label goes to position 2, right after the correction field, where
            // applyTimeZone removes and reinserts it.
            this.menu.insertItem(new LabelItem(this.currentTimeText), 2);
            this.menu.addItem(new HeaderItem("Клавиатура"));
            final String[] arrstring = new String[]{"Siemens", "SE"};
            // Pickers count from 1 while the stored indexes count from 0, hence the +1 here and
            // the -1 when handleMenuAction reads them back.
            this.keyboardPicker = new OptionPicker(arrstring, this.keyboardIndex + 1);
            this.menu.addItem(this.keyboardPicker);
            this.menu.addItem(new HeaderItem("Формат даты"));
            this.dateFormatPicker = new OptionPicker(AppUtil.splitFields(this.dateFormats), this.dateFormatIndex + 1);
            this.menu.addItem(this.dateFormatPicker);
            this.menu.addItem(new HeaderItem("Загрузка"));
            this.firstCheck = new CheckBoxItem("Звук в конце загрузки", false);
            this.firstCheck.checked = Integer.parseInt(this.settings[1]) == 1;
            this.menu.addItem(this.firstCheck);
            this.thirdCheck = new CheckBoxItem("Сейчас на ТВ + следующая", false);
            this.thirdCheck.checked = Integer.parseInt(this.settings[6]) == 1;
            this.menu.addItem(this.thirdCheck);
            this.menu.addItem(new HeaderItem("Высота"));
            this.input = new InputMenuItem(5, 1);
            this.input.setText(String.valueOf(AppUtil.screenHeight));
            this.menu.addItem(this.input);
            // The full-screen box exists only on platform type 4, and handleMenuAction reads
            // secondCheck under the same test.
            if (this.platformType == 4) {
                this.menu.addItem(new SpacerItem());
                this.secondCheck = new CheckBoxItem("FullScreenMode", false);
                this.secondCheck.checked = this.fullScreen;
                this.menu.addItem(this.secondCheck);
            }
            // reminderCheck is created only here, so code reading it must first test pimSupported.
            if (AppUtil.pimSupported) {
                this.menu.addItem(new HeaderItem("Функции"));
                this.reminderCheck = new CheckBoxItem("Вкл. напоминания", false);
                this.reminderCheck.checked = AppUtil.remindersEnabled;
                this.menu.addItem(this.reminderCheck);
            }
            this.extraButton = new CheckBox("Клавиши");
            this.menu.addItem(this.extraButton);
            this.okButton = new CheckBox("Готово", 0);
            this.menu.addItem(this.okButton);
            this.cancelButton = new CheckBox("Отмена", 2);
            this.menu.addItem(this.cancelButton);
            this.menu.addItem(new SpacerItem());
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * One header and one key field per action, in keyNames order; each field starts from the code
     * now in keyCodes.
     */
    private void paintKeys(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Выбор клавиш");
            String[] arrstring = AppUtil.splitFields(this.keyNames);
            int n = arrstring.length;
            this.keyFields = new KeyCodeField[n];
            for (int i = 0; i < n; ++i) {
                this.menu.addItem(new HeaderItem(arrstring[i]));
                this.keyFields[i] = new KeyCodeField(AppUtil.keyCodes[i]);
                this.menu.addItem(this.keyFields[i]);
            }
            this.menu.addItem(new SpacerItem());
            this.extraButton = new CheckBox("По умолчанию");
            this.menu.addItem(this.extraButton);
            this.okButton = new CheckBox("Готово", 0);
            this.menu.addItem(this.okButton);
            this.cancelButton = new CheckBox("Отмена", 2);
            this.menu.addItem(this.cancelButton);
            this.menu.addItem(new SpacerItem());
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Service form: labels from serviceInfo, with a reset button after the download totals and a
     * delete button after the storage figures.
     */
    private void paintService(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Сервис");
            this.menu.addItem(new LabelItem(this.serviceInfo[0]));
            this.menu.addItem(new LabelItem(this.serviceInfo[1]));
            this.menu.addItem(new LabelItem(this.serviceInfo[2]));
            this.menu.addItem(new LabelItem(this.serviceInfo[3]));
            this.okButton = new CheckBox("сброс");
            this.menu.addItem(this.okButton);
            this.menu.addItem(new LabelItem(this.serviceInfo[4]));
            this.menu.addItem(new LabelItem(this.serviceInfo[5]));
            this.menu.addItem(new LabelItem(this.serviceInfo[6]));
            this.menu.addItem(new LabelItem(this.serviceInfo[7]));
            this.menu.addItem(new LabelItem(this.serviceInfo[8]));
            this.menu.addItem(new LabelItem(this.serviceInfo[9]));
            this.extraButton = new CheckBox("удалить");
            this.menu.addItem(this.extraButton);
            this.cancelButton = new CheckBox("назад");
            this.menu.addItem(this.cancelButton);
            this.menu.addItem(new SpacerItem());
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * A spacer and then one check box per channel, so channel i is item i+1 as
     * applyChannelSelection and readChannelSelection expect; ticks come from the status unless
     * channelChecks holds a pending selection.
     */
    private void paintChannelList(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Выбор каналов");
            this.menu.addItem(new SpacerItem());
            for (int i = 0; i < AppUtil.channelCount; ++i) {
                // The label adds the time shift in formatOffset form; e.g. 90 minutes shows as
                // (+0130).
                CheckBoxItem checkBoxItem = new CheckBoxItem(channelNames[i] + " (" + AppUtil.formatOffset(this.channelOffsets[i]) + ")", this.channelStatus[i] > 0);
                if (this.channelChecks != null) {
                    checkBoxItem.checked = this.channelChecks[i];
                }
                this.menu.addItem(checkBoxItem);
            }
            // Returning from channel properties reselects the row that was edited.
            if (this.restoreChannelSelection) {
                this.menu.selectItem(this.channelListIndex);
            }
            this.extraButton = new CheckBox("Загрузить");
            this.menu.addItem(this.extraButton);
            this.okButton = new CheckBox("Готово", 0);
            this.menu.addItem(this.okButton);
            this.cancelButton = new CheckBox("Отмена", 2);
            this.menu.addItem(this.cancelButton);
            this.menu.addItem(new SpacerItem());
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Edits the time shift of the channel at channelListIndex - 1, the selected row minus the
     * leading spacer.
     */
    private void paintChannelProps(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Свойства канала");
            this.menu.addItem(new LabelItem(channelNames[this.channelListIndex - 1]));
            this.menu.addItem(new HeaderItem("Сдвиг времени"));
            this.offsetField = new DateTimeField(AppUtil.formatOffset(this.channelOffsets[this.channelListIndex - 1]), null);
            this.menu.addItem(this.offsetField);
            this.menu.addItem(new SpacerItem());
            this.okButton = new CheckBox("Готово", 0);
            this.menu.addItem(this.okButton);
            // On this form extraButton is the cancel button.
            this.extraButton = new CheckBox("Отмена", 2);
            this.menu.addItem(this.extraButton);
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Fixed info lines plus total and free memory in whole Kbytes and the profile name picked by
     * platformType.
     */
    private void paintAbout(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("О программе");
            String[] arrstring = new String[]{"Default MIDP 1.0", "Nokia", "Siemens", "Motorola", "Default MIDP 2.0"};
            String[] arrstring2 = new String[]{"Версия: 0.5", "Авторы:", "(C) First Author", "www.first-author.example", "(C) Second Author", "www.second-author.example", "Инструкция:", "tv.second-author.example", "E-Mail:", "tv@second-author.example", "Всего памяти:", (this.runtime.totalMemory() / 1024L) + " Kbyte", "Свободно:", (this.runtime.freeMemory() / 1024L) + " Kbyte", "Профиль", arrstring[this.platformType]};
            int n = arrstring2.length;
            for (int i = 0; i < n; ++i) {
                this.menu.addItem(new LabelItem(arrstring2[i]));
            }
            this.menu.addItem(new SpacerItem());
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Without news the form offers a download button. Otherwise news field 2 is the heading, field
     * 1 the first line, and fields from 3 on alternate row colours.
     */
    private void paintNews(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Новости");
            if (this.news == null) {
                this.menu.addItem(new SpacerItem(10));
                this.okButton = new CheckBox("Загрузить");
                this.menu.addItem(this.okButton);
                this.extraButton = new CheckBox("Отмена");
                this.menu.addItem(this.extraButton);
            } else {
                int n = this.news.length;
                this.menu.addItem(new HeaderItem(codec.decode(this.news[2])));
                this.menu.addItem(new ProgramItem(this, this.news[1], 10460157, false));
                for (int i = 3; i < n; ++i) {
                    this.menu.addItem(new ProgramItem(this, this.news[i], i % 2 == 0 ? RowColors.evenColor : RowColors.oddColor, false));
                }
            }
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Search form with the query field, three option boxes and two buttons; the overlay and, once
     * per setCursor, the character picker are drawn on top.
     */
    private void paintSearch(Graphics g) {
        if (this.menu == null) {
            this.menu = new Menu("Поиск");
            this.menu.addItem(new SpacerItem());
            this.input = new InputMenuItem(20, 131);
            this.menu.addItem(this.input);
            this.menu.addItem(new SpacerItem());
            this.firstCheck = new CheckBoxItem("В текущем канале", false);
            this.menu.addItem(this.firstCheck);
            this.secondCheck = new CheckBoxItem("Только сегодня", false);
            this.menu.addItem(this.secondCheck);
            this.thirdCheck = new CheckBoxItem("В историю запросов", false);
            this.menu.addItem(this.thirdCheck);
            this.okButton = new CheckBox("Искать", 0);
            this.menu.addItem(this.okButton);
            this.cancelButton = new CheckBox("Отмена", 2);
            this.menu.addItem(this.cancelButton);
            this.menu.addItem(new SpacerItem());
            this.menu.layout();
        }
        this.menu.paint(g);
        if (overlay != null) {
            overlay.paint(g);
        }
        if (this.cursorVisible) {
            this.paintCursor(g);
        }
        // The picker shows only on the paint right after setCursor.
        this.cursorVisible = false;
    }

    /**
     * Draws the candidate characters on a yellow strip and highlights the cell of cursorChar; if
     * cursorChar is not among them, the first cell is highlighted.
     */
    public final void paintCursor(Graphics g) {
        int n = this.cursorChars.length;
        int n2 = AppUtil.cursorWidth(this.cursorChars, n);
        g.setColor(16776960);
        g.fillRect(2, this.cursorY + 2, n2 + 1, font.getLineHeight() + 1);
        int n3 = 0;
        // The highlight starts at the summed width of the characters before the match.
        for (int i = 0; i < n; ++i) {
            if (this.cursorChar != this.cursorChars[i]) continue;
            n3 = i;
            break;
        }
        int n5 = AppUtil.cursorWidth(this.cursorChars, n3);
        g.setColor(8947967);
        g.fillRect(2 + n5, this.cursorY + 2, this.cursorCellWidth + 1, font.getLineHeight() + 1);
        g.drawRect(1, this.cursorY + 1, n2 + 2, font.getLineHeight() + 2);
        int n4 = this.cursorY + 1 + (font.getLineHeight() + 2) / 2 - font.getLineHeight() / 2;
        g.setColor(0);
        AppUtil.drawText(g, new String(this.cursorChars), 3, n4);
    }

    /**
     * Pixel width of the first n characters, summed one character at a time.
     */
    private static int cursorWidth(char[] arrc, int n) {
        int n2 = 0;
        for (int i = 0; i < n; ++i) {
            char c = arrc[i];
            n2 += AppUtil.charWidth(c);
        }
        return n2;
    }

    /**
     * Stores the picker state and flags it for the next paint; the caller repaints.
     */
    public final void setCursor(char c, char[] arrc, int n, int n2) {
        this.cursorChar = c;
        this.cursorChars = arrc;
        this.cursorCellWidth = n;
        this.cursorY = n2;
        this.cursorVisible = true;
    }

    /**
     * Builds the main menu popup; clearing taskActive stops a running task once the menu is up.
     */
    private void paintMainMenu(Graphics g, String string) {
        if (this.menu == null) {
            this.taskActive = false;
            this.menu = new Menu(string, true);
            String[] arrstring = AppUtil.splitFields(this.mainMenuItems);
            int n = arrstring.length;
            this.updateLayout(n);
            for (int i = 0; i < n; ++i) {
                this.menu.addItem(new TitleItem(arrstring[i]));
            }
            // A menuIndex above the entry count falls back to the first entry.
            this.menu.selectItem(this.menuIndex <= n ? this.menuIndex : 0);
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Popup with the favourites and now-on-TV entries followed by each ticked channel; the current
     * channel is preselected, two places down because of the leading entries.
     */
    private void paintChannelMenu(Graphics g, String string) {
        if (this.menu == null) {
            this.taskActive = false;
            this.menu = new Menu(string, true);
            this.updateLayout(this.visibleChannels.length + 2);
            int channelIndex = 0;
            int selectedIndex = 0;
            this.menu.addItem(new TitleItem("Избранное"));
            this.menu.addItem(new TitleItem("Сейчас на ТВ"));
            for (int i = 0; i < AppUtil.channelCount; ++i) {
                // Only ticked channels are listed, in the order of visibleChannels, so a menu
                // position minus 2 indexes that array.
                if (this.channelStatus[i] <= 0) continue;
                this.menu.addItem(new TitleItem(channelNames[i]));
                if (i == this.currentChannelIndex) {
                    selectedIndex = channelIndex;
                }
                ++channelIndex;
            }
            this.menu.selectItem(selectedIndex + 2);
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * The list gets its natural height unless that exceeds half the screen, in which case
     * popupMaxHeight is used. Example: 9 items of 15 plus popupTitleHeight 10 is 145, which is
     * above 80 on a 160 pixel screen.
     */
    private void updateLayout(int n) {
        int n2;
        Menu.height = (n2 = n * this.itemHeight + AppUtil.popupTitleHeight) > AppUtil.screenHeight / 2 ? this.popupMaxHeight : n2;
        Menu.width = this.popupWidth;
    }

    /**
     * Builds the current channel's day view: the title is the formatted date of
     * dayNumbers[dayIndex], the subtitle the channel name, and each line becomes a ProgramItem
     * with its favourite and reminder marks.
     */
    private void paintDayList(Graphics g) {
        if (this.menu == null) {
            // A day number d becomes a time as (d + 13560) days in milliseconds, the inverse of
            // the day numbering in parseSchedule.
            AppUtil.clock.setTimeWithOffset((long)(this.dayNumbers[this.dayIndex] + 13560) * 86400000L);
            String string = AppUtil.clock.formatDate(this.dateFormatIndex);
            String string2 = channelNames[this.currentChannelIndex];
            this.menu = new Menu(string, string2, this.dayIndex, this.lastDayIndex, this.displayMode, this.clockVisible, false);
            // Scroll choice: dayScroll for modes 1 to 3 unless reset, then savedScroll when
            // restoring, then endScroll; the last one that applies wins.
            if (this.displayMode > 0 && this.displayMode < 4 && !this.resetScroll) {
                this.menu.scrollOffset = this.dayScroll;
            }
            if (this.restoreScroll) {
                this.menu.scrollOffset = this.savedScroll;
            }
            this.restoreScroll = false;
            this.resetScroll = false;
            if (this.scrollToEnd) {
                this.scrollToEnd = false;
                this.menu.scrollOffset = this.endScroll;
            }
            int n = this.dayPrograms[this.dayIndex].length;
            for (int i = 0; i < n; ++i) {
                byte[] arrby = this.dayPrograms[this.dayIndex][i];
                // Lines start with HH:MM; e.g. 01:30 gives 90, which is below 360, so 1530,
                // matching the minutes stored in favourites.
                int n2 = (arrby[0] - 48) * 10 + arrby[1] - 48;
                n2 *= 60;
                int n3 = (arrby[3] - 48) * 10 + arrby[4] - 48;
                // times before 06:00 belong to the previous programme day
                if ((n2 += n3) < 360) {
                    n2 += 1440;
                }
                // The triple {day, channel, minute} is the key shared with favourites and
                // reminders.
                int[] arrn = new int[]{this.dayNumbers[this.dayIndex], this.currentChannelIndex, n2};
                boolean favorite = this.isFavorite(arrn);
                boolean bl = pimSupported && AppUtil.remindersEnabled ? this.isReminder(arrn) : false;
                this.menu.addItem(new ProgramItem(this, arrby, i % 2 == 0 ? RowColors.evenColor : RowColors.oddColor, this.editFavorites, favorite, bl, arrn));
            }
            this.menu.layout();
        }
        this.menu.paint(g);
        // The reminder popup is drawn only in mark mode with reminders on.
        if (pimSupported && AppUtil.remindersEnabled && overlay != null && this.editFavorites) {
            overlay.paint(g);
        }
        // Each paint with the clock shown makes sure the clock thread runs.
        if (this.clockVisible) {
            this.startClockThread();
        }
    }

    /**
     * Builds the search results (screen 64) or now-on-TV (screen 128) list from searchResults,
     * with the clock in the title for search and in the subtitle for now on TV.
     */
    private void paintProgramList(Graphics g) {
        if (this.menu == null) {
            String string;
            String string2;
            if (this.screen == 64) {
                string = "Поиск " + this.getClock();
                string2 = this.searchText;
            } else {
                string = "Сейчас на ТВ";
                string2 = this.getClock();
            }
            // Display modes 1 and 3 pass 1 to the menu, other modes 0.
            this.menu = new Menu(string, string2, this.dayIndex, 0, this.displayMode != 1 && this.displayMode != 3 ? 0 : 1, this.clockVisible, false);
            if (this.displayMode > 0 && this.displayMode < 4 && !this.resetScroll) {
                this.menu.scrollOffset = this.dayScroll;
            }
            if (this.restoreScroll) {
                this.menu.scrollOffset = this.savedScroll;
            }
            this.restoreScroll = false;
            this.resetScroll = false;
            if (this.scrollToEnd) {
                this.scrollToEnd = false;
                this.menu.scrollOffset = this.endScroll;
            }
            int n2 = this.searchResults.length;
            byte[] arrby;
            // The loop stops at the end of the array or at the first null entry.
            for (int i = 0; i < n2 && (arrby = this.searchResults[i]) != null; ++i) {
                // A byte of 124 is '|'; such lines become headers with the bar removed.
                if (arrby[0] == 124) {
                    String string3 = codec.decode(arrby).substring(1);
                    this.menu.addItem(new HeaderItem(string3));
                    continue;
                }
                this.menu.addItem(new TextBlockItem(arrby, i % 2 == 0 ? RowColors.evenColor : RowColors.oddColor));
            }
            this.menu.layout();
        }
        this.menu.paint(g);
    }

    /**
     * Builds the favourites day view once favoritesReady is set; until then only the notices are
     * painted.
     */
    private void paintFavoritePrograms(Graphics g) {
        if (this.menu == null && this.favoritesReady) {
            AppUtil.clock.setTimeWithOffset((long)(this.favoriteDays[this.dayIndex] + 13560) * 86400000L);
            String string = "Избранное";
            String string2 = AppUtil.clock.formatDate(this.dateFormatIndex);
            int n;
            // Modes 1 and 3 become 1 and mode 2 becomes 0; 0 and 4, the mark mode, pass through
            // unchanged.
            if ((n = this.displayMode) != 1 && n != 3) {
                if (n == 2) {
                    n = 0;
                }
            } else {
                n = 1;
            }
            this.menu = new Menu(string, string2, this.dayIndex, this.lastDayIndex, n, this.clockVisible, false);
            if (this.displayMode > 0 && this.displayMode < 4 && !this.resetScroll) {
                this.menu.scrollOffset = this.dayScroll;
            }
            if (this.restoreScroll) {
                this.menu.scrollOffset = this.savedScroll;
            }
            this.restoreScroll = false;
            this.resetScroll = false;
            if (this.scrollToEnd) {
                this.scrollToEnd = false;
                this.menu.scrollOffset = this.endScroll;
            }
            int n1 = this.favoritePrograms[this.dayIndex].length;
            // Channel of the most recent header, used to key the lines under it; it is -1 until a
            // header is seen.
            int n2 = -1;
            for (int i = 0; i < n1; ++i) {
                byte[] arrby3;
                if ((arrby3 = this.favoritePrograms[this.dayIndex][i])[0] == 124) {
                    // header line: three digit channel index followed by the channel title
                    n2 = (arrby3[1] - 48) * 100 + (arrby3[2] - 48) * 10 + arrby3[3] - 48;
                    // The four bytes of bar and digits are cut off, leaving the channel name as
                    // the header text.
                    String string3 = codec.decode(arrby3).substring(4);
                    this.menu.addItem(new HeaderItem(string3));
                    continue;
                }
                // Same HH:MM to minutes rule as the day view, with times before 06:00 moved past
                // 1440.
                int n4 = (arrby3[0] - 48) * 10 + arrby3[1] - 48;
                n4 *= 60;
                int n5 = (arrby3[3] - 48) * 10 + arrby3[4] - 48;
                if ((n4 += n5) < 360) {
                    n4 += 1440;
                }
                int[] arrn = new int[]{this.favoriteDays[this.dayIndex], n2, n4};
                boolean favorite = this.isFavorite(arrn);
                // Reminder marks are not shown on the favourites screen.
                this.menu.addItem(new ProgramItem(this, arrby3, i % 2 == 0 ? RowColors.evenColor : RowColors.oddColor, this.editFavorites, favorite, false, arrn));
            }
            this.menu.layout();
        }
        if (this.menu != null) {
            this.menu.paint(g);
        }
    }

    /**
     * A key press hides the restart notice; while a task holds inputLocked the key is dropped.
     */
    public void keyPressed(int n) {
        this.restartRequired = false;
        if (!this.inputLocked) {
            this.processKey(this.translateKey(n));
        }
    }

    public void keyRepeated(int n) {
        int n2;
        // Repeats are taken at most every 200 ms after the last handled key, and never for a
        // configured action key, so only navigation and other keys auto-repeat.
        if (System.currentTimeMillis() - this.lastKeyTime > 200L && !this.inputLocked && (n2 = this.translateKey(n)) != AppUtil.keyMainMenu && n2 != AppUtil.keyChannelMenu && n2 != AppUtil.keyFire && n2 != AppUtil.keyStar && n2 != AppUtil.keyZero && n2 != AppUtil.keyDelete && n2 != AppUtil.keyHash && n2 != AppUtil.keyThree && n2 != AppUtil.keyOne && n2 != AppUtil.keySeven && n2 != AppUtil.keyNine) {
            this.processKey(n2);
        }
    }

    /**
     * Clears the notices, lets the open menu handle the key, records list state for goBack, then
     * tries the screen-level bindings in order; the first one that matches ends the method.
     */
    private void processKey(int n) {
        this.inputDirty = true;
        this.lastKeyTime = System.currentTimeMillis();
        this.errorShown = false;
        this.nothingFound = false;
        this.favoritesOutdated = false;
        this.newsAlert = false;
        // On the day list the scroll offset is kept before the key can move it.
        if (this.screen == 4) {
            this.saveScrollPosition();
        }
        // Screen 1, the status screens and the download progress have no menu. Settings re-read
        // the time correction after each handled key, so the time label follows the input.
        if (this.screen != 1 && this.menu != null && this.menu.handleKey(n)) {
            if (this.screen == 8192) {
                this.applyTimeZone();
            }
            this.repaintScreen();
        }
        // 2245 covers screens 1, 4, 64, 128 and 2048: the list screens goBack returns to, with
        // menu index and scroll. A list whose menu is not built yet keeps the scroll saved last.
        if ((this.screen & 2245) > 0) {
            this.previousScreen = this.screen;
            this.savedMenuIndex = this.menuIndex;
            if (this.screen != 1 && this.menu != null) {
                this.savedScroll = this.menu.scrollOffset;
            }
        }
        // The channel list's selected row is kept for the properties screen.
        if (this.screen == 512) {
            this.channelListIndex = this.menu.selected;
        }
        // LEFT or 4 and RIGHT or 6 page through days on screens 4 and 2048 within 0 to
        // lastDayIndex, and the menu is rebuilt for the new day.
        if ((n == Canvas.LEFT || n == Canvas.KEY_NUM4) && (this.screen & 2052) > 0 && this.dayIndex > 0) {
            --this.dayIndex;
            this.menu = null;
            this.repaintScreen();
            return;
        }
        if ((n == Canvas.RIGHT || n == Canvas.KEY_NUM6) && (this.screen & 2052) > 0 && this.dayIndex < this.lastDayIndex) {
            ++this.dayIndex;
            this.menu = null;
            this.repaintScreen();
            return;
        }
        // 2501 is the mask 2245 plus screen 256. The channel menu needs at least one ticked
        // channel and is not opened in mark mode.
        if (n == AppUtil.keyChannelMenu && this.visibleChannels != null && !this.editFavorites && (this.screen & 2501) > 0) {
            this.screen = 32;
            this.closeCurrentMenu();
            this.repaintScreen();
            return;
        }
        // On the channel list this key opens the highlighted channel's properties, keeping the
        // current ticks in channelChecks.
        if (n == AppUtil.keyChannelMenu && this.screen == 512) {
            this.restoreChannelSelection = true;
            this.channelChecks = this.readChannelSelection();
            this.screen = 16384;
            this.closeCurrentMenu();
            this.repaintScreen();
            return;
        }
        if (n == AppUtil.keyMainMenu && !this.editFavorites && (this.screen & 2501) > 0) {
            this.closeCurrentMenu();
            this.screen = 16;
            this.repaintScreen();
            return;
        }
        // From the news screen the main menu opens only once news is loaded.
        if (n == AppUtil.keyMainMenu && this.screen == 32768 && this.news != null) {
            this.closeCurrentMenu();
            this.screen = 16;
            this.repaintScreen();
            return;
        }
        // Toggles mark mode on screens 4 and 2048, saving the display mode to restore on the way
        // out.
        if (n == AppUtil.keyFavorites && (this.screen & 2052) > 0) {
            if (!this.editFavorites) {
                this.editFavorites = true;
                this.savedDisplayMode = this.displayMode;
                this.displayMode = 4;
            } else {
                this.editFavorites = false;
                this.displayMode = this.savedDisplayMode;
            }
            this.menu = null;
            this.repaintScreen();
            return;
        }
        // The back key never reaches the bindings in the else branch. 37680 covers screens 16, 32,
        // 256, 512, 4096 and 32768.
        if (n == AppUtil.keyStar) {
            if ((this.screen & 37680) > 0) {
                this.goBack();
                return;
            }
            // Settings items 1 and 11 are the time correction and height fields, and search item 1
            // is the query; while one of them is selected, back keeps the form open.
            if (this.screen == 8192 && this.menu.selected != 1 && this.menu.selected != 11) {
                this.goBack();
                return;
            }
            if (this.screen == 8 && this.menu.selected != 1) {
                this.goBack();
                return;
            }
        } else {
            // 127496 covers screens 8, 512, 4096, 8192, 16384, 32768 and 65536, the forms whose
            // buttons handleMenuAction reads.
            if (n == AppUtil.keyFire && (this.screen & 127496) > 0) {
                this.handleMenuAction();
                return;
            }
            // 48 covers screens 16 and 32, the two popup menus, where 5 also selects.
            if ((n == AppUtil.keyFire || n == Canvas.KEY_NUM5) && (this.screen & 48) > 0) {
                this.handleMenuSelect();
                return;
            }
            // 2244 covers screens 4, 64, 128 and 2048. keyThree flips the 2 bit of displayMode: 0
            // and 2 swap, as do 1 and 3.
            if (n == AppUtil.keyThree && (this.screen & 2244) > 0) {
                if (this.displayMode == 0) {
                    this.displayMode = 2;
                } else if (this.displayMode == 1) {
                    this.displayMode = 3;
                } else if (this.displayMode == 2) {
                    this.displayMode = 0;
                } else if (this.displayMode == 3) {
                    this.displayMode = 1;
                }
                this.menu = null;
                this.repaintScreen();
                return;
            }
            // keySeven rebuilds the list from the top; 2500 is 2244 plus screen 256.
            if (n == AppUtil.keySeven && (this.screen & 2500) > 0) {
                this.menu = null;
                this.resetScroll = true;
                this.repaintScreen();
                return;
            }
            // keyNine reads the maximum scroll before dropping the menu, and the rebuild jumps
            // there.
            if (n == AppUtil.keyNine && (this.screen & 2500) > 0 && this.menu != null) {
                this.endScroll = this.menu.getMaxScroll();
                this.menu = null;
                this.scrollToEnd = true;
                this.repaintScreen();
                return;
            }
            // Exit is offered from the list screens and the about screen.
            if (n == AppUtil.keyHash && (this.screen & 2501) > 0) {
                this.saveAndExit();
                return;
            }
            // keyOne flips the 1 bit of displayMode: 0 and 1 swap, as do 2 and 3.
            if (n == AppUtil.keyOne && (this.screen & 2244) > 0) {
                if (this.displayMode == 0) {
                    this.displayMode = 1;
                } else if (this.displayMode == 1) {
                    this.displayMode = 0;
                } else if (this.displayMode == 2) {
                    this.displayMode = 3;
                } else if (this.displayMode == 3) {
                    this.displayMode = 2;
                }
                this.menu = null;
                this.repaintScreen();
                return;
            }
            // keyZero shows or hides the clock footer and starts its thread when shown.
            if (n == AppUtil.keyZero && (this.screen & 2244) > 0) {
                this.clockVisible = !this.clockVisible;
                if (this.clockVisible) {
                    this.startClockThread();
                }
                this.menu = null;
                this.repaintScreen();
                return;
            }
            // No binding matched, so the clock thread may redraw again.
            this.inputDirty = false;
        }
    }

    /**
     * Stops the clock, closes the reminder store, writes options, search history, channels and
     * favourites with status text between the steps, and then asks the midlet to quit.
     */
    private void saveAndExit() {
        this.clockRunning = false;
        if (AppUtil.pimSupported) {
            ReminderStore.getInstance().close();
        }
        this.showStatus = true;
        this.menu = null;
        // A list screen stays current underneath while showStatus paints the status box over it.
        this.screen = this.scheduleOutdated ? 1 : 4;
        // Mark mode's value 4 is not saved; the earlier display mode is put back first.
        if (this.displayMode > 3) {
            this.displayMode = this.savedDisplayMode;
        }
        this.statusEnabled = true;
        this.setStatus("Сохр. параметров.");
        this.saveState(1);
        this.saveState(4);
        this.setStatus("Сохр. параметров..");
        this.saveState(2);
        this.setStatus("Сохр. параметров...");
        this.saveState(3);
        this.setStatus("Завершение работы...");
        // Clearing the statics lets a later getInstance and show start from a new instance.
        instance = null;
        nativeCanvas = null;
        ((TVControl)this.midlet).quit();
    }

    /**
     * Returns to previousScreen with its menu index and scroll; an outdated schedule leads to
     * screen 1 instead.
     */
    private void goBack() {
        if (this.scheduleOutdated) {
            this.screen = 1;
            this.repaintScreen();
            return;
        }
        // Leaving the channel list after editing the current channel's shift re-parses that
        // channel, so the new shift takes effect.
        if (this.screen == 512 && this.isCurrentShiftChanged()) {
            this.channelChecks = null;
            this.showMessage(2, "Распаковка. ");
            this.startLoading(this.currentChannelIndex);
            return;
        }
        if (this.screen == 512) {
            this.channelChecks = null;
        }
        this.menuIndex = this.savedMenuIndex;
        // restoreScroll makes the rebuilt list reuse savedScroll.
        this.restoreScroll = true;
        this.screen = this.previousScreen;
        this.menu = null;
        this.repaintScreen();
    }

    /**
     * changedOffsets is null until the channel list is opened from the main menu, and then nothing
     * counts as changed.
     */
    private boolean isCurrentShiftChanged() {
        if (this.changedOffsets != null) {
            return this.changedOffsets[this.currentChannelIndex];
        }
        return false;
    }

    /**
     * Acts on whichever button of the current form is ticked; each branch clears the tick first,
     * so the next key does not fire it again.
     */
    private void handleMenuAction() {
        switch (this.screen) {
            case 4096: {
                // Reset sets both download counters to 0 and rebuilds the screen with the new
                // figures.
                if (this.okButton.isChecked()) {
                    this.okButton.setChecked(false);
                    this.downloadedThisSession = 0;
                    this.downloadedBefore = 0;
                    this.updateStorageInfo();
                    this.closeCurrentMenu();
                    this.repaintScreen();
                }
                // Delete removes every store but the options, unticks all channels and rebuilds
                // the screen.
                if (this.extraButton.isChecked()) {
                    this.extraButton.setChecked(false);
                    this.deleteStores();
                    this.updateStorageInfo();
                    this.closeCurrentMenu();
                    this.repaintScreen();
                }
                if (this.cancelButton.isChecked()) {
                    this.cancelButton.setChecked(false);
                    this.goBack();
                    return;
                }
                break;
            }
            case 512: {
                // Done applies the ticks and returns; Download applies them and starts a schedule
                // download when any channel is ticked.
                this.restoreChannelSelection = false;
                if (this.okButton.isChecked()) {
                    this.okButton.setChecked(false);
                    this.applyChannelSelection();
                    this.goBack();
                    return;
                }
                if (this.extraButton.isChecked()) {
                    this.extraButton.setChecked(false);
                    this.applyChannelSelection();
                    if (this.visibleChannels != null && this.visibleChannels.length > 0) {
                        this.channelChecks = null;
                        this.startDownload(0);
                        return;
                    }
                    break;
                }
                if (this.cancelButton.isChecked()) {
                    this.cancelButton.setChecked(false);
                    this.goBack();
                    return;
                }
                break;
            }
            case 16384: {
                if (this.okButton.isChecked()) {
                    this.okButton.setChecked(false);
                    String string = this.offsetField.getText();
                    // An invalid shift text leaves the old value, while the channel is still
                    // flagged as changed.
                    if (AppUtil.isValidTimeZone(string)) {
                        this.channelOffsets[this.channelListIndex - 1] = DateTimeHelper.parseOffset(string);
                    }
                    this.screen = 512;
                    this.changedOffsets[this.channelListIndex - 1] = true;
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                if (this.extraButton.isChecked()) {
                    this.extraButton.setChecked(false);
                    this.screen = 512;
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                break;
            }
            // Download fetches the news page in mode 1; cancel returns to the previous screen.
            case 32768: {
                if (this.okButton.isChecked()) {
                    this.okButton.setChecked(false);
                    this.startDownload(1);
                    return;
                }
                if (this.extraButton.isChecked()) {
                    this.extraButton.setChecked(false);
                    this.goBack();
                    return;
                }
                break;
            }
            case 65536: {
                if (this.okButton.isChecked()) {
                    this.okButton.setChecked(false);
                    // Only keyCodes and the "tv_key_0.5" record change here. keyMainMenu and the
                    // other single fields keep their values, and the restart notice is raised.
                    int n = AppUtil.keyCodes.length;
                    for (int i = 0; i < n; ++i) {
                        AppUtil.keyCodes[i] = this.keyFields[i].keyCode;
                    }
                    this.saveState(5);
                    this.screen = 8192;
                    this.restartRequired = true;
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                if (this.cancelButton.isChecked()) {
                    this.cancelButton.setChecked(false);
                    this.screen = 8192;
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                // Defaults go into the key statics at once, and the key form is rebuilt to show
                // them.
                if (this.extraButton.isChecked()) {
                    this.extraButton.setChecked(false);
                    this.setDefaultKeys();
                    this.screen = 65536;
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                break;
            }
            // An empty query does nothing. Otherwise the options are read, the query may join the
            // history, and the search task starts.
            case 8: {
                if (this.okButton.isChecked()) {
                    String string;
                    this.okButton.setChecked(false);
                    if ((string = this.input.getText()).length() > 0) {
                        // -1 makes the next channel menu pick reload even the same channel.
                        this.selectedChannel = -1;
                        this.showMessage(2, "   Поиск.   ");
                        this.searchText = string;
                        // A ticked current-channel box gives mode 0, else mode 1, all channels.
                        this.searchMode = this.firstCheck.checked ? 0 : 1;
                        this.searchTodayOnly = this.secondCheck.checked;
                        if (this.thirdCheck.checked) {
                            ObjectList historyList = new ObjectList();
                            if (searchHistory != null) {
                                historyList.setArray(searchHistory);
                            }
                            // A query already in the history is not added again; e.g. history {a,
                            // b} plus b stays two entries.
                            if (historyList.size() < 1) {
                                historyList.add(string);
                                searchHistory = new String[historyList.size()];
                                historyList.copyTo(searchHistory);
                            } else if (historyList.size() > 0 && historyList.indexOf(string) < 0) {
                                historyList.add(string);
                                searchHistory = new String[historyList.size()];
                                historyList.copyTo(searchHistory);
                            }
                        }
                        this.menu = null;
                        this.startSearch();
                        return;
                    }
                    break;
                }
                if (this.cancelButton.isChecked()) {
                    this.cancelButton.setChecked(false);
                    this.goBack();
                    return;
                }
                break;
            }
            case 8192: {
                if (this.okButton.isChecked()) {
                    this.okButton.setChecked(false);
                    // Changing the keyboard choice requires a restart.
                    int n = this.keyboardPicker.getIndex() - 1;
                    if (this.keyboardIndex != n) {
                        this.keyboardIndex = n;
                        this.restartRequired = true;
                    }
                    // The date format applies from the next date that is formatted, without a
                    // restart.
                    this.dateFormatIndex = this.dateFormatPicker.getIndex() - 1;
                    this.settings[1] = this.firstCheck.checked ? "1" : "0";
                    this.settings[6] = this.thirdCheck.checked ? "1" : "0";
                    // reminderCheck exists only when pimSupported, which is why that is tested
                    // first.
                    if (pimSupported && AppUtil.remindersEnabled != this.reminderCheck.checked) {
                        this.settings[12] = this.reminderCheck.checked ? "1" : "0";
                        this.restartRequired = true;
                    }
                    // Only a changed full-screen box writes "1" into settings[7] and asks for a
                    // restart.
                    if (this.platformType == 4 && this.fullScreen != this.secondCheck.checked) {
                        this.settings[7] = "1";
                        this.fullScreen = this.secondCheck.checked;
                        this.restartRequired = true;
                    }
                    // The correction text is stored as typed; applyTimeZone checks it wherever it
                    // is used.
                    this.settings[2] = this.offsetField.getText();
                    String string = this.input.getText();
                    int parseInt = 0;
                    // Heights of 50 or less are ignored, as is the current height; so is a field
                    // that holds no number, such as an empty one or a lone '-'.
                    try {
                        parseInt = Integer.parseInt(string);
                    }
                    catch (NumberFormatException numberFormatException) {
                    }
                    // e.g. 200 typed on a 160 pixel screen sets both heights to 200 and stores
                    // "200" in settings[7].
                    if (parseInt > 50 && parseInt != AppUtil.screenHeight) {
                        this.settings[7] = string;
                        AppUtil.clipHeight = parseInt;
                        AppUtil.screenHeight = parseInt;
                        this.restartRequired = true;
                    }
                    // Options are saved at once, before returning.
                    this.saveState(1);
                    this.goBack();
                    return;
                }
                if (this.extraButton.isChecked()) {
                    this.extraButton.setChecked(false);
                    this.screen = 65536;
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                if (this.cancelButton.isChecked()) {
                    this.cancelButton.setChecked(false);
                    this.goBack();
                    return;
                }
                break;
            }
        }
    }

    /**
     * Main menu cases follow the order of mainMenuItems; on the channel menu the pick opens
     * favourites, now on TV or a channel.
     */
    private void handleMenuSelect() {
        if (this.screen == 16) {
            this.menuIndex = this.menu.selected;
            switch (this.menuIndex) {
                case 0: {
                    // The channel menu opens only when some channel is ticked.
                    if (this.visibleChannels != null) {
                        this.showMessage(32, null);
                        this.repaintScreen();
                        return;
                    }
                    break;
                }
                case 1: {
                    // Search opens only when the schedule is usable; otherwise only a repaint
                    // happens.
                    if (!this.scheduleOutdated) {
                        this.showMessage(8, null);
                        this.dayScroll = 0;
                    }
                    this.repaintScreen();
                    return;
                }
                case 2: {
                    if (this.visibleChannels != null && this.visibleChannels.length > 0) {
                        this.startDownload(0);
                        return;
                    }
                    break;
                }
                case 3: {
                    this.showMessage(512, null);
                    // A new flag array per visit records which shifts get edited.
                    this.changedOffsets = new boolean[AppUtil.channelCount];
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                case 4: {
                    this.showMessage(8192, null);
                    // Settings show the current time with the saved correction.
                    AppUtil.clock.setOffsetMinutes(this.timeZoneOffset);
                    this.currentTimeText = AppUtil.clock.formatDate(10);
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                case 5: {
                    // 100 matches no channel position, so the next channel menu pick is acted on.
                    this.selectedChannel = 100;
                    this.showMessage(4096, null);
                    this.updateStorageInfo();
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                case 6: {
                    this.selectedChannel = 100;
                    this.showMessage(32768, null);
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                case 7: {
                    this.selectedChannel = 100;
                    this.showMessage(256, null);
                    this.closeCurrentMenu();
                    this.repaintScreen();
                    return;
                }
                case 8: {
                    this.saveAndExit();
                    break;
                }
            }
            return;
        }
        if (this.screen == 32) {
            // the first two entries are the favourites and the "now on TV" lists
            this.currentChannel = this.menu.selected - 2;
            // The pick is acted on when it differs from the last opened channel or when the
            // previous list was search results; otherwise it just goes back.
            if (this.previousScreen == 64 || this.currentChannel != this.selectedChannel) {
                if (this.currentChannel == -2) {
                    // Field 1 of each favourite triple is the channel, so this gives the distinct
                    // channels with favourites.
                    this.favoriteChannels = this.getFavoriteIds(1);
                    if (!this.scheduleOutdated && this.favoriteChannels != null && this.favoriteChannels.length > 0) {
                        this.showMessage(2048, null);
                        this.selectedChannel = 100;
                        this.dayScroll = 0;
                        // lastDayIndex is kept because task 3 reuses it for the favourite days.
                        this.savedLastDay = this.lastDayIndex;
                        this.startFavorites();
                        return;
                    }
                    this.repaintScreen();
                    return;
                }
                if (this.currentChannel == -1) {
                    if (!this.scheduleOutdated) {
                        this.showMessage(2, "Распаковка. ");
                        this.selectedChannel = 100;
                        this.dayScroll = 0;
                        this.startNowOnTv();
                        return;
                    }
                    this.repaintScreen();
                    return;
                }
                this.selectedChannel = this.currentChannel;
                this.restoreScroll = false;
                int n = this.visibleChannels[this.currentChannel];
                // The picked channel is already parsed: dayPrograms is reused and lastDayIndex
                // gets back the value saved before favourites.
                if (this.currentChannelIndex == n && !this.scheduleOutdated) {
                    this.menu = null;
                    this.lastDayIndex = this.savedLastDay;
                    this.screen = this.previousScreen == 1 ? 1 : 4;
                    this.repaintScreen();
                    return;
                }
                this.showMessage(2, "Распаковка. ");
                this.selectChannel(n);
                return;
            }
            this.goBack();
        }
    }

    /**
     * Switches to the progress screen (131072) and runs task 4 in mode n.
     */
    private void startDownload(int n) {
        this.mode = n;
        this.closeCurrentMenu();
        this.dayScroll = 0;
        if (this.progressBar == null) {
            this.progressBar = ProgressBar.getInstance();
        }
        this.screen = 131072;
        this.taskType = 4;
        this.inputDirty = true;
        this.runTask();
    }

    /**
     * Ticked stored or damaged channels keep their status, damaged ones also getting a zeroed
     * date; ticked channels without data become 1; unticked ones become 0 with a zeroed date. The
     * visible list and the channel record are then rebuilt.
     */
    private void applyChannelSelection() {
        ObjectList itemList = this.menu.getItems();
        for (int i = 0; i < AppUtil.channelCount; ++i) {
            CheckBoxItem checkBoxItem;
            // i + 1 skips the spacer at the top of the list.
            if ((checkBoxItem = (CheckBoxItem)itemList.get(i + 1)).checked && this.channelStatus[i] == 2) {
                this.channelStatus[i] = 2;
                continue;
            }
            if (checkBoxItem.checked && this.channelStatus[i] == 3) {
                this.channelStatus[i] = 3;
                this.channelDates[i] = "0000-00-00";
                continue;
            }
            if (checkBoxItem.checked && this.channelStatus[i] < 2) {
                this.channelStatus[i] = 1;
                continue;
            }
            if (checkBoxItem.checked) continue;
            this.channelStatus[i] = 0;
            this.channelDates[i] = "0000-00-00";
        }
        this.updateVisibleChannels();
        this.saveState(2);
    }

    /**
     * Reads each channel's tick from the list, skipping the spacer at item 0.
     */
    private boolean[] readChannelSelection() {
        ObjectList itemList = this.menu.getItems();
        boolean[] arrbl = new boolean[AppUtil.channelCount];
        for (int i = 0; i < AppUtil.channelCount; ++i) {
            arrbl[i] = ((CheckBoxItem)itemList.get(i + 1)).checked;
        }
        return arrbl;
    }

    /**
     * Copies the menu's scroll into dayScroll when a menu exists.
     */
    private void saveScrollPosition() {
        if (this.menu != null) {
            this.dayScroll = this.menu.scrollOffset;
        }
    }

    /**
     * Marks the channel loaded and drops its favourites at once. The record itself is written by a
     * thread started in the initializer, which then releases the data; the next channel waits for
     * that, so each writer sees its own record and data.
     */
    private void storeChannelData(byte[] data, String record, int n, String date) {
        // Waits until the previous channel's record has been written.
        while (this.pendingRecord != null) {
            Thread.yield();
        }
        this.pendingRecord = record;
        this.pendingData = data;
        this.channelStatus[n] = 2;
        this.channelDates[n] = date;
        this.removeFavorite(n);
        new Thread(){
            {
                this.start();
            }

            public final void run() {
                AppUtil.writeRecord(AppUtil.this.pendingRecord, AppUtil.this.pendingData);
                AppUtil.this.pendingData = null;
                AppUtil.this.pendingRecord = null;
            }
        };
    }

    /**
     * Splits the news bytes at '|'; paintNews shows fields 1, 2 and from 3 on.
     */
    private void parseNews(byte[] arrby) {
        this.news = this.splitBytes(arrby, '|');
    }

    /**
     * After a schedule download currentChannel is 0 before saving, so the next start opens the
     * first channel. The sound plays only when settings[1] is "1". A custom file is used on
     * platform types 4 and 2 when soundFile is set; otherwise the system info sound plays.
     */
    private void finishDownload() {
        if (this.mode == 0) {
            this.currentChannel = 0;
        }
        // The channel record and options are written before the end sound plays.
        this.saveState(2);
        this.saveState(1);
        if (Integer.parseInt(this.settings[1]) == 1) {
            if ((this.platformType == 4 || this.platformType == 2) && this.soundFile != null) {
                this.playSound(this.soundFile);
                return;
            }
            this.playAlert();
        }
    }

    private void playAlert() {
        AlertType.INFO.playSound(Display.getDisplay(this.midlet));
    }

    /**
     * wav and mid files go to the player class for platform 4 or 2; other files, or other
     * platforms, fall back to the system sound.
     */
    private void playSound(String string) {
        String string2;
        if ((string2 = AppUtil.soundMimeType(string)) != null && this.platformType == 4) {
            new SoundPlayer(string, string2).play();
            return;
        }
        if (string2 != null && this.platformType == 2) {
            new SiemensSoundPlayer(string).play();
            return;
        }
        this.playAlert();
    }

    /**
     * Mime type from the file ending, or null for other endings.
     */
    private static String soundMimeType(String string) {
        String string2 = null;
        if (string.endsWith("wav")) {
            string2 = "audio/x-wav";
        } else if (string.endsWith("mid")) {
            string2 = "audio/midi";
        }
        return string2;
    }

    /**
     * Builds "class message" text, with a missing part as empty, and sets the error notice, which
     * paint shows until the next key.
     */
    final void showError(Throwable throwable) {
        throwable.printStackTrace();
        String string = throwable.getClass().getName();
        String string2 = throwable.getMessage();
        if (string == null) {
            string = "";
        }
        if (string2 == null) {
            string2 = "";
        }
        this.errorText = string + " " + string2;
        this.errorShown = true;
    }

    /**
     * Updates the progress bar text and position and repaints at once.
     */
    public final void setProgress(String string, int n) {
        this.progressText = string;
        this.progressValue = n;
        this.repaintScreen();
    }

    /**
     * Number of lines on day 0: from loadedPrograms when n is 1, otherwise from dayPrograms.
     */
    private int getDayCount(int n) {
        if (n == 1) {
            return this.loadedPrograms[0].length;
        }
        return this.dayPrograms[0].length;
    }

    /**
     * Returns the values of allChannels that also occur in channelIds, in allChannels' order; task
     * 3 passes the parsed days and the favourite days, getting the favourite days that the
     * schedule covers.
     */
    private int[] filterChannels(int[] channelIds, int[] allChannels) {
        ObjectList matchList = new ObjectList();
        int[] arrn = allChannels;
        int n = arrn.length;
        for (int n2 = 0; n2 < n; ++n2) {
            int value = arrn[n2];
            if (AppUtil.containsInt(value, channelIds)) {
                // Values go through String and back because the list holds objects.
                matchList.add(String.valueOf(value));
            }
        }
        n = matchList.size();
        int[] result = new int[n];
        for (int n2 = 0; n2 < n; ++n2) {
            result[n2] = Integer.parseInt((String)matchList.get(n2));
        }
        return result;
    }

    /**
     * True when n occurs in the array.
     */
    private static boolean containsInt(int n, int[] arrn) {
        boolean bl = false;
        int[] arrn2 = arrn;
        int n2 = arrn2.length;
        int n3 = 0;
        while (n3 < n2) {
            int n4 = arrn2[n3];
            if (n4 == n) {
                bl = true;
                break;
            }
            ++n3;
        }
        return bl;
    }

    /**
     * Position of the first match, or -1.
     */
    private static int indexOfInt(int n, int[] arrn) {
        int n2 = -1;
        int n3 = arrn.length;
        for (int i = 0; i < n3; ++i) {
            if (arrn[i] != n) continue;
            n2 = i;
            break;
        }
        return n2;
    }

    /**
     * Distinct values of field n over all favourites, in order of first appearance: 0 gives days,
     * 1 channels; null when there are no favourites.
     */
    private int[] getFavoriteIds(int n) {
        int[] arrn = null;
        ObjectList idList = new ObjectList();
        if (this.favorites != null) {
            int n2;
            int n3 = this.favorites.length;
            for (n2 = 0; n2 < n3; ++n2) {
                Integer integer = new Integer(this.favorites[n2][n]);
                if (idList.indexOf(integer) != -1) continue;
                idList.add(integer);
            }
            n3 = idList.size();
            arrn = new int[n3];
            for (n2 = 0; n2 < n3; ++n2) {
                arrn[n2] = ((Integer)idList.get(n2)).intValue();
            }
        }
        return arrn;
    }

    /**
     * Linear search for a favourite equal in all three fields.
     */
    private boolean isFavorite(int[] arrn) {
        boolean bl = false;
        if (this.favorites != null) {
            int n;
            int n2 = this.favorites.length;
            for (n = 0; n < n2; ++n) {
                int[] arrn2 = this.favorites[n];
                if (arrn[0] != arrn2[0] || arrn[1] != arrn2[1] || arrn[2] != arrn2[2]) continue;
                bl = true;
                break;
            }
        } else {
            bl = false;
        }
        return bl;
    }

    /**
     * Linear search for a reminder equal in all three fields.
     */
    private boolean isReminder(int[] arrn) {
        boolean bl = false;
        if (this.reminders != null) {
            int n;
            int n2 = this.reminders.length;
            for (n = 0; n < n2; ++n) {
                int[] arrn2 = this.reminders[n];
                if (arrn[0] != arrn2[0] || arrn[1] != arrn2[1] || arrn[2] != arrn2[2]) continue;
                bl = true;
                break;
            }
        } else {
            bl = false;
        }
        return bl;
    }

    /**
     * Searches the first n days of one channel's schedule (loadedPrograms when n2 is 1) for
     * searchText. A header "|channel date" goes before the first hit of each day. After each day
     * with results so far, the whole list is copied into searchResults and shown, so hits appear
     * while the search continues. The loops stop when taskActive is cleared.
     */
    private void loadPrograms(int n, int n2, int n3) {
        for (int n4 = 0; this.taskActive && n4 < n; ++n4) {
            // n5 is 1 until the day's header is written, so the header precedes only the first
            // hit.
            int n5 = 1;
            byte[][] arrby = n2 == 1 ? this.loadedPrograms[n4] : this.dayPrograms[n4];
            int n6 = arrby.length;
            for (int i = 0; this.taskActive && i < n6; ++i) {
                if (!this.containsText(arrby[i], this.searchText)) continue;
                if (n5 != 0) {
                    // Same day-number-to-time conversion as the day view, for the date in the
                    // header.
                    AppUtil.clock.setTimeWithOffset((long)((n2 == 1 ? this.loadedDays[n4] : this.dayNumbers[n4]) + 13560) * 86400000L);
                    this.resultList.add(codec.encode("|" + channelNames[n3] + " " + AppUtil.clock.formatDate(12)));
                    n5 = 0;
                }
                this.resultList.add(arrby[i]);
            }
            this.setStatus("Поиск...");
            int n7 = this.resultList.size();
            // With no hit so far the screen stays as it is, and the next day is searched.
            if (n7 <= 0) continue;
            this.searchHasResults = true;
            this.searchResults = new byte[n7][];
            this.resultList.copyTo(this.searchResults);
            // Later status text from the search no longer covers the results.
            this.statusEnabled = false;
            this.saveScrollPosition();
            this.menu = null;
            this.screen = 64;
            this.repaintScreen();
        }
    }

    /**
     * Without PIM, serviceRepaints makes the paint finish before returning; with PIM, the
     * repaint is only queued.
     */
    public final void repaintScreen() {
        if (nativeCanvas != null) {
            nativeCanvas.repaint();
            if (!pimSupported) {
                nativeCanvas.serviceRepaints();
            }
        } else {
            this.repaint();
            if (!pimSupported) {
                this.serviceRepaints();
            }
        }
    }

    /**
     * Reads the record named after channel id n and unpacks it into unpackedData; a missing record
     * sets the current channel to status 1, an unpack error to status 3 with a zeroed date.
     */
    private void loadPage(int n) {
        this.setStatus("Распаковка. ");
        // A download reads its first channel back at once; the record may still be on its way
        // through the writer thread of storeChannelData, which clears pendingData when done.
        while (this.pendingData != null) {
            Thread.yield();
        }
        Canvas canvas = null;
        // Only the plain schedule load passes a canvas to DataLoader; the other tasks pass null.
        if (this.taskType == 0) {
            if (nativeCanvas != null) {
                canvas = nativeCanvas;
            } else {
                canvas = instance;
            }
        }
        this.packedData = AppUtil.readRecord(String.valueOf(n));
        if (this.packedData != null) {
            try {
                this.unpackedData = DataLoader.load(this.packedData, canvas);
                this.setStatus(this.taskType == 2 ? "Поиск.." : "Распаковка...");
                this.packedData = null;
            }
            catch (IOException iOException) {
                this.unpackedData = null;
                this.channelStatus[this.currentChannelIndex] = 3;
                this.channelDates[this.currentChannelIndex] = "0000-00-00";
            }
        } else {
            this.unpackedData = null;
            this.channelStatus[this.currentChannelIndex] = 1;
        }
        System.gc();
    }

    /**
     * Index of the last day-0 line that starts at or before minute n; e.g. lines at 07:00, 09:00
     * and 10:30 with n = 600 (10:00) give 1. n before the first line gives 0, n after all lines
     * the last index.
     */
    private int findDayIndex(int n, int n2) {
        int n3 = n2 == 1 ? this.loadedPrograms[0].length : this.dayPrograms[0].length;
        int n4 = n3 - 1;
        for (int i = 0; i < n3; ++i) {
            byte[] arrby = n2 == 1 ? this.loadedPrograms[0][i] : this.dayPrograms[0][i];
            int n5 = (arrby[0] - 48) * 10 + arrby[1] - 48;
            n5 *= 60;
            int n6 = (arrby[3] - 48) * 10 + arrby[4] - 48;
            if ((n5 += n6) < 360) {
                n5 += 1440;
            }
            if (n5 <= n) continue;
            n4 = i - 1;
            break;
        }
        return n4 > 0 ? n4 : 0;
    }

    /**
     * Current time in minutes with the clock's correction, as findDayIndex compares.
     */
    private static int readCurrentTime() {
        AppUtil.clock.updateNow();
        return AppUtil.clock.getShiftedMinutes();
    }

    /**
     * Parses the correction text, taken from the field while on settings, and applies it to the
     * clock; on settings, item 2 is replaced by the corrected time, or by a note when the text is
     * not a valid offset.
     */
    private void applyTimeZone() {
        if (this.screen == 8192) {
            this.settings[2] = this.offsetField.getText();
        }
        if (AppUtil.isValidTimeZone(this.settings[2])) {
            this.timeZoneOffset = DateTimeHelper.parseOffset(this.settings[2]);
            AppUtil.clock.setOffsetMinutes(this.timeZoneOffset);
            this.currentTimeText = AppUtil.clock.formatDate(10);
            if (this.screen == 8192) {
                this.menu.removeItem(2);
                this.menu.insertItem(new LabelItem(this.currentTimeText), 2);
            }
        } else if (this.screen == 8192) {
            this.menu.removeItem(2);
            this.menu.insertItem(new LabelItem("Не GMT"), 2);
        }
    }

    private static boolean isValidTimeZone(String string) {
        return DateTimeHelper.isValidOffset(string);
    }

    /**
     * Maps each character found in TextInput.lowerChars to the one at the same place in upperChars
     * and keeps the others, so matching ignores that difference.
     */
    private static String transliterate(String string) {
        String string2 = "";
        int n = string.length();
        for (int i = 0; i < n; ++i) {
            char c = string.charAt(i);
            int n2 = TextInput.lowerChars.indexOf(c);
            string2 = n2 > -1 ? string2 + TextInput.upperChars.charAt(n2) : string2 + c;
        }
        return string2;
    }

    /**
     * Query and line are trimmed and mapped by transliterate, then tested for the query as a
     * substring.
     */
    private boolean containsText(byte[] arrby, String string) {
        boolean bl = false;
        String string2 = AppUtil.transliterate(string.trim());
        String string3 = AppUtil.transliterate(codec.decode(arrby).trim());
        if (string3.indexOf(string2) > -1) {
            bl = true;
        }
        return bl;
    }

    // Splits the unpacked schedule at '|' into per-day programme lists.
    private void parseSchedule(byte[] arrby, boolean bl) {
        // Field 0 is the start time in hex seconds and field 1 a two-digit day count; field 2 is
        // not used. Later fields are lines starting with a four-digit minute count, shifted by the
        // channel offset n and cut into programme days that begin at 06:00.
        int n = this.channelOffsets[this.parsedChannel];
        // n4, set from field 1, is the number of whole days between the schedule start l2 and the
        // time l built from the clock's night offset.
        int n3 = AppUtil.clock.getNightOffset();
        int n4 = 0;
        long l = DateTimeHelper.offsetMillis(n3);
        ObjectList dayList = new ObjectList();
        long l2 = 0L;
        // n5 is 1 before the first line, 0 while an opening break is absorbed and 2 afterwards;
        // n10 counts programme days in the data, n13 the days stored.
        int n5 = 1;
        int n6 = 0;
        int n7 = 0;
        int n8 = 0;
        int n9 = 0;
        int n10 = 0;
        int n13 = 0;
        int n14 = arrby.length;
        for (int i = 0; i < n14; ++i) {
            int n15;
            if (arrby[i] != 124) continue;
            byte[] arrby2 = new byte[n15 = i - n6];
            System.arraycopy(arrby, n6, arrby2, 0, n15);
            if (n7 < 3) {
                switch (n7) {
                    case 0: {
                        // e.g. hex 10 is 16 seconds, kept as 16000 ms.
                        l2 = Long.parseLong(new String(arrby2), 16) * 1000L;
                        break;
                    }
                    case 1: {
                        n4 = (int)((l - l2) / 86400000L);
                        // Days kept are the two-digit count minus the days already past; e.g. "07"
                        // with n4 = 2 keeps 5. Today-only parsing keeps 1.
                        n9 = (arrby2[0] - 48) * 10 + (arrby2[1] - 48 - n4);
                        if (bl) {
                            n9 = 1;
                        } else if (n9 <= 0) break;
                        // Task 0 fills the current channel's arrays; other tasks fill loadedDays
                        // and loadedPrograms, so dayPrograms stays as shown.
                        if (this.taskType == 0) {
                            this.dayPrograms = new byte[n9][][];
                            this.dayNumbers = new int[n9];
                        } else {
                            this.loadedPrograms = new byte[n9][][];
                            this.loadedDays = new int[n9];
                        }
                        this.setStatus("Обработка..");
                    }
                }
            } else {
                // e.g. "1410" with shift +60 gives 1470, wrapped to 30, which formatLine prints as
                // 00:30.
                int n17 = (arrby2[0] - 48) * 1000 + (arrby2[1] - 48) * 100 + (arrby2[2] - 48) * 10 + arrby2[3] - 48 + n;
                if (n17 < 0) {
                    n17 += 1440;
                } else if (n17 > 1439) {
                    n17 -= 1440;
                }
                // formatLine writes HH:MM and the rest of the field, one byte longer than the
                // field.
                byte[] arrby3 = AppUtil.formatLine(n17, n15 + 1, arrby2);
                // The first line, field 3, sets n5: 0 when the shift is negative and that line
                // falls before 06:00, so the opening break is absorbed; otherwise 2.
                if (n5 == 1 && n17 < 360 && n7 < 5 && n < 0) {
                    n5 = 0;
                } else if (n5 == 1 && n >= 0) {
                    n5 = 2;
                } else if (n5 == 1 && n7 < 5) {
                    n5 = 2;
                }
                // Position in a programme day starting at 06:00; e.g. 05:00 gives 1380 and 07:00
                // gives 60, so a value below the previous line's means a new day.
                int n18 = n17 < 360 ? 1080 + n17 : n17 - 360;
                // A day ends when the position falls back or at the last byte, while fewer than n9
                // days are stored.
                if ((n8 > n18 || i == n14 - 1) && n13 < n9) {
                    // Days before today (n10 below n4) are dropped, and so is the absorbed first
                    // break, which holds only programmes shifted into the night before.
                    if (n10 >= n4 && n5 > 1) {
                        if (this.taskType == 0) {
                            // Day number of this day; the paint code turns it back with (d +
                            // 13560) days.
                            this.dayNumbers[n13] = (int)((l2 + 86400000L * (long)n10) / 86400000L - 13560L);
                            this.dayPrograms[n13] = new byte[dayList.size()][];
                            dayList.copyTo(this.dayPrograms[n13]);
                        } else {
                            this.loadedDays[n13] = (int)((l2 + 86400000L * (long)n10) / 86400000L - 13560L);
                            this.loadedPrograms[n13] = new byte[dayList.size()][];
                            dayList.copyTo(this.loadedPrograms[n13]);
                        }
                        if (this.taskType == 0) {
                            this.lastDayIndex = n13;
                        }
                        // The shown day appears as soon as it is parsed: a full repaint when it is
                        // the shown day, a header-only repaint when it is the next one so the day
                        // arrows update, while parsing goes on.
                        if (this.taskType == 0 && this.lastDayIndex >= this.dayIndex) {
                            this.setStatus("Обработка...");
                            this.statusEnabled = false;
                            if (this.menu != null) {
                                this.menu.setTitlePosition(this.lastDayIndex, this.dayIndex);
                            }
                            this.scheduleOutdated = false;
                            this.screen = 4;
                            if (this.lastDayIndex == this.dayIndex) {
                                this.repaintScreen();
                            } else if (this.lastDayIndex == this.dayIndex + 1) {
                                if (nativeCanvas != null) {
                                    nativeCanvas.repaint(0, 0, AppUtil.clipWidth, AppUtil.headerHeight);
                                } else {
                                    this.repaint(0, 0, AppUtil.clipWidth, AppUtil.headerHeight);
                                }
                            }
                        }
                        if (n5 > 1) {
                            ++n13;
                        }
                        // Today-only parsing stops after the current day.
                        if (bl && n10 == n4) break;
                    }
                    // An absorbed break does not count as a day, and counting starts after it.
                    if (n5 > 1) {
                        ++n10;
                    } else {
                        n5 = 2;
                    }
                    dayList.clear();
                }
                n8 = n18;
                dayList.add(arrby3);
            }
            ++n7;
            n6 = i + 1;
        }
        // No day was kept: for the schedule load, fall back to screen 1 with the outdated state.
        if (n9 <= 0 && this.taskType == 0) {
            this.scheduleOutdated = true;
            this.previousScreen = 1;
            this.screen = 1;
            this.repaintScreen();
            return;
        }
    }

    /**
     * Writes n minutes as HH:MM into a buffer of n2 bytes and copies the field from byte 4 on
     * behind it; e.g. 605 gives 10:05.
     */
    private static byte[] formatLine(int n, int n2, byte[] arrby) {
        byte[] arrby2 = new byte[n2];
        arrby2[2] = 58;
        int n3 = n / 60;
        n %= 60;
        // Hours above 23 wrap, so 1500 minutes print as 01:00.
        if (n3 > 23) {
            n3 -= 24;
        }
        if (n3 < 10) {
            arrby2[0] = 48;
            arrby2[1] = (byte)(n3 + 48);
        } else {
            arrby2[0] = (byte)(n3 / 10 + 48);
            arrby2[1] = (byte)(n3 % 10 + 48);
        }
        if (n < 10) {
            arrby2[3] = 48;
            arrby2[4] = (byte)(n + 48);
        } else {
            arrby2[3] = (byte)(n / 10 + 48);
            arrby2[4] = (byte)(n % 10 + 48);
        }
        System.arraycopy(arrby, 4, arrby2, 5, n2 - 5);
        return arrby2;
    }

    /**
     * Records the raw code, then maps codes below 30 that are not action keys to their game action
     * when it is a direction or keyFire. Digits, star and pound have codes from 35 up, so they
     * keep their own codes.
     */
    private int translateKey(int n) {
        lastKeyCode = n;
        int n2 = this.getGameAction(n);
        if (n != AppUtil.keyMainMenu && n != AppUtil.keyChannelMenu && n != AppUtil.keyFire && n != AppUtil.keyStar && n != AppUtil.keyZero && n != AppUtil.keyDelete && n != AppUtil.keyHash && n != AppUtil.keyThree && n != AppUtil.keyOne && n != AppUtil.keySeven && n != AppUtil.keyNine && n < 30 && (n2 == Canvas.UP || n2 == Canvas.LEFT || n2 == Canvas.RIGHT || n2 == Canvas.DOWN || n2 == AppUtil.keyFire)) {
            return n2;
        }
        return n;
    }

    /**
     * Refreshes the formatted time at most once a minute, collecting garbage first when free
     * memory is below 35 Kbytes (35840 bytes).
     */
    public final String getClock() {
        long l = System.currentTimeMillis();
        if (this.lastClockUpdate + 60000L <= l) {
            if (this.runtime.freeMemory() < 35840L) {
                System.gc();
            }
            this.lastClockUpdate = l;
            AppUtil.clock.updateNow();
            this.clockText = AppUtil.clock.formatTime();
        }
        return this.clockText;
    }

    /**
     * Removes every record store but the options, then unticks all channels and saves 998 as the
     * channel to open.
     */
    private void deleteStores() {
        RecordStoreHelper.deleteOtherStores("tv_option_0.5");
        this.resetChannels();
    }

    private static int getStoreCount() {
        return RecordStoreHelper.storeCount();
    }

    /**
     * Sums the sizes of the listed stores; an exception stops the sum and returns what was counted
     * so far.
     */
    private static int getStoredSize() {
        String[] arrstring = RecordStoreHelper.listStores();
        int n = RecordStoreHelper.countStores(arrstring);
        int n2 = 0;
        try {
            for (int i = 0; i < n; ++i) {
                RecordStoreHelper recordStoreHelper = new RecordStoreHelper(arrstring[i]);
                n2 += recordStoreHelper.getSize(false);
                recordStoreHelper.close();
            }
        }
        catch (Exception exception) {
        }
        return n2;
    }

    /**
     * Measures the "tv" store and deletes it afterwards.
     */
    private static int getTempSize() {
        RecordStoreHelper recordStoreHelper = new RecordStoreHelper("tv");
        int n2 = recordStoreHelper.getSize(true);
        recordStoreHelper.close();
        RecordStoreHelper.deleteStore("tv");
        return n2;
    }

    /**
     * Blends colour n5 into n6 one line at a time: mode 1 draws vertical lines from x = n to n3 -
     * 1, mode 2 horizontal lines from y = n2 + 1 to n4 - 1 between x = n + 1 and n3 - 1.
     */
    public static void drawGradientBar(Graphics g, int n, int n2, int n3, int n4, int n5, int n6, int n7) {
        int n8 = n5 >> 16 & 255;
        int n9 = n5 >> 8 & 255;
        int n10 = n5 & 255;
        int n11 = n6 >> 16 & 255;
        int n12 = n6 >> 8 & 255;
        int n13 = n6 & 255;
        switch (n7) {
            case 1: {
                for (int i = n; i <= n3 - 1; ++i) {
                    int[] arrn = AppUtil.interpolateColor(n8, n9, n10, n11, n12, n13, i, n, n3 - 1);
                    g.setColor(arrn[0], arrn[1], arrn[2]);
                    g.drawLine(i, n2, i, n4);
                }
                break;
            }
            case 2: {
                for (int i = n2 + 1; i <= n4 - 1; ++i) {
                    int[] arrn = AppUtil.interpolateColor(n8, n9, n10, n11, n12, n13, i, n2 + 1, n4 - 1);
                    g.setColor(arrn[0], arrn[1], arrn[2]);
                    g.drawLine(n + 1, i, n3 - 1, i);
                }
            }
        }
    }

    /**
     * Linear blend per colour part: the first colour at n7 = n8 and the second at n7 = n9; e.g.
     * red 0 to 200 over 0 to 10 gives 100 at 5.
     */
    private static int[] interpolateColor(int n, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9) {
        return new int[]{(n4 * (n7 - n8) + n * (n9 - n7)) / (n9 - n8), (n5 * (n7 - n8) + n2 * (n9 - n7)) / (n9 - n8), (n6 * (n7 - n8) + n3 * (n9 - n7)) / (n9 - n8)};
    }

    /**
     * Shows text in the status box only while statusEnabled is set, and repaints at once.
     */
    private void setStatus(String string) {
        if (this.statusEnabled) {
            this.inputDirty = true;
            AppUtil.statusMessage = string;
            this.repaintScreen();
        }
    }

    private void paintStatus(Graphics g) {
        this.paintMessage(g, statusMessage == null ? "Обработка..." : statusMessage);
    }

    private void paintMessage(Graphics g, String string) {
        this.paintDialog(g, "TV Control", string);
    }

    /**
     * Centred box with a title band over the message wrapped to the box width; the width is the
     * message plus padding, held at screen width minus 4 at most.
     */
    private void paintDialog(Graphics g, String string, String string2) {
        // The trailing space lets wrapText keep the last word.
        String string4 = string2 + ' ';
        // Title band height: one line plus two line gaps and a pixel.
        int n2 = font.getLineHeight() + font.getLineGap() * 2 + 1;
        byte[] arrby = codec.encode(string4);
        int n3 = AppUtil.textWidth("00" + string4 + "00");
        int n = AppUtil.textWidth("000");
        // keep the previous width when it differs only slightly, so the box does not jitter
        if (this.dialogWidth > n3 - n && this.dialogWidth < n3 + n) {
            n3 = this.dialogWidth;
        }
        // A box as wide as the screen or wider is cut to 4 pixels narrower than the screen.
        int boxWidth = n3 >= AppUtil.screenWidth ? AppUtil.screenWidth - 4 : n3;
        this.dialogWidth = n3;
        int boxX = AppUtil.screenWidth / 2 - boxWidth / 2 - 1;
        byte[][] arrby2 = AppUtil.wrapText(arrby, boxWidth);
        // Box height: title band, one blank line above and below, and one line plus gap per
        // wrapped line.
        int n5 = n2 + font.getLineHeight() * 2 + (font.getLineHeight() + font.getLineGap()) * arrby2.length;
        int n6 = AppUtil.screenHeight / 2 - n5 / 2;
        g.setColor(6579300);
        g.fillRect(boxX + 1, n6 + 1, boxWidth + 1, n5 + 1);
        g.setColor(14937854);
        g.fillRect(boxX, n6, boxWidth, n5);
        g.setColor(3355392);
        g.drawLine(boxX, n6 + n2, boxX + boxWidth, n6 + n2);
        g.drawRect(boxX, n6, boxWidth, n5);
        // The title band shows headerImage clipped to the band; the full clip is restored before
        // any text is drawn.
        g.setClip(boxX + 1, n6 + 1, boxWidth - 1, n2 - 1);
        g.drawImage(headerImage, boxX - 1, n6 - 1, 20);
        g.setColor(0);
        g.setClip(0, 0, AppUtil.screenWidth, AppUtil.screenHeight);
        AppUtil.drawText(g, string, AppUtil.screenWidth / 2 - AppUtil.textWidth(string) / 2 - 1, n6 + 2);
        int n7 = arrby2.length;
        for (int i = 0; i < n7; ++i) {
            int n8 = boxX + boxWidth - boxWidth / 2 - AppUtil.measureBytes(arrby2[i]) / 2 - 1;
            int n9 = n2 + n6 + font.getLineHeight() + (font.getLineHeight() + font.getLineGap()) * i;
            AppUtil.drawBytes(g, arrby2[i], n8, n9);
        }
    }

    /**
     * Greedy wrap at spaces: the longest prefix that fits is kept, and the next line starts after
     * it; a word wider than n gets a line of its own. The input must end with a space, or its last
     * word is lost.
     */
    private static byte[][] wrapText(byte[] arrby, int n) {
        int n2 = arrby.length;
        int n3 = 0;
        int n4 = 0;
        byte[] arrby2 = new byte[1];
        ObjectList lineList = new ObjectList();
        for (int i = 0; i < n2; ++i) {
            int n5;
            if (arrby[i] != 32) continue;
            byte[] arrby3 = new byte[n5 = i - n3];
            System.arraycopy(arrby, n3, arrby3, 0, n5);
            // A line is emitted only when the candidate reaches width n and a shorter candidate
            // was already kept.
            if (AppUtil.measureBytes(arrby3) >= n && n4 > n3) {
                lineList.add(arrby2);
                i = n3 = n4 + 1;
                continue;
            }
            n4 = i;
            arrby2 = arrby3;
        }
        lineList.add(arrby2);
        byte[][] arrby4 = new byte[lineList.size()][];
        lineList.copyTo(arrby4);
        return arrby4;
    }

    /**
     * Title bar with headerImage clipped to one line height; the clip is reset to clipWidth by
     * clipHeight afterwards.
     */
    public static void drawTitleBar(Graphics g, String string) {
        g.setClip(0, 0, AppUtil.clipWidth, font.getLineHeight() + 3);
        g.drawImage(headerImage, -1, -1, 20);
        g.setColor(3355392);
        g.drawRect(0, 0, AppUtil.clipWidth - 1, font.getLineHeight() + 2);
        g.setColor(0);
        AppUtil.drawText(g, string, AppUtil.clipWidth / 2 - AppUtil.textWidth(string) / 2, 1);
        g.setClip(0, 0, AppUtil.clipWidth, AppUtil.clipHeight);
    }

    /**
     * Draws the header image, the two arrows in 5 by 8 clips, and the centred title; n equal to 0,
     * and n3 - 1 <= n2, each shift arrowImage so that another part shows through the clip.
     */
    public static void drawHeader(Graphics g, int n, int n2, int n3, String string) {
        g.drawImage(headerImage, 0, 0, 20);
        int n4 = AppUtil.headerHeight / 2 - 4;
        g.setClip(3, n4, 5, 8);
        g.drawImage(arrowImage, n == 0 ? 3 : -7, n4, 0);
        g.setClip(AppUtil.clipWidth - 8, n4, 5, 8);
        g.drawImage(arrowImage, n3 - 1 <= n2 ? AppUtil.clipWidth - 13 : AppUtil.clipWidth - 23, n4, 0);
        g.setColor(0);
        g.setClip(0, 0, AppUtil.clipWidth, AppUtil.clipHeight);
        AppUtil.drawText(g, string, AppUtil.clipWidth / 2 - AppUtil.textWidth(string) / 2, AppUtil.headerHeight / 2 - font.getLineHeight() / 2);
    }

    /**
     * Subtitle band with marks chosen by n: 1 and 3 draw one left mark, 4 another, 2 and 3 a right
     * mark; the clip is reset only after a mark was drawn.
     */
    public static void paintSubtitle(Graphics g, String string, int n) {
        boolean bl = false;
        g.drawImage(subtitleImage, 0, AppUtil.headerHeight, 20);
        int n3 = (AppUtil.subtitleHeight - 1) / 2 - 4;
        n3 += AppUtil.headerHeight;
        if (n == 1 || n == 3) {
            g.setClip(2, n3, 8, 8);
            g.drawImage(arrowImage, -6, n3 - 8, 20);
            bl = true;
        } else if (n == 4) {
            g.setClip(2, n3, 8, 8);
            g.drawImage(arrowImage, -14, n3 - 8, 20);
            bl = true;
        }
        if (n == 2 || n == 3) {
            g.setClip(AppUtil.clipWidth - 10, n3, 8, 8);
            g.drawImage(arrowImage, AppUtil.clipWidth - 10, n3 - 8, 20);
            bl = true;
        }
        if (bl) {
            g.setClip(0, 0, AppUtil.clipWidth, AppUtil.clipHeight);
        }
        g.setColor(0);
        AppUtil.drawText(g, string, AppUtil.clipWidth / 2 - AppUtil.textWidth(string) / 2, AppUtil.headerHeight + ((AppUtil.subtitleHeight - 1) / 2 - font.getLineHeight() / 2));
    }

    public static void setTextClip(int n, int n2, int n3, int n4) {
        font.setClip(n, n2, n3, n4);
    }

    public static void drawText(Graphics g, String string, int n, int n2) {
        AppUtil.drawBytes(g, codec.encode(string), n, n2);
    }

    public static void drawBytes(Graphics g, byte[] arrby, int n, int n2) {
        font.drawBytes(g, arrby, n, n2);
    }

    /**
     * Draws the bytes through the font's wrapping routine with its last flag set.
     */
    public static void drawBytesCentered(Graphics g, byte[] arrby, int n, int n2, int n3) {
        font.drawBytesWrapped(g, arrby, n, n2, n3, true);
    }

    public static void drawStringAt(Graphics g, String string, int n, int n2) {
        font.drawString(g, string, n, n2);
    }

    public static int measureBytes(byte[] arrby) {
        return font.measureWidth(arrby);
    }

    public static int charWidth(char c) {
        return font.measureWidth(codec.encode(c));
    }

    public static int textWidth(String string) {
        return AppUtil.measureBytes(codec.encode(string));
    }

    /**
     * Pixel width of the longest string by character count; among equal lengths the last one is
     * measured.
     */
    public static int maxWidth(String[] arrstring) {
        int n = 0;
        int n2 = 0;
        int n3 = arrstring.length;
        for (int i = 0; i < n3; ++i) {
            n = Math.max(arrstring[i].length(), n);
        }
        for (int i = 0; i < n3; ++i) {
            if (arrstring[i].length() != n) continue;
            n2 = AppUtil.textWidth(arrstring[i]);
        }
        return n2;
    }

    /**
     * Three fields per channel in table order, each followed by '|'; e.g. an unticked channel with
     * no shift adds "0000-00-00|0|0|".
     */
    private String buildChannelState() {
        String string = "";
        for (int i = 0; i < AppUtil.channelCount; ++i) {
            string = string + this.channelDates[i] + '|' + this.channelStatus[i] + '|' + this.channelOffsets[i] + '|';
        }
        return string;
    }

    /**
     * Triples follow one another with each field ending in '|'; e.g. {5,2,600} becomes "5|2|600|".
     */
    private String buildFavoriteState() {
        int n;
        String string = "";
        int n2 = this.favorites.length;
        for (n = 0; n < n2; ++n) {
            String string2 = AppUtil.joinInts(this.favorites[n], '|');
            string = string + string2;
        }
        return string;
    }

    /**
     * Writes one record: 1 options, 2 channels, 3 favourites, 4 search history, 5 key codes; an
     * empty favourites or history deletes its store instead.
     */
    public final void saveState(int n) {
        switch (n) {
            case 1: {
                // A negative pick from the channel menu is saved as 0.
                this.settings[0] = String.valueOf(this.currentChannel < 0 ? 0 : this.currentChannel);
                this.settings[3] = String.valueOf(this.lastNewsId);
                this.settings[4] = String.valueOf(this.downloadedBefore + this.downloadedThisSession);
                this.settings[5] = String.valueOf(this.displayMode);
                this.settings[8] = this.fullScreen ? "1" : "0";
                this.settings[9] = String.valueOf(this.keyboardIndex);
                this.settings[10] = this.clockVisible ? "1" : "0";
                this.settings[11] = String.valueOf(this.dateFormatIndex);
                this.writeTextRecord("tv_option_0.5", AppUtil.joinStrings(this.settings, '|'));
                return;
            }
            case 2: {
                this.writeTextRecord("tv_chan_0.5", this.buildChannelState());
                return;
            }
            case 3: {
                if (this.favorites != null) {
                    this.writeTextRecord("tv_favorite_0.5", this.buildFavoriteState());
                    return;
                }
                RecordStoreHelper.deleteStore("tv_favorite_0.5");
                return;
            }
            case 4: {
                if (searchHistory != null) {
                    this.writeTextRecord("tv_searh_0.5", AppUtil.joinStrings(searchHistory, '|'));
                    return;
                }
                RecordStoreHelper.deleteStore("tv_searh_0.5");
                return;
            }
            case 5: {
                this.writeTextRecord("tv_key_0.5", AppUtil.joinInts(AppUtil.keyCodes, '|'));
                break;
            }
        }
    }

    private void writeTextRecord(String string, String string2) {
        AppUtil.writeRecord(string, codec.encode(string2));
    }

    /**
     * Replaces the store's content by deleting it and writing a single record.
     */
    public static void writeRecord(String string, byte[] arrby) {
        RecordStoreHelper.deleteStore(string);
        RecordStoreHelper recordStoreHelper = new RecordStoreHelper(string);
        recordStoreHelper.writeRecord(arrby);
        recordStoreHelper.close();
    }

    /**
     * Record bytes as text, or null when readRecord gives null.
     */
    public final String readRecordText(String string) {
        byte[] arrby;
        if ((arrby = AppUtil.readRecord(string)) == null) return null;
        return new String(arrby);
    }

    public static byte[] readRecord(String string) {
        RecordStoreHelper recordStoreHelper2 = new RecordStoreHelper(string);
        byte[] arrby = recordStoreHelper2.readRecord();
        recordStoreHelper2.close();
        return arrby;
    }

    /**
     * Rebuilds visibleChannels from the status table, leaving it null when no channel is ticked.
     */
    private void updateVisibleChannels() {
        ObjectList channelList = new ObjectList(AppUtil.channelCount);
        for (int i = 0; i < AppUtil.channelCount; ++i) {
            if (this.channelStatus[i] <= 0) continue;
            channelList.add(new Integer(i));
        }
        int n = channelList.size();
        if (n > 0) {
            this.visibleChannels = new int[n];
            for (int i = 0; i < n; ++i) {
                this.visibleChannels[i] = ((Integer)channelList.get(i)).intValue();
            }
        } else {
            this.visibleChannels = null;
        }
    }

    /**
     * 998 makes show open the empty schedule screen next time; it is saved at once.
     */
    private void resetChannels() {
        for (int i = 0; i < AppUtil.channelCount; ++i) {
            this.channelStatus[i] = 0;
            this.channelDates[i] = "0000-00-00";
        }
        this.updateVisibleChannels();
        this.currentChannel = 998;
        this.settings[0] = "998";
        this.saveState(1);
    }

    /**
     * Drops every favourite of channel n, whose second field equals n; an empty result becomes
     * null.
     */
    public final void removeFavorite(int n) {
        ObjectList keptList = new ObjectList();
        int n2 = 0;
        if (this.favorites != null) {
            int[] arrn;
            n2 = this.favorites.length;
            for (int i = 0; i < n2; ++i) {
                arrn = this.favorites[i];
                if (arrn[1] == n) continue;
                keptList.add(arrn);
            }
        }
        if ((n2 = keptList.size()) > 0) {
            this.favorites = new int[n2][];
            keptList.copyTo(this.favorites);
            return;
        }
        this.favorites = null;
    }

    /**
     * Makes countChar(c) slots and scans from byte 1, so a leading separator is skipped; each part
     * ends before a separator, except that the final part also takes the last byte.
     */
    public final byte[][] splitBytes(byte[] arrby, char c) {
        int n = AppUtil.countChar(arrby, c);
        int n2 = arrby.length;
        byte[][] arrby2 = new byte[n][];
        int n3 = 1;
        int n4 = 0;
        for (int i = 1; i < n2; ++i) {
            if (arrby[i] != c && i != n2 - 1) continue;
            int n6 = i - n3 + (i == n2 - 1 ? 1 : 0);
            arrby2[n4] = new byte[n6];
            System.arraycopy(arrby, n3, arrby2[n4], 0, n6);
            ++n4;
            n3 = i + 1;
        }
        return arrby2;
    }

    /**
     * Minutes as a sign and HHMM; e.g. -90 gives -0130, and 0 gives +0000.
     */
    private static String formatOffset(int n) {
        String string = n >= 0 ? "+" : "-";
        int n2 = Math.abs(n);
        int n3 = n2 / 60;
        int n4 = n2 - n3 * 60;
        String string2 = n3 < 10 ? "0" + n3 : String.valueOf(n3);
        String string3 = n4 < 10 ? "0" + n4 : String.valueOf(n4);
        return string + string2 + string3;
    }

    private static int countChar(byte[] arrby, char c) {
        int n2 = 0;
        int n3 = arrby.length;
        for (int i = 0; i < n3; ++i) {
            if (arrby[i] != c) continue;
            ++n2;
        }
        return n2;
    }

    private static int countBars(char[] arrc) {
        int n2 = 0;
        int n3 = arrc.length;
        for (int i = 0; i < n3; ++i) {
            if (arrc[i] != '|') continue;
            ++n2;
        }
        return n2;
    }

    public static int countFields(String string) {
        return AppUtil.countBars(string.toCharArray());
    }

    /**
     * One string per '|', so every field must end with '|'; e.g. "a||b|" gives "a", "" and "b".
     */
    public static String[] splitFields(String string) {
        char[] arrc = string.toCharArray();
        int n3 = AppUtil.countBars(arrc);
        int n = 0;
        int n4 = arrc.length;
        String[] arrstring = new String[n3];
        for (int i = 0; i < n4; ++i) {
            if (arrstring[n] == null) {
                arrstring[n] = "";
            }
            if (arrc[i] == '|') {
                ++n;
                continue;
            }
            arrstring[n] = arrstring[n] + arrc[i];
        }
        return arrstring;
    }

    /**
     * Parses each string as a decimal int; a non-number throws NumberFormatException.
     */
    public static int[] parseInts(String[] arrstring) {
        int n = 0;
        int n2 = arrstring.length;
        int[] arrn = new int[n2];
        for (n = 0; n < n2; ++n) {
            arrn[n] = Integer.parseInt(arrstring[n]);
        }
        return arrn;
    }

    /**
     * Each element is followed by c, so the text ends with c, as splitFields expects.
     */
    private static String joinStrings(String[] arrstring, char c) {
        String string = "";
        int n = arrstring.length;
        for (int i = 0; i < n; ++i) {
            string = string + arrstring[i] + c;
        }
        return string;
    }

    private static String joinInts(int[] arrn, char c) {
        String string = "";
        int n = arrn.length;
        for (int i = 0; i < n; ++i) {
            string = string + arrn[i] + c;
        }
        return string;
    }

    /**
     * Several actions share a default code (FIRE twice, KEY_STAR three times); processKey decides
     * between them by the order of its checks. keyCodes is rebuilt at the end.
     */
    public final void setDefaultKeys() {
        AppUtil.keyMainMenu = Canvas.FIRE;
        AppUtil.keyChannelMenu = Canvas.KEY_NUM5;
        AppUtil.keyFire = Canvas.FIRE;
        AppUtil.keyStar = Canvas.KEY_STAR;
        AppUtil.keyZero = Canvas.KEY_NUM0;
        AppUtil.keyDelete = Canvas.KEY_STAR;
        AppUtil.keyHash = Canvas.KEY_POUND;
        AppUtil.keyThree = Canvas.KEY_NUM3;
        AppUtil.keyOne = Canvas.KEY_NUM1;
        AppUtil.keySeven = Canvas.KEY_NUM7;
        AppUtil.keyNine = Canvas.KEY_NUM9;
        AppUtil.keyFavorites = Canvas.KEY_STAR;
        AppUtil.buildKeyCodes();
    }

    /**
     * Rebuilds keyCodes from the statics, in the order keyNames and the key record use.
     */
    public static void buildKeyCodes() {
        AppUtil.keyCodes = new int[]{AppUtil.keyMainMenu, AppUtil.keyChannelMenu, AppUtil.keyFire, AppUtil.keyStar, AppUtil.keyZero, AppUtil.keyDelete, AppUtil.keyHash, AppUtil.keyThree, AppUtil.keyOne, AppUtil.keySeven, AppUtil.keyNine, AppUtil.keyFavorites};
    }

    /**
     * Starts the clock thread once; later calls only set clockRunning. The thread redraws the
     * footer about every 1.2 s while the clock shows on a list screen with no input pending, and
     * checks again every 4 s otherwise.
     */
    private void startClockThread() {
        this.clockRunning = true;
        if (this.clockThread == null) {
            this.clockThread = new Thread(){
                private final int interval;
                private final AppUtil owner;
                {
                    this.owner = AppUtil.this;
                    this.interval = 1200;
                }

                public final void run() {
                    // The loop ends once clockRunning is cleared, within one sleep.
                    while (this.owner.clockRunning) {
                        if (!this.owner.inputDirty && this.owner.clockVisible && (this.owner.screen & 2244) > 0) {
                            if (this.owner.menu != null) {
                                // the colon of the footer clock blinks with each redraw
                                this.owner.menu.toggleBlink();
                            }
                            if (AppUtil.nativeCanvas != null) {
                                // Only the footer strip, one small line plus 3 pixels high, is
                                // repainted.
                                AppUtil.nativeCanvas.repaint(0, AppUtil.clipHeight - (AppUtil.font.getSmallLineHeight() + 3), AppUtil.clipWidth, AppUtil.clipHeight);
                            } else {
                                this.owner.repaint(0, AppUtil.clipHeight - (AppUtil.font.getSmallLineHeight() + 3), AppUtil.clipWidth, AppUtil.clipHeight);
                            }
                            try {
                                // Both readings are taken back to back, so the sleep is nearly the
                                // whole interval.
                                long l = System.currentTimeMillis();
                                long l2 = System.currentTimeMillis() - l;
                                if (l2 < this.interval) {
                                    sleep(this.interval - l2);
                                }
                                continue;
                            }
                            catch (InterruptedException interruptedException) {
                                continue;
                            }
                        }
                        try {
                            sleep(4000L);
                        }
                        catch (InterruptedException interruptedException) {
                        }
                    }
                }
            };
            // Lowest thread priority, so the blinking does not hold up key handling or loading.
            this.clockThread.setPriority(1);
            this.clockThread.start();
        }
    }

    /**
     * One schedule line in a list: paints the row with favourite and reminder marks and, when
     * focusable, toggles the favourite or opens the reminder choice.
     */
    static final class ProgramItem extends MenuItem {
        protected byte[] data;

        protected boolean favorite;
        protected boolean reminder;

        /**
         * The {day, channel, minute} triple this row stands for, passed to updateFavorite and
         * updateReminder.
         */
        private int[] ids;

        private final AppUtil owner;

        public ProgramItem(AppUtil owner, byte[] data, int normalColor, boolean focusable) {
            this (owner, data, normalColor, focusable, false, false, null);
        }

        public ProgramItem(AppUtil owner, byte[] data, int normalColor, boolean focusable,
                boolean favorite, boolean reminder, int[] ids) {
            this.owner = owner;
            this.data = data;
            this.normalColor = normalColor;
            this.focusable = focusable;
            this.favorite = favorite;
            this.reminder = reminder;
            this.ids = ids;
            // Height in lines is the text width over the usable width, plus one.
            this.setHeightLines(byteWidth(data) / (width - 5) + 1);
        }

        public final void paint(Graphics g) {
            g.setColor(normalColor);
            g.fillRect(0, top, width, height);
            if (this.isSelected()) {
                // A selected row gets a horizontal gradient over its whole height.
                AppUtil.drawGradientBar(g, 0, top, width, top + height, 0x7c7cff, 186, 1);
            }
            // Favourite: the time cell turns red, and its top half green as well when there is
            // also a reminder; reminder only: the whole cell turns green.
            if (favorite) {
                g.setColor(0xff0000);
                g.fillRect(0, top, owner.timeWidth, lineHeight + 2);
                if (reminder) {
                    g.setColor(0x00ff00);
                    g.fillRect(0, top, owner.timeWidth, (lineHeight + 2) / 2);
                }
            }
            else if (reminder) {
                g.setColor(0x00ff00);
                g.fillRect(0, top, owner.timeWidth, lineHeight + 2);
            }

            // Byte 1 is read as unsigned, so bytes above 127 compare as large values.
            int firstByte = data[1] >= 0 ? data[1] : data[1] + 256;
            AppUtil.setTextClip(1, top, width - 5, screenHeight);
            // lines that are not favourites and start with a character up to '9' (other than a
            // space) are indented
            AppUtil.font.drawBytesWrapped(g, data, 1, top + 1, (!favorite && firstByte <= 0x39 &&
                    firstByte != 0x20 ? 5 : 0), true);
            AppUtil.setTextClip(0, 0, width, screenHeight);
        }

        protected final boolean handleKey(int keyCode) {
            // With reminders off, fire or 5 toggles the favourite at once.
            if ((keyCode == fireKey || keyCode == Canvas.KEY_NUM5) && !remindersOn) {
                favorite = !favorite;
                owner.updateFavorite(ids, favorite);
                return true;
            }
            else if (AppUtil.overlay == null && (keyCode == fireKey ||
                    keyCode == Canvas.KEY_NUM5) && remindersOn) {
                // With reminders on, fire or 5 opens the choice popup at this row.
                AppUtil.overlay = new SelectionMenu(top, getHeight());
                return true;
            }
            else if (AppUtil.overlay != null && keyCode == Canvas.UP && remindersOn) {
                return AppUtil.overlay.moveUp();
            }
            else if (AppUtil.overlay != null && keyCode == Canvas.DOWN && remindersOn) {
                return AppUtil.overlay.moveDown();
            }
            else if (AppUtil.overlay != null && keyCode == Canvas.LEFT && remindersOn) {
                AppUtil.overlay = null;
                return true;
            }
            else if (AppUtil.overlay != null && (keyCode == fireKey ||
                    keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.RIGHT) && remindersOn) {
                int selection;
                // Choices 0 to 3: favourite only, reminder only, both, neither.
                if ((selection = AppUtil.overlay.getSelectedIndex()) == 0) {
                    favorite = true;
                    reminder = false;
                }
                else if (selection == 1) {
                    favorite = false;
                    reminder = true;
                }
                else if (selection == 2) {
                    favorite = true;
                    reminder = true;
                }
                else if (selection == 3) {
                    favorite = false;
                    reminder = false;
                }
                AppUtil.overlay = null;
                owner.updateFavorite(ids, favorite);
                // The reminder store is updated only while reminders are on.
                if (remindersOn) {
                    owner.updateReminder(ids, data, reminder);
                }
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Runs the task in the owner's taskType on a background thread, writing results into the
     * owner's fields and switching its screen once results are ready.
     */
    static final class LoaderThread extends Thread {

        private final AppUtil owner;

        LoaderThread(AppUtil owner) {
            this.owner = owner;
        }

        public final void run() {
            owner.inputDirty = true;
            // Input is locked for tasks started in display mode 1, until the end of run.
            if (owner.displayMode == 1) {
                owner.inputLocked = true;
            }
            owner.statusEnabled = true;
            int count = owner.visibleChannels == null ? 0 : owner.visibleChannels.length;
            int pr = 0;
            switch (owner.taskType) {
                case 0:
                    owner.setStatus("Обработка.");
                    // Modes 2 and 3 keep the shown day across reparses; other modes start at day
                    // 0.
                    if (!(owner.displayMode >= 2 && owner.displayMode <= 3)) {
                        owner.dayIndex = 0;
                    }
                    // With lastDayIndex at -1, parseSchedule shows the view as soon as the shown
                    // day is parsed.
                    owner.lastDayIndex = -1;
                    owner.parsedChannel = owner.currentChannelIndex;
                    owner.parseSchedule(owner.unpackedData, false);
                    owner.unpackedData = null;
                    break;
                case 1: {
                    owner.dayIndex = 0;
                    owner.resultList = new ObjectList();
                    // Current minute with correction, compared with the line times by
                    // findDayIndex.
                    int time = AppUtil.readCurrentTime();
                    for (int i = 0; owner.taskActive && i < count; i++) {
                        int id = owner.visibleChannels[i];
                        owner.parsedChannel = id;
                        // Other stored channels are parsed for today only into loaded*, channels
                        // without data are skipped, and the current channel reuses dayPrograms.
                        if (owner.currentChannelIndex != id && owner.channelStatus[id] == 2) {
                            owner.loadPage(owner.channelIds[id]);
                            if (owner.unpackedData == null) {
                                continue;
                            }
                            owner.setStatus("Обработка.");
                            owner.parseSchedule(owner.unpackedData, true);
                            owner.unpackedData = null;
                            pr = 1;
                        }
                        else if (owner.currentChannelIndex != id && owner.channelStatus[id] == 1) {
                            continue;
                        }
                        else if (owner.currentChannelIndex == id) {
                            pr = 2;
                        }
                        if (pr > 0) {
                            owner.setStatus("Обработка..");
                            int pos = owner.findDayIndex(time, pr);
                            // Each channel adds a header and the running programme, plus the next
                            // one when settings[6] is "1" and a next line exists.
                            owner.resultList.add(AppUtil.codec.encode("|" + AppUtil.channelNames[id]));
                            owner.resultList.add(pr == 1 ? owner.loadedPrograms[0][pos] : owner.dayPrograms[0][pos]);
                            if (Integer.parseInt(owner.settings[6]) == 1 && owner.getDayCount(pr) - 1 > pos) {
                                owner.resultList.add(pr == 1 ? owner.loadedPrograms[0][pos + 1] : owner.dayPrograms[0][pos + 1]);
                            }
                            // The list is shown after each channel, so it grows while the task
                            // runs.
                            owner.searchResults = new byte[owner.resultList.size()][];
                            owner.setStatus("Обработка...");
                            owner.resultList.copyTo(owner.searchResults);
                            owner.statusEnabled = false;
                            owner.saveScrollPosition();
                            owner.menu = null;
                            owner.screen = 128;
                            owner.repaintScreen();
                        }
                    }
                    break;
                }
                case 2: {
                    owner.dayIndex = 0;
                    int days = 0;
                    owner.searchHasResults = false;
                    owner.resultList = new ObjectList();
                    switch (owner.searchMode) {
                        case 0:
                            // Mode 0 searches only the current channel, over today or all its
                            // days.
                            owner.loadPrograms(owner.searchTodayOnly ? 1 : owner.dayNumbers.length, 2, owner.currentChannelIndex);
                            break;
                        case 1:
                            for (int i = 0; owner.taskActive && i < count; i++) {
                                int id = owner.visibleChannels[i];
                                owner.parsedChannel = id;
                                if (owner.currentChannelIndex != id && owner.channelStatus[id] == 2) {
                                    owner.loadPage(owner.channelIds[id]);
                                    if (owner.unpackedData == null) {
                                        continue;
                                    }
                                    // Other channels are parsed with today-only matching the
                                    // search option.
                                    owner.parseSchedule(owner.unpackedData, owner.searchTodayOnly);
                                    owner.unpackedData = null;
                                    days = owner.searchTodayOnly ? 1 : owner.dayNumbers.length;
                                    pr = 1;
                                }
                                else if (owner.currentChannelIndex != id && owner.channelStatus[id] == 1) {
                                    continue;
                                }
                                else if (owner.currentChannelIndex == id) {
                                    pr = 2;
                                    days = owner.searchTodayOnly ? 1 : owner.dayNumbers.length;
                                }
                                owner.loadPrograms(days, pr, id);
                            }
                            break;
                        default:
                            break;
                    }
                    // No hit in any channel returns to the form with the nothing-found notice.
                    if (!owner.searchHasResults) {
                        owner.statusEnabled = false;
                        owner.menu = null;
                        owner.screen = 8;
                        owner.nothingFound = true;
                        owner.repaintScreen();
                    }
                    break;
                }
                case 3: {
                    owner.dayIndex = 0;
                    owner.resultList = new ObjectList();
                    owner.lastDayIndex = -1;
                    owner.favoritePrograms = null;
                    owner.favoriteDays = null;
                    // Days that hold at least one favourite.
                    int[] days = owner.getFavoriteIds(0);
                    int channelCount = owner.favoriteChannels.length;
                    for (int i = 0; owner.taskActive && i < channelCount; i++) {
                        pr = 0;
                        int id;
                        owner.parsedChannel = id = owner.favoriteChannels[i];
                        if (owner.currentChannelIndex != id && owner.channelStatus[id] == 2) {
                            owner.statusEnabled = false;
                            owner.loadPage(owner.channelIds[id]);
                            if (owner.unpackedData == null) {
                                continue;
                            }
                            owner.parseSchedule(owner.unpackedData, false);
                            owner.unpackedData = null;
                            pr = 1;
                        }
                        else if (owner.currentChannelIndex != id && owner.channelStatus[id] == 1) {
                            continue;
                        }
                        else if (owner.currentChannelIndex == id) {
                            pr = 2;
                        }
                        if (pr > 0) {
                            byte[][][] recs = pr == 1 ? owner.loadedPrograms : owner.dayPrograms;
                            int[] passed = pr == 1 ? owner.loadedDays : owner.dayNumbers;
                            // Favourite days that this channel's schedule covers, in favourites
                            // order.
                            int[] plannedEvents = owner.filterChannels(passed, days);
                            if (owner.favoritePrograms == null) {
                                owner.favoritePrograms = new byte[plannedEvents.length][][];
                                owner.favoriteDays = new int[plannedEvents.length];
                            }
                            for (int j = 0; j < plannedEvents.length; j++) {
                                boolean is_first_event = true;
                                // Lines already gathered for day j from earlier channels are
                                // copied back, so this channel's lines are added after them.
                                if (owner.favoritePrograms != null && owner.favoritePrograms[j] != null) {
                                    owner.resultList.addAll(owner.favoritePrograms[j]);
                                }
                                owner.favoriteDays[j] = plannedEvents[j];
                                int pos = AppUtil.indexOfInt(plannedEvents[j], passed);
                                for (int k = 0; k < recs[pos].length; k++) {
                                    byte[] rec = recs[pos][k];
                                    // start time "HH:MM" in minutes; times before 06:00 belong to the previous day
                                    int open = ((rec[0] - 0x30) * 10 + rec[1] - 0x30) * 60
                                            + ((rec[3] - 0x30) * 10 + rec[4] - 0x30);
                                    // Same rule as in the day view: times before 06:00 count past
                                    // 1440.
                                    if (open < 360) {
                                        open += 24 * 60;
                                    }
                                    for (int l = 0; l < owner.favorites.length; l++) {
                                        // A line matches when day, channel and start minute equal
                                        // a favourite; the first match of a day adds a header of
                                        // '|', the channel index padded to three digits and the
                                        // name, e.g. channel 7 as |007.
                                        if (owner.favorites[l][0] == plannedEvents[j] && owner.favorites[l][1] == id && owner.favorites[l][2] == open) {
                                            if (is_first_event) {
                                                is_first_event = false;
                                                String num = String.valueOf(id);
                                                while(num.length() < 3) {
                                                    num = "0" + num;
                                                }
                                                owner.resultList.add(AppUtil.codec.encode("|" + num + AppUtil.channelNames[id]));
                                            }
                                            owner.resultList.add(rec);
                                        }
                                    }
                                }
                                int size = owner.resultList.size();
                                owner.favoritePrograms[j] = new byte[size][];
                                owner.resultList.copyTo(owner.favoritePrograms[j]);
                                owner.resultList.clear();
                            }
                            owner.lastDayIndex = -1;
                            if (owner.favoritePrograms != null) {
                                // lastDayIndex counts the filled days minus one; the view appears
                                // once any day has lines and is redrawn after each later channel.
                                for (int k = 0; k < owner.favoritePrograms.length; k++) {
                                    if (owner.favoritePrograms[k] != null) {
                                        owner.lastDayIndex++;
                                    }
                                }
                                if (owner.lastDayIndex <= -1) {
                                    continue;
                                }
                                owner.statusEnabled = false;
                                owner.saveScrollPosition();
                                owner.menu = null;
                                owner.screen = 2048;
                                owner.favoritesReady = true;
                                owner.repaintScreen();
                            }
                        }
                    }
                    // Nothing gathered: back to the previous screen with the outdated-favourites
                    // notice.
                    if (owner.lastDayIndex < 0) {
                        owner.statusEnabled = false;
                        owner.menu = null;
                        owner.screen = owner.previousScreen;
                        owner.favoritesOutdated = true;
                        owner.repaintScreen();
                    }
                    break;
                }
                case 4: {
                    owner.setProgress("подготовка", 2);
                    // Mode 0 fetches each ticked channel in turn, mode 1 a single news page.
                    int n = owner.mode == 0 ? owner.visibleChannels.length : 1;
                    try {
                        for (int i = 0; owner.taskActive && i < n; i++) {
                            String id_str = "";
                            String url;
                            if (owner.mode == 0) {
                                // currentChannelIndex follows the channel being fetched, so
                                // storeChannelData marks the right channel.
                                owner.currentChannelIndex = owner.visibleChannels[i];
                                id_str = String.valueOf(owner.channelIds[owner.currentChannelIndex]);
                                url = "http://tv.example/mob4/0.5/" + owner.channelDates[owner.currentChannelIndex] + "/" + id_str + ".htm";
                            }
                            else {
                                url = "http://tv.example/mob/news.htm";
                            }
                            HttpConnection connection = (HttpConnection)Connector.open(url);
                            owner.setProgress(i == 0 ? "соединение" : "закачано " + i + " из " + n, 3);
                            InputStream input = connection.openInputStream();
                            // The body length comes from a custom response header; a missing or
                            // non-numeric header throws and ends the loop through showError.
                            int size = Integer.parseInt(connection.getHeaderField("TV_Length"));
                            String date = "0000-00-00";
                            if (owner.mode == 0) {
                                date = connection.getHeaderField("TV_LastDate");
                                int id = Integer.parseInt(connection.getHeaderField("TV_LastNewsID"));
                                // A news id above the saved one raises the news notice and is
                                // remembered.
                                if (id > owner.lastNewsId) {
                                    owner.newsAlert = true;
                                    owner.lastNewsId = id;
                                }
                            }
                            byte[] data = new byte[size];
                            owner.setProgress(i == 0 ? "установлено" : "закачано " + i + " из " + n, 4);
                            // Bar end value: 30 for bodies under 31 bytes, else one sixtieth of
                            // the size, with a step every 25 or 60 bytes from position 5; e.g.
                            // 6000 bytes give 100, one step per 60 bytes.
                            owner.progressTotal = (size < 31 ? 30 : size / 60);
                            owner.setProgress("закачано " + i + " из " + n, 5);
                            int m = 5;
                            int k = 0;
                            for (int j = 0; j < size; j++) {
                                data[j] = (byte)input.read();
                                k++;
                                if (k == (owner.progressTotal == 30 ? 25 : 60)) {
                                    m++;
                                    owner.setProgress("закачано " + i + " из " + n, m);
                                    k = 0;
                                }
                            }
                            owner.setProgress("закачано " + (i + 1) + " из " + n, owner.progressTotal);
                            // Bodies of 20 bytes or less are counted but neither stored nor
                            // parsed.
                            if (size > 20) {
                                if (owner.mode == 0) {
                                    owner.storeChannelData(data, id_str, owner.currentChannelIndex, date);
                                }
                                else {
                                    owner.parseNews(data);
                                }
                            }
                            owner.downloadedThisSession += size;
                            if (input != null) {
                                input.close();
                            }
                            if (connection != null) {
                                connection.close();
                            }
                            System.gc();
                        }
                    }
                    catch (Exception e) {
                        owner.showError(e);
                    }
                    finally {
                        // With or without an error, state is saved and the end sound plays; then
                        // the news screen shows, or the first ticked channel reopens.
                        owner.finishDownload();
                        if (owner.mode == 1) {
                            owner.closeCurrentMenu();
                            owner.screen = 32768;
                            owner.repaintScreen();
                        }
                        else {
                            owner.screen = 1024;
                            owner.currentChannel = 0;
                            owner.selectedChannel = 0;
                            owner.dayScroll = 0;
                            owner.selectChannel(owner.visibleChannels[owner.currentChannel]);
                        }
                        // The static reference is cleared, so a later showMessage does not wait on
                        // this thread.
                        loaderThread = null;
                    }
                    break;
                }
                default:
                    break;
            }
            // Input is accepted again once the task ends.
            owner.inputLocked = false;
        }
    }

}
