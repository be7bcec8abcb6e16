import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts TudienThuoc in MicroEmulator's headless host, once for the whole run, and drives it
 * through its own handlers as the phone would.
 */
public class Emulator {
   static TudienThuoc midlet;
   static Displayable splash, started;

   static TudienThuoc midlet() throws Exception {
      if(midlet == null) {
         start();
      }
      return midlet;
   }

   // Starts the MIDlet (again, after it has ended) and presses "Bắt đầu" on its splash.
   static void start() throws Exception {
      TudienThuoc old = midlet;
      if(old == null) {
         Headless.main(new String[] {"--appclassloader", "system", "TudienThuoc"});
      } else {
         Field instance = Common.class.getDeclaredField("instance");
         instance.setAccessible(true);
         ((Common)instance.get(null)).initMIDlet(true);
      }
      for(int i = 0; i < 500 && (MIDletBridge.getCurrentMIDlet() == old || !(MIDletBridge.getCurrentMIDlet() instanceof TudienThuoc)); i++) {
         Thread.sleep(10);
      }
      midlet = (TudienThuoc)MIDletBridge.getCurrentMIDlet();
      splash = waitFor(get(midlet, "screen"));
      ((DictionaryCanvas)splash).commandAction((Command)get(splash, "backCommand"), splash);
      started = waitFor(get(midlet, "mainForm"));
   }

   static Field field(Object owner, String name) throws Exception {
      Field field = owner.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return field;
   }

   static Object get(Object owner, String name) throws Exception {
      return field(owner, name).get(owner);
   }

   static Object call(Object owner, String name, Class[] types, Object[] args) throws Exception {
      Method method = owner.getClass().getDeclaredMethod(name, types);
      method.setAccessible(true);
      return method.invoke(owner, args);
   }

   static Displayable current() {
      return Display.getDisplay(midlet).getCurrent();
   }

   // Waits until the screen is shown: Display.setCurrent takes effect on the emulator's thread.
   static Displayable waitFor(Object screen) throws Exception {
      for(int i = 0; i < 500 && current() != screen; i++) {
         Thread.sleep(10);
      }
      return current();
   }

   // Runs a command of the MIDlet, named by its field, on the screen shown.
   static void command(String name) throws Exception {
      midlet.commandAction((Command)get(midlet, name), current());
   }

   // Types the text one letter at a time into the main form's field, as a user would.
   static void type(String text) throws Exception {
      TextField field = (TextField)get(midlet, "nameField");
      for(int i = 0; i <= text.length(); i++) {
         field.setString(text.substring(0, i));
         midlet.itemStateChanged(field);
      }
   }

   // Waits for a search started on the screen "before" to end: the result box, or a message
   // other than "Đang nạp", shown and the search thread done, as it remembers the word last.
   static Displayable result(Displayable before) throws Exception {
      for(int i = 0; i < 500; i++) {
         Displayable shown = current();
         if(shown != before && (shown == get(midlet, "resultBox") || shown == get(midlet, "messageScreen") && !"Đang nạp".equals(get(shown, "message")))
               && Arrays.deepToString(Thread.getAllStackTraces().values().toArray()).indexOf("TudienThuoc.run(") < 0) {
            return shown;
         }
         Thread.sleep(10);
      }
      return current();
   }

   static String lookUp(String name) throws Exception {
      type(name);
      Displayable before = current();
      command("searchCommand");
      return text(result(before));
   }

   // The text a result screen shows: the box's text, or the message.
   static String text(Displayable shown) throws Exception {
      return shown instanceof TextBox ? ((TextBox)shown).getString() : (String)get(shown, "message");
   }
}
