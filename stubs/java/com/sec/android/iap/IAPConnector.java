/** Stand-in for Samsung In-App Purchase's service (AIDL interface IAPConnector): lists the items it was given. */
package com.sec.android.iap;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public interface IAPConnector extends IInterface {

	/**
	 * The items of the group from start to end (1-based): STATUS_CODE 0 and RESULT_LIST, the
	 * items' JSON texts.
	 */
	Bundle getItemList(int mode, String packageName, String itemGroupId, int start, int end, String itemType)
			throws RemoteException;

	/** The binder that the IAP service's bind intent connects to (a run registers it for that intent). */
	class Stub extends Binder implements IAPConnector {
		private final List<String> items;

		/** @param items the items' JSON texts that the service lists */
		public Stub(List<String> items) {
			this.items = new ArrayList<String>(items);
		}

		public static IAPConnector asInterface(IBinder obj) {
			// Null for other binders; generated AIDL code instead wraps a remote binder in a
			// proxy.
			return obj instanceof IAPConnector ? (IAPConnector) obj : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public Bundle getItemList(int mode, String packageName, String itemGroupId, int start, int end,
				String itemType) {
			ArrayList<String> list = new ArrayList<String>(
					items.subList(Math.min(Math.max(start - 1, 0), items.size()), Math.min(end, items.size())));
			StandIn.record("samsung getItemList " + itemGroupId + " " + start + "-" + end + " " + itemType + " mode "
					+ mode + ": " + list.size() + " items");
			Bundle reply = new Bundle();
			reply.putInt("STATUS_CODE", 0);
			reply.putStringArrayList("RESULT_LIST", list);
			return reply;
		}
	}
}
