// Stand-in for the Smaato ad service's banner sizes.
package com.smaato.soma;

public enum AdDimension { DEFAULT }
