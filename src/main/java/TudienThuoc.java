import java.util.Hashtable;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class TudienThuoc extends MIDlet implements CommandListener,
		ItemStateListener, ItemCommandListener, Runnable {
	private Display display;
	private Form mainForm, recentForm;
	private Command exitCommand, searchCommand, authorCommand, backCommand,
			noteCommand, findNextCommand, toggleModeCommand, guideCommand,
			recentWordsCommand, clearRecentCommand;
	private TextField nameField;
	private TextBox resultBox;
	private boolean nameMode = true;
	/**
	 * Ten slots, oldest word first. "" marks an empty slot, and recentCount counts the filled
	 * slots from the front.
	 */
	private String[] recentWords = { "", "", "", "", "", "", "", "", "", "" };
	private int recentCount = 0;
	private boolean inRecentList = false;
	private String indexData;
	/**
	 * pageIndex is the index position where the suggestion scan starts. pageOffset is the entry
	 * position that findInPages turns into a file number.
	 */
	private int pageIndex = 0, pageOffset = 0;
	private String[] currentResults;
	private StringItem firstItem, secondItem, thirdItem, fourthItem, fifthItem;
	/**
	 * Five distinct commands let commandAction(Command, Item) tell the picked suggestion apart by
	 * identity, even though the labels are the same.
	 */
	private Command pickCommand1 = new Command("Chọn", Command.ITEM, 1);
	private Command pickCommand2 = new Command("Chọn", Command.ITEM, 1);
	private Command pickCommand3 = new Command("Chọn", Command.ITEM, 1);
	private Command pickCommand4 = new Command("Chọn", Command.ITEM, 1);
	private Command pickCommand5 = new Command("Chọn", Command.ITEM, 1);
	private ChoiceGroup recentChoice;
	private Hashtable indexMap = new Hashtable();
	private boolean itemsAdded = false;
	private int searchPosition = 0;
	private DictionaryCanvas screen;
	private MessageCanvas messageScreen;
	private TextUtils textUtil;
	private String pendingQuery;
	private boolean pendingByContent;
	private int lastLength = 0;
	/**
	 * 1 is the main form, 2 the result box, 3 the recent list, and 4 a canvas or message screen.
	 */
	private int screenState = 0;

	public TudienThuoc() {
		this.textUtil = new TextUtils();
		this.display = Display.getDisplay(this);

		this.exitCommand = new Command("Thoát", Command.EXIT, 1);
		this.backCommand = new Command("Trở về", Command.BACK, 2);
		this.findNextCommand = new Command("Tìm tiếp", Command.OK, 2);
		this.searchCommand = new Command("Tìm", Command.SCREEN, 1);
		this.toggleModeCommand = new Command("Tra nội dung", Command.SCREEN, 2);
		this.noteCommand = new Command("Lưu ý", Command.SCREEN, 5);
		this.guideCommand = new Command("Hướng dẫn", Command.SCREEN, 6);
		this.authorCommand = new Command("Tác giả", Command.SCREEN, 7);
		this.recentWordsCommand = new Command("Từ đã tra", Command.SCREEN, 3);
		this.clearRecentCommand = new Command("Xóa từ đã tra", Command.SCREEN, 4);

		this.mainForm = new Form("Từ điển thuốc");
		this.nameField = new TextField("Tên thuốc:", "", 30,
				TextField.ANY);
		// temp to store result gotten from search
		this.currentResults = new String[5];

		this.firstItem = new StringItem(null, null, Item.HYPERLINK);
		this.secondItem = new StringItem(null, null, Item.HYPERLINK);
		this.thirdItem = new StringItem(null, null, Item.HYPERLINK);
		this.fourthItem = new StringItem(null, null, Item.HYPERLINK);
		this.fifthItem = new StringItem(null, null, Item.HYPERLINK);

		this.firstItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
		this.secondItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
		this.thirdItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
		this.fourthItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
		this.fifthItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE);
		// assign the command to be used when an item is selected
		this.firstItem.setDefaultCommand(this.pickCommand1);
		this.secondItem.setDefaultCommand(this.pickCommand2);
		this.thirdItem.setDefaultCommand(this.pickCommand3);
		this.fourthItem.setDefaultCommand(this.pickCommand4);
		this.fifthItem.setDefaultCommand(this.pickCommand5);
		// assign listeners
		this.mainForm.setCommandListener(this);
		this.mainForm.setItemStateListener(this);
		// let the suggestion items report their commands here
		this.firstItem.setItemCommandListener(this);
		this.secondItem.setItemCommandListener(this);
		this.thirdItem.setItemCommandListener(this);
		this.fourthItem.setItemCommandListener(this);
		this.fifthItem.setItemCommandListener(this);

		// The splash canvas is shown first. Its back command calls showMainForm(true), which adds
		// the main form's commands.
		this.screen = new DictionaryCanvas("i", this);
		this.display.setCurrent(this.screen);
	}

	/**
	 * The index text must be loaded before loadIndex, which reads indexData.
	 */
	public void startApp() {
		// read index and store it in a String variable.
		// Split will be performed when search takes place.
		this.indexData = this.textUtil.readTextResource("/turbo/dataKey.txt");
		// build the first-letter lookup table
		this.loadIndex();
		// load the words stored
		this.loadRecentWords();
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}

	// addCommands is true the first time the main form is shown
	public final void showMainForm(boolean addCommands) {
		// Commands and the text field are added only when addCommands is true, so true must be
		// passed once; every other return passes false.
		if (addCommands) {
			this.mainForm.addCommand(this.searchCommand);
			this.mainForm.addCommand(this.noteCommand);
			this.mainForm.addCommand(this.guideCommand);
			this.mainForm.addCommand(this.authorCommand);
			this.mainForm.addCommand(this.exitCommand);
			this.mainForm.addCommand(this.toggleModeCommand);
			this.mainForm.addCommand(this.recentWordsCommand);
			this.mainForm.addCommand(this.clearRecentCommand);
			this.mainForm.append(this.nameField);
		}
		// current state is the mainForm
		this.screenState = 1;
		this.display.setCurrent(this.mainForm);
	}

	// a thread used to search for data in background
	public void run() {
		this.showMessage("Đang nạp", false);
		this.nameField.setString(this.pendingQuery);
		this.showResult(this.pendingQuery, this.pendingByContent);
	}

	// initiate a separate thread for searching
	public final void startSearch(String name, boolean byContent) {
		// run() reads these fields on the new thread, so it gets the values of the latest call.
		this.pendingQuery = name;
		this.pendingByContent = byContent;
		new Thread(this).start();
	}

	// detect the items from the choice group state changed
	public void itemStateChanged(Item item) {
		// if the item that changes is ChoiceGroup
		if (item.equals(this.recentChoice)) {
			String tempString = this.recentChoice
					.getString(recentChoice.getSelectedIndex());
			this.pageIndex = 0;
			this.showEntriesFrom(tempString);
			this.startSearch(tempString, false);
		} else {
			// if the text length did not change, skip processing it,
			// so the search will be faster
			if (this.lastLength == this.nameField.getString().length()) {
				return;
			}
			this.lastLength = this.nameField.getString().length();
			if (item == this.nameField && this.nameMode
					&& !this.nameField.getString().trim().equals("")) {
				// if the items are not added yet
				if (!this.itemsAdded) {
					this.mainForm.append(this.firstItem);
					this.mainForm.append(this.secondItem);
					this.mainForm.append(this.thirdItem);
					this.mainForm.append(this.fourthItem);
					this.mainForm.append(this.fifthItem);
					// everything is added now
					this.itemsAdded = true;
				}
				// a new first letter restarts the lookup position
				if (this.nameField.getString().length() == 1)
					this.pageIndex = 0;
				// showing the names obtained from the String index
				this.showEntriesFrom(this.nameField.getString().toUpperCase());
			}
		}
	}

	// similar to the above, but it detects the items event
	public void commandAction(Command command, Item item) {
		// currentResults slots are null until suggestions have been shown, so picking such an item
		// throws in toString and the exception is ignored here.
		try {
			// set the mode to nameMode when an item command is used.
			this.nameMode = true;
			if (command == this.pickCommand1) {
				// look up the selected name
				startSearch(this.currentResults[0].toString(), false);
			} else if (command == this.pickCommand2) {
				startSearch(this.currentResults[1].toString(), false);
			} else if (command == this.pickCommand3) {
				startSearch(this.currentResults[2].toString(), false);
			} else if (command == this.pickCommand4) {
				startSearch(this.currentResults[3].toString(), false);
			} else if (command == this.pickCommand5) {
				startSearch(this.currentResults[4].toString(), false);
			}
		} catch (Exception ex) {
		}
	}

	// detect the command action for the screen and items
	public void commandAction(Command command, Displayable displayable) {
		if (command == this.exitCommand) {
			this.saveRecentWords();
			this.notifyDestroyed();
			// show a screen describe how to use the dictionary
		} else if (command == this.guideCommand) {
			this.screen = new DictionaryCanvas("h", this);
			this.screenState = 4;
			this.display.setCurrent(this.screen);
			// search command will search and show the description of the name
			// word
		} else if (command == this.searchCommand) {
			// Only a new search starts the content scan from the first file. The find-next command
			// keeps searchPosition and continues after the last matching file.
			this.searchPosition = 0;
			// In content mode (nameMode false) the second argument is true, which sends showResult
			// to findByContent.
			this.startSearch(this.nameField.getString().trim(), !this.nameMode);
			// show a screen with author's information
		} else if (command == this.authorCommand) {
			this.screen = new DictionaryCanvas("a", this);
			this.screenState = 4;
			this.display.setCurrent(this.screen);
			// return the previous screen
		} else if (command == this.backCommand) {
			try {
				// The result box returns to the recent list when the result came from it, and
				// otherwise to the main form. Every other screen returns to the main form.
				if (this.screenState == 2) {
					// if from recent words screen, then go back to that
					// screen
					if (this.inRecentList) {
						this.screenState = 3;
						this.display.setCurrent(this.recentForm);
					}
					// else, go back to start up screen
					else {
						this.screenState = 1;
						// not in recentList
						this.inRecentList = false;
						this.display.setCurrent(this.mainForm);
						// recovery space
						this.resultBox.setString("");
					}
				} else {
					this.screenState = 1;
					this.inRecentList = false;
					this.display.setCurrent(this.mainForm);
				}
			} catch (Exception ex) {
			}
			// if searching in the content of the dictionary
		} else if (command == this.findNextCommand) {
			this.startSearch(this.nameField.getString().trim(), true);
			// an option for users to select which searching option they want
		} else if (command == this.toggleModeCommand) {
			// A Command label cannot be changed, so the toggle command is replaced by a new one
			// that carries the other mode's name.
			this.mainForm.removeCommand(this.toggleModeCommand);
			this.toggleModeCommand = null;

			if (this.nameMode) {
				this.nameMode = false;
				this.nameField.setLabel("Nội dung:");
				this.toggleModeCommand = new Command("Tên thuốc", Command.SCREEN,
						2);
			} else {
				this.nameMode = true;
				this.nameField.setLabel("Tên thuốc:");
				this.toggleModeCommand = new Command("Nội dung", Command.SCREEN,
						2);
			}
			this.mainForm.addCommand(this.toggleModeCommand);
			// user may want to know the note from the developer
		} else if (command == this.noteCommand) {
			this.screen = new DictionaryCanvas("w", this);
			this.screenState = 4;
			this.display.setCurrent(this.screen);
			// show the words searched recently
		} else if (command == this.recentWordsCommand) {
			// write the words into the recentChoice
			this.recentChoice = new ChoiceGroup("Từ đã tra:",
					Choice.EXCLUSIVE);
			boolean found = false;

			// Walks from the end so the newest word is listed first. Empty slots are skipped.
			for (int i = (this.recentWords.length - 1); i >= 0; i--) {
				if (this.recentWords[i] != "") {
					this.recentChoice.append(this.recentWords[i], null);
					found = true;
				}
			}
			if (found == false) {
				this.showMessage("Không có từ đã tra", false);
			} else {
				this.recentForm = new Form("Từ điển thuốc");
				this.recentForm.addCommand(this.backCommand);
				this.recentForm.append(this.recentChoice);
				// assign the listeners for the recentForm
				this.recentForm.setCommandListener(this);
				this.recentForm.setItemStateListener(this);
				this.screenState = 3;
				this.inRecentList = true;
				this.display.setCurrent(this.recentForm);
			}
		} else if (command == this.clearRecentCommand) {
			showMessage("Xóa các từ đã tra?", true);
		}
	}

	public final void showResult(String name, boolean searchByContent) {
		boolean can = !name.equals("");
		if (can) {
			// the offset points to the page of the selected suggestion
			if (name.equalsIgnoreCase(this.currentResults[0])) {
				this.pageOffset = this.pageIndex;
			} else if (name.equalsIgnoreCase(this.currentResults[1])) {
				this.pageOffset = this.pageIndex + 1;
			} else if (name.equalsIgnoreCase(this.currentResults[2])) {
				this.pageOffset = this.pageIndex + 2;
			} else if (name.equalsIgnoreCase(this.currentResults[3])) {
				this.pageOffset = this.pageIndex + 3;
			} else if (name.equalsIgnoreCase(this.currentResults[4])) {
				this.pageOffset = this.pageIndex + 4;
			}

			// alternative drug names are mapped to their stored entries
			if (name.toUpperCase().equals("THIROXINE")) {
				this.pageOffset = 517;
				name = "Levothyroxine";
			} else if (name.toUpperCase().equals("PHYTONADIONE")) {
				this.pageOffset = 742;
				name = "Phytomenadione";
			} else if (name.toUpperCase().equals("PARACETAMOL")) {
				this.pageOffset = 2;
				name = "Acetaminophen";
			} else if (name.toUpperCase().equals("ASA")) {
				this.pageOffset = 74;
				name = "Aspirin";
			}

			// if the result is found, then print out the result
			String result = searchByContent ? this.findByContent(name) : this.findInPages(name);
			// The box's maximum size is the untrimmed result length, so the trimmed text always
			// fits.
			if (result != "") {
				this.resultBox = new TextBox("Từ điển thuốc",
						result.trim(), result.length(), TextField.ANY);
				this.resultBox.addCommand(this.backCommand);
				// if search in the data
				if (!this.nameMode) {
					this.resultBox.addCommand(this.findNextCommand);
				}
				// assign the commandListener listener to the form
				this.resultBox.setCommandListener(this);
				// the current state is the result screen
				this.screenState = 2;
				this.display.setCurrent(this.resultBox);
				// remember the word unless it came from the recent list
				// or from a content search
				if (!this.inRecentList && !searchByContent)
					this.rememberWord(name);
			} else {
				this.showMessage("Không tìm thấy", false);
			}
		}
	}

	/**
	 * Looks in one data file only, chosen by pageOffset. Each file holds 20 entries and files
	 * count from 1, so offset 42 reads 3.txt (42 / 20 = 2, plus 1). Entries are split on '#' and
	 * fields on '/'. The first field is matched ignoring case, and the remaining fields are joined
	 * with no separator after "name: ". Returns "" when nothing matches.
	 */
	public final String findInPages(String nameByKey) {
		// every data file holds 20 entries, files are numbered from 1
		int page = this.pageOffset;
		page = page / 20;
		String fileName = String.valueOf((page + 1)) + ".txt";
		// read the data file holding the entry
		String result = this.textUtil.readTextResource(new StringBuffer()
				.append("/turbo/").append(fileName).toString());
		nameByKey = nameByKey.toUpperCase();
		result = result.trim();
		if (result.length() > 0) {
			// split the information
			String[] parts = TextUtils.split(result, "#");
			String partOfWord[] = null;
			String temp = "";
			for (int i = 0; i < parts.length; i++) {
				// IndexOf(String): string not found = -1
				if (parts[i].indexOf("/") != -1) {
					partOfWord = TextUtils.split(parts[i], "/");
					if (partOfWord[0].toUpperCase().equals(nameByKey)) {
						// this connect multiple lines together
						temp = partOfWord[0] + ": ";
						for (int k = 1; k < partOfWord.length; k++) {
							temp = temp + partOfWord[k];
						}
						return temp;
					}
				}
			}
		}
		return "";
	}

	/**
	 * Scans files from searchPosition up to 51.txt and returns the first entry whose second field
	 * contains the text, ignoring case. searchPosition moves past each file before it is read, so
	 * "find next" resumes at the following file and later matches in the same file are not
	 * reached. Past the last file this returns "", and searchPosition stays at 52 until the search
	 * command resets it.
	 */
	public final String findByContent(String name) {
		String result = "";
		name = name.toLowerCase();
		for (int pagesCount = this.searchPosition; pagesCount < 52; pagesCount++) {
			this.searchPosition = pagesCount + 1;
			result = this.textUtil.readTextResource("/turbo/"
					+ String.valueOf(pagesCount) + ".txt");
			result = result.trim();
			if (result.length() > 0) {
				String[] parts = TextUtils.split(result, "#");
				String partOfWord[] = null;
				String temp = "";
				for (int i = 0; i < parts.length; i++) {
					// if the searched text is in the description of the word
					if (parts[i].indexOf("/") != -1) {
						partOfWord = TextUtils.split(parts[i], "/");
						if (partOfWord[1].toLowerCase().indexOf(name) != -1) {
							temp += partOfWord[0] + ": ";
							for (int j = 1; j < partOfWord.length; j++) {
								temp += partOfWord[j];
							}
							return temp;
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Maps each first letter to the position of the first index entry that starts with it,
	 * counting entries split on '#', as showEntriesFrom does. For "Abc#Acd#Bxy" this gives A to 0
	 * and B to 2. Letters are case-sensitive, and every entry after the first must be non-empty
	 * or substring throws.
	 */
	public final void loadIndex() {
		// this's loaded at the beginning of the program
		if (this.indexData.length() > 0) {
			String[] parts = TextUtils.split(indexData, "#");
			String previous = "A";
			this.indexMap.put(previous, "0");
			for (int i = 1; i < parts.length; i++) {
				// first char of the entry
				String letter = parts[i].substring(0, 1);
				// store the position where each first char begins
				if (!letter.equals(previous))
					this.indexMap.put(letter, String.valueOf(i));
				previous = letter;
			}
		}
	}

	/**
	 * Fills the five suggestions with the first entry from pageIndex onward that starts with the
	 * text, ignoring case, and the four entries after it. Entries before pageIndex are never
	 * looked at, so pageIndex must not move past the matches while the user types. Slots beyond
	 * the end show "", but their currentResults keep older values.
	 */
	public final void showEntriesFrom(String name) {
		if (this.indexData.length() > 0) {
			// this only happens when the name length is 1
			if (name.length() == 1) {
				try { // look up where entries with this first letter begin
					this.pageIndex = Integer.parseInt(this.indexMap.get(name).toString());
				} catch (Exception ex1) {
				}
			}
			// split every word by the # mark as we saved it in the index
			String[] parts = TextUtils.split(this.indexData, "#");
			for (int j = this.pageIndex; j < parts.length; j++) {
				if (this.inRecentList && parts[j] == name) {
					break;
				}
				// the entry must start with the typed text
				if (parts[j].toUpperCase().indexOf(name.toUpperCase()) == 0) {
					this.firstItem.setText(parts[j]);
					// store in to the current result
					this.currentResults[0] = parts[j];
					this.pageIndex = j;
					if ((j + 1) < parts.length) {
						this.secondItem.setText(parts[j + 1]);
						this.currentResults[1] = parts[j + 1];
					} else {
						this.secondItem.setText("");
						this.thirdItem.setText("");
						this.fourthItem.setText("");
						this.fifthItem.setText("");
					}
					// if the current position is smaller by 2 or more
					if ((j + 2) < parts.length) {
						this.thirdItem.setText(parts[j + 2]);
						this.currentResults[2] = parts[j + 2];
					} else {
						this.thirdItem.setText("");
						this.fourthItem.setText("");
						this.fifthItem.setText("");
					}

					if ((j + 3) < parts.length) {
						this.fourthItem.setText(parts[j + 3]);
						this.currentResults[3] = parts[j + 3];
					} else {
						this.fourthItem.setText("");
						this.fifthItem.setText("");
					}

					if ((j + 4) < parts.length) {
						this.fifthItem.setText(parts[j + 4]);
						this.currentResults[4] = parts[j + 4];
					} else {
						this.fifthItem.setText("");
					}
					return;
				}
			}
		}
	}

	/**
	 * confirmMode true gives the yes/no MessageCanvas. Either way the state becomes 4.
	 */
	private void showMessage(String msg, boolean confirmMode) {
		if (!confirmMode)
			this.messageScreen = new MessageCanvas(msg, this);
		else
			this.messageScreen = new MessageCanvas(msg, this, true);

		this.screenState = 4;
		this.display.setCurrent(this.messageScreen);
	}

	// remember the word the user has searched
	public final void rememberWord(String word) {
		// check that the list holds the certain word
		for (int i = 0; i < this.recentWords.length; i++) {
			// if exist
			if (word.equals(this.recentWords[i])) {
				return;
			}
		}
		// if the list is full, drop the oldest word
		if (this.recentCount == this.recentWords.length) {
			for (int i = 0; i < (this.recentWords.length - 1); i++) {
				this.recentWords[i] = this.recentWords[i + 1];
			}
			this.recentCount = this.recentWords.length - 1;
		}
		this.recentWords[this.recentCount] = word;
		this.recentCount = this.recentCount + 1;
	}

	// load the recent words from last session
	public final void loadRecentWords() {
		try {
			// count from zero again
			recentCount = 0;
			// To store using Record Management System in Mobile
			WordStore record = new WordStore("tudienthuoc");
			String[] words = record.loadWords();
			for (int i = 0; i < words.length; i++) {
				if (words[i] != "") {
					this.recentWords[i] = words[i];
					this.recentCount++;
				}
			}
		} catch (Exception ex) {
		}
	}

	// save the recent words to the mobile disk
	public final void saveRecentWords() {
		try {
			WordStore record = new WordStore("tudienthuoc");
			record.deleteWords();
			record.saveWords(this.recentWords);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears both the record store and the in-memory slots, so a later save does not bring the
	 * words back.
	 */
	public final void clearRecentWords() {
		// clear all the word in the list
		WordStore record = new WordStore("tudienthuoc");
		record.deleteWords();
		// recount starts from the zero again
		recentCount = 0;
		// for the runtime
		for (int i = 0; i < recentWords.length; i++) {
			recentWords[i] = "";
		}
		this.showMessage("\u00d0ã xóa", true);
	}
}
