import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class StartTest extends Emulator {
   // The splash shows first; its "Bắt đầu" opens the main form with the name field and its commands.
   @Test
   public void splashThenMainForm() throws Exception {
      midlet();
      assertEquals("i", get(splash, "mode"));
      assertEquals("Bắt đầu", ((Command)get(splash, "backCommand")).getLabel());
      Form form = (Form)started;
      assertSame(get(midlet, "mainForm"), form);
      assertEquals("Tên thuốc:", form.get(0).getLabel());
      Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
      commands.setAccessible(true);
      assertEquals(8, ((Vector)commands.invoke(form, new Object[0])).size());
   }
}
