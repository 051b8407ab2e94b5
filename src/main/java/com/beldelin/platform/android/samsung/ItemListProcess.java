/*
 * Fetches the Samsung in-app item list and hands the result to a SamsungCallback. get12 stores the
 * query in fields, registers this object as the helper's item-list listener, then checks the IAP
 * package. If the package is missing, it starts installation and reports nothing. If the package
 * is invalid, it reports -1 at once. If it is valid, it binds the service, and a successful bind
 * requests the list. The helper's later onSucceedGetItemList call forwards the code and bundle.
 */
package com.beldelin.platform.android.samsung;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class ItemListProcess implements SamsungIapHelper.OnGetItemListListener
{
    /**
     * Group id and type live in fields because the bind listener reads them after get12 has
     * returned.
     */
    private String mItemGroupId = null;
    private String mItemType = null;
    private SamsungIapHelper mSamsungIapHelper = null;
    private int mIapMode = 0;
    private SamsungCallback samsung_list_callback;

    public void get12(Context context, String itemGroupId, String itemType,
            int iapMode, SamsungCallback callback) {
        samsung_list_callback = callback;
        mItemGroupId = itemGroupId;
        mItemType = itemType;
        mIapMode = iapMode;

        // -----------------------------------------
        // get instance
        // -----------------------------------------
        mSamsungIapHelper = SamsungIapHelper.getInstance(context, mIapMode);
        // Registration happens before any check so the helper's answer to the later list request
        // is delivered to this object.
        mSamsungIapHelper.setOnGetItemListListener(this);

        // -----------------------------------------
        // Check Samsung IAP Package is installed
        // -----------------------------------------
        if (mSamsungIapHelper.isInstalledIapPackage(context)) {
            // -----------------------------------------
            // Check Samsung IAP Package is valid
            // -----------------------------------------
            if (mSamsungIapHelper.isValidIapPackage(context))
                getItemListService(context); // get Item List
            else {
                // On this path context must be an Activity, or the cast throws. The invalid
                // package is then reported to the callback as code -1 with an empty Bundle.
                mSamsungIapHelper.showIapDialog(
                        (Activity) context, "In-app purchase",
                        "IAP Application installed in your device is not valid!!", false, null);
                 onSucceedGetItemList(-1, new Bundle());
            }
        } else
            // not installed to your device --> Samsung IAP install
            mSamsungIapHelper.installIapPackage((Activity) context);
    }

    public void getItemListService(final Context context)
    {
        mSamsungIapHelper.bindIapService(new SamsungIapHelper.OnIapBindListener() {
            @Override
            public void onBindIapFinished(int result) {
                // Only IAP_RESPONSE_RESULT_OK leads to a list request. Any other bind result
                // closes the progress dialog, shows an error and reports -1 with an empty Bundle,
                // as the invalid-package path does.
                if (result == SamsungIapHelper.IAP_RESPONSE_RESULT_OK) {
                    // bind service success, call getItemList function
                    mSamsungIapHelper.safeGetItemList((Activity) context,
                            mItemGroupId, 1, 15, mItemType);
                } else {
                    // bind service failed
                    mSamsungIapHelper.dismissProgressDialog();
                    mSamsungIapHelper.showIapDialog((Activity) context,
                            "In-app purchase", "In-app Purchase Service Bind failed.", false,
                            null);
                    onSucceedGetItemList(-1, new Bundle());
                }
            }
        });
    }

    @Override
    public void onSucceedGetItemList(int returnCode, Bundle resultList) {
        // Reached both from the helper and directly from the failure paths. The dialog is closed
        // first, and with a null callback the result is dropped.
        mSamsungIapHelper.dismissProgressDialog();
        if(samsung_list_callback != null) {
            samsung_list_callback.onComplate(returnCode, resultList);
        }
    }
}
