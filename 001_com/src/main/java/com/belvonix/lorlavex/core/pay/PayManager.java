/*
 * Provides one process-wide OrderService that forwards order requests to an HWPayAgent built with
 * the application from the application agent. The agent is created once, in the private
 * constructor, and each requestOrder call is passed to it unchanged.
 */
package com.belvonix.lorlavex.core.pay;

import android.content.Context;

import com.belvonix.lorlavex.core.ble.NDataProvider;
import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.foundation.a.ResponseListener;
import com.belvonix.lorlavex.foundation.b.OrderService;
import com.belvonix.lorlavex.pay.huawei.HWPayAgent;

public class PayManager implements OrderService {

	private final NoloApplicationLike appAgency;
	private static volatile PayManager instance;
	OrderService agent;

	private PayManager(Context context) {
		appAgency = NoloApplicationLike.getAppAgency();
		initAgent();
	}

	/**
	 * Double-checked creation on the volatile instance field, with the lock taken on
	 * NDataProvider.class; the context argument matters only on the first call, and the
	 * constructor does not use it.
	 */
	public static PayManager getInstance(Context context) {
		if (instance == null) {
			synchronized (NDataProvider.class) {
				if (instance == null) {
					instance = new PayManager(context);
				}
			}
		}
		return instance;
	}

	private void initAgent() {
		agent = new HWPayAgent(appAgency.getApplication());
	}

	@Override
	public void requestOrder(String PackageName, String ProductId, String ctx, ResponseListener callBack) {
		// Arguments and callback go through unchanged, so the result reaches callBack only through
		// the agent.
		agent.requestOrder(PackageName, ProductId, ctx, callBack);
	}
}
