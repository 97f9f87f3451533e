/*
 * Declares a feature class with an empty body that inherits everything unchanged from FB.
 */
package dradatec.imb.com.mappbridge.Features;

import dradatec.imb.com.mappbridge.BaseFeatures.FB;

public class FLatestupdate extends FB {
}
