// Stand-in for the Smaato ad service's settings of one ad place: keeps what it is given.
package com.smaato.soma;

public class AdSettings {

	private AdDimension adDimension;
	private AdType adType;
	private long publisherId;
	private long adspaceId;

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}
}
