/*
 * Reports native ad impressions and clicks from the shelf fragment. Each event sends the creative
 * id to MonitorDataMan and to StatGraph. The event name is UserConfig.product followed by
 * "-index-impress" or "-index-click", and StatGraph gets an empty parameter map.
 */
package com.tormevex.tbook.online.novelreader;

import android.view.View;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.stat.graph.StatGraph;

import java.util.HashMap;

class NovelReaderNativeListener implements TataNative.TataNativeEventListener {

	final MyNovelReaderBookFragment fragment;

	NovelReaderNativeListener(MyNovelReaderBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNativeImpression(View view, NativeResponse response) {
		// Concatenating with an empty string turns the creative id into text for both reporters.
		String creativeId = "" + response.getCreativeId();
		MonitorDataMan.getDataMan().transfer(creativeId, (UserConfig.product + "-index-impress"));
		StatGraph.doPageStat(fragment.getActivity(), UserConfig.product + "-index-impress", creativeId, new HashMap<>());
	}

	@Override
	public void onNativeClick(View view, NativeResponse response) {
		String creativeId = "" + response.getCreativeId();
		MonitorDataMan.getDataMan().transfer(creativeId, (UserConfig.product + "-index-click"));
		StatGraph.doPageStat(fragment.getActivity(), UserConfig.product + "-index-click", creativeId, new HashMap<>());
	}
}
