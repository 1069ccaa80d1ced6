/*
 * JUnit tests that boot the Game MIDlet in MicroEmulator's headless mode from a JAD and drive it
 * through the purchase screens. pay registers a fake sms connection factory whose sends are
 * recorded in sent; without it, sends fail, and dropGateway removes it after each test. start
 * waits for the flow to settle in state 0 or 3, press injects a key until the flow reaches the
 * expected state, and await polls a condition for up to 30 seconds. Tests read and set
 * PurchaseFlow's static fields directly, and newPhone resets those that must not carry over.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

/** Runs the game in MicroEmulator's headless start and answers its offers as a player would. */
public class GameTest {
   /**
    * Fee notice that the joined prompt lines must contain right after the item's prompt message.
    */
   static final String FEE = "您将选择使用由示例移动服务商提供的短信互动业务";
   static final List<String> sent = new ArrayList<String>();
   static Object gateway;

   @Before
   public void newPhone() {
      // Static fields survive between tests in one JVM, so the sent-message count and the waiver
      // flag start fresh each time.
      PurchaseFlow.segmentsSent = 0;
      PurchaseFlow.chargeWaived = false;
   }

   @After
   public void dropGateway() {
      if(gateway != null) {
         ImplFactory.unregistedGCF("sms", gateway);
         gateway = null;
      }
      sent.clear();
   }

   static <T> T proxy(Class<T> type, InvocationHandler handler) {
      return type.cast(Proxy.newProxyInstance(GameTest.class.getClassLoader(), new Class[] {type}, handler));
   }

   /** The test's own paying SMS gateway: each send is recorded as "address text". */
   static void pay() {
      // Each open returns a connection whose newMessage gives a message keeping the last payload
      // text. Its send records the opened address and that text, and its other calls return null.
      gateway = proxy(ConnectorDelegate.class, (p, m, a) -> {
         String[] text = new String[1];
         TextMessage message = proxy(TextMessage.class, (q, n, b) -> n.getName().equals("setPayloadText") ? text[0] = (String)b[0] : null);
         return proxy(MessageConnection.class, (q, n, b) -> {
            if(n.getName().equals("send")) {
               sent.add(a[0] + " " + text[0]);
            }
            return n.getName().equals("newMessage") ? message : null;
         });
      });
      ImplFactory.registerGCF("sms", gateway);
   }

   static void start(String jad) throws Exception {
      // Resetting to -1 stops a 0 or 3 left from an earlier run from satisfying the wait at once.
      PurchaseFlow.state = -1;
      Headless.main(new String[] {"--appclassloader", "system", "Game", "--propertiesjad", jad});
      // State 3 is reached straight away when the item's charge is already complete, as
      // aChargeStoppedHalfWayIsRemembered shows.
      await(() -> PurchaseFlow.state == 0 || PurchaseFlow.state == 3);
   }

   static void start(int item, boolean billing) throws Exception {
      File jad = File.createTempFile("game", ".jad");
      jad.deleteOnExit();
      FileWriter out = new FileWriter(jad);
      // Minimal JAD carrying the item number and billing flag that Game.startApp reads.
      out.write("MIDlet-1: Game, , Game\nMIDlet-Name: Game\nMIDlet-Vendor: Game\nMIDlet-Version: 1.0\n"
            + "Purchase-Item: " + item + "\nBilling-Enabled: " + billing + "\n");
      out.close();
      start(jad.getPath());
   }

   static void press(int key, int nextState) throws Exception {
      javax.microedition.lcdui.Display phone = javax.microedition.lcdui.Display.getDisplay(Display.midlet);
      await(() -> phone.getCurrent() instanceof Display);
      int state = PurchaseFlow.state;
      // Starting at -2 makes the first check press at once. After that, a press repeats only when
      // stateTicks has grown by 2 since the last one, giving each press a full tick to be read.
      int[] ticks = new int[] {-2};
      // a key that lands while a tick runs is let go with that tick: press again until the screen takes it
      await(() -> {
         if(PurchaseFlow.state == state && PurchaseFlow.stateTicks >= ticks[0] + 2) {
            ticks[0] = PurchaseFlow.stateTicks;
            ((Display)phone.getCurrent()).keyPressed(key);
         }
         return PurchaseFlow.state == nextState;
      });
   }

   static void await(BooleanSupplier done) throws InterruptedException {
      long end = System.currentTimeMillis() + 30000L;
      while(!done.getAsBoolean() && System.currentTimeMillis() < end) {
         Thread.sleep(5L);
      }
      // Checking once more after the loop lets a condition that turned true right at the deadline
      // pass.
      assertTrue("timed out in state " + PurchaseFlow.state + " tick " + PurchaseFlow.stateTicks, done.getAsBoolean());
   }

