// Stand-in for the legacy AdMob SDK: a request for an ad, which carries nothing here.
package com.google.ads;

public class AdRequest {
}
