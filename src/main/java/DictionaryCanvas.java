/*
 * Full-screen canvas with two modes: an "i" splash and a scrollable text page for the other modes,
 * whose text is picked by mode ("a", "h" or any other). The constructor must call wrapText before
 * sizing the page, because wrapText leaves the wrapped line count in firstLine. After that,
 * firstLine becomes the index of the top visible line. paint, keyPressed and pointerPressed read
 * and move that index. The back command hands control to the owner's showMainForm.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DictionaryCanvas extends Canvas
		implements CommandListener {
	private Command backCommand;
	private String mode;
	private Font normalFont, boldFont;
	private TudienThuoc owner;
	/**
	 * TextX and TextY are reused as the splash drawing cursor and as the text box origin, and
	 * lineY is the running baseline of the next text line.
	 */
	private int lineHeight, canvasHeight, canvasWidth, TextX = 0, TextY = 0,
			boxWidth = 0, boxHeight = 0, lineY = 0, lineIndex = 0, firstLine = 0,
			visibleLines, pageSize;
	private Image image;
	private String content[];
	private String tempText;

	public DictionaryCanvas(String mode, TudienThuoc owner) {
        this.mode = mode;
        this.owner = owner;
        // command description
        if (mode.equals("i"))
            this.backCommand = new Command("Bắt đầu", Command.BACK, 1);
        else
            this.backCommand = new Command("Trở về", Command.BACK, 1);
        // assign it command
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        // get the screen size
        this.canvasHeight = this.getHeight();
        this.canvasWidth = this.getWidth();
        // setting the font
        this.normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        // keep its plain font height
        this.lineHeight = this.normalFont.getHeight();
        // break the text into lines; firstLine holds the line count afterwards
        this.wrapText();

        // Lines that fit between a 30-pixel margin at a step of lineHeight - 2, the same step
        // paint uses. For example, a height of 320 with an 18-pixel font gives 290 / 16 = 18
        // lines.
        this.visibleLines = (this.canvasHeight - 30) / (this.lineHeight - 2);
        this.pageSize = this.visibleLines;

        // Short text limits the visible count to the wrapped lines, so paint never indexes past
        // the content.
        if (this.visibleLines > this.firstLine)
            this.visibleLines = this.firstLine + 1;
        this.firstLine = 1;
    }
	// paint the information on the screen
	protected final void paint(Graphics graphics) {
		if (this.mode.equals("i")) {
			graphics.setColor(255, 255, 255);
			graphics.fillRoundRect(0, 0, this.canvasWidth, this.canvasHeight, 0, 0);
			// The bold font is fetched again on every splash paint; the three-height term in TextY
			// leaves room for the caption lines drawn below the images.
			this.boldFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			try {
				Image image2 = Image
						.createImage("/mobilelabs.png");
				this.image = Image
						.createImage("/tudienthuoc.png");
				
				// vertical position of the splash images
				this.TextY = (this.canvasHeight / 2)
						- ((this.image.getHeight() + image2.getHeight()) / 2)
						- (this.boldFont.getHeight() * 3);

				// A negative start, when the images are taller than the screen, is clamped to 5
				// pixels from the top.
				if (this.TextY < 0)
					this.TextY = 5;
				graphics.drawImage(image2, this.canvasWidth / 2
						- (image2.getWidth() / 2), this.TextY,
						0);

				this.TextY = this.TextY + image2.getHeight() + 10;
				graphics.drawImage(this.image, this.canvasWidth / 2
						- (this.image.getWidth() / 2), this.TextY,
						0);
				
				this.TextY = this.TextY + (this.image.getWidth() / 2) + 5 + 10;
			} catch (Exception ex) {
			}

			// shadow effect
			graphics.setFont(this.boldFont);
			graphics.setColor(150, 150, 150);
			// The caption is drawn first in grey one pixel down and right, then in red at the true
			// spot, which gives a drop shadow.
			graphics.drawString("1.000 tên thuốc", this.getWidth() / 2 + 1, this.TextY + 1, Graphics.TOP | Graphics.HCENTER);

			graphics.setColor(150, 0, 0);
			graphics.drawString("1.000 tên thuốc", this.getWidth() / 2, this.TextY, Graphics.TOP | Graphics.HCENTER);
			graphics.setFont(this.normalFont);
			graphics.drawString("Tác giả:", this.getWidth() / 2, this.TextY + 10 + this.boldFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("Lê Hoàng Nam", this.getWidth() / 2, this.TextY + 5 + this.boldFont.getHeight() * 2, Graphics.TOP | Graphics.HCENTER);
			this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		} else {
			this.TextY = (this.TextX = 3);
			this.boxWidth = this.canvasWidth - 8;
			this.boxHeight = this.canvasHeight - 8;
			this.lineY = 15;
			graphics.setFont(this.normalFont);
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
			graphics.setColor(150, 150, 150);
			// A grey copy of the box offset by 3 pixels is filled first, so the blue box drawn
			// over it looks raised. It then gets a white outline and an inner lighter outline.
			graphics.fillRoundRect(this.TextX + 3, this.TextY + 3,this.boxWidth, this.boxHeight, 10, 10);
			graphics.setColor(73, 138, 203);
			graphics.fillRoundRect(this.TextX, this.TextY, this.boxWidth, this.boxHeight, 10, 10);
			graphics.setColor(255, 255, 255);
			graphics.drawRoundRect(this.TextX - 1, this.TextY, this.boxWidth, this.boxHeight, 10, 10);
			graphics.setColor(102, 153, 255);
			graphics.drawRoundRect(this.TextX + 2, this.TextY + 1,this.boxWidth - 4, this.boxHeight - 2,10, 10);
			graphics.setColor(255, 255, 255);
			this.lineIndex = this.firstLine;
			// When the text fills no more than half a page, drawing starts near a third of the
			// height instead of 15 pixels down.
			if (this.pageSize / 2 >= this.visibleLines)
				this.lineY = this.canvasHeight / 3 - 10;

			for (int j = 0; j < this.visibleLines; j++) {
				// A line holding "<c>" is drawn bold and centred, with its first three characters
				// cut off. wrapText prefixes the about text with this marker.
				if (this.content[this.lineIndex].indexOf("<c>") != -1) {
					graphics.setFont(this.boldFont);
					graphics.drawString(this.content[this.lineIndex].substring(3),this.canvasWidth / 2, this.lineY, Graphics.TOP | Graphics.HCENTER);
				} else {
					graphics.setFont(this.normalFont);
					// Both widths come from the same canvas, so this x is 10, matching the
					// 20-pixel margin wrapText leaves.
					graphics.drawString(this.content[this.lineIndex], (this.getWidth() - this.canvasWidth) / 2 + 10, this.lineY, Graphics.TOP | Graphics.LEFT);
				}
				this.lineY = this.lineY + this.lineHeight - 2;
				this.lineIndex++;
			}

			// The down arrow appears while lines remain below the page. The same bound stops
			// scrolling in keyPressed and pointerPressed.
			if (this.firstLine < this.content.length - this.visibleLines) {
				try {
					this.image = Image.createImage("/down.png");
					graphics.drawImage(this.image, this.canvasWidth / 2 - this.image.getWidth() / 2, this.boxHeight + this.TextY - this.image.getHeight(), 0);
				} catch (Exception ex) {
				}
			}
			// Index 1 is the first line drawn on a fresh page, so the up arrow shows only after
			// scrolling.
			if (this.firstLine > 1) {
				try {
					this.image = Image.createImage("/up.png");
					graphics.drawImage(this.image, this.canvasWidth / 2 - this.image.getWidth() / 2, this.TextY + 2, 0);
				} catch (Exception ex) {
				}
			}
		}
	}

	// user can interact with the screen by pressing
	protected final void pointerPressed(int x, int y) {
		// Hit areas use the image held in this.image, which after paint is the last arrow drawn;
		// with none loaded a tap does nothing. A tap on the lower area scrolls down one line, and
		// a tap on the upper area scrolls up one line.
		if (this.image != null && (x >= this.canvasWidth / 2 - this.image.getWidth() / 2)
				&& (x <= this.canvasWidth / 2 + this.image.getWidth() / 2)) {
			if ((y >= this.boxHeight + this.TextY - this.image.getHeight())
					&& (y <= this.boxHeight + this.TextY
							+ this.image.getHeight())) {
				if (this.firstLine < this.content.length - this.visibleLines) {
					this.firstLine++;
					repaint();
				}
			} else if ((y >= this.TextY + 2)
					&& (y <= this.TextY + 2 + this.image.getHeight())
					&& (this.firstLine > 1)) {
				this.firstLine--;
				repaint();
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.UP:
			if (this.firstLine > 1) {
				this.firstLine--;
				repaint();
			}
			break;
		case Canvas.DOWN:
			if (this.firstLine < this.content.length - this.visibleLines) {
				this.firstLine++;
				repaint();
				return;
			}
		}
	}

	public final void commandAction(Command command,
			Displayable displayable) {
		// The splash passes true so the main form gets its commands and field once; every other
		// screen returns with false.
		if (this.mode.equals("i"))
			this.owner.showMainForm(true);
		else
			this.owner.showMainForm(false);
	}

	private void wrapText() {
		TextUtils textUtils = new TextUtils();
		if (this.mode.equals("a")) {
			this.tempText = "<c>Từ điển thuốc |Tác giả: Lê Hoàng Nam. |Phòng Tin học |Example Corp. |Example Org. |Email: |author@mail.example";
		} else if (this.mode.equals("h")) {
			this.tempText = textUtils.readTextResource("/turbo/help.txt");
			// The first character of the loaded resource is skipped before wrapping.
			this.tempText = this.tempText.substring(1);
		} else {
			this.tempText = textUtils
					.readTextResource("/turbo/warning.txt");
			this.tempText = this.tempText.substring(1);
		}

		// Text is wrapped word by word. A word starting with "|" forces a new line, and that first
		// character is dropped. Lines are joined with "`" and split again at the end.
		String[] t = TextUtils.split(this.tempText, " ");
		this.tempText = "";
		this.firstLine = 0;
		String text = t[0];
		for (int i = 1; i < t.length; i++) {
			// if the string's width is less than the canvas's width
			if (this.normalFont.stringWidth(text + " " + t[i]) < (this.canvasWidth - 20)) {
				// and if there is another line separator in the line
				if (t[i].indexOf("|") != -1) {
					// add the text the the next line
					this.tempText += ("`" + text);
					// next line index, there is one more line count
					this.firstLine++;
					// Even when the word would fit, a "|" word closes the current line and starts
					// the next one.
					text = t[i].substring(1);
				} else {
					text += (" " + t[i]);
				}
			} else {
				// the line is full, start a new one
				this.tempText = this.tempText + ("`" + text);
				// The line is full, so the word starts a new line, stripped of its "|" marker when
				// present.
				if (t[i].indexOf("|") != -1) {
					text = t[i].substring(1);
				} else {
					text = t[i];
				}
				this.firstLine++;
			}
		}
		this.content = null;
		// The last partial line is appended after the loop. The built text begins with a
		// separator, and firstLine counts one fewer than the lines appended.
		this.tempText = this.tempText + ("`" + text);
		this.content = TextUtils.split(this.tempText, "`");
	}
}
