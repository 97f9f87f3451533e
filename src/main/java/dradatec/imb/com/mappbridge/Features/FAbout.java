/*
 * Declares a feature class with an empty body that inherits everything unchanged from FA.
 */
package dradatec.imb.com.mappbridge.Features;

import dradatec.imb.com.mappbridge.BaseFeatures.FA;

public class FAbout extends FA {
}
