package com.valrara.app;

/**
 * Sends a gift-card redeem as a manual request (used when the gift-card flag is set) and shows the
 * server's message through RedeemGPActivity.showMessage, as GoogleRedeemConfirmTask does for its
 * endpoint. run() blocks on the network, so it runs off the main thread.
 */
class GiftCardManualRequestTask extends GoogleRedeemConfirmTask {

    GiftCardManualRequestTask(RedeemGPActivity activity, int amount, int coins, String email, String cookie) {
        super(activity, amount, coins, email, cookie);
    }

    @Override
    String endpoint() {
        return "giftcardrequest";
    }
}
