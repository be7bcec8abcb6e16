import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

public class ScreensTest extends Emulator {
   // "Lưu ý", "Hướng dẫn" and "Tác giả" show their text in lines, scroll with the keys within
   // bounds, take a tap off the arrows as nothing and go back to the main form.
   @Test
   public void textScreensScrollAndGoBack() throws Exception {
      String[] commands = {"noteCommand", "guideCommand", "authorCommand"};
      String[] openings = {"<c>Lưu ý", "<c>Hướng dẫn", "<c>Từ điển thuốc"};
      for(int s = 0; s < commands.length; s++) {
         midlet();
         command(commands[s]);
         Canvas canvas = (Canvas)waitFor(get(midlet, "screen"));
         String[] lines = (String[])get(canvas, "content");
         assertEquals(openings[s], lines[1]);
         int last = lines.length - ((Integer)get(canvas, "visibleLines")).intValue();
         for(int i = 0; i < lines.length + 2; i++) {
            call(canvas, "keyPressed", new Class[] {int.class}, new Object[] {new Integer(canvas.getKeyCode(Canvas.DOWN))});
         }
         assertEquals(last, ((Integer)get(canvas, "firstLine")).intValue());
         for(int i = 0; i < lines.length + 2; i++) {
            call(canvas, "keyPressed", new Class[] {int.class}, new Object[] {new Integer(canvas.getKeyCode(Canvas.UP))});
         }
         call(canvas, "pointerPressed", new Class[] {int.class, int.class}, new Object[] {new Integer(canvas.getWidth() / 2), new Integer(canvas.getHeight() / 2)});
         assertEquals(1, ((Integer)get(canvas, "firstLine")).intValue());
         ((DictionaryCanvas)canvas).commandAction((Command)get(canvas, "backCommand"), canvas);
         assertSame(get(midlet, "mainForm"), waitFor(get(midlet, "mainForm")));
      }
   }
}
