/*
 * Loads banner and banner-card data through IBannerDataImpl and hands each result to an
 * IBannerView on the thread whose looper the Handler was bound to. Each data callback is reposted
 * through that Handler, so the presenter must be built on the main thread for view updates to run
 * there. A failed load passes null to the same view method, dropping the error message, so the
 * view must treat null as failure.
 */
package com.midano.goldsteward.home.presenter;

import android.os.Handler;

import com.midano.goldsteward.Other.model.OnDataLoadListener;
import com.midano.goldsteward.home.model.BannerBean;
import com.midano.goldsteward.home.model.BannerCardBean;
import com.midano.goldsteward.home.model.IBannerData;
import com.midano.goldsteward.home.model.IBannerDataImpl;
import com.midano.goldsteward.home.view.IBannerView;

import java.util.Map;

public class BannerPresenter {

	private IBannerView iBannerView;
	private IBannerData iBannerData;
	/**
	 * The no-argument Handler binds to the constructing thread's looper.
	 */
	private Handler handler = new Handler();


	public BannerPresenter(IBannerView iBannerView) {
		this.iBannerView = iBannerView;
		iBannerData = new IBannerDataImpl();
	}

	public void getBannerCard() {
		iBannerData.getBannerCardData(new OnDataLoadListener() {
			@Override
			public void onLoadSuccess(final Object object) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The loaded object is cast unchecked, so the data layer must deliver a
						// BannerCardBean here.
						iBannerView.getBannerCardData((BannerCardBean) object);
					}
				});
			}

			@Override
			public void onLoadFailed(String errorMsg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						iBannerView.getBannerCardData(null);
					}
				});
			}
		});
	}

	public void getBanner(Map<String, String> params) {
		iBannerData.getBannerData(params, new OnDataLoadListener() {
			@Override
			public void onLoadSuccess(final Object object) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Same contract as the card path, with a BannerBean expected on success.
						iBannerView.getBannerData((BannerBean) object);
					}
				});
			}

			@Override
			public void onLoadFailed(String errorMsg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						iBannerView.getBannerData(null);
					}
				});
			}
		});
	}
}
