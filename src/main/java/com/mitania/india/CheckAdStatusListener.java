/*
 * A marker type with no methods; AdLink only stores an instance of it.
 */
package com.mitania.india;

public interface CheckAdStatusListener {
}
