/*
 * Payment facade for the app. The constructor builds one processor each for Google In-App, PayPal,
 * SMS and Amazon around the caller's PurchaseListener, and the request methods forward to them
 * after availability, connectivity or currency checks. getAvailablePaymentMethods calls
 * isPaymentMethodAvailable for each PaymentSystem. That check combines the methods stored through
 * DonateDatabaseHelper, each processor's support check and the server-side legal_option setting.
 * Every constructor call sets the static baseUrl from DeviceInfo.getServerUrl, so once an SdkUtils
 * exists the URL follows the test-mode setting.
 */
package com.belvaren.sdk.monetization;

import android.app.Activity;
import android.content.Context;

import com.belvaren.sdk.monetization.amazon.AmazonBilling;
import com.belvaren.sdk.monetization.donate.DebugLog;
import com.belvaren.sdk.monetization.donate.DonateDatabaseHelper;
import com.belvaren.sdk.monetization.donate.ServerSettingsManager;
import com.belvaren.sdk.monetization.errors.BillingErrorType;
import com.belvaren.sdk.monetization.errors.BillingException;
import com.belvaren.sdk.monetization.errors.PromotionException;
import com.belvaren.sdk.monetization.errors.RequestStateException;
import com.belvaren.sdk.monetization.googleinapp.GoogleInAppBilling;
import com.belvaren.sdk.monetization.paypal.PayPalManager;
import com.belvaren.sdk.monetization.sms.SmsProcessor;
import com.belvaren.sdk.monetization.subscriptions.SmsSubscriptionManager;

import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

public final class SdkUtils
{

    private Context context;
    private DeviceInfo settings;
    private GoogleInAppBilling googleInAppProcessor;
    private PayPalManager paypalProcessor;
    private SmsProcessor smsProcessor;
    /**
     * Shared by all instances; null until a constructor or getBaseUrl fills it.
     */
    private static String baseUrl = null;

    private AmazonBilling amazonProcessor;

    /**
     * Throws PromotionException as declared; all four processors share the given listener.
     */
    public SdkUtils(PurchaseListener nnnPurchaseListener, Context context) throws PromotionException
    {
        SmsSubscriptionManager.touch(context);
        AmazonAvailability.checkConfiguration(context, getClass().getClassLoader());

        this.context = context;
        this.settings = new DeviceInfo(context);

        if (googleInAppProcessor == null) {
            googleInAppProcessor = new GoogleInAppBilling(context, nnnPurchaseListener);
        }
        paypalProcessor = new PayPalManager(context, nnnPurchaseListener);
        smsProcessor = new SmsProcessor(context, nnnPurchaseListener);

        amazonProcessor = new AmazonBilling(context, nnnPurchaseListener);

        baseUrl = new DeviceInfo(context).getServerUrl();

        new MonetizationInitializer(context);
    }

    public static void logError(Context context, String message) {
        DebugLog.logUnspecifiedTransaction(context, message, true);
    }

    public static void logError(Context context, String message, Throwable e) {
        DebugLog.logUnspecifiedTransaction(context, message, true);
    }

    /**
     * Throws NO_INTERNET_CONNECTION, naming the payment system in the message, when neither a
     * mobile nor a Wi-Fi network is connected.
     */
    private void checkInternet(PaymentSystem paymentSystem) {
        if (!this.settings.hasInternetConnection()) {
            throw new BillingException(BillingErrorType.NO_INTERNET_CONNECTION, "no internet connection, " + paymentSystem + " cannot work without internet connection");
        }
    }

    private static boolean isMethodEnabled(DonateDatabaseHelper databaseHelper, String methodName) {
        return databaseHelper.hasPaymentMethod(methodName);
    }

    /**
     * Falls back to the production URL from DeviceInfo when no SdkUtils has been constructed; once
     * set, the value stays for the life of the process.
     */
    public static String getBaseUrl() {

        if (baseUrl == null) {
            baseUrl = DeviceInfo.getBaseUrl();
        }
        return baseUrl;
    }

