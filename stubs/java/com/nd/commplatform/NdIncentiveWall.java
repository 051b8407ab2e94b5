/** Stand-in for 91 (NetDragon) SDK: the score wall and score mall, which share the 91 platform's login; entering the wall sends its broadcast. */
package com.nd.commplatform;

import android.content.Context;
import android.content.Intent;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

import standin.StandIn;

public class NdIncentiveWall {
	private static final NdIncentiveWall instance = new NdIncentiveWall();

	private NdIncentiveWall() {
	}

	public static NdIncentiveWall getInstance() {
		return instance;
	}

	public void initialize(Context context, NdIncentiveWallSetting setting) {
		StandIn.record("91 wall initialized");
	}

	public void enterIncentiveWall(Context context) {
		StandIn.record("91 wall");
		Intent intent = new Intent("com.nd.commplatform.incentivewall");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public boolean isLogined() {
		return NdCommplatform.getInstance().isLogined();
	}

	public String getLoginUin() {
		return NdCommplatform.getInstance().getLoginUin();
	}

	public void enterIncentiveMall(Context context) {
		StandIn.record("91 wall mall");
	}

	public void add91Score(int ruleId, String uin, String description, Context context,
			NdCallbackListener<NdAward91IncentiveResult> listener) {
		StandIn.record("91 wall add score " + ruleId + " " + uin + " " + description);
	}

	public void query91ScoreInfo(String uin, Context context, NdCallbackListener<NdPointInfo> listener) {
		StandIn.record("91 wall query score " + uin);
	}

	public void ndLogout(int flag, Context context) {
		StandIn.record("91 wall logout " + flag);
		NdCommplatform.getInstance().ndLogout(flag, context);
	}
}
