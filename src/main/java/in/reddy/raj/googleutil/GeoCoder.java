/*
 * Declares an empty public class with no fields or methods.
 */
package in.reddy.raj.googleutil;

public class GeoCoder {

}
