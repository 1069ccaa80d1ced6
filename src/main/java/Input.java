/**
 * Keeps the canvas's last key code until each tick resets it to 0; -6 and -5 count as confirm and
 * -7 as cancel.
 */
public final class Input {
   public static int key = 0;

   public static boolean isConfirm() {
      return key == -6 || key == -5;
   }

   public static boolean isCancel() {
      return key == -7;
   }
}
