/*
 * Handles text and soft-key drawing for the purchase screens. showMessage wraps a message into the
 * shared items lines, drawList paints as many of those as fit a box, and drawPanel draws the
 * bottom bar. close empties the lines, reset clears the pending key each tick, and applyItem ends
 * the MIDlet.
 */
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Menu {
   public static String[] items = new String[0];
   private static final String[] labels = new String[] {"确认", "返回"};

   public static void showMessage(String text, int width) {
      Font font = Font.getDefaultFont();
      Vector lines = new Vector();
      StringBuffer line = new StringBuffer();
      for(int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         // A '|' forces a break and is dropped. Any other character joins the line if the line is
         // empty or still fits the width, so a character wider than width still gets a line of its
         // own.
         if(c != '|' && (line.length() == 0 || font.stringWidth(line.toString() + c) <= width)) {
            line.append(c);
            continue;
         }

         lines.addElement(line.toString());
         line.setLength(0);
         if(c != '|') {
            line.append(c);
         }
      }

      // The last line is always added, so empty text gives one empty item and a trailing '|' gives
      // a trailing empty line.
      lines.addElement(line.toString());
      items = new String[lines.size()];
      lines.copyInto(items);
   }

   public static void drawList(Graphics g, int x, int y, int w, int h) {
      g.setClip(x, y, w, h);
      g.setColor(255, 255, 255);
      int lineStep = Ui.lineHeight + Ui.lineSpacing;
      // Stops at the first line whose bottom would pass h. For example, with lineHeight 16 and
      // spacing 2, h of 50 draws lines at 0 and 18, and stops at 36 because 36 + 16 = 52 > 50.
      for(int i = 0; i < items.length && i * lineStep + Ui.lineHeight <= h; ++i) {
         g.drawString(items[i], x, y + i * lineStep, Graphics.TOP | Graphics.LEFT);
      }
   }

   public static void drawPanel(Graphics g, int left, int right, boolean filled) {
      int top = Display.height - Ui.lineHeight;
      g.setClip(0, top, Display.width, Ui.lineHeight);
      if(filled) {
         g.setColor(96, 64, 16);
         g.fillRect(0, top, Display.width, Ui.lineHeight);
      }

      g.setColor(255, 255, 255);
      // A negative index hides that side; 0 shows the first label and 1 the second.
      if(left >= 0) {
         g.drawString(labels[left], 2, top, Graphics.TOP | Graphics.LEFT);
      }

      if(right >= 0) {
         g.drawString(labels[right], Display.width - 2, top, Graphics.TOP | Graphics.RIGHT);
      }
   }

   public static void reset() {
      Input.key = 0;
   }

   public static void close() {
      items = new String[0];
   }

   public static String describe(int item) {
      return PurchaseFlow.successMessages[item];
   }

   public static void applyItem(int item) {
      MIDlet owner = Display.midlet;
      // midlet is cleared before notifyDestroyed so the Display thread's loop exits on its next
      // check.
      Display.midlet = null;
      owner.notifyDestroyed();
   }
}