    /**
     * Billing support is checked before connectivity, so an unsupported device gets
     * RequestStateException even when offline. Returns an empty string on success and "failed"
     * when the processor reports false. A NullPointerException from the processor is logged and
     * rethrown as MARKET_LICENSE_IS_NOT_ACCEPTED, with the NPE as its cause.
     */
    private String requestGooglePurchase(String nnnSku, String nnnDeveloperPayload, String nnnMetaInfo, Activity activity)
    {
        if (!googleInAppProcessor.isBillingSupported()) {
            throw new RequestStateException("Google In-App payment method is not available");
        }
        checkInternet(PaymentSystem.GOOGLE_APP_IN);
        try {
            boolean purchased = googleInAppProcessor.requestPurchase(nnnSku, nnnDeveloperPayload, nnnMetaInfo, activity);
            return purchased ? "" : "failed";
        } catch (NullPointerException e) {
            DebugLog.logErrorTransactionLegacy(context, PaymentSystem.GOOGLE_APP_IN.toString(), null, "user received NPE in requestPurchase for productId=" + nnnSku + " and metaInfo=" + nnnMetaInfo, true);
            BillingException billingException = new BillingException(BillingErrorType.MARKET_LICENSE_IS_NOT_ACCEPTED, "Perhaps you do not accept licence. This is a bug in google market");
            billingException.initCause(e);
            throw billingException;
        }
    }

    public static void logWarning(Context context, String message) {
        DebugLog.logUnspecifiedTransaction(context, message, false);
    }

    /**
     * The recursive call from the legal_option check always asks about GOOGLE_APP_IN, which skips
     * that check, so recursion goes at most one level deep. Example: with legal_option true and
     * Google In-App available, SMS, PAYPAL and AMAZON all return false. Otherwise each case needs
     * the method to be enabled in the database and its own support check to pass.
     */
    private boolean isPaymentMethodAvailable(PaymentSystem paymentSystem) {
        boolean available;
        DonateDatabaseHelper databaseHelper = new DonateDatabaseHelper(context);
        ServerSettingsManager serverSettingsManager = new ServerSettingsManager(context);
        // with the legal option set, other methods are hidden while Google In-App is available
        if (!paymentSystem.equals(PaymentSystem.GOOGLE_APP_IN) && serverSettingsManager.getBooleanSetting("legal_option", Boolean.valueOf(false)) && isPaymentMethodAvailable(PaymentSystem.GOOGLE_APP_IN)) {
            return false;
        }
        try {
            if (paymentSystem.equals(PaymentSystem.SMS)) {
                if (!isMethodEnabled(databaseHelper, "SMS") || !isSmsAvailable()) {
                    return false;
                }
            } else if (paymentSystem.equals(PaymentSystem.GOOGLE_APP_IN)) {
                // Debug mode (SdkMode.enabled) also hides Google In-App.
                if (!isMethodEnabled(databaseHelper, "GOOGLE") || !GoogleInAppBilling.checkBillingSupport(context) || SdkMode.enabled) {
                    return false;
                }
            } else if (paymentSystem.equals(PaymentSystem.PAYPAL)) {
                if (!isMethodEnabled(databaseHelper, "PAYPAL") || !PayPalManager.isPayPalAvailable(context)) {
                    return false;
                }
            } else if (paymentSystem.equals(PaymentSystem.AMAZON)) {
                if (!(isMethodEnabled(databaseHelper, "AMAZON") && AmazonBilling.isSupportedDevice())) {
                    return false;
                }
            } else {
                return false;
            }
            // Reached only when the branch for this payment system found no reason to refuse it.
            available = true;
        } finally {
            databaseHelper.getSharedDatabase();
        }
        return available;
    }

    /**
     * SMS counts as available only when the database helper reports tariffs.
     */
    private boolean isSmsAvailable() {
        DonateDatabaseHelper dbHelper = new DonateDatabaseHelper(context);
        try {
            return dbHelper.hasTariffs();
        } finally {
            dbHelper.getSharedDatabase();
        }
    }

