/*
 * Provides shared drawing metrics and helpers: line height from the default font with 2 pixels
 * between lines, a two-colour frame, and a blocking SMS send through the Wireless Messaging API.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class Ui {
   public static int lineHeight = Font.getDefaultFont().getHeight();
   public static int lineSpacing = 2;

   public static void drawFrame(Graphics g, int x, int y, int w, int h) {
      g.setColor(96, 64, 16);
      g.drawRect(x, y, w - 1, h - 1);
      g.setColor(240, 216, 144);
      g.drawRect(x + 1, y + 1, w - 3, h - 3);
   }

   public static boolean sendSms(String content, String number) {
      try {
         // Any failure opening, building or sending the message returns false. The finally closes
         // an opened connection whether or not the send succeeded.
         MessageConnection connection = (MessageConnection)Connector.open("sms://" + number);
         try {
            TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(content);
            connection.send(message);
         } finally {
            connection.close();
         }
         return true;
      } catch(Exception e) {
         return false;
      }
   }
}
