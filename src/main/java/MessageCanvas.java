/*
 * Shows a message in a centred, shadowed orange box, either as a plain notice with a back command
 * or as a yes/no confirmation. Any command returns to the dictionary's main form, and confirming
 * also clears its recent words.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageCanvas extends Canvas implements CommandListener {
   private TudienThuoc dictionary;
   private Font font;
   private int fontHeight;
   private int screenHeight;
   private int screenWidth;
   private int boxX = 0;
   private int boxY = 0;
   private int boxWidth = 0;
   private int boxHeight = 0;
   private int textY = 0;
   private String message;
   private boolean confirmMode = false;
   private Command okCommand;
   private Command cancelCommand;

   public MessageCanvas(String message, TudienThuoc dictionary) {
      this.dictionary = dictionary;
      this.message = message;
      this.setupUi();
   }

   public MessageCanvas(String message, TudienThuoc dictionary, boolean confirmMode) {
      this.dictionary = dictionary;
      this.confirmMode = confirmMode;
      this.message = message;
      this.setupUi();
   }

   /**
    * Confirm mode adds a yes and a no command, otherwise only a back command, and cancelCommand is
    * added in both cases. The screen size is read once here, so the layout does not follow later
    * size changes.
    */
   private void setupUi() {
      if(this.confirmMode) {
         this.okCommand = new Command("Có", Command.OK, 1);
         this.cancelCommand = new Command("Không", Command.CANCEL, 1);
         this.addCommand(this.okCommand);
      } else {
         this.cancelCommand = new Command("Trở về", Command.BACK, 1);
      }

      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
      this.screenHeight = this.getHeight();
      this.screenWidth = this.getWidth();
      this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      this.fontHeight = this.font.getHeight();
   }

   protected final void paint(Graphics g) {
      this.boxX = this.screenWidth / 10;
      // The box is four font heights tall, so starting two above the vertical midpoint centres it.
      // For example, with a height of 320 and a font of 16, the box spans 128 to 192 and the text
      // starts at 152.
      this.boxY = this.screenHeight / 2 - this.fontHeight * 2;
      // Dividing before multiplying rounds down, so with a width of 176 the box is 136 wide from x
      // 17.
      this.boxWidth = this.screenWidth / 10 * 8;
      this.boxHeight = this.font.getHeight() * 4;
      this.textY = this.boxY + this.fontHeight * 3 / 2;
      // drop shadow, then the box itself, then the centred message
      g.setColor(150, 150, 150);
      g.fillRoundRect(this.boxX + 3, this.boxY + 3, this.boxWidth, this.boxHeight, 10, 10);
      g.setColor(255, 102, 0);
      g.fillRoundRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight, 10, 10);
      g.setColor(255, 255, 255);
      g.setFont(this.font);
      g.drawString(this.message, this.getWidth() / 2, this.textY, Graphics.TOP | Graphics.HCENTER);
   }

   public final void commandAction(Command command, Displayable displayable) {
      // okCommand stays null outside confirm mode, so the back command never matches it.
      if(command == this.okCommand) {
         this.dictionary.clearRecentWords();
      }

      this.dictionary.showMainForm(false);
   }
}
