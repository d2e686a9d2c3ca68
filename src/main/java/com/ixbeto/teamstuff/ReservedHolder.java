/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixbeto.teamstuff;

public final class ReservedHolder {
}
