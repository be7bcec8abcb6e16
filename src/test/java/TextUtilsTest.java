import static org.junit.Assert.*;

import org.junit.Test;

public class TextUtilsTest {
   // split keeps empty parts and gives the whole text when the separator is absent;
   // readTextResource drops the text up to the first '#' and gives "" for a missing resource.
   @Test
   public void splitAndReadRules() {
      assertArrayEquals(new String[] {"a", "", "b", ""}, TextUtils.split("a##b#", "#"));
      assertArrayEquals(new String[] {"a b"}, TextUtils.split("a b", "#"));
      TextUtils utils = new TextUtils();
      assertEquals("kept##text", utils.readTextResource("/sample.txt"));
      assertEquals("", utils.readTextResource("/missing.txt"));
   }
}
