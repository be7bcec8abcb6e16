import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RecentWordsTest extends Emulator {
   static final String[] NAMES = {"Aspirin", "Baclofen", "Cefixime", "Digoxin", "Enalapril", "Fentanyl", "Gentamicin", "Heparin", "Ibuprofen", "Ketamine", "Aspirin", "Lidocaine"};

   static String[] recentWords() throws Exception {
      return (String[])get(midlet, "recentWords");
   }

   static void lookUpAll() throws Exception {
      for(int i = 0; i < NAMES.length; i++) {
         lookUp(NAMES[i]);
         command("backCommand");
      }
   }

   // Names looked up are remembered, ten at most and no repeats, and "Từ đã tra" lists them
   // newest first; with none it says so.
   @Test
   public void recentListNewestFirst() throws Exception {
      midlet().clearRecentWords();
      command("recentWordsCommand");
      assertEquals("Không có từ đã tra", get(waitFor(get(midlet, "messageScreen")), "message"));
      lookUpAll();
      command("recentWordsCommand");
      waitFor(get(midlet, "recentForm"));
      ChoiceGroup list = (ChoiceGroup)get(midlet, "recentChoice");
      assertEquals(10, list.size());
      for(int i = 0; i < 10; i++) {
         assertEquals(NAMES[NAMES.length - 1 - i - (i > 0 ? 1 : 0)], list.getString(i));
      }
      command("backCommand");
   }

   // A word chosen in the list shows its entry; "Trở về" goes back to the list, then to the form.
   @Test
   public void choosingRecentWord() throws Exception {
      midlet();
      lookUp("Heparin");
      command("recentWordsCommand");
      Displayable before = waitFor(get(midlet, "recentForm"));
      ChoiceGroup list = (ChoiceGroup)get(midlet, "recentChoice");
      list.setSelectedIndex(0, true);
      midlet.itemStateChanged(list);
      assertTrue(text(result(before)).startsWith(list.getString(0) + ": "));
      command("backCommand");
      assertSame(before, waitFor(before));
      command("backCommand");
      assertSame(get(midlet, "mainForm"), waitFor(get(midlet, "mainForm")));
   }

   // "Xóa từ đã tra" asks first: "Không" keeps the words, "Có" empties the list and the store.
   @Test
   public void clearingAsksFirst() throws Exception {
      midlet().clearRecentWords();
      lookUp("Heparin");
      midlet.saveRecentWords();
      String[] answers = {"cancelCommand", "okCommand"};
      for(int i = 0; i < answers.length; i++) {
         command("clearRecentCommand");
         MessageCanvas ask = (MessageCanvas)waitFor(get(midlet, "messageScreen"));
         assertEquals("Xóa các từ đã tra?", get(ask, "message"));
         ask.commandAction((Command)get(ask, answers[i]), ask);
         waitFor(get(midlet, "mainForm"));
         assertEquals(i == 0, recentWords()[0].equals("Heparin"));
         assertEquals(i == 0, new WordStore("tudienthuoc").loadWords() != null);
      }
   }

   // "Thoát" saves the words and ends the MIDlet; the next start brings them back.
   @Test
   public void exitKeepsWordsForNextStart() throws Exception {
      midlet().clearRecentWords();
      lookUpAll();
      TudienThuoc ended = midlet;
      command("exitCommand");
      assertNotSame(ended, MIDletBridge.getCurrentMIDlet());
      start();
      assertNotSame(ended, midlet);
      assertArrayEquals((String[])get(ended, "recentWords"), recentWords());
   }

   // WordStore gives back the words saved, in order and without empty slots; a deleted store
   // loads as null.
   @Test
   public void wordStoreRules() throws Exception {
      midlet();
      WordStore store = new WordStore("test");
      assertTrue(store.saveWords(new String[] {"b", "", "a"}));
      assertArrayEquals(new String[] {"b", "a"}, store.loadWords());
      store.deleteWords();
      assertNull(store.loadWords());
   }
}
