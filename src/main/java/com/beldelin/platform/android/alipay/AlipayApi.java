/*
 * Starts an Alipay payment and reports its result. alipayInit fills the shared PartnerConfig
 * values. toPay checks that the secure-pay component is present and that partner and seller are
 * set, builds a quoted key=value order string, signs it with the RSA private key and passes it to
 * MobileSecurePayer together with mHandler. The result comes back as message 1, which closes the
 * progress dialog, checks the status and the signature, shows a dialog and closes the purchase.
 */
package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;

public class AlipayApi {
    static String TAG = "AlipayApi";
    String GOODS_NAME = "";
    String NOTIFY_URL = "";
    String PRICE = "";
    String T_ID = "";
    Context mContext = null;
    private ProgressDialog mProgress = null;
    /**
     * Message code 1 matches the code toPay passes to pay, and msg.obj carries the raw result
     * string.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case 1:
                        AlipayApi.this.closeProgress();
                        BeldelinUtil.logd(AlipayApi.TAG, strRet);
                        try {
                            String tradeStatus = "resultStatus={";
                            // Takes the text between "resultStatus={" and "};memo=", so
                            // "resultStatus={9000};memo=..." gives "9000". If "};memo=" is absent,
                            // substring throws and the catch below shows the raw string.
                            int imemoStart = strRet.indexOf("resultStatus=");
                            imemoStart += tradeStatus.length();
                            tradeStatus = strRet.substring(imemoStart, strRet.indexOf("};memo="));
                            // A check code of 1 is treated as tampering. A payment succeeds only
                            // with code 2 and status "9000", and every other case is a failure.
                            int retVal = new ResultChecker(strRet).checkSign();
                            if (retVal == 1) {
                                BaseHelper.showDialog((Activity) AlipayApi.this.mContext, "提示", "您的订单信息已被非法篡改。", android.R.drawable.ic_dialog_alert);
                            } else if (tradeStatus.equals("9000") && retVal == 2) {
                                BaseHelper.showDialog((Activity) AlipayApi.this.mContext, "提示", "支付成功。", android.R.drawable.ic_dialog_info);
                            } else {
                                BaseHelper.showDialog((Activity) AlipayApi.this.mContext, "提示", "支付失败。", android.R.drawable.ic_dialog_info);
                            }
                        } catch (Exception e) {
                            BaseHelper.showDialog((Activity) AlipayApi.this.mContext, "提示", strRet, android.R.drawable.ic_dialog_info);
                        }
                        // Runs after whichever dialog was shown, including the raw-string
                        // fallback.
                        Beldelin.purchaseClose("alipay onPaymentCompleted");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e2) {
            }
        }
    };

    public AlipayApi(Context context) {
        this.mContext = context;
        PartnerConfig.init(Beldelin.SERVICE_LOCATION);
    }

    /**
     * Writes static fields shared by every instance. This must run before toPay, or checkInfo
     * fails and only the configuration-error toast appears.
     */
    public static void alipayInit(Context context, String partner, String seller, String rsa_private, String rsa_alipay_public) {
        PartnerConfig.PARTNER = partner;
        PartnerConfig.SELLER = seller;
        PartnerConfig.RSA_PRIVATE = rsa_private;
        PartnerConfig.RSA_ALIPAY_PUBLIC = rsa_alipay_public;
    }

    public void toPay(String t_id, String goods_name, String price, String notify_url) {
        // When this check is false, toPay returns without a toast.
        if (new MobileSecurePayHelper(this.mContext).detectMobile_sp()) {
            if (checkInfo()) {
                this.GOODS_NAME = goods_name;
                this.PRICE = price;
                this.NOTIFY_URL = notify_url;
                this.T_ID = t_id;
                try {
                    String orderInfo = getOrderInfo();
                    String signType = getSignType();
                    // Produces orderInfo&sign="<URL-encoded signature>"&sign_type="RSA". The
                    // signature covers orderInfo only, before sign_type is appended.
                    String info = orderInfo + "&sign=" + "\"" + URLEncoder.encode(sign(signType, orderInfo), "UTF-8") + "\"" + "&" + getSignType();
                    boolean bRet = new MobileSecurePayer().pay(info, this.mHandler, 1, (Activity) this.mContext);
                    // The progress dialog is shown only when pay accepted the request. Any earlier
                    // dialog is closed first so two are never stacked.
                    if (bRet) {
                        closeProgress();
                        this.mProgress = BaseHelper.showProgress(this.mContext, null, "正在支付", false, true);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Catches failures from encoding, signing or the pay call.
                    Toast.makeText(this.mContext, "Failure calling remote service", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            Toast.makeText(this.mContext, "配置错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each value is inserted as given, with no escaping. For example, T_ID "42" and price "1.00"
     * give ...&out_trade_no="42"&...&total_fee="1.00"&notify_url="...".
     */
    private String getOrderInfo() {
        String strOrderInfo = "partner=\"" + PartnerConfig.PARTNER + "\"" + "&";
        strOrderInfo += "seller=\"" + PartnerConfig.SELLER + "\"";
        strOrderInfo += "&";
        strOrderInfo += "out_trade_no=\"" + this.T_ID + "\"";
        strOrderInfo += "&";
        strOrderInfo += "subject=\"" + this.GOODS_NAME + "\"";
        strOrderInfo += "&";
        strOrderInfo += "body=\"" + this.GOODS_NAME + " 价格:" + this.PRICE + "\"";
        strOrderInfo += "&";
        strOrderInfo += "total_fee=\"" + this.PRICE + "\"";
        strOrderInfo += "&";
        return strOrderInfo + "notify_url=\"" + this.NOTIFY_URL + "\"";
    }

    private String sign(String signType, String content) {
        return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private String getCharset() {
        return "charset=\"utf-8\"";
    }

    private boolean checkInfo() {
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        // Only partner and seller are checked; empty RSA keys still pass.
        if (partner == null || partner.length() <= 0 || seller == null || seller.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Setting mProgress to null means a later call does not dismiss the same dialog again.
     * Exceptions from dismiss are ignored.
     */
    void closeProgress() {
        try {
            if (this.mProgress != null) {
                this.mProgress.dismiss();
                this.mProgress = null;
            }
        } catch (Exception e) {
        }
    }
}
