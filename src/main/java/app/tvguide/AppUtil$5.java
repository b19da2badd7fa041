package app.tvguide;

import ui.menu.Menu;
import app.tv.BaseCanvas;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class AppUtil$5 extends Thread {
	
	private final AppUtil owner;

	private AppUtil$5(AppUtil owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.working = true;
		if (owner.viewMode == 1) {
			AppUtil.setBusy(owner, true);
		}
		AppUtil.setProgressShown(owner, true);
		int count = owner.channels.length;
		int pr = 0;
		switch (AppUtil.getTask(owner)) {
			case 0:
				AppUtil.setStatus(owner, "Обработка.");
				if (!(owner.listMode >= 2 && owner.listMode <= 3)) {
					AppUtil.setPosition(owner, 0);
				}
				AppUtil.setDayIndex(owner, -1);
				owner.processedChannel = owner.currentChannel;
				AppUtil.parseData(owner, AppUtil.getRawData(owner), false);
				AppUtil.setRawData(owner, (byte[])null);
				break;
			case 1: {
				AppUtil.setPosition(owner, 0);
				AppUtil.setList(owner, new ObjectList());
				int time = AppUtil.getCurrentTime(owner);
				for (int i = 0; AppUtil.isRunning(owner) && i < count; i++) {
					int id = owner.channels[i];
					owner.processedChannel = id;
					if (owner.currentChannel != id && owner.channelStates[id] == 2) {
						AppUtil.loadData(owner, owner.channelIds[id]);
						if (AppUtil.getRawData(owner) == null) {
							continue;
						}
						AppUtil.setStatus(owner, "Обработка.");
						AppUtil.parseData(owner, AppUtil.getRawData(owner), true);
						AppUtil.setRawData(owner, (byte[])null);
						pr = 1;
					}
					else if (owner.currentChannel != id && owner.channelStates[id] == 1) {
						continue;
					}
					else if (owner.currentChannel == id) {
						pr = 2;
					}
					if (pr > 0) {
						AppUtil.setStatus(owner, "Обработка..");
						int pos = AppUtil.findProgramIndex(owner, time, pr);
						AppUtil.getList(owner).add(AppUtil.textCodec.encode("|" + AppUtil.channelNames[id]));
						AppUtil.getList(owner).add(pr == 1 ? owner.loadedPrograms[0][pos] : owner.currentPrograms[0][pos]);
						if (Integer.parseInt(owner.settings[6]) == 1 && AppUtil.getProgramCount(owner, pr) - 1 > pos) {
							AppUtil.getList(owner).add(pr == 1 ? owner.loadedPrograms[0][pos + 1] : owner.currentPrograms[0][pos + 1]);
						}
						AppUtil.setLines(owner, new byte[AppUtil.getList(owner).size()][]);
						AppUtil.setStatus(owner, "Обработка...");
						AppUtil.getList(owner).copyInto(AppUtil.getLines(owner));
						AppUtil.setProgressShown(owner, false);
						AppUtil.prepareView(owner);
						AppUtil.setMenu(owner, (Menu)null);
						AppUtil.setScreen(owner, 128);
						owner.refresh();
					}
				}
				break;
			}
			case 2: {
				AppUtil.setPosition(owner, 0);
				int days = 0;
				AppUtil.setResultFlag(owner, false);
				AppUtil.setList(owner, new ObjectList());
				switch (AppUtil.getSearchMode(owner)) {
					case 0:
						AppUtil.searchPrograms(owner, AppUtil.isSingleDay(owner) ? 1 : owner.currentDays.length, 2, owner.currentChannel);
						break;
					case 1:
						for (int i = 0; AppUtil.isRunning(owner) && i < count; i++) {
							int id = owner.channels[i];
							owner.processedChannel = id;
							if (owner.currentChannel != id && owner.channelStates[id] == 2) {
								AppUtil.loadData(owner, owner.channelIds[id]);
								if (AppUtil.getRawData(owner) == null) {
									continue;
								}
								AppUtil.parseData(owner, AppUtil.getRawData(owner), AppUtil.isSingleDay(owner));
								AppUtil.setRawData(owner, (byte[])null);
								days = AppUtil.isSingleDay(owner) ? 1 : owner.currentDays.length;
								pr = 1;
							}
							else if (owner.currentChannel != id && owner.channelStates[id] == 1) {
								continue;
							}
							else if (owner.currentChannel == id) {
								pr = 2;
								days = AppUtil.isSingleDay(owner) ? 1 : owner.currentDays.length;
							}
							AppUtil.searchPrograms(owner, days, pr, id);
						}
						break;
					default:
						break;
				}
				if (!AppUtil.hasResult(owner)) {
					AppUtil.setProgressShown(owner, false);
					AppUtil.setMenu(owner, (Menu)null);
					AppUtil.setScreen(owner, 8);
					AppUtil.setSearchShown(owner, true);
					owner.refresh();
				}
				break;
			}
			case 3: {
				AppUtil.setPosition(owner, 0);
				AppUtil.setList(owner, new ObjectList());
				AppUtil.setDayIndex(owner, -1);
				owner.plannedLines = null;
				owner.plannedDays = null;
				int[] days = AppUtil.getDayList(owner, 0);
				int channelCount = AppUtil.getPlannedChannels(owner).length;
				for (int i = 0; AppUtil.isRunning(owner) && i < channelCount; i++) {
					pr = 0;
					int id;
					owner.processedChannel = id = AppUtil.getPlannedChannels(owner)[i];
					if (owner.currentChannel != id && owner.channelStates[id] == 2) {
						AppUtil.setProgressShown(owner, false);
						AppUtil.loadData(owner, owner.channelIds[id]);
						if (AppUtil.getRawData(owner) == null) {
							continue;
						}
						AppUtil.parseData(owner, AppUtil.getRawData(owner), false);
						AppUtil.setRawData(owner, (byte[])null);
						pr = 1;
					}
					else if (owner.currentChannel != id && owner.channelStates[id] == 1) {
						continue;
					}
					else if (owner.currentChannel == id) {
						pr = 2;
					}
					if (pr > 0) {
						byte[][][] recs = pr == 1 ? owner.loadedPrograms : owner.currentPrograms;
						int[] passed = pr == 1 ? owner.loadedDays : owner.currentDays;
						int[] plannedEvents = AppUtil.intersect(owner, passed, days);
						if (owner.plannedLines == null) {
							owner.plannedLines = new byte[plannedEvents.length][][];
							owner.plannedDays = new int[plannedEvents.length];
						}
						for (int j = 0; j < plannedEvents.length; j++) {
							boolean is_first_event = true;
							if (owner.plannedLines != null && owner.plannedLines[j] != null) {
								AppUtil.getList(owner).addAll(owner.plannedLines[j]);
							}
							owner.plannedDays[j] = plannedEvents[j];
							int pos = AppUtil.indexOf(owner, plannedEvents[j], passed);
							for (int k = 0; k < recs[pos].length; k++) {
								byte[] rec = recs[pos][k];
								// start time "HH:MM" in minutes; times before 06:00 belong to the previous day
								int open = ((rec[0] - 0x30) * 10 + rec[1] - 0x30) * 60
										+ ((rec[3] - 0x30) * 10 + rec[4] - 0x30);
								if (open < 360) {
									open += 24 * 60;
								}
								for (int l = 0; l < owner.reminders.length; l++) {
									if (owner.reminders[l][0] == plannedEvents[j] && owner.reminders[l][1] == id && owner.reminders[l][2] == open) {
										if (is_first_event) {
											is_first_event = false;
											String num = String.valueOf(id);
											while(num.length() < 3) {
												num = "0" + num;
											}
											AppUtil.getList(owner).add(AppUtil.textCodec.encode("|" + num + AppUtil.channelNames[id]));
										}
										AppUtil.getList(owner).add(rec);
									}
								}
							}
							int size = AppUtil.getList(owner).size();
							owner.plannedLines[j] = new byte[size][];
							AppUtil.getList(owner).copyInto(owner.plannedLines[j]);
							AppUtil.getList(owner).clear();
						}
						AppUtil.setDayIndex(owner, -1);
						if (owner.plannedLines != null) {
							for (int k = 0; k < owner.plannedLines.length; k++) {
								if (owner.plannedLines[k] != null) {
									AppUtil.nextDayIndex(owner);
								}
							}
							if (AppUtil.getDayIndex(owner) <= -1) {
								continue;
							}
							AppUtil.setProgressShown(owner, false);
							AppUtil.prepareView(owner);
							AppUtil.setMenu(owner, (Menu)null);
							AppUtil.setScreen(owner, 2048);
							AppUtil.setPlanShown(owner, true);
							owner.refresh();
						}
					}
				}
				if (AppUtil.getDayIndex(owner) < 0) {
					AppUtil.setProgressShown(owner, false);
					AppUtil.setMenu(owner, (Menu)null);
					AppUtil.setScreen(owner, AppUtil.getPreviousScreen(owner));
					AppUtil.setPlanEmpty(owner, true);
					owner.refresh();
				}
				break;
			}
			case 4: {
				owner.showProgress("подготовка", 2);
				int n = owner.loadMode == 0 ? owner.channels.length : 1;
				try {
					for (int i = 0; AppUtil.isRunning(owner) && i < n; i++) {
						String id_str = "";
						String url;
						if (owner.loadMode == 0) {
							owner.currentChannel = owner.channels[i];
							id_str = String.valueOf(owner.channelIds[owner.currentChannel]);
							url = "http://tv.example/mob4/0.5/" + owner.channelPaths[owner.currentChannel] + "/" + id_str + ".htm";
						}
						else {
							url = "http://tv.example/mob/news.htm";
						}
						HttpConnection connection = (HttpConnection)Connector.open(url);
						owner.showProgress(i == 0 ? "соединение" : "закачано " + i + " из " + n, 3);
						InputStream input = connection.openInputStream();
						int size = Integer.parseInt(connection.getHeaderField("TV_Length"));
						String date = "0000-00-00";
						if (owner.loadMode == 0) {
							date = connection.getHeaderField("TV_LastDate");
							int id = Integer.parseInt(connection.getHeaderField("TV_LastNewsID"));
							if (id > owner.lastNewsId) {
								owner.hasNews = true;
								owner.lastNewsId = id;
							}
						}
						byte[] data = new byte[size];
						owner.showProgress(i == 0 ? "установлено" : "закачано " + i + " из " + n, 4);
						AppUtil.setProgressMax(owner, (size < 31 ? 30 : size / 60));
						owner.showProgress("закачано " + i + " из " + n, 5);
						int m = 5;
						int k = 0;
						for (int j = 0; j < size; j++) {
							data[j] = (byte)input.read();
							k++;
							if (k == (AppUtil.getProgressMax(owner) == 30 ? 25 : 60)) {
								m++;
								owner.showProgress("закачано " + i + " из " + n, m);
								k = 0;
							}
						}
						owner.showProgress("закачано " + (i + 1) + " из " + n, AppUtil.getProgressMax(owner));
						if (size > 20) {
							if (owner.loadMode == 0) {
								AppUtil.saveChannel(owner, data, id_str, owner.currentChannel, date);
							}
							else {
								AppUtil.saveNews(owner, data);
							}
						}
						owner.bytesLoaded += size;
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
					owner.handleError(e);
				}
				finally {
					AppUtil.closeProgress(owner);
					if (owner.loadMode == 1) {
						AppUtil.setTextMode(owner, 4);
						AppUtil.prepareNews(owner);
						AppUtil.setScreen(owner, 32768);
						owner.refresh();
					}
					else {
						AppUtil.setScreen(owner, 1024);
						owner.channelIndex = 0;
						AppUtil.setScroll(owner, 0);
						AppUtil.selectChannel(owner, owner.channels[owner.channelIndex]);
					}
					BaseCanvas.threadLoader = null;
				}
				break;
			}
			default:
				break;
		}
		AppUtil.setBusy(owner, false);
	}

	// lets the outer class reach the private constructor
	AppUtil$5(AppUtil owner, AppUtil$4 accessTag) {
		this(owner);
	}
	
}
