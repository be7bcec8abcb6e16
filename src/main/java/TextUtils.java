import java.io.InputStream;

public final class TextUtils {
   // Splits text at each occurrence of separator; the separator is assumed to be one character long.
   public static String[] split(String text, String separator) {
      // With no separator, the whole text, even an empty one, comes back as one element.
      if(text.indexOf(separator) < 0) {
         return new String[] { text };
      } else {
         int count = 0;

         // Counts separators first to size the array. n separators give n + 1 parts, keeping empty
         // parts.
         for(String rest = text; rest.indexOf(separator) >= 0; ++count) {
            rest = rest.substring(rest.indexOf(separator) + 1);
         }

         String[] parts = new String[count + 1];
         int index = 0;

         while(text.indexOf(separator) >= 0) {
            String part = text.substring(0, text.indexOf(separator));
            text = text.substring(text.indexOf(separator) + 1);
            parts[index] = part;
            ++index;
         }

         parts[index] = text;
         return parts;
      }
   }

   // Reads a UTF-8 resource and returns everything after the first '#'; returns "" if missing or unreadable.
   public final String readTextResource(String path) {
      // The whole resource must fit in this buffer.
      byte[] buffer = new byte[75920];

      try {
         InputStream input;
         if((input = this.getClass().getResourceAsStream(path)) == null) {
            return "";
         }

         int read;
         int total = 0;
         do {
            // Keeps reading until end of stream.
            if((read = input.read(buffer, total, buffer.length - total)) != -1) {
               total += read;
            }
         } while(read != -1);

         input.close();
         String content = new String(buffer, 0, total, "UTF-8");
         // Without '#', indexOf gives -1, so the whole content is returned.
         return content.substring(content.indexOf("#") + 1);
      } catch (Exception e) {
         return "";
      }
   }
}
