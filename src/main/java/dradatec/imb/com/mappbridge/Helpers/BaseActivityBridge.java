/*
 * Empty subclass of GenericActivity that adds no behaviour of its own.
 */
package dradatec.imb.com.mappbridge.Helpers;

import com.iapps.libs.generics.GenericActivity;

public class BaseActivityBridge extends GenericActivity
{


}
