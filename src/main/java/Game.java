/*
 * Starts the purchase flow from two JAD properties: Billing-Enabled turns billing mode on only
 * when it is exactly "true", and Purchase-Item chooses the item to prompt for. destroyApp stops
 * the display loop.
 */
import javax.microedition.midlet.MIDlet;

public final class Game extends MIDlet {

   protected void startApp() {
      PurchaseFlow.billingEnabled = "true".equals(getAppProperty("Billing-Enabled"));
      Display.start(this);
      PurchaseFlow.showPrompt(Integer.parseInt(getAppProperty("Purchase-Item").trim()));
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      Display.midlet = null;
   }
}
