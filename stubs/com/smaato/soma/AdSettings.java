// Stand-in for the Smaato ad service's settings of one ad place: the placeholder needs none of them.
package com.smaato.soma;

public class AdSettings {

	public void setAdDimension(AdDimension adDimension) {}

	public void setAdType(AdType adType) {}

	public void setPublisherId(long publisherId) {}

	public void setAdspaceId(long adspaceId) {}
}
