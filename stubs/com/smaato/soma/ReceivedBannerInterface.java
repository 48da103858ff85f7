// Stand-in for the Smaato ad service's received banner.
package com.smaato.soma;

public interface ReceivedBannerInterface {}
