/*
 * Declares a class that has no fields, methods or base class.
 */
package dradatec.imb.com.mappbridge.Fragment;

public class FPush {
}
