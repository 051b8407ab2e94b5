/*
 * Runs a PayPal checkout through static state. purchase stores the goods, price, user and order in
 * static fields, shows a progress dialog, and initializes the library on a background thread. That
 * thread reports to hRefresh, which dismisses the progress dialog and either shows a dialog
 * holding the checkout button or a failure toast. A click on the button builds the payment from
 * the stored fields and starts the checkout activity with a ResultDelegate, whose outcome reaches
 * updateButton. A second purchase call overwrites the fields of the first.
 */
package com.beldelin.platform.android.paypal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PaypalApi {
    public static final String build = "13.03.05.1600";

    protected static final int INITIALIZE_SUCCESS = 0;

    protected static final int INITIALIZE_FAILURE = 1;

    protected static Context context;
    protected static CheckoutButton launchSimplePayment;

    protected static LinearLayout layoutSimplePayment;

    protected static Dialog dialog;

    protected static String goodsName;
    protected static String amount;
    protected static String customID;
    protected static String orderId;

    protected static ProgressDialog mProgress = null;

    public static void purchase(Context c, String goods_name, String price,
                                String user_id, String order_id, String location) {
        // A null or empty user id returns without a dialog, a toast or a callback.
        if (user_id == null || user_id.equals(""))
            return;
        context = c;
        goodsName = goods_name;
        amount = price;
        customID = user_id;
        orderId = order_id;
        // The progress dialog is indeterminate and cannot be cancelled, so it stays up until
        // hRefresh calls closeProgress.
        mProgress = ProgressDialog.show(context, "", "Please wait...", true, false);
        PaypalConfig.init(location);
        Thread libraryInitializationThread = new Thread() {
            public void run() {
                initLibrary();
                // Initialization runs off the main thread, and its outcome goes back through
                // hRefresh so that the dialog work happens on that handler's thread.
                if (PayPal.getInstance().isLibraryInitialized()) {
                    hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
                } else {
                    PayPal.getInstance().deinitialize();
                    hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
                }
            }
        };
        libraryInitializationThread.start();
    }

    private static void initLibrary() {
        PayPal pp = PayPal.getInstance();
        // The library is created and configured only when no instance exists, so later purchases
        // reuse the first instance and its settings.
        if (pp == null) {
            pp = PayPal.initWithAppID(context, PaypalConfig.appID, PaypalConfig.server);
            pp.setLanguage(PaypalConfig.language);
            pp.setFeesPayer(0);
            pp.setShippingEnabled(false);
            pp.setDynamicAmountCalculationEnabled(false);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that initializes this class. That
     * thread must therefore have a looper, such as the UI thread, for dialogs to be shown from
     * handleMessage.
     */
    static Handler hRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgress();
            switch (msg.what) {
                case INITIALIZE_SUCCESS:
                    setupButtons();
                    break;
                case INITIALIZE_FAILURE:
                    showFailure();
                    break;
            }
        }
    };

    public static void setupButtons() {
        PayPal pp = PayPal.getInstance();
        launchSimplePayment = pp.getCheckoutButton(context, 1, 0);
        launchSimplePayment
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        PayPalPayment payment = simplePayment();
                        Intent checkoutIntent = PayPal.getInstance().checkout(
                                payment, context, new ResultDelegate());
                        ((Activity) context).startActivityForResult(checkoutIntent, 1);
                    }
                });

        dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.setContentView(launchSimplePayment);

        // The dialog theme's title view is hidden, so the dialog shows only the checkout button.
        dialog.findViewById(android.R.id.title).setVisibility(View.GONE);
        dialog.show();
    }

    public static void showFailure() {
        Toast.makeText(context, "Could not initialize the PayPal library.",Toast.LENGTH_LONG).show();
    }

    /**
     * Codes 0, 1 and 2 are sent by ResultDelegate for success, failure and cancel.
     * launchSimplePayment is already set here, because checkout can start only from its click.
     */
    static Handler updateButton = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            launchSimplePayment.updateButton();
            switch (msg.what) {

                case 0:
                    BeldelinToastUtil.showMessage(context, "Succeeded!");
                    break;
                case 1:
                    BeldelinToastUtil.showMessage(context, "Filuer!Please try again.");
                    break;
                case 2:
                    BeldelinToastUtil.showMessage(context, "Cancelled!");
                    break;
                case 3:
                    BeldelinToastUtil.showMessage(context, "Pay error!");
                    break;
            }
        }
    };

    /**
     * amount must be a decimal string, for example "4.99" gives a subtotal of 4.99, and
     * non-numeric text makes new BigDecimal throw NumberFormatException. The memo joins
     * PaypalConfig.orderNumber and the order id with a colon.
     */
    private static PayPalPayment simplePayment() {
        PayPalPayment payment = new PayPalPayment();
        payment.setCurrencyType(PaypalConfig.currency);
        payment.setRecipient(PaypalConfig.recipient);
        payment.setPaymentType(0);
        payment.setMerchantName(PaypalConfig.merchantName);
        payment.setIpnUrl(PaypalConfig.ipnUrl);
        payment.setSubtotal(new BigDecimal(amount));
        PayPalInvoiceData invoice = new PayPalInvoiceData();
        PayPalInvoiceItem item1 = new PayPalInvoiceItem();
        item1.setName(goodsName);
        item1.setID(orderId);
        invoice.getInvoiceItems().add(item1);
        payment.setInvoiceData(invoice);
        payment.setCustomID(customID);
        payment.setMemo(PaypalConfig.orderNumber + ":" + orderId);
        return payment;
    }

    /**
     * Setting the field to null makes repeated calls do nothing. Errors from dismissing, for
     * example once the window is gone, are ignored.
     */
    static void closeProgress() {
        try {
            if (null != mProgress) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
        }
    }
}
