// Stand-in for the Smaato ad service's ad downloader.
package com.smaato.soma;

public interface AdDownloaderInterface {}
