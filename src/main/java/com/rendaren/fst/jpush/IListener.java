/*
 * Callback contract through which a listener is handed one value of type T.
 */
package com.rendaren.fst.jpush;

public interface IListener<T> {
	public void notifyAllActivity(T t);
}
