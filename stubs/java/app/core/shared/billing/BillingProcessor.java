// Stand-in for the in-app billing library: no store is reached here, so every product answers
// unpaid and a purchase fails as unavailable. Only a test's own call may mark a product bought.
package app.core.shared.billing;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {
    /** The store's answer for "billing unavailable". */
    public static final int BILLING_UNAVAILABLE = 3;

    private static final Set<String> boughtInTests = new HashSet<>();

    private final BillingListener listener;

    public BillingProcessor(Activity activity, String licenseKey, BillingListener listener) {
        this.listener = listener;
    }

    /** For tests only: marks a product as bought (or not) for every processor. */
    public static void setPurchasedForTest(String productId, boolean bought) {
        if (bought) {
            boughtInTests.add(productId);
        } else {
            boughtInTests.remove(productId);
        }
    }

    public boolean isPurchased(String productId) {
        return boughtInTests.contains(productId);
    }

    public void purchase(Activity activity, String productId) {
        if (listener != null) {
            listener.onBillingError(BILLING_UNAVAILABLE, null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }

    public interface BillingListener {
        void onProductPurchased(String productId, PurchaseDetails details);

        void onBillingInitialized();

        void onBillingError(int errorCode, Throwable error);

        void onPurchaseHistoryRestored();
    }
}
