// Stand-in for the Smaato ad service's failure to take a received ad.
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {}
