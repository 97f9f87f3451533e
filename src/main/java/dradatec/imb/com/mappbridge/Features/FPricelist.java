/*
 * Declares a feature class with an empty body that inherits everything unchanged from FE.
 */
package dradatec.imb.com.mappbridge.Features;

import dradatec.imb.com.mappbridge.BaseFeatures.FE;

public class FPricelist extends FE {
}
