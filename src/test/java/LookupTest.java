import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class LookupTest extends Emulator {
   static String suggestion(String name) throws Exception {
      return ((StringItem)get(midlet, name)).getText();
   }

   static String[] indexNames() throws Exception {
      return TextUtils.split((String)get(midlet(), "indexData"), "#");
   }

   // Typing lists, ignoring case, the first names of the index that start with the text, the scan
   // starting where the first letter begins; past the end of the index the slots stay blank.
   @Test
   public void typingSuggestsNames() throws Exception {
      String[] names = indexNames();
      int c = 0;
      while(!names[c].startsWith("C")) {
         c++;
      }
      assertEquals(String.valueOf(c), ((Hashtable)get(midlet, "indexMap")).get("C"));
      type("cef");
      assertEquals("Cefaclor", suggestion("firstItem"));
      assertEquals("Cefadroxil", suggestion("secondItem"));
      assertEquals("Cefalexin", suggestion("thirdItem"));
      assertEquals("Cefalotin", suggestion("fourthItem"));
      assertEquals("Cefamandole", suggestion("fifthItem"));
      type("Zo");
      assertEquals("Zolpidem", suggestion("firstItem"));
      assertEquals("", suggestion("secondItem"));
   }

   // Picking a suggestion shows "Name: Description"; "Trở về" goes back to the main form.
   @Test
   public void pickingShowsEntry() throws Exception {
      midlet();
      type("aspi");
      Displayable before = current();
      midlet.commandAction((Command)get(midlet, "pickCommand1"), (Item)get(midlet, "firstItem"));
      assertEquals("Aspirin: Giảm đau, hạ sốt, chống kết tập tiểu cầu.", text(result(before)));
      command("backCommand");
      assertSame(get(midlet, "mainForm"), waitFor(get(midlet, "mainForm")));
   }

   // "Tìm" shows the typed name's entry, in any letter case, or "Không tìm thấy"; the other names
   // show the entry they stand for.
   @Test
   public void searchByName() throws Exception {
      midlet();
      assertEquals("Levothyroxine: Hormon tuyến giáp, trị suy giáp.", lookUp("Levothyroxine"));
      command("backCommand");
      assertEquals("Không tìm thấy", lookUp("Thuoc gia"));
      command("backCommand");
      String[] others = {"aspirin", "Aspirin", "Paracetamol", "Acetaminophen", "ASA", "Aspirin", "Thiroxine", "Levothyroxine", "Phytonadione", "Phytomenadione"};
      for(int i = 0; i < others.length; i += 2) {
         assertTrue(lookUp(others[i]).startsWith(others[i + 1] + ": "));
         command("backCommand");
      }
   }

   // Content search finds the first description that holds the text, "Tìm tiếp" the next one
   // from a later file, and past the last one "Không tìm thấy".
   @Test
   public void searchByContent() throws Exception {
      midlet();
      command("toggleModeCommand");
      assertEquals("Nội dung:", ((Item)get(midlet, "nameField")).getLabel());
      Vector found = new Vector();
      String shown = lookUp("sốt rét");
      for(int i = 0; i < 10 && !shown.equals("Không tìm thấy"); i++) {
         found.addElement(shown);
         Displayable before = current();
         command("findNextCommand");
         shown = text(result(before));
      }
      command("backCommand");
      command("toggleModeCommand");
      assertEquals("[Artemether: Trị sốt rét., Atovaquone: Trị sốt rét., Chloroquine: Trị sốt rét., Lumefantrine: Trị sốt rét., Mefloquine: Trị sốt rét., Quinine: Trị sốt rét.]", found.toString());
   }

   // The index is sorted ignoring case, and every name is found in the file its position names.
   @Test
   public void everyIndexNameIsInItsFile() throws Exception {
      String[] names = indexNames();
      assertEquals(760, names.length);
      for(int i = 0; i < names.length; i++) {
         assertTrue(i == 0 || names[i - 1].toUpperCase().compareTo(names[i].toUpperCase()) < 0);
         field(midlet, "pageOffset").setInt(midlet, i);
         assertTrue(names[i], midlet.findInPages(names[i]).startsWith(names[i] + ": "));
      }
   }
}