    /**
     * Leaves the choice of tariff rate to the database helper, passing the currency, target amount
     * and bounds through unchanged.
     */
    public PurchaseDetails getPaymentOptions(String currencyCode, Integer amount, Integer minAmount, Integer maxAmount) {
        DonateDatabaseHelper dbHelper = new DonateDatabaseHelper(context);
        try {
            return dbHelper.getNearestTariffRate(currencyCode, amount, minAmount, maxAmount);
        } finally {
            dbHelper.getSharedDatabase();
        }
    }

    /**
     * Connectivity is checked first. Currency.getInstance rejects a null or unknown ISO 4217 code,
     * and that failure becomes an INVALID_CURRENCY BillingException with the original exception as
     * its cause, before the PayPal checkout starts.
     */
    public String requestPaypalPayment(int nnnId, String currency, String productName, String developerPayload, String metaInfo) {
        checkInternet(PaymentSystem.PAYPAL);
        try {
            Currency.getInstance(currency);
        } catch (Exception e) {
            BillingException billingException = new BillingException(BillingErrorType.INVALID_CURRENCY, "Currency '" + currency + "' is invalid: " + e.toString());
            billingException.initCause(e);
            throw billingException;
        }
        return paypalProcessor.startCheckout(nnnId, currency, productName, developerPayload, metaInfo);
    }

    /**
     * Passes straight to the SMS processor, without the connectivity check that the PayPal and
     * Google paths make.
     */
    public String requestSmsPayment(String productId, Integer price, String developerPayload, String metaInfo) throws BillingException {
        return smsProcessor.processPayment(productId, price, developerPayload, metaInfo);
    }

    /**
     * Starts a Google purchase with no Activity.
     */
    @Deprecated
    public String requestGooglePayment(String nnnSku, String nnnDeveloperPayload, String nnnMetaInfo) {
        return requestGooglePurchase(nnnSku, nnnDeveloperPayload, nnnMetaInfo, null);
    }

    @Deprecated
    public String requestGooglePaymentWithActivity(String nnnSku, String nnnDeveloperPayload, String nnnMetaInfo, Activity activity) {
        return requestGooglePurchase(nnnSku, nnnDeveloperPayload, nnnMetaInfo, activity);
    }

    /**
     * Detaches the listener from the SMS and Amazon processors, unregisters the Google listener
     * and cancels PayPal initialization; the result is always true.
     */
    public boolean initialize(PurchaseListener listener) {
        this.smsProcessor.unregisterListener(listener);
        this.googleInAppProcessor.unregisterListener();
        this.paypalProcessor.cancelInit();
        this.amazonProcessor.unregisterListener(listener);
        return true;
    }

    /**
     * Each of the four checks opens its own database and settings helpers. The result is a raw set
     * of PaymentSystem values and is empty when none qualify.
     */
    public Set getAvailablePaymentMethods() {
        HashSet methods = new HashSet();
        if (isPaymentMethodAvailable(PaymentSystem.SMS)) {
            methods.add(PaymentSystem.SMS);
        }
        if (isPaymentMethodAvailable(PaymentSystem.GOOGLE_APP_IN)) {
            methods.add(PaymentSystem.GOOGLE_APP_IN);
        }
        if (isPaymentMethodAvailable(PaymentSystem.PAYPAL)) {
            methods.add(PaymentSystem.PAYPAL);
        }
        if (isPaymentMethodAvailable(PaymentSystem.AMAZON)) {
            methods.add(PaymentSystem.AMAZON);
        }
        return methods;
    }

    /**
     * Forwards to the Amazon processor without a connectivity check.
     */
    public String requestAmazonPayment(String nnnSku, String nnnDeveloperPayload, String nnnMetaInfo) throws BillingException {
        return amazonProcessor.purchase(nnnSku, nnnDeveloperPayload, nnnMetaInfo);
    }
}
