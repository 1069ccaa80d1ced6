/*
 * Runs the game loop on a full-screen canvas. start records the screen size and owner, shows the
 * canvas and starts a thread that every 50 ms advances the purchase flow, clears the pending key
 * and repaints. paint and key presses are passed to the flow and Input.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Display extends Canvas implements Runnable {
   public static int width;
   public static int height;
   public static MIDlet midlet;

   public static void start(MIDlet owner) {
      Display canvas = new Display();
      canvas.setFullScreenMode(true);
      width = canvas.getWidth();
      height = canvas.getHeight();
      midlet = owner;
      javax.microedition.lcdui.Display.getDisplay(owner).setCurrent(canvas);
      new Thread(canvas).start();
   }

   public void run() {
      MIDlet owner = midlet;
      // The loop ends once midlet no longer refers to the MIDlet that started it, as after
      // destroyApp or applyItem sets it to null.
      while(midlet == owner) {
         PurchaseFlow.tick();
         Menu.reset();
         repaint();
         try {
            Thread.sleep(50L);
         } catch(InterruptedException e) {
            return;
         }
      }
   }

   protected void paint(Graphics g) {
      PurchaseFlow.render(g);
   }

   protected void keyPressed(int keyCode) {
      Input.key = keyCode;
   }
}
