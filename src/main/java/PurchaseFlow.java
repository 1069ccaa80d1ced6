import javax.microedition.lcdui.Graphics;

public final class PurchaseFlow {
   public static final byte[] segmentPrices = new byte[] {
           2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
               2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
               2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
               2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
               2, 2, 2, 2, 2, 2
        };
   public static final String[] promptMessages = new String[] {
           new StringBuffer().append("想让自己的技能树无比强大吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，就可增加5点技能点给您自由分配，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻获得超大的武器包裹么?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，扩大成可以容纳30件装备的装备包裹(本功能只需开通一次,永久生效,包括重新开始游戏)，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻获得超大的道具包裹么?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，扩大成可以容纳30个道具的道具包裹(本功能只需开通一次,永久生效,包括重新开始游戏)，同时每获取一次大礼包都将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物），游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("锻造好武器，购买道具，需要足够的金钱！仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，就可获得30000金币，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想尝试其他属性分配方式带来的巨大变化么？仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，就可将属性点全部重制并分配给您想升的属性，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想更快的让自己提高等级吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，就可永久将人物获得经验提升3倍。此功能可开通3次，上限为9倍经验，(本功能只需开通一次,永久生效,包括重新开始游戏)，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("英雄岂能如此倒下?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立即原地复活且不扣任何经验，同时在复活后满血满蓝，并能将周围敌人全部秒杀，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想在关键时刻保存游戏进度吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，可永久开启即时存储功能，可随时随地进行存储(本功能只需开通一次,永久生效,包括重新开始游戏)，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想进入幽冥城刷高级装备吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，可永久开启幽冥城，(本功能只需开通一次,永久生效,包括重新开始游戏)，同时开通幽冥城将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品装备吗？仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有它（请注意装备包裹是否已满，如果满了装备将被丢在地上），同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品装备吗？仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有它（请注意装备包裹是否已满，如果满了装备将被丢在地上），同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品装备吗？仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有它（请注意装备包裹是否已满，如果满了装备将被丢在地上），同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品装备吗？仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有它（请注意装备包裹是否已满，如果满了装备将被丢在地上），同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想立刻拥有该极品结晶吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻拥有在游戏中无法获得的极品卡片！（请注意道具包裹是否已满，如果满了道具将被丢在地上）同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("立刻开启英雄的旅程。仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，立刻激活游戏并开始英雄的旅程，同时将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString(),
               new StringBuffer().append("想进入幽冥城刷高级装备吗?仅需支付信息费").append((int)segmentPrices[0]).append("元，发送").append((int)(segmentPrices[0] / 1)).append("条短信，").append(1).append("元/条(不含通信费)，可永久开启幽冥城，(本功能只需开通一次,永久生效,包括重新开始游戏)，同时开通幽冥城将赠送您4张游戏点券（点券可在圣鲁卡村道具商人处兑换宝物）游戏问题请咨询电话 010-12345678").toString()
        };
    public static final String[] successMessages = new String[]{
            "恭喜您，已增加5个技能点，可以在技能菜单中进行升级。同时存储了进度",
            "恭喜您，已获得超大的武器包裹。同时存储了进度",
            "恭喜您，已获得超大的道具包裹。同时存储了进度",
            "恭喜您，获得了30000金币。同时存储了进度",
            "恭喜您，您可以在菜单中的状态里重新分配您的属性点。同时存储了进度",
            "恭喜您，已永久将人物获得的经验提升了3倍。同时进行了即时存储进度，继续游戏和开始新游戏都将保留经验倍数",
            "恭喜您，您将立刻原地复活，复活后满血满蓝，不掉经验",
            "恭喜您，永久开启了即时存储功能。以后可以方便的在菜单中选择即时存储来进行存储",
            "恭喜您，永久开启了幽冥城地图，继续游戏或者新游戏都将开通",
            "恭喜您，已获得该装备，请在装备菜单内装备。同时存储了进度",
            "恭喜您，已获得该装备，请在装备菜单内装备。同时存储了进度",
            "恭喜您，已获得该装备，请在装备菜单内装备。同时存储了进度",
            "恭喜您，已获得该装备，请在装备菜单内装备。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已获得该结晶，可在道具菜单内进行合成。同时存储了进度",
            "恭喜您，已激活了本游戏，祝您游戏愉快",
            "恭喜您，永久开启了幽冥城地图，继续游戏或者新游戏都将开通"
    };
   public static int state = -1;
   public static int stateTicks = 0;
   public static int pendingItem = -1;
   public static byte totalSent = 0;
   public static byte segmentsSent = 0;
   public static byte segmentsRequired = 1;
   public static boolean billingEnabled = false;
   public static boolean chargeWaived = false;
   public static String primaryCode = "10660000";
   public static String secondaryCode = "SMS_CODE_PLACEHOLDER_1";
   public static String retryCode = "SMS_CODE_PLACEHOLDER_2";
   public static String fallbackCode = "10660001";

   public static void showPrompt(int item) {
      pendingItem = item;
      String message;
      if(billingEnabled && !chargeWaived) {
         message = "资费说明:|为了您在使用游戏的过程中获得更好的玩乐体验及支持服务，需要您发送1条短信,只收取基本通信费。谢谢您的支持!";
      } else {
         segmentsRequired = (byte)(segmentPrices[item] / '\u0001');
         if(segmentsRequired < 1) {
            segmentsRequired = 1;
         }

         message = promptMessages[item] + "|您将选择使用由示例移动服务商提供的短信互动业务，信息费1元/条，不含通信费。继续点播开始享受服务，返回则不扣费。客服电话：4000000000。";
         if(segmentsSent > 0) {
            if(segmentsSent >= segmentsRequired) {
               String itemLabel = Menu.describe(pendingItem);
               Menu.showMessage("您已发送过了" + segmentsSent + "条扣费短信，本扣费点已满足扣费要求，" + itemLabel, Display.width - 10);
               state = 3;
               stateTicks = 0;
               pendingItem = -1;
               segmentsSent = 0;
               return;
            }

            if(segmentsRequired > 1) {
               message = message + "(您已发送过了" + segmentsSent + "条扣费短信，还需发送" + (segmentsRequired - segmentsSent) + "条就可开通此功能，请点击确认继续发送第" + (segmentsSent + 1) + "条)";
            }
         }
      }

      Menu.showMessage(message, Display.width - 10);
      state = 0;
      stateTicks = 0;
   }

   public static void tick() {
      ++stateTicks;
      if(state == 0) {
         if(Input.isConfirm()) {
            state = 1;
            stateTicks = 0;
         } else if(Input.isCancel()) {
            state = -1;
            stateTicks = 0;
            Menu.applyItem(pendingItem);
            pendingItem = -1;
         }

         Menu.reset();
         return;
      } else if(state == 1) {
         if(stateTicks > 1) {
            boolean ok2;
            int s2;
            if(!billingEnabled || chargeWaived) {
               long startTime = System.currentTimeMillis();
               ok2 = trySend(secondaryCode, primaryCode);
               long elapsed = System.currentTimeMillis() - startTime;
               if(ok2) {
                  ++totalSent;
                  ++segmentsSent;
                  if(segmentsSent >= segmentsRequired) {
                     segmentsSent = 0;
                     String itemLabel = Menu.describe(pendingItem);
                     Menu.showMessage(itemLabel, Display.width - 10);
                     state = 3;
                     stateTicks = 0;
                     pendingItem = -1;
                     return;
                  }

                  Menu.showMessage("您已发送了" + segmentsSent + "条扣费短信，还需发送" + (segmentsRequired - segmentsSent) + "条就可开通此功能，请点击确认继续发送第" + (segmentsSent + 1) + "条。|" + "您将选择使用由示例移动服务商提供的短信互动业务，信息费1元/条，不含通信费。继续点播开始享受服务，返回则不扣费。客服电话：4000000000。", Display.width - 10);
                  s2 = 5;
               } else {
                  Menu.showMessage("发送失败，是否重新发送?", Display.width - 10);
                  s2 = 4;
               }
            } else if(!(ok2 = trySend(retryCode, fallbackCode))) {
               state = 4;
               stateTicks = 0;
               Menu.showMessage("发送失败，是否重新发送?", Display.width - 10);
               return;
            } else {
               s2 = 2;
            }

            state = s2;
            stateTicks = 0;
         }

         return;
      } else if(state == 3) {
         if(!Input.isConfirm() && !Input.isCancel()) {
            return;
         }

         state = -1;
         stateTicks = 0;
      } else if(state == 4) {
         if(Input.isConfirm()) {
            state = 1;
            stateTicks = 0;
            return;
         }

         if(!Input.isCancel()) {
            return;
         }

         state = -1;
         stateTicks = 0;
         Menu.applyItem(pendingItem);
         Menu.close();
      } else {
         if(state == 2) {
            // after the wait, stop charging and show the item prompt again
            if(stateTicks > 100) {
               chargeWaived = true;
               showPrompt(pendingItem);
            }

            return;
         }

         if(state != 5) {
            return;
         }

         if(Input.isConfirm()) {
            state = 1;
            stateTicks = 0;
            return;
         }

         if(!Input.isCancel()) {
            return;
         }

         state = -1;
         stateTicks = 0;
         Menu.applyItem(pendingItem);
         Menu.close();
      }

      pendingItem = -1;
   }

   public static void render(Graphics g) {
      g.setClip(0, 0, Display.width, Display.height);
      g.setColor(168, 136, 64);
      g.fillRect(0, 0, Display.width, Display.height);
      Ui.drawFrame(g, 4, 4, Display.width - 8, Display.height - 8);
      if(state != 0 && state != 3 && state != 4 && state != 5) {
         if(state == 1 || state == 2) {
            g.setClip(0, 0, Display.width, Display.height);
            g.setColor(0, 58, 189);
            g.drawString("发送中，请稍候...", Display.width >> 1, Display.height - Ui.lineHeight >> 1, Graphics.TOP | Graphics.HCENTER);
            Menu.drawPanel(g, -1, -1, false);
         }

      } else {
         g.setClip(0, 0, Display.width, Display.height);
         int lineStep = Ui.lineHeight + Ui.lineSpacing;
         int totalHeight = Display.height - Ui.lineHeight - 6;
         int visible = totalHeight / lineStep;
         if(Menu.items.length < visible) {
            visible = Menu.items.length;
         }

         int extra = visible * lineStep;
         Menu.drawList(g, 5, Display.height - Ui.lineHeight - extra >> 1, Display.width - 10, extra);
         Menu.drawPanel(g, 0, 1, true);
      }
   }

   private static boolean trySend(String content, String number) {
      boolean ok = Ui.sendSms(content, number);
      return ok;
   }

}
