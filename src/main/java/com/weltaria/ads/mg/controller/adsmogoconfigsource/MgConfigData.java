package com.weltaria.ads.mg.controller.adsmogoconfigsource;

import com.weltaria.ads.mg.model.obj.Extra;
import com.weltaria.ads.mg.model.obj.Ration;

import java.util.List;
import java.util.Map;

/**
 * One ad config: its extra (timestamp) and its rations, tried in order; plus the app's local
 * settings at the time it was listed.
 */
public final class MgConfigData {

	private final Extra extra;
	private final List<Ration> rations;
	private Map<String, ?> localSettings;

	/**
	 * The rations list is kept as given; the core tries it in order, and an empty one leaves
	 * nothing to request.
	 */
	public MgConfigData(Extra extra, List<Ration> rations) {
		this.extra = extra;
		this.rations = rations;
	}

	public Extra getExtra() {
		return extra;
	}

	public List<Ration> getRations() {
		return rations;
	}

	public void setLocalSettings(Map<String, ?> localSettings) {
		this.localSettings = localSettings;
	}
}
