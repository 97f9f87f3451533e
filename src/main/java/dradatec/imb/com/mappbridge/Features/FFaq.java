/*
 * Declares a feature class with an empty body that inherits everything unchanged from FD.
 */
package dradatec.imb.com.mappbridge.Features;

import dradatec.imb.com.mappbridge.BaseFeatures.FD;

public class FFaq extends FD {
}