   static String box() {
      return String.join("", Menu.items);
   }

   static void assertEnded() throws InterruptedException {
      assertEquals(-1, PurchaseFlow.state);
      // Waits for the emulator to drop Game as its current MIDlet once notifyDestroyed has gone
      // through.
      await(() -> !(MIDletBridge.getCurrentMIDlet() instanceof Game));
   }

   @Test
   public void startOpensTheJadsChargePoint() throws Exception {
      start("game.jad");
      // Uses the item number from game.jad.
      assertTrue(box().startsWith(PurchaseFlow.promptMessages[25] + FEE));
      start(5, false);
      assertTrue(box().startsWith(PurchaseFlow.promptMessages[5] + FEE));
      // Each wrapped line must fit within the screen width less 10 pixels.
      for(int i = 0; i < Menu.items.length; ++i) {
         assertTrue(Font.getDefaultFont().stringWidth(Menu.items[i]) <= Display.width - 10);
      }

      // Renders off-screen and counts pixels inside the frame, above the bottom bar, that are not
      // 0xa88840; more than 100 shows the message was actually drawn.
      Image screen = Image.createImage(Display.width, Display.height);
      PurchaseFlow.render(screen.getGraphics());
      int[] row = new int[Display.width];
      int drawn = 0;
      for(int y = 6; y < Display.height - Ui.lineHeight; ++y) {
         screen.getRGB(row, 0, Display.width, 0, y, Display.width, 1);
         for(int x = 6; x < Display.width - 6; ++x) {
            drawn += (row[x] & 0xffffff) == 0xa88840 ? 0 : 1;
         }
      }
      assertTrue(drawn > 100);
   }

   @Test
   public void turningAnOfferDownSendsNothingAndEnds() throws Exception {
      pay();
      start(3, false);
      press(-7, -1);
      assertEnded();
      assertEquals(0, sent.size());
   }

   @Test
   public void buyingSendsTwoChargeSmsAndShowsTheItem() throws Exception {
      pay();
      start(9, false);
      // The first confirm sends one of two charge messages and moves to state 5, which asks for
      // the rest.
      press(-6, 5);
      // Waits a few ticks so an unwanted second send would show up before sent is counted.
      await(() -> PurchaseFlow.stateTicks > 3);
      assertEquals(5, PurchaseFlow.state);
      assertEquals(1, sent.size());
      assertEquals("sms://10660000 SMS_CODE_PLACEHOLDER_1", sent.get(0));
      assertTrue(box().startsWith("您已发送了1条扣费短信，还需发送1条"));
      // The second confirm uses the other confirm code, sends the second message and lands on the
      // item's success text in state 3.
      press(-5, 3);
      assertEquals(2, sent.size());
      assertEquals(PurchaseFlow.successMessages[9], box());
      press(-7, -1);
   }

   @Test
   public void anUnpaidSendAsksAgainAndEndsOnCancel() throws Exception {
      start(0, false);
      // With no gateway the send fails: state 4 asks to resend, and confirming passes through
      // state 1 back to 4.
      press(-6, 4);
      assertArrayEquals(new String[] {"发送失败，是否重新发送?"}, Menu.items);
      press(-6, 1);
      await(() -> PurchaseFlow.state == 4);
      press(-7, -1);
      assertEnded();
      await(() -> Menu.items.length == 0);
   }

   @Test
   public void aChargeStoppedHalfWayIsRemembered() throws Exception {
      pay();
      start(13, false);
      press(-6, 5);
      press(-7, -1);
      assertEnded();
      // The restart keeps segmentsSent from the stopped purchase, so the prompt reports one
      // message already sent.
      start(13, false);
      assertTrue(box().contains("您已发送过了1条扣费短信，还需发送1条"));
      // With two counted, start goes straight to state 3 and sends nothing more.
      PurchaseFlow.segmentsSent = 2;
      start(13, false);
      assertEquals(3, PurchaseFlow.state);
      assertEquals("您已发送过了2条扣费短信，本扣费点已满足扣费要求，" + PurchaseFlow.successMessages[13], box());
      assertEquals(1, sent.size());
   }

   @Test
   public void theBillingModeSendsTheNoticeFirst() throws Exception {
      start(7, true);
      assertTrue(box().startsWith("资费说明:为了您在使用游戏的过程中"));
      // In billing mode the notice is shown first; confirming it without a gateway fails into
      // state 4.
      press(-6, 4);
      pay();
      // Once paid, confirming again sends through state 2 and then returns to the item's normal
      // prompt.
      press(-6, 2);
      assertEquals("sms://10660001 SMS_CODE_PLACEHOLDER_2", sent.get(0));
      await(() -> PurchaseFlow.state == 0);
      assertTrue(box().startsWith(PurchaseFlow.promptMessages[7] + FEE));
   }
}
