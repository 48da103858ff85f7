// Stand-in for the Smaato ad service's ad kinds.
package com.smaato.soma;

public enum AdType { IMAGE }
